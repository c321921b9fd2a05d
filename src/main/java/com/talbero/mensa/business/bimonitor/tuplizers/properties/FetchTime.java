/*
 * Records the CHE fetch time on a work instruction auxiliary and copies it to the general fetch
 * time once, under narrower conditions.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Sets appropriate FETCH_TIME in WorkInstructionAux
 */
public class FetchTime extends AbstractAuxPropertyValue<WorkInstructionAuxiliary> {

  @Override
  public void apply(@NotNull final IBusEvent inEvent, @NotNull final WorkInstructionAuxiliary inWiAux, Object inValue, @NotNull final MetafieldId inFieldId) {
    // A null value or a date that getValidDate rejects leaves both fetch times untouched.
    if (inValue == null || BaseBiMonitorObject.getValidDate((Date) inValue) == null) {
      return;
    }
    inWiAux.setWiauxCheFetchTime((Date) inValue);
    // An existing fetch time is never overwritten, though the CHE fetch time above always is.
    if (inWiAux.getWiauxFetchTime() != null) {
      return;
    }
    if (!(inWiAux.isVesselDischarge() || inWiAux.isVesselLoad() || inWiAux.isShiftOnBoard())) {
      return;
    }
    // Together with the previous check, this lets through only vessel discharges and put-underway
    // load or shift-on-board moves.
    if (!(inWiAux.isVesselDischarge() || inWiAux.isPutUnderway())) {
      return;
    }
    inWiAux.setWiauxFetchTime((Date) inValue);
  }

  @Override
  public MetafieldId[] getFields() {
    return new MetafieldId[]{BimonitorField.WIAUX_FETCH_TIME};
  }
}
