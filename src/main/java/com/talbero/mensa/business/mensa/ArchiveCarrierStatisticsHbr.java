package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Hibernating Entity class for archived carrier statistics.
 *
 */
public abstract class ArchiveCarrierStatisticsHbr extends HibernatingEntity implements Serializable {
	
	/**
	 * Primary key, and the only field used by equals and hashCode.
	 */
	private Long arCsGkey;
	private Long arCsCarrierGkey;
	/**
	 * Boxed and object types throughout, so null can mean "not set" and stays distinct from zero.
	 */
	private CarrierVisitPhaseEnum arCsVisitPhase;
	private String arCsCarrierName;
	private String arCsCarrierRef;
	private String arCsLineOperator;
	private String arCsServiceCode;
	private Date arCsETA;
	private Date arCsETD;
	private Date arCsATA;
	private Date arCsATD;
	private Date arCsEstimatedCompletionTime;
	private Date arCsPlannedCompletionTime;
	private Long arCsMovesToGo;
	private Long arCsCraneCount;
	private Date arCsUpdateTime;
	private Long arCsMovesCompleted;
	private Date arCsFirstMoveTime;
	private Date arCsLastMoveTime;
	private Date arCsFirstActivityTime;
	private Date arCsLastActivityTime;
	/**
	 * The delay fields are stored as given. Total delay is not derived from the other three here.
	 */
	private Long arCsTerminalDelay;
	private Long arCsNonTerminalDelay;
	private Long arCsForceMajeureDelay;
	private Long arCsTotalDelay;
	private Long arCsGrossGangHour;
	private Long arCsNetGangHour;
    private Double arCsAllMovesProductivity;
	private Double arCsCraneDensity;
    private Double arCsCraneSplit;
	private Long arCsMovesLastHour;
	private Long arCsEffectiveGrossGangHour;
	private Long arCsEffectiveNetGangHour;
	private Long arCsTotalContainerMoves;
	/**
	 * Filled by onArchive in the subclass at archive time.
	 */
	private Date arCsArchiveDate;
	private Long arCsOriginalGkey;

    /**
     * Hibernate needs a no-argument constructor to build instances of concrete subclasses.
     */
    public ArchiveCarrierStatisticsHbr(){
	    	super();
    }

    /**
     * Null until a gkey is assigned.
     */
    public Serializable getPrimaryKey(){
        return getArCsGkey();
    }


    /**
     * Identity is the gkey alone. Any instance of this class or a subclass with the same gkey is
     * equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getArCsGkey();
        // With no gkey yet, an instance equals only itself, even when the other instance also has
        // no gkey.
        if (id == null) {
            return false;
        }
        if (!(other instanceof ArchiveCarrierStatisticsHbr)) {
            return false;
        }
        ArchiveCarrierStatisticsHbr that = (ArchiveCarrierStatisticsHbr)other;
        return id.equals(that.getArCsGkey());
    }


    
    /**
     * Uses the identity hash while the gkey is null and the gkey's hash after. An instance put in
     * a hash collection before its gkey is set will not be found there afterwards.
     */
    public int hashCode() {
        Object id = getArCsGkey();
        return (id == null ? System.identityHashCode(this) : id.hashCode());
    }
    


	/**
	 * Entity key
	 */
	public Long getArCsGkey() {
		return arCsGkey;
	}

	/**
	 * Entity key
	 */
	public void setArCsGkey(final Long inArCsGkey) {
		// Changing the gkey changes equals and hashCode.
		arCsGkey = inArCsGkey;
	}

	/**
	 * Carrier gkey
	 */
	public Long getArCsCarrierGkey() {
		return arCsCarrierGkey;
	}

	/**
	 * Carrier gkey
	 */
	public void setArCsCarrierGkey(final Long inArCsCarrierGkey) {
		arCsCarrierGkey = inArCsCarrierGkey;
	}

	/**
	 * Visit phase
	 */
	public CarrierVisitPhaseEnum getArCsVisitPhase() {
		return arCsVisitPhase;
	}

