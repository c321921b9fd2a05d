package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.CraneLiftModeEnum;

/**
 * Hibernate user type of CraneLiftModeEnum: stores the value's key in a string column.
 */
public class UserTypeCraneLiftModeEnum extends AtomizedEnumUserType {

	public UserTypeCraneLiftModeEnum() {
		super(CraneLiftModeEnum.class);
	}
}
