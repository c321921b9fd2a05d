/*
 * Records when a CHE's work status or job step last changed. It stamps the current time only when
 * the incoming string differs from the stored one, and then stores the new value. The metafield id
 * decides which of the two stored fields is compared, and any other id does nothing.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.ArgoField;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.CheAuxiliary;

import java.sql.Timestamp;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * This class has logic for changes of cheWorkStatus and jobStep
 * and updates last change time
 */
public class CheLastUpdateTime extends AbstractAuxPropertyValue<CheAuxiliary> {

  @Override
  public void apply(@NotNull final IBusEvent inEvent, @NotNull final CheAuxiliary inBiMonitorObject, Object inValue, @NotNull final MetafieldId inFieldId) {
    // Non-string values, including null, are ignored, which also guarantees the String casts below
    // succeed.
    if (!(inValue instanceof String)) {
      return;
    }
    if (ArgoField.CHE_STATUS_ENUM.equals(inFieldId)) {
      if (!inValue.equals(inBiMonitorObject.getCheauxCheWorkStatus())) {
        inBiMonitorObject.setCheauxCheLastUpdateTime(getCurrentTimeStamp());
        inBiMonitorObject.setCheauxCheWorkStatus((String) inValue);
      }
    } else if (ArgoField.CHE_JOB_STEP_STATE_ENUM.equals(inFieldId)) {
      if (!inValue.equals(inBiMonitorObject.getCheauxCheJobStep())) {
        inBiMonitorObject.setCheauxCheLastUpdateTime(getCurrentTimeStamp());
        inBiMonitorObject.setCheauxCheJobStep((String) inValue);
      }
    }
  }

  /**
   * Timestamp is a Date subclass, so the current millisecond time is returned typed as Date.
   */
  public Date getCurrentTimeStamp() {
    return new Timestamp(System.currentTimeMillis());
  }

  @Override
  public MetafieldId[] getFields() {
    return new MetafieldId[]{BimonitorField.CHEAUX_CHE_LAST_UPDATE_TIME};
  }
}
