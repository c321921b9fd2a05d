package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.MoveCategoryEnum;

/**
 * Hibernate user type of MoveCategoryEnum: stores the value's key in a string column.
 */
public class UserTypeMoveCategoryEnum extends AtomizedEnumUserType {

	public UserTypeMoveCategoryEnum() {
		super(MoveCategoryEnum.class);
	}
}
