/*
 * Base fixture for ASC equipment-statistics tests, building test data from XML sample files. setUp
 * fetches the mensa manager bean and an admin context, then calls deleteTestData and setUpTestData
 * in that order, so each test starts from a freshly rebuilt data set. setUpTestData imports CHEs,
 * creates two EC users, builds one vessel visit in the working phase and imports EC events. It
 * caches the visit entities and their gkeys in protected fields, which the loadUnit, move-time and
 * statistics helpers reuse. Database work runs in short startHibernateAtYard1111/endHibernate
 * blocks, and each block commits before the next one starts.
 */
package com.talbero.mensa.business;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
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
import com.talbero.argo.business.xps.model.EcEvent;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.ServicesMovesField;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.Unit;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.gadgetdata.CheMetricsManager;
import com.talbero.mensa.business.mensa.CheMoveStatistics;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceTestUtils;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.utils.GenericUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Generates ASC test data from sample XML data sources.
 * Used in testing processing of ec events.
 */
public class MensaAscBaseTestCase extends AbstractInventoryTestCase
{

	public MensaAscBaseTestCase(String inS) {
        super(inS);
    }

    /**
     * The manager bean is read inside a short session that is closed before the admin context is
     * fetched and the purge starts. deleteTestData and setUpTestData open and close their own
     * sessions, so no session may be open when they are called.
     */
    protected void setUp() throws Exception {
        super.setUp();

        // Set up the test context for testing
        startHibernateAtYard1111();

        // set up manager classes
        _mensaManager = (IMensaManager) Roastery.getBean("mensaManager");

        endHibernate();

        _adminUser = getAdminUserContextAtYrd1111();

        // Purging first means the findOrCreate calls in setUpTestData never pick up CHEs, users or
        // statistics left over from an earlier run.
        deleteTestData();
        setUpTestData();
    }

    /**
     * Only delegates to the parent, so the rows created here stay in the database until the next
     * setUp purges them.
     */
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    /**
     * Find or create a container for unit testing.
     */
    public Container findOrCreateTestContainer(String inCtrNbr)
    {
        Container ctr = null;
        try
        {
            // Uses equipment type "2200" and the TESTING data source. If the container already
            // exists, it is returned as it is.
            ctr = Container.findOrCreateContainer(inCtrNbr, "2200", DataSourceEnum.TESTING);
        }
        catch (BizViolation inBizViolation)
        {
            // A BizViolation is passed to failOnException. If that call returns, ctr is still null
            // and null is returned.
            failOnException("", inBizViolation);
        }
        return ctr;
    }

