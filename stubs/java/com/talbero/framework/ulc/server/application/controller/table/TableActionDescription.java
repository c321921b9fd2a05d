package com.talbero.framework.ulc.server.application.controller.table;

import com.talbero.framework.util.internationalization.PropertyKey;

/**
 * Stand-in for the host's description of a table action: its name and label.
 */
public class TableActionDescription {

	private String _name;
	private PropertyKey _text;

	public void setName(String inName) {
		_name = inName;
	}

	public String getName() {
		return _name;
	}

	public void setText(PropertyKey inText) {
		_text = inText;
	}

	public PropertyKey getText() {
		return _text;
	}
}
