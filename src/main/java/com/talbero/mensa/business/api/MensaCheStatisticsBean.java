/*
 * Mutable data holder describing one CHE move for statistics: the CHE and its operator, the moved
 * unit, from and to positions, carrier visits, and pick and drop timestamps, distances and
 * durations. Apart from accessors, its only logic is initializeCheInfo, which clears the
 * CHE-specific subset of fields. After that call the unit, location, carrier and move data are
 * still set. Every reference field starts null, meaning not yet known.
 */
package com.talbero.mensa.business.api;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.mensa.business.atoms.ChePhaseEnum;
import com.talbero.mensa.business.atoms.MoveDirectionEnum;
import com.talbero.mensa.business.atoms.MovePurposeEnum;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.util.Date;

public class MensaCheStatisticsBean {
	/**
	 * _cheQuay is a second Che reference; initializeCheInfo clears _che but not _cheQuay.
	 */
	private Che _che;
	private Yard _yard;
	private WiMoveKindEnum _moveKind;
	private ChePhaseEnum _chePhase;
	private Che _cheQuay;
	private CarrierVisit _carrier;
	private EcUser _cheOperator;
	/**
	 * Laden and unladen distances survive initializeCheInfo, unlike the pick and drop travel
	 * times.
	 */
	private Long _ladenDistance;
	private Long _unladenDistance;
	private Long _cheType;


	//unit fields
	private String _unitId;
	private FreightKindEnum _unitFreightKind;
	private UnitCategoryEnum _unitCategory;
	/**
	 * This flag is primitive, so unlike the Boolean flags below it defaults to false, can never be
	 * null, and is not reset by initializeCheInfo.
	 */
	private boolean _isLiveRefeer;
	private String _unitEquipTypeIso;
	private EquipBasicLengthEnum _unitBasicLength;
	private EquipNominalLengthEnum _unitNomLength;

	//locations from/to
	private LocPosition _fromLoc;
	/**
	 * Both positions are stored by reference and kept across initializeCheInfo.
	 */
	private LocPosition _toLoc;

	//che specific fields
	private Long _pickIdleTime;
	/**
	 * Each Date field holds the caller's instance, so changing that Date after setting it changes
	 * the value seen here.
	 */
	private Date _pickDispatchTime;
	private Date _pickArriveTime;
	private Date _cntrOnTime;
	private Date _dropDispatchTime;
	private Date _dropArriveTime;
	private Date _cntrOffTime;
	private Date _liftDispatchTime;
	private Long _pickDistance;
	private Long _dropDistance;
	private Long _pickTravelTime;
	private Long _dropTravelTime;
	private Long _rehandleCount;
	/**
	 * Boolean wrapper flags use null for unknown; unboxing a null one into a boolean throws
	 * NullPointerException.
	 */
	private Boolean _isLaneChange;
	private Boolean _isTwinMove;
	private String _pow;
	private String _pool;
	private String _workQueue;
	/**
	 * The move record and move event are stored as given and, like the declared carrier visits,
	 * survive initializeCheInfo.
	 */
	private MoveRecord _moveRecord;
	private MoveEvent _moveEvent;
	/**
	 * The array itself is stored and returned with no copy, so edits made through either side are
	 * shared.
	 */
	private String[] _units;
	private MoveDirectionEnum _moveDirection;
	private MovePurposeEnum _movePurpose;
	private CarrierVisit _declrdIbCv;
	private CarrierVisit _declrdObCv;
	/**
	 * Spreader id, cycle time, the quad and tandem flags and the parallel-buffer times are not
	 * touched by initializeCheInfo.
	 */
	private String _spreaderId;
	private Long _cycleTime;
	private Boolean _isQuad;
	private Boolean _isTandem;
	private Date _enterParallelBuffer;
	private Date _exitParallelBuffer;

	/**
	 * Reads the same field as getLiftDispatchlTime; initializeCheInfo leaves that field in place.
	 */
	public Date getLiftDispatchTime() {
		return _liftDispatchTime;
	}

	/**
	 * Nulls 17 CHE-specific fields through their setters: operator, phase, CHE, CHE type, the pick
	 * and drop dispatch and arrive times, container on and off times, idle time, twin flag,
	 * rehandle count, pool, work queue, and pick and drop travel times. Unit, location, carrier,
	 * yard, move kind, quay CHE, all distances, pow, lane change, lift dispatch time and the
	 * record and event fields keep their values.
	 */
	public void initializeCheInfo(){
		setCheOperator(null);
		setPickIdleTime(null);
		setPickArriveTime(null);
		setPickDispatchTime(null);
		setCntrOnTime(null);
		setCntrOffTime(null);
		setDropDispatchTime(null);
		setDropArriveTime(null);
		setChePhase(null);
		setChe(null);
		setCheType(null);
		// The twin flag is reset but the quad and tandem flags are not, so they keep earlier
		// values until set again.
		setTwinMove(null);
		setRehandleCount(null);
		setPool(null);
		setWorkQueue(null);
		setPickTravelTime(null);
		setDropTravelTime(null);
	}

