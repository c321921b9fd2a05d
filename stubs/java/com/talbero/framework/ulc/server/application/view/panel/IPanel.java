package com.talbero.framework.ulc.server.application.view.panel;

import com.ulcjava.base.application.ULCComponent;

/**
 * Stand-in for the host's panel: gives its component, and is disposed of when closed.
 */
public interface IPanel {

	ULCComponent getComponent();

	void dispose();
}
