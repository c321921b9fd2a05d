package com.talbero.mensa.persistence.atoms;

import com.talbero.framework.persistence.AtomizedEnumUserType;
import com.talbero.mensa.business.atoms.ContainerStopEnum;

/**
 * Hibernate user type of ContainerStopEnum: stores the value's key in a string column.
 */
public class UserTypeContainerStopEnum extends AtomizedEnumUserType {

	public UserTypeContainerStopEnum() {
		super(ContainerStopEnum.class);
	}
}
