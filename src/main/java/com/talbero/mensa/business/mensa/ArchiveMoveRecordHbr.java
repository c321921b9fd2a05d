/*
 * Holds one archived move record as flat values: move kind and stage, unit and container details,
 * a series of event times, distances, weights, cargo, hazard and transport attributes, visit and
 * port ids, twenty-four free-text user fields, from and to positions, and six values for each of
 * four CHE roles (fetch, carry, put, crane). Apart from the two ArchiveLocPosition positions,
 * every value is an enum, a boxed number, a Boolean, a String or a Date, so each can be null.
 * Identity rests on the gkey: getPrimaryKey, equals and hashCode all read it.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.ArchiveLocPosition;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.ContainerStopEnum;
import com.talbero.mensa.business.atoms.CraneLiftModeEnum;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Base class for the ArchiveMoveRecord entity: a MoveRecord copied on purge, references kept as ids.
 */
public abstract class ArchiveMoveRecordHbr extends HibernatingEntity implements Serializable {

	/**
	 * Returns the gkey, which is null until one is assigned; equals and hashCode treat that null
	 * case separately.
	 */
	public Serializable getPrimaryKey() {
		return getArMvrcGkey();
	}

	/**
	 * Equal only to itself, or to any ArchiveMoveRecordHbr, subclasses included, with the same
	 * non-null gkey. Two distinct rows without gkeys are never equal, even if every other field
	 * matches.
	 */
	public boolean equals(Object inThat) {
		if (this == inThat) {
			return true;
		}
		Object key = getArMvrcGkey();
		if (key == null || !(inThat instanceof ArchiveMoveRecordHbr)) {
			return false;
		}
		return key.equals(((ArchiveMoveRecordHbr) inThat).getArMvrcGkey());
	}

	/**
	 * A gkey of 1001 hashes to 1001, since a Long that fits in 32 bits hashes to itself. Without a
	 * gkey the identity hash is used, so the value changes when the key is first set.
	 */
	public int hashCode() {
		Object key = getArMvrcGkey();
		return key == null ? System.identityHashCode(this) : key.hashCode();
	}

	/**
	 * Returned as a boxed Long, so null can stand for a row that has no key yet.
	 */
	public Long getArMvrcGkey() {
		return arMvrcGkey;
	}

	/**
	 * Changing the gkey of an instance already held in a HashSet or HashMap changes its hash, so
	 * it is no longer found there under the old bucket.
	 */
	public void setArMvrcGkey(Long inArMvrcGkey) {
		arMvrcGkey = inArMvrcGkey;
	}

	/**
	 * Move kind and stage hold their enum instances directly, and null is accepted.
	 */
	public WiMoveKindEnum getArMvrcMoveKind() {
		return arMvrcMoveKind;
	}

	public void setArMvrcMoveKind(WiMoveKindEnum inArMvrcMoveKind) {
		arMvrcMoveKind = inArMvrcMoveKind;
	}

	public WiMoveStageEnum getArMvrcMoveStage() {
		return arMvrcMoveStage;
	}

	public void setArMvrcMoveStage(WiMoveStageEnum inArMvrcMoveStage) {
		arMvrcMoveStage = inArMvrcMoveStage;
	}

	public String getArMvrcUnitId() {
		return arMvrcUnitId;
	}

	public void setArMvrcUnitId(String inArMvrcUnitId) {
		arMvrcUnitId = inArMvrcUnitId;
	}

	public UnitCategoryEnum getArMvrcUnitCategory() {
		return arMvrcUnitCategory;
	}

	public void setArMvrcUnitCategory(UnitCategoryEnum inArMvrcUnitCategory) {
		arMvrcUnitCategory = inArMvrcUnitCategory;
	}

	/**
	 * Basic length and nominal length use two different enum types from two packages, so one
	 * cannot be assigned to the other without an explicit mapping.
	 */
	public EquipBasicLengthEnum getArMvrcCtrBasicLength() {
		return arMvrcCtrBasicLength;
	}

	public void setArMvrcCtrBasicLength(EquipBasicLengthEnum inArMvrcCtrBasicLength) {
		arMvrcCtrBasicLength = inArMvrcCtrBasicLength;
	}

	public EquipNominalLengthEnum getArMvrcCtrNominalLength() {
		return arMvrcCtrNominalLength;
	}

	public void setArMvrcCtrNominalLength(EquipNominalLengthEnum inArMvrcCtrNominalLength) {
		arMvrcCtrNominalLength = inArMvrcCtrNominalLength;
	}

	/**
	 * This is a boxed Boolean. Unboxing a null in a condition such as if (getArMvrcExclude())
	 * throws NullPointerException, so callers must handle null separately from false. The same
	 * holds for every Boolean in this class.
	 */
	public Boolean getArMvrcExclude() {
		return arMvrcExclude;
	}

	public void setArMvrcExclude(Boolean inArMvrcExclude) {
		arMvrcExclude = inArMvrcExclude;
	}

	/**
	 * Distances are boxed Long values; null is distinct from zero, and this class fixes no unit.
	 */
	public Long getArMvrcDistToStart() {
		return arMvrcDistToStart;
	}

	public void setArMvrcDistToStart(Long inArMvrcDistToStart) {
		arMvrcDistToStart = inArMvrcDistToStart;
	}

	public Long getArMvrcDistOfCarry() {
		return arMvrcDistOfCarry;
	}

	public void setArMvrcDistOfCarry(Long inArMvrcDistOfCarry) {
		arMvrcDistOfCarry = inArMvrcDistOfCarry;
	}

	/**
	 * The time getters return the stored Date itself, not a copy, and the setters keep the
	 * caller's instance. Mutating either object therefore changes this row.
	 */
	public Date getArMvrcTimeCarryComplete() {
		return arMvrcTimeCarryComplete;
	}

	public void setArMvrcTimeCarryComplete(Date inArMvrcTimeCarryComplete) {
		arMvrcTimeCarryComplete = inArMvrcTimeCarryComplete;
	}

	public Date getArMvrcTimeDispatch() {
		return arMvrcTimeDispatch;
	}

