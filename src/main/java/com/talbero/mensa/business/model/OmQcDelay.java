/*
 * Stores quay crane delays in a star-schema table, one row per delay, built from a
 * CraneActivityAuxiliary record. create fills a new row with the equipment, vessel visit,
 * facility, complex, delay type and crane activity key from that record. It adds the caller's date
 * id and time span. update changes only the delay type and time span of a row the caller has
 * already found. The two finders look rows up by crane delay gkey.
 */
package com.talbero.mensa.business.model;

import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;

import java.util.Date;
import java.util.List;

public class OmQcDelay extends StarSchemaVersionEntity {

    private String _facilityId;
    private String _complexId;
    private Long _cheId;
    private Long _vslVisitKey;
    private Long _craneDelayGkey;
    private Long _dateId;
    private String _delayTypeId;
    private Date _delayStartTime;
    private Long _delayDuration;
    private Date _delayEndTime;

    public String getFacilityId() {
        return _facilityId;
    }

    public void setFacilityId(String inFacilityId) {
        this._facilityId = inFacilityId;
    }

    public String getComplexId() {
        return _complexId;
    }

    public void setComplexId(String inComplexId) {
        this._complexId = inComplexId;
    }

    public Long getCheId() {
        return _cheId;
    }

    public void setCheId(Long inCheId) {
        this._cheId = inCheId;
    }

    public Long getVslVisitKey() {
        return _vslVisitKey;
    }

    public void setVslVisitKey(Long inVslVisitKey) {
        this._vslVisitKey = inVslVisitKey;
    }

    public Long getCraneDelayGkey() {
        return _craneDelayGkey;
    }

    public void setCraneDelayGkey(Long inCraneDelayGkey) {
        this._craneDelayGkey = inCraneDelayGkey;
    }

    public Long getDateId() {
        return _dateId;
    }

    public void setDateId(Long inDateId) {
        this._dateId = inDateId;
    }

    public String getDelayTypeId() {
        return _delayTypeId;
    }

    public void setDelayTypeId(String inDelayTypeId) {
        this._delayTypeId = inDelayTypeId;
    }

    public Date getDelayStartTime() {
        return _delayStartTime;
    }

    public void setDelayStartTime(Date inDelayStartTime) {
        this._delayStartTime = inDelayStartTime;
    }

    public Long getDelayDuration() {
        return _delayDuration;
    }

    public void setDelayDuration(Long inDelayDuration) {
        this._delayDuration = inDelayDuration;
    }

    public Date getDelayEndTime() {
        return _delayEndTime;
    }

    public void setDelayEndTime(Date inDelayEndTime) {
        this._delayEndTime = inDelayEndTime;
    }

    /**
     * Duration is end minus start in milliseconds. A start of 10:00:00 and an end of 10:05:30 give
     * 330000. An end before the start gives a negative value, and a null time throws
     * NullPointerException.
     */
    public static void create(CraneActivityAuxiliary inCraneActivityAuxiliary, Long inDateId, Date inEndTime, Date inStartTime) {
        Long duration = inEndTime.getTime() - inStartTime.getTime();
        OmQcDelay omQcDelay = new OmQcDelay();
        omQcDelay.setDelayTypeId(inCraneActivityAuxiliary.getCaaDelayTypeId());
        omQcDelay.setCheId(inCraneActivityAuxiliary.getCheId());
        omQcDelay.setComplexId(inCraneActivityAuxiliary.getComplexId());
        // The activity gkey from the auxiliary record is stored as the crane delay gkey that both
        // finders search by.
        omQcDelay.setCraneDelayGkey(inCraneActivityAuxiliary.getCaaCraneActivityGkey());
        omQcDelay.setDateId(inDateId);
        omQcDelay.setDelayEndTime(inEndTime);
        omQcDelay.setDelayStartTime(inStartTime);
        omQcDelay.setFacilityId(inCraneActivityAuxiliary.getFacilityId());
        omQcDelay.setVslVisitKey(inCraneActivityAuxiliary.getVslVisitKey());
        omQcDelay.setDelayDuration(duration);
        omQcDelay.insert();
    }

    /**
     * Facility, complex, equipment, vessel visit, date id and crane delay gkey are left as stored.
     * Only the delay type, start, end and recomputed duration change, and the duration is worked
     * out as in create.
     */
    public static void update(OmQcDelay inOmQcDelay, CraneActivityAuxiliary inCraneActivityAuxiliary, Date inEndTime, Date inStartTime) {
        Long duration = inEndTime.getTime() - inStartTime.getTime();
        inOmQcDelay.setDelayTypeId(inCraneActivityAuxiliary.getCaaDelayTypeId());
        inOmQcDelay.setDelayDuration(duration);
        inOmQcDelay.setDelayStartTime(inStartTime);
        inOmQcDelay.setDelayEndTime(inEndTime);
        inOmQcDelay.update();

    }

    /**
     * All three values must match. The result is a list because the lookup is not limited to one
     * row.
     */
    public static List<OmQcDelay> findByFacilityComplexAndCraneDelayGkey(String inFacilityId, String inComplexId, Long inCraneDelayGkey) {
        return findList(OmQcDelay.class, new BiMonitorFieldValue("facilityId", inFacilityId),
                new BiMonitorFieldValue("complexId", inComplexId), new BiMonitorFieldValue("craneDelayGkey", inCraneDelayGkey));
    }

    /**
     * Matches on the crane delay gkey alone, across all facilities and complexes.
     */
    public static List<OmQcDelay> findByCraneDelayGkey(Long inCraneDelayGkey) {
        return findList(OmQcDelay.class, new BiMonitorFieldValue("craneDelayGkey", inCraneDelayGkey));
    }


}
