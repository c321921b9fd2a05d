package com.talbero.framework.util.message;

import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's message collector: the messages (and failures) of a unit of work.
 */
public class MessageCollector {

	private final List<UserMessage> _messages = new ArrayList<UserMessage>();

	public void appendMessage(UserMessage inMessage) {
		_messages.add(inMessage);
	}

	/** Appends a message of this severity with a resource key and its parameters. */
	public void appendMessage(final MessageLevel inLevel, final PropertyKey inKey, final String inDefaultText, final Object[] inParms) {
		appendMessage(new UserMessage() {
			public PropertyKey getMessageKey() {
				return inKey;
			}

			public Object[] getParms() {
				return inParms;
			}

			public MessageLevel getSeverity() {
				return inLevel;
			}

			public String toString() {
				return inLevel + " " + inKey + (inDefaultText == null ? "" : ": " + inDefaultText);
			}
		});
	}

	public void registerExceptions(Throwable inThrowable) {
		appendMessage(inThrowable instanceof UserMessage ? (UserMessage) inThrowable : BizFailure.wrap(inThrowable));
	}

	public List<UserMessage> getMessages() {
		return _messages;
	}

	public List<UserMessage> getMessages(MessageLevel inLevel) {
		List<UserMessage> messages = new ArrayList<UserMessage>();
		for (UserMessage message : _messages) {
			if (message.getSeverity() == inLevel) {
				messages.add(message);
			}
		}
		return messages;
	}

	public boolean hasError() {
		return !getMessages(MessageLevel.SEVERE).isEmpty();
	}

	public String toString() {
		return _messages.toString();
	}
}
