package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's ArgoReportsField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class ArgoReportsField {

	private ArgoReportsField() {
	}

	public static final MetafieldId REPDEF_GKEY = MetafieldIdFactory.valueOf("repdefGkey");
	public static final MetafieldId REPDEF_NAME = MetafieldIdFactory.valueOf("repdefName");
	public static final MetafieldId REPDES_GKEY = MetafieldIdFactory.valueOf("repdesGkey");
	public static final MetafieldId REPDES_NAME = MetafieldIdFactory.valueOf("repdesName");
	public static final MetafieldId REPDES_XML_CONTENT = MetafieldIdFactory.valueOf("repdesXmlContent");
}