	public void setArMvrcTimeDispatch(Date inArMvrcTimeDispatch) {
		arMvrcTimeDispatch = inArMvrcTimeDispatch;
	}

	public Date getArMvrcTimeFetch() {
		return arMvrcTimeFetch;
	}

	public void setArMvrcTimeFetch(Date inArMvrcTimeFetch) {
		arMvrcTimeFetch = inArMvrcTimeFetch;
	}

	public Date getArMvrcTimeDischarge() {
		return arMvrcTimeDischarge;
	}

	public void setArMvrcTimeDischarge(Date inArMvrcTimeDischarge) {
		arMvrcTimeDischarge = inArMvrcTimeDischarge;
	}

	/**
	 * This reference id is a Long separate from the gkey; equals and hashCode ignore it.
	 */
	public Long getArMvrcDBUniqueRefID() {
		return arMvrcDBUniqueRefID;
	}

	public void setArMvrcDBUniqueRefID(Long inArMvrcDBUniqueRefID) {
		arMvrcDBUniqueRefID = inArMvrcDBUniqueRefID;
	}

	public Date getArMvrcTimeCarryCheStart() {
		return arMvrcTimeCarryCheStart;
	}

	public void setArMvrcTimeCarryCheStart(Date inArMvrcTimeCarryCheStart) {
		arMvrcTimeCarryCheStart = inArMvrcTimeCarryCheStart;
	}

	public Date getArMvrcTimePut() {
		return arMvrcTimePut;
	}

	public void setArMvrcTimePut(Date inArMvrcTimePut) {
		arMvrcTimePut = inArMvrcTimePut;
	}

	/**
	 * The TimeCarryChe fields are kept apart from TimeFetch, TimePut and TimeDispatch; nothing
	 * here relates the two sets.
	 */
	public Date getArMvrcTimeCarryCheFetchReady() {
		return arMvrcTimeCarryCheFetchReady;
	}

	public void setArMvrcTimeCarryCheFetchReady(Date inArMvrcTimeCarryCheFetchReady) {
		arMvrcTimeCarryCheFetchReady = inArMvrcTimeCarryCheFetchReady;
	}

	public Date getArMvrcTimeCarryChePutReady() {
		return arMvrcTimeCarryChePutReady;
	}

	public void setArMvrcTimeCarryChePutReady(Date inArMvrcTimeCarryChePutReady) {
		arMvrcTimeCarryChePutReady = inArMvrcTimeCarryChePutReady;
	}

	public Date getArMvrcTimeCarryCheDispatch() {
		return arMvrcTimeCarryCheDispatch;
	}

	public void setArMvrcTimeCarryCheDispatch(Date inArMvrcTimeCarryCheDispatch) {
		arMvrcTimeCarryCheDispatch = inArMvrcTimeCarryCheDispatch;
	}

	/**
	 * The count is a boxed Long, so null and 0 are different states.
	 */
	public Long getArMvrcRehandleCount() {
		return arMvrcRehandleCount;
	}

	public void setArMvrcRehandleCount(Long inArMvrcRehandleCount) {
		arMvrcRehandleCount = inArMvrcRehandleCount;
	}

	/**
	 * Twin fetch and twin put are independent flags; setting one does not affect the other.
	 */
	public Boolean getArMvrcTwinFetch() {
		return arMvrcTwinFetch;
	}

	public void setArMvrcTwinFetch(Boolean inArMvrcTwinFetch) {
		arMvrcTwinFetch = inArMvrcTwinFetch;
	}

	public Boolean getArMvrcTwinPut() {
		return arMvrcTwinPut;
	}

	public void setArMvrcTwinPut(Boolean inArMvrcTwinPut) {
		arMvrcTwinPut = inArMvrcTwinPut;
	}

	public String getArMvrcServiceOrder() {
		return arMvrcServiceOrder;
	}

	public void setArMvrcServiceOrder(String inArMvrcServiceOrder) {
		arMvrcServiceOrder = inArMvrcServiceOrder;
	}

	/**
	 * RestowAccount and RestowReason are free Strings, while the restow flag uses RestowTypeEnum;
	 * nothing here checks them against each other.
	 */
	public String getArMvrcRestowAccount() {
		return arMvrcRestowAccount;
	}

	public void setArMvrcRestowAccount(String inArMvrcRestowAccount) {
		arMvrcRestowAccount = inArMvrcRestowAccount;
	}

	public FreightKindEnum getArMvrcFreightKind() {
		return arMvrcFreightKind;
	}

	public void setArMvrcFreightKind(FreightKindEnum inArMvrcFreightKind) {
		arMvrcFreightKind = inArMvrcFreightKind;
	}

	/**
	 * The getter is named get rather than is because the type is the Boolean wrapper; JavaBeans
	 * introspection accepts the is prefix only for primitive boolean.
	 */
	public Boolean getArMvrcIsLiveReefer() {
		return arMvrcIsLiveReefer;
	}

	public void setArMvrcIsLiveReefer(Boolean inArMvrcIsLiveReefer) {
		arMvrcIsLiveReefer = inArMvrcIsLiveReefer;
	}

	public String getArMvrcRestowReason() {
		return arMvrcRestowReason;
	}

	public void setArMvrcRestowReason(String inArMvrcRestowReason) {
		arMvrcRestowReason = inArMvrcRestowReason;
	}

	public RestowTypeEnum getArMvrcRestowFlag() {
		return arMvrcRestowFlag;
	}

	public void setArMvrcRestowFlag(RestowTypeEnum inArMvrcRestowFlag) {
		arMvrcRestowFlag = inArMvrcRestowFlag;
	}

	/**
	 * Pow here is a String, unlike the Long Pow value kept for each CHE role further down.
	 */
	public String getArMvrcPow() {
		return arMvrcPow;
	}

	public void setArMvrcPow(String inArMvrcPow) {
		arMvrcPow = inArMvrcPow;
	}

	public Date getArMvrcUpdateTime() {
		return arMvrcUpdateTime;
	}

	public void setArMvrcUpdateTime(Date inArMvrcUpdateTime) {
		arMvrcUpdateTime = inArMvrcUpdateTime;
	}

