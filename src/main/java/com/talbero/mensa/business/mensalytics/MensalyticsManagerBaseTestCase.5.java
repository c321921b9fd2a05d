package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.business.api.IMensaManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base test case for the mensalytics manager, with verification helpers for the crane KPI,
 * vessel KPI and vessels-alongside gadgets and their expected-result builders.
 */
public abstract class MensalyticsManagerBaseTestCase extends BaseArgoTestCase {

    /**
     * Asks the manager for per-crane move metrics for the given visit and checks that exactly two
     * crane rows come back, CR1 and CR2, each with zero moves in the last hour.
     */
    protected void verifyCraneKPIGadget(CarrierVisit inCv) {
        // Used only in the failure message; the request itself is keyed by the visit gkey, not by
        // this reference.
        String visitRef = new String("CAR100");
        // create the request
        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("crane-moves");
        // The gadget criterion carries the carrier visit gkey as a string, not the visit
        // reference.
        node.addString(BiBizMetafield.GADGET_CRANE_MOVES_VESSEL_REF.getFieldId(), (inCv.getCvGkey().toString()));

        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        // call the method
        try {
            _mensaManager.getCraneMovesMetrics(bizReq, bizResp);
        } catch (BizViolation bv) {
            fail("Exception occurred while extracting vessel metrics for visit reference : " + visitRef + " : " + bv.getMessage());
        }

        // A request can report failure through the response without throwing BizViolation, so both
        // paths must fail the test.
        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        // Now test the results
        List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        List expectedCraneKpi = expectedResultsForCraneKpi();
        int size = values.size();
        assertEquals("Crane Kpi should have 2 records", 2, size);
        // Records are matched by position, so the manager must return them in the same order as
        // the expected list. The size is asserted first so that expectedCraneKpi.get(i) cannot run
        // past the two expected records.
        for (int i = 0; i < size; i++) {
            ValueObject actualVo = (ValueObject) values.get(i);
            ValueObject expectedVo = (ValueObject) expectedCraneKpi.get(i);

            // Both sides go through getFieldAsString, so the expected int 0 and the actual value
            // are compared as text.
            assertEquals("Crane Kpi: Crane name mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_NAME),
                    actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
            assertEquals("Crane Kpi: Moves last hour mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_MOVES_LAST_HOUR),
                    actualVo.getFieldAsString(BiBizMetafield.BI_MOVES_LAST_HOUR));
        }
    }

    /**
     * Expected rows in the order the manager is expected to return them: crane CR1 first, then
     * CR2.
     */
    protected List expectedResultsForCraneKpi() {
        List craneKpi = new ArrayList();
        // Specify the expected values for vessel statistics

        ValueObject vcs = new ValueObject("VesselCraneStatistics");
        vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR1");
        vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
        vcs.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR, 0);
        craneKpi.add(vcs);

        vcs = new ValueObject("VesselCraneStatistics");
        vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR2");
        vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
        vcs.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR, 0);
        craneKpi.add(vcs);

