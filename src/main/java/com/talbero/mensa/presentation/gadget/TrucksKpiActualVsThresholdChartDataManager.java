/*
 * Turns one truck KPI figure into bullet-chart settings for a dashboard gadget. getChartData reads
 * the gadget's primary key and takes that KPI's min and max thresholds from request-context
 * attributes, or built-in defaults when they are absent. It picks the matching entry of the
 * request's TruckKpi statistics list, derives an upper bound, and hands everything to
 * createBulletChart, which writes bounds, thresholds and value into the chart's bullet attributes.
 * The returned map carries only the actual value under "value"; the chart itself is configured as
 * a side effect on the gadget.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.charting.BulletChart;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.charting.GraphVisualAidElementEnum;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jfree.ui.RectangleEdge;

/**
 * Data manager class for truck kpi actual vs threshold.
 */
public class TrucksKpiActualVsThresholdChartDataManager extends AbstractChartDataManager {

	@SuppressWarnings({"unchecked"})
	public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
		Map<Object, Object> data = new HashMap<>();
		inEditableProperties.get(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD);
		// The key selects the KPI; the comparisons below box their literals as Integer, so only an
		// Integer key of 1 to 5 picks a branch.
		Object primaryKey = inEditableProperties.get(MetafieldId.PRIMARY_KEY);

		// The request context must already hold a ValueObject under TruckKpi, since its statistic
		// list is read without a null check on the object itself.
		ValueObject kpi = (ValueObject) PresentationContextUtils.getRequestContext().getAttribute("TruckKpi");
		@SuppressWarnings("unchecked")
		ArrayList<ValueObject> kpiList = (ArrayList) kpi.getFieldValue(ArgoBizMetafield.STATISTIC);
		// With no statistics nothing is configured on the chart and an empty map is returned.
		if (kpiList != null && !kpiList.isEmpty()) {
			Long minThreshold = 0L;
			Long maxThreshold = 0L;
			ValueObject vo = new ValueObject("");
			// Each branch reads a min and a max threshold, each falling back to its own default
			// when the attribute is absent, and takes list entry key minus one, so the list needs
			// at least that many entries. A key outside 1 to 5 leaves both thresholds at 0 and vo
			// as the placeholder created above.
			if (primaryKey.equals(1)) {
				minThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_IN_YARD_MIN_THRESHOLD.getFieldId());
				if (minThreshold == null) {
					minThreshold = 100L;
				}
				maxThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_IN_YARD_MAX_THRESHOLD.getFieldId());
				if (maxThreshold == null) {
					maxThreshold = 150L;
				}
				vo = kpiList.get(0);
			} else if (primaryKey.equals(2)) {
				minThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MIN_THRESHOLD.getFieldId());
				if (minThreshold == null) {
					minThreshold = 10L;
				}
				maxThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MAX_THRESHOLD.getFieldId());
				if (maxThreshold == null) {
					maxThreshold = 25L;
				}
				vo = kpiList.get(1);
			} else if (primaryKey.equals(3)) {
				minThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_ENTERED_MIN_THRESHOLD.getFieldId());
				if (minThreshold == null) {
					minThreshold = 200L;
				}
				maxThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_ENTERED_MAX_THRESHOLD.getFieldId());
				if (maxThreshold == null) {
					maxThreshold = 300L;
				}
				vo = kpiList.get(2);
			} else if (primaryKey.equals(4)) {
				minThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MIN_THRESHOLD.getFieldId());
				if (minThreshold == null) {
					minThreshold = 40L;
				}
				maxThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MAX_THRESHOLD.getFieldId());
				if (maxThreshold == null) {
					maxThreshold = 60L;
				}
				vo = kpiList.get(3);
			} else if (primaryKey.equals(5)) {
				minThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MIN_THRESHOLD.getFieldId());
				if (minThreshold == null) {
					minThreshold = 4L;
				}
				maxThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MAX_THRESHOLD.getFieldId());
				if (maxThreshold == null) {
					maxThreshold = 10L;
				}
				vo = kpiList.get(4);
			}

			// The upper bound sits one threshold span above the max: the in-yard defaults 100 and
			// 150 give a span of 50 and an upper bound of 200.
			Long upperBoundThresholdDiff = maxThreshold - minThreshold;
			Double upperBound = Double.valueOf(maxThreshold + upperBoundThresholdDiff);
			// The actual value is both returned to the caller and passed on as the bullet's
			// measure.
			Double attribValue = vo.getFieldDouble(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL);
			data.put("value", attribValue);
			createBulletChart(inGadget, Double.valueOf(minThreshold), Double.valueOf(maxThreshold), upperBound, attribValue);
		}
		return data;
	}

	/**
	 * Setup the Bullet chart.
	 *
	 * @param inGadget
	 */
	@SuppressWarnings("unchecked")
	private void createBulletChart(IGadget inGadget, Double inMinThreshold, Double inMaxThreshold, Double inUpperBound, Double inValue) {
		// The cast requires the gadget's chart to be a BulletChart; any other chart type fails
		// here.
		EChart chart = inGadget.getChart();
		BulletChart bulletChart = (BulletChart) chart;

		// The legend is switched on and placed below the plot before the bullet values are
		// written.
		bulletChart.setGraphVisualAidElement(GraphVisualAidElementEnum.LEGEND, true);
		bulletChart.setChartAttribute("legendPosition", RectangleEdge.BOTTOM);

		// The lower bound is the smaller of 0 and the min threshold: a min of -5 gives -5, while
		// the in-yard default of 100 keeps 0.
		Double lowerBound = Double.valueOf(0.0);
		if (lowerBound > inMinThreshold) {
			lowerBound = inMinThreshold;
		}
		// These entries go straight into the chart's own bullet attribute map, so the gadget's
		// chart object carries this result rather than the return value of getChartData.
		bulletChart.getBulletAttributes().put("lowerBound", lowerBound);
		bulletChart.getBulletAttributes().put("minThreshold", inMinThreshold);
		bulletChart.getBulletAttributes().put("maxThreshold", inMaxThreshold);
		bulletChart.getBulletAttributes().put("upperBound", inUpperBound);
		bulletChart.getBulletAttributes().put("value", inValue);
	}
}
