package com.talbero.services.business.rules;

import com.talbero.argo.business.atoms.LogicalEntityEnum;

/**
 * Stand-in for the host's test helper of its services (flags) domain.
 */
public class ServiceTestUtils {

	/** A flag type of no particular purpose, created where absent. */
	public static FlagType findOrCreateFlagType(String inId, String inDescription, boolean inIsGuarded, LogicalEntityEnum inAppliesTo) {
		FlagType type = FlagType.findFlagType(inId);
		return type != null ? type : FlagType.updateOrCreateFlagType(inId, inDescription, null, inIsGuarded, inAppliesTo);
	}
}
