/*
 * Declares what a tuplizer for one host entity must offer: screening and pre-processing of bus
 * events, turning them into BiMonitorEvent objects singly or in lists, and finding, creating,
 * populating and deleting the auxiliary object. It also includes the post-create, post-update and
 * post-delete hooks shared with IBiMonitorObjectTransformer, bookkeeping for failed events, and
 * access to both the auxiliary and the star-schema persistence APIs. getTransformer links a
 * processed event to the transformer that carries it further.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.bimonitor.IBiMonitorContext;
import com.talbero.mensa.business.bimonitor.IBiMonitorPostProcess;
import com.talbero.mensa.business.bimonitor.transformers.IBiMonitorObjectTransformer;
import com.talbero.mensa.business.model.BiMonitorFailedEvent;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;
import com.talbero.mensa.portal.BiMonitorFieldChange;
import java.util.List;
import java.util.Map;

/**
 * Turns bus events of one host entity into its auxiliary object.
 */
public interface IAuxEntityTuplizer<T extends IBiMonitorObject> extends IBiMonitorPostProcess<T> {

    AuxiliaryMappedField[] getRecordIdentifier();

    String getN4Entity();

    IBiMonitorPersistenceApi getPersistenceStarSchemaApi();

    IBiMonitorPersistenceApi getPersistenceAuxiliaryApi();

    Class<? extends T> getBiMonitorObjectClass(IBusEvent inEvent);

    T instantiateBiMonitorObject(IBusEvent inEvent);

    BiMonitorEvent<T> process(IBusEvent inEvent);

    List<BiMonitorEvent<T>> process(List<IBusEvent> inEvents);

    /**
     * The boolean marks whether the failure is on the auxiliary side. The three-argument status
     * update takes the flag boxed, so null can be passed, while the two-argument form leaves it
     * out.
     */
    BiMonitorFailedEvent createBiMonitorFailedEvent(IBusEvent inEvent, boolean inIsAuxFailure);

    void updateBiMonitorFailedEventStatus(BiMonitorFailedEvent inBiMonitorFailedEvent, String inStatus, Boolean inIsAuxFailure);

    void updateBiMonitorFailedEventStatus(BiMonitorFailedEvent inBiMonitorFailedEvent, String inStatus);

    BiMonitorEvent<T> transform(BiMonitorEvent<T> inBiMonitorEvent);

    List<BiMonitorEvent<T>> transform(List<BiMonitorEvent<T>> inBiMonitorEvents);

    boolean shouldProcess(IBusEvent inEvent);

    IBusEvent preProcess(IBusEvent inEvent);

    void postProcess(BiMonitorEvent<T> inBiMonitorEvent);

    T find(IBusEvent inEvent);

    T findByPk(IBusEvent inEvent);

    T create(IBusEvent inEvent);

    IBusEvent rebuildEventIfNeeded(IBusEvent inEvent);

    void fetchAndPopulate(T inBiMonitorObject, IBusEvent inEvent);

    void populateBiMonitorObject(T inBiMonitorObject, IBusEvent inEvent);

    void postCreate(T inBiMonitorObject, IBusEvent inEvent);

    void postUpdate(List<BiMonitorFieldChange> inBiMonitorFieldChanges, T inBiMonitorObject, IBusEvent inEvent);

    void postDelete(T inBiMonitorObject, IBusEvent inEvent);

    T delete(IBusEvent inEvent);

    BiMonitorFieldValue[] getPkValues(IBusEvent inEvent);

    IBusEvent fetchFromN4(IBusEvent inEvent);

    /**
     * The properties arrive as a raw Map, so their key and value types are not checked at compile
     * time.
     */
    boolean shouldAllow(IBusEvent inEvent, Map inProperties);

    IBiMonitorObjectTransformer<T> getTransformer(BiMonitorEvent<T> inBiMonitorEvent);

    /**
     * PointOfWorkTuplizer calls this in its constructor for the yard and pkey fields, and its
     * extractMore then reads those two values from the event.
     */
    void addQueryField(MetafieldId inFieldId);

    boolean hasOnlyField(IBusEvent inEvent, MetafieldId inMatchFieldId);

    IBiMonitorContext initializeAux();
}
