package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.RecordSetStatusEnum;

/**
 * Hibernate user type of RecordSetStatusEnum: stores the value's key in a string column.
 */
public class UserTypeRecordSetStatusEnum extends AtomizedEnumUserType {

	public UserTypeRecordSetStatusEnum() {
		super(RecordSetStatusEnum.class);
	}
}
