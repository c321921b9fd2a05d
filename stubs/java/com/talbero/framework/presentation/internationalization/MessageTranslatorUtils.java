package com.talbero.framework.presentation.internationalization;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.internationalization.TranslationUtils;

/**
 * Stand-in for the host's translation of a shown value: an atomized enum by its description key,
 * anything else as its text.
 */
public class MessageTranslatorUtils {

	private MessageTranslatorUtils() {
	}

	public static String translateParameter(RequestContext inContext, Object inValue) {
		if (inValue instanceof AtomizedEnum) {
			return TranslationUtils.getTranslationContext(inContext.getUserContext()).getMessageTranslator()
					.getMessage(((AtomizedEnum) inValue).getDescriptionPropertyKey());
		}
		return String.valueOf(inValue);
	}
}
