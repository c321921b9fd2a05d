package com.talbero.mensa.eventbus.processors;


/**
 * Runs after each event or event group: purges and populations.
 */
public interface IBiMonitorObjectEventBusPostProcessor {

    void postProcess();
}
