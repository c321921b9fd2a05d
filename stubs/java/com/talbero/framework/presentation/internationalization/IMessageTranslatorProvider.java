package com.talbero.framework.presentation.internationalization;

import java.util.Locale;

/**
 * Stand-in for the host's source of message translators (bean messageTranslatorProvider).
 */
public interface IMessageTranslatorProvider {

	MessageTranslator getMessageTranslator(Locale inLocale);
}
