package com.talbero.argo.business.reference;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's carrier itinerary (table argo_carrier_itinerary): here only the visit
 * that owns it, which keeps that visit from being purged.
 */
public class CarrierItinerary extends HibernatingEntity {

	private Long itinGkey;
	private CarrierVisit itinOwnerCv;

	public Serializable getPrimaryKey() {
		return itinGkey;
	}

	public Long getItinGkey() {
		return itinGkey;
	}

	public void setItinGkey(Long inGkey) {
		itinGkey = inGkey;
	}

	public CarrierVisit getItinOwnerCv() {
		return itinOwnerCv;
	}

	public void setItinOwnerCv(CarrierVisit inOwnerCv) {
		itinOwnerCv = inOwnerCv;
	}
}
