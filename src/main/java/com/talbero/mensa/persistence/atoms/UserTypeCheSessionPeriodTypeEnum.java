package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.CheSessionPeriodTypeEnum;

/**
 * Hibernate user type of CheSessionPeriodTypeEnum: stores the value's key in a string column.
 */
public class UserTypeCheSessionPeriodTypeEnum extends AtomizedEnumUserType {

	public UserTypeCheSessionPeriodTypeEnum() {
		super(CheSessionPeriodTypeEnum.class);
	}
}
