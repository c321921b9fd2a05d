package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

/**
 * This class is an archived EquipmentBlockVisit entity. It is a clone of the entity with added/removed fields and is created
 * through the archive process.
 * 
 *
 */
public class ArchiveEquipmentBlockVisit extends ArchiveEquipmentBlockVisitHbr implements IArchiveLifeCycle {

	/*
	 * Holds the original entity; not persisted
	 */
	public transient EquipmentBlockVisit _originalEntity;

	/*
	 * Sets the archive yard field from the id of the given yard
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveEquipmentBlockVisitHbr#setArEbvYard(java.lang.String)
	 */
	public void setArEbvYard(Yard inYard) {
		// SetEntity methods should always set the field in the parent class
		super.setArEbvYard(inYard.getYrdId());
	}

	/*
	 * Sets the CHE move statistics field. Only the GKey of the original CheMoveStatistics row is stored here
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveEquipmentBlockVisitHbr#setArEbvCms(java.lang.Long)
	 */
	public void setArEbvCms(CheMoveStatistics inCms) {
		// Only the gkey is kept, so this row holds no reference to the live CheMoveStatistics. A
		// null inCms throws NullPointerException.
		super.setArEbvCms(inCms.getCmsGkey());
	}

	/*
	 * Sets the archive block field from the id of the given block
	 * 
	 * @see com.talbero.mensa.business.mensa.ArchiveEquipmentBlockVisitHbr#setArEbvBlock(java.lang.String)
	 */
	public void setArEbvBlock(YardBlock inYardBlock) {
		// Stores the block id string in place of the YardBlock entity. A null inYardBlock throws
		// NullPointerException.
		super.setArEbvBlock(inYardBlock.getYbBlockId());
	}

	/*
	 * Sets the archive date of this record
	 * 
	 * @see com.talbero.framework.persistence.IArchiveLifeCycle#onArchive(com.talbero.framework.persistence.HibernatingEntity)
	 */
	public void onArchive(HibernatingEntity inEntity) {
		// inEntity is not read. The archive date is the moment this runs, not any time taken from
		// the original row.
		setArEbvArchiveDate(new Date());
	}

}
