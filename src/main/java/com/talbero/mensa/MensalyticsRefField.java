package com.talbero.mensa;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids of the fields of the Mensalytics reference entities (activity codes). A field id is the camel case of the constant's name.
 */
public class MensalyticsRefField {

	private MensalyticsRefField() {
	}

	public static final MetafieldId ACTC_CODE = MetafieldIdFactory.valueOf("actcCode");
	public static final MetafieldId ACTC_SCOPE = MetafieldIdFactory.valueOf("actcScope");
}