	/**
	 * The five weights are independent Long fields. Nothing here computes net, payload or rounded
	 * weight from gross and tare, so each holds whatever was set.
	 */
	public Long getArMvrcGrossWeightLbs() {
		return arMvrcGrossWeightLbs;
	}

	public void setArMvrcGrossWeightLbs(Long inArMvrcGrossWeightLbs) {
		arMvrcGrossWeightLbs = inArMvrcGrossWeightLbs;
	}

	public Long getArMvrcTareWeightLbs() {
		return arMvrcTareWeightLbs;
	}

	public void setArMvrcTareWeightLbs(Long inArMvrcTareWeightLbs) {
		arMvrcTareWeightLbs = inArMvrcTareWeightLbs;
	}

	public Long getArMvrcPayloadWeightLbs() {
		return arMvrcPayloadWeightLbs;
	}

	public void setArMvrcPayloadWeightLbs(Long inArMvrcPayloadWeightLbs) {
		arMvrcPayloadWeightLbs = inArMvrcPayloadWeightLbs;
	}

	public Long getArMvrcNetWeightLbs() {
		return arMvrcNetWeightLbs;
	}

	public void setArMvrcNetWeightLbs(Long inArMvrcNetWeightLbs) {
		arMvrcNetWeightLbs = inArMvrcNetWeightLbs;
	}

	public Long getArMvrcRoundedWeightLbs() {
		return arMvrcRoundedWeightLbs;
	}

	public void setArMvrcRoundedWeightLbs(Long inArMvrcRoundedWeightLbs) {
		arMvrcRoundedWeightLbs = inArMvrcRoundedWeightLbs;
	}

	/**
	 * Booking is stored as a String, not as an entity reference.
	 */
	public String getArMvrcBooking() {
		return arMvrcBooking;
	}

	public void setArMvrcBooking(String inArMvrcBooking) {
		arMvrcBooking = inArMvrcBooking;
	}

	/**
	 * The chassis id and the chassis flag are separate fields, and setting one does not change the
	 * other.
	 */
	public String getArMvrcChassis() {
		return arMvrcChassis;
	}

	public void setArMvrcChassis(String inArMvrcChassis) {
		arMvrcChassis = inArMvrcChassis;
	}

	public String getArMvrcCntrGrade() {
		return arMvrcCntrGrade;
	}

	public void setArMvrcCntrGrade(String inArMvrcCntrGrade) {
		arMvrcCntrGrade = inArMvrcCntrGrade;
	}

	public Boolean getArMvrcDamaged() {
		return arMvrcDamaged;
	}

	public void setArMvrcDamaged(Boolean inArMvrcDamaged) {
		arMvrcDamaged = inArMvrcDamaged;
	}

	public String getArMvrcUnitEquipType() {
		return arMvrcUnitEquipType;
	}

	public void setArMvrcUnitEquipType(String inArMvrcUnitEquipType) {
		arMvrcUnitEquipType = inArMvrcUnitEquipType;
	}

	public String getArMvrcUnitClass() {
		return arMvrcUnitClass;
	}

	public void setArMvrcUnitClass(String inArMvrcUnitClass) {
		arMvrcUnitClass = inArMvrcUnitClass;
	}

	/**
	 * Unit height is held as a String, so it is stored as given, with no parsing or unit
	 * conversion.
	 */
	public String getArMvrcUnitHeightFeet() {
		return arMvrcUnitHeightFeet;
	}

	public void setArMvrcUnitHeightFeet(String inArMvrcUnitHeightFeet) {
		arMvrcUnitHeightFeet = inArMvrcUnitHeightFeet;
	}

	/**
	 * The OOG, chassis and trailer flags are independent; nothing here keeps them mutually
	 * exclusive.
	 */
	public Boolean getArMvrcOOGFlag() {
		return arMvrcOOGFlag;
	}

	public void setArMvrcOOGFlag(Boolean inArMvrcOOGFlag) {
		arMvrcOOGFlag = inArMvrcOOGFlag;
	}

	public Boolean getArMvrcChassisFlag() {
		return arMvrcChassisFlag;
	}

	public void setArMvrcChassisFlag(Boolean inArMvrcChassisFlag) {
		arMvrcChassisFlag = inArMvrcChassisFlag;
	}

	public Boolean getArMvrcTrailerFlag() {
		return arMvrcTrailerFlag;
	}

	public void setArMvrcTrailerFlag(Boolean inArMvrcTrailerFlag) {
		arMvrcTrailerFlag = inArMvrcTrailerFlag;
	}

	public String getArMvrcISOCode() {
		return arMvrcISOCode;
	}

	public void setArMvrcISOCode(String inArMvrcISOCode) {
		arMvrcISOCode = inArMvrcISOCode;
	}

	public String getArMvrcDestination() {
		return arMvrcDestination;
	}

	public void setArMvrcDestination(String inArMvrcDestination) {
		arMvrcDestination = inArMvrcDestination;
	}

	/**
	 * The full visit Strings for arrival and departure are separate from the ArriveVisitId and
	 * DepartVisitId fields further down, and each is set on its own.
	 */
	public String getArMvrcArriveVisitFull() {
		return arMvrcArriveVisitFull;
	}

	public void setArMvrcArriveVisitFull(String inArMvrcArriveVisitFull) {
		arMvrcArriveVisitFull = inArMvrcArriveVisitFull;
	}

	public String getArMvrcIntendedTerm() {
		return arMvrcIntendedTerm;
	}

	public void setArMvrcIntendedTerm(String inArMvrcIntendedTerm) {
		arMvrcIntendedTerm = inArMvrcIntendedTerm;
	}

	public String getArMvrcDepartVisitFull() {
		return arMvrcDepartVisitFull;
	}

	public void setArMvrcDepartVisitFull(String inArMvrcDepartVisitFull) {
		arMvrcDepartVisitFull = inArMvrcDepartVisitFull;
	}

	public String getArMvrcOrigin() {
		return arMvrcOrigin;
	}

	public void setArMvrcOrigin(String inArMvrcOrigin) {
		arMvrcOrigin = inArMvrcOrigin;
	}

	public String getArMvrcService() {
		return arMvrcService;
	}

