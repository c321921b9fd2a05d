/*
 * Runs vessel-load scenarios through the inventory move code and checks how many CheMoveStatistics
 * rows the CHE metrics calculation records for each loaded unit. Each scenario calls deleteData to
 * wipe rows left by earlier runs, then setUpData to rebuild CHE, EC users, the vessel visit and EC
 * events. It then resolves CHE by short name and fills a MoveInfoBean with fetch, carry and put
 * machines and times. loadUnit uses that bean, together with the _vvd and _tv fields that
 * setUpData sets, to load the unit. Finally calculateCheStatistics runs from a start time and
 * getCmsList counts rows per unit id, each phase inside its own
 * startHibernateAtYard1111/endHibernate pair.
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

/**
 * Builds on AbstractInventoryTestCase, whose helpers (startHibernateAtYard1111, endHibernate,
 * findOrCreateTestContainer, createYardUnit, purgeUnitsByEqId, getMngr) supply sessions and
 * inventory setup. The instance fields hold only what setUpData creates during the current
 * scenario; everything else lives in the database, which is why each scenario purges and rebuilds
 * before it acts.
 */
public class MensaA4LoadScenariosSaTestSuite extends AbstractInventoryTestCase {

	
	// units to be loaded to vessel
	private static final String 	ASC_LOAD_CTR1 = "VALU010101";
	/**
	 * Unit ids loaded in the scenarios. deleteData purges move records and units for exactly these
	 * eight ids, so a new id must be added there as well or its rows survive between runs.
	 */
	private static final String 	ASC_LOAD_CTR2 = "VALU010102";
	/**
	 * Used only by testA4AscLoadWithoutPlatformWithoutEcEvents, apart from ASC_LOAD_CTR1, which
	 * its EC-event variant uses.
	 */
	private static final String 	ASC_LOAD_CTR10 = "VALU011111";
	
	/**
	 * Pair loaded together in the two twin scenarios without platform.
	 */
	private static final String 	ASC_LOAD_CTR3 = "VALU010103";
	private static final String 	ASC_LOAD_CTR4 = "VALU010104";

	/**
	 * Pair loaded together in the two twin scenarios with platform.
	 */
	private static final String 	ASC_LOAD_CTR5 = "VALU010105";
	private static final String 	ASC_LOAD_CTR6 = "VALU010106";

	/**
	 * Unit for the quay-crane scenarios in which fetch, carry and put each use a different
	 * machine.
	 */
	private static final String 	QC_LOAD_CTR1 = "VQLU010101";

	// CHE setup
	private static final String 	ASCL01 = "ASCL01";
	/**
	 * Short names looked up with MoveEvent.resolveCheByShortName. The CHE themselves come from the
	 * sample CHE file in setUpData, and deleteData purges ASCL01, ASCL02, AGVL01 and AGVL02 by
	 * name.
	 */
	private static final String 	ASCL02 = "ASCL02";
	private static final String 	AGVL01 = "AGVL01";
	private static final String 	AGVL02 = "AGVL02";
	/**
	 * QCL1 is not in the by-name purge list in deleteData.
	 */
	private static final String 	QCL1 = "QCL1";
	
	// vessel/ vvd setup
	private static final String		LINE_ID = "A4LLIN";
	/**
	 * Ids for the line, vessel class, vessel, itinerary and service that setUpData finds or
	 * creates and chains into the vessel visit details.
	 */
	private static final String 	VESSEL_CLASS_ID = "A4LCLS";
	private static final String 	VESSSEL_ID = "A4LVSL";
	private static final String 	VESSEL_RADIO_CALLSIGN = "A4LVSL1";
	private static final String 	VESSEL_LLOYDS_ID = "A4LVSL1";
	/**
	 * Passed twice to findOrCreateVesselVisitDetails.
	 */
	private static final String 	VOYAGE_NBR = "1234";
	private static final String 	ITINERARY_ID = "A4LXY";
	private static final String 	SERVICE_ID = "A4L";
	/**
	 * Must match between setUpData and deleteData, because purgeCarrierVisit,
	 * purgeCarrierStatisticsByCvId, purgeVesselCraneStatisticsByCvId and the carrier-visit lookup
	 * all key on it.
	 */
	private static final String 	CV_ID = "A4LVSL001";
	
	/**
	 * Reference entities set by setUpData. After setup, the scenarios read only _vvd and _tv, and
	 * only through loadUnit.
	 */
	private LineOperator _line;
	private VesselClass _vesselClass;
   	private Vessel _vessel;
   	private CarrierItinerary _itinerary;
   	private CarrierService _service;
   	/**
   	 * Its carrier visit is the outbound visit every unit is loaded to, and its work window
   	 * contains every scenario move.
   	 */
   	private VesselVisitDetails _vvd;
   	/**
   	 * Generic truck visit of the thread complex, passed to createYardUnit together with the vessel
   	 * visit's carrier visit.
   	 */
   	private CarrierVisit _tv;
	
	/**
	 * Name-taking constructor handed straight to the base test case.
	 */
	public MensaA4LoadScenariosSaTestSuite(String inS) {
		super(inS);
	}
	
    @Override
    protected void setUp() throws Exception {
        // Only delegates. Data setup is not done here, because each scenario calls deleteData and
        // setUpData explicitly.
        super.setUp();
        
    }
    
    @Override
    protected void tearDown() throws Exception {
    	// Only delegates. No cleanup happens here, because deleteData runs at the start of every
    	// scenario instead.
    	super.tearDown();
    }
    
