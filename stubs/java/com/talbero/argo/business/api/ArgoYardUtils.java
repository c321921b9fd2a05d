package com.talbero.argo.business.api;

/**
 * Stand-in for the host's yard utilities (bean argoYardUtils); the module calls none of its members.
 */
public class ArgoYardUtils implements IArgoYardUtils {
}
