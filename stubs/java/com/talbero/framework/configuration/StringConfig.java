package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

/**
 * Stand-in for the host's text setting.
 */
public class StringConfig extends Config {

	private final String _default;

	public StringConfig(String inModule, String inGroup, String inName, String inCode, String inDefault, int inMaxLength,
						boolean inRequired, int inUiOrder, int inScopeLevel, Object inValidator, String inVersion,
						Object inA, Object inB, Object inC) {
		super(inModule, inGroup, inName, inCode);
		_default = inDefault;
	}

	public String getSetting(UserContext inUserContext) {
		String value = getStoredValue(inUserContext);
		return value == null ? _default : value;
	}
}
