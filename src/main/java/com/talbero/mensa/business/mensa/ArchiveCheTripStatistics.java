/*
 * Adds to ArchiveCheTripStatisticsHbr the setters that flatten a Yard, a Che and an EcUser into
 * stored values. It also adds the onArchive hook, which keeps the archived entity's key and stamps
 * the archive date.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

/**
 * A CheTripStatistics row copied on purge; the yard, ChE and operator are kept as values.
 */
public class ArchiveCheTripStatistics extends ArchiveCheTripStatisticsHbr implements IArchiveLifeCycle {

	public void setArCtsYard(Yard inYard) {
		// Resolves to the overload that takes the yard id, so the id is stored rather than the
		// Yard.
		setArCtsYard(inYard.getYrdId());
	}

	public void setArCtsChe(Che inChe) {
		setArCtsCheId(inChe.getCheId());
		setArCtsCheShortName(inChe.getCheShortName());
		setArCtsCheOpMode(inChe.getCheOperatingMode());
		setArCtsChePow(inChe.getChePowPkey());
		setArCtsChePool(inChe.getChePoolPkey());
	}

	public void setArCtsCheOperator(EcUser inCheOperator) {
		setArCtsCheOperatorGkey(inCheOperator.getEcuserGkey());
		setArCtsCheOperatorId(inCheOperator.getEcuserUserId());
		setArCtsCheOperatorName(inCheOperator.getEcuserName());
	}

	public void onArchive(HibernatingEntity inEntity) {
		// The cast requires the archived entity's primary key to be a Long. A null key stores
		// null.
		setArCtsOriginalGkey((Long) inEntity.getPrimaryKey());
		setArCtsArchiveDate(new Date());
	}
}
