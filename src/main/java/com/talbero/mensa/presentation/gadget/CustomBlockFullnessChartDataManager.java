/*
 * Supplies block fullness chart data by delegating entirely to calcBlockFullnessForAscYardBlocks
 * on a new MensaYardManager. getChartData sets the gadget's refresh period from application
 * configuration, then returns the manager's result unchanged; neither the edited properties nor
 * the chart axes are used.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.ContextHelper;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.mensa.business.gadgetdata.MensaYardManager;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CustomBlockFullnessChartDataManager extends AbstractChartDataManager {

  /* (non-Javadoc)
   * @see com.talbero.external.framework.ui.AbstractChartDataManager#getChartData(com.talbero.framework.presentation.variforms.IGadget, java.util.Map)
   */
  @SuppressWarnings("unchecked")
  public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
    MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
    ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
    inGadget.getConfigProperties().put(fldId, cProp);
    // The parameter map is always empty; no gadget or edited property is copied into it.
    Map params = new HashMap<Object, Object>();
    // A fresh manager is created on each call instead of being looked up through Roastery as the
    // other managers here do.
    MensaYardManager mensaYardManager = new MensaYardManager();
    return mensaYardManager.calcBlockFullnessForAscYardBlocks(params);
  }
}
