/*
 * Builds the purge selection for two kinds of records and returns it as an array of domain queries
 * in a fixed order: carrier visits first, then failed purge entries. The carrier visit query uses
 * correlated sub-queries, each tied to the outer CarrierVisit row through OuterQueryMetafieldId,
 * so a visit is picked only when no dependent record points to it. The failed-entry query compares
 * the last attempt time with a cutoff. The inherited getCutoffDate derives that cutoff from the
 * current time and the configured retention days.
 */
package com.talbero.mensa.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.framework.business.model.AbstractPurgeManager;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.OuterQueryMetafieldId;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;

import java.util.ArrayList;
import java.util.Date;

/**
 * MensaStandAlonePurgeManager is used to purge unreferenced carrier visits and PurgedFailedEntity.
 */
public class MensaStandAlonePurgeManager extends AbstractPurgeManager {

    @SuppressWarnings("unchecked")
    public DomainQuery[] getDomainQueries(UserContext inUc, long inNowInMilliSeconds) {
        ArrayList<DomainQuery> domainQueries = new ArrayList<DomainQuery>();
        // Each sub-query compares a column of its own entity with a column of the outer
        // CarrierVisit row, so it finds only rows tied to that one visit.
        DomainQuery dq, subQuery;
        /* Builds Carrier group of DomainQueries */
        subQuery = QueryUtils.createDomainQuery("MoveRecord").addDqPredicate(PredicateFactory.eqProperty(MensaField.MVRC_CARRIER, OuterQueryMetafieldId.valueOf(ArgoField.CV_GKEY)));
        DomainQuery subQuery1 = QueryUtils.createDomainQuery("VesselCraneStatistics").addDqPredicate(PredicateFactory.eqProperty(MensaField.VCS_CARRIER, OuterQueryMetafieldId.valueOf(ArgoField.CV_GKEY)));
        DomainQuery subQuery2 = QueryUtils.createDomainQuery("VesselVisitStatistics").addDqPredicate(PredicateFactory.eqProperty(MensalyticsField.VVS_CARRIER, OuterQueryMetafieldId.valueOf(ArgoField.CV_GKEY)));
        DomainQuery subQuery3 = QueryUtils.createDomainQuery("CarrierItinerary").addDqPredicate(PredicateFactory.eqProperty(ArgoRefField.ITIN_OWNER_CV, OuterQueryMetafieldId.valueOf(ArgoField.CV_GKEY)));
        // This one runs the other way: it looks for the VisitDetails row that the carrier visit
        // itself references through CV_CVD, so a visit that still points at existing details is
        // not selected.
        DomainQuery subQuery4 = QueryUtils.createDomainQuery("VisitDetails").addDqPredicate(PredicateFactory.eqProperty(ArgoField.CVD_GKEY, OuterQueryMetafieldId.valueOf(ArgoField.CV_CVD)));
        // All five checks are negated existence tests; for example, a visit with one MoveRecord
        // carrying its gkey fails the first test and is not selected, even if the other four find
        // nothing.
        dq = QueryUtils.createDomainQuery("CarrierVisit").
                addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery))).
                addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery1))).
                addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery2))).
                addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery3))).
                addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery4)));
        domainQueries.add(dq);

        /* Builds PurgedFailedEntity group of DomainQueries */
        Date cutoff = getCutoffDate(inUc, inNowInMilliSeconds, ArgoConfig.PURGE_FAILED_ENTITY_DAYS_TO_RETAIN);
        // Strict less-than: an entry whose last attempt falls exactly on the cutoff is not
        // matched, unlike the at-or-before comparisons used for the Mensalytics records.
        dq = QueryUtils.createDomainQuery("PurgedFailedEntity")
                .addDqPredicate(PredicateFactory.lt(ArgoField.PFAIL_LAST_ATTEMPT, cutoff));
        domainQueries.add(dq);

        DomainQuery[] retQueries = new DomainQuery[domainQueries.size()];
        domainQueries.toArray(retQueries);
        return retQueries;
    }
}
