package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.model.IBiMonitorObject;

/**
 * Sets auxiliary fields of a BI monitor object from a host field value.
 */
public interface IAuxPropertyValue<T extends IBiMonitorObject> {

    void apply(IBusEvent inEvent, T inBiMonitorObject, Object inValue, MetafieldId inFieldId);

    MetafieldId[] getFields();
}
