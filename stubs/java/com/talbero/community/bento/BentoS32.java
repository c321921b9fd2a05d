package com.talbero.community.bento;

/**
 * Stand-in for the host's bento 32-bit integer attribute.
 */
public class BentoS32 extends BentoAttribute {

	public BentoS32(String inName, int inValue) {
		super(inName, Integer.valueOf(inValue));
	}

	public int getValue() {
		return ((Integer) getValueAsObject()).intValue();
	}
}