	public void setArMvrcService(String inArMvrcService) {
		arMvrcService = inArMvrcService;
	}

	public Date getArMvrcAppointmentTime() {
		return arMvrcAppointmentTime;
	}

	public void setArMvrcAppointmentTime(Date inArMvrcAppointmentTime) {
		arMvrcAppointmentTime = inArMvrcAppointmentTime;
	}

	/**
	 * Yard in and yard out are separate Dates; no duration between them is stored.
	 */
	public Date getArMvrcYardInTime() {
		return arMvrcYardInTime;
	}

	public void setArMvrcYardInTime(Date inArMvrcYardInTime) {
		arMvrcYardInTime = inArMvrcYardInTime;
	}

	public Date getArMvrcYardOutTime() {
		return arMvrcYardOutTime;
	}

	public void setArMvrcYardOutTime(Date inArMvrcYardOutTime) {
		arMvrcYardOutTime = inArMvrcYardOutTime;
	}

	public String getArMvrcRailCarID() {
		return arMvrcRailCarID;
	}

	public void setArMvrcRailCarID(String inArMvrcRailCarID) {
		arMvrcRailCarID = inArMvrcRailCarID;
	}

	public String getArMvrcCommodity() {
		return arMvrcCommodity;
	}

	public void setArMvrcCommodity(String inArMvrcCommodity) {
		arMvrcCommodity = inArMvrcCommodity;
	}

	/**
	 * IMOCode and IMOCodeAll are two separate Strings, and so are UNNumber and UNNumbers. The
	 * single and combined forms are stored side by side and never derived from each other here.
	 */
	public String getArMvrcIMOCode() {
		return arMvrcIMOCode;
	}

	public void setArMvrcIMOCode(String inArMvrcIMOCode) {
		arMvrcIMOCode = inArMvrcIMOCode;
	}

	public String getArMvrcIMOCodeAll() {
		return arMvrcIMOCodeAll;
	}

	public void setArMvrcIMOCodeAll(String inArMvrcIMOCodeAll) {
		arMvrcIMOCodeAll = inArMvrcIMOCodeAll;
	}

	/**
	 * Overdim height is a Short, so the largest storable value is 32767. A larger int needs an
	 * explicit cast, which wraps; for example, 40000 becomes -25536.
	 */
	public Short getArMvrcOverdimHeightCM() {
		return arMvrcOverdimHeightCM;
	}

	public void setArMvrcOverdimHeightCM(Short inArMvrcOverdimHeightCM) {
		arMvrcOverdimHeightCM = inArMvrcOverdimHeightCM;
	}

	public String getArMvrcUNNumber() {
		return arMvrcUNNumber;
	}

	public void setArMvrcUNNumber(String inArMvrcUNNumber) {
		arMvrcUNNumber = inArMvrcUNNumber;
	}

	public String getArMvrcUNNumbers() {
		return arMvrcUNNumbers;
	}

	public void setArMvrcUNNumbers(String inArMvrcUNNumbers) {
		arMvrcUNNumbers = inArMvrcUNNumbers;
	}

	/**
	 * Weight class is a String kept apart from the numeric weights; nothing here derives it from
	 * them.
	 */
	public String getArMvrcWeightClass() {
		return arMvrcWeightClass;
	}

	public void setArMvrcWeightClass(String inArMvrcWeightClass) {
		arMvrcWeightClass = inArMvrcWeightClass;
	}

	/**
	 * Stored on its own; nothing here sets it from the IMO or UN fields.
	 */
	public Boolean getArMvrcHazardousFlag() {
		return arMvrcHazardousFlag;
	}

	public void setArMvrcHazardousFlag(Boolean inArMvrcHazardousFlag) {
		arMvrcHazardousFlag = inArMvrcHazardousFlag;
	}

	/**
	 * Stopped is a ContainerStopEnum value rather than a Boolean like the other flags.
	 */
	public ContainerStopEnum getArMvrcStopped() {
		return arMvrcStopped;
	}

	public void setArMvrcStopped(ContainerStopEnum inArMvrcStopped) {
		arMvrcStopped = inArMvrcStopped;
	}

	public String getArMvrcTruckCompany() {
		return arMvrcTruckCompany;
	}

	public void setArMvrcTruckCompany(String inArMvrcTruckCompany) {
		arMvrcTruckCompany = inArMvrcTruckCompany;
	}

	public String getArMvrcTransactionID() {
		return arMvrcTransactionID;
	}

	public void setArMvrcTransactionID(String inArMvrcTransactionID) {
		arMvrcTransactionID = inArMvrcTransactionID;
	}

	public String getArMvrcTruckLicense() {
		return arMvrcTruckLicense;
	}

	public void setArMvrcTruckLicense(String inArMvrcTruckLicense) {
		arMvrcTruckLicense = inArMvrcTruckLicense;
	}

	public CraneLiftModeEnum getArMvrcLiftType() {
		return arMvrcLiftType;
	}

	public void setArMvrcLiftType(CraneLiftModeEnum inArMvrcLiftType) {
		arMvrcLiftType = inArMvrcLiftType;
	}

	/**
	 * UserVal1 to UserVal3 are a separate set from User1 to User9 and UserA to UserL. Together the
	 * three sets give twenty-four free-text String fields, all with plain accessors.
	 */
	public String getArMvrcUserVal1() {
		return arMvrcUserVal1;
	}

	public void setArMvrcUserVal1(String inArMvrcUserVal1) {
		arMvrcUserVal1 = inArMvrcUserVal1;
	}

	public String getArMvrcUserVal2() {
		return arMvrcUserVal2;
	}

	public void setArMvrcUserVal2(String inArMvrcUserVal2) {
		arMvrcUserVal2 = inArMvrcUserVal2;
	}

	public String getArMvrcUserVal3() {
		return arMvrcUserVal3;
	}

	public void setArMvrcUserVal3(String inArMvrcUserVal3) {
		arMvrcUserVal3 = inArMvrcUserVal3;
	}

	public String getArMvrcUser1() {
		return arMvrcUser1;
	}

	public void setArMvrcUser1(String inArMvrcUser1) {
		arMvrcUser1 = inArMvrcUser1;
	}

