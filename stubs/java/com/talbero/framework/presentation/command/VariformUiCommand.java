package com.talbero.framework.presentation.command;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's command that shows a table or form (a variform) with attributes. Nothing
 * is drawn: the command shown last is kept for the console to show.
 */
public class VariformUiCommand {

	private static VariformUiCommand _lastShown;

	private final String _variformId;
	private final Map<String, Object> _attributes = new HashMap<String, Object>();

	public VariformUiCommand(String inVariformId) {
		_variformId = inVariformId;
	}

	public void setAttribute(String inName, Object inValue) {
		_attributes.put(inName, inValue);
	}

	public Object execute(Map<String, Object> inArguments) {
		if (inArguments != null) {
			_attributes.putAll(inArguments);
		}
		_lastShown = this;
		return null;
	}

	public String getVariformId() {
		return _variformId;
	}

	public Map<String, Object> getAttributes() {
		return _attributes;
	}

	public static VariformUiCommand getLastShown() {
		return _lastShown;
	}
}
