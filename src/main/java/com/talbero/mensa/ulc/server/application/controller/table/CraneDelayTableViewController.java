/*
 * Table controller on the default variform base, taking table and form variform ids and keeping
 * the default setup.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

public class CraneDelayTableViewController extends DefaultVariformTableViewController {

    public CraneDelayTableViewController(String inTableVariformId, String inFormVariformId) {
        super(inTableVariformId, inFormVariformId);
    }

     /**
      * Only delegates to the superclass, leaving configuration as the base defines it.
      */
     protected void configureTableView(IMetafieldTableView inTableView) {
         super.configureTableView(inTableView);
    }
}