    /**
     * Removes what the scenarios create so each run starts without leftover rows for these ids.
     * The work is split into several sessions, each closed with endHibernate before the next
     * opens. The order kept is: EC events and move records, carrier-visit move data, crane, vessel
     * and carrier statistics, CHE sessions and statistics plus units, block visits and the carrier
     * visit, EC users, and last the CHE.
     */
    private void deleteData () {
    	
    	startHibernateAtYard1111();
		// Obsoletable delete is switched off in a short session of its own before any purge, and
		// switched back on in another at the end.
		_hibernateApi.setObsoletableDeleteEnabled(false);
		endHibernate();
		startHibernateAtYard1111();
    	
        // purgeEcEvents takes no filter argument. setUpData reloads EC events from the sample file
        // afterwards.
        MensaUtils.purgeEcEvents();

        // Move records are purged per unit id, for every id the scenarios load.
        MensaUtils.purgeMoveRecordByUnitId(ASC_LOAD_CTR1);
        MensaUtils.purgeMoveRecordByUnitId(ASC_LOAD_CTR2);
        MensaUtils.purgeMoveRecordByUnitId(ASC_LOAD_CTR3);
        MensaUtils.purgeMoveRecordByUnitId(ASC_LOAD_CTR4);
        MensaUtils.purgeMoveRecordByUnitId(ASC_LOAD_CTR5);
        MensaUtils.purgeMoveRecordByUnitId(ASC_LOAD_CTR6);
        MensaUtils.purgeMoveRecordByUnitId(ASC_LOAD_CTR10);
        MensaUtils.purgeMoveRecordByUnitId(QC_LOAD_CTR1);
        
        // Crane statistics keyed on CV_ID are removed before the session ends and the visit is
        // looked up.
        MensaUtils.purgeVesselCraneStatisticsByCvId(CV_ID);
        endHibernate();
		startHibernateAtYard1111();

		try {
			// Move events and records are also purged by the visit gkey, reaching rows not found
			// through the unit ids above. A null result from the lookup skips this step.
			CarrierVisit cv = CarrierVisit.findCarrierVisit(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, CV_ID); 
			if (cv != null) {
				MensaUtils.purgeMoveEvent(cv.getCvGkey());
				MensaUtils.purgeMoveRecord(cv.getCvGkey());
				
			}
		}
		catch(BizViolation bv) {
            // A BizViolation from the lookup is only logged, so the remaining purge groups still
            // run.
            LOGGER.error("Unable);to purge Move record/ move event");	
		}
		
        endHibernate();
		startHibernateAtYard1111();
        // These purges take no arguments. purgeCarrierStatisticsByCvId then targets CV_ID
        // explicitly.
        MensaUtils.purgeCraneActivity();
        MensaUtils.purgeVesselCraneStatistics();
        MensaUtils.purgeVesselVisitStatistics();
		MensaUtils.purgeCarrierStatistics();
		MensaUtils.purgeCarrierStatisticsByCvId(CV_ID);
        endHibernate();
        
        startHibernateAtYard1111();
        // CHE session and statistics rows are purged here, several sessions before the CHE
        // themselves, which go last.
        MensaUtils.purgeCheSessionPeriod();
        MensaUtils.purgeCheSession();
        MensaUtils.purgeCheMoveStatistics();
        MensaUtils.purgeCheTripStatistics();
        MensaUtils.purgeCheOperatorStatistics();
        
        // Units for all eight ids are purged, so findOrCreateTestContainer and createYardUnit
        // start from nothing.
        purgeUnitsByEqId(ASC_LOAD_CTR1);
        purgeUnitsByEqId(ASC_LOAD_CTR2);
        purgeUnitsByEqId(ASC_LOAD_CTR10);
        purgeUnitsByEqId(ASC_LOAD_CTR3);
        purgeUnitsByEqId(ASC_LOAD_CTR4);
        purgeUnitsByEqId(ASC_LOAD_CTR5);
        purgeUnitsByEqId(ASC_LOAD_CTR6);
        purgeUnitsByEqId(QC_LOAD_CTR1);
        endHibernate();
		
        startHibernateAtYard1111();
		// purgeCarrierStatistics runs a second time here, ahead of removing the carrier visit for
		// CV_ID.
		MensaUtils.purgeCarrierStatistics();
		MensaUtils.purgeEquipmentBlockVisit();

		MensaUtils.purgeCarrierStatisticsByCvId(CV_ID);
		purgeCarrierVisit(CV_ID);
		endHibernate();
		
		startHibernateAtYard1111();
		// Same login names that setUpData creates with findOrCreateEcUser.
		MensaUtils.purgeEcUser("OPR1");
    	MensaUtils.purgeEcUser("OPR2");
		endHibernate();
		
		startHibernateAtYard1111();
		// CHE are removed by four short names and by four numeric ids, each scoped to the thread
		// yard's gkey.
		Yard yardNew = ContextHelper.getThreadYard();
		MensaUtils.purgeCheByName(ASCL01, yardNew.getYrdGkey());
		MensaUtils.purgeCheByName(ASCL02, yardNew.getYrdGkey());
		MensaUtils.purgeCheByName(AGVL01, yardNew.getYrdGkey());
		MensaUtils.purgeCheByName(AGVL02, yardNew.getYrdGkey());
		MensaUtils.purgeCheById(Long.valueOf(156L), yardNew.getYrdGkey());
		MensaUtils.purgeCheById(Long.valueOf(157L), yardNew.getYrdGkey());
		MensaUtils.purgeCheById(Long.valueOf(159L), yardNew.getYrdGkey());
		MensaUtils.purgeCheById(Long.valueOf(160L), yardNew.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		// Obsoletable delete is restored in its own session once every purge group has finished.
		_hibernateApi.setObsoletableDeleteEnabled(true);
		endHibernate();
    	
    }
    
    /**
     * Rebuilds the fixture in separate sessions: CHE from XML, visit phase updates, EC users, the
     * vessel and its visit details, then EC events from XML. It sets _vvd and _tv, which every
     * later loadUnit call reads, so it must run after deleteData and before any load.
     */
    private void setUpData () {
	
    	// CHE data
    	startHibernateAtYard1111();
    	try {
	    	Yard yard = ContextHelper.getThreadYard();
	    	// Fetches the sample CHE file with a request node named test-cranes. Each child of the
	    	// returned node is handed to findOrCreateCheForN4 with the thread yard's gkey.
	    	GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
	        dataSource.setFileName("sample-a4-load-che.xml");
	        BentoNode node = new BentoNode("test-cranes");
	
	        try {
	            BentoNode bentoNode = (BentoNode) dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
	        	assertNotNull(bentoNode);
	            LOGGER.info("as xml:\n" + bentoNode);
	
	            for (Iterator iterator = bentoNode.getNodesIterator(); iterator.hasNext();) {
	                BentoNode dataPoint = (BentoNode) iterator.next();
	                MensaUtils.findOrCreateCheForN4(dataPoint, yard.getYrdGkey());
	             }
	        }
	        catch (Exception e) {
	        	// fail throws an assertion error, which is not an Exception, so the outer catch
	        	// does not absorb it and the scenario stops with the fetch message.
	        	fail("Extract test crane data failed : " + e.getMessage());
	            LOGGER.error(e.getStackTrace());
	        }
    	}
    	catch (Exception e) {
    		// This catch covers Exceptions raised outside the inner try, such as from
    		// getThreadYard. It only logs, so setup continues with the next session.
    		LOGGER.error("Exception while setting up the data");
    	}
    	endHibernate();
    	
    	startHibernateAtYard1111();
    	// Visit phase updates run in their own session after the CHE exist and before the vessel
    	// visit is built.
    	MensaUtils.updateVisitPhaseForVessel();
    	MensaUtils.updateVisitPhaseInCs();
    	endHibernate();
    	
    	// EC users
		startHibernateAtYard1111();
		Yard yard = ContextHelper.getThreadYard();
		// Two EC users with ids 1 and 2. Every scenario move logs its fetch, carry and put under
		// OPR1.
		MensaUtils.findOrCreateEcUser(yard, new Long("1"), "OPR1", "OPR1");
    	MensaUtils.findOrCreateEcUser(yard, new Long("2"), "OPR2", "OPR2");
		endHibernate();

    
		// Vessel
		startHibernateAtYard1111();
    	// Builds the reference chain: the line operator and vessel class go into the vessel, the
    	// itinerary into the service, and all of them into the vessel visit details under CV_ID at
    	// the thread facility.
    	_line = LineOperator.findOrCreateLineOperator(LINE_ID);
    	_vesselClass = VesselClass.findOrCreateVesselClass(VESSEL_CLASS_ID, VESSEL_CLASS_ID, VesselTypeEnum.CELL);
    	_vessel = Vessel.findOrCreateVessel(VESSSEL_ID, VESSEL_RADIO_CALLSIGN, VESSEL_LLOYDS_ID, VESSSEL_ID, _vesselClass,
				_line, StowageSchemeEnum.UNKNOWN);
    	_itinerary = CarrierItinerary.findOrCreateCarrierItinerary(ITINERARY_ID, null);
    	_service = CarrierService.findOrCreateCarrierService(SERVICE_ID, SERVICE_ID, LocTypeEnum.VESSEL, _itinerary);
    	_vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), CV_ID,
    			_vessel, _service, _itinerary, VOYAGE_NBR, VOYAGE_NBR, "1");
    	
