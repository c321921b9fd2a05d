package com.talbero.mensa.business.model;

import com.talbero.road.business.atoms.TruckVisitStatusEnum;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * One row per truck visit key, kept in step with the auxiliary truck visit data through
 * createOrUpdate.
 */
public class OmTrkVisitDetail extends StarSchemaVersionEntity {
	private String _facilityId;
	private Long _trkVisitKey;
	private String _trkVisitId;
	private String _trkLicenseNbr;
	private String _trkCompanyId;
	private String _trkCompanyName;
	private Long _dateIdEntered;
	private Long _dayHourEntered;
	private Long _dateIdExited;
	private Long _dayHourExited;
	private String _trkVisitStatus;
	private Date _trkVisitEntered;
	private Date _trkVisitExited;
	private Float _trkTurnTimeMin;
	private Long _deliverCount;
	private Long _receivalCount;

	public static OmTrkVisitDetail findByTvKey(Long inTruckVisitKey) {
		return BaseBiMonitorObject.find(OmTrkVisitDetail.class, "trkVisitKey", inTruckVisitKey);
	}

	/**
	 * Inserts a row the first time a visit key is seen and updates it afterwards. Both paths write
	 * to the star schema before returning.
	 */
	public static OmTrkVisitDetail createOrUpdate(@NotNull TruckVisitDetailAuxiliary inTvaux) {
		OmTrkVisitDetail tvref = findByTvKey(inTvaux.getCvauxCvd());
		if (tvref == null) {
			tvref = create(inTvaux);
		} else {
			tvref.update(inTvaux);
		}
		return tvref;
	}

	/**
	 * The status is copied as given. Entered, exited and turn time stay null when the source has
	 * none.
	 */
	private static OmTrkVisitDetail create(TruckVisitDetailAuxiliary inTvaux) {
		OmTrkVisitDetail tvRef = new OmTrkVisitDetail();
		tvRef.setFacilityId(inTvaux.getCvauxFacilityId());
		tvRef.setTrkVisitKey(inTvaux.getCvauxCvd());
		tvRef.setTrkVisitId(inTvaux.getCvauxCarrierVisitId());
		tvRef.setTrkLicenseNbr(inTvaux.getTvauxTruckLicenseNbr());
		tvRef.setTrkCompanyId(inTvaux.getTvauxTruckCompanyId());
		tvRef.setTrkCompanyName(inTvaux.getTvauxTruckCompanyName());
		tvRef.setTrkVisitStatus(inTvaux.getTvauxTruckVisitStatus());

		if (inTvaux.getTvauxTruckVisitEntered() != null) {
			tvRef.setTrkVisitEntered(inTvaux.getTvauxTruckVisitEntered());
			// Date id and hour come from the same timestamp so the two stay consistent.
			tvRef.setDateIdEntered(BaseBiMonitorObject.findDateId(inTvaux.getTvauxTruckVisitEntered()));
			tvRef.setDayHourEntered(BaseBiMonitorObject.findHour(inTvaux.getTvauxTruckVisitEntered()));
		}
		if (inTvaux.getTvauxTruckVisitExited() != null) {
			tvRef.setTrkVisitExited(inTvaux.getTvauxTruckVisitExited());
			tvRef.setDateIdExited(BaseBiMonitorObject.findDateId(inTvaux.getTvauxTruckVisitExited()));
			tvRef.setDayHourExited(BaseBiMonitorObject.findHour(inTvaux.getTvauxTruckVisitExited()));
		}
		if (inTvaux.getTvauxTruckTurnTime() != null) {
			// The float divisor keeps fractions. For example, 5,400,000 gives 90.0 and 90,000
			// gives 1.5.
			tvRef.setTrkTurnTimeMin(inTvaux.getTvauxTruckTurnTime() / 60000f);
		}
		tvRef.setDeliverCount(inTvaux.getTvauxDeliveredCount());
		tvRef.setReceivalCount(inTvaux.getTvauxReceivedCount());

		getPersistenceStarSchemaApi().insert(tvRef);
		return tvRef;
	}

	/**
	 * Gets Facility ID
	 *
	 * @return Facility Id
	 */
	public String getFacilityId() {
		return _facilityId;
	}

	/**
	 * Sets Facility Id
	 *
	 * @param inFacilityId Facility Id
	 */
	public void setFacilityId(String inFacilityId) {
		_facilityId = inFacilityId;
	}

