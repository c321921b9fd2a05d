package com.talbero.external.framework.ui;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.variforms.IGadget;

import java.util.Map;

/**
 * Stand-in for the host's base of a web chart gadget's data manager: the host builds the gadget
 * (chart model, configured properties), calls getChartData with the properties of the user's edit
 * form, all its editable ones (none when not edited: the configured ones apply), and draws the
 * returned data with the chart attributes set.
 */
public abstract class AbstractChartDataManager {

	public abstract Map<Object, Object> getChartData(IGadget inGadget, Map<MetafieldId, Object> inEditableProperties);

	/** The help page id of the gadget's editor; none by default. */
	public String getHelpId() {
		return null;
	}
}
