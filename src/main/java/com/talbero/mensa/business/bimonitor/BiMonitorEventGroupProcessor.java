/*
 * Receives a Mule event whose payload is a list of bus events, sorts that list by each event's
 * group sequence and hands it to the executor bean, which processes the events one by one in that
 * order. If an optional post-processor has been injected, it runs once after the whole group. A
 * payload that is not a non-empty list passes through untouched.
 */
package com.talbero.mensa.business.bimonitor;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.mensa.business.bimonitor.tuplizers.TuplizerRegistry;
import com.talbero.mensa.eventbus.processors.IBiMonitorEventLifecycle;
import com.talbero.mensa.eventbus.processors.IBiMonitorObjectEventBusPostProcessor;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.mule.api.MuleEvent;
import org.mule.api.MuleException;
import org.mule.api.MuleMessage;
import org.mule.api.processor.MessageProcessor;

public class BiMonitorEventGroupProcessor implements MessageProcessor {

    private static final Logger LOGGER = Logger.getLogger(
            BiMonitorEventGroupProcessor.class);

    private IBiMonitorEventLifecycle _biMonitorEventLifecycle;

    public static final String BI_EVENT_GROUP_ENDPOINT = "vm://bimonitor.groupevent.bus?connector=biConnector";

    private IBiMonitorObjectEventBusPostProcessor _biMonitorObjectEventBusPostProcessor;

    /**
     * The same MuleEvent is returned on both paths; only the non-empty path runs the
     * post-processor and reports the timing.
     */
    public MuleEvent process(final MuleEvent inEvent) throws MuleException {
        CodeTimer ct = new CodeTimer(LOGGER);
        List<IBusEvent> events = getBusEvent(inEvent);
        LOGGER.warn("Start processing for event using group " + events);
        if (events != null && !events.isEmpty()) {
            processEvents(events);
            if(_biMonitorObjectEventBusPostProcessor != null){
                _biMonitorObjectEventBusPostProcessor.postProcess();
            }

            ct.report(Level.INFO, "event process time in group ", true);
            return inEvent;
        } else {
            return inEvent;
        }
    }

    /**
     * Sort the list of group events and call executor.
     * @param inEvents
     */
    public void processEvents(final List<IBusEvent> inEvents) {
        LOGGER.warn("BiMonitorEventGroupProcessor by group");
        if (inEvents != null && !inEvents.isEmpty()) {
            // The sort works in place, so the list inside the message payload is itself reordered;
            // for sequences 7, 2, 5 the executor sees 2, 5, 7.
            Collections.sort(inEvents,
                    new SequenceEventComparator());
            getBiMonitorEventExecutor().execute(inEvents);
        }
    }

    /**
     * Only the payload's type is checked, not its elements, so a list holding other objects fails
     * later, at the first use of an element as an IBusEvent.
     */
    private static List<IBusEvent> getBusEvent(final MuleEvent inEvent) {
        final MuleMessage message = inEvent.getMessage();
        if (message != null) {
            final Object payload = message.getPayload();
            if (payload != null && (payload instanceof List)) {
                return (List<IBusEvent>) payload;
            }
        }
        return null;
    }

    private static Serializable getGroupId(final IBusEvent inEvent) {
        return (Serializable) inEvent
                .getFieldValue(ArgoBizMetafield.EVENT_GROUP_ID);
    }


    protected TuplizerRegistry getTuplizerRegistry() {
        return (TuplizerRegistry) Roastery.getBean("tuplizerRegistry");
    }

    /**
     * The executor is looked up from Roastery on each call, so a subclass may override this method
     * to supply another one.
     */
    protected IBiMonitorEventExecutor getBiMonitorEventExecutor() {
        return (IBiMonitorEventExecutor) Roastery
                .getBean("biMonitorEventExecutor");
    }

    public void setBiMonitorEventLifecycle(
            final IBiMonitorEventLifecycle inBiMonitorEventLifecycle) {
        this._biMonitorEventLifecycle = inBiMonitorEventLifecycle;
    }

    /**
     * Comparator to sort event list
     */
    public static final class SequenceEventComparator implements
            Comparator<IBusEvent> {
        /**
         * Every event must carry a Long group sequence, since a null value throws
         * NullPointerException on unboxing. Comparing the values instead of subtracting them keeps
         * long values from overflowing the int result.
         */
        @Override
        public int compare(final IBusEvent inEvent1, final IBusEvent inEvent2) {
            final long sequence1 = (Long) inEvent1
                    .getFieldValue(ArgoBizMetafield.EVENT_GROUP_SEQUENCE);
            final long sequence2 = (Long) inEvent2
                    .getFieldValue(ArgoBizMetafield.EVENT_GROUP_SEQUENCE);
            return (sequence1 < sequence2) ? -1 : ((sequence1 == sequence2) ? 0 : 1);
        }
    }

    /**
     * Optional; when this is left null, the group is processed without the post-processing step.
     */
    public void setBiMonitorObjectEventBusPostProcessor(IBiMonitorObjectEventBusPostProcessor inBiMonitorObjectEventBusPostProcessor) {
        _biMonitorObjectEventBusPostProcessor = inBiMonitorObjectEventBusPostProcessor;
    }
}
