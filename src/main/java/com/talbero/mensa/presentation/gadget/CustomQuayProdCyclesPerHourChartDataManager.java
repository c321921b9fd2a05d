/*
 * Refreshes the gadget's refresh period, then returns calcProdCyclesByQuay's result as the chart
 * data. The query gets an empty parameter map. The chart's range bounds are never touched.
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
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CustomQuayProdCyclesPerHourChartDataManager extends AbstractChartDataManager {

    @SuppressWarnings("unchecked")
    @Override
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {

        //REFRESH PERIOD
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        // The period comes from framework config for the current thread's user context.
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD
                .getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId, cProp);
        //END REFRESH PERIOD

        Map params = new HashMap();

        //PRODUCTION CYCLES PER HOUR
        MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
        Map movesByChe = Collections.emptyMap();
        // params has no entries, so no gadget settings reach the query. The empty map above is
        // replaced at once.
        movesByChe = stats.calcProdCyclesByQuay(params);

        return movesByChe;
    }

    @Override
    public String getHelpId() {
        // The same help id as the quay moves per hour gadget.
        return "GADGET_EDIT_QUAY_MOVES_BY_HOUR";
    }

    public static final String DATA_SOURCE = "cheDataSource";

}
