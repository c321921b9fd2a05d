package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's WaMovePurposeEnum, with the values the module uses; a value's key is its name.
 */
public class WaMovePurposeEnum extends AtomizedEnum {

	public static final WaMovePurposeEnum HOUSEKEEPING = new WaMovePurposeEnum("HOUSEKEEPING");
	public static final WaMovePurposeEnum PREPOSITION = new WaMovePurposeEnum("PREPOSITION");
	public static final WaMovePurposeEnum REHANDLE = new WaMovePurposeEnum("REHANDLE");
	public static final WaMovePurposeEnum TRANSFER_IN = new WaMovePurposeEnum("TRANSFER_IN");
	public static final WaMovePurposeEnum TRANSFER_OUT = new WaMovePurposeEnum("TRANSFER_OUT");
	public static final WaMovePurposeEnum SPLIT_TRANSFER_IN = new WaMovePurposeEnum("SPLIT_TRANSFER_IN");
	public static final WaMovePurposeEnum SPLIT_TRANSFER_OUT = new WaMovePurposeEnum("SPLIT_TRANSFER_OUT");
	public static final WaMovePurposeEnum SPLIT_INTRASTACK = new WaMovePurposeEnum("SPLIT_INTRASTACK");
	public static final WaMovePurposeEnum INTRASTACK = new WaMovePurposeEnum("INTRASTACK");
	public static final WaMovePurposeEnum UNKNOWN = new WaMovePurposeEnum("UNKNOWN");

	protected WaMovePurposeEnum(String inKey) {
		super(inKey, "atom.WaMovePurposeEnum." + inKey + ".description", "atom.WaMovePurposeEnum." + inKey + ".code", "", "", "");
	}

	public static WaMovePurposeEnum getEnum(String inKey) {
		return (WaMovePurposeEnum) getEnum(WaMovePurposeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
