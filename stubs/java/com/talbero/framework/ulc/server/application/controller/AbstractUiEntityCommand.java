package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCRootPane;

/**
 * Stand-in for the host's base of desktop entity commands: a label, whether rows must be selected,
 * and the window the command was started from.
 */
public abstract class AbstractUiEntityCommand implements IUiEntityCommand {

	private final PropertyKey _label;
	private final boolean _needsSelection;
	private ULCRootPane _parentWindow;

	protected AbstractUiEntityCommand(PropertyKey inLabel, Object inIcon, Object inToolTip, boolean inNeedsSelection) {
		this(inLabel, inIcon, inToolTip, inNeedsSelection, false);
	}

	protected AbstractUiEntityCommand(PropertyKey inLabel, Object inIcon, Object inToolTip, boolean inNeedsSelection, boolean inAllowsNoSelection) {
		_label = inLabel;
		_needsSelection = inNeedsSelection && !inAllowsNoSelection;
	}

	public PropertyKey getLabel() {
		return _label;
	}

	public boolean isSelectionNeeded() {
		return _needsSelection;
	}

	public ULCRootPane getParentWindow() {
		return _parentWindow == null ? ControllerHelper.getMainFrame() : _parentWindow;
	}

	public void setParentWindow(ULCRootPane inWindow) {
		_parentWindow = inWindow;
	}
}
