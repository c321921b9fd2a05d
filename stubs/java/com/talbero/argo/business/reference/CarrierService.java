package com.talbero.argo.business.reference;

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
}