	/**
	 * Gets truck visit key
	 *
	 * @return Truck Visit Key
	 */
	public Long getTrkVisitKey() {
		return _trkVisitKey;
	}


	/**
	 * Sets truck visit key
	 *
	 * @param inTrkVisitKey Truck Visit Key
	 */
	public void setTrkVisitKey(Long inTrkVisitKey) {
		_trkVisitKey = inTrkVisitKey;
	}

	/**
	 * Gets Truck Visit Id
	 *
	 * @return Truck Visit Id
	 */
	public String getTrkVisitId() {
		return _trkVisitId;
	}

	/**
	 * Sets Truck Visit Id
	 *
	 * @param inTruckVisitId Truck Visit Id
	 */
	public void setTrkVisitId(String inTruckVisitId) {
		_trkVisitId = inTruckVisitId;
	}

	/**
	 * Gets Truck license number
	 *
	 * @return Truck License Number
	 */
	public String getTrkLicenseNbr() {
		return _trkLicenseNbr;
	}

	/**
	 * Sets Truck License Number
	 *
	 * @param inTrkLicenseNbr Truck License Number
	 */
	public void setTrkLicenseNbr(String inTrkLicenseNbr) {
		_trkLicenseNbr = inTrkLicenseNbr;
	}

	/**
	 * Gets Truck Company Id
	 *
	 * @return Truck Company Id
	 */
	public String getTrkCompanyId() {
		return _trkCompanyId;
	}

	/**
	 * Sets Truck Company Id
	 *
	 * @param inTrkCompanyId Truck Company Id
	 */
	public void setTrkCompanyId(String inTrkCompanyId) {
		_trkCompanyId = inTrkCompanyId;
	}

	/**
	 * Gets Truck Company Name
	 *
	 * @return Truck Company Name
	 */
	public String getTrkCompanyName() {
		return _trkCompanyName;
	}

	/**
	 * Sets Truck Company Name
	 *
	 * @param inTrkCompanyName Truck Company Name
	 */
	public void setTrkCompanyName(String inTrkCompanyName) {
		_trkCompanyName = inTrkCompanyName;
	}

	/**
	 * Gets Date ID when truck entered the gate
	 *
	 * @return Date ID
	 */
	public Long getDateIdEntered() {
		return _dateIdEntered;
	}

	/**
	 * Sets Date ID
	 *
	 * @param inDateIdEntered Date ID
	 */
	public void setDateIdEntered(Long inDateIdEntered) {
		_dateIdEntered = inDateIdEntered;
	}

	/**
	 * Gets Date ID when truck left gate
	 *
	 * @return Date ID
	 */
	public Long getDateIdExited() {
		return _dateIdExited;
	}

	/**
	 * Sets Date ID when truck left gate
	 *
	 * @param inDateIdExited Date ID
	 */
	public void setDateIdExited(Long inDateIdExited) {
		_dateIdExited = inDateIdExited;
	}

	/**
	 * Gets Time of Day when truck first arrived
	 *
	 * @return Time of Day when truck first arrived
	 */
	public Long getDayHourEntered() {
		return _dayHourEntered;
	}

	/**
	 * Sets Time of Day when truck first arrived
	 *
	 * @param inDayHourEntered Time of Day when truck first arrived
	 */
	public void setDayHourEntered(Long inDayHourEntered) {
		_dayHourEntered = inDayHourEntered;
	}

	/**
	 * Gets time truck left
	 *
	 * @return Time of Day when truck left
	 */
	public Long getDayHourExited() {
		return _dayHourExited;
	}

	/**
	 * Sets time when truck left
	 *
	 * @param inDayHourExited Time of Day when truck left
	 */
	public void setDayHourExited(Long inDayHourExited) {
		_dayHourExited = inDayHourExited;
	}

	/**
	 * Gets Truck Visit Status
	 *
	 * @return Truck Visit Status
	 */
	public String getTrkVisitStatus() {
		return _trkVisitStatus;
	}

	/**
	 * Sets Truck Visit Status
	 *
	 * @param inTrkVisitStatus Truck Visit Status
	 */
	public void setTrkVisitStatus(String inTrkVisitStatus) {
		_trkVisitStatus = inTrkVisitStatus;
	}

	/**
	 * Gets Time when Truck entered the gate
	 *
	 * @return Truck Visit Entered
	 */
	public Date getTrkVisitEntered() {
		return _trkVisitEntered;
	}

