package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.ChePhaseEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Base class for ArchiveCheTripStatistics entity
 *
 */
public abstract class ArchiveCheTripStatisticsHbr extends HibernatingEntity implements Serializable {

	/*
	 * Primary-Key
	 */

	private Long arCtsGkey;

	/**
	 * Returns the generated gkey, which stays null until the row has been given a key.
	 */
	public Serializable getPrimaryKey() {
		return getArCtsGkey();
	}

	/**
	 * Two instances are equal only when both have a gkey and the gkeys match. Any subclass of this
	 * type can match.
	 */
	public boolean equals(Object arg0) {
		if (this == arg0) {
			return true;
		}
		// An instance with no key is equal only to itself, even when every other field matches.
		Object myKey = getArCtsGkey();
		if (myKey == null) {
			return false;
		}
		// This check also returns false when arg0 is null.
		if (! (arg0 instanceof ArchiveCheTripStatisticsHbr)) {
			return false;
		}
		ArchiveCheTripStatisticsHbr that = (ArchiveCheTripStatisticsHbr) arg0;
		return myKey.equals(that.getArCtsGkey());
	}

	/**
	 * Uses the identity hash while the gkey is null, so it agrees with equals. The hash changes
	 * once the gkey is set, so an instance added to a hash-based collection before that cannot be
	 * found there afterwards.
	 */
	public int hashCode() {
		Object myKey = getArCtsGkey();
		return myKey == null ? System.identityHashCode(this) : myKey.hashCode();
	}

	//--------------------------------------------
	// KEY
	//--------------------------------------------

	/* Gkey for the actual row */
	public Long getArCtsGkey() {
		return arCtsGkey;
	}

	public void setArCtsGkey(Long arCtsGkey) {
		this.arCtsGkey = arCtsGkey;
	}

	private String arCtsYard;
	private String arCtsId;
	private Long arCtsCheId;
	private String arCtsCheShortName;
	private Long arCtsCheOpMode;
	private Long arCtsChePow;
	private Long arCtsChePool;
	private Long arCtsCheType;
	private WiMoveKindEnum arCtsMoveKind;
	private ChePhaseEnum arCtsChePhase;
	private Long arCtsCheOperatorGkey;
	private String arCtsCheOperatorId;
	private String arCtsCheOperatorName;
	private Long arCtsDistLaden;
	private Long arCtsDistUnladen;
	private Date arCtsFistContainerOnTime;
	private Date arCtsLastContainerOffTime;
	private Date arCtsFirstDispatchTime;
	private Long arCtsUnladenTravelTime;
	private Long arCtsLadenTravelTime;
	private Date arCtsArchiveDate;
	private Long arCtsOriginalGkey;

	//--------------------------------------------
	// ACCESSORS
	//--------------------------------------------

	/* The yard protocol */
	public String getArCtsYard() {
		return arCtsYard;
	}

	public void setArCtsYard(String arCtsYard) {
		this.arCtsYard = arCtsYard;
	}

	/* The trip ID for this move */
	public String getArCtsId() {
		return arCtsId;
	}

	public void setArCtsId(String arCtsId) {
		this.arCtsId = arCtsId;
	}

	/* The gkey of the CHE used in this move */
	public Long getArCtsCheId() {
		return arCtsCheId;
	}

	public void setArCtsCheId(Long arCtsCheId) {
		this.arCtsCheId = arCtsCheId;
	}

	/* The shortname of the CHE used in this move */
	public String getArCtsCheShortName() {
		return arCtsCheShortName;
	}

	public void setArCtsCheShortName(String arCtsCheShortName) {
		this.arCtsCheShortName = arCtsCheShortName;
	}

	/* The operatin mode of the CHE used in this move */
	public Long getArCtsCheOpMode() {
		return arCtsCheOpMode;
	}

	public void setArCtsCheOpMode(Long arCtsCheOpMode) {
		this.arCtsCheOpMode = arCtsCheOpMode;
	}

	/* The power pool of the CHE used in this move */
	public Long getArCtsChePow() {
		return arCtsChePow;
	}

	public void setArCtsChePow(Long arCtsChePow) {
		this.arCtsChePow = arCtsChePow;
	}

	/* The pool of the CHE used in this move */
	public Long getArCtsChePool() {
		return arCtsChePool;
	}

	public void setArCtsChePool(Long arCtsChePool) {
		this.arCtsChePool = arCtsChePool;
	}

	/* The type of CHE used in this move */
	public Long getArCtsCheType() {
		return arCtsCheType;
	}

