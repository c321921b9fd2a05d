/*
 * Extends the purge selection of MensaBasePurgeManager with time-based queries over move records,
 * statistics, crane activity and event records. The inherited queries come first in the returned
 * array, followed by the ones built here. All the queries built here share one cutoff date, taken
 * from the ARCH_PURGE_MENSA_CUT_OFF setting through getCutoffDate. Records qualify either by their
 * own timestamp being at or before the cutoff, or through a correlated sub-query on a related
 * vessel visit statistic. Sets and summary rows also require that no referencing row still exists.
 */
package com.talbero.mensa.business;

import com.talbero.argo.ArgoField;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.OuterQueryMetafieldId;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * MensalyticsPurgeManager is used to purge old Mensa and Mensalytics records.
 */
public class MensalyticsPurgeManager extends MensaBasePurgeManager {

      @SuppressWarnings("unchecked")
      @Override
      public DomainQuery[] getDomainQueries(UserContext inUc, long inNowInMilliSeconds) {
            ArrayList<DomainQuery> domainQueries = new ArrayList<DomainQuery>();
            DomainQuery dq, subQuery,sub2;
            /** Mensa entities group of DomainQueries from the base purge manager */
            DomainQuery[] dqArray = super.getDomainQueries(inUc, inNowInMilliSeconds);
            // Skips the copy for an empty array; Collections.addAll would add nothing in that case
            // anyway.
            if (dqArray.length > 0) {
                  Collections.addAll(domainQueries, dqArray);
            }

            /** Mensalytics entities group of DomainQueries */
            Date cutoff = getCutoffDate(inUc, inNowInMilliSeconds, MensaConfig.ARCH_PURGE_MENSA_CUT_OFF);
            /* MoveRecord */
            subQuery = QueryUtils.createDomainQuery("VesselVisitStatistics")
                    .addDqPredicate(PredicateFactory.le(MensalyticsField.VVS_E_T_A, cutoff))
                    .addDqPredicate(PredicateFactory.eqProperty(MensalyticsField.VVS_CARRIER, OuterQueryMetafieldId.valueOf(MensaField.MVRC_CARRIER)));

            // A move record matches if it was put at or before the cutoff, or if a
            // VesselVisitStatistics row for the same carrier has an ETA at or before the cutoff.
            // Example: a record put after the cutoff still matches when its carrier's visit
            // statistics show an ETA before it.
            dq = QueryUtils.createDomainQuery("MoveRecord").addDqPredicate(PredicateFactory.disjunction().add(PredicateFactory.le(MensaField.MVRC_TIME_PUT, cutoff)).add(PredicateFactory.subQueryExists(subQuery)));
            domainQueries.add(dq);
            /* MoveRecordSet */
            subQuery = QueryUtils.createDomainQuery("MoveRecord").addDqPredicate(PredicateFactory.eqProperty(MensaField.MVRC_MOVE_RECORD_SET, OuterQueryMetafieldId.valueOf(MensaField.MVRS_GKEY)));
            // A set qualifies only when its interval has ended by the cutoff and no MoveRecord
            // references its gkey, so a set still holding any move record is not selected while
            // those records remain.
            dq = QueryUtils.createDomainQuery("MoveRecordSet").addDqPredicate(PredicateFactory.le(MensaField.MVRS_TIME_INTERVAL_END, cutoff)).addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery)));
            domainQueries.add(dq);
            /* CarrierStatistics */
            subQuery = QueryUtils.createDomainQuery("VesselCraneStatistics").addDqPredicate(PredicateFactory.eqProperty(MensaField.VCS_CARRIER, OuterQueryMetafieldId.valueOf(MensaField.CS_CARRIER)));
            // Carrier statistics are not selected while any VesselCraneStatistics row exists for
            // the same carrier, however old the statistics row is.
            dq = QueryUtils.createDomainQuery("CarrierStatistics").addDqPredicate(PredicateFactory.le(MensaField.CS_A_T_A, cutoff)).addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery)));
            domainQueries.add(dq);
            /* CraneActivity */
            dq = QueryUtils.createDomainQuery("CraneActivityStatistics").addDqPredicate(PredicateFactory.le(MensalyticsField.CACT_ACTIVITY_START_TIME, cutoff));
            domainQueries.add(dq);
            /* CraneActivitySet */
            subQuery = QueryUtils.createDomainQuery("CraneActivityStatistics").addDqPredicate(PredicateFactory.eqProperty(MensalyticsField.CACT_CRANE_ACTIVITY_SET, OuterQueryMetafieldId.valueOf(MensalyticsField.CAS_GKEY)));
            // Same rule as for MoveRecordSet, with CraneActivityStatistics rows as the references
            // that keep a set from being selected.
            dq = QueryUtils.createDomainQuery("CraneActivitySet").addDqPredicate(PredicateFactory.le(MensalyticsField.CAS_TIME_INTERVAL_END, cutoff)).addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery)));
            domainQueries.add(dq);
            /* VesselCraneStatistics */
            subQuery = QueryUtils.createDomainQuery("VesselVisitStatistics")
                    .addDqPredicate(PredicateFactory.le(MensalyticsField.VVS_E_T_A, cutoff))
                    .addDqPredicate(PredicateFactory.eqProperty(MensalyticsField.VVS_CARRIER, OuterQueryMetafieldId.valueOf(MensaField.VCS_CARRIER)));
            // Mirrors the MoveRecord rule: its own estimated completion is at or before the
            // cutoff, or a visit statistics row for the same carrier has an ETA at or before the
            // cutoff.
            dq = QueryUtils.createDomainQuery("VesselCraneStatistics").addDqPredicate(PredicateFactory.disjunction().add(PredicateFactory.le(MensaField.VCS_ESTIMATED_COMPLETION, cutoff)).add(PredicateFactory.subQueryExists(subQuery)));
            domainQueries.add(dq);

            /* VesselVisitStatistics without move records or crane statistics */
            subQuery =QueryUtils.createDomainQuery("MoveRecord").addDqPredicate(PredicateFactory.eqProperty(MensaField.MVRC_CARRIER,OuterQueryMetafieldId.valueOf(MensalyticsField.VVS_CARRIER)));
            sub2 =QueryUtils.createDomainQuery("VesselCraneStatistics").addDqPredicate(PredicateFactory.eqProperty(MensaField.VCS_CARRIER,OuterQueryMetafieldId.valueOf(MensalyticsField.VVS_CARRIER)));
            // Visit statistics need all three conditions: no move record for the carrier, no crane
            // statistics for the carrier, and an ETA at or before the cutoff. The row is therefore
            // not selected while any MoveRecord or VesselCraneStatistics row for its carrier still
            // exists.
            dq=QueryUtils.createDomainQuery("VesselVisitStatistics").addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery)))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(sub2)))
                .addDqPredicate(PredicateFactory.le(MensalyticsField.VVS_E_T_A, cutoff));
            domainQueries.add(dq);

            /* EcEvent */
            dq = QueryUtils.createDomainQuery("EcEvent").addDqPredicate(PredicateFactory.le(ArgoField.ECEVENT_TIMESTAMP, cutoff));
            domainQueries.add(dq);

            DomainQuery[] retQueries = new DomainQuery[domainQueries.size()];
            domainQueries.toArray(retQueries);
            return retQueries;
      }
}
