package com.talbero.argo.business.reference;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

/**
 * Stand-in for the host's carrier service (table argo_carrier_service).
 */
public class CarrierService extends HibernatingEntity {

	private Long srvcGkey;
	private String srvcId;
	private String srvcName;

	public Serializable getPrimaryKey() {
		return srvcGkey;
	}

	public Long getSrvcGkey() {
		return srvcGkey;
	}

	public void setSrvcGkey(Long inSrvcGkey) {
		srvcGkey = inSrvcGkey;
	}

	public String getSrvcId() {
		return srvcId;
	}

	public void setSrvcId(String inSrvcId) {
		srvcId = inSrvcId;
	}

	public String getSrvcName() {
		return srvcName;
	}

	public void setSrvcName(String inSrvcName) {
		srvcName = inSrvcName;
	}

	public static CarrierService find(Long inGkey) {
		return (CarrierService) HibernateApi.getInstance().get(CarrierService.class, inGkey);
	}

	/** The service with this id, created with its name where absent (mode and itinerary are not kept here). */
	public static CarrierService findOrCreateCarrierService(String inId, String inName, com.talbero.argo.business.atoms.LocTypeEnum inMode,
			CarrierItinerary inItinerary) {
		CarrierService service = (CarrierService) HibernateApi.getInstance().getUniqueEntityByDomainQuery(
				com.talbero.framework.portal.QueryUtils.createDomainQuery("CarrierService").addDqPredicate(
						com.talbero.framework.portal.query.PredicateFactory.eq(com.talbero.framework.metafields.MetafieldIdFactory.valueOf("srvcId"), inId)));
		if (service == null) {
			service = new CarrierService();
			service.setSrvcId(inId);
			service.setSrvcName(inName);
			HibernateApi.getInstance().save(service);
		}
		return service;
	}
}
