package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.CheOperatorActionEnum;

/**
 * Hibernate user type of CheOperatorActionEnum: stores the value's key in a string column.
 */
public class UserTypeCheOperatorActionEnum extends AtomizedEnumUserType {

	public UserTypeCheOperatorActionEnum() {
		super(CheOperatorActionEnum.class);
	}
}
