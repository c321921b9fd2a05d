package com.talbero.framework.presentation.context;

import com.talbero.framework.portal.UserContext;

/**
 * Stand-in for the host's request context: the user a screen or gadget request is made for.
 */
public class RequestContext {

	private final UserContext _userContext;

	public RequestContext(UserContext inUserContext) {
		_userContext = inUserContext;
	}

	public UserContext getUserContext() {
		return _userContext;
	}
}
