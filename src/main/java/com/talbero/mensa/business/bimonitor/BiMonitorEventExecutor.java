/*
 * Runs one bus event through two retried stages. First the tuplizer registered for the event's
 * primary entity name turns the event into an auxiliary entity; only if that succeeds does the
 * same tuplizer transform the result. Both stages share the RepeatitiveTask loop, which tries up
 * to three times, records the first failure as a BiMonitorFailedEvent and updates that record on
 * later failures. The tuplize stage hands its failed-event record to the transform stage, so one
 * record follows an event through both stages.
 */
package com.talbero.mensa.business.bimonitor;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.bimonitor.tuplizers.TuplizerRegistry;
import com.talbero.mensa.business.model.BiMonitorFailedEvent;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;

/**
 * This class will be used to process event
 * Event-> aux entity -> Transformer
 */
public class BiMonitorEventExecutor implements IBiMonitorEventExecutor {

    private static final Logger LOGGER = Logger.getLogger(
            BiMonitorEventExecutor.class);

    @Override
    public BiMonitorEvent<IBiMonitorObject> execute(final IBusEvent inEvent) {
        final IAuxEntityTuplizer<IBiMonitorObject> tuplizer = getTuplizerRegistry()
                .getTuplizer(inEvent.getPrimaryEntityName());
        BiMonitorEvent<IBiMonitorObject> biMonitorEvent = null;
        if (tuplizer != null) {
            final TuplizerProcess tuplizerProcess = new TuplizerProcess(tuplizer, inEvent);
            final boolean success = tuplizerProcess.doTask();
            //Do transform now, if this first task of Aux is successful
            if (success) {
                // The transform stage receives the tuplize stage's output and its failed-event
                // record, if any. A tuplize that was retried and then succeeded is therefore
                // marked SUCCESS once the transform works.
                final TransformProcess transformProcess = new TransformProcess(
                        tuplizerProcess.getTuplizer(), tuplizerProcess.getEvent(),
                        tuplizerProcess.getBiMonitorEvent(), tuplizerProcess.getBiMonitorFailedEvent());
                transformProcess.doTask();
                biMonitorEvent = tuplizerProcess.getBiMonitorEvent();
            } else {
                // Whatever happened, we are not proceeding if conversion to aux is not done even after retries
                LOGGER.error("BiMonitorEventExecutor :: Event is failed "
                        + "and cannot be transformed ::: " + inEvent);
            }
        } else {
            LOGGER.error("BiMonitorEventExecutor :: Tuplizer is null "
                    + "and event cannot be processed::: " + inEvent);
        }
        return biMonitorEvent;
    }

    @Override
    public void execute(final List<IBusEvent> inEvents) {

        LOGGER.info("BiMonitorEventExecutor ::: Processing event in Group " + inEvents);
        if (inEvents != null && !inEvents.isEmpty()) {
            for (IBusEvent busEvent : inEvents) {
                execute(busEvent);
            }
        }
    }

    /**
     * Retry skeleton: process() is tried up to _repeatCount times, the failure hooks decide how
     * each failed attempt is recorded, and onRepeatTaskFailure decides the final result.
     */
    private abstract class RepeatitiveTask {
        private int _repeatCount = 3;
        protected BiMonitorFailedEvent _biMonitorFailedEvent;

        public BiMonitorFailedEvent getBiMonitorFailedEvent() {
            return _biMonitorFailedEvent;
        }

        public boolean doTask() {
            if (!repeatTask()) {
                return onRepeatTaskFailure();
            }
            return true;
        }

        protected abstract boolean onRepeatTaskFailure();

        /**
         * With three failed attempts, attempt one creates the failed-event record, attempts two
         * and three update it to RETRY, and false makes doTask call onRepeatTaskFailure. If
         * attempt two succeeds, the record from attempt one stays and true is returned.
         */
        private boolean repeatTask() {
            for (int i = 0; i < _repeatCount; i++) {
                boolean success = process();
                if (success) {
                    return true;
                }
                // Because of this null check, a record passed in before the first attempt, as
                // TransformProcess does, is updated rather than duplicated.
                if (_biMonitorFailedEvent == null) {
                    _biMonitorFailedEvent = onFirstTaskFailure();
                } else {
                    onTaskFailureUpdate(_biMonitorFailedEvent);
                }
            }
            return false;
        }

        protected abstract BiMonitorFailedEvent onFirstTaskFailure();

