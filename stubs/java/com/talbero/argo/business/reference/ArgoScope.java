package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.ScopeEnum;

/**
 * Stand-in for the host's ArgoScope: the scope levels settings are stored at.
 */
public class ArgoScope {

	public static final ScopeEnum GLOBAL = ScopeEnum.GLOBAL;

	/** Scope levels of the user's scope coordinates (operator 1, complex 2, facility 3, yard 4). */
	public static final Integer FACILITY = 3;
	public static final Integer YARD = 4;
}
