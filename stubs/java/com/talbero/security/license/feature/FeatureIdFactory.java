package com.talbero.security.license.feature;

import com.talbero.framework.portal.UserContext;

/**
 * Stand-in for the host's feature lookup. No licence is installed here, so every feature it
 * returns answers "not licensed".
 */
public class FeatureIdFactory {

	private FeatureIdFactory() {
	}

	private static final java.util.Map<String, IFeatureId> FEATURES = new java.util.concurrent.ConcurrentHashMap<String, IFeatureId>();

	/** The feature of that name; one value a name, so ids of the same name are equal. */
	public static IFeatureId valueOf(final String inFeatureName) {
		IFeatureId feature = FEATURES.get(inFeatureName);
		if (feature == null) {
			FEATURES.putIfAbsent(inFeatureName, create(inFeatureName));
			feature = FEATURES.get(inFeatureName);
		}
		return feature;
	}

	private static IFeatureId create(final String inFeatureName) {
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