	/**
	 * Visit phase
	 */
	public void setArCsVisitPhase(final CarrierVisitPhaseEnum inArCsVisitPhase) {
		arCsVisitPhase = inArCsVisitPhase;
	}

	/**
	 * Carrier name
	 */
	public String getArCsCarrierName() {
		return arCsCarrierName;
	}

	/**
	 * Carrier name
	 */
	public void setArCsCarrierName(final String inArCsCarrierName) {
		arCsCarrierName = inArCsCarrierName;
	}

	/**
	 * Carrier ref
	 */
	public String getArCsCarrierRef() {
		return arCsCarrierRef;
	}

	/**
	 * Carrier ref
	 */
	public void setArCsCarrierRef(final String inArCsCarrierRef) {
		arCsCarrierRef = inArCsCarrierRef;
	}

	/**
	 * Line operator
	 */
	public String getArCsLineOperator() {
		return arCsLineOperator;
	}

	/**
	 * Line operator
	 */
	public void setArCsLineOperator(final String inArCsLineOperator) {
		arCsLineOperator = inArCsLineOperator;
	}

	/**
	 * Service code
	 */
	public String getArCsServiceCode() {
		return arCsServiceCode;
	}

	/**
	 * Service code
	 */
	public void setArCsServiceCode(final String inArCsServiceCode) {
		arCsServiceCode = inArCsServiceCode;
	}

	/**
	 * Estimated time of arrival
	 */
	public Date getArCsETA() {
		// Returns the stored Date itself. Changing it changes this entity's value; the same holds
		// for every Date getter and setter here.
		return arCsETA;
	}

	/**
	 * Estimated time of arrival
	 */
	public void setArCsETA(final Date inArCsETA) {
		arCsETA = inArCsETA;
	}

	/**
	 * Estimated time of departure
	 */
	public Date getArCsETD() {
		return arCsETD;
	}

	/**
	 * Estimated time of departure
	 */
	public void setArCsETD(final Date inArCsETD) {
		arCsETD = inArCsETD;
	}

	/**
	 * Actual time of arrival
	 */
	public Date getArCsATA() {
		return arCsATA;
	}

	/**
	 * Actual time of arrival
	 */
	public void setArCsATA(final Date inArCsATA) {
		arCsATA = inArCsATA;
	}

	/**
	 * Actual time of departure
	 */
	public Date getArCsATD() {
		return arCsATD;
	}

	/**
	 * Actual time of departure
	 */
	public void setArCsATD(final Date inArCsATD) {
		arCsATD = inArCsATD;
	}

	/**
	 * Estimated completion time
	 */
	public Date getArCsEstimatedCompletionTime() {
		return arCsEstimatedCompletionTime;
	}

	/**
	 * Estimated completion time
	 */
	public void setArCsEstimatedCompletionTime(final Date inArCsEstimatedCompletionTime) {
		arCsEstimatedCompletionTime = inArCsEstimatedCompletionTime;
	}

	/**
	 * Planned completion time
	 */
	public Date getArCsPlannedCompletionTime() {
		return arCsPlannedCompletionTime;
	}

	/**
	 * Planned completion time
	 */
	public void setArCsPlannedCompletionTime(final Date inArCsPlannedCompletionTime) {
		arCsPlannedCompletionTime = inArCsPlannedCompletionTime;
	}

	/**
	 * Number of moves to go
	 */
	public Long getArCsMovesToGo() {
		return arCsMovesToGo;
	}

	/**
	 * Number of moves to go
	 */
	public void setArCsMovesToGo(final Long inArCsMovesToGo) {
		arCsMovesToGo = inArCsMovesToGo;
	}

	/**
	 * Number of cranes
	 */
	public Long getArCsCraneCount() {
		return arCsCraneCount;
	}

	/**
	 * Number of cranes
	 */
	public void setArCsCraneCount(final Long inArCsCraneCount) {
		arCsCraneCount = inArCsCraneCount;
	}

