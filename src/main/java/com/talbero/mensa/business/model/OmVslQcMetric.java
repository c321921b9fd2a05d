package com.talbero.mensa.business.model;

import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OmVslQcMetric extends StarSchemaVersionEntity {

	private Long _vslVisitKey;
	private String _facilityId;
	private Long _cheId;
	private Long _dateId;
	/**
	 * _qcdensity = number of moves divided by number of que positions.
	 */
	private Float _qcDensity;
	/**
	 * _qcgmph = completed move count divided by the time between the first and
	 * the last lift in the que.
	 */
	private Float _qcGMPH;
	private Long _totalMoveCount;
	private Long _loadMoveCount;
	private Long _dschMoveCount;
	private Long _shobMoveCount;
	/**
	 * the time between the first and the last move in minutes that the crane
	 * spent moving containers.
	 */
	private Float _qcWorkDurMin;

	/**
	 * the time between the first and the last move in hour that the crane spent
	 * moving containers.
	 */
	private Float _qcWorkDurHr;

	/**
	 * the time between the first and the last move in minutes that the crane
	 * spent moving the containers.
	 */
	private Float _vslWorkDurMinute;

	/**
	 * the time between the first and the last move in hours that the crane
	 * spent moving the containers.
	 */
	private Float _vslWorkDurHr;

	/**
	 * the crane productivity based on the total number of moves for that ship.
	 */
	private Float _vslGMPH;
	/**
	 * in datetime field that tell the last move a particular qc had done.
	 */
	private Date _lastLift;

	/**
	 * gross moves per hour in the last hour of the que.
	 */
	private Float _vslGMPHLastHour;

	/**
	 * total number of moves in the last hour of the que.
	 */
	private Long _totalMovesLastHour;

	/**
	 * value indicating how long the crane has been working on the last hour of a
	 * queue.
	 */
	private Float _vslWorkDurLastHourMin;

	/**
	 * Ptc time for the qc.
	 */
	private Date _ptc;
	/**
	 * Etc time for the qc.
	 */
	private Date _etc;

	private Date _firstLift;

	/**
	 * work time for qc.
	 */
	private Float _qcWorkHr;


	private Long _remainingLoadMoves;
	private Long _remainingDschMoves;
	private Long _totalRemainingMoves;

	public OmVslQcMetric() {
	}

	public Long getVslVisitKey() {
		return _vslVisitKey;
	}

	public void setVslVisitKey(final Long inVslVisitKey) {
		_vslVisitKey = inVslVisitKey;
	}

	public String getFacilityId() {
		return _facilityId;
	}

	public void setFacilityId(final String inFacilityId) {
		_facilityId = inFacilityId;
	}


	public Float getQcDensity() {
		return _qcDensity;
	}

	public void setQcDensity(final Float inQcDensity) {
		_qcDensity = inQcDensity;
	}

	public Float getQcGMPH() {
		return _qcGMPH;
	}

	public void setQcGMPH(final Float inQcGMPH) {
		_qcGMPH = inQcGMPH;
	}

	public Long getTotalMoveCount() {
		return _totalMoveCount;
	}

	public void setTotalMoveCount(final Long inTotalMoveCount) {
		_totalMoveCount = inTotalMoveCount;
	}

	public Long getLoadMoveCount() {
		return _loadMoveCount;
	}

	public void setLoadMoveCount(Long inLoadMoveCount) {
		_loadMoveCount = inLoadMoveCount;
	}

	public Long getDschMoveCount() {
		return _dschMoveCount;
	}

	public void setDschMoveCount(Long inDschMoveCount) {
		_dschMoveCount = inDschMoveCount;
	}

	public Long getShobMoveCount() {
		return _shobMoveCount;
	}

	public void setShobMoveCount(Long inShobMoveCount) {
		_shobMoveCount = inShobMoveCount;
	}

	public Float getQcWorkDurMin() {
		return _qcWorkDurMin;
	}

	public void setQcWorkDurMin(final Float inQcWorkDurMin) {
		_qcWorkDurMin = inQcWorkDurMin;
	}

	public Float getQcWorkDurHr() {
		return _qcWorkDurHr;
	}

	public void setQcWorkDurHr(final Float inQcWorkDurHr) {
		_qcWorkDurHr = inQcWorkDurHr;
	}

	public Float getVslGMPH() {
		return _vslGMPH;
	}

	public void setVslGMPH(final Float inVslGMPH) {
		_vslGMPH = inVslGMPH;
	}

	public Float getVslWorkDurMinute() {
		return _vslWorkDurMinute;
	}

	public void setVslWorkDurMinute(final Float inVslWorkDurMinute) {
		_vslWorkDurMinute = inVslWorkDurMinute;
	}

	public Float getVslWorkDurHr() {
		return _vslWorkDurHr;
	}

	public void setVslWorkDurHr(final Float inVslWorkDurHr) {
		_vslWorkDurHr = inVslWorkDurHr;
	}

	public Date getLastLift() {
		return _lastLift;
	}

	public void setLastLift(final Date inLastLift) {
		_lastLift = inLastLift;
	}

	public Float getVslGMPHLastHour() {
		return _vslGMPHLastHour;
	}

	public void setVslGMPHLastHour(final Float inVslGMPHLastHour) {
		_vslGMPHLastHour = inVslGMPHLastHour;
	}

	public Long getTotalMovesLastHour() {
		return _totalMovesLastHour;
	}

	public void setTotalMovesLastHour(final Long inTotalMovesLastHour) {
		_totalMovesLastHour = inTotalMovesLastHour;
	}

	public Float getVslWorkDurLastHourMin() {
		return _vslWorkDurLastHourMin;
	}

	public void setVslWorkDurLastHourMin(final Float inVslWorkDurLastHourMin) {
		_vslWorkDurLastHourMin = inVslWorkDurLastHourMin;
	}

	public Date getPtc() {
		return _ptc;
	}

	public void setPtc(final Date inPtc) {
		_ptc = inPtc;
	}

	public Date getEtc() {
		return _etc;
	}

	public void setEtc(final Date inEtc) {
		_etc = inEtc;
	}

	public Date getFirstLift() {
		return _firstLift;
	}

	public void setFirstLift(final Date inFirstLift) {
		_firstLift = inFirstLift;
	}

	public Long getCheId() {
		return _cheId;
	}

	public void setCheId(Long inCheId) {
		_cheId = inCheId;
	}

	public Long getDateId() {
		return _dateId;
	}

	public void setDateId(Long inDateId) {
		this._dateId = inDateId;
	}

	public Float getQcWorkHr() {
		return _qcWorkHr;
	}

	public void setQcWorkHr(Float _qcWorkHr) {
		this._qcWorkHr = _qcWorkHr;
	}



	public Long getRemainingLoadMoves() {
		return _remainingLoadMoves;
	}

	public void setRemainingLoadMoves(Long _remainingLoadMoves) {
		this._remainingLoadMoves = _remainingLoadMoves;
	}

	public Long getRemainingDschMoves() {
		return _remainingDschMoves;
	}

	public void setRemainingDschMoves(Long _remainingDschMoves) {
		this._remainingDschMoves = _remainingDschMoves;
	}
	
	public Long getTotalRemainingMoves() {
		return _totalRemainingMoves;
	}

	public void setTotalRemainingMoves(Long inTotalRemainingMoves) {
		_totalRemainingMoves = inTotalRemainingMoves;
	}

	/**
	 * Looks up the single row for one vessel visit, crane and day. Unlike findOrCreateByVslChe, it
	 * never creates a row and returns null when none exists.
	 */
	public static OmVslQcMetric findByVslChe(@NotNull final Long inVesselVisitKey, @NotNull final Long inCheId, @NotNull final Long inDateId) {
		return find(OmVslQcMetric.class, "vslVisitKey", inVesselVisitKey,
				"cheId", inCheId, "dateId", inDateId);
	}

	/**
	 * Returns the existing row for the visit, crane and day, or builds a new one through create.
	 * The new row is not inserted here, so the caller must persist it.
	 */
	public static OmVslQcMetric findOrCreateByVslChe(@NotNull final String inFacilityId,
													 @NotNull final Long inVesselVisitKey,
													 @NotNull final Long inCheId, @NotNull final Long inDateId) {
		OmVslQcMetric vvm = find(OmVslQcMetric.class, "vslVisitKey", inVesselVisitKey,
				"cheId", inCheId, "dateId", inDateId);

		if (vvm == null) {
			vvm = create(inFacilityId, inVesselVisitKey, inCheId, inDateId);
		}

		return vvm;
	}


	/**
	 * Builds an unsaved row for a new day and moves the remaining-move backlog onto it. The
	 * backlog comes from the row with the highest dateId for the same visit and crane. That row's
	 * remaining counts are then set to 0 and saved, so the backlog is counted on only one day.
	 * Example: if yesterday had 12 remaining loads, today starts with 12 and yesterday is stored
	 * with 0.
	 */
	public static OmVslQcMetric create(String inFacilityId, Long inVesselVisitKey, Long inCheId, Long inDateId) {
		// find prev day omVslQcMetric for that vessel & qc (vv.key & cheId) and set remaining Load/Dsch moves
		OmVslQcMetric prevOmVslQcMetric = findPrevDayOmVslQcMetric(inFacilityId, inVesselVisitKey, inCheId);
		OmVslQcMetric omVslQcMetric = new OmVslQcMetric();
		omVslQcMetric.setCheId(inCheId);
		omVslQcMetric.setFacilityId(inFacilityId);
		omVslQcMetric.setVslVisitKey(inVesselVisitKey);
		omVslQcMetric.setDateId(inDateId);

		if (prevOmVslQcMetric != null) {
			omVslQcMetric.setRemainingDschMoves(prevOmVslQcMetric.getRemainingDschMoves());
			omVslQcMetric.setRemainingLoadMoves(prevOmVslQcMetric.getRemainingLoadMoves());
			omVslQcMetric.setTotalRemainingMoves(prevOmVslQcMetric.getTotalRemainingMoves());
			// An earlier Etc is kept only when present, so a null never overwrites it. Ptc is
			// never carried over.
			if (prevOmVslQcMetric.getEtc() != null) {
				omVslQcMetric.setEtc(prevOmVslQcMetric.getEtc());
			}
			prevOmVslQcMetric.setRemainingDschMoves(0L);
			prevOmVslQcMetric.setRemainingLoadMoves(0L);
			prevOmVslQcMetric.setTotalRemainingMoves(0L);
			prevOmVslQcMetric.update();
		}

		return omVslQcMetric;
	}


	/**
	 * The search matches only the visit key and the crane id. The result can therefore be any
	 * earlier day, not just the one before.
	 */
	private static OmVslQcMetric findPrevDayOmVslQcMetric(String inFacilityId, Long inVesselVisitKey, Long inCheId) {
		List<OmVslQcMetric> vvm = findList(OmVslQcMetric.class, new BiMonitorFieldValue("vslVisitKey", inVesselVisitKey), new BiMonitorFieldValue("cheId", inCheId));

		if (vvm != null && !vvm.isEmpty()) {
			// latest dateId first
			Collections.sort(vvm, new Comparator<OmVslQcMetric>() {
				@Override
				public int compare(OmVslQcMetric inO1, OmVslQcMetric inO2) {
					// Sorts in descending order, so index 0 holds the highest dateId.
					return (int) (inO2.getDateId() - inO1.getDateId());
				}
			});
			return vvm.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Increase number of moves of type Load
	 */
	public void incrementVslLoad() {
		// A null count counts as 0, so the first load move stores 1. Every per-type increment also
		// raises the total, which keeps the total equal to the number of increments made.
		long loadMoves = getLoadMoveCount() == null ? 0 : getLoadMoveCount();
		loadMoves++;
		setLoadMoveCount(loadMoves);
		incrementTotalMoves();
	}

	/**
	 * Increase number of completed moves
	 */
	private void incrementTotalMoves() {
		long totalMoves = getTotalMoveCount() == null ? 0 : getTotalMoveCount();
		totalMoves++;
		setTotalMoveCount(totalMoves);
	}

	/**
	 * Increase number of moves of type Discharge.
	 */
	public void incrementVslDischarge() {
		long dischMoves = getDschMoveCount() == null ? 0 : getDschMoveCount();
		dischMoves++;
		setDschMoveCount(dischMoves);
		incrementTotalMoves();
	}

	/**
	 * Increase number of moves of type shift on board
	 */
	public void incrementVslShiftOnBoard() {
		long shobMoves = getShobMoveCount() == null ? 0 : getShobMoveCount();
		shobMoves++;
		setShobMoveCount(shobMoves);
		incrementTotalMoves();
	}

	/**
	 * Increase the remaining load count for qc.
	 */
	public void incrementRemainingLoadCount() {
		long count = getRemainingLoadMoves() == null ? 0 : getRemainingLoadMoves();
		count++;
		setRemainingLoadMoves(count);

		incrementTotalRemainingMoveCount();
	}

	/**
	 * Increase the remaining discharge count for qc.
	 */
	public void incrementRemainingDischargeCount() {
		long count = getRemainingDschMoves() == null ? 0 : getRemainingDschMoves();
		count++;
		setRemainingDschMoves(count);

		incrementTotalRemainingMoveCount();
	}

	/**
	 * increase total remaining moves by 1
	 */
	private void incrementTotalRemainingMoveCount() {
		long count = getTotalRemainingMoves() == null ? 0 : getTotalRemainingMoves();
		count++;
		setTotalRemainingMoves(count);
	}

	/**
	 * Decrement the remaining load count for qc.
	 */
	public void decrementRemainingLoadCount() {
		// Each remaining counter is clamped at 0 on its own. Decrementing from 0 or null stores 0
		// and still leaves the total at 0 or above.
		long count = getRemainingLoadMoves() == null ? 0 : getRemainingLoadMoves();
		count--;
		count = count < 0 ? 0 : count;
		setRemainingLoadMoves(count);

		decrementTotalRemainingMoveCount();
	}

	/**
	 * Decrement the remaining discharge count for qc.
	 */
	public void decrementRemainingDischargeCount() {
		long count = getRemainingDschMoves() == null ? 0 : getRemainingDschMoves().longValue();
		count--;
		count = count < 0 ? 0 : count;
		setRemainingDschMoves(count);

		decrementTotalRemainingMoveCount();
	}

	/**
	 * decrement total remaining move by 1
	 */
	private void decrementTotalRemainingMoveCount() {
		long count = getTotalRemainingMoves() == null ? 0 : getTotalRemainingMoves().longValue();
		count--;
		count = count < 0 ? 0 : count;
		setTotalRemainingMoves(count);
	}

	/**
	 * Increment the remaining qc move count.
	 *
	 * @param inWiAux - WorkInstructionAuxiliary object
	 */
	public void incrementVslQcRemainingMoveCount(@NotNull final WorkInstructionAuxiliary inWiAux) {
		// Only load and discharge work instructions add to the remaining counts. Any other move
		// type leaves them unchanged.
		if (inWiAux.isVesselLoad()) {
			incrementRemainingLoadCount();
		} else if (inWiAux.isVesselDischarge()) {
			incrementRemainingDischargeCount();
		}
	}


	/**
	 * Both first and last lift must be set. The millisecond difference is converted to hours, so
	 * 90 minutes between lifts gives 1.5.
	 */
	public float calQcWorkHour() {
		return (float) (this.getLastLift().getTime() - this.getFirstLift().getTime()) / (60 * 60 * 1000);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("vslVisitKey:").append(_vslVisitKey).append("\n")
				.append("facilityId:").append(_facilityId).append("\n")
				.append("cheId:").append(_cheId).append("\n")
				.append("dateId:").append(_dateId).append("\n");
		return sb.toString();
	}

}
