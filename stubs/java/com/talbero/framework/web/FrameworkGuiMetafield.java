package com.talbero.framework.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's FrameworkGuiMetafield metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class FrameworkGuiMetafield {

	private FrameworkGuiMetafield() {
	}

	public static final MetafieldId GADGET_DESCRIPTION = MetafieldIdFactory.valueOf("gadgetDescription");
	public static final MetafieldId JOBGROUP_DESCRIPTION = MetafieldIdFactory.valueOf("jobgroupDescription");
	public static final MetafieldId JOBGROUP_NAME = MetafieldIdFactory.valueOf("jobgroupName");
	public static final MetafieldId JOB_GROUP = MetafieldIdFactory.valueOf("jobGroup");
}
