/*
 * Groups per-move CHE statistics into trips keyed by move kind, CHE, operator and move time.
 * findOrCreateCheTripStatistics looks up the trip by that key, creates it if absent, merges the
 * move's times and distances into it and saves it. Laden and unladen distances are later
 * recomputed lazily from the trip's move list on first read, and wait and idle totals are fetched
 * once per instance into a map. purgeCheTripStatistics deletes trips that no longer have any
 * moves.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.BiBizMetafield;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.MensaCheStatisticsBean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class CheTripStatistics extends CheTripStatisticsHbr implements IArchiveable {
    private static final Logger LOGGER = Logger.getLogger(CheTripStatistics.class);

    /**
     * Cache of per-trip duration totals keyed by metafield, filled on demand by getTripDuration
     * and held only for this instance.
     */
    private HashMap<MetafieldId, Long> _tripDurations = new HashMap<MetafieldId, Long>();

    /**
     * Null means the laden distance has not yet been recomputed from the moves in this instance;
     * initializeCheDistances sets it and findOrCreateCheTripStatistics clears it.
     */
    private Long _distanceLaden = null;

    private Long _distanceUnladen = null;


    /**
     * Returns null without saving anything when the bean has no move kind, no CHE or no move time;
     * a missing operator only leaves that part of the key empty.
     */
    @Nullable
	public static CheTripStatistics findOrCreateCheTripStatistics(MensaCheStatisticsBean inCheInfo, String inUnitId, Date inMoveTime) {
		String moveKind; 
		Long cheId;
		String operatorId;
		final StringBuilder tripIdBuffer;
		CheTripStatistics cts;
		
		moveKind = null;
		cheId = null;
		operatorId =  null;
		
		if (inCheInfo.getMoveKind() == null) {
			LOGGER.error("Move Kind not found for unit : "+inUnitId);
			return null;
		}
		
		moveKind = inCheInfo.getMoveKind().getKey();

		if (inCheInfo.getChe() == null) {
			LOGGER.error("Che not found for unit : " + inUnitId);
			return null;
		}
		cheId = inCheInfo.getChe().getCheId();

		if (inCheInfo.getCheOperator() != null)
			operatorId = inCheInfo.getCheOperator().getEcuserName();

		// Trip key: moveKind_cheId_operator[_moveTime], operator cut to 15 characters
		tripIdBuffer = new StringBuilder();
		// Example: move kind key K, CHE id 42 and a 19-character operator name
		// "abcdefghijklmnopqrs" give "K_42_abcdefghijklmno_" plus the move time's Date.toString,
		// which has no milliseconds, so moves in the same second share a key; with no operator the
		// key reads "K_42__...".
		tripIdBuffer.append(moveKind);

		tripIdBuffer.append("_");
		tripIdBuffer.append(cheId.toString());

		tripIdBuffer.append("_");
		if (operatorId != null) {
			if (operatorId.length() > 15)
				operatorId = operatorId.substring(0, 15);
			tripIdBuffer.append(operatorId);
		}
		if (inMoveTime != null) {
			tripIdBuffer.append("_");
			tripIdBuffer.append(inMoveTime.toString());
		}
		else {
			LOGGER.error("Move Time is null for unit Id : " + inUnitId);
			LOGGER.error("No Che Trip Statistics created for unit Id : " + inUnitId);
			return null;
		}
		
        String tripId = tripIdBuffer.toString();
        // Reusing the stored row means repeated calls with the same key update one trip instead of
        // adding rows.
        cts = findCheTripStatisticsByTripId(tripId);
        if (cts == null)
            cts = new CheTripStatistics();


        cts.setCtsYard(inCheInfo.getYard());
        // Set trip key
        cts.setCtsId(tripId);

        // Set CHE information
        cts.setCtsChe(inCheInfo.getChe());
        cts.setCtsCheOperator(inCheInfo.getCheOperator());
        cts.setCtsMoveKind(inCheInfo.getMoveKind());
        
        // Clearing the cache makes the next getDistLaden or getDistUnladen recompute from the move
        // list, replacing the bean's distance set on the following line.
        cts._distanceLaden = null;
        cts.setCtsDistLaden(inCheInfo.getDropDistance());
        
        cts._distanceUnladen = null;
        cts.setCtsDistUnladen(inCheInfo.getPickDistance());
        cts.setCtsChePhase(inCheInfo.getChePhase());
        cts.setCtsCheType(inCheInfo.getCheType());

        // Set first dispatch time and first container on time
        Date dispatchTime = inCheInfo.getPickDispatchTime();
        // Only the earliest dispatch time is kept: the stored value is replaced when there is none
        // yet or the new one is earlier.
        Date tripDispatchTime = cts.getCtsFirstDispatchTime();
        if (tripDispatchTime == null || dispatchTime.before(tripDispatchTime))
            cts.setCtsFirstDispatchTime(dispatchTime);

        // Travel times are not merged; each call overwrites them with the latest move's values.
        cts.setCtsUnladenTravelTime(inCheInfo.getPickTravelTime());
        cts.setCtsLadenTravelTime(inCheInfo.getDropTravelTime());

        Date cntrOnTime = inCheInfo.getCntrOnTime();
        Date tripCntrOnTime = cts.getCtsFistContainerOnTime();
        if (tripCntrOnTime == null || cntrOnTime.before(tripCntrOnTime))
            cts.setCtsFistContainerOnTime(cntrOnTime);

        // Set last container off time
        Date cntrOffTime = inCheInfo.getCntrOffTime();
        Date tripCntrOffTime = cts.getCtsLastContainerOffTime();
        // The mirror of the rule above: the latest container-off time wins.
        if (tripCntrOffTime == null || cntrOffTime.after(tripCntrOffTime))
            cts.setCtsLastContainerOffTime(cntrOffTime);

        HibernateApi.getInstance().save(cts);
        return cts;
    }
    
    /**
     * Sums pick distances into unladen and drop distances into laden, skipping a move whose arrive
     * time equals that of the move just before it in list order. Example: pick arrive times t1,
     * t1, t2 with pick distances 100, 100, 50 give unladen 150. Equal times separated by a
     * different time are counted again. Returns early only when both cached values are set.
     */
    private void initializeCheDistances() {
    	if(this._distanceLaden !=null && this._distanceUnladen!= null) {
    		return;
    	}
        List<CheMoveStatistics> cheMoves = getCheMoves();
        Date previousPickArriveTime = null,
                pickArriveTime,
                previousDropArriveTime = null,
                dropArriveTime;
        Long pickDistance,
                dropDistance;
        long distLaden = 0,
                distUnladen = 0;

        if (cheMoves != null) {
            for (CheMoveStatistics cms : cheMoves) {  
                pickArriveTime = cms.getCmsPickArriveTime();
                dropArriveTime = cms.getCmsDropArriveTime();
                pickDistance = cms.getCmsPickDistance();
                dropDistance = cms.getCmsDropDistance();

                // Moves sharing an arrive time with the previous move do not add distance again
                if (pickDistance != null) {
                    // A null previous arrive time adds this distance without comparing, so the
                    // first move starts the sum.
                    if (previousPickArriveTime == null) {
                        distUnladen += pickDistance;
                    }                       
                    else {
                        if (!previousPickArriveTime.equals(pickArriveTime))
                        	distUnladen += pickDistance;
                    }
                }

                if (dropDistance != null) {
                    if (previousDropArriveTime == null)  {
                        distLaden += dropDistance;
                    }
                    
                    else  {
                    	if (!previousDropArriveTime.equals(dropArriveTime))
                    		distLaden += dropDistance;
                    }
                        
                }
                
                // The previous arrive times advance even for moves with a null distance, so such a
                // move still breaks a run of equal times.
                previousPickArriveTime = pickArriveTime;
                previousDropArriveTime = dropArriveTime;
            }
        }
        this._distanceLaden = distLaden;
        this._distanceUnladen = distUnladen;
        setCtsDistLaden(distLaden);
        setCtsDistUnladen(distUnladen);
    }

	

    /**
     * Recomputes if needed, then returns the persisted field, which initializeCheDistances also
     * writes.
     */
    public Long getDistLaden(){
    	initializeCheDistances();    
    	return getCtsDistLaden();
    }

    public Long getDistUnladen(){
    	initializeCheDistances();
        return getCtsDistUnladen();
    }	
    

	


    @Nullable
    private static CheTripStatistics findCheTripStatisticsByTripId(String inTripId) {
        // Scoping is off so the trip is found whatever the current scope; the query expects at
        // most one trip per key.
        DomainQuery dq = QueryUtils.createDomainQuery(CheTripStatistics.class.getSimpleName()).addDqPredicate(PredicateFactory.eq(MensaField.CTS_ID, inTripId));
        dq.setScopingEnabled(false);
        return  (CheTripStatistics)Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

    public Long getCtsTripMoves() {
    	boolean isTwinMove = false;
        List<CheMoveStatistics> cheMoves = getCheMoves();
        for(CheMoveStatistics cheMove : cheMoves) {
    		isTwinMove = cheMove.getCmsTwinMove();
    	}
        // The count is the size of the whole move list, with every move counting once.
        int moves = cheMoves.size();
        return new Long(moves);
    }

    public Long getCtsTripTotalWaitAtCrane() {
        return getTripDuration(BiBizMetafield.CMS_TOTAL_WAIT_TIME_AT_CRANE);
    }

    public Long getCtsTripTotalWaitAtYard() {
        return getTripDuration(BiBizMetafield.CMS_TOTAL_WAIT_TIME_AT_YARD);
    }

    public Long getCtsTripTotalIdleTime() {
        return getTripDuration(BiBizMetafield.CMS_TOTAL_IDLE_TIME);
    }

    /**
     * The map is loaded on first use; if the loader returns an empty map it is queried again on
     * each call, and an absent metafield yields null.
     */
    private Long getTripDuration(MetafieldId inMetafield) {
        if (_tripDurations.isEmpty())
            _tripDurations = CheMoveStatistics.getDurationsForTrip(getCtsGkey());

        return _tripDurations.get(inMetafield);
    }

    /**
     * Loads every trip and deletes only those whose move list is empty.
     */
    public static void purgeCheTripStatistics() {
        DomainQuery dq = QueryUtils
                .createDomainQuery(CheTripStatistics.class.getSimpleName());
        List<CheTripStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        for (CheTripStatistics cts : statistics) {
            List moves = cts.getCheMoves();
            if (moves.isEmpty())
            	Roastery.getHibernateApi().delete(cts);
        }
    }

    @Override
    public Class getArchiveClass() {
        // Archived copies of this entity go to ArchiveCheTripStatistics.
        return ArchiveCheTripStatistics.class;
    }

    @Override
    public boolean doArchive() {
        return true;
    }
}
