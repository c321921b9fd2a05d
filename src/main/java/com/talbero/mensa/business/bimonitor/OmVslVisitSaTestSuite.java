/*
 * Tests how the BI monitor event bus processor handles vessel visit events. The tests cover the
 * filter on VesselVisitDetails events and full processing of CarrierVisit and VesselVisitDetails
 * updates in both orders, checked through the VesselVisitAuxiliary and OmVslVisit rows they leave.
 * They also check that truck-mode carrier visit events create no auxiliary row and that the
 * tuplizer registry resolves a set of entity names. Fixtures are built in Hibernate sessions with
 * the BI monitor flag off. Events are then pushed through processEvent with the flag on, and each
 * test switches the flag off again in a finally block.
 */
package com.talbero.mensa.business.bimonitor;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.bimonitor.tuplizers.TuplizerRegistry;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.eventbus.BiMonitorTestCase;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.vessel.VesselField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.easymock.EasyMock;

public class OmVslVisitSaTestSuite extends BiMonitorTestCase {

    public OmVslVisitSaTestSuite(String inTestName) {
        super(inTestName);
    }

    public void testFilter() {

        // The flag stays on only for the try block, so a failed assertion cannot leave it set for
        // later tests.
        switchOnBiMonitorFlag();

        try {
            // A delete event with null attributes must still pass the filter, so the filter can
            // accept VesselVisitDetails deletions without reading any attribute values.
            IBusEvent busEvent = new BaseBusEvent(getTestUserContextAtYrd1111(), BusEventTypeEnum.DB_ENTITY_DELETED.getKey(), "VesselVisitDetails", ArgoField.CVD_GKEY, null);
            assertTrue(getEventBusProcessor().filter(busEvent, new Properties()));
        } finally {
            switchOffBiMonitorFlag();
        }
    }
	
    public void testIsAllowed() {

        switchOnBiMonitorFlag();

        try {
            startHibernateAtYard1111();
            // The created event carries a single attribute, the vessel key 1 under VVD_VESSEL, and
            // it is keyed by CVD_GKEY.
            Map<MetafieldId, Serializable> attributes = new HashMap();
            Serializable gKey = 1;
            attributes.put(VesselField.VVD_VESSEL, gKey);
            IBusEvent busEvent = new BaseBusEvent(getTestUserContextAtYrd1111(), BusEventTypeEnum.DB_ENTITY_CREATED.getKey(), "VesselVisitDetails", ArgoField.CVD_GKEY, attributes);
            // Nice mocks answer unrecorded calls with default values instead of failing, so only
            // the two recorded expectations carry meaning.
            TuplizerRegistry tuplizerRegistry = EasyMock.createNiceMock(TuplizerRegistry.class);
            IAuxEntityTuplizer <IBiMonitorObject> vvTuplizer = EasyMock.createNiceMock(IAuxEntityTuplizer.class);
            EasyMock.expect(tuplizerRegistry.getTuplizer("VesselVisitDetails")).andReturn(vvTuplizer);
            EasyMock.expect(vvTuplizer.shouldAllow(busEvent, new Properties())).andReturn(true);
            assertTrue(getEventBusProcessor().filter(busEvent, new Properties()));
        } finally {
            endHibernate();
            switchOffBiMonitorFlag();
        }
    }

