package com.talbero.framework.presentation.variforms;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;

import java.util.Map;

/**
 * Stand-in for the host's dashboard gadget definition: its name, chart model and configured
 * properties.
 */
public interface IGadget {

	String getName();

	EChart getChart();

	Map<MetafieldId, ConfigProperty> getConfigProperties();

	/** The key of the gadget's group (null for none). */
	String getGroup();

	/** The key of the gadget's title. */
	String getTitle();
}
