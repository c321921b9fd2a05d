package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.model.ArchiveLocPosition;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Group;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

/**
 * This class is an archived MoveRecord entity. It is a clone of the entity with added/removed fields and is created
 * through the archive process.
 */
public class ArchiveMoveRecord extends ArchiveMoveRecordHbr implements IArchiveLifeCycle {

	/*
	 * Holds the original entity; not persisted
	 */
	public transient MoveRecord _originalEntity;

	/*
	 * This method clones and sets the fromPosition for this MoveRecord; it does not create a reference to the original
	 * argo fromPosition
	 * 
	 * @param inFromPosition
	 */
	public void setArMvrcFromPosition(LocPosition inFromPosition) {

		// Clones the position so the archived record does not share the live position object. The
		// cast throws ClassCastException if cloneArchiveObject returns any other type.
		ArchiveLocPosition clone = (ArchiveLocPosition)ArgoDatabasePurgeBean.cloneArchiveObject(inFromPosition);
		setArMvrcFromPosition(clone);
	}

	/*
	 * This method clones and sets the toPosition for this MoveRecord; it does not create a reference to the original
	 * argo toPosition
	 * 
	 * @param inToPosition
	 */
	public void setArMvrcToPosition(LocPosition inToPosition) {

		ArchiveLocPosition clone = (ArchiveLocPosition)ArgoDatabasePurgeBean.cloneArchiveObject(inToPosition);
		setArMvrcToPosition(clone);
	}

	/*
	 * Swaps out the argo entity with a natural key of said entity.
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveMoveRecordHbr#setArMvrcLineOperator
	 */
	public void setArMvrcLineOperator(ScopedBizUnit inMvrcLineOperator) {
		// Only the natural key string is kept. A null inMvrcLineOperator throws
		// NullPointerException.
		super.setArMvrcLineOperator(inMvrcLineOperator.getNaturalKey());
	}

	/*
	 * Swaps out the argo entity with a natural key of said entity.
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveMoveRecordHbr#setArMvrcPOL
	 */
	public void setArMvrcPOL(RoutingPoint inMvrcPOL) {
		super.setArMvrcPOL(inMvrcPOL.getPointId());
	}

	/*
	 * Swaps out the argo entity with a natural key of said entity.
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveMoveRecordHbr#setArMvrcPOD
	 */
	public void setArMvrcPOD(RoutingPoint inMvrcPOD) {
		super.setArMvrcPOD(inMvrcPOD.getPointId());
	}

	/*
	 * Swaps out the argo entity with a natural key of said entity.
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveMoveRecordHbr#setArMvrcFPOD
	 */
	public void setArMvrcFPOD(RoutingPoint inMvrcFPOD) {
		super.setArMvrcFPOD(inMvrcFPOD.getPointId());
	}

	/*
	 * Swaps out the argo entity with the id and gkey of said entity.
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveMoveRecordHbr#setArMvrcCarrierId
	 */
	public void setArMvrcCarrier(CarrierVisit inMvrcCarrier) {
		// Both the visit id and its gkey are copied, so the archived row can be matched to the
		// visit either way.
		super.setArMvrcCarrierId(inMvrcCarrier.getCvId());
		super.setArMvrcCarrierGkey(inMvrcCarrier.getCvGkey());
	}

	/*
	 * Swaps out the argo entity with the values of said entity.
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveMoveRecordHbr#setArMvrcFetchCheId
	 */
	public void setArMvrcCheFetch(Che inMvrcCheFetch) {
		// The same six CHE values are copied here and in the carry, put and crane setters. Keep
		// all four in step when a CHE field is added. A null Che throws NullPointerException.
		setArMvrcFetchCheId(inMvrcCheFetch.getCheId());
		setArMvrcFetchCheShortName(inMvrcCheFetch.getCheShortName());
		setArMvrcFetchCheKind(inMvrcCheFetch.getCheKind());
		setArMvrcFetchCheOperatingMode(inMvrcCheFetch.getCheOperatingMode());
		setArMvrcFetchChePow(inMvrcCheFetch.getChePowPkey());
		setArMvrcFetchChePool(inMvrcCheFetch.getChePoolPkey());
	}

