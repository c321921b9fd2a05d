/*
 * Persistent columns for archived vessel visit statistics, each a private field with a plain
 * getter and setter, together with identity rules tied to arVvsGkey. getPrimaryKey exposes that
 * gkey, and equals compares it by value for any instance of this type or a subclass. hashCode uses
 * the gkey, or the instance's identity hash before the gkey is set. Reference columns such as
 * carrier, operator, complex and facility hold ids or keys copied by the subclass setters, so the
 * archive does not depend on those objects. Date fields are mutable java.util.Date objects, shared
 * by reference between the getter, the setter and the caller.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;

import java.io.Serializable;
import java.util.Date;

/***
 * Persistent fields of {@link ArchiveVesselVisitStatistics}.
 */

public abstract class ArchiveVesselVisitStatisticsHbr extends HibernatingEntity implements Serializable {

    /*Archive Record Gkey*/
    private Long arVvsGkey;

    private String arVvsVesselName;

    private String arVvsVisitRef;

    /**
     * The carrier gkey and id are written together by the subclass setArVvsCarrier from a single
     * CarrierVisit.
     */
    private Long arVvsCarrierGkey;

    private String arVvsCarrierId;

    /**
     * Holds the operator's getId string, while arVvsLineOperator below holds the line operator's
     * bzu id.
     */
    private String arVvsOperator;

    private String arVvsLineOperator;

    private String arVvsComplex;

    /**
     * The complex and facility columns hold getId strings set by the subclass overloads.
     */
    private String arVvsFacility;

    private String arVvsInVoyageName;

    private String arVvsOutVoyageName;

    private String arVvsVesselCode;

    private String arVvsServiceCode;

    /**
     * Setters and getters pass Date objects by reference, so a caller that changes a returned or
     * supplied Date also changes this record's value. This holds for every Date column in the
     * class.
     */
    private Date arVvsETA;

    private Date arVvsETD;

    /**
     * Both shift counts are boxed Longs, so null (unset) is distinct from zero.
     */
    private Long arVvsShiftsCompleted;

    private Long arVvsShiftsRemaining;

    private Date arVvsUpdateTime;

    private String arVvsClass;

    /**
     * Held as an enum, while arVvsClass above is free text.
     */
    private VesselClassificationEnum arVvsCatType;

    private Date arVvsArrOffPort;

    private Date arVvsStartWork;

    private Date arVvsStopWork;

    private Date arVvsCutOff;

    private String arVvsVesselBerth;

    private String arVvsSideToCode;

    /**
     * Bollard positions are stored as text, so ordering or arithmetic on them needs parsing first.
     */
    private String arVvsBollardFore;

    private String arVvsBollardAft;

    /**
     * Length is held as text, so string order applies: "90" sorts after "120" unless the values
     * are parsed first.
     */
    private String arVvsVesselLenInM;

    /**
     * Filled with the current time by the subclass onArchive.
     */
    private Date arVvsArchiveDate;

    /**
     * A separate column from arVvsGkey; neither getPrimaryKey nor equals reads it.
     */
    private Long arVvsOriginalGkey;

    @Override
    public Serializable getPrimaryKey() {
        // Null until a gkey is assigned.
        return this.getArVvsGkey();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // With no key, an instance equals nothing but itself, so two new records with null gkeys
        // compare false.
        Serializable id = this.getArVvsGkey();

        if (id == null) {
            return false;
        }
        // The instanceof check also admits subclasses, so an ArchiveVesselVisitStatistics matches
        // any instance of this hierarchy that holds the same gkey.
        if (!(other instanceof ArchiveVesselVisitStatisticsHbr)) {
            return false;
        }

        ArchiveVesselVisitStatisticsHbr that = (ArchiveVesselVisitStatisticsHbr) other;
        // This is a value comparison of Longs: gkey 300 on both sides gives true even for distinct
        // objects, because Long.equals does not rely on identity.
        return id.equals(that.getArVvsGkey());
    }

    @Override
    public int hashCode() {
        Serializable id = getArVvsGkey();
        // Agrees with equals: gkey 300 hashes to 300 through Long.hashCode, and a null gkey uses
        // the identity hash. The hash therefore changes when the key is assigned, so add a record
        // to a hash set only after it has its gkey.
        return id == null ? System.identityHashCode(this) : id.hashCode();

    }

    public Long getArVvsGkey() {
        return arVvsGkey;
    }

    public void setArVvsGkey(Long arVvsGkey) {
        this.arVvsGkey = arVvsGkey;
    }

    public String getArVvsVesselName() {
        return arVvsVesselName;
    }

    public void setArVvsVesselName(String arVvsVesselName) {
        this.arVvsVesselName = arVvsVesselName;
    }

    public String getArVvsVisitRef() {
        return arVvsVisitRef;
    }

    public void setArVvsVisitRef(String arVvsVisitRef) {
        this.arVvsVisitRef = arVvsVisitRef;
    }

    public Long getArVvsCarrierGkey() {
        return arVvsCarrierGkey;
    }

    public void setArVvsCarrierGkey(Long arVvsCarrierGkey) {
        this.arVvsCarrierGkey = arVvsCarrierGkey;
    }

    public String getArVvsCarrierId() {
        return arVvsCarrierId;
    }

    public void setArVvsCarrierId(String arVvsCarrierId) {
        this.arVvsCarrierId = arVvsCarrierId;
    }

    public String getArVvsOperator() {
        return arVvsOperator;
    }

    public void setArVvsOperator(String arVvsOperator) {
        this.arVvsOperator = arVvsOperator;
    }

