package com.talbero.road.business.model;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the host's truck visit statistics entity (host table road_truck_visit_details): when
 * a truck visit entered and left the yard, its turn time in minutes and whether it had trouble; its visit is the
 * TruckVisitDetails of the same row.
 */
public class TruckVisitStats extends HibernatingEntity {

	private Long tvstatGkey;
	private Date tvstatStart;
	private Date tvstatEnd;
	private Long tvstatTurnTime;
	private Boolean tvstatHadTrouble;

	public Serializable getPrimaryKey() {
		return tvstatGkey;
	}

	public Long getTvstatGkey() {
		return tvstatGkey;
	}

	public void setTvstatGkey(Long inGkey) {
		tvstatGkey = inGkey;
	}

	public Date getTvstatStart() {
		return tvstatStart;
	}

	public void setTvstatStart(Date inStart) {
		tvstatStart = inStart;
	}

	public Date getTvstatEnd() {
		return tvstatEnd;
	}

	public void setTvstatEnd(Date inEnd) {
		tvstatEnd = inEnd;
	}

	public Long getTvstatTurnTime() {
		return tvstatTurnTime;
	}

	public void setTvstatTurnTime(Long inTurnTime) {
		tvstatTurnTime = inTurnTime;
	}

	public Boolean getTvstatHadTrouble() {
		return tvstatHadTrouble;
	}

	public void setTvstatHadTrouble(Boolean inHadTrouble) {
		tvstatHadTrouble = inHadTrouble;
	}

	private TruckVisitDetails tvstatTruckVisit;

	/** The statistics of the visit (its own row, flushed first), started now. */
	public static TruckVisitStats createTruckVisitStats(TruckVisitDetails inTvd) {
		HibernateApi.getInstance().flush();
		TruckVisitStats stats = (TruckVisitStats) HibernateApi.getInstance().get(TruckVisitStats.class, inTvd.getCvdGkey());
		stats.setTvstatStart(new Date());
		return stats;
	}

	public TruckVisitDetails getTvstatTruckVisit() {
		return tvstatTruckVisit;
	}

	public void setTvstatTruckVisit(TruckVisitDetails inTvd) {
		tvstatTruckVisit = inTvd;
	}
}
