package com.talbero.framework.presentation.lovs;

import java.util.Comparator;

/**
 * Stand-in for the host's order of list-of-values entries: by label, then value.
 */
public class LabelValueBeanComparator implements Comparator {

	public int compare(Object inA, Object inB) {
		LovValue a = (LovValue) inA;
		LovValue b = (LovValue) inB;
		int byLabel = String.valueOf(a.getLabel()).compareTo(String.valueOf(b.getLabel()));
		return byLabel != 0 ? byLabel : String.valueOf(a.getValue()).compareTo(String.valueOf(b.getValue()));
	}
}
