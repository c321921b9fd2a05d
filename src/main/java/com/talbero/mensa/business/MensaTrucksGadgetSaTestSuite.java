/*
 * JUnit 3 tests that create seven truck visits at a gate, each with visit statistics and one to
 * three transactions, then run three truck gadget calculations and check the counts they report.
 * setUp first deletes rows left by earlier runs. It then sets existing visits whose status is OK,
 * TROUBLE or COMPLETE to CANCEL, saving the old status name in flex string 01, and moves
 * statistics that started within the last hour back two hours, before creating the test visits.
 * Each test builds a BentoNode of gadget parameters, passes it in a BizRequest under
 * BENTO_CRITERIA, runs the calculation inside a Hibernate session and reads the STATISTIC field of
 * the response. Every test's finally block restores the user context time zone and the saved
 * statuses through revertStatusTruckVisitDetails. deleteData, getExpectedTrucksEnteredList and
 * revertStatusTruckVisitDetails open and close their own sessions, while the purge and update
 * helpers use the session their caller already has open.
 */
package com.talbero.mensa.business;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.road.RoadField;
import com.talbero.road.business.RoadStatisticsPea;
import com.talbero.road.business.atoms.TranStatusEnum;
import com.talbero.road.business.atoms.TranSubTypeEnum;
import com.talbero.road.business.atoms.TruckTranStatusEnum;
import com.talbero.road.business.atoms.TruckTransactionEnum;
import com.talbero.road.business.atoms.TruckVisitStatusEnum;
import com.talbero.road.business.model.Gate;
import com.talbero.road.business.model.RoadFacadeImpl;
import com.talbero.road.business.model.TruckTransaction;
import com.talbero.road.business.model.TruckVisitDetails;
import com.talbero.road.business.model.TruckVisitStats;

import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Session control (startHibernateAtYard1111, endHibernate), purgeUnitsByEqId and
 * getTestUserContextAtYrd1111 are not declared here and come from AbstractInventoryTestCase or its
 * ancestors.
 */
public class MensaTrucksGadgetSaTestSuite extends AbstractInventoryTestCase {

    public MensaTrucksGadgetSaTestSuite(final String name) {
        super(name);
    }

