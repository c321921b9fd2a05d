package com.talbero.mensa.ulc.server.application.controller;

import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.quartz.DeleteJobException;
import com.talbero.framework.quartz.DeleteJobNotFoundException;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.quartz.QuartzJobPrimaryKey;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.event.EntityUiEvent;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.mensa.MensaPropertyKeys;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * UI command that deletes the selected Quartz jobs and publishes a BackgroundJob event for each
 * one removed.
 */
public class HaltMonitorJobCommand extends AbstractUiEntityCommand {
    public HaltMonitorJobCommand() {
        super(MensaPropertyKeys.HALT_MONITOR_JOB, null, null, true);
    }

    @Override
    public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
        // Each key must be a QuartzJobPrimaryKey; any other type fails the cast with a
        // ClassCastException.
        for (int i = 0; i < inPrimaryKeys.length; i++) {
            QuartzJobPrimaryKey primaryKey = (QuartzJobPrimaryKey) inPrimaryKeys[i];
            String jobName = primaryKey.getName();
            // Names are compared exactly and case-sensitively; a matching job is only logged and
            // never deleted.
            if (jobName.equals("Vessel Statistics")
                    || jobName.equals("Secondary Statistics")
                    || jobName.equals("Moves Per Day")) {

                LOGGER.warn(jobName + " Job is a system job and cannot be halted.");
                return;
            }
            boolean deleted = false;
            try {
                deleted = QuartzHelper.deletedJob(primaryKey.getName(), primaryKey.getGroup());
            } catch (DeleteJobNotFoundException e) {
                // A job already gone from the database counts as deleted, so views still drop its
                // row.
                LOGGER.debug("Job already deleted from the database, ignoring the delete " + jobName, e);
                deleted = true;
            } catch (DeleteJobException e) {
                // Any other delete failure leaves deleted false, so no event is published and the
                // row stays.
                LOGGER.debug("Failed to delete job " + jobName + " from the database due to an exception ", e);
            }

            if (deleted) {
                // One event per key, sent only after a successful or already-done delete.
                updateModels("BackgroundJob", new Serializable[] { primaryKey });
            }
        }
    }

    /**
     * Publishes a DELETE event so listening views remove the given keys.
     */
    protected void updateModels(String inEntityName, Serializable[] inDeletedKeys) {
        UlcRequestContext ulcRequestContext = UlcRequestContextFactory.currentUlcRequestContext();
        EntityUiEvent entityEvent = new EntityUiEvent(this, FrameworkUserActions.DELETE, inEntityName, inDeletedKeys);
        ulcRequestContext.getUiEventManager().publishEvent(entityEvent);
    }

    private static final Logger LOGGER = Logger.getLogger(HaltMonitorJobCommand.class);
}
