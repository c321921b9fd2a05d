package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

/**
 * Stand-in for the host's on/off setting.
 */
public class BooleanConfig extends Config {

	private final boolean _default;

	public BooleanConfig(String inModule, String inGroup, String inName, String inCode, boolean inDefault,
						 int inUiOrder, int inScopeLevel, Object inValidator, String inVersion, Object inA, Object inB, Object inC) {
		super(inModule, inGroup, inName, inCode);
		_default = inDefault;
	}

	public boolean isOn(UserContext inUserContext) {
		String value = getStoredValue(inUserContext);
		return value == null ? _default : Boolean.valueOf(value.trim());
	}
}