  	/**
  	 * Uses a 24-hour pattern. An unparseable string is logged and returns null, so callers must
  	 * handle null.
  	 */
  	public Date parseDate(String inDateStr)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //2009-02-20 8:00:00
        try
        {
            return sdf.parse(inDateStr);
        } catch (ParseException e)
        {
            LOGGER.error(e);
            return null;
        }
    }

    /**
     * This is not being used anywhere in this class
     */
    public void updateMoveTimeforLoadDischMoves()
    {


        // Selects the five timing fields of every move whose carrier is _cvGkey, which
        // setUpTestData sets. Without a prior setUp the predicate compares against null.
        DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent").addDqField(ServicesMovesField.MVE_TIME_PUT).
                addDqField(ServicesMovesField.MVE_TIME_DISPATCH).addDqField(ServicesMovesField.MVE_TIME_FETCH).
                addDqField(ServicesMovesField.MVE_TIME_CARRY_CHE_DISPATCH).addDqField(ServicesMovesField.MVE_TIME_CARRY_COMPLETE)
                .addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CARRIER, _cvGkey));

        List <MoveEvent> moveRecords = (List<MoveEvent>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (!moveRecords.isEmpty()){
            for (MoveEvent me: moveRecords){
                // Worked offsets from now: put is 600000 ms (10 min) ago, dispatch 900000 (15
                // min), fetch 840000 (14 min), carry CHE dispatch 780000 (13 min) and carry
                // complete 720000 (12 min). This keeps dispatch before fetch before carry before
                // put. Each line reads the clock again, so the values can differ by a few
                // milliseconds.
                me.setFieldValue(ServicesMovesField.MVE_TIME_PUT, new Date(new Date().getTime() - 600000));
                me.setFieldValue(ServicesMovesField.MVE_TIME_DISPATCH, new Date(new Date().getTime() - (600000 + 300000)));
                me.setFieldValue(ServicesMovesField.MVE_TIME_FETCH, new Date(new Date().getTime() - (600000 + 240000)));
                me.setFieldValue(ServicesMovesField.MVE_TIME_CARRY_CHE_DISPATCH, new Date(new Date().getTime() - (600000 + 180000)));
                me.setFieldValue(ServicesMovesField.MVE_TIME_CARRY_COMPLETE, new Date(new Date().getTime() - (600000 + 120000)));
                // The method opens no session itself, so the caller must have one open for the
                // update to be persisted.
                HibernateApi.getInstance().update(me);
            }
        }
    }


    /**
     * Moves all move event times of the test vessel visit back by the given number of hours.
     */
    protected void updateMoveTimeforLoadDischMoves(Long inLookBackHr){


        // Fails fast when setUpTestData has not yet stored the vessel visit gkey.
        assertNotNull(_cvGkey);
        DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent").addDqField(ServicesMovesField.MVE_TIME_PUT).
                addDqField(ServicesMovesField.MVE_TIME_DISPATCH).addDqField(ServicesMovesField.MVE_TIME_FETCH).
                addDqField(ServicesMovesField.MVE_TIME_CARRY_CHE_DISPATCH).addDqField(ServicesMovesField.MVE_TIME_CARRY_COMPLETE)
                .addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CARRIER, _cvGkey));

        List <MoveEvent> moveRecords = (List<MoveEvent>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (!moveRecords.isEmpty()){
            for (MoveEvent me: moveRecords){
            
                // All five timestamps get the same offset of inLookBackHr hours. For example, 2
                // gives 2 * 3600000 = 7200000 ms before now. inLookBackHr is unboxed here, so null
                // throws NullPointerException.
                me.setFieldValue(ServicesMovesField.MVE_TIME_PUT, new Date(new Date().getTime() - inLookBackHr * 3600000));
                me.setFieldValue(ServicesMovesField.MVE_TIME_DISPATCH, new Date(new Date().getTime() - (inLookBackHr * 3600000)));
                me.setFieldValue(ServicesMovesField.MVE_TIME_FETCH, new Date(new Date().getTime() - (inLookBackHr * 3600000)));
                me.setFieldValue(ServicesMovesField.MVE_TIME_CARRY_CHE_DISPATCH, new Date(new Date().getTime() - (inLookBackHr * 3600000)));
                me.setFieldValue(ServicesMovesField.MVE_TIME_CARRY_COMPLETE, new Date(new Date().getTime() - (inLookBackHr * 3600000)));
                HibernateApi.getInstance().update(me);
            }
        }
    }
    
    public List<CheMoveStatistics> getCmsList (String inUnitId)
    {
    	// Matches CheMoveStatistics rows on unit id only. No rows gives an empty list, and the
    	// query runs in the caller's session.
    	DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics").
		   addDqPredicate(PredicateFactory.eq(MensaField.CMS_UNIT_ID, inUnitId));
    	 		
    	List<CheMoveStatistics> cmsList =  HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		return cmsList;
    }

    /**
     * Runs each purge batch in its own committed session. The finally block restores the
     * obsoletable-delete setting even when a purge throws.
     */
    protected void deleteTestData()
    {
        try
        {
            // The setting is switched off in its own committed session before any purge, so the
            // later deletes run with it disabled.
            startHibernateAtYard1111();

            // ignore obsolete flag on delete
            _hibernateApi.setObsoletableDeleteEnabled(false);
            endHibernate();

            startHibernateAtYard1111();

            // EC events and move records go first, including those tied to the test unit ids and
            // the test vessel's crane statistics. The visit id "BIVSL1784" equals CV_ID.
            MensaUtils.purgeMoveRecord();
            MensaUtils.purgeEcEvents();
            MensaUtils.purgeMoveRecordByUnitId(UNIT_IDS);
            MensaUtils.purgeVesselCraneStatisticsByCvId("BIVSL1784");

                endHibernate();

            startHibernateAtYard1111();

           // These purges are scoped by the _cv field, which setUpTestData assigns.
           MensaUtils.purgeMoveEvent(_cv);
           MensaUtils.purgeMoveRecord(_cv);
            endHibernate();

            startHibernateAtYard1111();

           // delete crane stats
            MensaUtils.purgeCraneActivity();
            MensaUtils.purgeVesselCraneStatistics();
            MensaUtils.purgeVesselVisitStatistics();
            MensaUtils.purgeCarrierStatistics();
            MensaUtils.purgeCarrierStatisticsByCvId("BIVSL1784"); 

            endHibernate();

            startHibernateAtYard1111();

        // delete che stats tables
            MensaUtils.purgeCheStats();
            MensaUtils.purgeCheMoveStatistics();
            MensaUtils.purgeCheTripStatistics();
            MensaUtils.purgeCheOperatorStatistics();

           // Removes units using the same UNIT_IDS list that the move-record purge above uses.
           purgeUnitsByEqId(UNIT_IDS);
          endHibernate();

            startHibernateAtYard1111();

            //delete carrier visits
            MensaUtils.purgeCarrierStatistics();
            MensaUtils.purgeEquipmentBlockVisit();
            MensaUtils.purgeCarrierStatisticsByCvId("BIVSL1784");
            purgeCarrierVisit("BIVSL1784");
            MensaUtils.purgeCheMoveStatistics();
            MensaUtils.purgeCheTripStatistics();
            MensaUtils.purgeCheSessionPeriod();
            MensaUtils.purgeCheSession();      

            endHibernate();

            startHibernateAtYard1111();

        // Removes the two EC users that setUpTestData creates and that prepMoveInfo uses as login
        // names.
        MensaUtils.purgeEcUser("OPR1");
        MensaUtils.purgeEcUser("OPR2");

        endHibernate();

            startHibernateAtYard1111();

            // delete test che's
            Yard yardNew = getYrd1111();

            // CHEs are purged both by short name and by numeric id, using the yard gkey of yard
            // 1111.
            MensaUtils.purgeCheByName(yardNew.getYrdGkey(), CHE_SHORT_NAMES);
            MensaUtils.purgeCheById(yardNew.getYrdGkey(), CHE_IDS);
        }
        finally
        {
        // Ends the session the try block left open, or the one in progress when an exception
        // escaped. It then reopens a session only to turn obsoletable deletes back on.
        endHibernate();
        startHibernateAtYard1111();
        _hibernateApi.setObsoletableDeleteEnabled(true);
        endHibernate();

        }

    }

    /**
     * Fills the database in five committed steps: CHEs from XML, visit phases, EC users, the
     * vessel visit, then EC events from XML. _vvd, _vvdGkey, _cv, _cvGkey, _tv and _tvGkey are
     * assigned along the way.
     */
    protected void setUpTestData()
    {
        startHibernateAtYard1111();
        try
        {
            Yard yard = ContextHelper.getThreadYard();
            // Start import test che from XML data source
            GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
            // Reads the "test-cranes" node of the CHE sample file. Each child node becomes one CHE
            // in the thread yard through findOrCreateCheForN4.
            dataSource.setFileName("sample-asc-test-che.xml");

            BentoNode node = new BentoNode("test-cranes");
            try
            {
                BentoNode bentoNode = (BentoNode) dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                assertNotNull(bentoNode);
                LOGGER.info("as xml:\n" + bentoNode);
                Iterator iterator = bentoNode.getNodesIterator();
                while (iterator.hasNext())
                {
                    BentoNode dataPoint = (BentoNode) iterator.next();
                    MensaUtils.findOrCreateCheForN4(dataPoint, yard.getYrdGkey());
                }
            }
            catch (Exception e)
            {
                // fail throws an assertion error, which is not an Exception, so the outer catch
                // does not absorb it and the test stops here.
                fail("Extract test crane data failed : " + e.getMessage());
                LOGGER.error(e.getStackTrace());
            }
        } catch (Exception e) {
            // Any other exception in this block is only logged, and setup continues with the steps
            // below.
            LOGGER.error("SetupTestData - exception");
        }
        endHibernate();
        
        //End of Start import test che from XML data source section

        startHibernateAtYard1111();
        
		// update the visit phases
		MensaUtils.updateVisitPhaseForVessel();
		// Visit phases are updated in their own session before users and the vessel visit are
		// created.
		MensaUtils.updateVisitPhaseInCs();
		
        endHibernate();

        startHibernateAtYard1111();
        Yard yard = ContextHelper.getThreadYard();

        // Creates users with ids 1 and 2, whose names match the purge list and the login names in
        // prepMoveInfo.
        MensaUtils.findOrCreateEcUser(yard, new Long(1), "OPR1", "OPR1");
        MensaUtils.findOrCreateEcUser(yard, new Long(2), "OPR2", "OPR2");

        endHibernate();
        //commit done. end of hibernate

        // create vessel visit

        startHibernateAtYard1111();

        // Builds the chain line operator, vessel class, vessel, itinerary, service and visit
        // details. Each step uses findOrCreate, so existing reference rows are reused.
        LineOperator line = LineOperator.findOrCreateLineOperator(LINE_ID);

        VesselClass vesselClass = VesselClass.findOrCreateVesselClass(VESSEL_CLASS_ID, VESSEL_CLASS_ID, VesselTypeEnum.CELL);
        Vessel vessel = Vessel.findOrCreateVessel(VESSSEL_ID, VESSEL_LLOYDS_ID, VESSEL_RADIO_CALLSIGN, VESSSEL_ID, 
                vesselClass, line, StowageSchemeEnum.UNKNOWN);

        CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary(ITINERARY_ID, null);
        CarrierService service = CarrierService.findOrCreateCarrierService(SERVICE_ID, SERVICE_ID, LocTypeEnum.VESSEL, itinerary);
        _vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), CV_ID, vessel, service, itinerary, VOYAGE_NBR, VOYAGE_NBR, "1");

        // The gkeys are kept so later helpers can hydrate fresh entities in their own sessions, as
        // loadUnit does.
        _vvdGkey = _vvd.getCvdGkey();
        _cv = _vvd.getCvdCv();
        _cvGkey = _cv.getCvGkey();

        // set the planned and working times and put the visit into the working phase
        FieldChanges changes = new FieldChanges();
        // Work starts 30 minutes after ETA and ends 30 minutes before ETD. The visit phase is set
        // to WORKING in the same FieldChanges batch.
        changes.setFieldChange(VesselVisitField.VVD_E_T_A, GenericUtils.parseDate("2009-02-20 8:00:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_E_T_D, GenericUtils.parseDate("2009-02-22 8:00:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, GenericUtils.parseDate("2009-02-20 8:30:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, GenericUtils.parseDate("2009-02-22 7:30:00", "yyyy-MM-dd hh:mm:ss"));
        changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.WORKING);
        _vvd.applyFieldChanges(changes);

        // The complex's generic truck visit serves as the inbound carrier when loadUnit creates
        // yard units.
        _tv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
        _tvGkey = _tv.getCvGkey();

        Calendar currentDate = new GregorianCalendar(getTestUserContextAtYrd1111().getTimeZone());;
        currentDate.set(Calendar.YEAR, 2012);
        currentDate.set(Calendar.MONTH, 10);
        currentDate.set(Calendar.DAY_OF_MONTH, 27);
        currentDate.set(Calendar.HOUR_OF_DAY, 1);
        currentDate.set(Calendar.MINUTE, 00);
        currentDate.set(Calendar.SECOND, 00);
        currentDate.set(Calendar.MILLISECOND, 00);
        // Create test EC events

        //Start import of ec event data from XML data source
        GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
        // Reads the "ec-events" node of the EC event sample file. Each child becomes one EcEvent
        // tied to the thread yard, and all of them are committed together by the endHibernate
        // below.
        dataSource.setFileName("sample-mensa-asc-ec-events.xml");

        BentoNode node = new BentoNode("ec-events");
        try
        {
            BentoNode bentoNode = (BentoNode) dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
            assertNotNull(bentoNode);
            LOGGER.info("as xml:\n" + bentoNode);
            Iterator iterator = bentoNode.getNodesIterator();
            while (iterator.hasNext())
            {
                BentoNode dataPoint = (BentoNode) iterator.next();
                createEcEvent(dataPoint, yard);
            }

        }
        catch (Exception e)
        {
            fail("Extract ec event data failed : " + e.getMessage());
            LOGGER.error(e.getStackTrace());
        }

        // End import of ec event data from XML data source


        endHibernate();
    }
    
    /**
     * Copies one BentoNode's attributes, looked up by ArgoField ids, field by field into a new
     * EcEvent and saves it in the caller's session. The primary key comes from the file rather
     * than being generated.
     */
    protected void createEcEvent(BentoNode inNode, Yard inYard)
    {
        Long pkey = inNode.getLong(ArgoField.ECEVENT_PKEY.getFieldId());
        Date timestamp = inNode.getInstant(ArgoField.ECEVENT_TIMESTAMP.getFieldId());
        Long type = inNode.getLong(ArgoField.ECEVENT_TYPE.getFieldId());
        Long cheId = inNode.getLong(ArgoField.ECEVENT_CHE_ID.getFieldId());
        String cheName = inNode.getString(ArgoField.ECEVENT_CHE_NAME.getFieldId());
        String operatorName = inNode.getString(ArgoField.ECEVENT_OPERATOR_NAME.getFieldId());
        Long subType = inNode.getLong(ArgoField.ECEVENT_SUB_TYPE.getFieldId());
        String typeMnemonic = inNode.getString(ArgoField.ECEVENT_TYPE_DESCRIPTION.getFieldId());
        // The from-CHE and to-CHE values are read as Long even though their field ids carry a NAME
        // suffix.
        Long fromCheId = inNode.getLong(ArgoField.ECEVENT_FROM_CHE_ID_NAME.getFieldId());
        Long toCheId = inNode.getLong(ArgoField.ECEVENT_TO_CHE_ID_NAME.getFieldId());
        String unitId = inNode.getString(ArgoField.ECEVENT_UNIT_ID_NAME.getFieldId());
        String powName = inNode.getString(ArgoField.ECEVENT_POW_NAME.getFieldId());
        String poolName = inNode.getString(ArgoField.ECEVENT_POOL_NAME.getFieldId());
        String workQueue = inNode.getString(ArgoField.ECEVENT_WORK_QUEUE.getFieldId());
        Long travelDist = inNode.getLong(ArgoField.ECEVENT_TRAVEL_DISTANCE.getFieldId());
        // The START_DISTANCE attribute is held in unladenDist and written back through
        // setEceventStartDistance.
        Long unladenDist = inNode.getLong(ArgoField.ECEVENT_START_DISTANCE.getFieldId());
        String moveKind = inNode.getString(ArgoField.ECEVENT_MOVE_KIND.getFieldId());
        Boolean isTwinMove = inNode.getBoolean(ArgoField.ECEVENT_IS_TWIN_MOVE.getFieldId());

        EcEvent event = new EcEvent();
        event.setEceventPkey(pkey);
        event.setEceventTimestamp(timestamp);
        event.setEceventType(type);
        event.setEceventCheId(cheId);
        event.setEceventCheName(cheName);
        event.setEceventOperatorName(operatorName);
        event.setEceventSubType(subType);
        event.setEceventTypeDescription(typeMnemonic);
        event.setEceventFromCheIdName(fromCheId);
        event.setEceventToCheIdName(toCheId);
        event.setEceventUnitIdName(unitId);
        event.setEceventPowName(powName);
        event.setEceventPoolName(poolName);
        event.setEceventWorkQueue(workQueue);
        event.setEceventTravelDistance(travelDist);
        event.setEceventStartDistance(unladenDist);
        event.setEceventMoveKind(moveKind);
        event.setEceventIsTwinMove(isTwinMove);
        event.setEceventYard(inYard);

        HibernateApi.getInstance().saveOrUpdate(event);
    }

    /**
     * Creates an export yard unit that arrives by inTv and leaves on the vessel visit, gives it
     * two permissions, then loads it onto the outbound visit at position "1.234". A BizViolation
     * is only logged, so the test keeps running with an unloaded unit.
     */
    public void loadUnit(Container inContainer, MoveInfoBean inMoveInfo, VesselVisitDetails inVvd, CarrierVisit inTv)
    {
        try
        {
            ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");

            Unit unit =	createYardUnit(inContainer, ContextHelper.getThreadYard(), null, inTv, inVvd.getCvdCv());
            unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
            unit.setFieldValue(InventoryField.UNIT_NEEDS_REVIEW, Boolean.FALSE);

            String permissionNeededForLoad = "Unit Load Permission";
            // Found or created by name, so repeated runs reuse the same flag type.
            FlagType testPermission = ServiceTestUtils.findOrCreateFlagType(permissionNeededForLoad,
                                                                            permissionNeededForLoad,
                                                                            false,
                                                                            LogicalEntityEnum.UNIT);

            // Created or updated with the PERMISSION purpose for units. It is then applied as a
            // guarded permission scoped to the vessel visit.
            FlagType flagType = FlagType.updateOrCreateFlagType("CUSTOMS PRM",
                                                                "Customs export permission",
                                                                FlagPurposeEnum.PERMISSION,
                                                                true,
                                                                LogicalEntityEnum.UNIT);

            srvcMgr.applyGuardedPermission(flagType.getFlgtypId(), unit, inVvd, null, "test");
            srvcMgr.applyPermission(testPermission.getFlgtypId(), unit, null, "test", false);

            // The unit's active facility visit is loaded with the caller's move info, which
            // controls CHE, operator and timing values.
            getMngr().loadUnitToOutboundVisit(unit.getUnitActiveUfvNowActive(), inVvd.getCvdCv(), inMoveInfo, "1.234", null);

        } catch (BizViolation bv) {
            LOGGER.error("Problem with load unit: " + bv.getMessage());
        }
    }

    public void loadUnit(Container inContainer, MoveInfoBean inMoveInfo)
    {
        // Reloads the visit and the truck visit from the cached gkeys so the entities belong to
        // the current session.
        _vvd = VesselVisitDetails.hydrate(_vvdGkey);
        _tv = CarrierVisit.hydrate(_tvGkey);
        loadUnit(inContainer, inMoveInfo, _vvd, _tv);
    }



    public void loadUnit(String inCtrId, MoveInfoBean inMoveInfo)
    {
        // Finds or creates the container by id. The delegate then hydrates the two visits again
        // before loading.
        Container ctr = findOrCreateTestContainer(inCtrId);
        _vvd = VesselVisitDetails.hydrate(_vvdGkey);
        _tv = CarrierVisit.hydrate(_tvGkey);
        loadUnit(ctr, inMoveInfo);
    }

    public IMensaManager getMensaManager()
    {
        return _mensaManager;
    }


    public UserContext getAdminUser()
    {
        return _adminUser;
    }

    /**
     * The same CHE id is used as fetch, carry and put equipment, and all three login names are
     * OPR1. Null distances leave the defaults from createDefaultMoveInfoBean unchanged.
     */
    public MoveInfoBean prepMoveInfo(Che inAsc, WiMoveKindEnum inWiMoveKind, Date inMoveTime,
                                      Date inTimeCarryCheDispatch, Date inTimeDispatch,
                                      Date inTimeFetch, Date inTimeCarryComplete,
                                      Long inDistToStart, Long inDistOfCarry)
    {
        MoveInfoBean loadMove1 = MoveInfoBean.createDefaultMoveInfoBean(inWiMoveKind, inMoveTime);
        loadMove1.setCheIndexPut(inAsc.getCheId());
        loadMove1.setCheIndexFetch(inAsc.getCheId());
        loadMove1.setCheIndexCarry(inAsc.getCheId());
        loadMove1.setFetchLoginName("OPR1");
        loadMove1.setCarryLoginName("OPR1");
        loadMove1.setPutLoginName("OPR1");
        loadMove1.setTimeCarryCheDispatch(inTimeCarryCheDispatch);
        loadMove1.setTimeDispatch(inTimeDispatch);
        loadMove1.setTimeFetch(inTimeFetch);
        loadMove1.setTimeCarryComplete(inTimeCarryComplete);
        if (inDistToStart != null) loadMove1.setDistToStart(inDistToStart);
        if (inDistOfCarry != null) loadMove1.setDistOfCarry(inDistOfCarry);
        return loadMove1;
    }
    // time functions for testing use
    // using this instead of  new Date
    public Date timeNow()
    {
        // A session is opened only to read the thread user's timezone. Setting a Date on a
        // Calendar keeps the instant, so the result equals ArgoUtils.timeNow().
        startHibernateAtYard1111();
        TimeZone timeZone = ContextHelper.getThreadUserTimezone();
        endHibernate();
        Calendar cal = new GregorianCalendar(timeZone);
        cal.setTime(ArgoUtils.timeNow());
        return cal.getTime();
    }

    /**
     * Computes CHE statistics for yard 1111 from inFromDate onward in its own session. Any
     * exception fails the test, and the session is always ended.
     */
    public void calculateCheStatistics(Date inFromDate) {
        try {
            startHibernateAtYard1111();
            CheMetricsManager.calculateCheStatistics(inFromDate, getYrd1111());

        } catch (Exception inEx) {
            failOnException("Exception in calculateCheStatistics", inEx);
        }
        finally {
            endHibernate();
        }

    }

    public void calculateCheStatistics() {
        startHibernateAtYard1111();
        // The config value is a number of minutes. For example, 30 gives 60000 * 30 = 1800000 ms
        // before the wall clock, taken from new Date rather than timeNow.
        int minutesAgo = (int) MensaConfig.CHE_METRICS_FOR_MINUTES_AGO.getValue(getTestUserContextAtYrd1111());
        Date timeAgo = new Date(new Date().getTime() - (60000L *  minutesAgo));
        // The session is closed before the call because the overload opens its own.
        endHibernate();

        calculateCheStatistics(timeAgo);
    }


    public Date hourAgo()
    {
        // 3600000 ms is one hour.
        return new Date(timeNow().getTime() - 3600000L);
    }
    public Date getDatePlusOrMinus(int inOffset, int inOffsetKind)
    {
        // Subtracts inOffset * inOffsetKind milliseconds, so a negative offset gives a future
        // time. For example, 5 and 60000 give five minutes before now. The product is computed in
        // int.
        return new Date(timeNow().getTime() - (inOffset * inOffsetKind));
    }
 // fixed offsets before the current time
    public Date fiveMinBefore()
    {
        // 220000 + 80000 = 300000 ms, which is five minutes.
        return new Date(timeNow().getTime() - (220000 + 80000));
    }
    public Date oneMinBefore()
    {
        // 200000 - 140000 = 60000 ms, which is one minute.
        return new Date(timeNow().getTime() - (200000 - 140000));
    }
    public Date twoMinBefore()
    {
        // 320000 - 200000 = 120000 ms, which is two minutes.
        return new Date(timeNow().getTime() - (320000 - 200000));
    }

    /**
     * Reference data for the single test vessel visit. CV_ID matches the "BIVSL1784" literal that
     * deleteTestData purges by.
     */
    protected static final String LINE_ID = "BILINE";
    protected static final String VESSEL_CLASS_ID = "BICLASS";
    protected static final String VESSSEL_ID = "BIVSL";
    protected static final String VESSEL_RADIO_CALLSIGN = "VEXTEDI1";
    protected static final String VESSEL_LLOYDS_ID = "VEXTLLD1";
    protected static final String VOYAGE_NBR = "1234";
    protected static final String ITINERARY_ID = "XXYY";
    protected static final String SERVICE_ID = "BI";
    protected static final String CV_ID = "BIVSL1784";

    // Containers
    protected static final String ASC_DISCH_CTR1 = "DSCH00001";
    /**
     * Each of the 19 container ids below is listed in UNIT_IDS, so every one is purged in
     * deleteTestData.
     */
    protected static final String ASC_DISCH_CTR = "ASCDU0001";
    protected static final String ASC_DISCH_CTR2 = "DSCH00002";
    protected static final String ASC_DISCH_CTR3 = "DSCH00003";
    protected static final String ASC_DISCH_CTR4 = "DSCH00004";
    
    protected static final String ASC_LOAD_CTR1 = "LOAD00001";
    protected static final String ASC_LOAD_CTR3 = "ASCLU0001";
    protected static final String ASC_LOAD_CTR2 = "LOADU00002";
    protected static final String ASC_LOAD_CTR4 = "LOADU00004";
    protected static final String ASC_LOAD_CTR5 = "LOADU00005";
    protected static final String ASC_LOAD_CTR6 = "LOADU00006";
    protected static final String ASC_LOAD_CTR7 = "LOADU00007";
    protected static final String ASC_LOAD_CTR8 = "LOADU00008";
    protected static final String ASC_LOAD_CTR9 = "LOADU00009";
  
    protected static final String ASC_YARD_CTR1 = "YARDU00001";
    protected static final String ASC_SUM_CTR1 = "ASSU00001";
    protected static final String ASC_SUM_CTR2 = "ASSU00002";
    protected static final String ASC_SUM_CTR3 = "ASSU00003";
    protected static final String ASC_SUM_CTR4 = "ASSU00004";

    /**
     * Set by setUpTestData. The gkeys outlive the session, while the entity fields may need
     * rehydrating in a later session.
     */
    protected VesselVisitDetails _vvd;
    protected Serializable _vvdGkey;
    protected Long _cvGkey;
    protected CarrierVisit _tv;
    protected Long _tvGkey;
    protected CarrierVisit _cv;

    /**
     * The "mensaManager" bean fetched in setUp.
     */
    private IMensaManager _mensaManager;

    private UserContext _adminUser;

    /**
     * Short names of the test CHEs, purged by name in deleteTestData.
     */
    protected static final String ASC04 = "ASC04";
    protected static final String ASC05 = "ASC05";
    protected static final String ASC06 = "ASC06";
    protected static final String ASC07 = "ASC07";
    protected static final String ASC08 = "ASC08";
    protected static final String ASC09 = "ASC09";
    protected static final String ASC10 = "ASC10";
    protected static final String ASC11 = "ASC11";
    protected static final String ASC12 = "ASC12";

    /**
     * Parallel arrays of nine entries each: ASC04 through ASC12 and ids 601 through 609.
     */
    private static final String[] CHE_SHORT_NAMES =	{ASC04, ASC05, ASC06, ASC07, ASC08, ASC09, ASC10, ASC11, ASC12};
    private static final Long[] CHE_IDS =	{601L, 602L, 603L, 604L, 605L, 606L, 607L, 608L, 609L};
    private static final String[] UNIT_IDS =	{ASC_DISCH_CTR1, ASC_DISCH_CTR2, ASC_DISCH_CTR, 
    											 ASC_DISCH_CTR3, ASC_DISCH_CTR4, ASC_LOAD_CTR1,
    											 ASC_LOAD_CTR2,ASC_LOAD_CTR4, ASC_LOAD_CTR3,
    											 ASC_LOAD_CTR5,ASC_LOAD_CTR6,ASC_LOAD_CTR7,ASC_LOAD_CTR8,ASC_LOAD_CTR9,ASC_YARD_CTR1,
    											 ASC_SUM_CTR1,ASC_SUM_CTR2,ASC_SUM_CTR3,ASC_SUM_CTR4};
   
    private static final Logger LOGGER = Logger.getLogger(MensaAscBaseTestCase.class);
}