	/**
	 * Statistics updated at
	 */
	public Date getArCsUpdateTime() {
		return arCsUpdateTime;
	}

	/**
	 * Statistics updated at
	 */
	public void setArCsUpdateTime(final Date inArCsUpdateTime) {
		arCsUpdateTime = inArCsUpdateTime;
	}

	/**
	 * Number of moves completed
	 */
	public Long getArCsMovesCompleted() {
		return arCsMovesCompleted;
	}

	/**
	 * Number of moves completed
	 */
	public void setArCsMovesCompleted(final Long inArCsMovesCompleted) {
		arCsMovesCompleted = inArCsMovesCompleted;
	}

	/**
	 * First container move time
	 */
	public Date getArCsFirstMoveTime() {
		return arCsFirstMoveTime;
	}

	/**
	 * First container move time
	 */
	public void setArCsFirstMoveTime(final Date inArCsFirstMoveTime) {
		arCsFirstMoveTime = inArCsFirstMoveTime;
	}

	/**
	 * Last container move time
	 */
	public Date getArCsLastMoveTime() {
		return arCsLastMoveTime;
	}

	/**
	 * Last container move time
	 */
	public void setArCsLastMoveTime(final Date inArCsLastMoveTime) {
		arCsLastMoveTime = inArCsLastMoveTime;
	}

	/**
	 * First container move or Crane Mode Activity time
	 */
	public Date getArCsFirstActivityTime() {
		return arCsFirstActivityTime;
	}

	/**
	 * First container move or Crane Mode Activity time
	 */
	public void setArCsFirstActivityTime(final Date inArCsFirstActivityTime) {
		arCsFirstActivityTime = inArCsFirstActivityTime;
	}

	/**
	 * Last Crane Mode Activity time, or curr time if cranes inactive
	 */
	public Date getArCsLastActivityTime() {
		return arCsLastActivityTime;
	}

	/**
	 * Last Crane Mode Activity time, or curr time if cranes inactive
	 */
	public void setArCsLastActivityTime(final Date inArCsLastActivityTime) {
		arCsLastActivityTime = inArCsLastActivityTime;
	}

	/**
	 * Total duration in minutes of all operational and technical delays
	 */
	public Long getArCsTerminalDelay() {
		return arCsTerminalDelay;
	}

	/**
	 * Total duration in minutes of all operational and technical delays
	 */
	public void setArCsTerminalDelay(final Long inArCsTerminalDelay) {
		arCsTerminalDelay = inArCsTerminalDelay;
	}

	/**
	 * Total duration in minutes of all non-terminal delays
	 */
	public Long getArCsNonTerminalDelay() {
		return arCsNonTerminalDelay;
	}

	/**
	 * Total duration in minutes of all non-terminal delays
	 */
	public void setArCsNonTerminalDelay(final Long inArCsNonTerminalDelay) {
		arCsNonTerminalDelay = inArCsNonTerminalDelay;
	}

	/**
	 * Total duration in minutes of all force majeure delays
	 */
	public Long getArCsForceMajeureDelay() {
		return arCsForceMajeureDelay;
	}

	/**
	 * Total duration in minutes of all force majeure delays
	 */
	public void setArCsForceMajeureDelay(final Long inArCsForceMajeureDelay) {
		arCsForceMajeureDelay = inArCsForceMajeureDelay;
	}

	/**
	 * Total duration in minutes of all delays
	 */
	public Long getArCsTotalDelay() {
		return arCsTotalDelay;
	}

	/**
	 * Total duration in minutes of all delays
	 */
	public void setArCsTotalDelay(final Long inArCsTotalDelay) {
		arCsTotalDelay = inArCsTotalDelay;
	}

	/**
	 * Gang hour from first container move to last completed container move
	 */
	public Long getArCsGrossGangHour() {
		return arCsGrossGangHour;
	}

	/**
	 * Gang hour from first container move to last completed container move
	 */
	public void setArCsGrossGangHour(final Long inArCsGrossGangHour) {
		arCsGrossGangHour = inArCsGrossGangHour;
	}

