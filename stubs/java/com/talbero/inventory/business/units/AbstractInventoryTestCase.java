package com.talbero.inventory.business.units;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;

import java.util.Date;

/**
 * Stand-in for the host's test base of its inventory domain; here the domain test base with its
 * test scope, transactions and purges of test visits and units, plus the units it makes: a laden
 * unit in the yard with its facility and yard visits, and the unit manager that moves it.
 */
public abstract class AbstractInventoryTestCase extends BaseArgoTestCase {

	private final UnitManager _unitManager = new UnitManager();
	private final CarrierManager _carrierManager = new CarrierManager();

	protected AbstractInventoryTestCase(String inName) {
		super(inName);
	}

	public UnitManager getMngr() {
		return _unitManager;
	}

	public CarrierManager getCarrierMngr() {
		return _carrierManager;
	}

	/** The container's stow-plan unit on board the vessel visit at the thread's facility; the door direction is not kept. */
	public UnitFacilityVisit findOrCreateUfvIncomingByVessel(Container inCtr, CarrierVisit inCv, String inSlot, String inDoorDirection) throws BizViolation {
		return getMngr().findOrCreateStowplanUnit(inCtr, inCv, inSlot, ContextHelper.getThreadFacility());
	}

	public Container findOrCreateTestContainer(String inCtrNbr, String inIsoType) throws BizViolation {
		return Container.findOrCreateContainer(inCtrNbr, inIsoType, DataSourceEnum.TESTING);
	}

	/** A laden unit of the equipment at the yard slot, arrived on the inbound visit and routed out on the outbound one. */
	public Unit createYardUnit(Equipment inEq, Yard inYard, String inSlot, CarrierVisit inIbCv, CarrierVisit inObCv) {
		Unit unit = new Unit();
		unit.setUnitId(inEq.getEqIdFull());
		unit.setUnitPrimaryEq(inEq);
		unit.setUnitFreightKind(FreightKindEnum.FCL);
		unit.setUnitIsReefer(Boolean.FALSE);
		unit.setUnitDeclaredIbCv(inIbCv);
		_hibernateApi.save(unit);
		UnitFacilityVisit ufv = new UnitFacilityVisit();
		ufv.setUfvUnit(unit);
		ufv.setUfvFacility(inYard.getYrdFacility());
		ufv.setUfvTimeIn(new Date());
		ufv.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
		ufv.setUfvVisitState(UnitVisitStateEnum.ACTIVE);
		ufv.setUfvActualObCv(inObCv);
		ufv.setUfvLastKnownPosition(LocPosition.resolvePosition(inYard.getYrdFacility(), LocTypeEnum.YARD, inYard.getYrdId(), inSlot, null, null));
		_hibernateApi.save(ufv);
		UnitYardVisit uyv = new UnitYardVisit();
		uyv.setUyvUfv(ufv);
		_hibernateApi.save(uyv);
		return unit;
	}

	public UnitFacilityVisit makeUfv(String inCtrNbr, UfvTransitStateEnum inTransitState) throws BizViolation {
		return makeUfv(inCtrNbr, inTransitState, null);
	}

	/** A unit of the container in the thread's yard, in the transit state and category. */
	public UnitFacilityVisit makeUfv(String inCtrNbr, UfvTransitStateEnum inTransitState, UnitCategoryEnum inCategory) {
		Yard yard = ContextHelper.getThreadYard();
		Unit unit;
		try {
			unit = createYardUnit(findOrCreateTestContainer(inCtrNbr, "2200"), yard, null, null, null);
		} catch (BizViolation e) {
			throw com.talbero.framework.util.BizFailure.wrap(e);
		}
		unit.setUnitCategory(inCategory);
		UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
		ufv.setUfvTransitState(inTransitState);
		return ufv;
	}
}
