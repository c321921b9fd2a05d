package com.talbero.mensa.business.bimonitor;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.portal.BiMonitorFieldChange;
import java.util.List;

/**
 * What runs after a BI monitor object was created, updated or deleted.
 */
public interface IBiMonitorPostProcess<T extends IBiMonitorObject> {

    void postCreate(T inBiMonitorObject, IBusEvent inEvent);

    void postUpdate(List<BiMonitorFieldChange> inBiMonitorFieldChanges, T inBiMonitorObject, IBusEvent inEvent);

    void postDelete(T inBiMonitorObject, IBusEvent inEvent);
}