	public MoveRecord getMoveRecord() {
		return _moveRecord;
	}

	public void setMoveRecord(MoveRecord inMoveRecord) {
		_moveRecord = inMoveRecord;
	}

	public MoveEvent getMoveEvent() {
		return _moveEvent;
	}

	public void setMoveEvent(MoveEvent inMoveEvent) {
		_moveEvent = inMoveEvent;
	}

	public String getWorkQueue() {
		return _workQueue;
	}

	public void setWorkQueue(String inWorkQueue) {
		_workQueue = inWorkQueue;
	}

	public Che getChe() {
		return _che;
	}

	public void setChe(Che inChe) {
		_che = inChe;
	}

	public WiMoveKindEnum getMoveKind() {
		return _moveKind;
	}

	public void setMoveKind(WiMoveKindEnum inMoveKind) {
		_moveKind = inMoveKind;
	}

	public ChePhaseEnum getChePhase() {
		return _chePhase;
	}

	public void setChePhase(ChePhaseEnum inChePhase) {
		_chePhase = inChePhase;
	}

	public Che getCheQuay() {
		return _cheQuay;
	}

	public void setCheQuay(Che inCheQuay) {
		_cheQuay = inCheQuay;
	}

	public CarrierVisit getCarrier() {
		return _carrier;
	}

	public void setCarrier(CarrierVisit inCarrier) {
		_carrier = inCarrier;
	}

	public EcUser getCheOperator() {
		return _cheOperator;
	}

	public void setCheOperator(EcUser inCheOperator) {
		_cheOperator = inCheOperator;
	}

	public Long getLadenDistance() {
		return _ladenDistance;
	}

	public void setLadenDistance(Long inLadenDistance) {
		_ladenDistance = inLadenDistance;
	}

	public Long getUnladenDistance() {
		return _unladenDistance;
	}

	public void setUnladenDistance(Long inUnladenDistance) {
		_unladenDistance = inUnladenDistance;
	}

	public Long getCheType() {
		return _cheType;
	}

	public void setCheType(Long inCheType) {
		_cheType = inCheType;
	}

	public String getUnitId() {
		return _unitId;
	}

	public void setUnitId(String inUnitId) {
		_unitId = inUnitId;
	}

	public FreightKindEnum getUnitFreightKind() {
		return _unitFreightKind;
	}

	public void setUnitFreightKind(FreightKindEnum inUnitFreightKind) {
		_unitFreightKind = inUnitFreightKind;
	}

	public EquipNominalLengthEnum getUnitNomLength() {
		return _unitNomLength;
	}

	public void setUnitNomLength(EquipNominalLengthEnum inUnitNomLength) {
		_unitNomLength = inUnitNomLength;
	}

	public EquipBasicLengthEnum getUnitBasicLength() {
		return _unitBasicLength;
	}

	public void setUnitBasicLength(EquipBasicLengthEnum inUnitBasicLength) {
		_unitBasicLength = inUnitBasicLength;
	}

	public String getUnitEquipTypeIso() {
		return _unitEquipTypeIso;
	}

	public void setUnitEquipTypeIso(String inUnitEquipTypeIso) {
		_unitEquipTypeIso = inUnitEquipTypeIso;
	}

	public boolean isLiveRefeer() {
		return _isLiveRefeer;
	}

	public void setLiveRefeer(boolean inLiveRefeer) {
		_isLiveRefeer = inLiveRefeer;
	}

	public UnitCategoryEnum getUnitCategory() {
		return _unitCategory;
	}

	public void setUnitCategory(UnitCategoryEnum inUnitCategory) {
		_unitCategory = inUnitCategory;
	}

	public LocPosition getFromLoc() {
		return _fromLoc;
	}

	public void setFromLoc(LocPosition inFromLoc) {
		_fromLoc = inFromLoc;
	}

	public LocPosition getToLoc() {
		return _toLoc;
	}

	public void setToLoc(LocPosition inToLoc) {
		_toLoc = inToLoc;
	}

	public Date getPickDispatchTime() {
		return _pickDispatchTime;
	}

	public void setPickDispatchTime(Date inPickDispatchTime) {
		_pickDispatchTime = inPickDispatchTime;
	}

	public Long getPickIdleTime() {
		return _pickIdleTime;
	}

	public void setPickIdleTime(Long inPickIdleTime) {
		_pickIdleTime = inPickIdleTime;
	}

	public Date getPickArriveTime() {
		return _pickArriveTime;
	}

	public void setPickArriveTime(Date inPickArriveTime) {
		_pickArriveTime = inPickArriveTime;
	}

	public Date getCntrOnTime() {
		return _cntrOnTime;
	}

	public void setCntrOnTime(Date inCntrOnTime) {
		_cntrOnTime = inCntrOnTime;
	}

