package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Stand-in for the host's AllOtherFrameworkPropertyKeys resource keys that the module uses; a key is the constant's name.
 */
public class AllOtherFrameworkPropertyKeys {

	private AllOtherFrameworkPropertyKeys() {
	}

	public static final PropertyKey FAILURE__UPGRADE = PropertyKeyFactory.valueOf("FAILURE__UPGRADE");
}
