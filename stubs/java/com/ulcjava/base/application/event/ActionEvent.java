package com.ulcjava.base.application.event;

/**
 * Stand-in for the UI toolkit's action event: its source and command.
 */
public class ActionEvent {

	private final Object _source;
	private final String _command;

	public ActionEvent(Object inSource, String inCommand) {
		_source = inSource;
		_command = inCommand;
	}

	public Object getSource() {
		return _source;
	}

	public String getActionCommand() {
		return _command;
	}
}
