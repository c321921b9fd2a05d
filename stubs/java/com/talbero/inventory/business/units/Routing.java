package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;

/**
 * Stand-in for the host's unit routing (part of the unit's row): the declared outbound visit.
 */
public class Routing {

	private CarrierVisit rtgDeclaredCv;

	public CarrierVisit getRtgDeclaredCv() {
		return rtgDeclaredCv;
	}

	public void setRtgDeclaredCv(CarrierVisit inRtgDeclaredCv) {
		rtgDeclaredCv = inRtgDeclaredCv;
	}
}
