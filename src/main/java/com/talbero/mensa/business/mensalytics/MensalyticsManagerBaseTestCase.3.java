package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base for mensalytics manager tests. Its helpers load Bento data into statistics entities and
 * assert fixed expected values that only hold for the matching fixture data.
 */
public abstract class MensalyticsManagerBaseTestCase extends BaseArgoTestCase {

	/**
	 * Manager looked up from the bean registry under the name "mensaManager".
	 */
	protected IMensaManager _mensaManager = (IMensaManager) Roastery.getBean("mensaManager");
	/**
	 * Request context for user "admin" with gkey 1, used for every BizRequest built here.
	 */
	protected UserContext _adminUser = UserContextUtils.createUserContext(new Long("1"), "admin");

	/**
	 * Creates or finds vessel visit statistics for each child node. A null node is ignored.
	 */
	protected static void extractVesselScheduleDataFromBentoXML(BentoNode inNode) {
		if (inNode != null) {
			Iterator iterator = inNode.getNodesIterator();
			while (iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();
				VesselVisitStatistics.findOrCreateVesselVisitStatistics(dataPoint);
			}
		}
	}

	protected void extractCraneActivityDataFromBentoXML(BentoNode inNode) {
		if (inNode != null) {

			// The set's interval comes from the node's own start and end instants, read before any
			// child is handled.
			CraneActivitySet cas = CraneActivitySet.createCraneActivitySet(inNode.getInstant(MensalyticsField.CAS_TIME_INTERVAL_START.getFieldId()),
			                                                               inNode.getInstant(MensalyticsField.CAS_TIME_INTERVAL_END.getFieldId()));
			List craneActivites = new ArrayList();
			Iterator iterator = inNode.getNodesIterator();
			while (iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();
				// Child nodes with this name are skipped, so they never become crane activities in
				// the set.
				if (dataPoint.getName() != null && dataPoint.getName().equals("activities-deleted-since-you-last-asked")){
					continue;
				}
				CraneActivityStatistics cact = CraneActivityStatistics.populateCraneActivity(dataPoint, cas);
				craneActivites.add(cact);
			}
			// The set gets its activity list only after every other child has been converted. An
			// empty node still sets an empty list.
			cas.setCasCraneActivities(craneActivites);
		}
	}

	/**
	 * Every child data point must carry exactly these counts. A null node or a node without
	 * children checks nothing and passes.
	 */
	protected void extractUnitsInYardDataFromBentoXML(BentoNode inNode) {
		if (inNode != null) {
			Iterator iterator = inNode.getNodesIterator();
			while (iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();

				// Comparing toString forms means a null value ends the test with a
				// NullPointerException rather than an assertion failure.
				Integer imprt = dataPoint.getInteger("IMPRT");
				assertEquals("Units in yard - category IMPORT - mismatch",
				             "300", imprt.toString());

				Integer strge = dataPoint.getInteger("STRGE");
				assertEquals("Units in yard - category STORAGE - mismatch",
				             "50", strge.toString());

				Integer exprt = dataPoint.getInteger("EXPRT");
				assertEquals("Units in yard - category Export - mismatch",
				             "150", exprt.toString());

				Integer thrgh = dataPoint.getInteger("THRGH");
				assertEquals("Units in yard - category THROUGH - mismatch",
				             "25", thrgh.toString());

				Integer domestic = dataPoint.getInteger("DMSTC");
				assertEquals("Units in yard - category THROUGH - mismatch",
				             "49", domestic.toString());

				Integer transhp = dataPoint.getInteger("TRSHP");
				assertEquals("Units in yard - category THROUGH - mismatch",
				             "4", transhp.toString());
			}
		}
	}

