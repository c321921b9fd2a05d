package com.talbero.argo.business.reference;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

/**
 * Stand-in for the host's equipment, such as a container (table argo_equipment).
 */
public class Equipment extends HibernatingEntity {

	private Long eqGkey;
	private String eqIdFull;
	private EquipType eqEquipType;

	public Serializable getPrimaryKey() {
		return eqGkey;
	}

	public Long getEqGkey() {
		return eqGkey;
	}

	public void setEqGkey(Long inEqGkey) {
		eqGkey = inEqGkey;
	}

	public String getEqIdFull() {
		return eqIdFull;
	}

	public void setEqIdFull(String inEqIdFull) {
		eqIdFull = inEqIdFull;
	}

	public EquipType getEqEquipType() {
		return eqEquipType;
	}

	public void setEqEquipType(EquipType inEqEquipType) {
		eqEquipType = inEqEquipType;
	}
}
