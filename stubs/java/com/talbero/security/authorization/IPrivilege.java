package com.talbero.security.authorization;

/**
 * Stand-in for the host's privilege type.
 */
public interface IPrivilege {

	String getId();
}
