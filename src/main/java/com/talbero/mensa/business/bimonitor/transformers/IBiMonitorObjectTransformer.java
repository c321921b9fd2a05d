/*
 * Declares the steps a transformer runs once an auxiliary object has been created, updated or
 * deleted; each receives the object and the originating bus event, and postProcess receives the
 * whole BiMonitorEvent instead. getPersistenceStarSchemaApi returns the persistence API for the
 * star-schema side, and initializeOm receives an IBiMonitorContext. The create, update, delete and
 * postProcess signatures are the same as in IAuxEntityTuplizer.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.bimonitor.IBiMonitorContext;
import com.talbero.mensa.business.bimonitor.IBiMonitorPostProcess;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.mensa.portal.BiMonitorFieldChange;
import java.util.List;

/**
 * Turns changes of an auxiliary object into star-schema rows.
 */
public interface IBiMonitorObjectTransformer<T extends IBiMonitorObject> extends IBiMonitorPostProcess<T> {

    void postProcess(BiMonitorEvent<T> inBiMonitorEvent);

    void postCreate(T inBiMonitorObject, IBusEvent inEvent);

    void postUpdate(List<BiMonitorFieldChange> inBiMonitorFieldChanges, T inBiMonitorObject, IBusEvent inEvent);

    void postDelete(T inBiMonitorObjectt, IBusEvent inEvent);

    IBiMonitorPersistenceApi getPersistenceStarSchemaApi();

    void initializeOm(IBiMonitorContext inIBiMonitorContext);
}
