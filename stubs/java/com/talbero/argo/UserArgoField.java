package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's UserArgoField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class UserArgoField {

	private UserArgoField() {
	}

	public static final MetafieldId ARGOUSER_COMPANY_BIZ_UNIT = MetafieldIdFactory.valueOf("argouserCompanyBizUnit");
}
