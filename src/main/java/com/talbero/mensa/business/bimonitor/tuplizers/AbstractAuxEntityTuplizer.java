/*
 * Keeps one auxiliary row in step with one N4 entity row. Each bus event is routed to delete,
 * create or create-or-update, and the aux object is filled field by field through registered
 * property mappings. The object is then persisted through the auxiliary persistence API and
 * wrapped in a BiMonitorEvent. Subclasses register mappings with the mapField family in their
 * constructors, which also builds the interested-field set that shouldAllow and hasOnlyField test
 * against. The single-event process runs preProcess, shouldProcess, doProcess and then
 * postProcess, the last only when an aux entity came back; transform later hands the result to an
 * optional transformer. When an update event lacks mapped fields, the missing values are queried
 * from N4 and merged into a rebuilt event before population.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.mensa.business.bimonitor.BiMonitorProcessPostEvent;
import com.talbero.mensa.business.bimonitor.IBiMonitorContext;
import com.talbero.mensa.business.bimonitor.transformers.IBiMonitorObjectTransformer;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.DimensionPropertyValue;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.GroupAuxPropertyValue;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.IAuxPropertyValue;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.SingleAuxPropertyValue;
import com.talbero.mensa.business.model.BiMonitorFailedEvent;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;
import com.talbero.mensa.persistence.mapper.ReflectionUtils;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.transaction.annotation.Transactional;

/**
 * One-to-one mapping between the transactional table row in N4 and the aux star-schema table.
 *
 * Abstract methods from IAuxEntityTuplizer are implemented or separated by each IBusEvent
 *
 * @param <T> the aux entity type
 */
public abstract class AbstractAuxEntityTuplizer<T extends IBiMonitorObject> implements IAuxEntityTuplizer<T> {

    private static final Logger LOGGER = Logger.getLogger(AbstractAuxEntityTuplizer.class);

    /**
     * Optional; when null, transform returns events without further handling.
     */
    private IBiMonitorObjectTransformer<T> _transformer;

    /**
     * Used directly by create's post-insert lookup and by delete, while instantiation and findByPk
     * go through the overridable getBiMonitorObjectClass.
     */
    private Class<T> _biMonitorObjectClass;
    // This is the n4 entity corresponding to this aux entity
    private String _n4Entity;
    // The primary key, represented by the list of one or more fields in aux entity
    private AuxiliaryMappedField[] _recordIdentifier;
    // A map of field properties - dimensional hierarchy or others
    private Map<MetafieldId, IAuxPropertyValue<? extends IBiMonitorObject>> _auxPropertyMap = new LinkedHashMap<MetafieldId, IAuxPropertyValue<? extends IBiMonitorObject>>();
    private MetafieldIdList _metafieldIdList = new MetafieldIdList();
    // Additional fields to query for from N4
    private List<MetafieldId> _extraFields = new ArrayList<MetafieldId>();
    // List of fields that needs auxiliary processing
    private MetafieldIdList _interestedFields = new MetafieldIdList();

    /**
     * Holds the default post-processing; postProcess passes this tuplizer to it together with the
     * event.
     */
    private BiMonitorProcessPostEvent<T> _biMonitorProcessPostEvent = new BiMonitorProcessPostEvent<T>();

    /**
     * Subclass constructors call this first and then register mappings; the record identifier must
     * already be set because every mapField variant consults it when deciding interested fields.
     */
    public AbstractAuxEntityTuplizer(@NotNull Class<T> inBiMonitorObjectClass, @NotNull final String inN4Entity, @NotNull final AuxiliaryMappedField... inRecordIdentifier) {
        _biMonitorObjectClass = inBiMonitorObjectClass;
        _n4Entity = inN4Entity;
        _recordIdentifier = inRecordIdentifier;
    }

    /**
     * Compares the event type with the deleted key; doProcess checks this before the create case.
     */
    private static boolean isDeleteEvent(@NotNull final IBusEvent inEvent) {
        return BusEventTypeEnum.DB_ENTITY_DELETED.getKey().equals(inEvent.getEventType());
    }