	/**
	 * Every child must carry exactly these dwell-bucket counts. With no children nothing is
	 * asserted.
	 */
	protected void extractUnitDwellDataFromBentoXML(BentoNode inNode) {
		if (inNode != null) {
			Iterator iterator = inNode.getNodesIterator();
			while (iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();

				Integer one24 = dataPoint.getInteger("1-4");
				assertEquals("Unit dwell - 1-4 mismatch",
				             "30183", one24.toString());

				Integer five29 = dataPoint.getInteger("5-9");
				assertEquals("Unit dwell - 5-9 mismatch",
				             "17702", five29.toString());

				Integer ten214 = dataPoint.getInteger("10-14");
				assertEquals("Unit dwell - 10-14 mismatch",
				             "4611", ten214.toString());

				Integer fifteen219 = dataPoint.getInteger("15-19");
				assertEquals("Unit dwell - 15-19 mismatch",
				             "2781", fifteen219.toString());

				Integer twenty224 = dataPoint.getInteger("20-24");
				assertEquals("Unit dwell - 20-24 mismatch",
				             "1587", twenty224.toString());

				Integer twentyFive229 = dataPoint.getInteger("25-29");
				assertEquals("Unit dwell - 25-29 mismatch",
				             "1093", twentyFive229.toString());

				Integer thirty234 = dataPoint.getInteger("30-34");
				assertEquals("Unit dwell - 30-34 mismatch",
				             "1224", thirty234.toString());

				Integer thirtyFive239 = dataPoint.getInteger("35-39");
				assertEquals("Unit dwell - 35-39 mismatch",
				             "790", thirtyFive239.toString());

				Integer forty244 = dataPoint.getInteger("40-44");
				assertEquals("Unit dwell - 40-44 mismatch",
				             "569", forty244.toString());

				Integer fortyFive249 = dataPoint.getInteger("45-49");
				assertEquals("Unit dwell - 45-49 mismatch",
				             "482", fortyFive249.toString());

				Integer fiftyPlus = dataPoint.getInteger("50+");
				assertEquals("Unit dwell - 50+ mismatch",
				             "2213", fiftyPlus.toString());

			}
		}
	}

	/**
	 * Moves every MoveRecord put time to one instant 240 hours before now. The offset is 1000 *
	 * 3600 * 240 = 864,000,000 ms, computed in int arithmetic; anything from about 25 days up
	 * would pass Integer.MAX_VALUE.
	 */
	protected void updateMoveTimeForRecords() {
		// Select all Move Records
		Date tenDaysAgo = new Date(new Date().getTime() - (1000 * 3600 * 240));
		DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord").addDqField(MensaField.MVRC_TIME_PUT);
		List mveRecs = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (!mveRecs.isEmpty()) {
			Iterator it = mveRecs.iterator();
			while (it.hasNext()) {
				MoveRecord mr = (MoveRecord) it.next();
				mr.setFieldValue(MensaField.MVRC_TIME_PUT, tenDaysAgo);
				HibernateApi.getInstance().update(mr);
			}
		}
	}

	/**
	 * Spreads the MoveRecord put times over consecutive days, one record per day going back from
	 * now.
	 */
	protected void updateMoveTimeForMovesPerDayGadget() {
		// Select all Move Records
		Date updatedDate = new Date();
		int incrementDate = 0;
		DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord").addDqField(MensaField.MVRC_TIME_PUT);
		List mveRecs = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (!mveRecs.isEmpty()) {
			Iterator it = mveRecs.iterator();
			while (it.hasNext()) {
				// The 1000L factor makes the product long. Record n gets now minus n days, e.g. 0,
				// 1 and 2 days back for three records. Which record gets which day follows the
				// order the query returns, since no ordering is added.
				Date computed = new Date(updatedDate.getTime() - incrementDate * (1000L * 3600 * 24));
				MoveRecord mr = (MoveRecord) it.next();
				mr.setFieldValue(MensaField.MVRC_TIME_PUT, computed);
				HibernateApi.getInstance().update(mr);
				incrementDate++;
			}
		}
	}

	/**
	 * Creates or finds crane statistics for each child node in the current thread facility. A null
	 * node is ignored.
	 */
	protected void extractCraneScheduleDataFromBentoXML(BentoNode inNode) {
		if (inNode != null) {
			Iterator iterator = inNode.getNodesIterator();
			while (iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();
				VesselCraneStatistics.findOrCreateVesselCraneStatistics(dataPoint, ContextHelper.getThreadFacility(), false);
			}
		}
	}

