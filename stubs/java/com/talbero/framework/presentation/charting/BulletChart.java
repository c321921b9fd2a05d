package com.talbero.framework.presentation.charting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's bullet chart model: besides the chart attributes, the bullet's value,
 * thresholds and bounds.
 */
public class BulletChart extends EChart {

	private final Map<String, Object> _bulletAttributes = new LinkedHashMap<String, Object>();

	public Map<String, Object> getBulletAttributes() {
		return _bulletAttributes;
	}
}
