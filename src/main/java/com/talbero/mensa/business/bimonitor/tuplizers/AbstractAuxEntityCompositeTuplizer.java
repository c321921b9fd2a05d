/*
 * Lets one monitor object be filled and found through several source entities. populateMore and
 * find both walk the other entities named for the event and skip this tuplizer's own entity. For
 * each one, they fetch its tuplizer from the registry and build a synthetic bus event keyed by
 * that tuplizer's record identifier. Key values come from the incoming event's relation field or,
 * failing that, from the monitor object. populateMore lets every such tuplizer populate the
 * object, while find stops at the first match.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractAuxEntityCompositeTuplizer<T extends IBiMonitorObject> extends AbstractAuxEntityTuplizer<T> implements IAuxEntityCompositeTuplizer<T> {

    private static final Logger LOGGER = Logger.getLogger(AbstractAuxEntityCompositeTuplizer.class);

    public AbstractAuxEntityCompositeTuplizer(@NotNull Class<T> inBiMonitorObjectClass, @NotNull String inN4Entity,
                                              @NotNull AuxiliaryMappedField inRecordIdentifier) {
        super(inBiMonitorObjectClass, inN4Entity, inRecordIdentifier);

    }

    /**
     * This function populates More helper entities (other than the entity for which tuplizer is defined)
     *
     * @param inBiMonitorObject, bimonitor object which shall be populated by this method
     * @param inBusEvent,        the event for which data has to be populated to bi monitor object
     */
    @Override
    protected void populateMore(@NotNull final T inBiMonitorObject, @NotNull final IBusEvent inBusEvent) {
        super.populateMore(inBiMonitorObject, inBusEvent);
        for (String entity : getOtherN4Entities(inBusEvent)) {
            // The tuplizer's own entity is skipped; only helper entities are populated here.
            if (!getN4Entity().equals(entity)) {
                // This is an unchecked cast: a registered tuplizer that is not composite throws
                // ClassCastException here.
                IAuxEntityCompositeTuplizer<T> tuplizer = (IAuxEntityCompositeTuplizer<T>) getTuplizerRegistry().getTuplizer(entity);
                if (tuplizer != null) {
                    IBusEvent event = createEvent(tuplizer, inBusEvent, inBiMonitorObject);
                    LOGGER.debug("createEvent" + event);
                    // A null event means no key value was found, so this entity is skipped.
                    if (event != null) {
                        tuplizer.fetchAndPopulate(inBiMonitorObject, event);
                    }
                }
            }
        }
    }

    // Builds an event for the other tuplizer's entity keyed by its record identifier; null if no key values are known
    private IBusEvent createEvent(IAuxEntityCompositeTuplizer<T> inTuplizer, IBusEvent inExistingEvent, T inBiMonitorObject) {
        Map<MetafieldId, Serializable> attributes = createAttributes(inExistingEvent, inBiMonitorObject, inTuplizer);
        LOGGER.debug("Attributes: " + attributes);
        if (attributes.isEmpty()) {
            return null;
        }
        // The new event keeps the original's user context and event type. It names the first
        // record-identifier field as its key field, while all the key fields found go into the
        // attributes.
        return new BaseBusEvent(inExistingEvent.getUserContext(),
                inExistingEvent.getEventType(),
                inTuplizer.getN4Entity(),
                inTuplizer.getRecordIdentifier()[0].getN4Field(),
                attributes);
    }


    /**
     * For each record-identifier field of the other tuplizer, the value comes from the incoming
     * event's field that relates that tuplizer to this entity. Only when that is null is the
     * object's auxiliary field used. Fields with neither value are left out, so a multi-field key
     * may be only partly filled.
     */
    private Map<MetafieldId, Serializable> createAttributes(IBusEvent inEvent, T inBiMonitorObject, IAuxEntityCompositeTuplizer<T> inTuplizer) {
        Map<MetafieldId, Serializable> attributes = new HashMap<MetafieldId, Serializable>();
        for (AuxiliaryMappedField recordIdentifier : inTuplizer.getRecordIdentifier()) {
            MetafieldId pkField = recordIdentifier.getN4Field();
            if (inEvent.getFieldValue(inTuplizer.getTuplizerRelation(getN4Entity())) != null) {
                attributes.put(pkField, (Serializable) inEvent.getFieldValue(inTuplizer.getTuplizerRelation(getN4Entity())));
            } else if (inBiMonitorObject != null && inBiMonitorObject.getFieldValue(recordIdentifier.getAuxField()) != null) {
                attributes.put(pkField, (Serializable) inBiMonitorObject.getFieldValue(recordIdentifier.getAuxField()));
            }
        }
        return attributes;
    }

    /**
     * Return the BiMonitorObject for the first relation which works
     *
     * @param inEvent the event to look up the object for
     * @return the found object, or null if none was found
     */
    @Override
    public T find(@NotNull IBusEvent inEvent) {
        T biMonitorObject = super.find(inEvent);
        // Only a miss on a non-update event falls back to the other entities. A miss on
        // DB_ENTITY_UPDATED returns null at once.
        if (biMonitorObject == null && !BusEventTypeEnum.DB_ENTITY_UPDATED.getKey().equals(inEvent.getEventType())) {
            for (String otherEntity : getOtherN4Entities(inEvent)) {
                if (!getN4Entity().equals(otherEntity)) {
                    IAuxEntityCompositeTuplizer<T> tuplizer = (IAuxEntityCompositeTuplizer<T>) getTuplizerRegistry().getTuplizer(otherEntity);
                    if (tuplizer != null) {
                        IBusEvent newEvent = createEvent(tuplizer, inEvent, null);
                        LOGGER.debug("new Event" + newEvent);
                        if (newEvent != null) {
                            biMonitorObject = tuplizer.findByPk(newEvent);
                            // The first other entity whose key lookup returns an object wins, and
                            // later entities are not tried.
                            if (biMonitorObject != null) {
                                return biMonitorObject;
                            }
                        }
                    } else {
                        LOGGER.info("No tuplizer found for "+otherEntity);
                    }
                }
            }
            // This is reached only after every other entity either missed or could not build a
            // key.
            LOGGER.info("Could not find " + getN4Entity());
            return null;
        }
        return biMonitorObject;
    }

}
