/*
 * Archived operator-statistics record that fills its inherited fields from a Che and an EcUser and
 * stamps the archive date when onArchive runs.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

public class ArchiveCheOperatorStatistics extends ArchiveCheOperatorStatisticsHbr implements IArchiveLifeCycle {
	/**
	 * Transient, so Java serialization skips it; nothing here sets it.
	 */
	public transient CheOperatorStatistics _originalEntity;

	/**
	 * A null argument throws NullPointerException on the first getter call.
	 */
	public void setArCosChe(Che inCosChe) {
		setArCosCheId(inCosChe.getCheId());
		setArCosCheShortName(inCosChe.getCheShortName());
		setArCosCheOpMode(inCosChe.getCheOperatingMode());
		setArCosChePow(inCosChe.getChePowPkey());
		setArCosChePool(inCosChe.getChePoolPkey());
	}

	public void setArCosCheOperator(EcUser inEcUser) {
		super.setArCosCheOperatorGkey(inEcUser.getEcuserGkey());
		super.setArCosCheOperatorId(inEcUser.getEcuserUserId());
		super.setArCosCheOperatorName(inEcUser.getEcuserName());
	}

	/**
	 * Ignores inEntity and records the current clock time.
	 */
	public void onArchive(HibernatingEntity inEntity) {
		setArCosArchiveDate(new Date());
	}

}
