package com.talbero.argo.business.reference;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the host's carrier itinerary (table argo_carrier_itinerary): its id and the visit
 * that owns it, which keeps that visit from being purged; its port calls are not kept here.
 */
public class CarrierItinerary extends HibernatingEntity {

	private Long itinGkey;
	private String itinId;
	private CarrierVisit itinOwnerCv;

	public Serializable getPrimaryKey() {
		return itinGkey;
	}

	/** The itinerary with this id, created where absent. */
	public static CarrierItinerary findOrCreateCarrierItinerary(String inId, List inPoints) {
		CarrierItinerary ci = (CarrierItinerary) HibernateApi.getInstance().getUniqueEntityByDomainQuery(
				QueryUtils.createDomainQuery("CarrierItinerary").addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("itinId"), inId)));
		if (ci == null) {
			ci = new CarrierItinerary();
			ci.setItinId(inId);
			HibernateApi.getInstance().save(ci);
		}
		return ci;
	}

	public Long getItinGkey() {
		return itinGkey;
	}

	public void setItinGkey(Long inGkey) {
		itinGkey = inGkey;
	}

	public String getItinId() {
		return itinId;
	}

	public void setItinId(String inId) {
		itinId = inId;
	}

	public CarrierVisit getItinOwnerCv() {
		return itinOwnerCv;
	}

	public void setItinOwnerCv(CarrierVisit inOwnerCv) {
		itinOwnerCv = inOwnerCv;
	}
}
