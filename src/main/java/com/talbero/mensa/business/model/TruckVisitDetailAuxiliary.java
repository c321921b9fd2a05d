/*
 * Derives and stores per-truck-visit exit figures on top of the mapped fields inherited from
 * TruckVisitDetailAuxiliaryHbr, and offers static lookups by visit key and for purge.
 * setTruckVisitExitDetail is the main path. It stores the exit date and computes the turn time
 * when an entry date is present. It then fills the exit date and hour through BaseBiMonitorObject
 * and totals delivery and receival counts from their per-category parts. Totals and turn time read
 * what is already set, so per-category counts and the entry date must be filled before that call.
 * Status checks let callers skip cancelled visits and pick out complete ones.
 */
package com.talbero.mensa.business.model;

import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;
import com.talbero.road.business.atoms.TruckVisitStatusEnum;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TruckVisitDetailAuxiliary extends TruckVisitDetailAuxiliaryHbr {

    /**
     * Returns TruckVisitDetailAuxiliary object by cvd gkey.
     *
     * @param inTvGkey the truck visit gkey.
     * @return TruckVisitDetailAuxiliary
     */
    public static TruckVisitDetailAuxiliary findByTvGkey(Long inTvGkey) {
        // Matches on the CVAUX_CVD field, not on this record's own gkey, so the argument is the
        // truck visit key.
        return find(TruckVisitDetailAuxiliary.class, BimonitorField.CVAUX_CVD, inTvGkey);
    }

    /**
     * This method returns the gkeys of complete, closed or cancelled truck visits that exited before the provided date.
     *
     * @return List of gkeys.
     */
    public static List<Object> getTruckVisitDetailsForPurge(Date inToDate) {
        // Status keys come from TruckVisitStatusEnum, the same string form the status checks below
        // compare against.
        List<String> trkVisitStatus = Arrays.asList(TruckVisitStatusEnum.COMPLETE.getKey(), TruckVisitStatusEnum.CLOSED.getKey(), TruckVisitStatusEnum.CANCEL.getKey());
        // The two conditions are joined by AND: exit time strictly before inToDate, and status
        // among the three keys. Opr.LT makes the cut-off exclusive, so a visit that exited exactly
        // at inToDate is not returned.
        BiMonitorFieldValue[] biMonitorFieldValues = {new BiMonitorFieldValue(BimonitorField.TVAUX_TRUCK_VISIT_EXITED, inToDate, Opr.LT, Opr.AND), new BiMonitorFieldValue(BimonitorField.TVAUX_TRUCK_VISIT_STATUS, trkVisitStatus, Opr.IN)};
        // Returns only the CVAUX_GKEY column of each match rather than whole records.
        return findObjectList(TruckVisitDetailAuxiliary.class, BimonitorField.CVAUX_GKEY, biMonitorFieldValues);
    }


    @Override
    public String toString() {
        // Each label->value pair goes on its own line, and the last has no trailing newline.
        StringBuilder sb = new StringBuilder();
        sb.append("facility_id->").append(getCvauxFacilityId()).append("\n")
                .append("truck_visit_key->").append(getCvauxCvd()).append("\n")
                .append("truck_license_number->").append(getTvauxTruckLicenseNbr()).append("\n")
                .append("truck_company_id->").append(getTvauxTruckCompanyId()).append("\n")
                .append("date_id_exited->").append(getTvauxDateIdExited()).append("\n")
                .append("day_hour_exited->").append(getTvauxDayHourExited()).append("\n")
                .append("operator_line_name->").append(getTvauxTruckVisitStatus()).append("\n")
                .append("truck_visit_entered>").append(getTvauxTruckVisitEntered()).append("\n")
                .append("truck_visit_exited->").append(getTvauxTruckVisitExited()).append("\n")
                .append("truck_turn_time->").append(getTruckTurnTime()).append("\n")
                .append("delivered_count->").append(getTvauxDeliveredCount()).append("\n")
                .append("received_count->").append(getTvauxReceivedCount());
        return sb.toString();
    }


    /**
     * Null-safe read of the stored turn time. It gives 0 when none was computed, for example when
     * setTruckVisitExitDetail ran without an entry date.
     */
    public Long getTruckTurnTime() {
        return getTvauxTruckTurnTime() == null ? 0 : getTvauxTruckTurnTime();
    }

    /**
     * Sets the exit date and hour of truck visit from exit date.
     */
    public void setTruckVisitDateIdAndHourExited() {
        // Recomputes only the exit date and hour from the stored exit time, leaving turn time and
        // counts as they are.
        setTvauxDateIdExited(BaseBiMonitorObject.getDate(getTvauxTruckVisitExited()));
        setTvauxDayHourExited(BaseBiMonitorObject.findHour(getTvauxTruckVisitExited()));
    }

    public void setRecievalCount() {
        // Adds whichever of the Chs, Full and Mty receival parts are present, and null parts count
        // as zero. Example: Chs 2, Full null, Mty 3 gives 5.
        Long recieveCount = 0L;
        if (getTvauxRcvChsCount() != null) {
            recieveCount += getTvauxRcvChsCount();
        }
        if (getTvauxRcvFullCount() != null) {
            recieveCount += getTvauxRcvFullCount();
        }
        if (getTvauxRcvMtyCount() != null) {
            recieveCount += getTvauxRcvMtyCount();
        }
        // A zero total leaves the stored received count untouched, so it stays null or keeps an
        // earlier value instead of becoming 0.
        if (recieveCount > 0) {
            setTvauxReceivedCount(recieveCount);
        }
    }

    public void setDeliveryCount() {
        // Mirrors setRecievalCount for the Dlv parts. For example, Chs 1, Full 4, Mty null sum to
        // 5, and a sum of 0 leaves the delivered count unchanged.
        Long deliveryCount = 0L;
        if (getTvauxDlvChsCount() != null) {
            deliveryCount += getTvauxDlvChsCount();
        }
        if (getTvauxDlvFullCount() != null) {
            deliveryCount += getTvauxDlvFullCount();
        }
        if (getTvauxDlvMtyCount() != null) {
            deliveryCount += getTvauxDlvMtyCount();
        }
        if (deliveryCount > 0) {
            setTvauxDeliveredCount(deliveryCount);
        }
    }

    public void setCalculationTurnTime() {
        // Turn time is exit minus entry in milliseconds from Date.getTime; both dates must be
        // non-null or this throws NullPointerException. Example: entered 10:00, exited 10:45 gives
        // 2,700,000.
        long truckTurnTime = getTvauxTruckVisitExited().getTime() - getTvauxTruckVisitEntered().getTime();
        setTvauxTruckTurnTime(truckTurnTime);
    }

    public void setTruckVisitExitDetail(Date inExitedDate) {
        // The exit time is stored first because setCalculationTurnTime reads it back through the
        // getter.
        setTvauxTruckVisitExited(inExitedDate);
        // Without an entry date the turn time keeps its earlier value, which getTruckTurnTime
        // reports as 0 if it was never set.
        if (getTvauxTruckVisitEntered() != null) {
            setCalculationTurnTime();
        }
        // Derives the date and hour from the argument directly, giving the same result as
        // setTruckVisitDateIdAndHourExited.
        setTvauxDateIdExited(BaseBiMonitorObject.getDate(inExitedDate));
        setTvauxDayHourExited(BaseBiMonitorObject.findHour(inExitedDate));
        // Totals are taken now, so per-category counts set after this call are not reflected until
        // a count setter runs again.
        setDeliveryCount();
        setRecievalCount();
    }

    /**
     * Any status other than the cancel key, including a null status, returns true.
     */
    public boolean shouldPropagateChange() {
        return !TruckVisitStatusEnum.CANCEL.getKey().equals(getTvauxTruckVisitStatus());
    }

    /**
     * Only the complete key returns true, and a null status gives false.
     */
    public boolean isComplete() {
        return TruckVisitStatusEnum.COMPLETE.getKey().equals(getTvauxTruckVisitStatus());
    }
}
