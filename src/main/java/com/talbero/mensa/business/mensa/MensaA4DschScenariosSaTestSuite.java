/*
 * Checks the CHE move statistics produced for simulated vessel discharge moves. Each test first
 * calls deleteData to remove rows left by earlier runs, then setUpData to rebuild CHEs and EC
 * events from XML files, operator users and a vessel visit. It then records one move through
 * loadUnit, runs CheMetricsManager.calculateCheStatistics from a start time, and counts the
 * CheMoveStatistics rows for the unit. Every block runs between startHibernateAtYard1111 and
 * endHibernate, so each step uses its own session. The fields _vvd and _tv are set only by
 * setUpData, which must run before loadUnit.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.gadgetdata.GadgetDSXmlFile;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.Unit;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.gadgetdata.CheMetricsManager;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceTestUtils;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.utils.GenericUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MensaA4DschScenariosSaTestSuite extends AbstractInventoryTestCase {



    /**
     * Constructor.
     */
    public MensaA4DschScenariosSaTestSuite(final String inS) {
        super(inS);
    }

    /**
     * Set up the test.
     *
     * @throws Exception - Indicates inability to instantiate test
     */
    protected void setUp() throws Exception {
        // Only delegates to the base class; per-test data is built inside each test by deleteData
        // and setUpData, not here.
        super.setUp();



    }

    /**
     * Tear down the test.
     *
     * @throws Exception - Indicates inability to release test
     */
    protected void tearDown() throws Exception {
        super.tearDown();
    }


    /**
     * Container ids that also act as unit ids: deleteData purges units and move records by them,
     * and getCmsList filters statistics by them.
     */
    private static final String ASC_DSCH_CTR3 = "VADU010103";
    private static final String QC_DSCH_CTR1 = "VQDU010101";

    /**
     * CHE short names. ASCD01, AGVD01 and AGVD02 are purged by name in deleteData; QCD1 is only
     * resolved, in the QC test.
     */
    private static final String ASCD01 = "ASCD01";
    private static final String AGVD01 = "AGVD01";
    private static final String AGVD02 = "AGVD02";
    private static final String QCD1 = "QCD1";
    private static final String LINE_ID = "A4DLIN";
    private static final String VESSEL_CLASS_ID = "A4DCLS";
    private static final String VESSSEL_ID = "A4DVSL";
    private static final String VESSEL_RADIO_CALLSIGN = "A4DVSL1";
    private static final String VESSEL_LLOYDS_ID = "A4DVSL1";
    private static final String VOYAGE_NBR = "1234";
    private static final String ITINERARY_ID = "A4DXY";
    private static final String SERVICE_ID = "A4D";
    /**
     * Id of the vessel visit created in setUpData; deleteData also uses it to find that visit and
     * to purge the statistics tied to it.
     */
    private static final String CV_ID = "A4DVSL001";
    /**
     * Reference objects set in the last sessions of setUpData and read by the tests; _vvd gives
     * loadUnit the outbound vessel visit and _tv the generic truck visit.
     */
    private LineOperator _line;
    private VesselClass _vesselClass;
    private Vessel _vessel;
    private CarrierItinerary _itinerary;
    private CarrierService _service;
    private VesselVisitDetails _vvd;
    private CarrierVisit _tv;



    /**
     * Removes data from earlier runs in a series of separate sessions. The obsoletable-delete flag
     * is switched off in the first session and back on in the last, so every purge in between runs
     * with it disabled.
     */
    private void deleteData() {

         startHibernateAtYard1111();
         _hibernateApi.setObsoletableDeleteEnabled(false);
         endHibernate();

         // Clears EC events, the move records of both test units and the crane statistics of the
         // test visit.
         startHibernateAtYard1111();
         MensaUtils.purgeEcEvents();
         MensaUtils.purgeMoveRecordByUnitId(QC_DSCH_CTR1);
         MensaUtils.purgeMoveRecordByUnitId(ASC_DSCH_CTR3);
         MensaUtils.purgeVesselCraneStatisticsByCvId(CV_ID);

         endHibernate();

        startHibernateAtYard1111();

        // Move events and records are purged by the visit's gkey, so the visit has to be looked up
        // first; on a first run it does not exist and this step is skipped.
        try {   CarrierVisit cv = CarrierVisit.findCarrierVisit(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, CV_ID);

            if (cv != null) {
                MensaUtils.purgeMoveEvent(cv.getCvGkey());
                MensaUtils.purgeMoveRecord(cv.getCvGkey());
            }

        } catch (BizViolation bv) {
            // A BizViolation is only logged, so deletion continues with the later sessions.
            LOGGER.error("Unable);to purge Move record/ move event");
        }

        endHibernate();

        startHibernateAtYard1111();


        // Crane, vessel visit and carrier statistics are purged, then carrier statistics again
        // filtered by CV_ID.
        MensaUtils.purgeCraneActivity();
        MensaUtils.purgeVesselCraneStatistics();
        MensaUtils.purgeVesselVisitStatistics();
        MensaUtils.purgeCarrierStatistics();
        MensaUtils.purgeCarrierStatisticsByCvId(CV_ID);

        endHibernate();

        startHibernateAtYard1111();

        // Clears CHE sessions and per-CHE statistics, then the units of both test containers. This
        // happens before purgeCarrierVisit, which runs in the next session.
        MensaUtils.purgeCheSessionPeriod();
        MensaUtils.purgeCheSession();
        MensaUtils.purgeCheMoveStatistics();
        MensaUtils.purgeCheTripStatistics();
        MensaUtils.purgeCheOperatorStatistics();




        purgeUnitsByEqId(QC_DSCH_CTR1);
        purgeUnitsByEqId(ASC_DSCH_CTR3);


        endHibernate();

        startHibernateAtYard1111();

        // Carrier statistics and equipment block visits are purged again, after the units are
        // gone, and then the test vessel visit itself.
        MensaUtils.purgeCarrierStatistics();
        MensaUtils.purgeEquipmentBlockVisit();
        MensaUtils.purgeCarrierStatisticsByCvId(CV_ID);

        purgeCarrierVisit(CV_ID);

        endHibernate();

        startHibernateAtYard1111();

        // These are the operators that setUpData recreates and whose login names the tests' moves
        // use.
        MensaUtils.purgeEcUser("OPR1");
        MensaUtils.purgeEcUser("OPR2");

        endHibernate();

        startHibernateAtYard1111();

        // CHEs are purged in the thread yard both by short name and by the fixed ids 146, 147 and
        // 148.
        Yard yardNew = ContextHelper.getThreadYard();


        MensaUtils.purgeCheByName(ASCD01, yardNew.getYrdGkey());
        MensaUtils.purgeCheByName(AGVD01, yardNew.getYrdGkey());
        MensaUtils.purgeCheByName(AGVD02, yardNew.getYrdGkey());

        MensaUtils.purgeCheById(new Long(146), yardNew.getYrdGkey());
        MensaUtils.purgeCheById(new Long(147), yardNew.getYrdGkey());
        MensaUtils.purgeCheById(new Long(148), yardNew.getYrdGkey());

        endHibernate();

        startHibernateAtYard1111();
        _hibernateApi.setObsoletableDeleteEnabled(true);
        endHibernate();
    }

    /**
     * Builds the fixture in order: CHEs, visit phase updates, EC users, the vessel visit chain,
     * then EC events. The outer catch only logs an Exception. The JUnit fail calls raise an error,
     * not an Exception, so they pass through it and end the test.
     */
    private void setUpData() {

      startHibernateAtYard1111();
      try {


        Yard yard = ContextHelper.getThreadYard();


        // Reads CHE definitions from an XML data file; each child node of the returned tree is
        // found or created as a CHE in the thread yard.
        GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
        dataSource.setFileName("sample-a4-dsch-che.xml");

        BentoNode node = new BentoNode("test-cranes");
        try {
            BentoNode bentoNode = (BentoNode) dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
            assertNotNull(bentoNode);

            LOGGER.info("as xml:\n" + bentoNode);

            for (Iterator iterator = bentoNode.getNodesIterator(); iterator.hasNext(); ) {
                BentoNode dataPoint = (BentoNode) iterator.next();


                MensaUtils.findOrCreateCheForN4(dataPoint, yard.getYrdGkey());


            }

        } catch (Exception e) {
            fail("Extract test crane data failed : " + e.getMessage());
            LOGGER.error(e.getStackTrace());
        }

      } catch (Exception e) {
          LOGGER.error("Exception while setting up the data");
      }

        endHibernate();

        startHibernateAtYard1111();

          // Visit phases are updated in their own session, after the CHEs exist and before users
          // and visits are made.
          MensaUtils.updateVisitPhaseForVessel();
          MensaUtils.updateVisitPhaseInCs();

          endHibernate();

          startHibernateAtYard1111();

        Yard yard2 = ContextHelper.getThreadYard();

       // Creates operators OPR1 and OPR2 with ids 1 and 2, whose names are later used as fetch,
       // carry and put logins.
       MensaUtils.findOrCreateEcUser(yard2, new Long("1"), "OPR1", "OPR1");
       MensaUtils.findOrCreateEcUser(yard2, new Long("2"), "OPR2", "OPR2");

        endHibernate();
        startHibernateAtYard1111();

        // Each call takes objects made by the earlier ones: line, vessel class, vessel, itinerary,
        // service, then visit details. All are find-or-create, so a rerun reuses existing rows.
        _line = LineOperator.findOrCreateLineOperator(LINE_ID);
        _vesselClass = VesselClass.findOrCreateVesselClass(VESSEL_CLASS_ID, VESSEL_CLASS_ID, VesselTypeEnum.CELL);
        _vessel = Vessel.findOrCreateVessel(VESSSEL_ID, VESSEL_RADIO_CALLSIGN, VESSEL_LLOYDS_ID, VESSSEL_ID, _vesselClass, _line, StowageSchemeEnum.UNKNOWN);
        _itinerary = CarrierItinerary.findOrCreateCarrierItinerary(ITINERARY_ID, null);
        _service = CarrierService.findOrCreateCarrierService(SERVICE_ID, SERVICE_ID, LocTypeEnum.VESSEL, _itinerary);
        _vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), CV_ID, _vessel, _service, _itinerary, VOYAGE_NBR, VOYAGE_NBR, "1");

        // ETA and work start are 2014-01-20 08:00, and ETD and work end are 2014-01-26 08:00, so
        // the tests' moves on 2014-01-24 fall inside the visit. The phase is set to WORKING.
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_E_T_A, GenericUtils.parseDate("2014-01-20 08:00:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_E_T_D, GenericUtils.parseDate("2014-01-26 08:00:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, GenericUtils.parseDate("2014-01-20 08:00:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, GenericUtils.parseDate("2014-01-26 08:00:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.WORKING);
        _vvd.applyFieldChanges(changes);

        // Generic truck visit of the complex, handed to createYardUnit in loadUnit along with the
        // vessel's carrier visit.
        _tv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());



        ContextHelper.getThreadUserContext();

        Calendar currentDate =  Calendar.getInstance();

        currentDate.set(Calendar.YEAR, 2014);
        currentDate.set(Calendar.MONTH, 0);
        currentDate.set(Calendar.DAY_OF_MONTH, 24);
        currentDate.set(Calendar.HOUR_OF_DAY, 13);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);



        // EC events come from a second XML file; each child node becomes one EC event in the yard.
        GadgetDSXmlFile dataSource2 = new GadgetDSXmlFile();
        dataSource2.setFileName("sample-a4-dsch-ec-events.xml");
        BentoNode node2 = new BentoNode("ec-events");
        try {
            BentoNode bentoNode = (BentoNode) dataSource2.fetchGadgetData(node2, ContextHelper.getThreadUserContext(), null);
            assertNotNull(bentoNode);

            LOGGER.info("as xml:\n" + bentoNode);

            for (Iterator iterator = bentoNode.getNodesIterator(); iterator.hasNext(); ) {
                BentoNode dataPoint = (BentoNode) iterator.next();


                MensaUtils.createEcEvent(dataPoint, yard2);


            }

        } catch (Exception e) {
            fail("Extract ec event data failed : " + e.getMessage());
            LOGGER.error(e.getStackTrace());
        }



        endHibernate();
    }


    /**
     * A QC discharge where QCD1 fetches, AGVD01 carries and ASCD01 puts, all logged in as OPR1.
     * Timeline: dispatch 13:30, fetch 13:35, carry complete 13:45, put 13:50:20 on 2014-01-24. The
     * test expects two CheMoveStatistics rows for the unit.
     */
    public void testA4QcDschWithoutPlatformWithoutEcEvents() {

        deleteData();
        setUpData();

        startHibernateAtYard1111();

        ContextHelper.getThreadUserContext();

        Yard yrd = ContextHelper.getThreadYard();




        // CHEs are resolved in a session of their own; only their ids are used after it ends.
        Che asc11 = MoveEvent.resolveCheByShortName(ASCD01, yrd.getYrdGkey());
        Che agv01 = MoveEvent.resolveCheByShortName(AGVD01, yrd.getYrdGkey());
        Che qc1 = MoveEvent.resolveCheByShortName(QCD1, yrd.getYrdGkey());


        endHibernate();

        startHibernateAtYard1111();

        try {
            Calendar currentDate =  Calendar.getInstance();

            currentDate.set(Calendar.YEAR, 2014);
            currentDate.set(Calendar.MONTH, 0);
            currentDate.set(Calendar.DAY_OF_MONTH, 24);
            currentDate.set(Calendar.HOUR_OF_DAY, 13);
            currentDate.set(Calendar.MINUTE, 20);
            currentDate.set(Calendar.SECOND, 0);
            currentDate.set(Calendar.MILLISECOND, 0);

            Container ascLoadCtr1 = findOrCreateTestContainer(QC_DSCH_CTR1, "2200");

            MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, GenericUtils.parseDate("2014-01-24 13:30:00", "yyyy-MM-dd hh:mm:ss"));
            ascLoadMove.setCheIndexPut(asc11.getCheId());
            ascLoadMove.setCheIndexFetch(qc1.getCheId());
            ascLoadMove.setCheIndexCarry(agv01.getCheId());
            ascLoadMove.setFetchLoginName("OPR1");
            ascLoadMove.setCarryLoginName("OPR1");
            ascLoadMove.setPutLoginName("OPR1");
            ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-24 13:30:00", "yyyy-MM-dd hh:mm:ss"));
            ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-24 13:30:00", "yyyy-MM-dd hh:mm:ss"));
            ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-24 13:35:00", "yyyy-MM-dd hh:mm:ss"));
            ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-24 13:45:00", "yyyy-MM-dd hh:mm:ss"));
            ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-24 13:50:20", "yyyy-MM-dd hh:mm:ss"));

            // loadUnit catches its own BizViolation, so this catch covers
            // findOrCreateTestContainer and the move setup.
            loadUnit(ascLoadCtr1, ascLoadMove, _vvd, _tv);

        } catch (BizViolation inBizViolation) {
            endHibernate();
            LOGGER.error(inBizViolation.getLocalizedMessage());
            fail("Create test container failed: " + inBizViolation.getMessage());
        }



        endHibernate();

        startHibernateAtYard1111();





        try {

            // Statistics are calculated from 13:00, which is before the 13:30 dispatch, so the
            // move falls after the start time.
            CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-24 13:00:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());

        } catch (BizViolation bv) {
            fail("Calculate CHE statistics failed: " + bv.getMessage());
        }

        // Runs inside the open session, before endHibernate.
        List<CheMoveStatistics> cheMoveStats = getCmsList(QC_DSCH_CTR1);

        assertEquals("Incorrect no. of records for QC/ AGV in CMS", 2, cheMoveStats.size());

        endHibernate();

        LOGGER.info("Data loaded to the DB");


    }

    /**
     * The same discharge timeline as the QC test, but ASCD01 is fetch, carry and put CHE, and
     * exactly one CheMoveStatistics row is expected. The move kind is VeslDisch, as in the QC
     * test.
     */
    public void testA4AscLoadWithoutPlatformWithoutEcEvents() {

        deleteData();
        setUpData();

        startHibernateAtYard1111();

        ContextHelper.getThreadUserContext();

        Yard yrd = ContextHelper.getThreadYard();




        Che asc11 = MoveEvent.resolveCheByShortName(ASCD01, yrd.getYrdGkey());

        endHibernate();

        startHibernateAtYard1111();

        try {
            Calendar currentDate =  Calendar.getInstance();

            currentDate.set(Calendar.YEAR, 2014);
            currentDate.set(Calendar.MONTH, 0);
            currentDate.set(Calendar.DAY_OF_MONTH, 24);
            currentDate.set(Calendar.HOUR_OF_DAY, 13);
            currentDate.set(Calendar.MINUTE, 20);
            currentDate.set(Calendar.SECOND, 0);
            currentDate.set(Calendar.MILLISECOND, 0);

            Container ascLoadCtr1 = findOrCreateTestContainer(ASC_DSCH_CTR3, "2200");

            MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, GenericUtils.parseDate("2014-01-24 13:30:00", "yyyy-MM-dd hh:mm:ss"));
            ascLoadMove.setCheIndexPut(asc11.getCheId());
            ascLoadMove.setCheIndexFetch(asc11.getCheId());
            ascLoadMove.setCheIndexCarry(asc11.getCheId());
            ascLoadMove.setFetchLoginName("OPR1");
            ascLoadMove.setCarryLoginName("OPR1");
            ascLoadMove.setPutLoginName("OPR1");
            ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-24 13:30:00", "yyyy-MM-dd hh:mm:ss"));
            ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-24 13:30:00", "yyyy-MM-dd hh:mm:ss"));
            ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-24 13:35:00", "yyyy-MM-dd hh:mm:ss"));
            ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-24 13:45:00", "yyyy-MM-dd hh:mm:ss"));
            ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-24 13:50:20", "yyyy-MM-dd hh:mm:ss"));

            loadUnit(ascLoadCtr1, ascLoadMove, _vvd, _tv);

        } catch (BizViolation inBizViolation) {
            endHibernate();
            LOGGER.error(inBizViolation.getLocalizedMessage());
            fail("Create test container failed: " + inBizViolation.getMessage());
        }



        endHibernate();

        startHibernateAtYard1111();

        try {

            CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-24 13:00:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());

        } catch (BizViolation bv) {
            fail("Calculate CHE statistics failed: " + bv.getMessage());
        }

        List<CheMoveStatistics> cheMoveStats = getCmsList(ASC_DSCH_CTR3);

        assertEquals("Incorrect no. of records for ASC in CMS", 1, cheMoveStats.size());

        endHibernate();

        LOGGER.info("Data loaded to the DB");


    }

    /**
     * Queries CheMoveStatistics rows whose unit id equals inUnitId and returns them as an
     * unchecked list. It must be called while a session is open, and an unknown id gives an empty
     * result.
     */
    private List<CheMoveStatistics> getCmsList(String inUnitId) {

        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.eq(MensaField.CMS_UNIT_ID, inUnitId));

        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);


    }


    /**
     * Creates a yard unit for the container, marks it EXPORT without review and gives it two
     * permission flags. It then loads the unit's active facility visit onto the vessel visit's
     * carrier visit using inMoveInfo. The guarded permission is applied against inVvd first, then
     * the plain permission. A BizViolation is only logged, so a failure here shows up only as a
     * wrong row count in the calling test.
     */
    public void loadUnit(Container inContainer, MoveInfoBean inMoveInfo, VesselVisitDetails inVvd, CarrierVisit inTv) {

        try {


            ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");


            Unit unit = createYardUnit(inContainer, ContextHelper.getThreadYard(), null, inTv, inVvd.getCvdCv());


            unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
            unit.setFieldValue(InventoryField.UNIT_NEEDS_REVIEW, Boolean.FALSE);

            String permissionNeededForLoad = "Unit Load Permission";
            // Both flag types are find-or-create style, so repeated runs reuse them rather than
            // adding duplicates.
            FlagType testPermission = ServiceTestUtils.findOrCreateFlagType(permissionNeededForLoad, permissionNeededForLoad, false, LogicalEntityEnum.UNIT);
            FlagType flagType = FlagType.updateOrCreateFlagType("CUSTOMS PRM", "Customs export permission", FlagPurposeEnum.PERMISSION, true, LogicalEntityEnum.UNIT);

            srvcMgr.applyGuardedPermission(flagType.getFlgtypId(), unit, inVvd, null, "test");

            srvcMgr.applyPermission(testPermission.getFlgtypId(), unit, null, "test", false);

            getMngr().loadUnitToOutboundVisit(unit.getUnitActiveUfvNowActive(), inVvd.getCvdCv(), inMoveInfo, "1.234", null);

        } catch (BizViolation bv) {
            LOGGER.error("Problem with load unit: " + bv.getMessage());

        }
    }

    /**
     * Logger shared by the setup, cleanup and test methods.
     */
    private static final Logger LOGGER = Logger.getLogger(MensaA4DschScenariosSaTestSuite.class);
}