    public void testVesselVisit() {
        try {
            //Processing event in both order <VesselVisitDetails, CarrierVisit> and <CarrierVisit, VesselVisitDetails>
            String[] case1 = new String[]{"VesselVisitDetails", "CarrierVisit"};
            String[] case2 = new String[]{"CarrierVisit", "VesselVisitDetails"};
            String[][] testcase = new String[][]{case1, case2};
            Map<String, Map<MetafieldId, Serializable>> attributesMap = new HashMap<String, Map<MetafieldId, Serializable>>();
            // The loop index is appended to this prefix, giving BI_SAT_0 and BI_SAT_1, so each
            // pass creates its own carrier visit and the later assertions can tell the passes
            // apart.
            String cvId = "BI_SAT";
            for (int i = 0; i < testcase.length; i++) {
                String[] eventOrder = testcase[i];

                // The carrier visit is created and stored with the flag off, so it is persisted
                // before any event for it is processed.
                switchOffBiMonitorFlag();

                startHibernateAtYard1111();
                //Creating new CarrierVisit and Vessel Visit Details and setting the vessel visit details to the carrier visit
                CarrierVisit cv = createTestVesselVisit(cvId + "_" + i, "POPEYE");
                endHibernate();

                Map<MetafieldId, Serializable> vvdAttributes = createAttributesForVesselVisitDetails(cv.getCvCvd());
                Map<MetafieldId, Serializable> cvAttributes = createAttributesForCarrierVisit(cv);

                // Both map entries are replaced on every pass, so the events of the second pass
                // use only the attributes of the second carrier visit.
                attributesMap.put("VesselVisitDetails", vvdAttributes);
                attributesMap.put("CarrierVisit", cvAttributes);

                switchOnBiMonitorFlag();

                for (String eventEntity : eventOrder) {
                    MetafieldId primaryKey = null;
                    // Each entity name is matched with its own primary key field: CarrierVisit
                    // uses CV_GKEY, and anything else, here only VesselVisitDetails, uses
                    // CVD_GKEY.
                    if (eventEntity.equals("CarrierVisit")) {
                        primaryKey = ArgoField.CV_GKEY;
                    } else {
                        primaryKey = ArgoField.CVD_GKEY;
                    }
                    processEvent(BusEventTypeEnum.DB_ENTITY_UPDATED, eventEntity, primaryKey, attributesMap.get(eventEntity));
                }

                switchOffBiMonitorFlag();

                startHibernateAtYard1111();
                // The visit is arrived only when it is not yet at the facility, and it is saved
                // before the event is sent, so the stored entity and the ARRIVED event agree.
                if (!cv.isAtFacility()) {
                    cv.arriveToFacility(null);
                }
                HibernateApi.getInstance().update(cv);
                endHibernate();
                // This update event carries only the gkey and the new phase, so the phase asserted
                // below must come from this final event rather than from the earlier attribute
                // maps.
                Map<MetafieldId, Serializable> cvAttributesArrived = new HashMap<MetafieldId, Serializable>();
                cvAttributesArrived.put(ArgoField.CV_GKEY, cv.getCvGkey());
                cvAttributesArrived.put(ArgoField.CV_VISIT_PHASE, CarrierVisitPhaseEnum.ARRIVED);
                switchOnBiMonitorFlag();
                processEvent(BusEventTypeEnum.DB_ENTITY_UPDATED, "CarrierVisit", ArgoField.CV_GKEY, cvAttributesArrived);
                switchOffBiMonitorFlag();
                //Assertion as per the final event
                VesselVisitAuxiliary vva = BaseBiMonitorObject.find(VesselVisitAuxiliary.class, BimonitorField.CVAUX_CARRIER_VISIT_KEY, cv.getCvGkey());
                assertNotNull(vva);
                assertEquals(cvId + "_" + i, vva.getCvauxCarrierVisitId());
                assertEquals("FCY111", vva.getCvauxFacilityId());
                assertEquals(CarrierVisitPhaseEnum.ARRIVED.getName(), vva.getCvauxPhase());

                // The OmVslVisit row is keyed by the VesselVisitDetails gkey, not by the carrier
                // visit gkey, and must carry the same visit id.
                OmVslVisit vvRef = BaseBiMonitorObject.find(OmVslVisit.class, "vslVisitKey", cv.getCvCvd().getCvdGkey());
                assertNotNull(vvRef);
                assertEquals(cvId + "_" + i, vvRef.getVslVisitId());
            }
        } finally {
            switchOffBiMonitorFlag();
        }
    }
	
    public void testTruckVisitEntryIsAllowed() {
        startHibernateAtYard1111();

        String cvId = "BI_CV";
        // The visit is created and committed in its own session before the flag is turned on, so
        // the events below refer to an existing gkey.
        CarrierVisit cv = createTestVesselVisit(cvId, "POPEYE");
        assertNotNull(cv);
        assertNotNull(cv.getPrimaryKey());
        endHibernate();
        switchOnBiMonitorFlag();
        try {
            startHibernateAtYard1111();
            try {
                Map<MetafieldId, Serializable> attributes = new HashMap();
                attributes.put(ArgoField.CV_GKEY, cv.getCvGkey());
                // The events claim TRUCK as the carrier mode for a visit created as a vessel
                // visit, and the asserts require that neither the created event nor the updated
                // event produces a VesselVisitAuxiliary row.
                attributes.put(ArgoField.CV_CARRIER_MODE, LocTypeEnum.TRUCK);
                attributes.put(ArgoField.CV_VISIT_PHASE, CarrierVisitPhaseEnum.ARRIVED);
                processEvent(BusEventTypeEnum.DB_ENTITY_CREATED, "CarrierVisit", ArgoField.CV_GKEY, attributes);
                VesselVisitAuxiliary vvaCreated = BaseBiMonitorObject.find(VesselVisitAuxiliary.class, BimonitorField.CVAUX_CARRIER_VISIT_KEY, cv.getCvGkey());
                assertNull(vvaCreated);
                processEvent(BusEventTypeEnum.DB_ENTITY_UPDATED, "CarrierVisit", ArgoField.CV_GKEY, attributes);
                VesselVisitAuxiliary vvaUpdated = BaseBiMonitorObject.find(VesselVisitAuxiliary.class, BimonitorField.CVAUX_CARRIER_VISIT_KEY, cv.getCvGkey());
                assertNull(vvaUpdated);
            } finally {
                // The inner finally ends the Hibernate session before the outer finally switches
                // the flag off, so both are reset even when an assertion fails.
                endHibernate();
            }
        } finally {
            switchOffBiMonitorFlag();
        }
    }

    public void testTuplizer() {
        // Each of these eight entity names must resolve to a non-null tuplizer in the registry of
        // the configured processor.
        String[] registries = new String[]{"Che", "WorkShift", "PointOfWork", "VesselVisitDetails", "CarrierVisit", "WorkInstruction", "Facility", "WorkQueue"};
        BiMonitorObjectEventBusProcessor eventBusProcessor = getEventBusProcessor();
        assertNotNull("BiMonitorObjectEventBusProcessor is null", eventBusProcessor);
        TuplizerRegistry tuplizerRegistry = eventBusProcessor.getTuplizerRegistry();
        for (int i = 0; i < registries.length; i++) {
            IAuxEntityTuplizer tuplizer = tuplizerRegistry.getTuplizer(registries[i]);
            assertNotNull("The Tuplelizer is null", tuplizer);
        }
    }

    private static final Logger LOGGER = Logger.getLogger(OmVslVisitSaTestSuite.class);
}
