package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.ContextHelper;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.mensa.business.atoms.RecordSetStatusEnum;

import java.util.Date;
import java.util.List;

public class CraneActivitySet extends CraneActivitySetHbr {

    /**
     * This create a new persistent CraneActivitySet with specified times
     * and fills in environmental references from thread context
     *
     * @param inStartTime period start time
     * @param inEndTime   period end time
     * @return CraneActivitySet
     */
    @SuppressWarnings("unchecked")
    public static CraneActivitySet createCraneActivitySet(Date inStartTime, Date inEndTime) {
        CraneActivitySet cas = new CraneActivitySet();
        cas.setCasOperator(ContextHelper.getThreadOperator());
        cas.setCasComplex(ContextHelper.getThreadComplex());
        cas.setCasFacility(ContextHelper.getThreadFacility());
        cas.setCasYard(ContextHelper.getThreadYard());
        cas.setCasRecordSetStatus(RecordSetStatusEnum.NEW);

        cas.setCasTimeIntervalStart(inStartTime);
        cas.setCasTimeIntervalEnd(inEndTime);

        // Saves at once, so every set built here starts as a persisted record with status NEW and
        // the thread's operator, complex, facility and yard.
        HibernateApi.getInstance().save(cas);
        return cas;
    }

    public void addCraneActivities(List inCraneActivities) {
        // Replaces the whole list reference rather than appending, so a second call drops the
        // activities stored by the first.
        setCasCraneActivities(inCraneActivities);
    }
}
