/*
 * Holds one container move as a flat set of nullable properties: what moved (unit id, category,
 * lengths, weights, hazard and damage data), how it moved (move kind and stage, the machines for
 * fetch, carry, put and quay crane, and their login names), where (from and to positions, yard,
 * block, routing points) and when (a series of timestamps). Every setter only stores its argument;
 * none validates, converts or keeps two fields in step, so related values such as a visit object
 * and its text form must be set together by the caller. Identity is the key mvrcGkey, read by
 * getPrimaryKey, equals and hashCode. The class is abstract, so only subclasses are instantiated.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reference.Group;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.ContainerStopEnum;
import com.talbero.mensa.business.atoms.CraneLiftModeEnum;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Base class for the MoveRecord entity: one container move as harvested from the statistics server.
 */
public abstract class MoveRecordHbr extends HibernatingEntity implements Serializable {

	/**
	 * Returns mvrcGkey, which is null on a new instance until setMvrcGkey is called.
	 */
	public Serializable getPrimaryKey() {
		return getMvrcGkey();
	}

	/**
	 * True for the same object, or when both keys are non-null and equal. Because the check is
	 * instanceof MoveRecordHbr, two instances of different subclasses that both carry key 42
	 * compare equal. An instance with a null key equals only itself.
	 */
	public boolean equals(Object inThat) {
		if (this == inThat) {
			return true;
		}
		Object key = getMvrcGkey();
		if (key == null || !(inThat instanceof MoveRecordHbr)) {
			return false;
		}
		return key.equals(((MoveRecordHbr) inThat).getMvrcGkey());
	}

	/**
	 * Agrees with equals: while the key is null the identity hash is used, so the hash changes
	 * once setMvrcGkey is first called. Set the key before putting the instance in a HashSet or
	 * using it as a HashMap key, or later lookups will miss it.
	 */
	public int hashCode() {
		Object key = getMvrcGkey();
		return key == null ? System.identityHashCode(this) : key.hashCode();
	}

	public Long getMvrcGkey() {
		return mvrcGkey;
	}

	/**
	 * Replacing the key on an instance changes both its equality and its hash. This includes
	 * setting it back to null.
	 */
	public void setMvrcGkey(Long inMvrcGkey) {
		mvrcGkey = inMvrcGkey;
	}

	public WiMoveKindEnum getMvrcMoveKind() {
		return mvrcMoveKind;
	}

	public void setMvrcMoveKind(WiMoveKindEnum inMvrcMoveKind) {
		mvrcMoveKind = inMvrcMoveKind;
	}

	public WiMoveStageEnum getMvrcMoveStage() {
		return mvrcMoveStage;
	}

	public void setMvrcMoveStage(WiMoveStageEnum inMvrcMoveStage) {
		mvrcMoveStage = inMvrcMoveStage;
	}

	public String getMvrcUnitId() {
		return mvrcUnitId;
	}

	public void setMvrcUnitId(String inMvrcUnitId) {
		mvrcUnitId = inMvrcUnitId;
	}

	public UnitCategoryEnum getMvrcUnitCategory() {
		return mvrcUnitCategory;
	}

	public void setMvrcUnitCategory(UnitCategoryEnum inMvrcUnitCategory) {
		mvrcUnitCategory = inMvrcUnitCategory;
	}

	public CarrierVisit getMvrcCarrier() {
		return mvrcCarrier;
	}

	public void setMvrcCarrier(CarrierVisit inMvrcCarrier) {
		mvrcCarrier = inMvrcCarrier;
	}

	public EquipBasicLengthEnum getMvrcCtrBasicLength() {
		return mvrcCtrBasicLength;
	}

	public void setMvrcCtrBasicLength(EquipBasicLengthEnum inMvrcCtrBasicLength) {
		mvrcCtrBasicLength = inMvrcCtrBasicLength;
	}

	public EquipNominalLengthEnum getMvrcCtrNominalLength() {
		return mvrcCtrNominalLength;
	}

	public void setMvrcCtrNominalLength(EquipNominalLengthEnum inMvrcCtrNominalLength) {
		mvrcCtrNominalLength = inMvrcCtrNominalLength;
	}

	/**
	 * Returns the Boolean itself, which can be null. Writing if (getMvrcExclude()) unboxes it and
	 * throws NullPointerException on null, while Boolean.TRUE.equals(getMvrcExclude()) treats null
	 * as false. The same holds for every Boolean getter in this class.
	 */
	public Boolean getMvrcExclude() {
		return mvrcExclude;
	}

	public void setMvrcExclude(Boolean inMvrcExclude) {
		mvrcExclude = inMvrcExclude;
	}

	/**
	 * Returns the stored Long unchanged. No unit conversion happens here, and null (not recorded)
	 * stays distinct from 0.
	 */
	public Long getMvrcDistToStart() {
		return mvrcDistToStart;
	}

	public void setMvrcDistToStart(Long inMvrcDistToStart) {
		mvrcDistToStart = inMvrcDistToStart;
	}

