/*
 * Runs each event of a group through the tuplizer that the registry returns for the event's
 * primary entity name. It first turns the event into a monitor event with process, then hands that
 * result to transform on the same tuplizer. Events with no registered tuplizer are skipped without
 * notice.
 */
package com.talbero.mensa.business.bimonitor;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Processes a group of bi events, passing each one through the tuplizer registered for its primary entity.
 */
public class EmtMessageProcessor extends BiMonitorEventGroupProcessor {

    public static final String BI_EMT_EVENT_ENDPOINT = "vm://bimonitor.emtevent.bus?connector=biConnector";

    @Override
    public void processEvents(List<IBusEvent> inEvents) {
        LOGGER.warn("EmtMessageProcessor by group");

        // A null or empty group returns before any registry lookup; only the warning above is
        // logged.
        if (inEvents == null || inEvents.isEmpty()) {
            return;
        }

        for (IBusEvent busEvent : inEvents) {
            IAuxEntityTuplizer<IBiMonitorObject> auxEntityTuplizer = getTuplizerRegistry().getTuplizer(busEvent.getPrimaryEntityName());

            if (auxEntityTuplizer != null) {
                BiMonitorEvent<IBiMonitorObject> biMonitorEvent = auxEntityTuplizer.process(busEvent);
                auxEntityTuplizer.transform(biMonitorEvent);
            }
        }

    }

    private static final Logger LOGGER = Logger.getLogger(EmtMessageProcessor.class);
}
