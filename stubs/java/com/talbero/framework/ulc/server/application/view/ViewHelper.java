package com.talbero.framework.ulc.server.application.view;

import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.internationalization.UserMessage;

/**
 * Stand-in for the host's view helper: the messages of a response as text, one per line.
 */
public class ViewHelper {

	private ViewHelper() {
	}

	public static String getStringRepresentation(MessageCollector inMessages) {
		StringBuilder text = new StringBuilder();
		for (UserMessage message : inMessages.getMessages()) {
			text.append(message).append('\n');
		}
		return text.toString();
	}
}
