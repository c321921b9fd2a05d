/*
 * Records a work shift key from a bus event on a work queue auxiliary row. When that key points at
 * a shift whose auxiliary row is missing or has no pow key, it builds a synthetic entity-updated
 * WorkShift event and runs it through the WorkShift tuplizer's process and then transform.
 * getFields ties this handler to the one queue shift-key field.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.model.WorkQueueAuxiliary;
import com.talbero.mensa.business.model.WorkShiftAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class WorkShiftGkeyPropertyValue extends AbstractAuxPropertyValue<WorkQueueAuxiliary> {

  @Override
  public void apply(@NotNull IBusEvent inEvent, @NotNull WorkQueueAuxiliary inWqAux, Object inShiftGkey, MetafieldId inFieldId) {
    // The value must be a Long or null; any other type fails this cast.
    Long shiftGkey = (Long)inShiftGkey;
    inWqAux.setWqauxShiftKey(shiftGkey);
    // The key is stored even when it is null or zero, but zero is treated like null and triggers
    // no lookup.
    if (shiftGkey != null && shiftGkey != 0) {
      IAuxEntityTuplizer<WorkShiftAuxiliary> wsTuplizer= getTuplizerRegistry().getTuplizer("WorkShift");
      WorkShiftAuxiliary workShiftAux = WorkShiftAuxiliary.findByShiftKey(shiftGkey);
      if (workShiftAux == null || workShiftAux.getWsauxPowKey() == null) {
        LOGGER.warn("Couldn't find WorkShift for shift " + inShiftGkey );
        Map<MetafieldId, Serializable> attributes = new HashMap<MetafieldId, Serializable>();
        attributes.put(ArgoField.WORKSHIFT_GKEY, shiftGkey);
        // The synthetic event carries only the shift key, under the user context of the incoming
        // event, keyed by the work shift gkey field.
        IBusEvent wsEvent = new BaseBusEvent(inEvent.getUserContext(), BusEventTypeEnum.DB_ENTITY_UPDATED.getKey(), "WorkShift", ArgoField.WORKSHIFT_GKEY, attributes);
        BiMonitorEvent<WorkShiftAuxiliary> biMonitorEvent = wsTuplizer.process(wsEvent);
        wsTuplizer.transform(biMonitorEvent);
      }
    }
  }

  @Override
  public MetafieldId[] getFields() {
    return new MetafieldId[] {BimonitorField.WQAUX_SHIFT_KEY};
  }

  private final static Logger LOGGER = Logger.getLogger(WorkShiftGkeyPropertyValue.class);
}
