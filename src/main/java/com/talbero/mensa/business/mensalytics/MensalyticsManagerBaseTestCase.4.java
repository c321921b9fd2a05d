package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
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

public abstract class MensalyticsManagerBaseTestCase extends BaseArgoTestCase {

	protected IMensaManager _mensaManager = (IMensaManager) Roastery.getBean("mensaManager");
	protected UserContext _adminUser = UserContextUtils.createUserContext(new Long("1"), "admin");

	/**
	 * Asks the service for the crane-details gadget for the given visit and checks each returned
	 * crane row, in order, against expectedResultsForCraneDetailsGadget(). Any failure ends the
	 * test through fail() or an assertion.
	 */
	protected void verifyCraneMetricsGadget(CarrierVisit inCv) {

		String visitRef = new String("CAR100");
		// First obtain the crane metrics gadget using the service.
		BizRequest bizReq = new BizRequest(_adminUser);
		BentoNode node = new BentoNode("crane-details");
		// The criteria carry the visit's gkey, not visitRef. visitRef appears only in the failure
		// message.
		node.addString(BiBizMetafield.GADGET_CRANE_DETAIL_VESSEL_REF.getFieldId(), inCv.getCvGkey().toString());
		Map parameters = new HashMap();
		parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
		BizResponse bizResp = new BizResponse();

		bizReq.addParameters(parameters);
		try {
			_mensaManager.getCraneDetails(bizReq, bizResp);
		} catch (BizViolation bv) {
			fail("Exception occurred while extracting vessel metrics for visit reference : " + visitRef + " : " + bv.getMessage());
		}
		// A failure reported in the response without a thrown BizViolation is caught here.
		if (bizResp.hasRequestFailed()) {
			fail(ViewHelper.getStringRepresentation(bizResp));
		}
		List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
		assertNotNull(values);
		List expectedCraneDetails = expectedResultsForCraneDetailsGadget();

		//Make sure both the lists are of the same size.
		int size = values.size();
		// The expected list holds exactly two cranes, so any other count fails here before the
		// index-by-index loop below can run past either list.
		assertEquals("Crane details should have 2 records", 2, size);

		// Compare them one record at a time.
		for (int i = 0; i < size; i++) {
			ValueObject actualVo = (ValueObject) values.get(i);
			// Rows are matched by position, so the service must return CR1 before CR2.
			ValueObject expectedVo = (ValueObject) expectedCraneDetails.get(i);

			//First the id and the move counts
			assertEquals("Crane Metrics: Id mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_NAME), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
			assertEquals("Crane Metrics: Moves to go mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_TO_GO), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_TO_GO));
			assertEquals("Crane Metrics: Final Moves to go mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO));
			assertEquals("Crane Metrics: Moves completed mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_COMPLETED), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_COMPLETED));
			// Compares the same moves-completed field as the line above under the "Final" message.
			assertEquals("Crane Metrics: Final Moves completed mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_COMPLETED), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_COMPLETED));

			// Then the gang hours and moves / hr
			assertEquals("Crane Metrics: GGH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_GROSS_GANG_HOUR), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_GROSS_GANG_HOUR));
			assertEquals("Crane Metrics: NGH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_NET_GANG_HOUR), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_NET_GANG_HOUR));
			String gmph = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR);
			// Only the first three characters of the actual rate are compared, so this is a prefix
			// match, not rounding. For CR1, 7 moves over 02:03 (2.05 h) is 3.41, giving "3.4". An
			// actual value shorter than three characters throws StringIndexOutOfBoundsException
			// instead of failing the assertion.
			assertEquals("Crane Metrics: GMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR), gmph.substring(0,3));
			String nmph = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR);
			assertEquals("Crane Metrics: NMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR), nmph.substring(0,3));

			assertEquals("Crane Metrics: eGGH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_GANG_HOUR), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_GANG_HOUR));
			assertEquals("Crane Metrics: eNGH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_GANG_HOUR), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_GANG_HOUR));

			String egmph = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_MOVES_PER_HOUR);
			// The prefix truncates rather than rounds. For CR1, 7 moves over 00:48 (0.8 h) is
			// 8.75, and the expected value is "8.7", not "8.8".
			assertEquals("Crane Metrics: eGMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_MOVES_PER_HOUR), egmph.substring(0, 3));
			String enmph = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_MOVES_PER_HOUR);
			// For CR1, 7 moves over 00:20 is 21 per hour. Its three-character prefix keeps the
			// point, which is why the expected value is written "21.".
			assertEquals("Crane Metrics: eNMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_MOVES_PER_HOUR), enmph.substring(0, 3));

			//Last the delay metrics
			String percentTerminal = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_TERMINAL_DELAYS);
			// The expected "58." agrees with 28 minutes of terminal delay over the 48-minute
			// effective gross gang hour, which is 58.3%. It is compared as a three-character
			// prefix like the rates above.
			assertEquals("Crane Metrics: Percentage Terminal Delay mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_TERMINAL_DELAYS), percentTerminal.substring(0, 3));
			String percentNonTerminal = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_NON_TERMINAL_DELAYS);
			assertEquals("Crane Metrics: Percentage Non-Terminal Delay mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_NON_TERMINAL_DELAYS), percentNonTerminal.substring(0, 3));
			String percentForceMajeure = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_FORCE_MAJEUR);
			assertEquals("Crane Metrics: Percentage Force Majeure Delay mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_FORCE_MAJEUR), percentForceMajeure.substring(0, 3));

			//ETC times
			Long etc = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_ETC).getTime();
			// The expected times are stored as epoch milliseconds, so the actual Date is converted
			// with getTime() before comparing.
			assertEquals("Crane Metrics: ETC mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_ETC), etc);
			Long finalEtc = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_FINAL_ETC).getTime();
			assertEquals("Crane Metrics: Final ETC mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_FINAL_ETC), finalEtc);
			//First / Last move times
			Long firstMoveTime = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_FIRST_MOVE_TIME).getTime();
			assertEquals("Crane Metrics: First move mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_FIRST_MOVE_TIME), firstMoveTime);
			Long lastMoveTime = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_LAST_MOVE_TIME).getTime();
			assertEquals("Crane Metrics: Last move mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_LAST_MOVE_TIME), lastMoveTime);
			//First / Last move or activity times
			Long firstMoveOrActTime = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_FIRST_MOVE_OR_ACTIVITY).getTime();
			assertEquals("Crane Metrics: First move or activity mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_FIRST_MOVE_OR_ACTIVITY), firstMoveOrActTime);
			Long lastMoveOrActTime = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_LAST_MOVE_OR_ACTIVITY).getTime();
			assertEquals("Crane Metrics: Last move or activity mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_LAST_MOVE_OR_ACTIVITY), lastMoveOrActTime);
		}
	}

	//Setup equivalents of the VESSEL_CRANE_STATISTICS to compare against.
	protected List<ValueObject> expectedResultsForCraneDetailsGadget() {
		// Builds the expected rows for cranes CR1 and CR2 of visit CAR100 in the order the service
		// must return them. The expected rates fit moves completed divided by the matching gang
		// hour.
		List<ValueObject> craneDetails = new ArrayList<ValueObject>();
		Calendar lastMoveOrAct = null;

		ValueObject vcs = new ValueObject("VesselCraneStatistics");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR1");
		vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_TO_GO, 10);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO, 10);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_COMPLETED, 7);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_GANG_HOUR, "02:03:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NET_GANG_HOUR, "01:35:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR, "3.4");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR, "4.4");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_GANG_HOUR, "00:48:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_GANG_HOUR, "00:20:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_MOVES_PER_HOUR, "8.7");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_MOVES_PER_HOUR, "21.");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_TERMINAL_DELAY, "00:28:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NON_TERMINAL_DELAY, "00:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_OTHER_DELAY, "00:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_TOTAL_DELAYS, "00:28:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_TERMINAL_DELAYS, "58.");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_NON_TERMINAL_DELAYS, "0.0");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_FORCE_MAJEUR, "0.0");
		vcs.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR, 0);

		//ETCs
		Calendar etc = Calendar.getInstance();
		// Calendar.getInstance() starts from the current time in the JVM default time zone. Every
		// field down to the millisecond is overwritten, and the resulting millis depend on that
		// default zone.
		etc.set(Calendar.YEAR, 2008);
		// Calendar months are zero-based, so the named constant is used instead of a literal 7.
		etc.set(Calendar.MONTH, Calendar.JULY);
		etc.set(Calendar.DATE, 10);
		etc.set(Calendar.HOUR_OF_DAY, 19);
		etc.set(Calendar.MINUTE, 50);
		// Literals such as 05 and 07 are octal but equal their decimal values. A value like 08 or
		// 09 written this way would not compile.
		etc.set(Calendar.SECOND, 05);
		// Without clearing milliseconds, the expected instant would carry the current millisecond
		// and never equal the actual time.
		etc.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_ETC, etc.getTimeInMillis());
		// The ETC and the final ETC are the same instant for this crane.
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_ETC, etc.getTimeInMillis());

		//Move and activity times
		Calendar firstMove = Calendar.getInstance();
		firstMove.set(Calendar.YEAR, 2008);
		firstMove.set(Calendar.MONTH, Calendar.JULY);
		firstMove.set(Calendar.DATE, 10);
		firstMove.set(Calendar.HOUR_OF_DAY, 16);
		firstMove.set(Calendar.MINUTE, 07);
		firstMove.set(Calendar.SECOND, 00);
		firstMove.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_TIME, firstMove.getTimeInMillis());
		Calendar lastMove = Calendar.getInstance();
		lastMove.set(Calendar.YEAR, 2008);
		lastMove.set(Calendar.MONTH, Calendar.JULY);
		lastMove.set(Calendar.DATE, 10);
		lastMove.set(Calendar.HOUR_OF_DAY, 18);
		lastMove.set(Calendar.MINUTE, 05);
		lastMove.set(Calendar.SECOND, 00);
		lastMove.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_TIME, lastMove.getTimeInMillis());
		Calendar firstMoveOrAct = Calendar.getInstance();
		firstMoveOrAct.set(Calendar.YEAR, 2008);
		firstMoveOrAct.set(Calendar.MONTH, Calendar.JULY);
		firstMoveOrAct.set(Calendar.DATE, 10);
		firstMoveOrAct.set(Calendar.HOUR_OF_DAY, 16);
		firstMoveOrAct.set(Calendar.MINUTE, 07);
		firstMoveOrAct.set(Calendar.SECOND, 00);
		firstMoveOrAct.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_OR_ACTIVITY, firstMoveOrAct.getTimeInMillis());
		lastMoveOrAct = Calendar.getInstance();
		lastMoveOrAct.set(Calendar.YEAR, 2008);
		lastMoveOrAct.set(Calendar.MONTH, Calendar.JULY);
		lastMoveOrAct.set(Calendar.DATE, 10);
		lastMoveOrAct.set(Calendar.HOUR_OF_DAY, 18);
		lastMoveOrAct.set(Calendar.MINUTE, 10);
		lastMoveOrAct.set(Calendar.SECOND, 00);
		lastMoveOrAct.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_OR_ACTIVITY, lastMoveOrAct.getTimeInMillis());
		craneDetails.add(vcs);

		vcs = new ValueObject("VesselCraneStatistics");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR2");
		vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_TO_GO, 8);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO, 8);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_COMPLETED, 2);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_GANG_HOUR, "01:51:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NET_GANG_HOUR, "00:51:00");
		// 2 moves over 01:51 (1.85 h) is 1.08, whose prefix is "1.0". Over the net 00:51 (0.85 h)
		// it is 2.35, giving "2.3".
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR, "1.0");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR, "2.3");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_GANG_HOUR, "01:05:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_GANG_HOUR, "00:05:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_MOVES_PER_HOUR, "1.8");
		// 2 moves over 00:05 is 24 per hour, written with its prefix "24.".
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_MOVES_PER_HOUR, "24.");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_TERMINAL_DELAY, "00:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NON_TERMINAL_DELAY, "01:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_OTHER_DELAY, "00:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_TOTAL_DELAYS, "01:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_TERMINAL_DELAYS, "0.0");
		// The expected value agrees with 60 minutes of non-terminal delay over the 65-minute
		// effective gross gang hour, which is 92.3%.
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_NON_TERMINAL_DELAYS, "92.");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_FORCE_MAJEUR, "0.0");
		vcs.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR, 0);

		//ETCs
		etc = Calendar.getInstance();
		etc.set(Calendar.YEAR, 2008);
		etc.set(Calendar.MONTH, Calendar.JULY);
		// CR2's estimated completion rolls past midnight into the next day.
		etc.set(Calendar.DATE, 11);
		etc.set(Calendar.HOUR_OF_DAY, 0);
		etc.set(Calendar.MINUTE, 0);
		etc.set(Calendar.SECOND, 05);
		etc.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_ETC, etc.getTimeInMillis());
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_ETC, etc.getTimeInMillis());

		firstMove = Calendar.getInstance();
		firstMove.set(Calendar.YEAR, 2008);
		firstMove.set(Calendar.MONTH, Calendar.JULY);
		firstMove.set(Calendar.DATE, 10);
		firstMove.set(Calendar.HOUR_OF_DAY, 16);
		firstMove.set(Calendar.MINUTE, 25);
		firstMove.set(Calendar.SECOND, 00);
		firstMove.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_TIME, firstMove.getTimeInMillis());
		lastMove = Calendar.getInstance();
		lastMove.set(Calendar.YEAR, 2008);
		lastMove.set(Calendar.MONTH, Calendar.JULY);
		lastMove.set(Calendar.DATE, 10);
		lastMove.set(Calendar.HOUR_OF_DAY, 18);
		lastMove.set(Calendar.MINUTE, 16);
		lastMove.set(Calendar.SECOND, 00);
		lastMove.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_TIME, lastMove.getTimeInMillis());

		firstMoveOrAct = Calendar.getInstance();
		firstMoveOrAct.set(Calendar.YEAR, 2008);
		firstMoveOrAct.set(Calendar.MONTH, Calendar.JULY);
		firstMoveOrAct.set(Calendar.DATE, 10);
		firstMoveOrAct.set(Calendar.HOUR_OF_DAY, 16);
		firstMoveOrAct.set(Calendar.MINUTE, 25);
		firstMoveOrAct.set(Calendar.SECOND, 00);
		firstMoveOrAct.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_OR_ACTIVITY, firstMoveOrAct.getTimeInMillis());
		lastMoveOrAct = Calendar.getInstance();
		lastMoveOrAct.set(Calendar.YEAR, 2008);
		lastMoveOrAct.set(Calendar.MONTH, Calendar.JULY);
		lastMoveOrAct.set(Calendar.DATE, 10);
		lastMoveOrAct.set(Calendar.HOUR_OF_DAY, 18);
		lastMoveOrAct.set(Calendar.MINUTE, 16);
		lastMoveOrAct.set(Calendar.SECOND, 00);
		lastMoveOrAct.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_OR_ACTIVITY, lastMoveOrAct.getTimeInMillis());
		craneDetails.add(vcs);

		return craneDetails;
	}

}
