/*
 * Tests the mapping registry that the bean container supplies under the name
 * "biMonitorObjectMappings", so the container must define that bean before either test runs. The
 * first test only checks that a mapping is registered for each of twelve model classes. The second
 * test exercises the vessel visit auxiliary mapping from end to end. It covers the two-way lookup
 * between column names and property names, the identifier and record-identifier values, and the
 * Java type of each column. It then checks the exact SQL text and bind values generated for
 * select, delete, update and insert, and finishes with reading and writing a value through the
 * mapping.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.framework.business.Roastery;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.CheAuxiliary;
import com.talbero.mensa.business.model.FacilityAuxiliary;
import com.talbero.mensa.business.model.OmChe;
import com.talbero.mensa.business.model.OmFacility;
import com.talbero.mensa.business.model.OmQcMove15Min;
import com.talbero.mensa.business.model.OmVslQcMetric;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.business.model.PointOfWorkAuxiliary;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.business.model.WorkQueueAuxiliary;
import com.talbero.mensa.business.model.WorkShiftAuxiliary;

import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

/**
 * Unit tests for the BiMonitorObjectMappings.
 */

public class BiMonitorObjectMappingSaTestSuite extends TestCase {

  /**
   * Each assertion fails on the first class that has no registered mapping; only the twelve
   * classes listed here are checked.
   */
  public void testAllMappings() {
    BiMonitorObjectMappings objectMappings =
        (BiMonitorObjectMappings) Roastery.getBean("biMonitorObjectMappings");
    assertNotNull(objectMappings.getMapping(VesselVisitAuxiliary.class));
    assertNotNull(objectMappings.getMapping(WorkInstructionAuxiliary.class));
    assertNotNull(objectMappings.getMapping(WorkQueueAuxiliary.class));
    assertNotNull(objectMappings.getMapping(WorkShiftAuxiliary.class));
    assertNotNull(objectMappings.getMapping(PointOfWorkAuxiliary.class));
    assertNotNull(objectMappings.getMapping(CheAuxiliary.class));
    assertNotNull(objectMappings.getMapping(FacilityAuxiliary.class));
    assertNotNull(objectMappings.getMapping(OmFacility.class));
    assertNotNull(objectMappings.getMapping(OmVslVisit.class));
    assertNotNull(objectMappings.getMapping(OmChe.class));
    assertNotNull(objectMappings.getMapping(OmVslQcMetric.class));
    assertNotNull(objectMappings.getMapping(OmQcMove15Min.class));
  }

