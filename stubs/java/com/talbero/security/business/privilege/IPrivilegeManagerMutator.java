package com.talbero.security.business.privilege;

import com.talbero.security.authorization.IPrivilege;

/**
 * Stand-in for the host's privilege registry as the privilege loaders change it.
 */
public interface IPrivilegeManagerMutator {

	IPrivilege findPrivilege(String inPrivilegeId);
}
