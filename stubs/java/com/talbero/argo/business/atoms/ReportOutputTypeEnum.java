package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's ReportOutputTypeEnum, with the values the module uses; a value's key is its name.
 */
public class ReportOutputTypeEnum extends AtomizedEnum {

	public static final ReportOutputTypeEnum RTF = new ReportOutputTypeEnum("RTF");

	protected ReportOutputTypeEnum(String inKey) {
		super(inKey, "atom.ReportOutputTypeEnum." + inKey + ".description", "atom.ReportOutputTypeEnum." + inKey + ".code", "", "", "");
	}

	public static ReportOutputTypeEnum getEnum(String inKey) {
		return (ReportOutputTypeEnum) getEnum(ReportOutputTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
