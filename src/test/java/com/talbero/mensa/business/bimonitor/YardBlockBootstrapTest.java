package com.talbero.mensa.business.bimonitor;

import static org.junit.Assert.assertEquals;

import com.talbero.argo.ulc.server.application.ArgoApplication;
import com.talbero.mensa.TestSite;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The BI monitor's load point at the start on a facility whose yards have bin models: the yard-block
 * bootstrap fills aux_yard_block, aux_yard_slots and aux_ufv from the blocks, slots, stack statuses and
 * units in the yard (a start whose auxiliaries are still empty).
 */
public class YardBlockBootstrapTest {

	private final JdbcTemplate _db = TestSite.jdbc();

	@Test
	public void startFillsYardBlocksFromTheBinModels() {
		_db.update("delete from aux_job_config where job_name = 'initializeYardBlk'");
		_db.update("delete from aux_yard_block");
		_db.update("insert into argo_facility (gkey, id, complex_gkey) values (9601, 'FBB', (select max(gkey) from argo_complex))");
		// yard 9601: a block without slots; yard 9602: block B1 (a row of three slots, one temporarily blocked and limited to 2 tiers, one limited to 7 tiers, above the block's 5)
		_db.update("insert into argo_yard (gkey, id, facility_gkey, life_cycle_state, bin_model_gkey, xps_import_state) values"
				+ " (9601, 'YB1', 9601, 'ACTIVE', 9001, 'READY'), (9602, 'YB2', 9601, 'ACTIVE', 9000, 'READY')");
		_db.update("insert into spatial_bin (gkey, bin_class, name, sub_type, life_cycle_state, parent_bin_gkey, z_index_max) values"
				+ " (9000, 'BinModel', 'M1', null, 'ACTIVE', null, null), (9001, 'BinModel', 'M2', null, 'ACTIVE', null, null),"
				+ " (9100, 'StackBlock', 'B1', 'StackBlock', 'ACTIVE', 9000, 5), (9200, 'StackBlock', 'B2', 'StackBlock', 'ACTIVE', 9001, 4),"
				+ " (9110, 'Row', 'B1-01', null, 'ACTIVE', 9100, null), (9111, 'Slot', 'B1-01-1', null, 'ACTIVE', 9110, null),"
				+ " (9112, 'Slot', 'B1-01-2', null, 'ACTIVE', 9110, null), (9113, 'Slot', 'B1-01-3', null, 'ACTIVE', 9110, null)");
		_db.update("insert into yard_block (gkey, block_type) values (9100, 'ASC'), (9200, 'ASC')");
		_db.update("insert into xps_stack_status (yard_gkey, bin_gkey, status_chars) values (9602, 9113, ' T 2'), (9602, 9112, '   7')");
		// a 40-foot and a 20-foot unit in B1
		_db.update("insert into inv_unit_fcy_visit (gkey, facility_gkey, transit_state, visit_state, unit_role, primary_eq_nominal_length,"
				+ " pos_loc_type, pos_bin_gkey, pos_tier) values (9501, 9601, 'S40_YARD', 'ACTIVE', 'PRIMARY', 'NOM40', 'YARD', 9111, 1),"
				+ " (9502, 9601, 'S40_YARD', 'ACTIVE', 'PRIMARY', 'NOM20', 'YARD', 9112, 1)");

		ArgoApplication.initializeBiMonitor();

		List<Map<String, Object>> blocks = _db.queryForList("select * from aux_yard_block");
		assertEquals(1, blocks.size());
		assertEquals("ASC", blocks.get(0).get("type_enum"));
		assertEquals(15L, blocks.get(0).get("total_slot_count"));
		assertEquals(3L, blocks.get(0).get("used_slot_count"));
		assertEquals(10L, blocks.get(0).get("usable_slot_count"));
		assertEquals(9602L, blocks.get(0).get("yard_gkey"));
		assertEquals(1, _db.queryForList("select * from aux_yard_slots where slot_gkey = 9113 and is_temp_blocked = 1").size());
		assertEquals(9602L, _db.queryForObject("select yard_gkey from aux_yard_slots where slot_gkey = ?", Long.class, 9113).longValue());
		assertEquals(2L, _db.queryForObject("select stack_limit from aux_yard_slots where slot_gkey = ?", Long.class, 9113).longValue());
		assertEquals(9111L, _db.queryForObject("select slot_gkey from aux_ufv where ufv_gkey = 9501", Long.class).longValue());
		assertEquals(9112L, _db.queryForObject("select slot_gkey from aux_ufv where ufv_gkey = 9502", Long.class).longValue());
	}

	/** The site's other tests see none of these host rows. */
	@After
	public void dropHostRows() {
		_db.update("delete from inv_unit_fcy_visit where gkey in (9501, 9502)");
		_db.update("delete from xps_stack_status where yard_gkey = 9602");
		_db.update("delete from yard_block where gkey in (9100, 9200)");
		_db.update("delete from spatial_bin where gkey between 9000 and 9113");
		_db.update("delete from argo_yard where gkey in (9601, 9602)");
		_db.update("delete from argo_facility where gkey = 9601");
	}
}