    /**
     * TestSuite built from the class collects by reflection only the public no-argument methods
     * whose names start with "test", so testTruckTurnTimeGadget and testTrucksInYard run and
     * donottestTrucksKpiGadget does not.
     */
    public static Test suite() {
        return new TestSuite(MensaTrucksGadgetSaTestSuite.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setUp() throws Exception {
        // Deletion comes before creation so rows with the same container ids and license numbers
        // from an earlier run are not counted alongside the new ones.
        deleteData();
        setUpTestData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void tearDown() throws Exception {
        // Saved statuses are not restored here; each test does that in its own finally block
        // through revertStatusTruckVisitDetails.
        super.tearDown();
    }

    public void testTruckTurnTimeGadget() {
        UserContext uc = getTestUserContextAtYrd1111();
        // The zone is saved before the gadget runs and put back in finally, so the context
        // returned by getTestUserContextAtYrd1111 ends the test with the zone it had at the start.
        TimeZone previousTimeZone = uc.getTimeZone();

        BizRequest bizReq = new BizRequest(_adminUser);
        // Unlike the other two tests, this node carries no threshold or look-back values, only its
        // id.
        BentoNode node = new BentoNode("truck-turn-time");
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);
        try {
            startHibernateAtYard1111();
            RoadFacadeImpl truckTurnTime = new RoadFacadeImpl();
            truckTurnTime.calcStatisticTruckTurn(bizReq, bizResp);
            endHibernate();
        } catch (Exception e) {
            // Any exception from the session or the calculation fails the test here, and the
            // finally block still runs.
            fail("Exception occurred while retrieving truck turn time information :" + e.getMessage());
        } finally {
            uc.setTimeZone(previousTimeZone);
            revertStatusTruckVisitDetails();
        }

        // Errors the calculation records in the response do not reach the catch block above, so
        // they are checked separately and printed through ViewHelper.
        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        // STATISTIC is read as a Map from bucket label to Long count. A missing label would make
        // longValue throw NullPointerException, which shows as a test error rather than an
        // assertion failure.
        Map values = (Map) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        // setUpTestData gives a turn time to exactly two visits: visit 2, whose start is 3 hours
        // before its end, and visit 6, whose start is 2 minutes before its end. The assertions
        // expect one entry in "0-10", one in "60+" and none in the buckets between.
        Long last10Days = (Long) values.get("0-10");
        assertEquals("Truck turn time - Incorrect no. of days", 1L, last10Days.longValue());
        Long next10Days = (Long) values.get("10-20");
        assertEquals("Truck turn time - Incorrect no. of days", 0L, next10Days.longValue());
        next10Days = (Long) values.get("20-30");
        assertEquals("Truck turn time - Incorrect no. of days", 0L, next10Days.longValue());
        next10Days = (Long) values.get("30-40");
        assertEquals("Truck turn time - Incorrect no. of days", 0L, next10Days.longValue());
        next10Days = (Long) values.get("40-50");
        assertEquals("Truck turn time - Incorrect no. of days", 0L, next10Days.longValue());
        next10Days = (Long) values.get("50-60");
        assertEquals("Truck turn time - Incorrect no. of days", 0L, next10Days.longValue());
        next10Days = (Long) values.get("60+");
        assertEquals("Truck turn time - Incorrect no. of days", 1L, next10Days.longValue());

    }

    public void testTrucksInYard() {
        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();

        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("trucks-in-yard");

        // Three pairs of thresholds, one pair for each transaction-count group: one transaction 20
        // and 30, two transactions 5 and 60, others 60 and 75. Each pair is passed as integers
        // under its metafield id.
        node.addInteger(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_OK_THRESHOLD.getFieldId(), 20);
        node.addInteger(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_BAD_THRESHOLD.getFieldId(), 30);
        node.addInteger(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_OK_THRESHOLD.getFieldId(), 5);
        node.addInteger(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_BAD_THRESHOLD.getFieldId(), 60);
        node.addInteger(BiBizMetafield.GADGET_TRUCK_OTHER_OK_THRESHOLD.getFieldId(), 60);
        node.addInteger(BiBizMetafield.GADGET_TRUCK_OTHER_BAD_THRESHOLD.getFieldId(), 75);

        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try {
            startHibernateAtYard1111();
            RoadStatisticsPea trucksInYard = new RoadStatisticsPea();
            trucksInYard.getTrucksInYardGadget(bizReq, bizResp);
            endHibernate();
        } catch (Exception e) {
            fail("Exception occurred while retrieving trucks in yard information :" + e.getMessage());
        } finally {
            uc.setTimeZone(previousTimeZone);
            revertStatusTruckVisitDetails();
        }

        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        // Both the outer map and each per-group map are cast to LinkedHashMap, so a result of any
        // other Map type fails with ClassCastException.
        Map trucksInYard = new LinkedHashMap();
        trucksInYard = (LinkedHashMap) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(trucksInYard);

        // Among the created visits with status OK or TROUBLE, visit 1 has 1 transaction and
        // started 60 minutes back, visit 3 has 2 and started 10 minutes back, and visit 7 has 3
        // and started 20 minutes back. The expected counts put these in exceed, approach and under
        // respectively.
        Map oneTran = (LinkedHashMap) trucksInYard.get(TruckTransactionEnum.OneTransaction);
        Long oneTranExceed = (Long) oneTran.get(TruckTranStatusEnum.ExceedThreshold);
        assertEquals("Trucks in yard: One transaction - incorrect exceed threshold", 1L, oneTranExceed.longValue());
        Long oneTranApproac = (Long) oneTran.get(TruckTranStatusEnum.ApproachThreshold);
        assertEquals("Trucks in yard: One transaction - incorrect approach threshold", 0L, oneTranApproac.longValue());
        Long oneTranUnder = (Long) oneTran.get(TruckTranStatusEnum.UnderThreshold);
        assertEquals("Trucks in yard: One transaction - incorrect under threshold", 0L, oneTranUnder.longValue());

        Map twoTran = (LinkedHashMap) trucksInYard.get(TruckTransactionEnum.TwoTransaction);
        Long twoTranExceed = (Long) twoTran.get(TruckTranStatusEnum.ExceedThreshold);
        assertEquals("Trucks in yard: two transaction - incorrect exceed threshold", 0L, twoTranExceed.longValue());
        Long twoTranApproac = (Long) twoTran.get(TruckTranStatusEnum.ApproachThreshold);
        assertEquals("Trucks in yard: two transaction - incorrect approach threshold", 1L, twoTranApproac.longValue());
        Long twoTranUnder = (Long) twoTran.get(TruckTranStatusEnum.UnderThreshold);
        assertEquals("Trucks in yard: two transaction - incorrect under threshold", 0L, twoTranUnder.longValue());

        Map otherTran = (LinkedHashMap) trucksInYard.get(TruckTransactionEnum.Others);
        Long otherTranExceed = (Long) otherTran.get(TruckTranStatusEnum.ExceedThreshold);
        assertEquals("Trucks in yard: other transaction - incorrect exceed threshold", 0L,
            otherTranExceed.longValue());
        Long otherTranApproac = (Long) otherTran.get(TruckTranStatusEnum.ApproachThreshold);
        assertEquals("Trucks in yard: other transaction - incorrect approach threshold", 0L,
            otherTranApproac.longValue());
        Long otherTranUnder = (Long) otherTran.get(TruckTranStatusEnum.UnderThreshold);
        assertEquals("Trucks in yard: other transaction - incorrect under threshold", 1L,
            otherTranUnder.longValue());

        // The Total row is expected to equal the per-status sum of the three groups above: 1
        // exceed, 1 approach and 1 under.
        Map totalTran = (LinkedHashMap) trucksInYard.get(TruckTransactionEnum.Total);
        Long totalTranExceed = (Long) totalTran.get(TruckTranStatusEnum.ExceedThreshold);
        assertEquals("Trucks in yard: total transaction - incorrect exceed threshold", 1L,
            totalTranExceed.longValue());
        Long totalTranApproac = (Long) totalTran.get(TruckTranStatusEnum.ApproachThreshold);
        assertEquals("Trucks in yard: total transaction - incorrect approach threshold", 1L,
            totalTranApproac.longValue());
        Long totalTranUnder = (Long) totalTran.get(TruckTranStatusEnum.UnderThreshold);
        assertEquals("Trucks in yard: total transaction - incorrect under threshold", 1L,
            totalTranUnder.longValue());
    }

    /**
     * Without the "test" prefix this method is skipped by suite() and runs only when called
     * directly. Its results come from the mensaManager bean instead of a directly constructed
     * class.
     */
    public void donottestTrucksKpiGadget() {
        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();

        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("trucks-kpi");
        // The only parameter is a look-back of 4, sent under GADGET_TRUCK_KPI_LOOK_BACK_HOURS.
        node.addInteger(BiBizMetafield.GADGET_TRUCK_KPI_LOOK_BACK_HOURS.getFieldId(), 4);

        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        try {
            startHibernateAtYard1111();
            _mensaManager.getTrucksKPITable(bizReq, bizResp);
            endHibernate();
        } catch (BizViolation bv) {
            fail("Exception occurred while retrieving truck KPI information :" + bv.getMessage());
        } finally {
            uc.setTimeZone(previousTimeZone);
            revertStatusTruckVisitDetails();
        }

        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        // The list holds five metric value objects in a fixed order. Each one carries an actual
        // value, an actual-vs-threshold value and a list of keys, and indexes 0 to 4 are read in
        // that order below.
        assertEquals("Truck KPI - Incorrect no. of metrics", 5, values.size());

        // Metric 0 is expected to report 3.0 for both values and 3 keys, and metric 1 below
        // expects 1.0 and 1 key.
        ValueObject vo = (ValueObject) values.get(0);
        assertEquals("Truck KPI: trucks in yard - incorrect actual value", Double.valueOf(3.0),
            vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL));
        assertEquals("Truck KPI: trucks in yard - incorrect actual vs threshold value", Double.valueOf(3.0),
            vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD));
        List truckInYardList = (List) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS);
        assertEquals("Truck KPI: trucks in yard - incorrect KPI keys", 3, truckInYardList.size());

