/*
 * Integration tests that feed work-instruction update events for one vessel visit to the event-bus
 * processor and check the vessel-visit, QC metric and auxiliary rows it writes, for load,
 * shift-on-board and discharge moves. Each test purges its units with the BiMonitor flag switched
 * off. It then builds a vessel visit, units, CHE, pool, point of work, shift, work queue and
 * planned work instructions in a series of short Hibernate sessions, passing gkeys between them.
 * It then switches the flag on, registers the visit with createVesselVisitInBI, passes each
 * instruction's attribute map to processEvent, and reads the tables back over JDBC. planComplete
 * moves an instruction to a finished stage with move-history times and expects the visit's
 * remaining move count to drop by one.
 */
package com.talbero.mensa.eventbus;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.PowDispatchModeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.ChePool;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.time.TimeUtils;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.InventoryTestUtils;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.CheAuxiliary;
import com.talbero.mensa.business.model.OmQcMove15Min;
import com.talbero.mensa.business.model.OmVslQcMetric;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.business.model.PointOfWorkAuxiliary;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.business.model.WorkQueueAuxiliary;
import com.talbero.mensa.business.model.WorkShiftAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.eventbus.processors.IBiMonitorEventLifecycle;
import com.talbero.xpscache.XpsDbManagerId;
import com.talbero.xpscache.util.XpsPkeyGenerator;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

/**
 * Test methods follow the JUnit naming convention (public void testXxx), and the name given to the
 * constructor is passed straight to the superclass.
 */
public class OmVslVisitMetricSaTestSuite extends BiMonitorTestCase {