	public String getArMvrcUser2() {
		return arMvrcUser2;
	}

	public void setArMvrcUser2(String inArMvrcUser2) {
		arMvrcUser2 = inArMvrcUser2;
	}

	public String getArMvrcUser3() {
		return arMvrcUser3;
	}

	public void setArMvrcUser3(String inArMvrcUser3) {
		arMvrcUser3 = inArMvrcUser3;
	}

	public String getArMvrcUser4() {
		return arMvrcUser4;
	}

	public void setArMvrcUser4(String inArMvrcUser4) {
		arMvrcUser4 = inArMvrcUser4;
	}

	public String getArMvrcUser5() {
		return arMvrcUser5;
	}

	public void setArMvrcUser5(String inArMvrcUser5) {
		arMvrcUser5 = inArMvrcUser5;
	}

	public String getArMvrcUser6() {
		return arMvrcUser6;
	}

	public void setArMvrcUser6(String inArMvrcUser6) {
		arMvrcUser6 = inArMvrcUser6;
	}

	public String getArMvrcUser7() {
		return arMvrcUser7;
	}

	public void setArMvrcUser7(String inArMvrcUser7) {
		arMvrcUser7 = inArMvrcUser7;
	}

	public String getArMvrcUser8() {
		return arMvrcUser8;
	}

	public void setArMvrcUser8(String inArMvrcUser8) {
		arMvrcUser8 = inArMvrcUser8;
	}

	public String getArMvrcUser9() {
		return arMvrcUser9;
	}

	public void setArMvrcUser9(String inArMvrcUser9) {
		arMvrcUser9 = inArMvrcUser9;
	}

	/**
	 * The lettered user fields continue after User9, from A through L, twelve in all.
	 */
	public String getArMvrcUserA() {
		return arMvrcUserA;
	}

	public void setArMvrcUserA(String inArMvrcUserA) {
		arMvrcUserA = inArMvrcUserA;
	}

	public String getArMvrcUserB() {
		return arMvrcUserB;
	}

	public void setArMvrcUserB(String inArMvrcUserB) {
		arMvrcUserB = inArMvrcUserB;
	}

	public String getArMvrcUserC() {
		return arMvrcUserC;
	}

	public void setArMvrcUserC(String inArMvrcUserC) {
		arMvrcUserC = inArMvrcUserC;
	}

	public String getArMvrcUserD() {
		return arMvrcUserD;
	}

	public void setArMvrcUserD(String inArMvrcUserD) {
		arMvrcUserD = inArMvrcUserD;
	}

	public String getArMvrcUserE() {
		return arMvrcUserE;
	}

	public void setArMvrcUserE(String inArMvrcUserE) {
		arMvrcUserE = inArMvrcUserE;
	}

	public String getArMvrcUserF() {
		return arMvrcUserF;
	}

	public void setArMvrcUserF(String inArMvrcUserF) {
		arMvrcUserF = inArMvrcUserF;
	}

	public String getArMvrcUserG() {
		return arMvrcUserG;
	}

	public void setArMvrcUserG(String inArMvrcUserG) {
		arMvrcUserG = inArMvrcUserG;
	}

	public String getArMvrcUserH() {
		return arMvrcUserH;
	}

	public void setArMvrcUserH(String inArMvrcUserH) {
		arMvrcUserH = inArMvrcUserH;
	}

	public String getArMvrcUserI() {
		return arMvrcUserI;
	}

	public void setArMvrcUserI(String inArMvrcUserI) {
		arMvrcUserI = inArMvrcUserI;
	}

	public String getArMvrcUserJ() {
		return arMvrcUserJ;
	}

	public void setArMvrcUserJ(String inArMvrcUserJ) {
		arMvrcUserJ = inArMvrcUserJ;
	}

	public String getArMvrcUserK() {
		return arMvrcUserK;
	}

	public void setArMvrcUserK(String inArMvrcUserK) {
		arMvrcUserK = inArMvrcUserK;
	}

	public String getArMvrcUserL() {
		return arMvrcUserL;
	}

	public void setArMvrcUserL(String inArMvrcUserL) {
		arMvrcUserL = inArMvrcUserL;
	}

	/**
	 * Login names are kept only for the fetch, carry and put roles; the crane role below has CHE
	 * values but no login name.
	 */
	public String getArMvrcCheFetchLoginName() {
		return arMvrcCheFetchLoginName;
	}

	public void setArMvrcCheFetchLoginName(String inArMvrcCheFetchLoginName) {
		arMvrcCheFetchLoginName = inArMvrcCheFetchLoginName;
	}

	public String getArMvrcCheCarryLoginName() {
		return arMvrcCheCarryLoginName;
	}

	public void setArMvrcCheCarryLoginName(String inArMvrcCheCarryLoginName) {
		arMvrcCheCarryLoginName = inArMvrcCheCarryLoginName;
	}

	public String getArMvrcChePutLoginName() {
		return arMvrcChePutLoginName;
	}

	public void setArMvrcChePutLoginName(String inArMvrcChePutLoginName) {
		arMvrcChePutLoginName = inArMvrcChePutLoginName;
	}

	/**
	 * The trip id is a String, and the laden and unladen distances that follow are separate Longs
	 * whose sum is not stored.
	 */
	public String getArMvrcTripId() {
		return arMvrcTripId;
	}

	public void setArMvrcTripId(String inArMvrcTripId) {
		arMvrcTripId = inArMvrcTripId;
	}

	public Long getArMvrcTripDistLaden() {
		return arMvrcTripDistLaden;
	}

	public void setArMvrcTripDistLaden(Long inArMvrcTripDistLaden) {
		arMvrcTripDistLaden = inArMvrcTripDistLaden;
	}

	public Long getArMvrcTripDistUnladen() {
		return arMvrcTripDistUnladen;
	}

	public void setArMvrcTripDistUnladen(Long inArMvrcTripDistUnladen) {
		arMvrcTripDistUnladen = inArMvrcTripDistUnladen;
	}

	/**
	 * Processed is a plain flag; nothing in this class reads or sets it beyond its accessors.
	 */
	public Boolean getArMvrcProcessed() {
		return arMvrcProcessed;
	}

