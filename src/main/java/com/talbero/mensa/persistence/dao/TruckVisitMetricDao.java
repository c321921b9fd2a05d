package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.TruckVisitMetric;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class TruckVisitMetricDao extends BiMonitorBaseDao<TruckVisitMetric> {

    private static final Logger LOGGER = Logger.getLogger(TruckVisitMetricDao.class);
    public static final String BI_MONITOR_TT_STAGE_TABLE = "bi_monitor_tt_stage";
    public static final String BI_MONITOR_TT_ENTER_TIME = "bi_monitor_tt_enter_time";
    public static final String BI_MONITOR_TT_EXIT_TIME = "bi_monitor_tt_exit_time";
    public static final String BI_MONITOR_TT_TURN_TIME = "bi_monitor_tt_turn_time";
    public static final String BI_MONITOR_TT_DWELL_TIME = "bi_monitor_tt_dwell_time";
    public static final String BI_MONITOR_TT_VISIT_COUNT = "bi_monitor_tt_count";
    public static final String BI_MONITOR_TT_VISIT_COMPLETED = "bi_monitor_tt_completed";

    public TruckVisitMetricDao(@NotNull DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPreviousPk, @NotNull String inColumnName, @NotNull Object inNewValue, @NotNull Class inValueType) {
        super.updateBiMonitorFieldByPk(inPreviousPk, BI_MONITOR_TT_STAGE_TABLE, inColumnName, inNewValue, inValueType);
    }

    @Override
    public TruckVisitMetric findBiMonitorRecord(@NotNull List<Object> inPreviousPk) {
        return null;
    }


    @Override
    public void insertBiMonitorRecord(@NotNull TruckVisitMetric inStagingObject) {
        TruckVisitMetric tvObject = inStagingObject;
        final String insertQuery = "insert into " + BI_MONITOR_TT_STAGE_TABLE + " values(?,?,?,?,?,?)";
        try (Connection conn = _biDbHelper.getDataSource().getConnection();
             PreparedStatement ps = conn.prepareStatement(insertQuery)) {

            if (!_biDbHelper.tableExists(BI_MONITOR_TT_STAGE_TABLE)) {
                // TODO Is this a good idea
                _biDbHelper.execute("ddl");
            }

            ps.setLong(1, tvObject.getTruckDwellTime());

            ps.execute();
        } catch (SQLException sqlException) {
            LOGGER.error("Cannot execute " + insertQuery + " due to the " + sqlException);
        } finally {
            LOGGER.error("cannot save record");

        }

    }

    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inNewPk, @NotNull TruckVisitMetric inBiMonitorObject) {
        super.updateBiMonitorRecord(inNewPk, inBiMonitorObject, BI_MONITOR_TT_STAGE_TABLE);
    }


}
