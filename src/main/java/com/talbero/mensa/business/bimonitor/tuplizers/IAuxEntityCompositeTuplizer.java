package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.model.IBiMonitorObject;

/**
 * A tuplizer whose auxiliary object is also filled from other host entities.
 */
public interface IAuxEntityCompositeTuplizer<T extends IBiMonitorObject> extends IAuxEntityTuplizer<T> {

    MetafieldId getTuplizerRelation(String inEntity);

    String[] getOtherN4Entities(IBusEvent inEvent);
}
