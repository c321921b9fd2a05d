/*
 * Seeds yard units, vessel and crane moves and truck data into the database, then runs the
 * inventory and move-statistics gadget calculations and checks the counts they return, along with
 * the move counter kept on each unit facility visit. Before each test, setUp purges the fixed test
 * containers and truck records. It then parks every other yard visit as S70_DEPARTED, saving the
 * old state name in a flex field, clears time-in on visits 50 to 400 days old, and creates eight
 * yard visits with chosen dwell ages and categories. Gadget tests put a BentoNode criteria into a
 * BizRequest, call a facade method that fills a BizResponse, read a Map under the statistic field,
 * and in a finally block call revertTransitStateForUnit to move flagged visits back to S40_YARD.
 * The moves-per-day scenario is rebuilt by setUpForMovesPerDayGadget, which fills the _vvd, _tv
 * and _ufv1 to _ufv4 fields that the later assertions rely on.
 */
package com.talbero.mensa.business;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WeekdayEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.gadgetdata.GadgetDSXmlFile;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.MetricLevelEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.CrudFacade;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.ServicesMovesField;
import com.talbero.inventory.business.InventoryFacadeImpl;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.gadgetdata.MensaManager;
import com.talbero.mensa.business.mensa.CheMoveStatistics;
import com.talbero.mensa.business.mensa.CheTripStatistics;
import com.talbero.mensa.business.mensa.MensaManagerSaTestSuite;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.SecondaryStatistics;
import com.talbero.road.RoadField;
import com.talbero.road.business.model.TruckTransaction;
import com.talbero.road.business.model.TruckVisitDetails;
import com.talbero.road.business.model.TruckVisitStats;
import com.talbero.security.license.LicensingTestUtils;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * JUnit 3 test case built on the inventory test base class, which supplies makeUfv,
 * purgeUnitsByEqId, getMngr, the Hibernate session helpers and the yard-1111 user context used
 * throughout. Tests share no state except the instance fields that setUpForMovesPerDayGadget fills
 * in the same test method, because JUnit builds a new instance for each test method.
 */
public class MensaInventorySaTestSuite extends AbstractInventoryTestCase {
    /**
     * The name passed here is the test method name, which the JUnit 3 runner uses to pick the
     * method to invoke on this instance.
     */
    public MensaInventorySaTestSuite(String inS) {
        super(inS);
    }

    /**
     * Statically build the suite for all tests
     */
    public static Test suite() {
        // The reflective TestSuite constructor collects only public void methods whose names start
        // with "test", so the methods prefixed doNotTest in this class are compiled but never run
        // by this suite.
        return new TestSuite(MensaInventorySaTestSuite.class);
    }
    // ------------------------------------------------------------
    // Test setup
    // ------------------------------------------------------------
    @Override
    protected void setUp() throws Exception {
        // Purging must come before setUpTestData: makeUfv is then called for container ids that no
        // longer have units, so each test starts from the same eight freshly created yard visits
        // instead of stacking new visits on those left by an earlier test.
        deleteData();
        setUpTestData();
    }

    @Override
    protected void tearDown() throws Exception {
       // Only the base cleanup runs here; restoring the visits parked by setUp is left to
       // revertTransitStateForUnit in each test's finally block, so a new gadget test must make
       // that call itself.
       super.tearDown();
    }

    /**
     * Deletes specific data that will be used for tests
     */
     private void deleteData(){
        // Thirteen fixed ids cover every container this class creates: ids 1 to 8 in
        // setUpTestData, 9 in the twenties TEU test, 10 and 11 in the carry-underway test, and 12
        // and 13 in the move-count license tests. A new container id must be added to this list,
        // or its unit survives into the next test and changes the gadget counts.
        String ctrId1 = "CNTU1234011";
        String ctrId2 = "CNTU1234022";
        String ctrId3 = "CNTU1234033";
        String ctrId4 = "CNTU1234044";
        String ctrId5 = "CNTU1234055";
        String ctrId6 = "CNTU1234066";
        String ctrId7 = "CNTU1234077";
        String ctrId8 = "CNTU1234088";
        String ctrId9 = "CNTU1234099";
        String ctrId10 = "CNTU1234111";
        String ctrId11 = "CNTU1234122";
        String ctrId12 = "CNTU1234133";
        String ctrId13 = "CNTU1234144";
       // Delete ufv and unit for containers
        startHibernateAtYard1111();
        purgeUnitsByEqId(ctrId1);
        purgeUnitsByEqId(ctrId2);
        purgeUnitsByEqId(ctrId3);
        purgeUnitsByEqId(ctrId4);
        purgeUnitsByEqId(ctrId5);
        purgeUnitsByEqId(ctrId6);
        purgeUnitsByEqId(ctrId7);
        purgeUnitsByEqId(ctrId8);
        purgeUnitsByEqId(ctrId9);
        purgeUnitsByEqId(ctrId10);
        purgeUnitsByEqId(ctrId11);
        purgeUnitsByEqId(ctrId12);
        purgeUnitsByEqId(ctrId13);
        // Delete truck transactions
        Long trkLicenseNbr1 = 14561235L;

        // The same list drives three purges in order: transactions, then visit statistics, then
        // visit details. Keep that order when adding a purge, because statistics are located
        // through their truck visit's license number.
        List trkLicenses = new ArrayList();
        trkLicenses.add(trkLicenseNbr1.toString());
        purgeTruckTransactions(trkLicenses);

        //Delete truck visit stats
        purgeTruckVisitStats(trkLicenses);

        //Delete truck visit details
        purgeTruckVisitDetails(trkLicenses);
        endHibernate();

    }

