package com.talbero.framework.util;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

/**
 * Stand-in for the host's per-transaction parameters: the user and message collector of the unit
 * of work running on this thread (bound by PersistenceTemplate).
 */
public class TransactionParms {

	private static final ThreadLocal<TransactionParms> BOUND = new ThreadLocal<TransactionParms>();

	private final UserContext _userContext;
	private final MessageCollector _messageCollector;

	public TransactionParms(UserContext inUserContext, MessageCollector inMessageCollector) {
		_userContext = inUserContext;
		_messageCollector = inMessageCollector;
	}

	public static TransactionParms getBoundParms() {
		return BOUND.get();
	}

	public static void bind(TransactionParms inParms) {
		if (inParms == null) {
			BOUND.remove();
		} else {
			BOUND.set(inParms);
		}
	}

	public UserContext getUserContext() {
		return _userContext;
	}

	public MessageCollector getMessageCollector() {
		return _messageCollector;
	}
}
