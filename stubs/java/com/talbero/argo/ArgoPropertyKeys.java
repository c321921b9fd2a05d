package com.talbero.argo;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Stand-in for the host's ArgoPropertyKeys resource keys that the module uses; a key is the constant's name.
 */
public class ArgoPropertyKeys {

	private ArgoPropertyKeys() {
	}

	public static final PropertyKey ACTION = PropertyKeyFactory.valueOf("ACTION");
	public static final PropertyKey MISSING_ATTRIBUTE = PropertyKeyFactory.valueOf("MISSING_ATTRIBUTE");
	public static final PropertyKey UNABLE_TO_WRITE_FILE = PropertyKeyFactory.valueOf("UNABLE_TO_WRITE_FILE");
	public static final PropertyKey VALIDATION_INVALID_VALUE_FOR_FIELD = PropertyKeyFactory.valueOf("VALIDATION_INVALID_VALUE_FOR_FIELD");
	public static final PropertyKey VALIDATION_REQUIRED_FIELD = PropertyKeyFactory.valueOf("VALIDATION_REQUIRED_FIELD");
}
