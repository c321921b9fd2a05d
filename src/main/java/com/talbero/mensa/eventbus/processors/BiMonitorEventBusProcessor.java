/*
 * Reacts to bus events when the BI monitor switch is on for the event's user context. An event
 * carrying a vessel start-work time loads that vessel visit's reference data and then purges its
 * BI metrics. Any other event is passed to the transformer according to its primary entity name.
 * Timing is reported through a code timer for both paths.
 */
package com.talbero.mensa.eventbus.processors;

import com.talbero.argo.ArgoField;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.eventbus.AbstractEventBusProcessor;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.persistence.ISourceLoader;
import com.talbero.mensa.portal.IBiMonitorBizFacade;
import com.talbero.mensa.portal.IBiMonitorTransformer;
import com.talbero.vessel.VesselField;
import com.talbero.yard.portal.IYardBizFacade;

import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Event processor which loads the vv ref data while the crane work is started for that vessel
 *
 */
public class BiMonitorEventBusProcessor extends AbstractEventBusProcessor {

    public BiMonitorEventBusProcessor(@NotNull IBiMonitorBizFacade inBiMonitorBizFacade,
                                      @NotNull ISourceLoader inSourceLoader,
                                      @NotNull IYardBizFacade inYardBizFacade,
                                      @NotNull IBiMonitorTransformer inIBiMonitorTransformer) {
        _biMonitorBizFacade = inBiMonitorBizFacade;
        _sourceLoader = inSourceLoader;
        _yardBizFacade = inYardBizFacade;
        _biMonitorTransformer = inIBiMonitorTransformer;
    }

    /**
     * The start-work branch returns early, so a vessel visit event carrying a start-work time is
     * never also passed to processVvEvent.
     */
    @Override
    public void process(@NotNull IBusEvent inEvent,  Map inProperties, @NotNull MessageCollector inOutMessageCollector) {
        UserContext uc = inEvent.getUserContext();
        CodeTimer ct = new CodeTimer(LOGGER);

        if (inEvent.isFieldPresent(VesselField.VVD_TIME_START_WORK)) {
            // The visit key comes from CVD_GKEY. If it is null, an error message is appended and
            // nothing is loaded or purged.
            Long vvGkey = (Long)inEvent.getFieldValue(ArgoField.CVD_GKEY);
            if (vvGkey == null) {
                LOGGER.error("todo");
                inOutMessageCollector.appendMessage(BizViolation.create(FrameworkPropertyKeys.ERROR__NULL_MESSAGE, null, null));
                return;
            }

            // Loader errors go into the shared collector and are only logged. They do not stop the
            // purge that follows.
            _sourceLoader.loadVesselVisitRefData(uc, inOutMessageCollector, vvGkey);
            ct.report(Level.INFO, "vessel ref data loaded", true);
            if (inOutMessageCollector.hasError()) {
                LOGGER.error("error: " + inOutMessageCollector.getMessages());
            }

            // The purge runs after the reference data load, and for the same visit key.
            _biMonitorBizFacade.purgeBiMetricsForVessel(vvGkey);
            return;
        }

        // Names are compared exactly, and an event has one primary entity name, so at most one
        // transformer method runs. Other names are only timed.
        if ("WorkInstruction".equals(inEvent.getPrimaryEntityName())) {
            _biMonitorTransformer.processWiEvent(inEvent);
        }

        if ("TruckVisitDetails".equals(inEvent.getPrimaryEntityName())) {
            _biMonitorTransformer.processTvEvent(inEvent);
        }

        if ("VesselVisitDetails".equals(inEvent.getPrimaryEntityName())) {
            _biMonitorTransformer.processVvEvent(inEvent);
        }

        ct.report(Level.INFO, "event process time", true);
    }

    /**
     * Accepts an event only when the BI monitor switch is on for its user context. The properties
     * map is not consulted.
     */
    @Override
    public boolean filter(@NotNull IBusEvent inEvent, @NotNull Map inProperties) {

        if (MensaConfig.BI_MONITOR_SWITCH.isOn(inEvent.getUserContext())) {
            return true;
        }

        return false;
    }

    /**
     * Collaborators are set once through the constructor and are final.
     */
    private final IBiMonitorBizFacade _biMonitorBizFacade;
    private final ISourceLoader _sourceLoader;
    private final IYardBizFacade _yardBizFacade;
    private final IBiMonitorTransformer _biMonitorTransformer;
    private static final Logger LOGGER = Logger.getLogger(BiMonitorEventBusProcessor.class);
}