	public void setArMvrcProcessed(Boolean inArMvrcProcessed) {
		arMvrcProcessed = inArMvrcProcessed;
	}

	/**
	 * The from and to positions are the only references to other archive objects here.
	 */
	public ArchiveLocPosition getArMvrcFromPosition() {
		return arMvrcFromPosition;
	}

	/**
	 * Stores the given ArchiveLocPosition itself, so later changes to that object show through
	 * this row.
	 */
	public void setArMvrcFromPosition(ArchiveLocPosition inArMvrcFromPosition) {
		arMvrcFromPosition = inArMvrcFromPosition;
	}

	public ArchiveLocPosition getArMvrcToPosition() {
		return arMvrcToPosition;
	}

	public void setArMvrcToPosition(ArchiveLocPosition inArMvrcToPosition) {
		arMvrcToPosition = inArMvrcToPosition;
	}

	public String getArMvrcLineOperator() {
		return arMvrcLineOperator;
	}

	public void setArMvrcLineOperator(String inArMvrcLineOperator) {
		arMvrcLineOperator = inArMvrcLineOperator;
	}

	/**
	 * The port fields are Strings, so any id is accepted without a lookup.
	 */
	public String getArMvrcPOL() {
		return arMvrcPOL;
	}

	public void setArMvrcPOL(String inArMvrcPOL) {
		arMvrcPOL = inArMvrcPOL;
	}

	public String getArMvrcPOD() {
		return arMvrcPOD;
	}

	public void setArMvrcPOD(String inArMvrcPOD) {
		arMvrcPOD = inArMvrcPOD;
	}

	public String getArMvrcFPOD() {
		return arMvrcFPOD;
	}

	public void setArMvrcFPOD(String inArMvrcFPOD) {
		arMvrcFPOD = inArMvrcFPOD;
	}

	/**
	 * The carrier is kept twice, as a String id and as a Long gkey, and each is set independently.
	 */
	public String getArMvrcCarrierId() {
		return arMvrcCarrierId;
	}

	public void setArMvrcCarrierId(String inArMvrcCarrierId) {
		arMvrcCarrierId = inArMvrcCarrierId;
	}

	public Long getArMvrcCarrierGkey() {
		return arMvrcCarrierGkey;
	}

	public void setArMvrcCarrierGkey(Long inArMvrcCarrierGkey) {
		arMvrcCarrierGkey = inArMvrcCarrierGkey;
	}

	/**
	 * Each of the four CHE roles (fetch, carry, put and crane) has the same six values: id, short
	 * name, kind, operating mode, Pow and Pool. All are Long except the String short name. No
	 * setter here copies them from a Che, unlike ArchiveCheTripStatistics.setArCtsChe.
	 */
	public Long getArMvrcFetchCheId() {
		return arMvrcFetchCheId;
	}

	public void setArMvrcFetchCheId(Long inArMvrcFetchCheId) {
		arMvrcFetchCheId = inArMvrcFetchCheId;
	}

	public String getArMvrcFetchCheShortName() {
		return arMvrcFetchCheShortName;
	}

	public void setArMvrcFetchCheShortName(String inArMvrcFetchCheShortName) {
		arMvrcFetchCheShortName = inArMvrcFetchCheShortName;
	}

	/**
	 * Kind and operating mode are stored as Long codes, not enums, so no value range is checked.
	 */
	public Long getArMvrcFetchCheKind() {
		return arMvrcFetchCheKind;
	}

	public void setArMvrcFetchCheKind(Long inArMvrcFetchCheKind) {
		arMvrcFetchCheKind = inArMvrcFetchCheKind;
	}

	public Long getArMvrcFetchCheOperatingMode() {
		return arMvrcFetchCheOperatingMode;
	}

	public void setArMvrcFetchCheOperatingMode(Long inArMvrcFetchCheOperatingMode) {
		arMvrcFetchCheOperatingMode = inArMvrcFetchCheOperatingMode;
	}

	public Long getArMvrcFetchChePow() {
		return arMvrcFetchChePow;
	}

	public void setArMvrcFetchChePow(Long inArMvrcFetchChePow) {
		arMvrcFetchChePow = inArMvrcFetchChePow;
	}

	public Long getArMvrcFetchChePool() {
		return arMvrcFetchChePool;
	}

	public void setArMvrcFetchChePool(Long inArMvrcFetchChePool) {
		arMvrcFetchChePool = inArMvrcFetchChePool;
	}

	/**
	 * The carry role's six values follow, laid out the same way as the fetch role's.
	 */
	public Long getArMvrcCarryCheId() {
		return arMvrcCarryCheId;
	}

	public void setArMvrcCarryCheId(Long inArMvrcCarryCheId) {
		arMvrcCarryCheId = inArMvrcCarryCheId;
	}

	public String getArMvrcCarryCheShortName() {
		return arMvrcCarryCheShortName;
	}

	public void setArMvrcCarryCheShortName(String inArMvrcCarryCheShortName) {
		arMvrcCarryCheShortName = inArMvrcCarryCheShortName;
	}

	public Long getArMvrcCarryCheKind() {
		return arMvrcCarryCheKind;
	}

	public void setArMvrcCarryCheKind(Long inArMvrcCarryCheKind) {
		arMvrcCarryCheKind = inArMvrcCarryCheKind;
	}

	public Long getArMvrcCarryCheOperatingMode() {
		return arMvrcCarryCheOperatingMode;
	}

	public void setArMvrcCarryCheOperatingMode(Long inArMvrcCarryCheOperatingMode) {
		arMvrcCarryCheOperatingMode = inArMvrcCarryCheOperatingMode;
	}

	public Long getArMvrcCarryChePow() {
		return arMvrcCarryChePow;
	}

	public void setArMvrcCarryChePow(Long inArMvrcCarryChePow) {
		arMvrcCarryChePow = inArMvrcCarryChePow;
	}

	public Long getArMvrcCarryChePool() {
		return arMvrcCarryChePool;
	}

	public void setArMvrcCarryChePool(Long inArMvrcCarryChePool) {
		arMvrcCarryChePool = inArMvrcCarryChePool;
	}

