package com.talbero.mensa.business.bimonitor;

import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;

import org.jetbrains.annotations.NotNull;

public class BiMonitorProcessPostEvent<T extends IBiMonitorObject> {

    public BiMonitorProcessPostEvent() {
    }

    //This is should be evaluated after conversion to Aux Entity.

    /**
     * If the event is delete event, call delete post processing.
     * Process create event.
     * There is no update change but still we have an event, no processing required
     * @param inBiMonitorEvent
     * @param inBiMonitorPostProcess
     */
    public void postProcess(@NotNull  final BiMonitorEvent<T> inBiMonitorEvent,@NotNull  final IBiMonitorPostProcess<T> inBiMonitorPostProcess) {
        // With no aux entity there is nothing to post-process, whatever the event type.
        if (inBiMonitorEvent.getAuxiliaryEntity() == null) {
            return;
        }

        // Delete is checked first, then create. Any other type is treated as an update and is
        // dispatched only when it carries a non-empty change set, so an update event with no
        // changes does nothing.
        if (isDeleteEvent(inBiMonitorEvent.getEventTypeEnum())) {
            if (inBiMonitorEvent.getAuxiliaryEntity() != null) {
                inBiMonitorPostProcess.postDelete(inBiMonitorEvent.getAuxiliaryEntity(), inBiMonitorEvent.getEvent());
            }
        } else if (isCreateEvent(inBiMonitorEvent.getEventTypeEnum())) {
            inBiMonitorPostProcess.postCreate(inBiMonitorEvent.getAuxiliaryEntity(), inBiMonitorEvent.getEvent());
        } else {
            if (inBiMonitorEvent.getChanges() != null && !inBiMonitorEvent.getChanges().isEmpty()) {
                inBiMonitorPostProcess.postUpdate(inBiMonitorEvent.getChanges(), inBiMonitorEvent.getAuxiliaryEntity(), inBiMonitorEvent.getEvent());
            }
        }
    }

    /**
     * Compared by reference against the shared BusEventTypeEnum constant.
     */
    private static boolean isDeleteEvent(@NotNull final BusEventTypeEnum inEventType) {
        return BusEventTypeEnum.DB_ENTITY_DELETED == inEventType;
    }

    private static boolean isCreateEvent(@NotNull final BusEventTypeEnum inEventType) {
        return BusEventTypeEnum.DB_ENTITY_CREATED == inEventType;
    }
}