	public Long getMvrcDistOfCarry() {
		return mvrcDistOfCarry;
	}

	public void setMvrcDistOfCarry(Long inMvrcDistOfCarry) {
		mvrcDistOfCarry = inMvrcDistOfCarry;
	}

	public Date getMvrcTimeCarryComplete() {
		return mvrcTimeCarryComplete;
	}

	public void setMvrcTimeCarryComplete(Date inMvrcTimeCarryComplete) {
		mvrcTimeCarryComplete = inMvrcTimeCarryComplete;
	}

	/**
	 * Returns the same Date object held in the field, not a copy, so calling setTime on the result
	 * changes this record too. The same is true for every Date getter here.
	 */
	public Date getMvrcTimeDispatch() {
		return mvrcTimeDispatch;
	}

	public void setMvrcTimeDispatch(Date inMvrcTimeDispatch) {
		mvrcTimeDispatch = inMvrcTimeDispatch;
	}

	public Date getMvrcTimeFetch() {
		return mvrcTimeFetch;
	}

	public void setMvrcTimeFetch(Date inMvrcTimeFetch) {
		mvrcTimeFetch = inMvrcTimeFetch;
	}

	public Date getMvrcTimeDischarge() {
		return mvrcTimeDischarge;
	}

	public void setMvrcTimeDischarge(Date inMvrcTimeDischarge) {
		mvrcTimeDischarge = inMvrcTimeDischarge;
	}

	/**
	 * mvrcDBUniqueRefID is separate from mvrcGkey, and equals and hashCode ignore it. Two records
	 * with the same ref id but different keys are therefore unequal.
	 */
	public Long getMvrcDBUniqueRefID() {
		return mvrcDBUniqueRefID;
	}

	public void setMvrcDBUniqueRefID(Long inMvrcDBUniqueRefID) {
		mvrcDBUniqueRefID = inMvrcDBUniqueRefID;
	}

	public Date getMvrcTimeCarryCheStart() {
		return mvrcTimeCarryCheStart;
	}

	public void setMvrcTimeCarryCheStart(Date inMvrcTimeCarryCheStart) {
		mvrcTimeCarryCheStart = inMvrcTimeCarryCheStart;
	}

	public Date getMvrcTimePut() {
		return mvrcTimePut;
	}

	public void setMvrcTimePut(Date inMvrcTimePut) {
		mvrcTimePut = inMvrcTimePut;
	}

	public Date getMvrcTimeCarryCheFetchReady() {
		return mvrcTimeCarryCheFetchReady;
	}

	public void setMvrcTimeCarryCheFetchReady(Date inMvrcTimeCarryCheFetchReady) {
		mvrcTimeCarryCheFetchReady = inMvrcTimeCarryCheFetchReady;
	}

	public Date getMvrcTimeCarryChePutReady() {
		return mvrcTimeCarryChePutReady;
	}

	public void setMvrcTimeCarryChePutReady(Date inMvrcTimeCarryChePutReady) {
		mvrcTimeCarryChePutReady = inMvrcTimeCarryChePutReady;
	}

	public Date getMvrcTimeCarryCheDispatch() {
		return mvrcTimeCarryCheDispatch;
	}

	public void setMvrcTimeCarryCheDispatch(Date inMvrcTimeCarryCheDispatch) {
		mvrcTimeCarryCheDispatch = inMvrcTimeCarryCheDispatch;
	}

	public Long getMvrcRehandleCount() {
		return mvrcRehandleCount;
	}

	/**
	 * Stores any Long, including negatives and null; no lower bound is enforced here.
	 */
	public void setMvrcRehandleCount(Long inMvrcRehandleCount) {
		mvrcRehandleCount = inMvrcRehandleCount;
	}

	public Boolean getMvrcTwinFetch() {
		return mvrcTwinFetch;
	}

	public void setMvrcTwinFetch(Boolean inMvrcTwinFetch) {
		mvrcTwinFetch = inMvrcTwinFetch;
	}

	public Boolean getMvrcTwinPut() {
		return mvrcTwinPut;
	}

	public void setMvrcTwinPut(Boolean inMvrcTwinPut) {
		mvrcTwinPut = inMvrcTwinPut;
	}

	public String getMvrcServiceOrder() {
		return mvrcServiceOrder;
	}

	public void setMvrcServiceOrder(String inMvrcServiceOrder) {
		mvrcServiceOrder = inMvrcServiceOrder;
	}

	public String getMvrcRestowAccount() {
		return mvrcRestowAccount;
	}

	public void setMvrcRestowAccount(String inMvrcRestowAccount) {
		mvrcRestowAccount = inMvrcRestowAccount;
	}

	public FreightKindEnum getMvrcFreightKind() {
		return mvrcFreightKind;
	}

	public void setMvrcFreightKind(FreightKindEnum inMvrcFreightKind) {
		mvrcFreightKind = inMvrcFreightKind;
	}

