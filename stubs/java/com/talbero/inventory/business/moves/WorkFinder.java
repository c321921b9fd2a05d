package com.talbero.inventory.business.moves;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.business.Roastery;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's work finder (bean workFinder): the names of the points of work of the
 * work queues of a carrier visit, from the host tables inv_wq, xps_pointofwork and argo_carrier_visit.
 */
public class WorkFinder implements IWorkFinder {

	public List<String> findPOWNamesForCarrierVisit(String inCarrierVisitId) {
		JdbcTemplate jdbc = new JdbcTemplate(((DatabaseHelper) Roastery.getBean("dbHelper")).getDataSource());
		return jdbc.queryForList("SELECT DISTINCT p.name FROM inv_wq q JOIN xps_pointofwork p ON p.gkey = q.pow_gkey"
				+ " JOIN argo_carrier_visit cv ON cv.gkey = q.carrier_visit_gkey WHERE cv.id = ?", String.class, inCarrierVisitId);
	}
}
