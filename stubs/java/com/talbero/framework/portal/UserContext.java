package com.talbero.framework.portal;

/**
 * Stand-in for the host's user context: who is acting.
 */
public class UserContext {

	private final Long _userGkey;
	private final String _userId;

	public UserContext(Long inUserGkey, String inUserId) {
		_userGkey = inUserGkey;
		_userId = inUserId;
	}

	public Long getUserGkey() {
		return _userGkey;
	}

	public String getUserId() {
		return _userId;
	}
}
