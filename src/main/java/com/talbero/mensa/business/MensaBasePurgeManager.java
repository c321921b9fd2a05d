/*
 * Builds the set of named purge queries for Mensa statistics, yard-block and CHE session data,
 * each filtered against one cutoff date, and maps the entity name CarrierVisit to its archive
 * class. getPurgeQueries computes the cutoff once from the caller's context, the current time and
 * the ARCH_PURGE_MENSA_CUT_OFF setting. It then calls one private builder per entity and stores
 * each result under a string key, in insertion order. Several builders pair a time test with
 * correlated sub-queries, so a parent row such as a yard block, CHE trip or session is excluded
 * while child rows still point at it. Child statistics can also match through a parent that passes
 * the cutoff test.
 */
package com.talbero.mensa.business;

import com.talbero.framework.business.model.AbstractPurgeManager;
import com.talbero.framework.business.model.IPurgeDriverManager;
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
import com.talbero.mensa.business.mensalytics.ArchiveMensaCarrierVisit;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Purge manager for Mensa statistics and yard block data
 */
public class MensaBasePurgeManager extends AbstractPurgeManager implements IPurgeDriverManager {

    /**
     * Keys of the map returned by getPurgeQueries, one per entity; the subclass adds its own keys
     * to the same map, so new keys must not collide with these.
     */
    public static final String MENSA_PURGE_SECONDARY_STATISTICS = "MensaPurgeSecondaryStatistics";
    public static final String MENSA_PURGE_EQUIPMENT_BLOCK_VISIT = "MensaPurgeEquipmentBlockVisit";
    public static final String MENSA_PURGE_CHE_MOVE_STATISTICS = "MensaPurgeCheMoveStatistics";
    public static final String MENSA_PURGE_CHE_TRIP_STATISTICS = "MensaPurgeCheTripStatistics";
    public static final String MENSA_PURGE_YARD_BLOCK_STATISTICS = "MensaPurgeYardBlockStatistics";
    public static final String MENSA_PURGE_YARD_TIER_STATISTICS = "MensaPurgeYardTierStatistics";
    public static final String MENSA_PURGE_YARD_BLOCK = "MensaPurgeYardBlock";
    public static final String MENSA_PURGE_CHE_OPERATOR_STATISTICS = "MensaPurgeCheOperatorStatistics";
    public static final String MENSA_PURGE_CHE_SESSION_PERIOD = "MensaPurgeCheSessionPeriod";
    public static final String MENSA_PURGE_CHE_SESSION = "MensaPurgeCheSession";

    /**
     * Maps an entity name to its archive class; only the exact, case-sensitive name CarrierVisit
     * yields a class and every other name returns null, while a null argument also returns null
     * without throwing because equals is called on the literal.
     */
    @Nullable
    public Class getArchiveCounterPart(String inEntityName) {
        if("CarrierVisit".equals(inEntityName)){
            return ArchiveMensaCarrierVisit.class;
        }
        return null;
    }

    //------------------MENSA ARCHIVING AND PURGING--------------
    public Map<String, PurgeQuery> getPurgeQueries(UserContext inUc,
                                                   long inNowInMilliSeconds){

        // LinkedHashMap keeps entries in the order they are put, so callers iterating the result
        // see the ten base entries in the order below, followed by any entries a subclass appends
        // to the returned map.
        Map<String, PurgeQuery> purgeQueries = new LinkedHashMap<>();
        // The cutoff is computed once here by the inherited getCutoffDate and passed to every
        // builder, so all ten queries from one call test against the same Date.
        Date cutoff = getCutoffDate(inUc, inNowInMilliSeconds,
                MensaConfig.ARCH_PURGE_MENSA_CUT_OFF);
        purgeQueries.put(MENSA_PURGE_SECONDARY_STATISTICS, createMensaPurgeQuerySecondaryStatistics(cutoff));
        purgeQueries.put(MENSA_PURGE_EQUIPMENT_BLOCK_VISIT, createMensaPurgeQueryEquipmentBlockVisit(cutoff));
        purgeQueries.put(MENSA_PURGE_CHE_MOVE_STATISTICS,createMensaPurgeQueryCheMoveStatisticst(cutoff));
        purgeQueries.put(MENSA_PURGE_CHE_TRIP_STATISTICS, createMensaPurgeQueryCheTripStatistics(cutoff));
        purgeQueries.put(MENSA_PURGE_YARD_BLOCK_STATISTICS, createMensaPurgeQueryYardBlockStatistics(cutoff));
        purgeQueries.put(MENSA_PURGE_YARD_TIER_STATISTICS, createMensaPurgeQueryYardTierStatistics(cutoff));
        // The YardBlock entry is put after the YardBlockStatistics, YardTierStatistics,
        // EquipmentBlockVisit and CheMoveStatistics entries whose rows its exclusion sub-queries
        // look for; moving this line changes only the map order, not the query itself.
        purgeQueries.put(MENSA_PURGE_YARD_BLOCK, createMensaPurgeQueryYardBlock(cutoff));
        purgeQueries.put(MENSA_PURGE_CHE_OPERATOR_STATISTICS, createMensaPurgeQueryCheOperatorStatistics(cutoff));
        purgeQueries.put(MENSA_PURGE_CHE_SESSION_PERIOD,createMensaPurgeQueryCheSessionPeriod(cutoff));
        purgeQueries.put(MENSA_PURGE_CHE_SESSION, createMensaPurgeQueryCheSession(cutoff));
        return purgeQueries;
    }

