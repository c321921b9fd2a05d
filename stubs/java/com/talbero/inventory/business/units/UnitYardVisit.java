package com.talbero.inventory.business.units;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's unit yard visit (table inv_unit_yard_visit): a unit's stay in a yard,
 * part of its facility visit.
 */
public class UnitYardVisit extends HibernatingEntity {

	private Long uyvGkey;
	private UnitFacilityVisit uyvUfv;

	public Serializable getPrimaryKey() {
		return uyvGkey;
	}

	public Long getUyvGkey() {
		return uyvGkey;
	}

	public void setUyvGkey(Long inUyvGkey) {
		uyvGkey = inUyvGkey;
	}

	public UnitFacilityVisit getUyvUfv() {
		return uyvUfv;
	}

	public void setUyvUfv(UnitFacilityVisit inUyvUfv) {
		uyvUfv = inUyvUfv;
	}
}
