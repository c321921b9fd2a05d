package com.talbero.framework.util;

import java.util.Date;

/**
 * Stand-in for the host's point of a time series chart: a time and a value.
 */
public class TimeSeriesDataPoint {

	private final Date _time;
	private final Number _value;

	public TimeSeriesDataPoint(Date inTime, Number inValue) {
		_time = inTime;
		_value = inValue;
	}

	public Date getTime() {
		return _time;
	}

	public Number getValue() {
		return _value;
	}

	public String toString() {
		return _time + "=" + _value;
	}
}