	public OmVslVisitMetricSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Checks that the QC metric table and the 15-minute QC move table each hold exactly one row
	 * for the key, showing a single move. The total count must be 1, and so must the per-kind
	 * count that matches inMoveKind; for any other move kind only the total is checked.
	 */
	private void assertQcMetricsTable(Long inCarrierVisitGkey, WiMoveKindEnum inMoveKind) {
		startHibernateAtYard1111();		
		
		// The value is matched against vsl_visit_key, so the caller must pass the key the
		// processor wrote there; elsewhere in this class that key is the visit details gkey from
		// getCvCvd().getCvdGkey().
		String sqlQuery = constructQuery("OM_VSL_QC_METRIC", "vsl_visit_key", inCarrierVisitGkey);
        // Spring's BeanPropertyRowMapper fills each bean by matching column names to property
        // names, with underscores mapped to camel case, so each row becomes an OmVslQcMetric
        // without a hand-written mapper.
        List<OmVslQcMetric> omVesselVisitQcMetricList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslQcMetric.class));
        assertNotNull(omVesselVisitQcMetricList);
        assertEquals(1, omVesselVisitQcMetricList.size());
        OmVslQcMetric vslQcMetric =  omVesselVisitQcMetricList.get(0);
        assertNotNull(vslQcMetric);
        assertEquals(Long.valueOf(1), vslQcMetric.getTotalMoveCount());
		
        // Exactly one of these three branches can apply. Passing a kind other than discharge, load
        // or shift-on-board skips all per-kind checks.
        if (WiMoveKindEnum.VeslDisch.equals(inMoveKind)) {
        	assertEquals(Long.valueOf(1), vslQcMetric.getDschMoveCount());
        }
        if (WiMoveKindEnum.VeslLoad.equals(inMoveKind)) {
        	assertEquals(Long.valueOf(1), vslQcMetric.getLoadMoveCount());
        }
        if (WiMoveKindEnum.ShiftOnBoard.equals(inMoveKind)) {
        	assertEquals(Long.valueOf(1), vslQcMetric.getShobMoveCount());
        }
        // The 15-minute table uses the same key column, so the same visit key selects its row.
        sqlQuery = constructQuery("OM_QC_MOVE_15MIN", "vsl_visit_key", inCarrierVisitGkey);
        List<OmQcMove15Min> omQcMove15MinList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmQcMove15Min.class));
        assertNotNull(omQcMove15MinList);
        assertEquals(1, omQcMove15MinList.size());
        OmQcMove15Min omQcMove15Min =  omQcMove15MinList.get(0);
        assertNotNull(omQcMove15Min);
        assertEquals(Long.valueOf(1), omQcMove15Min.getTotalMoveCount15min());
        if (WiMoveKindEnum.VeslDisch.equals(inMoveKind)) {
        	assertEquals(Long.valueOf(1), omQcMove15Min.getDschMoveCount15min());
        }
        if (WiMoveKindEnum.VeslLoad.equals(inMoveKind)) {
        	assertEquals(Long.valueOf(1), omQcMove15Min.getLoadMoveCount15min());
        }
        if (WiMoveKindEnum.ShiftOnBoard.equals(inMoveKind)) {
        	assertEquals(Long.valueOf(1), omQcMove15Min.getShobMoveCount15min());
        }
        endHibernate();
	}	

	/**
	 * Takes a snapshot of the work-instruction fields that are sent as the event payload to
	 * processEvent: ten fields covering identity, queue, stage, kind, carrier location, estimated
	 * move time and four move-history times. Values are read when this is called, so later setter
	 * calls on the instruction do not reach a map that was already built.
	 */
	private static Map<MetafieldId, Serializable> createAttributesForWorkInstruction(WorkInstruction inWi) {
		Map<MetafieldId, Serializable> wiAttributes = new HashMap<MetafieldId, Serializable>();
		wiAttributes.put(MovesField.WI_CARRIER_LOC_ID, inWi.getWiCarrierLocId());
		wiAttributes.put(MovesField.WI_GKEY, inWi.getWiGkey());
		// Stores the queue's gkey rather than the queue itself. An instruction with no work queue
		// fails here with a NullPointerException.
		wiAttributes.put(MovesField.WI_WORK_QUEUE, inWi.getWiWorkQueue().getWqGkey());
		wiAttributes.put(MovesField.WI_MOVE_STAGE, inWi.getWiMoveStage());
		wiAttributes.put(MovesField.WI_MOVE_KIND, inWi.getWiMoveKind());
		wiAttributes.put(MovesField.MVHS_TIME_PUT, inWi.getMvhsTimePut());
		wiAttributes.put(MovesField.MVHS_TIME_CARRY_COMPLETE, inWi.getMvhsTimeCarryComplete());
		wiAttributes.put(MovesField.WI_ESTIMATED_MOVE_TIME, inWi.getWiEstimatedMoveTime());
		wiAttributes.put(MovesField.MVHS_TIME_FETCH, inWi.getMvhsTimeFetch());
		wiAttributes.put(MovesField.MVHS_TIME_DISCHARGE, inWi.getMvhsTimeDischarge());
		return wiAttributes;
	}
	
	/**
	 * Plans three load moves for three yard units on one queue and sends their events. It expects
	 * a remaining move count of 3, then completes them one by one and checks that the count falls
	 * 3, 2, 1, 0. It also checks ETC/PTC behaviour and that the QC work hours match the
	 * first-to-last lift span.
	 */
	public void testWorkInstructionLoad() {
		String appender = "WW";
		String unitId = "WWATU654321";
		final String unitId2 = "WWATU987654";
		final String unitId3 = "WWATU123456";
		// With appender "WW" both names are "BI_WWAT"; the other tests use other appenders so
		// their visits and queues do not collide.
		final String wqName = "BI_" + appender + "AT";
		final String vesslVisitId = "BI_" + appender + "AT";
		
		// The flag stays off during setup so that the entity creation below is not processed as BI
		// events; it is switched on only once the fixtures exist.
		switchOffBiMonitorFlag();
		startHibernateAtYard1111();
		
		// Purging by equipment id in its own session removes units left by an earlier run, so
		// makeUfv below starts from a clean state.
		InventoryTestUtils.purgeUnitsByEqId(unitId);
		InventoryTestUtils.purgeUnitsByEqId(unitId2);
		InventoryTestUtils.purgeUnitsByEqId(unitId3);
		
		endHibernate();
		
		startHibernateAtYard1111();
		CarrierVisit vesselVisit = createTestVesselVisit(vesslVisitId, "POPEYE");
		assertNotNull(vesselVisit);
		Long carrierVisitGkey = vesselVisit.getCvGkey();
		// The visit is moved to the facility only when it is not already there, so a visit reused
		// from an earlier run is not arrived twice.
		if (!vesselVisit.isAtFacility()) {
			vesselVisit.arriveToFacility(null);
		}
		HibernateApi.getInstance().save(vesselVisit);
		
		endHibernate();
		startHibernateAtYard1111();
		LocPosition planPosition = null;
		UnitFacilityVisit ufv = null;
		UnitYardVisit uyv = null, uyv2 = null, uyv3 = null;
		Long uyvGkey = null, uyvGkey2 = null, uyvGkey3 = null;
		try {
			// Each unit is created already in the yard (S40_YARD), and its yard visit for the
			// thread's yard is looked up. Only the gkeys are kept, because the entities belong to
			// a session that ends below.
			UnitFacilityVisit firstUfv = InventoryTestUtils.makeUfv("WWATU654321", UfvTransitStateEnum.S40_YARD);
			assertNotNull(firstUfv);
			uyv = firstUfv.getUyvForYard(ContextHelper.getThreadYard());
			assertNotNull(uyv);
			uyvGkey = uyv.getUyvGkey();

			UnitFacilityVisit secondUfv = InventoryTestUtils.makeUfv("WWATU987654", UfvTransitStateEnum.S40_YARD);
			assertNotNull(secondUfv);
			uyv2 = secondUfv.getUyvForYard(ContextHelper.getThreadYard());
			assertNotNull(uyv2);
			uyvGkey2 = uyv2.getUyvGkey();

			UnitFacilityVisit thirdUfv = InventoryTestUtils.makeUfv("WWATU123456", UfvTransitStateEnum.S40_YARD);
			assertNotNull(thirdUfv);
			uyv3 = thirdUfv.getUyvForYard(ContextHelper.getThreadYard());
			assertNotNull(uyv3);
			uyvGkey3 = uyv3.getUyvGkey();

		} catch (BizViolation inBizViolation) {
			// BizViolation is checked, so it is wrapped in an unchecked BizFailure to fail the
			// test without declaring it.
			throw BizFailure.wrap(inBizViolation);
		}

		endHibernate();

		// POW, ChePool and WorkShift start
		startHibernateAtYard1111();
		// The entity registration comes before findOrCreateChe in the same session. The CHE id is
		// kept so that it can be set on the point of work in a later session.
		XpsDbManagerId.registerEntity(Che.class, 11);
        Che che = Che.findOrCreateChe("BI_LOAD_QC", ContextHelper.getThreadYard(), true);
        final Long cheId = che.getCheId();
		endHibernate();

		Date wsStart = new Date();
		long wsDuration = 10000000000l;
		startHibernateAtYard1111();
			// createPow names the point of work after the pool but does not attach it to the pool;
			// only the CHE id links it to equipment here.
			ChePool pool = findOrCreatePool("BI_ChePool1",ContextHelper.getThreadYard());
			PointOfWork pow = createPow(pool.getPoolName(), ContextHelper.getThreadYard()); 
			pow.setPointofworkCheId(cheId);
			Long powGkey = pow.getPointofworkGkey();
		endHibernate();
		
		startHibernateAtYard1111();
			Long workShiftGkey = null;
			PointOfWork pointOfWork = PointOfWork.hydrate(powGkey);
			// The shift is tied to the point of work rehydrated from its gkey;
			// findOrCreateWorkShift resets its start to wsStart even when a shift with this name
			// already exists.
			WorkShift ws = findOrCreateWorkShift("BI_shift1", pointOfWork, wsStart, 10000000000l);
			workShiftGkey = ws.getWorkshiftGkey();
		endHibernate();
		
		startHibernateAtYard1111();
			// Uses the same "BI_WWAT" name as the visit. Linking the shift as the queue's first
			// related shift connects queue, shift, point of work and CHE, and the aux-table checks
			// below look for that chain.
			WorkQueue wq = InventoryTestUtils.findOrCreateWorkQueue("BI_" + appender + "AT", WqTypeEnum.LOAD);
			WorkShift workShift = (WorkShift) HibernateApi.getInstance().load(WorkShift.class, workShiftGkey);
			wq.updateWqFirstRelatedShift(workShift);
			Long wqGkey = wq.getWqGkey();
			
			// One vessel slot is shared as the plan position for all three load instructions.
			planPosition = LocPosition.createVesselPosition(vesselVisit, "DUMMY", DoorDirectionEnum.NORTH.getName(),
					false);
			planPosition.getPosLocGkey();
		endHibernate();

		startHibernateAtYard1111();
		// The yard visits and the queue are rehydrated from their gkeys so that they are attached
		// to this new session before instructions are created on them.
		UnitYardVisit unitYardVisit = UnitYardVisit.hydrate(uyvGkey);
		UnitYardVisit unitYardVisit2 = UnitYardVisit.hydrate(uyvGkey2);
		UnitYardVisit unitYardVisit3 = UnitYardVisit.hydrate(uyvGkey3);
		WorkQueue workQueue = WorkQueue.hydrate(wqGkey);
		// createWorkInstruction may reuse a pending load instruction of the same unit instead of
		// creating one, so each unit ends up with one planned load move.
		WorkInstruction wi = createWorkInstruction(unitYardVisit, workQueue, WiMoveKindEnum.VeslLoad,
				WiMoveStageEnum.PLANNED, planPosition);
		WorkInstruction wi2 = createWorkInstruction(unitYardVisit2, workQueue, WiMoveKindEnum.VeslLoad,
				WiMoveStageEnum.PLANNED, planPosition);
		WorkInstruction wi3 = createWorkInstruction(unitYardVisit3, workQueue, WiMoveKindEnum.VeslLoad,
				WiMoveStageEnum.PLANNED, planPosition);

		Long wiGkey = wi.getWiGkey();
		Long wiGkey2 = wi2.getWiGkey();
		Long wiGkey3 = wi3.getWiGkey();
		// The three estimated move times are now, now plus 300000 ms (5 minutes) and now minus 5
		// minutes; they are used below to check that ETC moves forward once moves complete.
		Date firstEmt = TimeUtils.getCurrentTime();
		Date secondEmt = new Date(System.currentTimeMillis() + (5 * 60 * 1000));
		Date thirdEmt = new Date(System.currentTimeMillis() - (5 * 60 * 1000));
		wi.setEstimatedMoveTime(firstEmt);
		wi2.setEstimatedMoveTime(secondEmt);
		wi3.setEstimatedMoveTime(thirdEmt);
		endHibernate();

		// From here on, events reach the BI processor; the visit must exist in BI before
		// work-instruction events are processed against it.
		switchOnBiMonitorFlag();
		Map<String, Map<MetafieldId, Serializable>> attributesMap = new HashMap<String, Map<MetafieldId, Serializable>>();
		String[] eventOrder = new String[] { "VesselVisitDetails", "CarrierVisit" };
		createVesselVisitInBI(vesselVisit, attributesMap, eventOrder);

		startHibernateAtYard1111();
		// The om_vsl_visit row is keyed by the visit details gkey, not by the CarrierVisit gkey
		// held in carrierVisitGkey.
		String sqlQuery = constructQuery("om_vsl_visit", "vsl_visit_key", vesselVisit.getCvCvd().getCvdGkey());
		List<OmVslVisit> vvRefList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslVisit.class));
		assertNotNull(vvRefList);
		assertEquals(1, vvRefList.size());
		assertNotNull(vvRefList.get(0));
		endHibernate();

		// A one-element array lets the anonymous lifecycle listener store the event, because a
		// captured local variable cannot be reassigned from inside the class.
		final BiMonitorEvent<WorkInstructionAuxiliary>[] biMonitorEvent = new BiMonitorEvent[1];
		getEventBusProcessor().setBiMonitorEventLifecycle(new IBiMonitorEventLifecycle() {

			@Override
			public void afterEventProcess(
					com.talbero.mensa.eventbus.processors.BiMonitorEvent inBiMonitorEvent) {
				biMonitorEvent[0] = inBiMonitorEvent;
			}
		});
		// All three maps are built before any event is sent, so they hold the PLANNED stage and
		// the estimated move times set above.
		Map<MetafieldId, Serializable> wiAttributes = createAttributesForWorkInstruction(wi);
		Map<MetafieldId, Serializable> wiAttributes2 = createAttributesForWorkInstruction(wi2);
		Map<MetafieldId, Serializable> wiAttributes3 = createAttributesForWorkInstruction(wi3);

		
		// After the first event alone, the visit row must already carry both ETC and PTC.
		processEvent(BusEventTypeEnum.DB_ENTITY_UPDATED, "WorkInstruction", MovesField.WI_GKEY, wiAttributes);

		startHibernateAtYard1111();
		sqlQuery = constructQuery("om_vsl_visit", "vsl_visit_key", vesselVisit.getCvCvd().getCvdGkey());
		List<OmVslVisit> omVsltempList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslVisit.class));
		assertNotNull(omVsltempList);
		assertEquals(1, omVsltempList.size());
		OmVslVisit omVsltemp = omVsltempList.get(0);
		assertNotNull(omVsltemp);
		assertNotNull(omVsltemp.getEtc());
		assertNotNull(omVsltemp.getPtc());
		endHibernate();
		
	
		processEvent(BusEventTypeEnum.DB_ENTITY_UPDATED, "WorkInstruction", MovesField.WI_GKEY, wiAttributes2);
		processEvent(BusEventTypeEnum.DB_ENTITY_UPDATED, "WorkInstruction", MovesField.WI_GKEY, wiAttributes3);

		// The listener keeps only the latest event, so this is the auxiliary entity from the third
		// instruction's event, and it must still be in the planned stage.
		WorkInstructionAuxiliary wiAux = biMonitorEvent[0].getAuxiliaryEntity();
        assertNotNull(wiAux);
        assertEquals(WiMoveStageEnum.PLANNED.getKey(), wiAux.getWiauxMoveStage());
        
		// The flag goes off while rows are read back; planComplete switches it on again before it
		// sends its own event.
		switchOffBiMonitorFlag();
		
		startHibernateAtYard1111();
		sqlQuery = constructQuery("om_vsl_visit", "vsl_visit_key", vesselVisit.getCvCvd().getCvdGkey());
		List<OmVslVisit> omVslVisitList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslVisit.class));
		assertNotNull(omVslVisitList);
		assertEquals(1, omVslVisitList.size());
		OmVslVisit vva = omVslVisitList.get(0);
		assertNotNull(vva);
		// Three planned load moves give a remaining count of 3; this value is the starting total
		// passed to planComplete.
		assertEquals(Long.valueOf(3), omVslVisitList.get(0).getVslRemainingMoveCount());
       
		// The WI auxiliary row must carry both a CHE id and a work-queue key, which requires the
		// queue-to-shift-to-point-of-work-to-CHE chain built during setup. The checks that follow
		// expect exactly one auxiliary row each for the queue, shift, point of work and CHE.
		sqlQuery = constructQuery("aux_work_instruction", "wi_key", wi.getWiGkey());
        List<WorkInstructionAuxiliary> biWiList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(WorkInstructionAuxiliary.class));
        assertNotNull(biWiList);
        assertEquals(1, biWiList.size());
        WorkInstructionAuxiliary biWi = biWiList.get(0);
        assertNotNull("Che is not assigned to the WI", biWi.getWiauxCheId());
        assertNotNull("Work Queue is not assigned to the WI", biWi.getWiauxWqKey());
        
        sqlQuery = constructQuery("aux_work_queue", "wq_key", wq.getWqGkey());
        List<WorkQueueAuxiliary> biWqList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(WorkQueueAuxiliary.class));
        assertNotNull(biWqList);
        assertEquals(1, biWqList.size());
        WorkQueueAuxiliary biWq = biWqList.get(0);
        assertNotNull(biWq);
       
        sqlQuery = constructQuery("aux_work_shift", "shift_key", ws.getWorkshiftGkey());
        List<WorkShiftAuxiliary> biWsList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(WorkShiftAuxiliary.class));
        assertNotNull(biWsList);
        assertEquals(1, biWsList.size());
        WorkShiftAuxiliary biWs = biWsList.get(0);
        assertNotNull(biWq);
        
        sqlQuery = constructQuery("aux_point_of_work", "pow_key", pointOfWork.getPointofworkGkey());
        List<PointOfWorkAuxiliary> biPowList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(PointOfWorkAuxiliary.class));
        assertNotNull(biPowList);
        assertEquals(1, biPowList.size());
        PointOfWorkAuxiliary biPow = biPowList.get(0);
        assertNotNull(biPow);
        
        sqlQuery = constructQuery("aux_che", "che_key", che.getCheGkey());
        List<CheAuxiliary> biCheList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(CheAuxiliary.class));
        assertNotNull(biCheList);
        assertEquals(1, biCheList.size());
        CheAuxiliary biChe = biCheList.get(0);
        assertNotNull(biChe);
        
   
        endHibernate();
		// Base fetch time for the first completion; the later completions are offset from it so
		// that the three moves have distinct, increasing lift times.
		Long fetchTime = System.currentTimeMillis();
        // Passes a total of 3, so planComplete expects a remaining count of 2 after this move.
        planComplete(carrierVisitGkey, wiGkey, planPosition, eventOrder, WiMoveKindEnum.VeslLoad, vva.getVslRemainingMoveCount(), fetchTime);

        startHibernateAtYard1111();
        sqlQuery = constructQuery("om_vsl_visit", "vsl_visit_key", vesselVisit.getCvCvd().getCvdGkey());
        List<OmVslVisit> omVesselVisitList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslVisit.class));
        assertNotNull(omVesselVisitList);
        assertEquals(1, omVesselVisitList.size());
        OmVslVisit omVslVisit = omVesselVisitList.get(0);
		assertEquals(Long.valueOf(2), omVslVisit.getVslRemainingMoveCount());
        assertNotNull(omVslVisit);
        // PTC is captured after the first completion so that it can be compared with PTC after the
        // last two.
        Date ptcAfterFirstPlanComplete = omVslVisit.getPtc();
          
        // Trace: the row shows 2, so this call expects 1; the next call is given 2 - 1 = 1 and
        // expects 0. Fetch times are base plus 5 and base plus 10 minutes.
        planComplete(carrierVisitGkey, wiGkey2, planPosition, eventOrder, WiMoveKindEnum.VeslLoad, omVslVisit.getVslRemainingMoveCount(), fetchTime+(5 * 60 * 1000));
        planComplete(carrierVisitGkey, wiGkey3, planPosition, eventOrder, WiMoveKindEnum.VeslLoad, omVslVisit.getVslRemainingMoveCount() -1 , fetchTime+(10 * 60 * 1000));
       
        // sqlQuery still holds the om_vsl_visit query built above, so this rereads the same visit
        // row.
        omVesselVisitList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslVisit.class));
        assertNotNull(omVesselVisitList);
        assertEquals(1, omVesselVisitList.size());
        omVslVisit = omVesselVisitList.get(0);
        assertNotNull(omVslVisit);
        // Once moves complete, ETC must lie after both the current-time and the past estimated
        // move times.
        assertTrue(omVslVisit.getEtc().after(firstEmt));
        assertTrue(omVslVisit.getEtc().after(thirdEmt));
        // PTC must not change through the second and third completions.
        assertEquals(ptcAfterFirstPlanComplete, omVslVisit.getPtc());
     
        sqlQuery = constructQuery("OM_VSL_QC_METRIC", "vsl_visit_key", vesselVisit.getCvCvd().getCvdGkey());
        List<OmVslQcMetric> omVesselVisitQcMetricList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslQcMetric.class));
        assertNotNull(omVesselVisitQcMetricList);
        assertEquals(1, omVesselVisitQcMetricList.size());
        OmVslQcMetric omVslQcMetrics =  omVesselVisitQcMetricList.get(0);
        assertNotNull(omVslQcMetrics);
        // With three completions at different fetch times, the last lift must come strictly after
        // the first.
        assertTrue(omVslQcMetrics.getLastLift().after(omVslQcMetrics.getFirstLift()));
        
        // Both sides are converted to minutes: for example, a 600000 ms lift span gives 10.0, and
        // a qcWorkHr of 0.1667 gives 10.002.
        float duration = ((float)(omVslQcMetrics.getLastLift().getTime() - omVslQcMetrics.getFirstLift().getTime()));
        float diffInMinutes = duration /(60 * 1000);
        float qcWorkInMinutes = omVslQcMetrics.getQcWorkHr() * 60f;
        
        // The pattern "##.#" rounds to one decimal and drops a trailing zero, so both example
        // values format as "10" and compare equal despite float noise.
        DecimalFormat df = new DecimalFormat( "##.#" );
        assertEquals(df.format(diffInMinutes), df.format(qcWorkInMinutes));
        endHibernate();
	}
	
	/**
	 * Creates a stowplan unit on the vessel, plans a shift-on-board move to a restow slot, and
	 * expects the remaining move count to be 1; it then completes the move and expects 0. The
	 * outer finally ends the session and clears the flag even when an assertion fails.
	 */
	public void testWorkInstructionShiftOnBoard() {
		String appender = "AC";
		String unitId = "ACATU654321";
		final String wqName = "BI_" + appender + "AT";
		final String vesslVisitId = "BI_" + appender + "AT";
		switchOffBiMonitorFlag();
		startHibernateAtYard1111();

		InventoryTestUtils.purgeUnitsByEqId(unitId);
		
		endHibernate();
		
		// Vessel slot used as the restow target of the shift-on-board move.
		final String reStowPos = "301011";
		startHibernateAtYard1111();
		getYrd1111();
		
		endHibernate();
		
		Container ctr = null;
		LineOperator lineOpr = null;
		UnitFacilityVisit shiftUfv = null;
		Long containerGkey = null;
		Long fcyGkey = null;
		try {
			startHibernateAtYard1111();
			try {
				// The container is found or created before the visit so that its gkey can be used
				// to rehydrate it in the next session.
				ctr = findOrCreateTestContainer(unitId, "2200");
				assertNotNull(ctr);
				containerGkey = ctr.getEqGkey();
			} catch (BizViolation bv) {
				throw BizFailure.wrap(bv);
			}
	
			CarrierVisit vesselVisit = createTestVesselVisit(vesslVisitId, "POPEYE");
			assertNotNull(vesselVisit);
			Long carrierVisitGkey = vesselVisit.getCvGkey();
			if (!vesselVisit.isAtFacility()) {
				vesselVisit.arriveToFacility(null);
			}
			HibernateApi.getInstance().save(vesselVisit);
			endHibernate();

			startHibernateAtYard1111();
			LocPosition planPosition = null;
			UnitFacilityVisit ufv = null;
			UnitYardVisit uyv = null;
			Long uyvGkey = null;
			try {
				CarrierVisit carrierVisit1 = CarrierVisit.hydrate(carrierVisitGkey);
				Container container = Container.hydrate(containerGkey);
				Facility fcy = ContextHelper.getThreadFacility();
				assertNotNull(fcy);
				fcyGkey = fcy.getFcyGkey();
				// Creates or finds the unit on the stowplan of this visit at the thread's
				// facility; lineOpr is still null when it is passed here.
				shiftUfv = InventoryCargoUtils.getMngr().findOrCreateStowplanUnit(container, carrierVisit1, lineOpr, fcy);
				// The unit is set to import category and empty freight, then made active. Save and
				// flush write it before the session ends so the yard visit can be read from it
				// later.
				shiftUfv.getUfvUnit().updateCategory(UnitCategoryEnum.IMPORT);
				shiftUfv.getUfvUnit().updateFreightKind(FreightKindEnum.MTY);
				shiftUfv.makeActive();
				assertNotNull(shiftUfv);
				HibernateApi.getInstance().save(shiftUfv);
				HibernateApi.getInstance().flush();
				assertNotNull(shiftUfv);
	
			} catch (BizViolation inBizViolation) {
				throw BizFailure.wrap(inBizViolation);
			}
			endHibernate();
	
			// POW, ChePool and WorkShift start
			startHibernateAtYard1111();
			XpsDbManagerId.registerEntity(Che.class, 11);
	        Che che = Che.findOrCreateChe("BI_DISH_QC", ContextHelper.getThreadYard(), true);
	        final Long cheId = che.getCheId();
			endHibernate();
	
			Date wsStart = new Date();
			long wsDuration = 10000000000l;
			startHibernateAtYard1111();
				ChePool pool = findOrCreatePool("BI_ChePool2",ContextHelper.getThreadYard());
				PointOfWork pow = createPow(pool.getPoolName(), ContextHelper.getThreadYard());
				pow.setPointofworkCheId(cheId);
				Long powGkey = pow.getPointofworkGkey();
			endHibernate();
	
			startHibernateAtYard1111();
				Long workShiftGkey = null;
				PointOfWork pointOfWork = PointOfWork.hydrate(powGkey);
				WorkShift ws = findOrCreateWorkShift("BI_shift2", pointOfWork, wsStart, 10000000000l);
				workShiftGkey = ws.getWorkshiftGkey();
			endHibernate();
			
			startHibernateAtYard1111();
				// The queue for this shift-on-board test is created with the LOAD queue type.
				WorkQueue wq = InventoryTestUtils.findOrCreateWorkQueue("BI_" + appender + "AT", WqTypeEnum.LOAD);
				WorkShift workShift = (WorkShift) HibernateApi.getInstance().load(WorkShift.class, workShiftGkey);
				wq.updateWqFirstRelatedShift(workShift);
				Long wqGkey = wq.getWqGkey();
				
				// Here the plan position is the restow slot rather than a placeholder slot.
				planPosition = LocPosition.createVesselPosition(vesselVisit, reStowPos, DoorDirectionEnum.NORTH.getName(), false);
				planPosition.getPosLocGkey();
			endHibernate();
	
			startHibernateAtYard1111();
		// Reads the yard visit through the unit facility visit kept from an earlier session.
		UnitYardVisit unitYardVisit = shiftUfv.getUyvForYard(ContextHelper.getThreadYard());
			WorkQueue workQueue = WorkQueue.hydrate(wqGkey);
			// For ShiftOnBoard, createWorkInstruction looks up neither the next nor the last
			// instruction and sets no carrier location. The carrier location type and id, move
			// number, sequence, position, facility and yard visit are therefore set explicitly
			// below.
			WorkInstruction wi = createWorkInstruction(unitYardVisit, workQueue, WiMoveKindEnum.ShiftOnBoard,
					WiMoveStageEnum.PLANNED, planPosition);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
			// "BI_ACAT" matches vesslVisitId ("BI_" + "AC" + "AT"), which ties the instruction to
			// this visit.
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, "BI_ACAT");
			wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
			wi.setFieldValue(MovesField.WI_SEQUENCE, 1l);
			wi.setFieldValue(MovesField.WI_POSITION, planPosition);
			wi.setFieldValue(MovesField.WI_FACILITY, fcyGkey);
			wi.setFieldValue(MovesField.WI_UYV, shiftUfv.getUyvForYard(ContextHelper.getThreadYard()).getUyvGkey());
			HibernateApi.getInstance().save(wi);
			Long wiGkey = wi.getWiGkey();
			endHibernate();
			
			switchOnBiMonitorFlag();
			Map<String, Map<MetafieldId, Serializable>> attributesMap = new HashMap<String, Map<MetafieldId, Serializable>>();
			String[] eventOrder = new String[] { "VesselVisitDetails", "CarrierVisit" };
			createVesselVisitInBI(vesselVisit, attributesMap, eventOrder);
	
			startHibernateAtYard1111();
			String sqlQuery = constructQuery("om_vsl_visit", "vsl_visit_key", vesselVisit.getCvCvd().getCvdGkey());
			List<OmVslVisit> omVesselVisitList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslVisit.class));
			assertNotNull(omVesselVisitList);
			assertEquals(1, omVesselVisitList.size());
			assertNotNull(omVesselVisitList.get(0));
			omVesselVisitList = null;
			endHibernate();
			
			startHibernateAtYard1111();
			// The instruction is rehydrated so that its attribute map is read inside an open
			// session after the explicit field updates were saved.
			WorkInstruction wis = WorkInstruction.hydrate(wiGkey);
			Map<MetafieldId, Serializable> wiAttributes = createAttributesForWorkInstruction(wis);
			endHibernate();
	
			processEvent(BusEventTypeEnum.DB_ENTITY_UPDATED, "WorkInstruction", MovesField.WI_GKEY, wiAttributes);
	
			startHibernateAtYard1111();
			sqlQuery = constructQuery("om_vsl_visit", "vsl_visit_key", vesselVisit.getCvCvd().getCvdGkey());
	        omVesselVisitList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslVisit.class));
	        assertNotNull(omVesselVisitList);
	        assertEquals(1, omVesselVisitList.size());
	        assertNotNull(omVesselVisitList.get(0));
			// A single planned shift-on-board move gives a remaining count of 1.
			assertEquals(Long.valueOf(1), omVesselVisitList.get(0).getVslRemainingMoveCount());
	
			sqlQuery = constructQuery("aux_work_instruction", "wi_key", wi.getWiGkey());
	        List<WorkInstructionAuxiliary> biWiList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(WorkInstructionAuxiliary.class));
	        assertNotNull(biWiList);
	        assertEquals(1, biWiList.size());
	        WorkInstructionAuxiliary biWi = biWiList.get(0);
	        assertNotNull("Che is not assigned to the WI", biWi.getWiauxCheId());
	        assertNotNull("Work Queue is not assigned to the WI", biWi.getWiauxWqKey());
	        
	        sqlQuery = constructQuery("aux_work_queue", "wq_key", wq.getWqGkey());
	        List<WorkQueueAuxiliary> biWqList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(WorkQueueAuxiliary.class));
	        assertNotNull(biWqList);
	        assertEquals(1, biWqList.size());
	        WorkQueueAuxiliary biWq = biWqList.get(0);
	        assertNotNull(biWq);
	       
	        sqlQuery = constructQuery("aux_work_shift", "shift_key", ws.getWorkshiftGkey());
	        List<WorkShiftAuxiliary> biWsList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(WorkShiftAuxiliary.class));
	        assertNotNull(biWsList);
	        assertEquals(1, biWsList.size());
	        WorkShiftAuxiliary biWs = biWsList.get(0);
	        assertNotNull(biWq);
	        
	        sqlQuery = constructQuery("aux_point_of_work", "pow_key", pointOfWork.getPointofworkGkey());
	        List<PointOfWorkAuxiliary> biPowList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(PointOfWorkAuxiliary.class));
	        assertNotNull(biPowList);
	        assertEquals(1, biPowList.size());
	        PointOfWorkAuxiliary biPow = biPowList.get(0);
	        assertNotNull(biPow);
	        
	        sqlQuery = constructQuery("aux_che", "che_key", che.getCheGkey());
	        List<CheAuxiliary> biCheList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(CheAuxiliary.class));
	        assertNotNull(biCheList);
	        assertEquals(1, biCheList.size());
	        CheAuxiliary biChe = biCheList.get(0);
	        assertNotNull(biChe);
	       
			endHibernate();
			
			// planComplete receives the count of 1 and so expects 0 after the move is set to
			// COMPLETE.
			switchOffBiMonitorFlag();
			planComplete(carrierVisitGkey, wiGkey, planPosition, eventOrder, WiMoveKindEnum.ShiftOnBoard,
					omVesselVisitList.get(0).getVslRemainingMoveCount(), System.currentTimeMillis());
		} finally {
			endHibernate();
			switchOffBiMonitorFlag();
		}
	}
	
	/**
	 * Builds a plain select by string concatenation; for example ("om_vsl_visit", "vsl_visit_key",
	 * 42L) gives "SELECT * FROM om_vsl_visit where vsl_visit_key=42". A null value becomes the
	 * text null.
	 */
	private String constructQuery(String inTableName, String inColumnName, Long inValue) {
		String query = "SELECT * FROM " + inTableName + " where " + inColumnName + "=" + inValue;
		return query;
	}
	
	/**
	 * Plans a single discharge move for an inbound unit and expects a remaining count of 1. It
	 * then sets the move to carry-underway through planComplete and expects 0.
	 */
	public void testWorkInstructionDischarge() {
		String appender = "AG";
		String unitId = "AGATU654321";
		final String wqName = "BI_" + appender + "AT";
		final String vesslVisitId = "BI_" + appender + "AT";
		switchOffBiMonitorFlag();
		startHibernateAtYard1111();

		InventoryTestUtils.purgeUnitsByEqId(unitId);
		
		endHibernate();
		
		startHibernateAtYard1111();
		CarrierVisit vesselVisit = createTestVesselVisit(vesslVisitId, "POPEYE");
		assertNotNull(vesselVisit);
		Long carrierVisitGkey = vesselVisit.getCvGkey();
		if (!vesselVisit.isAtFacility()) {
			vesselVisit.arriveToFacility(null);
		}
		HibernateApi.getInstance().save(vesselVisit);
		endHibernate();
		
		startHibernateAtYard1111();
		LocPosition planPosition = null;
		UnitYardVisit uyv = null;
		Long uyvGkey = null;
		try {
			// The vessel slot doubles as the unit's arrival position. The unit is created inbound
			// (S20_INBOUND) rather than in the yard, as a unit still on the vessel.
			planPosition = LocPosition.createVesselPosition(vesselVisit, "010284", DoorDirectionEnum.NORTH.getName(),
					false);
			UnitFacilityVisit firstUfv = InventoryTestUtils.makeUfv(unitId, UfvTransitStateEnum.S20_INBOUND);
			assertNotNull(firstUfv);
			firstUfv.updateArrivePosition(planPosition);
			planPosition.getPosLocGkey();
			uyv = firstUfv.getUyvForYard(ContextHelper.getThreadYard());
			assertNotNull(uyv);
			uyvGkey = uyv.getUyvGkey();

		} catch (BizViolation inBizViolation) {
			throw BizFailure.wrap(inBizViolation);
		}

		endHibernate();

		// POW, ChePool and WorkShift start
		startHibernateAtYard1111();
		XpsDbManagerId.registerEntity(Che.class, 11);
        Che che = Che.findOrCreateChe("BI_SHOB_QC", ContextHelper.getThreadYard(), true);
        final Long cheId = che.getCheId();
		endHibernate();
		
		Date wsStart = new Date();
		long wsDuration = 10000000000l;
		startHibernateAtYard1111();
			ChePool pool = findOrCreatePool("BI_ChePool3", ContextHelper.getThreadYard());
			PointOfWork pow = createPow(pool.getPoolName(), ContextHelper.getThreadYard()); 
			pow.setPointofworkCheId(cheId);
			Long powGkey = pow.getPointofworkGkey();
		endHibernate();

		startHibernateAtYard1111();
			Long workShiftGkey = null;
			PointOfWork pointOfWork = PointOfWork.hydrate(powGkey);
			WorkShift ws = findOrCreateWorkShift("BI_shift3", pointOfWork, wsStart, 10000000000l);
			workShiftGkey = ws.getWorkshiftGkey();
		endHibernate();
		
		startHibernateAtYard1111();
			// The discharge queue is made active with a vessel location type and linked to the
			// shift, as the load queue is linked in the load test.
			WorkQueue wq = InventoryTestUtils.findOrCreateWorkQueue("BI_" + appender + "AT", WqTypeEnum.DISCH);
			wq.setActive(true);
			wq.updateWqPosLocType(LocTypeEnum.VESSEL);
			WorkShift workShift = (WorkShift) HibernateApi.getInstance().load(WorkShift.class, workShiftGkey);
			wq.updateWqFirstRelatedShift(workShift);
			
			Long wqGkey = wq.getWqGkey();
		endHibernate();

		startHibernateAtYard1111();
		UnitYardVisit unitYardVisit = UnitYardVisit.hydrate(uyvGkey);
		WorkQueue workQueue = WorkQueue.hydrate(wqGkey);
		// For VeslDisch, createWorkInstruction starts from the unit's last instruction and sets
		// the carrier location id from the unit's inbound carrier visit.
		WorkInstruction wi = createWorkInstruction(unitYardVisit, workQueue, WiMoveKindEnum.VeslDisch,
				WiMoveStageEnum.PLANNED, planPosition);

		Long wiGkey = wi.getWiGkey();
		wi.setEstimatedMoveTime(TimeUtils.getCurrentTime());
		endHibernate();

		switchOnBiMonitorFlag();
		Map<String, Map<MetafieldId, Serializable>> attributesMap = new HashMap<String, Map<MetafieldId, Serializable>>();
		String[] eventOrder = new String[] { "VesselVisitDetails", "CarrierVisit" };
		
		createVesselVisitInBI(vesselVisit, attributesMap, eventOrder);

		startHibernateAtYard1111();
		String sqlQuery = constructQuery("om_vsl_visit", "vsl_visit_key", vesselVisit.getCvCvd().getCvdGkey());
		List<OmVslVisit> vvRefList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslVisit.class));
		assertNotNull(vvRefList);
		assertEquals(1, vvRefList.size());
		assertNotNull(vvRefList.get(0));
		endHibernate();
		
		// Reads the same visit row through the BI object finder by its vslVisitKey property, as a
		// second route to the row found over JDBC.
		OmVslVisit vvRef = BaseBiMonitorObject.find(OmVslVisit.class, "vslVisitKey", vesselVisit.getCvCvd().getCvdGkey());
		assertNotNull(vvRef);
		
		Map<MetafieldId, Serializable> wiAttributes = createAttributesForWorkInstruction(wi);
		processEvent(BusEventTypeEnum.DB_ENTITY_UPDATED, "WorkInstruction", MovesField.WI_GKEY, wiAttributes);
		startHibernateAtYard1111();
		sqlQuery = constructQuery("om_vsl_visit", "vsl_visit_key", vesselVisit.getCvCvd().getCvdGkey());
		List<OmVslVisit> omVesselVisitList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslVisit.class));
		assertNotNull(omVesselVisitList);
		assertEquals(1, omVesselVisitList.size());
		assertNotNull(omVesselVisitList.get(0));
		// One planned discharge move gives a remaining count of 1.
		assertEquals(Long.valueOf(1), omVesselVisitList.get(0).getVslRemainingMoveCount());

		sqlQuery = constructQuery("aux_work_instruction", "wi_key", wi.getWiGkey());
        List<WorkInstructionAuxiliary> biWiList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(WorkInstructionAuxiliary.class));
        assertNotNull(biWiList);
        assertEquals(1, biWiList.size());
        WorkInstructionAuxiliary biWi = biWiList.get(0);
        assertNotNull("Che is not assigned to the WI", biWi.getWiauxCheId());
        assertNotNull("Work Queue is not assigned to the WI", biWi.getWiauxWqKey());
        
        sqlQuery = constructQuery("aux_work_queue", "wq_key", wq.getWqGkey());
        List<WorkQueueAuxiliary> biWqList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(WorkQueueAuxiliary.class));
        assertNotNull(biWqList);
        assertEquals(1, biWqList.size());
        WorkQueueAuxiliary biWq = biWqList.get(0);
        assertNotNull(biWq);
       
        sqlQuery = constructQuery("aux_work_shift", "shift_key", ws.getWorkshiftGkey());
        List<WorkShiftAuxiliary> biWsList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(WorkShiftAuxiliary.class));
        assertNotNull(biWsList);
        assertEquals(1, biWsList.size());
        WorkShiftAuxiliary biWs = biWsList.get(0);
        assertNotNull(biWq);
        
        sqlQuery = constructQuery("aux_point_of_work", "pow_key", pointOfWork.getPointofworkGkey());
        List<PointOfWorkAuxiliary> biPowList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(PointOfWorkAuxiliary.class));
        assertNotNull(biPowList);
        assertEquals(1, biPowList.size());
        PointOfWorkAuxiliary biPow = biPowList.get(0);
        assertNotNull(biPow);
        
        sqlQuery = constructQuery("aux_che", "che_key", che.getCheGkey());
        List<CheAuxiliary> biCheList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(CheAuxiliary.class));
        assertNotNull(biCheList);
        assertEquals(1, biCheList.size());
        CheAuxiliary biChe = biCheList.get(0);
        assertNotNull(biChe);
        
        endHibernate();
        
        switchOffBiMonitorFlag();
        // Passes a count of 1; the discharge path sets CARRY_UNDERWAY, and a remaining count of 0
        // is still expected.
        planComplete(carrierVisitGkey, wiGkey, planPosition, eventOrder, WiMoveKindEnum.VeslDisch, omVesselVisitList.get(0).getVslRemainingMoveCount(), System.currentTimeMillis());
	}
		
	/**
	 * Drives one instruction to a finished state and checks the effect on the visit. It sets the
	 * visit phase to WORKING, sets the move stage and four move-history times, and resends the
	 * visit details. It then sends the instruction's update event and asserts that the remaining
	 * count equals inTotalCount minus one. It leaves the flag switched on when it returns.
	 */
	public void planComplete(Long inCarrierVisitGkey, 
			Long inWiGkey, LocPosition inPlanPosition, 
			String[] inEventOrder,
			WiMoveKindEnum inMoveKind,
			long inTotalCount, Long inFetchStartTime) {
		startHibernateAtYard1111();			
		CarrierVisit cv = CarrierVisit.hydrate(inCarrierVisitGkey);
		assertNotNull(cv);
		// The phase change runs in its own session so that it is written before the instruction is
		// changed.
		cv.setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
		endHibernate();
		
		startHibernateAtYard1111();			
		WorkInstruction workInstruction = WorkInstruction.hydrate(inWiGkey);
		assertNotNull(workInstruction);
		// Discharge moves are given CARRY_UNDERWAY and every other kind COMPLETE; both paths must
		// reduce the remaining count by one.
		if (WiMoveKindEnum.VeslDisch.equals(inMoveKind)) {
			workInstruction.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);
		} else {
			workInstruction.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		}
		
		LOGGER.warn("Fetch Time ---> " + new Date(inFetchStartTime));
		LOGGER.warn("Disch Time ---> " + new Date(inFetchStartTime + 120000l));
		LOGGER.warn("Carry Complete Time ---> " + new Date(inFetchStartTime + 180000l));
		LOGGER.warn("Put Time ---> " + new Date(inFetchStartTime + 300000l));
		
		// With fetch at T, discharge is T + 120000 ms (2 minutes), carry complete T + 3 minutes
		// and put T + 5 minutes, so the times always come in that order.
		workInstruction.setFieldValue(MovesField.MVHS_TIME_FETCH, new Date(inFetchStartTime));
		workInstruction.setFieldValue(MovesField.MVHS_TIME_DISCHARGE, new Date(inFetchStartTime + 120000l));
		workInstruction.setFieldValue(MovesField.MVHS_TIME_CARRY_COMPLETE, new Date(inFetchStartTime + 180000l));
		workInstruction.setFieldValue(MovesField.MVHS_TIME_PUT, new Date(inFetchStartTime + 300000l));
		// After completion the carrier location id is the slot's location id rather than the visit
		// id.
		workInstruction.setFieldValue(MovesField.WI_CARRIER_LOC_ID, inPlanPosition.getPosLocId()); //after move complete.
		// The attribute map is built before endHibernate, while the instruction and its queue can
		// still be read.
		Map<MetafieldId, Serializable> completedWiAttributes = createAttributesForWorkInstruction(workInstruction);
		endHibernate();
		
		switchOnBiMonitorFlag();
		Map<String, Map<MetafieldId, Serializable>> attributesMap = new HashMap<String, Map<MetafieldId, Serializable>>();
		inEventOrder = new String[]{"VesselVisitDetails", "CarrierVisit"};
		// The visit is sent to BI again, so the WORKING phase reaches BI before the instruction
		// event does.
		createVesselVisitInBI(cv, attributesMap, inEventOrder);
		processEvent(BusEventTypeEnum.DB_ENTITY_UPDATED, "WorkInstruction", MovesField.WI_GKEY, completedWiAttributes);
		
		String sqlQuery = constructQuery("om_vsl_visit", "vsl_visit_key", cv.getCvCvd().getCvdGkey());
        List<OmVslVisit> omVesselVisitList = getJdbcTemplate().query(sqlQuery, new BeanPropertyRowMapper(OmVslVisit.class));
        assertNotNull(omVesselVisitList);
        assertEquals(1, omVesselVisitList.size());
        assertNotNull(omVesselVisitList.get(0));
        // Kept as a Long so that assertEquals compares two Long objects, matching the getter's
        // type; for example, a total of 3 expects 2.
        Long expectedCount = inTotalCount - 1l;
        assertEquals(expectedCount, omVesselVisitList.get(0).getVslRemainingMoveCount());
	}
	
	/**
	 * Returns a planned work instruction for the unit to the given position, reusing a suitable
	 * existing one when possible. It saves and flushes the instruction so that its gkey can be
	 * read and used in later sessions.
	 */
	private static WorkInstruction createWorkInstruction(UnitYardVisit inUyv, WorkQueue inWq,
			WiMoveKindEnum inMoveKind, WiMoveStageEnum inMoveStage, LocPosition inPosition) {
		double moveNumber = 1.0;

		WorkInstruction wi = null;
		// Load looks ahead at the unit's next instruction and discharge back at its last one; any
		// other kind, such as ShiftOnBoard, leaves wi null and takes the move-chain branch.
		if (WiMoveKindEnum.VeslLoad == inMoveKind)
			wi = inUyv.getNextWorkInstruction();
		else if (WiMoveKindEnum.VeslDisch == inMoveKind)
			wi = inUyv.getLastWorkInstruction();
		if (wi != null) {
			// See if the next move is already an pending load move and departing from the
			// same vessel visit
			// If yes, then just update the position, and return.
			if (wi.getWiMoveStage() == WiMoveStageEnum.PLANNED && WiMoveKindEnum.VeslLoad == wi.getWiMoveKind()
					&& wi.getWiUfv().getUfvObCv().equals(inUyv.getUyvUfv().getUfvActualObCv())
					|| WiMoveKindEnum.VeslDisch == wi.getWiMoveKind()
							&& wi.getWiUfv().getUfvActualIbCv().equals(inUyv.getUyvUfv().getUfvActualIbCv())) {
				// On reuse only the position and door direction change; the existing move kind and
				// stage are kept and the requested ones are ignored.
				wi.updateWiPosition(inPosition);
				wi.setFieldValue(MovesField.WI_DOOR_DIRECTION, inPosition.getPosOrientation());
				HibernateApi.getInstance().saveOrUpdate(wi);
				return wi;
			}
			// A move number before or after the found instruction is chosen only when its kind
			// differs from the requested one. For an instruction of the same kind that did not
			// match the reuse test, the number stays at 1.0.
			if (WiMoveKindEnum.VeslDisch == inMoveKind && WiMoveKindEnum.VeslDisch != wi.getWiMoveKind()) {
				moveNumber = wi.calculateNewWiMoveNumberPrev();
			} else if (WiMoveKindEnum.VeslLoad == inMoveKind && WiMoveKindEnum.VeslLoad != wi.getWiMoveKind()) {
				moveNumber = wi.calculateNewWiMoveNumberNext();
			}
		} else {
			// If this is the first move, then calculate the move number
			List<WorkInstruction> workInstructions = inUyv.getSortedMoveChain();
			// With no earlier instruction, the new move follows the last entry of the sorted
			// chain; an empty chain leaves the move number at 1.0.
			if (!workInstructions.isEmpty()) {
				WorkInstruction workInstruction = (WorkInstruction) workInstructions.get(workInstructions.size() - 1);
				moveNumber = workInstruction.calculateNewWiMoveNumberNext();
			}
		}
		// else keep move number as inital Value, i.e., 1.0.
		wi = WorkInstruction.createWorkInstructionToPosition(inUyv, moveNumber, inWq, inPosition);
		wi.setFieldValue(MovesField.WI_MOVE_KIND, inMoveKind);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, inMoveStage);
		wi.setFieldValue(MovesField.WI_DOOR_DIRECTION, inPosition.getPosOrientation());
		// Carrier location fields are filled only for load and discharge: load takes the outbound
		// visit resolved from the position, and discharge takes the unit's inbound visit.
		if (inPosition != null)
			if (WiMoveKindEnum.VeslLoad == inMoveKind) {
				wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, inPosition.getPosLocType());
				wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, inPosition.resolveOutboundCarrierVisit().getCvId());
			} else if (WiMoveKindEnum.VeslDisch == inMoveKind) {
				wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, inPosition.getPosLocType());
				wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, inUyv.getUyvUfv().getInboundCarrierVisit().getCvId());
			}
		// The flush writes the row at once, so callers can read getWiGkey and hydrate the
		// instruction in a later session.
		HibernateApi.getInstance().save(wi);
		HibernateApi.getInstance().flush();
		return wi;
	}
	
	/**
	 * Delegates with no push rate, so the point of work keeps any push rate it already has.
	 */
	public static PointOfWork findOrCreatePow(String inPowName, ChePool inChePool, Long inCheId) {
		return findOrCreatePow(inPowName, inChePool, null, inCheId);
	}

	/**
	 * Looks up a shift by owning point of work, name and thread yard, and creates one when none is
	 * found. The first match is taken when several exist. In both cases the start time and
	 * duration are overwritten.
	 */
	public static WorkShift findOrCreateWorkShift(String inName, PointOfWork inPow, Date inStartTime,
			final long inDuration) {

		final Yard yard = ContextHelper.getThreadYard();
		WorkShift shift;

		// Java assert runs only when assertions are enabled; otherwise a null yard fails on the
		// next line with a NullPointerException.
		assert (yard != null);
		final Long yrdGkey = (Long) yard.getYrdGkey();

		DomainQuery dq = QueryUtils.createDomainQuery("WorkShift")
				.addDqPredicate(PredicateFactory.eq(ArgoField.WORKSHIFT_OWNER_POW, inPow.getPointofworkGkey()))
				.addDqPredicate(PredicateFactory.eq(ArgoField.WORKSHIFT_SHIFT_NAME, inName))
				.addDqPredicate(PredicateFactory.eq(ArgoField.WORKSHIFT_YARD, yrdGkey));

		@SuppressWarnings("unchecked")
		List<WorkShift> shiftList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if ((shiftList == null) || (shiftList.isEmpty())) {
			shift = createWorkShift(inName, inPow, yard);
		} else {
			shift = shiftList.get(0);
		}
		// A null start time falls back to the current time; a reused shift is restarted just like
		// a new one.
		shift.setWorkshiftStartTime((inStartTime != null) ? inStartTime : new Date());
		shift.setWorkshiftDuration(inDuration);

		HibernateApi.getInstance().update(shift);

		return shift;
	}

	/**
	 * A new shift is given its name, yard, owning point of work and a pkey generated within the
	 * yard before it is saved.
	 */
	private static WorkShift createWorkShift(String inName, PointOfWork inPow, Yard inYard) {
		WorkShift shift = new WorkShift();
		shift.setWorkshiftShiftName(inName);
		shift.setWorkshiftYard(inYard);
		shift.updateWorkshiftOwnerPow(inPow);
		shift.setWorkshiftPkey(getWorkShiftPkey(inYard.getYrdGkey()));
		HibernateApi.getInstance().save(shift);
		return shift;
	}

	/**
	 * The pkey is generated per yard from the WorkShift pkey and yard fields, so numbering is
	 * separate for each yard.
	 */
	private static Long getWorkShiftPkey(Long inYardKey) {
		return XpsPkeyGenerator.generate(25, "WorkShift", ArgoField.WORKSHIFT_PKEY, ArgoField.WORKSHIFT_YARD,
				inYardKey);
	}

	/**
	 * Finds a point of work by name in the thread's default yard, or creates one, and then applies
	 * the optional pool and push rate and the required CHE id. It saves and flushes so that the
	 * result can be used at once.
	 */
	public static PointOfWork findOrCreatePow(String inPowName, @Nullable ChePool inChePool, @Nullable Long inPushRate,
			@NotNull Long inCheId) {
		Yard yard = ContextHelper.getThreadDefaultYard();
		if (yard == null) {
			throw BizFailure.create("Unable to determine the yard for current context");
		}
		PointOfWork pointOfWork = PointOfWork.findPointOfWorkByName(inPowName, yard.getPrimaryKey());
		if (pointOfWork == null) {
			pointOfWork = createPow(inPowName, yard);
		}
		// Set the pow pool
		if (inChePool != null) {
			// A pool whose name contains "AGV" also switches the point of work to dispatch mode A4
			// before it is assigned to that pool.
			if (inChePool.getPoolName().contains("AGV")) {
				pointOfWork.setPointofworkDispatchModeEnum(PowDispatchModeEnum.A4);
			}
			pointOfWork.updatePointofworkOwnerPool(inChePool);
		}
		// Set the push rate
		if (null != inPushRate) {
			pointOfWork.setPointofworkPushRate(inPushRate);
		}
		// The CHE id is always overwritten, even on an existing point of work.
		pointOfWork.setPointofworkCheId(inCheId);
		HibernateApi.getInstance().saveOrUpdate(pointOfWork);
		HibernateApi.getInstance().flush();
		return pointOfWork;
	}

	/**
	 * Only the yard, a pkey generated per yard and the name are set here; pool, CHE id and push
	 * rate are left to the caller.
	 */
	private static PointOfWork createPow(String inPoolName, Yard inYard) {
		PointOfWork pointOfWork = new PointOfWork();
		pointOfWork.setPointofworkYard(inYard);
		pointOfWork.setPointofworkPkey(getPowPkey(inYard.getYrdGkey()));
		pointOfWork.setPointofworkName(inPoolName);
		HibernateApi.getInstance().save(pointOfWork);
		return pointOfWork;
	}

	private static Long getPowPkey(Long inYrdGkey) {
		return XpsPkeyGenerator.generate(10, "PointOfWork", ArgoField.POINTOFWORK_PKEY,
				ArgoField.POINTOFWORK_YARD, inYrdGkey);
	}

	/**
	 * Returns the first pool with this name in the yard, or a new one when none exists. A null
	 * yard raises a BizFailure before any query runs.
	 */
	public static ChePool findOrCreatePool(String inPoolName, Yard inYard) {

		Long yrdGkey = null;
		ChePool chePool;
		if (inYard == null) {
			throw BizFailure.create("Unable to determine the yard for current context");
		}
		yrdGkey = (Long) inYard.getYrdGkey();

		DomainQuery dq = QueryUtils.createDomainQuery("ChePool")
				.addDqPredicate(PredicateFactory.eq(ArgoField.POOL_NAME, inPoolName))
				.addDqPredicate(PredicateFactory.eq(ArgoField.POOL_YARD, yrdGkey));

		@SuppressWarnings("unchecked")
		List<ChePool> chePoolList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

		if ((chePoolList == null) || (chePoolList.isEmpty())) {
			chePool = createPool(inPoolName, inYard);
		} else {
			chePool = chePoolList.get(0);
		}
		return chePool;
	}

	/**
	 * The pool is saved with its yard, a pkey generated per yard and its name, and is returned for
	 * immediate use.
	 */
	private static ChePool createPool(String inPoolName, Yard inYard) {
		ChePool pool = new ChePool();
		pool.setPoolYard(inYard);
		pool.setPoolPkey(getPoolPkey(inYard.getYrdGkey()));
		pool.setPoolName(inPoolName);
		HibernateApi.getInstance().save(pool);
		return pool;
	}

	private static Long getPoolPkey(Long inYrdGkey) {
		return XpsPkeyGenerator.generate(9, "ChePool", ArgoField.POOL_PKEY, ArgoField.POOL_YARD, inYrdGkey);
	}
	
	/**
	 * Used by planComplete to log the four move-history times at warn level.
	 */
	private static final Logger LOGGER = Logger.getLogger(OmVslVisitMetricSaTestSuite.class);
}
