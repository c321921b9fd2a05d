package com.talbero.security.business.privilege.loader;

import com.talbero.security.business.privilege.IPrivilegeManagerMutator;

/**
 * Stand-in for the host's privilege loader: called with the privilege registry when the privileges
 * are loaded; the host's own privilege definitions are already in the registry here.
 */
public class PrivilegeXmlLoader {

	public void loadPrivileges(IPrivilegeManagerMutator inManager) {
	}
}
