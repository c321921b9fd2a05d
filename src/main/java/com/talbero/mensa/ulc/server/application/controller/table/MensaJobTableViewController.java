/*
 * Adds job-related actions to the inherited job table and gives it no delete command. After the
 * parent's setup, configureTableView registers seven launch and halt actions in the drop-down
 * button pane, in the order listed, and then calls addSeparator with the select action and the
 * halt action for that pane. createDeleteCommand returns null for every form and view.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.carina.jobs.ulc.server.application.controller.JobTableViewController;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.mensa.presentation.util.MensaUserActions;

//------------------------------------------------------------------------------
/**
 * Behavior for the Mensa JobTableViewController
 */
public class MensaJobTableViewController extends JobTableViewController {

    /**
     * Constructor taking the variform ID for this table.
     *
     * @param inTableVariformId Table variform ID.
     */
    public MensaJobTableViewController(String inTableVariformId) {
        super(inTableVariformId);
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        // The inherited setup runs first, so these actions are added to the table it has already
        // configured.
        super.configureTableView(inTableView);

        // One location list is shared by every registration below, so each of these actions goes
        // only into the drop-down button pane.
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);
        addRegisteredActionElement(MensaUserActions.LAUNCH_HARVEST_JOB, tableLocations);
        addRegisteredActionElement(ArgoUserActions.MENSA_LAUNCH_YARD_BLOCK_STATISTICS_JOB, tableLocations);
        addRegisteredActionElement(ArgoUserActions.MENSA_LAUNCH_REFRESH_DASHBOARD_JOB, tableLocations);
        addRegisteredActionElement(ArgoUserActions.MENSA_LAUNCH_EC_EVENT_IMPORTER_JOB, tableLocations);
        addRegisteredActionElement(ArgoUserActions.MENSA_LAUNCH_CHE_STATISTICS_JOB, tableLocations);
        addRegisteredActionElement(ArgoUserActions.ARG_LAUNCH_PURGE_JOB, tableLocations);
        addRegisteredActionElement(MensaUserActions.HALT_MONITOR_JOB, tableLocations);
        // Runs after the halt action is registered, since it names that action.
        addSeparator(FrameworkUserActions.SELECT_ACTION, MensaUserActions.HALT_MONITOR_JOB, tableLocations);
    }

    /**
     * This table provides no delete command.
     *
     * @param inFormId    Id of form being deleted
     * @param inTableView the table
     * @return always null
     */
    protected IEntityCommand createDeleteCommand(String inFormId, IMetafieldTableView inTableView) {
        return null;
    }




}
