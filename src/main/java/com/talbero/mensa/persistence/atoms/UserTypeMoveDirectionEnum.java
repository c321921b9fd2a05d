package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.MoveDirectionEnum;

/**
 * Hibernate user type of MoveDirectionEnum: stores the value's key in a string column.
 */
public class UserTypeMoveDirectionEnum extends AtomizedEnumUserType {

	public UserTypeMoveDirectionEnum() {
		super(MoveDirectionEnum.class);
	}
}
