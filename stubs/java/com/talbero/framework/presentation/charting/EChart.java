package com.talbero.framework.presentation.charting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's chart model of a dashboard gadget: chart attributes (range bounds,
 * thresholds...), a title, the visual aids shown and the plot panel with its axes and series.
 * Nothing is drawn; the host renders from these attributes.
 */
public abstract class EChart {

	private final Map<String, Object> _chartAttributes = new LinkedHashMap<String, Object>();
	private final Map<GraphVisualAidElementEnum, Boolean> _visualAids = new LinkedHashMap<GraphVisualAidElementEnum, Boolean>();
	private final PlotPanel _plotPanel = new PlotPanel();
	private String _title;

	public Map<String, Object> getChartAttributes() {
		return _chartAttributes;
	}

	public void setChartAttribute(String inName, Object inValue) {
		_chartAttributes.put(inName, inValue);
	}

	public PlotPanel getPlotPanel() {
		return _plotPanel;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String inTitle) {
		_title = inTitle;
	}

	public void setGraphVisualAidElement(GraphVisualAidElementEnum inElement, boolean inShown) {
		_visualAids.put(inElement, inShown);
	}

	public Map<GraphVisualAidElementEnum, Boolean> getGraphVisualAidElements() {
		return _visualAids;
	}

	/** A chart model of the named kind (BarChart, StackedBarChart, LineChart, GaugeChart, BulletChart). */
	public static EChart create(String inKind) {
		try {
			return (EChart) Class.forName(EChart.class.getPackage().getName() + "." + inKind).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no chart kind " + inKind);
		}
	}
}