    /**
     * Selects CHE sessions whose CSES_LOGOUT_TIME passes the le test against the cutoff and that
     * no CheSessionPeriod row references through CSP_CHE_SESSION; the sub-query is correlated by
     * comparing that reference with the outer session's CSES_GKEY.
     */
    private PurgeQuery createMensaPurgeQueryCheSession(Date inCutoff) {
        DomainQuery subQuery = QueryUtils.createDomainQuery("CheSessionPeriod")
                .addDqPredicate(PredicateFactory.eqProperty(MensaField.CSP_CHE_SESSION,
                        OuterQueryMetafieldId.valueOf(MensaField.CSES_GKEY)));
        DomainQuery dq = QueryUtils.createDomainQuery("CheSession")
                .addDqPredicate(PredicateFactory.le(MensaField.CSES_LOGOUT_TIME,inCutoff)).addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery)));
        // Each builder attaches the same single setting, ARCH_PURGE_MENSA_CUT_OFF, to its
        // PurgeQuery alongside a per-entity description key.
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_CHE_SESSION, settings);
    }

    /**
     * Unlike the session query, periods get no reference check: the only filter is CSP_END_TIME
     * against the cutoff.
     */
    private PurgeQuery createMensaPurgeQueryCheSessionPeriod(Date inCutoff) {
        DomainQuery dq = QueryUtils.createDomainQuery("CheSessionPeriod")
                .addDqPredicate(PredicateFactory.le(MensaField.CSP_END_TIME,inCutoff));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_CHE_SESSION_PERIOD, settings);
    }

    /**
     * Operator statistics are filtered solely on COS_ACTION_TIME against the cutoff.
     */
    private PurgeQuery createMensaPurgeQueryCheOperatorStatistics(Date inCutoff) {
        DomainQuery dq = QueryUtils.createDomainQuery("CheOperatorStatistics")
                .addDqPredicate(PredicateFactory.le(MensaField.COS_ACTION_TIME,inCutoff));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_CHE_OPERATOR_STATISTICS, settings);
    }

    /**
     * A yard block matches only if all five conditions hold: no YardBlockStatistics,
     * YardTierStatistics or EquipmentBlockVisit row references it, no CheMoveStatistics row has it
     * as either from or to block, and YB_UPDATE_TIME passes the cutoff test. For example, a stale
     * block still named as CMS_TO_BLOCK by one move row is kept.
     */
    private PurgeQuery createMensaPurgeQueryYardBlock(Date inCutoff) {
        DomainQuery subQuery1 = QueryUtils.createDomainQuery("YardBlockStatistics")
                .addDqPredicate(PredicateFactory.eqProperty(MensaField.YBS_YARD_BLOCK,
                        OuterQueryMetafieldId.valueOf(MensaField.YB_GKEY)));
        DomainQuery subQuery2 = QueryUtils.createDomainQuery("YardTierStatistics")
                .addDqPredicate(PredicateFactory.eqProperty(MensaField.YTS_YARD_BLOCK,
                        OuterQueryMetafieldId.valueOf(MensaField.YB_GKEY)));
        DomainQuery subQuery3 = QueryUtils.createDomainQuery("EquipmentBlockVisit")
                .addDqPredicate(PredicateFactory.eqProperty(MensaField.EBV_BLOCK,
                        OuterQueryMetafieldId.valueOf(MensaField.YB_GKEY)));
        // The disjunction makes one move row enough to exclude the block, whether the block
        // appears in CMS_FROM_BLOCK or in CMS_TO_BLOCK.
        DomainQuery subQuery4 = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.eqProperty(MensaField.CMS_FROM_BLOCK,
                                OuterQueryMetafieldId.valueOf(MensaField.YB_GKEY)))
                        .add(PredicateFactory.eqProperty(MensaField.CMS_TO_BLOCK,
                                OuterQueryMetafieldId.valueOf(MensaField.YB_GKEY))));
        DomainQuery dq = QueryUtils.createDomainQuery("YardBlock")
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery1)))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery2)))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery3)))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery4)))
                .addDqPredicate(PredicateFactory.le(MensaField.YB_UPDATE_TIME,inCutoff));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_YARD_BLOCK, settings);
    }

    /**
     * Tier statistics match on either of two grounds: their own YTS_TIME_EXTRACTED passes the
     * cutoff test, or the sub-query finds their yard block with YB_UPDATE_TIME passing it. So a
     * recently extracted row still matches when its block is stale, which pairs with the YardBlock
     * query that keeps a block while such rows exist.
     */
    private PurgeQuery createMensaPurgeQueryYardTierStatistics(Date inCutoff) {
        DomainQuery subQuery = QueryUtils.createDomainQuery("YardBlock")
                .addDqPredicate(PredicateFactory.le(MensaField.YB_UPDATE_TIME,inCutoff))
                .addDqPredicate(PredicateFactory.eqProperty(MensaField.YB_GKEY,
                        OuterQueryMetafieldId.valueOf(MensaField.YTS_YARD_BLOCK)));
        DomainQuery dq = QueryUtils.createDomainQuery("YardTierStatistics")
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.le(MensaField.YTS_TIME_EXTRACTED,
                                inCutoff))
                        .add(PredicateFactory.subQueryExists(subQuery)));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_YARD_TIER_STATISTICS, settings);
    }

    /**
     * Same either-or shape as the tier query, applied through YBS_YARD_BLOCK and
     * YBS_TIME_EXTRACTED.
     */
    private PurgeQuery createMensaPurgeQueryYardBlockStatistics(Date inCutoff) {
        DomainQuery subQuery = QueryUtils.createDomainQuery("YardBlock")
                .addDqPredicate(PredicateFactory.le(MensaField.YB_UPDATE_TIME,inCutoff))
                .addDqPredicate(PredicateFactory.eqProperty(MensaField.YB_GKEY,
                            OuterQueryMetafieldId.valueOf(MensaField.YBS_YARD_BLOCK)));
        DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics")
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.le(MensaField.YBS_TIME_EXTRACTED,inCutoff))
                        .add(PredicateFactory.subQueryExists(subQuery)));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_YARD_BLOCK_STATISTICS, settings);
    }

    /**
     * Trips match when CTS_LAST_CONTAINER_OFF_TIME passes the cutoff test and no CheMoveStatistics
     * row points at them through CMS_CHE_TRIP.
     */
    private PurgeQuery createMensaPurgeQueryCheTripStatistics(Date inCutoff) {
        DomainQuery subQuery = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.eqProperty(MensaField.CMS_CHE_TRIP,
                                OuterQueryMetafieldId.valueOf(MensaField.CTS_GKEY)));
        DomainQuery dq = QueryUtils.createDomainQuery("CheTripStatistics")
                .addDqPredicate(PredicateFactory.le(MensaField.CTS_LAST_CONTAINER_OFF_TIME,inCutoff))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery)));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_CHE_TRIP_STATISTICS, settings);
    }

    /**
     * Move rows still referenced by an EquipmentBlockVisit through EBV_CMS are excluded, even when
     * CMS_CONTAINER_OFF_TIME passes the cutoff test.
     */
    private PurgeQuery createMensaPurgeQueryCheMoveStatisticst(Date inCutoff) {
        DomainQuery subQuery= QueryUtils.createDomainQuery("EquipmentBlockVisit")
                .addDqPredicate(PredicateFactory.eqProperty(MensaField.EBV_CMS,
                            OuterQueryMetafieldId.valueOf(MensaField.CMS_GKEY)));
        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery)))
                .addDqPredicate(PredicateFactory.le(MensaField.CMS_CONTAINER_OFF_TIME,inCutoff));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_CHE_MOVE_STATISTICS, settings);
    }

    /**
     * The isNotNull predicate keeps visits without an EBV_TIME_OUT out of the result explicitly,
     * rather than leaving null handling to the comparison.
     */
    private PurgeQuery createMensaPurgeQueryEquipmentBlockVisit(Date inCutoff) {
        DomainQuery dq = QueryUtils.createDomainQuery("EquipmentBlockVisit")
                .addDqPredicate(PredicateFactory.isNotNull(MensaField.EBV_TIME_OUT))
                .addDqPredicate(PredicateFactory.le(MensaField.EBV_TIME_OUT,
                        inCutoff));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_EQUIPMENT_BLOCK_VISIT, settings);
    }

    /**
     * Secondary statistics have no dependants checked here; SECS_TIMESTAMP against the cutoff is
     * the sole filter.
     */
    private PurgeQuery createMensaPurgeQuerySecondaryStatistics(Date inCutoff) {
        DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics")
                .addDqPredicate(PredicateFactory.le(MensaField.SECS_TIMESTAMP,
                        inCutoff));
        List<Config> settings = Stream.of(MensaConfig.ARCH_PURGE_MENSA_CUT_OFF).collect(Collectors.toList());
        return new PurgeQuery(dq, MensaPropertyKeys.PURGE_DESCRIPTION_SECONDARY_STATISTICS, settings);
    }

}
