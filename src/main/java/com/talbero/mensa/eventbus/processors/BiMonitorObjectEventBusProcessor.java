package com.talbero.mensa.eventbus.processors;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.EsbConfigurationTypeEnum;
import com.talbero.framework.esb.client.IESBClient;
import com.talbero.framework.eventbus.AbstractEventBusProcessor;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.business.bimonitor.EmtMessageProcessor;
import com.talbero.mensa.business.bimonitor.IBiMonitorEventExecutor;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.bimonitor.tuplizers.TuplizerRegistry;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.security.license.feature.FeatureIdFactory;
import com.talbero.security.license.feature.IFeatureId;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mule.api.MuleEvent;
import org.mule.api.MuleException;
import org.mule.api.MuleMessage;
import org.mule.api.processor.MessageProcessor;

/**
 * Bus processor for the monitor metrics processor.
 *
 *
 */
public class BiMonitorObjectEventBusProcessor extends AbstractEventBusProcessor implements MessageProcessor {

    /**
     * Dispatches bus events to an ESB endpoint. The property set by filter for a group-closed
     * event selects the endpoint recorded for that group.
     */
    @Override
    public void process(@NotNull IBusEvent inEvent, @Nullable Map inProperties, @NotNull MessageCollector inOutMessageCollector) {
        CodeTimer ct = new CodeTimer(LOGGER);

        LOGGER.warn("Distributing events to queue " + inEvent);

        IESBClient esbClient = (IESBClient)Roastery.getBean(BEAN_ESB_CLIENT);
        String endpoint = (String) inProperties.get(PROP_BI_ENDPOINT_URI);
        // Without an endpoint property the default in-VM BI endpoint is used.
        endpoint = endpoint == null ? BI_ENDPOINT : endpoint;

        // get group id
        Serializable groupId = (Serializable) inEvent.getFieldValue(ArgoBizMetafield.EVENT_GROUP_ID);
        // Grouping applies only to events with a group id that are sent to a non-default endpoint.
        // Events for the default endpoint are dispatched one by one even when grouped.
        if(! BI_ENDPOINT.equals(endpoint) && groupId != null){
            processEventInGroup(inEvent, esbClient, endpoint, groupId);
        }else{
            esbClient.dispatchNotification(EsbConfigurationTypeEnum.EVENT_BUS, endpoint, inEvent);
        }

        ct.report(Level.INFO, "event process time", true);
    }

    /**
     * Buffers a group's events in arrival order until the group-closed event, then dispatches them
     * together as one list. The closing event itself is not added. A close with nothing buffered
     * dispatches nothing. A group that is never closed stays in memory.
     */
    private void processEventInGroup(@NotNull IBusEvent inEvent, IESBClient inEsbClient, String inEndpoint, Serializable inGroupId) {
        if (inGroupId != null) {
            //if group close
            if (BusEventTypeEnum.DB_EVENT_GROUP_CLOSED.getKey().equals(inEvent.getEventType())) {
                // dispatch the whole group
                List<IBusEvent> groupEvent = _eventUpdates.remove(inGroupId);
                if(groupEvent != null && ! groupEvent.isEmpty()){
                    inEsbClient.dispatchNotification(EsbConfigurationTypeEnum.EVENT_BUS, inEndpoint, groupEvent);
                }
            } else {
                // put the event into groups.
                List<IBusEvent> emtEvents = _eventUpdates.get(inGroupId);
                if (emtEvents == null) {
                    emtEvents = new LinkedList<IBusEvent>();
                    _eventUpdates.put(inGroupId, emtEvents);
                }
                emtEvents.add(inEvent);

                // put the groupId and endpoint into the mapping
                if (!_endpointUrlMap.containsKey(inGroupId)) {
                    _endpointUrlMap.put(inGroupId, inEndpoint);
                }
            }
        }
    }

    /**
     * Removes the mapping, so a group's endpoint can be retrieved only once.
     */
    private String getMuleEnd(IBusEvent inEvent) {
        // get group id
        Serializable groupId = (Serializable) inEvent.getFieldValue(ArgoBizMetafield.EVENT_GROUP_ID);
        if(groupId == null){
            return null;
        }
        return _endpointUrlMap.remove(groupId);
    }

