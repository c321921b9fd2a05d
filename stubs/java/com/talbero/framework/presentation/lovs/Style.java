package com.talbero.framework.presentation.lovs;

/**
 * Stand-in for the host's label style of a list of values.
 */
public class Style {

	public static final Style LABEL_ONLY = new Style("LABEL_ONLY");
	public static final Style KEY_PAREN_LABEL = new Style("KEY_PAREN_LABEL");
	public static final Style LABEL1_PAREN_LABEL2 = new Style("LABEL1_PAREN_LABEL2");

	private final String _name;

	private Style(String inName) {
		_name = inName;
	}

	/** The label shown: "label1 (label2)" for LABEL1_PAREN_LABEL2 where there is a second label, else label1. */
	public String stylizeLabel(String inLabel1, String inLabel2, String inKey) {
		if (this == LABEL1_PAREN_LABEL2 && inLabel2 != null) {
			return inLabel1 + " (" + inLabel2 + ")";
		}
		return inLabel1;
	}

	public String toString() {
		return _name;
	}
}
