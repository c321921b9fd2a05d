package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.ChePhaseEnum;

/**
 * Hibernate user type of ChePhaseEnum: stores the value's key in a string column.
 */
public class UserTypeChePhaseEnum extends AtomizedEnumUserType {

	public UserTypeChePhaseEnum() {
		super(ChePhaseEnum.class);
	}
}
