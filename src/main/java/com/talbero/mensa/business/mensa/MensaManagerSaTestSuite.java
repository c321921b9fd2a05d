/*
 * Builds one vessel-visit scenario before each test and checks crane and CHE statistics gadgets
 * against counts derived from it. setUpTestData purges rows left by earlier runs in groups, each
 * group in its own session. It then creates CHEs from an XML file, a WORKING vessel visit, and
 * nine load moves and four discharge moves split between two quay cranes. Next it copies every
 * move event into move records and loads a crane schedule from XML. Each test then caches vessel
 * statistics or recalculates CHE statistics, sometimes after helpers rewrite move times or
 * point-of-work values, and compares one gadget's response with the expected numbers.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.gadgetdata.GadgetDSXmlFile;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.ServicesMovesField;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.atoms.CraneLiftModeEnum;
import com.talbero.mensa.business.gadgetdata.CheMetricsManager;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;
import com.talbero.mensa.business.gadgetdata.MensaManager;
import com.talbero.mensa.business.gadgetdata.MensalyticsCheStatistics;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceTestUtils;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

import static com.talbero.vessel.utils.GenericUtils.parseDate;

/**
 * Test crane related statistics, EC event processing, etc.
 */
public class MensaManagerSaTestSuite extends AbstractInventoryTestCase {

    /**
     * JUnit 3 keeps inS as the name of the test method this instance runs, and TestSuite passes
     * each method name in turn, so each instance runs exactly one method.
     */
    public MensaManagerSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * TestSuite collects the public no-argument methods whose names start with test by reflection
     * and gives each its own instance, so setUp rebuilds the whole scenario before every one of
     * them.
     */
    public static Test suite() {
        return new TestSuite(MensaManagerSaTestSuite.class);
    }

    // Test data
    private static final String LINE_ID = "BILINE";
    /**
     * Reference-data identifiers. The find-or-create calls in setUpTestData look these ids up
     * before creating anything, and the verify methods compare gadget output against them.
     */
    private static final String VESSEL_CLASS_ID = "BICLASS";
    private static final String VESSSEL_ID = "BIVSL";
    private static final String VESSEL_RADIO_CALLSIGN = "VEXTEDI1";
    private static final String VESSEL_LLOYDS_ID = "VEXTLLD1";

    private static final String VOYAGE_NBR = "123";
    private static final String ITINERARY_ID = "XXYY";
    private static final String SERVICE_ID = "BI";
    /**
     * Visit id is the vessel id with a suffix, giving BIVSL1234. It keys the vessel visit, the
     * per-visit statistics purges and every visit-ref assertion.
     */
    private static final String CV_ID = VESSSEL_ID + "1234";

    // Load containers
    private static final String LOAD_CTR1 = "MMLUNIT1234";
    /**
     * LOAD_CTR1 and LOAD_CTR2 are loaded by CR1, and LOAD_CTR3 to LOAD_CTR5 by CR2, in
     * setUpTestData.
     */
    private static final String LOAD_CTR2 = "MMLUNIT2345";
    private static final String LOAD_CTR3 = "MMLUNIT3456";
    private static final String LOAD_CTR4 = "MMLUNIT4567";
    private static final String LOAD_CTR5 = "MMLUNIT5567";

    // Twin load containers
    private static final String LOAD_CTR6 = "TWINUNIT6789";
    /**
     * Loaded in two pairs, all by CR2. LOAD_CTR6 and LOAD_CTR7 share every time. LOAD_CTR8 and
     * LOAD_CTR9 share only the move time and the carry-complete time.
     */
    private static final String LOAD_CTR7 = "TWINUNIT6678";
    private static final String LOAD_CTR8 = "TWINUNIT1111";
    private static final String LOAD_CTR9 = "TWINUNIT1112";

    // Discharge containers
    private static final String DISCH_CTR1 = "MMDUNIT0123";
    /**
     * DISCH_CTR1 and DISCH_CTR2 are fetched by CR1, and the last two by CR2, so each crane has two
     * discharges.
     */
    private static final String DISCH_CTR2 = "MMDUNIT0234";
    private static final String DISCH_CTR3 = "MMDUNIT0345";
    private static final String DISCH_CTR4 = "MMDUNIT0456";
    
    // ASC containers
    private static final String ASC_DISCH_CTR1 = "DSCH00001";
    private static final String ASC_DISCH_CTR = "ASCDU0001";
    private static final String ASC_DISCH_CTR2 = "DSCH00002";
    private static final String ASC_DISCH_CTR3 = "DSCH00003";
    private static final String ASC_DISCH_CTR4 = "DSCH00004";
    private static final String ASC_LOAD_CTR1 = "LOAD00001";
    

    private static final String ASC_LOAD_CTR3 = "ASCLU0001";
    private static final String ASC_LOAD_CTR2 = "LOADU00002";
    private static final String REP_LOAD_CTR1 = "IBOBCVCT11";
    
    
    /**
     * CHE short names. The CHEs are created from sample-n4-test-che.xml and resolved by these
     * names, and setUpTestData purges them by the same names.
     */
    private static final String CRN1 = "CR1";
    private static final String CRN2 = "CR2";
    private static final String TRK1 = "TRK1";
    private static final String TRK2 = "TRK2";
    private static final String RTG1 = "RTG1";
    private static final String RTG2 = "RTG2";
    /**
     * EC user logins. OPR1 is the fetch, carry and put login on all thirteen moves in
     * setUpTestData. OPR2 is used only by the report scenario.
     */
    private static final String OPR1 = "OPR1";
    private static final String OPR2 = "OPR2";

    /**
     * Vessel visit details created in setUpTestData. It is reassigned before each test, and tests
     * read its carrier visit.
     */
    private VesselVisitDetails _vvd;

    /**
     * The base setup runs first, then the scenario is rebuilt, so no test depends on rows another
     * test left behind.
     */
    protected void setUp() throws Exception {
        super.setUp();
        setUpTestData();
    }       

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Runs in three phases: purge, create, derive. The purges remove events, move records,
     * statistics, units, the visit, EC users and CHEs in separate sessions. The create phase
     * builds CHEs, EC users, the vessel visit and thirteen moves. The derive phase copies move
     * events to move records and loads the crane schedule. A BizViolation while creating fails the
     * test.
     */
    private void setUpTestData() {

        startHibernateAtYard1111();

        // EC events are cleared first. In the same session, move records and vessel crane
        // statistics are cleared for every test unit id and for CV_ID.
        MensaUtils.purgeEcEvents();

        MensaUtils.purgeMoveRecordByUnitId(LOAD_CTR1);
        MensaUtils.purgeMoveRecordByUnitId(LOAD_CTR2);
        MensaUtils.purgeMoveRecordByUnitId(LOAD_CTR3);
        MensaUtils.purgeMoveRecordByUnitId(LOAD_CTR4);
        MensaUtils.purgeMoveRecordByUnitId(LOAD_CTR5);
        MensaUtils.purgeMoveRecordByUnitId(LOAD_CTR6);
        MensaUtils.purgeMoveRecordByUnitId(LOAD_CTR7);
        MensaUtils.purgeMoveRecordByUnitId(LOAD_CTR8);
        MensaUtils.purgeMoveRecordByUnitId(LOAD_CTR9);
        MensaUtils.purgeMoveRecordByUnitId(DISCH_CTR1);
        MensaUtils.purgeMoveRecordByUnitId(DISCH_CTR2);
        MensaUtils.purgeMoveRecordByUnitId(DISCH_CTR3);
        MensaUtils.purgeMoveRecordByUnitId(DISCH_CTR4);
        MensaUtils.purgeMoveRecordByUnitId(ASC_DISCH_CTR1);
        MensaUtils.purgeMoveRecordByUnitId(ASC_DISCH_CTR2);
        MensaUtils.purgeMoveRecordByUnitId(ASC_DISCH_CTR);
        MensaUtils.purgeMoveRecordByUnitId(ASC_DISCH_CTR3);
        MensaUtils.purgeMoveRecordByUnitId(ASC_DISCH_CTR4);
        MensaUtils.purgeMoveRecordByUnitId(ASC_LOAD_CTR1);
        MensaUtils.purgeMoveRecordByUnitId(ASC_LOAD_CTR2);
        MensaUtils.purgeMoveRecordByUnitId(ASC_LOAD_CTR3);
        MensaUtils.purgeMoveRecordByUnitId(REP_LOAD_CTR1);
        MensaUtils.purgeVesselCraneStatisticsByCvId(CV_ID);

        // Each endHibernate/startHibernateAtYard1111 pair closes the session that holds one group
        // of purges and opens a new one at the same yard before the next group runs.
        endHibernate();
        startHibernateAtYard1111();

        // Crane activity, vessel crane statistics, vessel visit statistics and carrier statistics
        // are cleared as a whole, not per unit.
        MensaUtils.purgeCraneActivity();
        MensaUtils.purgeVesselCraneStatistics();
        MensaUtils.purgeVesselVisitStatistics();
        MensaUtils.purgeCarrierStatistics();
        MensaUtils.purgeCarrierStatisticsByCvId(CV_ID);

        endHibernate();
        startHibernateAtYard1111();

        // purge all child records for a CheStat object
        MensaUtils.purgeCheStats();
        // Per-unit CHE move statistics go first. The private purge methods at the end of this
        // group then delete every remaining CheMoveStatistics, CheTripStatistics and
        // CheOperatorStatistics row, whatever unit it belongs to.
        CheMoveStatistics.purgeCheMoveStatistics(LOAD_CTR1);
        CheMoveStatistics.purgeCheMoveStatistics(LOAD_CTR2);
        CheMoveStatistics.purgeCheMoveStatistics(LOAD_CTR3);
        CheMoveStatistics.purgeCheMoveStatistics(LOAD_CTR4);
        CheMoveStatistics.purgeCheMoveStatistics(LOAD_CTR5);
        CheMoveStatistics.purgeCheMoveStatistics(LOAD_CTR6);
        CheMoveStatistics.purgeCheMoveStatistics(LOAD_CTR7);
        CheMoveStatistics.purgeCheMoveStatistics(LOAD_CTR8);
        CheMoveStatistics.purgeCheMoveStatistics(LOAD_CTR9);
        CheMoveStatistics.purgeCheMoveStatistics(DISCH_CTR1);
        CheMoveStatistics.purgeCheMoveStatistics(DISCH_CTR2);
        CheMoveStatistics.purgeCheMoveStatistics(DISCH_CTR3);
        CheMoveStatistics.purgeCheMoveStatistics(DISCH_CTR4);
        CheMoveStatistics.purgeCheMoveStatistics(ASC_DISCH_CTR1);
        CheMoveStatistics.purgeCheMoveStatistics(ASC_DISCH_CTR2);
        CheMoveStatistics.purgeCheMoveStatistics(ASC_DISCH_CTR);
        CheMoveStatistics.purgeCheMoveStatistics(ASC_DISCH_CTR3);
        CheMoveStatistics.purgeCheMoveStatistics(ASC_DISCH_CTR4);
        CheMoveStatistics.purgeCheMoveStatistics(ASC_LOAD_CTR1);
        CheMoveStatistics.purgeCheMoveStatistics(ASC_LOAD_CTR2);
        CheMoveStatistics.purgeCheMoveStatistics(ASC_LOAD_CTR3);
        CheMoveStatistics.purgeCheMoveStatistics(REP_LOAD_CTR1);
        purgeCheMoveStatistics();
        purgeCheTripStatistics();
        purgeCheOperatorStatistics();

        endHibernate();
        startHibernateAtYard1111();

        // Units are purged in a later session than the move records and statistics that carry
        // their ids.
        purgeUnitsByEqId(LOAD_CTR1);
        purgeUnitsByEqId(LOAD_CTR2);
        purgeUnitsByEqId(LOAD_CTR3);
        purgeUnitsByEqId(LOAD_CTR4);
        purgeUnitsByEqId(LOAD_CTR5);
        purgeUnitsByEqId(LOAD_CTR6);
        purgeUnitsByEqId(LOAD_CTR7);
        purgeUnitsByEqId(LOAD_CTR8);
        purgeUnitsByEqId(LOAD_CTR9);
        purgeUnitsByEqId(DISCH_CTR1);
        purgeUnitsByEqId(DISCH_CTR2);
        purgeUnitsByEqId(DISCH_CTR3);
        purgeUnitsByEqId(DISCH_CTR4);
        purgeUnitsByEqId(ASC_DISCH_CTR1);
        purgeUnitsByEqId(ASC_DISCH_CTR2);
        purgeUnitsByEqId(ASC_DISCH_CTR);
        purgeUnitsByEqId(ASC_DISCH_CTR3);
        purgeUnitsByEqId(ASC_DISCH_CTR4);
        purgeUnitsByEqId(ASC_LOAD_CTR1);
        purgeUnitsByEqId(ASC_LOAD_CTR2);
        purgeUnitsByEqId(ASC_LOAD_CTR3);
        purgeUnitsByEqId(REP_LOAD_CTR1);

        endHibernate();
        startHibernateAtYard1111();

        // Obsoletable deletes are switched off from here, across the carrier-visit, EC-user and
        // CHE purges. They are switched back on in a session of their own after the CHE purges.
        _hibernateApi.setObsoletableDeleteEnabled(false);

        endHibernate();
        startHibernateAtYard1111();

        // Carrier statistics are cleared again here, before purgeCarrierVisit removes the visit
        // itself. The same two purges also ran before the units were removed.
        MensaUtils.purgeCarrierStatistics();
        MensaUtils.purgeEquipmentBlockVisit();
        MensaUtils.purgeCarrierStatisticsByCvId(CV_ID);

        purgeCarrierVisit(CV_ID);

        CheTripStatistics.purgeCheTripStatistics();
        // CHE session periods are purged before the CHE sessions.
        MensaUtils.purgeCheSessionPeriod();
        MensaUtils.purgeCheSession();

        endHibernate();
        startHibernateAtYard1111();

        MensaUtils.purgeEcUser(OPR1);
        MensaUtils.purgeEcUser(OPR2);

        endHibernate();
        startHibernateAtYard1111();

        // A CHE may not exist yet in the yard, so each lookup is null-checked before that CHE's
        // move events are purged.
        Yard yardNew = ContextHelper.getThreadYard();

        Che rtgChe1 = Che.findCheByShortName(RTG1, yardNew);
        Che rtgChe2 = Che.findCheByShortName(RTG2, yardNew);
        Che crnChe1 = Che.findCheByShortName(CRN1, yardNew);
        Che crnChe2 = Che.findCheByShortName(CRN2, yardNew);

        if (rtgChe1 != null) {
            MensaUtils.purgeMoveEvent(rtgChe1);
        }

        if (rtgChe2 != null) {
            MensaUtils.purgeMoveEvent(rtgChe2);
        }

        if (crnChe1 != null) {
            MensaUtils.purgeMoveEvent(crnChe1);
        }

        if (crnChe2 != null) {
            MensaUtils.purgeMoveEvent(crnChe2);
        }

        // Move events of the cranes and RTGs were purged above, before their CHE rows are deleted
        // here. Rows are also deleted under the six ids 100 to 600, in the same yard, before the
        // XML file is read below.
        MensaUtils.purgeCheByName(CRN1, yardNew.getYrdGkey());
        MensaUtils.purgeCheByName(CRN2, yardNew.getYrdGkey());
        MensaUtils.purgeCheByName(RTG1, yardNew.getYrdGkey());
        MensaUtils.purgeCheByName(RTG2, yardNew.getYrdGkey());
        MensaUtils.purgeCheByName(TRK1, yardNew.getYrdGkey());
        MensaUtils.purgeCheByName(TRK2, yardNew.getYrdGkey());

        MensaUtils.purgeCheById(100L, yardNew.getYrdGkey());
        MensaUtils.purgeCheById(200L, yardNew.getYrdGkey());
        MensaUtils.purgeCheById(300L, yardNew.getYrdGkey());
        MensaUtils.purgeCheById(400L, yardNew.getYrdGkey());
        MensaUtils.purgeCheById(500L, yardNew.getYrdGkey());
        MensaUtils.purgeCheById(600L, yardNew.getYrdGkey());

        endHibernate();
        startHibernateAtYard1111();

        _hibernateApi.setObsoletableDeleteEnabled(true);

        endHibernate();
        startHibernateAtYard1111();

        // Create test data
        try {
            Facility facility = ContextHelper.getThreadFacility();

            Yard yard = ContextHelper.getThreadYard();

            // Create CHEs
            GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
            // Each child node of the fetched document describes one CHE, and findOrCreateCheForN4
            // places it in the thread yard. The moves below resolve these CHEs by short name, so
            // each constant must have a matching entry.
            dataSource.setFileName("sample-n4-test-che.xml");
            BentoNode node = new BentoNode("test-cranes");

            try {

                node = (BentoNode) dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                assertNotNull(node);
                LOGGER.info("as xml:\n" + node);


                Iterator iterator = node.getNodesIterator();
                while (iterator.hasNext()) {
                    BentoNode dataPoint = (BentoNode) iterator.next();
                    MensaUtils.findOrCreateCheForN4(dataPoint, yard.getYrdGkey());
                }

            }
            catch (Exception e) {
                fail("Extract test crane data failed : " + e.getMessage());
                LOGGER.error(e.getStackTrace());
            }

            endHibernate();
            startHibernateAtYard1111();

            // These run after purgeCarrierVisit has removed any earlier test visit and before the
            // new one exists, so they change only other visits. Carrier visits lose their actual
            // arrival time. Carrier statistics lose it too and are set to CLOSED.
            updateVisitPhaseForVessel();
            updateVisitPhaseInCs();

            endHibernate();
            startHibernateAtYard1111();

            // Create EC Users
            MensaUtils.findOrCreateEcUser(yard, new Long("1"), OPR1, OPR1);
            MensaUtils.findOrCreateEcUser(yard, new Long("2"), OPR2, OPR2);

            endHibernate();
            startHibernateAtYard1111();

            // Real data
            LineOperator line = LineOperator.findOrCreateLineOperator(LINE_ID);
            VesselClass vesselClass = VesselClass.findOrCreateVesselClass(VESSEL_CLASS_ID, VESSEL_CLASS_ID, VesselTypeEnum.CELL);
            Vessel vessel = Vessel.findOrCreateVessel(VESSSEL_ID, VESSEL_LLOYDS_ID, VESSEL_RADIO_CALLSIGN, VESSSEL_ID, vesselClass, line, StowageSchemeEnum.UNKNOWN);
            CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary(ITINERARY_ID, null);
            CarrierService service = CarrierService.findOrCreateCarrierService(SERVICE_ID, SERVICE_ID, LocTypeEnum.VESSEL, itinerary);
            _vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), CV_ID,
    				vessel, service, itinerary, VOYAGE_NBR, VOYAGE_NBR, "1");