    	// ETA and work start are set at 08:00 on one day, and ETD and work end at 08:00 six days
    	// later, with phase WORKING. Every scenario move falls on the fourth day of that window.
    	FieldChanges changes = new FieldChanges();
    	changes.setFieldChange(VesselVisitField.VVD_E_T_A, GenericUtils.parseDate("2014-01-20 08:00:00", "yyyy-MM-dd hh:mm:ss"));
    	changes.setFieldChange(VesselVisitField.VVD_E_T_D, GenericUtils.parseDate("2014-01-26 08:00:00", "yyyy-MM-dd hh:mm:ss"));
    	changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, GenericUtils.parseDate("2014-01-20 08:00:00", "yyyy-MM-dd hh:mm:ss"));
    	changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, GenericUtils.parseDate("2014-01-26 08:00:00", "yyyy-MM-dd hh:mm:ss"));
    	changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.WORKING);
    	_vvd.applyFieldChanges(changes);
    	
		// This truck visit is what loadUnit later passes to createYardUnit.
		_tv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
       	ContextHelper.getThreadUserContext();
		Calendar currentDate = Calendar.getInstance();
		currentDate.set(Calendar.YEAR, 2014);
		currentDate.set(Calendar.MONTH, 0);
		currentDate.set(Calendar.DATE, 23);
		currentDate.set(Calendar.HOUR_OF_DAY, 13);
		currentDate.set(Calendar.MINUTE, 0);
		currentDate.set(Calendar.SECOND, 0);
		currentDate.set(Calendar.MILLISECOND, 0);
    	
		// ec events
    	GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
        dataSource.setFileName("sample-a4-load-ec-events.xml");
        BentoNode node = new BentoNode("ec-events");

        try {
            BentoNode bentoNode = (BentoNode) dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
        	assertNotNull(bentoNode);
            LOGGER.info("as xml:\n" + bentoNode);

            for (Iterator iterator = bentoNode.getNodesIterator(); iterator.hasNext();) {
                BentoNode dataPoint = (BentoNode) iterator.next();
                MensaUtils.createEcEvent(dataPoint, yard);
             }
        }
        catch (Exception e) {
        	// A failed fetch fails the scenario directly, because no outer catch wraps this block.
        	fail("Extract ec event data failed : " + e.getMessage());
            LOGGER.error(e.getStackTrace());
        }
        endHibernate();
	   
		
    }

    
	/**
	 * QC load without platform. ASCL01 fetches, AGVL01 carries and QCL1 puts QC_LOAD_CTR1.
	 * Statistics calculated from 13:00 must then hold 2 rows for the unit, against 1 when a single
	 * ASC does all three roles.
	 */
	public void testA4QcLoadWithoutPlatformWithoutEcEvents() {
		
		// Purge comes before rebuild, so the findOrCreate calls in setUpData start from an empty
		// slate for these ids.
		deleteData();
		
		setUpData();
		
		// Load vessel using ASCs and TT
		startHibernateAtYard1111();
		ContextHelper.getThreadUserContext();
		Yard yrd = ContextHelper.getThreadYard();
		// CHE are resolved in one session, and the next session reads only their getCheId values.
		Che asc11 = MoveEvent.resolveCheByShortName(ASCL01, yrd.getYrdGkey());
		MoveEvent.resolveCheByShortName(ASCL02, yrd.getYrdGkey());
		Che agv01 = MoveEvent.resolveCheByShortName(AGVL01, yrd.getYrdGkey());
		Che qc1 = MoveEvent.resolveCheByShortName(QCL1, yrd.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		try {
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(Calendar.YEAR, 2014);
			currentDate.set(Calendar.MONTH, 0);
			currentDate.set(Calendar.DATE, 23);
			currentDate.set(Calendar.HOUR_OF_DAY, 13);
			currentDate.set(Calendar.MINUTE, 20);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			
		Container ascLoadCtr1 = findOrCreateTestContainer(QC_LOAD_CTR1, "2200");
		// Timeline: dispatch and carry dispatch at 13:30:00, fetch at 13:35:00 (5 min later),
		// carry complete at 13:45:00 (10 min), put at 13:50:20 (5 min 20 s).
		MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		// Three roles on three machines: fetch ASCL01, carry AGVL01, put QCL1, all under login
		// OPR1.
		ascLoadMove.setCheIndexFetch(asc11.getCheId());
		ascLoadMove.setCheIndexCarry(agv01.getCheId());
		ascLoadMove.setCheIndexPut(qc1.getCheId());
		ascLoadMove.setFetchLoginName("OPR1");
		ascLoadMove.setCarryLoginName("OPR1");
		ascLoadMove.setPutLoginName("OPR1");
		ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-23 13:35:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 13:45:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-23 13:50:20", "yyyy-MM-dd hh:mm:ss"));

		// Depends on _vvd and _tv having been set by setUpData above.
		loadUnit(ascLoadCtr1, ascLoadMove,_vvd, _tv);
        
		}
		
		catch (BizViolation inBizViolation) {
			// The session is ended before fail, because fail throws and would skip the
			// endHibernate after the block.
			endHibernate();
			LOGGER.error(inBizViolation.getLocalizedMessage());
			fail("Create test container failed: " + inBizViolation.getMessage());
			
		}
		endHibernate();

		startHibernateAtYard1111();
		try {
			// The start time 13:00:00 precedes the 13:30 dispatch, so the whole move lies after
			// it.
			CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-23 13:00:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
		}
		catch (BizViolation bv) {
			fail("Calculate CHE statistics failed: " + bv.getMessage());
		}
		// Must run while this session is open. It counts rows keyed by this unit id.
		List<CheMoveStatistics> cheMoveStats = getCmsList(QC_LOAD_CTR1);
		assertEquals("Incorrect no. of records for QC/ AGV in CMS", 2, cheMoveStats.size());
			
		endHibernate();
		

		LOGGER.info("Data loaded to the DB");
		
		
	}

	/**
	 * ASC-only load without platform. ASCL01 fills fetch, carry and put for ASC_LOAD_CTR10 with
	 * the same timeline as the QC scenario, and the assertion expects exactly 1 row.
	 */
	public void testA4AscLoadWithoutPlatformWithoutEcEvents() {
		
		deleteData();
		
		setUpData();
		
		// Load vessel using ASCs 
		startHibernateAtYard1111();
		ContextHelper.getThreadUserContext();
		Yard yrd = ContextHelper.getThreadYard();
		Che asc11 = MoveEvent.resolveCheByShortName(ASCL01, yrd.getYrdGkey());
		MoveEvent.resolveCheByShortName(ASCL02, yrd.getYrdGkey());
		MoveEvent.resolveCheByShortName(AGVL01, yrd.getYrdGkey());
		MoveEvent.resolveCheByShortName(QCL1, yrd.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		try {
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(Calendar.YEAR, 2014);
			currentDate.set(Calendar.MONTH, 0);
			currentDate.set(Calendar.DATE, 23);
			currentDate.set(Calendar.HOUR_OF_DAY, 13);
			currentDate.set(Calendar.MINUTE, 20);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			
		Container ascLoadCtr1 = findOrCreateTestContainer(ASC_LOAD_CTR10, "2200");
		MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		// The same machine, ASCL01, fills all three roles.
		ascLoadMove.setCheIndexPut(asc11.getCheId());
		ascLoadMove.setCheIndexFetch(asc11.getCheId());
		ascLoadMove.setCheIndexCarry(asc11.getCheId());
		ascLoadMove.setFetchLoginName("OPR1");
		ascLoadMove.setCarryLoginName("OPR1");
		ascLoadMove.setPutLoginName("OPR1");
		ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-23 13:35:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 13:45:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-23 13:50:20", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr1, ascLoadMove,_vvd, _tv);
        
		}
		
		catch (BizViolation inBizViolation) {
			endHibernate();
			LOGGER.error(inBizViolation.getLocalizedMessage());
			fail("Create test container failed: " + inBizViolation.getMessage());
			
		}
		endHibernate();

		startHibernateAtYard1111();
		try {
			CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-23 13:00:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
		}
		catch (BizViolation bv) {
			fail("Calculate CHE statistics failed: " + bv.getMessage());
		}
		List<CheMoveStatistics> cheMoveStats = getCmsList(ASC_LOAD_CTR10);
		// A single machine doing the whole move is expected to give 1 row for the unit, against 2
		// when three machines share it.
		assertEquals("Incorrect no. of records for ASC in CMS", 1, cheMoveStats.size());
			
		endHibernate();
		

		LOGGER.info("Data loaded to the DB");
		
		
	}
	
	/**
	 * Follows testA4QcLoadWithoutPlatformWithoutEcEvents step for step on QC_LOAD_CTR1, with the
	 * same times and the same expectation of 2 rows. The only difference is that ASCL02 is not
	 * resolved.
	 */
	public void doNotTestA4QcLoadWithoutPlatformWithEcEvents() {
		
		deleteData();
		
		setUpData();
		
		// Load vessel using ASCs and TT
		startHibernateAtYard1111();
		ContextHelper.getThreadUserContext();
		Yard yrd = ContextHelper.getThreadYard();
		Che asc11 = MoveEvent.resolveCheByShortName(ASCL01, yrd.getYrdGkey());
		Che agv01 = MoveEvent.resolveCheByShortName(AGVL01, yrd.getYrdGkey());
		Che qc1 = MoveEvent.resolveCheByShortName(QCL1, yrd.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		try {
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(Calendar.YEAR, 2014);
			currentDate.set(Calendar.MONTH, 0);
			currentDate.set(Calendar.DATE, 23);
			currentDate.set(Calendar.HOUR_OF_DAY, 13);
			currentDate.set(Calendar.MINUTE, 20);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			
		Container ascLoadCtr1 = findOrCreateTestContainer(QC_LOAD_CTR1, "2200");
		MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setCheIndexFetch(asc11.getCheId());
		ascLoadMove.setCheIndexCarry(agv01.getCheId());
		ascLoadMove.setCheIndexPut(qc1.getCheId());
		ascLoadMove.setFetchLoginName("OPR1");
		ascLoadMove.setCarryLoginName("OPR1");
		ascLoadMove.setPutLoginName("OPR1");
		ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-23 13:35:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 13:45:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-23 13:50:20", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr1, ascLoadMove,_vvd, _tv);
        
		}
		
		catch (BizViolation inBizViolation) {
			endHibernate();
			LOGGER.error(inBizViolation.getLocalizedMessage());
			fail("Create test container failed: " + inBizViolation.getMessage());
			
		}
		endHibernate();

		startHibernateAtYard1111();
		try {
			CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-23 13:00:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
		}
		catch (BizViolation bv) {
			fail("Calculate CHE statistics failed: " + bv.getMessage());
		}
		List<CheMoveStatistics> cheMoveStats = getCmsList(QC_LOAD_CTR1);
		assertEquals("Incorrect no. of records for QC/ AGV in CMS", 2, cheMoveStats.size());
			
		endHibernate();
		

		LOGGER.info("Data loaded to the DB");
		
		
	}

	/**
	 * Same steps and times as the ASC-only scenario without EC events, but on ASC_LOAD_CTR1. It
	 * expects 1 row.
	 */
	public void doNotTestA4AscLoadWithoutPlatformWithEcEvents() {
		
		deleteData();
		
		setUpData();
		
		// Load vessel using ASCs 
		startHibernateAtYard1111();
		ContextHelper.getThreadUserContext();
		Yard yrd = ContextHelper.getThreadYard();
		Che asc11 = MoveEvent.resolveCheByShortName(ASCL01, yrd.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		try {
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(Calendar.YEAR, 2014);
			currentDate.set(Calendar.MONTH, 0);
			currentDate.set(Calendar.DATE, 23);
			currentDate.set(Calendar.HOUR_OF_DAY, 13);
			currentDate.set(Calendar.MINUTE, 20);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			
		Container ascLoadCtr1 = findOrCreateTestContainer(ASC_LOAD_CTR1, "2200");
		MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setCheIndexPut(asc11.getCheId());
		ascLoadMove.setCheIndexFetch(asc11.getCheId());
		ascLoadMove.setCheIndexCarry(asc11.getCheId());
		ascLoadMove.setFetchLoginName("OPR1");
		ascLoadMove.setCarryLoginName("OPR1");
		ascLoadMove.setPutLoginName("OPR1");
		ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-23 13:35:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 13:45:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-23 13:50:20", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr1, ascLoadMove,_vvd, _tv);
        
		}
		
		catch (BizViolation inBizViolation) {
			endHibernate();
			LOGGER.error(inBizViolation.getLocalizedMessage());
			fail("Create test container failed: " + inBizViolation.getMessage());
			
		}
		endHibernate();

		startHibernateAtYard1111();
		try {
			CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-23 13:00:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
		}
		catch (BizViolation bv) {
			fail("Calculate CHE statistics failed: " + bv.getMessage());
		}
		List<CheMoveStatistics> cheMoveStats = getCmsList(ASC_LOAD_CTR1);
		assertEquals("Incorrect no. of records for ASC in CMS", 1, cheMoveStats.size());
			
		endHibernate();
		

		LOGGER.info("Data loaded to the DB");
		
		
	}

	/**
	 * QC load with platform on ASC_LOAD_CTR2, using the same three machines as the QC case without
	 * platform but a later timeline. Statistics start at 13:30, and the assertion expects 3 rows
	 * instead of 2.
	 */
	public void doNotTestA4QcLoadWithPlatformWithEcEvents() {
		
		deleteData();
		
		setUpData();
		
		// Load vessel using ASCs and TT
		startHibernateAtYard1111();
		ContextHelper.getThreadUserContext();
		Yard yrd = ContextHelper.getThreadYard();
		Che asc11 = MoveEvent.resolveCheByShortName(ASCL01, yrd.getYrdGkey());
		Che agv01 = MoveEvent.resolveCheByShortName(AGVL01, yrd.getYrdGkey());
		Che qc1 = MoveEvent.resolveCheByShortName(QCL1, yrd.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		try {
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(Calendar.YEAR, 2014);
			currentDate.set(Calendar.MONTH, 0);
			currentDate.set(Calendar.DATE, 23);
			currentDate.set(Calendar.HOUR_OF_DAY, 13);
			currentDate.set(Calendar.MINUTE, 20);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			
		Container ascLoadCtr1 = findOrCreateTestContainer(ASC_LOAD_CTR2, "2200");
		MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setCheIndexFetch(asc11.getCheId());
		ascLoadMove.setCheIndexCarry(agv01.getCheId());
		ascLoadMove.setCheIndexPut(qc1.getCheId());
		ascLoadMove.setFetchLoginName("OPR1");
		ascLoadMove.setCarryLoginName("OPR1");
		ascLoadMove.setPutLoginName("OPR1");
		// Timeline: dispatch at 13:56, fetch at 13:59 (3 min later), carry complete at 14:09 (10
		// min), put at 14:17 (8 min).
		ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 13:56:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-23 13:56:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-23 13:59:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 14:09:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-23 14:17:00", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr1, ascLoadMove,_vvd, _tv);
        
		}
		
		catch (BizViolation inBizViolation) {
			endHibernate();
			LOGGER.error(inBizViolation.getLocalizedMessage());
			fail("Create test container failed: " + inBizViolation.getMessage());
			
		}
		endHibernate();

		startHibernateAtYard1111();
		try {
			// The start time 13:30 still precedes the 13:56 dispatch.
			CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
		}
		catch (BizViolation bv) {
			fail("Calculate CHE statistics failed: " + bv.getMessage());
		}
		List<CheMoveStatistics> cheMoveStats = getCmsList(ASC_LOAD_CTR2);
		// The expected 3 rows come with the same three machines as the 2-row case. Only the times
		// and the unit differ in this code.
		assertEquals("Incorrect no. of records for QC/ AGV in CMS", 3, cheMoveStats.size());
			
		endHibernate();
		

		LOGGER.info("Data loaded to the DB");
		
		
	}

	/**
	 * ASC-only load on ASC_LOAD_CTR2 with the platform-case timeline, with ASCL01 in all roles,
	 * expecting 1 row. It shares its unit with doNotTestA4QcLoadWithPlatformWithEcEvents, and
	 * deleteData clears that unit before each of them.
	 */
	public void doNotTestA4AscLoadWithPlatformWithEcEvents() {
		
		deleteData();
		
		setUpData();
		
		// Load vessel using ASCs
		startHibernateAtYard1111();
		ContextHelper.getThreadUserContext();
		Yard yrd = ContextHelper.getThreadYard();
		Che asc11 = MoveEvent.resolveCheByShortName(ASCL01, yrd.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		try {
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(Calendar.YEAR, 2014);
			currentDate.set(Calendar.MONTH, 0);
			currentDate.set(Calendar.DATE, 23);
			currentDate.set(Calendar.HOUR_OF_DAY, 13);
			currentDate.set(Calendar.MINUTE, 20);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			
		Container ascLoadCtr1 = findOrCreateTestContainer(ASC_LOAD_CTR2, "2200");
		MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setCheIndexPut(asc11.getCheId());
		ascLoadMove.setCheIndexFetch(asc11.getCheId());
		ascLoadMove.setCheIndexCarry(asc11.getCheId());
		ascLoadMove.setFetchLoginName("OPR1");
		ascLoadMove.setCarryLoginName("OPR1");
		ascLoadMove.setPutLoginName("OPR1");
		ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 13:56:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-23 13:56:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-23 13:59:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 14:09:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-23 14:17:00", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr1, ascLoadMove,_vvd, _tv);
        
		}
		
		catch (BizViolation inBizViolation) {
			endHibernate();
			LOGGER.error(inBizViolation.getLocalizedMessage());
			fail("Create test container failed: " + inBizViolation.getMessage());
			
		}
		endHibernate();

		startHibernateAtYard1111();
		try {
			CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-23 13:30:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
		}
		catch (BizViolation bv) {
			fail("Calculate CHE statistics failed: " + bv.getMessage());
		}
		List<CheMoveStatistics> cheMoveStats = getCmsList(ASC_LOAD_CTR2);
		assertEquals("Incorrect no. of records for ASC in CMS", 1, cheMoveStats.size());
			
		endHibernate();
		

		LOGGER.info("Data loaded to the DB");
		
		
	}

	/**
	 * Two units, ASC_LOAD_CTR3 and ASC_LOAD_CTR4, each moved by ASCL01 alone, with the second
	 * trailing the first by 10 s at every step. Statistics from 14:30 must give 1 row for each
	 * unit.
	 */
	public void doNotTestA4AscTwinLoadWithoutPlatformWithEcEvents() {
		
		deleteData();
		
		setUpData();
		
		// Load vessel using ASCs
		startHibernateAtYard1111();
		ContextHelper.getThreadUserContext();
		Yard yrd = ContextHelper.getThreadYard();
		Che asc11 = MoveEvent.resolveCheByShortName(ASCL01, yrd.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		try {
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(Calendar.YEAR, 2014);
			currentDate.set(Calendar.MONTH, 0);
			currentDate.set(Calendar.DATE, 23);
			currentDate.set(Calendar.HOUR_OF_DAY, 13);
			currentDate.set(Calendar.MINUTE, 20);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			
		Container ascLoadCtr1 = findOrCreateTestContainer(ASC_LOAD_CTR3, "2200");
		// Move-bean time 15:04:00 equals the put time. Dispatch is at 14:59, fetch at 15:01, carry
		// complete at 15:02 and put at 15:04.
		MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 15:04:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setCheIndexPut(asc11.getCheId());
		ascLoadMove.setCheIndexFetch(asc11.getCheId());
		ascLoadMove.setCheIndexCarry(asc11.getCheId());
		ascLoadMove.setFetchLoginName("OPR1");
		ascLoadMove.setCarryLoginName("OPR1");
		ascLoadMove.setPutLoginName("OPR1");
		ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 14:59:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-23 14:59:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-23 15:01:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 15:02:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-23 15:04:00", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr1, ascLoadMove,_vvd, _tv);
        
		Container ascLoadCtr2 = findOrCreateTestContainer(ASC_LOAD_CTR4, "2200");
		// Every time here is 10 s later than the first unit's: 14:59:10, 15:01:10, 15:02:10,
		// 15:04:10.
		MoveInfoBean ascLoadMove2 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 15:04:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setCheIndexPut(asc11.getCheId());
		ascLoadMove2.setCheIndexFetch(asc11.getCheId());
		ascLoadMove2.setCheIndexCarry(asc11.getCheId());
		ascLoadMove2.setFetchLoginName("OPR1");
		ascLoadMove2.setCarryLoginName("OPR1");
		ascLoadMove2.setPutLoginName("OPR1");
		ascLoadMove2.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 14:59:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimeDispatch(GenericUtils.parseDate("2014-01-23 14:59:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimeFetch(GenericUtils.parseDate("2014-01-23 15:01:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 15:02:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimePut(GenericUtils.parseDate("2014-01-23 15:04:10", "yyyy-MM-dd hh:mm:ss"));

		// Both loads share one session and one try block, so a BizViolation while preparing the
		// first container skips the second.
		loadUnit(ascLoadCtr2, ascLoadMove2,_vvd, _tv);
        
		}
		
		catch (BizViolation inBizViolation) {
			endHibernate();
			LOGGER.error(inBizViolation.getLocalizedMessage());
			fail("Create test container failed: " + inBizViolation.getMessage());
			
		}
		endHibernate();

		startHibernateAtYard1111();
		try {
			// The start time 14:30 precedes both dispatches at 14:59.
			CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-23 14:30:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
		}
		catch (BizViolation bv) {
			fail("Calculate CHE statistics failed: " + bv.getMessage());
		}
		List<CheMoveStatistics> cheMoveStats = getCmsList(ASC_LOAD_CTR3);
		assertEquals("Incorrect no. of records for ASC in CMS", 1, cheMoveStats.size());

		List<CheMoveStatistics> cheMoveStats2 = getCmsList(ASC_LOAD_CTR4);
		assertEquals("Incorrect no. of records for ASC in CMS", 1, cheMoveStats2.size());

		endHibernate();
		

		LOGGER.info("Data loaded to the DB");
		
		
	}

	/**
	 * Two units moved by ASCL01, AGVL01 and QCL1 on nearly identical timelines: fetch at 15:01,
	 * carry complete at 15:02, put at 15:17. The assertions expect 2 rows for each unit, as in the
	 * single-unit QC case.
	 */
	public void doNotTestA4QcTwinLoadWithoutPlatformWithEcEvents() {
		
		deleteData();
		
		setUpData();
		
		// Load vessel using ASCs and TT
		startHibernateAtYard1111();
		ContextHelper.getThreadUserContext();
		Yard yrd = ContextHelper.getThreadYard();
		Che asc11 = MoveEvent.resolveCheByShortName(ASCL01, yrd.getYrdGkey());
		Che agv01 = MoveEvent.resolveCheByShortName(AGVL01, yrd.getYrdGkey());
		Che qc1 = MoveEvent.resolveCheByShortName(QCL1, yrd.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		try {
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(Calendar.YEAR, 2014);
			currentDate.set(Calendar.MONTH, 0);
			currentDate.set(Calendar.DATE, 23);
			currentDate.set(Calendar.HOUR_OF_DAY, 13);
			currentDate.set(Calendar.MINUTE, 20);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			
		Container ascLoadCtr1 = findOrCreateTestContainer(ASC_LOAD_CTR3, "2200");
		MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 15:04:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setCheIndexFetch(asc11.getCheId());
		ascLoadMove.setCheIndexCarry(agv01.getCheId());
		ascLoadMove.setCheIndexPut(qc1.getCheId());
		ascLoadMove.setFetchLoginName("OPR1");
		ascLoadMove.setCarryLoginName("OPR1");
		ascLoadMove.setPutLoginName("OPR1");
		// Fetch comes 5 min 50 s after the 14:55:10 dispatch, and put comes 15 min after carry
		// completion.
		ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 14:55:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-23 14:55:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-23 15:01:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 15:02:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-23 15:17:00", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr1, ascLoadMove,_vvd, _tv);
        
		Container ascLoadCtr2 = findOrCreateTestContainer(ASC_LOAD_CTR4, "2200");
		MoveInfoBean ascLoadMove2 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 15:04:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setCheIndexFetch(asc11.getCheId());
		ascLoadMove2.setCheIndexCarry(agv01.getCheId());
		ascLoadMove2.setCheIndexPut(qc1.getCheId());
		ascLoadMove2.setFetchLoginName("OPR1");
		ascLoadMove2.setCarryLoginName("OPR1");
		ascLoadMove2.setPutLoginName("OPR1");
		ascLoadMove2.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 14:55:10", "yyyy-MM-dd hh:mm:ss"));
		// Dispatch here is 14:55:00, ten seconds ahead of this move's carry dispatch at 14:55:10.
		// Every other time matches the first unit.
		ascLoadMove2.setTimeDispatch(GenericUtils.parseDate("2014-01-23 14:55:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimeFetch(GenericUtils.parseDate("2014-01-23 15:01:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 15:02:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimePut(GenericUtils.parseDate("2014-01-23 15:17:00", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr2, ascLoadMove2,_vvd, _tv);
        
		}
		
		catch (BizViolation inBizViolation) {
			endHibernate();
			LOGGER.error(inBizViolation.getLocalizedMessage());
			fail("Create test container failed: " + inBizViolation.getMessage());
			
		}
		endHibernate();

		startHibernateAtYard1111();
		try {
			CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-23 14:30:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
		}
		catch (BizViolation bv) {
			fail("Calculate CHE statistics failed: " + bv.getMessage());
		}
		List<CheMoveStatistics> cheMoveStats = getCmsList(ASC_LOAD_CTR3);
		// Each unit of the pair gets the same 2-row expectation.
		assertEquals("Incorrect no. of records for QC/ AGV in CMS", 2, cheMoveStats.size());
		List<CheMoveStatistics> cheMoveStats2 = getCmsList(ASC_LOAD_CTR4);
		assertEquals("Incorrect no. of records for QC/ AGV in CMS", 2, cheMoveStats2.size());
			
		endHibernate();
		

		LOGGER.info("Data loaded to the DB");
		
		
	}

	/**
	 * Same single-ASC roles and the same 10 s offset timeline as the twin case without platform,
	 * but on ASC_LOAD_CTR5 and ASC_LOAD_CTR6. It expects 1 row per unit.
	 */
	public void doNotTestA4AscTwinLoadWithPlatformWithEcEvents() {
		
		deleteData();
		
		setUpData();
		
		// Load vessel using ASCs
		startHibernateAtYard1111();
		ContextHelper.getThreadUserContext();
		Yard yrd = ContextHelper.getThreadYard();
		Che asc11 = MoveEvent.resolveCheByShortName(ASCL01, yrd.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		try {
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(Calendar.YEAR, 2014);
			currentDate.set(Calendar.MONTH, 0);
			currentDate.set(Calendar.DATE, 23);
			currentDate.set(Calendar.HOUR_OF_DAY, 13);
			currentDate.set(Calendar.MINUTE, 20);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			
		Container ascLoadCtr1 = findOrCreateTestContainer(ASC_LOAD_CTR5, "2200");
		MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 15:04:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setCheIndexPut(asc11.getCheId());
		ascLoadMove.setCheIndexFetch(asc11.getCheId());
		ascLoadMove.setCheIndexCarry(asc11.getCheId());
		ascLoadMove.setFetchLoginName("OPR1");
		ascLoadMove.setCarryLoginName("OPR1");
		ascLoadMove.setPutLoginName("OPR1");
		ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 14:59:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-23 14:59:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-23 15:01:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 15:02:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-23 15:04:00", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr1, ascLoadMove,_vvd, _tv);
        
		Container ascLoadCtr2 = findOrCreateTestContainer(ASC_LOAD_CTR6, "2200");
		MoveInfoBean ascLoadMove2 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 15:04:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setCheIndexPut(asc11.getCheId());
		ascLoadMove2.setCheIndexFetch(asc11.getCheId());
		ascLoadMove2.setCheIndexCarry(asc11.getCheId());
		ascLoadMove2.setFetchLoginName("OPR1");
		ascLoadMove2.setCarryLoginName("OPR1");
		ascLoadMove2.setPutLoginName("OPR1");
		ascLoadMove2.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 14:59:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimeDispatch(GenericUtils.parseDate("2014-01-23 14:59:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimeFetch(GenericUtils.parseDate("2014-01-23 15:01:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 15:02:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimePut(GenericUtils.parseDate("2014-01-23 15:04:10", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr2, ascLoadMove2,_vvd, _tv);
        
		}
		
		catch (BizViolation inBizViolation) {
			endHibernate();
			LOGGER.error(inBizViolation.getLocalizedMessage());
			fail("Create test container failed: " + inBizViolation.getMessage());
			
		}
		endHibernate();

		startHibernateAtYard1111();
		try {
			CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-23 14:30:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
		}
		catch (BizViolation bv) {
			fail("Calculate CHE statistics failed: " + bv.getMessage());
		}
		List<CheMoveStatistics> cheMoveStats = getCmsList(ASC_LOAD_CTR5);
		assertEquals("Incorrect no. of records for ASC in CMS", 1, cheMoveStats.size());
		List<CheMoveStatistics> cheMoveStats2 = getCmsList(ASC_LOAD_CTR6);
		assertEquals("Incorrect no. of records for ASC in CMS", 1, cheMoveStats2.size());

		endHibernate();
		
		LOGGER.info("Data loaded to the DB");
		
		
	}

	/**
	 * ASC_LOAD_CTR5 and ASC_LOAD_CTR6 are moved by ASCL01, AGVL01 and QCL1 one hour later than in
	 * the twin QC case without platform: dispatch around 15:55, fetch at 16:01, carry complete at
	 * 16:02, put at 16:17. Each unit must show 3 rows.
	 */
	public void doNotTestA4QcTwinLoadWithPlatformWithEcEvents() {
		
		deleteData();
		
		setUpData();
		
		// Load vessel using ASCs and TT
		startHibernateAtYard1111();
		ContextHelper.getThreadUserContext();
		Yard yrd = ContextHelper.getThreadYard();
		Che asc11 = MoveEvent.resolveCheByShortName(ASCL01, yrd.getYrdGkey());
		Che agv01 = MoveEvent.resolveCheByShortName(AGVL01, yrd.getYrdGkey());
		Che qc1 = MoveEvent.resolveCheByShortName(QCL1, yrd.getYrdGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		try {
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(Calendar.YEAR, 2014);
			currentDate.set(Calendar.MONTH, 0);
			currentDate.set(Calendar.DATE, 23);
			currentDate.set(Calendar.HOUR_OF_DAY, 13);
			currentDate.set(Calendar.MINUTE, 20);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			
		Container ascLoadCtr1 = findOrCreateTestContainer(ASC_LOAD_CTR5, "2200");
		MoveInfoBean ascLoadMove = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 16:04:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setCheIndexFetch(asc11.getCheId());
		ascLoadMove.setCheIndexCarry(agv01.getCheId());
		ascLoadMove.setCheIndexPut(qc1.getCheId());
		ascLoadMove.setFetchLoginName("OPR1");
		ascLoadMove.setCarryLoginName("OPR1");
		ascLoadMove.setPutLoginName("OPR1");
		// Fetch comes 5 min 50 s after dispatch, and put comes 15 min after carry completion.
		ascLoadMove.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 15:55:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeDispatch(GenericUtils.parseDate("2014-01-23 15:55:10", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeFetch(GenericUtils.parseDate("2014-01-23 16:01:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 16:02:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove.setTimePut(GenericUtils.parseDate("2014-01-23 16:17:00", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr1, ascLoadMove,_vvd, _tv);
        
		Container ascLoadCtr2 = findOrCreateTestContainer(ASC_LOAD_CTR6, "2200");
		MoveInfoBean ascLoadMove2 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, GenericUtils.parseDate("2014-01-23 16:04:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setCheIndexFetch(asc11.getCheId());
		ascLoadMove2.setCheIndexCarry(agv01.getCheId());
		ascLoadMove2.setCheIndexPut(qc1.getCheId());
		ascLoadMove2.setFetchLoginName("OPR1");
		ascLoadMove2.setCarryLoginName("OPR1");
		ascLoadMove2.setPutLoginName("OPR1");
		ascLoadMove2.setTimeCarryCheDispatch(GenericUtils.parseDate("2014-01-23 15:55:10", "yyyy-MM-dd hh:mm:ss"));
		// As in the twin QC case without platform, dispatch sits ten seconds before carry
		// dispatch.
		ascLoadMove2.setTimeDispatch(GenericUtils.parseDate("2014-01-23 15:55:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimeFetch(GenericUtils.parseDate("2014-01-23 16:01:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimeCarryComplete(GenericUtils.parseDate("2014-01-23 16:02:00", "yyyy-MM-dd hh:mm:ss"));
		ascLoadMove2.setTimePut(GenericUtils.parseDate("2014-01-23 16:17:00", "yyyy-MM-dd hh:mm:ss"));

		loadUnit(ascLoadCtr2, ascLoadMove2,_vvd, _tv);
        
		}
		
		catch (BizViolation inBizViolation) {
			endHibernate();
			LOGGER.error(inBizViolation.getLocalizedMessage());
			fail("Create test container failed: " + inBizViolation.getMessage());
			
		}
		endHibernate();

		startHibernateAtYard1111();
		try {
			// The start time 14:30 lies well before the 15:55 dispatches.
			CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2014-01-23 14:30:00", "yyyy-MM-dd hh:mm:ss"), ContextHelper.getThreadYard());
		}
		catch (BizViolation bv) {
			fail("Calculate CHE statistics failed: " + bv.getMessage());
		}
		List<CheMoveStatistics> cheMoveStats = getCmsList(ASC_LOAD_CTR5);
		assertEquals("Incorrect no. of records for QC/ AGV in CMS", 3, cheMoveStats.size());
		List<CheMoveStatistics> cheMoveStats2 = getCmsList(ASC_LOAD_CTR6);
		assertEquals("Incorrect no. of records for QC/ AGV in CMS", 3, cheMoveStats2.size());
			
		endHibernate();
		
		LOGGER.info("Data loaded to the DB");
		
		
	}

	
	/**
	 * Returns every CheMoveStatistics row whose CMS_UNIT_ID equals inUnitId. It needs an open
	 * session, which is why callers invoke it before endHibernate. The result is returned as a
	 * typed list without any runtime check of element type.
	 */
	private List<CheMoveStatistics> getCmsList(String inUnitId) {
		
		DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
			.addDqPredicate(PredicateFactory.eq(MensaField.CMS_UNIT_ID, inUnitId));

		return (HibernateApi.getInstance().findEntitiesByDomainQuery(dq));

	}
	
	
	
	/**
	 * Creates an export yard unit for inContainer in the thread yard, grants it two permissions,
	 * and loads its active facility visit onto inVvd's carrier visit using inMoveInfo's machines,
	 * logins and times. It needs an open session. A BizViolation at any step is logged and
	 * swallowed, so a failed load shows only as a wrong row count in the caller's later assertion.
	 */
	public void loadUnit (Container inContainer, MoveInfoBean inMoveInfo, VesselVisitDetails inVvd, CarrierVisit inTv){
		
		try {
			// The services manager is looked up by bean name on each call.
			ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
			Unit unit = createYardUnit(inContainer, ContextHelper.getThreadYard(), null, inTv,  inVvd.getCvdCv());
			// The unit is marked EXPORT, with needs-review off, before any permission or load is
			// applied.
			unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
			unit.setFieldValue(InventoryField.UNIT_NEEDS_REVIEW, Boolean.FALSE);
			String permissionNeededForLoad = "Unit Load Permission";
			
			// A unit-level flag type under the name above is found or created, and the CUSTOMS PRM
			// permission type is updated or created. The guarded one is applied against inVvd, the
			// other without a visit.
			FlagType testPermission = ServiceTestUtils.findOrCreateFlagType(permissionNeededForLoad, permissionNeededForLoad, false, LogicalEntityEnum.UNIT);
			FlagType flagType=FlagType.updateOrCreateFlagType("CUSTOMS PRM", "Customs export permission", FlagPurposeEnum.PERMISSION, true, LogicalEntityEnum.UNIT);
			
			srvcMgr.applyGuardedPermission(flagType.getFlgtypId(), unit, inVvd, null, "test");
			srvcMgr.applyPermission(testPermission.getFlgtypId(), unit, null,  "test", false );
			// The outbound visit is inVvd's carrier visit, the same one the unit was created
			// against.
			getMngr().loadUnitToOutboundVisit(unit.getUnitActiveUfvNowActive(), inVvd.getCvdCv(), inMoveInfo, "1.234", null);
			
		}
		catch (BizViolation bv) {
            LOGGER.error("Problem with load unit: " + bv.getMessage());
		}
		
		
	}


    
    /**
     * Shared logger. It is declared last, but as a static field it is initialised before any
     * instance method runs.
     */
    private static final Logger LOGGER = Logger.getLogger(MensaA4LoadScenariosSaTestSuite.class);

   
	
}
