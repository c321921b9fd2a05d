/*
 * Stores one hourly snapshot of a yard block's slot counts, keyed by facility, block, date id and
 * hour, and writes it to the star schema. createOrUpdate takes the current time and derives the
 * date id and hour from it. It then looks up the row for that block and hour, and either inserts a
 * new row or overwrites the counts on the one it found, so a later call in the same hour updates
 * that row instead of adding another. createMultiple skips the lookup: it builds one entity per
 * auxiliary record with a shared timestamp and inserts them all in one batch call.
 * updateUsedCounts changes fields in memory only.
 */
package com.talbero.mensa.business.model;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Om table for the OM_YARD_BLOCK_HOURLY table.
 *
 *
 */
public class OmYardBlocksHourly extends StarSchemaVersionEntity {

	private String _facilityId;
	private String _blockId;
	private Long _totalSlots;
	private Long _usedSlots;
	private Long _usableSlots;
	private Long _totalReeferSlots;
	private Long _usedReeferSlots;
	@SuppressWarnings("squid:S1068")
	private Long _usableReeferSlots;
	private Long _dateId;
	private Long _hourDay;
	private Date _lastUpdatedTime;

	public String getFacilityId() {
		return _facilityId;
	}

	public void setFacilityId(String inFacilityId) {
		_facilityId = inFacilityId;
	}

	public String getBlockId() {
		return _blockId;
	}

	public void setBlockId(String inBlockId) {
		_blockId = inBlockId;
	}

	public Long getTotalSlots() {
		return _totalSlots;
	}

	public void setTotalSlots(Long inTotalSlots) {
		_totalSlots = inTotalSlots;
	}

	public Long getUsedSlots() {
		return _usedSlots;
	}

	public void setUsedSlots(Long inUsedSlots) {
		_usedSlots = inUsedSlots;
	}

	public Long getUsableSlots() {
		return _usableSlots;
	}

	public void setUsableSlots(Long inUsableSlots) {
		_usableSlots = inUsableSlots;
	}

	public Long getTotalReeferSlots() {
		return _totalReeferSlots;
	}

	public void setTotalReeferSlots(Long inTotalReeferSlots) {
		_totalReeferSlots = inTotalReeferSlots;
	}

	public Long getUsedReeferSlots() {
		return _usedReeferSlots;
	}

	public void setUsedReeferSlots(Long inUsedReeferSlots) {
		_usedReeferSlots = inUsedReeferSlots;
	}

	public Long getUsableReeferSlots() {
		return _usableReeferSlots;
	}

	public void setUsableReeferSlots(Long inUsableReeferSlots) {
		_usableReeferSlots = inUsableReeferSlots;
	}

	public Long getDateId() {
		return _dateId;
	}

	public void setDateId(Long inDateId) {
		_dateId = inDateId;
	}

	public Long getHourDay() {
		return _hourDay;
	}

	public void setHourDay(Long inHourDay) {
		_hourDay = inHourDay;
	}

	public Date getLastUpdatedTime() {
		return _lastUpdatedTime;
	}

	public void setLastUpdatedTime(Date inLastUpdatedTime) {
		_lastUpdatedTime = inLastUpdatedTime;
	}

	/**
	 * Create if the Ybhourly not found otherwise update.
	 * @param inYblockAux
	 * @return
	 */
	public static OmYardBlocksHourly createOrUpdate(@NotNull YardBlockAuxiliary inYblockAux) {
		// One timestamp is reused for the date id, the hour and lastUpdatedTime, so all three
		// agree even if the clock crosses an hour boundary during the call.
		Date date = ArgoUtils.timeNow();
		Long inDateId = BaseBiMonitorObject.findDateId(date);
		Long inDateHour = BaseBiMonitorObject.findHour(date);
		// The block id stored and searched for is the auxiliary record's position name, not a
		// separate block key.
		OmYardBlocksHourly yardBlockHourlyRef = findYardBlockCurrentHour(inYblockAux.getYbPosName(), inDateId, inDateHour, inYblockAux.getYbFacilityId());
		// A null result means no row exists yet for this block, facility, date id and hour.
		if (yardBlockHourlyRef == null) {
			yardBlockHourlyRef = create(inYblockAux, date, inDateId, inDateHour);
		} else {
			yardBlockHourlyRef.update(inYblockAux, date);
		}
		return yardBlockHourlyRef;
	}

	public static OmYardBlocksHourly findYardBlockCurrentHour(@NotNull String inYBlockId,
																 @NotNull Long inDateId,
																 @NotNull Long inHourDay,
																 @NotNull String inFacilityId) {
		// The field name strings are this class's property names (blockId, dateId, hourDay,
		// facilityId), so renaming a property here also needs the matching string changed.
		return find(OmYardBlocksHourly.class,
				new BiMonitorFieldValue("blockId", inYBlockId),
				new BiMonitorFieldValue("dateId", inDateId),
				new BiMonitorFieldValue("hourDay", inHourDay),
				new BiMonitorFieldValue("facilityId", inFacilityId)
		);
	}