    @Override
    public AuxiliaryMappedField[] getRecordIdentifier() {
        return _recordIdentifier;
    }

    @Override
    public String getN4Entity() {
        return _n4Entity;
    }

    @Override
    public IBiMonitorPersistenceApi getPersistenceStarSchemaApi() {
        // Resolves the processor bean from the application context on every call instead of
        // keeping a reference.
        return ((BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor")).getPersistenceStarSchemaApi();
    }

    @Override
    public IBiMonitorPersistenceApi getPersistenceAuxiliaryApi() {
        // Same bean lookup as the star-schema API; every find, insert, update and delete in this
        // class goes through this auxiliary API.
        return ((BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor")).getPersistenceAuxiliaryApi();
    }

    public TuplizerRegistry getTuplizerRegistry() {
        return ((BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor")).getTuplizerRegistry();
    }

    @Override
    public Class<? extends T> getBiMonitorObjectClass(@NotNull final IBusEvent inEvent) {
        // Default ignores the event and always returns the class given to the constructor.
        return _biMonitorObjectClass;
    }

    @Override
    public T instantiateBiMonitorObject(@NotNull final IBusEvent inEvent) {
        // Builds an empty instance by reflection from the per-event class, so subclasses that
        // override getBiMonitorObjectClass can pick a type per event.
        return ReflectionUtils.newInstance(getBiMonitorObjectClass(inEvent));
    }

    /**
     * If this aux is only interested in certain fields (subset),
     * it should override this method with logic based on
     * interested fields passed by subclass
     *
     * @param inEvent
     * @return
     */
    @Override
    @Transactional
    public @Nullable
    BiMonitorEvent<T> process(@NotNull final IBusEvent inEvent) {
        // The preprocessed event drives both the filter and the processing, but a skipped event is
        // reported with the original input event and no aux entity.
        final IBusEvent event = preProcess(inEvent);

        if (!shouldProcess(event)) {
            return new BiMonitorEvent<>(inEvent);
        }

        final BiMonitorEvent<T> biMonitorEvent = doProcess(event);

        // A null aux entity means nothing was written or found, for example a delete with no
        // matching row or a create refused by shouldAllowCreate, so post-processing is skipped.
        if (biMonitorEvent.getAuxiliaryEntity() != null) {
            postProcess(biMonitorEvent);
        }

        return biMonitorEvent;
    }

    /**
     * Operates on list of IBusEvent in a group, processing each event in list order
     *
     * @param inEvents
     * @return
     */
    @Override
    @Transactional
    public @Nullable
    List<BiMonitorEvent<T>> process(final List<IBusEvent> inEvents) {
        // Results match the inputs one to one and in order, including events that shouldProcess
        // skipped.
        List<BiMonitorEvent<T>> biMonitorEvents = new ArrayList<>(inEvents.size());
        for (IBusEvent busEvent : inEvents) {
            LOGGER.warn("Start processing for event in group " + busEvent);
            BiMonitorEvent<T> biMonitorEvent = process(busEvent);
            biMonitorEvents.add(biMonitorEvent);
        }
        return biMonitorEvents;
    }

    /**
     *
     * @param inEvent - IBusEvent
     * @return BiMonitorFailedEvent
     */
    @Override
    @Transactional
    public BiMonitorFailedEvent createBiMonitorFailedEvent(@NotNull final IBusEvent inEvent, boolean inIsAuxFailure){
        // Creation is delegated to the static factory on the model; this method only adds a
        // warning log.
        BiMonitorFailedEvent biMonitorFailedEvent = BiMonitorFailedEvent.createBiMonitorFailedEvent(inEvent, inIsAuxFailure);
        LOGGER.warn(" createBiMonitorFailedEvent  creating failed event::: " + inEvent);
        return biMonitorFailedEvent;
    }

    @Override
    @Transactional
    public void updateBiMonitorFailedEventStatus(@NotNull final BiMonitorFailedEvent inBiMonitorFailedEvent, String inStatus, Boolean inIsAuxFailure){
        // Only the gkey of the given failed event is passed on, so the status update is applied by
        // key.
        BiMonitorFailedEvent.updateBiMonitorFailedEventStatus(inBiMonitorFailedEvent.getBiFeGkey(), inStatus, inIsAuxFailure);
    }

    @Override
    @Transactional
    public void updateBiMonitorFailedEventStatus(@NotNull final BiMonitorFailedEvent inBiMonitorFailedEvent, String inStatus){
        // Passes null in place of the aux-failure flag.
        BiMonitorFailedEvent.updateBiMonitorFailedEventStatus(inBiMonitorFailedEvent.getBiFeGkey(), inStatus, null);
    }


    @Override
    @Transactional("biTransactionManager")
    public @Nullable
    BiMonitorEvent<T> transform(final BiMonitorEvent<T> inBiMonitorEvent) {
        // The transformer is chosen through the overridable getTransformer; the same event object
        // is returned whether or not a transformer ran.
        IBiMonitorObjectTransformer<T> transformer = getTransformer(inBiMonitorEvent);
        if (transformer != null) {
            // If there is a transformer, let it handle events from here
            transformer.postProcess(inBiMonitorEvent);
        }
        return inBiMonitorEvent;
    }


    @Override
    @Transactional("biTransactionManager")
    public @Nullable
    List<BiMonitorEvent<T>> transform(List<BiMonitorEvent<T>> inBiMonitorEvents) {
        // Null and empty input both yield an empty list; otherwise the same list instance comes
        // back with its events handled in place.
        if (inBiMonitorEvents == null || inBiMonitorEvents.isEmpty()) {
            return Collections.emptyList();
        }
        for (BiMonitorEvent<T> biMonitorEvent : inBiMonitorEvents) {
            // Transform each BiMonitorEvent sequentially. This ensures ordering is preserved
            // but return value from this does not execute further
            transform(biMonitorEvent);
        }
        return inBiMonitorEvents;
    }


    /**
     * Should this event be processed at all by this aux entity tuplizer?
     *
     * @param inEvent
     * @return
     */
    @Override
    public boolean shouldProcess(final IBusEvent inEvent) {
        // Default accepts every event; returning false makes process return an event carrying no
        // aux entity.
        return true;
    }

    /**
     * By default the preprocessor returns the original event,
     * but the subclasses can override this to implement custom logic
     *
     * @param inEvent
     * @return
     */
    @Override
    public IBusEvent preProcess(final IBusEvent inEvent) {
        return inEvent;
    }


    @NotNull
    public BiMonitorEvent<T> doProcess(@NotNull final IBusEvent inEvent) {
        final BiMonitorEvent<T> biMonitorEvent;
        // Deletes are tested first; a created event seen by a composite tuplizer does not count as
        // a create and falls through to create-or-update.
        if (isDeleteEvent(inEvent)) {
            // Delete aux entity associated with deleted N4 entity
            biMonitorEvent = processDelete(inEvent);
        } else if (isCreateEvent(inEvent)) {
            // Insert new aux entity
            biMonitorEvent = processCreate(inEvent);
        } else {
            // Find entity and update, or insert new one
            biMonitorEvent = processCreateOrUpdate(inEvent);
        }
        return biMonitorEvent;
    }

    /**
     * By default the postprocessor delegates to BiMonitorProcessPostEvent,
     * but the subclasses can override this to implement custom logic
     */
    @Override
    public void postProcess(final BiMonitorEvent<T> inBiMonitorEvent) {
        _biMonitorProcessPostEvent.postProcess(inBiMonitorEvent, this);
    }

    @NotNull
    private BiMonitorEvent<T> processCreateOrUpdate(@NotNull final IBusEvent inEvent) {
        LOGGER.debug("Field changes: " + inEvent.getFields());

        // find defaults to a primary key lookup. When no row exists even an update event creates
        // the record, and processCreate then fetches the missing fields because shouldFetch holds
        // for update events.
        T biMonitorObject = find(inEvent);
        final BiMonitorEvent<T> biMonitorEvent;
        if (biMonitorObject == null) {
            biMonitorEvent = processCreate(inEvent);
        } else {
            biMonitorEvent = processUpdate(inEvent, biMonitorObject);
        }
        return biMonitorEvent;
    }


    @Nullable
    @Override
    public T find(@NotNull final IBusEvent inEvent) {
        // Override point for lookups other than by primary key; processCreateOrUpdate relies on
        // its result to choose between create and update.
        return findByPk(inEvent);
    }

    @Nullable
    @Override
    public T findByPk(@NotNull final IBusEvent inEvent) {
        BiMonitorFieldValue[] pkValues = getPkValues(inEvent);
        // An empty array means no identifier field was present in the event. If only some are
        // present, the shorter array is still passed to find; a two-field identifier with one
        // field in the event looks up by that one field.
        if (pkValues.length == 0) {
            LOGGER.warn("No pk values found");
            return null;
        }
        // The lookup class comes from the overridable per-event getter.
        T biMonitorObject = getPersistenceAuxiliaryApi().find(getBiMonitorObjectClass(inEvent), pkValues);
        LOGGER.debug(biMonitorObject == null ? "Not Found" : "Found");
        return biMonitorObject;
    }

    private BiMonitorEvent<T> processUpdate(IBusEvent inEvent, T inBiMonitorObject) {
        LOGGER.info("Update with event changes: \n");
        StringBuilder sb = new StringBuilder();
        inEvent.getFields().forEach(field -> sb.append(field).append("->").append(inEvent.getFieldValue(field)));
        LOGGER.debug(sb.toString());
        // Population records each changed aux field on the object, and those recorded changes are
        // read back after the update to build the event.
        populateBiMonitorObject(inBiMonitorObject, inEvent);
        T updatedBiMonitorObject = getPersistenceAuxiliaryApi().update(inBiMonitorObject);
        return new BiMonitorEvent<T>(inEvent, updatedBiMonitorObject, inBiMonitorObject.getFieldChanges());
    }

    @NotNull
    private BiMonitorEvent<T> processCreate(@NotNull final IBusEvent inEvent) {
        IBusEvent event = inEvent;
        // With the default shouldFetch a created event is used as is, while an update routed here
        // through processCreateOrUpdate gets its missing fields fetched from N4 first.
        event = rebuildEventIfNeeded(event);
        // A null rebuilt event ends with an event carrying the original input and no aux entity.
        if (event == null) {
            return new BiMonitorEvent<>(inEvent);
        }
        // Refusal returns the rebuilt event without an aux entity, so process skips postProcess.
        if (!shouldAllowCreate(event)) {
            return new BiMonitorEvent<>(event);
        }
        LOGGER.info("Create");
        T biMonitorObject = create(event);
        return new BiMonitorEvent<T>(event, biMonitorObject, BusEventTypeEnum.DB_ENTITY_CREATED);
    }

    /**
     * Can be override to hit the database or callbass for more analysis
     *
     * @param inEvent
     * @return
     */
    protected boolean shouldAllowCreate(@NotNull final IBusEvent inEvent) {
        return true;
    }

    @NotNull
    private BiMonitorEvent<T> processDelete(@NotNull final IBusEvent inEvent) {
        // delete may return null when no aux row matched; the event then has no aux entity.
        T biMonitorObject = delete(inEvent);
        return new BiMonitorEvent<T>(inEvent, biMonitorObject);
    }

    private boolean isCreateEvent(@NotNull final IBusEvent inEvent) {
        // Composite tuplizers never take the create-only path, so their created events go through
        // find first.
        return BusEventTypeEnum.DB_ENTITY_CREATED.getKey().equals(inEvent.getEventType())
                && !(this instanceof AbstractAuxEntityCompositeTuplizer);
    }

    @Override
    public T create(@NotNull final IBusEvent inEvent) {
        // populateMore runs only on create, after the shared population, while extractMore runs at
        // the end of every population.
        T biMonitorObject = instantiateBiMonitorObject(inEvent);
        LOGGER.info("Populate the object");
        populateBiMonitorObject(biMonitorObject, inEvent);
        populateMore(biMonitorObject, inEvent);
        LOGGER.debug("Before Insert: " + biMonitorObject);
        // The object is read back by primary key after insert so the returned instance is what the
        // auxiliary store holds; if identifier fields are absent from the event, that lookup gets
        // an empty or shorter key.
        getPersistenceAuxiliaryApi().insert(biMonitorObject);
        BiMonitorFieldValue[] pkValues = getPkValues(inEvent);
        biMonitorObject = getPersistenceAuxiliaryApi().find(_biMonitorObjectClass, pkValues);
        LOGGER.debug("After insert: " + biMonitorObject);
        return biMonitorObject;
    }

    @Override
    @NotNull
    public IBusEvent rebuildEventIfNeeded(@NotNull final IBusEvent inEvent) {
        IBusEvent event = inEvent;
        // Only events for which shouldFetch holds are rebuilt; otherwise the input is returned
        // unchanged.
        if (shouldFetch(inEvent)) {
            LOGGER.debug("Fetch more from N4: " + inEvent.getFields().getSize());
            // A null entity key is only logged; the fetch still runs and filters by the record
            // identifier fields found in the event.
            if (event.getEntityPrimaryKey() == null) {
                LOGGER.debug("Primary key for " + getN4Entity() + " is null, event: " + inEvent);
            }
            event = fetchFromN4(inEvent);
            LOGGER.debug("After fetch: " + inEvent.getFields().getSize());
        }
        return event;
    }

    /**
     * Rebuilds the event from N4 if needed and populates the object from it
     *
     * @param inBiMonitorObject
     * @param inEvent
     */
    @Override
    public void fetchAndPopulate(@NotNull T inBiMonitorObject, @NotNull final IBusEvent inEvent) {
        // Unlike processCreate, a null rebuilt event here just leaves the object untouched.
        IBusEvent event = inEvent;
        event = rebuildEventIfNeeded(event);
        if (event == null) {
            return;
        }
        populateBiMonitorObject(inBiMonitorObject, event);
    }

    @Override
    public void populateBiMonitorObject(@NotNull T inBiMonitorObject, @NotNull final IBusEvent inEvent) {
        // getFields returns a fresh list of mapped plus extra query fields, so retaining only the
        // event's fields does not touch the mappings.
        MetafieldIdList interestedFields = new MetafieldIdList(this.getFields()); // Preserve the original list
        interestedFields.retainAll(inEvent.getFields()); // Keep only the fields present in the event
        // For each of the fields and its values
        for (MetafieldId fieldId : interestedFields) {
            IAuxPropertyValue<T> auxProperty = (IAuxPropertyValue<T>) getAuxProperty(fieldId);
            // Fields with no property, such as extra query fields, are not written.
            if (auxProperty == null) {
                continue;
            }

            Object o = inEvent.getFieldValue(fieldId);
            // Enum values are reduced to their key and array values to their first element; an
            // empty array is passed through unchanged.
            if (o instanceof AtomizedEnum) {
                o = ((AtomizedEnum) o).getKey();
            }
            if (o instanceof Serializable[]) {
                Serializable[] keys = (Serializable[]) o;
                if (keys.length > 0) {
                    o = keys[0];
                }
            }

            // Remember the old values to record field changes after applying the property
            MetafieldId[] auxFields = auxProperty.getFields();
            // Snapshot of every aux field this property writes, since one property may set several
            // aux fields.
            Object[] oldValues = new Object[auxFields.length];
            for (int i = 0; i < auxFields.length; i++) {
                oldValues[i] = inBiMonitorObject.getFieldValue(auxFields[i]);
            }
            // Call the application
            auxProperty.apply(inEvent, inBiMonitorObject, o, fieldId);
            for (int i = 0; i < auxFields.length; i++) {
                Object newValue = inBiMonitorObject.getFieldValue(auxProperty.getFields()[i]);
                // A change is recorded when the values differ and at least one is non-null, e.g.
                // old "A" to null or null to 5; null to null and equal values are not recorded.
                if (oldValues[i] != null && !oldValues[i].equals(newValue)
                        || (newValue != null && !newValue.equals(oldValues[i]))) {
                    inBiMonitorObject.addFieldChange(auxFields[i].getFieldId(), oldValues[i], newValue);
                }
            }
        }
        // Runs after all mapped fields, for updates, creates and fetchAndPopulate alike.
        extractMore(inBiMonitorObject, inEvent);
    }

    protected void extractMore(@NotNull T inBiMonitorObject, @NotNull final IBusEvent inEvent) {

    }

    protected void populateMore(@NotNull T inBiMonitorObject, @NotNull final IBusEvent inEvent) {

    }

    @Override
    public void postCreate(@NotNull T inBiMonitorObject, @NotNull final IBusEvent inEvent) {
        // Implemented by subclasses
    }

    @Override
    public void postUpdate(@NotNull final List<BiMonitorFieldChange> inBiMonitorFieldChanges, @NotNull T inBiMonitorObject, @NotNull final IBusEvent inEvent) {
        // Implemented by subclasses
    }

    @Override
    public void postDelete(@NotNull T inBiMonitorObject, @NotNull final IBusEvent inEvent) {
        // Implemented by subclasses
    }

    // By default only update events fetch the missing fields from N4; subclasses can override this
    protected boolean shouldFetch(final IBusEvent inEvent) {
        // With this default, processCreate uses a created event as is, and only update events get
        // their missing mapped fields queried from N4.
        return BusEventTypeEnum.DB_ENTITY_UPDATED.getKey().equals(inEvent.getEventType());
    }

    @Override
    public @Nullable
    T delete(@NotNull IBusEvent inEvent) {
        // Looks up by the same identifier values the insert used; a missing row is not an error.
        BiMonitorFieldValue[] pkValues = getPkValues(inEvent);
        final T auxEntity = getPersistenceAuxiliaryApi().find(_biMonitorObjectClass, pkValues);
        if (auxEntity != null) {
            getPersistenceAuxiliaryApi().delete(auxEntity);
        }
        // Note that auxEntity may be null. Outer layers should account for this possibility.
        return auxEntity;
    }

    @Override
    public BiMonitorFieldValue[] getPkValues(@NotNull IBusEvent inEvent) {
        // Builds one aux-field/value pair per identifier field present in the event, in identifier
        // order; absent fields are logged and left out, which shortens the key.
        List<BiMonitorFieldValue> biMonitorFieldValues = new ArrayList<>();
        for (AuxiliaryMappedField recordIdentifierField : getRecordIdentifier()) {
            MetafieldId n4Field = recordIdentifierField.getN4Field();
            if (inEvent.isFieldPresent(n4Field)) {
                biMonitorFieldValues.add(new BiMonitorFieldValue(recordIdentifierField.getAuxField(), inEvent.getFieldValue(n4Field)));
            } else {
                LOGGER.error("Record identifier value for " + recordIdentifierField + " is null");
            }
        }
        return biMonitorFieldValues.toArray(new BiMonitorFieldValue[biMonitorFieldValues.size()]);
    }

    @Override
    public IBusEvent fetchFromN4(@NotNull final IBusEvent inEvent) {
        // The query runs inside a persistence template under the event's user context; the rebuilt
        // event comes back through the callback's result.
        CreateNewEventCallback createNewEventCallback = new CreateNewEventCallback(inEvent);
        new PersistenceTemplate(inEvent.getUserContext()).invoke(createNewEventCallback);
        return (IBusEvent) createNewEventCallback.getResult();
    }

    private IAuxPropertyValue<? extends IBiMonitorObject> getAuxProperty(MetafieldId inFieldId) {
        return _auxPropertyMap.get(inFieldId);
    }

    private MetafieldIdList getFields() {
        // A new list on each call, so callers such as populateBiMonitorObject and the fetch
        // callback may trim it freely.
        MetafieldIdList fieldList = new MetafieldIdList(_auxPropertyMap.keySet());
        fieldList.addAll(new MetafieldIdList(_extraFields));
        return fieldList;
    }

    /**
     * Mapping the same N4 field again replaces its property in the map.
     */
    protected final void mapField(@NotNull MetafieldId inN4FieldId, @NotNull IAuxPropertyValue<? extends IBiMonitorObject> inAuxProperty) {
        addToInterestedFields(inN4FieldId);
        _metafieldIdList.add(inN4FieldId);
        _auxPropertyMap.put(inN4FieldId, inAuxProperty);
    }

    protected final void mapField(@NotNull MetafieldId inN4FieldId, @NotNull MetafieldId inAuxFieldId) {
        addToInterestedFields(inN4FieldId);
        _metafieldIdList.add(inN4FieldId);
        // Shorthand for a one-to-one copy from an N4 field to an aux field.
        _auxPropertyMap.put(inN4FieldId, new SingleAuxPropertyValue(inN4FieldId, inAuxFieldId));
    }

    protected final void mapGroupField(@NotNull MetafieldId inN4FieldId, @NotNull final String inSourceN4Entity, @NotNull final AuxiliaryMappedField... inAuxiliaryMappedFields) {
        addToInterestedFields(inN4FieldId);
        _metafieldIdList.add(inN4FieldId);
        _auxPropertyMap.put(inN4FieldId, new GroupAuxPropertyValue(inSourceN4Entity, inAuxiliaryMappedFields));
    }

    protected final void mapDimensionField(@NotNull MetafieldId inN4FieldId, @NotNull final String inSourceN4Entity,
                                           @NotNull final MetafieldId inAuxFieldId, @NotNull Class<? extends IBiMonitorObject> inDimensionClass,
                                           @NotNull MetafieldId inDimensionField
    ) {
        addToInterestedFields(inN4FieldId);
        _metafieldIdList.add(inN4FieldId);
        _auxPropertyMap.put(inN4FieldId, new DimensionPropertyValue(inSourceN4Entity, inDimensionClass, inDimensionField, inAuxFieldId));
    }


    /**
     * Identifier fields are excluded so that an event changing nothing but key fields is rejected
     * by shouldAllow and ignored by hasOnlyField.
     */
    private void addToInterestedFields(@NotNull final MetafieldId inN4FieldId) {
        // Check if the field is a reference field in record identifier
        for (AuxiliaryMappedField recordIdentifierField : getRecordIdentifier()) {
            if (recordIdentifierField.getN4Field().equals(inN4FieldId)) {
                LOGGER.debug("skipping " + inN4FieldId + " as its part of record identifier");
                return;
            }
        }
        _interestedFields.add(inN4FieldId);
    }

    @Override
    public boolean shouldAllow(@NotNull final IBusEvent inEvent, @Nullable final Map inProperties) {
        // True as soon as any event field is an interested field; the properties map is not
        // consulted.
        for (MetafieldId fieldId : inEvent.getFields()) {
            if (_interestedFields.contains(fieldId)) {
                return true;
            }
        }
        return false;
    }

    public void setTransformer(IBiMonitorObjectTransformer<T> inTransformer) {
        _transformer = inTransformer;
    }

    @Override
    public IBiMonitorObjectTransformer<T> getTransformer(BiMonitorEvent<T> inBiMonitorEvent) {
        // Ignores the event and returns the single configured transformer, possibly null.
        return _transformer;
    }

    @Override
    public void addQueryField(final @NotNull MetafieldId inFieldId) {
        // Extra fields join the N4 fetch query and the population field list, but without a
        // property mapping they are not written to the aux object; subclasses can still read them
        // from the event in extractMore or populateMore.
        _extraFields.add(inFieldId);
    }

    /**
     * Builds a fuller copy of the event by reading the fields it lacks from the N4 entity.
     */
    private class CreateNewEventCallback extends CarinaPersistenceCallback {
        private IBusEvent _event;

        private CreateNewEventCallback(@NotNull final IBusEvent inEvent) {
            _event = inEvent;
        }

        protected void doInTransaction() {
            MetafieldIdList entityFields = AbstractAuxEntityTuplizer.this.getFields();
            MetafieldIdList eventFields = _event.getFields();
            // Only fields not already in the event are queried; entityFields is a fresh list so
            // removing from it does not alter the mappings.
            entityFields.removeAll(eventFields);

            DomainQuery dq = QueryUtils.createDomainQuery(AbstractAuxEntityTuplizer.this.getN4Entity());
            dq.addDqFields(entityFields);
            // One equality predicate per identifier field with a non-null value; null values add
            // no predicate, so the query is narrowed by the remaining fields only.
            for (AuxiliaryMappedField mappedField : AbstractAuxEntityTuplizer.this.getRecordIdentifier()) {
                Object recordIdentifierValue = _event.getFieldValue(mappedField.getN4Field());
                if (recordIdentifierValue == null) {
                    LOGGER.debug("Record identifier value is null for " + mappedField);
                } else {
                    dq.addDqPredicate(PredicateFactory.eq(mappedField.getN4Field(), recordIdentifierValue));
                }
            }
            dq.setScopingEnabled(false);

            final QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);

            LOGGER.debug("Dq: " + dq);
            LOGGER.debug("Dq, fields: " + dq.getMetafieldIds());
            LOGGER.debug("Result: " + result.getTotalResultCount());
            // With no matching row the method returns before setResult, so no rebuilt event is
            // produced.
            if (result.getTotalResultCount() == 0) {
                LOGGER.info("No row found for " + _event.getEntityPrimaryKey());
                return;
            }

            final Map<MetafieldId, Serializable> attributes = new HashMap<MetafieldId, Serializable>();

            // Each row writes all queried fields into the same map, so when several rows match,
            // the last row's values remain.
            for (int i = 0; i < result.getTotalResultCount(); i++) {
                int j = i;
                entityFields.forEach(entityField -> {
                    Serializable serializable = attributes.put(entityField, (Serializable) result.getValue(j, entityField));
                });
            }

            // Values already carried by the event take precedence over the fetched ones
            _event.getFields().forEach(eventField -> {
                Serializable serializable = attributes.put(eventField, (Serializable) _event.getFieldValue(eventField));
            });

            // The rebuilt event keeps the original user context, event type, entity name and key
            // field, and carries the merged attributes.
            IBusEvent event = new BaseBusEvent(_event.getUserContext(), _event.getEventType(),
                    _event.getPrimaryEntityName(), _event.getPrimaryKeyField(), attributes);

            setResult(event);
        }
    }


    @Override
    public boolean hasOnlyField(final IBusEvent inEvent, final MetafieldId inMatchFieldId) {
        // True only when the event contains the match field and no other interested field;
        // non-interested fields are ignored. With interested fields A and B and match A, fields
        // {A, C} give true and {A, B} give false.
        boolean hasField = inEvent.getFields().contains(inMatchFieldId);
        if (!hasField) {
            return false;
        }
        for (MetafieldId eventField : inEvent.getFields()) {
            if (!eventField.equals(inMatchFieldId) && _interestedFields.contains(eventField)) {
                return false;
            }
        }
        return true;
    }


    @Override
    public IBiMonitorContext initializeAux() {
        // Default has no context to set up and returns null.
        return null;
    }
}
