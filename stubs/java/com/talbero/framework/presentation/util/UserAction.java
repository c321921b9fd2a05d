package com.talbero.framework.presentation.util;

/**
 * Stand-in for the host's user action (a command's name on a screen).
 */
public class UserAction {

	private final String _name;

	private UserAction(String inName) {
		_name = inName;
	}

	public static UserAction valueOf(String inName) {
		return new UserAction(inName);
	}

	public String getName() {
		return _name;
	}

	public boolean equals(Object inObject) {
		return inObject instanceof UserAction && _name.equals(((UserAction) inObject)._name);
	}

	public int hashCode() {
		return _name.hashCode();
	}

	public String toString() {
		return _name;
	}
}
