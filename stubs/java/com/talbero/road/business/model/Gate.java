package com.talbero.road.business.model;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the host's truck gate entity (host table road_gate): a gate by its id, found or created.
 */
public class Gate extends HibernatingEntity {

	private Long gateGkey;
	private String gateId;
	private String gateDescription;

	/** The gate with this id; created (and saved) with the description when there is none. The third argument is not used here. */
	public static Gate findOrCreateGateById(String inId, String inDescription, Object inUnused) {
		List gates = HibernateApi.getInstance().getCurrentSession().createQuery("from Gate where gateId = ?")
				.setParameter(0, inId).list();
		if (!gates.isEmpty()) {
			return (Gate) gates.get(0);
		}
		Gate gate = new Gate();
		gate.setGateId(inId);
		gate.setGateDescription(inDescription);
		HibernateApi.getInstance().save(gate);
		return gate;
	}

	public Serializable getPrimaryKey() {
		return gateGkey;
	}

	public Long getGateGkey() {
		return gateGkey;
	}

	public void setGateGkey(Long inGkey) {
		gateGkey = inGkey;
	}

	public String getGateId() {
		return gateId;
	}

	public void setGateId(String inId) {
		gateId = inId;
	}

	public String getGateDescription() {
		return gateDescription;
	}

	public void setGateDescription(String inDescription) {
		gateDescription = inDescription;
	}
}
