/*
 * Stores a work shift key as a crane activity's positioning object key and makes sure the matching
 * WorkShift auxiliary exists.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.CraneActivityAuxiliary;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class CraneShiftPropertyValue extends AbstractWorkShiftPropertyValue<CraneActivityAuxiliary> {

  private static final Logger LOGGER = Logger.getLogger(CraneShiftPropertyValue.class);

  @Override
  public void apply(@NotNull final IBusEvent inEvent, @NotNull final CraneActivityAuxiliary inBiMonitorObject, Object inValue, @NotNull final MetafieldId inFieldId) {

    Long shiftPkey = (Long) inValue;
    // The key is stored before the check, so null or zero is still written to the auxiliary.
    inBiMonitorObject.setCaaPositioningObjPkey(shiftPkey);
    // Zero and null both mean no shift, so no WorkShift lookup or creation happens.
    if (shiftPkey == null || shiftPkey == 0L) {
      return;
    }
    createWorkShift(inEvent, shiftPkey);

  }

  @Override
  public MetafieldId[] getFields() {
    return new MetafieldId[]{BimonitorField.CAA_POSITIONING_OBJ_PKEY};
  }

}
