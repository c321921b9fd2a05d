package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

/**
 * A YardTierStatistics row copied on purge; its block is kept as id and type.
 */
public class ArchiveYardTierStatistics extends ArchiveYardTierStatisticsHbr implements IArchiveLifeCycle {

	public void setArYtsYardBlock(YardBlock inYardBlock) {
		setArYtsYardBlockId(inYardBlock.getYbBlockId());
		setArYtsYardBlockType(inYardBlock.getYbBlockType());
	}

	public void onArchive(HibernatingEntity inEntity) {
		setArYtsOriginalGkey((Long) inEntity.getPrimaryKey());
		setArYtsArchiveDate(new Date());
	}
}
