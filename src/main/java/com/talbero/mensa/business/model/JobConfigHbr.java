/*
 * Holds the stored fields of a job's bookkeeping row: generated key, job name, date id, hour of
 * day, week of year and last update time. getPrimaryKey, equals and hashCode all work from the
 * generated key, so rows are compared by key rather than by job name or period.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;
import java.util.Date;

public abstract class JobConfigHbr extends BaseBiMonitorObject implements Serializable {

	private Long jcauxGkey;

	public Serializable getPrimaryKey() {
		return getJcauxGkey();
	}

	/**
	 * A row with a null key equals only itself. Otherwise any instance of this type or a subclass
	 * with the same key is equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		Serializable id = getJcauxGkey();

		if (id == null) {
			return false;
		}

		if (!(other instanceof JobConfigHbr)) {
			return false;
		}
		else {
			JobConfigHbr that = (JobConfigHbr) other;
			return id.equals(that.getJcauxGkey());

		}
	}

	public int hashCode() {
		Serializable id = getJcauxGkey();
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

	public Long getJcauxGkey() {
		return jcauxGkey;
	}

	public void setJcauxGkey(Long jcauxGkey) {
		this.jcauxGkey = jcauxGkey;
	}

	private String jcJobName;

	public String getJcJobName() {
		return jcJobName;
	}

	public void setJcJobName(String jcJobName) {
		this.jcJobName = jcJobName;
	}

	private Long jcDateId;

	public Long getJcDateId() {
		return jcDateId;
	}

	public void setJcDateId(Long jcDateId) {
		this.jcDateId = jcDateId;
	}

	private Long jcHourDay;

	public Long getJcHourDay() {
		return jcHourDay;
	}

	public void setJcHourDay(Long jcHourDay) {
		this.jcHourDay = jcHourDay;
	}

	private Integer jcWeekOfYear;

	public Integer getJcWeekOfYear() {
		return jcWeekOfYear;
	}

	public void setJcWeekOfYear(Integer jcWeekOfYear) {
		this.jcWeekOfYear = jcWeekOfYear;
	}

	private Date jcLastUpdate;

	public Date getJcLastUpdate() {
		return jcLastUpdate;
	}

	public void setJcLastUpdate(Date jcLastUpdate) {
		this.jcLastUpdate = jcLastUpdate;
	}

}
