package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.ScopeEnum;

/**
 * Stand-in for the host's ArgoScope: the scope levels settings are stored at.
 */
public class ArgoScope {

	public static final ScopeEnum GLOBAL = ScopeEnum.GLOBAL;
}
