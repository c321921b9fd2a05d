/*
 * Configures the crane statistics table: configureTableView adds a refresh action whose command
 * rebuilds the alongside filter when it runs, and createQuery caps and orders the initial query.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.presentation.util.MensaUserActions;

/**
 * Crane statistics table that adds the INITIALIZE_PTC action to the drop-down button pane; its refresh
 * lists the cranes of the vessels alongside.
 */
public class VesselCraneStatisticsTableViewController extends ArgoDefaultVariformTableViewController {

    public VesselCraneStatisticsTableViewController(String inTableVariformId,
                                                    String inFormVariformId) {
        super(inTableVariformId, inFormVariformId);
    }

    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);
        addRegisteredActionElement(MensaUserActions.INITIALIZE_PTC, tableLocations);
        // The refresh command is built for this view's table, so each run installs a new base
        // query using the current time.
        addActionElement(FrameworkUserActions.REFRESH, null, tableLocations, new RefreshVesselCraneStatisticsTableEntityCommand(inTableView.getTable()));
    }

    protected DataQuery createQuery() {
        DomainQuery dq = (DomainQuery) super.createQuery();
        // At most 10,000 rows are fetched, sorted descending on VCS_FINAL_E_T_C so the latest
        // value comes first.
        dq.setMaxResults(10000);
        dq.setOrderings(new Ordering[]{Ordering.desc(MensaField.VCS_FINAL_E_T_C)});

        return dq;
    }

    /**
     * Category key naming the popup menu group for this table.
     */
    protected String getPopupMenuGroupCategory() {
        return "VslCranes";
    }
}