	protected void verifyVesselMetricsGadget(CarrierVisit inCv) {
		// This reference appears only in the failure message. The request itself is keyed on the
		// visit's gkey.
		String visitRef = new String("CAR100");
		BizRequest bizReq = new BizRequest(_adminUser);
		BentoNode node = new BentoNode("vessels-metrics");
		node.addString(BiBizMetafield.GADGET_VESSEL_METRICS_VESSEL_REF.getFieldId(), inCv.getCvGkey().toString());
		Map parameters = new HashMap();
		parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
		BizResponse bizResp = new BizResponse();
		bizReq.addParameters(parameters);
		try {
			_mensaManager.getVesselOnBerthMetrics(bizReq, bizResp);
		} catch (BizViolation bv) {
			fail("Exception occurred while extracting vessel metrics for visit reference : " + visitRef + " : " + bv.getMessage());
		}
		// A failed response is reported before its value object is read, so the failure text is
		// shown instead of a later cast or null error.
		if (bizResp.hasRequestFailed()) {
			fail(ViewHelper.getStringRepresentation(bizResp));
		}
		List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
		assertNotNull(values);
		// Exactly one vessel must be returned, so the loop below runs once.
		assertEquals("Only one vessel should be on berth", 1, values.size());

		// Let us run through the values returned
		Iterator it = values.iterator();
		while (it.hasNext()) {
			ValueObject vesselDetails = (ValueObject) it.next();

			// Moves Completed
			assertEquals("Vessel Metrics: Moves completed mismatch", new Long("9"), (Long) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED));

			// Moves To go
			assertEquals("Vessel Metrics: Moves To go mismatch", new Long("18"), (Long) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_MOVES_TO_GO));

