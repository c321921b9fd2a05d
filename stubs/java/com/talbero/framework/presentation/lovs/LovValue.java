package com.talbero.framework.presentation.lovs;

/**
 * Stand-in for the host's entry of a list of values: the label shown and the value stored.
 */
public interface LovValue {

	String getLabel();

	String getValue();
}