            // Work starts 30 minutes after the estimated arrival and ends 30 minutes before the
            // estimated departure two days later. Every move time below falls inside that span,
            // and the phase is set to WORKING in the same change set.
            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselVisitField.VVD_E_T_A, parseDate("2009-02-20 8:00:00", "yyyy-MM-dd hh:mm:ss"));
            changes.setFieldChange(VesselVisitField.VVD_E_T_D, parseDate("2009-02-22 8:00:00", "yyyy-MM-dd hh:mm:ss"));
            changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, parseDate("2009-02-20 8:30:00", "yyyy-MM-dd hh:mm:ss"));
            changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, parseDate("2009-02-22 7:30:00", "yyyy-MM-dd hh:mm:ss"));
            changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.WORKING);

            _vvd.applyFieldChanges(changes);

            // Get generic truck visit
            CarrierVisit tv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());

            // Get CHEs
            Che crn1 = MoveEvent.resolveCheByShortName(CRN1, yard.getYrdGkey());
            Che crn2 = MoveEvent.resolveCheByShortName(CRN2, yard.getYrdGkey());
            Che rtg1 = MoveEvent.resolveCheByShortName(RTG1, yard.getYrdGkey());
            Che rtg2 = MoveEvent.resolveCheByShortName(RTG2, yard.getYrdGkey());
            Che trk1 = MoveEvent.resolveCheByShortName(TRK1, yard.getYrdGkey());
            Che trk2 = MoveEvent.resolveCheByShortName(TRK2, yard.getYrdGkey());

            // TEST NUMBER 1 - LOAD SCENARIO
            Container ctr1 = findOrCreateTestContainer(LOAD_CTR1, "2200");
            MoveInfoBean loadMove1 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, parseDate("2009-02-20 10:30:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove1.setCheIndexPut(crn1.getCheId());
            loadMove1.setCheIndexFetch(rtg1.getCheId());
            loadMove1.setCheIndexCarry(trk1.getCheId());
            loadMove1.setFetchLoginName(OPR1);
            loadMove1.setCarryLoginName(OPR1);
            loadMove1.setPutLoginName(OPR1);
            loadMove1.setTimeCarryCheDispatch(parseDate("2009-02-20 10:20:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove1.setTimeDispatch(parseDate("2009-02-20 10:20:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove1.setTimeFetch(parseDate("2009-02-20 10:23:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove1.setTimeCarryComplete(parseDate("2009-02-20 10:28:00", "yyyy-MM-dd hh:mm:ss"));

            loadUnit(ctr1, loadMove1, _vvd, tv);

            // TEST NUMBER 2 - LOAD SCENARIO
            Container ctr2 = findOrCreateTestContainer(LOAD_CTR2, "2200");
            MoveInfoBean loadMove2 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, parseDate("2009-02-20 10:42:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove2.setCheIndexPut(crn1.getCheId());
            loadMove2.setCheIndexFetch(rtg1.getCheId());
            loadMove2.setCheIndexCarry(trk1.getCheId());
            loadMove2.setFetchLoginName(OPR1);
            loadMove2.setCarryLoginName(OPR1);
            loadMove2.setPutLoginName(OPR1);
            loadMove2.setTimeCarryCheDispatch(parseDate("2009-02-20 10:32:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove2.setTimeDispatch(parseDate("2009-02-20 10:32:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove2.setTimeFetch(parseDate("2009-02-20 10:34:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove2.setTimeCarryComplete(parseDate("2009-02-20 10:40:00", "yyyy-MM-dd hh:mm:ss"));

            loadUnit(ctr2, loadMove2, _vvd, tv);

            // TEST NUMBER 3 - LOAD SCENARIO
            Container ctr3 = findOrCreateTestContainer(LOAD_CTR3, "2200");
            MoveInfoBean loadMove3 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, parseDate("2009-02-20 10:50:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove3.setCheIndexPut(crn2.getCheId());
            loadMove3.setCheIndexCarry(trk2.getCheId());
            loadMove3.setCheIndexFetch(rtg2.getCheId());
            loadMove3.setFetchLoginName(OPR1);
            loadMove3.setCarryLoginName(OPR1);
            loadMove3.setPutLoginName(OPR1);
            loadMove3.setTimeCarryCheDispatch(parseDate("2009-02-20 10:40:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove3.setTimeDispatch(parseDate("2009-02-20 10:40:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove3.setTimeFetch(parseDate("2009-02-20 10:43:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove3.setTimeCarryComplete(parseDate("2009-02-20 10:48:00", "yyyy-MM-dd hh:mm:ss"));

            loadUnit(ctr3, loadMove3, _vvd, tv);

            // TEST NUMBER 4 - LOAD SCENARIO
            Container ctr4 = findOrCreateTestContainer(LOAD_CTR4, "2200");
            MoveInfoBean loadMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, parseDate("2009-02-20 11:02:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove4.setCheIndexPut(crn2.getCheId());
            loadMove4.setCheIndexFetch(rtg2.getCheId());
            loadMove4.setCheIndexCarry(trk2.getCheId());
            loadMove4.setFetchLoginName(OPR1);
            loadMove4.setCarryLoginName(OPR1);
            loadMove4.setPutLoginName(OPR1);
            loadMove4.setTimeCarryCheDispatch(parseDate("2009-02-20 10:52:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove4.setTimeDispatch(parseDate("2009-02-20 10:52:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove4.setTimeFetch(parseDate("2009-02-20 10:55:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove4.setTimeCarryComplete(parseDate("2009-02-20 11:00:00", "yyyy-MM-dd hh:mm:ss"));

            loadUnit(ctr4, loadMove4, _vvd, tv);

            // TEST NUMBER 5 - LOAD SCENARIO
            Container ctr5 = findOrCreateTestContainer(LOAD_CTR5, "2200");
            MoveInfoBean loadMove5 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, parseDate("2009-02-20 11:30:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove5.setCheIndexPut(crn2.getCheId());
            loadMove5.setCheIndexFetch(rtg2.getCheId());
            loadMove5.setCheIndexCarry(trk2.getCheId());
            loadMove5.setFetchLoginName(OPR1);
            loadMove5.setCarryLoginName(OPR1);
            loadMove5.setPutLoginName(OPR1);
            loadMove5.setTimeCarryCheDispatch(parseDate("2009-02-20 11:20:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove5.setTimeDispatch(parseDate("2009-02-20 11:20:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove5.setTimeFetch(parseDate("2009-02-20 11:23:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove5.setTimeCarryComplete(parseDate("2009-02-20 11:27:00", "yyyy-MM-dd hh:mm:ss"));

            loadUnit(ctr5, loadMove5, _vvd, tv);

            // TEST NUMBER 6 - LOAD SCENARIO
            Container twinCtr1 = findOrCreateTestContainer(LOAD_CTR6, "2200");
            MoveInfoBean loadMove6 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, parseDate("2009-02-20 15:12:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove6.setCheIndexPut(crn2.getCheId());
            loadMove6.setCheIndexFetch(rtg2.getCheId());
            loadMove6.setCheIndexCarry(trk2.getCheId());
            loadMove6.setFetchLoginName(OPR1);
            loadMove6.setCarryLoginName(OPR1);
            loadMove6.setPutLoginName(OPR1);
            loadMove6.setTimeCarryCheDispatch(parseDate("2009-02-20 15:00:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove6.setTimeDispatch(parseDate("2009-02-20 15:00:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove6.setTimeFetch(parseDate("2009-02-20 15:02:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove6.setTimeCarryComplete(parseDate("2009-02-20 15:10:00", "yyyy-MM-dd hh:mm:ss"));

            loadUnit(twinCtr1, loadMove6, _vvd, tv);

            // TEST NUMBER 7 - LOAD SCENARIO
            Container twinCtr2 = findOrCreateTestContainer(LOAD_CTR7, "2200");
            MoveInfoBean loadMove7 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, parseDate("2009-02-20 15:12:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove7.setCheIndexPut(crn2.getCheId());
            loadMove7.setCheIndexFetch(rtg2.getCheId());
            loadMove7.setCheIndexCarry(trk2.getCheId());
            loadMove7.setFetchLoginName(OPR1);
            loadMove7.setCarryLoginName(OPR1);
            loadMove7.setPutLoginName(OPR1);
            loadMove7.setTimeCarryCheDispatch(parseDate("2009-02-20 15:00:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove7.setTimeDispatch(parseDate("2009-02-20 15:00:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove7.setTimeFetch(parseDate("2009-02-20 15:02:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove7.setTimeCarryComplete(parseDate("2009-02-20 15:10:00", "yyyy-MM-dd hh:mm:ss"));

            loadUnit(twinCtr2, loadMove7, _vvd, tv);

            // TEST NUMBER 8 - LOAD SCENARIO
            Container twinCtr3 = findOrCreateTestContainer(LOAD_CTR8, "2200");
            MoveInfoBean loadMove8 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, parseDate("2009-02-20 15:50:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove8.setCheIndexPut(crn2.getCheId());
            loadMove8.setCheIndexFetch(rtg2.getCheId());
            loadMove8.setCheIndexCarry(trk2.getCheId());
            loadMove8.setFetchLoginName(OPR1);
            loadMove8.setCarryLoginName(OPR1);
            loadMove8.setPutLoginName(OPR1);
            loadMove8.setTimeCarryCheDispatch(parseDate("2009-02-20 15:15:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove8.setTimeDispatch(parseDate("2009-02-20 15:15:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove8.setTimeFetch(parseDate("2009-02-20 15:20:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove8.setTimeCarryComplete(parseDate("2009-02-20 15:48:00", "yyyy-MM-dd hh:mm:ss"));

            loadUnit(twinCtr3, loadMove8, _vvd, tv);

            // TEST NUMBER 9 - LOAD SCENARIO
            Container twinCtr4 = findOrCreateTestContainer(LOAD_CTR9, "2200");
            MoveInfoBean loadMove9 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, parseDate("2009-02-20 15:50:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove9.setCheIndexPut(crn2.getCheId());
            loadMove9.setCheIndexFetch(rtg2.getCheId());
            loadMove9.setCheIndexCarry(trk2.getCheId());
            loadMove9.setFetchLoginName(OPR1);
            loadMove9.setCarryLoginName(OPR1);
            loadMove9.setPutLoginName(OPR1);
            loadMove9.setTimeCarryCheDispatch(parseDate("2009-02-20 15:22:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove9.setTimeDispatch(parseDate("2009-02-20 15:22:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove9.setTimeFetch(parseDate("2009-02-20 15:32:00", "yyyy-MM-dd hh:mm:ss"));
            loadMove9.setTimeCarryComplete(parseDate("2009-02-20 15:48:00", "yyyy-MM-dd hh:mm:ss"));

            loadUnit(twinCtr4, loadMove9, _vvd, tv);

            // TEST NUMBER 10 - DISCHARGE SCENARIO
            _vvd.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            CarrierVisit cv = _vvd.getCvdCv();
            cv.skipToPhase(CarrierVisitPhaseEnum.INBOUND);

            // Four incoming unit facility visits are attached to the vessel before it transitions
            // to ARRIVED, so the transition carries them along as onboard units.
            Container ctr6 = findOrCreateTestContainer(DISCH_CTR1, "2200");
            UnitFacilityVisit ufv1 = findOrCreateUfvIncomingByVessel(ctr6, cv, "121212", null);

            Container ctr7 = findOrCreateTestContainer(DISCH_CTR2, "2200");
            UnitFacilityVisit ufv2 = findOrCreateUfvIncomingByVessel(ctr7, cv, "121244", null);

            Container ctr8 = findOrCreateTestContainer(DISCH_CTR3, "2200");
            UnitFacilityVisit ufv3 = findOrCreateUfvIncomingByVessel(ctr8, cv, "121255", null);

            Container ctr9 = findOrCreateTestContainer(DISCH_CTR4, "2200");
            UnitFacilityVisit ufv4 = findOrCreateUfvIncomingByVessel(ctr9, cv, "121266", null);

            // Moves the carrier and its onboard units to ARRIVED. Each discharge below first
            // asserts its unit is ACTIVE.
            getCarrierMngr().transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.ARRIVED, cv, null, false);

            

            // Discharge pattern: the quay crane fetches, the truck carries and the RTG puts. The
            // truck is dispatched one minute before the fetch and is ready at the fetch time. It
            // completes its carry nine minutes later, and the put follows two minutes after that.
            MoveInfoBean dischMove1 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, parseDate("2009-02-20 11:11:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove1.setCheIndexFetch(crn1.getCheId());
            dischMove1.setCheIndexPut(rtg1.getCheId());
            dischMove1.setCheIndexCarry(trk1.getCheId());
            dischMove1.setFetchLoginName(OPR1);
            dischMove1.setCarryLoginName(OPR1);
            dischMove1.setPutLoginName(OPR1);
            dischMove1.setTimeFetch(parseDate("2009-02-20 11:11:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove1.setTimeCarryCheDispatch(parseDate("2009-02-20 11:10:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove1.setTimeDispatch(parseDate("2009-02-20 11:10:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove1.setTimeCarryCheFetchReady(parseDate("2009-02-20 11:11:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove1.setTimeCarryComplete(parseDate("2009-02-20 11:20:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove1.setTimePut(parseDate("2009-02-20 11:22:00", "yyyy-MM-dd hh:mm:ss"));

            // Each discharge checks that the unit is ACTIVE before the move and that its last
            // known position is a yard position afterwards.
            assertNotNull("Unit facility visit is null", ufv1);
            Unit unit1 = ufv1.getUfvUnit();
            assertEquals(UnitVisitStateEnum.ACTIVE, unit1.getUnitVisitState());
            getMngr().dischargeUnitFromInboundVisit(ufv1, cv.getCvCvd(), dischMove1, null, null);
            assertTrue(ufv1.getUfvLastKnownPosition().isYardPosition());

            MoveInfoBean dischMove2 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, parseDate("2009-02-20 11:25:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove2.setCheIndexFetch(crn1.getCheId());
            dischMove2.setCheIndexPut(rtg1.getCheId());
            dischMove2.setCheIndexCarry(trk1.getCheId());
            dischMove2.setFetchLoginName(OPR1);
            dischMove2.setCarryLoginName(OPR1);
            dischMove2.setPutLoginName(OPR1);
            dischMove2.setTimeFetch(parseDate("2009-02-20 11:25:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove2.setTimeCarryCheDispatch(parseDate("2009-02-20 11:24:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove2.setTimeDispatch(parseDate("2009-02-20 11:24:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove2.setTimeCarryCheFetchReady(parseDate("2009-02-20 11:25:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove2.setTimeCarryComplete(parseDate("2009-02-20 11:35:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove2.setTimePut(parseDate("2009-02-20 11:38:00", "yyyy-MM-dd hh:mm:ss"));

            assertNotNull("Unit facility visit is null", ufv2);
            Unit unit2 = ufv2.getUfvUnit();
            assertEquals(UnitVisitStateEnum.ACTIVE, unit2.getUnitVisitState());
            getMngr().dischargeUnitFromInboundVisit(ufv2, cv.getCvCvd(), dischMove2, null, null);
            assertTrue(ufv2.getUfvLastKnownPosition().isYardPosition());

            // The last two discharges use CR2, RTG2 and TRK2. Totals: CR1 4 moves (two loads, two
            // discharges) and CR2 9 (seven loads, two discharges); the RTGs and trucks show the
            // same split.
            MoveInfoBean dischMove3 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, parseDate("2009-02-20 14:01:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove3.setCheIndexFetch(crn2.getCheId());
            dischMove3.setCheIndexPut(rtg2.getCheId());
            dischMove3.setCheIndexCarry(trk2.getCheId());
            dischMove3.setFetchLoginName(OPR1);
            dischMove3.setCarryLoginName(OPR1);
            dischMove3.setPutLoginName(OPR1);
            dischMove3.setTimeFetch(parseDate("2009-02-20 14:01:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove3.setTimeCarryCheDispatch(parseDate("2009-02-20 14:00:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove3.setTimeDispatch(parseDate("2009-02-20 14:00:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove3.setTimeCarryCheFetchReady(parseDate("2009-02-20 14:01:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove3.setTimeCarryComplete(parseDate("2009-02-20 14:20:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove3.setTimePut(parseDate("2009-02-20 14:22:00", "yyyy-MM-dd hh:mm:ss"));

            assertNotNull("Unit facility visit is null", ufv3);
            Unit unit3 = ufv3.getUfvUnit();
            assertEquals(UnitVisitStateEnum.ACTIVE, unit3.getUnitVisitState());
            getMngr().dischargeUnitFromInboundVisit(ufv3, cv.getCvCvd(), dischMove3, null, null);
            assertTrue(ufv3.getUfvLastKnownPosition().isYardPosition());

            MoveInfoBean dischMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, parseDate("2009-02-20 14:32:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove4.setCheIndexFetch(crn2.getCheId());
            dischMove4.setCheIndexPut(rtg2.getCheId());
            dischMove4.setCheIndexCarry(trk2.getCheId());
            dischMove4.setFetchLoginName(OPR1);
            dischMove4.setCarryLoginName(OPR1);
            dischMove4.setPutLoginName(OPR1);
            dischMove4.setTimeFetch(parseDate("2009-02-20 14:32:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove4.setTimeCarryCheDispatch(parseDate("2009-02-20 14:30:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove4.setTimeDispatch(parseDate("2009-02-20 14:30:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove4.setTimeCarryCheFetchReady(parseDate("2009-02-20 14:32:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove4.setTimeCarryComplete(parseDate("2009-02-20 14:45:00", "yyyy-MM-dd hh:mm:ss"));
            dischMove4.setTimePut(parseDate("2009-02-20 14:46:00", "yyyy-MM-dd hh:mm:ss"));

            assertNotNull("Unit facility visit is null", ufv4);
            Unit unit4 = ufv4.getUfvUnit();
            assertEquals(UnitVisitStateEnum.ACTIVE, unit4.getUnitVisitState());
            getMngr().dischargeUnitFromInboundVisit(ufv4, cv.getCvCvd(), dischMove4, null, null);
            assertTrue(ufv4.getUfvLastKnownPosition().isYardPosition());
        }
        catch (BizViolation bv) {
            LOGGER.error(bv.getStackTrace());
            fail("Set up test data failed : " + bv.getMessage());
        }

        // All created data is committed here. The two derive steps below run in their own
        // sessions.
        endHibernate();

        // Following lines simulate the BI MOVE EVENTS population job
        copyMoveEventToMoveRecord();

        // Loads vessel crane statistics for the visit from the schedule XML in its own
        // transaction.
        extractCraneScheduleData();
    }

    /**
     * Creates an export unit in the yard against the given truck visit and outbound vessel visit.
     * It applies both permission flags, then loads the unit to the vessel visit using inMoveInfo.
     * A BizViolation fails the test.
     */
    public void loadUnit(Container inContainer, MoveInfoBean inMoveInfo, VesselVisitDetails inVvd, CarrierVisit inTv) {
        try {
        	ServicesManager srvcMgr = (ServicesManager)Roastery.getBean("servicesManager");
            // The unit is created in the yard with the truck visit as inbound and the vessel
            // visit's carrier as outbound, then marked EXPORT and not needing review.
            Unit unit = createYardUnit(inContainer, ContextHelper.getThreadYard(), null, inTv, inVvd.getCvdCv());
            unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
            unit.setFieldValue(InventoryField.UNIT_NEEDS_REVIEW, Boolean.FALSE);

            // Both flag types are looked up by name and created only when absent. The customs
            // permission is applied guarded by the vessel visit, the other to the unit alone, and
            // both are applied before the load.
            String permissionNeededForLoad = "Unit Load Permission";
            FlagType testPermission = ServiceTestUtils.findOrCreateFlagType(permissionNeededForLoad, permissionNeededForLoad,
                    false, LogicalEntityEnum.UNIT);

            // Create customs permission
        	FlagType flagType = FlagType.updateOrCreateFlagType("CUSTOMS PRM", "Customs export permission", FlagPurposeEnum.PERMISSION, true, LogicalEntityEnum.UNIT);
            srvcMgr.applyGuardedPermission(flagType.getFlgtypId(), unit, inVvd, null, "test");
            srvcMgr.applyPermission(testPermission.getFlgtypId(), unit , null, "test", false);

            // Loads the unit's active facility visit onto the outbound carrier. The move bean
            // carries the CHEs, logins and times that the statistics later count.
            getMngr().loadUnitToOutboundVisit(unit.getUnitActiveUfvNowActive(), inVvd.getCvdCv(), inMoveInfo, "1.234", null);
        }
        catch (BizViolation bv) {
            fail("loadUnit failed : " + bv.getMessage());
            
        }
    }

    /**
     * Launches the vessel statistics job through its business request against the data from setUp.
     * The test passes when the response reports success.
     */
    public void testVesselStatisticsJob() {
        BizResponse response = new BizResponse();
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());

        response = CrudDelegate.executeBizRequest(request, "mnsaLaunchVesselStatisticsJob");
        assertTrueResponseSuccess(response);

        endHibernate();
    }

    /**
     * Carrier statistics are purged in a session of their own. The estimated-time setting is then
     * stored as FALSE and vessel statistics are cached before the vessel metrics gadget is
     * queried.
     */
    public void testVesselMetricsGadget() {

        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();

        try {
            ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
        	UserContext uc = ContextHelper.getThreadUserContext();
            // default
            Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
        	cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);

            // Caching runs after the setting is stored, so the gadget below reads statistics
            // produced under it.
            MensaManager.cacheVesselStatistics();

            CarrierVisit cv = _vvd.getCvdCv();
            assertNotNull("Carrier Visit is not available", cv);

            verifyVesselMetricsGadget(cv);
        }
        catch (BizViolation bv) {
            LOGGER.error("Vessel metrics gadgets - Failed");
            fail("Vessel metrics gadgets - Failed : " + bv.getMessage());
        }

        endHibernate();
    }

    /**
     * Shifts the visit's moves to ten minutes ago, caches vessel statistics, recalculates CHE
     * statistics over the configured look-back window and checks per-crane lift-mode counts.
     * Calculation errors go to the message collector, so the verification decides the outcome.
     */
    public void testQuayMovesByLiftModeGadget() {

        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();

        try {
            CarrierVisit cv = _vvd.getCvdCv();
            assertNotNull("Carrier Visit is not available", cv);

            updateMoveTimeforLoadDischMoves(cv.getCvGkey());
                    ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
                    UserContext uc = ContextHelper.getThreadUserContext();
          // default
                    Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
                cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);
            MensaManager.cacheVesselStatistics();

            startHibernateAtYard1111();

            // Calculate CHE statistics
            int minutesAgo = (int) MensaConfig.CHE_METRICS_FOR_MINUTES_AGO.getValue(ContextHelper.getThreadUserContext());
            Date timeAgo = new Date(new Date().getTime() - (60000L * minutesAgo));

            try {
                CheMetricsManager.calculateCheStatistics(timeAgo, ContextHelper.getThreadYard());

            }
            catch (Exception e) {
                // The exception is registered on the bound message collector instead of failing
                // the test, so the check below still runs on whatever statistics were written.
                TransactionParms parms = TransactionParms.getBoundParms();
                MessageCollector msgCollector = parms.getMessageCollector();
                msgCollector.registerExceptions(e);
            }

            endHibernate();
            startHibernateAtYard1111();

            verifyQuayMovesByLiftModeGadget();
        }
        catch (BizViolation bv) {
            LOGGER.error("Quay moves by lift mode gadgets - Failed");
        }

        endHibernate();
    }

    /**
     * Calls the CHE data source with no parameters. The result maps each quay crane short name to
     * a map of lift-mode counts.
     */
    private static void verifyQuayMovesByLiftModeGadget(){

         Map parameters = new HashMap();
         Map qcMovesByLiftMode = new HashMap();


         try {
             MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean("cheDataSource");
             qcMovesByLiftMode = stats.calcQcLiftKindByHours(parameters);

          }
          catch (Exception e) {
              fail("Exception occurred while extracting Quay Moves by lift mode" + e.getMessage());
          }

         // One entry per crane that worked the visit.
         assertEquals("Quay Moves by lift mode - Incorrect records", 2, qcMovesByLiftMode.size());

         Map cr1 = (Map) qcMovesByLiftMode.get(CRN1);
         // 4.0 is boxed to a Double, so the map value must be a Double equal to 4.0; an Integer 4
         // fails equals. CR1 did two loads and two discharges. CR2's 9.0 is seven loads and two
         // discharges, twin-loaded containers included.
         assertEquals("Quay Moves by lift mode-Single ", 4.0, cr1.get(CraneLiftModeEnum.SINGLE));

         Map cr2 = (Map) qcMovesByLiftMode.get(CRN2);
         assertEquals("Quay Moves by lift mode-Single ", 9.0, cr2.get(CraneLiftModeEnum.SINGLE));
    }

    /**
     * Prepares exactly like testQuayMovesByLiftModeGadget, then checks the single-crane,
     * hour-keyed variant of the lift-mode gadget.
     */
    public void donottestQuayMovesByLiftModeForQcGadget() {

        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();
    
        try {
            CarrierVisit cv = _vvd.getCvdCv();
            assertNotNull("Carrier Visit is not available", cv);
    
            updateMoveTimeforLoadDischMoves(cv.getCvGkey());
                    ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
                    UserContext uc = ContextHelper.getThreadUserContext();
          // default
                    Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
                cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);
            MensaManager.cacheVesselStatistics();
    
            startHibernateAtYard1111();
    
            // Calculate CHE statistics
            int minutesAgo = (int) MensaConfig.CHE_METRICS_FOR_MINUTES_AGO.getValue(ContextHelper.getThreadUserContext());
            Date timeAgo = new Date(new Date().getTime() - (60000L * minutesAgo));
    
            try {
                CheMetricsManager.calculateCheStatistics(timeAgo, ContextHelper.getThreadYard());
    
            }
            catch (Exception e) {
                TransactionParms parms = TransactionParms.getBoundParms();
                MessageCollector msgCollector = parms.getMessageCollector();
                msgCollector.registerExceptions(e);
            }
    
            endHibernate();
            startHibernateAtYard1111();
    
            verifyQuayMovesByLiftModeForQcGadget();
        }
        catch (BizViolation bv) {
            LOGGER.error("Quay moves by lift mode gadgets - Failed");
        }
    
        endHibernate();
    }

    /**
     * Requests CR1's moves by lift mode over a two-hour interval. The gadget is addressed by the
     * crane's gkey as a string.
     */
    private static void verifyQuayMovesByLiftModeForQcGadget(){

         Che cr1 = MoveEvent.resolveCheByShortName(CRN1, ContextHelper.getThreadYard().getYrdGkey());

         Map parameters = new HashMap();
         parameters.put(BiBizMetafield.GADGET_QC_REF.getFieldId(), cr1.getCheGkey().toString());
         parameters.put(BiBizMetafield.GADGET_QC_TIME_INTERVAL.getFieldId(), 2L);

         Map qcMovesByLiftMode = new HashMap();

         try {
             MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean("cheDataSource");
             qcMovesByLiftMode = stats.calcQcLiftKindByQcByHours(parameters);
          }
          catch (Exception e) {
              fail("Exception occurred while extracting Quay Moves by lift mode" + e.getMessage());
          }

         assertEquals("Quay Moves by lift mode for QC- Incorrect records", 2, qcMovesByLiftMode.size());

         // The hour key uses 24-hour HH plus ':00', so a clock reading of 14:37 selects '14:00'.
         Date date = new Date();
         SimpleDateFormat sdf = new SimpleDateFormat("HH");

         String formatedDate = sdf.format(date)+":00";


         Map cr1Map = (Map) qcMovesByLiftMode.get(formatedDate);
         // Here the expected count is an Integer 4, unlike the Double counts in
         // verifyQuayMovesByLiftModeGadget.
         assertEquals("Quay Moves by lift mode-Single ", 4, cr1Map.get(CraneLiftModeEnum.SINGLE));
    }

    /**
     * Prepares like the lift-mode tests, shifting moves to ten minutes ago and recalculating CHE
     * statistics, then checks the cranes-worked-last-hour gadget.
     */
    public void donottestCranesWorkedLastHourGadget() {

        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();
    
        try {
            CarrierVisit cv = _vvd.getCvdCv();
            assertNotNull("Carrier Visit is not available", cv);
    
            updateMoveTimeforLoadDischMoves(cv.getCvGkey());
                    ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
                    UserContext uc = ContextHelper.getThreadUserContext();
          // default
                    Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
                cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);
            MensaManager.cacheVesselStatistics();
    
            startHibernateAtYard1111();
    
            // Calculate CHE statistics
            int minutesAgo = (int) MensaConfig.CHE_METRICS_FOR_MINUTES_AGO.getValue(ContextHelper.getThreadUserContext());
            Date timeAgo = new Date(new Date().getTime() - (60000L * minutesAgo));
    
            try {
                CheMetricsManager.calculateCheStatistics(timeAgo, ContextHelper.getThreadYard());
    
            }
            catch (Exception e) {
                TransactionParms parms = TransactionParms.getBoundParms();
                MessageCollector msgCollector = parms.getMessageCollector();
                msgCollector.registerExceptions(e);
            }
    
            endHibernate();
            startHibernateAtYard1111();
    
            verifyCranesWorkedLastHourGadget();
        }
        catch (BizViolation bv) {
            LOGGER.error("Vessel metrics gadgets - Failed");
        }
    
        endHibernate();
    }

    /**
     * Move times keep their setup values here. Only the estimated-time setting and the vessel
     * statistics cache are refreshed before the crane details gadget is checked. A BizViolation is
     * logged, not failed.
     */
    public void testCraneMetricsGadget() {

        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();

        try {
            ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
            UserContext uc = ContextHelper.getThreadUserContext();
        // default
            Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
            cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);
            MensaManager.cacheVesselStatistics();

            CarrierVisit cv = _vvd.getCvdCv();
            assertNotNull("Carrier Visit is not available", cv);

            verifyCraneMetricsGadget(cv);
        }
        catch (BizViolation bv) {
            LOGGER.error("crane metrics gadget - Failed");
        }

        endHibernate();
    }


     /**
      * Same preparation as testCraneMetricsGadget, followed by the crane moves KPI check.
      */
     public void testCraneKpiGadget() {

        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();

        try {
            ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
            UserContext uc = ContextHelper.getThreadUserContext();
    // default
            Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
        cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);
            MensaManager.cacheVesselStatistics();

            CarrierVisit cv = _vvd.getCvdCv();
            assertNotNull("Carrier Visit is not available", cv);

            verifyCraneKPIGadget(cv);
        }
        catch (BizViolation bv) {
            LOGGER.error("Crane Kpi gadget - Failed");
        }

        endHibernate();
    }

    /**
     * Same preparation, followed by the crane-moves-last-hour check with a four-hour look-back.
     */
    public void donottestCraneMovesLastHourGadget() {

        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();

        try {
            ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
            UserContext uc = ContextHelper.getThreadUserContext();
    // default
            Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
        cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);
            MensaManager.cacheVesselStatistics();

            CarrierVisit cv = _vvd.getCvdCv();
            assertNotNull("Carrier Visit is not available", cv);

            verifyCraneMovesLastHourGadget(cv);
        }
        catch (BizViolation bv) {
            LOGGER.error("crane moves last hour gadget - Failed");
        }

        endHibernate();
    }


     /**
      * Same preparation, followed by a row-count check of the vessel KPI table.
      */
     public void donottestVesselKpiGadget() {

        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();

        try {
            ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
            UserContext uc = ContextHelper.getThreadUserContext();
    // default
            Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
        cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);
            MensaManager.cacheVesselStatistics();

            CarrierVisit cv = _vvd.getCvdCv();
            assertNotNull("Carrier Visit is not available", cv);

            verifyVesselKPIGadget(cv);
        }
        catch (BizViolation bv) {
            LOGGER.error("Vessel kpi gadget - Failed");
        }

        endHibernate();
    }

    /**
     * Same preparation, followed by the vessels-alongside check, which sends no criteria.
     */
    public void testVesselAlongsideGadget() {

        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();

        try {
            ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
            UserContext uc = ContextHelper.getThreadUserContext();
    // default
            Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
        cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);
            MensaManager.cacheVesselStatistics();

            CarrierVisit cv = _vvd.getCvdCv();
            assertNotNull("Carrier Visit is not available", cv);

            verifyVesselAlongside();
        }
        catch (BizViolation bv) {
            LOGGER.error("Vessel alongside gadget - Failed");
        }

        endHibernate();
    }

    /**
     * Same preparation, followed by a call to the moves-per-day gadget.
     */
    public void donottestMovesPerDayGadget() {

        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();

        try {
            ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
            UserContext uc = ContextHelper.getThreadUserContext();
    // default
            Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
        cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);
            MensaManager.cacheVesselStatistics();

            CarrierVisit cv = _vvd.getCvdCv();
            assertNotNull("Carrier Visit is not available", cv);

            verifyMovesPerDayGadget();
        }
        catch (BizViolation bv) {
            LOGGER.error("Moves per day gadget - Failed");
        }

        endHibernate();
    }

     /**
      * Asks for moves per day over the last five days. Only a BizViolation fails; the response
      * content is not checked.
      */
     private void verifyMovesPerDayGadget() {
        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("move-record-set");
        node.addInteger(MensaBizMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO.getFieldId(), 5);
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try { _mensaManager.calcMovesPerDay(bizReq, bizResp); }
        catch (BizViolation bv) { fail("Exception occurred while extracting data for MOVES PER DAY gadget : " + bv.getMessage()); }

    }


    /**
     * Expects CR1 then CR2, each on visit CV_ID with a PCPH value of 2. The list is not sorted
     * first, so the gadget's own order is what gets checked.
     */
    private void verifyCranesWorkedLastHourGadget() {

        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("getCranesWorkedLastHour");
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try { _mensaManager.getCranesWorkedLastHour(bizReq, bizResp); }
        catch (BizViolation bv) { fail("Exception occurred while extracting Cranes worked last hour " + bv.getMessage()); }

        assertTrueResponseSuccess(bizResp);

        // Results come back as one value object under the empty key. Its STATISTIC field holds the
        // list of per-row value objects, and each verify method reads its rows the same way.
        ValueObject vo1 = bizResp.getValueObject("");
        List values = (List) vo1.getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        assertEquals("Incorrect no. of cranes", 2, values.size());

        vo1 = (ValueObject) values.get(0);
        assertEquals("Cranes worked last hr  - incorrect crane name", CRN1, vo1.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
        assertEquals("Cranes worked last hr  - incorrect visit ref", CV_ID, vo1.getFieldAsString(BiBizMetafield.BI_CRANE_VISIT_REF));
        assertEquals("Cranes worked last hr  - incorrect PCPH", "2", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_PCPH));


        vo1 = (ValueObject) values.get(1);
        assertEquals("Cranes worked last hr - incorrect crane name", CRN2, vo1.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
        assertEquals("Cranes worked last hr  - incorrect visit ref", CV_ID, vo1.getFieldAsString(BiBizMetafield.BI_CRANE_VISIT_REF));
        assertEquals("Cranes worked last hr  - incorrect PCPH", "2", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_PCPH));

    }

    /**
     * The criteria node carries the carrier visit gkey as a string. One vessel is expected on
     * berth, with 13 moves completed (nine loads plus four discharges) and 35 to go, the sum of
     * the 20 and 15 crane moves-to-go checked in verifyCraneMetricsGadget.
     */
    private void verifyVesselMetricsGadget(CarrierVisit inCv) {

        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("vessels-metrics");
        node.addString(BiBizMetafield.GADGET_VESSEL_METRICS_VESSEL_REF.getFieldId(), inCv.getCvGkey().toString());
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try { _mensaManager.getVesselOnBerthMetrics(bizReq, bizResp); }
        catch (BizViolation bv) { fail("Exception occurred while extracting vessel metrics for visit reference : " + inCv.getCvId() + " : " + bv.getMessage()); }

        assertTrueResponseSuccess(bizResp);

        ValueObject vo1 = bizResp.getValueObject("");
        List values = (List) vo1.getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        assertEquals("Only one vessel should be on berth", 1, values.size());

        vo1 = (ValueObject) values.get(0);
        assertEquals("Incorrect vessel name", VESSSEL_ID, vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_NAME));
        assertEquals("Incorrect vessel visit ref", CV_ID, vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_REF));
        assertEquals("Incorrect vessel moves completed", "13", vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED));
        assertEquals("Incorrect vessel moves to go", "35", vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_TO_GO));
        assertEquals("Incorrect vessel service", SERVICE_ID, vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_SERVICE));
        assertEquals("Incorrect vessel visit phase", CarrierVisitPhaseEnum.WORKING.toString(), vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_PHASE));

    }

    /**
     * Rows are read unsorted, CR1 first. Moves completed: 4 for CR1 (two loads, two discharges)
     * and 9 for CR2 (seven loads, two discharges). Moves to go and final moves to go are expected
     * equal for each crane.
     */
    private void verifyCraneMetricsGadget(CarrierVisit inCv) {

        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("crane-details");
        node.addString(BiBizMetafield.GADGET_CRANE_DETAIL_VESSEL_REF.getFieldId(), inCv.getCvGkey().toString());
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try { _mensaManager.getCraneDetails(bizReq, bizResp); }
        catch (BizViolation bv) { fail("Exception occurred while extracting vessel metrics for visit reference : " + inCv.getCvId() + " : " + bv.getMessage()); }

        assertTrueResponseSuccess(bizResp);

        ValueObject vo1 = bizResp.getValueObject("");
        List values = (List) vo1.getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        assertEquals("Incorrect no. of cranes working for vessels", 2, values.size());


        vo1 = (ValueObject) values.get(0);
        assertEquals("Crane details - incorrect crane name", CRN1, vo1.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
        assertEquals("Crane details - incorrect crane moves to go", "20", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_TO_GO));
        assertEquals("Crane details - incorrect crane final moves to go", "20", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO));
        assertEquals("Crane details - incorrect crane moves completed", "4", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_COMPLETED));

        vo1 = (ValueObject) values.get(1);
        assertEquals("Crane details - incorrect crane name", CRN2, vo1.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
        assertEquals("Crane details - incorrect crane moves to go", "15", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_TO_GO));
        assertEquals("Crane details - incorrect crane final moves to go", "15", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO));
        assertEquals("Crane details - incorrect crane moves completed", "9", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_COMPLETED));

    }

    /**
     * Moves last hour is expected to be an empty string for both cranes. The calling test leaves
     * move times at their setup values.
     */
    private void verifyCraneKPIGadget(CarrierVisit inCv) {

        BizRequest bizReq = new BizRequest(_adminUser);
            BentoNode node = new BentoNode("crane-moves");
            node.addString(BiBizMetafield.GADGET_CRANE_MOVES_VESSEL_REF.getFieldId(), inCv.getCvGkey().toString());
            Map parameters = new HashMap();
            parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
            BizResponse bizResp = new BizResponse();
            bizReq.addParameters(parameters);

            try { _mensaManager.getCraneMovesMetrics(bizReq, bizResp); }
            catch (BizViolation bv) { fail("Exception occurred while extracting vessel metrics for visit reference : " + inCv.getCvId() + " : " + bv.getMessage()); }

            assertTrueResponseSuccess(bizResp);

            ValueObject vo1 = bizResp.getValueObject("");
            List values = (List) vo1.getFieldValue(ArgoBizMetafield.STATISTIC);
            assertNotNull(values);
            assertEquals("Incorrect no. of cranes working for vessels", 2, values.size());

            vo1 = (ValueObject) values.get(0);
            assertEquals("Crane details - incorrect crane name", CRN1, vo1.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
            assertEquals("Crane details - incorrect moves last hour", "", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_LAST_HOUR));

            vo1 = (ValueObject) values.get(1);
            assertEquals("Crane details - incorrect crane name", CRN2, vo1.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
            assertEquals("Crane details - incorrect moves last hour", "", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_LAST_HOUR));

     }

    /**
     * With a four-hour look-back, both cranes are expected to report the string 0 for moves last
     * hour.
     */
    private void verifyCraneMovesLastHourGadget(CarrierVisit inCv) {

        BizRequest bizReq = new BizRequest(_adminUser);
            BentoNode node = new BentoNode("crane-moves-last-hour");
            node.addString(BiBizMetafield.GADGET_CRANE_MOVES_LAST_HOUR_VESSEL_REF.getFieldId(), inCv.getCvGkey().toString());
            node.addLong(BiBizMetafield.GADGET_CRANE_MOVES_LOOK_BACK_HOURS.getFieldId(), 4L);
            Map parameters = new HashMap();
            parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
            BizResponse bizResp = new BizResponse();
            bizReq.addParameters(parameters);

            try { _mensaManager.getCraneMovesLastHour(bizReq, bizResp); }
            catch (BizViolation bv) { fail("Exception occurred while extracting vessel metrics for visit reference : " + inCv.getCvId() + " : " + bv.getMessage()); }

            assertTrueResponseSuccess(bizResp);

            ValueObject vo1 = bizResp.getValueObject("");
            List values = (List) vo1.getFieldValue(ArgoBizMetafield.STATISTIC);
            assertNotNull(values);
            assertEquals("Incorrect no. of cranes working for vessels", 2, values.size());

            vo1 = (ValueObject) values.get(0);
            assertEquals("Crane details - incorrect crane name", CRN1, vo1.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
            assertEquals("Crane details - incorrect moves last hour", "0", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_LAST_HOUR));

            vo1 = (ValueObject) values.get(1);
            assertEquals("Crane details - incorrect crane name", CRN2, vo1.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
            assertEquals("Crane details - incorrect moves last hour", "0", vo1.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_LAST_HOUR));

     }

    /**
     * Only the number of KPI rows, two, is checked.
     */
    private void verifyVesselKPIGadget(CarrierVisit inCv) {

        BizRequest bizReq = new BizRequest(_adminUser);
            BentoNode node = new BentoNode("vessel-kpi");
            node.addString(BiBizMetafield.GADGET_VESSEL_KPI_VESSEL_REF.getFieldId(), inCv.getCvGkey().toString());
            Map parameters = new HashMap();
            parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
            BizResponse bizResp = new BizResponse();
            bizReq.addParameters(parameters);

            try { _mensaManager.getVesselKPITable(bizReq, bizResp); }
            catch (BizViolation bv) { fail("Exception occurred while extracting vessel metrics for visit reference : " + inCv.getCvId() + " : " + bv.getMessage()); }

            assertTrueResponseSuccess(bizResp);

            ValueObject vo1 = bizResp.getValueObject("");
            List values = (List) vo1.getFieldValue(ArgoBizMetafield.STATISTIC);
            assertNotNull(values);
            assertEquals("Vessel KPI - incorrect no. of records", 2, values.size());

     }


    /**
     * No criteria are sent. Exactly one vessel is expected: the test vessel with two cranes and
     * the same 13 completed and 35 to-go moves as the vessel metrics gadget.
     */
    private void verifyVesselAlongside() {

        BizRequest bizReq = new BizRequest(_adminUser);
            BentoNode node = new BentoNode("vessel-alongside");
            Map parameters = new HashMap();
            parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
            BizResponse bizResp = new BizResponse();
            bizReq.addParameters(parameters);

            try { _mensaManager.getVesselsAlongsideForN4(bizReq, bizResp); }
            catch (BizViolation bv) { fail("Exception occurred while extracting vessel metrics for visit reference : " + bv.getMessage()); }

            assertTrueResponseSuccess(bizResp);

            ValueObject vo1 = bizResp.getValueObject("");
            List values = (List) vo1.getFieldValue(ArgoBizMetafield.STATISTIC);
            assertNotNull(values);
            assertEquals("Incorrect no. vessels", 1, values.size());

            vo1 = (ValueObject) values.get(0);
            assertEquals("Vessel alongside - incorrect vessel name", VESSSEL_ID, vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_NAME));
            assertEquals("Vessel alongside - incorrect vessel visit ref", CV_ID, vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_REF));
            assertEquals("Vessel alongside - incorrect vessel visit phase", CarrierVisitPhaseEnum.WORKING.toString(), vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_PHASE));
            assertEquals("Vessel alongside - incorrect vessel crane count", "2", vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_CRANE_COUNT));
            assertEquals("Vessel alongside - incorrect vessel moves completed", "13", vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED));
            assertEquals("Vessel alongside - incorrect vessel moves to go", "35", vo1.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_TO_GO));

     }

     /**
      * Shared preparation for the fixed-CHE tests, with each step in its own session. It shifts
      * the visit's move times to ten minutes ago and recalculates CHE statistics over the
      * configured window. It then rewrites point of work on the move events: loads to CR1,
      * discharges to CR2. It ends with the session closed, so callers open a new one.
      */
     private void setUpForFixCheGadgets() {

        startHibernateAtYard1111();
        CarrierVisit cv = null;

        // When the visit is not found, failOnException fails the test. The time shift is skipped
        // while cv is null.
        try { cv = CarrierVisit.findCarrierVisit(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, CV_ID); }
        catch (BizViolation bv) { failOnException("",bv); }

        if (cv != null) {
            Long carrierGkey = cv.getCvGkey();
            updateMoveTimeforLoadDischMoves(carrierGkey);
        }

        endHibernate();
        startHibernateAtYard1111();

        // Calculate CHE statistics
        int minutesAgo = (int) MensaConfig.CHE_METRICS_FOR_MINUTES_AGO.getValue(ContextHelper.getThreadUserContext());
        Date timeAgo = new Date(new Date().getTime() - (60000L * minutesAgo));

        try {
            CheMetricsManager.calculateCheStatistics(timeAgo, ContextHelper.getThreadYard());

        }
        catch (Exception e) {
            TransactionParms parms = TransactionParms.getBoundParms();
            MessageCollector msgCollector = parms.getMessageCollector();
            msgCollector.registerExceptions(e);
        }

        endHibernate();
        startHibernateAtYard1111();

        // The POW rewrite runs after the statistics calculation, in a separate session.
        updatePowForLoadAndDischMoveEvent(cv.getCvGkey());

        endHibernate();

    }

     /**
      * Filters by CHE type 2 only. Expected: RTG1 4 moves (two loads fetched, two discharges put)
      * and RTG2 9 (seven and two), all counted as crane and non-rail moves, none as rail or
      * non-crane.
      */
     public void testFixedCheGadgetsWhenCheTypeIsSpecified() {

        setUpForFixCheGadgets();

        startHibernateAtYard1111();

        

        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("move-record");

        Map parameters = new HashMap();

        node.addString(BiBizMetafield.GADGET_FIX_CHE_TYPE.getFieldId(), String.valueOf(new Long(2)));

        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);

        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try { _mensaManager.getFixedCheGadgetDetails(bizReq, bizResp); }
        catch (BizViolation bv) { fail("Exception occurred while extracting data for FIXED CHE GADGET : " + bv.getMessage()); }

        assertTrueResponseSuccess(bizResp);

        endHibernate();

        // Read after the session ends; the response already holds the value objects.
        List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);

        // Sorted by name so the RTG1 and RTG2 assertions do not depend on the order the gadget
        // returns.
        Collections.sort(values, new FixCheNameComparator());

        int size = values.size();
        assertEquals("Fix che: incorrect no. of CHEs", 2, size);

        ValueObject vo = (ValueObject) values.get(0);
        assertEquals("Fix che: Incorrect che id", "RTG1", vo.getFieldValue(BiBizMetafield.BI_FIXCHE_NAME));
        assertEquals("Fix che: Incorrect moves last hr", 4, vo.getFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR));
        assertEquals("Fix che: Incorrect crane moves ", 4, vo.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE));
        assertEquals("Fix che: Incorrect non-crane moves ", 0, vo.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE));
        assertEquals("Fix che: Incorrect rail moves ", 0, vo.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL));
        assertEquals("Fix che: Incorrect non-rail moves ", 4, vo.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL));

        vo = (ValueObject) values.get(1);
        assertEquals("Fix che: Incorrect che id", "RTG2", vo.getFieldValue(BiBizMetafield.BI_FIXCHE_NAME));
        assertEquals("Fix che: Incorrect moves last hr", 9, vo.getFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR));
        assertEquals("Fix che: Incorrect crane moves ", 9, vo.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE));
        assertEquals("Fix che: Incorrect non-crane moves ", 0, vo.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE));
        assertEquals("Fix che: Incorrect rail moves ", 0, vo.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL));
        assertEquals("Fix che: Incorrect non-rail moves ", 9, vo.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL));

     }

     /**
      * Adds a working-POW filter to the same type filter. Each RTG is then expected at 2 moves,
      * all crane and non-rail, instead of the unfiltered 4 and 9.
      */
     public void testFixedCheGadgetsWhenCheTypePowIsSpecified() {

        setUpForFixCheGadgets();

        startHibernateAtYard1111();

        

        BizRequest bizReq1 = new BizRequest(_adminUser);
        BentoNode node1 = new BentoNode("move-record");

        Map parameters1 = new HashMap();

        node1.addString(BiBizMetafield.GADGET_FIX_CHE_TYPE.getFieldId(), String.valueOf(new Long(2)));
        node1.addString(BiBizMetafield.GADGET_FIX_CHE_WORKING_POW.getFieldId(), String.valueOf(-253476));

        parameters1.put(BiBizMetafield.BENTO_CRITERIA, node1);

        BizResponse bizResp1 = new BizResponse();


        bizReq1.addParameters(parameters1);

        try { _mensaManager.getFixedCheGadgetDetails(bizReq1, bizResp1); }
        catch (BizViolation bv) { fail("Exception occurred while extracting data for FIXED CHE GADGET : " + bv.getMessage()); }

        assertTrueResponseSuccess(bizResp1);

        endHibernate();

        List values1 = (List) bizResp1.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);

        assertNotNull(values1);

        Collections.sort(values1, new FixCheNameComparator());
        int size1 = values1.size();
        assertEquals("Fix che: incorrect no. of CHEs", 2, size1);

        ValueObject vo1 = (ValueObject) values1.get(0);
        assertEquals("Fix che: Incorrect che id", "RTG1", vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_NAME));
        assertEquals("Fix che: Incorrect moves last hr", 2, vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR));
        assertEquals("Fix che: Incorrect crane moves ", 2, vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE));
        assertEquals("Fix che: Incorrect non-crane moves ", 0, vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE));
        assertEquals("Fix che: Incorrect rail moves ", 0, vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL));
        assertEquals("Fix che: Incorrect non-rail moves ", 2, vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL));

        vo1 = (ValueObject) values1.get(1);
        assertEquals("Fix che: Incorrect che id", "RTG2", vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_NAME));
        assertEquals("Fix che: Incorrect moves last hr", 2, vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR));
        assertEquals("Fix che: Incorrect crane moves ", 2, vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE));
        assertEquals("Fix che: Incorrect non-crane moves ", 0, vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE));
        assertEquals("Fix che: Incorrect rail moves ", 0, vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL));
        assertEquals("Fix che: Incorrect non-rail moves ", 2, vo1.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL));

        
     }

     /**
      * Replaces the POW filter with a working-pool filter. A single CHE, RTG2, is expected with
      * its full nine moves, so the list is not sorted.
      */
     public void testFixedCheGadgetsWhenCheTypePoolIsSpecified() {

        setUpForFixCheGadgets();

        startHibernateAtYard1111();

        

        BizRequest bizReq2 = new BizRequest(_adminUser);
        BentoNode node2 = new BentoNode("move-record");

        Map parameters2 = new HashMap();

        node2.addString(BiBizMetafield.GADGET_FIX_CHE_TYPE.getFieldId(), String.valueOf(new Long(2)));
        node2.addLong(BiBizMetafield.GADGET_FIX_CHE_WORKING_POOL.getFieldId(), -867594L);

        parameters2.put(BiBizMetafield.BENTO_CRITERIA, node2);

        BizResponse bizResp2 = new BizResponse();


        bizReq2.addParameters(parameters2);

        try { _mensaManager.getFixedCheGadgetDetails(bizReq2, bizResp2); }
        catch (BizViolation bv) { fail("Exception occurred while extracting data for FIXED CHE GADGET : " + bv.getMessage()); }

        assertTrueResponseSuccess(bizResp2);

        endHibernate();

        List values2 = (List) bizResp2.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);

        assertNotNull(values2);

        int size2 = values2.size();
        assertEquals("Fix che: incorrect no. of CHEs", 1, size2);

        ValueObject vo2 = (ValueObject) values2.get(0);
        assertEquals("Fix che: Incorrect che id", "RTG2", vo2.getFieldValue(BiBizMetafield.BI_FIXCHE_NAME));
        assertEquals("Fix che: Incorrect moves last hr", 9, vo2.getFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR));
        assertEquals("Fix che: Incorrect crane moves ", 9, vo2.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE));
        assertEquals("Fix che: Incorrect non-crane moves ", 0, vo2.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE));
        assertEquals("Fix che: Incorrect rail moves ", 0, vo2.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL));
        assertEquals("Fix che: Incorrect non-rail moves ", 9, vo2.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL));


        
     }

     /**
      * Combines a POW string filter with a pool filter. A single CHE, RTG1, is expected with 2
      * moves, all crane and non-rail.
      */
     public void testFixedCheGadgetsWhenCheTypePowPoolIsSpecified() {

        setUpForFixCheGadgets();

        startHibernateAtYard1111();

        

        BizRequest bizReq3 = new BizRequest(_adminUser);
        BentoNode node3 = new BentoNode("move-record");

        Map parameters3 = new HashMap();

        node3.addString(BiBizMetafield.GADGET_FIX_CHE_TYPE.getFieldId(), String.valueOf(new Long(2)));

        node3.addString(BiBizMetafield.GADGET_FIX_CHE_WORKING_POW.getFieldId(), "-123");
        node3.addLong(BiBizMetafield.GADGET_FIX_CHE_WORKING_POOL.getFieldId(), -56789L);

        parameters3.put(BiBizMetafield.BENTO_CRITERIA, node3);

        BizResponse bizResp3 = new BizResponse();


        bizReq3.addParameters(parameters3);

        try { _mensaManager.getFixedCheGadgetDetails(bizReq3, bizResp3); }
        catch (BizViolation bv) { fail("Exception occurred while extracting data for FIXED CHE GADGET : " + bv.getMessage()); }

        assertTrueResponseSuccess(bizResp3);

        endHibernate();

        List values3 = (List) bizResp3.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);

        assertNotNull(values3);

        int size3 = values3.size();
        assertEquals("Fix che: incorrect no. of CHEs", 1, size3);

        ValueObject vo3 = (ValueObject) values3.get(0);
        assertEquals("Fix che: Incorrect che id", "RTG1", vo3.getFieldValue(BiBizMetafield.BI_FIXCHE_NAME));
        assertEquals("Fix che: Incorrect moves last hr", 2, vo3.getFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR));
        assertEquals("Fix che: Incorrect crane moves ", 2, vo3.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE));
        assertEquals("Fix che: Incorrect non-crane moves ", 0, vo3.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE));
        assertEquals("Fix che: Incorrect rail moves ", 0, vo3.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL));
        assertEquals("Fix che: Incorrect non-rail moves ", 2, vo3.getFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL));


        
    }

     /**
      * Calls MensalyticsCheStatistics directly with an empty CHE type, CR2 as POW and a pool
      * value, and expects no CHE back. Any exception, including a failed assertion's error, goes
      * only to the log.
      */
     public void testFixedCheGadgetsWhenCheTypeNotSpecified() {

        setUpForFixCheGadgets();

        startHibernateAtYard1111();

         try {

             MensalyticsCheStatistics ches = new MensalyticsCheStatistics();

             String cheType = "";
             String pow = CRN2;
             Long pool = -1030264567L;

             List<ValueObject> values6 = new ArrayList<ValueObject>();

             values6 = ches.getFixCheMetrics(cheType, pow, pool);

             int size6 = values6.size();

             // size6 comes from the list the call returns; the empty list created above is
             // replaced.
             assertEquals("Incorrect No. of CHE's", 0, size6);



         }
         catch(Exception e){
             LOGGER.error("Exception in fixCheWithoutSpecifyingKind" + e.getMessage());
         }



    }

    /**
     * Moving-CHE counterpart of the fixed-CHE tests, using CHE type 3 and four filter
     * combinations. Here a failed statistics calculation fails the test. The POW rewrite goes to
     * CHE move statistics rather than to move events. Without filters TRK1 has four moves and TRK2
     * nine, two trips each.
     */
    public void donottestMovingCheGadget() {

        startHibernateAtYard1111();

        CarrierVisit cv = null;
        try {
            cv = CarrierVisit.findCarrierVisit(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, CV_ID);
        }
        catch (BizViolation bv) {
            failOnException("", bv);
        }

        if(cv != null){
            Long carrierGkey = cv.getCvGkey();
            updateMoveTimeforLoadDischMoves(carrierGkey);
        }

        endHibernate();
        startHibernateAtYard1111();

        int minutesAgo = (int) MensaConfig.CHE_METRICS_FOR_MINUTES_AGO.getValue(ContextHelper.getThreadUserContext());

        Date timeAgo = new Date(new Date().getTime() - (60000L * minutesAgo));

        try {
            CheMetricsManager.calculateCheStatistics(timeAgo, ContextHelper.getThreadYard());
        }
        catch (Exception inEx) {
            failOnException("", inEx);
        }

        endHibernate();
        startHibernateAtYard1111();

        // Rewrites POW and pool on the visit's CHE move statistics: loads get CR1, discharges CR2.
        updatePowForLoadAndDischMoves(cv.getCvGkey());

        endHibernate();
        startHibernateAtYard1111();

        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("che-details");

        Map parameters = new HashMap();

        node.addString(BiBizMetafield.GADGET_CHE_TYPE.getFieldId(), String.valueOf(new Long(3)));

        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);

        BizResponse bizResp = new BizResponse();


        bizReq.addParameters(parameters);

        try { _mensaManager.getMovingCheGadgetDetails(bizReq, bizResp); }
        catch (BizViolation bv) { fail("Exception occurred while extracting data for MOVING CHE GADGET : " + bv.getMessage()); }

        assertTrueResponseSuccess(bizResp);

        endHibernate();

        List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);

        Collections.sort(values, new MovingCheNameComparator());
        int size = values.size();
        assertEquals("Moving CHE: incorrect no. of CHEs", 2, size);

        ValueObject vo = (ValueObject) values.get(0);
        assertEquals("Moving Che: Incorrect Che Id", TRK1, vo.getFieldValue(MensaBizMetafield.CHE_ID));
        assertEquals("Moving Che: Incorrect Moves last hr", 4, vo.getFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR));
        assertEquals("Moving Che: Incorrect trip count", 2, vo.getFieldValue(MensaBizMetafield.CHE_TRIP_COUNT));

        vo = (ValueObject) values.get(1);
        assertEquals("Moving Che: Incorrect Che Id", TRK2, vo.getFieldValue(MensaBizMetafield.CHE_ID));
        assertEquals("Moving Che: Incorrect Moves last hr", 9, vo.getFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR));
        assertEquals("Moving Che: Incorrect trip count", 2, vo.getFieldValue(MensaBizMetafield.CHE_TRIP_COUNT));

       
       startHibernateAtYard1111();

       BizRequest bizReq1 = new BizRequest(_adminUser);
       BentoNode node1 = new BentoNode("che-details");

       Map parameters1 = new HashMap();

       node1.addString(BiBizMetafield.GADGET_CHE_TYPE.getFieldId(), String.valueOf(new Long(3)));

       // With a POW filter, each truck drops to one trip, with 2 moves for TRK1 and 7 for TRK2.
       node1.addString(BiBizMetafield.GADGET_CHE_WORKING_POW.getFieldId(), "-123");

       parameters1.put(BiBizMetafield.BENTO_CRITERIA, node1);

       BizResponse bizResp1 = new BizResponse();


       bizReq1.addParameters(parameters1);

       try { _mensaManager.getMovingCheGadgetDetails(bizReq1, bizResp1); }
       catch (BizViolation bv) { fail("Exception occurred while extracting data for MOVING CHE GADGET : " + bv.getMessage()); }

       assertTrueResponseSuccess(bizResp1);

       endHibernate();

       List values1 = (List) bizResp1.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
       assertNotNull(values1);

       Collections.sort(values1, new MovingCheNameComparator());
       int size1 = values1.size();

       assertEquals("Moving CHE: incorrect no. of CHEs", 2, size1);

       ValueObject vo1 = (ValueObject) values1.get(0);
       assertEquals("Moving Che: Incorrect Che Id", TRK1, vo1.getFieldValue(MensaBizMetafield.CHE_ID));
       assertEquals("Moving Che: Incorrect Moves last hr", 2, vo1.getFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR));
       assertEquals("Moving Che: Incorrect trip count", 1, vo1.getFieldValue(MensaBizMetafield.CHE_TRIP_COUNT));

       vo1 = (ValueObject) values1.get(1);
       assertEquals("Moving Che: Incorrect Che Id", TRK2, vo1.getFieldValue(MensaBizMetafield.CHE_ID));
       assertEquals("Moving Che: Incorrect Moves last hr", 7, vo1.getFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR));
       assertEquals("Moving Che: Incorrect trip count", 1, vo1.getFieldValue(MensaBizMetafield.CHE_TRIP_COUNT));

       
       startHibernateAtYard1111();

       BizRequest bizReq2 = new BizRequest(_adminUser);
       BentoNode node2 = new BentoNode("che-details");

       Map parameters2 = new HashMap();

       node2.addString(BiBizMetafield.GADGET_CHE_TYPE.getFieldId(), String.valueOf(new Long(3)));

       // A pool filter alone returns only TRK2, with its full nine moves and two trips.
       node2.addLong(BiBizMetafield.GADGET_CHE_WORKING_POOL.getFieldId(), -45678L);

       parameters2.put(BiBizMetafield.BENTO_CRITERIA, node2);

       BizResponse bizResp2 = new BizResponse();


       bizReq2.addParameters(parameters2);

       try { _mensaManager.getMovingCheGadgetDetails(bizReq2, bizResp2); }
       catch (BizViolation bv) { fail("Exception occurred while extracting data for MOVING CHE GADGET : " + bv.getMessage()); }

       assertTrueResponseSuccess(bizResp2);

       endHibernate();

       List values2 = (List) bizResp2.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
       assertNotNull(values2);

       int size2 = values2.size();

       assertEquals("Moving CHE: incorrect no. of CHEs", 1, size2);

       ValueObject vo2 = (ValueObject) values2.get(0);
       assertEquals("Moving Che: Incorrect Che Id", TRK2, vo2.getFieldValue(MensaBizMetafield.CHE_ID));
       assertEquals("Moving Che: Incorrect Moves last hr", 9, vo2.getFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR));
       assertEquals("Moving Che: Incorrect trip count", 2, vo2.getFieldValue(MensaBizMetafield.CHE_TRIP_COUNT));


       
       startHibernateAtYard1111();

       BizRequest bizReq4 = new BizRequest(_adminUser);
       BentoNode node4 = new BentoNode("che-details");

       Map parameters4 = new HashMap();

       // Pool and POW given as longs return only TRK1, with four moves and two trips.
       node4.addString(BiBizMetafield.GADGET_CHE_TYPE.getFieldId(), String.valueOf(new Long(3)));
       node4.addLong(BiBizMetafield.GADGET_CHE_WORKING_POOL.getFieldId(), -23456L);
       node4.addLong(BiBizMetafield.GADGET_CHE_WORKING_POW.getFieldId(), 253476L);

       parameters4.put(BiBizMetafield.BENTO_CRITERIA, node4);

       BizResponse bizResp4 = new BizResponse();


       bizReq4.addParameters(parameters4);

       try { _mensaManager.getMovingCheGadgetDetails(bizReq4, bizResp4); }
       catch (BizViolation bv) { fail("Exception occurred while extracting data for MOVING CHE GADGET : " + bv.getMessage()); }

       assertTrueResponseSuccess(bizResp4);

       endHibernate();

       List values4 = (List) bizResp4.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
       assertNotNull(values4);

       int size4 = values4.size();
       assertEquals("Moving CHE: incorrect no. of CHEs", 1, size4);

       ValueObject vo4 = (ValueObject) values4.get(0);
       assertEquals("Moving Che: Incorrect Che Id", TRK1, vo4.getFieldValue(MensaBizMetafield.CHE_ID));
       assertEquals("Moving Che: Incorrect Moves last hr", 4, vo4.getFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR));
       assertEquals("Moving Che: Incorrect trip count", 2, vo4.getFieldValue(MensaBizMetafield.CHE_TRIP_COUNT));

     
        startHibernateAtYard1111();


       // Same direct empty-type call as in testFixedCheGadgetsWhenCheTypeNotSpecified, against the
       // moving-CHE metrics. No CHE is expected and errors are only logged.
       try {

           MensalyticsCheStatistics ches = new MensalyticsCheStatistics();

           String cheType = "";
           String pow = CRN2;
           Long pool = -1030264567L;

           List<ValueObject> values6 = new ArrayList<ValueObject>();

           values6 = ches.getMovingCheMetrics(cheType, pow, pool);

           int size6 = values6.size();

           assertEquals("Incorrect No. of CHE's", 0, size6);


       }
       catch(Exception e){
           LOGGER.error("Exception in movingCheWithoutSpecifyingKind" + e.getMessage());
       }

       
    }

    /**
     * Launches the CHE statistics job through its business request and checks only that the
     * response succeeded.
     */
    public void donottestCheStatisticsJob()
    {
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());

        BizResponse response = CrudDelegate.executeBizRequest(request, "mnsaLaunchCheStatisticsJob");
        assertTrueResponseSuccess(response);
    }

    /**
     * Orders gadget rows ascending by BI_FIXCHE_NAME using String.compareTo, so RTG1 sorts before
     * RTG2. A row without a name throws NullPointerException.
     */
    static class FixCheNameComparator implements Comparator<Object>{
        @Override
        public int compare(Object inChe1, Object inChe2){
            ValueObject che1 = (ValueObject) inChe1;
            ValueObject che2 = (ValueObject) inChe2;
            String cr1Name = (String) che1.getFieldValue(BiBizMetafield.BI_FIXCHE_NAME);
            String cr2Name = (String) che2.getFieldValue(BiBizMetafield.BI_FIXCHE_NAME);
            return cr1Name.compareTo(cr2Name);
        }
}

   /**
    * Orders rows ascending by the CHE_ID field, so TRK1 sorts before TRK2. A row without that
    * field throws NullPointerException.
    */
   static class MovingCheNameComparator implements Comparator<Object>{
        @Override
        public int compare(Object inChe1, Object inChe2){
            ValueObject che1 = (ValueObject) inChe1;
            ValueObject che2 = (ValueObject) inChe2;
            String cr1Name = (String) che1.getFieldValue(BiBizMetafield.CHE_ID);
            String cr2Name = (String) che2.getFieldValue(BiBizMetafield.CHE_ID);
                    return cr1Name.compareTo(cr2Name);
        }
}
    // EC event test case
    public void testCheMetrics() {

        // Loads EC events from sample-ec-events.xml into the yard and runs the CHE statistics
        // calculation from a fixed start time. The only assertion is that the file was read. The
        // finally block purges carrier statistics in a new session whether or not the body
        // succeeded.
        try {
        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        startHibernateAtYard1111();
            Yard yard = ContextHelper.getThreadYard();

            // Create some EC event data against which tests are run
            GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
            dataSource.setFileName("sample-ec-events.xml");
            BentoNode node = new BentoNode("ec-events");

            try {

                // Extract EC Event data
                node = (BentoNode) dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                assertNotNull(node);
                LOGGER.info("as xml:\n" + node);

                Iterator iterator = node.getNodesIterator();
                while (iterator.hasNext()) {
                    BentoNode dataPoint = (BentoNode) iterator.next();
                    MensaUtils.createEcEvent(dataPoint, yard);
                }

            }
            catch (Exception e) {
                fail("Extract ec event data failed : " + e.getMessage());
                LOGGER.error(e.getStackTrace());
            }

            // Simulate Calculate CHE statistics
            try {
                // Calculation errors are logged and do not fail the test.
                CheMetricsManager.calculateCheStatistics(parseDate("2009-02-20 10:00:00", "yyyy-MM-dd hh:mm:ss"), yard);
            }
            catch (Exception e) {
                LOGGER.error(e.getStackTrace());
            }
            endHibernate();
        }
        finally
        {
        startHibernateAtYard1111();
        MensaUtils.purgeCarrierStatistics();
        endHibernate();
        }
    }

    /**
     * Test for EC events and report EC events.
     */
    public void fixmetestPopulateCmsIbObCv() {
        // Separate ids keep this scenario apart from the shared visit. The unit id equals
        // REP_LOAD_CTR1, which setUpTestData also purges.
        String rptLoadCtrId = "IBOBCVCT11";
        String repCvId = "IBOBCV1";
        String repLineId = "IBOBCVLNE";
        String repVslClassId = "IBOBCLS1";
        String repVslId = "IBOBVSL";
        String repItineraryId = "ITN1";
        String repServiceId = "SER1";
        Serializable vvdGkey = null;

        // Cleanup runs in two sessions: events, move records and statistics first, then the unit
        // and the carrier visit. Creation runs in a third session.
        startHibernateAtYard1111();
        MensaUtils.purgeEcEvents();

        // Uses the private purgeMoveRecordByUnitId of this class rather than the MensaUtils method
        // used in setUpTestData.
        purgeMoveRecordByUnitId(rptLoadCtrId);
        MensaUtils.purgeVesselCraneStatisticsByCvId(repCvId);
        CheMoveStatistics.purgeCheMoveStatistics(rptLoadCtrId);
        CheTripStatistics.purgeCheTripStatistics();
        MensaUtils.purgeCarrierStatistics();


        endHibernate();

        startHibernateAtYard1111();

        purgeUnitsByEqId(rptLoadCtrId);
        purgeCarrierVisit(repCvId);

        endHibernate();

        startHibernateAtYard1111();

        LineOperator line = LineOperator.findOrCreateLineOperator(repLineId);
        VesselClass vslClass = VesselClass.findOrCreateVesselClass(repVslClassId, repVslClassId, VesselTypeEnum.CELL);
        Vessel vsl = Vessel.findOrCreateVessel(repVslId, "IBOBLYD1", "IBOBLYD1",
                repVslId, vslClass, line, StowageSchemeEnum.UNKNOWN);

        CarrierItinerary itny = CarrierItinerary.findOrCreateCarrierItinerary(repItineraryId, null);
        CarrierService service = CarrierService.findOrCreateCarrierService(repServiceId, repServiceId, LocTypeEnum.VESSEL, itny);
        VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails( ContextHelper.getThreadFacility(), repCvId,
    			 vsl, service, itny, VOYAGE_NBR, VOYAGE_NBR, "1");

        // The gkey is kept so the visit can be loaded again by key before the unit is loaded onto
        // it.
        vvdGkey = vvd.getCvdGkey();

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_E_T_A, parseDate("2009-02-20 8:00:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_E_T_D, parseDate("2009-02-22 8:00:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, parseDate("2009-02-20 8:30:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, parseDate("2009-02-22 7:30:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.WORKING);

        vvd.applyFieldChanges(changes);

        Yard yard = ContextHelper.getThreadYard();

        // Get CHEs
        Che crn2 = MoveEvent.resolveCheByShortName(CRN2, yard.getYrdGkey());
        Che trk2 = MoveEvent.resolveCheByShortName(TRK2, yard.getYrdGkey());
        MensaUtils.findOrCreateEcUser(yard, new Long("2"), OPR2, OPR2);
        // REP - TEST FOR EC REPORT EVENTS
        Container rptCtr1 = null;
        try {
        rptCtr1 = findOrCreateTestContainer(rptLoadCtrId, "2200");
        } catch(BizViolation inBizViolation) {
            fail("Create container failed : "+inBizViolation.getMessage());
        }
        MoveInfoBean rptLoadMove1 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, parseDate("2009-02-20 16:00:00", "yyyy-MM-dd hh:mm:ss"));
        // Java assert statements run only when assertions are enabled with -ea. Otherwise a null
        // CHE surfaces at the getCheId call below.
        assert(crn2 != null);
        assert(trk2 != null);
        // Only the put and carry CHEs are set, with no fetch CHE. The truck is dispatched 30
        // minutes before the move time, fetches ten minutes later and completes its carry five
        // minutes before the move time.
        rptLoadMove1.setCheIndexPut(crn2.getCheId());
        rptLoadMove1.setCheIndexCarry(trk2.getCheId());
        rptLoadMove1.setFetchLoginName(OPR2);
        rptLoadMove1.setCarryLoginName(OPR2);
        rptLoadMove1.setPutLoginName(OPR2);
        rptLoadMove1.setTimeCarryCheDispatch(parseDate("2009-02-20 15:30:00", "yyyy-MM-dd hh:mm:ss"));
        rptLoadMove1.setTimeDispatch(parseDate("2009-02-20 15:30:00", "yyyy-MM-dd hh:mm:ss"));
        rptLoadMove1.setTimeFetch(parseDate("2009-02-20 15:40:00", "yyyy-MM-dd hh:mm:ss"));
        rptLoadMove1.setTimeCarryComplete(parseDate("2009-02-20 15:55:00", "yyyy-MM-dd hh:mm:ss"));

        vvd = (VesselVisitDetails)HibernateApi.getInstance().load(VesselVisitDetails.class, vvdGkey);
        CarrierVisit tv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
        // The argument order (CarrierVisit, VesselVisitDetails) selects the private overload. Both
        // overloads fail the test on BizViolation.
        loadUnit(rptCtr1, rptLoadMove1, tv, vvd);

        // Report EC events from a second XML file are created after the unit is loaded.
        GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
        dataSource.setFileName("sample-report-ec-events.xml");
        BentoNode node = new BentoNode("ec-events");
        try {
            // Extract EC Event data
            node = (BentoNode) dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
            assertNotNull(node);
            LOGGER.info("as xml:\n" + node);

            Iterator iterator = node.getNodesIterator();
            while (iterator.hasNext()) {
                BentoNode dataPoint = (BentoNode) iterator.next();
                MensaUtils.createEcEvent(dataPoint, ContextHelper.getThreadYard());
            }

        }
        catch (Exception e) {
            fail("Extract ec event data failed : " + e.getMessage());
        }

        endHibernate();
        startHibernateAtYard1111();
        // Calculate CHE statistics
        try {
            // The calculation starts at the report move's truck dispatch time. Two CHE move
            // statistics rows are then expected for the unit, the first naming the generic truck
            // visit as declared inbound and IBOBCV1 as declared outbound.
            CheMetricsManager.calculateCheStatistics(parseDate("2009-02-20 15:30:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
        } catch(BizViolation bv) {
            fail("Calculate CHE statistics failed: "+bv.getMessage());
        }
        List<CheMoveStatistics> cheMoveStats = getCmsList(rptLoadCtrId);
        assertEquals("Move stats should be 2 for :" + rptLoadCtrId, 2, cheMoveStats.size());

        CheMoveStatistics cms = cheMoveStats.get(0);
        assertEquals("Inbound CV should be GEN_TRUCK", "GEN_TRUCK", cms.getCmsDeclrdIbCv().getCvId());
        assertEquals("Outbound CV should be IBOBCV1", "IBOBCV1",cms.getCmsDeclrdObCv().getCvId());

        endHibernate();
    }

    public void testExtractCraneScheduleDataWrongVsl() {
        // Imports a schedule file inside a persistence callback. A new session then checks that no
        // carrier visit with id CAR1 exists afterwards.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                dataSource.setFileName("sample-crane-schedule-incorrect-vsl.xml");
                BentoNode node = new BentoNode("crane-schedule");

                try {

                    node = (BentoNode) dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    assertNotNull(node);
                    LOGGER.info("as xml:\n" + node);

                     extractCraneScheduleDataFromBentoXML(node, ContextHelper.getThreadFacility());

                }
                    catch (Exception e) {
                    fail("Extract crane schedule data failed : " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }

            }
        });

        startHibernateAtYard1111();

        // getUniqueEntityByDomainQuery returning null means the import left no visit with that id.
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqField(ArgoField.CV_ID).addDqPredicate(PredicateFactory.eq(ArgoField.CV_ID, "CAR1"));
        CarrierVisit cv = (CarrierVisit)HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);

        assertNull("Vessel gets created in N4 which is incorrect", cv);

        endHibernate();


    }

    /**
     * Rewrites POW and pool on this carrier's CHE move statistics by move kind, whichever crane
     * worked the move. Every load row gets CR1, every discharge row CR2, and both get pool
     * UNASSIGNED. An empty query result skips its loop.
     */
    private void updatePowForLoadAndDischMoves(Long inCarrierGkey){
         // The compound metafield reaches the move kind through each statistic's CHE trip, so rows
         // are filtered by their trip's move kind.
         MetafieldId compMetafield = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_MOVE_KIND);
         //Change POW and POOL FOR Load Moves
         DomainQuery loadDq = QueryUtils.createDomainQuery("CheMoveStatistics").
                 addDqPredicate(PredicateFactory.eq(compMetafield, WiMoveKindEnum.VeslLoad)).
                 addDqPredicate(PredicateFactory.eq(MensaField.CMS_CARRIER, inCarrierGkey));
         List loadCmsList = HibernateApi.getInstance().findEntitiesByDomainQuery(loadDq);

         if(!loadCmsList.isEmpty()){
             Iterator itr = loadCmsList.iterator();

             while(itr.hasNext()){
                CheMoveStatistics loadCms = (CheMoveStatistics) itr.next();
                loadCms.setCmsPow(CRN1);
                loadCms.setCmsPool("UNASSIGNED");

                HibernateApi.getInstance().update(loadCms);

             }
         }


         //Change POW and POOL FOR Discharge Moves
         DomainQuery dischDq = QueryUtils.createDomainQuery("CheMoveStatistics").
                 addDqPredicate(PredicateFactory.eq(compMetafield, WiMoveKindEnum.VeslDisch)).
                 addDqPredicate(PredicateFactory.eq(MensaField.CMS_CARRIER, inCarrierGkey));
         List dischCmsList = HibernateApi.getInstance().findEntitiesByDomainQuery(dischDq);

         if(!dischCmsList.isEmpty()) {
             Iterator itr = dischCmsList.iterator();

             while(itr.hasNext()){
                CheMoveStatistics dischCms = (CheMoveStatistics) itr.next();
                dischCms.setCmsPow(CRN2);
                dischCms.setCmsPool("UNASSIGNED");

                HibernateApi.getInstance().update(dischCms);

             }
}
    }

     /**
      * Applies the same split to the carrier's move events: all nine loads get POW CR1 and all
      * four discharges CR2. No pool field is set here.
      */
     private void updatePowForLoadAndDischMoveEvent(Long inCarrierGkey){


         //Change POW FOR Load Moves
         DomainQuery loadDq = QueryUtils.createDomainQuery("MoveEvent").
                 addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_MOVE_KIND, WiMoveKindEnum.VeslLoad)).
                 addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CARRIER, inCarrierGkey));
         List loadList = HibernateApi.getInstance().findEntitiesByDomainQuery(loadDq);

         if(!loadList.isEmpty()){
             Iterator itr = loadList.iterator();

             while(itr.hasNext()){
                MoveEvent loadMove = (MoveEvent) itr.next();
                loadMove.setFieldValue(ServicesMovesField.MVE_P_O_W, CRN1);

                HibernateApi.getInstance().update(loadMove);

             }
         }


         //Change POW FOR Discharge Moves
         DomainQuery dischDq = QueryUtils.createDomainQuery("MoveEvent").
                 addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_MOVE_KIND, WiMoveKindEnum.VeslDisch)).
                 addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CARRIER, inCarrierGkey));

         List dischList = HibernateApi.getInstance().findEntitiesByDomainQuery(dischDq);

         if(!dischList.isEmpty()) {
             Iterator itr = dischList.iterator();

             while(itr.hasNext()){
                MoveEvent disch = (MoveEvent) itr.next();
                disch.setFieldValue(ServicesMovesField.MVE_P_O_W, CRN2);

                HibernateApi.getInstance().update(disch);

             }
}
    }
    /**
     * Deletes every MoveRecord with the given unit id. The query goes through Roastery's
     * HibernateApi and each delete through HibernateApi.getInstance(); no match means nothing is
     * deleted.
     */
    private static void purgeMoveRecordByUnitId(String inUnitId) {

        DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord").addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inUnitId));

        List moveRecs = Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);

        if (!moveRecs.isEmpty()) {
            Iterator itr = moveRecs.iterator();
            while (itr.hasNext()) {
                MoveRecord mr = (MoveRecord) itr.next();

                HibernateApi.getInstance().delete(mr);
            }
        }
    }

    /**
     * Same steps as the public loadUnit, but the truck visit comes third and the vessel visit
     * fourth. A BizViolation fails the test.
     */
    private void loadUnit(Container inContainer, MoveInfoBean inMoveInfo, CarrierVisit inCv, VesselVisitDetails inVvd) {

        try {

        ServicesManager srvcMgr = (ServicesManager)Roastery.getBean("servicesManager");

        Unit unit = createYardUnit(inContainer, ContextHelper.getThreadYard(), null, inCv, inVvd.getCvdCv());
        unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
        unit.setFieldValue(InventoryField.UNIT_NEEDS_REVIEW, Boolean.FALSE);

        String permissionNeededForLoad = "Unit Load Permission";
        FlagType testPermission = ServiceTestUtils.findOrCreateFlagType(permissionNeededForLoad, permissionNeededForLoad,
                false, LogicalEntityEnum.UNIT);

        // Create customs permission
        FlagType flagType = FlagType.updateOrCreateFlagType("CUSTOMS PRM", "Customs export permission", FlagPurposeEnum.PERMISSION, true, LogicalEntityEnum.UNIT);
        srvcMgr.applyGuardedPermission(flagType.getFlgtypId(), unit, inVvd, null, "test");
        // Calls a different applyPermission overload from the public loadUnit, passing null as the
        // fourth argument and "Rep Test" last.
        srvcMgr.applyPermission(testPermission.getFlgtypId(), unit , null, null, "Rep Test");

        getMngr().loadUnitToOutboundVisit(unit.getUnitActiveUfvNowActive(), inVvd.getCvdCv(), inMoveInfo, "1.234", null);
        } catch(BizViolation inBizViolation) {
            fail("loadUnit failed : "+inBizViolation.getMessage());
        }

    }

    /**
     * Returns every CheMoveStatistics row for the unit id. The unchecked cast assumes the query
     * yields only that entity type.
     */
    private List<CheMoveStatistics> getCmsList(String inUnitId) {

        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics").addDqPredicate(PredicateFactory.eq(MensaField.CMS_UNIT_ID, inUnitId));
        return (List<CheMoveStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * The query has no move-kind predicate, so every move event of the carrier is shifted. Put,
     * dispatch, fetch, carry-dispatch and carry-complete are all set to now minus 600000 ms, ten
     * minutes. Each field takes its own new Date(), so the five values can differ by a few
     * milliseconds. Windows counted back more than ten minutes then include these moves.
     */
    private void updateMoveTimeforLoadDischMoves(Long inCarrierGkey){

         DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
                .addDqField(ServicesMovesField.MVE_TIME_PUT)
         		.addDqField(ServicesMovesField.MVE_TIME_DISPATCH)
         		.addDqField(ServicesMovesField.MVE_TIME_FETCH)
         		.addDqField(ServicesMovesField.MVE_TIME_CARRY_CHE_DISPATCH)
         		.addDqField(ServicesMovesField.MVE_TIME_CARRY_COMPLETE)
        		 .addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CARRIER, inCarrierGkey));

         List moveRecords = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

         if(!moveRecords.isEmpty()) {
             Iterator itr = moveRecords.iterator();

             while(itr.hasNext()){
                MoveEvent me = (MoveEvent) itr.next();
                me.setFieldValue(ServicesMovesField.MVE_TIME_PUT, new Date(new Date().getTime()-600000));
                me.setFieldValue(ServicesMovesField.MVE_TIME_DISPATCH, new Date(new Date().getTime()- 600000));
                me.setFieldValue(ServicesMovesField.MVE_TIME_FETCH, new Date(new Date().getTime()- 600000));
                me.setFieldValue(ServicesMovesField.MVE_TIME_CARRY_CHE_DISPATCH, new Date(new Date().getTime() - 600000));
                me.setFieldValue(ServicesMovesField.MVE_TIME_CARRY_COMPLETE, new Date(new Date().getTime() - 600000));

                HibernateApi.getInstance().update(me);

             }
         }

      }

    /**
     * Opens its own session and creates one MoveRecordSet covering a five-hour span. Every
     * MoveEvent is copied into a MoveRecord tied to that set with stage COMPLETE, nominal length
     * NOM20 and line operator "test". Each move event must have a unit facility visit, since its
     * unit is read unconditionally. Records are saved one by one, then added to the set as a list.
     */
    private void copyMoveEventToMoveRecord() {

        startHibernateAtYard1111();

        Facility facility = ContextHelper.getThreadFacility();
        Yard yard = ContextHelper.getThreadYard();
        MoveRecordSet mrs = MoveRecordSet.createMoveRecordSet(parseDate("2009-02-20 10:00:00", "yyyy-MM-dd hh:mm:ss"), parseDate("2009-02-20 15:00:00", "yyyy-MM-dd hh:mm:ss"), facility, yard);

        // The query has no predicate, so every move event in the database is copied, whatever its
        // time or carrier.
        DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent");

        List<MoveEvent> moveEvents = (List<MoveEvent>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        List<MoveRecord> moveRecords = new ArrayList<MoveRecord>();

        for (MoveEvent mve : moveEvents) {

            MoveRecord mr = new MoveRecord();

            mr.setMvrcMoveRecordSet(mrs);
            mr.setMvrcCarrier(mve.getMveCarrier());
            mr.setMvrcMoveKind(mve.getMveMoveKind());
            mr.setMvrcMoveStage(WiMoveStageEnum.COMPLETE);
            mr.setMvrcUnitId(mve.getMveUfv().getUfvUnit().getUnitId());
            mr.setMvrcUnitCategory(mve.getMveUfv().getUfvUnit().getUnitCategory());
            mr.setMvrcCtrBasicLength(mve.getMveUfv().getBasicLength());
            mr.setMvrcCtrNominalLength(EquipNominalLengthEnum.NOM20);
            mr.setMvrcLineOperator(LineOperator.findOrCreateLineOperator("test"));
            mr.setMvrcFromPosition(mve.getMveFromPosition());
            mr.setMvrcToPosition(mve.getMveToPosition());
            mr.setMvrcCheFetch(mve.getMveCheFetch());
            mr.setMvrcCheCarry(mve.getMveCheCarry());
            mr.setMvrcChePut(mve.getMveChePut());
            mr.setMvrcCheQuayCrane(mve.getMveCheQuayCrane());
            mr.setMvrcTimeCarryComplete(mve.getMveTimeCarryComplete());
            mr.setMvrcTimeDispatch(mve.getMveTimeDispatch());
            mr.setMvrcTimeFetch(mve.getMveTimeFetch());
            mr.setMvrcTimeDischarge(mve.getMveTimeDischarge());
            mr.setMvrcTimePut(mve.getMveTimePut());
            mr.setMvrcTimePut(mve.getMveTimePut());
            // The carry-CHE start time reuses the move event's fetch time.
            mr.setMvrcTimeCarryCheStart(mve.getMveTimeFetch());
            mr.setMvrcTimeCarryCheFetchReady(mve.getMveTimeCarryCheFetchReady());
            mr.setMvrcTimeCarryChePutReady(mve.getMveTimeCarryChePutReady());
            mr.setMvrcTimeCarryCheDispatch(mve.getMveTimeCarryCheDispatch());
            mr.setMvrcRehandleCount(mve.getMveRehandleCount());
            mr.setMvrcTwinFetch(mve.getMveTwinFetch());
            mr.setMvrcTwinPut(mve.getMveTwinPut());
            mr.setMvrcFreightKind(mve.getMveUfv().getUfvUnit().getUnitFreightKind());
            mr.setMvrcIsLiveReefer(mve.getMveUfv().getUfvUnit().getUnitIsReefer());
            // Only moves with a quay crane get a POW, namely the crane's short name; the others
            // keep it unset.
            if (mve.getMveCheQuayCrane() != null) {
                mr.setMvrcPow(mve.getMveCheQuayCrane().getCheShortName());
            }

            moveRecords.add(mr);

            HibernateApi.getInstance().save(mr);
        }
        
        mrs.addMoveRecords(moveRecords);
    
        endHibernate();

    }

    /**
     * Reads sample-crane-schedule-n4.xml inside a transaction callback and passes the document to
     * extractCraneScheduleDataFromBentoXML. Any exception fails the test.
     */
    private void extractCraneScheduleData() {

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                protected void doInTransaction() {
                    GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                    dataSource.setFileName("sample-crane-schedule-n4.xml");
                    BentoNode node = new BentoNode("crane-schedule");

                    try {

                        // Extract Crane Schedule data for the specific vessel visit
                        node = (BentoNode) dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                        assertNotNull(node);
                        LOGGER.info("as xml:\n" + node);

                        extractCraneScheduleDataFromBentoXML(node, ContextHelper.getThreadFacility());

                    }
                    catch (Exception e) {
                        fail("Extract crane schedule data failed : " + e.getMessage());
                        LOGGER.error(e.getMessage());
                    }
                }
            });

        }

    /**
     * Each child node is found or created as a VesselCraneStatistics row for the facility. A null
     * node adds nothing.
     */
    private static void extractCraneScheduleDataFromBentoXML(BentoNode inNode, Facility inFacility) {

        if (inNode != null) {
            Iterator iterator = inNode.getNodesIterator();
            while (iterator.hasNext()) {
                BentoNode dataPoint = (BentoNode) iterator.next();
                VesselCraneStatistics.findOrCreateVesselCraneStatistics(dataPoint, inFacility, true);
            }
        }
    }

    /**
     * Clears the actual arrival time of every carrier visit in phase ARRIVED, WORKING, COMPLETE or
     * DEPARTED and leaves the phase unchanged.
     */
    private void updateVisitPhaseForVessel(){

        DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqField(ArgoField.CV_A_T_A)
                .addDqPredicate(PredicateFactory.in(ArgoField.CV_VISIT_PHASE,
                        new Object[]{CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING, CarrierVisitPhaseEnum.COMPLETE, CarrierVisitPhaseEnum.DEPARTED}));

        List vslList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

             if(!vslList.isEmpty()){

                 Iterator it = vslList.iterator();

                 while(it.hasNext()){

                    CarrierVisit cv = (CarrierVisit) it.next();

                    cv.setCvATA( null);

                    HibernateApi.getInstance().update(cv);
                 }
         }
    }

     /**
      * For carrier statistics in the same four phases, clears the arrival time and also sets the
      * phase to CLOSED, unlike updateVisitPhaseForVessel, which keeps the phase.
      */
     private void updateVisitPhaseInCs(){

        DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics").addDqField(MensaField.CS_A_T_A)
                .addDqPredicate(PredicateFactory.in(MensaField.CS_VISIT_PHASE,
                        new Object[]{CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING, CarrierVisitPhaseEnum.COMPLETE, CarrierVisitPhaseEnum.DEPARTED}));

        List csList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

             if(!csList.isEmpty())
             {

                 Iterator it = csList.iterator();

                 while(it.hasNext()){

                    CarrierStatistics cv = (CarrierStatistics) it.next();

                    cv.setFieldValue(MensaField.CS_A_T_A, null);
                    cv.setFieldValue(MensaField.CS_VISIT_PHASE, CarrierVisitPhaseEnum.CLOSED);

                    HibernateApi.getInstance().update(cv);
                 }
         }
    }
     /**
      * Deletes every CheMoveStatistics row through ArgoUtils.carefulDelete, skipping null list
      * entries.
      */
     private void purgeCheMoveStatistics()
    {
        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics");
        List<CheMoveStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        for (CheMoveStatistics cms : statistics)
        {
            if (cms != null)
                ArgoUtils.carefulDelete(cms);
        }
    }
    
    
    /**
     * Same pattern for every CheTripStatistics row.
     */
    private void purgeCheTripStatistics()
    {
        DomainQuery dq = QueryUtils.createDomainQuery("CheTripStatistics");
        List<CheTripStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        for (CheTripStatistics cts : statistics)
        {
            if (cts != null)
                ArgoUtils.carefulDelete(cts);
        }
    }
    
    
    /**
     * Same pattern for every CheOperatorStatistics row.
     */
    private void purgeCheOperatorStatistics()
    {
        DomainQuery dq = QueryUtils.createDomainQuery("CheOperatorStatistics");
        List<CheOperatorStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        for (CheOperatorStatistics cos : statistics)
        {
            if (cos != null)
                ArgoUtils.carefulDelete(cos);
        }
    }
    /**
     * Resolved from the bean registry when each test instance is constructed, before setUp runs.
     * Every verify method calls the gadget endpoints through it.
     */
    private IMensaManager _mensaManager = (IMensaManager) Roastery.getBean("mensaManager");
    /**
     * Admin context with user id 1, used as the caller of every gadget BizRequest. The job tests
     * use the yard test context instead.
     */
    private UserContext _adminUser = UserContextUtils.createUserContext(new Long("1"), "admin");

    private static final Logger LOGGER = Logger.getLogger(MensaManagerSaTestSuite.class);
}
