package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.ChePhaseEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Persistent fields of a CHE trip. Identity is the gkey.
 */
public abstract class CheTripStatisticsHbr extends HibernatingEntity implements Serializable {

    private Long ctsGkey;

    private String ctsId;

    private Long ctsCheType;

    private WiMoveKindEnum ctsMoveKind;

    private ChePhaseEnum ctsChePhase;
    
    private Long ctsDistLaden;

    private Long ctsDistUnladen;

    private Date ctsFistContainerOnTime; // The time of the first container on move in the trip

    private Date ctsLastContainerOffTime;  // The time of the last container off move in the trip

    private Date ctsFirstDispatchTime;  // The time the first container was dispatched

    private Long ctsUnladenTravelTime;

    private Long ctsLadenTravelTime;

    private Yard ctsYard;

    private Che ctsChe;

    private EcUser ctsCheOperator;

    /**
     * Holds CheMoveStatistics rows. CheTripStatistics reads them as List<CheMoveStatistics>.
     */
    private List cheMoves; // One to many with CheMoveStatistics



    public Serializable getPrimaryKey() {
		return getCtsGkey();
	}

	/**
	 * Instances without a gkey equal only themselves, so two unsaved trips are never equal.
	 */
	public boolean equals(Object other) {
		if (this == other)
			return true;
		Object id = getCtsGkey();
		if (id == null)
			return false;
		if (!(other instanceof CheTripStatisticsHbr))
			return false;
		CheTripStatisticsHbr that = (CheTripStatisticsHbr) other;
		return id.equals(that.getCtsGkey());
	}

	/**
	 * Before a gkey is assigned this is the identity hash, so the hash changes on save. Rehash any
	 * set or map that held the entity before then.
	 */
	public int hashCode() {
		Object id = getCtsGkey();
		if (id == null)
			return System.identityHashCode(this);
		return id.hashCode();
	}

	/**
	 * Gkey.
	 */

    public Long getCtsGkey() {
        return this.ctsGkey;
    }

    protected void setCtsGkey(Long ctsGkey) {
        this.ctsGkey = ctsGkey;
    }
	/**
	 * Id.
	 */

    public String getCtsId() {
        return this.ctsId;
    }

    /**
     * Holds the trip key built in findOrCreateCheTripStatistics; lookups match on it.
     */
    protected void setCtsId(String ctsId) {
        this.ctsId = ctsId;
    }
	/**
	 * Type of CHE.
	 */

    public Long getCtsCheType() {
        return this.ctsCheType;
    }

    protected void setCtsCheType(Long ctsCheType) {
        this.ctsCheType = ctsCheType;
    }
	/**
	 * Type of move : undefined, vessel, rail etc.
	 */

    public WiMoveKindEnum getCtsMoveKind() {
        return this.ctsMoveKind;
    }

    protected void setCtsMoveKind(WiMoveKindEnum ctsMoveKind) {
        this.ctsMoveKind = ctsMoveKind;
    }
	/**
	 * Che phase : loading, receiving etc.
	 */

    public ChePhaseEnum getCtsChePhase() {
        return this.ctsChePhase;
    }

    protected void setCtsChePhase(ChePhaseEnum ctsChePhase) {
        this.ctsChePhase = ctsChePhase;
    }

    /**
     * Laden distance (from drop distances), i.e. the distance travelled with a container on the CHE.
     */

    public Long getCtsDistLaden() {
        return this.ctsDistLaden;
    }

    /**
     * Holds either one move's drop distance or the sum over all moves, depending on which path
     * last set it.
     */
    protected void setCtsDistLaden(Long ctsDistLaden) {
        this.ctsDistLaden = ctsDistLaden;
    }

    /**
     * Unladen distance (from pick distances), i.e. the distance travelled without a container on the CHE.
     */
    public Long getCtsDistUnladen() {
        return this.ctsDistUnladen;
    }

    protected void setCtsDistUnladen(Long ctsDistUnladen) {
        this.ctsDistUnladen = ctsDistUnladen;
    }

	/**
	 * The time the container was loaded on to the CHE for this trip.
	 */

    public Date getCtsFistContainerOnTime() {
        return this.ctsFistContainerOnTime;
    }

    /**
     * Only ever moved earlier by findOrCreateCheTripStatistics.
     */
    protected void setCtsFistContainerOnTime(Date ctsFistContainerOnTime) {
        this.ctsFistContainerOnTime = ctsFistContainerOnTime;
    }
	/**
	 * The time the container was offloaded from the CHE.
	 */

    public Date getCtsLastContainerOffTime() {
        return this.ctsLastContainerOffTime;
    }

    /**
     * Only ever moved later by findOrCreateCheTripStatistics.
     */
    protected void setCtsLastContainerOffTime(Date ctsLastContainerOffTime) {
        this.ctsLastContainerOffTime = ctsLastContainerOffTime;
    }
	/**
	 * The time the first move was dispatched for this trip.
	 */

    public Date getCtsFirstDispatchTime() {
        return this.ctsFirstDispatchTime;
    }

    /**
     * Only ever moved earlier by findOrCreateCheTripStatistics.
     */
    protected void setCtsFirstDispatchTime(Date ctsFirstDispatchTime) {
        this.ctsFirstDispatchTime = ctsFirstDispatchTime;
    }
	/**
	 * The travel time from the CHE being dispatched until the pick container is boarded.
	 */

    public Long getCtsUnladenTravelTime() {
        return this.ctsUnladenTravelTime;
    }

    /**
     * Holds the latest move's pick travel time, not a trip total.
     */
    protected void setCtsUnladenTravelTime(Long ctsUnladenTravelTime) {
        this.ctsUnladenTravelTime = ctsUnladenTravelTime;
    }
	/**
	 * The travel time from the pick container to the container being dropped.
	 */

    public Long getCtsLadenTravelTime() {
        return this.ctsLadenTravelTime;
    }

    protected void setCtsLadenTravelTime(Long ctsLadenTravelTime) {
        this.ctsLadenTravelTime = ctsLadenTravelTime;
    }
	/**
	 * Yard the CHE Trip took place in.
	 */

    public Yard getCtsYard() {
        return this.ctsYard;
    }

    protected void setCtsYard(Yard ctsYard) {
        this.ctsYard = ctsYard;
    }
	/**
	 * CHE the move was performed with.
	 */

    public Che getCtsChe() {
        return this.ctsChe;
    }

    protected void setCtsChe(Che ctsChe) {
        this.ctsChe = ctsChe;
    }

    /**
	 * Operator for this move.
	 */

    public EcUser getCtsCheOperator() {
        return this.ctsCheOperator;
    }

    protected void setCtsCheOperator(EcUser ctsCheOperator) {
        this.ctsCheOperator = ctsCheOperator;
    }


    /**
	 * CHE moves in this trip.
	 */

    public List getCheMoves() {
        return this.cheMoves;
    }

    protected void setCheMoves(List cheMoves) {
        this.cheMoves = cheMoves;
    }

}
