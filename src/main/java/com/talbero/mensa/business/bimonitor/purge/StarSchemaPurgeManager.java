/*
 * Deletes rows from the BI star schema tables in three ways: by vessel visit key, by a time window
 * on the 15-minute QC move table, and through delegate jobs for truck visits, yard blocks and yard
 * CHE. purgeIfNeeded is the periodic entry point. It runs its steps in a fixed order inside one
 * transaction on the "biTransactionManager", and each step first asks its purge context whether it
 * is due. The persistence API, column mappings and delegate jobs are looked up again on every call
 * rather than held. The only state kept between calls is the cached QC move delete statement and
 * the date and time keys used by its last run.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.OmQcDelay;
import com.talbero.mensa.business.model.OmQcMove15Min;
import com.talbero.mensa.business.model.OmTrkVisitDetail;
import com.talbero.mensa.business.model.OmTrkVisitProjection;
import com.talbero.mensa.business.model.OmVslQcMetric;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.mensa.persistence.TruckVisitAuxiliaryProjectionDao;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMapping;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMappings;
import com.talbero.road.business.atoms.TruckVisitStatusEnum;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.transaction.annotation.Transactional;

public class StarSchemaPurgeManager implements IStarSchemaPurgeManager {
    /**
     * Delete statement for OmQcMove15Min, built on first use by createQcMove15PurgeSql and reused
     * after that; it has two placeholders, date id first and time key second.
     */
    private String _qcMove15PurgeSql;
    /**
     * Date id and time key of the last QC move purge that ran; purgeQcMoveMetrics skips the delete
     * while both still match the newly computed values.
     */
    private Long _lastDateId;
    private Long _lastTimeKey;

    /**
     * Deletes the visit's rows from four star schema tables, each matched on "vslVisitKey". All
     * four run in one transaction, so a failure in any of them leaves all four tables untouched.
     * Of the context, only the vessel visit key is read here.
     */
    @Override
    @Transactional("biTransactionManager")
    public void purgeVesselVisitMetrics(@NotNull IBiVesselVisitMetricPurgeContext inBiVesselVisitMetricPurgeContext) {
        IBiMonitorPersistenceApi persistenceApi = getPersistenceStarSchemaApi();
        Long vesselVisitKey = inBiVesselVisitMetricPurgeContext.getVesselVisitKey();
        persistenceApi.purge(OmVslQcMetric.class, "vslVisitKey", vesselVisitKey);
        persistenceApi.purge(OmQcMove15Min.class, "vslVisitKey", vesselVisitKey);
        persistenceApi.purge(OmVslVisit.class, "vslVisitKey", vesselVisitKey);
        persistenceApi.purge(OmQcDelay.class, "vslVisitKey", vesselVisitKey);
    }

    /**
     * Order of steps: QC moves, then daily truck visit details, then the weekly truck visit
     * projection, then hourly yard blocks, then yard CHE. The two truck visit steps share the gate
     * context, and the two yard steps share the yard context.
     */
    @Override
    @Transactional("biTransactionManager")
    public void purgeIfNeeded(IBiPurgeContext inBiPurgeContext) {
        LOGGER.warn("Om purgeQcMoveMetrics starts");
        purgeQcMoveMetrics();
        LOGGER.warn("Om purgeQcMoveMetrics ends");
        LOGGER.warn(" <--- Checking If Daily Om purge is needed ---> ");
        purgeTruckVisitDailyIfNeeded(inBiPurgeContext.getBiGatePurgeContext());
        LOGGER.warn(" <--- Checking If Weekly Om Projection transfer is needed ---> ");
        purgeOrUpdateTruckVisitProjectionIfNeeded(inBiPurgeContext.getBiGatePurgeContext());
        LOGGER.warn(" <--- Checking If Daily Om Yard Block Purge Is needed ---> ");
        purgeYardBlocksHourlyIfNeeded(inBiPurgeContext.getBiYardPurgeContext());
        LOGGER.warn(" <--- Checking If Hourly Om Yard Che Purge Is needed ---> ");
        purgeYardCheIfNeeded(inBiPurgeContext.getBiYardPurgeContext());
    }

    /**
     * @inheritDoc
     */
    @Override
    public void purgeTruckVisitDailyIfNeeded(@NotNull IBiGatePurgeContext inIBiGatePurgeContext) {
        // Nothing is deleted unless the gate context reports that a purge is due.
        if (inIBiGatePurgeContext.shouldPurge()) {
            getTruckVisitDetailPurgeJob().purgeTruckVisitDetailsMetrics(inIBiGatePurgeContext);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void purgeYardBlocksHourlyIfNeeded(IBiYardPurgeContext inBiYardPurgeContext) {
        if (inBiYardPurgeContext.isPurgeYardBlockHourlyNeeded()) {
            getYardBlocksHourlyPurgeJob().purgeAndInsertYardBlockHourly(inBiYardPurgeContext);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void purgeYardCheIfNeeded(IBiYardPurgeContext inBiYardPurgeContext) {
        if (inBiYardPurgeContext.isPurgeYardCheNeeded()) {
            getOmYardCheDetailPurgeJob().purge();
        }
    }

    /**
     * Updates the weekly truck visit projection data if the gate purge context asks for it.
     *
     * @param inBiGatePurgeContext the purge context
     */
    @Override
    @Transactional("biTransactionManager")
    public void purgeOrUpdateTruckVisitProjectionIfNeeded(IBiGatePurgeContext inBiGatePurgeContext) {
        if (inBiGatePurgeContext.isPurgeTrkVstProjNeeded()) {
            TruckVisitAuxiliaryProjectionDao.updateOmTrkVstProjectionWeekly(inBiGatePurgeContext);
        }
    }

    /**
     * Builds the SQL lazily, then deletes rows whose date id is before today's or whose time key
     * is before the bound computed below. At 10:30, for example, the bound is the time key of
     * 08:30. At 01:00, two hours back falls on the previous day, so the bound becomes the key of
     * today's midnight and only the date test removes rows.
     */
    @Override
    public void purgeQcMoveMetrics() {
        //purge rows from before today's dateId or with a time key older than two hours ago
        if (_qcMove15PurgeSql == null) {
            createQcMove15PurgeSql();
        }
        Date now = new Date();
        Date twoHrsBefore = DateUtils.addHours(now, -2);
        // Two hours ago may fall on the previous day. The time key bound then starts at today's
        // start, so that none of today's rows match it.
        if (!DateUtils.isSameDay(now, twoHrsBefore)) {
            twoHrsBefore = DateUtils.truncate(now, Calendar.DATE);
        }
        // findTimeDay turns the bound time into the table's time key, and findDateId supplies the
        // date id compared against the date column.
        Long timeKey = BaseBiMonitorObject.findTimeDay(twoHrsBefore);
        Long dateId = BaseBiMonitorObject.findDateId();
        // Without a date id the delete does not run, and the last-run keys keep their old values,
        // so the next call tries again.
        if (dateId == null) {
            return;
        }
        //if the parameters haven't changed since the last purge, don't repeat.
        if (_lastDateId != null && _lastDateId.equals(dateId) && _lastTimeKey != null && _lastTimeKey.equals(timeKey)) {
            return;
        }
        // The argument order must follow the placeholders: date id for the first "?", time key for
        // the second.
        getPersistenceStarSchemaApi().purge(OmQcMove15Min.class, _qcMove15PurgeSql, new Object[]{dateId, timeKey});
        // The keys are stored only after the purge call returns, so a purge that throws is retried
        // on the next call.
        _lastTimeKey = timeKey;
        _lastDateId = dateId;
    }

    /**
     * Appends "<dateIdColumn> <LT> ? or <timeKeyColumn> <LT> ?" to the base delete SQL, taking the
     * column names from the mapping of the "dateId" and "timedayKey" properties.
     */
    private void createQcMove15PurgeSql() {
        String deleteTableWhere = getPersistenceStarSchemaApi().getBasePurgeSql(OmQcMove15Min.class);
        StringBuilder sb = new StringBuilder(deleteTableWhere);
        BiMonitorObjectMapping mapping = getMappings().getMapping(OmQcMove15Min.class);
        String dateIdColumn = mapping.getColumnName("dateId");
        String timeKeyColumn = mapping.getColumnName("timedayKey");
        sb.append(dateIdColumn).append(" ").append(Opr.LT.getOperator()).append("?")
                .append(" or ").append(timeKeyColumn).append(" ").append(Opr.LT.getOperator()).append("?");
        _qcMove15PurgeSql = sb.toString();
    }

    /**
     * Deletes the truck visit detail rows whose "trkVisitKey" is one of the given keys.
     */
    @Override
    public void purgeTrkVstDetail(@NotNull List<Object> inGkeys) {
        getPersistenceStarSchemaApi().purge(OmTrkVisitDetail.class, "trkVisitKey", inGkeys);

    }

    /**
     * Deletes truck visit details that exited before the given date and have status COMPLETE or
     * CLOSED. Mapped column names are resolved first, because this purge overload takes columns
     * instead of property names.
     */
    @Override
    public void purgeTrkVstDetail(@NotNull Date inPurgeDate) {
        BiMonitorObjectMapping mapping = getMappings().getMapping(OmTrkVisitDetail.class);
        String trkVstExited = mapping.getColumnName("trkVisitExited");
        String trkVstStatus = mapping.getColumnName("trkVisitStatus");
        // One delete per status: each call uses IN with a single status key, so two calls cover
        // both statuses.
        getPersistenceStarSchemaApi().purge(OmTrkVisitDetail.class, trkVstExited, Opr.LT, inPurgeDate, trkVstStatus, Opr.IN, TruckVisitStatusEnum.COMPLETE.getKey());
        getPersistenceStarSchemaApi().purge(OmTrkVisitDetail.class, trkVstExited, Opr.LT, inPurgeDate, trkVstStatus, Opr.IN, TruckVisitStatusEnum.CLOSED.getKey());
    }

    /**
     * Deletes projection rows whose date id is strictly below the given one; rows with an equal
     * date id stay.
     */
    @Override
    public void purgeOmTrkProLessThanCurrentWeek(@NotNull Integer inDateId) {
        getPersistenceStarSchemaApi().purge(OmTrkVisitProjection.class, "dateId", Opr.LT, inDateId);
    }

    private static BiMonitorObjectMappings getMappings() {
        return (BiMonitorObjectMappings) Roastery.getBean("biMonitorObjectMappings");
    }

    private TruckVisitDetailPurgeJob getTruckVisitDetailPurgeJob() {
        return (TruckVisitDetailPurgeJob) Roastery.getBean("truckVisitDetailPurgeJob");
    }

    private YardBlocksHourlyPurgeJob getYardBlocksHourlyPurgeJob() {
        return (YardBlocksHourlyPurgeJob) Roastery.getBean("yardBlocksHourlyPurgeJob");
    }

    private OmYardCheDetailPurgeJob getOmYardCheDetailPurgeJob() {
        return (OmYardCheDetailPurgeJob) Roastery.getBean("omYardCheDetailPurgeJob");
    }

    /**
     * Reaches the star schema persistence API through the "biMonitorProcessor" bean from the
     * portal context. This lookup is repeated on every use.
     */
    private static IBiMonitorPersistenceApi getPersistenceStarSchemaApi() {
        BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor)
                PortalApplicationContext.getBean("biMonitorProcessor");
        return processor.getPersistenceStarSchemaApi();
    }
    private static final Logger LOGGER = Logger.getLogger(StarSchemaPurgeManager.class);
}