	/**
	 * Gang hour from first Crane Mode activity to last completed activity/now if cranes idle
	 */
	public Long getArCsNetGangHour() {
		return arCsNetGangHour;
	}

	/**
	 * Gang hour from first Crane Mode activity to last completed activity/now if cranes idle
	 */
	public void setArCsNetGangHour(final Long inArCsNetGangHour) {
		arCsNetGangHour = inArCsNetGangHour;
	}

	/**
	 * Moves per hour according to net gang hour
	 */
	public Double getArCsAllMovesProductivity() {
		return arCsAllMovesProductivity;
	}

	/**
	 * Moves per hour according to net gang hour
	 */
	public void setArCsAllMovesProductivity(final Double inArCsAllMovesProductivity) {
		arCsAllMovesProductivity = inArCsAllMovesProductivity;
	}

	/**
	 * Cranes per hour according to net gang hour
	 */
	public Double getArCsCraneDensity() {
		return arCsCraneDensity;
	}

	/**
	 * Cranes per hour according to net gang hour
	 */
	public void setArCsCraneDensity(final Double inArCsCraneDensity) {
		arCsCraneDensity = inArCsCraneDensity;
	}

	/**
	 * Crane split
	 */
	public Double getArCsCraneSplit() {
		return arCsCraneSplit;
	}

	/**
	 * Crane split
	 */
	public void setArCsCraneSplit(final Double inArCsCraneSplit) {
		arCsCraneSplit = inArCsCraneSplit;
	}

	/**
	 * Number of moves completed last hour
	 */
	public Long getArCsMovesLastHour() {
		return arCsMovesLastHour;
	}

	/**
	 * Number of moves completed last hour
	 */
	public void setArCsMovesLastHour(final Long inArCsMovesLastHour) {
		arCsMovesLastHour = inArCsMovesLastHour;
	}

	/**
	 * Gang hour excluding terminal delay from first container move to last completed container move
	 */
	public Long getArCsEffectiveGrossGangHour() {
		return arCsEffectiveGrossGangHour;
	}

	/**
	 * Gang hour excluding terminal delay from first container move to last completed container move
	 */
	public void setArCsEffectiveGrossGangHour(final Long inArCsEffectiveGrossGangHour) {
		arCsEffectiveGrossGangHour = inArCsEffectiveGrossGangHour;
	}

	/**
	 * Gang hour excluding terminal delay from first Crane Mode activity to last completed activity/now if cranes idle
	 */
	public Long getArCsEffectiveNetGangHour() {
		return arCsEffectiveNetGangHour;
	}

	/**
	 * Gang hour excluding terminal delay from first Crane Mode activity to last completed activity/now if cranes idle
	 */
	public void setArCsEffectiveNetGangHour(final Long inArCsEffectiveNetGangHour) {
		arCsEffectiveNetGangHour = inArCsEffectiveNetGangHour;
	}

	/**
	 * Total number of containers involved in completed moves
	 */
	public Long getArCsTotalContainerMoves() {
		return arCsTotalContainerMoves;
	}

	/**
	 * Total number of containers involved in completed moves
	 */
	public void setArCsTotalContainerMoves(final Long inArCsTotalContainerMoves) {
		arCsTotalContainerMoves = inArCsTotalContainerMoves;
	}

	/**
	 * Date when archived
	 */
	public Date getArCsArchiveDate() {
		return arCsArchiveDate;
	}

	/**
	 * Date when archived
	 */
	public void setArCsArchiveDate(final Date inArCsArchiveDate) {
		arCsArchiveDate = inArCsArchiveDate;
	}

	/**
	 * Original row GKey before archive; debug use
	 */
	public Long getArCsOriginalGkey() {
		return arCsOriginalGkey;
	}

	/**
	 * Original row GKey before archive; debug use
	 */
	public void setArCsOriginalGkey(final Long inArCsOriginalGkey) {
		arCsOriginalGkey = inArCsOriginalGkey;
	}

}
