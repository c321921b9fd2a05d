package com.talbero.framework.presentation.charting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's plot panel of a chart model: the domain and range axes (each with its
 * configured attributes, e.g. lowerBound/upperBound) and the configured series.
 */
public class PlotPanel {

	private final Axis _domainAxis = new Axis();
	private final Axis _rangeAxis = new Axis();
	private final List<Series> _seriesList = new ArrayList<Series>();

	public Axis getDomainAxis() {
		return _domainAxis;
	}

	public Axis getRangeAxis() {
		return _rangeAxis;
	}

	public List<Series> getSeriesList() {
		return _seriesList;
	}

	/** An axis and its attributes. */
	public static class Axis {

		private final Map<String, Object> _axisAttributes = new LinkedHashMap<String, Object>();

		public Map<String, Object> getAxisAttributes() {
			return _axisAttributes;
		}
	}

	/** A configured series and its attributes (label...). */
	public static class Series {

		private final Map<String, Object> _seriesAttributes = new LinkedHashMap<String, Object>();

		public Object getSeriesAttribute(String inName) {
			return _seriesAttributes.get(inName);
		}

		public void setSeriesAttribute(String inName, Object inValue) {
			_seriesAttributes.put(inName, inValue);
		}
	}
}
