package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitManager;

/**
 * Stand-in for the host's access to its cargo manager; here a manager making stow-plan units
 * through the unit manager.
 */
public class InventoryCargoUtils {

	private static final CargoManager MANAGER = new CargoManager();

	public static CargoManager getMngr() {
		return MANAGER;
	}

	public static class CargoManager {

		private final UnitManager _unitManager = new UnitManager();

		/** The container's stow-plan unit on board the vessel visit, at no slot; the line operator is not kept. */
		public UnitFacilityVisit findOrCreateStowplanUnit(Container inCtr, CarrierVisit inCv, LineOperator inLineOp, Facility inFacility)
				throws com.talbero.framework.util.BizViolation {
			return _unitManager.findOrCreateStowplanUnit(inCtr, inCv, null, inFacility);
		}
	}
}
