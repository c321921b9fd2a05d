package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.CheStatusTypeEnum;

/**
 * Hibernate user type of CheStatusTypeEnum: stores the value's key in a string column.
 */
public class UserTypeCheStatusTypeEnum extends AtomizedEnumUserType {

	public UserTypeCheStatusTypeEnum() {
		super(CheStatusTypeEnum.class);
	}
}
