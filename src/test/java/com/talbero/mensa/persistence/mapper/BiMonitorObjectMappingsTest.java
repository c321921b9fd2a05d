/*
 * Checks the BI monitor object mappings through one shared bean that `initialize` builds once
 * before any test. The tests cover three things: the tables, columns and identifiers of auxiliary
 * classes, the columns of star-schema classes, and the SQL of an aggregate query. The tests only
 * read the mappings and never change them, so their order does not matter.
 */
package com.talbero.mensa.persistence.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.AggregateFunction;
import com.talbero.mensa.business.model.CheAuxiliary;
import com.talbero.mensa.business.model.OmQcMove15Min;
import com.talbero.mensa.business.model.OmVslQcMetric;
import com.talbero.mensa.business.model.TruckVisitAuxiliary;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BI monitor's mappings as the start builds them: every auxiliary class against its aux_* table
 * in the main database, every star-schema class against the columns of the BI database.
 */
public class BiMonitorObjectMappingsTest {

	/**
	 * Filled once in `initialize` and read by every test afterwards.
	 */
	private static BiMonitorObjectMappings _mappings;

	@BeforeClass
	public static void initialize() {
		// `initialize` must run before any `getMapping` call; the tests below depend on the
		// classes it registers.
		_mappings = (BiMonitorObjectMappings) Roastery.getBean("biMonitorObjectMappings");
		_mappings.initialize();
	}

	@Test
	public void auxiliaryClassMapsToItsTableByHibernateMapping() {
		BiMonitorObjectMapping che = _mappings.getMapping(CheAuxiliary.class);
		assertTrue(che.isAuxiliary());
		assertEquals("aux_che", che.getTableName());
		// A field id resolves to its column name, here `che_key`, and the same field counts as the
		// record identifier.
		assertEquals("che_key", che.getColumnName(BimonitorField.CHEAUX_CHE_KEY.getFieldId()));
		assertTrue(che.isRecordIdentifierField(BimonitorField.CHEAUX_CHE_KEY.getFieldId()));
		// a subclass: the root's table (shared by vessel and truck visits), inherited properties and the root's identifier
		BiMonitorObjectMapping vv = _mappings.getMapping(VesselVisitAuxiliary.class);
		assertEquals("aux_carriervisit", vv.getTableName());
		assertTrue(vv.getPropertyNames().contains(BimonitorField.CVAUX_CVD.getFieldId()));
		assertEquals("cvauxGkey", vv.getIdentifierField().getFieldId());
	}

	@Test
	public void starClassMapsOnlyTheColumnsTheBiDatabaseHas() {
		BiMonitorObjectMapping qc = _mappings.getMapping(OmVslQcMetric.class);
		assertFalse(qc.isAuxiliary());
		assertEquals("om_vsl_qc_metric", qc.getTableName());
		// `getColumns` holds the BI database's column names, including the `version` column.
		assertTrue(qc.getColumns().contains("vslgmph"));
		assertTrue(qc.getColumns().contains("version"));
		assertEquals("om_qc_move_15min", _mappings.getMapping(OmQcMove15Min.class).getTableName());
		// a class initialize does not register has no mapping
		assertNull(_mappings.getMapping(TruckVisitAuxiliary.class));
	}

	@Test
	public void aggregateQueryUsesTheFunctionAndMappedColumns() {
		// The filter value is given by field id (`vslVisitKey`); the asserts expect it in the SQL
		// as its column `vsl_visit_key`.
		ExecutableSql sql = _mappings.getMapping(OmVslQcMetric.class).createAggregateQuery(
				new MetafieldId[]{ids("cheId")}, new MetafieldId[]{ids("cheId")}, new MetafieldId[]{ids("totalMoveCount")},
				new BiMonitorFieldValue[]{new BiMonitorFieldValue("vslVisitKey", 7L)}, AggregateFunction.MAX);
		// The aggregated field's column is wrapped in the function and aliased `agg`, e.g.
		// `max(total_move_count) as agg`.
		assertTrue(sql.getSql(), sql.getSql().contains("max(total_move_count) as agg"));
		assertTrue(sql.getSql(), sql.getSql().contains("vsl_visit_key"));
	}

	/**
	 * Turns a plain field id string into a `MetafieldId`.
	 */
	private static MetafieldId ids(String inFieldId) {
		return MetafieldIdFactory.valueOf(inFieldId);
	}
}
