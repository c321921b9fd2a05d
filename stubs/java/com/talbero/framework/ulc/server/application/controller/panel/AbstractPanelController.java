package com.talbero.framework.ulc.server.application.controller.panel;

import com.talbero.framework.ulc.server.application.view.panel.IPanel;

/**
 * Stand-in for the host's controller of a panel screen: gives its panel; dispose releases it.
 */
public abstract class AbstractPanelController {

	public abstract IPanel getPanel();

	public void internalDispose() {
	}

	public void dispose() {
		internalDispose();
	}
}
