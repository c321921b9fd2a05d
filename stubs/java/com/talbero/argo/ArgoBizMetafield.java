package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's ArgoBizMetafield metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class ArgoBizMetafield {

	private ArgoBizMetafield() {
	}

	public static final MetafieldId CHE_POOL = MetafieldIdFactory.valueOf("chePool");
	public static final MetafieldId CHE_POOL_PKEY = MetafieldIdFactory.valueOf("chePoolPkey");
	public static final MetafieldId CHE_POW = MetafieldIdFactory.valueOf("chePow");
	public static final MetafieldId CHE_POW_PKEY = MetafieldIdFactory.valueOf("chePowPkey");
	public static final MetafieldId EQUIPMENT_OPERATOR = MetafieldIdFactory.valueOf("equipmentOperator");
	public static final MetafieldId EVENT_GROUP_ID = MetafieldIdFactory.valueOf("eventGroupId");
	public static final MetafieldId EVENT_GROUP_SEQUENCE = MetafieldIdFactory.valueOf("eventGroupSequence");
	public static final MetafieldId STATISTIC = MetafieldIdFactory.valueOf("statistic");
}
