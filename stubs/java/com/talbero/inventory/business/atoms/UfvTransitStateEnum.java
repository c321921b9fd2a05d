package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's UfvTransitStateEnum, with the values the module uses; a value's key is its name.
 */
public class UfvTransitStateEnum extends AtomizedEnum {

	public static final UfvTransitStateEnum S20_INBOUND = new UfvTransitStateEnum("S20_INBOUND");
	public static final UfvTransitStateEnum S40_YARD = new UfvTransitStateEnum("S40_YARD");
	public static final UfvTransitStateEnum S60_LOADED = new UfvTransitStateEnum("S60_LOADED");
	public static final UfvTransitStateEnum S70_DEPARTED = new UfvTransitStateEnum("S70_DEPARTED");

	protected UfvTransitStateEnum(String inKey) {
		super(inKey, "atom.UfvTransitStateEnum." + inKey + ".description", "atom.UfvTransitStateEnum." + inKey + ".code", "", "", "");
	}

	public static UfvTransitStateEnum getEnum(String inKey) {
		return (UfvTransitStateEnum) getEnum(UfvTransitStateEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
