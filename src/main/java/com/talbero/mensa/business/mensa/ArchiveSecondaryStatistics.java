package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

/**
 * This class is an archived SecondaryStatistics entity. It is a clone of the entity with added/removed fields and is created
 * through the archive process.
 * 
 *
 */
public class ArchiveSecondaryStatistics extends ArchiveSecondaryStatisticsHbr implements IArchiveLifeCycle {

	/*
	 * Holds the original entity; not persisted
	 */
	public transient SecondaryStatistics _originalEntity;

	/*
	 * Sets the archive date of this record
	 * 
	 * @see com.talbero.framework.persistence.IArchiveLifeCycle#onArchive(com.talbero.framework.persistence.HibernatingEntity)
	 */
	public void onArchive(HibernatingEntity inEntity) {
		// inEntity is not read. The archive date is the moment this runs, not the statistic's own
		// timestamp.
		setArSecsArchiveDate(new Date());
	}
}
