package com.talbero.framework.presentation.view;

import com.talbero.framework.metafields.MetafieldId;

import java.util.Map;

/**
 * Stand-in for the host's manager of a web table gadget: rows come from createCustomModel, with the
 * gadget's editable properties in the attribute "gadgetTableViewProps"; it has a title and help id.
 */
public abstract class TableGadgetSharedUiManager extends DefaultSharedUiTableManager {

	public String getTitle() {
		return null;
	}

	public String getHelpId() {
		return null;
	}

	/** The key of the gadget's name, translated for its title. */
	public com.talbero.framework.util.internationalization.PropertyKey getGadgetNamePropertyKey() {
		return null;
	}

	/**
	 * The host's gadget title for a gadget about one visit: "LABEL - N HEADER - NAME", the label
	 * taken from a "key,label" property, the count part left out without a header.
	 */
	protected String getGadgetTitle(String inProperty, Map<MetafieldId, Object> inProperties, String inGadgetName, String inHeader,
	                                int inCount) {
		String label = inProperty == null ? "" : inProperty.substring(inProperty.indexOf(',') + 1);
		String count = inHeader == null || inHeader.length() == 0 ? "" : inCount + " " + inHeader + " - ";
		return (label.length() == 0 ? "" : label + " - ") + count + inGadgetName;
	}
}