	/**
	 * The put role's six values follow, laid out the same way as the fetch role's.
	 */
	public Long getArMvrcPutCheId() {
		return arMvrcPutCheId;
	}

	public void setArMvrcPutCheId(Long inArMvrcPutCheId) {
		arMvrcPutCheId = inArMvrcPutCheId;
	}

	public String getArMvrcPutCheShortName() {
		return arMvrcPutCheShortName;
	}

	public void setArMvrcPutCheShortName(String inArMvrcPutCheShortName) {
		arMvrcPutCheShortName = inArMvrcPutCheShortName;
	}

	public Long getArMvrcPutCheKind() {
		return arMvrcPutCheKind;
	}

	public void setArMvrcPutCheKind(Long inArMvrcPutCheKind) {
		arMvrcPutCheKind = inArMvrcPutCheKind;
	}

	public Long getArMvrcPutCheOperatingMode() {
		return arMvrcPutCheOperatingMode;
	}

	public void setArMvrcPutCheOperatingMode(Long inArMvrcPutCheOperatingMode) {
		arMvrcPutCheOperatingMode = inArMvrcPutCheOperatingMode;
	}

	public Long getArMvrcPutChePow() {
		return arMvrcPutChePow;
	}

	public void setArMvrcPutChePow(Long inArMvrcPutChePow) {
		arMvrcPutChePow = inArMvrcPutChePow;
	}

	public Long getArMvrcPutChePool() {
		return arMvrcPutChePool;
	}

	public void setArMvrcPutChePool(Long inArMvrcPutChePool) {
		arMvrcPutChePool = inArMvrcPutChePool;
	}

	/**
	 * The crane role's six values follow, laid out the same way as the fetch role's.
	 */
	public Long getArMvrcCraneCheId() {
		return arMvrcCraneCheId;
	}

	public void setArMvrcCraneCheId(Long inArMvrcCraneCheId) {
		arMvrcCraneCheId = inArMvrcCraneCheId;
	}

	public String getArMvrcCraneCheShortName() {
		return arMvrcCraneCheShortName;
	}

	public void setArMvrcCraneCheShortName(String inArMvrcCraneCheShortName) {
		arMvrcCraneCheShortName = inArMvrcCraneCheShortName;
	}

	public Long getArMvrcCraneCheKind() {
		return arMvrcCraneCheKind;
	}

	public void setArMvrcCraneCheKind(Long inArMvrcCraneCheKind) {
		arMvrcCraneCheKind = inArMvrcCraneCheKind;
	}

	public Long getArMvrcCraneCheOperatingMode() {
		return arMvrcCraneCheOperatingMode;
	}

	public void setArMvrcCraneCheOperatingMode(Long inArMvrcCraneCheOperatingMode) {
		arMvrcCraneCheOperatingMode = inArMvrcCraneCheOperatingMode;
	}

	public Long getArMvrcCraneChePow() {
		return arMvrcCraneChePow;
	}

	public void setArMvrcCraneChePow(Long inArMvrcCraneChePow) {
		arMvrcCraneChePow = inArMvrcCraneChePow;
	}

	public Long getArMvrcCraneChePool() {
		return arMvrcCraneChePool;
	}

	public void setArMvrcCraneChePool(Long inArMvrcCraneChePool) {
		arMvrcCraneChePool = inArMvrcCraneChePool;
	}

	public String getArMvrcGroupId() {
		return arMvrcGroupId;
	}

	public void setArMvrcGroupId(String inArMvrcGroupId) {
		arMvrcGroupId = inArMvrcGroupId;
	}

	/**
	 * Visit ids are plain Strings, kept alongside the full visit Strings above.
	 */
	public String getArMvrcArriveVisitId() {
		return arMvrcArriveVisitId;
	}

	public void setArMvrcArriveVisitId(String inArMvrcArriveVisitId) {
		arMvrcArriveVisitId = inArMvrcArriveVisitId;
	}

	public String getArMvrcDepartVisitId() {
		return arMvrcDepartVisitId;
	}

	public void setArMvrcDepartVisitId(String inArMvrcDepartVisitId) {
		arMvrcDepartVisitId = inArMvrcDepartVisitId;
	}

	public String getArMvrcOperationalLoadPortId() {
		return arMvrcOperationalLoadPortId;
	}

	public void setArMvrcOperationalLoadPortId(String inArMvrcOperationalLoadPortId) {
		arMvrcOperationalLoadPortId = inArMvrcOperationalLoadPortId;
	}

	/**
	 * The yard block and terminal ids are Strings, so the row keeps no link to yard entities.
	 */
	public String getArMvrcYardBlockId() {
		return arMvrcYardBlockId;
	}

	public void setArMvrcYardBlockId(String inArMvrcYardBlockId) {
		arMvrcYardBlockId = inArMvrcYardBlockId;
	}

	public String getArMvrcYardTerminalId() {
		return arMvrcYardTerminalId;
	}

	public void setArMvrcYardTerminalId(String inArMvrcYardTerminalId) {
		arMvrcYardTerminalId = inArMvrcYardTerminalId;
	}

	/**
	 * Nothing in this class sets the archive date. It does not implement IArchiveLifeCycle, so it
	 * has no onArchive to stamp it.
	 */
	public Date getArMvrcArchiveDate() {
		return arMvrcArchiveDate;
	}

	public void setArMvrcArchiveDate(Date inArMvrcArchiveDate) {
		arMvrcArchiveDate = inArMvrcArchiveDate;
	}

