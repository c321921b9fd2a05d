/*
 * Archive copy of a crane activity statistics record: its setters take domain objects and flatten
 * them into the plain keys, ids and names held by the persistent base class, and onArchive stamps
 * the archive time.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.mensa.business.reference.ActivityCode;

import java.util.Date;

public class ArchiveCraneActivityStatistics extends ArchiveCraneActivityStatisticsHbr implements IArchiveLifeCycle {
    public transient CraneActivityStatistics _originalEntity;

    public void setArCactActivityCode(ActivityCode inCactActivityCode) {
        // Keeps only the code string from the ActivityCode; a null argument throws
        // NullPointerException.
        super.setArCactActivityCode(inCactActivityCode.getActcCode());
    }

    public void setArCactCarrier(CarrierVisit inCactCarrier) {
        super.setArCactCarrierGkey(inCactCarrier.getCvGkey());
        super.setArCactCarrierId(inCactCarrier.getCvId());
    }

    /**
     * Copies six crane attributes as they are at the moment of the call, so the archive keeps
     * those values even if the crane later changes.
     */
    public void setArCactCrane(Che inCactCrane) {
        super.setArCactCraneCheId(inCactCrane.getCheId());
        super.setArCactCraneCheShortName(inCactCrane.getCheShortName());
        super.setArCactCraneCheKind(inCactCrane.getCheKind());
        super.setArCactCraneCheOperatingMode(inCactCrane.getCheOperatingMode());
        super.setArCactCraneChePow(inCactCrane.getChePowPkey());
        super.setArCactCraneChePool(inCactCrane.getChePoolPkey());
    }

    @Override
    public void onArchive(HibernatingEntity inEntity) {
        // Uses the current clock time; nothing from the passed entity is copied here.
        super.setArCactArchiveDate(new Date());
    }

}
