package com.talbero.argo.business.api;

/**
 * Stand-in for the host's yard utilities (bean argoYardUtils).
 */
public interface IArgoYardUtils {
}