        return craneKpi;
    }

    /**
     * Same request and check pattern as the crane KPI, against the vessel KPI table, expecting
     * exactly two metric rows.
     */
    protected void verifyVesselKPIGadget(CarrierVisit inCv) {
        String visitRef = new String("CAR100");
        // create the request
        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("vessel-kpi");
        node.addString(BiBizMetafield.GADGET_VESSEL_KPI_VESSEL_REF.getFieldId(), (inCv.getCvGkey().toString()));

        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        // call the method
        try {
            _mensaManager.getVesselKPITable(bizReq, bizResp);
        } catch (BizViolation bv) {
            fail("Exception occurred while extracting vessel metrics for visit reference : " + visitRef + " : " + bv.getMessage());
        }

        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        // Now test the results
        List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        List expectedCraneKpi = expectedResultsForVesselKpi();
        int size = values.size();
        assertEquals("Vessel Kpi should have 2 records", 2, size);
        // As with the crane KPI, rows are matched by index, so the order "Moves" then "Plan Dev"
        // must hold in the result.
        for (int i = 0; i < size; i++) {
            ValueObject actualVo = (ValueObject) values.get(i);
            ValueObject expectedVo = (ValueObject) expectedCraneKpi.get(i);

            assertEquals("Vessel Kpi: KPI metric mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_KPI_METRICS),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_KPI_METRICS));
            assertEquals("Vessel Kpi: KPI actual value mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE));
        }
    }

    /**
     * Expected vessel KPI rows in result order. The second row has no actual value.
     */
    protected List expectedResultsForVesselKpi() {
        List vesselKpi = new ArrayList();
        // Specify the expected values for vessel statistics

        ValueObject vcs = new ValueObject("VesselCraneStatistics");
        vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR1");
        vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
        // Only the metric name and the actual value are asserted; the crane name and visit ref set
        // here are never compared.
        vcs.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_METRICS, "Moves");
        vcs.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE, 0);
        vesselKpi.add(vcs);

        vcs = new ValueObject("VesselCraneStatistics");
        vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR2");
        vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
        vcs.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_METRICS, "Plan Dev");
        // Both sides go through getFieldAsString, so this null only matches an actual value that
        // renders the same way as a missing value.
        vcs.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE, null);
        vesselKpi.add(vcs);

        return vesselKpi;
    }

    /**
     * The request carries no criteria fields, so the result covers every vessel alongside. Exactly
     * one vessel is expected.
     */
    protected void verifyVesselAlongside() {
        // create the request
        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("vessel-alongside");
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        // call the method
        try {
            _mensaManager.getVesselsAlongside(bizReq, bizResp);
        } catch (BizViolation bv) {
            fail("Exception occurred while extracting vessel metrics for visit reference : " + bv.getMessage());
        }

        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        // Now test the results
        List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        List expectedVesselAlongside = expectedResultsForVesselAlongside();
        int size = values.size();
        // Exactly one vessel must be alongside; any other count stops the test before the expected
        // list is indexed.
        assertEquals("Vessels alongside should have 1 records", 1, size);
        for (int i = 0; i < size; i++) {
            ValueObject actualVo = (ValueObject) values.get(i);
            ValueObject expectedVo = (ValueObject) expectedVesselAlongside.get(i);

            assertEquals("Vessel Alongside: Name mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_NAME),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_NAME));
            assertEquals("Vessel Alongside: Reference mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_REF),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_REF));
            assertEquals("Vessel Alongside: Moves completed mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED));
            assertEquals("Vessel Alongside: Moves To go mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_TO_GO),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_TO_GO));

            // Only the first three characters of eGMPH are compared, so an actual "4.7142" matches
            // the expected 4.7. An actual value shorter than three characters throws rather than
            // failing the assertion.
            String eGmph = actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR);
            assertEquals("Vessel Alongside: eGMPH mismatch",
                    expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR), eGmph.substring(0, 3));

            assertEquals("Vessel Alongside: Visit Phase mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_PHASE),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_PHASE));
            assertEquals("Vessel Alongside: Crane Count mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_CRANE_COUNT),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_CRANE_COUNT));

            // The BMPH value is compared on a prefix whose length depends on the value. A nonzero
            // value keeps four characters, so an actual "0.0714" becomes "0.07" and matches the
            // expected 0.07. An exact "0.0" is only three characters long, so it is cut to three;
            // substring(0, 4) on it would throw StringIndexOutOfBoundsException.
            String bmph = actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR);
            if (!bmph.equals("0.0")) {
                assertEquals("Vessel Alongside: BMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR), bmph
                        .substring(0, 4));
            } else {
                assertEquals("Vessel Alongside: BMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR), bmph
                        .substring(0, 3));
            }
        }
    }

    /**
     * Of the fields set here, only name, visit ref, moves completed, moves to go, eGMPH, visit
     * phase, crane count and BMPH are compared. The dates, gang hours and other rates are not
     * checked, so changing them has no effect on the test.
     */
    protected List expectedResultsForVesselAlongside() {
        List vesselsAlongside = new ArrayList();
        // Specify the expected values for vessel statistics
        ValueObject vessel = new ValueObject("VesselVisitStatistics");
        vessel = new ValueObject("VesselVisitStatistics");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_NAME, "President Madison");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_REF, "111");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_CODE, "ABC");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_IN_VOYAGE_NAME, "134 N");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_OUT_VOYAGE_NAME, "Test Vessel");
        // Calendar.getInstance uses the default time zone, so these millisecond values depend on
        // the zone the test runs in.
        Calendar eta = Calendar.getInstance();
        eta.set(Calendar.YEAR, 2008);
        eta.set(Calendar.MONTH, 6); // For July
        eta.set(Calendar.DAY_OF_MONTH, 9);
        eta.set(Calendar.HOUR_OF_DAY, 15);
        eta.set(Calendar.MINUTE, 30);
        eta.set(Calendar.SECOND, 0);
        eta.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_ETA, eta.getTimeInMillis());
        Calendar etd = Calendar.getInstance();
        etd.set(Calendar.YEAR, 2008);
        etd.set(Calendar.MONTH, 6); // For July
        etd.set(Calendar.DAY_OF_MONTH, 14);
        etd.set(Calendar.HOUR_OF_DAY, 16);
        etd.set(Calendar.MINUTE, 30);
        etd.set(Calendar.SECOND, 0);
        etd.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_ETD, etd.getTimeInMillis());
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_CARRIER, "CAR100");
        Calendar ata = Calendar.getInstance();
        ata.set(Calendar.YEAR, 2008);
        ata.set(Calendar.MONTH, 6); // For July
        ata.set(Calendar.DAY_OF_MONTH, 9);
        ata.set(Calendar.HOUR_OF_DAY, 15);
        ata.set(Calendar.MINUTE, 30);
        ata.set(Calendar.SECOND, 0);
        ata.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_ATA, ata.getTimeInMillis());
        Calendar atd = Calendar.getInstance();
        atd.set(Calendar.YEAR, 2008);
        atd.set(Calendar.MONTH, 6); // For July
        atd.set(Calendar.DAY_OF_MONTH, 14);
        atd.set(Calendar.HOUR_OF_DAY, 16);
        atd.set(Calendar.MINUTE, 30);
        atd.set(Calendar.SECOND, 0);
        atd.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_ATD, atd.getTimeInMillis());
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED, 9);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_TO_GO, 18);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_LAST_HOUR, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_GROSS_GANG_HOUR, "03:54:00");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_NET_GANG_HOUR, "02:26:00");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_GROSS_MOVES_PER_HOUR, 2.3);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_NET_MOVES_PER_HOUR, 3.6);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_GANG_HOUR, "01:53:00");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_GANG_HOUR, "00:25:00");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR, 4.7);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_MOVES_PER_HOUR, 21.0);
        Calendar firstMoveOrAct = Calendar.getInstance();
        firstMoveOrAct.set(Calendar.YEAR, 2008);
        firstMoveOrAct.set(Calendar.MONTH, 6); // For July
        firstMoveOrAct.set(Calendar.DAY_OF_MONTH, 10);
        firstMoveOrAct.set(Calendar.HOUR_OF_DAY, 16);
        firstMoveOrAct.set(Calendar.MINUTE, 07);
        firstMoveOrAct.set(Calendar.SECOND, 0);
        firstMoveOrAct.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE_OR_ACTIVITY, firstMoveOrAct.getTimeInMillis());
        Calendar lastMoveOrAct = Calendar.getInstance();
        lastMoveOrAct.set(Calendar.YEAR, 2008);
        lastMoveOrAct.set(Calendar.MONTH, 6); // For July
        lastMoveOrAct.set(Calendar.DAY_OF_MONTH, 10);
        lastMoveOrAct.set(Calendar.HOUR_OF_DAY, 18);
        lastMoveOrAct.set(Calendar.MINUTE, 16);
        lastMoveOrAct.set(Calendar.SECOND, 0);
        lastMoveOrAct.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE_OR_ACTIVITY, lastMoveOrAct.getTimeInMillis());
        Calendar firstMove = Calendar.getInstance();
        firstMove.set(Calendar.YEAR, 2008);
        firstMove.set(Calendar.MONTH, 6); // For July
        firstMove.set(Calendar.DAY_OF_MONTH, 10);
        firstMove.set(Calendar.HOUR_OF_DAY, 16);
        firstMove.set(Calendar.MINUTE, 07);
        firstMove.set(Calendar.SECOND, 0);
        firstMove.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE, firstMove.getTimeInMillis());
        Calendar lastMove = Calendar.getInstance();
        lastMove.set(Calendar.YEAR, 2008);
        lastMove.set(Calendar.MONTH, 6); // For July
        lastMove.set(Calendar.DAY_OF_MONTH, 10);
        lastMove.set(Calendar.HOUR_OF_DAY, 18);
        lastMove.set(Calendar.MINUTE, 16);
        lastMove.set(Calendar.SECOND, 0);
        lastMove.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE, lastMove.getTimeInMillis());
        // The phase is compared through getFieldAsString, so the enum's string form must match the
        // one the manager returns.
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_PHASE, CarrierVisitPhaseEnum.ARRIVED);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_COUNT, 2);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_REQUIRED_BMPH, 0.0);
        // Compared as "0.07", which is the four-character prefix taken in verifyVesselAlongside.
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR, 0.07);
        vesselsAlongside.add(vessel);

        return vesselsAlongside;
    }

    /**
     * Looked up once per test instance when the instance is created; every verify method calls
     * this manager.
     */
    protected IMensaManager _mensaManager = (IMensaManager) Roastery.getBean("mensaManager");

    /**
     * Every request in this class is built with this context, for user gkey 1 named "admin".
     */
    protected UserContext _adminUser = UserContextUtils.createUserContext(new Long("1"), "admin");

}
