/*
 * Wraps a bus event together with an optional auxiliary monitor entity, an event type and a list
 * of field changes. The type is derived from the event's type key unless the three-argument
 * constructor overrides it.
 */
package com.talbero.mensa.eventbus.processors;

import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BiMonitorEvent<T extends IBiMonitorObject> {

    /**
     * Every other constructor chains here, so the event and its derived type are always set before
     * any extra values are stored.
     */
    public BiMonitorEvent(@NotNull IBusEvent inEvent) {
        _event = inEvent;
        _eventTypeEnum = BusEventTypeEnum.getEnum(inEvent.getEventType());
    }

    public BiMonitorEvent(@NotNull IBusEvent inEvent, @NotNull T inAuxilaryEntity, List<BiMonitorFieldChange> inChanges) {
        this(inEvent);
        _auxiliaryEntity = inAuxilaryEntity;
        _changes = inChanges;
    }

    public BiMonitorEvent(@NotNull IBusEvent inEvent, @Nullable T inAuxiliaryEntity) {
        this(inEvent);
        _auxiliaryEntity = inAuxiliaryEntity;
    }

    /**
     * Replaces the type derived from the event with the given one, for example to treat an event
     * as a different kind of change.
     */
    public BiMonitorEvent(@NotNull IBusEvent inEvent, @NotNull T inAuxiliaryEntity, @NotNull BusEventTypeEnum inEventTypeEnum) {
        this(inEvent);
        _auxiliaryEntity = inAuxiliaryEntity;
        _eventTypeEnum = inEventTypeEnum;
    }

    public IBusEvent getEvent() {
        return _event;
    }

    public T getAuxiliaryEntity() {
        return _auxiliaryEntity;
    }

    public BusEventTypeEnum getEventTypeEnum() {
        return _eventTypeEnum;
    }

    /**
     * Never returns null: missing changes give an empty list. Otherwise it returns a read-only
     * view, so callers cannot edit the list, but later edits made by whoever built the list still
     * show through.
     */
    public List<BiMonitorFieldChange> getChanges() {
        if (_changes == null) {
            return Collections.emptyList();
        }

        return Collections.unmodifiableList(_changes);
    }

    private IBusEvent       _event;
    private T               _auxiliaryEntity;
    private BusEventTypeEnum _eventTypeEnum;
    private List<BiMonitorFieldChange> _changes;
}