    /**
     * Do extract, load and transform.
     *
     * @param inEvent event to process
     */
    public void doProcess(@NotNull IBusEvent inEvent) {
        // Runs the executor, then post-processing and lifecycle hooks, only for entities with a
        // configured tuplizer. Post-processing runs after every such event, not once per batch.
        CodeTimer ct = new CodeTimer(LOGGER);

        LOGGER.warn("Start processing for event " + inEvent);

        boolean isTransform = false;

        //Check if tuplizer for this entity is configured
        IAuxEntityTuplizer<IBiMonitorObject> tuplizer =
                getTuplizerRegistry().getTuplizer(inEvent.getPrimaryEntityName());
        //Look if a tuplizer for this entity is configured
        if (tuplizer == null) {
            LOGGER.warn("No tuplizer found for entity " + inEvent.getPrimaryEntityName());
        } else {
            //If a tuplizer exists let tuplizer process
            BiMonitorEvent<IBiMonitorObject> biMonitorEvent = getBiMonitorEventExecutor().execute(inEvent);
            if (_biMonitorObjectEventBusPostProcessor != null) {
                _biMonitorObjectEventBusPostProcessor.postProcess();
            }
            // if after process work exist, do after process work
            if (_biMonitorEventLifecycle != null) {
                _biMonitorEventLifecycle.afterEventProcess(biMonitorEvent);
            }
        }

        ct.report(Level.INFO, "event process time", true);
    }

    @Override
    public MuleEvent process(MuleEvent event) throws MuleException {
        MuleMessage message = event.getMessage();
        // if message is not null and good.
        if (message != null) {
            // get payload
            Object payload = message.getPayload();
            if (payload != null && payload instanceof IBusEvent) {
                IBusEvent busEvent = (IBusEvent) payload;
                //process event
                doProcess(busEvent);
            }
        }
        return event;
    }

    @Override
    public boolean filter(@NotNull IBusEvent inEvent, @Nullable Map inProperties) {
        //Check if the BI monitor switch is on and return if it is not
        if (!MensaConfig.BI_MONITOR_SWITCH.isOn(inEvent.getUserContext())) {
            return false;
        }

        if (!isLicenseEnabled(inEvent.getUserContext())) {
            return false;
        }

        // If the event is to close a event group, set the dispatch endpoint recorded for that group.
        if(BusEventTypeEnum.DB_EVENT_GROUP_CLOSED.getKey().equals(inEvent.getEventType())){
            String endpointUrl = getMuleEnd(inEvent);
            // A close for a group with no recorded endpoint falls through to the normal checks.
            if(endpointUrl != null){
                inProperties.put(PROP_BI_ENDPOINT_URI, endpointUrl);
                return true;
            }
        }

        //Check if tuplizer for this entity is configured and return if it is not
        IAuxEntityTuplizer<IBiMonitorObject> tuplizer =
                getTuplizerRegistry().getTuplizer(inEvent.getPrimaryEntityName());
        //Look if a tuplizer for this entity is configured
        if (tuplizer == null) {
            return false;
        }

        // if the event is deletion, just let it go into bi process.
        if(BusEventTypeEnum.DB_ENTITY_DELETED.getKey().equals(inEvent.getEventType())){
            return true;
        }

        //return the value of process tuplizer method for his entity
        return tuplizer.shouldAllow(inEvent, inProperties);
    }

    /**
     * @return the emtProcessor
     */
    public EmtMessageProcessor getEmtProcessor() {
        return (EmtMessageProcessor)Roastery.getBean(BEAN_EMT_MESSAGE_PROCESSOR);
    }

    @Override
    public String getAfterTestComponentBeanId() {
        return BI_MONITOR_EVENT_BUS_TEST_COMPONENT;
    }

    /**
     * setBiMonitorEventLifecycle.
     * @param inBiMonitorEventLifecycle inBiMonitorEventLifecycle
     */
    public void setBiMonitorEventLifecycle(IBiMonitorEventLifecycle inBiMonitorEventLifecycle) {
        this._biMonitorEventLifecycle = inBiMonitorEventLifecycle;
    }

