package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's WiMoveStageEnum, with the values the module uses; a value's key is its name.
 */
public class WiMoveStageEnum extends AtomizedEnum {

	public static final WiMoveStageEnum CARRY_COMPLETE = new WiMoveStageEnum("CARRY_COMPLETE");
	public static final WiMoveStageEnum CARRY_READY = new WiMoveStageEnum("CARRY_READY");
	public static final WiMoveStageEnum CARRY_UNDERWAY = new WiMoveStageEnum("CARRY_UNDERWAY");
	public static final WiMoveStageEnum COMPLETE = new WiMoveStageEnum("COMPLETE");
	public static final WiMoveStageEnum PLANNED = new WiMoveStageEnum("PLANNED");
	public static final WiMoveStageEnum PUT_COMPLETE = new WiMoveStageEnum("PUT_COMPLETE");
	public static final WiMoveStageEnum PUT_UNDERWAY = new WiMoveStageEnum("PUT_UNDERWAY");

	protected WiMoveStageEnum(String inKey) {
		super(inKey, "atom.WiMoveStageEnum." + inKey + ".description", "atom.WiMoveStageEnum." + inKey + ".code", "", "", "");
	}

	public static WiMoveStageEnum getEnum(String inKey) {
		return (WiMoveStageEnum) getEnum(WiMoveStageEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
