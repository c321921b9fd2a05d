package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Stand-in for the host's FrameworkPropertyKeys resource keys that the module uses; a key is the constant's name.
 */
public class FrameworkPropertyKeys {

	private FrameworkPropertyKeys() {
	}

	public static final PropertyKey ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED = PropertyKeyFactory.valueOf("ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED");
	public static final PropertyKey ERROR__NULL_MESSAGE = PropertyKeyFactory.valueOf("ERROR__NULL_MESSAGE");
	public static final PropertyKey LABEL_ACTION_FIND = PropertyKeyFactory.valueOf("LABEL_ACTION_FIND");
}
