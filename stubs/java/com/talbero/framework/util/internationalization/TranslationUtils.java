package com.talbero.framework.util.internationalization;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.IMessageTranslatorProvider;
import com.talbero.framework.presentation.internationalization.MessageTranslator;

/**
 * Stand-in for the host's translation helper: a user's translator from bean messageTranslatorProvider.
 */
public class TranslationUtils {

	public static ITranslationContext getTranslationContext(final UserContext inUserContext) {
		return new ITranslationContext() {
			public MessageTranslator getMessageTranslator() {
				return ((IMessageTranslatorProvider) Roastery.getBean("messageTranslatorProvider")).getMessageTranslator(inUserContext.getUserLocale());
			}
		};
	}
}
