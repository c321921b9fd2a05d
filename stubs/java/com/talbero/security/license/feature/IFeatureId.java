package com.talbero.security.license.feature;

import com.talbero.framework.portal.UserContext;

/**
 * Stand-in for the host's licensed feature: tells whether the licence enables it for a user.
 */
public interface IFeatureId {

	String getFeatureName();

	boolean isEnabled(UserContext inUserContext);
}
