package com.talbero.security.authorization;

/**
 * Stand-in for the host's privilege type.
 */
public interface IPrivilege {

	String getId();

	default String getPrivilegeId() {
		return getId();
	}

	/** The licensed features the privilege needs; a bare privilege id needs none. */
	default java.util.Set<com.talbero.security.license.feature.IFeatureId> getFeatureIds() {
		return java.util.Collections.emptySet();
	}
}
