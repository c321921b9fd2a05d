package com.talbero.framework.util.internationalization;

import com.talbero.framework.util.message.MessageLevel;

/**
 * Stand-in for the host's user message: a resource key, its parameters and a severity.
 */
public interface UserMessage {

	PropertyKey getMessageKey();

	Object[] getParms();

	MessageLevel getSeverity();
}
