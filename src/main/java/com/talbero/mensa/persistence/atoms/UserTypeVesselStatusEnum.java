package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.VesselStatusEnum;

/**
 * Hibernate user type of VesselStatusEnum: stores the value's key in a string column.
 */
public class UserTypeVesselStatusEnum extends AtomizedEnumUserType {

	public UserTypeVesselStatusEnum() {
		super(VesselStatusEnum.class);
	}
}
