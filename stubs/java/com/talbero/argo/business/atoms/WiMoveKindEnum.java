package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's WiMoveKindEnum, with the values the module uses; a value's key is its name.
 */
public class WiMoveKindEnum extends AtomizedEnum {

	public static final WiMoveKindEnum Delivery = new WiMoveKindEnum("Delivery");
	public static final WiMoveKindEnum Other = new WiMoveKindEnum("Other");
	public static final WiMoveKindEnum RailDisch = new WiMoveKindEnum("RailDisch");
	public static final WiMoveKindEnum RailLoad = new WiMoveKindEnum("RailLoad");
	public static final WiMoveKindEnum Receival = new WiMoveKindEnum("Receival");
	public static final WiMoveKindEnum ShiftOnBoard = new WiMoveKindEnum("ShiftOnBoard");
	public static final WiMoveKindEnum VeslDisch = new WiMoveKindEnum("VeslDisch");
	public static final WiMoveKindEnum VeslLoad = new WiMoveKindEnum("VeslLoad");
	public static final WiMoveKindEnum YardMove = new WiMoveKindEnum("YardMove");
	public static final WiMoveKindEnum YardShift = new WiMoveKindEnum("YardShift");

	protected WiMoveKindEnum(String inKey) {
		super(inKey, "atom.WiMoveKindEnum." + inKey + ".description", "atom.WiMoveKindEnum." + inKey + ".code", "", "", "");
	}

	public static WiMoveKindEnum getEnum(String inKey) {
		return (WiMoveKindEnum) getEnum(WiMoveKindEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
