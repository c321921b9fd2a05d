package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.ScopeEnum;

/**
 * Stand-in for the host's ArgoScope: the scope levels settings are stored at.
 */
public class ArgoScope {

	public static final ScopeEnum GLOBAL = ScopeEnum.GLOBAL;

	/** Scope levels, as indexes of a user's scope coordinates. */
	public static final Integer OPERATOR = com.talbero.framework.util.scope.ScopeCoordinates.SCOPE_LEVEL_1;
	public static final Integer YARD = com.talbero.framework.util.scope.ScopeCoordinates.SCOPE_LEVEL_4;
}
