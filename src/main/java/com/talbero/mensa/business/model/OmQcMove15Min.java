package com.talbero.mensa.business.model;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;

import org.jetbrains.annotations.NotNull;

/**
 * One row per vessel visit, crane, date id and time-day key, counting crane moves within one 15
 * min interval. Facility is copied onto the row but is not part of the lookup.
 */
public class OmQcMove15Min extends StarSchemaVersionEntity {
	private Long _cheId;
	private String _facilityId;
	private Long _vslVisitKey;
	private Long _dateId;
	private Long _timedayKey;

	private Long _totalMoveCount15min;
	private Long _loadMoveCount15min;
	private Long _dschMoveCount15min;
	private Long _shobMoveCount15min;


	/**
	 * Gets crane ID
	 */
	public Long getCheId() {
		return _cheId;
	}

	/**
	 * Sets crane ID
	 */
	public void setCheId(@NotNull Long inCheId) {
		_cheId = inCheId;
	}

	/**
	 * Gets facility ID
	 */
	public String getFacilityId() {
		return _facilityId;
	}

	/**
	 * Sets facility ID
	 */
	public void setFacilityId(@NotNull String inFacilityId) {
		_facilityId = inFacilityId;
	}

	/**
	 * Gets the vessel visit key
	 */
	public Long getVslVisitKey() {
		return _vslVisitKey;
	}

	/**
	 * Sets the vessel visit key
	 */
	public void setVslVisitKey(Long inVslVisitKey) {
		_vslVisitKey = inVslVisitKey;
	}


	/**
	 * Gets total move count during 15 min interval - 15min
	 */
	public Long getTotalMoveCount15min() {
		return _totalMoveCount15min;
	}

	/**
	 * Set Total move count during 15min interval - 15 min
	 */
	public void setTotalMoveCount15min(Long inTotalMoveCount15min) {
		_totalMoveCount15min = inTotalMoveCount15min;
	}

	/**
	 * Gets load move count during 15min interval - 15min
	 */
	public Long getLoadMoveCount15min() {
		return _loadMoveCount15min;
	}

	/**
	 * Set Load move count during 15min interval - 15 min
	 */
	public void setLoadMoveCount15min(Long inLoadMoveCount15min) {
		_loadMoveCount15min = inLoadMoveCount15min;
	}

	/**
	 * Gets Dsch Move Count during 15min interval - 15min
	 */
	public Long getDschMoveCount15min() {
		return _dschMoveCount15min;
	}

	/**
	 * Set Dsch move count during 15 min - 15 min
	 */
	public void setDschMoveCount15min(Long inDschMoveCount15min) {
		_dschMoveCount15min = inDschMoveCount15min;
	}

	/**
	 * Gets Shob Move Count during 15min interval - 15min
	 */
	public Long getShobMoveCount15min() {
		return _shobMoveCount15min;
	}

	/**
	 * Set Shob move count during 15 min - 15 min
	 */
	public void setShobMoveCount15min(Long inShobMoveCount15min) {
		_shobMoveCount15min = inShobMoveCount15min;
	}

	/**
	 * Gets  the time day key, one of the DIM
	 */
	public Long getTimedayKey() {
		return _timedayKey;
	}

	/**
	 * Sets  the time day key, one of the DIM
	 */
	public void setTimedayKey(@NotNull Long inTimedayKey) {
		_timedayKey = inTimedayKey;
	}

	/**
	 * Gets dateId time day key, one of the DIM
	 */
	public Long getDateId() {
		return _dateId;
	}

	/**
	 * Sets dateId time day key, one of the DIM
	 */
	public void setDateId(@NotNull Long inDateId) {
		_dateId = inDateId;
	}

	/**
	 * Matches on all four keys. The field-name strings mirror the property names above and must
	 * change with them.
	 */
	public static OmQcMove15Min findByVslChe(@NotNull Long inVesselVisitKey, @NotNull Long inCheId,
											 @NotNull Long inDateId, @NotNull Long inTimeDay) {
		return find(OmQcMove15Min.class,
				new BiMonitorFieldValue("vslVisitKey", inVesselVisitKey),
				new BiMonitorFieldValue("cheId", inCheId),
				new BiMonitorFieldValue("dateId", inDateId),
				new BiMonitorFieldValue("timedayKey", inTimeDay));

	}

	/**
	 * Builds the row and counts its first move. Unlike OmTrkVisitDetail.create, nothing is
	 * inserted here.
	 */
	public static OmQcMove15Min create(@NotNull OmVslQcMetric inOmVslQcMetric, @NotNull String inMoveKind,
									   @NotNull Long inDateId, @NotNull Long inTimeDayKey) {
		OmQcMove15Min omQcMove = new OmQcMove15Min();
		omQcMove.setDateId(inDateId);
		omQcMove.setTimedayKey(inTimeDayKey);
		omQcMove.setFacilityId(inOmVslQcMetric.getFacilityId());
		omQcMove.setCheId(inOmVslQcMetric.getCheId());
		omQcMove.setVslVisitKey(inOmVslQcMetric.getVslVisitKey());
		omQcMove.incrementMoveCount(inMoveKind);
		return omQcMove;
	}


	/**
	 * The total always goes up by one. Only load, discharge and shift-on-board kinds also bump
	 * their own count, so the total can exceed the sum of the three. For example, a fresh row
	 * given VeslLoad ends with total 1 and load 1, while dsch and shob stay null.
	 */
	public void incrementMoveCount(@NotNull String inMoveKind) {

		// A null count is treated as zero, so the first move of any kind yields 1.
		long qcMoves = getTotalMoveCount15min() == null ? 0 : getTotalMoveCount15min();
		qcMoves += 1;
		setTotalMoveCount15min(qcMoves);

		if (WiMoveKindEnum.VeslLoad.getKey().equals(inMoveKind)) {
			long loadCount = getLoadMoveCount15min() == null ? 0 : getLoadMoveCount15min();
			loadCount += 1;
			setLoadMoveCount15min(loadCount);
		} else if (WiMoveKindEnum.VeslDisch.getKey().equals(inMoveKind)) {
			long dschCount = getDschMoveCount15min() == null ? 0 : getDschMoveCount15min();
			dschCount += 1;
			setDschMoveCount15min(dschCount);
		} else if (WiMoveKindEnum.ShiftOnBoard.getKey().equals(inMoveKind)) {
			long shobCount = getShobMoveCount15min() == null ? 0 : getShobMoveCount15min();
			shobCount += 1;
			setShobMoveCount15min(shobCount);
		}


	}
}
