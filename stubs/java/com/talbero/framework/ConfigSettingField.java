package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's ConfigSettingField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class ConfigSettingField {

	private ConfigSettingField() {
	}

	public static final MetafieldId CNFIG_ID = MetafieldIdFactory.valueOf("cnfigId");
}
