/*
 * Archive copy of a vessel visit statistics entry: its setters turn carrier, operator, complex,
 * facility and line operator objects into keys and id strings on the persistent base, and
 * onArchive stamps the archive time.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

/**
 * Archive record of a vessel visit statistics entry, holding the ArVvs... fields.
 */

public class ArchiveVesselVisitStatistics extends ArchiveVesselVisitStatisticsHbr implements IArchiveLifeCycle {

    /*PlaceHolder for Original Entity*/
    public transient VesselVisitStatistics _originalEntity;

    /**
     * The gkey and the id come from one CarrierVisit in a single call, which keeps the pair
     * consistent.
     */
    public void setArVvsCarrier(CarrierVisit inVvsCarrier) {
        super.setArVvsCarrierGkey(inVvsCarrier.getCvGkey());
        super.setArVvsCarrierId(inVvsCarrier.getCvId());
    }

    public void setArVvsOperator(Operator inVvsOperator) {
        super.setArVvsOperator(inVvsOperator.getId());
    }

    /**
     * Unlike the carrier visit archive, which stores path names, this class stores the complex and
     * the facility through getId.
     */
    public void setArVvsComplex(Complex inVvsComplex) {
        super.setArVvsComplex(inVvsComplex.getId());
    }

    public void setArVvsFacility(Facility inVvsFacility) {
        super.setArVvsFacility(inVvsFacility.getId());
    }

    public void setArVvsLineOperator(ScopedBizUnit inVvsLineOperator) {
        super.setArVvsLineOperator(inVvsLineOperator.getBzuId());
    }

    public void onArchive(HibernatingEntity inEntity) {
        // Only the archive date is set, using the current clock time; the passed entity is not
        // read.
        setArVvsArchiveDate(new Date());
    }
}
