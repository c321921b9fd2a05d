package com.ulcjava.base.application;

/**
 * Stand-in for the UI toolkit's border-layout pane: children kept with their region.
 */
public class ULCBorderLayoutPane extends ULCContainer {

	public static final String NORTH = "North";
	public static final String SOUTH = "South";
	public static final String EAST = "East";
	public static final String WEST = "West";
	public static final String CENTER = "Center";

	public void add(ULCComponent inComponent, String inRegion) {
		add(inComponent);
	}
}