	public Boolean getMvrcIsLiveReefer() {
		return mvrcIsLiveReefer;
	}

	public void setMvrcIsLiveReefer(Boolean inMvrcIsLiveReefer) {
		mvrcIsLiveReefer = inMvrcIsLiveReefer;
	}

	public String getMvrcRestowReason() {
		return mvrcRestowReason;
	}

	public void setMvrcRestowReason(String inMvrcRestowReason) {
		mvrcRestowReason = inMvrcRestowReason;
	}

	public RestowTypeEnum getMvrcRestowFlag() {
		return mvrcRestowFlag;
	}

	/**
	 * The restow flag is an enum, while the restow reason and account are free strings. Setting
	 * one leaves the others untouched.
	 */
	public void setMvrcRestowFlag(RestowTypeEnum inMvrcRestowFlag) {
		mvrcRestowFlag = inMvrcRestowFlag;
	}

	public ScopedBizUnit getMvrcLineOperator() {
		return mvrcLineOperator;
	}

	public void setMvrcLineOperator(ScopedBizUnit inMvrcLineOperator) {
		mvrcLineOperator = inMvrcLineOperator;
	}

	public RoutingPoint getMvrcPOL() {
		return mvrcPOL;
	}

	public void setMvrcPOL(RoutingPoint inMvrcPOL) {
		mvrcPOL = inMvrcPOL;
	}

	public RoutingPoint getMvrcPOD() {
		return mvrcPOD;
	}

	public void setMvrcPOD(RoutingPoint inMvrcPOD) {
		mvrcPOD = inMvrcPOD;
	}

	public RoutingPoint getMvrcFPOD() {
		return mvrcFPOD;
	}

	public void setMvrcFPOD(RoutingPoint inMvrcFPOD) {
		mvrcFPOD = inMvrcFPOD;
	}

	public String getMvrcPow() {
		return mvrcPow;
	}

	public void setMvrcPow(String inMvrcPow) {
		mvrcPow = inMvrcPow;
	}

	public Che getMvrcCheFetch() {
		return mvrcCheFetch;
	}

	/**
	 * The four machine roles (fetch, carry, put, quay crane) are independent references. Nothing
	 * here stops one Che from being set in several roles or keeps the matching login-name strings
	 * in step with it.
	 */
	public void setMvrcCheFetch(Che inMvrcCheFetch) {
		mvrcCheFetch = inMvrcCheFetch;
	}

	public Che getMvrcCheCarry() {
		return mvrcCheCarry;
	}

	public void setMvrcCheCarry(Che inMvrcCheCarry) {
		mvrcCheCarry = inMvrcCheCarry;
	}

	public Che getMvrcChePut() {
		return mvrcChePut;
	}

	public void setMvrcChePut(Che inMvrcChePut) {
		mvrcChePut = inMvrcChePut;
	}

	public Che getMvrcCheQuayCrane() {
		return mvrcCheQuayCrane;
	}

	public void setMvrcCheQuayCrane(Che inMvrcCheQuayCrane) {
		mvrcCheQuayCrane = inMvrcCheQuayCrane;
	}

	public LocPosition getMvrcFromPosition() {
		return mvrcFromPosition;
	}

	public void setMvrcFromPosition(LocPosition inMvrcFromPosition) {
		mvrcFromPosition = inMvrcFromPosition;
	}

	public LocPosition getMvrcToPosition() {
		return mvrcToPosition;
	}

	public void setMvrcToPosition(LocPosition inMvrcToPosition) {
		mvrcToPosition = inMvrcToPosition;
	}

	public Date getMvrcUpdateTime() {
		return mvrcUpdateTime;
	}

	/**
	 * The update time is not set automatically by any setter here. It changes only when the caller
	 * passes a new value.
	 */
	public void setMvrcUpdateTime(Date inMvrcUpdateTime) {
		mvrcUpdateTime = inMvrcUpdateTime;
	}

	public MoveRecordSet getMvrcMoveRecordSet() {
		return mvrcMoveRecordSet;
	}

	/**
	 * Sets only this side of the link to the owning MoveRecordSet; no collection held by that set
	 * is updated here.
	 */
	public void setMvrcMoveRecordSet(MoveRecordSet inMvrcMoveRecordSet) {
		mvrcMoveRecordSet = inMvrcMoveRecordSet;
	}

	public Long getMvrcGrossWeightLbs() {
		return mvrcGrossWeightLbs;
	}

	/**
	 * The five weight fields are stored independently, with no derivation between them. For
	 * example, setting gross to 30000 and tare to 4000 leaves net at its previous value rather
	 * than 26000, and the rounded weight is not computed from gross.
	 */
	public void setMvrcGrossWeightLbs(Long inMvrcGrossWeightLbs) {
		mvrcGrossWeightLbs = inMvrcGrossWeightLbs;
	}

	public Long getMvrcTareWeightLbs() {
		return mvrcTareWeightLbs;
	}

