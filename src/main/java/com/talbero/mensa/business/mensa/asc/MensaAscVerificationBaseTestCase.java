/*
 * Shared verification steps for ASC statistics tests, each checking one data source against fixed
 * expected values. Both summary checks put a look-back hour count in a criteria node under
 * BENTO_CRITERIA. verifyAscSummaryWithLookBackGadget dispatches the request by the name
 * "mnsaGetAscSummary", while verifyAscSummaryGadget calls the mensa manager directly. Both then
 * compare the first statistic row's che name, move count, average distances, delay and idle time.
 * verifyAscMovesByMoveKindGadget opens a Hibernate session at yard 1111, reads hourly move counts
 * from the "cheDataSource" bean, and closes the session in a finally block.
 */
package com.talbero.mensa.business.mensa.asc;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.business.MensaAscBaseTestCase;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MensaAscVerificationBaseTestCase extends MensaAscBaseTestCase {

    /**
     * Passes the test name straight to MensaAscBaseTestCase.
     */
    public MensaAscVerificationBaseTestCase(String inS) {
        super(inS);
    }

    /**
     * With a two-hour look-back, exactly one row is expected: ASC05 with one move and zeros for
     * every average.
     */
    protected void verifyAscSummaryWithLookBackGadget() {
        BizRequest bizReq = new BizRequest(getAdminUser());
        BentoNode node = new BentoNode("che-move-statistics");
        // The look-back is passed as the string "2", not as a number.
        node.addString(BiBizMetafield.GADGET_ASC_LOOK_BACK_HOURS.getFieldId(), "2");
        Map<MetafieldId, BentoNode> parameters = new HashMap<MetafieldId, BentoNode>();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        bizReq.addParameters(parameters);
        // The request is routed by name through CrudDelegate rather than by a direct manager call,
        // so the request dispatch is covered as well.
        BizResponse bizResp = CrudDelegate.executeBizRequest(bizReq, "mnsaGetAscSummary");
        assertTrueResponseSuccess("Exception occurred while extracting Asc summary ", bizResp);
        ValueObject respVao = bizResp.getValueObject("");
        List values = (List) respVao.getFieldValue(ArgoBizMetafield.STATISTIC);

        // A null, empty or multi-row result fails here, before any field is read.
        assertTrue((values != null && !values.isEmpty() && values.size() == 1));
        ValueObject vo = (ValueObject) values.get(0);
        // The che name is compared as the raw field value, while the other fields are compared
        // through getFieldAsString.
        assertEquals("Asc summary - incorrect che name", "ASC05", vo.getFieldValue(BiBizMetafield.CMS_CHE_SHORT_NAME));
        assertEquals("Asc summary - incorrect no. of moves", "1", vo.getFieldAsString(BiBizMetafield.CMS_NO_OF_MOVES));
        assertEquals("Asc summary - incorrect Avg Laden distance", "0", vo.getFieldAsString(BiBizMetafield.CMS_AVG_LADEN_DISTANCE));
        assertEquals("Asc summary - incorrect Avg Unladen distance", "0", vo.getFieldAsString(BiBizMetafield.CMS_AVG_UNLADEN_DISTANCE));
        assertEquals("Asc summary - incorrect Delay time", "0", vo.getFieldAsString(BiBizMetafield.CMS_AVG_DELAY_TIME));
        assertEquals("Asc summary - incorrect Idle time", "0", vo.getFieldAsString(BiBizMetafield.CMS_AVG_IDLE_TIME));
    }

    /**
     * With a one-hour look-back, the first row is expected to be ASC04 with one move and an
     * average delay of "120000".
     */
    protected void verifyAscSummaryGadget() {
        BizRequest bizReq = new BizRequest(getAdminUser());
        BentoNode node = new BentoNode("che-move-statistics");
        node.addString(BiBizMetafield.GADGET_ASC_LOOK_BACK_HOURS.getFieldId(), "1");
        Map<MetafieldId, BentoNode> parameters = new HashMap<MetafieldId, BentoNode>();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);
        try {
            // A BizViolation is turned into a test failure that carries this message.
            getMensaManager().getAscSummary(bizReq, bizResp);
        } catch (BizViolation inBizViolation) {
            failOnException("Exception occurred while extracting Asc summary ",
                    inBizViolation);
        }
        assertTrueResponseSuccess(bizResp);
        ValueObject respVao = bizResp.getValueObject("");
        List<ValueObject> values = (List) respVao.getFieldValue(ArgoBizMetafield.STATISTIC);
        // Only non-null is checked here; an empty list makes values.get(0) throw rather than fail
        // an assertion.
        assertNotNull(values);

        ValueObject vo = values.get(0);
        assertEquals("Asc summary - incorrect che name", "ASC04", vo.getFieldAsString(BiBizMetafield.CMS_CHE_SHORT_NAME));
        assertEquals("Asc summary - incorrect no. of moves", "1", vo.getFieldAsString(BiBizMetafield.CMS_NO_OF_MOVES));
        assertEquals("Asc summary - incorrect Avg Laden distance", "0", vo.getFieldAsString(BiBizMetafield.CMS_AVG_LADEN_DISTANCE));
        assertEquals("Asc summary - incorrect Avg Unladen distance", "0", vo.getFieldAsString(BiBizMetafield.CMS_AVG_UNLADEN_DISTANCE));
        assertEquals("Asc summary - incorrect Delay time", "120000", vo.getFieldAsString(BiBizMetafield.CMS_AVG_DELAY_TIME));
        assertEquals("Asc summary - incorrect Idle time", "0", vo.getFieldAsString(BiBizMetafield.CMS_AVG_IDLE_TIME));
    }

    /**
     * Checks that the hour bucket containing inHourAgo holds exactly one vessel load move for
     * inChe.
     */
    protected void verifyAscMovesByMoveKindGadget(Che inChe, Date inHourAgo) {

        startHibernateAtYard1111();

        // Keys are metafield id strings: the che gkey is sent as text and the time interval as the
        // long 1.
        Map parameters = new HashMap<String, Object>();
        parameters.put(BiBizMetafield.GADGET_ASC_REF.getFieldId(), inChe.getCheGkey().toString());
        parameters.put(BiBizMetafield.GADGET_ASC_TIME_INTERVAL.getFieldId(), 1L);

        Calendar calendar =  new GregorianCalendar(getTestUserContextAtYrd1111().getTimeZone());
        calendar.setTime(inHourAgo);

        // Date.getHours reads the hour in the JVM default time zone, and that hour picks the
        // bucket key.
        int hourOfDay = inHourAgo.getHours();
        try {
            MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean("cheDataSource");

            Map ascMovesByMoveKind = stats.calcAscMovesByHour(parameters);
            assertNotNull(ascMovesByMoveKind);
            assertTrue(!ascMovesByMoveKind.isEmpty());

            // Expect one vessel load move in the hour of inHourAgo
            Map kindMap = (Map) ascMovesByMoveKind.get(getFormattedHours(hourOfDay));
            assertNotNull(String.format("Map has no move kind for [%s]. Available keys are [%s]", hourOfDay, ascMovesByMoveKind.entrySet()), kindMap);
            assertTrue(String.format("Map has no move kind for [%s]. Available keys are [%s]", WiMoveKindEnum.VeslLoad, kindMap.keySet()), kindMap.containsKey(WiMoveKindEnum.VeslLoad));

            Integer loadCount = (Integer) kindMap.get(WiMoveKindEnum.VeslLoad);
            // The count is compared as a string, so an Integer 1 must render as "1".
            assertEquals("ASC Moves by move kind - Incorrect LOAD count", "1", loadCount.toString());

        } catch (Exception inEx) {
            failOnException("Exception occurred while extracting Asc summary ", inEx);
        } finally {
            endHibernate();
        }
    }

    /**
     * Pads a one-digit hour with a leading zero and appends ":00": 7 gives "07:00" and 14 gives
     * "14:00".
     */
    private String getFormattedHours(@NotNull int inHours) {
        String hours = String.valueOf(inHours);
        if (!hours.isEmpty() && hours.length() == 1) {
            hours = "0" + hours;
        }
        return hours + ":00";
    }

}
