/*
 * Shared step for property values that refer to a work shift: it makes sure a WorkShift auxiliary
 * row exists for a shift primary key. When the lookup by key finds none, it builds a synthetic
 * entity-updated event carrying only that key. It then runs the event through the WorkShift
 * tuplizer's process and transform calls, the same two-call order used elsewhere to create missing
 * auxiliaries.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.business.model.WorkShiftAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractWorkShiftPropertyValue<T extends IBiMonitorObject> extends AbstractAuxPropertyValue<T> {

  private static final Logger LOGGER = Logger.getLogger(AbstractWorkShiftPropertyValue.class);

  public void createWorkShift(@NotNull final IBusEvent inEvent, Long inShiftPkey) {
    // The tuplizer is fetched before the lookup, so the registry is consulted even when the row
    // already exists.
    IAuxEntityTuplizer<WorkShiftAuxiliary> wsTuplizer = getTuplizerRegistry().getTuplizer("WorkShift");
    WorkShiftAuxiliary workShiftAux = WorkShiftAuxiliary.findByShiftPKey(inShiftPkey);
    if (workShiftAux == null) {
      LOGGER.warn("Couldn't find WorkShift for shift using Pkey in  AbstractWorkShiftPropertyValue " + inShiftPkey);

      // Create the WorkShift aux for this shiftPkey through a synthetic update event
      Map<MetafieldId, Serializable> attributes = new HashMap<MetafieldId, Serializable>();
      attributes.put(ArgoField.WORKSHIFT_PKEY, inShiftPkey);
      IBusEvent wsEvent = new BaseBusEvent(inEvent.getUserContext(), BusEventTypeEnum.DB_ENTITY_UPDATED.getKey(),
              "WorkShift", ArgoField.WORKSHIFT_PKEY, attributes);

      BiMonitorEvent<WorkShiftAuxiliary> biMonitorEvent = wsTuplizer.process(wsEvent);
      // transform must follow process, because it consumes the event that process returned.
      wsTuplizer.transform(biMonitorEvent);
    }
  }
}
