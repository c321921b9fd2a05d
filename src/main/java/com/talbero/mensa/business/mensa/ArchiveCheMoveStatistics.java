/*
 * Archived form of CHE move statistics whose setters flatten live entities (CHE trip, move event
 * or record, carrier visits, quay crane, session period) into plain key and id columns, so the
 * archive keeps no association to them. onArchive stamps the archive date with the current time.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.inventory.business.moves.MoveEvent;

import java.util.Date;

public class ArchiveCheMoveStatistics extends ArchiveCheMoveStatisticsHbr implements IArchiveLifeCycle {

    public transient CheMoveStatistics _originalEntity;

    /**
     * Both the trip's gkey and its id are copied, so the archived row stays readable without the
     * trip.
     */
    public void setArCmsCheTrip(CheTripStatistics inCmsCheTrip) {
        this.setArCmsCheTripGkey(inCmsCheTrip.getCtsGkey());
        this.setArCmsCheTripId(inCmsCheTrip.getCtsId());
    }

    /**
     * This and setArCmsMove write the same move gkey column, so whichever is called last wins.
     */
    public void setCmsMoveEvent(MoveEvent inCmsMoveEvent) {
        super.setArCmsCheMoveGkey(inCmsMoveEvent.getEvntGkey());
    }

    public void setArCmsMove(MoveRecord inCmsMoveRecord) {
        super.setArCmsCheMoveGkey(inCmsMoveRecord.getMvrcGkey());
    }

    public void setArCmsCarrier(CarrierVisit inCmsCarrier) {
        this.setArCmsCarrierGkey(inCmsCarrier.getCvGkey());
        this.setArCmsCarrierId(inCmsCarrier.getCvId());
    }

    /**
     * A null declared carrier leaves both columns unchanged instead of clearing them, unlike
     * setArCmsCarrier, which dereferences its argument.
     */
    public void setArCmsDeclrdIbCv(CarrierVisit inCarrierVisit) {
        if(inCarrierVisit!=null){
            this.setArCmsDeclrdIbCvGkey(inCarrierVisit.getCvGkey());
            this.setArCmsDeclrdIbCvId(inCarrierVisit.getCvId());
        }
    }

    public void setArCmsDeclrdObCv(CarrierVisit inCarrierVisit) {
        if(inCarrierVisit!=null){
            this.setArCmsDeclrdObCvGkey(inCarrierVisit.getCvGkey());
            this.setArCmsDeclrdObCvId(inCarrierVisit.getCvId());
        }
    }

    /**
     * Six CHE attributes are copied at call time, so later changes to the CHE do not reach the
     * archive.
     */
    public void setArCmsCheQuayCrane(Che inCmsChe) {
        super.setArCmsCheQcId(inCmsChe.getCheId());
        super.setArCmsCheQcName(inCmsChe.getCheShortName());
        super.setArCmsCheQcOpMode(inCmsChe.getCheOperatingMode());
        super.setArCmsCheQcKind(inCmsChe.getCheKind());
        super.setArCmsCheQcPow(inCmsChe.getChePowPkey());
        super.setArCmsCheQcPool(inCmsChe.getChePoolPkey());
    }

    public void setArCmsCheSessionPeriod(CheSessionPeriod inCheSessionPeriod) {
        this.setArCmsCheSessionPeriodGkey(inCheSessionPeriod.getCspGkey());
    }

    public void onArchive(HibernatingEntity inEntity) {
        this.setArCmsArchiveDate(new Date());
    }
}
