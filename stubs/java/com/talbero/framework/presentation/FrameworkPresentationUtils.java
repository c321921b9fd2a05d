package com.talbero.framework.presentation;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.TranslationUtils;

import java.io.Serializable;

/**
 * Stand-in for the host's presentation helpers: the current request's user, translations (a
 * message is its key here) and an entity's primary key looked up by a field.
 */
public class FrameworkPresentationUtils {

	private FrameworkPresentationUtils() {
	}

	public static UserContext getUserContext() {
		return PresentationContextUtils.getRequestContext().getUserContext();
	}

	public static String getTranslation(PropertyKey inKey) {
		return TranslationUtils.getTranslationContext(getUserContext()).getMessageTranslator().getMessage(inKey);
	}

	public static Serializable getEntityPrimaryKey(String inEntityName, String inValue, MetafieldId inField) {
		return ViewHelper.getEntityPrimaryKey(inEntityName, inValue, inField);
	}
}
