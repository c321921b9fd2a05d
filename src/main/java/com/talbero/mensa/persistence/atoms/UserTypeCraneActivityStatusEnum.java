package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.CraneActivityStatusEnum;

/**
 * Hibernate user type of CraneActivityStatusEnum: stores the value's key in a string column.
 */
public class UserTypeCraneActivityStatusEnum extends AtomizedEnumUserType {

	public UserTypeCraneActivityStatusEnum() {
		super(CraneActivityStatusEnum.class);
	}
}
