/*
 * Runs a JUnit 3 test of the statistics computed for an ASC crane load move. The test opens a
 * session at yard 1111, resolves a che, builds a timed move with prepMoveInfo and loads a unit
 * with it, then closes the session and runs calculateCheStatistics. A second session then reads
 * the CheMoveStatistics rows for the unit and checks them. Helpers such as prepMoveInfo, loadUnit
 * and the minute offsets come from the base class. PurgeCheTripStatistics also creates an instance
 * of this class to reuse those helpers. Methods named donottest are left out of the suite, because
 * TestSuite(Class) only collects public methods whose names start with "test".
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.util.DateUtil;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.mensa.business.atoms.ChePhaseEnum;
import com.talbero.mensa.business.atoms.MoveDirectionEnum;
import com.talbero.mensa.business.mensa.asc.MensaAscVerificationBaseTestCase;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class MensaAscScenariosSaTestSuite extends MensaAscVerificationBaseTestCase {

	private static final Logger LOGGER = Logger.getLogger(MensaAscScenariosSaTestSuite.class);


	/**
	 * The name is passed to the base class so that TestSuite can create one instance for each test
	 * method and run that method by name.
	 */
	public MensaAscScenariosSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Builds the suite by reflection from the public test methods, which leaves out the three
	 * donottest methods.
	 */
	public static Test suite() {
		return new TestSuite(MensaAscScenariosSaTestSuite.class);
	}

    /**
     * ASC load scenario without che trip events
     */
    public void testAscMetricsForLoadMoveWithoutEvents() {
        // The times keep their order: dispatch five minutes back, fetch two minutes back, and
        // carry complete and put one minute back, so dispatch comes before fetch, which comes
        // before put.
        Date timeNow =  ArgoUtils.timeNow();
        Date cheDispatchTime = fiveMinBefore();
        Date timeDispatch =  fiveMinBefore();

        Date timeCarryComplete = oneMinBefore();
        Date timePut = oneMinBefore();
        Date timeFetch = twoMinBefore();

        startHibernateAtYard1111();
        // Get an asc
        Che asc = MoveEvent.resolveCheByShortName("ASC09", getYrd1111().getYrdGkey());
        assertNotNull("Incorrect che", asc);

        //Attach an export unit
        MoveInfoBean ascLoadMove = prepMoveInfo(asc, WiMoveKindEnum.VeslLoad, timeNow, cheDispatchTime, timeDispatch, timeFetch, timeCarryComplete, null, null);
        // The put time is set on the bean after it is built; it is not passed to prepMoveInfo.
        ascLoadMove.setTimePut(timePut);
        loadUnit("LOADU00004", ascLoadMove);
        // Runs inside the open session, before endHibernate, so its changes are part of the same
        // unit of work as the load.
        updateMoveTimeforLoadDischMoves();
        endHibernate();
        // Runs between the two sessions; a fresh session is opened afterwards to read what it
        // produced.
        calculateCheStatistics();

        startHibernateAtYard1111();
        // Every time check below uses isSameDay in the user's zone, so it compares only the
        // calendar day and passes even if the stored time differs by seconds or minutes on the
        // same day.
        TimeZone tz = ContextHelper.getThreadUserTimezone();
        List<CheMoveStatistics> cheMoveStats = getCmsList("LOADU00004");
        // A unit without a statistics row fails here, before the checks of this block.
        assertFalse("ASC Load - no statistics for the unit", cheMoveStats == null || cheMoveStats.isEmpty());
        if (cheMoveStats != null && !cheMoveStats.isEmpty()) {
            CheMoveStatistics cms = cheMoveStats.get(0);
            assertEquals("ASC Load - incorrect container id", "LOADU00004", cms.getCmsUnitId());
            assertEquals("ASC Load - incorrect unit category", UnitCategoryEnum.EXPORT, cms.getCmsUnitCategory());
            assertEquals("ASC Load - incorrect unit freight", FreightKindEnum.FCL, cms.getCmsUnitFreightKind());
            assertEquals("ASC Load - incorrect is live reefer", Boolean.FALSE, cms.getCmsIsLiveReefer());

            assertTrue(String.format("ASC Load - incorrect pickDispatchTime, expected [%s] but found [%s]", timeDispatch, cms.getCmsPickDispatchTime()), DateUtil.isSameDay(timeDispatch, cms.getCmsPickDispatchTime(), tz));
            assertTrue(String.format("ASC Load - incorrect pickArriveTime, expected [%s] but found [%s]", timeFetch, cms.getCmsPickArriveTime()), DateUtil.isSameDay(timeFetch, cms.getCmsPickArriveTime(), tz));

            // On the move row, drop dispatch is expected on the fetch day, container off on the
            // carry-complete day and drop arrive on the put day.
            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timeFetch, cms.getCmsContainerOnTime()), DateUtil.isSameDay(timeFetch, cms.getCmsContainerOnTime(), tz));
            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timeFetch, cms.getCmsDropDispatchTime()), DateUtil.isSameDay(timeFetch, cms.getCmsDropDispatchTime(), tz));
            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timeCarryComplete, cms.getCmsContainerOffTime()), DateUtil.isSameDay(timeCarryComplete, cms.getCmsContainerOffTime(), tz));
            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timePut, cms.getCmsDropArriveTime()), DateUtil.isSameDay(timePut, cms.getCmsDropArriveTime(), tz));


            // A vessel load is expected to run in the ToTZ direction, with no wait at the block.
            assertEquals("ASC Load - incorrect MoveDirection", MoveDirectionEnum.ToTZ, cms.getCmsMoveDirection());
            assertEquals("ASC Load - incorrect waitTimeAtBlock", "0", cms.getCmsWaitTimeAtBlock().toString());
            assertEquals("ASC Load - incorrect cmsCarrier", "BIVSL1784", cms.getCmsCarrier().getCvId());

            // The move row must link to a trip row, which holds the move kind, the phase and the
            // travel times.
            CheTripStatistics cts = cms.getCmsCheTrip();
            assertNotNull(cts);
            assertEquals("ASC Load - incorrect move kind", WiMoveKindEnum.VeslLoad, cts.getCtsMoveKind());
            assertEquals("ASC Load - incorrect che phase", ChePhaseEnum.FETCH_CARRY_PUT, cts.getCtsChePhase());
            assertEquals("ASC Load - incorrect che type", 13, cts.getCtsCheType().intValue());
            // The travel times are checked only against lower bounds of 120000 and 60000, not
            // exact values.
            assertTrue("ASC Load - incorrect laden travel time", cts.getCtsLadenTravelTime().intValue() >= 120000);
            assertTrue("ASC Load - incorrect unladen travel time", cts.getCtsUnladenTravelTime().longValue() >= 60000L);

            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timeFetch, cts.getCtsFistContainerOnTime()), DateUtil.isSameDay(timeFetch, cts.getCtsFistContainerOnTime(), tz));
            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timeFetch, cts.getCtsFistContainerOnTime()), DateUtil.isSameDay(timeFetch, cts.getCtsFistContainerOnTime(), tz));
            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timePut, cts.getCtsLastContainerOffTime()), DateUtil.isSameDay(timePut, cts.getCtsLastContainerOffTime(), tz));

            // The trip's first dispatch is compared with the dispatch time that was passed to
            // prepMoveInfo.
            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timeDispatch, cts.getCtsFirstDispatchTime()), DateUtil.isSameDay(timeDispatch, cts.getCtsFirstDispatchTime(), tz));

        }
        endHibernate();

    }

    /**
     * Not run by the suite. It loads a unit on ASC04 with 50L and 100L as the last two
     * prepMoveInfo arguments instead of nulls, then checks the summary gadget inside a new
     * session.
     */
    public void donottestAscSummaryGadget() {
        Date timeNow = ArgoUtils.timeNow();
        Date fiveMinBefore = fiveMinBefore();
        Date oneMinBefore = oneMinBefore();
        Date twoMinBefore = twoMinBefore();
        //asc04
        startHibernateAtYard1111();
        // Get an asc
        Che asc = MoveEvent.resolveCheByShortName("ASC04", getYrd1111().getYrdGkey());
        assertNotNull("Incorrect che", asc);

        //Attach an export unit
        MoveInfoBean loadMove1 = prepMoveInfo(asc, WiMoveKindEnum.VeslLoad, timeNow, fiveMinBefore, fiveMinBefore, twoMinBefore, oneMinBefore, 50L, 100L);

        loadUnit("ASSU00001", loadMove1);
        updateMoveTimeforLoadDischMoves();
        endHibernate();
        calculateCheStatistics();
        startHibernateAtYard1111();
        verifyAscSummaryGadget();
        endHibernate();
    }

    /**
     * Not run by the suite. It differs from the summary test by passing 1L to
     * updateMoveTimeforLoadDischMoves and by calling the gadget check without opening another
     * session.
     */
    public void donottestAscSummaryWithLookBackHrsGadget() {
        Date timeNow = ArgoUtils.timeNow();
        Date fiveMinBefore = fiveMinBefore();
        Date oneMinBefore = oneMinBefore();
        Date twoMinBefore = twoMinBefore();
        startHibernateAtYard1111();
        // Get an asc
        Che asc = MoveEvent.resolveCheByShortName("ASC05", getYrd1111().getYrdGkey());
        assertNotNull("Incorrect che", asc);

        //Attach an export unit
        MoveInfoBean loadMove1 = prepMoveInfo(asc, WiMoveKindEnum.VeslLoad, timeNow, fiveMinBefore, fiveMinBefore, twoMinBefore, oneMinBefore, 50L, 100L);
        loadUnit("ASSU00002", loadMove1);
        updateMoveTimeforLoadDischMoves(1L);
        endHibernate();
        calculateCheStatistics();
        verifyAscSummaryWithLookBackGadget();
    }


    /**
     * Not run by the suite. It passes the che and the time one hour ago to the check of moves
     * grouped by move kind.
     */
    public void donottestAscMovesByMoveKindGadget() {
        Date timeNow = ArgoUtils.timeNow();
        Date hourAgo = hourAgo();
        Date fiveMinBefore = fiveMinBefore();
        Date oneMinBefore = oneMinBefore();
        Date twoMinBefore = twoMinBefore();
        startHibernateAtYard1111();
        // Get an asc
        Che asc = MoveEvent.resolveCheByShortName("ASC06", getYrd1111().getYrdGkey());
        assertNotNull("Incorrect che", asc);

        //Attach an export unit
        MoveInfoBean loadMove1 = prepMoveInfo(asc, WiMoveKindEnum.VeslLoad, timeNow, fiveMinBefore, fiveMinBefore, twoMinBefore, oneMinBefore, 50L, 100L);
        loadUnit("ASSU00003", loadMove1);
        updateMoveTimeforLoadDischMoves(1L);
        endHibernate();
        calculateCheStatistics();
        verifyAscMovesByMoveKindGadget(asc, hourAgo);
    }

}
