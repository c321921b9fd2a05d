/*
 * Tests each upgrade action on a table built by hand in the old shape that the action expects,
 * then checks the resulting schema or config rows through the database helper and plain JDBC.
 * setUp takes the helper from the Spring context and snapshots the ARGOMONITOR rows of
 * config_settings. oldShape moves any existing table aside as name_kept and records the table it
 * creates. tearDown drops the recorded tables newest first, puts each kept table back, and
 * rewrites the ARGOMONITOR rows from the snapshot, so every test leaves the schema and settings as
 * it found them.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ulc.server.application.ArgoApplication;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The upgrade actions on a database in the old shape each expects: the test makes that shape (a
 * table of the module's schema is set aside meanwhile and put back after).
 */
public class MensaUpgradeActionTest {

	private DatabaseHelper _db;
	private JdbcTemplate _jdbc;
	/**
	 * Tables made by oldShape, newest first, because oldShape inserts each one at index 0;
	 * tearDown drops and restores in this order.
	 */
	private final List<String> _oldTables = new ArrayList<String>();
	/**
	 * ARGOMONITOR rows as they stood before the test, written back by tearDown.
	 */
	private List<Map<String, Object>> _monitorSettings;

	@Before
	public void setUp() {
		_db = (DatabaseHelper) Roastery.getContext().getBean("dbHelper");
		_jdbc = new JdbcTemplate(_db.getDataSource());
		// Taken before each test, so the rows that updatesAndDeletesHostSettings rewrites or
		// deletes can be restored afterwards.
		_monitorSettings = _jdbc.queryForList("SELECT cfg_id, cnfig_value FROM config_settings WHERE cfg_id LIKE ?", "ARGOMONITOR%");
	}

	@After
	public void tearDown() {
		for (String table : _oldTables) {
			_jdbc.execute("DROP TABLE " + table);
			// A table that did not exist before the test has no _kept copy, so for it only the
			// drop runs.
			if (_db.tableExists(table + "_kept")) {
				_jdbc.execute("RENAME TABLE " + table + "_kept TO " + table);
			}
		}
		// Every ARGOMONITOR row is deleted before the snapshot is reinserted, so rows a test added
		// are gone and rows it changed or deleted come back as they were.
		_jdbc.update("DELETE FROM config_settings WHERE cfg_id LIKE ?", "ARGOMONITOR%");
		for (Map<String, Object> setting : _monitorSettings) {
			_jdbc.update("INSERT INTO config_settings (cfg_id, cnfig_value) VALUES (?, ?)", setting.get("cfg_id"), setting.get("cnfig_value"));
		}
	}

	/**
	 * Example: oldShape("mns_secondary_statistics", "value BIGINT NOT NULL") renames an existing
	 * table to mns_secondary_statistics_kept, then creates mns_secondary_statistics (gkey BIGINT
	 * PRIMARY KEY, value BIGINT NOT NULL). inColumns must be a non-empty column list, because it
	 * follows a comma.
	 */
	private void oldShape(String inTable, String inColumns) {
		if (_db.tableExists(inTable)) {
			_jdbc.execute("RENAME TABLE " + inTable + " TO " + inTable + "_kept");
		}
		// InnoDB is named because that engine enforces the FOREIGN KEY clauses that several tests
		// pass in columns.
		_jdbc.execute("CREATE TABLE " + inTable + " (gkey BIGINT PRIMARY KEY, " + inColumns + ") ENGINE=InnoDB");
		_oldTables.add(0, inTable);
	}

	@Test
	public void dropsObsoleteIndexesAndSkipsThemWhenGone() {
		oldShape("mns_move_record", "ctr_basic_length VARCHAR(8), freight_kind VARCHAR(8),"
				+ " INDEX mvrc_ctr_basic_length_idx (ctr_basic_length), INDEX mvrc_freight_kind_idx (freight_kind)");
		assertTrue(new MensaUpgradeAction108004().upgradeTask().getMessages().isEmpty());
		assertFalse(_db.indexExists("mns_move_record", "mvrc_ctr_basic_length_idx"));
		assertFalse(_db.indexExists("mns_move_record", "mvrc_freight_kind_idx"));
		// Only the indexes go; the column they covered stays.
		assertTrue(_db.columnExists("mns_move_record", "freight_kind"));
		// A second run finds the indexes already gone and still reports no messages, so the action
		// can be repeated.
		assertTrue(new MensaUpgradeAction108004().upgradeTask().getMessages().isEmpty());
	}

