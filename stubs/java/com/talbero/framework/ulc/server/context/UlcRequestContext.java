package com.talbero.framework.ulc.server.context;

import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.ulc.server.application.event.UiEventManager;

/**
 * Stand-in for the host's desktop request context: the user, a message translator (a message is its
 * key), the metafield dictionary and the session's UI event manager.
 */
public class UlcRequestContext extends RequestContext {

	private final UiEventManager _eventManager = new UiEventManager();

	public UlcRequestContext(UserContext inUserContext) {
		super(inUserContext);
	}

	public MessageTranslator getMessageTranslator() {
		return new MessageTranslator(getUserContext().getUserLocale());
	}

	public IMetafieldDictionary getIMetafieldDictionary() {
		return IMetafieldDictionary.INSTANCE;
	}

	public UiEventManager getUiEventManager() {
		return _eventManager;
	}
}
