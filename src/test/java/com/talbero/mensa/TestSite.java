package com.talbero.mensa;

import com.talbero.framework.business.Roastery;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;

/**
 * The tests' site: the start's Spring context and, where the database has no yard yet, one scope
 * (operator, complex, facility, yard) in the host tables, the scope users work in.
 */
public final class TestSite {

	private TestSite() {
	}

	/** The main database, with a yard in it. */
	public static JdbcTemplate jdbc() {
		Roastery.getContext();
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
		if (jdbc.queryForObject("select count(*) from argo_yard", Long.class) == 0) {
			jdbc.update("insert into argo_operator (id) values ('OPR')");
			jdbc.update("insert into argo_complex (id, operator_gkey) values ('CPX', (select max(gkey) from argo_operator))");
			jdbc.update("insert into argo_facility (id, complex_gkey) values ('FCY', (select max(gkey) from argo_complex))");
			jdbc.update("insert into argo_yard (id, facility_gkey) values ('YRD', (select max(gkey) from argo_facility))");
		}
		return jdbc;
	}
}