    /**
     * Getter for the property representing the BI monitor persistence API.
     * @return BI monitor persistence api
     */
    public IBiMonitorPersistenceApi getPersistenceAuxiliaryApi() {
        return _persistenceAuxiliaryApi;
    }

    /**
     * Setter for the property representing the BI monitor persistence API.
     * @param inBiMonitorPersistenceApi The API instance
     */
    public void setPersistenceAuxiliaryApi(IBiMonitorPersistenceApi inBiMonitorPersistenceApi) {
        this._persistenceAuxiliaryApi = inBiMonitorPersistenceApi;
    }

    /**
     * Getter for the property representing the Star-Schema persistence API.
     * @return the Star-Schema persistence API.
     */
    public IBiMonitorPersistenceApi getPersistenceStarSchemaApi() {
        return _persistenceStarSchemaApi;
    }

    /**
     * Setter for the property representing the Star-Schema persistence API.
     * @param inPersistenceApi The API instance
     */
    public void setPersistenceStarSchemaApi(IBiMonitorPersistenceApi inPersistenceApi) {
        this._persistenceStarSchemaApi = inPersistenceApi;
    }

    /**
     * Setter for the property representing the BI monitor object event bus post processor
     * @param inBiMonitorObjectEventBusPostProcessor The post processor instance
     */
    public void setBiMonitorObjectEventBusPostProcessor(IBiMonitorObjectEventBusPostProcessor inBiMonitorObjectEventBusPostProcessor) {
        this._biMonitorObjectEventBusPostProcessor = inBiMonitorObjectEventBusPostProcessor;
    }

    private boolean isLicenseEnabled(final UserContext inUserContext){
        return _monitorFeature.isEnabled(inUserContext);
    }

    public TuplizerRegistry getTuplizerRegistry() {
        return _tuplizerRegistry;
    }

    public void setTuplizerRegistry(TuplizerRegistry inTuplizerRegistry) {
        this._tuplizerRegistry = inTuplizerRegistry;
    }

    protected IBiMonitorEventExecutor getBiMonitorEventExecutor() {
        return (IBiMonitorEventExecutor)Roastery.getBean(BEAN_BIMONITOR_EVENT_EXECUTOR);
    }

    /**
     * License feature that filter requires to be enabled for the event's user context.
     */
    private IFeatureId _monitorFeature = FeatureIdFactory.valueOf("NAVISBI");

    private TuplizerRegistry _tuplizerRegistry;

    private IBiMonitorEventLifecycle _biMonitorEventLifecycle;

    private IBiMonitorPersistenceApi _persistenceAuxiliaryApi;

    private IBiMonitorPersistenceApi _persistenceStarSchemaApi;

    private IBiMonitorObjectEventBusPostProcessor _biMonitorObjectEventBusPostProcessor ;

    /**
     * Buffered events and recorded endpoints, both keyed by event group id. process and filter
     * keep them in step.
     */
    private Map<Serializable, List<IBusEvent>> _eventUpdates = new ConcurrentHashMap<Serializable, List<IBusEvent>>();
    private Map<Serializable, String>          _endpointUrlMap  = new ConcurrentHashMap<Serializable, String>();

    private static final String BI_MONITOR_EVENT_BUS_TEST_COMPONENT = "biMonitorEventBusTestComponent";
    private static final Logger LOGGER = Logger.getLogger(BiMonitorObjectEventBusProcessor.class);
    private static final String DEFAULT_BI_ENDPOINT = "vm://bimonitor.event.bus?connector=biConnector";
    /**
     * process compares against this value to decide whether events are grouped.
     */
    private static final String BI_ENDPOINT = DEFAULT_BI_ENDPOINT;
    private static final String BEAN_EMT_MESSAGE_PROCESSOR = "emtMessageProcessor";
    private static final String BEAN_BIMONITOR_EVENT_EXECUTOR = "biMonitorEventExecutor";
    public static final String PROP_BI_ENDPOINT_URI = "biEndpointURI";
    private static final String BEAN_ESB_CLIENT = "esbClient";
}