	/*
	 * Swaps out the argo entity with the values of said entity.
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveMoveRecordHbr#setArMvrcCarryCheId
	 */
	public void setArMvrcCheCarry(Che inMvrcCheCarry) {
		setArMvrcCarryCheId(inMvrcCheCarry.getCheId());
		setArMvrcCarryCheShortName(inMvrcCheCarry.getCheShortName());
		setArMvrcCarryCheKind(inMvrcCheCarry.getCheKind());
		setArMvrcCarryCheOperatingMode(inMvrcCheCarry.getCheOperatingMode());
		setArMvrcCarryChePow(inMvrcCheCarry.getChePowPkey());
		setArMvrcCarryChePool(inMvrcCheCarry.getChePoolPkey());
	}

	/*
	 * Swaps out the argo entity with the values of said entity.
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveMoveRecordHbr#setArMvrcPutCheId
	 */
	public void setArMvrcChePut(Che inMvrcChePut) {
		setArMvrcPutCheId(inMvrcChePut.getCheId());
		setArMvrcPutCheShortName(inMvrcChePut.getCheShortName());
		setArMvrcPutCheKind(inMvrcChePut.getCheKind());
		setArMvrcPutCheOperatingMode(inMvrcChePut.getCheOperatingMode());
		setArMvrcPutChePow(inMvrcChePut.getChePowPkey());
		setArMvrcPutChePool(inMvrcChePut.getChePoolPkey());
	}

	/*
	 * Swaps out the argo entity with the values of said entity.
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveMoveRecordHbr#setArMvrcCraneCheId
	 */
	public void setArMvrcCheQuayCrane(Che inMvrcCheQuayCrane) {
		setArMvrcCraneCheId(inMvrcCheQuayCrane.getCheId());
		setArMvrcCraneCheShortName(inMvrcCheQuayCrane.getCheShortName());
		setArMvrcCraneCheKind(inMvrcCheQuayCrane.getCheKind());
		setArMvrcCraneCheOperatingMode(inMvrcCheQuayCrane.getCheOperatingMode());
		setArMvrcCraneChePow(inMvrcCheQuayCrane.getChePowPkey());
		setArMvrcCraneChePool(inMvrcCheQuayCrane.getChePoolPkey());
	}

	/*
	 * This method sets the group id from the master Group entity
	 * 
	 * @param inGroup
	 */
	public void setArMvrcGroup(Group inGroup) {
		// Only the group id is kept, not the Group entity.
		setArMvrcGroupId(inGroup.getGrpId());
	}

	/*
	 * This method sets the arrive visit id from the master CarrierVisit entity
	 * 
	 * @param inMvrcArriveVisit
	 */
	public void setArMvrcArriveVisit(CarrierVisit inMvrcArriveVisit) {
		// Only the visit id is copied. Unlike setArMvrcCarrier, the gkey is not kept.
		setArMvrcArriveVisitId(inMvrcArriveVisit.getCvId());
	}

	/*
	 * This method sets the depart visit id from the master CarrierVisit entity
	 * 
	 * @param inMvrcDepartVisit
	 */
	public void setArMvrcDepartVisit(CarrierVisit inMvrcDepartVisit) {
		setArMvrcDepartVisitId(inMvrcDepartVisit.getCvId());
	}

	/*
	 * This method sets the operational load port id from the master RoutingPoint entity
	 * 
	 * @param inMvrcOPL
	 */
	public void setArMvrcOperationalLoadPort(RoutingPoint inMvrcOPL) {
		setArMvrcOperationalLoadPortId(inMvrcOPL.getPointId());
	}

	/*
	 * This method sets the yard block id from the master YardBlock entity
	 * 
	 * @param inMvrcYardBlock
	 */
	public void setArMvrcYardBlock(YardBlock inMvrcYardBlock) {
		setArMvrcYardBlockId(inMvrcYardBlock.getYbBlockId());
	}

	/*
	 * This method sets the yard terminal id from the master Yard entity
	 * 
	 * @param inMvrcYard
	 */
	public void setArMvrcYardTerminal(Yard inMvrcYard) {
		setArMvrcYardTerminalId(inMvrcYard.getYrdId());
	}

	/*
	 * Sets the archive date of this record
	 * 
	 * @see com.talbero.framework.persistence.IArchiveLifeCycle#onArchive(com.talbero.framework.persistence.HibernatingEntity)
	 */
	public void onArchive(HibernatingEntity inEntity) {
		// inEntity is not read. The archive date is the moment this runs.
		super.setArMvrcArchiveDate(new Date());
	}
}
