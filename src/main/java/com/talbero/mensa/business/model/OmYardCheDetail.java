/*
 * Records one CHE move row per call. insertOmYardCheDetail copies the facility, move kind and work
 * instruction key from the auxiliary record, takes the CHE id, job status and move stage from the
 * caller, derives the work area and date id, and inserts the row immediately. The date argument is
 * typed Object but is cast to Date for both the completion time and the date id, so any non-Date
 * value throws ClassCastException; null passes the cast.
 */
package com.talbero.mensa.business.model;

import com.talbero.argo.business.atoms.WiMoveKindEnum;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * OM YARD_CHE_DETAIL table.
 *
 *
 */
public class OmYardCheDetail extends StarSchemaVersionEntity {
	private static final Logger LOGGER = Logger.getLogger(OmYardCheDetail.class);

	private String _facilityId;
	private Long _cheId;
	private String _moveKind;
	private String _workArea;
	private Date _moveCompleteTime;
	private Long _dateId;
	private Long _wiGkey;
	private String _cheMoveStage;
	private String _wiJobStatus;
	
	public OmYardCheDetail() {
		
	}

	public Long getWiGkey() {
		return _wiGkey;
	}
	public void setWiGkey(Long inWiGkey) {
		_wiGkey = inWiGkey;
	}
	public String getCheMoveStage() {
		return _cheMoveStage;
	}
	public void setCheMoveStage(String inCheMoveStage) {
		_cheMoveStage = inCheMoveStage;
	}
	public String getWiJobStatus() {
		return _wiJobStatus;
	}
	public void setWiJobStatus(String inWiJobStatus) {
		_wiJobStatus = inWiJobStatus;
	}

	public String getFacilityId() {
		return _facilityId;
	}

	public void setFacilityId(String inFacilityId) {
		_facilityId = inFacilityId;
	}

	public Long getCheId() {
		return _cheId;
	}

	public void setCheId(Long inCheId) {
		_cheId = inCheId;
	}

	public String getMoveKind() {
		return _moveKind;
	}

	public void setMoveKind(String inMoveKind) {
		_moveKind = inMoveKind;
	}

	public String getWorkArea() {
		return _workArea;
	}

	public void setWorkArea(String inWorkArea) {
		_workArea = inWorkArea;
	}
	
	public Date getMoveCompleteTime() {
		return _moveCompleteTime;
	}

	public void setMoveCompleteTime(Date inMoveCompleteTime) {
		_moveCompleteTime = inMoveCompleteTime;
	}

	public Long getDateId() {
		return _dateId;
	}

	public void setDateId(Long inDateId) {
		_dateId = inDateId;
	}	

	public static void insertOmYardCheDetail(WorkInstructionAuxiliary inWiAux, Object inDate, Long inCheId,
										String inWiJobStatus, String inCheMoveStage) {
		OmYardCheDetail omYardCheDetail = new OmYardCheDetail();
		omYardCheDetail.setFacilityId(inWiAux.getWiauxFacilityId());
		omYardCheDetail.setCheId(inCheId);
		omYardCheDetail.setMoveKind(inWiAux.getWiauxMoveKind());
		// The work area is derived from the move kind, so the two columns always agree for a given
		// row.
		omYardCheDetail.setWorkArea(getCheWorkArea(inWiAux.getWiauxMoveKind()));
		omYardCheDetail.setMoveCompleteTime((Date)inDate);
		// The date id comes from the same completion time, so a move near midnight gets the date
		// id of the day it completed on.
		omYardCheDetail.setDateId(getDateId((Date)inDate));
		omYardCheDetail.setWiGkey(inWiAux.getWiauxWiKey());
		omYardCheDetail.setCheMoveStage(inCheMoveStage);
		omYardCheDetail.setWiJobStatus(inWiJobStatus);
		getPersistenceStarSchemaApi().insert(omYardCheDetail);
	}

	/**
	 * Date id for the given date.
	 * @param inValue
	 * @return
	 */
	private static Long getDateId(Date inValue){
		return BaseBiMonitorObject.findDateId(inValue);
	}

	/**
	 * Maps pairs of move kinds to an area. For example, a YardShift key gives "YARD" and a
	 * Receival key gives "GATE". Any kind not listed, including null, falls through to a null work
	 * area.
	 */
	private static String getCheWorkArea(String inWiauxMoveKind) {
		if (WiMoveKindEnum.YardMove.getKey().equals(inWiauxMoveKind) || WiMoveKindEnum.YardShift.getKey().equals(inWiauxMoveKind)) {
			return WorkAreaEnum.YARD.getCheWorkArea();
		} else if (WiMoveKindEnum.Delivery.getKey().equals(inWiauxMoveKind) || WiMoveKindEnum.Receival.getKey().equals(inWiauxMoveKind)) {
			return WorkAreaEnum.GATE.getCheWorkArea();
		} else if (WiMoveKindEnum.VeslDisch.getKey().equals(inWiauxMoveKind) || WiMoveKindEnum.VeslLoad.getKey().equals(inWiauxMoveKind)) {
			return WorkAreaEnum.VESSEL.getCheWorkArea();
		} else if (WiMoveKindEnum.RailDisch.getKey().equals(inWiauxMoveKind) || WiMoveKindEnum.RailLoad.getKey().equals(inWiauxMoveKind)) {
			return WorkAreaEnum.RAIL.getCheWorkArea();
		}
		return null;
	}

	/**
	 * Each constant holds the string stored in the work area column, which is the same as its
	 * name.
	 */
	private enum WorkAreaEnum {
		RAIL("RAIL"),
		VESSEL("VESSEL"),
		YARD("YARD"),
		GATE("GATE");

		private String _cheWorkArea;
		WorkAreaEnum(String inCheWorkArea) {
			_cheWorkArea = inCheWorkArea;
		}

		public String getCheWorkArea() {
			return _cheWorkArea;
		}
	}

}
