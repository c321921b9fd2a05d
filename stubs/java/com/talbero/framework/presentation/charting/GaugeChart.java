package com.talbero.framework.presentation.charting;

/**
 * Stand-in for the host's GaugeChart chart model.
 */
public class GaugeChart extends EChart {
}
