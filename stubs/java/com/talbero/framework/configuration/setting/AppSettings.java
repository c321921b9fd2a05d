package com.talbero.framework.configuration.setting;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's application settings: named components, each holding named string
 * settings, as read by AppSettingsFactory from a settings file.
 */
public class AppSettings {

	private final Map<String, AppSettings> _components = new HashMap<String, AppSettings>();
	private final Map<String, String> _settings = new HashMap<String, String>();

	void addComponent(String inName, AppSettings inComponent) {
		_components.put(inName, inComponent);
	}

	void putSetting(String inName, String inValue) {
		_settings.put(inName, inValue);
	}

	/** The named component; an empty one when the file has none of that name. */
	public AppSettings getComponent(String inName) {
		AppSettings component = _components.get(inName);
		return component == null ? new AppSettings() : component;
	}

	public boolean containsSetting(String inName) {
		return _settings.containsKey(inName);
	}

	public Setting getSetting(String inName) {
		return new Setting(_settings.get(inName));
	}

	/** One setting's value. */
	public static class Setting {
		private final String _value;

		Setting(String inValue) {
			_value = inValue;
		}

		public String asString() {
			return _value;
		}
	}
}
