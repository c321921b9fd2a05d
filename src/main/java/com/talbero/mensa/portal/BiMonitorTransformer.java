/*
 * Turns bus events into BI monitor rows. Work instruction events add one to a vessel visit's
 * completed discharge, load or shift-on-board count in its metric row. Truck visit events record
 * yard enter and exit times, turn time, the completion count and dwell time in the truck visit
 * auxiliary and metric rows. Vessel visit events copy the visit's estimated and actual times into
 * its auxiliary row. Each handler casts the event's primary key to Long and wraps it in a
 * one-element list, which it uses as the lookup key for every DAO; it then reads the row, applies
 * changes and writes the row back. The five DAOs injected through the constructor are the only
 * instance state.
 */
package com.talbero.mensa.portal;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.DateUtil;
import com.talbero.inventory.MovesField;
import com.talbero.mensa.business.model.OmVslQcMetric;
import com.talbero.mensa.business.model.TimeDayRef;
import com.talbero.mensa.business.model.TruckVisitAuxiliary;
import com.talbero.mensa.business.model.TruckVisitMetric;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.persistence.dao.TimeDayRefDao;
import com.talbero.mensa.persistence.dao.TruckVisitAuxiliaryDao;
import com.talbero.mensa.persistence.dao.TruckVisitMetricDao;
import com.talbero.mensa.persistence.dao.VesselVisitAuxiliaryDao;
import com.talbero.mensa.persistence.dao.VesselVisitMetricDao;
import com.talbero.road.RoadField;
import com.talbero.road.business.atoms.TruckVisitStatusEnum;
import com.talbero.vessel.api.VesselVisitField;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BiMonitorTransformer implements IBiMonitorTransformer {

    private final TruckVisitMetricDao _tvMetricDao;
    private final TruckVisitAuxiliaryDao _tvAuxiliaryDao;
    private final VesselVisitMetricDao _vvMerticDao;
    private final VesselVisitAuxiliaryDao _vvAuxiliaryDao;
    private final TimeDayRefDao _timeDayRefDao;


    /**
     * Parameter order differs from field order: the vessel visit DAOs come first, then the truck
     * visit DAOs, then the day reference DAO.
     */
    public BiMonitorTransformer(@NotNull VesselVisitMetricDao inVvMerticDao,
                                @NotNull VesselVisitAuxiliaryDao inVvAuxiliaryDao,
                                @NotNull TruckVisitMetricDao inTvMetricDao,
                                @NotNull TruckVisitAuxiliaryDao inTvAuxiliaryDao,
                                @NotNull TimeDayRefDao inTimeDayRefDao) {
        _vvMerticDao = inVvMerticDao;
        _vvAuxiliaryDao = inVvAuxiliaryDao;
        _tvMetricDao = inTvMetricDao;
        _tvAuxiliaryDao = inTvAuxiliaryDao;
        _timeDayRefDao = inTimeDayRefDao;
    }

    @Override
    public void processWiEvent(@NotNull IBusEvent inEvent) {
        // time settings
        TimeDayRef timeDayRef = _timeDayRefDao.findTimeDay(ArgoUtils.timeNow());
        calculateTimeDiff(timeDayRef);

        // The cast throws ClassCastException if the event's primary key is not a Long.
        Long pk = (Long) inEvent.getEntityPrimaryKey();
        List<Object> pkObject = Arrays.asList(pk);
        // find the vv record if available
        VesselVisitAuxiliary vvAuxiliaryObject = _vvAuxiliaryDao.findBiMonitorRecord(pkObject);
        if (vvAuxiliaryObject == null) {
            // As of now, need not handle
            vvAuxiliaryObject = new VesselVisitAuxiliary();
        }

        // A missing metric row is inserted first, so the update below has a row to apply to, and
        // read back, so its counts start from the row's.
        OmVslQcMetric vvMetricRecord = _vvMerticDao.findBiMonitorRecord(pkObject);
        if (vvMetricRecord == null) {
            vvMetricRecord = new OmVslQcMetric();
            vvMetricRecord.setVslVisitKey(pk);
            _vvMerticDao.insertBiMonitorRecord(vvMetricRecord);
            vvMetricRecord = _vvMerticDao.findBiMonitorRecord(pkObject);
        }

        // At most one counter goes up per event, and only for a completed move; the move kind is
        // tested as discharge, then load, then shift on board. For example, a completed discharge
        // with a stored count of 4 records DSCH_MOVES = 5. Any other event records no change, but
        // the update below still runs.
        boolean moveCompleted = isMoveCompleted(inEvent);
        if (moveCompleted && isVesselDischargeEvent(inEvent)) {
            vvMetricRecord.addFieldChange(new BiMonitorFieldChange("DSCH_MOVES",
                    vvMetricRecord.getDschMoveCount() + 1L, Long.class));
        } else if (moveCompleted && isVesselLoadEvent(inEvent)) {
            vvMetricRecord.addFieldChange(new BiMonitorFieldChange("LOAD_MOVES",
                    vvMetricRecord.getLoadMoveCount() + 1L, Long.class));
        } else if (moveCompleted && isVesselShobEvent(inEvent)) {
            vvMetricRecord.addFieldChange(new BiMonitorFieldChange("SHOB_MOVES",
                    vvMetricRecord.getShobMoveCount() + 1L, Long.class));
        }

        // Writes the row's recorded field changes, keyed by the same one-element primary key list.
        _vvMerticDao.updateBiMonitorRecord(pkObject, vvMetricRecord);
    }

    @Override
    public void processTvEvent(@NotNull IBusEvent inEvent) {

        // Created and updated events are handled alike
        if (BusEventTypeEnum.DB_ENTITY_CREATED.getKey().equals(inEvent.getEventType())) {
        } else if (BusEventTypeEnum.DB_ENTITY_UPDATED.getKey().equals(inEvent.getEventType())) {
        }

        // time settings
        TimeDayRef timeDayRef = _timeDayRefDao.findTimeDay(ArgoUtils.timeNow());
        // timeDiff is the minute difference between now and the day's start, computed by
        // calculateTimeDiff.
        double timeDiff = calculateTimeDiff(timeDayRef);

        Long pk = (Long) inEvent.getEntityPrimaryKey();
        List<Object> pkObject = Arrays.asList(pk);

        // find or create the truck visit metric record
        TruckVisitMetric tvMetricRecord = null;
        TruckVisitAuxiliary tvAuxiliaryRecord;
        // A missing metric row is replaced by a new empty object; unlike processWiEvent, nothing
        // is inserted before the update at the end.
        tvMetricRecord = _tvMetricDao.findBiMonitorRecord(pkObject);
        if (tvMetricRecord == null) {
            tvMetricRecord = new TruckVisitMetric();
        }
        tvAuxiliaryRecord = _tvAuxiliaryDao.findBiMonitorRecord(pkObject);
        if (tvAuxiliaryRecord == null) {
            tvAuxiliaryRecord = new TruckVisitAuxiliary();
            tvAuxiliaryRecord.setTimeDayKey(Math.round(timeDiff));
        }
        // assign details
        tvAuxiliaryRecord.setTimeDayKey(timeDayRef.getTimeDayKey());
        // update enter and exit time
        if (inEvent.isFieldPresent(RoadField.TVDTLS_ENTERED_YARD)) {
            Date enteredYardTime = (Date) inEvent.getFieldValue(RoadField.TVDTLS_ENTERED_YARD);
            tvAuxiliaryRecord.setTruckEnterTime(enteredYardTime);
            tvMetricRecord.setTruckEnterTime(enteredYardTime);
        } else if (inEvent.isFieldPresent(RoadField.TVDTLS_EXITED_YARD)) {
            Date exitedYardTime = (Date) inEvent.getFieldValue(RoadField.TVDTLS_EXITED_YARD);
            tvAuxiliaryRecord.setTruckExitTime(exitedYardTime);
            tvMetricRecord.setTruckExitTime(exitedYardTime);
            // Turn time runs from the enter time stored on the metric record to this exit time, in
            // the thread user's timezone, rounded to a whole number; it relies on an earlier event
            // having set the enter time.
            Long truckTurnTime = Math.round(DateUtil.differenceInMinutesMinusDaysAndHours(
                    tvMetricRecord.getTruckEnterTime(), exitedYardTime, ContextHelper.getThreadUserTimezone()));
            tvAuxiliaryRecord.setTruckTurnTime(truckTurnTime);
            tvMetricRecord.setTruckTurnTime(truckTurnTime);
        }
        // check the status of TranDetails and take the actions accordingly
        if (inEvent.isFieldPresent(RoadField.TRAN_STATUS)) {
            TruckVisitStatusEnum status = (TruckVisitStatusEnum) inEvent.getFieldValue(RoadField.TRAN_STATUS);
            Date enteredYardTime = tvMetricRecord.getTruckEnterTime();
            if (TruckVisitStatusEnum.COMPLETE.equals(status)) {
                // COMPLETE adds one to the visit count (for example, 2 becomes 3) and sets the
                // completed flag to 1.
                tvMetricRecord.setTruckVisitCount(tvMetricRecord.getTruckVisitCount() + 1L);
                tvMetricRecord.setTruckVisitCompleted(1L);
            } else if (TruckVisitStatusEnum.OK.equals(status) || TruckVisitStatusEnum.TROUBLE.equals(status)) {
                Date currentTime = ArgoUtils.timeNow();
                // For OK or TROUBLE, dwell time runs from the stored enter time to now, using the
                // same rounding and timezone as turn time.
                Long truckDwellTime = Math.round(DateUtil.differenceInMinutesMinusDaysAndHours(
                        enteredYardTime, currentTime, ContextHelper.getThreadUserTimezone()));
                tvMetricRecord.setTruckDwellTime(truckDwellTime);
            }
        }
        // update the aux record
        _tvAuxiliaryDao.updateBiMonitorRecord(pkObject, tvAuxiliaryRecord);
        // update the metric record
        _tvMetricDao.updateBiMonitorRecord(pkObject, tvMetricRecord);


    }

    private double calculateTimeDiff(@NotNull TimeDayRef inTimeDayRef) {
        Date now = ArgoUtils.timeNow();
        // The day's start minute is passed to the Date(long) constructor, which reads it as
        // milliseconds since the epoch; the result is a double in the thread user's timezone.
        double timeDiff = DateUtil.differenceInMinutesMinusDaysAndHours(now,
                new Date(inTimeDayRef.getStartMinute()), ContextHelper.getThreadUserTimezone());
        return timeDiff;
    }


    /**
     * Vessel visit events other than the start of work (which loads the visit's row): the visit's
     * times that the event carries are written to its row. A visit whose work has not started has
     * no row, and nothing is recorded.
     */
    @Override
    public void processVvEvent(@NotNull IBusEvent inEvent) {
        Long pk = (Long) inEvent.getEntityPrimaryKey();
        List<Object> pkObject = Arrays.asList(pk);
        // No row means nothing is updated; this handler never inserts one.
        VesselVisitAuxiliary vvAuxiliaryObject = _vvAuxiliaryDao.findBiMonitorRecord(pkObject);
        if (vvAuxiliaryObject == null) {
            return;
        }
        // Both arrays are walked with one index, so an event carrying only VVD_A_T_A adds a single
        // Date change on the "ATA" column.
        for (int i = 0; i < VV_EVENT_FIELDS.length; i++) {
            if (inEvent.isFieldPresent(VV_EVENT_FIELDS[i])) {
                vvAuxiliaryObject.addFieldChange(new BiMonitorFieldChange(VV_EVENT_COLUMNS[i],
                        inEvent.getFieldValue(VV_EVENT_FIELDS[i]), null, Date.class));
            }
        }
        // The update runs even when the event carried none of the listed fields.
        _vvAuxiliaryDao.updateBiMonitorRecord(pkObject, vvAuxiliaryObject);
    }

    // The vessel visit fields an event may carry, and the visit row's columns they go to.
    private static final MetafieldId[] VV_EVENT_FIELDS = {ArgoField.CVD_E_T_A, ArgoField.CVD_E_T_D,
            VesselVisitField.VVD_A_T_A, VesselVisitField.VVD_A_T_D, VesselVisitField.VVD_TIME_END_WORK};
    /**
     * Must stay the same length and order as VV_EVENT_FIELDS, because the loop indexes both with
     * one counter bounded by the fields array.
     */
    private static final String[] VV_EVENT_COLUMNS = {"ETA", "ETD", "ATA", "ATD", "END_WORK"};

    /**
     * Checks if a move is completed. That is is WI move stage is COMPLETE or confirmed WI move stage is COMPLETE.
     */
    private static boolean isMoveCompleted(@NotNull IBusEvent inEvent) {

        WiMoveStageEnum moveStage = null;

        // A stage field that is absent stays null, and COMPLETE.equals(null) is false, so that
        // stage alone cannot mark the move complete.
        if (inEvent.isFieldPresent(MovesField.WI_MOVE_STAGE)) {
            moveStage = (WiMoveStageEnum) inEvent. getFieldValue(MovesField.WI_MOVE_STAGE);
        }

        WiMoveStageEnum moveConfirmedStage = null;

        if (inEvent.isFieldPresent(MovesField.WI_CONFIRMED_MOVE_STAGE)) {
            moveConfirmedStage = (WiMoveStageEnum) inEvent.getFieldValue(MovesField.WI_CONFIRMED_MOVE_STAGE);
        }

        // Either the move stage or the confirmed stage being COMPLETE is enough.
        return WiMoveStageEnum.COMPLETE.equals(moveStage) || WiMoveStageEnum.COMPLETE.equals(moveConfirmedStage);
    }

    /**
     * Only the VeslLoad move kind counts; an event without the move kind field is never a load.
     */
    private static boolean isVesselLoadEvent(@NotNull IBusEvent inEvent) {

        if (inEvent.isFieldPresent(MovesField.WI_MOVE_KIND)) {
            final WiMoveKindEnum moveKind = (WiMoveKindEnum) inEvent.getFieldValue(MovesField.WI_MOVE_KIND);
            return WiMoveKindEnum.VeslLoad.equals(moveKind);
        } else {
            return false;
        }
    }

    /**
     * Same test as the load check, for the VeslDisch move kind.
     */
    private static boolean isVesselDischargeEvent(@NotNull IBusEvent inEvent) {

        if (inEvent.isFieldPresent(MovesField.WI_MOVE_KIND)) {
            final WiMoveKindEnum moveKind = (WiMoveKindEnum) inEvent.getFieldValue(MovesField.WI_MOVE_KIND);
            return WiMoveKindEnum.VeslDisch.equals(moveKind);
        } else {
            return false;
        }
    }

    /**
     * Same test as the load check, for the ShiftOnBoard move kind.
     */
    private static boolean isVesselShobEvent(@NotNull IBusEvent inEvent) {

        if (inEvent.isFieldPresent(MovesField.WI_MOVE_KIND)) {
            final WiMoveKindEnum moveKind = (WiMoveKindEnum) inEvent.getFieldValue(MovesField.WI_MOVE_KIND);
            return WiMoveKindEnum.ShiftOnBoard.equals(moveKind);
        } else {
            return false;
        }
    }
}
