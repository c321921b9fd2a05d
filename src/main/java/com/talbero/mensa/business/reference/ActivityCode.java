package com.talbero.mensa.business.reference;

import com.talbero.argo.business.atoms.CraneDelayCategoryEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensalyticsRefField;

/**
 * Human readable reference entity for crane and truck productivity activities.
 *
 */
public class ActivityCode extends ActivityCodeHbr {

    /**
     * Activity codes are looked up by their code value, which serves as the natural key.
     */
    @Override
    public MetafieldId getNaturalKeyField() {
        return MensalyticsRefField.ACTC_CODE;
    }

    @Override
    public MetafieldId getScopeFieldId() {
        return MensalyticsRefField.ACTC_SCOPE;
    }


    /**
     * Find or create an ActivityCode reference entity.
     *
     * @param inCode        human readable name of an activity like "A1", "B1", "RC" etc.
     * @param inDescription user description of the activity (more readable)
     *
     * @return found or created {@link ActivityCode}
     */
    public static ActivityCode findOrCreateActivityCode(String inCode, String inDescription) {
        ActivityCode result = null;
        // The lookup matches on code only, not on scope.
        DomainQuery dq = QueryUtils.createDomainQuery("ActivityCode").addDqPredicate(PredicateFactory.eq(
                MensalyticsRefField.ACTC_CODE, inCode));
        result = (ActivityCode) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);

        if (result == null) {
            result = new ActivityCode();
        }
        // An existing entity is overwritten with the given code and description on every call.
        result.setActcCode(inCode);
        result.setActcDescription(inDescription);

        // One- or two-digit suffixes from 1 to 99 are categorised, e.g. "A5" and "A12" but not
        // "A0", "A05" or "A100". Other codes keep any category they already had. A null code
        // throws NullPointerException here, before anything is saved.
        if (inCode.matches("A[1-9]") || inCode.matches("A[1-9][0-9]")) {
            result.setActcCategory(CraneDelayCategoryEnum.TERMINAL);
        } else if (inCode.matches("B[1-9]") || inCode.matches("B[1-9][0-9]")) {
            result.setActcCategory(CraneDelayCategoryEnum.NON_TERMINAL);
        } else if (inCode.matches("C[1-9]") || inCode.matches("C[1-9][0-9]")) {
            result.setActcCategory(CraneDelayCategoryEnum.FORCE_MAJEURE);
        }

        // Both newly created and found entities are saved.
        HibernateApi.getInstance().saveOrUpdate(result);

        return result;
    }
}