	public void setMvrcTareWeightLbs(Long inMvrcTareWeightLbs) {
		mvrcTareWeightLbs = inMvrcTareWeightLbs;
	}

	public Long getMvrcPayloadWeightLbs() {
		return mvrcPayloadWeightLbs;
	}

	public void setMvrcPayloadWeightLbs(Long inMvrcPayloadWeightLbs) {
		mvrcPayloadWeightLbs = inMvrcPayloadWeightLbs;
	}

	public Long getMvrcNetWeightLbs() {
		return mvrcNetWeightLbs;
	}

	public void setMvrcNetWeightLbs(Long inMvrcNetWeightLbs) {
		mvrcNetWeightLbs = inMvrcNetWeightLbs;
	}

	public Long getMvrcRoundedWeightLbs() {
		return mvrcRoundedWeightLbs;
	}

	public void setMvrcRoundedWeightLbs(Long inMvrcRoundedWeightLbs) {
		mvrcRoundedWeightLbs = inMvrcRoundedWeightLbs;
	}

	public String getMvrcBooking() {
		return mvrcBooking;
	}

	public void setMvrcBooking(String inMvrcBooking) {
		mvrcBooking = inMvrcBooking;
	}

	public String getMvrcChassis() {
		return mvrcChassis;
	}

	public void setMvrcChassis(String inMvrcChassis) {
		mvrcChassis = inMvrcChassis;
	}

	public String getMvrcCntrGrade() {
		return mvrcCntrGrade;
	}

	public void setMvrcCntrGrade(String inMvrcCntrGrade) {
		mvrcCntrGrade = inMvrcCntrGrade;
	}

	public Boolean getMvrcDamaged() {
		return mvrcDamaged;
	}

	/**
	 * The damaged flag and mvrcDamageCodes are independent, so a record can carry damage codes
	 * while mvrcDamaged is false or null.
	 */
	public void setMvrcDamaged(Boolean inMvrcDamaged) {
		mvrcDamaged = inMvrcDamaged;
	}

	public String getMvrcUnitEquipType() {
		return mvrcUnitEquipType;
	}

	public void setMvrcUnitEquipType(String inMvrcUnitEquipType) {
		mvrcUnitEquipType = inMvrcUnitEquipType;
	}

	public String getMvrcUnitClass() {
		return mvrcUnitClass;
	}

	public void setMvrcUnitClass(String inMvrcUnitClass) {
		mvrcUnitClass = inMvrcUnitClass;
	}

	public EquipDamageType getMvrcDamageCodes() {
		return mvrcDamageCodes;
	}

	public void setMvrcDamageCodes(EquipDamageType inMvrcDamageCodes) {
		mvrcDamageCodes = inMvrcDamageCodes;
	}

	public String getMvrcUnitHeightFeet() {
		return mvrcUnitHeightFeet;
	}

	/**
	 * The height is kept as a String and is never parsed to a number here.
	 */
	public void setMvrcUnitHeightFeet(String inMvrcUnitHeightFeet) {
		mvrcUnitHeightFeet = inMvrcUnitHeightFeet;
	}

	public Boolean getMvrcOOGFlag() {
		return mvrcOOGFlag;
	}

	public void setMvrcOOGFlag(Boolean inMvrcOOGFlag) {
		mvrcOOGFlag = inMvrcOOGFlag;
	}

	public Boolean getMvrcChassisFlag() {
		return mvrcChassisFlag;
	}

	/**
	 * mvrcChassisFlag is independent of the mvrcChassis string. A chassis id can be present while
	 * the flag is false, and the reverse.
	 */
	public void setMvrcChassisFlag(Boolean inMvrcChassisFlag) {
		mvrcChassisFlag = inMvrcChassisFlag;
	}

	public Boolean getMvrcTrailerFlag() {
		return mvrcTrailerFlag;
	}

	public void setMvrcTrailerFlag(Boolean inMvrcTrailerFlag) {
		mvrcTrailerFlag = inMvrcTrailerFlag;
	}

	public String getMvrcISOCode() {
		return mvrcISOCode;
	}

	public void setMvrcISOCode(String inMvrcISOCode) {
		mvrcISOCode = inMvrcISOCode;
	}

	public Yard getMvrcYardTerminal() {
		return mvrcYardTerminal;
	}

	public void setMvrcYardTerminal(Yard inMvrcYardTerminal) {
		mvrcYardTerminal = inMvrcYardTerminal;
	}

	public String getMvrcDestination() {
		return mvrcDestination;
	}

	public void setMvrcDestination(String inMvrcDestination) {
		mvrcDestination = inMvrcDestination;
	}

	public Group getMvrcGroup() {
		return mvrcGroup;
	}

	public void setMvrcGroup(Group inMvrcGroup) {
		mvrcGroup = inMvrcGroup;
	}

	public CarrierVisit getMvrcArriveVisit() {
		return mvrcArriveVisit;
	}

