/*
 * Archive copy of a carrier visit: its setters reduce the operator, complex and facilities to
 * their id or path-name strings, and onArchive records the archived entity's key and the archive
 * time.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

/**
 * Archive record of a carrier visit, holding the ArCv... fields.
 */

public class ArchiveMensaCarrierVisit extends ArchiveMensaCarrierVisitHbr implements IArchiveLifeCycle {


    /**
     * Transient, so Java serialization of this record skips it.
     */
    public transient CarrierVisit _originalEntity;

    public void setArCvOperator(ScopedBizUnit inCvOperator) {
        super.setArCvOperator(inCvOperator.getBzuId());
    }

    public void setArCvComplex(Complex inCvComplex) {
        // Stores the path name rather than a key, as do both facility setters below.
        super.setArCvComplex(inCvComplex.getCpxPathName());
    }

    public void setArCvFacility(Facility inCvFacility) {
        super.setArCvFacility(inCvFacility.getFcyPathName());
    }

    public void setArCvNextFacility(Facility inCvNextFacility) {
        super.setArCvNextFacility(inCvNextFacility.getFcyPathName());
    }

    public void onArchive(HibernatingEntity inEntity) {
        // The cast requires the archived entity's primary key to be a Long; any other key type
        // throws ClassCastException, while a null key stores null.
        super.setArCvCarrierGkey((Long)inEntity.getPrimaryKey());
        super.setArCvArchiveDate(new Date());
    }


}
