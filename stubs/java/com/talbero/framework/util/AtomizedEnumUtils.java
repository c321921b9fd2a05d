package com.talbero.framework.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the host's atomized-enum helpers.
 */
public class AtomizedEnumUtils {

	private AtomizedEnumUtils() {
	}

	/** The values of an atomized enum class, in their declared order (none for an unknown class). */
	public static Collection<Atom> safeGetEnumList(Class inClass) {
		List<Atom> atoms = new ArrayList<Atom>();
		for (Object value : AtomizedEnum.getEnumList(inClass)) {
			final AtomizedEnum atom = (AtomizedEnum) value;
			atoms.add(new Atom() {
				public String getKey() {
					return atom.getKey();
				}
			});
		}
		return atoms;
	}
}
