package com.talbero.framework.util.internationalization;

import com.talbero.framework.presentation.internationalization.MessageTranslator;

/**
 * Stand-in for the host's translation context of a user: the user's message translator.
 */
public interface ITranslationContext {

	MessageTranslator getMessageTranslator();
}
