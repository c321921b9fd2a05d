/*
 * Holds the stored state of a truck visit projection row: its gkey, facility id, week day, day
 * hour, nine weekly visit counts and a version value. Identity follows the gkey. equals and
 * hashCode use it once set and fall back to object identity while it is null. getPrimaryKey
 * returns the same gkey as a Serializable. The other accessors only read or write their own field.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;

public abstract class TruckVisitProjectionAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {
    private Long tvpauxProjGkey;

    private String tvpauxProFacilityId;

    /**
     * Stored as a string and matched as given by getTruckVisitProjection.
     */
    private String tvpauxProWeekDay;

    /**
     * Stored as a Long and matched against the inHour argument of getTruckVisitProjection.
     */
    private Long tvpauxProDayHour;

    /**
     * Weekly count columns numbered 0 through 8, all null until set. The subclass increments week
     * 0, treating null as 0.
     */
    private Long tvpauxProTvCountWeek0;

    private Long tvpauxProTvCountWeek1;

    private Long tvpauxProTvCountWeek2;

    private Long tvpauxProTvCountWeek3;

    private Long tvpauxProTvCountWeek4;

    private Long tvpauxProTvCountWeek5;

    private Long tvpauxProTvCountWeek6;

    private Long tvpauxProTvCountWeek7;

    private Long tvpauxProTvCountWeek8;

    private Long version;

    /**
     * Public default constructor.
     */
    public TruckVisitProjectionAuxiliaryHbr() {
    }

    /**
     * Gives null for an object whose gkey is not yet set, since it is just the gkey.
     */
    public Serializable getPrimaryKey() {
        return getTvpauxProjGkey();
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is always equal to itself, even without a gkey.
        if (this == other) {
            return true;
        }
        Object id = getTvpauxProjGkey();
        // Without a gkey an object equals only itself, so two unsaved rows with identical fields
        // still compare unequal.
        if (id == null) {
            return false;
        }

        // The instanceof check accepts any subclass, so two subclass instances with the same gkey
        // compare equal; a null argument fails here.
        if (!(other instanceof TruckVisitProjectionAuxiliaryHbr)) {
            return false;
        }

        TruckVisitProjectionAuxiliaryHbr that = (TruckVisitProjectionAuxiliaryHbr) other;

        // Compares the boxed Long gkeys by value, so two separate Long objects holding 7 match.
        return id.equals(that.getTvpauxProjGkey());
    }

    @Override
    public int hashCode() {
        Object id = getTvpauxProjGkey();
        // While the gkey is null the hash is the identity hash. Once a gkey is set the hash
        // changes, so an object placed in a HashSet or HashMap before getting its gkey is looked
        // up under a different hash afterwards.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getTvpauxProjGkey() {
        return tvpauxProjGkey;
    }

    /**
     * Changing the gkey changes both equality and hash code for this object.
     */
    public void setTvpauxProjGkey(Long tvpauxProjGkey) {
        this.tvpauxProjGkey = tvpauxProjGkey;
    }

    public String getTvpauxProFacilityId() {
        return tvpauxProFacilityId;
    }

    public void setTvpauxProFacilityId(String tvpauxProFacilityId) {
        this.tvpauxProFacilityId = tvpauxProFacilityId;
    }

    public String getTvpauxProWeekDay() {
        return tvpauxProWeekDay;
    }

    public void setTvpauxProWeekDay(String tvpauxProWeekDay) {
        this.tvpauxProWeekDay = tvpauxProWeekDay;
    }

    public Long getTvpauxProDayHour() {
        return tvpauxProDayHour;
    }

    public void setTvpauxProDayHour(Long tvpauxProDayHour) {
        this.tvpauxProDayHour = tvpauxProDayHour;
    }

    public Long getTvpauxProTvCountWeek0() {
        return tvpauxProTvCountWeek0;
    }

    public void setTvpauxProTvCountWeek0(Long tvpauxProTvCountWeek0) {
        this.tvpauxProTvCountWeek0 = tvpauxProTvCountWeek0;
    }

    public Long getTvpauxProTvCountWeek1() {
        return tvpauxProTvCountWeek1;
    }

    public void setTvpauxProTvCountWeek1(Long tvpauxProTvCountWeek1) {
        this.tvpauxProTvCountWeek1 = tvpauxProTvCountWeek1;
    }

    public Long getTvpauxProTvCountWeek2() {
        return tvpauxProTvCountWeek2;
    }

    public void setTvpauxProTvCountWeek2(Long tvpauxProTvCountWeek2) {
        this.tvpauxProTvCountWeek2 = tvpauxProTvCountWeek2;
    }

    public Long getTvpauxProTvCountWeek3() {
        return tvpauxProTvCountWeek3;
    }

    public void setTvpauxProTvCountWeek3(Long tvpauxProTvCountWeek3) {
        this.tvpauxProTvCountWeek3 = tvpauxProTvCountWeek3;
    }

    public Long getTvpauxProTvCountWeek4() {
        return tvpauxProTvCountWeek4;
    }

    public void setTvpauxProTvCountWeek4(Long tvpauxProTvCountWeek4) {
        this.tvpauxProTvCountWeek4 = tvpauxProTvCountWeek4;
    }

    public Long getTvpauxProTvCountWeek5() {
        return tvpauxProTvCountWeek5;
    }

    public void setTvpauxProTvCountWeek5(Long tvpauxProTvCountWeek5) {
        this.tvpauxProTvCountWeek5 = tvpauxProTvCountWeek5;
    }

    public Long getTvpauxProTvCountWeek6() {
        return tvpauxProTvCountWeek6;
    }

    public void setTvpauxProTvCountWeek6(Long tvpauxProTvCountWeek6) {
        this.tvpauxProTvCountWeek6 = tvpauxProTvCountWeek6;
    }

    public Long getTvpauxProTvCountWeek7() {
        return tvpauxProTvCountWeek7;
    }

    public void setTvpauxProTvCountWeek7(Long tvpauxProTvCountWeek7) {
        this.tvpauxProTvCountWeek7 = tvpauxProTvCountWeek7;
    }

    public Long getTvpauxProTvCountWeek8() {
        return tvpauxProTvCountWeek8;
    }

    public void setTvpauxProTvCountWeek8(Long tvpauxProTvCountWeek8) {
        this.tvpauxProTvCountWeek8 = tvpauxProTvCountWeek8;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
