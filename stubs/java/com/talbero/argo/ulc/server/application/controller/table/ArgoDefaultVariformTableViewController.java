package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;

/**
 * Stand-in for the platform's table screen controller: the framework's table controller as is.
 */
public class ArgoDefaultVariformTableViewController extends DefaultVariformTableViewController {

	public ArgoDefaultVariformTableViewController(String inTableVariformId) {
		super(inTableVariformId);
	}

	public ArgoDefaultVariformTableViewController(String inTableVariformId, String inFormVariformId) {
		super(inTableVariformId, inFormVariformId);
	}
}
