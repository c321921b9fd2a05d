package com.talbero.framework.util;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageLevel;

import java.util.Arrays;

/**
 * Stand-in for the host's business rule violation: a checked exception that carries a resource key
 * and its parameters, chained to an earlier violation where there is one.
 */
public class BizViolation extends Exception implements UserMessage {

	private final PropertyKey _key;
	private final Object[] _parms;

	protected BizViolation(PropertyKey inKey, Throwable inCause, Object[] inParms) {
		super(inKey + (inParms == null || inParms.length == 0 ? "" : " " + Arrays.asList(inParms)), inCause);
		_key = inKey;
		_parms = inParms;
	}

	public static BizViolation create(PropertyKey inKey, BizViolation inPrevious, Object... inParms) {
		return new BizViolation(inKey, inPrevious, inParms);
	}

	public PropertyKey getMessageKey() {
		return _key;
	}

	public Object[] getParms() {
		return _parms;
	}

	public MessageLevel getSeverity() {
		return MessageLevel.SEVERE;
	}
}
