package com.talbero.framework.util;

/**
 * Stand-in for the host's atom: one value of an atomized enum, by its key.
 */
public interface Atom {

	String getKey();
}