    public String getArVvsLineOperator() {
        return arVvsLineOperator;
    }

    public void setArVvsLineOperator(String arVvsLineOperator) {
        this.arVvsLineOperator = arVvsLineOperator;
    }

    public String getArVvsComplex() {
        return arVvsComplex;
    }

    public void setArVvsComplex(String arVvsComplex) {
        this.arVvsComplex = arVvsComplex;
    }

    public String getArVvsFacility() {
        return arVvsFacility;
    }

    public void setArVvsFacility(String arVvsFacility) {
        this.arVvsFacility = arVvsFacility;
    }

    public String getArVvsInVoyageName() {
        return arVvsInVoyageName;
    }

    public void setArVvsInVoyageName(String arVvsInVoyageName) {
        this.arVvsInVoyageName = arVvsInVoyageName;
    }

    public String getArVvsOutVoyageName() {
        return arVvsOutVoyageName;
    }

    public void setArVvsOutVoyageName(String arVvsOutVoyageName) {
        this.arVvsOutVoyageName = arVvsOutVoyageName;
    }

    public String getArVvsVesselCode() {
        return arVvsVesselCode;
    }

    public void setArVvsVesselCode(String arVvsVesselCode) {
        this.arVvsVesselCode = arVvsVesselCode;
    }

    public String getArVvsServiceCode() {
        return arVvsServiceCode;
    }

    public void setArVvsServiceCode(String arVvsServiceCode) {
        this.arVvsServiceCode = arVvsServiceCode;
    }

    public Date getArVvsETA() {
        return arVvsETA;
    }

    public void setArVvsETA(Date arVvsETA) {
        this.arVvsETA = arVvsETA;
    }

    public Date getArVvsETD() {
        return arVvsETD;
    }

    public void setArVvsETD(Date arVvsETD) {
        this.arVvsETD = arVvsETD;
    }

    public Long getArVvsShiftsCompleted() {
        return arVvsShiftsCompleted;
    }

    public void setArVvsShiftsCompleted(Long arVvsShiftsCompleted) {
        this.arVvsShiftsCompleted = arVvsShiftsCompleted;
    }

    public Long getArVvsShiftsRemaining() {
        return arVvsShiftsRemaining;
    }

    public void setArVvsShiftsRemaining(Long arVvsShiftsRemaining) {
        this.arVvsShiftsRemaining = arVvsShiftsRemaining;
    }

    public Date getArVvsUpdateTime() {
        return arVvsUpdateTime;
    }

    public void setArVvsUpdateTime(Date arVvsUpdateTime) {
        this.arVvsUpdateTime = arVvsUpdateTime;
    }

    public String getArVvsClass() {
        return arVvsClass;
    }

    public void setArVvsClass(String arVvsClass) {
        this.arVvsClass = arVvsClass;
    }

    public VesselClassificationEnum getArVvsCatType() {
        return arVvsCatType;
    }

    public void setArVvsCatType(VesselClassificationEnum arVvsCatType) {
        this.arVvsCatType = arVvsCatType;
    }

    public Date getArVvsArrOffPort() {
        return arVvsArrOffPort;
    }

    public void setArVvsArrOffPort(Date arVvsArrOffPort) {
        this.arVvsArrOffPort = arVvsArrOffPort;
    }

    public Date getArVvsStartWork() {
        return arVvsStartWork;
    }

    public void setArVvsStartWork(Date arVvsStartWork) {
        this.arVvsStartWork = arVvsStartWork;
    }

    public Date getArVvsStopWork() {
        return arVvsStopWork;
    }

    public void setArVvsStopWork(Date arVvsStopWork) {
        this.arVvsStopWork = arVvsStopWork;
    }

    public Date getArVvsCutOff() {
        return arVvsCutOff;
    }

    public void setArVvsCutOff(Date arVvsCutOff) {
        this.arVvsCutOff = arVvsCutOff;
    }

    public String getArVvsVesselBerth() {
        return arVvsVesselBerth;
    }

    public void setArVvsVesselBerth(String arVvsVesselBerth) {
        this.arVvsVesselBerth = arVvsVesselBerth;
    }

    public String getArVvsSideToCode() {
        return arVvsSideToCode;
    }

    public void setArVvsSideToCode(String arVvsSideToCode) {
        this.arVvsSideToCode = arVvsSideToCode;
    }

    public String getArVvsBollardFore() {
        return arVvsBollardFore;
    }

    public void setArVvsBollardFore(String arVvsBollardFore) {
        this.arVvsBollardFore = arVvsBollardFore;
    }

    public String getArVvsBollardAft() {
        return arVvsBollardAft;
    }

    public void setArVvsBollardAft(String arVvsBollardAft) {
        this.arVvsBollardAft = arVvsBollardAft;
    }

    public String getArVvsVesselLenInM() {
        return arVvsVesselLenInM;
    }

    public void setArVvsVesselLenInM(String arVvsVesselLenInM) {
        this.arVvsVesselLenInM = arVvsVesselLenInM;
    }

    public Date getArVvsArchiveDate() {
        return arVvsArchiveDate;
    }

    public void setArVvsArchiveDate(Date arVvsArchiveDate) {
        this.arVvsArchiveDate = arVvsArchiveDate;
    }

    public Long getArVvsOriginalGkey() {
        return arVvsOriginalGkey;
    }

    public void setArVvsOriginalGkey(Long arVvsOriginalGkey) {
        this.arVvsOriginalGkey = arVvsOriginalGkey;
    }
}
