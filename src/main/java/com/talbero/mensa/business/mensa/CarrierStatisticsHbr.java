/*
 * Holds one statistics record for a carrier visit as a persistent entity. It pairs descriptive
 * values (visit phase, carrier name and reference, service code, ETA/ETD) with operational figures
 * (actual times, move counts, delays, gang hours, productivity ratios) and links to a CarrierVisit
 * and a ScopedBizUnit line operator. Every field is read through a public getter but written only
 * through a protected setter, so values come from subclasses or classes in this package. Identity
 * rests on the csGkey surrogate key, which getPrimaryKey, equals and hashCode all read.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Declared abstract, so only a concrete subclass can be created; because it implements
 * Serializable, every non-transient field type here must also be serializable or writing an
 * instance fails at runtime.
 */
public abstract class CarrierStatisticsHbr extends HibernatingEntity implements Serializable {

    /**
     * Returns the boxed csGkey, so the result is null until setCsGkey has been called.
     */
    public Serializable getPrimaryKey() {
        return getCsGkey();
    }

    /**
     * Two instances are equal only when they are the same object or both carry the same non-null
     * csGkey; an instance without a key equals nothing but itself. The instanceof test admits any
     * subclass, so instances of two different subclasses with the same key compare equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getCsGkey();
        if (id == null)
            return false;

        if (!(other instanceof CarrierStatisticsHbr)) {
            return false;
        }
        CarrierStatisticsHbr that = (CarrierStatisticsHbr) other;
        return id.equals(that.getCsGkey());

    }

    /**
     * Mirrors equals by using the identity hash while the key is null and the key's hash
     * afterwards. Because the value changes once the key is set, an instance added to a HashSet or
     * used as a HashMap key before that point will not be found afterwards, so add it only once
     * the key exists.
     */
    public int hashCode() {
        Object id = getCsGkey();
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    //Primary Key
    private Long csGkey;

    public Long getCsGkey() {
        return csGkey;
    }

    /**
     * Being protected, only subclasses and classes in this package can assign the key; calling it
     * on an instance already held in a hash-based collection changes its hashCode.
     */
    protected void setCsGkey(Long gkey) {
        csGkey = gkey;
    }

    /**
     * These values sit beside csCarrier as separate fields, and nothing here keeps them in step
     * with that CarrierVisit.
     */
    private CarrierVisitPhaseEnum csVisitPhase;
    private String csCarrierName;
    private String csCarrierRef;
    private String csServiceCode;
    private Date csETA;
    private Date csETD;

    public CarrierVisitPhaseEnum getCsVisitPhase() {
        return csVisitPhase;
    }

    protected void setCsVisitPhase(CarrierVisitPhaseEnum visitPhase) {
        csVisitPhase = visitPhase;
    }

    public String getCsCarrierName() {
        return csCarrierName;
    }

    protected void setCsCarrierName(String carrierName) {
        csCarrierName = carrierName;
    }

    public String getCsCarrierRef() {
        return csCarrierRef;
    }

    protected void setCsCarrierRef(String carrierRef) {
        csCarrierRef = carrierRef;
    }

    public String getCsServiceCode() {
        return csServiceCode;
    }

    protected void setCsServiceCode(String serviceCode) {
        csServiceCode = serviceCode;
    }

    /**
     * Date getters return the stored object itself, so a caller that mutates the returned Date
     * changes this entity; copy it before editing.
     */
    public Date getCsETA() {
        return csETA;
    }

    protected void setCsETA(Date eta) {
        csETA = eta;
    }

    public Date getCsETD() {
        return csETD;
    }

    protected void setCsETD(Date etd) {
        csETD = etd;
    }

    //Statistics Data
    private Date csATA;
    private Date csATD;
    private Date csEstimatedCompletionTime;
    private Date csPlannedCompletionTime;
    /**
     * Counts and durations use boxed Long and ratios boxed Double, so null can mean no value;
     * unboxing a null one into long or double throws NullPointerException.
     */
    private Long csMovesToGo;
    private Long csCraneCount;
    private Date csUpdateTime;
    private Long csMovesCompleted;
    private Date csFirstMoveTime;
    private Date csLastMoveTime;
    private Date csFirstActivityTime;
    private Date csLastActivityTime;
    private Long csTerminalDelay;
    private Long csNonTerminalDelay;
    private Long csForceMajeureDelay;
    /**
     * The total is stored as given, not computed; nothing here keeps it equal to the sum of the
     * terminal, non-terminal and force majeure delays, so whoever sets those must also set this.
     */
    private Long csTotalDelay;
    private Long csGrossGangHour;
    private Long csNetGangHour;
    /**
     * The ratio fields are likewise stored as given; no productivity, density or split is derived
     * from the move counts or gang hours in this class.
     */
    private Double csAllMovesProductivity;
    private Double csCraneDensity;
    private Double csCraneSplit;
    private Long csMovesLastHour;
    private Long csEffectiveGrossGangHour;
    private Long csEffectiveNetGangHour;
    private Long csTotalContainerMoves;
    /**
     * This field and csLineOperator are the only ones holding other domain objects rather than
     * plain values.
     */
    private CarrierVisit csCarrier;
    private ScopedBizUnit csLineOperator;

    public Date getCsATA() {
        return csATA;
    }

    protected void setCsATA(Date ata) {
        csATA = ata;
    }

    public Date getCsATD() {
        return csATD;
    }

    protected void setCsATD(Date atd) {
        csATD = atd;
    }

    public Date getCsEstimatedCompletionTime() {
        return csEstimatedCompletionTime;
    }

    protected void setCsEstimatedCompletionTime(Date estimatedCompletionTime) {
        csEstimatedCompletionTime = estimatedCompletionTime;
    }

    public Date getCsPlannedCompletionTime() {
        return csPlannedCompletionTime;
    }

    protected void setCsPlannedCompletionTime(Date plannedCompletionTime) {
        csPlannedCompletionTime = plannedCompletionTime;
    }

    public Long getCsMovesToGo() {
        return csMovesToGo;
    }

    protected void setCsMovesToGo(Long movesToGo) {
        csMovesToGo = movesToGo;
    }

    public Long getCsCraneCount() {
        return csCraneCount;
    }

    protected void setCsCraneCount(Long craneCount) {
        csCraneCount = craneCount;
    }

    public Date getCsUpdateTime() {
        return csUpdateTime;
    }

    protected void setCsUpdateTime(Date updateTime) {
        csUpdateTime = updateTime;
    }

    public Long getCsMovesCompleted() {
        return csMovesCompleted;
    }

    protected void setCsMovesCompleted(Long movesCompleted) {
        csMovesCompleted = movesCompleted;
    }

    public Date getCsFirstMoveTime() {
        return csFirstMoveTime;
    }

    protected void setCsFirstMoveTime(Date firstMoveTime) {
        csFirstMoveTime = firstMoveTime;
    }

    public Date getCsLastMoveTime() {
        return csLastMoveTime;
    }

    protected void setCsLastMoveTime(Date lastMoveTime) {
        csLastMoveTime = lastMoveTime;
    }

    public Date getCsFirstActivityTime() {
        return csFirstActivityTime;
    }

    protected void setCsFirstActivityTime(Date firstActivityTime) {
        csFirstActivityTime = firstActivityTime;
    }

    public Date getCsLastActivityTime() {
        return csLastActivityTime;
    }

    protected void setCsLastActivityTime(Date lastActivityTime) {
        csLastActivityTime = lastActivityTime;
    }

    public Long getCsTerminalDelay() {
        return csTerminalDelay;
    }

    protected void setCsTerminalDelay(Long terminalDelay) {
        csTerminalDelay = terminalDelay;
    }

    public Long getCsNonTerminalDelay() {
        return csNonTerminalDelay;
    }

    protected void setCsNonTerminalDelay(Long nonTerminalDelay) {
        csNonTerminalDelay = nonTerminalDelay;
    }

    public Long getCsForceMajeureDelay() {
        return csForceMajeureDelay;
    }

    protected void setCsForceMajeureDelay(Long forceMajeureDelay) {
        csForceMajeureDelay = forceMajeureDelay;
    }

    public Long getCsTotalDelay() {
        return csTotalDelay;
    }

    protected void setCsTotalDelay(Long totalDelay) {
        csTotalDelay = totalDelay;
    }

    public Long getCsGrossGangHour() {
        return csGrossGangHour;
    }

    protected void setCsGrossGangHour(Long grossGangHour) {
        csGrossGangHour = grossGangHour;
    }

    public Long getCsNetGangHour() {
        return csNetGangHour;
    }

    protected void setCsNetGangHour(Long netGangHour) {
        csNetGangHour = netGangHour;
    }

    public Double getCsAllMovesProductivity() {
        return csAllMovesProductivity;
    }

    protected void setCsAllMovesProductivity(Double allMovesProductivity) {
        csAllMovesProductivity = allMovesProductivity;
    }

    public Double getCsCraneDensity() {
        return csCraneDensity;
    }

    protected void setCsCraneDensity(Double craneDensity) {
        csCraneDensity = craneDensity;
    }

    public Double getCsCraneSplit() {
        return csCraneSplit;
    }

    protected void setCsCraneSplit(Double craneSplit) {
        csCraneSplit = craneSplit;
    }

    public Long getCsMovesLastHour() {
        return csMovesLastHour;
    }

    protected void setCsMovesLastHour(Long movesLastHour) {
        csMovesLastHour = movesLastHour;
    }

    public Long getCsEffectiveGrossGangHour() {
        return csEffectiveGrossGangHour;
    }

    protected void setCsEffectiveGrossGangHour(Long effectiveGrossGangHour) {
        csEffectiveGrossGangHour = effectiveGrossGangHour;
    }

    public Long getCsEffectiveNetGangHour() {
        return csEffectiveNetGangHour;
    }

    protected void setCsEffectiveNetGangHour(Long effectiveNetGangHour) {
        csEffectiveNetGangHour = effectiveNetGangHour;
    }

    public Long getCsTotalContainerMoves() {
        return csTotalContainerMoves;
    }

    protected void setCsTotalContainerMoves(Long totalContainerMoves) {
        csTotalContainerMoves = totalContainerMoves;
    }

    public CarrierVisit getCsCarrier() {
        return csCarrier;
    }

    /**
     * Assigns the reference only; csCarrierName, csCarrierRef and csVisitPhase are not refreshed
     * from the new visit.
     */
    protected void setCsCarrier(CarrierVisit carrier) {
        csCarrier = carrier;
    }

    public ScopedBizUnit getCsLineOperator() {
        return csLineOperator;
    }

    /**
     * Like every setter here, this performs no validation, so a null line operator is accepted.
     */
    protected void setCsLineOperator(ScopedBizUnit lineOperator) {
        csLineOperator = lineOperator;
    }
}