  public void testVvauxMappingMetadata() {
    BiMonitorObjectMappings objectMappings =
        (BiMonitorObjectMappings) Roastery.getBean("biMonitorObjectMappings");

    // The vessel visit mapping must report itself as auxiliary, and its column and property lists
    // must be non-empty.
    BiMonitorObjectMapping map = objectMappings.getMapping(VesselVisitAuxiliary.class);
    assertNotNull(map);
    assertTrue(map.isAuxiliary());

    List<String> columnNames = map.getColumns();
    assertTrue(!columnNames.isEmpty());

    List<String> propertyNames = map.getPropertyNames();
    assertTrue(!propertyNames.isEmpty());

    // VVAUX_GKEY is the row key: the delete and update statements below both put gkey in their
    // where clause.
    assertEquals(BimonitorField.VVAUX_GKEY, map.getIdentifierField());

    assertEquals("aux_vesselvisit", map.getTableName());
    // A column's property name is the field id of the matching BimonitorField; the block further
    // down checks the reverse lookup, so both directions must stay consistent for every column.
    assertEquals(BimonitorField.VVAUX_GKEY.getFieldId(), map.getPropertyName("gkey"));
    assertEquals(BimonitorField.VVAUX_FACILITY_ID.getFieldId(), map.getPropertyName("facility_id"));
    assertEquals(BimonitorField.VVAUX_VESSEL_VISIT_KEY.getFieldId(), map.getPropertyName("vessel_visit_key"));
    assertEquals(BimonitorField.VVAUX_CARRIER_VISIT_KEY.getFieldId(), map.getPropertyName("carrier_visit_key"));
    assertEquals(BimonitorField.VVAUX_VESSEL_NAME.getFieldId(), map.getPropertyName("vessel_name"));
    assertEquals(BimonitorField.VVAUX_VISIT_ID.getFieldId(), map.getPropertyName("visit_id"));
    assertEquals(BimonitorField.VVAUX_PHASE.getFieldId(), map.getPropertyName("phase"));
    assertEquals(BimonitorField.VVAUX_OPERATOR_LINE_ID.getFieldId(), map.getPropertyName("operator_line_id"));
    assertEquals(BimonitorField.VVAUX_OPERATOR_LINE_NAME.getFieldId(), map.getPropertyName("operator_line_name"));
    assertEquals(BimonitorField.VVAUX_SERVICE_ID.getFieldId(), map.getPropertyName("service_id"));
    assertEquals(BimonitorField.VVAUX_SERVICE_NAME.getFieldId(), map.getPropertyName("service_name"));
    assertEquals(BimonitorField.VVAUX_ETA.getFieldId(), map.getPropertyName("eta"));
    assertEquals(BimonitorField.VVAUX_ETD.getFieldId(), map.getPropertyName("etd"));
    assertEquals(BimonitorField.VVAUX_ATA.getFieldId(), map.getPropertyName("ata"));
    assertEquals(BimonitorField.VVAUX_ATD.getFieldId(), map.getPropertyName("atd"));
    assertEquals(BimonitorField.VVAUX_PTC.getFieldId(), map.getPropertyName("ptc"));
    assertEquals(BimonitorField.VVAUX_ETC.getFieldId(), map.getPropertyName("etc"));
    assertEquals(BimonitorField.VVAUX_VSL_REMAINING_MOVE_COUNT.getFieldId(),
        map.getPropertyName("vsl_remaining_move_count"));


    // Reverse lookups from each field id back to its column name, covering the same eighteen
    // columns as above.
    assertEquals("gkey", map.getColumnName(BimonitorField.VVAUX_GKEY.getFieldId()));
    assertEquals("facility_id", map.getColumnName(BimonitorField.VVAUX_FACILITY_ID.getFieldId()));
    assertEquals("vessel_visit_key", map.getColumnName(BimonitorField.VVAUX_VESSEL_VISIT_KEY.getFieldId()));
    assertEquals("carrier_visit_key", map.getColumnName(BimonitorField.VVAUX_CARRIER_VISIT_KEY.getFieldId()));
    assertEquals("vessel_name", map.getColumnName(BimonitorField.VVAUX_VESSEL_NAME.getFieldId()));
    assertEquals("visit_id", map.getColumnName(BimonitorField.VVAUX_VISIT_ID.getFieldId()));
    assertEquals("phase", map.getColumnName(BimonitorField.VVAUX_PHASE.getFieldId()));
    assertEquals("operator_line_id", map.getColumnName(BimonitorField.VVAUX_OPERATOR_LINE_ID.getFieldId()));
    assertEquals("operator_line_name", map.getColumnName(BimonitorField.VVAUX_OPERATOR_LINE_NAME.getFieldId()));
    assertEquals("service_id", map.getColumnName(BimonitorField.VVAUX_SERVICE_ID.getFieldId()));
    assertEquals("service_name", map.getColumnName(BimonitorField.VVAUX_SERVICE_NAME.getFieldId()));
    assertEquals("eta", map.getColumnName(BimonitorField.VVAUX_ETA.getFieldId()));
    assertEquals("etd", map.getColumnName(BimonitorField.VVAUX_ETD.getFieldId()));
    assertEquals("ata", map.getColumnName(BimonitorField.VVAUX_ATA.getFieldId()));
    assertEquals("atd", map.getColumnName(BimonitorField.VVAUX_ATD.getFieldId()));
    assertEquals("ptc", map.getColumnName(BimonitorField.VVAUX_PTC.getFieldId()));
    assertEquals("etc", map.getColumnName(BimonitorField.VVAUX_ETC.getFieldId()));
    assertEquals("vsl_remaining_move_count", map.getColumnName(BimonitorField.VVAUX_VSL_REMAINING_MOVE_COUNT.getFieldId()));


    // The assertions below show what the two setters feed: 5 comes back under
    // VVAUX_VESSEL_VISIT_KEY, and 8 shows up as the gkey bind value.
    VesselVisitAuxiliary vvaux = new VesselVisitAuxiliary();
    vvaux.setCvauxCvd(5L);
    vvaux.setCvauxGkey(8L);
    // Record identifier values use the vessel visit key rather than the gkey: exactly one value,
    // field VVAUX_VESSEL_VISIT_KEY, value 5, whose property name equals that field's id.
    BiMonitorFieldValue[] values = map.getRecordIdentifierValues(vvaux);
    assertEquals(1, values.length);
    BiMonitorFieldValue val = values[0];
    assertEquals(BimonitorField.VVAUX_VESSEL_VISIT_KEY, val.getFieldId());
    assertEquals(Long.valueOf(5L), val.getFieldValue());
    assertEquals(BimonitorField.VVAUX_VESSEL_VISIT_KEY.getFieldId(), val.getPropertyName());
    // Test get value
    assertEquals(Long.valueOf(5L), map.getValue(BimonitorField.VVAUX_VESSEL_VISIT_KEY, vvaux));

    // Test that a 0 vessel visit key wont count as an identifier.
    VesselVisitAuxiliary vvaux0Gkey = new VesselVisitAuxiliary();
    vvaux0Gkey.setCvauxCvd(0L);
    // A zero key yields an empty array rather than one entry holding 0.
    assertEquals(0, map.getRecordIdentifierValues(vvaux0Gkey).length);

    // Test the column meta type
    assertEquals(Date.class, map.getColumnType("ata"));
    // Time columns such as ata map to Date, keys and counts to Long, and text to String.
    assertEquals(Long.class, map.getColumnType("gkey"));
    assertEquals(Long.class, map.getColumnType("vessel_visit_key"));
    assertEquals(String.class, map.getColumnType("visit_id"));
    assertEquals(Long.class, map.getColumnType("vsl_remaining_move_count"));

    // Test query generation
    ExecutableSql sql = map.createQuery(map.getRecordIdentifierValues(vvaux));
    // The SQL text is compared exactly, including the space before "=?", so any change in
    // generated whitespace breaks this assertion.
    assertEquals("select * from aux_vesselvisit where vessel_visit_key =?", sql.getSql());
    assertEquals(Long.valueOf(5L), sql.getValues()[0]);

    // Test delete statement generation
    sql = map.createDelete(vvaux);
    // Delete keys on the identifier column with no space before "=?", and binds the gkey 8 rather
    // than the vessel visit key 5.
    assertEquals("delete from aux_vesselvisit where gkey=?", sql.getSql());
    assertEquals(Long.valueOf(8L), sql.getValues()[0]);

    // Test update statement generation
    vvaux.addFieldChange(BimonitorField.VVAUX_VSL_REMAINING_MOVE_COUNT.getFieldId(), null, 3L);
    vvaux.addFieldChange(BimonitorField.VVAUX_SERVICE_NAME.getFieldId(), null, "y");
    sql = map.createUpdateQuery(vvaux);
    assertEquals("update aux_vesselvisit set vsl_remaining_move_count =?, service_name =? where gkey=?", sql.getSql());
    assertEquals(3, sql.getValues().length);
    assertEquals(Long.valueOf(3L), sql.getValues()[0]);
    assertEquals("y", sql.getValues()[1]);
    assertEquals(Long.valueOf(8L), sql.getValues()[2]);

    // Test create insert query
    map.setValue(vvaux, BimonitorField.VVAUX_VSL_REMAINING_MOVE_COUNT, 3L);
    vvaux.setVvauxServiceName("y");
    sql = map.createInsertQuery(vvaux);
    // The insert lists every column except gkey, which gives 17 columns, and there are two spaces
    // before "values".
    assertEquals("insert into aux_vesselvisit (facility_id,vessel_visit_key,carrier_visit_key,vessel_name," +
        "visit_id,phase,operator_line_id,operator_line_name,service_id,service_name,eta,etd,ata,atd,ptc,etc,vsl_remaining_move_count)  values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        sql.getSql());
    assertEquals(17, sql.getValues().length);
    // Bind values follow the column order: vessel_visit_key at index 1 is 5, service_name at index
    // 9 is "y", and vsl_remaining_move_count at index 16 is 3.
    assertEquals(Long.valueOf(5L), sql.getValues()[1]);
    assertEquals("y", sql.getValues()[9]);
    assertEquals(Long.valueOf(3L), sql.getValues()[16]);

    // Test set value.
    map.setValue(vvaux, BimonitorField.VVAUX_SERVICE_NAME, "z");
    // setValue by field reaches the same property that getVvauxServiceName reads.
    assertEquals("z", vvaux.getVvauxServiceName());
  }

}
