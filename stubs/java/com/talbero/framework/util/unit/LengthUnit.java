package com.talbero.framework.util.unit;

/**
 * Stand-in for the host's length units, each with its size in millimetres.
 */
public enum LengthUnit {
	MILLIMETERS(1d),
	CENTIMETERS(10d),
	METERS(1000d),
	FEET(304.8d),
	INCHES(25.4d);

	private final double _millimeters;

	LengthUnit(double inMillimeters) {
		_millimeters = inMillimeters;
	}

	/** A length in this unit converted from millimetres. */
	public double fromMillimeters(double inMillimeters) {
		return inMillimeters / _millimeters;
	}
}
