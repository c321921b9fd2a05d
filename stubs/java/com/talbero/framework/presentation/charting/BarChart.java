package com.talbero.framework.presentation.charting;

/**
 * Stand-in for the host's BarChart chart model.
 */
public class BarChart extends EChart {
}
