package com.talbero.framework.presentation.lovs;

/**
 * Stand-in for the host's search text typed into a list of values (none here).
 */
public class LovSearchCriteria {
}
