/*
 * Supplies the test entity for a purge test of CheTripStatistics rows. buildTestEntity creates an
 * arrived vessel visit and an export FCL container, then loads the container to that visit with a
 * timed ASC09 load move. It runs the statistics calculation and returns the gkey of the trip row
 * it produced. getEntityClass and getUserContext tell AbstractPurgeManagerTestCase which entity
 * type and yard context go with that key. The move preparation, statistics run and row lookup are
 * borrowed from a MensaAscScenariosSaTestSuite instance held in a field.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.purge.AbstractPurgeManagerTestCase;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.DateUtil;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.mensa.business.atoms.ChePhaseEnum;
import com.talbero.mensa.business.atoms.MoveDirectionEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class PurgeCheTripStatistics extends AbstractPurgeManagerTestCase {

    /**
     * The short name used to resolve the crane in yard 1111.
     */
    private static final String ASC09 = "ASC09";


    public PurgeCheTripStatistics(String inName) {
        super(inName);
    }

    @Override
    public Serializable buildTestEntity() {
        // The carrier and container ids come from ArgoTestUtil.getUniqueId with the prefixes VV
        // and TESTU, and the asserts below compare against these same values.
        String cvId = ArgoTestUtil.getUniqueId("VV", 6);
        String containerNbr = ArgoTestUtil.getUniqueId("TESTU", 6);

        Date timeNow =  ArgoUtils.timeNow();
        // The same minute offsets as the load scenario: dispatch five minutes back, fetch two, and
        // carry complete and put one.
        Date cheDispatchTime = _mensaCheTripHelpler.fiveMinBefore();
        Date timeDispatch =  _mensaCheTripHelpler.fiveMinBefore();

        Date timeCarryComplete = _mensaCheTripHelpler.oneMinBefore();
        Date timePut = _mensaCheTripHelpler.oneMinBefore();
        Date timeFetch = _mensaCheTripHelpler.twoMinBefore();

        startHibernateAtYard1111();
        CarrierVisit visit = createTestVesselVisit(cvId, "POPEYE");
        assertNotNull(visit);
        // The visit is moved to ARRIVED before the unit is loaded to it.
        visit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
        // Get an asc
        Che asc = MoveEvent.resolveCheByShortName(ASC09, getYrd1111().getYrdGkey());
        assertNotNull("Incorrect che", asc);

        //Attach an export unit
        MoveInfoBean ascLoadMove = _mensaCheTripHelpler.prepMoveInfo(asc, WiMoveKindEnum.VeslLoad, timeNow, cheDispatchTime, timeDispatch, timeFetch, timeCarryComplete, null, null);
        ascLoadMove.setTimePut(timePut);

        // Any BizViolation from creating the container, building the visit or loading fails the
        // test through failOnException instead of propagating.
        try {
            findOrCreateTestContainer(containerNbr, "2200");
            // Puts the unit in the yard as an export with this visit as its outbound carrier and
            // FCL freight, which are the values the asserts below expect.
            UnitFacilityVisit ufv = _mensaCheTripHelpler.makeUfv(containerNbr, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT);
            ufv.updateObCv(visit);
            ufv.getUfvUnit().updateFreightKind(FreightKindEnum.FCL);
            _mensaCheTripHelpler.getMngr().loadUnitToOutboundVisit(ufv, visit, ascLoadMove, "123456", null);
            _mensaCheTripHelpler.updateMoveTimeforLoadDischMoves();
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }
        // The session is closed before statistics are calculated and a new one is opened to read
        // them, the same order the load scenario uses.
        endHibernate();
        _mensaCheTripHelpler.calculateCheStatistics();
        // Both keys stay null if no statistics row is found, and buildTestEntity then returns
        // null.
        Serializable cheMveStatisticsGkey = null;
        Serializable cheTripGkey = null;
        startHibernateAtYard1111();
        TimeZone tz = ContextHelper.getThreadUserTimezone();
        List<CheMoveStatistics> cheMoveStats = _mensaCheTripHelpler.getCmsList(containerNbr);
        // Unlike the load scenario, there is no assert on an empty result here, so a missing row
        // only shows up as a null return.
        if (cheMoveStats != null && !cheMoveStats.isEmpty()) {
            CheMoveStatistics cms = cheMoveStats.get(0);
            cheMveStatisticsGkey = cms.getCmsGkey();
            assertEquals("ASC Load - incorrect container id", containerNbr, cms.getCmsUnitId());
            assertEquals("ASC Load - incorrect unit category", UnitCategoryEnum.EXPORT, cms.getCmsUnitCategory());
            assertEquals("ASC Load - incorrect unit freight", FreightKindEnum.FCL, cms.getCmsUnitFreightKind());
            assertEquals("ASC Load - incorrect is live reefer", Boolean.FALSE, cms.getCmsIsLiveReefer());

            assertTrue(String.format("ASC Load - incorrect pickDispatchTime, expected [%s] but found [%s]", timeDispatch, cms.getCmsPickDispatchTime()), DateUtil.isSameDay(timeDispatch, cms.getCmsPickDispatchTime(), tz));
            assertTrue(String.format("ASC Load - incorrect pickArriveTime, expected [%s] but found [%s]", timeFetch, cms.getCmsPickArriveTime()), DateUtil.isSameDay(timeFetch, cms.getCmsPickArriveTime(), tz));

            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timeFetch, cms.getCmsContainerOnTime()), DateUtil.isSameDay(timeFetch, cms.getCmsContainerOnTime(), tz));
            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timeFetch, cms.getCmsDropDispatchTime()), DateUtil.isSameDay(timeFetch, cms.getCmsDropDispatchTime(), tz));
            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timeCarryComplete, cms.getCmsContainerOffTime()), DateUtil.isSameDay(timeCarryComplete, cms.getCmsContainerOffTime(), tz));
            assertTrue(String.format("ASC Load - incorrect cntrOnTime, expected [%s] but found [%s]", timePut, cms.getCmsDropArriveTime()), DateUtil.isSameDay(timePut, cms.getCmsDropArriveTime(), tz));


            assertEquals("ASC Load - incorrect MoveDirection", MoveDirectionEnum.ToTZ, cms.getCmsMoveDirection());
            assertEquals("ASC Load - incorrect waitTimeAtBlock", "0", cms.getCmsWaitTimeAtBlock().toString());
            // The carrier must be the visit created above, matched through its generated id.
            assertEquals("ASC Load - incorrect cmsCarrier", cvId, cms.getCmsCarrier().getCvId());

            CheTripStatistics cts = cms.getCmsCheTrip();
            assertNotNull(cts);
            cheTripGkey = cts.getCtsGkey();
            assertEquals("ASC Load - incorrect move kind", WiMoveKindEnum.VeslLoad, cts.getCtsMoveKind());
            assertEquals("ASC Load - incorrect che phase", ChePhaseEnum.FETCH_CARRY_PUT, cts.getCtsChePhase());
            assertEquals("ASC Load - incorrect che type", 13, cts.getCtsCheType().intValue());
        }
        endHibernate();
        // Returns the trip key, not the move key, which matches CheTripStatistics as the entity
        // class.
        return cheTripGkey;

    }

    @Override
    @NotNull
    public Class getEntityClass() {
        return CheTripStatistics.class;
    }

    @Override
    @NotNull
    public UserContext getUserContext() {
        return getTestUserContextAtYrd1111();
    }

    /**
     * A helper instance used only for its methods; the name given to it is a test name, and the
     * instance is never run as a test.
     */
    private MensaAscScenariosSaTestSuite _mensaCheTripHelpler = new MensaAscScenariosSaTestSuite("PurgeCheTripStatistics");

}