        protected abstract void onTaskFailureUpdate(
                final BiMonitorFailedEvent inBiMonitorFailedEvent);

        abstract boolean process();
    }

    private abstract class BIProcess extends RepeatitiveTask {
        protected IAuxEntityTuplizer<IBiMonitorObject> _tuplizer;
        protected IBusEvent _event;
        protected BiMonitorEvent<IBiMonitorObject> _biMonitorEvent;

        public BiMonitorEvent<IBiMonitorObject> getBiMonitorEvent() {
            return _biMonitorEvent;
        }

        public IAuxEntityTuplizer<IBiMonitorObject> getTuplizer() {
            return _tuplizer;
        }

        public IBusEvent getEvent() {
            return _event;
        }

        private BIProcess(
                final IAuxEntityTuplizer<IBiMonitorObject> inTuplizer,
                final IBusEvent inEvent) {
            _tuplizer = inTuplizer;
            _event = inEvent;
        }

        /**
         * Uses the record set during the retries; with _repeatCount above zero, at least one
         * failed attempt has set it before this runs.
         */
        @Override
        protected boolean onRepeatTaskFailure() {
            //All attempts failed
            // Mark it as Failed and Return false, We dont want to proceed.
            _tuplizer.updateBiMonitorFailedEventStatus(_biMonitorFailedEvent,
                    BiMonitorFailedEvent.Status.FAILED.getName(), isAuxFailure());
            return false;
        }

        @Override
        protected BiMonitorFailedEvent onFirstTaskFailure() {
            return _tuplizer.createBiMonitorFailedEvent(_event, isAuxFailure());
        }

        @Override
        protected void onTaskFailureUpdate(
                final BiMonitorFailedEvent inBiMonitorFailedEvent) {
            _tuplizer.updateBiMonitorFailedEventStatus(inBiMonitorFailedEvent,
                    BiMonitorFailedEvent.Status.RETRY.getName(), isAuxFailure());
        }

        /**
         * True for the tuplize stage and false for the transform stage; the value is passed to
         * each tuplizer call that creates or updates the failed-event record.
         */
        abstract boolean isAuxFailure();
    }

    private class TuplizerProcess extends BIProcess {

        TuplizerProcess(final IAuxEntityTuplizer<IBiMonitorObject> inTuplizer,
                        final IBusEvent inEvent) {
            super(inTuplizer, inEvent);
        }

        @Override
        boolean process() {
            try {
                // Only StaleObjectStateException counts as a retryable failure; any other
                // exception escapes execute.
                _biMonitorEvent = _tuplizer.process(_event);
                return true;
            } catch (final StaleObjectStateException e) {
                LOGGER.error("StaleObjectStateException in Aux, "
                        + "During processing of event :: ", e);
                return false;
            }
        }

        @Override
        boolean isAuxFailure() {
            return true;
        }
    }

    private class TransformProcess extends BIProcess {

        TransformProcess(final IAuxEntityTuplizer<IBiMonitorObject> inTuplizer, final IBusEvent inEvent,
                                 BiMonitorEvent<IBiMonitorObject> biMonitorEvent, BiMonitorFailedEvent biMonitorFailedEvent) {
            super(inTuplizer, inEvent);
            //Tuplize output from previous stage and input to current stage.
            this._biMonitorEvent = biMonitorEvent;
            //BIMonitor failed event generated in previous step
            this._biMonitorFailedEvent = biMonitorFailedEvent;
        }

        @Override
        boolean process() {
            try {
                // The SUCCESS update sits inside the try, so a StaleObjectStateException there
                // also fails the attempt and the transform runs again.
                _tuplizer.transform(_biMonitorEvent);
                if (_biMonitorFailedEvent != null) {
                    _tuplizer.updateBiMonitorFailedEventStatus(_biMonitorFailedEvent,
                            BiMonitorFailedEvent.Status.SUCCESS.getName());
                }
                return true;
            } catch (final StaleObjectStateException e) {
                LOGGER.error("StaleObjectStateException in OM, "
                        + "During processing of event :: ", e);
                return false;
            }
        }

        @Override
        boolean isAuxFailure() {
            return false;
        }
    }

    /**
     * The registry is fetched from Roastery by bean name on every call; because the method is
     * protected, a subclass can return a different registry.
     */
    protected TuplizerRegistry getTuplizerRegistry() {
        return (TuplizerRegistry) Roastery.getBean("tuplizerRegistry");
    }
}
