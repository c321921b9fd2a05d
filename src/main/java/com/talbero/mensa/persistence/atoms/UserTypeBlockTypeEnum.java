package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.BlockTypeEnum;

/**
 * Hibernate user type of BlockTypeEnum: stores the value's key in a string column.
 */
public class UserTypeBlockTypeEnum extends AtomizedEnumUserType {

	public UserTypeBlockTypeEnum() {
		super(BlockTypeEnum.class);
	}
}