	/**
	 * Sets only the CarrierVisit reference; mvrcArriveVisitFull keeps its old text until
	 * setMvrcArriveVisitFull is called. The same applies to the depart visit and its text form.
	 */
	public void setMvrcArriveVisit(CarrierVisit inMvrcArriveVisit) {
		mvrcArriveVisit = inMvrcArriveVisit;
	}

	public String getMvrcArriveVisitFull() {
		return mvrcArriveVisitFull;
	}

	public void setMvrcArriveVisitFull(String inMvrcArriveVisitFull) {
		mvrcArriveVisitFull = inMvrcArriveVisitFull;
	}

	public String getMvrcIntendedTerm() {
		return mvrcIntendedTerm;
	}

	public void setMvrcIntendedTerm(String inMvrcIntendedTerm) {
		mvrcIntendedTerm = inMvrcIntendedTerm;
	}

	public CarrierVisit getMvrcDepartVisit() {
		return mvrcDepartVisit;
	}

	public void setMvrcDepartVisit(CarrierVisit inMvrcDepartVisit) {
		mvrcDepartVisit = inMvrcDepartVisit;
	}

	public String getMvrcDepartVisitFull() {
		return mvrcDepartVisitFull;
	}

	public void setMvrcDepartVisitFull(String inMvrcDepartVisitFull) {
		mvrcDepartVisitFull = inMvrcDepartVisitFull;
	}

	public String getMvrcOrigin() {
		return mvrcOrigin;
	}

	public void setMvrcOrigin(String inMvrcOrigin) {
		mvrcOrigin = inMvrcOrigin;
	}

	public RoutingPoint getMvrcOperationalLoadPort() {
		return mvrcOperationalLoadPort;
	}

	public void setMvrcOperationalLoadPort(RoutingPoint inMvrcOperationalLoadPort) {
		mvrcOperationalLoadPort = inMvrcOperationalLoadPort;
	}

	public String getMvrcService() {
		return mvrcService;
	}

	public void setMvrcService(String inMvrcService) {
		mvrcService = inMvrcService;
	}

	public Date getMvrcAppointmentTime() {
		return mvrcAppointmentTime;
	}

	public void setMvrcAppointmentTime(Date inMvrcAppointmentTime) {
		mvrcAppointmentTime = inMvrcAppointmentTime;
	}

	public Date getMvrcYardInTime() {
		return mvrcYardInTime;
	}

	public void setMvrcYardInTime(Date inMvrcYardInTime) {
		mvrcYardInTime = inMvrcYardInTime;
	}

	public Date getMvrcYardOutTime() {
		return mvrcYardOutTime;
	}

	public void setMvrcYardOutTime(Date inMvrcYardOutTime) {
		mvrcYardOutTime = inMvrcYardOutTime;
	}

	public String getMvrcRailCarID() {
		return mvrcRailCarID;
	}

	public void setMvrcRailCarID(String inMvrcRailCarID) {
		mvrcRailCarID = inMvrcRailCarID;
	}

	public YardBlock getMvrcYardBlock() {
		return mvrcYardBlock;
	}

	/**
	 * Holds a live YardBlock reference, unlike the archive classes, which copy only the block's id
	 * and type.
	 */
	public void setMvrcYardBlock(YardBlock inMvrcYardBlock) {
		mvrcYardBlock = inMvrcYardBlock;
	}

	public String getMvrcCommodity() {
		return mvrcCommodity;
	}

	public void setMvrcCommodity(String inMvrcCommodity) {
		mvrcCommodity = inMvrcCommodity;
	}

	public String getMvrcIMOCode() {
		return mvrcIMOCode;
	}

	public void setMvrcIMOCode(String inMvrcIMOCode) {
		mvrcIMOCode = inMvrcIMOCode;
	}

	public String getMvrcIMOCodeAll() {
		return mvrcIMOCodeAll;
	}

	/**
	 * The single IMO code and the full list are separate strings with no consistency kept. The
	 * same is true of mvrcUNNumber and mvrcUNNumbers, so a single value can be set that does not
	 * appear in the list.
	 */
	public void setMvrcIMOCodeAll(String inMvrcIMOCodeAll) {
		mvrcIMOCodeAll = inMvrcIMOCodeAll;
	}

	public Short getMvrcOverdimHeightCM() {
		return mvrcOverdimHeightCM;
	}

	/**
	 * Short limits the value to -32768..32767. A caller narrowing an int with a (short) cast wraps
	 * silently: 40000 becomes -25536.
	 */
	public void setMvrcOverdimHeightCM(Short inMvrcOverdimHeightCM) {
		mvrcOverdimHeightCM = inMvrcOverdimHeightCM;
	}

	public String getMvrcUNNumber() {
		return mvrcUNNumber;
	}

	public void setMvrcUNNumber(String inMvrcUNNumber) {
		mvrcUNNumber = inMvrcUNNumber;
	}

	public String getMvrcUNNumbers() {
		return mvrcUNNumbers;
	}

