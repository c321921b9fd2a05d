package com.talbero.framework.presentation.charting;

/**
 * Stand-in for the host's LineChart chart model.
 */
public class LineChart extends EChart {
}
