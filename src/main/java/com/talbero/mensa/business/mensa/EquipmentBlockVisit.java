/*
 * Records a unit's stay in a yard block as a visit row, where a null time out marks the visit as
 * still open. Each method first queries for an open visit of the same unit in the given block. The
 * create methods add a visit only when none is open, while updateEqpBlockVisit bumps the move
 * count on open visits or closes them, and falls back to the six-argument create when none exists,
 * taking times from the move's value holder. The value holder supplies the unit id, move key and,
 * through the move's trip, the yard.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.mensa.MensaField;

import java.util.Date;
import java.util.List;

public class EquipmentBlockVisit extends EquipmentBlockVisitHbr implements IArchiveable {

    /**
     * Adds an open visit with move count 1 and the given entry time when the unit has no open
     * visit in this block; otherwise it changes nothing.
     */
    public static EquipmentBlockVisit createEqpBlockVisit(ValueHolder inValueHolder,
                                                          Long inBlock,
                                                          Date inTime,
                                                          Date inExitTime) {
        Long moveCount = 1L;
        // Compound path from the move to its trip's yard, read from the value holder below.
        MetafieldId ctsYard = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_YARD);
        DomainQuery dq = QueryUtils.createDomainQuery(EquipmentBlockVisit.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(MensaField.EBV_EQUIPMENT, inValueHolder.getFieldValue(MensaField.CMS_UNIT_ID)))
                .addDqPredicate(PredicateFactory.eq(MensaField.EBV_BLOCK, inBlock))
                .addDqPredicate(PredicateFactory.isNull(MensaField.EBV_TIME_OUT));
        dq.setScopingEnabled(false);
        List<EquipmentBlockVisit> ebvrecs = (List<EquipmentBlockVisit>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (ebvrecs.isEmpty()) {
            EquipmentBlockVisit newEbv = new EquipmentBlockVisit();
            newEbv.setFieldValue(MensaField.EBV_YARD, inValueHolder.getFieldValue(ctsYard));
            newEbv.setEbvTimeIn(inTime);
            // An open visit is one with no time out, which is what the lookup query filters on.
            newEbv.setEbvTimeOut(null);
            newEbv.setEbvMoveCount(moveCount);
            newEbv.setFieldValue(MensaField.EBV_BLOCK, inBlock);
            newEbv.setFieldValue(MensaField.EBV_CMS, inValueHolder.getFieldValue(MensaField.CMS_GKEY));
            newEbv.setFieldValue(MensaField.EBV_EQUIPMENT, inValueHolder.getFieldValue(MensaField.CMS_UNIT_ID));
            HibernateApi.getInstance().save(newEbv);
        }

        return null;
    }

    /**
     * Like the five-argument version, but with inFlag set a move between different blocks creates
     * an already closed visit with time out inExitTime, and a move within one block creates an
     * open visit with move count 2. Example: from 7 to 9 gives count 1 closed at inExitTime; from
     * 7 to 7 gives count 2 and no time out.
     */
    public static EquipmentBlockVisit createEqpBlockVisit(ValueHolder inValueHolder,
                                                          Long inFromBlock,
                                                          Long inToBlock,
                                                          Date inTime,
                                                          Date inExitTime,
                                                          boolean inFlag) {
        Long moveCount = 1L;
        MetafieldId ctsYard = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_YARD);
        DomainQuery dq = QueryUtils.createDomainQuery(EquipmentBlockVisit.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(MensaField.EBV_EQUIPMENT, inValueHolder.getFieldValue(MensaField.CMS_UNIT_ID)))
                .addDqPredicate(PredicateFactory.eq(MensaField.EBV_BLOCK, inFromBlock))
                .addDqPredicate(PredicateFactory.isNull(MensaField.EBV_TIME_OUT));
        dq.setScopingEnabled(false);
        List<EquipmentBlockVisit> ebvrecs = (List<EquipmentBlockVisit>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (ebvrecs.isEmpty()) {
            EquipmentBlockVisit newEbv = new EquipmentBlockVisit();
            newEbv.setFieldValue(MensaField.EBV_YARD, inValueHolder.getFieldValue(ctsYard));
            newEbv.setEbvTimeIn(inTime);
            if (inFlag == true) {
                if (!inFromBlock.equals(inToBlock)) {
                    newEbv.setEbvTimeOut(inExitTime);
                } else {
                    moveCount++;
                }
            }


            newEbv.setEbvMoveCount(moveCount);
            // The visit is always recorded against the from block, never the to block.
            newEbv.setFieldValue(MensaField.EBV_BLOCK, inFromBlock);
            newEbv.setFieldValue(MensaField.EBV_CMS, inValueHolder.getFieldValue(MensaField.CMS_GKEY));
            newEbv.setFieldValue(MensaField.EBV_EQUIPMENT, inValueHolder.getFieldValue(MensaField.CMS_UNIT_ID));
            HibernateApi.getInstance().save(newEbv);
        }

        return null;
    }


    /**
     * For each open visit in the from block: a move within the same block adds one to the count; a
     * move to another block closes the visit and adds one, but only when inExitTime is after the
     * entry time, otherwise the visit is updated unchanged. With no open visit it creates one
     * through the six-argument create.
     */
    public static EquipmentBlockVisit updateEqpBlockVisit(ValueHolder inValueHolder,
                                                          Long inFromBlock,
                                                          Long inToBlock,
                                                          Date inTime,
                                                          Date inExitTime) {
        Long moveCount = 1L;
        Boolean createFlag = false;

        DomainQuery dq = QueryUtils.createDomainQuery(EquipmentBlockVisit.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(MensaField.EBV_EQUIPMENT, inValueHolder.getFieldValue(MensaField.CMS_UNIT_ID)))
                .addDqPredicate(PredicateFactory.eq(MensaField.EBV_BLOCK, inFromBlock))
                .addDqPredicate(PredicateFactory.isNull(MensaField.EBV_TIME_OUT));
        dq.setScopingEnabled(false);

        List<EquipmentBlockVisit> ebvrecs = (List<EquipmentBlockVisit>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        if (!ebvrecs.isEmpty()) {
            for (EquipmentBlockVisit ebv : ebvrecs) {
                if (inFromBlock.equals(inToBlock)) {
                    moveCount = ebv.getEbvMoveCount() + 1L;
                    ebv.setEbvMoveCount(moveCount);
                } else if (inExitTime.after(ebv.getEbvTimeIn())) {
                    ebv.setEbvTimeOut(inExitTime);
                    moveCount = ebv.getEbvMoveCount() + 1L;
                    ebv.setEbvMoveCount(moveCount);
                }
                HibernateApi.getInstance().update(ebv);
            }
        } else if (ebvrecs.isEmpty()) {
            createFlag = true;
            // The entry time comes from the container-on time, falling back to the container-off
            // time, so with no on time both entry and exit equal the off time; the passed inTime
            // and inExitTime are replaced.
            inTime = (Date) inValueHolder.getFieldValue(MensaField.CMS_CONTAINER_ON_TIME);
            if (inTime == null) {
                inTime = (Date) inValueHolder.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);
            }
            inExitTime = (Date) inValueHolder.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);
            createEqpBlockVisit(inValueHolder, inFromBlock, inToBlock, inTime, inExitTime, createFlag.booleanValue());
        }
        // Flushing pushes the updates or the new visit to the database before returning.
        HibernateApi.getInstance().flush();
        return null;
    }


    public Class getArchiveClass() {
        return ArchiveEquipmentBlockVisit.class;
    }

    /**
     * Every visit is archived, into ArchiveEquipmentBlockVisit.
     */
    public boolean doArchive() {
        return true;
    }

}