    private void purgeTruckVisitDetails(List inLicenseNbrs) {
        // The obsoletable-delete switch on the shared HibernateApi instance is turned off for
        // these deletes only. The finally block turns it back on even if a query or carefulDelete
        // throws, so later code never runs with it off.
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try{
            // Selects every TruckVisitDetails whose license number is in inLicenseNbrs. With a
            // one-element list this is an equality match on 14561235.
            DomainQuery dq = QueryUtils.createDomainQuery("TruckVisitDetails").addDqPredicate(PredicateFactory.in(RoadField.TVDTLS_TRUCK_LICENSE_NBR, inLicenseNbrs));
            List tvdList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            if(!tvdList.isEmpty() && tvdList != null){
                if(!tvdList.isEmpty()){
                    Iterator it = tvdList.iterator();
                    while (it.hasNext()){
                        TruckVisitDetails tvd = (TruckVisitDetails) it.next();
                        // Each entity is removed through ArgoUtils.carefulDelete rather than a
                        // plain delete; null entries in the result are skipped.
                        if(tvd != null) ArgoUtils.carefulDelete(tvd);
                    }
                }
            }
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    private void purgeTruckTransactions(List inLicenseNbrs) {
        // Same switch-off and switch-back-on pattern as purgeTruckVisitDetails, with the reset
        // done in the finally block.
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try{
            // The filter matches RoadField.TRAN_NBR against the license-number strings passed by
            // deleteData, so only transactions whose number equals one of those strings are
            // removed.
            DomainQuery dq = QueryUtils.createDomainQuery("TruckTransaction").addDqPredicate(PredicateFactory.in(RoadField.TRAN_NBR, inLicenseNbrs));
            List tranList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            // An empty result skips the loop; a non-empty list is walked with an Iterator because
            // the query returns a raw List.
            if(tranList != null && !tranList.isEmpty()){
                Iterator it = tranList.iterator();
                while (it.hasNext()){
                    TruckTransaction tt = (TruckTransaction) it.next();
                    if (tt != null) ArgoUtils.carefulDelete(tt);
                }
            }
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    private void purgeTruckVisitStats(List inLicenseNbrs) {
        // Uses the same guarded pattern as the other truck purges, so the switch is restored in
        // the finally block.
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try{
            // Builds a compound field that walks from the statistics row to its truck visit and
            // then to that visit's license number, so the "in" predicate below filters statistics
            // by the truck's license without loading the visits first.
            MetafieldId trkLicense = MetafieldIdFactory.getCompoundMetafieldId(RoadField.TVSTAT_TRUCK_VISIT, RoadField.TVDTLS_TRUCK_LICENSE_NBR);
            DomainQuery dq = QueryUtils.createDomainQuery("TruckVisitStats").addDqPredicate(PredicateFactory.in(trkLicense, inLicenseNbrs));
            List tvstatList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            // Matching rows are deleted one by one with carefulDelete, skipping nulls.
            if(!tvstatList.isEmpty()){
                Iterator it = tvstatList.iterator();
                while (it.hasNext()){
                    TruckVisitStats tvs = (TruckVisitStats) it.next();
                    if (tvs != null) ArgoUtils.carefulDelete(tvs);
                }
            }
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    /**
     * Builds the fixed yard population the gadget tests count. Three separate session brackets run
     * in order: first park existing yard visits, then clear old time-in values, and only then
     * create the eight test visits, so the earlier queries never touch the new visits.
     */
    private void setUpTestData(){

         startHibernateAtYard1111();
         // Every visit currently in S40_YARD is switched to S70_DEPARTED and its old state name is
         // stored in UFV_FLEX_STRING01, so the units-in-yard and dwell gadgets see only the visits
         // created below.
         updateTransitStateForUnit();
         endHibernate();

         startHibernateAtYard1111();
         // Clears UFV_TIME_IN on any visit whose time-in lies between 400 and 50 days ago. This
         // runs before the 160-day and 370-day visits below are created, so those two stay in the
         // 50-to-400 window that testUnitDwellGadgetNotSupportDwell counts.
         updateUnitInTime();
         endHibernate();
        
        String ctrId1 = "CNTU1234011";
        String ctrId2 = "CNTU1234022";
        String ctrId3 = "CNTU1234033";
        String ctrId4 = "CNTU1234044";
        String ctrId5 = "CNTU1234055";
        String ctrId6 = "CNTU1234066";
        String ctrId7 = "CNTU1234077";
        String ctrId8 = "CNTU1234088";

        // All eight visits are created in one bracket. A BizViolation from any makeUfv call jumps
        // to failOnException, and the endHibernate at the end of the try is then skipped.
        try {
            startHibernateAtYard1111();
            // Unit for units in yard gadget
            // Create a UnitFacilityVisit object, and specify that this should be at yard
            UnitFacilityVisit ufv1 = makeUfv(ctrId1, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv1);
            // Set the date of in of this unit to 3 days ago, so that this unit appears in 1-4 bucket
            Date timeIn1 = new Date();
            // Back-dating is done by subtracting whole days in milliseconds: 3 days is
            // 3*24*3600*1000 = 259,200,000 ms, and the cast on the first factor makes the whole
            // product long arithmetic.
            timeIn1 = new Date(timeIn1.getTime() - (long)3*24*3600*1000);
            ufv1.setFieldValue(UnitField.UFV_TIME_IN, timeIn1);
            // The update is needed because setFieldValue only changes the in-memory entity; the
            // gadget queries read the stored time-in.
            HibernateApi.getInstance().update(ufv1);

            // Create a UnitFacilityVisit object, and specify that this should be at yard
            UnitFacilityVisit ufv2 = makeUfv(ctrId2, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv2);
            // Set the date of in of this unit to 10 days ago, so that this unit appears in 10-14 bucket
            Date timeIn2 = new Date();
            timeIn2 = new Date(timeIn2.getTime() - (long)10*24*3600*1000);
            ufv2.setFieldValue(UnitField.UFV_TIME_IN, timeIn2);
            HibernateApi.getInstance().update(ufv2);
            // Category lives on the Unit, not on the facility visit, so the unit is fetched from
            // the visit and updated separately.
            Unit u2 = ufv2.getUfvUnit();
            // Visit 2 is the only EXPORT unit, matching the Export count of 1 expected in
            // testUnitsInYardGadget.
            u2.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
            HibernateApi.getInstance().update(u2);

            // Create a UnitFacilityVisit object, and specify that this should be at yard
            UnitFacilityVisit ufv3 = makeUfv(ctrId3, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv3);
            // Set the date of in of this unit to 12 days ago, so that this unit appears in 10-14 bucket
            Date timeIn3 = new Date();
            // Twelve days is 1,036,800,000 ms. With visit 2 at ten days, this gives the two units
            // expected in the "10-14" dwell bucket.
            timeIn3 = new Date(timeIn3.getTime() - (long)12*24*3600*1000);
            ufv3.setFieldValue(UnitField.UFV_TIME_IN, timeIn3);
            HibernateApi.getInstance().update(ufv3);
            Unit u3 = ufv3.getUfvUnit();
            // Visit 3 and visit 7 are both IMPORT, giving the Import count of 2 checked in
            // testUnitsInYardGadget.
            u3.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
            HibernateApi.getInstance().update(u3);

            // Create a UnitFacilityVisit object, and specify that this should be at yard
            UnitFacilityVisit ufv4 = makeUfv(ctrId4, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv4);
            // Set the date of in of this unit to 160 days ago
            Date timeIn4 = new Date();
            // Here the long cast matters: 160*24*3600*1000 is 13,824,000,000 ms, far past the int
            // limit of 2,147,483,647, so plain int multiplication would overflow and give a wrong
            // date.
            timeIn4 = new Date(timeIn4.getTime() - (long)160*24*3600*1000);
            ufv4.setFieldValue(UnitField.UFV_TIME_IN, timeIn4);
            HibernateApi.getInstance().update(ufv4);
            Unit u4 = ufv4.getUfvUnit();
            // Visit 4 is the only THROUGH unit, giving the Through count of 1.
            u4.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.THROUGH);
            HibernateApi.getInstance().update(u4);

            // Create a UnitFacilityVisit object, and specify that this should be at yard
            UnitFacilityVisit ufv5 = makeUfv(ctrId5, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv5);
            // Set the date of in of this unit to 370 days ago
            Date timeIn5 = new Date();
            // 370 days back is 31,968,000,000 ms. Like visit 4, this visit falls outside every
            // 5-day bucket from 1-4 to 45-49 and inside the 50-to-400-day range counted later.
            timeIn5 = new Date(timeIn5.getTime() - (long)370*24*3600*1000);
            ufv5.setFieldValue(UnitField.UFV_TIME_IN, timeIn5);
            HibernateApi.getInstance().update(ufv5);
            Unit u5 = ufv5.getUfvUnit();
            // Visits 5 and 8 are TRANSSHIP, giving the Tranship count of 2 in
            // testUnitsInYardGadget.
            u5.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.TRANSSHIP);
            HibernateApi.getInstance().update(u5);

            // Create a UnitFacilityVisit object, and specify that this should be at yard
            UnitFacilityVisit ufv6 = makeUfv(ctrId6, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv6);
            // Set the date of in of this unit to 40 days ago, so that this unit appears in 40-44 bucket
            Date timeIn6 = new Date();
            // Forty days is 3,456,000,000 ms, which places this visit in the "40-44" dwell bucket.
            timeIn6 = new Date(timeIn6.getTime() - (long)40*24*3600*1000);
            ufv6.setFieldValue(UnitField.UFV_TIME_IN, timeIn6);
            HibernateApi.getInstance().update(ufv6);
            Unit u6 = ufv6.getUfvUnit();
            // Visit 6 is the only DOMESTIC unit. Visit 1 is the only one of the eight whose
            // category is not set in this method.
            u6.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.DOMESTIC);
            HibernateApi.getInstance().update(u6);

            // Create a UnitFacilityVisit object, and specify that this should be at yard
            UnitFacilityVisit ufv7 = makeUfv(ctrId7, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv7);
            // Set the date of in of this unit to 24 days ago, so that this unit appears in 20-24 bucket
            Date timeIn7 = new Date();
            // 24 days is 2,073,600,000 ms, just under the int limit but still computed as long,
            // and places visit 7 in the "20-24" bucket.
            timeIn7 = new Date(timeIn7.getTime() - (long)24*24*3600*1000);
            ufv7.setFieldValue(UnitField.UFV_TIME_IN, timeIn7);
            HibernateApi.getInstance().update(ufv7);
            Unit u7 = ufv7.getUfvUnit();
            u7.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
            HibernateApi.getInstance().update(u7);

            // Create a UnitFacilityVisit object, and specify that this should be at yard
            UnitFacilityVisit ufv8 = makeUfv(ctrId8, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv8);
            // Set the date of in of this unit to 26 days ago, so that this unit appears in 25-29 bucket
            Date timeIn8 = new Date();
            // 26 days is 2,246,400,000 ms, which already exceeds the int limit, and lands in the
            // "25-29" bucket.
            timeIn8 = new Date(timeIn8.getTime() - (long)26*24*3600*1000);
            // Visit 8 is the one visit here given an explicit 40-foot basic length; the facility
            // TEU tests read the stored length when they total the yard.
            ufv8.setFieldValue(UnitField.UFV_PRIMARY_EQ_BASIC_LENGTH, EquipBasicLengthEnum.BASIC40);
            ufv8.setFieldValue(UnitField.UFV_TIME_IN, timeIn8);
            HibernateApi.getInstance().update(ufv8);
            Unit u8 = ufv8.getUfvUnit();
            u8.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.TRANSSHIP);
            HibernateApi.getInstance().update(u8);
            endHibernate();
        }
        catch (BizViolation inBizViolation) {
            // failOnException ends the test with the BizViolation attached, so a creation failure
            // is reported instead of showing up later as wrong gadget counts.
            failOnException("Ufv creation failed!", inBizViolation);
        }
    }

    /**
     * Checks the per-category count of yard units. The expected values come from the eight visits
     * created in setUpTestData, all other yard visits having been parked as departed.
     */
    public void testUnitsInYardGadget(){
        UserContext uc = getTestUserContextAtYrd1111();
        // The user context's time zone is saved so that the finally block can put it back after
        // the facade call, whatever that call does to it.
        TimeZone previousTimeZone = uc.getTimeZone();
        // Logged in user
        BizRequest bizReq = new BizRequest(_adminUser);

        // The BentoNode name identifies the gadget, and the node travels to the facade as the
        // BENTO_CRITERIA parameter of the request.
        BentoNode node = new BentoNode("units-in-yard");
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try{
            startHibernateAtYard1111();
            InventoryFacadeImpl ifi = new InventoryFacadeImpl();
            // The facade writes its result into bizResp rather than returning it; errors may
            // either be thrown, caught below, or be recorded in the response and checked after the
            // finally block.
            ifi.calcStatisticUnitsInYardByCategory(bizReq, bizResp);
        }
        catch (Exception e){
            fail("Exception occurred while retrieving units in yard information :" + e.getMessage());
        }
        finally {
            uc.setTimeZone(previousTimeZone);
            // revertTransitStateForUnit opens and closes its own session, so it runs after this
            // test's query even when the facade call threw.
            revertTransitStateForUnit();
        }
        // A failed request is turned into a test failure that prints the whole response, which
        // carries the error messages.
        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        // The result is read from the value object stored under the empty-string key, as the field
        // ArgoBizMetafield.STATISTIC, and is a Map from UnitCategoryEnum to Long counts.
        Map values = (Map)bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        // Every category asserted here must be present in the map; a missing key gives null and
        // the longValue call throws instead of failing with the message.
        Long dmstc = (Long) values.get(UnitCategoryEnum.DOMESTIC);
        assertEquals("Units in yard - incorrect value for category Domestic", 1, dmstc.longValue());
        Long exprt = (Long) values.get(UnitCategoryEnum.EXPORT);
        assertEquals("Units in yard - incorrect value for category Export", 1, exprt.longValue());
        Long imprt = (Long) values.get(UnitCategoryEnum.IMPORT);
        assertEquals("Units in yard - incorrect value for category Import", 2, imprt.longValue());
        Long strge = (Long) values.get(UnitCategoryEnum.STORAGE);
        // Storage expects 1 although no visit is set to STORAGE in setUpTestData; visit 1, whose
        // category is left as makeUfv creates it, is the only candidate among the eight.
        assertEquals("Units in yard - incorrect value for category Storage", 1, strge.longValue());
        Long thrgh = (Long) values.get(UnitCategoryEnum.THROUGH);
        assertEquals("Units in yard - incorrect value for category Through", 1, thrgh.longValue());
        Long tranship = (Long) values.get(UnitCategoryEnum.TRANSSHIP);
        assertEquals("Units in yard - incorrect value for category Tranship", 2, tranship.longValue());
    }

    /**
     * Checks the dwell gadget's 5-day buckets against the back-dated time-in values set in
     * setUpTestData. Bucket keys are strings such as "1-4" and values are Long counts.
     */
    public void testUnitDwellGadget(){
        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();
        // Logged in user
        BizRequest bizReq = new BizRequest(_adminUser);

        // The same "yard-dwell" node name is used by the 50+ test below; both call
        // calcStatisticImportDwell.
        BentoNode node = new BentoNode("yard-dwell");
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try{
            startHibernateAtYard1111();
            InventoryFacadeImpl ifi = new InventoryFacadeImpl();
            ifi.calcStatisticImportDwell(bizReq, bizResp);
        }
        catch (Exception e){
            fail("Exception occurred while retrieving units in yard information :" + e.getMessage());
        }
        finally {
            uc.setTimeZone(previousTimeZone);
            revertTransitStateForUnit();
        }
        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        Map values = (Map)bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        // Traced from setUpTestData: 3 days falls in "1-4" (visit 1); 10 and 12 days fall in
        // "10-14" (visits 2 and 3); 24 in "20-24" (visit 7); 26 in "25-29" (visit 8); and 40 in
        // "40-44" (visit 6).
        Long oneTo4 = (Long) values.get("1-4");
        assertEquals("Units dwell - incorrect values for 1-4", 1, oneTo4.longValue());
        Long fiveTo9 = (Long) values.get("5-9");
        // Empty buckets are asserted as 0, so the gadget must emit every bucket key even when no
        // unit falls in it; an absent key would make longValue throw.
        assertEquals("Units dwell - incorrect values for 5-9", 0, fiveTo9.longValue());
        Long tenTo14 = (Long) values.get("10-14");
        assertEquals("Units dwell - incorrect values for 10-14", 2, tenTo14.longValue());
        Long fifteenTo19 = (Long) values.get("15-19");
        assertEquals("Units dwell - incorrect values for 15-19", 0, fifteenTo19.longValue());
        Long twentyTo24 = (Long) values.get("20-24");
        assertEquals("Units dwell - incorrect values for 20-24", 1, twentyTo24.longValue());
        Long twenty5To29 = (Long) values.get("25-29");
        assertEquals("Units dwell - incorrect values for 25-29", 1, twenty5To29.longValue());
        Long thirtyTo34 = (Long) values.get("30-34");
        assertEquals("Units dwell - incorrect values for 30-34", 0, thirtyTo34.longValue());
        Long thirty5To39 = (Long) values.get("35-39");
        assertEquals("Units dwell - incorrect values for 35-39", 0, thirty5To39.longValue());
        Long fortyTo44 = (Long) values.get("40-44");
        assertEquals("Units dwell - incorrect values for 40-44", 1, fortyTo44.longValue());
        Long forty5To49 = (Long) values.get("45-49");
        assertEquals("Units dwell - incorrect values for 45-49", 0, forty5To49.longValue());
    }

   /**
    * Checks the open-ended "50+" dwell bucket and compares it with a direct count of yard visits
    * whose time-in is 50 to 400 days old.
    */
   public void testUnitDwellGadgetNotSupportDwell() {
        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();
        // Logged in user
        BizRequest bizReq = new BizRequest(_adminUser);

        BentoNode node = new BentoNode("yard-dwell");
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try{
            startHibernateAtYard1111();
            InventoryFacadeImpl ifi = new InventoryFacadeImpl();
            ifi.calcStatisticImportDwell(bizReq, bizResp);
        }
        catch (Exception e){
            fail("Exception occurred while retrieving units in yard information :" + e.getMessage());
        }
        finally {
            uc.setTimeZone(previousTimeZone);
            revertTransitStateForUnit();
        }
        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        Map values = (Map)bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);

        // The time zone is read after the finally block has restored it, so the day-range
        // predicate uses the user's own zone.
        TimeZone timeZone = uc.getTimeZone();
        Map importDwell = new LinkedHashMap();
        startHibernateAtYard1111();
        // The direct count finds visit 4 (160 days) and visit 5 (370 days), both created after
        // updateUnitInTime cleared older time-in values, giving 2.
        int count = addDwellingUnitsInRange(50, 400, timeZone, importDwell);
        // Because there is yet another one unit in dwell with max dwell bucket range, one new unit will be added here.
        assertEquals("Dwell unit not created correctly", 2, count);
        endHibernate();

        // The gadget's "50+" value is asserted as 1, while the direct count above over the same
        // yard visits is asserted as 2.
        Long fiftyPlus = (Long) values.get("50+");
        assertEquals("Units dwell - incorrect values for 50+", 1, fiftyPlus.longValue());
    }

    /**
     * Counts S40_YARD visits whose time-in falls in a day range measured back from now in
     * inTimeZone. The arguments are passed to createDayRangePredicate as inMaxDay then inMinDay,
     * so with (50, 400) the call receives 400 first and 50 second.
     */
    private int addDwellingUnitsInRange(int inMinDay, int inMaxDay, TimeZone inTimeZone, Map inOutMap) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
        .addDqPredicate(PredicateFactory.eq(UnitField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S40_YARD))
        .addDqPredicate(ArgoUtils.createDayRangePredicate(UnitField.UFV_TIME_IN, inTimeZone, inMaxDay, inMinDay));

        // findCountByDomainQuery returns the row count without loading the entities; it must run
        // inside an open session, which the caller opens.
        int count = HibernateApi.getInstance().findCountByDomainQuery(dq);
        return count;
    }

