package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's WeekdayEnum, with the values the module uses; a value's key is its name.
 */
public class WeekdayEnum extends AtomizedEnum {

	public static final WeekdayEnum W1_MONDAY = new WeekdayEnum("W1_MONDAY");
	public static final WeekdayEnum W2_TUESDAY = new WeekdayEnum("W2_TUESDAY");
	public static final WeekdayEnum W3_WEDNESDAY = new WeekdayEnum("W3_WEDNESDAY");
	public static final WeekdayEnum W4_THURSDAY = new WeekdayEnum("W4_THURSDAY");
	public static final WeekdayEnum W5_FRIDAY = new WeekdayEnum("W5_FRIDAY");
	public static final WeekdayEnum W6_SATURDAY = new WeekdayEnum("W6_SATURDAY");
	public static final WeekdayEnum W7_SUNDAY = new WeekdayEnum("W7_SUNDAY");

	protected WeekdayEnum(String inKey) {
		super(inKey, "atom.WeekdayEnum." + inKey + ".description", "atom.WeekdayEnum." + inKey + ".code", "", "", "");
	}

	public static WeekdayEnum getEnum(String inKey) {
		return (WeekdayEnum) getEnum(WeekdayEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
