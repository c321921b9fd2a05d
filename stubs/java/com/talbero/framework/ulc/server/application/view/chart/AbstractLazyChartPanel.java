package com.talbero.framework.ulc.server.application.view.chart;

import com.talbero.community.bento.BentoAttribute;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.view.ColorHelper;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart;
import com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizFailure;
import com.ulcjava.base.application.util.Dimension;
import org.jfree.chart.plot.CategoryPlot;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's lazy chart panel: fetchChartData gives the data (a map, or a bento node
 * turned into a map by convertChartDataFromBentoNode), the dataset getters convert it, and
 * prepareComponent builds the chart. Refresh fetches again and rebuilds the chart.
 */
public abstract class AbstractLazyChartPanel extends AbstractLazyPanel implements IRefreshable {

	protected ULCJFreeChart _ulcChart;

	/** The chart's data (none unless a panel fetches some). */
	protected Object fetchChartData() throws IOException {
		return null;
	}

	protected Dimension getChartSize() {
		return new Dimension(400, 260);
	}

	/** A node's attributes, name -> value; a node with a DATA child reads that child. */
	protected Map convertChartDataFromBentoNode(BentoNode inDataAsBentoNode) {
		BentoNode data = inDataAsBentoNode.findNode("DATA") == null ? inDataAsBentoNode : inDataAsBentoNode.findNode("DATA");
		Map map = new LinkedHashMap();
		for (Iterator it = data.getAttributesIterator(); it.hasNext(); ) {
			BentoAttribute attribute = (BentoAttribute) it.next();
			map.put(attribute.getName(), attribute.getValueAsObject());
		}
		return map;
	}

	protected Map getChartData() {
		Object data;
		try {
			data = fetchChartData();
		} catch (IOException e) {
			throw BizFailure.wrap(e);
		}
		if (data instanceof BentoNode) {
			return convertChartDataFromBentoNode((BentoNode) data);
		}
		return data == null ? new LinkedHashMap() : (Map) data;
	}

	private ChartDataConverter converter() {
		return new ChartDataConverter(UlcRequestContextFactory.currentUlcRequestContext().getMessageTranslator());
	}

	protected ChartDataConverter.MyDefaultCategoryDataset getCategoryDataset() {
		return converter().convertToCategoryDataset(getChartData());
	}

	protected ChartDataConverter.MyDefaultPieDataset getPieDataSet() {
		return converter().convertToPieDataset(getChartData());
	}

	protected ChartDataConverter.MyDefaultValueDataset getMeterDataset() {
		return converter().convertToValueDataset(getChartData());
	}

	/** Series of an atomized enum take the enum's colour. */
	protected void applyColors(CategoryPlot inPlot) {
		ChartDataConverter.MyDefaultCategoryDataset dataset = (ChartDataConverter.MyDefaultCategoryDataset) inPlot.getDataset();
		for (int i = 0; dataset != null && i < dataset.getRowCount(); i++) {
			AtomizedEnum key = dataset.getUnresolvedKey(dataset.getRowKey(i));
			if (key != null && key.getBackgroundColor() != null && key.getBackgroundColor().length() > 0) {
				inPlot.getRenderer().setSeriesPaint(i, SharedJFreeChart.convertColor(ColorHelper.getEnumColor(key)));
			}
		}
	}

	public ULCJFreeChart getUlcChart() {
		return _component instanceof ULCJFreeChart ? (ULCJFreeChart) _component : _ulcChart;
	}

	public void refresh() {
		_component = null;
		_ulcChart = null;
		initIfNeeded();
	}
}
