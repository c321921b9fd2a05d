package com.talbero.framework.presentation.internationalization;

import java.util.Locale;

/**
 * Stand-in for the host's message translator provider (bean messageTranslatorProvider).
 */
public class MessageTranslatorProvider implements IMessageTranslatorProvider {

	public MessageTranslator getMessageTranslator(Locale inLocale) {
		return new MessageTranslator(inLocale);
	}
}