	public void setArCtsCheType(Long arCtsCheType) {
		this.arCtsCheType = arCtsCheType;
	}

	/* The job kind of the CHE used on this trip */
	public WiMoveKindEnum getArCtsMoveKind() {
		return arCtsMoveKind;
	}

	public void setArCtsMoveKind(WiMoveKindEnum arCtsMoveKind) {
		this.arCtsMoveKind = arCtsMoveKind;
	}

	/* The job phase of the CHE used in this move */
	public ChePhaseEnum getArCtsChePhase() {
		return arCtsChePhase;
	}

	public void setArCtsChePhase(ChePhaseEnum arCtsChePhase) {
		this.arCtsChePhase = arCtsChePhase;
	}

	/* The gkey of the CHE Operator */
	public Long getArCtsCheOperatorGkey() {
		return arCtsCheOperatorGkey;
	}

	public void setArCtsCheOperatorGkey(Long arCtsCheOperatorGkey) {
		this.arCtsCheOperatorGkey = arCtsCheOperatorGkey;
	}

	/* The ID of the CHE Operator */
	public String getArCtsCheOperatorId() {
		return arCtsCheOperatorId;
	}

	public void setArCtsCheOperatorId(String arCtsCheOperatorId) {
		this.arCtsCheOperatorId = arCtsCheOperatorId;
	}

	/* The name of the CHE Operator */
	public String getArCtsCheOperatorName() {
		return arCtsCheOperatorName;
	}

	public void setArCtsCheOperatorName(String arCtsCheOperatorName) {
		this.arCtsCheOperatorName = arCtsCheOperatorName;
	}

	/* The laden trip distance */
	public Long getArCtsDistLaden() {
		return arCtsDistLaden;
	}

	public void setArCtsDistLaden(Long arCtsDistLaden) {
		this.arCtsDistLaden = arCtsDistLaden;
	}

	/* The unladen trip distance */
	public Long getArCtsDistUnladen() {
		return arCtsDistUnladen;
	}

	public void setArCtsDistUnladen(Long arCtsDistUnladen) {
		this.arCtsDistUnladen = arCtsDistUnladen;
	}

	/* The time of the
	 * first container handling event */
	public Date getArCtsFistContainerOnTime() {
		return arCtsFistContainerOnTime;
	}

	public void setArCtsFistContainerOnTime(Date arCtsFistContainerOnTime) {
		this.arCtsFistContainerOnTime = arCtsFistContainerOnTime;
	}

	/* The time of the
	 * last container handling event */
	public Date getArCtsLastContainerOffTime() {
		return arCtsLastContainerOffTime;
	}

	public void setArCtsLastContainerOffTime(Date arCtsLastContainerOffTime) {
		this.arCtsLastContainerOffTime = arCtsLastContainerOffTime;
	}

	/* The time of the first job dispatched on this trip */
	public Date getArCtsFirstDispatchTime() {
		return arCtsFirstDispatchTime;
	}

	public void setArCtsFirstDispatchTime(Date arCtsFirstDispatchTime) {
		this.arCtsFirstDispatchTime = arCtsFirstDispatchTime;
	}

	/* The unladen travel time */
	public Long getArCtsUnladenTravelTime() {
		return arCtsUnladenTravelTime;
	}

	public void setArCtsUnladenTravelTime(Long arCtsUnladenTravelTime) {
		this.arCtsUnladenTravelTime = arCtsUnladenTravelTime;
	}

	/* The laden travel time */
	public Long getArCtsLadenTravelTime() {
		return arCtsLadenTravelTime;
	}

	public void setArCtsLadenTravelTime(Long arCtsLadenTravelTime) {
		this.arCtsLadenTravelTime = arCtsLadenTravelTime;
	}

	/* the date this record was archived */
	public Date getArCtsArchiveDate() {
		return arCtsArchiveDate;
	}

	public void setArCtsArchiveDate(Date arCtsArchiveDate) {
		this.arCtsArchiveDate = arCtsArchiveDate;
	}

	/* The gKey of the actual entity within the main database (it's reference to the current system) */
	public Long getArCtsOriginalGkey() {
		// This is not the primary key, and equals ignores it. Two archive rows with the same
		// original gkey are still distinct.
		return arCtsOriginalGkey;
	}

	public void setArCtsOriginalGkey(Long arCtsOriginalGkey) {
		this.arCtsOriginalGkey = arCtsOriginalGkey;
	}

}
