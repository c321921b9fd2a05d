/*
 * Sets a work instruction's estimated move time and flags it as modified, but only for
 * vessel-related work instructions.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.MovesField;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;

import java.util.Date;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class EmtPropertyValue extends AbstractAuxPropertyValue<WorkInstructionAuxiliary> {

  private static final Logger LOGGER = Logger.getLogger(EmtPropertyValue.class);

  @Override
  public void apply(@NotNull final IBusEvent inEvent, @NotNull final WorkInstructionAuxiliary inWiAux, Object inValue, @NotNull final MetafieldId inFieldId) {
    // A null value leaves both the time and the modified flag unchanged.
    if (inValue == null) {
      return;
    }
    // A work instruction is vessel-related when the auxiliary already has a vessel visit key or
    // the event reports the carrier location type as VESSEL, and the value must then be a Date.
    if (inWiAux.getWiauxVesselVisitKey() != null || LocTypeEnum.VESSEL.equals(inEvent.getFieldValue(MovesField.WI_CARRIER_LOC_TYPE))) {
      Date emt = (Date) inValue;
      inWiAux.setWiauxEstimatedMoveTime(emt);
      inWiAux.setEmtModified(true);
    }
  }

  @Override
  public MetafieldId[] getFields() {
    return new MetafieldId[]{BimonitorField.WIAUX_ESTIMATED_MOVE_TIME};
  }

}