	public void setMvrcUNNumbers(String inMvrcUNNumbers) {
		mvrcUNNumbers = inMvrcUNNumbers;
	}

	public String getMvrcWeightClass() {
		return mvrcWeightClass;
	}

	public void setMvrcWeightClass(String inMvrcWeightClass) {
		mvrcWeightClass = inMvrcWeightClass;
	}

	public Boolean getMvrcHazardousFlag() {
		return mvrcHazardousFlag;
	}

	/**
	 * The hazardous flag is not derived from the IMO or UN fields, so it can disagree with them.
	 */
	public void setMvrcHazardousFlag(Boolean inMvrcHazardousFlag) {
		mvrcHazardousFlag = inMvrcHazardousFlag;
	}

	public ContainerStopEnum getMvrcStopped() {
		return mvrcStopped;
	}

	public void setMvrcStopped(ContainerStopEnum inMvrcStopped) {
		mvrcStopped = inMvrcStopped;
	}

	public String getMvrcTruckCompany() {
		return mvrcTruckCompany;
	}

	public void setMvrcTruckCompany(String inMvrcTruckCompany) {
		mvrcTruckCompany = inMvrcTruckCompany;
	}

	public String getMvrcTransactionID() {
		return mvrcTransactionID;
	}

	public void setMvrcTransactionID(String inMvrcTransactionID) {
		mvrcTransactionID = inMvrcTransactionID;
	}

	public String getMvrcTruckLicense() {
		return mvrcTruckLicense;
	}

	public void setMvrcTruckLicense(String inMvrcTruckLicense) {
		mvrcTruckLicense = inMvrcTruckLicense;
	}

	public CraneLiftModeEnum getMvrcLiftType() {
		return mvrcLiftType;
	}

	/**
	 * Holds whichever lift-mode constant was set, or null; no default is assigned here.
	 */
	public void setMvrcLiftType(CraneLiftModeEnum inMvrcLiftType) {
		mvrcLiftType = inMvrcLiftType;
	}

	public String getMvrcUserVal1() {
		return mvrcUserVal1;
	}

	public void setMvrcUserVal1(String inMvrcUserVal1) {
		mvrcUserVal1 = inMvrcUserVal1;
	}

	public String getMvrcUserVal2() {
		return mvrcUserVal2;
	}

	public void setMvrcUserVal2(String inMvrcUserVal2) {
		mvrcUserVal2 = inMvrcUserVal2;
	}

	public String getMvrcUserVal3() {
		return mvrcUserVal3;
	}

	public void setMvrcUserVal3(String inMvrcUserVal3) {
		mvrcUserVal3 = inMvrcUserVal3;
	}

	public String getMvrcUser1() {
		return mvrcUser1;
	}

	public void setMvrcUser1(String inMvrcUser1) {
		mvrcUser1 = inMvrcUser1;
	}

	public String getMvrcUser2() {
		return mvrcUser2;
	}

	public void setMvrcUser2(String inMvrcUser2) {
		mvrcUser2 = inMvrcUser2;
	}

	public String getMvrcUser3() {
		return mvrcUser3;
	}

	public void setMvrcUser3(String inMvrcUser3) {
		mvrcUser3 = inMvrcUser3;
	}

	/**
	 * The user fields are free-form strings, stored without validation, trimming or length checks
	 * here.
	 */
	public String getMvrcUser4() {
		return mvrcUser4;
	}

	public void setMvrcUser4(String inMvrcUser4) {
		mvrcUser4 = inMvrcUser4;
	}

	public String getMvrcUser5() {
		return mvrcUser5;
	}

	public void setMvrcUser5(String inMvrcUser5) {
		mvrcUser5 = inMvrcUser5;
	}

	public String getMvrcUser6() {
		return mvrcUser6;
	}

	public void setMvrcUser6(String inMvrcUser6) {
		mvrcUser6 = inMvrcUser6;
	}

	public String getMvrcUser7() {
		return mvrcUser7;
	}

	public void setMvrcUser7(String inMvrcUser7) {
		mvrcUser7 = inMvrcUser7;
	}

	public String getMvrcUser8() {
		return mvrcUser8;
	}

	public void setMvrcUser8(String inMvrcUser8) {
		mvrcUser8 = inMvrcUser8;
	}

	public String getMvrcUser9() {
		return mvrcUser9;
	}

	public void setMvrcUser9(String inMvrcUser9) {
		mvrcUser9 = inMvrcUser9;
	}

	public String getMvrcUserA() {
		return mvrcUserA;
	}

	public void setMvrcUserA(String inMvrcUserA) {
		mvrcUserA = inMvrcUserA;
	}

	public String getMvrcUserB() {
		return mvrcUserB;
	}

	public void setMvrcUserB(String inMvrcUserB) {
		mvrcUserB = inMvrcUserB;
	}

	public String getMvrcUserC() {
		return mvrcUserC;
	}

	public void setMvrcUserC(String inMvrcUserC) {
		mvrcUserC = inMvrcUserC;
	}

