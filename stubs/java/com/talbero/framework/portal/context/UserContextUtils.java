package com.talbero.framework.portal.context;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.scope.ScopeCoordinates;
import org.springframework.jdbc.core.JdbcTemplate;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import javax.sql.DataSource;

/**
 * Stand-in for the host's user context factory. Users work in the scope of the first yard of the
 * host tables (its facility, complex and operator).
 */
public class UserContextUtils {

	private UserContextUtils() {
	}

	public static UserContext getSystemUserContext() {
		return createUserContext(0L, "system");
	}

	public static UserContext createUserContext(Long inUserGkey, String inUserId) {
		return new UserContext(inUserGkey, inUserId, defaultScope());
	}

	private static ScopeCoordinates defaultScope() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
		List<Map<String, Object>> rows = jdbc.queryForList("select c.operator_gkey, f.complex_gkey, y.facility_gkey, y.gkey"
				+ " from argo_yard y join argo_facility f on f.gkey = y.facility_gkey join argo_complex c on c.gkey = f.complex_gkey"
				+ " order by y.gkey");
		if (rows.isEmpty()) {
			return new ScopeCoordinates();
		}
		Map<String, Object> row = rows.get(0);
		return new ScopeCoordinates(number(row.get("operator_gkey")), number(row.get("complex_gkey")),
				number(row.get("facility_gkey")), number(row.get("gkey")));
	}

	private static Serializable number(Object inValue) {
		return inValue == null ? null : ((Number) inValue).longValue();
	}
}
