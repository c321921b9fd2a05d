package com.talbero.mensa.portal;

import com.talbero.framework.events.eventbus.IBusEvent;

/**
 * Older BI path: turns work-instruction, truck-visit and vessel-visit events into metric rows.
 */
public interface IBiMonitorTransformer {

    void processWiEvent(IBusEvent inEvent);

    void processTvEvent(IBusEvent inEvent);

    void processVvEvent(IBusEvent inEvent);
}
