package com.talbero.framework.security;

import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.authorization.PrivilegeFactory;

/**
 * Stand-in for the host's framework privileges, with those the module uses (the dashboard gadget
 * privileges).
 */
public class SecurityPrivs {

	private SecurityPrivs() {
	}

	public static final IPrivilege GADGET_ADD = PrivilegeFactory.valueOf("GADGET_ADD");
	public static final IPrivilege GADGET_EDIT = PrivilegeFactory.valueOf("GADGET_EDIT");
	public static final IPrivilege GADGET_VIEW = PrivilegeFactory.valueOf("GADGET_VIEW");
	public static final IPrivilege GADGET_MODIFY_DEFAULT_PROPERTIES = PrivilegeFactory.valueOf("GADGET_MODIFY_DEFAULT_PROPERTIES");
}
