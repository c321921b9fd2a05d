/*
 * Table controller for move records that keeps the inherited table setup and gives the table its
 * own popup menu group category.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

public class MoveRecordTableViewController extends ArgoDefaultVariformTableViewController {

    /**
     * Passes the table and form variform IDs to the parent unchanged.
     */
    public MoveRecordTableViewController(String inTableVariformId, String inFormVariformId) {
        super(inTableVariformId, inFormVariformId);
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
    }

    /**
     * Overriding the popup menu group for Move Records.
     *
     * @return popup menu group category
     */
    protected String getPopupMenuGroupCategory() {
        return "MoveRecord";
    }
}
