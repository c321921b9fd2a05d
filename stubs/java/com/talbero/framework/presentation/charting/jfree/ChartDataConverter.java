/*
 * Turns maps into JFreeChart datasets: time series, category, pie and single value. Keys pass
 * through label, which keeps an atomized enum's key as the label and records the enum in the
 * dataset's own map, so getUnresolvedKey can return it; other keys go through the translator. For
 * the value dataset, enum keys become ordered ranges and any other entry sets the value, the last
 * one winning.
 */
package com.talbero.framework.presentation.charting.jfree;

import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.AtomizedEnum;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's converter of gadget data (maps) to JFreeChart datasets. An atomized-enum
 * key is shown by its key, and the dataset remembers the enum behind each label (for its colour).
 */
public class ChartDataConverter {

	private final MessageTranslator _translator;

	public ChartDataConverter(MessageTranslator inTranslator) {
		_translator = inTranslator;
	}

	private String label(Object inKey, Map<String, AtomizedEnum> inEnums) {
		if (inKey instanceof AtomizedEnum) {
			inEnums.put(((AtomizedEnum) inKey).getKey(), (AtomizedEnum) inKey);
			return ((AtomizedEnum) inKey).getKey();
		}
		return _translator.getMessage(String.valueOf(inKey));
	}

	/** A series of the map's date keys and number values, one point per date. */
	public TimeSeriesCollection convertToTimeSeriesCollection(Map inSeries) {
		TimeSeries series = new TimeSeries("rate", Millisecond.class);
		for (Object entry : inSeries.entrySet()) {
			Map.Entry point = (Map.Entry) entry;
			series.addOrUpdate(new Millisecond((Date) point.getKey()), (Number) point.getValue());
		}
		TimeSeriesCollection collection = new TimeSeriesCollection();
		collection.addSeries(series);
		return collection;
	}

	/** Column key -> number gives one series; column key -> (series key -> number) gives one per series key. */
	public MyDefaultCategoryDataset convertToCategoryDataset(Map inData) {
		MyDefaultCategoryDataset dataset = new MyDefaultCategoryDataset();
		for (Object entry : inData.entrySet()) {
			Map.Entry column = (Map.Entry) entry;
			String columnKey = label(column.getKey(), dataset._enums);
			if (column.getValue() instanceof Map) {
				for (Object inner : ((Map) column.getValue()).entrySet()) {
					Map.Entry value = (Map.Entry) inner;
					dataset.addValue((Number) value.getValue(), label(value.getKey(), dataset._enums), columnKey);
				}
			} else {
				dataset.addValue((Number) column.getValue(), "", columnKey);
			}
		}
		return dataset;
	}

	public MyDefaultPieDataset convertToPieDataset(Map inData) {
		MyDefaultPieDataset dataset = new MyDefaultPieDataset();
		for (Object entry : inData.entrySet()) {
			Map.Entry section = (Map.Entry) entry;
			dataset.setValue(label(section.getKey(), dataset._enums), (Number) section.getValue());
		}
		return dataset;
	}

	/** Atomized-enum keys are the meter's ranges (in the map's order), the other entry its value. */
	public MyDefaultValueDataset convertToValueDataset(Map inData) {
		MyDefaultValueDataset dataset = new MyDefaultValueDataset();
		for (Object entry : inData.entrySet()) {
			Map.Entry item = (Map.Entry) entry;
			if (item.getKey() instanceof AtomizedEnum) {
				dataset._ranges.put((AtomizedEnum) item.getKey(), (Number) item.getValue());
			} else {
				dataset.setValue((Number) item.getValue());
			}
		}
		return dataset;
	}

	public static class MyDefaultCategoryDataset extends DefaultCategoryDataset {
		private final Map<String, AtomizedEnum> _enums = new HashMap<String, AtomizedEnum>();

		public AtomizedEnum getUnresolvedKey(Comparable inKey) {
			return _enums.get(String.valueOf(inKey));
		}
	}

	public static class MyDefaultPieDataset extends DefaultPieDataset {
		private final Map<String, AtomizedEnum> _enums = new HashMap<String, AtomizedEnum>();

		public AtomizedEnum getUnresolvedKey(String inKey) {
			return _enums.get(inKey);
		}
	}

	public static class MyDefaultValueDataset extends DefaultValueDataset {
		private final Map<AtomizedEnum, Number> _ranges = new LinkedHashMap<AtomizedEnum, Number>();

		public AtomizedEnum[] getRangeKeys() {
			List<AtomizedEnum> keys = new ArrayList<AtomizedEnum>(_ranges.keySet());
			return keys.toArray(new AtomizedEnum[keys.size()]);
		}

		public Number get(AtomizedEnum inRangeKey) {
			return _ranges.get(inRangeKey);
		}
	}
}
