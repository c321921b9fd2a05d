package com.talbero.framework.util.message;

/**
 * Stand-in for the host's message severities.
 */
public class MessageLevel {

	public static final MessageLevel INFO = new MessageLevel("INFO");
	public static final MessageLevel WARNING = new MessageLevel("WARNING");
	public static final MessageLevel SEVERE = new MessageLevel("SEVERE");

	private final String _name;

	private MessageLevel(String inName) {
		_name = inName;
	}

	public String toString() {
		return _name;
	}
}
