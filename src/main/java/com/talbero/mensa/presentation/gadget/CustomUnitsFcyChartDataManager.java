/*
 * Sets the gadget's refresh period from framework config, then returns the inventory statistics
 * bean's map of units in facility by category. The map is returned as it came, with no range
 * bounds set on the chart.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.ContextHelper;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.inventory.business.api.InventoryStatistics;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Chart data manager for the units-in-facility gadget; the editable properties passed in are not
 * read.
 */
public class CustomUnitsFcyChartDataManager extends AbstractChartDataManager {

    /**
     * Returns the units in facility by category.
     */
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
        //Setup refresh period
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        // The refresh period for the current user context replaces any earlier entry under the
        // same field id.
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId, cProp);

        // get Pea object
        InventoryStatistics stats = (InventoryStatistics) Roastery.getBean("inventoryStatistics");
        //Get map of units in facility by category
        Map unitDwellTime= stats.calcUnitsInFacilityByCategory();

        // The map goes straight to the chart, unchanged.
        return unitDwellTime;
    }
}
