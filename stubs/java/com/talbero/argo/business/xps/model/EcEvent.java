package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the host's equipment-control event entity (table xps_ecevent): one CHE status or job step report.
 */
public class EcEvent extends HibernatingEntity {

	private Long eceventGkey;
	private Long eceventPkey;
	private Long eceventType;
	private Long eceventSubType;
	private String eceventTypeDescription;
	private Date eceventTimestamp;
	private Long eceventCheId;
	private String eceventCheName;
	private String eceventOperatorName;
	private String eceventPoolName;
	private String eceventPowName;
	private String eceventWorkQueue;
	private String eceventMoveKind;
	private Boolean eceventIsTwinMove;
	private String eceventUnitIdName;
	private Long eceventStartDistance;
	private Long eceventTravelDistance;
	private Long eceventWorkAssignmentGkey;
	private Long eceventFromCheIdName;
	private Long eceventToCheIdName;
	private Yard eceventYard;

	public Serializable getPrimaryKey() {
		return eceventGkey;
	}

	public Long getEceventGkey() {
		return eceventGkey;
	}

	public void setEceventGkey(Long inEceventGkey) {
		eceventGkey = inEceventGkey;
	}

	public Long getEceventPkey() {
		return eceventPkey;
	}

	public void setEceventPkey(Long inEceventPkey) {
		eceventPkey = inEceventPkey;
	}

	public Long getEceventType() {
		return eceventType;
	}

	public void setEceventType(Long inEceventType) {
		eceventType = inEceventType;
	}

	public Long getEceventSubType() {
		return eceventSubType;
	}

	public void setEceventSubType(Long inEceventSubType) {
		eceventSubType = inEceventSubType;
	}

	public String getEceventTypeDescription() {
		return eceventTypeDescription;
	}

	public void setEceventTypeDescription(String inEceventTypeDescription) {
		eceventTypeDescription = inEceventTypeDescription;
	}

	public Date getEceventTimestamp() {
		return eceventTimestamp;
	}

	public void setEceventTimestamp(Date inEceventTimestamp) {
		eceventTimestamp = inEceventTimestamp;
	}

	public Long getEceventCheId() {
		return eceventCheId;
	}

	public void setEceventCheId(Long inEceventCheId) {
		eceventCheId = inEceventCheId;
	}

	public String getEceventCheName() {
		return eceventCheName;
	}

	public void setEceventCheName(String inEceventCheName) {
		eceventCheName = inEceventCheName;
	}

	public String getEceventOperatorName() {
		return eceventOperatorName;
	}

	public void setEceventOperatorName(String inEceventOperatorName) {
		eceventOperatorName = inEceventOperatorName;
	}

	public String getEceventPoolName() {
		return eceventPoolName;
	}

	public void setEceventPoolName(String inEceventPoolName) {
		eceventPoolName = inEceventPoolName;
	}

	public String getEceventPowName() {
		return eceventPowName;
	}

	public void setEceventPowName(String inEceventPowName) {
		eceventPowName = inEceventPowName;
	}

	public String getEceventWorkQueue() {
		return eceventWorkQueue;
	}

	public void setEceventWorkQueue(String inEceventWorkQueue) {
		eceventWorkQueue = inEceventWorkQueue;
	}

	public String getEceventMoveKind() {
		return eceventMoveKind;
	}

	public void setEceventMoveKind(String inEceventMoveKind) {
		eceventMoveKind = inEceventMoveKind;
	}

	public Boolean getEceventIsTwinMove() {
		return eceventIsTwinMove;
	}

	public void setEceventIsTwinMove(Boolean inEceventIsTwinMove) {
		eceventIsTwinMove = inEceventIsTwinMove;
	}

	public String getEceventUnitIdName() {
		return eceventUnitIdName;
	}

	public void setEceventUnitIdName(String inEceventUnitIdName) {
		eceventUnitIdName = inEceventUnitIdName;
	}

	public Long getEceventStartDistance() {
		return eceventStartDistance;
	}

	public void setEceventStartDistance(Long inEceventStartDistance) {
		eceventStartDistance = inEceventStartDistance;
	}

	public Long getEceventTravelDistance() {
		return eceventTravelDistance;
	}

	public void setEceventTravelDistance(Long inEceventTravelDistance) {
		eceventTravelDistance = inEceventTravelDistance;
	}

	public Long getEceventWorkAssignmentGkey() {
		return eceventWorkAssignmentGkey;
	}

	public void setEceventWorkAssignmentGkey(Long inEceventWorkAssignmentGkey) {
		eceventWorkAssignmentGkey = inEceventWorkAssignmentGkey;
	}

	public Long getEceventFromCheIdName() {
		return eceventFromCheIdName;
	}

	public void setEceventFromCheIdName(Long inEceventFromCheIdName) {
		eceventFromCheIdName = inEceventFromCheIdName;
	}

	public Long getEceventToCheIdName() {
		return eceventToCheIdName;
	}

	public void setEceventToCheIdName(Long inEceventToCheIdName) {
		eceventToCheIdName = inEceventToCheIdName;
	}

	public Yard getEceventYard() {
		return eceventYard;
	}

	public void setEceventYard(Yard inEceventYard) {
		eceventYard = inEceventYard;
	}
}
