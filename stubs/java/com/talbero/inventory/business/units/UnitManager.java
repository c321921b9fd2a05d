package com.talbero.inventory.business.units;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

/**
 * Stand-in for the host's unit manager: records a unit's load onto its outbound visit, or its discharge
 * from its inbound visit into the yard, as a real move
 * does, i.e. a completed work instruction and a move event (CHEs, operators, stage times, from and
 * to positions) and the facility visit's new position, outbound visit and transit state.
 */
public class UnitManager {

	/** Loads the unit onto the visit at the slot; the move starts at the given position, or the unit's last known one. */
	public MoveEvent loadUnitToOutboundVisit(UnitFacilityVisit inUfv, CarrierVisit inCv, MoveInfoBean inMoveInfo, String inSlot,
	                                         LocPosition inFromPosition) {
		LocPosition from = inFromPosition != null ? inFromPosition : inUfv.getUfvLastKnownPosition();
		LocPosition to = LocPosition.resolvePosition(inCv.getCvFacility(), LocTypeEnum.VESSEL, inCv.getCvId(), inSlot, null, null);
		inUfv.setUfvActualObCv(inCv);
		inUfv.setUfvTransitState(UfvTransitStateEnum.S60_LOADED);
		return recordMove(inUfv, inCv, inMoveInfo, from, to);
	}

	/** Discharges the unit from its inbound visit into the yard (at the slot where one is given). */
	public MoveEvent dischargeUnitFromInboundVisit(UnitFacilityVisit inUfv, VesselVisitDetails inVvd, MoveInfoBean inMoveInfo, String inYardSlot,
	                                               LocPosition inFromPosition) {
		Yard yard = ContextHelper.getThreadYard();
		LocPosition from = inFromPosition != null ? inFromPosition : inUfv.getUfvLastKnownPosition();
		LocPosition to = LocPosition.resolvePosition(yard.getYrdFacility(), LocTypeEnum.YARD, yard.getYrdId(), inYardSlot, null, null);
		inUfv.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
		inUfv.setUfvVisitState(UnitVisitStateEnum.ACTIVE);
		inUfv.setUfvTimeIn(inMoveInfo.getTimePut());
		UnitYardVisit uyv = new UnitYardVisit();
		uyv.setUyvUfv(inUfv);
		HibernateApi.getInstance().save(uyv);
		MoveEvent mve = recordMove(inUfv, inVvd.getCvdCv(), inMoveInfo, from, to);
		mve.setMveTimeDischarge(inMoveInfo.getTimeFetch());
		return mve;
	}

	/** The completed work instruction and the move event of a move, the unit put at its destination. */
	protected MoveEvent recordMove(UnitFacilityVisit inUfv, CarrierVisit inCv, MoveInfoBean inMoveInfo, LocPosition inFrom, LocPosition inTo) {
		HibernateApi api = HibernateApi.getInstance();
		Yard yard = ContextHelper.getThreadYard();
		WorkInstruction wi = new WorkInstruction();
		wi.setWiUfv(inUfv);
		wi.setWiMoveKind(inMoveInfo.getMoveKind());
		wi.setWiMoveStage(WiMoveStageEnum.COMPLETE);
		wi.setWiEstimatedMoveTime(inMoveInfo.getMoveTime());
		api.save(wi);

		MoveEvent mve = new MoveEvent();
		mve.setEvntYard(yard);
		mve.setMveCarrier(inCv);
		mve.setMveUfv(inUfv);
		mve.setMveMoveKind(inMoveInfo.getMoveKind());
		mve.setMveCheFetch(che(inMoveInfo.getCheIndexFetch(), yard));
		mve.setMveCheCarry(che(inMoveInfo.getCheIndexCarry(), yard));
		mve.setMveChePut(che(inMoveInfo.getCheIndexPut(), yard));
		mve.setMveCheFetchLoginName(inMoveInfo.getFetchLoginName());
		mve.setMveCheCarryLoginName(inMoveInfo.getCarryLoginName());
		mve.setMveChePutLoginName(inMoveInfo.getPutLoginName());
		mve.setMveFromPosition(inFrom);
		mve.setMveToPosition(inTo);
		mve.setMveTimeDispatch(inMoveInfo.getTimeDispatch());
		mve.setMveTimeFetch(inMoveInfo.getTimeFetch());
		mve.setMveTimeCarryCheDispatch(inMoveInfo.getTimeCarryCheDispatch());
		mve.setMveTimeCarryCheFetchReady(inMoveInfo.getTimeCarryCheFetchReady());
		mve.setMveTimeCarryComplete(inMoveInfo.getTimeCarryComplete());
		mve.setMveTimePut(inMoveInfo.getTimePut());
		mve.setMveProcessed(Boolean.FALSE);
		api.save(mve);

		inUfv.setUfvLastKnownPosition(inTo);
		api.update(inUfv);
		return mve;
	}

