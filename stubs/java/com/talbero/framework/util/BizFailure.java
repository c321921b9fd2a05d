package com.talbero.framework.util;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageLevel;

import java.util.Arrays;

/**
 * Stand-in for the host's business failure: an unchecked exception with a message or a resource key.
 */
public class BizFailure extends RuntimeException implements UserMessage {

	private final PropertyKey _key;
	private final Object[] _parms;

	protected BizFailure(String inMessage, PropertyKey inKey, Throwable inCause, Object[] inParms) {
		super(inMessage, inCause);
		_key = inKey;
		_parms = inParms;
	}

	public static BizFailure create(String inMessage) {
		return new BizFailure(inMessage, null, null, null);
	}

	public static BizFailure create(PropertyKey inKey, Throwable inCause, Object... inParms) {
		return new BizFailure(inKey + (inParms == null || inParms.length == 0 ? "" : " " + Arrays.asList(inParms)), inKey, inCause, inParms);
	}

	public static BizFailure wrap(Throwable inCause) {
		return inCause instanceof BizFailure ? (BizFailure) inCause : new BizFailure(String.valueOf(inCause), null, inCause, null);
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