	public Date getDropDispatchTime() {
		return _dropDispatchTime;
	}

	public void setDropDispatchTime(Date inDropDispatchTime) {
		_dropDispatchTime = inDropDispatchTime;
	}

	public Date getDropArriveTime() {
		return _dropArriveTime;
	}

	public void setDropArriveTime(Date inDropArriveTime) {
		_dropArriveTime = inDropArriveTime;
	}

	public Date getCntrOffTime() {
		return _cntrOffTime;
	}

	public void setCntrOffTime(Date inCntrOffTime) {
		_cntrOffTime = inCntrOffTime;
	}

	public Long getPickDistance() {
		return _pickDistance;
	}

	public void setPickDistance(Long inPickDistance) {
		_pickDistance = inPickDistance;
	}

	public Long getDropDistance() {
		return _dropDistance;
	}

	public void setDropDistance(Long inDropDistance) {
		_dropDistance = inDropDistance;
	}

	public Long getRehandleCount() {
		return _rehandleCount;
	}

	public void setRehandleCount(Long inRehandleCount) {
		_rehandleCount = inRehandleCount;
	}

	public Boolean getLaneChange() {
		return _isLaneChange;
	}

	public void setLaneChange(Boolean inLaneChange) {
		_isLaneChange = inLaneChange;
	}

	public Boolean getTwinMove() {
		return _isTwinMove;
	}

	public void setTwinMove(Boolean inTwinMove) {
		_isTwinMove = inTwinMove;
	}

	public String getPow() {
		return _pow;
	}

	public void setPow(String inPow) {
		_pow = inPow;
	}

	public String getPool() {
		return _pool;
	}

	public void setPool(String inPool) {
		_pool = inPool;
	}

	public Yard getYard() {
		return _yard;
	}

	public void setYard(Yard inYard) {
		_yard = inYard;
	}

	public String[] getUnits() {
		return _units;
	}

	public void setUnits(String[] inUnits) {
		_units = inUnits;
	}

	public CarrierVisit getDeclrdIbCv() {
		return _declrdIbCv;
	}

	public void setDeclrdIbCv(CarrierVisit inDeclrdIbCv) {
		_declrdIbCv = inDeclrdIbCv;
	}

	public CarrierVisit getDeclrdObCv() {
		return _declrdObCv;
	}

	public void setDeclrdObCv(CarrierVisit inDeclrdObCv) {
		_declrdObCv = inDeclrdObCv;
	}

	public Long getPickTravelTime() {
		return _pickTravelTime;
	}

	public void setPickTravelTime(Long inPickTravelTime) {
		_pickTravelTime = inPickTravelTime;
	}

	public Long getDropTravelTime() {
		return _dropTravelTime;
	}

	public void setDropTravelTime(Long inDropTravelTime) {
		_dropTravelTime = inDropTravelTime;
	}

	public MovePurposeEnum getMovePurpose() {
		return _movePurpose;
	}

	public void setMovePurpose(MovePurposeEnum inMovePurpose) {
		_movePurpose = inMovePurpose;
	}

	public MoveDirectionEnum getMoveDirection() {
		return _moveDirection;
	}

	public void setMoveDirection(MoveDirectionEnum inMoveDirection) {
		_moveDirection = inMoveDirection;
	}

	public String getSpreaderId() {
		return _spreaderId;
	}

	public void setSpreaderId(String inSpreaderId) {
		_spreaderId = inSpreaderId;
	}

	/**
	 * Returns null until setIsTandem is called, so a caller needing a boolean must test for null
	 * first.
	 */
	public Boolean getIsTandem() {
		return _isTandem;
	}

	public void setIsTandem(Boolean inIsTandem) {
		_isTandem = inIsTandem;
	}

	public Boolean getIsQuad() {
		return _isQuad;
	}

	public void setIsQuad(Boolean inIsQuad) {
		_isQuad = inIsQuad;
	}

	public Date getLiftDispatchlTime() {
		return _liftDispatchTime;
	}

	/**
	 * Sets the value read by both getLiftDispatchTime and getLiftDispatchlTime.
	 */
	public void setLiftDispatchTime(Date inLiftDispatchTime) {
		_liftDispatchTime = inLiftDispatchTime;
	}

	public Long getCycleTime() {
		return _cycleTime;
	}

	public void setCycleTime(Long inCycleTime) {
		_cycleTime = inCycleTime;
	}

	/**
	 * Enter and exit parallel-buffer times are independent fields, and nothing here checks that
	 * exit follows enter.
	 */
	public Date getExitParallelBuffer() {
		return _exitParallelBuffer;
	}

	public void setExitParallelBuffer(Date inExitParallelBuffer) {
		_exitParallelBuffer = inExitParallelBuffer;
	}

	public Date getEnterParallelBuffer() {
		return _enterParallelBuffer;
	}

	public void setEnterParallelBuffer(Date inEnterParallelBuffer) {
		_enterParallelBuffer = inEnterParallelBuffer;
	}
}
