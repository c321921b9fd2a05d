package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.framework.util.scope.ScopeCoordinates;

/**
 * Stand-in for the host's ArgoScope: the scope levels settings are stored at.
 */
public class ArgoScope {

	public static final ScopeEnum GLOBAL = ScopeEnum.GLOBAL;

	/** Scope levels, as indexes of a user's scope coordinates. */
	public static final Integer OPERATOR = ScopeCoordinates.SCOPE_LEVEL_2;
	public static final Integer FACILITY = ScopeCoordinates.SCOPE_LEVEL_4;
	public static final Integer YARD = ScopeCoordinates.SCOPE_LEVEL_5;
}