        vo = (ValueObject) values.get(1);
        assertEquals("Truck KPI: trucks of long stay - incorrect actual value", Double.valueOf(1.0),
            vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL));
        assertEquals("Truck KPI: trucks of long stay - incorrect actual vs threshold value", Double.valueOf(1.0),
            vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD));
        List truckOfLongStayList = (List) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS);
        assertEquals("Truck KPI: trucks of long stay - incorrect KPI keys", 1, truckOfLongStayList.size());

        vo = (ValueObject) values.get(2);
        List truckEnteredLastHrList = (List) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS);
        // The expected keys are TruckVisitStats gkeys for the seven test trucks, not visit gkeys,
        // so the returned keys must be statistics gkeys to match.
        List expectedTrucksEnteredList = getExpectedTrucksEnteredList();
        // Only containment is checked: every returned key must be one of the test trucks' stats
        // gkeys, but the count is not, so an empty list passes.
        for (int i = 0; i < truckEnteredLastHrList.size(); i++) {
            Long truckGkey = (Long) truckEnteredLastHrList.get(i);
            Boolean status = expectedTrucksEnteredList.contains(truckGkey);
            assertEquals("Truck KPI: trucks entered last hr - Incorrect trucks", Boolean.TRUE, status);
        }

        vo = (ValueObject) values.get(3);
        // Only the first four characters of the value's string form are compared, so any value
        // whose text begins "91.0" passes. A string shorter than four characters throws
        // StringIndexOutOfBoundsException.
        String turnTime = vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL).toString();
        assertEquals("Truck KPI: trucks turn time - incorrect actual value", "91.0", turnTime.substring(0, 4));
        turnTime = vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD).toString();
        assertEquals("Truck KPI: trucks turn time - incorrect actual vs threshold value", "91.0",
            turnTime.substring(0, 4));
        List truckExitedLastHrList = (List) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS);
        // Two keys are expected here, the same number as the visits given an end time and turn
        // time in setUpTestData.
        assertEquals("Truck KPI: trucks turn time - incorrect KPI keys", 2, truckExitedLastHrList.size());

        vo = (ValueObject) values.get(4);
        Double actual = (Double) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL);
        Double actualVsThreshold = (Double) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD);
        List troubledList = (List) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS);
    }

    /**
     * Maps truck ids TRK01 to TRK07, as set in setUpTestData, first to their visit gkeys and then
     * to the gkeys of the statistics rows attached to those visits.
     */
    private List getExpectedTrucksEnteredList() {
        String trkId1 = "TRK01";
        String trkId2 = "TRK02";
        String trkId3 = "TRK03";
        String trkId4 = "TRK04";
        String trkId5 = "TRK05";
        String trkId6 = "TRK06";
        String trkId7 = "TRK07";
        // The visit lookups run in one session and the stats query in a second, and each session
        // is closed before the next opens.
        startHibernateAtYard1111();
        List truckDetailsList = new ArrayList();
        truckDetailsList.add(getTruckGkeyByIdFromTruckDetails(trkId1));
        truckDetailsList.add(getTruckGkeyByIdFromTruckDetails(trkId2));
        truckDetailsList.add(getTruckGkeyByIdFromTruckDetails(trkId3));
        truckDetailsList.add(getTruckGkeyByIdFromTruckDetails(trkId4));
        truckDetailsList.add(getTruckGkeyByIdFromTruckDetails(trkId5));
        truckDetailsList.add(getTruckGkeyByIdFromTruckDetails(trkId6));
        truckDetailsList.add(getTruckGkeyByIdFromTruckDetails(trkId7));
        endHibernate();

        startHibernateAtYard1111();
        List truckStatsList = new ArrayList();
        truckStatsList.addAll(getTruckStatGkey(truckDetailsList));
        endHibernate();
        return truckStatsList;
    }

    /**
     * Returns the gkey of the first visit whose truck id matches. With no match, get(0) throws
     * IndexOutOfBoundsException; with several, which one comes first depends on the query's result
     * order.
     */
    private Long getTruckGkeyByIdFromTruckDetails(final String inTruckId) {
        DomainQuery dq = QueryUtils.createDomainQuery("TruckVisitDetails").addDqPredicate(
            PredicateFactory.eq(RoadField.TVDTLS_TRUCK_ID, inTruckId));
        List truckList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        TruckVisitDetails tvd = (TruckVisitDetails) truckList.get(0);
        Long truckGkey = tvd.getCvdGkey();
        return truckGkey;
    }


    /**
     * Finds statistics rows whose visit reference is in the given gkey list and collects their own
     * gkeys. The result follows the query's order, not the order of inList, and a visit with no
     * statistics row adds nothing.
     */
    private List getTruckStatGkey(final List inList) {
        List truckStatsList = new ArrayList();
        DomainQuery dq = QueryUtils.createDomainQuery("TruckVisitStats")
                                   .addDqField(RoadField.TVSTAT_GKEY)
                                   .addDqPredicate(PredicateFactory.in(RoadField.TVSTAT_TRUCK_VISIT, inList));
        List truckList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        for (int i = 0; i < truckList.size(); i++) {
            TruckVisitStats tvs = (TruckVisitStats) truckList.get(i);
            Long truckStatsGkey = tvs.getTvstatGkey();
            truckStatsList.add(truckStatsGkey);
        }
        return truckStatsList;
    }

    /**
     * Removes leftovers of the fixture: first units by container id, then transactions, statistics
     * and visits by license number, each group in its own session.
     */
    private void deleteData() {
        String cntrId1 = "CNTU1231231";
        String cntrId2 = "CNTU1241242";
        String cntrId3 = "CNTU1241243";
        String cntrId4 = "CNTU1241245";
        String cntrId5 = "CNTU1241246";
        String cntrId6 = "CNTU1241247";
        String cntrId7 = "CNTU1241248";
        String cntrId8 = "CNTU1241249";
        String cntrId9 = "CNTU1241250";
        startHibernateAtYard1111();
        purgeUnitsByEqId(cntrId1);
        purgeUnitsByEqId(cntrId2);
        purgeUnitsByEqId(cntrId3);
        purgeUnitsByEqId(cntrId4);
        purgeUnitsByEqId(cntrId5);
        purgeUnitsByEqId(cntrId6);
        purgeUnitsByEqId(cntrId7);
        purgeUnitsByEqId(cntrId8);
        purgeUnitsByEqId(cntrId9);
        endHibernate();

        // Numbers are added as text through toString, the same text String.valueOf produced when
        // setUpTestData created each visit, so the IN filters compare like with like.
        List trkLicenses = new ArrayList();
        trkLicenses.add(trkLicenseNbr1.toString());
        trkLicenses.add(trkLicenseNbr2.toString());
        trkLicenses.add(trkLicenseNbr3.toString());
        trkLicenses.add(trkLicenseNbr4.toString());
        trkLicenses.add(trkLicenseNbr5.toString());
        trkLicenses.add(trkLicenseNbr6.toString());
        trkLicenses.add(trkLicenseNbr7.toString());
        trkLicenses.add(trkLicenseNbr8.toString());
        trkLicenses.add(trkLicenseNbr9.toString());
        trkLicenses.add(trkLicenseNbr10.toString());
        trkLicenses.add(trkLicenseNbr11.toString());
        trkLicenses.add(trkLicenseNbr12.toString());
        trkLicenses.add(trkLicenseNbr13.toString());
        trkLicenses.add(trkLicenseNbr14.toString());
        startHibernateAtYard1111();
        // Transactions and statistics, both created against a visit, are removed before the visits
        // themselves. purgeTruckVisitStats also reaches the license number through the visit, so
        // it must run while the visits still exist.
        purgeTruckTransactions(trkLicenses);
        purgeTruckVisitStats(trkLicenses);
        purgeTruckVisitDetails(trkLicenses);
        endHibernate();
    }


    private void purgeTruckVisitDetails(final List inLicenseNbrs) {
        // The flag is turned off only for these deletes. The finally block sets it back to true
        // even when the query or a delete throws.
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try {
            DomainQuery dq = QueryUtils.createDomainQuery("TruckVisitDetails")
                                       .addDqPredicate(PredicateFactory.in(RoadField.TVDTLS_TRUCK_LICENSE_NBR, inLicenseNbrs));
            List tvdList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            if (!tvdList.isEmpty() && tvdList != null && !tvdList.isEmpty()) {
                Iterator it = tvdList.iterator();
                while (it.hasNext()) {
                    TruckVisitDetails tvd = (TruckVisitDetails) it.next();
                    if (tvd != null) {
                        ArgoUtils.carefulDelete(tvd);
                    }
                }
            }
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    private void purgeTruckTransactions(final List inLicenseNbrs) {
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try {
            // Transactions are matched on TRAN_NBR against the numbers passed as the third
            // argument of TruckTransaction.create in setUpTestData, which include numbers 8 to 14
            // used only for transactions.
            DomainQuery dq = QueryUtils.createDomainQuery("TruckTransaction").addDqPredicate(
                PredicateFactory.in(RoadField.TRAN_NBR, inLicenseNbrs));
            List tranList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            if (tranList != null && !tranList.isEmpty()) {
                Iterator it = tranList.iterator();
                while (it.hasNext()) {
                    TruckTransaction tt = (TruckTransaction) it.next();
                    if (tt != null) {
                        ArgoUtils.carefulDelete(tt);
                    }
                }
            }
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    private void purgeTruckVisitStats(final List inLicenseNbrs) {
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try {
            // The compound id follows each statistics row to its visit and filters on that visit's
            // license number, since the statistics rows are matched here through their visit.
            MetafieldId trkLicense = MetafieldIdFactory.getCompoundMetafieldId(RoadField.TVSTAT_TRUCK_VISIT,
                RoadField.TVDTLS_TRUCK_LICENSE_NBR);
            DomainQuery dq = QueryUtils.createDomainQuery("TruckVisitStats").addDqPredicate(
                PredicateFactory.in(trkLicense, inLicenseNbrs));
            List tvstatList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            if (!tvstatList.isEmpty()) {
                Iterator it = tvstatList.iterator();
                while (it.hasNext()) {
                    TruckVisitStats tvs = (TruckVisitStats) it.next();
                    if (tvs != null) {
                        ArgoUtils.carefulDelete(tvs);
                    }
                }
            }
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    /**
     * Builds seven visits in one session. Each visit gets a status, truck id, driver licence,
     * transaction count, a statistics row with a start time counted back from now, and as many
     * transactions as its count. A flush and a 1 ms pause come after each visit.
     */
    private void setUpTestData() {
        String cntrId1 = "CNTU1231231";
        String cntrId2 = "CNTU1241242";
        String cntrId3 = "CNTU1241243";
        String cntrId4 = "CNTU1241245";
        String cntrId5 = "CNTU1241246";
        String cntrId6 = "CNTU1241247";
        String cntrId7 = "CNTU1241248";
        String cntrId8 = "CNTU1241249";
        String cntrId9 = "CNTU1241250";
        String cntrId10 = "CNTU1241251";
        String cntrId11 = "CNTU1241252";
        String cntrId12 = "CNTU1241253";
        String cntrId13 = "CNTU1241254";
        String cntrId14 = "CNTU1241255";

        String trkId1 = "TRK01";
        String trkId2 = "TRK02";
        String trkId3 = "TRK03";
        String trkId4 = "TRK04";
        String trkId5 = "TRK05";
        String trkId6 = "TRK06";
        String trkId7 = "TRK07";

        String drvLic1 = "DRV001";
        String drvLic2 = "DRV002";
        String drvLic3 = "DRV003";
        String drvLic4 = "DRV004";
        String drvLic5 = "DRV005";
        String drvLic6 = "DRV006";
        String drvLic7 = "DRV007";

        startHibernateAtYard1111();
        // The gate with id "Test" is created or reused in its own session before any visit refers
        // to it.
        Gate gate = Gate.findOrCreateGateById("Test", "Test", null);
        endHibernate();

        startHibernateAtYard1111();
        // Existing rows are adjusted before the test visits exist, so the new OK, TROUBLE and
        // COMPLETE visits are not switched to CANCEL and their start times are not moved.
        updateStatusTruckVisitDetails();
        updateStartTimeTruckVisitStatus();
        endHibernate();

        startHibernateAtYard1111();
        // Visit 1: status OK, 1 transaction, started 1 hour ago, with no end time or turn time.
        TruckVisitDetails tvdtls1 = TruckVisitDetails.createTestVisit(String.valueOf(trkLicenseNbr1), gate);
        tvdtls1.setTvdtlsStatus(TruckVisitStatusEnum.OK);
        tvdtls1.setTvdtlsTruckId(trkId1);
        tvdtls1.setTvdtlsDriverLicenseNbr(drvLic1);
        tvdtls1.setTvdtlsTransactionCount(1L);
        TruckVisitStats tstat1 = TruckVisitStats.createTruckVisitStats(tvdtls1);
        Date date1 = new Date();
        date1 = new Date(date1.getTime() - (1 * 60 * 60 * 1000)); // 1 hr ago
        Calendar newDate1 = Calendar.getInstance();
        newDate1.setTime(date1);
        tstat1.setFieldValue(RoadField.TVSTAT_START, date1);
        TruckTransaction tran1 = TruckTransaction.create(tvdtls1, TranSubTypeEnum.UK, trkLicenseNbr1);
        tran1.setTranStatus(TranStatusEnum.OK);
        tran1.setTranCtrNbr(cntrId1);
        flushAndSleep1();

        // Visit 2: status COMPLETE, 1 transaction, started 3 hours ago and ended now. Its turn
        // time is computed by MensaUtils.findElapsedTime over that span.
        TruckVisitDetails tvdtls2 = TruckVisitDetails.createTestVisit(String.valueOf(trkLicenseNbr2), gate);
        tvdtls2.setTvdtlsStatus(TruckVisitStatusEnum.COMPLETE);
        tvdtls2.setTvdtlsTruckId(trkId2);
        tvdtls2.setTvdtlsDriverLicenseNbr(drvLic2);
        tvdtls2.setTvdtlsTransactionCount(1L);
        TruckVisitStats tstat2 = TruckVisitStats.createTruckVisitStats(tvdtls2);
        Date startDate2 = new Date();
        startDate2 = new Date(startDate2.getTime() - (3 * 60 * 60 * 1000)); // 3 hr ago
        tstat2.setFieldValue(RoadField.TVSTAT_START, startDate2);
        tstat2.setFieldValue(RoadField.TVSTAT_END, new Date());
        Long turnTime = MensaUtils.findElapsedTime(startDate2, new Date());
        tstat2.setFieldValue(RoadField.TVSTAT_TURN_TIME, turnTime);
        TruckTransaction tran2 = TruckTransaction.create(tvdtls2, TranSubTypeEnum.UK, trkLicenseNbr2);
        tran2.setTranStatus(TranStatusEnum.COMPLETE);
        tran2.setTranCtrNbr(cntrId2);
        flushAndSleep1();

        // Visit 3: status TROUBLE with the had-trouble flag set, started 10 minutes ago, and given
        // 2 transactions, tran3 and tran14, to match its count of 2.
        TruckVisitDetails tvdtls3 = TruckVisitDetails.createTestVisit(String.valueOf(trkLicenseNbr3), gate);
        tvdtls3.setTvdtlsStatus(TruckVisitStatusEnum.TROUBLE);
        tvdtls3.setTvdtlsTruckId(trkId3);
        tvdtls3.setTvdtlsDriverLicenseNbr(drvLic3);
        tvdtls3.setTvdtlsTransactionCount(2L);
        TruckVisitStats tstat3 = TruckVisitStats.createTruckVisitStats(tvdtls3);
        Date date3 = new Date();
        date3 = new Date(date3.getTime() - (10 * 60 * 1000)); // 10 min ago
        Calendar newDate3 = Calendar.getInstance();
        newDate3.setTime(date3);
        tstat3.setFieldValue(RoadField.TVSTAT_START, date3);
        tstat3.setFieldValue(RoadField.TVSTAT_HAD_TROUBLE, true);
        TruckTransaction tran3 = TruckTransaction.create(tvdtls3, TranSubTypeEnum.UK, trkLicenseNbr3);
        tran3.setTranStatus(TranStatusEnum.TROUBLE);
        tran3.setTranCtrNbr(cntrId3);
        TruckTransaction tran14 = TruckTransaction.create(tvdtls3, TranSubTypeEnum.UK, trkLicenseNbr14);
        tran14.setTranStatus(TranStatusEnum.TROUBLE);
        tran14.setTranCtrNbr(cntrId14);
        flushAndSleep1();

        // Visit 4: status CANCEL, 1 transaction, started 3 minutes ago.
        TruckVisitDetails tvdtls4 = TruckVisitDetails.createTestVisit(String.valueOf(trkLicenseNbr4), gate);
        tvdtls4.setTvdtlsStatus(TruckVisitStatusEnum.CANCEL);
        tvdtls4.setTvdtlsTruckId(trkId4);
        tvdtls4.setTvdtlsDriverLicenseNbr(drvLic4);
        tvdtls4.setTvdtlsTransactionCount(1L);
        TruckVisitStats tstat4 = TruckVisitStats.createTruckVisitStats(tvdtls4);
        Date date4 = new Date();
        date4 = new Date(date4.getTime() - (3 * 60 * 1000)); // 3 min ago
        Calendar newDate4 = Calendar.getInstance();
        newDate4.setTime(date4);
        tstat4.setFieldValue(RoadField.TVSTAT_START, date4);
        TruckTransaction tran4 = TruckTransaction.create(tvdtls4, TranSubTypeEnum.UK, trkLicenseNbr4);
        tran4.setTranStatus(TranStatusEnum.CANCEL);
        tran4.setTranCtrNbr(cntrId4);
        flushAndSleep1();

        // Visit 5: status CLOSED, started 5 minutes ago, with 3 transactions (tran5, tran12 and
        // tran13).
        TruckVisitDetails tvdtls5 = TruckVisitDetails.createTestVisit(String.valueOf(trkLicenseNbr5), gate);
        tvdtls5.setTvdtlsStatus(TruckVisitStatusEnum.CLOSED);
        tvdtls5.setTvdtlsTruckId(trkId5);
        tvdtls5.setTvdtlsDriverLicenseNbr(drvLic5);
        tvdtls5.setTvdtlsTransactionCount(3L);
        TruckVisitStats tstat5 = TruckVisitStats.createTruckVisitStats(tvdtls5);
        Date date5 = new Date();
        date5 = new Date(date5.getTime() - (5 * 60 * 1000)); // 5 min ago
        Calendar newDate5 = Calendar.getInstance();
        newDate5.setTime(date5);
        tstat5.setFieldValue(RoadField.TVSTAT_START, date5);
        TruckTransaction tran5 = TruckTransaction.create(tvdtls5, TranSubTypeEnum.UK, trkLicenseNbr5);
        tran5.setTranStatus(TranStatusEnum.CLOSED);
        tran5.setTranCtrNbr(cntrId5);
        TruckTransaction tran12 = TruckTransaction.create(tvdtls5, TranSubTypeEnum.UK, trkLicenseNbr12);
        tran12.setTranStatus(TranStatusEnum.CLOSED);
        tran12.setTranCtrNbr(cntrId12);
        TruckTransaction tran13 = TruckTransaction.create(tvdtls5, TranSubTypeEnum.UK, trkLicenseNbr13);
        tran13.setTranStatus(TranStatusEnum.CLOSED);
        tran13.setTranCtrNbr(cntrId13);
        flushAndSleep1();

        // Visit 6: status COMPLETE with the had-trouble flag set, started 2 minutes ago and ended
        // now, with its turn time computed. It has 3 transactions: tran6, tran10 and tran11.
        TruckVisitDetails tvdtls6 = TruckVisitDetails.createTestVisit(String.valueOf(trkLicenseNbr6), gate);
        tvdtls6.setTvdtlsStatus(TruckVisitStatusEnum.COMPLETE);
        tvdtls6.setTvdtlsTruckId(trkId6);
        tvdtls6.setTvdtlsDriverLicenseNbr(drvLic6);
        tvdtls6.setTvdtlsTransactionCount(3L);
        TruckVisitStats tstat6 = TruckVisitStats.createTruckVisitStats(tvdtls6);
        Date startDate6 = new Date();
        startDate6 = new Date(startDate6.getTime() - (2 * 60 * 1000)); // 2 min ago
        tstat6.setFieldValue(RoadField.TVSTAT_START, startDate6);
        tstat6.setFieldValue(RoadField.TVSTAT_HAD_TROUBLE, true);
        tstat6.setFieldValue(RoadField.TVSTAT_END, new Date());
        Long turnTime6 = MensaUtils.findElapsedTime(startDate6, new Date());
        tstat6.setFieldValue(RoadField.TVSTAT_TURN_TIME, turnTime6);
        TruckTransaction tran6 = TruckTransaction.create(tvdtls6, TranSubTypeEnum.UK, trkLicenseNbr6);
        tran6.setTranStatus(TranStatusEnum.COMPLETE);
        tran6.setTranCtrNbr(cntrId6);
        TruckTransaction tran10 = TruckTransaction.create(tvdtls6, TranSubTypeEnum.UK, trkLicenseNbr10);
        tran10.setTranStatus(TranStatusEnum.COMPLETE);
        tran10.setTranCtrNbr(cntrId10);
        TruckTransaction tran11 = TruckTransaction.create(tvdtls6, TranSubTypeEnum.UK, trkLicenseNbr11);
        tran11.setTranStatus(TranStatusEnum.COMPLETE);
        tran11.setTranCtrNbr(cntrId11);
        flushAndSleep1();

        // Visit 7: status OK, started 20 minutes ago, with 3 transactions (tran7, tran8 and tran9)
        // and no end time.
        TruckVisitDetails tvdtls7 = TruckVisitDetails.createTestVisit(String.valueOf(trkLicenseNbr7), gate);
        tvdtls7.setTvdtlsStatus(TruckVisitStatusEnum.OK);
        tvdtls7.setTvdtlsTruckId(trkId7);
        tvdtls7.setTvdtlsDriverLicenseNbr(drvLic7);
        tvdtls7.setTvdtlsTransactionCount(3L);
        TruckVisitStats tstat7 = TruckVisitStats.createTruckVisitStats(tvdtls7);
        Date startDate7 = new Date();
        startDate7 = new Date(startDate7.getTime() - (20 * 60 * 1000)); // 20
                                                                        // min
                                                                        // ago
        tstat7.setFieldValue(RoadField.TVSTAT_START, startDate7);
        TruckTransaction tran7 = TruckTransaction.create(tvdtls7, TranSubTypeEnum.UK, trkLicenseNbr7);
        tran7.setTranStatus(TranStatusEnum.OK);
        tran7.setTranCtrNbr(cntrId7);
        TruckTransaction tran8 = TruckTransaction.create(tvdtls7, TranSubTypeEnum.UK, trkLicenseNbr8);
        tran8.setTranStatus(TranStatusEnum.OK);
        tran8.setTranCtrNbr(cntrId8);
        TruckTransaction tran9 = TruckTransaction.create(tvdtls7, TranSubTypeEnum.UK, trkLicenseNbr9);
        tran9.setTranStatus(TranStatusEnum.OK);
        tran9.setTranCtrNbr(cntrId9);
        flushAndSleep1();
        endHibernate();
    }

    /**
     * The flush sends the pending inserts for the current visit to the database. The 1 ms sleep
     * makes any clock reading taken for the next visit at least a millisecond later. An interrupt
     * is only logged and setup carries on.
     */
    private void flushAndSleep1() {
        Roastery.getHibernateApi().flush();
        try {
            Thread.sleep(1);
        } catch (InterruptedException inte) {
            LOGGER.error("Interrupted exception");
        }
    }

    /**
     * Each visit with status OK, TROUBLE or COMPLETE keeps its status name in flex string 01 and
     * is set to CANCEL, so it drops out of queries on those statuses until
     * revertStatusTruckVisitDetails reads the name back.
     */
    private void updateStatusTruckVisitDetails() {
        DomainQuery dq = QueryUtils.createDomainQuery("TruckVisitDetails")
                                   .addDqField(RoadField.TVDTLS_STATUS)
                                   .addDqPredicate(PredicateFactory.in(
                                       RoadField.TVDTLS_STATUS,
                                       new Object[]{TruckVisitStatusEnum.OK,
                                           TruckVisitStatusEnum.TROUBLE,
                                           TruckVisitStatusEnum.COMPLETE}));
        List tvdList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (!tvdList.isEmpty()) {
            Iterator it = tvdList.iterator();
            while (it.hasNext()) {
                TruckVisitDetails tvd = (TruckVisitDetails) it.next();
                String status = tvd.getTvdtlsStatus().getName();
                tvd.setTvdtlsFlexString01(status);
                tvd.setTvdtlsStatus(TruckVisitStatusEnum.CANCEL);
                HibernateApi.getInstance().update(tvd);
            }
        }
    }

    private void updateStartTimeTruckVisitStatus() {
        // The two cut-offs are computed once, before the query, from separate clock readings.
        Date oneHrAgo = new Date(new Date().getTime() - (1 * 60 * 60 * 1000));
        Date twoHrAgo = new Date(new Date().getTime() - (2 * 60 * 60 * 1000));
        // Selects statistics whose start falls from one hour ago up to now and moves each start to
        // two hours ago. For example, a visit started 15 minutes ago is reported as started 2
        // hours ago while the tests run.
        DomainQuery dq = QueryUtils.createDomainQuery("TruckVisitStats")
                                   .addDqField(RoadField.TVSTAT_START)
                                   .addDqPredicate(PredicateFactory.ge(RoadField.TVSTAT_START, oneHrAgo))
                                   .addDqPredicate(PredicateFactory.le(RoadField.TVSTAT_START, new Date()));
        List tvstats = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (!tvstats.isEmpty()) {
            Iterator it = tvstats.iterator();
            while (it.hasNext()) {
                TruckVisitStats tvstat = (TruckVisitStats) it.next();
                tvstat.setFieldValue(RoadField.TVSTAT_START, twoHrAgo);
                HibernateApi.getInstance().update(tvstat);
            }
        }
    }

    /**
     * Opens its own session because it is called from the tests' finally blocks after
     * endHibernate. It finds visits whose flex string 01 holds one of the three status names,
     * restores that status through TruckVisitStatusEnum.getEnum and clears the flex string.
     */
    private void revertStatusTruckVisitDetails() {
        startHibernateAtYard1111();
        DomainQuery dq = QueryUtils.createDomainQuery("TruckVisitDetails")
                                   .addDqField(RoadField.TVDTLS_FLEX_STRING01)
                                   .addDqPredicate(PredicateFactory.in(
                                       RoadField.TVDTLS_FLEX_STRING01, new Object[]{"OK", "TROUBLE", "COMPLETE"}));
        List tvdList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (!tvdList.isEmpty()) {
            Iterator it = tvdList.iterator();
            while (it.hasNext()) {
                TruckVisitDetails tvd = (TruckVisitDetails) it.next();
                String status = tvd.getTvdtlsFlexString01();
                tvd.setTvdtlsFlexString01("");
                tvd.setTvdtlsStatus(TruckVisitStatusEnum.getEnum(status));
                HibernateApi.getInstance().update(tvd);
            }
        }
        endHibernate();
    }

    /**
     * License numbers 1 to 7 identify the seven test visits, and 8 to 14 serve only as extra
     * transaction numbers. deleteData passes all fourteen to every purge.
     */
    private Long trkLicenseNbr1 = new Long(4561235);
    private Long trkLicenseNbr2 = new Long(4561236);
    private Long trkLicenseNbr3 = new Long(4561237);
    private Long trkLicenseNbr4 = new Long(4561238);
    private Long trkLicenseNbr5 = new Long(4561239);
    private Long trkLicenseNbr6 = new Long(4561230);
    private Long trkLicenseNbr7 = new Long(4561231);
    private Long trkLicenseNbr8 = new Long(4561245);
    private Long trkLicenseNbr9 = new Long(4561246);
    private Long trkLicenseNbr10 = new Long(4561247);
    private Long trkLicenseNbr11 = new Long(4561248);
    private Long trkLicenseNbr12 = new Long(4561249);
    private Long trkLicenseNbr13 = new Long(4561240);
    private Long trkLicenseNbr14 = new Long(4561241);

    /**
     * Fetched from Roastery by the bean name "mensaManager" when each test instance is
     * constructed; only donottestTrucksKpiGadget uses it.
     */
    private IMensaManager _mensaManager = (IMensaManager) Roastery.getBean("mensaManager");
    /**
     * Every BizRequest in these tests is built with this context, created with gkey 1 and the name
     * "admin".
     */
    private UserContext _adminUser = UserContextUtils.createUserContext(new Long("1"), "admin");
    private static final Logger LOGGER = Logger.getLogger(MensaTrucksGadgetSaTestSuite.class);

}
