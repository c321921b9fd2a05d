package com.talbero.security.license.feature;

import com.talbero.framework.portal.UserContext;

/**
 * Stand-in for the host's feature lookup. No licence is installed here, so every feature it
 * returns answers "not licensed".
 */
public class FeatureIdFactory {

	private FeatureIdFactory() {
	}

	public static IFeatureId valueOf(final String inFeatureName) {
		return new IFeatureId() {
			public String getFeatureName() {
				return inFeatureName;
			}

			public boolean isEnabled(UserContext inUserContext) {
				return false;
			}

			public String toString() {
				return inFeatureName;
			}
		};
	}
}
