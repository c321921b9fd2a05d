package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

/**
 * Stand-in for the host's numeric setting.
 */
public class LongConfig extends Config {

	private final Long _default;

	public LongConfig(String inModule, String inGroup, String inName, String inCode, Long inDefault, Long inMin, Long inMax,
					  int inUiOrder, int inScopeLevel, Object inValidator, String inVersion, Object inA, Object inB, Object inC) {
		super(inModule, inGroup, inName, inCode);
		_default = inDefault;
	}

	public long getValue(UserContext inUserContext) {
		String value = getStoredValue(inUserContext);
		return value == null ? (_default == null ? 0L : _default) : Long.valueOf(value.trim());
	}
}
