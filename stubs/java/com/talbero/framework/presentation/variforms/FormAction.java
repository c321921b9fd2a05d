package com.talbero.framework.presentation.variforms;

/**
 * Stand-in for the host's form action: what a form was opened for.
 */
public class FormAction {

	public static final FormAction CREATE = new FormAction("CREATE");
	public static final FormAction UPDATE = new FormAction("UPDATE");

	private final String _name;

	private FormAction(String inName) {
		_name = inName;
	}

	public String toString() {
		return _name;
	}
}