	@Test
	public void relaxesColumnsRetypesThemAndDropsTheirConstraint() {
		oldShape("mns_ar_che_trip_statistics", "yard_gkey VARCHAR(20) NOT NULL, che_operator_gkey BIGINT NOT NULL,"
				+ " che_operator_id VARCHAR(255) NOT NULL, che_operator_name VARCHAR(255) NOT NULL, UNIQUE KEY actrs_yard_uk (yard_gkey)");
		oldShape("mns_secondary_statistics", "value BIGINT NOT NULL");
		_jdbc.update("INSERT INTO mns_secondary_statistics (gkey, value) VALUES (?, ?)", 1L, 7L);

		// Both actions run before any check, and the assertions below cover both tables.
		new MensaUpgradeAction202011().upgradeTask();
		new MensaUpgradeAction203007().upgradeTask();

		assertTrue(_db.isColumnNullable("mns_ar_che_trip_statistics", "che_operator_gkey"));
		assertTrue(_db.isColumnNullable("mns_ar_che_trip_statistics", "che_operator_name"));
		// yard_gkey stays NOT NULL while the operator columns are relaxed.
		assertFalse(_db.isColumnNullable("mns_ar_che_trip_statistics", "yard_gkey"));
		assertEquals("varchar(50)", columnType("mns_ar_che_trip_statistics", "yard_gkey"));
		assertFalse(_db.indexExists("mns_ar_che_trip_statistics", "actrs_yard_uk"));
		assertEquals("double", columnType("mns_secondary_statistics", "value"));
		assertFalse(_db.isColumnNullable("mns_secondary_statistics", "value"));
		// The stored 7 survives the move from BIGINT to double as exactly 7.0, because the delta
		// is 0.0.
		assertEquals(7.0, _jdbc.queryForObject("SELECT value FROM mns_secondary_statistics", Double.class), 0.0);
	}

	/** A foreign key on yard_gkey is dropped before the column is retyped, which the database refuses while it stands. */
	@Test
	public void retypesTheYardColumnOnceItsForeignKeyIsDropped() {
		oldShape("mns_ar_che_trip_statistics", "yard_gkey BIGINT NOT NULL, che_operator_gkey BIGINT, che_operator_id VARCHAR(255),"
				+ " che_operator_name VARCHAR(255), CONSTRAINT actrs_yard_fk FOREIGN KEY (yard_gkey) REFERENCES argo_yard (gkey)");
		new MensaUpgradeAction202011().upgradeTask();
		assertNull(_db.findFKConstraintNameByColumnNames("mns_ar_che_trip_statistics", new String[]{"yard_gkey"}));
		assertEquals("varchar(50)", columnType("mns_ar_che_trip_statistics", "yard_gkey"));
	}

	/** A column resize the database cannot make is reported in the collector, not taken for success. */
	@Test
	public void aFailedResizeIsReported() {
		oldShape("mns_ar_che_move_statistics", "fm_pos_locid VARCHAR(12)");
		// The failure shows as an error in the returned collector; the action does not throw.
		assertTrue(new MensaUpgradeAction380001().upgradeTask().hasError());
	}

	@Test
	public void dropsForeignKeyIndexAndColumn() {
		oldShape("mns_ar_move_record", "yard BIGINT, fm_pos_bin BIGINT, INDEX armv_yard_idx (yard),"
				+ " CONSTRAINT armv_yard_fk FOREIGN KEY (yard) REFERENCES argo_yard (gkey)");
		assertTrue(new MensaUpgradeAction203006().upgradeTask().getMessages().isEmpty());
		assertFalse(_db.columnExists("mns_ar_move_record", "yard"));
		assertFalse(_db.indexExists("mns_ar_move_record", "armv_yard_idx"));
		assertNull(_db.findFKConstraintNameByColumnNames("mns_ar_move_record", new String[]{"yard"}));
	}