	/**
	 * The caller must pass a date id and hour derived from inDate, as createOrUpdate does, or the
	 * stored key will not match lastUpdatedTime. The row is inserted before it is returned.
	 */
	public static OmYardBlocksHourly create(YardBlockAuxiliary inYardBlockAux,
											 Date inDate,
											 Long inDateId,
											 Long inDateHour) {
		OmYardBlocksHourly omYrdBlockHourly = new OmYardBlocksHourly();
		omYrdBlockHourly.setFacilityId(inYardBlockAux.getYbFacilityId());
		omYrdBlockHourly.setBlockId(inYardBlockAux.getYbPosName());
		omYrdBlockHourly.setTotalSlots(inYardBlockAux.getYbtotalSlotCount());
		omYrdBlockHourly.setUsedSlots(inYardBlockAux.getYbusedSlotCount());
		omYrdBlockHourly.setUsableSlots(inYardBlockAux.getYbusableSlotCount());
		omYrdBlockHourly.setTotalReeferSlots(inYardBlockAux.getYbtotalReeferSlotCount());
		omYrdBlockHourly.setUsedReeferSlots(inYardBlockAux.getYbusedReeferSlotCount());
		omYrdBlockHourly.setUsableReeferSlots(inYardBlockAux.getYbusableReeferSlotCount());
		omYrdBlockHourly.setDateId(inDateId);
		omYrdBlockHourly.setHourDay(inDateHour);
		omYrdBlockHourly.setLastUpdatedTime(inDate);
		getPersistenceStarSchemaApi().insert(omYrdBlockHourly);
		return omYrdBlockHourly;
	}

	/**
	 * Facility, block, date id and hour are left unchanged because they identify the row. Only the
	 * six counts and the timestamp are replaced before persisting.
	 */
	public void update(YardBlockAuxiliary inYardBlockAux, Date inDate) {
		this.setTotalSlots(inYardBlockAux.getYbtotalSlotCount());
		this.setUsedSlots(inYardBlockAux.getYbusedSlotCount());
		this.setUsableSlots(inYardBlockAux.getYbusableSlotCount());
		this.setTotalReeferSlots(inYardBlockAux.getYbtotalReeferSlotCount());
		this.setUsedReeferSlots(inYardBlockAux.getYbusedReeferSlotCount());
		this.setUsableReeferSlots(inYardBlockAux.getYbusableReeferSlotCount());
		this.setLastUpdatedTime(inDate);
		getPersistenceStarSchemaApi().update(this);
	}

	/**
	 * Writing data to om_yard_block_hourly in batch
	 * @param inYardBlockAuxiliaryList
	 */
	public static void createMultiple(@NotNull List<YardBlockAuxiliary> inYardBlockAuxiliaryList) {
		List<OmYardBlocksHourly> omYardBlocksHourlyList = new ArrayList<>();
		// All records in one batch share this timestamp and therefore the same date id and hour.
		Date currentDate = ArgoUtils.timeNow();
		Long inDateId = findDateId(currentDate);
		Long inDateHour = findHour(currentDate);
		for (YardBlockAuxiliary yardBlockAuxiliary : inYardBlockAuxiliaryList) {
			OmYardBlocksHourly omYardBlocksHourly = convertAuxToOM(yardBlockAuxiliary, currentDate, inDateId, inDateHour);
			omYardBlocksHourlyList.add(omYardBlocksHourly);
		}
		// An empty input list skips the persistence call entirely.
		if (!omYardBlocksHourlyList.isEmpty()) {
			getPersistenceStarSchemaApi().insertFields(omYardBlocksHourlyList);
		}
	}

	/**
	 * Copies the same fields as create but does not insert, so createMultiple can send all rows in
	 * one call.
	 */
	private static OmYardBlocksHourly convertAuxToOM(@NotNull YardBlockAuxiliary inYardBlockAuxiliary,
													 Date inCurrentDate, Long inDateId, Long inDateHour) {
		OmYardBlocksHourly omYardBlocksHourly = new OmYardBlocksHourly();
		omYardBlocksHourly.setBlockId(inYardBlockAuxiliary.getYbPosName());
		omYardBlocksHourly.setFacilityId(inYardBlockAuxiliary.getYbFacilityId());
		omYardBlocksHourly.setDateId(inDateId);
		omYardBlocksHourly.setLastUpdatedTime(inCurrentDate);
		omYardBlocksHourly.setHourDay(inDateHour);
		omYardBlocksHourly.setTotalSlots(inYardBlockAuxiliary.getYbtotalSlotCount());
		omYardBlocksHourly.setUsedSlots(inYardBlockAuxiliary.getYbusedSlotCount());
		omYardBlocksHourly.setUsableSlots(inYardBlockAuxiliary.getYbusableSlotCount());
		omYardBlocksHourly.setTotalReeferSlots(inYardBlockAuxiliary.getYbtotalReeferSlotCount());
		omYardBlocksHourly.setUsedReeferSlots(inYardBlockAuxiliary.getYbusedReeferSlotCount());
		omYardBlocksHourly.setUsableReeferSlots(inYardBlockAuxiliary.getYbusableReeferSlotCount());
		return omYardBlocksHourly;
	}


	/**
	 * Updates only the used slot and used reefer slot counts.
	 * @param inYbAux
	 * @param inDate
	 */
	public void updateUsedCounts(YardBlockAuxiliary inYbAux, Date inDate) {
		// Total and usable counts keep their previous values. Nothing is persisted here, so the
		// caller must save the entity for the change to reach the table.
		this.setUsedSlots(inYbAux.getYbusedSlotCount());
		this.setUsedReeferSlots(inYbAux.getYbusedReeferSlotCount());
		this.setLastUpdatedTime(inDate);
	}
}
