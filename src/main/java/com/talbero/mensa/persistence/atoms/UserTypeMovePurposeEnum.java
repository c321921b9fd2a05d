package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.MovePurposeEnum;

/**
 * Hibernate user type of MovePurposeEnum: stores the value's key in a string column.
 */
public class UserTypeMovePurposeEnum extends AtomizedEnumUserType {

	public UserTypeMovePurposeEnum() {
		super(MovePurposeEnum.class);
	}
}
