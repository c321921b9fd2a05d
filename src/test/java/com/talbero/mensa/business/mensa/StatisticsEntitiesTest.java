/*
 * Saves statistics entities of several kinds and finds them again through their own finder
 * methods. hostRows inserts one quay crane row and one operator row with JDBC once and keeps their
 * gkeys for the tests. Each test passes its work to run, which executes it in one unit of work of
 * the system user and fails if the message collector reports an error.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.mensa.TestSite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.atoms.BlockTypeEnum;
import com.talbero.mensa.business.gadgetdata.MensalyticsMoveStatistics;
import com.talbero.mensa.business.mensalytics.CraneActivitySet;
import com.talbero.mensa.business.mensalytics.CraneActivityStatistics;
import com.talbero.mensa.business.mensalytics.VesselVisitStatistics;

import java.util.Date;


import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Statistics entities of each family saved and read back through the module's finders, in the start's Spring context.
 */
public class StatisticsEntitiesTest {

	private static JdbcTemplate _jdbc;
	private static long _cheGkey;
	private static long _userGkey;

	@BeforeClass
	public static void hostRows() {
		// Only the JDBC template is taken from TestSite; JobsTestSupport.start is not called here,
		// so this class neither starts the scheduler nor inserts the MENSPARCS004 setting.
		_jdbc = TestSite.jdbc();
		long yard = _jdbc.queryForObject("select min(gkey) from argo_yard", Long.class);
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (?, ?, 4, ?)", 7001L, "QC1", yard);
		// The largest gkey read right after the insert is taken as the new row's key, which holds
		// while nothing else inserts into the table in between.
		_cheGkey = _jdbc.queryForObject("select max(gkey) from xps_che", Long.class);
		_jdbc.update("insert into xps_ecuser (user_id, name, yard_gkey) values ('OP1', 'Operator One', ?)", yard);
		_userGkey = _jdbc.queryForObject("select max(gkey) from xps_ecuser", Long.class);
	}

	private static void run(final Runnable inWork) {
		MessageCollector mc = new PersistenceTemplate(UserContextUtils.getSystemUserContext()).invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				inWork.run();
			}
		});
		// The collector's text becomes the failure message.
		assertFalse(mc.toString(), mc.hasError());
	}

	@Test
	public void cheSessionIsFoundOpenUntilLoggedOut() {
		run(() -> {
			Che che = Che.hydrate(_cheGkey);
			EcUser user = (EcUser) HibernateApi.getInstance().load(EcUser.class, _userGkey);
			// A new session starts with no logout time, so the finder must treat it as incomplete.
			CheSession session = CheSession.createNewCheSession(user, che, new Date());
			assertEquals(session, CheSession.findIncompleteCheSession(user, che));
			session.setCsesLogoutTime(new Date());
			// Flushing writes the logout time before the finder queries again, and the session
			// must then no longer be found.
			HibernateApi.getInstance().flush();
			assertNull(CheSession.findIncompleteCheSession(user, che));
		});
	}

	@Test
	public void vesselVisitAndCraneStatisticsAreFoundByVisit() {
		run(() -> {
			BentoNode node = new BentoNode("vessel");
			node.addAttribute(ArgoField.CV_ID.getFieldId(), "V100");
			node.addAttribute(ArgoField.CV_VISIT_PHASE.getFieldId(), "WORKING");
			node.addAttribute(MensalyticsField.VVS_CAT_TYPE.getFieldId(), "DeepSea");
			// Creates, or finds, the statistics for visit V100 from the node's id, phase and
			// category.
			VesselVisitStatistics vvs = VesselVisitStatistics.findOrCreateVesselVisitStatistics(node);
			CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "V100");
			// The carrier visit created for V100 must lead back, through its gkey, to the same
			// statistics entity.
			assertEquals(vvs, VesselVisitStatistics.findByCarrierVisit(cv.getCvGkey()));
			// Only the carrier and the crane are set; one saved row for the visit must be found.
			VesselCraneStatistics vcs = new VesselCraneStatistics();
			vcs.setFieldValue(MensaField.VCS_CARRIER, cv);
			vcs.setFieldValue(MensaField.VCS_CRANE, Che.hydrate(_cheGkey));
			HibernateApi.getInstance().save(vcs);
			assertEquals(1, VesselCraneStatistics.findByCarrierVisit(cv.getCvGkey()).size());
		});
	}

	@Test
	public void completedMovesAreCountedForCraneAndVisit() {
		run(() -> {
			CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "V200");
			MoveRecord mr = new MoveRecord();
			mr.setMvrcMoveKind(WiMoveKindEnum.VeslDisch);
			mr.setMvrcMoveStage(WiMoveStageEnum.COMPLETE);
			mr.setMvrcTimeDischarge(new Date());
			mr.setMvrcCarrier(cv);
			mr.setMvrcCheQuayCrane(Che.hydrate(_cheGkey));
			// The record set's start and end are both now, in the thread's facility and yard.
			mr.setMvrcMoveRecordSet(MoveRecordSet.createMoveRecordSet(new Date(), new Date(), cv.getCvFacility(), ContextHelper.getThreadYard()));
			HibernateApi.getInstance().save(mr);
			// One completed discharge by this crane for this visit must count as exactly 1.
			assertEquals(1, new MensalyticsMoveStatistics().getMovesCompleted(_cheGkey, cv.getCvGkey()));
		});
	}

	@Test
	public void yardBlockAndCraneActivityAreFoundAgain() {
		run(() -> {
			Facility fcy = ContextHelper.getThreadFacility();
			YardBlock block = YardBlock.findOrCreateYardBlock(fcy, "B01", BlockTypeEnum.STACK);
			// Finding B01 again must return the entity that findOrCreate answered.
			assertEquals(block, YardBlock.findYardBlock(fcy, "B01"));
			CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(fcy, "V300");
			CraneActivityStatistics act = CraneActivityStatistics.findOrCreateCraneActivityStatistics(cv, "REF1", "EGEAR");
			act.setFieldValue(MensalyticsField.CACT_CARRIER, cv);
			act.setFieldValue(MensalyticsField.CACT_ACTIVITY_REF, "REF1");
			act.setFieldValue(MensalyticsField.CACT_CRANE_ACTIVITY_SET, CraneActivitySet.createCraneActivitySet(new Date(), new Date()));
			HibernateApi.getInstance().save(act);
			// The finder is called by its name as spelled and must find the activity by its
			// reference REF1.
			assertNotNull(CraneActivityStatistics.findCraneActivityStatisticsByAcyivityRef("REF1"));
		});
	}
}
