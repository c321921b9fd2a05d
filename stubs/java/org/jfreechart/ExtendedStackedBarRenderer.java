package org.jfreechart;

import org.jfree.chart.renderer.category.StackedBarRenderer;

/**
 * Stand-in for the host's extended stacked bar renderer: JFreeChart's stacked bar renderer as is.
 */
public class ExtendedStackedBarRenderer extends StackedBarRenderer {
}
