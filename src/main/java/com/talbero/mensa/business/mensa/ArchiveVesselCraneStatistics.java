package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

/**
 * This class is an archived VesselCraneStatistics entity. It is a clone of the entity with added/removed fields and is created
 * through the archive process.
 * 
 *
 */
public class ArchiveVesselCraneStatistics extends ArchiveVesselCraneStatisticsHbr implements IArchiveLifeCycle {

	/*
	 * Holds the original entity; not persisted
	 */
	public transient VesselCraneStatistics _originalEntity;

	/*
	 * This method sets the carrier gkey and id from the master CarrierVisit entity
	 * 
	 * @param inVcsCarrier
	 */
	public void setArVcsCarrier(CarrierVisit inVcsCarrier) {
		// Both the gkey and the id are copied in place of the CarrierVisit entity. A null
		// inVcsCarrier throws NullPointerException.
		setArVcsCarrierGkey(inVcsCarrier.getCvGkey());
		setArVcsCarrierId(inVcsCarrier.getCvId());
	}

	/*
	 * Swaps out the argo entity with the values of said entity.
	 * 
	 * @param inVcsCrane
	 */
	public void setArVcsCrane(Che inVcsCrane) {
		// These are the same six CHE values the ArchiveMoveRecord setters copy, so keep the lists
		// in step.
		setArVcsCraneCheId(inVcsCrane.getCheId());
		setArVcsCraneCheShortName(inVcsCrane.getCheShortName());
		setArVcsCraneCheKind(inVcsCrane.getCheKind());
		setArVcsCraneCheOperatingMode(inVcsCrane.getCheOperatingMode());
		setArVcsCraneChePow(inVcsCrane.getChePowPkey());
		setArVcsCraneChePool(inVcsCrane.getChePoolPkey());
	}

	/*
	 * Sets the archive date of this record
	 * 
	 * @see com.talbero.framework.persistence.IArchiveLifeCycle#onArchive(com.talbero.framework.persistence.HibernatingEntity)
	 */
	public void onArchive(HibernatingEntity inEntity) {
		// inEntity is not read. The archive date is the moment this runs.
		super.setArVcsArchiveDate(new Date());
	}
}