    /**
     * Checks the TEU total the facility-teu gadget computes for the eight setUp visits. Among them
     * only visit 8 has an explicitly set length, 40-foot.
     */
    public void testFacilityTeusGadgetForForties() {
        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();
        // Logged in user
        BizRequest bizReq40 = new BizRequest(_adminUser);

        BentoNode node40 = new BentoNode("facility-teu");
        Map parameters40 = new HashMap();
        parameters40.put(BiBizMetafield.BENTO_CRITERIA, node40);
        BizResponse bizResp40 = new BizResponse();
        bizReq40.addParameters(parameters40);

        try{
            startHibernateAtYard1111();
            InventoryFacadeImpl ifi = new InventoryFacadeImpl();
            // The session is closed inside the try, after the facade call, because this test has
            // no revertTransitStateForUnit call in its finally block to close it.
            ifi.calcStatisticFacilityTeus(bizReq40, bizResp40);
            endHibernate();
        }
        catch (Exception e){
            fail("Exception occurred while retrieving facility TEU information :" + e.getMessage());
        }
        finally {
            uc.setTimeZone(previousTimeZone);
        }
        if (bizResp40.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp40));
        }
        Map values40 = (Map)bizResp40.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values40);
        // The TEU gadget returns its single total under MetricLevelEnum.METRIC_VALUE rather than
        // under per-length keys.
        Long teuValue40 = (Long) values40.get(MetricLevelEnum.METRIC_VALUE);
        assertEquals("Facility TEU - incorrect TEU count for 40", 16, teuValue40.longValue());
    }

    /**
     * Adds a ninth yard visit with a 20-foot basic length, then recomputes the facility TEU total
     * and expects 9 instead of the 16 asserted in the forties test.
     */
    public void testFacilityTeusGadgetForTwenties() {
        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();

        // This id is in deleteData's list, so the unit created here is purged before the next
        // test.
        String ctrId9   = "CNTU1234099";

        try {
            // Unit for units in yard gadget
            // Create a UnitFacilityVisit object, and specify that this should be at yard
            startHibernateAtYard1111();
            UnitFacilityVisit ufv9 = makeUfv(ctrId9, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv9);
            Date timeIn9 = new Date();
            // 26 days back, the same age as visit 8, so the dwell tests would see both in "25-29"
            // if they ran while this visit existed; setUp purges it first.
            timeIn9 = new Date(timeIn9.getTime() - (long)26*24*3600*1000);
            // Visit 9 is the only visit given an explicit 20-foot basic length.
            ufv9.setFieldValue(UnitField.UFV_PRIMARY_EQ_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
            ufv9.setFieldValue(UnitField.UFV_TIME_IN, timeIn9);
            HibernateApi.getInstance().update(ufv9);
            
            Unit u9 = ufv9.getUfvUnit();
            u9.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.TRANSSHIP);
            HibernateApi.getInstance().update(u9);
            endHibernate();
        }
        catch (BizViolation bv) {
            failOnException("Ufv creation failed!", bv);
        }
        // Logged in user for session
        BizRequest bizReq20 = new BizRequest(_adminUser);

        BentoNode node20 = new BentoNode("facility-teu");
        Map parameters20 = new HashMap();
        parameters20.put(BiBizMetafield.BENTO_CRITERIA, node20);
        BizResponse bizResp20 = new BizResponse();
        bizReq20.addParameters(parameters20);

        try{
            startHibernateAtYard1111();
            InventoryFacadeImpl ifi = new InventoryFacadeImpl();
            ifi.calcStatisticFacilityTeus(bizReq20, bizResp20);
            endHibernate();
        }
        catch (Exception e){
            fail("Exception occurred while retrieving facility TEU information :" + e.getMessage());
        }
        finally {
            uc.setTimeZone(previousTimeZone);
            // Unlike the forties test, this one restores the parked yard visits after the query.
            revertTransitStateForUnit();
        }
        if (bizResp20.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp20));
        }
        Map values20 = (Map)bizResp20.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values20);
        Long teuValue20 = (Long) values20.get(MetricLevelEnum.METRIC_VALUE);
        assertEquals("Facility TEU - incorrect TEU count for 20", 9, teuValue20.longValue());
        endHibernate();
    }

    /**
     * Rebuilds the moves-per-day scenario from scratch. It purges statistics, move records, units,
     * carrier data and test cranes; loads cranes from an XML data file; creates a working vessel
     * visit; and records nine loads, four discharges and two yard moves at chosen times from now
     * back to seven days ago. It fills _line through _tv and _ufv1 to _ufv4 for the callers.
     */
    private void setUpForMovesPerDayGadget(){

        startHibernateAtYard1111();
        // Statistics and move records are cleared before the units are purged in the next bracket,
        // and both before the carrier visit itself is purged further down.
        MensaUtils.purgeEcEvents();
        MensaUtils.purgeMoveRecordByUnitId( LOAD_CTR1);
        MensaUtils.purgeMoveRecordByUnitId( LOAD_CTR2);
        MensaUtils.purgeMoveRecordByUnitId( LOAD_CTR3);
        MensaUtils.purgeMoveRecordByUnitId( LOAD_CTR4);
        MensaUtils.purgeMoveRecordByUnitId( LOAD_CTR5);
        MensaUtils.purgeMoveRecordByUnitId( LOAD_CTR6);
        MensaUtils.purgeMoveRecordByUnitId( LOAD_CTR7);
        MensaUtils.purgeMoveRecordByUnitId( LOAD_CTR8);
        MensaUtils.purgeMoveRecordByUnitId( LOAD_CTR9);
        MensaUtils.purgeMoveRecordByUnitId( DISCH_CTR1);
        MensaUtils.purgeMoveRecordByUnitId( DISCH_CTR2);
        MensaUtils.purgeMoveRecordByUnitId( DISCH_CTR3);
        MensaUtils.purgeMoveRecordByUnitId( DISCH_CTR4);
        // Crane and carrier statistics are keyed by the vessel visit id CV_ID, not by unit.
        MensaUtils.purgeVesselCraneStatisticsByCvId( CV_ID);
        MensaUtils.purgeCarrierStatisticsByCvId( CV_ID);
        // CheMoveStatistics are purged per unit id, the same thirteen load and discharge ids as
        // the move records above.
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
        // Removes every SecondaryStatistics row, not only rows tied to this scenario.
        purgeSecondaryStatistics();
        endHibernate();

         startHibernateAtYard1111();
        // The two yard-only containers are purged here as units, although they had no move records
        // purged above.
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
        purgeUnitsByEqId(YARD_CTR5);
        purgeUnitsByEqId(YARD_CTR6);
        endHibernate();

        startHibernateAtYard1111();
       
        try {
            // An existing vessel visit is looked up only to get its gkey; its move events and move
            // records are removed before purgeCarrierVisit deletes the visit, so no moves still
            // point at it. A missing visit simply skips this step.
            CarrierVisit cv = CarrierVisit.findCarrierVisit(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, CV_ID);

            if(cv != null){
                purgeMoveEvent(cv.getCvGkey());
                purgeMoveRecord(cv.getCvGkey());
            }
        } catch(BizViolation bv){
            // A BizViolation from the lookup is only logged and setup continues.
            LOGGER.error("exception in setupdata");
        }
        endHibernate();
        startHibernateAtYard1111();
        purgeCarrierVisit( CV_ID);
        // purgeCheTripStatistics takes no arguments, so trip statistics are cleared across the
        // board, not per crane.
        CheTripStatistics.purgeCheTripStatistics();

        endHibernate();
        startHibernateAtYard1111();
        // Pushes the put time of every stored MoveEvent back ten days so that moves left by other
        // tests stay out of the seven-day window the gadget reports.
        updateMoveTimeForRecords();
        endHibernate();

        startHibernateAtYard1111();
        // The obsoletable-delete switch is turned off in its own bracket before the crane purges
        // and turned back on in another bracket after them.
        _hibernateApi.setObsoletableDeleteEnabled(false);
        endHibernate();

        // Purge all the test CHE's
        startHibernateAtYard1111();
        // Cranes are purged within the thread's yard only, by short name and then by the crane ids
        // 100 to 600, so leftovers matching either key are removed before being recreated from the
        // data file.
        Yard yardNew = ContextHelper.getThreadYard();
        purgeCheByName(CRN1, yardNew.getYrdGkey());
        purgeCheByName(CRN2, yardNew.getYrdGkey());
        purgeCheByName(RTG1, yardNew.getYrdGkey());
        purgeCheByName(RTG2, yardNew.getYrdGkey());
        purgeCheByName(TRK1, yardNew.getYrdGkey());
        purgeCheByName(TRK2, yardNew.getYrdGkey());
        purgeCheById(new Long(100), yardNew.getYrdGkey());
        purgeCheById(new Long(200), yardNew.getYrdGkey());
        purgeCheById(new Long(300), yardNew.getYrdGkey());
        purgeCheById(new Long(400), yardNew.getYrdGkey());
        purgeCheById(new Long(500), yardNew.getYrdGkey());
        purgeCheById(new Long(600), yardNew.getYrdGkey());
        endHibernate();

        startHibernateAtYard1111();
        _hibernateApi.setObsoletableDeleteEnabled(true);
        endHibernate();

        // Create the test Che
        startHibernateAtYard1111();
        
        try {
            Yard yard = ContextHelper.getThreadYard();
            // Crane fixtures come from the "sample-n4-test-che.xml" data source, read through the
            // same gadget data-source class the gadgets use.
            GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
            dataSource.setFileName("sample-n4-test-che.xml");

            BentoNode node = new BentoNode("test-cranes");

            try {
                // The data source returns a BentoNode tree for the "test-cranes" node; each child
                // node describes one crane.
                Object extractedData = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                BentoNode bentoNode = (BentoNode) extractedData;
                assertNotNull(bentoNode);

                LOGGER.info("as xml:\n" + bentoNode);
                Iterator iterator = bentoNode.getNodesIterator();
                while (iterator.hasNext()) {
                    BentoNode dataPoint = (BentoNode) iterator.next();
                    // findOrCreateChe reuses a crane already present in the yard or creates it
                    // from the node's data.
                    MensaUtils.findOrCreateChe(dataPoint, yard.getYrdGkey());

                }

            } catch (Exception e) {
                // Any failure reading or creating cranes ends the test here, since every move
                // below needs the resolved cranes.
                fail("Extract test crane data failed : " + e.getMessage());
                LOGGER.error(e.getStackTrace());
            }
            endHibernate();

            // Create the Vessel visit
            startHibernateAtYard1111();
            // Reference data is built bottom-up: line operator, vessel class, vessel, itinerary,
            // service and finally the vessel visit details under id CV_ID. Each call is
            // find-or-create, so a rerun reuses rows that survived the purges.
            _line = LineOperator.findOrCreateLineOperator(LINE_ID);
            _vesselClass = VesselClass.findOrCreateVesselClass(VESSEL_CLASS_ID, VESSEL_CLASS_ID, VesselTypeEnum.CELL);
            _vessel = Vessel.findOrCreateVessel(VESSSEL_ID, VESSEL_LLOYDS_ID, VESSEL_RADIO_CALLSIGN, VESSSEL_ID, _vesselClass, _line, StowageSchemeEnum.UNKNOWN);
            _itinerary = CarrierItinerary.findOrCreateCarrierItinerary(ITINERARY_ID, null);
            _service = CarrierService.findOrCreateCarrierService(SERVICE_ID, SERVICE_ID, LocTypeEnum.VESSEL, _itinerary);
            _vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), CV_ID, _vessel, _service, _itinerary, VOYAGE_NBR, VOYAGE_NBR, "1");

            FieldChanges changes = new FieldChanges();
            // The visit window runs from seven days ago to now, with work started and ended at the
            // same times and the phase set to WORKING, so every load move below falls inside the
            // visit.
            changes.setFieldChange(VesselVisitField.VVD_E_T_A, new Date(new Date().getTime() - (long)7*24*3600*1000));
            changes.setFieldChange(VesselVisitField.VVD_E_T_D, new Date());
            changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, new Date(new Date().getTime() - (long)7*24*3600*1000));
            changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, new Date());
            changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.WORKING);
            _vvd.applyFieldChanges(changes);

            // The generic truck visit of the complex serves as the landside carrier for every load
            // move.
            _tv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
            // Crane objects are resolved by short name after the data-file load. If the file lacks
            // any of these six names, the getCheId calls below throw.
            Che crn1 = MoveEvent.resolveCheByShortName(CRN1,yard.getYrdGkey());
            Che crn2 = MoveEvent.resolveCheByShortName(CRN2,yard.getYrdGkey());
            Che rtg1 = MoveEvent.resolveCheByShortName(RTG1,yard.getYrdGkey());
            Che rtg2 = MoveEvent.resolveCheByShortName(RTG2,yard.getYrdGkey());
            Che trk1 = MoveEvent.resolveCheByShortName(TRK1,yard.getYrdGkey());
            Che trk2 = MoveEvent.resolveCheByShortName(TRK2,yard.getYrdGkey());
            endHibernate();

            // Create test containers, and perform load moves
            startHibernateAtYard1111();
            // Container to be loaded on the vessel
            Container ctr1 = findOrCreateTestContainer(LOAD_CTR1, "2200");
            // LOAD_CTR1 is the only load timed seven days ago, worked by crane CR1, yard crane
            // RTG1 and truck TRK1.
            MoveInfoBean loadMove1 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, new Date(new Date().getTime() - (long)7*24*3600*1000));
            loadMove1.setCheIndexPut(crn1.getCheId());
            loadMove1.setCheIndexFetch(rtg1.getCheId());
            loadMove1.setCheIndexCarry(trk1.getCheId());
            loadMove1.setTimeCarryCheDispatch(new Date(new Date().getTime() - (long)7*24*3600*1000));
            loadMove1.setTimeFetch(new Date(new Date().getTime() - (long)7*24*3600*1000));
            loadMove1.setTimeCarryComplete(new Date(new Date().getTime() - (long)7*24*3600*1000));

            // An instance of the manager test suite is built only to reuse its loadUnit helper.
            // The empty string is its JUnit test name, which is not used here.
            MensaManagerSaTestSuite mm= new MensaManagerSaTestSuite("");
            mm.loadUnit(ctr1, loadMove1, _vvd, _tv);

            Container ctr2 = findOrCreateTestContainer(LOAD_CTR2, "2200");
            // LOAD_CTR2 and LOAD_CTR3 are both loaded five days ago, giving the VeslLoad count of
            // 2 expected for five days ago.
            MoveInfoBean loadMove2 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, new Date(new Date().getTime() - (long)5*24*3600*1000));
            loadMove2.setCheIndexPut(crn1.getCheId());
            loadMove2.setCheIndexFetch(rtg1.getCheId());
            loadMove2.setCheIndexCarry(trk1.getCheId());
            loadMove2.setTimeCarryCheDispatch(new Date(new Date().getTime() - (long)5*24*3600*1000));
            loadMove2.setTimeFetch(new Date(new Date().getTime() - (long)5*24*3600*1000));
            loadMove2.setTimeCarryComplete(new Date(new Date().getTime() - (long)5*24*3600*1000));
            mm.loadUnit(ctr2, loadMove2, _vvd, _tv);

            Container ctr3 = findOrCreateTestContainer(LOAD_CTR3, "2200");
            MoveInfoBean loadMove3 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, new Date(new Date().getTime() - (long)5*24*3600*1000));
            // LOAD_CTR3 switches to crane CR2, yard crane RTG2 and truck TRK2; setter order
            // differs from the other loads but sets the same three crane indexes.
            loadMove3.setCheIndexPut(crn2.getCheId());
            loadMove3.setCheIndexCarry(trk2.getCheId());
            loadMove3.setCheIndexFetch(rtg2.getCheId());
            loadMove3.setTimeCarryCheDispatch(new Date(new Date().getTime() - (long)5*24*3600*1000));
            loadMove3.setTimeFetch(new Date(new Date().getTime() - (long)5*24*3600*1000));
            loadMove3.setTimeCarryComplete(new Date(new Date().getTime() - (long)5*24*3600*1000));
            mm.loadUnit(ctr3, loadMove3, _vvd, _tv);

            Container ctr4 = findOrCreateTestContainer(LOAD_CTR4, "2200");
            // LOAD_CTR4, LOAD_CTR5 and LOAD_CTR6 are loaded now. Today and seven days ago fall on
            // the same weekday, and the seven-days-ago assertion expects 3 VeslLoad moves.
            MoveInfoBean loadMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, new Date());
            loadMove4.setCheIndexPut(crn2.getCheId());
            loadMove4.setCheIndexFetch(rtg2.getCheId());
            loadMove4.setCheIndexCarry(trk2.getCheId());
            loadMove4.setTimeCarryCheDispatch(new Date());
            loadMove4.setTimeFetch(new Date());
            loadMove4.setTimeCarryComplete(new Date());
            mm.loadUnit(ctr4, loadMove4, _vvd, _tv);

            Container ctr5 = findOrCreateTestContainer(LOAD_CTR5, "2200");
            MoveInfoBean loadMove5 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, new Date());
            loadMove5.setCheIndexPut(crn2.getCheId());
            loadMove5.setCheIndexFetch(rtg2.getCheId());
            loadMove5.setCheIndexCarry(trk2.getCheId());
            loadMove5.setTimeCarryCheDispatch(new Date());
            loadMove5.setTimeFetch(new Date());
            loadMove5.setTimeCarryComplete(new Date());
            mm.loadUnit(ctr5, loadMove5, _vvd, _tv);

            Container twinCtr1 = findOrCreateTestContainer(LOAD_CTR6, "2200");
            MoveInfoBean loadMove6 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, new Date());
            loadMove6.setCheIndexPut(crn2.getCheId());
            loadMove6.setCheIndexFetch(rtg2.getCheId());
            loadMove6.setCheIndexCarry(trk2.getCheId());
            loadMove6.setTimeCarryCheDispatch(new Date());
            loadMove6.setTimeFetch(new Date());
            loadMove6.setTimeCarryComplete(new Date());
            mm.loadUnit(twinCtr1, loadMove6, _vvd, _tv);

            Container twinCtr2 = findOrCreateTestContainer(LOAD_CTR7, "2200");
            // LOAD_CTR7 is the only load four days ago, giving the count of 1 asserted for that
            // day.
            MoveInfoBean loadMove7 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, new Date(new Date().getTime() - (long)4*24*3600*1000));
            loadMove7.setCheIndexPut(crn2.getCheId());
            loadMove7.setCheIndexFetch(rtg2.getCheId());
            loadMove7.setCheIndexCarry(trk2.getCheId());
            loadMove7.setTimeCarryCheDispatch(new Date(new Date().getTime() - (long)4*24*3600*1000));
            loadMove7.setTimeFetch(new Date(new Date().getTime() - (long)4*24*3600*1000));
            loadMove7.setTimeCarryComplete(new Date(new Date().getTime() - (long)4*24*3600*1000));
            mm.loadUnit(twinCtr2, loadMove7, _vvd, _tv);

            Container twinCtr3 = findOrCreateTestContainer(LOAD_CTR8, "2200");
            // LOAD_CTR8 and LOAD_CTR9 are loaded two days ago, giving the VeslLoad count of 2
            // checked alongside the four discharges on that day.
            MoveInfoBean loadMove8 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, new Date(new Date().getTime() - (long)2*24*3600*1000));
            loadMove8.setCheIndexPut(crn2.getCheId());
            loadMove8.setCheIndexFetch(rtg2.getCheId());
            loadMove8.setCheIndexCarry(trk2.getCheId());
            loadMove8.setTimeCarryCheDispatch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            loadMove8.setTimeFetch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            loadMove8.setTimeCarryComplete(new Date(new Date().getTime() - (long)2*24*3600*1000));
            mm.loadUnit(twinCtr3, loadMove8, _vvd, _tv);

            Container twinCtr4 = findOrCreateTestContainer(LOAD_CTR9, "2200");
            MoveInfoBean loadMove9 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, new Date(new Date().getTime() - (long)2*24*3600*1000));
            loadMove9.setCheIndexPut(crn2.getCheId());
            loadMove9.setCheIndexFetch(rtg2.getCheId());
            loadMove9.setCheIndexCarry(trk2.getCheId());
            loadMove9.setTimeCarryCheDispatch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            loadMove9.setTimeFetch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            loadMove9.setTimeCarryComplete(new Date(new Date().getTime() - (long)2*24*3600*1000));
            mm.loadUnit(twinCtr4, loadMove9, _vvd, _tv);
            endHibernate();
            
            CarrierVisit cv = null;
            // create 4 Containers slotted for discharge but not necessarily discharged yet.
            startHibernateAtYard1111();
            // The visit is set back to INBOUND, both on the details and through skipToPhase on the
            // carrier visit, before the discharge containers are stowed, so they become inbound
            // units on this vessel.
            _vvd.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            cv = _vvd.getCvdCv();
            cv.skipToPhase(CarrierVisitPhaseEnum.INBOUND);
            Container ctr6 = findOrCreateTestContainer(DISCH_CTR1, "2200");
            Container ctr7 = findOrCreateTestContainer(DISCH_CTR2, "2200");
            Container ctr8 = findOrCreateTestContainer(DISCH_CTR3, "2200");
            Container ctr9 = findOrCreateTestContainer(DISCH_CTR4, "2200");
             endHibernate();

            // Discharge 4 Containers on the vessel
            startHibernateAtYard1111();
            // Each discharge container gets a stowplan unit on the vessel; the slot strings are
            // passed in but the overridden findOrCreateUfvIncomingByVessel below does not forward
            // them.
            _ufv1 = findOrCreateUfvIncomingByVessel(ctr6, cv, "121212",null);
            _ufv2 = findOrCreateUfvIncomingByVessel(ctr7, cv, "121244",null);
            _ufv3 = findOrCreateUfvIncomingByVessel(ctr8, cv, "121255",null);
            _ufv4 = findOrCreateUfvIncomingByVessel(ctr9, cv, "121266",null);

            // Moving the carrier and the units on board to ARRIVED comes before the discharges.
            // The ACTIVE visit-state checks and dischargeUnitFromInboundVisit calls below rely on
            // that arrival.
            getCarrierMngr().transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.ARRIVED, cv, null, false);
            // All four discharges are timed two days ago, which gives the VeslDisch count of 4 for
            // that day. Crane CR1 with RTG1 and TRK1 handles the first two, CR2 with RTG2 and TRK2
            // the last two.
            MoveInfoBean dischMove1 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove1.setCheIndexFetch(crn1.getCheId());
            dischMove1.setCheIndexPut(rtg1.getCheId());
            dischMove1.setCheIndexCarry(trk1.getCheId());
            dischMove1.setTimeFetch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove1.setTimeCarryCheDispatch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove1.setTimeCarryCheFetchReady(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove1.setTimeCarryComplete(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove1.setTimePut(new Date(new Date().getTime() - (long)2*24*3600*1000));
            assertNotNull("Unit facility visit is null", _ufv1);
            Unit unit1 = _ufv1.getUfvUnit();
            // The unit must still be ACTIVE before discharge; the later check confirms the
            // discharge left it at a yard position.
            assertEquals(UnitVisitStateEnum.ACTIVE, unit1.getUnitVisitState());
            getMngr().dischargeUnitFromInboundVisit(_ufv1, cv.getCvCvd(), dischMove1, null, null);

            assertTrue(_ufv1.getUfvLastKnownPosition().isYardPosition());
            MoveInfoBean dischMove2 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove2.setCheIndexFetch(crn1.getCheId());
            dischMove2.setCheIndexPut(rtg1.getCheId());
            dischMove2.setCheIndexCarry(trk1.getCheId());
            dischMove2.setTimeFetch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove2.setTimeCarryCheDispatch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove2.setTimeCarryCheFetchReady(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove2.setTimeCarryComplete(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove2.setTimePut(new Date(new Date().getTime() - (long)2*24*3600*1000));

            assertNotNull("Unit facility visit is null", _ufv2);
            Unit unit2 = _ufv2.getUfvUnit();
            assertEquals(UnitVisitStateEnum.ACTIVE, unit2.getUnitVisitState());
            getMngr().dischargeUnitFromInboundVisit(_ufv2, cv.getCvCvd(), dischMove2, null, null);
            assertTrue(_ufv2.getUfvLastKnownPosition().isYardPosition());
            MoveInfoBean dischMove3 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove3.setCheIndexFetch(crn2.getCheId());
            dischMove3.setCheIndexPut(rtg2.getCheId());
            dischMove3.setCheIndexCarry(trk2.getCheId());
            dischMove3.setTimeFetch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove3.setTimeCarryCheDispatch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove3.setTimeCarryCheFetchReady(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove3.setTimeCarryComplete(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove3.setTimePut(new Date(new Date().getTime() - (long)2*24*3600*1000));
            assertNotNull("Unit facility visit is null", _ufv3);
            Unit unit3 = _ufv3.getUfvUnit();
            assertEquals(UnitVisitStateEnum.ACTIVE, unit3.getUnitVisitState());
            getMngr().dischargeUnitFromInboundVisit(_ufv3, cv.getCvCvd(), dischMove3, null, null);
            assertTrue(_ufv3.getUfvLastKnownPosition().isYardPosition());
            MoveInfoBean dischMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove4.setCheIndexFetch(crn2.getCheId());
            dischMove4.setCheIndexPut(rtg2.getCheId());
            dischMove4.setCheIndexCarry(trk2.getCheId());
            dischMove4.setTimeFetch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove4.setTimeCarryCheDispatch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove4.setTimeCarryCheFetchReady(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove4.setTimeCarryComplete(new Date(new Date().getTime() - (long)2*24*3600*1000));
            dischMove4.setTimePut(new Date(new Date().getTime() - (long)2*24*3600*1000));
            assertNotNull("Unit facility visit is null", _ufv4);
            Unit unit4 = _ufv4.getUfvUnit();
            assertEquals(UnitVisitStateEnum.ACTIVE, unit4.getUnitVisitState());
            getMngr().dischargeUnitFromInboundVisit(_ufv4, cv.getCvCvd(), dischMove4, null, null);
            assertTrue(_ufv4.getUfvLastKnownPosition().isYardPosition());
            // yard unit - move ctr5
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)5*24*3600*1000));
            yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)5*24*3600*1000));
            yardMove4.setTimePut(new Date(new Date().getTime() - (long)5*24*3600*1000));
            // Each yard-only container is created directly in the yard and then moved to position
            // "CFS"; the checks confirm it is still at a yard position afterwards.
            UnitFacilityVisit ufv5 = makeUfv(YARD_CTR5, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv5);
            getMngr().recordUnitYardMove(ufv5, "CFS", null);
            assertTrue(ufv5.getUfvLastKnownPosition().isYardPosition());
            MoveInfoBean yardShift5 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardShift, new Date(new Date().getTime() - (long)4*24*3600*1000));
            yardShift5.setTimeFetch(new Date(new Date().getTime() - (long)4*24*3600*1000));
            yardShift5.setTimePut(new Date(new Date().getTime() - (long)4*24*3600*1000));

            UnitFacilityVisit ufv6 = makeUfv(YARD_CTR6, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv6);
            getMngr().recordUnitYardMove(ufv6, "CFS", null);
            assertTrue(ufv6.getUfvLastKnownPosition().isYardPosition());
            endHibernate();
        }
        catch (BizViolation bv){
            // Any BizViolation during creation is only logged, so a broken setup surfaces later as
            // a null _ufv field or wrong counts in the caller.
            LOGGER.error(bv.getStackTrace());
        }

    }

    /**
     * method to test the Moves per day gadget from the Inventory api.
     */
    public void doNotTesttestMovesPerDayGadgetViaInventoryApi(){
        setUpForMovesPerDayGadget();

        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();
        // Logged in user
        BizRequest bizReq = new BizRequest(_adminUser);

        BentoNode node = new BentoNode("move-record-set");
        // The gadget is asked to cover the last seven days; without this integer on the node the
        // window is whatever the facade chooses.
        node.addInteger(MensaBizMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO.getFieldId(), 7); // days ago

        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try{
            startHibernateAtYard1111();
            InventoryFacadeImpl ifi = new InventoryFacadeImpl();
            ifi.calcStatisticMovesPerDay(bizReq, bizResp);
        }
        catch (Exception e){
            fail("Exception occurred while retrieving units in yard information :" + e.getMessage());
        }
        finally {
            uc.setTimeZone(previousTimeZone);
            revertTransitStateForUnit();
        }
        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        Map values = (Map)bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        // The statistic map is keyed by WeekdayEnum, and each value is another Map from
        // WiMoveKindEnum to Long.
        assertNotNull(values);

        TimeZone timeZone = uc.getTimeZone();

        // 7 days ago
        WeekdayEnum weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 7);
        Map wiMoveKind = (Map)values.get(weekdayEnum);
        Long moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day - 1 day ago", 3, moveCount.longValue());

        // 6 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 6);
        wiMoveKind = (Map)values.get(weekdayEnum);
        // Zero is asserted for yard moves on several days, so the gadget must emit a key for each
        // move kind even when its count is zero.
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 2 days ago", 0, moveCount.longValue());

        // 5 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 5);
        wiMoveKind = (Map)values.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 3 days ago", 2, moveCount.longValue());

        // 4 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 4);
        wiMoveKind = (Map)values.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 4 days ago", 1, moveCount.longValue());

        // 3 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 3);
        wiMoveKind = (Map)values.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 5 days ago", 0, moveCount.longValue());

        // 2 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 2);
        wiMoveKind = (Map)values.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.VeslDisch);
        // On the day two days back, both discharge and load counts are checked: 4 VeslDisch from
        // the discharges and 2 VeslLoad from LOAD_CTR8 and LOAD_CTR9.
        assertEquals("Incorrect Moves per day- 6 days ago", 4, moveCount.longValue());

        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 6 days ago", 2, moveCount.longValue());

        // 1 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 1);
        wiMoveKind = (Map)values.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 7 days ago", 0, moveCount.longValue());

    }


    /**
     * Skipped by the suite like the other doNotTest methods. It checks the same weekday counts,
     * computed by MensaManager.calcMovesPerDay instead of the inventory facade.
     */
    public void doNotTesttestMovesPerDayGadgetViaMensaApi() {
        setUpForMovesPerDayGadget();

        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();
        // Logged in user
        BizRequest bizReq1 = new BizRequest(_adminUser);

        BentoNode node1 = new BentoNode("move-record-set");
        node1.addInteger(MensaBizMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO.getFieldId(), 7); // days ago


        startHibernateAtYard1111();
        Complex cmpx = ContextHelper.getThreadComplex();
        try {
            // getMovesForLastSevenDays is called on the manager bean for the thread complex; its
            // return value is not read, and only an exception from it fails the test.
            MENSA_MANAGER.getMovesForLastSevenDays(cmpx.getCpxGkey());
        }
        catch (Exception e){
            fail("Exception occurred while retrieving moves per day information :" + e.getMessage());
        }
        endHibernate();
        Map parameters1 = new HashMap();
        parameters1.put(BiBizMetafield.BENTO_CRITERIA, node1);
        BizResponse bizResp1 = new BizResponse();
        bizReq1.addParameters(parameters1);

        try{
            startHibernateAtYard1111();
            // A directly constructed MensaManager, not the bean in MENSA_MANAGER, computes the
            // gadget response.
            MensaManager mm = new MensaManager();
            mm.calcMovesPerDay(bizReq1, bizResp1);
        }
        catch (Exception e){
            fail("Exception occurred while retrieving moves per day information :" + e.getMessage());
        }
        finally {
            uc.setTimeZone(previousTimeZone);
            revertTransitStateForUnit();
        }
        if (bizResp1.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp1));
        }

        Map values1 = (Map)bizResp1.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values1);

        TimeZone timeZone = uc.getTimeZone();

        // 7 days ago
        WeekdayEnum weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 7);
        Map wiMoveKind = (Map)values1.get(weekdayEnum);
        Long moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day - 7 days ago", 3, moveCount.longValue());

        // 6 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 6);
        wiMoveKind = (Map)values1.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 6 days ago", 0, moveCount.longValue());

        // 5 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 5);
        wiMoveKind = (Map)values1.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 5 days ago", 2, moveCount.longValue());

        // 4 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 4);
        wiMoveKind = (Map)values1.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 4 days ago", 1, moveCount.longValue());

        // 3 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 3);
        wiMoveKind = (Map)values1.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 3 days ago", 0, moveCount.longValue());

        // 2 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 2);
        wiMoveKind = (Map)values1.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.VeslDisch);
        assertEquals("Incorrect Moves per day- 2 days ago", 4, moveCount.longValue());

        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 2 days ago", 2, moveCount.longValue());

        // 1 day ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 1);
        wiMoveKind = (Map)values1.get(weekdayEnum);
        moveCount = (Long)wiMoveKind.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 1 day ago", 0, moveCount.longValue());
    }


    /**
     * Skipped by the suite. It rewrites the four discharge events to other move kinds to check
     * that each kind gets its own count on the day they happened.
     */
    public void doNotTesttestMovesPerDayGadgetForAllMoveKinds(){

        setUpForMovesPerDayGadget();

        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();
        startHibernateAtYard1111();
        // Each discharged visit's single VeslDisch event is changed to a different kind:
        // RailDisch, RailLoad, Delivery and Other, so each of those kinds should show 1 two days
        // ago.
        findAndUpdateMoveEvent(_ufv1.getUfvGkey(), WiMoveKindEnum.VeslDisch, WiMoveKindEnum.RailDisch);
        findAndUpdateMoveEvent(_ufv2.getUfvGkey(), WiMoveKindEnum.VeslDisch, WiMoveKindEnum.RailLoad);
        findAndUpdateMoveEvent(_ufv3.getUfvGkey(), WiMoveKindEnum.VeslDisch, WiMoveKindEnum.Delivery);
        findAndUpdateMoveEvent(_ufv4.getUfvGkey(), WiMoveKindEnum.VeslDisch, WiMoveKindEnum.Other);

        endHibernate();

        // Logged in user
        BizRequest bizReq2 = new BizRequest(_adminUser);

        BentoNode node2 = new BentoNode("move-record-set");
        node2.addInteger(MensaBizMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO.getFieldId(), 7); // days ago

        Map parameters2 = new HashMap();
        parameters2.put(BiBizMetafield.BENTO_CRITERIA, node2);
        BizResponse bizResp2 = new BizResponse();
        bizReq2.addParameters(parameters2);

        try{
            startHibernateAtYard1111();
            InventoryFacadeImpl ifi = new InventoryFacadeImpl();
            ifi.calcStatisticMovesPerDay(bizReq2, bizResp2);
        }
        catch (Exception e){
            fail("Exception occurred while retrieving units in yard information :" + e.getMessage());
        }
        finally {
            uc.setTimeZone(previousTimeZone);
            revertTransitStateForUnit();
        }
        if (bizResp2.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp2));
        }

        Map values2 = (Map)bizResp2.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values2);

        TimeZone timeZone = uc.getTimeZone();

        // 7 days ago
        WeekdayEnum weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 7);
        Map wiMoveKind2 = (Map)values2.get(weekdayEnum);
        Long moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day - 7 days ago", 3, moveCount.longValue());

        // 6 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 6);
        wiMoveKind2 = (Map)values2.get(weekdayEnum);
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 6 days ago", 0, moveCount.longValue());

        // 5 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 5);
        wiMoveKind2 = (Map)values2.get(weekdayEnum);
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 5 days ago", 2, moveCount.longValue());

        // 4 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 4);
        wiMoveKind2 = (Map)values2.get(weekdayEnum);
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 4 days ago", 1, moveCount.longValue());

        // 3 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 3);
        wiMoveKind2 = (Map)values2.get(weekdayEnum);
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 3 days ago", 0, moveCount.longValue());

        // 2 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 2);

        wiMoveKind2 = (Map)values2.get(weekdayEnum);
        // VeslDisch is no longer asserted here, since all four discharge events were renamed
        // above.
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.Delivery);
        assertEquals("Incorrect Moves per day- 2 days ago", 1, moveCount.longValue());

        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 2 days ago", 2, moveCount.longValue());

        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.Other);
        assertEquals("Incorrect Moves per day- 2 days ago", 1, moveCount.longValue());

        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.RailDisch);
        assertEquals("Incorrect Moves per day- 2 days ago", 1, moveCount.longValue());

        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.RailLoad);
        assertEquals("Incorrect Moves per day- 2 days ago", 1, moveCount.longValue());
        // 1 day ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 1);
        wiMoveKind2 = (Map)values2.get(weekdayEnum);
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 1 day ago", 0, moveCount.longValue());
    }


    /**
     * Skipped by the suite. It renames the discharge events to yard and vessel shift kinds and
     * adds two yard units with work instructions, one PLANNED and one CARRY_UNDERWAY. The
     * assertions cover only the renamed events and the loads, not the work instructions.
     */
    public void doNotTesttestMovesPerDayadgetIncludesCarryUnderwayMoves() {
        setUpForMovesPerDayGadget();

        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();
        startHibernateAtYard1111();
        // The renamed kinds are YardShift, Receival, ShiftOnBoard and Other, each expected as 1 on
        // the day two days back.
        findAndUpdateMoveEvent(_ufv1.getUfvGkey(), WiMoveKindEnum.VeslDisch, WiMoveKindEnum.YardShift);
        findAndUpdateMoveEvent(_ufv2.getUfvGkey(), WiMoveKindEnum.VeslDisch, WiMoveKindEnum.Receival);
        findAndUpdateMoveEvent(_ufv3.getUfvGkey(), WiMoveKindEnum.VeslDisch, WiMoveKindEnum.ShiftOnBoard);
        findAndUpdateMoveEvent(_ufv4.getUfvGkey(), WiMoveKindEnum.VeslDisch, WiMoveKindEnum.Other);

        endHibernate();
        startHibernateAtYard1111();
        // Created some test containers for testing carry underway.
        String ctrId10 = "CNTU1234111";
        String ctrId11 = "CNTU1234122";
        // Both new units are placed at the same yard slot and tied to the generic truck visit and
        // the vessel visit "BIVSL".
        String yardSlot = "B221G.2";
        CarrierVisit someTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
        CarrierVisit vesselVisit = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "BIVSL");
        assertNotNull(vesselVisit);
        try {
            Equipment ctr10 = findOrCreateTestContainer(ctrId10, "4200");
            Unit unit10= createYardUnit(ctr10, ContextHelper.getThreadYard(), yardSlot, someTruck, vesselVisit);
            assertNotNull(unit10);
            UnitFacilityVisit ufv10 = unit10.getUnitActiveUfvNowActive();
            assertNotNull(ufv10);
            UnitYardVisit uyv10 = ufv10.getUyvForYard(ContextHelper.getThreadYard());
            assertNotNull(uyv10);
            // The number 518014 is used both as the work queue key and as the work instruction's
            // primary key, and 518114 likewise for the second unit.
            WorkQueue wq10 = WorkQueue.findOrCreateWorkQueue(ContextHelper.getThreadYardKey(), (long) 518014);
            WorkInstruction wi10 = WorkInstruction.createWorkInstruction(uyv10,1.0,wq10,1);
            wi10.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
            wi10.setFieldValue(MovesField.WI_PKEY, (long) 518014);
            // The flush writes the work instruction and its field changes before the session
            // closes.
            HibernateApi.getInstance().flush();
        }
        catch (BizViolation bv){
            failOnException("", bv);
        }
        endHibernate();

        startHibernateAtYard1111();
        try {
            Equipment ctr11 = findOrCreateTestContainer(ctrId11, "4200");
            Unit unit11= createYardUnit(ctr11, ContextHelper.getThreadYard(), yardSlot, someTruck, vesselVisit);
            assertNotNull(unit11);
            UnitFacilityVisit ufv11 = unit11.getUnitActiveUfvNowActive();
            assertNotNull(ufv11);
            UnitYardVisit uyv11 = ufv11.getUyvForYard(ContextHelper.getThreadYard());
            assertNotNull(uyv11);
            WorkQueue wq11 = WorkQueue.findOrCreateWorkQueue(ContextHelper.getThreadYardKey(), (long) 518114);
            WorkInstruction wi11 = WorkInstruction.createWorkInstruction(uyv11,1.0,wq11,1);
            wi11.setFieldValue(MovesField.WI_PKEY, (long) 518114);
            // This instruction is in CARRY_UNDERWAY stage, while the first is PLANNED; the two
            // units differ only in this stage and their ids.
            wi11.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);
            HibernateApi.getInstance().flush();
        }
        catch (BizViolation bv){
            failOnException("", bv);
        }
       endHibernate();

        // Logged in user
        BizRequest bizReq3 = new BizRequest(_adminUser);

        BentoNode node3 = new BentoNode("move-record-set");
        node3.addInteger(MensaBizMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO.getFieldId(), 7); // days ago

        Map parameters3 = new HashMap();
        parameters3.put(BiBizMetafield.BENTO_CRITERIA, node3);
        BizResponse bizResp3 = new BizResponse();
        bizReq3.addParameters(parameters3);

        try{
            startHibernateAtYard1111();
            InventoryFacadeImpl ifi = new InventoryFacadeImpl();
            ifi.calcStatisticMovesPerDay(bizReq3, bizResp3);
        }
        catch (Exception e){
            fail("Exception occurred while retrieving units in yard information :" + e.getMessage());
        }
        finally {
            uc.setTimeZone(previousTimeZone);
            revertTransitStateForUnit();
        }
        if (bizResp3.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp3));
        }

        Map values3 = (Map)bizResp3.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values3);

        TimeZone timeZone = uc.getTimeZone();

        // 7 days ago
        WeekdayEnum weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 7);
        Map wiMoveKind2 = (Map)values3.get(weekdayEnum);
        Long moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day - 7 days ago", 3, moveCount.longValue());

        // 6 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 6);
        wiMoveKind2 = (Map)values3.get(weekdayEnum);
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 6 days ago", 0, moveCount.longValue());

        // 5 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 5);
        wiMoveKind2 = (Map)values3.get(weekdayEnum);
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 5 days ago", 2, moveCount.longValue());

        // 4 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 4);
        wiMoveKind2 = (Map)values3.get(weekdayEnum);
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 4 days ago", 1, moveCount.longValue());

        // 3 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 3);
        wiMoveKind2 = (Map)values3.get(weekdayEnum);
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 3 days ago", 0, moveCount.longValue());

        // 2 days ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 2);
        wiMoveKind2 = (Map)values3.get(weekdayEnum);

        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.Receival);
        assertEquals("Incorrect Moves per day- 2 days ago", 1, moveCount.longValue());

        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Incorrect Moves per day- 2 days ago", 2, moveCount.longValue());

        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.Other);
        assertEquals("Incorrect Moves per day- 2 days ago", 1, moveCount.longValue());

        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.YardShift);
        assertEquals("Incorrect Moves per day- 2 days ago", 1, moveCount.longValue());

        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.ShiftOnBoard);
        assertEquals("Incorrect Moves per day- 2 days ago", 1, moveCount.longValue());
        // 1 day ago
        weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, 1);
        wiMoveKind2 = (Map)values3.get(weekdayEnum);
        moveCount = (Long)wiMoveKind2.get(WiMoveKindEnum.YardMove);
        assertEquals("Incorrect Moves per day- 1 day ago", 0, moveCount.longValue());
    }
     
    


    /**
     * Removes every license stored in the database, records a yard move on setUp's visit 4
     * (CNTU1234044), and expects its move count to stay at 0. The dev license is reinstalled at
     * the end.
     */
    public void testUfvMoveCountWithoutMensaLicense(){

        startHibernateAtYard1111();

        // Licenses are deleted in their own bracket so the yard move below runs with no database
        // license present.
        LicensingTestUtils.deleteAllDbLicenses();
        
        endHibernate();
        startHibernateAtYard1111();
        String cntrId = "CNTU1234044";

        Unit unit0 = getUnitById(cntrId);
        UnitFacilityVisit ufv0 = null;
        // If the unit is not found, the initial check is skipped and ufv0 stays null when it is
        // passed to recordUnitYardMove.
        if(unit0 != null){
            ufv0 = unit0.getUnitActiveUfvNowActive();
            Long moveCount = ufv0.getUfvMoveCount();
            assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(0), moveCount.toString());
        }

        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)2*24*3600*1000));
            yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            yardMove4.setTimePut(new Date(new Date().getTime() - (long)2*24*3600*1000));

            // The move goes to position "CFS". A BizViolation is logged rather than failing the
            // test, so only the count assertion decides the outcome.
            getMngr().recordUnitYardMove(ufv0, "CFS", null);

        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
        endHibernate();
        startHibernateAtYard1111();
        unit0 = getUnitById(cntrId);
        if(unit0 != null){
            ufv0 = unit0.getUnitActiveUfvNowActive();
            Long moveCount = ufv0.getUfvMoveCount();
            // The count is re-read in a new session from a freshly loaded unit, so the assertion
            // sees the stored value rather than the entity modified above.
            assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(0), moveCount.toString());
        }

        startHibernateAtYard1111();
        
        // The dev license is reinstalled last. A failed assertion above skips this step, and the
        // tests that follow then run with no database license.
        LicensingTestUtils.revertSystemToDevLicense();
        endHibernate();

    }


    /**
     * With licenses removed, creates CNTU1234133 fresh, records three yard moves in separate
     * sessions and expects the stored move count to remain 0.
     */
    public void testUfvMoveCountUsingInitializeUfvWithoutMensaLicense(){

        startHibernateAtYard1111();
        
        LicensingTestUtils.deleteAllDbLicenses();
       
        endHibernate();
  
        startHibernateAtYard1111();
        // The unit is purged first so makeUfv starts from no unit for this id, whatever a previous
        // run left behind.
        purgeUnitsByEqId("CNTU1234133");
        endHibernate();

         startHibernateAtYard1111();
        String ctrId12 = "CNTU1234133";
        UnitFacilityVisit ufv1 = null;
        try {
             
            ufv1 = makeUfv(ctrId12, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv1);
        }
        catch (Exception e){
            LOGGER.error("Ufv unit test cases - Problems with creation of unit");
        }
        endHibernate();
       
        startHibernateAtYard1111();
        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)5*24*3600*1000));
            yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)5*24*3600*1000));
            yardMove4.setTimePut(new Date(new Date().getTime() - (long)5*24*3600*1000));

            // Each of the three moves runs in its own bracket, so each is committed before the
            // next starts.
            getMngr().recordUnitYardMove(ufv1, "CFS", null);

        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
        endHibernate();

        startHibernateAtYard1111();
        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)2*24*3600*1000));
            yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            yardMove4.setTimePut(new Date(new Date().getTime() - (long)2*24*3600*1000));

            getMngr().recordUnitYardMove(ufv1, "CFS", null);

        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
        endHibernate();
        startHibernateAtYard1111();
        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)1*24*3600*1000));
            yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)1*24*3600*1000));
            yardMove4.setTimePut(new Date(new Date().getTime() - (long)1*24*3600*1000));
            getMngr().recordUnitYardMove(ufv1, "CFS", null);
        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
        endHibernate();
 
         startHibernateAtYard1111();
         Unit unit1 = getUnitById(ctrId12);
         if(unit1 != null){
                ufv1 = unit1.getUnitActiveUfvNowActive();
                Long moveCount = ufv1.getUfvMoveCount();
                assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(0), moveCount.toString());
         }
         startHibernateAtYard1111();
         
         LicensingTestUtils.revertSystemToDevLicense();
         endHibernate();
        
    }


    /**
     * With licenses removed, creates CNTU1234144, records one yard move, marks the visit DEPARTED
     * and expects the unit to have no active facility visit afterwards.
     */
    public void testUfvMoveCountForDepartedWithoutMensaLicense(){

        startHibernateAtYard1111(); 
        
        LicensingTestUtils.deleteAllDbLicenses();
        
        endHibernate();
        startHibernateAtYard1111();
        purgeUnitsByEqId("CNTU1234144");
        endHibernate();
        startHibernateAtYard1111();
        String ctrId13 = "CNTU1234144";
        UnitFacilityVisit ufv2 = null;
        try {
            ufv2 = makeUfv(ctrId13, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv2);
        }
        catch (Exception e){
            LOGGER.error("Ufv unit test cases - Problems with creation of unit");
        }
        endHibernate();
        startHibernateAtYard1111();
        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date());
            yardMove4.setTimeFetch(new Date());
            yardMove4.setTimePut(new Date());
            getMngr().recordUnitYardMove(ufv2, "CFS", null);
        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
        // The visit state is set outside the try block, in the same session as the move, and
        // written with update before the session closes.
        ufv2.setFieldValue(UnitField.UFV_VISIT_STATE, UnitVisitStateEnum.DEPARTED);
        HibernateApi.getInstance().update(ufv2);
        endHibernate();
        startHibernateAtYard1111();

        Unit unit1 = getUnitById(ctrId13);
        if(unit1 != null){
                ufv2 = unit1.getUnitActiveUfvNowActive();
                // The departed unit has no active facility visit
                assertNull(ufv2);
         }

       startHibernateAtYard1111();
       // The unit is purged before the license is restored so the departed unit does not linger
       // into later tests.
       purgeUnitsByEqId(ctrId13);
       endHibernate();
        startHibernateAtYard1111();
       
        LicensingTestUtils.revertSystemToDevLicense();
        endHibernate();

    } 
    

    /**
     * Under the current license, one yard move on setUp's visit 1 (CNTU1234011) should raise its
     * stored move count from 0 to 1.
     */
    public void testUfvMoveCountByPerformingMoveWithMensaLicense(){

        startHibernateAtYard1111();
        
        String containerId = "CNTU1234011";
        Unit unit = getUnitById(containerId);
        UnitFacilityVisit ufv = null;
        if(unit != null){
            ufv = unit.getUnitActiveUfvNowActive();
            Long moveCount = ufv.getUfvMoveCount();
            assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(0), moveCount.toString());
        }
        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)5*24*3600*1000));
            yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)5*24*3600*1000));
            yardMove4.setTimePut(new Date(new Date().getTime() - (long)5*24*3600*1000));
            getMngr().recordUnitYardMove(ufv, "CFS", null);

        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }

       endHibernate();
       startHibernateAtYard1111();
       unit = getUnitById(containerId);
       if(unit != null){
            ufv = unit.getUnitActiveUfvNowActive();
            Long moveCount = ufv.getUfvMoveCount();
            // The count is compared as a string, "1", against Long.toString of the stored value.
            assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(1), moveCount.toString());
       }
       // The unit is purged at the end; deleteData would purge it anyway before the next test.
       purgeUnitsByEqId(containerId);

    }

    // This test case verifies the decrement in ufv move count when delete the move from intimemoves
    public void testUfvMoveCountByDeletingMoveWithMensaLicense(){
        // Records two yard moves on CNTU1234011, expecting the count to read 1 after each, then
        // deletes one of its MoveEvents directly and expects the stored count to drop back to 0.
        startHibernateAtYard1111();
        
        String containerId = "CNTU1234011";
        Unit unit = getUnitById(containerId);
        UnitFacilityVisit ufv = null;
        if(unit != null){
            ufv = unit.getUnitActiveUfvNowActive();
            Long moveCount = ufv.getUfvMoveCount();
            assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(0), moveCount.toString());
        }

        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)5*24*3600*1000));
            yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)5*24*3600*1000));
            yardMove4.setTimePut(new Date(new Date().getTime() - (long)5*24*3600*1000));
            getMngr().recordUnitYardMove(ufv, "CFS", null);

        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
       endHibernate();

       startHibernateAtYard1111();
       unit = getUnitById(containerId);
       if(unit != null){
            ufv = unit.getUnitActiveUfvNowActive();
            Long moveCount = ufv.getUfvMoveCount();
            assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(1), moveCount.toString());
       }
       try{
           MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)5*24*3600*1000));
           yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)1*24*3600*1000));
           yardMove4.setTimePut(new Date(new Date().getTime() - (long)1*24*3600*1000));
           // A second move is recorded on the visit loaded in the previous session; the count is
           // still asserted as 1 afterwards.
           getMngr().recordUnitYardMove(ufv, "CFS", null);

        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
        
        endHibernate();
        startHibernateAtYard1111();
        unit = getUnitById(containerId);
        if(unit != null){
            ufv = unit.getUnitActiveUfvNowActive();
            Long moveCount = ufv.getUfvMoveCount();
            assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(1), moveCount.toString());
       }

        // The query finds the visit's MoveEvents by the visit gkey, and only the first one
        // returned is deleted, through a plain HibernateApi delete rather than carefulDelete.
        DomainQuery dq1 = QueryUtils.createDomainQuery("MoveEvent").addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_UFV,ufv.getUfvGkey()));
        List movesList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq1);
        if(!movesList.isEmpty()){
            MoveEvent me = (MoveEvent) movesList.get(0);
            if (me != null) {
                HibernateApi.getInstance().delete(me);
            }
        }
        endHibernate();
        startHibernateAtYard1111();
        unit = getUnitById(containerId);
        if(unit != null){
            ufv = unit.getUnitActiveUfvNowActive();
            Long moveCount = ufv.getUfvMoveCount();
            // A count of 0 after the deletion shows the stored counter follows the removed move
            // event.
            assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(0), moveCount.toString());
       }

        endHibernate();
    }

    // Test Case for verifying Move count initially at the time of unit creation from inIntimeMoveHistory screen
    public void testUfvMoveCountByInMoveHistoryScreen(){

        String container2  = "CNTU1234022";
        startHibernateAtYard1111();
        Unit unit3 = getUnitById(container2);
        UnitFacilityVisit ufv3 = null;
        if(unit3 != null){
            ufv3 = unit3.getUnitActiveUfvNowActive();
            Long moveCount = ufv3.getUfvMoveCount();
            assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(0), moveCount.toString());
        }
        endHibernate();

        try{
            startHibernateAtYard1111();
            FieldChanges fcs = new FieldChanges();
            fcs.setFieldChange(ServicesMovesField.MVE_MOVE_KIND, WiMoveKindEnum.YardMove);
            fcs.setFieldChange(ServicesMovesField.MVE_TIME_PUT, new Date());
            // The unit is named through the compound field path mveUfv.ufvUnit.unitId, so the CRUD
            // layer resolves the visit from the unit id instead of needing the visit gkey.
            fcs.setFieldChange(MetafieldIdFactory.valueOf("mveUfv.ufvUnit.unitId"), container2);
            BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
            CrudOperation crud = new CrudOperation(null, 1, "MoveEvent", fcs, null);
            req.addCrudOperation(crud);

            // The crudFacade bean processes the request; the created event's primary key is read
            // back from the response and must be non-null for the next step.
            CrudFacade crudFacade = (CrudFacade)Roastery.getBean("crudFacade");
            BizResponse response = new BizResponse();
            crudFacade.processCrud(req, response);
            Serializable gKey = response.getCreatedPrimaryKey();
            assertNotNull("Problem with Move event creation", gKey);
            endHibernate();

            BizRequest reqNew = new BizRequest(getTestUserContextAtYrd1111());
            CrudOperation crudNew = new CrudOperation(null, 2, "UnitFacilityVisit", fcs, null);
            reqNew.addCrudOperation(crudNew);
            // The new event's key travels as the "mveGkey" request parameter; the CrudOperation on
            // UnitFacilityVisit reuses the same field changes.
            reqNew.setParameter("mveGkey", gKey);
            BizResponse responseNew = new BizResponse();

            responseNew = CrudDelegate.executeBizRequest(reqNew,"invIncUfvMoveCount");
            int count = responseNew.getMessageCount();

            // Success is judged by the response carrying no messages at all.
            assertEquals("Problem with ufvMoveCount update", 0,count);
        }
        catch (BizViolation bv){
            LOGGER.error("UFV unit test cases - problems while creating the move event");
        }
        endHibernate();

        startHibernateAtYard1111();
        unit3 = getUnitById(container2);
        if(unit3 != null){
            ufv3 = unit3.getUnitActiveUfvNowActive();
            Long moveCount = ufv3.getUfvMoveCount();
            assertEquals("UfvMoveCount - Incorrect Initial value", String.valueOf(1), moveCount.toString());
        }
    }



    /**
     * Runs the invInitializeUfvMoveCount action and checks that CNTU1234011, which has no moves,
     * keeps a count of 0. It then creates CNTU1234133, records three yard moves and expects the
     * in-memory visit to read a count of 1.
     */
    public void testUfvMoveCountUsingInitializeUfvWithMensaLicense(){

        startHibernateAtYard1111();
        try{
            BizRequest bReq = new BizRequest(getTestUserContextAtYrd1111());
            BizResponse bResp = new BizResponse();
            InventoryFacadeImpl ifi = new InventoryFacadeImpl();
            // The initialize action runs as an ordinary facade call with an empty request, under
            // the yard-1111 user context.
            ifi.invInitializeUfvMoveCount(bReq, bResp);

        }
        catch (BizViolation bv){
            LOGGER.error("Ufv unit test case - problems with initialize ufv user action");
        }

        Unit unit4 = getUnitById("CNTU1234011");
        UnitFacilityVisit ufv4 = null;
        if(unit4 != null){
            ufv4 = unit4.getUnitActiveUfvNowActive();
            Long ufvMoveCount = ufv4.getUfvMoveCount();
            assertEquals("InitializeUfvMoveCount - Incorrect count for CNTU1234011", String.valueOf(0), ufvMoveCount.toString());
        }

        startHibernateAtYard1111();
        String ctrId12 = "CNTU1234133";
        UnitFacilityVisit ufv1 = null;
        try {

            ufv1 = makeUfv(ctrId12, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv1);
        }
        catch (Exception e){
            LOGGER.error("Ufv unit test cases - Problems with creation of unit");
        }
        endHibernate();

        startHibernateAtYard1111();
        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)5*24*3600*1000));
            yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)5*24*3600*1000));
            yardMove4.setTimePut(new Date(new Date().getTime() - (long)5*24*3600*1000));

            getMngr().recordUnitYardMove(ufv1, "CFS", null);

        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
        endHibernate();

        startHibernateAtYard1111();
        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)2*24*3600*1000));
            yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)2*24*3600*1000));
            yardMove4.setTimePut(new Date(new Date().getTime() - (long)2*24*3600*1000));

            getMngr().recordUnitYardMove(ufv1, "CFS", null);

        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
        endHibernate();
        startHibernateAtYard1111();
        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date(new Date().getTime() - (long)1*24*3600*1000));
            yardMove4.setTimeFetch(new Date(new Date().getTime() - (long)1*24*3600*1000));
            yardMove4.setTimePut(new Date(new Date().getTime() - (long)1*24*3600*1000));
            getMngr().recordUnitYardMove(ufv1, "CFS", null);
        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
        // The count is read from the same ufv1 object used for the last move, within the open
        // session, not from a reloaded unit.
        Long ufvMoveCount = ufv1.getUfvMoveCount();
        assertEquals("InitializeUfvMoveCount - Incorrect count for CNTU1234133", String.valueOf(1), ufvMoveCount.toString());

        endHibernate();

    }    


    /**
     * Creates CNTU1234144, records one move, marks its visit DEPARTED, runs the initialize action
     * and expects the departed visit's count to read 1.
     */
    public void testUfvMoveCountForDepartedWithMensaLicense(){

        startHibernateAtYard1111();
        purgeUnitsByEqId("CNTU1234144");
        endHibernate();
        startHibernateAtYard1111();
        String ctrId13 = "CNTU1234144";
        UnitFacilityVisit ufv2 = null;
        try {

            ufv2 = makeUfv(ctrId13, UfvTransitStateEnum.S40_YARD);
            assertNotNull(ufv2);
        }
        catch (Exception e){
            LOGGER.error("Ufv unit test cases - Problems with creation of unit");
        }
        endHibernate();

        startHibernateAtYard1111();
        try{
            MoveInfoBean yardMove4 = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.YardMove, new Date());
            yardMove4.setTimeFetch(new Date());
            yardMove4.setTimePut(new Date());

            getMngr().recordUnitYardMove(ufv2, "CFS", null);

        }
        catch (BizViolation biz){
            LOGGER.error("Problem performing the yard move");
        }
       
        endHibernate();
        startHibernateAtYard1111();
        ufv2.setFieldValue(UnitField.UFV_VISIT_STATE, UnitVisitStateEnum.DEPARTED);
        HibernateApi.getInstance().update(ufv2);

        endHibernate();
        startHibernateAtYard1111();
        try{
            BizRequest bReq = new BizRequest(getTestUserContextAtYrd1111());
            BizResponse bResp = new BizResponse();
            InventoryFacadeImpl ifi = new InventoryFacadeImpl();
            ifi.invInitializeUfvMoveCount(bReq, bResp);

        }
        catch (BizViolation bv){
            LOGGER.error("Ufv unit test case - problems with initialize ufv user action");
        }
        endHibernate();
        startHibernateAtYard1111();
        Unit unit4 = getUnitById("CNTU1234144");
        if(unit4 != null){
            long unitGkey = unit4.getUnitGkey();
            // The visit is fetched by its unit gkey because a departed unit no longer has an
            // active visit; getUniqueEntityByDomainQuery expects at most one visit for the unit.
            DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqPredicate(PredicateFactory.eq(InventoryField.UFV_UNIT, unitGkey));
            UnitFacilityVisit ufvNew = (UnitFacilityVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
            if(ufvNew != null){
                Long ufvMoveCount = ufvNew.getUfvMoveCount();
                assertEquals("InitializeUfvMoveCount - Incorrect count for CNTU1234144", String.valueOf(1), ufvMoveCount.toString());
            }
        }

        endHibernate();
        
    }

    /**
     * Looks up a unit by its id with a unique query; the callers treat a null result as "skip the
     * assertion".
     */
    private Unit getUnitById(String inUnitId){
       DomainQuery dq = QueryUtils.createDomainQuery("Unit").addDqPredicate(PredicateFactory.eq(InventoryField.UNIT_ID, inUnitId));
       Unit unit = (Unit) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
       return unit;
    }

    /**
     * Rewrites the move kind of the one MoveEvent that belongs to the given visit and currently
     * has inFromMoveKind. If there is none, nothing changes; the unique query expects at most one
     * such event.
     */
    private void findAndUpdateMoveEvent(Long inUfvGkey, WiMoveKindEnum inFromMoveKind, WiMoveKindEnum inToMoveKind) {
        DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent").addDqField(ServicesMovesField.MVE_MOVE_KIND)
                 .addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_MOVE_KIND, inFromMoveKind))
                 .addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_UFV, inUfvGkey));

        MoveEvent me = (MoveEvent) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        if(me!= null) {
           me.setFieldValue(ServicesMovesField.MVE_MOVE_KIND, inToMoveKind);
           HibernateApi.getInstance().update(me);
        }
    }

    /**
     * Moves every stored MoveEvent's put time to ten days ago. Ten days is 864,000,000 ms, enough
     * to push old events out of the seven-day gadget window.
     */
    private void updateMoveTimeForRecords() {
        Date tenDaysAgo = new Date(new Date().getTime() - (long)10*24*3600*1000);
        DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent").addDqField(ServicesMovesField.MVE_TIME_PUT);
        List mveEvents = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if(!mveEvents.isEmpty()) {
            Iterator it = mveEvents.iterator();
            while(it.hasNext()) {
                MoveEvent me = (MoveEvent) it.next();
                me.setFieldValue(ServicesMovesField.MVE_TIME_PUT, tenDaysAgo);
                HibernateApi.getInstance().update(me);
            }
        }

    }

    /**
     * Parks all yard visits so the gadget counts see only the test visits. The old state name goes
     * into UFV_FLEX_STRING01 before the state is overwritten, so the change can be undone later.
     */
    private void updateTransitStateForUnit() {

         DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqField(InventoryField.UFV_TRANSIT_STATE)
                 .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_TRANSIT_STATE,UfvTransitStateEnum.S40_YARD));
        List ufvList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if(!ufvList.isEmpty()){
            Iterator it = ufvList.iterator();
            while(it.hasNext()){
                UnitFacilityVisit ufv = (UnitFacilityVisit) it.next();
                // getName gives the enum's stored name, which is what the flex field keeps for
                // revertTransitStateForUnit to match on.
                String transitState     = (ufv.getUfvTransitState()).getName();
                ufv.setFieldValue(InventoryField.UFV_FLEX_STRING01, transitState);
                ufv.setFieldValue(InventoryField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S70_DEPARTED);
                HibernateApi.getInstance().update(ufv);
            }
        }
    }

    /**
     * Clears the time-in of every visit whose time-in lies between 400 and 50 days ago, inclusive
     * at both ends. The bounds are now minus 4,320,000,000 ms and now minus 34,560,000,000 ms.
     */
    private void updateUnitInTime(){
        Date fifty = new Date(new Date().getTime() - (long)50*24*3600*1000);
        Date fourHundred = new Date(new Date().getTime() - (long)400*24*3600*1000);
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqField(InventoryField.UFV_TIME_IN)
                .addDqPredicate(PredicateFactory.ge(InventoryField.UFV_TIME_IN, fourHundred))
                .addDqPredicate(PredicateFactory.le(InventoryField.UFV_TIME_IN, fifty));
        List ufvList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if(ufvList != null && !ufvList.isEmpty()){
            Iterator it = ufvList.iterator();
            while(it.hasNext()){
                UnitFacilityVisit ufv = (UnitFacilityVisit) it.next();
                ufv.setFieldValue(InventoryField.UFV_TIME_IN, null);
                HibernateApi.getInstance().update(ufv);
            }
        }
    }

    /**
     * Opens its own session and puts back into S40_YARD every visit whose UFV_FLEX_STRING01
     * matches S40_YARD, blanking the flex field. Callers invoke it from finally blocks, after
     * their own query.
     */
    private void revertTransitStateForUnit() {
        startHibernateAtYard1111();
         DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqField(InventoryField.UFV_FLEX_STRING01)
                 .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_FLEX_STRING01,UfvTransitStateEnum.S40_YARD));
        List ufvList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if(!ufvList.isEmpty()){
            Iterator it = ufvList.iterator();
            while(it.hasNext()){
                UnitFacilityVisit ufv = (UnitFacilityVisit) it.next();
                ufv.setFieldValue(InventoryField.UFV_FLEX_STRING01, "");
                ufv.setFieldValue(InventoryField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S40_YARD);
                HibernateApi.getInstance().update(ufv);
            }
        }
        endHibernate();
    }

    /**
     * Replaces the base class lookup with a stowplan unit lookup for the container on the vessel
     * visit at the thread's facility; the slot and door-direction arguments are accepted but not
     * passed on.
     */
    @Override
    @Nullable
    public UnitFacilityVisit findOrCreateUfvIncomingByVessel(Container inCtr, CarrierVisit inVesselVisit, String inSlot, String inDoorDirection) throws BizViolation {
       final UnitFacilityVisit ufv = getMngr().findOrCreateStowplanUnit(
                 inCtr,
                 inVesselVisit,
                 null,
                 ContextHelper.getThreadFacility());
      return ufv;
   }

    /**
     * Deletes every SecondaryStatistics row with obsoletable delete switched off, restoring the
     * switch in the finally block.
     */
    private void purgeSecondaryStatistics() {
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try{
            DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics");
            List tranList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            if(tranList != null && !tranList.isEmpty()){
                Iterator it = tranList.iterator();
                while (it.hasNext()){
                    SecondaryStatistics ss = (SecondaryStatistics) it.next();
                    if (ss != null) ArgoUtils.carefulDelete(ss);
                }
            }
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }

    }

    /**
     * Delete the Che by its short name
     * @param inCheName
     * @param inYardGkey
     */
    private void purgeCheByName(String inCheName, Long inYardGkey){
        // Finds all cranes with this short name in the given yard and deletes each with a plain
        // delete; an empty result does nothing.
        DomainQuery dq = QueryUtils.createDomainQuery("Che").addDqPredicate(PredicateFactory.eq(ArgoField.CHE_SHORT_NAME,inCheName))
                .addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, inYardGkey));
            List cheList =  HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            if (!cheList.isEmpty()){
                 Iterator it = cheList.iterator();
                 while (it.hasNext()){
                     Che che = (Che)it.next();
                     HibernateApi.getInstance().delete(che);
                 }
            }
    }

    /**
     * Removes all MoveEvents recorded against the carrier gkey with carefulDelete;
     * setUpForMovesPerDayGadget calls it before deleting the carrier visit.
     */
    private void purgeMoveEvent(Long inCarrierGkey){
        DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent").addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CARRIER,inCarrierGkey));
        List<MoveEvent> events = (List<MoveEvent>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        for(MoveEvent mve : events){
           if(mve != null){
               ArgoUtils.carefulDelete(mve);
           }
        }
    }
    /**
     * Same as purgeMoveEvent, but for the MoveRecord entities keyed by MVRC_CARRIER.
     */
    private void purgeMoveRecord(Long inCarrierGkey){
        DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord").addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER,inCarrierGkey));
        List<MoveRecord> events = (List<MoveRecord>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        for(MoveRecord mve : events){
           if(mve != null){
               ArgoUtils.carefulDelete(mve);
           }
        }
    }

    /**
     * Delete the Che by the Che id and Yard gkey
     * @param inCheId
     * @param inYardGkey
     */
    private void purgeCheById(Long inCheId, Long inYardGkey){
            // Finds cranes by numeric crane id within the yard; setUpForMovesPerDayGadget calls it
            // for ids 100 to 600.
            DomainQuery dq = QueryUtils.createDomainQuery("Che").addDqPredicate(PredicateFactory.eq(ArgoField.CHE_ID,inCheId))
                    .addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, inYardGkey));
            List cheList =  HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            if (!cheList.isEmpty()){
                 Iterator it = cheList.iterator();
                 while (it.hasNext()){
                     Che che = (Che)it.next();
                     HibernateApi.getInstance().delete(che);
                 }
            }
    }

    /**
     * Instance field built for each test object; every gadget BizRequest is issued as this user
     * context with gkey 1.
     */
    private UserContext _adminUser = UserContextUtils.createUserContext(new Long("1"), "admin");
    private static final Logger LOGGER = Logger.getLogger(MensaInventorySaTestSuite.class);
    /**
     * Visit id of the test vessel visit; it keys the statistics purges, the carrier visit lookup
     * and the vessel visit details created in setup.
     */
    private static final String CV_ID = "BIVSL1234";
    private static final String LINE_ID = "BILINE";
    private static final String VESSEL_CLASS_ID = "BICLASS";
    /**
     * Used both as the vessel id and as its name argument in findOrCreateVessel; the
     * carry-underway test looks up a vessel visit by the same literal.
     */
    private static final String VESSSEL_ID = "BIVSL";
    private static final String VESSEL_RADIO_CALLSIGN = "VEXTEDI1";
    private static final String VESSEL_LLOYDS_ID = "VEXTLLD1";
    private static final String VOYAGE_NBR = "123";
    private static final String ITINERARY_ID = "XXYY";
    private static final String SERVICE_ID = "BI";
    /**
     * Reference objects created by setUpForMovesPerDayGadget; _vvd and _tv are then passed to
     * every loadUnit call.
     */
    private LineOperator _line;
    private VesselClass _vesselClass;
    private Vessel _vessel;
    private CarrierItinerary _itinerary;
    private CarrierService _service;
    private VesselVisitDetails _vvd;
    private CarrierVisit _tv;

    /**
     * Nine load containers: LOAD_CTR1 is loaded seven days ago, LOAD_CTR2 and LOAD_CTR3 five days
     * ago, LOAD_CTR4 to LOAD_CTR6 now, LOAD_CTR7 four days ago, and LOAD_CTR8 and LOAD_CTR9 two
     * days ago.
     */
    private static final String LOAD_CTR1 =  "MMLUNIT1234";
    private static final String LOAD_CTR2 =  "MMLUNIT2345";
    private static final String LOAD_CTR3 =  "MMLUNIT3456";
    private static final String LOAD_CTR4 =  "MMLUNIT4567";
    private static final String LOAD_CTR5 =  "MMLUNIT5567";
    private static final String LOAD_CTR6 =  "TWINUNIT6789";
    private static final String LOAD_CTR7 =  "TWINUNIT6678";
    private static final String LOAD_CTR8 =  "TWINUNIT1111";
    private static final String LOAD_CTR9 =  "TWINUNIT1112";

    /**
     * Four containers stowed on the vessel and discharged two days ago; their visits become _ufv1
     * to _ufv4.
     */
    private static final String DISCH_CTR1 =  "MMDUNIT0123";
    private static final String DISCH_CTR2 =  "MMDUNIT0234";
    private static final String DISCH_CTR3 =  "MMDUNIT0345";
    private static final String DISCH_CTR4 =  "MMDUNIT0456";

    /**
     * Containers created directly in the yard and moved to "CFS" during the moves-per-day setup.
     */
    private static final String YARD_CTR5 =  "YARD123567";
    private static final String YARD_CTR6 =  "YARD123568";

    /**
     * Short names that must match cranes defined in the XML data file, since
     * MoveEvent.resolveCheByShortName looks them up after loading.
     */
    private static final String CRN1 =  "CR1";  // Crane 1
    private static final String CRN2 =  "CR2";  // Crane 2
    private static final String TRK1 =  "TRK1";  // Truck 1
    private static final String TRK2 =  "TRK2";  // Truck 2
    private static final String RTG1 =  "RTG1";  // Yard crane 1
    private static final String RTG2 =  "RTG2";  // Yard crane 2

    /**
     * Discharged visits kept so the move-kind tests can rewrite each one's discharge MoveEvent by
     * visit gkey.
     */
    private UnitFacilityVisit _ufv1;
    private UnitFacilityVisit _ufv2;
    private UnitFacilityVisit _ufv3;
    private UnitFacilityVisit _ufv4;

    /**
     * Looked up from the Roastery bean container when the class is initialised, so the bean must
     * exist before this class loads.
     */
    static final IMensaManager MENSA_MANAGER = (IMensaManager) Roastery.getBean("mensaManager");



}
