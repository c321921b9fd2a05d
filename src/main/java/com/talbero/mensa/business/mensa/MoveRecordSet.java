/*
 * A persistent move record set. The factory fills operator and complex from the thread context,
 * and facility, yard and the time interval from its arguments. It sets the status to NEW and saves
 * the set through HibernateApi before returning it, so callers receive a set that is already
 * registered for saving.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.mensa.business.atoms.RecordSetStatusEnum;

import java.util.Date;
import java.util.List;

public class MoveRecordSet extends MoveRecordSetHbr {
    public static MoveRecordSet findOrCreateMoveRecordSet(Date inIntervalStart, Date inIntervalEnd) {
        return null;
    }

    /**
     * creates the MoveRecordSet
     */
    public static MoveRecordSet createMoveRecordSet(Date inIntervalStart, Date inIntervalEnd, Facility inFac, Yard inYrd) {
        // The setters are protected in the superclass, so values can only be filled in here and in
        // the persistence mapping.
        MoveRecordSet set = new MoveRecordSet();
        set.setMvrsOperator(ContextHelper.getThreadOperator());
        set.setMvrsComplex(ContextHelper.getThreadComplex());
        set.setMvrsFacility(inFac);
        set.setMvrsYard(inYrd);
        set.setMvrsRecordSetStatus(RecordSetStatusEnum.NEW);
        set.setMvrsTimeIntervalStart(inIntervalStart);
        set.setMvrsTimeIntervalEnd(inIntervalEnd);
        HibernateApi.getInstance().save(set);

        return set;
    }

    /**
     * Add list of move records
     */
    public void addMoveRecords(List inMoveRecords) {
        // Replaces the whole record list with the given reference rather than appending to it, so
        // records attached earlier are dropped.
        setMvrsMoveRecords(inMoveRecords);
    }
}
