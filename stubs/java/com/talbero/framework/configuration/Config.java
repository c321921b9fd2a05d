package com.talbero.framework.configuration;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;

/**
 * Stand-in for the host's configuration setting. Its id is module + group + code (for example
 * MENSPARCS003); its value is the host config_settings row for that id where one exists, else the
 * default the setting was declared with.
 */
public abstract class Config {

	private final String _module;
	private final String _group;
	private final String _name;
	private final String _code;

	protected Config(String inModule, String inGroup, String inName, String inCode) {
		_module = inModule;
		_group = inGroup;
		_name = inName;
		_code = inCode;
	}

	public String getConfigId() {
		return _module + _group + _code;
	}

	public String getName() {
		return _name;
	}

	/** The stored value of this setting, or null where no row holds one. */
	protected String getStoredValue(UserContext inUserContext) {
		return ((ConfigProvider) Roastery.getBean("configProvider")).getSettingValue(getConfigId());
	}

	public String toString() {
		return getConfigId() + " (" + _name + ")";
	}
}
