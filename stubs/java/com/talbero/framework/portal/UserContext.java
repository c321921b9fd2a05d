package com.talbero.framework.portal;

import com.talbero.framework.util.scope.ScopeCoordinates;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the host's user context: who is acting, in which scope, time zone and locale.
 */
public class UserContext {

	private final Long _userGkey;
	private final String _userId;
	private final ScopeCoordinates _scopeCoordinate;
	private TimeZone _timeZone = TimeZone.getDefault();
	private Locale _userLocale = Locale.getDefault();

	public UserContext(Long inUserGkey, String inUserId, ScopeCoordinates inScopeCoordinate) {
		_userGkey = inUserGkey;
		_userId = inUserId;
		_scopeCoordinate = inScopeCoordinate;
	}

	public Long getUserGkey() {
		return _userGkey;
	}

	public String getUserId() {
		return _userId;
	}

	public ScopeCoordinates getScopeCoordinate() {
		return _scopeCoordinate;
	}

	public TimeZone getTimeZone() {
		return _timeZone;
	}

	public void setTimeZone(TimeZone inTimeZone) {
		_timeZone = inTimeZone;
	}

	public Locale getUserLocale() {
		return _userLocale;
	}

	public String toString() {
		return _userId;
	}
}
