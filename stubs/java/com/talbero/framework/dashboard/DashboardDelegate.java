package com.talbero.framework.dashboard;

import com.talbero.framework.DashboardField;
import com.talbero.framework.configuration.dashboard.GadgetWndView;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/**
 * Stand-in for the host's dashboard delegate (bean dashboardDelegate): dashboards in the host table frm_dashboard,
 * their gadgets in frm_gadget. Query results are rows of (gkey, name). A dashboard needs a name; its creator is the
 * user of the context.
 */
public class DashboardDelegate implements IDashboardDelegate {

	private JdbcTemplate _jdbc;

	public void setDataSource(DataSource inDataSource) {
		_jdbc = new JdbcTemplate(inDataSource);
	}

	public BizResponse createDashboard(ValueObject inDashboard, UserContext inUserContext) {
		BizResponse response = new BizResponse();
		if (inDashboard.getFieldValue(DashboardField.DASHBOARD_NAME) == null) {
			response.registerExceptions(BizFailure.create("a dashboard needs a name"));
			return response;
		}
		response.setCreatedPrimaryKey(insert("insert into frm_dashboard (name, description, role_gkey, creator, user_gkey) values (?, ?, ?, ?, ?)",
				inDashboard.getFieldValue(DashboardField.DASHBOARD_NAME), inDashboard.getFieldValue(DashboardField.DASHBOARD_DESCRIPTION),
				inDashboard.getFieldValue(DashboardField.DASHBOARD_ROLE_GKEY), inUserContext == null ? null : inUserContext.getUserId(),
				inDashboard.getFieldValue(DashboardField.DASHBOARD_USER_GKEY)));
		return response;
	}

	public BizResponse retrieveDashboard(Serializable inGkey, UserContext inUserContext) {
		return rows("select gkey, name from frm_dashboard where gkey = ?", inGkey);
	}

	public BizResponse retrieveAllDashboards(UserContext inUserContext) {
		return rows("select gkey, name from frm_dashboard order by gkey");
	}

	public BizResponse deleteDashboard(UserContext inUserContext, Long inGkey) {
		jdbc().update("delete from frm_gadget where dashboard_gkey = ?", inGkey);
		jdbc().update("delete from frm_dashboard where gkey = ?", inGkey);
		return new BizResponse();
	}

	public void updateDashboardLayout(UserContext inUserContext, MessageCollector inCollector, Long inGkey,
									  Map<Serializable, GadgetWndView> inLayout) {
		for (Map.Entry<Serializable, GadgetWndView> entry : inLayout.entrySet()) {
			if (jdbc().update("update frm_gadget set layout = ? where gkey = ? and dashboard_gkey = ?", String.valueOf(entry.getValue()),
					entry.getKey(), inGkey) == 0) {
				inCollector.registerExceptions(BizFailure.create("no gadget " + entry.getKey() + " on dashboard " + inGkey));
			}
		}
	}

	/** Inserts a row and answers its generated key. */
	public Long insert(final String inSql, final Object... inArgs) {
		GeneratedKeyHolder keys = new GeneratedKeyHolder();
		jdbc().update(con -> {
			PreparedStatement ps = con.prepareStatement(inSql, Statement.RETURN_GENERATED_KEYS);
			for (int i = 0; i < inArgs.length; i++) {
				ps.setObject(i + 1, inArgs[i]);
			}
			return ps;
		}, keys);
		return keys.getKey().longValue();
	}

	private BizResponse rows(String inSql, Object... inArgs) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Map<String, Object> row : jdbc().queryForList(inSql, inArgs)) {
			rows.add(new Object[]{((Number) row.get("gkey")).longValue(), row.get("name")});
		}
		BizResponse response = new BizResponse();
		response.setQueryResult(new QueryResultImpl(new MetafieldId[]{DashboardField.DASHBOARD_GKEY, DashboardField.DASHBOARD_NAME}, rows));
		return response;
	}

	/** A delegate made with new (not the bean) reads the context's dataSource. */
	private JdbcTemplate jdbc() {
		if (_jdbc == null) {
			setDataSource((DataSource) com.talbero.framework.business.Roastery.getBean("dataSource"));
		}
		return _jdbc;
	}
}