	/**
	 * The gkey is the only field that getPrimaryKey, equals and hashCode read; it may be null
	 * until assigned.
	 */
	private Long arMvrcGkey;
	private WiMoveKindEnum arMvrcMoveKind;
	private WiMoveStageEnum arMvrcMoveStage;
	private String arMvrcUnitId;
	private UnitCategoryEnum arMvrcUnitCategory;
	private EquipBasicLengthEnum arMvrcCtrBasicLength;
	private EquipNominalLengthEnum arMvrcCtrNominalLength;
	private Boolean arMvrcExclude;
	private Long arMvrcDistToStart;
	private Long arMvrcDistOfCarry;
	private Date arMvrcTimeCarryComplete;
	private Date arMvrcTimeDispatch;
	private Date arMvrcTimeFetch;
	private Date arMvrcTimeDischarge;
	private Long arMvrcDBUniqueRefID;
	private Date arMvrcTimeCarryCheStart;
	private Date arMvrcTimePut;
	private Date arMvrcTimeCarryCheFetchReady;
	private Date arMvrcTimeCarryChePutReady;
	private Date arMvrcTimeCarryCheDispatch;
	private Long arMvrcRehandleCount;
	private Boolean arMvrcTwinFetch;
	private Boolean arMvrcTwinPut;
	private String arMvrcServiceOrder;
	private String arMvrcRestowAccount;
	private FreightKindEnum arMvrcFreightKind;
	private Boolean arMvrcIsLiveReefer;
	private String arMvrcRestowReason;
	private RestowTypeEnum arMvrcRestowFlag;
	private String arMvrcPow;
	private Date arMvrcUpdateTime;
	private Long arMvrcGrossWeightLbs;
	private Long arMvrcTareWeightLbs;
	private Long arMvrcPayloadWeightLbs;
	private Long arMvrcNetWeightLbs;
	private Long arMvrcRoundedWeightLbs;
	private String arMvrcBooking;
	private String arMvrcChassis;
	private String arMvrcCntrGrade;
	private Boolean arMvrcDamaged;
	private String arMvrcUnitEquipType;
	private String arMvrcUnitClass;
	private String arMvrcUnitHeightFeet;
	private Boolean arMvrcOOGFlag;
	private Boolean arMvrcChassisFlag;
	private Boolean arMvrcTrailerFlag;
	private String arMvrcISOCode;
	private String arMvrcDestination;
	private String arMvrcArriveVisitFull;
	private String arMvrcIntendedTerm;
	private String arMvrcDepartVisitFull;
	private String arMvrcOrigin;
	private String arMvrcService;
	private Date arMvrcAppointmentTime;
	private Date arMvrcYardInTime;
	private Date arMvrcYardOutTime;
	private String arMvrcRailCarID;
	private String arMvrcCommodity;
	private String arMvrcIMOCode;
	private String arMvrcIMOCodeAll;
	/**
	 * A Short field holds -32768 to 32767.
	 */
	private Short arMvrcOverdimHeightCM;
	private String arMvrcUNNumber;
	private String arMvrcUNNumbers;
	private String arMvrcWeightClass;
	private Boolean arMvrcHazardousFlag;
	private ContainerStopEnum arMvrcStopped;
	private String arMvrcTruckCompany;
	private String arMvrcTransactionID;
	private String arMvrcTruckLicense;
	private CraneLiftModeEnum arMvrcLiftType;
	/**
	 * The twenty-four user fields are declared in the same order as their accessors: the three
	 * UserVal fields, then User1 to User9, then UserA to UserL.
	 */
	private String arMvrcUserVal1;
	private String arMvrcUserVal2;
	private String arMvrcUserVal3;
	private String arMvrcUser1;
	private String arMvrcUser2;
	private String arMvrcUser3;
	private String arMvrcUser4;
	private String arMvrcUser5;
	private String arMvrcUser6;
	private String arMvrcUser7;
	private String arMvrcUser8;
	private String arMvrcUser9;
	private String arMvrcUserA;
	private String arMvrcUserB;
	private String arMvrcUserC;
	private String arMvrcUserD;
	private String arMvrcUserE;
	private String arMvrcUserF;
	private String arMvrcUserG;
	private String arMvrcUserH;
	private String arMvrcUserI;
	private String arMvrcUserJ;
	private String arMvrcUserK;
	private String arMvrcUserL;
	/**
	 * There are three login names, one each for fetch, carry and put, and none for the crane.
	 */
	private String arMvrcCheFetchLoginName;
	private String arMvrcCheCarryLoginName;
	private String arMvrcChePutLoginName;
	private String arMvrcTripId;
	private Long arMvrcTripDistLaden;
	private Long arMvrcTripDistUnladen;
	private Boolean arMvrcProcessed;
	/**
	 * Position references, the only fields whose type is another archive class.
	 */
	private ArchiveLocPosition arMvrcFromPosition;
	private ArchiveLocPosition arMvrcToPosition;
	private String arMvrcLineOperator;
	private String arMvrcPOL;
	private String arMvrcPOD;
	private String arMvrcFPOD;
	private String arMvrcCarrierId;
	private Long arMvrcCarrierGkey;
	/**
	 * The per-role CHE block has six fields each for fetch, carry, put and crane, in that order.
	 */
	private Long arMvrcFetchCheId;
	private String arMvrcFetchCheShortName;
	private Long arMvrcFetchCheKind;
	private Long arMvrcFetchCheOperatingMode;
	private Long arMvrcFetchChePow;
	private Long arMvrcFetchChePool;
	private Long arMvrcCarryCheId;
	private String arMvrcCarryCheShortName;
	private Long arMvrcCarryCheKind;
	private Long arMvrcCarryCheOperatingMode;
	private Long arMvrcCarryChePow;
	private Long arMvrcCarryChePool;
	private Long arMvrcPutCheId;
	private String arMvrcPutCheShortName;
	private Long arMvrcPutCheKind;
	private Long arMvrcPutCheOperatingMode;
	private Long arMvrcPutChePow;
	private Long arMvrcPutChePool;
	/**
	 * The crane role's fields come last in the per-role block.
	 */
	private Long arMvrcCraneCheId;
	private String arMvrcCraneCheShortName;
	private Long arMvrcCraneCheKind;
	private Long arMvrcCraneCheOperatingMode;
	private Long arMvrcCraneChePow;
	private Long arMvrcCraneChePool;
	private String arMvrcGroupId;
	private String arMvrcArriveVisitId;
	private String arMvrcDepartVisitId;
	private String arMvrcOperationalLoadPortId;
	private String arMvrcYardBlockId;
	private String arMvrcYardTerminalId;
	/**
	 * Left null, like every field here, until its setter is called.
	 */
	private Date arMvrcArchiveDate;
}
