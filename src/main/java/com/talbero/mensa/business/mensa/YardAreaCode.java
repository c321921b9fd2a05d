/*
 * Looks up, creates and validates yard area codes, with every query and every creation bound to
 * the yard attached to the current thread through ContextHelper. findOrCreateAreaCode calls
 * findAreaCodeByName and, when that returns null, saves a new record; getAreaCodeName and
 * getAreaCodeDetails read by key or list the yard's records. The two validation hooks extend the
 * inherited checks: changes must keep the id unique within the yard, and deletion is refused while
 * yard blocks point to this code. Each hook chains its own violation onto the one returned by
 * super.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.reference.EntitySet;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensaPropertyKeys;

import java.util.List;

public class YardAreaCode extends YardAreaCodeHbr {

    public YardAreaCode() {
    }

    /**
     * Returns the match for this id in the thread's yard, or a newly saved one whose id and
     * description are both the given name.
     */
    public static YardAreaCode findOrCreateAreaCode(String inAreaName) {
        YardAreaCode yac = findAreaCodeByName(inAreaName);
        if (yac == null) {
            yac = createAreaCodeByName(inAreaName);
        }
        return yac;
    }

    public static YardAreaCode findAreaCodeByName(String inAreaName) {
        DomainQuery dq = QueryUtils.createDomainQuery("YardAreaCode")
		.addDqPredicate(PredicateFactory.eq(MensaField.YAC_YARD, ContextHelper.getThreadYard().getYrdGkey()))
                .addDqPredicate(PredicateFactory.eq(MensaField.YAC_ID, inAreaName));
        // A null result here is what findOrCreateAreaCode treats as not found.
        YardAreaCode yac = (YardAreaCode) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        return yac;
    }

    private static YardAreaCode createAreaCodeByName(String inAreaName) {
        YardAreaCode yac = new YardAreaCode();
        yac.setYacId(inAreaName);
        yac.setYacDescription(inAreaName);
        yac.setYacYard(ContextHelper.getThreadYard());
        // A newly created code gets the entity set found under the key "UN" as its scope, the
        // field that getScopeFieldId reports.
        EntitySet es = EntitySet.findEntitySet("UN");
        yac.setYacScope(es);
        // Saved before returning, so the caller receives an entity already handed to the
        // persistence layer.
        HibernateApi.getInstance().save(yac);
        return yac;
    }

    /**
     * Precondition: the gkey must belong to an area code of the thread's yard, because the query
     * result is read with getField straight away; only YAC_ID is requested.
     */
    public static String getAreaCodeName(Long inAreaGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("YardAreaCode")
                .addDqPredicate(PredicateFactory.eq(MensaField.YAC_GKEY, inAreaGkey))
                .addDqPredicate(PredicateFactory.eq(MensaField.YAC_YARD, ContextHelper.getThreadYard().getYrdGkey()))
                .addDqField(MensaField.YAC_ID);
        YardAreaCode yac = (YardAreaCode) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        String yacName = (String) yac.getField(MensaField.YAC_ID);
        return yacName;
    }

    public BizViolation validateChanges(FieldChanges inFieldChanges) {
        BizViolation bizViolation = super.validateChanges(inFieldChanges);
        MetafieldIdList mfList = new MetafieldIdList();
        mfList.add(MensaField.YAC_ID);
        mfList.add(MensaField.YAC_YARD);
        // Uniqueness is checked on the id and yard pair, so the same id may exist in different
        // yards but not twice in one.
        if(!isUniqueInClass(mfList))  //need to check on natural key combination
            bizViolation = BizViolation.create(MensaPropertyKeys.AREA_CODE_WITH_ID_ALREADY_EXIST, bizViolation, getYacId());
        return bizViolation;
    }

    @Override
    public BizViolation validateDeletion() {
        BizViolation bv = super.validateDeletion();
        // Finds yard blocks in the thread's facility and yard whose area code is this one; any
        // match makes deletion fail.
        DomainQuery dq = QueryUtils.createDomainQuery("YardBlock")
		.addDqField(MensaField.YB_BLOCK_ID)
                .addDqPredicate(PredicateFactory.eq(MensaField.YB_FACILITY, ContextHelper.getThreadFacility().getFcyGkey()))
                .addDqPredicate(PredicateFactory.eq(MensaField.YB_YARD, ContextHelper.getThreadYard().getYrdGkey()))
                .addDqPredicate(PredicateFactory.eq(MensaField.YB_AREA_CODE, getYacGkey()));
        QueryResult yacs =  Roastery.getHibernateApi().findValuesByDomainQuery(dq);
        if(yacs.getTotalResultCount() > 0) {
            String conflictingYardBlocks = "";
            // Every id is followed by "; ", so blocks A1 and B2 produce "A1; B2; " in the message.
            for (int i = 0; i < yacs.getTotalResultCount(); i++) {
                String blockId = (String)yacs.getValue(i, 0);
                conflictingYardBlocks += blockId + "; ";
            }
            bv = BizViolation.create(MensaPropertyKeys.AREA_CODE_HAS_REFERENCING_YARD_BLOCKS, bv, getYacId(), conflictingYardBlocks);
        }
        return bv;
    }

    public MetafieldId getScopeFieldId() {
        return MensaField.YAC_SCOPE;
    }

    public MetafieldId getNaturalKeyField() {
        return MensaField.YAC_ID;
    }

    public static List<YardAreaCode> getAreaCodeDetails() {
        DomainQuery dq = QueryUtils.createDomainQuery("YardAreaCode")
                .addDqPredicate(PredicateFactory.eq(MensaField.YAC_YARD, ContextHelper.getThreadYard().getYrdGkey()))
                .addDqField(MensaField.YAC_GKEY)
                .addDqField(MensaField.YAC_ID);
        // With scoping on, the framework's scope rules restrict the result beyond the yard
        // predicate.
        dq.setScopingEnabled(true);
        List<YardAreaCode>  yac =  Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
        return yac;
    }
}
