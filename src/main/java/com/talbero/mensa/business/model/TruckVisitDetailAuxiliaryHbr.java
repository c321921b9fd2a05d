/*
 * Holds the plain stored state of a truck visit record: license and company identity, a status
 * key, entry and exit times, the derived exit date and hour, turn time, and per-category delivery
 * and receival counts with their totals. Each accessor only reads or writes its own field with no
 * checks, so nulls are kept as given. The derived fields are filled from the raw ones by
 * TruckVisitDetailAuxiliary. Setting them directly here bypasses that calculation.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;
import java.util.Date;

public abstract class TruckVisitDetailAuxiliaryHbr extends CarrierVisitAuxiliary implements Serializable {
    private String tvauxTruckLicenseNbr;
    private String tvauxTruckCompanyId;
    private String tvauxTruckCompanyName;

    /**
     * Set by the subclass to BaseBiMonitorObject.getDate of the exit time.
     */
    private Date tvauxDateIdExited;

    /**
     * Set by the subclass to BaseBiMonitorObject.findHour of the exit time.
     */
    private Long tvauxDayHourExited;

    /**
     * Holds a TruckVisitStatusEnum key string. The subclass compares it against getKey values, and
     * the purge query filters on it with IN.
     */
    private String tvauxTruckVisitStatus;

    /**
     * When this is null, the subclass skips the turn-time calculation on exit.
     */
    private Date tvauxTruckVisitEntered;

    /**
     * The purge query selects records whose exit time is strictly before its cut-off date.
     */
    private Date tvauxTruckVisitExited;

    /**
     * Milliseconds from entry to exit as computed by the subclass. It may stay null, which the
     * subclass getter turns into 0.
     */
    private Long tvauxTruckTurnTime;

    /**
     * The Full, Mty and Chs delivery parts (this field and the next two) are summed into
     * tvauxDeliveredCount, and a null part adds nothing.
     */
    private Long tvauxDlvFullCount;

    private Long tvauxDlvMtyCount;

    private Long tvauxDlvChsCount;

    /**
     * The Full, Mty and Chs receival parts (this field and the next two) are summed into
     * tvauxReceivedCount, and a null part adds nothing.
     */
    private Long tvauxRcvFullCount;

    private Long tvauxRcvMtyCount;

    private Long tvauxRcvChsCount;

    /**
     * The subclass overwrites these totals only when the sum of parts is positive, so they can
     * stay null.
     */
    private Long tvauxDeliveredCount;

    private Long tvauxReceivedCount;

    /**
     * Leaves every field null; values arrive only through the setters.
     */
    public TruckVisitDetailAuxiliaryHbr() {

    }

    public String getTvauxTruckLicenseNbr() {
        return tvauxTruckLicenseNbr;
    }

    public void setTvauxTruckLicenseNbr(String tvauxTruckLicenseNbr) {
        this.tvauxTruckLicenseNbr = tvauxTruckLicenseNbr;
    }

    public String getTvauxTruckCompanyId() {
        return tvauxTruckCompanyId;
    }

    public void setTvauxTruckCompanyId(String tvauxTruckCompanyId) {
        this.tvauxTruckCompanyId = tvauxTruckCompanyId;
    }

    public String getTvauxTruckCompanyName() {
        return tvauxTruckCompanyName;
    }

    public void setTvauxTruckCompanyName(String tvauxTruckCompanyName) {
        this.tvauxTruckCompanyName = tvauxTruckCompanyName;
    }

    public Date getTvauxDateIdExited() {
        return tvauxDateIdExited;
    }

    public void setTvauxDateIdExited(Date tvauxDateIdExited) {
        this.tvauxDateIdExited = tvauxDateIdExited;
    }

    public Long getTvauxDayHourExited() {
        return tvauxDayHourExited;
    }

    public void setTvauxDayHourExited(Long tvauxDayHourExited) {
        this.tvauxDayHourExited = tvauxDayHourExited;
    }

    public String getTvauxTruckVisitStatus() {
        return tvauxTruckVisitStatus;
    }

    public void setTvauxTruckVisitStatus(String tvauxTruckVisitStatus) {
        this.tvauxTruckVisitStatus = tvauxTruckVisitStatus;
    }

    public Date getTvauxTruckVisitEntered() {
        return tvauxTruckVisitEntered;
    }

    public void setTvauxTruckVisitEntered(Date tvauxTruckVisitEntered) {
        this.tvauxTruckVisitEntered = tvauxTruckVisitEntered;
    }

    public Date getTvauxTruckVisitExited() {
        return tvauxTruckVisitExited;
    }

    public void setTvauxTruckVisitExited(Date tvauxTruckVisitExited) {
        this.tvauxTruckVisitExited = tvauxTruckVisitExited;
    }

    public Long getTvauxTruckTurnTime() {
        return tvauxTruckTurnTime;
    }

    public void setTvauxTruckTurnTime(Long tvauxTruckTurnTime) {
        this.tvauxTruckTurnTime = tvauxTruckTurnTime;
    }

    public Long getTvauxDlvFullCount() {
        return tvauxDlvFullCount;
    }

    public void setTvauxDlvFullCount(Long tvauxDlvFullCount) {
        this.tvauxDlvFullCount = tvauxDlvFullCount;
    }

    public Long getTvauxDlvMtyCount() {
        return tvauxDlvMtyCount;
    }

    public void setTvauxDlvMtyCount(Long tvauxDlvMtyCount) {
        this.tvauxDlvMtyCount = tvauxDlvMtyCount;
    }

    public Long getTvauxDlvChsCount() {
        return tvauxDlvChsCount;
    }

    public void setTvauxDlvChsCount(Long tvauxDlvChsCount) {
        this.tvauxDlvChsCount = tvauxDlvChsCount;
    }

    public Long getTvauxRcvFullCount() {
        return tvauxRcvFullCount;
    }

    public void setTvauxRcvFullCount(Long tvauxRcvFullCount) {
        this.tvauxRcvFullCount = tvauxRcvFullCount;
    }

    public Long getTvauxRcvMtyCount() {
        return tvauxRcvMtyCount;
    }

    public void setTvauxRcvMtyCount(Long tvauxRcvMtyCount) {
        this.tvauxRcvMtyCount = tvauxRcvMtyCount;
    }

    public Long getTvauxRcvChsCount() {
        return tvauxRcvChsCount;
    }

    public void setTvauxRcvChsCount(Long tvauxRcvChsCount) {
        this.tvauxRcvChsCount = tvauxRcvChsCount;
    }

    public Long getTvauxDeliveredCount() {
        return tvauxDeliveredCount;
    }

    public void setTvauxDeliveredCount(Long tvauxDeliveredCount) {
        this.tvauxDeliveredCount = tvauxDeliveredCount;
    }

    public Long getTvauxReceivedCount() {
        return tvauxReceivedCount;
    }

    public void setTvauxReceivedCount(Long tvauxReceivedCount) {
        this.tvauxReceivedCount = tvauxReceivedCount;
    }

}
