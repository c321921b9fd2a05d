/*
 * Supplies a dashboard gadget showing weekly throughput in TEU as bars stacked by unit category.
 * The panel fetches a map from week start date to per-category counts; createDataset turns it into
 * one series per category with one 7-day period per week, and prepareComponent colours each series
 * from its category's background colour. Both steps walk _categorySet in the same order, which
 * keeps a series index and its colour aligned, so createDataset has to run before the colour loop,
 * as prepareComponent arranges.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.ulc.server.application.view.ColorHelper;
import com.talbero.framework.ulc.server.application.view.chart.AbstractLazyChartPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart;
import com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart;
import com.talbero.mensa.MensaBizMetafield;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.Dimension;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.data.time.SimpleTimePeriod;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.xy.XYDataset;

public class ThroughputGadgetPanelController extends AbstractGadgetPanelController {

    public void internalPreparePanel() {
        // Only the lazy panel is created here; the dataset and chart are built in its
        // prepareComponent.
        _panel = new ThroughputChartPanel();
    }

    @SuppressWarnings("deprecation")
	private class ThroughputChartPanel extends AbstractLazyChartPanel {
        protected void prepareComponent() {
            XYDataset dataset = createDataset();
            // Arguments are title and time axis label (absent), value axis label TEU, the dataset,
            // then legend, tooltips and URLs all on.
            JFreeChart chart = ChartFactory.createTimeSeriesChart(null, null, "TEU",
                    dataset, true, true, true);

            XYPlot xyPlot = chart.getXYPlot();
            DateAxis axis = (DateAxis) xyPlot.getDomainAxis();
            // YYYY is the week-based year and ww the week of the year, so each label names a week
            // by year and week number.
            DateFormat formatter = new SimpleDateFormat("YYYY-ww");
            // Ticks every 7 days line up with the 7-day periods built in createDataset.
            DateTickUnit unit = new DateTickUnit(DateTickUnit.DAY, 7, formatter);
            axis.setTickUnit(unit);
            axis.setVerticalTickLabels(true);

            StackedXYBarRenderer renderer = new StackedXYBarRenderer();
            int i = 0;
            // Index i follows _categorySet order, which matches the series order in the dataset,
            // so the third category's colour lands on the third series.
            for (Iterator iterator = _categorySet.iterator(); iterator.hasNext();) {
                UnitCategoryEnum category = (UnitCategoryEnum) iterator.next();
                Color ulcColor = ColorHelper.convertColorFromArbitraryString(category.getBackgroundColor());
                java.awt.Color awtColor = SharedJFreeChart.convertColor(ulcColor);
                renderer.setSeriesPaint(i++, awtColor);
            }
            xyPlot.setRenderer(renderer);

            // The chart is wrapped at the size getChartSize returns.
            _component = ULCJFreeChart.create(chart, getChartSize());
        }

        /** {@inheritDoc} */
        @Override
        protected Dimension getChartSize() {
            return new Dimension(460, 260); // optimal chart size.
        }

        private XYDataset createDataset() {
            // Keys are week start dates and values map each category to a count, as fetchChartData
            // describes.
            Map map = getChartData();
            //determine all categories in use, in order of first appearance.
            _categorySet = new LinkedHashSet();
            for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Map throughputByCategory = (Map) entry.getValue();
                for (Iterator categoryIterator = throughputByCategory.entrySet().iterator(); categoryIterator.hasNext();) {
                    Map.Entry categoryEntry = (Map.Entry) categoryIterator.next();
                    UnitCategoryEnum category = (UnitCategoryEnum) categoryEntry.getKey();
                    if (!_categorySet.contains(category)) {
                        _categorySet.add(category);
                    }
                }
            }

            MessageTranslator translator = getUlcRequestContext().getMessageTranslator();

            // Series are keyed by translated name. A translated text already in use is made
            // distinct, so each category keeps its own series.
            Map categoryNames = new HashMap();
            for (Iterator categoryNameIterator = _categorySet.iterator(); categoryNameIterator.hasNext();) {
                UnitCategoryEnum category = (UnitCategoryEnum) categoryNameIterator.next();
                String name = translator.getMessage(category.getDescriptionPropertyKey());
                // For example, if two categories both translate to Export, the second becomes
                // Export followed by its own category text in brackets; the loop repeats in case
                // that name is taken too.
                while (categoryNames.containsValue(name)) {
                    name = name + " (" + category + ")";
                }
                categoryNames.put(category, name);
            }

            TimeTableXYDataset dataset = new TimeTableXYDataset();
            for (Iterator periodIterator = map.entrySet().iterator(); periodIterator.hasNext();) {
                Map.Entry entry = (Map.Entry) periodIterator.next();
                Date intervalStart = (Date) entry.getKey();
                long timeStart = intervalStart.getTime();
                // Each bar covers a full week: 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms after the
                // start date.
                long timeEnd = timeStart + 1000L * 60 * 60 * 24 * 7;
                SimpleTimePeriod period = new SimpleTimePeriod(timeStart, timeEnd);

                Map throughputByCategory = (Map) entry.getValue();
                // Looping over all categories rather than this week's own entries gives every
                // series a value in every week.
                for (Iterator seriesCategoryIterator = _categorySet.iterator(); seriesCategoryIterator.hasNext();) {
                    UnitCategoryEnum category = (UnitCategoryEnum) seriesCategoryIterator.next();
                    Number teuNumber = (Number) throughputByCategory.get(category);
                    // A category absent from this week counts as 0 TEU, and fractional counts are
                    // truncated by intValue.
                    int teus = teuNumber == null ? 0 : teuNumber.intValue();
                    // The first week adds every series name in _categorySet order, which sets the
                    // series indices the renderer colours rely on.
                    dataset.add(period, teus, (String) categoryNames.get(category));
                }
            }

            return dataset;
        }

        /**
         * Fetch chart data from the bento server.
         *
         * @return {@link Map} chart data map is structured as follows:<br>
         *         {@link Map}&lt;{@link Date}, {@link Map}&lt;{@link UnitCategoryEnum}, {@link Number}&gt;&gt;<br>
         *         - keys are start dates of weeks when moves happened.<br>
         *         - values are {@link Map}&lt;{@link Object}, {@link Number}&gt;<br>
         *            -- keys are {@link UnitCategoryEnum} each gadget uses<br>
         *            -- values are {@link Number} represent move counts for that category
         * @throws IOException
         *             when IO error happens.
         */
        protected Object fetchChartData() throws IOException {
            BentoNode request = new BentoNode("throughput");
            RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();
            // Sends 14 under the days-ago field id along with the throughput request.
            request.addInteger(MensaBizMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO.getFieldId(), 14);
            return fetchGadgetData(request, rc.getUserContext());
        }

        /**
         * Filled by createDataset and read by prepareComponent; each createDataset call replaces
         * it.
         */
        private Set _categorySet;

    }
}