			// Vesel Name
			assertEquals("Vessel Metrics: Vessel Name mismatch", "President Madison", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_NAME));

			// Vessel Reference
			assertEquals("Vessel Metrics: Vessel Reference mismatch", "111", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_VISIT_REF));

			// Vessel Service
			assertEquals("Vessel Metrics: Vessel Service mismatch", "PSX", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_SERVICE));

			// Vessel GGH
			assertEquals("Vessel Metrics: Vessel GGH mismatch", "03:54:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_GROSS_GANG_HOUR));

			// Vessel NGH
			assertEquals("Vessel Metrics: Vessel NGH mismatch", "02:26:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_NET_GANG_HOUR));

			// Vessel Time since last move
			assertEquals("Vessel Metrics: Vessel Time since last move mismatch", "194:12:19", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_TIME_SINCE_LAST_MOVE));

			// Vessel GMPH. Need to check only till 5 characters
			String gmph = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_GROSS_MOVES_PER_HOUR).toString();
			// Only the first five characters are compared, which truncates rather than rounds,
			// e.g. "2.3076" compares as "2.307". A value shorter than five characters throws
			// StringIndexOutOfBoundsException instead of failing the assertion.
			assertEquals("Vessel Metrics: Vessel GMPH mismatch", "2.307", gmph.substring(0, 5));

			// Vessel NMPH
			String nmph = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_NET_MOVES_PER_HOUR).toString();
			assertEquals("Vessel Metrics: Vessel NMPH mismatch", "3.698", nmph.substring(0, 5));

			// Vessel eGGH
			assertEquals("Vessel Metrics: Vessel eGGH mismatch", "01:53:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_GANG_HOUR));

			// Vessel eNGH
			assertEquals("Vessel Metrics: Vessel eNGH mismatch", "00:25:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_GANG_HOUR));

			// Vessel eGMPH
			String egmph = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR).toString();
			assertEquals("Vessel Metrics: Vessel eGMPH mismatch", "4.778", egmph.substring(0, 5));

			// Vessel eNMPH
			String enmph = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_MOVES_PER_HOUR).toString();
			assertEquals("Vessel Metrics: Vessel eNMPH mismatch", "21.59", enmph.substring(0, 5));

			// Vessel Terminal Delays
			assertEquals("Vessel Metrics: Vessel Terminal Delays mismatch", "00:28:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_TERMINAL_DELAYS_STRING));

			// Vessel Non Terminal Delays
			assertEquals("Vessel Metrics: Vessel Non Terminal Delays mismatch", "01:00:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_NON_TERMINAL_DELAYS_STRING));

			// Vessel Force Majeure Delays
			assertEquals("Vessel Metrics: Vessel Force Majeure Delays mismatch", "00:00:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_FORCE_MAJEUR_STRING));

			// Vessel Total Delays
			assertEquals("Vessel Metrics: Vessel Total Delays mismatch", "01:28:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_TOTAL_DELAYS_STRING));

			// Vessel Percent terminal delays
			String perTerminal = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_TERMINAL_DELAYS).toString();
			assertEquals("Vessel Metrics: Vessel Percent terminal delays mismatch", "24.77", perTerminal.substring(0, 5));

			// Vessel Percent Non-terminal delays
			String perNonTerminal = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_NON_TERMINAL_DELAYS).toString();
			assertEquals("Vessel Metrics: Vessel Percent Non-terminal delays mismatch", "53.09", perNonTerminal.substring(0, 5));

			// Vessel Percent Force majeure delays
			String perForceMajeure = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_FORCE_MAJEUR).toString();
			// Three characters here, so "0.0" matches a zero value printed as "0.0" or longer.
			assertEquals("Vessel Metrics: Vessel Percent Force majeure delays mismatch", "0.0", perForceMajeure.substring(0, 3));

			// Vessel First Move
			Calendar firstMove = Calendar.getInstance();
			firstMove.set(Calendar.YEAR, 2008);
			// Calendar months are zero-based, so 6 is July. Calendar.getInstance uses the JVM
			// default time zone, so the expected epoch millis change with the zone the test runs
			// in.
			firstMove.set(Calendar.MONTH, 6);
			firstMove.set(Calendar.DATE, 10);
			firstMove.set(Calendar.HOUR_OF_DAY, 16);
			firstMove.set(Calendar.MINUTE, 7);
			firstMove.set(Calendar.SECOND, 0);
			// Zeroing milliseconds is required because getInstance starts from the current time
			// and would otherwise carry its millisecond part into the comparison.
			firstMove.set(Calendar.MILLISECOND, 0);
			// Compares epoch milliseconds, so the stored first-move time must match to the
			// millisecond, not just to the minute.
			assertEquals("Assertion failed for FIRST_MOVE_TIME ", firstMove.getTimeInMillis(), ((Date) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE)).getTime());

			// Vessel Last Move
			Calendar lastMove = Calendar.getInstance();
			lastMove.set(Calendar.YEAR, 2008);
			lastMove.set(Calendar.MONTH, 6);
			lastMove.set(Calendar.DATE, 10);
			lastMove.set(Calendar.HOUR_OF_DAY, 18);
			lastMove.set(Calendar.MINUTE, 16);
			lastMove.set(Calendar.SECOND, 0);
			lastMove.set(Calendar.MILLISECOND, 0);
			assertEquals("Assertion failed for FIRST_MOVE_TIME ", lastMove.getTimeInMillis(), ((Date) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE)).getTime());

			// Vessel First Move or Activity
			Calendar firstMoveOrAct = Calendar.getInstance();
			firstMoveOrAct.set(Calendar.YEAR, 2008);
			firstMoveOrAct.set(Calendar.MONTH, 6);
			firstMoveOrAct.set(Calendar.DATE, 10);
			firstMoveOrAct.set(Calendar.HOUR_OF_DAY, 16);
			firstMoveOrAct.set(Calendar.MINUTE, 7);
			firstMoveOrAct.set(Calendar.SECOND, 0);
			firstMoveOrAct.set(Calendar.MILLISECOND, 0);
			assertEquals("Assertion failed for FIRST_MOVE_TIME ", firstMoveOrAct.getTimeInMillis(), ((Date) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE_OR_ACTIVITY)).getTime());

			// Vessel Last Move or Activity
			Calendar lastMoveOrAct = Calendar.getInstance();
			lastMoveOrAct.set(Calendar.YEAR, 2008);
			lastMoveOrAct.set(Calendar.MONTH, 6);
			lastMoveOrAct.set(Calendar.DATE, 10);
			lastMoveOrAct.set(Calendar.HOUR_OF_DAY, 18);
			lastMoveOrAct.set(Calendar.MINUTE, 16);
			lastMoveOrAct.set(Calendar.SECOND, 0);
			lastMoveOrAct.set(Calendar.MILLISECOND, 0);
			assertEquals("Assertion failed for FIRST_MOVE_TIME ", lastMoveOrAct.getTimeInMillis(), ((Date) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE_OR_ACTIVITY)).getTime());
		}
	}
}
