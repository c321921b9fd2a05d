/*
 * Two constants whose description and code message keys are built from their key.
 */
package com.talbero.framework.presentation.charting;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's GraphVisualAidElementEnum, with the values the module uses; a value's key is its name.
 */
public class GraphVisualAidElementEnum extends AtomizedEnum {

	public static final GraphVisualAidElementEnum LEGEND = new GraphVisualAidElementEnum("LEGEND");
	public static final GraphVisualAidElementEnum TOOL_TIPS = new GraphVisualAidElementEnum("TOOL_TIPS");

	protected GraphVisualAidElementEnum(String inKey) {
		super(inKey, "atom.GraphVisualAidElementEnum." + inKey + ".description", "atom.GraphVisualAidElementEnum." + inKey + ".code", "", "", "");
	}

	public static GraphVisualAidElementEnum getEnum(String inKey) {
		return (GraphVisualAidElementEnum) getEnum(GraphVisualAidElementEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
