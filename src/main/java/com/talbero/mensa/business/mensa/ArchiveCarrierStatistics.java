/*
 * Archived form of carrier statistics: the carrier visit and line operator are stored only by gkey
 * and business unit id, not as associations, and the archive date is stamped with the current time
 * when archiving happens.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

public class ArchiveCarrierStatistics extends ArchiveCarrierStatisticsHbr implements IArchiveLifeCycle {

    public transient CarrierStatistics _originalEntity;

    public void setArCsCarrier(CarrierVisit inCv) {
        super.setArCsCarrierGkey(inCv.getCvGkey());
    }

    public void setArCsLineOperator(ScopedBizUnit inLineOp) {
        super.setArCsLineOperator(inLineOp.getBzuId());
    }

    public void onArchive(HibernatingEntity inEntity) {
        this.setArCsArchiveDate(new Date());
    }
}