	public String getMvrcUserD() {
		return mvrcUserD;
	}

	public void setMvrcUserD(String inMvrcUserD) {
		mvrcUserD = inMvrcUserD;
	}

	public String getMvrcUserE() {
		return mvrcUserE;
	}

	public void setMvrcUserE(String inMvrcUserE) {
		mvrcUserE = inMvrcUserE;
	}

	public String getMvrcUserF() {
		return mvrcUserF;
	}

	public void setMvrcUserF(String inMvrcUserF) {
		mvrcUserF = inMvrcUserF;
	}

	public String getMvrcUserG() {
		return mvrcUserG;
	}

	public void setMvrcUserG(String inMvrcUserG) {
		mvrcUserG = inMvrcUserG;
	}

	public String getMvrcUserH() {
		return mvrcUserH;
	}

	public void setMvrcUserH(String inMvrcUserH) {
		mvrcUserH = inMvrcUserH;
	}

	public String getMvrcUserI() {
		return mvrcUserI;
	}

	public void setMvrcUserI(String inMvrcUserI) {
		mvrcUserI = inMvrcUserI;
	}

	public String getMvrcUserJ() {
		return mvrcUserJ;
	}

	public void setMvrcUserJ(String inMvrcUserJ) {
		mvrcUserJ = inMvrcUserJ;
	}

	public String getMvrcUserK() {
		return mvrcUserK;
	}

	public void setMvrcUserK(String inMvrcUserK) {
		mvrcUserK = inMvrcUserK;
	}

	public String getMvrcUserL() {
		return mvrcUserL;
	}

	public void setMvrcUserL(String inMvrcUserL) {
		mvrcUserL = inMvrcUserL;
	}

	public String getMvrcCheFetchLoginName() {
		return mvrcCheFetchLoginName;
	}

	/**
	 * The login names are plain strings, not read from the Che references, so they can name a
	 * different operator than the machine fields suggest.
	 */
	public void setMvrcCheFetchLoginName(String inMvrcCheFetchLoginName) {
		mvrcCheFetchLoginName = inMvrcCheFetchLoginName;
	}

	public String getMvrcCheCarryLoginName() {
		return mvrcCheCarryLoginName;
	}

	public void setMvrcCheCarryLoginName(String inMvrcCheCarryLoginName) {
		mvrcCheCarryLoginName = inMvrcCheCarryLoginName;
	}

	public String getMvrcChePutLoginName() {
		return mvrcChePutLoginName;
	}

	public void setMvrcChePutLoginName(String inMvrcChePutLoginName) {
		mvrcChePutLoginName = inMvrcChePutLoginName;
	}

	public String getMvrcTripId() {
		return mvrcTripId;
	}

	public void setMvrcTripId(String inMvrcTripId) {
		mvrcTripId = inMvrcTripId;
	}

	public Long getMvrcTripDistLaden() {
		return mvrcTripDistLaden;
	}

	/**
	 * Laden and unladen trip distances are separate Longs, and neither is summed into
	 * mvrcDistOfCarry or mvrcDistToStart.
	 */
	public void setMvrcTripDistLaden(Long inMvrcTripDistLaden) {
		mvrcTripDistLaden = inMvrcTripDistLaden;
	}

	public Long getMvrcTripDistUnladen() {
		return mvrcTripDistUnladen;
	}

	public void setMvrcTripDistUnladen(Long inMvrcTripDistUnladen) {
		mvrcTripDistUnladen = inMvrcTripDistUnladen;
	}

	public Boolean getMvrcProcessed() {
		return mvrcProcessed;
	}

	/**
	 * Three states: null is distinct from false, so a query or check for "not processed" must
	 * decide how to treat null.
	 */
	public void setMvrcProcessed(Boolean inMvrcProcessed) {
		mvrcProcessed = inMvrcProcessed;
	}

