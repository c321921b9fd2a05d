package com.talbero.framework.ulc.server.context;

import com.talbero.argo.ContextHelper;

/**
 * Stand-in for the host's desktop request-context factory: one desktop session, whose context is
 * made on first use for the thread's user.
 */
public class UlcRequestContextFactory {

	private static UlcRequestContext _current;

	private UlcRequestContextFactory() {
	}

	public static synchronized UlcRequestContext currentUlcRequestContext() {
		if (_current == null) {
			_current = new UlcRequestContext(ContextHelper.getThreadUserContext());
		}
		return _current;
	}
}