	@Test
	public void updatesAndDeletesHostSettings() {
		// Clears any existing ARGOMONITOR rows, so only the two rows inserted next are present;
		// tearDown restores the snapshot.
		_jdbc.update("DELETE FROM config_settings WHERE cfg_id LIKE ?", "ARGOMONITOR%");
		_jdbc.update("INSERT INTO config_settings (cfg_id, cnfig_value) VALUES (?, ?), (?, ?)", "ARGOMONITOR003", "9000",
				"ARGOMONITOR004", "60");
		MessageCollector updated = new MensaUpgradeAction203008().upgradeTask();
		MessageCollector deleted = new MensaUpgradeAction250003().upgradeTask();
		assertTrue(updated.getMessages().isEmpty() && deleted.getMessages().isEmpty());
		assertEquals("13301", _jdbc.queryForObject("SELECT cnfig_value FROM config_settings WHERE cfg_id = ?", String.class,
				"ARGOMONITOR003"));
		assertEquals(0, (int) _jdbc.queryForObject("SELECT count(*) FROM config_settings WHERE cfg_id = ?", Integer.class,
				"ARGOMONITOR004"));
		// The config reads the new row as the long 13301 rather than its default.
		assertEquals(13301L, ArgoConfig.MONITOR_SPARCS_CLIENT_PORT.getValue(UserContextUtils.getSystemUserContext()));
	}

	@Test
	public void dropsTheForeignKeyAndTakesTheNotFoundBranchWhenItIsGone() {
		oldShape("mns_che_move_statistics", "yard_gkey BIGINT, CONSTRAINT FK54F3CBE5FCECC662 FOREIGN KEY (yard_gkey) REFERENCES argo_yard (gkey)");
		assertTrue(new MensaUpgradeAction310001().upgradeTask().getMessages().isEmpty());
		assertNull(_db.findFKConstraintNameByColumnNames("mns_che_move_statistics", new String[]{"yard_gkey"}));
		// With the key already dropped, a second run takes the not-found path and still reports
		// nothing.
		assertTrue(new MensaUpgradeAction310001().upgradeTask().getMessages().isEmpty());
		assertTrue(new MensaUpgradeAction310002().upgradeTask().getMessages().isEmpty());
	}

	@Test
	public void consoleRunsEveryActionInBuildNumberOrder() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ArgoApplication().execute("upgrade", new PrintStream(bytes, true));
		List<String> lines = new ArrayList<String>();
		for (String line : bytes.toString().split("\n")) {
			if (line.startsWith("build ")) {
				lines.add(line);
			}
		}
		assertEquals(37, lines.size());
		assertTrue(lines.get(0).startsWith("build 5087 MensaUpgradeAction5087: "));
		// Build 5124 is run by MensaUpgradeAction7025, so the order follows the build number
		// printed, not the number in the class name.
		assertTrue(lines.get(1).startsWith("build 5124 MensaUpgradeAction7025: "));
		assertTrue(lines.get(36).startsWith("build 380001 MensaUpgradeAction380001: "));
		// After the full run there must be exactly one geometry_metadata row for
		// mns_move_record.to_pos_anchor.
		assertEquals(1, (int) _jdbc.queryForObject("SELECT count(*) FROM geometry_metadata WHERE table_name = ? AND column_name = ?",
				Integer.class, "mns_move_record", "to_pos_anchor"));
	}

	/**
	 * information_schema gives the full lowercase type, such as "varchar(50)" or "double", and
	 * database() limits the lookup to the current schema.
	 */
	private String columnType(String inTable, String inColumn) {
		return _jdbc.queryForObject("SELECT column_type FROM information_schema.columns WHERE table_schema = database()"
				+ " AND table_name = ? AND column_name = ?", String.class, inTable, inColumn);
	}
}
