package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Stand-in for the host's FrameworkLabelPropertyKeys resource keys that the module uses; a key is the constant's name.
 */
public class FrameworkLabelPropertyKeys {

	private FrameworkLabelPropertyKeys() {
	}

	public static final PropertyKey LABEL_EDIT_GADGET = PropertyKeyFactory.valueOf("LABEL_EDIT_GADGET");
}
