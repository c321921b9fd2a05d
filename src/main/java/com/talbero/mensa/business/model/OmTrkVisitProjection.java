/*
 * Holds one row of projected truck visits for a facility, keyed by a date id and an hour of the
 * day, with plain getters and setters and no lookup or persistence calls of its own.
 */
package com.talbero.mensa.business.model;

public class OmTrkVisitProjection extends StarSchemaVersionEntity {
	private String _facilityId;
	private Integer _dateId;
	private Long _hourDay;
	private Long _avgProjectedVisits;

	public String getFacilityId() {
		return _facilityId;
	}

	public void setFacilityId(String inFacilityId) {
		_facilityId = inFacilityId;
	}

	public Integer getDateId() {
		return _dateId;
	}

	public void setDateId(Integer inDateId) {
		_dateId = inDateId;
	}

	public Long getHourDay() {
		return _hourDay;
	}

	public void setHourDay(Long inHourDay) {
		_hourDay = inHourDay;
	}

	public Long getAvgProjectedVisits() {
		return _avgProjectedVisits;
	}

	/**
	 * Stores the value as given; nothing in this class computes or checks the average.
	 */
	public void setAvgProjectedVisits(Long inAvgProjectedVisits) {
		_avgProjectedVisits = inAvgProjectedVisits;
	}
}
