package com.talbero.mensa.business.model;

/**
 * Time Day Table
 *
 *
 */
public class TimeDayRef extends BaseBiMonitorObject {

	/**
	 * Plain holder with no checks. Nothing here ensures that start minute precedes end minute or
	 * that hourOfDay agrees with them.
	 */
	private Long _endMinute;
	private Long _hourOfDay;
	/**
	 * The interval labels are held as Strings while the minute bounds are Longs. No conversion
	 * between the two happens in this class.
	 */
	private String _n10MinInterval;
	private String _n15MinInterval;
	private String _n30MinInterval;
	private String _n5MinInterval;
	private Long _startMinute;
	private String _startTime;
	/**
	 * This class's own key, exposed by getTimeDayKey; no equals or hashCode is defined here for
	 * it.
	 */
	private Long _timeDayKey;
	
	/**
	 * Get EndMinute
	 * 
	 * @return EndMinute
	 */
	public Long getEndMinute() {
		return _endMinute;
	}
	
	/**
	 * Set EndMinute
	 * 
	 * @param inEndMinute
	 */
	public void setEndMinute(Long inEndMinute) {
		_endMinute = inEndMinute;
	}
	
	/**
	 * Get Hour of Day
	 * 
	 * @return HourOfDay
	 */
	public Long getHourOfDay() {
		return _hourOfDay;
	}
	
	/**
	 * Set Hour of day.
	 * 
	 * @param inHourOfDay
	 */
	public void setHourOfDay(Long inHourOfDay) {
		_hourOfDay = inHourOfDay;
	}
	
	/**
	 * Get N10MinInterval
	 * 
	 * @return N10MinInterval
	 */
	public String getN10MinInterval() {
		return _n10MinInterval;
	}
	
	/**
	 * Setter for N10MinInterval
	 * 
	 * @param inN10MinInterval
	 */
	public void setN10MinInterval(String inN10MinInterval) {
		_n10MinInterval = inN10MinInterval;
	}
	
	/**
	 * Getter for N15MinInterval
	 * 
	 * @return N15MinInterval
	 */
	public String getN15MinInterval() {
		return _n15MinInterval;
	}
	
	/**
	 * Setter for N15MinInterval
	 * 
	 * @param inN15MinInterval
	 */
	public void setN15MinInterval(String inN15MinInterval) {
		_n15MinInterval = inN15MinInterval;
	}
	
	/**
	 * Getter for N30MinInterval
	 * 
	 * @return N30MinInterval
	 */
	public String getN30MinInterval() {
		return _n30MinInterval;
	}
	
	/**
	 * Setter for N30MinInterval
	 * 
	 * @param inN30MinInterval
	 */
	public void setN30MinInterval(String inN30MinInterval) {
		_n30MinInterval = inN30MinInterval;
	}
	
	/**
	 * Getter for N5MinInterval
	 * 
	 * @return N5MinInterval
	 */
	public String getN5MinInterval() {
		return _n5MinInterval;
	}
	
	/**
	 * Setter for N5MinInterval
	 * 
	 * @param inN5MinInterval
	 */
	public void setN5MinInterval(String inN5MinInterval) {
		_n5MinInterval = inN5MinInterval;
	}
	
	/**
	 * Getter for StartMinute
	 * 
	 * @return StartMinute
	 */
	public Long getStartMinute() {
		return _startMinute;
	}
	
	/**
	 * Setter for StartMinute
	 * 
	 * @param inStartMinute
	 */
	public void setStartMinute(Long inStartMinute) {
		_startMinute = inStartMinute;
	}
	
	/**
	 * Getter for StartTime
	 * 
	 * @return StartTime
	 */
	public String getStartTime() {
		return _startTime;
	}
	
	/**
	 * Setter for StartTime
	 * 
	 * @param inStartTime
	 */
	public void setStartTime(String inStartTime) {
		_startTime = inStartTime;
	}
	
	/** 
	 * Getter for TimeDayKey
	 * 
	 * @return TimeDayKey
	 */
	public Long getTimeDayKey() {
		return _timeDayKey;
	}
	
	/**
	 * Setter for TimeDayKey
	 * 
	 * @param inTimeDayKey
	 */
	public void setTimeDayKey(Long inTimeDayKey) {
		_timeDayKey = inTimeDayKey;
	}
}
