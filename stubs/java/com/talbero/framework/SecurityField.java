package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's SecurityField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class SecurityField {

	private SecurityField() {
	}

	public static final MetafieldId ROLE_SEC_NAME = MetafieldIdFactory.valueOf("roleSecName");
}
