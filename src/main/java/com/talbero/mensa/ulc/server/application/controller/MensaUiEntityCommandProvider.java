/*
 * Registers Mensa's entity commands in the framework command registry. Nine user actions each get
 * a factory that builds a fresh QuartzJobUiEntityCommand bound to a label key and an API mapping
 * name. One more action, HALT_MONITOR_JOB, gets a default factory for HaltMonitorJobCommand. When
 * a job action fires, its command opens the framework's background-job run form for its mapping
 * under the launching window, and that form command does the actual work.
 */
package com.talbero.mensa.ulc.server.application.controller;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.DefaultUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry;
import com.talbero.framework.ulc.server.application.controller.form.JobFormCommandFactory;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.presentation.util.MensaUserActions;

import java.io.Serializable;

public class MensaUiEntityCommandProvider implements IUiEntityCommandProvider {

    /**
     * Wraps the label key and mapping in an anonymous factory so each create() call yields a new
     * command instance instead of one shared instance. The parameters are final because the
     * anonymous class captures them.
     */
    private static void registerQuartzJobCommandFactory(IUiEntityCommandRegistry inRegistry,
                                                        UserAction inUserAction,
                                                        final PropertyKey inPropertyKey,
                                                        final String inSandboxApiMappingConsts) {
        inRegistry.put(inUserAction, new AbstractUiEntityCommandFactory() {
            @Override
            public IUiEntityCommand create() {
                return new QuartzJobUiEntityCommand(inPropertyKey, inSandboxApiMappingConsts);
            }
        });
    }

    /**
     * Each registry key is a user action, and the mapping string is passed verbatim to the job
     * form. For example, LAUNCH_HARVEST_JOB ends up running the form with "mnsaLaunchHarvestJob"
     * under the LAUNCH_HARVEST_JOB label.
     */
    public void register(IUiEntityCommandRegistry inRegistry) {
        registerQuartzJobCommandFactory(inRegistry, MensaUserActions.LAUNCH_HARVEST_JOB, MensaPropertyKeys.LAUNCH_HARVEST_JOB, "mnsaLaunchHarvestJob");
        registerQuartzJobCommandFactory(inRegistry, ArgoUserActions.MENSA_LAUNCH_YARD_BLOCK_STATISTICS_JOB, MensaPropertyKeys.LAUNCH_YARD_UTILIZATION_JOB, "mnsaLaunchYardUtilJob");
        registerQuartzJobCommandFactory(inRegistry, ArgoUserActions.MENSA_LAUNCH_CHE_STATISTICS_JOB, MensaPropertyKeys.LAUNCH_CHE_STATISTICS_JOB, "mnsaGetYardBlockInfo");
        registerQuartzJobCommandFactory(inRegistry, ArgoUserActions.MENSA_LAUNCH_VSL_STATISTICS_JOB, MensaPropertyKeys.LAUNCH_VESSEL_STATISTICS_JOB, "mnsaLaunchVesselStatisticsJob");
        registerQuartzJobCommandFactory(inRegistry, ArgoUserActions.MENSA_LAUNCH_XPS_DATA_HARVESTER_JOB, MensaPropertyKeys.LAUNCH_XPS_DATA_HARVESTER_JOB, "mnsaLaunchMovesHarvesterJob");
        registerQuartzJobCommandFactory(inRegistry, ArgoUserActions.MENSA_LAUNCH_SECONDARY_STATISTICS_JOB, MensaPropertyKeys.LAUNCH_SECONDARY_STATISTICS_JOB, "mnsaLaunchSecondaryStatisticsJob");
        registerQuartzJobCommandFactory(inRegistry, ArgoUserActions.ARG_LAUNCH_PURGE_JOB, MensaPropertyKeys.MENSA_LAUNCH_PURGE_JOB, "argLaunchPurgeJob");
        registerQuartzJobCommandFactory(inRegistry, ArgoUserActions.MENSA_LAUNCH_REFRESH_DASHBOARD_JOB, MensaPropertyKeys.LAUNCH_REFRESH_DASHBOARD_JOB, "mnsaLaunchRefreshDashboardJob");
        registerQuartzJobCommandFactory(inRegistry, ArgoUserActions.MENSA_LAUNCH_EC_EVENT_IMPORTER_JOB, MensaPropertyKeys.LAUNCH_EC_EVENT_IMPORTER_JOB, "mnsaLaunchEcEventImporterJob");

        // Unlike the job launchers, the halt command is built from its class by
        // DefaultUiEntityCommandFactory rather than by a custom factory.
        inRegistry.put(MensaUserActions.HALT_MONITOR_JOB, new DefaultUiEntityCommandFactory(HaltMonitorJobCommand.class));
    }

    /**
     * A thin adapter that holds only the mapping name and delegates each execution to a newly
     * created run-background-job form command.
     */
    private static class QuartzJobUiEntityCommand extends AbstractUiEntityCommand {
        private final String _apiMapping;

        private QuartzJobUiEntityCommand(PropertyKey inPropertyKey, String inApiMappingConsts) {
            super(inPropertyKey, null, null, true, true);
            _apiMapping = inApiMappingConsts;
        }

        @Override
        public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
            // A new form command is created on every execute, using the FORM_JOB_EXECUTION_NODES
            // form and this command's mapping.
            IEntityCommand command = JobFormCommandFactory.createRunBackgroundJobFormCommand("FORM_JOB_EXECUTION_NODES", _apiMapping);
            // The parent window is copied before execute so the form opens relative to the window
            // that launched this command.
            ViewHelper.setParentWindow(command, getParentWindow());
            command.execute(inEntityName, inPrimaryKeys);
        }
    }
}
