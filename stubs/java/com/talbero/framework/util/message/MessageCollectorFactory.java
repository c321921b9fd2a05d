package com.talbero.framework.util.message;

/**
 * Stand-in for the host's message collector factory.
 */
public class MessageCollectorFactory {

	private MessageCollectorFactory() {
	}

	public static MessageCollector createMessageCollector() {
		return new MessageCollector();
	}
}
