/*
 * Extends the persisted work instruction record with per-event state that is never stored:
 * completion flags for the fetch, carry and put CHEs, a cached unit facility visit and vessel
 * visit record, flags saying whether a yard CHE should be inserted, and a per-vessel map of latest
 * estimated move times. Static finders load records by work instruction, vessel visit or work
 * queue key. Most predicates compare the stored move stage or move kind string with enum keys.
 * setShouldInsertYardChes reads the completion flags, so they must be set first. getMaxVesselEtc
 * reads the map, so deriveMaxEmtByQCForVessel must have run first.
 */
package com.talbero.mensa.business.model;

import com.talbero.argo.business.atoms.CheKindEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.AggregateFunction;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.bimonitor.batch.IBiMonitorJobConfigManager;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.MoveStageValue;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class WorkInstructionAuxiliary extends WorkInstructionAuxiliaryHbr {
	
	/**
	 * Completion flag for the fetch CHE. It may be null, and every check in this class treats null
	 * the same as false; the carry and put flags below follow the same rule.
	 */
	private Boolean _isFetchCheCompleted;
	
	private Boolean _isCarryCheCompleted;
	
	private Boolean _isPutCheCompleted;
	
	private UnitFacilityVisit _wiUfv;
	
	/**
	 * Filled lazily by loadVessel.
	 */
	private VesselVisitAuxiliary _vvAux;
	
	/**
	 * Assigned only inside setShouldInsertYardChes and only when its conditions hold, so each flag
	 * stays false until then and keeps its last value afterwards.
	 */
	private boolean _shouldInsertFetchYardChe;
	
	private boolean _shouldInsertCarryYardChe;
	
	private boolean _shouldInsertPutYardChe;
	
	private Long _oldCheId;
	
	private Boolean _isCheIdModified;
	
	/**
	 * Outer key is the vessel visit key, inner key is the CHE id, and the value is the maximum
	 * estimated move time; it is null until deriveMaxEmtByQCForVessel runs.
	 */
	private Map<Long, Map<Long, Date>> _emtVesselQcMap;
	
	private boolean _emtModified;
	
	public Boolean getFetchCheCompleted() {
		return _isFetchCheCompleted;
	}
	
	public void setFetchCheCompleted(Boolean inFetchCheCompleted) {
		_isFetchCheCompleted = inFetchCheCompleted;
	}
	
	public Boolean getCarryCheCompleted() {
		return _isCarryCheCompleted;
	}
	
	public void setCarryCheCompleted(Boolean inCarryCheCompleted) {
		_isCarryCheCompleted = inCarryCheCompleted;
	}
	
	public Boolean getPutCheCompleted() {
		return _isPutCheCompleted;
	}
	
	public void setPutCheCompleted(Boolean inPutCheCompleted) {
		_isPutCheCompleted = inPutCheCompleted;
	}
	
	public UnitFacilityVisit getWiUfv() {
		return _wiUfv;
	}
	
	public void setWiUfv(UnitFacilityVisit inWiUfv) {
		_wiUfv = inWiUfv;
	}
	
	public Long getOldCheId() {
		return _oldCheId;
	}
	
	public void setOldCheId(Long inOldCheId) {
		_oldCheId = inOldCheId;
	}
	
	public Boolean getCheIdModified() {
		return _isCheIdModified;
	}
	
	public void setCheIdModified(Boolean inCheIdModified) {
		_isCheIdModified = inCheIdModified;
	}
	
	public Map<Long, Map<Long, Date>> getEmtVesselQcMap() {
		return _emtVesselQcMap;
	}
	
	public boolean isEmtModified() {
		return _emtModified;
	}
	
	public void setEmtModified(boolean inEmtModified) {
		_emtModified = inEmtModified;
	}
	
	/**
	 * Matches on the work instruction key field, not on the primary key wiauxGkey.
	 */
	public static WorkInstructionAuxiliary findByWiGkey(Long inWiGkey) {
		return WorkInstructionAuxiliary.find(WorkInstructionAuxiliary.class, BimonitorField.WIAUX_WI_KEY, inWiGkey);
	}
	
	public static List<WorkInstructionAuxiliary> findByVvKey(Long inVesselVisitKey) {
		return WorkInstructionAuxiliary.findList(WorkInstructionAuxiliary.class, BimonitorField.WIAUX_VESSEL_VISIT_KEY, inVesselVisitKey);
	}
	
	public void updateCheId(@Nullable Long inCheId) {
		setWiauxCheId(inCheId);
	}
	
	/**
	 * True for every stage except COMPLETE, including a null stage, because the enum key's
	 * equals(null) is false.
	 */
	public boolean isMovePlanned() {
		return !WiMoveStageEnum.COMPLETE.getKey().equals(getWiauxMoveStage());
	}
	
	/**
	 * True as soon as one change's property name equals the move complete time field id; an empty
	 * list gives false.
	 */
	public boolean moveCompleted(List<BiMonitorFieldChange> inBiMonitorFieldChanges) {
		for (BiMonitorFieldChange fieldChange : inBiMonitorFieldChanges) {
			if (BimonitorField.WIAUX_MOVE_COMPLETE_TIME.getFieldId().equals(fieldChange.getPropertyName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same scan as moveCompleted, but it looks for the fetch time field id.
	 */
	public boolean fetched(List<BiMonitorFieldChange> inBiMonitorFieldChanges) {
		for (BiMonitorFieldChange fieldChange : inBiMonitorFieldChanges) {
			if (BimonitorField.WIAUX_FETCH_TIME.getFieldId().equals(fieldChange.getPropertyName())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("wiGkey:").append(getWiauxWiKey()).append("\n").append("wqGkey:")
				.append(getWiauxWqKey()).append("\n").append("facilityId:").append(getWiauxFacilityId())
				.append("\n").append("cheId:").append(getWiauxCheId()).append("\n")
				.append("vesselVisitKey:").append(getWiauxVesselVisitKey()).append("\n")
				.append("moveStage:").append(getWiauxMoveStage()).append("\n").append("moveKind:")
				.append(getWiauxMoveKind()).append("\n")
				.append(" ### Fetch Time### ").append(getWiauxFetchTime()).append("\n")
				.append(" ### CHE Fetch Time### :").append(getWiAuxCarryCheComplete()).append("\n");
		return sb.toString();
	}
	
	/**
	 * Like isMovePlanned, this also returns true when the stage is null.
	 */
	public boolean isNotPlannedWi() {
		return !WiMoveStageEnum.PLANNED.getKey().equals(getWiauxMoveStage());
	}
	
	public boolean isVesselMove() {
		final String moveKind = getWiauxMoveKind();
		// Both conditions are required: a vessel load, discharge or shift on board with no vessel
		// visit key is not a vessel move, and rail moves never count.
		return ((getWiauxVesselVisitKey() != null) && (WiMoveKindEnum.VeslLoad.getKey()
				.equals(moveKind) || WiMoveKindEnum.VeslDisch.getKey().equals(moveKind)
				|| WiMoveKindEnum.ShiftOnBoard.getKey().equals(moveKind)));
				
	}
	
	public VesselVisitAuxiliary getVvAux() {
		return _vvAux;
	}
	
	/**
	 * Looks the record up once and then reuses it; if the lookup returned null, the next call
	 * tries again.
	 */
	public void loadVessel() {
		if (_vvAux == null) {
			_vvAux = VesselVisitAuxiliary.findByVvGkey(getWiauxVesselVisitKey());
		}
	}
	
	public boolean shouldInsertFetchYardChe() {
		return _shouldInsertFetchYardChe;
	}
	
	public boolean shouldInsertCarryYardChe() {
		return _shouldInsertCarryYardChe;
	}
	
	public boolean shouldInsertPutYardChe() {
		return _shouldInsertPutYardChe;
	}
	
	/**
	 * Order matters. The carry and put steps also recompute the fetch flag (and put recomputes
	 * carry), so a later stage refreshes earlier flags with the same CHE lookup. Example: at a
	 * put-complete stage with only the fetch flag true, only _shouldInsertFetchYardChe is written.
	 */
	public void setShouldInsertYardChes() {
		setShouldInsertFetchYardChe();
		setShouldInsertCarryYardChe();
		setShouldInsertPutOrMoveCompleteYardChe();
	}
	
	private void setShouldInsertFetchYardChe() {
		// Returns without touching the flag unless the stage has reached fetch complete, as
		// MoveStageValue decides.
		if (!MoveStageValue.isFetchComplete(WiMoveStageEnum.getEnum(getWiauxMoveStage())))
			return;
		if (getFetchCheCompleted() != null && getFetchCheCompleted()) {
			_shouldInsertFetchYardChe = getShouldInsertYardChe(getWiauxFetchCheId());
		}
	}
	
	private void setShouldInsertCarryYardChe() {
		if (!MoveStageValue.isCarryComplete(WiMoveStageEnum.getEnum(getWiauxMoveStage())))
			return;
		if (getCarryCheCompleted() != null && getCarryCheCompleted()) {
			_shouldInsertCarryYardChe = getShouldInsertYardChe(getWiauxCarryCheId());
		}
		if (getFetchCheCompleted() != null && getFetchCheCompleted()) {
			_shouldInsertFetchYardChe = getShouldInsertYardChe(getWiauxFetchCheId());
		}
		
	}
	
	private void setShouldInsertPutOrMoveCompleteYardChe() {
		if (MoveStageValue.isPutComplete(WiMoveStageEnum.getEnum(getWiauxMoveStage()))
				|| MoveStageValue.isMoveComplete(WiMoveStageEnum.getEnum(getWiauxMoveStage()))) {
			if (getPutCheCompleted() != null && getPutCheCompleted()) {
				_shouldInsertPutYardChe = getShouldInsertYardChe(getWiauxPutCheId());
			}
			if (getFetchCheCompleted() != null && getFetchCheCompleted()) {
				_shouldInsertFetchYardChe = getShouldInsertYardChe(getWiauxFetchCheId());
			}
			if (getCarryCheCompleted() != null && getCarryCheCompleted()) {
				_shouldInsertCarryYardChe = getShouldInsertYardChe(getWiauxCarryCheId());
			}
		}
	}
	
	/**
	 * Looks the CHE up by id and this record's facility. Returns true only when it is found and
	 * its kind is neither QC nor RMG; a CHE that cannot be found gives false.
	 */
	private boolean getShouldInsertYardChe(Long inCheId) {
		CheAuxiliary che = CheAuxiliary.findByCheIdAndFacility(inCheId, getWiauxFacilityId());
		if (che == null) {
			LOGGER.debug(" CHE NOT FOUND ---> " + inCheId);
			return false;
		} else {
			LOGGER.debug(" YARD CHE ID ---> " + inCheId);
			LOGGER.debug(" CHE ---> " + che);
			LOGGER.debug(" YARD CHE KIND ---> " + che.getCheauxCheKind());
			LOGGER.debug(" IS YARD CHE ---> " + (!(CheKindEnum.QC.getKey().equals(che.getCheauxCheKind()) || CheKindEnum.RMG.getKey().equals(che.getCheauxCheKind()))));
			return !(CheKindEnum.QC.getKey().equals(che.getCheauxCheKind()) || CheKindEnum.RMG.getKey()
					.equals(che.getCheauxCheKind()));
		}
	}
	
	public static List<WorkInstructionAuxiliary> findByWqKey(Long inWqKey) {
		return WorkInstructionAuxiliary.findList(WorkInstructionAuxiliary.class, BimonitorField.WIAUX_WQ_KEY, inWqKey);
	}
	public boolean isVesselDischarge() {
		return WiMoveKindEnum.VeslDisch.getKey().equals(getWiauxMoveKind());
	}
	
	public boolean isVesselLoad() {
		return WiMoveKindEnum.VeslLoad.getKey().equals(getWiauxMoveKind());
	}
	
	public boolean isShiftOnBoard(){
		return WiMoveKindEnum.ShiftOnBoard.getKey().equals(getWiauxMoveKind());
	}
	public boolean isPutUnderway() {
		return WiMoveStageEnum.PUT_UNDERWAY.getKey().equals(getWiauxMoveStage());
	}
	
	public boolean isComplete() {
		return WiMoveStageEnum.COMPLETE.getKey().equals(getWiauxMoveStage());
	}
	
	public boolean isFetchCheIdNull() {
		// A stored id of 0 counts as absent, the same as null; the carry, put and aux CHE checks
		// below apply the same rule.
		return getWiauxFetchCheId() == null || getWiauxFetchCheId().equals(0L);
	}
	
	public boolean isFetchCheCompleted() {
		return getFetchCheCompleted() != null && getFetchCheCompleted();
	}
	
	public boolean isFetchCheSameAsCarry() {
		// False whenever the fetch id is null, even if the carry id is null too.
		return getWiauxFetchCheId() != null && getWiauxFetchCheId().equals(getWiauxCarryCheId());
	}
	
	public boolean isVesselOrRailLoad() {
		return (WiMoveKindEnum.RailLoad.getKey().equals(getWiauxMoveKind())) ||
				(WiMoveKindEnum.VeslLoad.getKey().equals(getWiauxMoveKind()));
	}
	
	public boolean isVesselOrRailDischarge() {
		return (WiMoveKindEnum.RailDisch.getKey().equals(getWiauxMoveKind())) ||
				(WiMoveKindEnum.VeslDisch.getKey().equals(getWiauxMoveKind()));
	}

	public boolean isCarryCheIdNull() {
		return getWiauxCarryCheId() == null || getWiauxCarryCheId().equals(0L);
	}
	
	public boolean isCarryCheCompleted() {
		return getCarryCheCompleted() != null && getCarryCheCompleted();
	}
	
	public boolean isCarryCheSameAsPut() {
		return getWiauxCarryCheId() != null && getWiauxCarryCheId().equals(getWiauxPutCheId());
	}
	
	public boolean isPutCheIdNull() {
		return getWiauxPutCheId() == null || getWiauxPutCheId().equals(0L);
	}
	
	public boolean isPutCheCompleted() {
		// Unboxes through equals(true), which gives the same result as the fetch and carry
		// variants.
		return getPutCheCompleted() != null && getPutCheCompleted().equals(true);
	}
	
	public boolean isAuxCheIdNull() {
		return getWiauxCheId() == null || getWiauxCheId().longValue() == 0L;
	}
	
	public boolean isFetchComplete() {
		return MoveStageValue.isFetchComplete(WiMoveStageEnum.getEnum(getWiauxMoveStage()));
	}
	
	public boolean isCarryComplete() {
		return MoveStageValue.isCarryComplete(WiMoveStageEnum.getEnum(getWiauxMoveStage()));
	}
	
	public boolean isPutComplete() {
		return MoveStageValue.isPutComplete(WiMoveStageEnum.getEnum(getWiauxMoveStage()));
	}
	
	public boolean isMoveComplete() {
		return MoveStageValue.isMoveComplete(WiMoveStageEnum.getEnum(getWiauxMoveStage()));
	}

	public boolean isEMTUpdateRequiredInOM(){
		// Asks the job config manager, looked up anew on each call, about the "emtUpdates" job,
		// passing 2 unchanged.
		return getBiMonitorJobConfigManager().checkIfMinuteExecutionNeeded(EMT_UPDATE, 2);
	}

	/**
	 * Builds a map of vessel visit key to (CHE id to latest estimated move time) over all
	 * not yet completed work instructions that belong to a vessel visit.
	 */
	public void deriveMaxEmtByQCForVessel(){
		// Each result row comes back as [vessel visit key, CHE id, MAX(estimated move time)] in
		// that order, one row per vessel and CHE pair, covering only stages other than COMPLETE
		// with a non-null vessel key; the casts below depend on that order.
		MetafieldId[] queryFields = {BimonitorField.WIAUX_VESSEL_VISIT_KEY, BimonitorField.WIAUX_CHE_ID};
		MetafieldId[] aggregateFields = {BimonitorField.WIAUX_ESTIMATED_MOVE_TIME};
		MetafieldId[] groupByFields = {BimonitorField.WIAUX_VESSEL_VISIT_KEY, BimonitorField.WIAUX_CHE_ID};
		BiMonitorFieldValue[] whereFieldValues = {
				new BiMonitorFieldValue(BimonitorField.WIAUX_MOVE_STAGE, WiMoveStageEnum.COMPLETE.getKey(), Opr.NTEQ),
				new BiMonitorFieldValue(BimonitorField.WIAUX_VESSEL_VISIT_KEY, Opr.ISNOTNULL)
		}
				;
		List<Object[]> objArr = getPersistenceApi(WorkInstructionAuxiliary.class).
				findListUsingAggFnAndGroupBy(WorkInstructionAuxiliary.class, queryFields, groupByFields, aggregateFields, whereFieldValues, AggregateFunction.MAX);

		// The map is rebuilt on every run. With no rows the method returns early, leaving it
		// empty.
		_emtVesselQcMap = new HashMap<>();
		if(null == objArr || objArr.isEmpty())
			return;
		// Rows with a null vessel key or a null time are skipped, while a null CHE id is kept as a
		// HashMap key. Example: rows (10,1,t1), (10,2,t2), (11,1,t3) give {10:{1:t1, 2:t2},
		// 11:{1:t3}}.
		for(Object[] obj : objArr){
			Long vesselId = (Long) obj[0];
			Long qcId= (Long) obj[1];
			Date emt = (Date) obj[2];
			if(vesselId != null && emt != null) {
				if (_emtVesselQcMap.containsKey(vesselId)) {
					Map<Long, Date> qcMap = _emtVesselQcMap.get(vesselId);
					qcMap.put(qcId, emt);
				} else {
					Map<Long, Date> qcMap = new HashMap<>();
					qcMap.put(qcId, emt);
					_emtVesselQcMap.put(vesselId, qcMap);
				}
			}
		}
			
	}

	/**
	 * Returns the latest time across all CHEs of the vessel by sorting a copy of the values in
	 * descending order and taking the first. Example: {1: 09:00, 2: 10:30} gives 10:30. An unknown
	 * vessel gives null.
	 */
	public Date getMaxVesselEtc(Long vesselId) {
		Map<Long, Date> qcEmtVal = _emtVesselQcMap.get(vesselId);
		if(qcEmtVal == null || qcEmtVal.isEmpty())
			return null;
		List<Date> emts = new ArrayList<>(qcEmtVal.values());
		Collections.sort(emts, Collections.reverseOrder());
		return emts.get(0);
	}

	/**
	 * Fetched by bean name on every call rather than cached.
	 */
	private static IBiMonitorJobConfigManager getBiMonitorJobConfigManager() {
		return (IBiMonitorJobConfigManager) Roastery.getBean("biMonitorJobConfigManager");
	}

	private static final Logger LOGGER = Logger.getLogger(WorkInstructionAuxiliary.class);
	private static final String EMT_UPDATE = "emtUpdates";
}
