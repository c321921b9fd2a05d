package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's MetricLevelEnum, with the values the module uses; a value's key is its name.
 */
public class MetricLevelEnum extends AtomizedEnum {

	public static final MetricLevelEnum METRIC_GREEN = new MetricLevelEnum("METRIC_GREEN");
	public static final MetricLevelEnum METRIC_RED = new MetricLevelEnum("METRIC_RED");
	public static final MetricLevelEnum METRIC_VALUE = new MetricLevelEnum("METRIC_VALUE");
	public static final MetricLevelEnum METRIC_YELLOW = new MetricLevelEnum("METRIC_YELLOW");

	protected MetricLevelEnum(String inKey) {
		super(inKey, "atom.MetricLevelEnum." + inKey + ".description", "atom.MetricLevelEnum." + inKey + ".code", "", "", "");
	}

	public static MetricLevelEnum getEnum(String inKey) {
		return (MetricLevelEnum) getEnum(MetricLevelEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
