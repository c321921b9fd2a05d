package com.talbero.framework.presentation.internationalization;

import com.talbero.framework.util.internationalization.PropertyKey;

import java.util.Locale;

/**
 * Stand-in for the host's message translator. The host's message bundles are not here, so a
 * message is its key.
 */
public class MessageTranslator {

	private final Locale _locale;

	public MessageTranslator(Locale inLocale) {
		_locale = inLocale;
	}

	public Locale getLocale() {
		return _locale;
	}

	public String getMessage(PropertyKey inKey) {
		return inKey == null ? null : inKey.getKey();
	}

	public String getMessage(String inKey) {
		return inKey;
	}
}
