package com.talbero.security.authorization;

/**
 * Stand-in for the host's privilege factory: a privilege is its id.
 */
public class PrivilegeFactory {

	private PrivilegeFactory() {
	}

	public static IPrivilege valueOf(final String inId) {
		return new IPrivilege() {
			public String getId() {
				return inId;
			}

			public String toString() {
				return inId;
			}
		};
	}
}
