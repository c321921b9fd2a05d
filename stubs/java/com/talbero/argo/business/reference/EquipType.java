package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

/**
 * Stand-in for the host's equipment type (table argo_equip_type): ISO type and nominal length.
 */
public class EquipType extends HibernatingEntity {

	private Long eqtypGkey;
	private String eqtypId;
	private EquipNominalLengthEnum eqtypNominalLength;

	public Serializable getPrimaryKey() {
		return eqtypGkey;
	}

	public Long getEqtypGkey() {
		return eqtypGkey;
	}

	public void setEqtypGkey(Long inEqtypGkey) {
		eqtypGkey = inEqtypGkey;
	}

	public String getEqtypId() {
		return eqtypId;
	}

	public void setEqtypId(String inEqtypId) {
		eqtypId = inEqtypId;
	}

	public EquipNominalLengthEnum getEqtypNominalLength() {
		return eqtypNominalLength;
	}

	public void setEqtypNominalLength(EquipNominalLengthEnum inEqtypNominalLength) {
		eqtypNominalLength = inEqtypNominalLength;
	}
}