	/**
	 * The only field that equals and hashCode consult.
	 */
	private Long mvrcGkey;
	private WiMoveKindEnum mvrcMoveKind;
	private WiMoveStageEnum mvrcMoveStage;
	private String mvrcUnitId;
	private UnitCategoryEnum mvrcUnitCategory;
	/**
	 * This carrier reference is independent of mvrcArriveVisit and mvrcDepartVisit; nothing here
	 * ties it to either.
	 */
	private CarrierVisit mvrcCarrier;
	/**
	 * The basic and nominal lengths are two different enum types stored independently, with no
	 * mapping applied between them.
	 */
	private EquipBasicLengthEnum mvrcCtrBasicLength;
	private EquipNominalLengthEnum mvrcCtrNominalLength;
	private Boolean mvrcExclude;
	private Long mvrcDistToStart;
	private Long mvrcDistOfCarry;
	/**
	 * Nothing orders these timestamps. For example, a put time earlier than the fetch time is
	 * stored exactly as given.
	 */
	private Date mvrcTimeCarryComplete;
	private Date mvrcTimeDispatch;
	private Date mvrcTimeFetch;
	private Date mvrcTimeDischarge;
	private Long mvrcDBUniqueRefID;
	private Date mvrcTimeCarryCheStart;
	private Date mvrcTimePut;
	private Date mvrcTimeCarryCheFetchReady;
	private Date mvrcTimeCarryChePutReady;
	private Date mvrcTimeCarryCheDispatch;
	private Long mvrcRehandleCount;
	private Boolean mvrcTwinFetch;
	private Boolean mvrcTwinPut;
	private String mvrcServiceOrder;
	private String mvrcRestowAccount;
	private FreightKindEnum mvrcFreightKind;
	private Boolean mvrcIsLiveReefer;
	private String mvrcRestowReason;
	private RestowTypeEnum mvrcRestowFlag;
	private ScopedBizUnit mvrcLineOperator;
	/**
	 * Each of these RoutingPoint references, and mvrcOperationalLoadPort further down, is set on
	 * its own, and equal values are not required.
	 */
	private RoutingPoint mvrcPOL;
	private RoutingPoint mvrcPOD;
	private RoutingPoint mvrcFPOD;
	private String mvrcPow;
	private Che mvrcCheFetch;
	private Che mvrcCheCarry;
	private Che mvrcChePut;
	private Che mvrcCheQuayCrane;
	private LocPosition mvrcFromPosition;
	private LocPosition mvrcToPosition;
	private Date mvrcUpdateTime;
	private MoveRecordSet mvrcMoveRecordSet;
	private Long mvrcGrossWeightLbs;
	private Long mvrcTareWeightLbs;
	private Long mvrcPayloadWeightLbs;
	private Long mvrcNetWeightLbs;
	private Long mvrcRoundedWeightLbs;
	private String mvrcBooking;
	private String mvrcChassis;
	private String mvrcCntrGrade;
	private Boolean mvrcDamaged;
	private String mvrcUnitEquipType;
	private String mvrcUnitClass;
	private EquipDamageType mvrcDamageCodes;
	private String mvrcUnitHeightFeet;
	private Boolean mvrcOOGFlag;
	private Boolean mvrcChassisFlag;
	private Boolean mvrcTrailerFlag;
	private String mvrcISOCode;
	private Yard mvrcYardTerminal;
	private String mvrcDestination;
	private Group mvrcGroup;
	private CarrierVisit mvrcArriveVisit;
	private String mvrcArriveVisitFull;
	private String mvrcIntendedTerm;
	private CarrierVisit mvrcDepartVisit;
	private String mvrcDepartVisitFull;
	private String mvrcOrigin;
	private RoutingPoint mvrcOperationalLoadPort;
	private String mvrcService;
	/**
	 * The appointment and yard-in and yard-out times follow the same rules as the other Date
	 * fields: a shared mutable object and no ordering check.
	 */
	private Date mvrcAppointmentTime;
	private Date mvrcYardInTime;
	private Date mvrcYardOutTime;
	private String mvrcRailCarID;
	private YardBlock mvrcYardBlock;
	private String mvrcCommodity;
	private String mvrcIMOCode;
	private String mvrcIMOCodeAll;
	private Short mvrcOverdimHeightCM;
	private String mvrcUNNumber;
	private String mvrcUNNumbers;
	private String mvrcWeightClass;
	private Boolean mvrcHazardousFlag;
	private ContainerStopEnum mvrcStopped;
	private String mvrcTruckCompany;
	private String mvrcTransactionID;
	private String mvrcTruckLicense;
	private CraneLiftModeEnum mvrcLiftType;
	/**
	 * The user-defined strings: three UserVal fields and twenty-one User fields, 1 to 9 then A to
	 * L. Each one is independent.
	 */
	private String mvrcUserVal1;
	private String mvrcUserVal2;
	private String mvrcUserVal3;
	private String mvrcUser1;
	private String mvrcUser2;
	private String mvrcUser3;
	private String mvrcUser4;
	private String mvrcUser5;
	private String mvrcUser6;
	private String mvrcUser7;
	private String mvrcUser8;
	private String mvrcUser9;
	private String mvrcUserA;
	private String mvrcUserB;
	private String mvrcUserC;
	private String mvrcUserD;
	private String mvrcUserE;
	private String mvrcUserF;
	private String mvrcUserG;
	private String mvrcUserH;
	private String mvrcUserI;
	private String mvrcUserJ;
	private String mvrcUserK;
	private String mvrcUserL;
	private String mvrcCheFetchLoginName;
	private String mvrcCheCarryLoginName;
	private String mvrcChePutLoginName;
	/**
	 * The trip id is a free string and is not checked against the move's other identifiers.
	 */
	private String mvrcTripId;
	private Long mvrcTripDistLaden;
	private Long mvrcTripDistUnladen;
	/**
	 * Last mapped field; like the other Boolean fields, it starts null rather than false on a new
	 * instance.
	 */
	private Boolean mvrcProcessed;
}
