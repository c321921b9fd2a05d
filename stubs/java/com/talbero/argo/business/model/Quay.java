package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's quay (table argo_quay): the BI monitor reads a vessel berthing's quay id
 * through it (entity name "Quay").
 */
public class Quay extends HibernatingEntity {

	private Long quayGkey;
	private String quayId;

	public Serializable getPrimaryKey() {
		return quayGkey;
	}

	public Long getQuayGkey() {
		return quayGkey;
	}

	public void setQuayGkey(Long inQuayGkey) {
		quayGkey = inQuayGkey;
	}

	public String getQuayId() {
		return quayId;
	}

	public void setQuayId(String inQuayId) {
		quayId = inQuayId;
	}
}
