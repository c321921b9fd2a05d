package com.talbero.framework.configuration;

import java.io.Serializable;
import com.talbero.framework.portal.UserContext;
import com.talbero.argo.business.atoms.ScopeEnum;
import java.util.List;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's configuration provider: reads setting values from the host
 * config_settings table.
 */
public class ConfigProvider {

	private JdbcTemplate _jdbc;

	public void setDataSource(DataSource inDataSource) {
		_jdbc = new JdbcTemplate(inDataSource);
	}

	public String getSettingValue(String inConfigId) {
		List<String> values = _jdbc.queryForList("select cnfig_value from config_settings where cfg_id = ? order by gkey desc",
				String.class, inConfigId);
		return values.isEmpty() ? null : values.get(0);
	}

	public void persistConfigSetting(UserContext inUserContext, Config inConfig, Object inValue, ScopeEnum inScope, Serializable inScopeGkey) {
		Object[] row = {inValue == null ? null : inValue.toString(), inConfig.getConfigId(), inScope.getKey(), inScopeGkey == null ? null : inScopeGkey.toString()};
		if (_jdbc.update("update config_settings set cnfig_value = ? where cfg_id = ? and scope = ? and scope_gkey <=> ?", row) == 0) {
			_jdbc.update("insert into config_settings (cnfig_value, cfg_id, scope, scope_gkey) values (?, ?, ?, ?)", row);
		}
	}
}
