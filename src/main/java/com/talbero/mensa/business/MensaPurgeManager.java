/*
 * Extends the base purge queries with two more entries, for vessel crane and carrier statistics.
 * getPurgeQueries takes the map built by the superclass and appends both entries after its ten, so
 * they come last in iteration order. The two new builders mirror each other on the carrier
 * reference: a CarrierStatistics row is kept while any VesselCraneStatistics row shares its
 * carrier. A VesselCraneStatistics row matches once either its own completion estimate or its
 * carrier's statistics pass the cutoff test.
 */
package com.talbero.mensa.business;

import com.talbero.framework.business.model.PurgeQuery;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.OuterQueryMetafieldId;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensaPropertyKeys;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Purge manager solely meant for Mensa
 */
public class MensaPurgeManager extends MensaBasePurgeManager {

    /**
     * Keys for the two added entries; they sit in the same map as the base keys.
     */
    public static final String MENSA_PURGE_VESSEL_CRANE_STATISTICS = "MensaPurgeVesselCraneStatistics";
    public static final String MENSA_PURGE_CARRIER_STATISTICS = "MensaPurgeCarrierStatistics";

    //------------------MENSA ARCHIVING AND PURGING--------------
    @Override
    public Map<String, PurgeQuery> getPurgeQueries(UserContext inUc,
                                                   long inNowInMilliSeconds){

        // The superclass returns a mutable LinkedHashMap, which lets these puts append to it
        // directly without a copy.
        Map<String, PurgeQuery> purgeQueries =  super.getPurgeQueries(inUc,inNowInMilliSeconds);
        purgeQueries.put(MENSA_PURGE_VESSEL_CRANE_STATISTICS, createMensaPurgeQueryVesselCraneStatistics(inUc,inNowInMilliSeconds));
        purgeQueries.put(MENSA_PURGE_CARRIER_STATISTICS, createMensaPurgeQueryCarrierStatistics(inUc,inNowInMilliSeconds));
        return purgeQueries;
    }

    private PurgeQuery createMensaPurgeQueryCarrierStatistics(UserContext inUc, long inNowInMilliSeconds) {
        // Each added builder calls getCutoffDate again with the same arguments instead of
        // receiving the cutoff computed in the superclass.
        Date cutoff = getCutoffDate(inUc, inNowInMilliSeconds,
                MensaConfig.ARCH_PURGE_MENSA_CUT_OFF);
        DomainQuery subQuery = QueryUtils.createDomainQuery("VesselCraneStatistics")
                .addDqPredicate(PredicateFactory.eqProperty(MensaField.VCS_CARRIER,
                        OuterQueryMetafieldId.valueOf(MensaField.CS_CARRIER)));
        // CS_A_T_A is the time field tested against the cutoff; the not-exists clause leaves the
        // carrier row in place while crane statistics for the same carrier remain.
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics")
                .addDqPredicate(PredicateFactory.le(MensaField.CS_A_T_A,cutoff))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery)));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_CARRIER_STATISTICS, settings);
    }

    private PurgeQuery createMensaPurgeQueryVesselCraneStatistics(UserContext inUc,
                                                                  long inNowInMilliSeconds) {

        Date cutoff = getCutoffDate(inUc, inNowInMilliSeconds,
                MensaConfig.ARCH_PURGE_MENSA_CUT_OFF);
        DomainQuery subQuery = QueryUtils.createDomainQuery("CarrierStatistics")
                .addDqPredicate(PredicateFactory.le(MensaField.CS_A_T_A,cutoff))
                .addDqPredicate(PredicateFactory.eqProperty(MensaField.CS_CARRIER,
                        OuterQueryMetafieldId.valueOf(MensaField.VCS_CARRIER)));
        // Example: a crane row whose VCS_ESTIMATED_COMPLETION fails the cutoff test still matches
        // if its carrier's CarrierStatistics row has a CS_A_T_A that passes it.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.le(MensaField.VCS_ESTIMATED_COMPLETION, cutoff))
                        .add(PredicateFactory.subQueryExists(subQuery)));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_VESSEL_CRANE_STATISTICS, settings);
    }

}
