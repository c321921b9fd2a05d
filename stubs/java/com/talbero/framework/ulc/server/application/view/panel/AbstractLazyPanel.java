package com.talbero.framework.ulc.server.application.view.panel;

import com.ulcjava.base.application.ULCComponent;

/**
 * Stand-in for the host's lazy panel: prepareComponent builds _component on first use.
 */
public abstract class AbstractLazyPanel implements IPanel {

	protected ULCComponent _component;

	protected abstract void prepareComponent();

	protected void initIfNeeded() {
		if (_component == null) {
			prepareComponent();
		}
	}

	public ULCComponent getComponent() {
		initIfNeeded();
		return _component;
	}

	public void dispose() {
		_component = null;
	}
}
