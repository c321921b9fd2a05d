package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.MoveTypeEnum;

/**
 * Hibernate user type of MoveTypeEnum: stores the value's key in a string column.
 */
public class UserTypeMoveTypeEnum extends AtomizedEnumUserType {

	public UserTypeMoveTypeEnum() {
		super(MoveTypeEnum.class);
	}
}