	/**
	 * Sets Truck Visit Entered
	 *
	 * @param inTrkVisitEntered Truck Visit Entered
	 */
	public void setTrkVisitEntered(Date inTrkVisitEntered) {
		_trkVisitEntered = inTrkVisitEntered;
	}

	/**
	 * Gets Time when Truck left the gate
	 *
	 * @return Truck Visit Exited
	 */
	public Date getTrkVisitExited() {
		return _trkVisitExited;
	}

	/**
	 * Sets Truck Visit Exited
	 *
	 * @param inTrkVisitExited Truck Visit Exited
	 */
	public void setTrkVisitExited(Date inTrkVisitExited) {
		_trkVisitExited = inTrkVisitExited;
	}

	/**
	 * Gets number of containers delivered
	 *
	 * @return Delivered count
	 */
	public Long getDeliverCount() {
		return _deliverCount;
	}

	/**
	 * Sets number of containers delivered
	 *
	 * @param inDeliverCount Delivered count
	 */
	public void setDeliverCount(Long inDeliverCount) {
		_deliverCount = inDeliverCount;
	}

	/**
	 * Gets number of containers received to terminal
	 *
	 * @return Receival count
	 */
	public Long getReceivalCount() {
		return _receivalCount;
	}

	/**
	 * Sets number of containers received to terminal
	 *
	 * @param inReceivalCount Receival count
	 */
	public void setReceivalCount(Long inReceivalCount) {
		_receivalCount = inReceivalCount;
	}

	/**
	 * Gets turn time in mins
	 *
	 * @return Turn Time in mins
	 */
	public Float getTrkTurnTimeMin() {
		return _trkTurnTimeMin;
	}

	/**
	 * Sets turn time in mins
	 *
	 * @param inTrkTurnTimeMin Turn Time in mins
	 */
	public void setTrkTurnTimeMin(Float inTrkTurnTimeMin) {
		_trkTurnTimeMin = inTrkTurnTimeMin;
	}

	/**
	 * Facility and visit key are never changed here. Entered, exited and turn time are only
	 * overwritten by non-null values, so earlier ones are kept when the new data lacks them.
	 */
	public void update(TruckVisitDetailAuxiliary inTvaux) {
		setTrkVisitId(inTvaux.getCvauxCarrierVisitId());
		setTrkLicenseNbr(inTvaux.getTvauxTruckLicenseNbr());
		setTrkCompanyId(inTvaux.getTvauxTruckCompanyId());
		setTrkCompanyName(inTvaux.getTvauxTruckCompanyName());
		// A COMPLETE status is only replaced by CLOSED
		if ((getTrkVisitStatus() == null) ||
				(!getTrkVisitStatus().equalsIgnoreCase(TruckVisitStatusEnum.COMPLETE.getKey()) ||
						TruckVisitStatusEnum.CLOSED.getKey().equalsIgnoreCase(inTvaux.getTvauxTruckVisitStatus()))) {
			// Any current status other than COMPLETE, including null, takes whatever arrives. Once
			// COMPLETE, only a CLOSED update, compared ignoring case, changes it.
			setTrkVisitStatus(inTvaux.getTvauxTruckVisitStatus());
		}
		if (inTvaux.getTvauxTruckVisitEntered() != null) {
			setTrkVisitEntered(inTvaux.getTvauxTruckVisitEntered());
			setDateIdEntered(BaseBiMonitorObject.findDateId(inTvaux.getTvauxTruckVisitEntered()));
			setDayHourEntered(BaseBiMonitorObject.findHour(inTvaux.getTvauxTruckVisitEntered()));
		}
		if (inTvaux.getTvauxTruckVisitExited() != null) {
			setTrkVisitExited(inTvaux.getTvauxTruckVisitExited());
			setDateIdExited(BaseBiMonitorObject.findDateId(inTvaux.getTvauxTruckVisitExited()));
			setDayHourExited(BaseBiMonitorObject.findHour(inTvaux.getTvauxTruckVisitExited()));
		}
		if (inTvaux.getTvauxTruckTurnTime() != null) {
			setTrkTurnTimeMin(inTvaux.getTvauxTruckTurnTime() / 60000f);
		}
		// Unlike the times above, these counts are overwritten even when the incoming value is
		// null.
		setDeliverCount(inTvaux.getTvauxDeliveredCount());
		setReceivalCount(inTvaux.getTvauxReceivedCount());

		// Writes the changed row back to the star schema.
		getPersistenceStarSchemaApi().update(this);
	}
}
