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
}
