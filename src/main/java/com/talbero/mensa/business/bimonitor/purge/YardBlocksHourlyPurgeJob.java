/*
 * Refreshes the hourly yard block snapshot table. First it deletes every row from earlier days,
 * plus today's rows for the current hour. Then it inserts the snapshot rows that the yard purge
 * context supplies. Because the current hour is deleted before the insert, running it twice in the
 * same hour replaces that hour's rows instead of duplicating them. The delete SQL is rebuilt from
 * the base purge SQL and column mappings on each run.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.OmYardBlocksHourly;
import com.talbero.mensa.business.model.YardBlockAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMapping;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMappings;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class YardBlocksHourlyPurgeJob {
    private static final Logger LOGGER = Logger.getLogger(YardBlocksHourlyPurgeJob.class);
    public static final String PURGEJOBNAME = "PurgeYardBlock";

    /**
     * The purge must come before the insert; in the reverse order, the new snapshot rows for this
     * hour would be deleted.
     */
    public void purgeAndInsertYardBlockHourly(IBiYardPurgeContext inIBiYardPurgeContext) {
        LOGGER.warn("purgeAndInsertYardBlockHourly : purging ---> ");
        purgeOmYardBlocksHourly();
        insertYardBlocksHourlySnapshot(inIBiYardPurgeContext);
    }
    private String createPurgeYardBlockSql() {
        String deleteTableWhere = getPersistenceStarSchemaApi().getBasePurgeSql(OmYardBlocksHourly.class);
        StringBuilder sb = new StringBuilder(deleteTableWhere);
        BiMonitorObjectMapping mapping = getMappings().getMapping(OmYardBlocksHourly.class);
        String dateIdColumn = mapping.getColumnName("dateId");
        String hourKeyColumn = mapping.getColumnName("hourDay");
        // The result reads "(dateId < ?) or (dateId = ? and hourDay = ?)". Rows from today's other
        // hours do not match and stay.
        sb.append("(").append(dateIdColumn).append(" ").append(Opr.LT.getOperator()).append("?").append(")")
                .append(" or (").append(dateIdColumn).append(" ").append(Opr.EQ.getOperator())
                    .append("?").append(" and ").append(hourKeyColumn).append(" ").append(Opr.EQ.getOperator())
                    .append("?").append(")");
        final String createPurgeYardBlockSql = sb.toString();
        LOGGER.warn("createPurgeYardBlockSql : Sql :" +  createPurgeYardBlockSql);
        return createPurgeYardBlockSql;
    }

    private void purgeOmYardBlocksHourly() {
        CodeTimer ct = new CodeTimer(LOGGER);
        // The date id and hour both come from one timestamp, so they cannot disagree across a day
        // boundary.
        Date currentDate = ArgoUtils.timeNow();
        LOGGER.warn("Purging OM_YARD_BLOCKS_HOURLY data where data_id is lesser then current date date_id or date_id is equal and hour day is equal to current hour");
        Long dateId = BaseBiMonitorObject.findDateId(currentDate);
        Long hourDay = BaseBiMonitorObject.findHour(currentDate);
        // The date id fills the first two placeholders, the "<" test and the "=" test. For
        // example, with date id D at hour 14, the args are {D, D, 14}: this removes every row from
        // before D and D's hour-14 rows, while D's hours 0 to 13 remain.
        Object[] args = new Object[3];
        args[0] = dateId;
        args[1] = dateId;
        args[2] = hourDay;
        getPersistenceStarSchemaApi().purge(OmYardBlocksHourly.class, createPurgeYardBlockSql(), args);
        ct.report(Level.INFO, " Yard Block Hourly, Daily Job Duration ---> ", true);
    }
    private void insertYardBlocksHourlySnapshot(IBiYardPurgeContext inIBiYardPurgeContext) {
        LOGGER.warn("insertYardBlocksHourlySnapshot Inserting yardBlockHourly");
        List<YardBlockAuxiliary> yardBlockAuxiliaryList = inIBiYardPurgeContext.getYardBlockAuxiliaryList();
        // A null list skips the insert. An empty list is still passed to createMultiple.
        if (yardBlockAuxiliaryList != null) {
            LOGGER.warn("insertYardBlocksHourlySnapshot " + yardBlockAuxiliaryList.size());
            OmYardBlocksHourly.createMultiple(yardBlockAuxiliaryList);
        } else {
            LOGGER.warn("insertYardBlocksHourlySnapshot yardBlockAuxiliaryList is Empty");
        }
    }

    private static IBiMonitorPersistenceApi getPersistenceStarSchemaApi() {
        BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor)
                PortalApplicationContext.getBean("biMonitorProcessor");
        return processor.getPersistenceStarSchemaApi();
    }
    private static BiMonitorObjectMappings getMappings() {
        return (BiMonitorObjectMappings) Roastery.getBean("biMonitorObjectMappings");
    }
}
