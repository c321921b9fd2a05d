/*
 * The single-event execute returns the resulting BiMonitorEvent, while the list overload returns
 * nothing, so per-event results need the first form.
 */
package com.talbero.mensa.business.bimonitor;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import java.util.List;

/**
 * Runs bus events through their tuplizers and transformers.
 */
public interface IBiMonitorEventExecutor {

    BiMonitorEvent<IBiMonitorObject> execute(IBusEvent inEvent);

    void execute(List<IBusEvent> inEvents);
}
