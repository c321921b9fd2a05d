package com.talbero.mensa.eventbus.processors;

/**
 * Told after the event bus processor has processed an event.
 */
public interface IBiMonitorEventLifecycle {

    void afterEventProcess(BiMonitorEvent inBiMonitorEvent);
}