	private static Che che(Long inCheIndex, Yard inYard) {
		return inCheIndex == null ? null : Che.findChe(inCheIndex, inYard);
	}

	/** The container's advised facility visit on board the vessel visit, else a new laden import unit at that vessel slot. */
	public UnitFacilityVisit findOrCreateStowplanUnit(com.talbero.argo.business.reference.Container inCtr, CarrierVisit inCv, String inSlot,
	                                                  com.talbero.argo.business.model.Facility inFacility) {
		HibernateApi api = HibernateApi.getInstance();
		java.util.List ufvs = api.findEntitiesByDomainQuery(com.talbero.framework.portal.QueryUtils.createDomainQuery("UnitFacilityVisit")
				.addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.eq(
						com.talbero.framework.metafields.MetafieldIdFactory.valueOf("ufvTransitState"), UfvTransitStateEnum.S20_INBOUND)));
		for (Object each : ufvs) {
			UnitFacilityVisit ufv = (UnitFacilityVisit) each;
			LocPosition pos = ufv.getUfvLastKnownPosition();
			if (inCtr.getEqIdFull().equals(ufv.getUfvUnit().getUnitId()) && pos != null && inCv.getCvGkey().equals(pos.getPosLocGkey())) {
				return ufv;
			}
		}
		Unit unit = new Unit();
		unit.setUnitId(inCtr.getEqIdFull());
		unit.setUnitPrimaryEq(inCtr);
		unit.setUnitFreightKind(com.talbero.argo.business.atoms.FreightKindEnum.FCL);
		unit.setUnitIsReefer(Boolean.FALSE);
		unit.setUnitDeclaredIbCv(inCv);
		unit.setUnitCategory(com.talbero.argo.business.atoms.UnitCategoryEnum.IMPORT);
		api.save(unit);
		UnitFacilityVisit ufv = new UnitFacilityVisit();
		ufv.setUfvUnit(unit);
		ufv.setUfvFacility(inFacility);
		ufv.setUfvTransitState(UfvTransitStateEnum.S20_INBOUND);
		ufv.setUfvVisitState(UnitVisitStateEnum.ADVISED);
		ufv.setUfvLastKnownPosition(LocPosition.resolvePosition(inCv.getCvFacility(), LocTypeEnum.VESSEL, inCv.getCvId(), inSlot, null, null));
		api.save(ufv);
		return ufv;
	}

	/** Moves the unit within the yard to the slot (a yard move now where no move info is given) and counts the move on its visit. */
	public MoveEvent recordUnitYardMove(UnitFacilityVisit inUfv, String inToSlot, MoveInfoBean inMoveInfo) throws com.talbero.framework.util.BizViolation {
		Yard yard = ContextHelper.getThreadYard();
		MoveInfoBean info = inMoveInfo != null ? inMoveInfo
				: MoveInfoBean.createDefaultMoveInfoBean(com.talbero.argo.business.atoms.WiMoveKindEnum.YardMove, new java.util.Date());
		LocPosition to = LocPosition.resolvePosition(yard.getYrdFacility(), LocTypeEnum.YARD, yard.getYrdId(), inToSlot, null, null);
		Long count = inUfv.getUfvMoveCount();
		inUfv.setUfvMoveCount(count == null ? 1L : count + 1);
		return recordMove(inUfv, null, info, inUfv.getUfvLastKnownPosition(), to);
	}
}
