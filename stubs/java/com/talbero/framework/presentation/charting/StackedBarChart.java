package com.talbero.framework.presentation.charting;

/**
 * Stand-in for the host's StackedBarChart chart model.
 */
public class StackedBarChart extends EChart {
}
