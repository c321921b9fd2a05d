/*
 * Table controller on the Argo default variform base, taking table and form variform ids and
 * keeping the default configuration.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

public class CraneActivityTableViewController extends ArgoDefaultVariformTableViewController {

    public CraneActivityTableViewController(String inTableVariformId, String inFormVariformId) {
        super(inTableVariformId, inFormVariformId);
    }

     /**
      * Only delegates to the superclass, so table setup is unchanged.
      */
     protected void configureTableView(IMetafieldTableView inTableView) {
         super.configureTableView(inTableView);
    }
}
