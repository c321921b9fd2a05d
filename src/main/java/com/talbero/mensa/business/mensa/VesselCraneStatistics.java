/*
 * Keeps one persisted statistics row for each carrier visit, crane and sequence. Rows are created
 * or refreshed from incoming message nodes, then recomputed from two data sources looked up as
 * beans: a move data source and an optional crane activity data source.
 * updateVesselCraneStatistics copies counts, times and delays from those sources into stored
 * fields. Most derived getters (rates, percentages, time-span strings) then read those stored
 * fields, so they only reflect new moves after an update has run. Static helpers query rows by
 * carrier visit, flip the valid flag and pick one row per crane, and vessel-level getters delegate
 * to a lazily looked-up VesselVisitStatistics.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.api.CraneSegmentInfo;
import com.talbero.mensa.business.api.ICraneActivityStatistics;
import com.talbero.mensa.business.api.ICraneActivityStatsFactory;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.IMoveStatsFactory;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.mensalytics.VesselVisitStatistics;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Tracks various statistics related to each carrier visit and crane combination.
 */
public class VesselCraneStatistics extends VesselCraneStatisticsHbr implements IArchiveable {

	//Segment info storage
	private List<CraneSegmentInfo> _craneSegments;
	//Stash the associated VesselVisitStatistics object for better performance
	private VesselVisitStatistics _vesselStatistics;
	//Sentinel value treated as infinite
	private static final long INFINITE = -99999;

	/**
	 * Create or find the statistics object for the given carrier/crane combination. Update the values for the new values.
	 * @param inNode
	 * @param inFacility
	 * @return
	 */
	public static VesselCraneStatistics findOrCreateVesselCraneStatistics(BentoNode inNode, Facility inFacility, boolean inIsCallFromXps) {
		// The carrier lookup depends on the caller. A call from XPS only finds an existing vessel
		// visit, while any other call may create the visit for this id.
		String carrierId = inNode.getString(ArgoField.CV_ID.getFieldId());
		CarrierVisit cv = null;
		VesselCraneStatistics vcs = null;
		try{
		if(inIsCallFromXps){
			cv = CarrierVisit.findCarrierVisit(inFacility, LocTypeEnum.VESSEL, carrierId);
		}else{
			cv = CarrierVisit.findOrCreateVesselVisit(inFacility, carrierId);
		}
		}catch(BizViolation bv){
			// A BizViolation from either lookup is only logged, which leaves cv null so that the
			// method returns null just below.
			LOGGER.error("Exception in findOrCreateVesselCraneStatistics");
		}
		// With no carrier visit, nothing is created or saved and null is returned, so callers must
		// handle a null result.
		if (cv == null) {
			LOGGER.error("Vessel not available in N4");
			return vcs;
		}

		BentoNode craneNode = inNode.findNode(MensaField.VCS_CRANE.getFieldId());
		// The crane is found or created from the nested crane node, scoped to the yard of the
		// current thread's context.
		Che crane = MensaUtils.findOrCreateChe(craneNode, ContextHelper.getThreadYard().getYrdGkey());

		Integer sequence = inNode.getInteger(MensaField.VCS_SEQUENCE.getFieldId());

		// Rows are keyed by carrier visit, crane and sequence together, so one crane can own
		// several rows for the same visit, one for each sequence value.
		vcs = findOrCreateVesselCraneStatistics(cv, crane, sequence.longValue());

		// Estimated completion and moves to go come straight from the message and overwrite
		// whatever the row held. The derived statistics are left to updateVesselCraneStatistics.
		Date etc = MensaUtils.convertToMensaDate(inNode.getInstant(MensaField.VCS_ESTIMATED_COMPLETION.getFieldId()));
		long newMovesToGo = inNode.getLong(MensaField.VCS_MOVES_TO_GO.getFieldId());
		vcs.setVcsEstimatedCompletion(etc);
		vcs.setVcsMovesToGo(newMovesToGo);

		//Set the vessel crane object to valid since this message was just received
		vcs.setVcsIsValid(Boolean.TRUE);
		// The update time is taken from the server clock when the message is applied, not from the
		// message.
		vcs.setVcsUpdateTime(new Date());

		// save runs for both found and newly built rows, so a row created by the private lookup is
		// first persisted here.
		HibernateApi.getInstance().save(vcs);
		return vcs;
	}

	/**
	 * Overload for callers that hold only the facility's serializable key. It hydrates the
	 * Facility and delegates with the same XPS flag.
	 */
	public static VesselCraneStatistics findOrCreateVesselCraneStatistics(
		BentoNode inNode, Serializable inFacility, boolean inIsCallFromXps) {
		return VesselCraneStatistics.findOrCreateVesselCraneStatistics(inNode, Facility.hydrate(inFacility),inIsCallFromXps);
	}

	/**
	 * Recompute the vessel crane statistics from their base components.
	 */
	public void updateVesselCraneStatistics() {
		setVcsMovesToGo(getVcsMovesToGo());
		// Completed moves and the first and last move times come from the move data source, keyed
		// by the crane and carrier gkeys.
		setVcsMovesCompleted(getMoveDS().getMovesCompleted(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey()));
		setVcsFirstMoveTime(getMoveDS().getFirstMoveTime(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey()));
		setVcsLastMoveTime(getMoveDS().getLastMoveTime(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey()));
		// The crane activity source may be absent. In that case both activity times keep their
		// previous stored values, and the delay and e-gear values computed below all fall back to
		// zero.
		if(null != getCraneActvityDS()){
			try {
				setVcsFirstActivityTime(getCraneActvityDS().getFirstActivityTime(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey()));
				setVcsLastActivityTime(getCraneActvityDS().getLastActivityTime(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey()));
			}catch(Exception e) {
				LOGGER.error("FirstActivityTime and LastActivityTime may have NULL values and other exceptions", e);
			}
        }
		// Order matters. computeFinalMovesCompleted returns the moves completed value stored a few
		// lines above, so the base values must be set before the final ones.
		setVcsFinalETC(computeFinalETC());
		setVcsFinalMovesToGo(computeFinalMovesToGo());
		setVcsFinalMovesCompleted(computeFinalMovesCompleted());
		// Sums the per-segment spans from getCraneSegments, which caches its list on this object
		// once a non-empty list has been returned.
		setVcsEffectiveGrossGangHour(computeEffectiveGrossGangHour());
		setVcsTerminalDelay(computeTerminalDelay());
		setVcsNonTerminalDelay(computeNonTerminalDelay());
		setVcsForceMajeureDelay(computeForceMajeureDelay());
		setVcsTotalDelay(computeTotalDelays());
		// The window ends at the moment of this call, so the stored value is only as fresh as the
		// last recompute.
		setVcsMovesLastHour(computeMovesLastHour());
		setVcsSingleLoadCount(computeSingleLoadCount());
		setVcsTwinLoadCount(computeTwinLoadCount());
		setVcsSingleDischargeCount(computeSingleDischargeCount());
		setVcsTwinDischargeCount(computeTwinDischargeCount());
        setVcsSingleShobCount(computeSingleShobCount());
        setVcsTwinShobCount(computeTwinShobCount());
		setVcsBreakBulkMoves(computeBreakBulkMoves());
        setVcsHatchLidMoves(computeHatchLidMoves());
        setVcsTwistLockMoves(computeTwistLockMoves());
		setVcsEgearMoves(computeEgearMoves());
		// saveOrUpdate persists the row whether it is new or already attached.
		HibernateApi.getInstance().saveOrUpdate(this);
	}

    private static final Logger LOGGER = Logger.getLogger(VesselCraneStatistics.class);

    /**
	 * Update the statistics for all valid VesselCraneStatistics for a given vessel.
	 * @param inCvGkey
	 */
	public static void updateCraneStatisticsForVessel(Long inCvGkey, Date inPtc) {
		// Records the cranes already seen during this pass; only the keys are consulted.
		HashMap<Long, Long> uniqueCraneMap = new HashMap<Long, Long>();
		// Only valid rows for the visit are recomputed, ordered by crane short name, so rows of
		// one crane are visited in a stable order.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, inCvGkey))
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_IS_VALID, Boolean.TRUE))
			.addDqOrdering(Ordering.asc(MetafieldIdFactory.getCompoundMetafieldId(MensaField.VCS_CRANE, ArgoField.CHE_SHORT_NAME)));
		dq.setScopingEnabled(false);
		List<VesselCraneStatistics> cranes = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (VesselCraneStatistics vcs : cranes) {
			Long cheGkey = vcs.getVcsCrane().getCheGkey();
			// The first row seen for a crane is marked single-segment and every later row of the
			// same crane multi-segment. For example, rows for cranes QC1, QC1, QC2 get false,
			// true, false.
			if (!uniqueCraneMap.containsKey(cheGkey)) {
                uniqueCraneMap.put(cheGkey,cheGkey);
				vcs.setVcsMultiSegment(Boolean.FALSE);
			}
			else
				vcs.setVcsMultiSegment(Boolean.TRUE);

			// A null planned completion leaves each row's existing PTC untouched. A non-null one
			// is set before the recompute so that it is saved with it.
			if (inPtc != null) {
				vcs.setVcsPlannedCompletion(inPtc);
			}
			// Recomputing also saves each row, so no separate save is needed here.
			vcs.updateVesselCraneStatistics();
		}
	}

	/**
	 * Synchronize the valid/invalid status of all vesselCraneStatisics objects with the given hash map list
	 * @param inCraneStatisticsByGkey
	 */
	public static void syncVesselCraneStatisticsWithBentoMessage(HashMap<Long, VesselCraneStatistics> inCraneStatisticsByGkey) {
		// Only rows that are currently valid are examined; rows already invalid stay invalid even
		// if their gkey is in the map.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_IS_VALID, Boolean.TRUE));
		List<VesselCraneStatistics> databaseList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (VesselCraneStatistics vcs : databaseList) {
			Long gkey = vcs.getVcsGkey();
			// Only the map's keys are used. Any valid row whose gkey is not a key is flipped to
			// invalid, so an empty map invalidates every valid row.
			if (!inCraneStatisticsByGkey.containsKey(gkey)) {
				vcs.setVcsIsValid(Boolean.FALSE);
			}
		}
	}

	/**
	 * Find (or create if not found) a VesselCraneStatistics object with the given carrier, crane, and sequence.
	 * @param inCv
	 * @param inCrane
	 * @param inSequence
	 * @return
	 */
	private static VesselCraneStatistics findOrCreateVesselCraneStatistics(CarrierVisit inCv, Che inCrane, Long inSequence) {

		VesselCraneStatistics vcs;
		//Check to see if an VesselCraneStatistics object already exists.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, inCv.getCvGkey()))
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_SEQUENCE, inSequence))
			.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CRANE, inCrane.getCheGkey()));
		// getUniqueEntityByDomainQuery expects at most one row per carrier, sequence and crane
		// combination.
		vcs = (VesselCraneStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);

		// A new row gets only its three key fields here. The caller sets the remaining values and
		// saves it.
		if (vcs == null) {
			//If this Vcs object is not found, create a new one.
			vcs = new VesselCraneStatistics();
			vcs.setVcsCarrier(inCv);
			vcs.setVcsCrane(inCrane);
			vcs.setVcsSequence(inSequence);
		}

		return vcs;
	}

	/**
	 * Set the PTC equal to the ETC.
	 */
	public void setPTC() {
		// Copies the current ETC into the PTC, so a null ETC clears the PTC. The row is saved
		// immediately.
		setVcsPlannedCompletion(getVcsEstimatedCompletion());
		HibernateApi.getInstance().saveOrUpdate(this);
	}

	/**
	 * Get the short name of the crane
	 * @return
	 */
	public String getVcsCraneName() {
		return getVcsCrane().getCheShortName();
	}

	/**
	 * Determine the first activity time for both moves and crane activities
	 * @return
	 */
	@Nullable
	public Date getVcsFirstMoveOrActivityTime() {
		// Returns the earlier of the two first times, whichever one is non-null if only one
		// exists, or null when both are missing. Equal times return the activity time.
		Date firstMoveTime = getVcsFirstMoveTime();
		Date firstActivityTime = getVcsFirstActivityTime();

		if (firstMoveTime != null && firstActivityTime != null) {
			if (firstMoveTime.before(firstActivityTime)) {
				return firstMoveTime;
			}
			else{
				return firstActivityTime;
			}
		}
		else if (firstMoveTime != null)
			return firstMoveTime;
		else if (firstActivityTime != null)
			return firstActivityTime;

		return null;
	}

	/**
	 * Determine the last activity time for both moves and crane activities
	 * @return
	 */
	@Nullable
	public Date getVcsLastMoveOrActivityTime() {
		// Mirrors the first-time logic: it returns the later of the two times, and ties go to the
		// activity time.
		Date lastMoveTime = getVcsLastMoveTime();
		Date lastActivityTime = getVcsLastActivityTime();

		if (lastMoveTime != null && lastActivityTime != null) {
			if (lastMoveTime.after(lastActivityTime)) {
				return lastMoveTime;
			}
			else
				return lastActivityTime;
		}
		else if (lastMoveTime != null)
			return lastMoveTime;
		else if (lastActivityTime != null)
			return lastActivityTime;

		return null;
	}

	/**
	 * Return Gross Gang Hours as a String
	 * @return
	 */
	public String getVcsGrossGangHoursString(){
		return MensaUtils.getTimeSpanAsString(getVcsGrossGangHours());
	}

	/**
	 * Return Gross Gang Hours
	 * @return
	 */
	public long getVcsGrossGangHours(){
		// Zero is returned unless both bounds exist. Otherwise the span is
		// MensaUtils.findElapsedTime over the combined first and last move-or-activity times.
		long ggh = 0;
		Date firstMoveOrActivityTime = getVcsFirstMoveOrActivityTime();
		Date lastMoveOrActivityTime = getVcsLastMoveOrActivityTime();
		if(firstMoveOrActivityTime != null && lastMoveOrActivityTime!= null){
			ggh = MensaUtils.findElapsedTime(firstMoveOrActivityTime, lastMoveOrActivityTime);
		}
		return ggh;
	}

	/**
	 * Looks back at most four hours. A request for 6 is reduced to 4, while values of 4 or less,
	 * including zero or negative ones, pass unchanged to the move source.
	 */
	public Map<String, List<Date>> getVcsMovesLastHourByMoveKind(int inHoursToGoBack) {
		if(inHoursToGoBack > 4)
			inHoursToGoBack = 4;
		Map<String, List<Date>> moveMap = getMoveDS().getMovesForGivenHoursByMoveKind(getVcsCrane().getCheGkey(),
										getVcsCarrier().getCvGkey(), inHoursToGoBack);

		return moveMap;
	}

	/**
	 * Collects this crane's moves on other vessels between the two dates. Load and shift-on-board
	 * moves are merged with discharge moves into one list, ordered by the date in field 0 of each
	 * ValueHolder.
	 */
	public List<ValueHolder> getVcsMovesOnOtherVesselDuringThisTime(Date inStartDate, Date inEndDate) {
		List<ValueHolder> loadMoves = getMoveDS().getLoadandShobMovesOnOtherVesselDuringThisTime(getVcsCrane().getCheGkey(),
										getVcsCarrier().getCvGkey(), inStartDate, inEndDate);
		List<ValueHolder> dischMoves = getMoveDS().getDschMovesOnOtherVesselDuringThisTime(getVcsCrane().getCheGkey(),
				getVcsCarrier().getCvGkey(), inStartDate, inEndDate);

		//Merge discharge and load & shob moves into one list ordered by time
		List<ValueHolder> moves = new ArrayList<ValueHolder>();
		// Two-way merge: i walks the load list and j the discharge list. The result is ordered
		// only if each source list already is.
		int i = 0, j=0;
		int loadSize = loadMoves.size();
		int dischSize = dischMoves.size();

		while(i < loadSize && j< dischSize) {
			ValueHolder loadVh = loadMoves.get(i);
			Date loadDate = (Date)loadVh.getFieldValue(0);

			ValueHolder dischVh = dischMoves.get(j);
			Date dischDate = (Date)dischVh.getFieldValue(0);

			// Ties go to the load move first. For example, load times 10:00 and 10:05 with a
			// discharge at 10:05 give load 10:00, load 10:05, discharge 10:05.
			if(loadDate.before(dischDate) || loadDate.equals(dischDate)) {
				moves.add(loadVh);
				i++;
			}else {
				moves.add(dischVh);
				j++;
			}
		}

		// When one list runs out, the rest of the other is appended as is. At most one of the two
		// tail loops adds anything.
		for(;i < loadSize;i++) {
			ValueHolder loadVh = loadMoves.get(i);
			moves.add(loadVh);
		}

		for(; j < dischSize;j++) {
			ValueHolder dischVh = dischMoves.get(j);
			moves.add(dischVh);
		}

		return moves;
	}
	/**
	 * Returns all crane activity per hour
	 * @return
	 */
	public Map<String, List<Date>> getVcsCraneActivityTimeAgo(int inHoursToGoBack) {
		// Same four-hour cap as getVcsMovesLastHourByMoveKind.
		if(inHoursToGoBack > 4)
			inHoursToGoBack = 4;
		// Without a crane activity data source, an empty map is returned instead of null.
		if(null == getCraneActvityDS())
			return new HashMap<String, List<Date>>();
		Map<String, List<Date>> craneActivityMap = getCraneActvityDS().getCraneActivitiesForGivenHours(getVcsCrane().getCheGkey(),
																				getVcsCarrier().getCvGkey(), inHoursToGoBack);
		return craneActivityMap;
	}

	/*
	 * Returns all completed moves for the last 36 hours. Note this value is cached (stored)
	 */
	public Map<Date, Integer> getVcsMovesLast36Hour(){
		// Reads a stored series from SecondaryStatistics, keyed by crane id and carrier id rather
		// than by gkeys, so nothing is recomputed here.
		Map<Date, Integer> movesLast36Hour = SecondaryStatistics.getStoredMovesLast36Hour(getVcsCrane().getCheId(),getVcsCarrier().getCvId());
		return movesLast36Hour;
	}
	/**
	 * Return all completed moves for the last hour
	 * @return
	 */
	public Long computeMovesLastHour(){
		// The window runs from 3,600,000 ms before now up to now. On any failure the count stays
		// zero and the error is logged.
		Date hourAgo = new Date((System.currentTimeMillis() - (3600*1000)));
		long count = 0;
		try{
			count = getMoveDS().getMovesCompletedForTimeRange(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey(),
					hourAgo, new Date());
		}catch (Exception e){
			LOGGER.error("MovesLastHour may have NULL values and other exceptions", e);
		}
		return count;
	}

	/**
	 * Compute the terminal delay for this crane.
	 */
	public Long computeTerminalDelay() {
		// Zero is returned when there is no crane activity source or when the lookup throws.
		long terminalDelay = 0;
		if(null != getCraneActvityDS()){
		try{
			terminalDelay = getCraneActvityDS().getTerminalDelay(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey());
		}catch(Exception e){
			LOGGER.error("TerminalDelay may have NULL values and other exceptions", e);
		}
	}
		return terminalDelay;
	}

	/**
	 * Formats the stored terminal delay, not a freshly computed one.
	 */
	public String getVcsTerminalDelayString() {
		return MensaUtils.getTimeSpanAsString(getVcsTerminalDelay());
	}

	/**
	 * Compute the non-terminal delay for this crane.
	 * @return
	 */
	public Long computeNonTerminalDelay() {
		// Same fallback as computeTerminalDelay: zero without a data source or on failure.
		long nonTerminalDelay = 0;
		if(null != getCraneActvityDS()){
		try{
			nonTerminalDelay = getCraneActvityDS().getNonTerminalDelay(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey());
		}catch(Exception e){
			LOGGER.error("NonTerminalDelay may have NULL values and other exceptions", e);
		}
	}
		return nonTerminalDelay;
	}

	public String getVcsNonTerminalDelayString() {
		return MensaUtils.getTimeSpanAsString(getVcsNonTerminalDelay());
	}

	/*
	 * Total force majeure delay during the entire time at this vessel for this crane
	 */
	public Long computeForceMajeureDelay() {
		// Same fallback: zero without a data source or on failure.
		long forceMajeureDelay = 0;
		if(null != getCraneActvityDS()){
		try{
			forceMajeureDelay = getCraneActvityDS().getForceMajeurDelay(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey());
		}catch(Exception e){
			LOGGER.error("ForceMajeureDelay may have NULL values and other exceptions", e);
		}
	}
		return forceMajeureDelay;
	}

	public String getVcsForceMajeureDelayString() {
		return MensaUtils.getTimeSpanAsString(getVcsForceMajeureDelay());
	}

	public long computeTotalDelays() {
		// Total delay is read as its own value from the data source rather than summed here from
		// the three delay kinds.
		long totalDelay = 0;
		if(null != getCraneActvityDS()){
		try{
			totalDelay = getCraneActvityDS().getTotalDelay(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey());
		}catch(Exception e){
			LOGGER.error("TotalDelays may have NULL values and other exceptions", e);
		}
	}
		return totalDelay;
	}

	public String getVcsTotalDelayString() {
		return MensaUtils.getTimeSpanAsString(getVcsTotalDelay());
	}

	/**
	 * Returns the share of effective gross gang hour spent in terminal delay. For example,
	 * 1,800,000 ms of delay over 7,200,000 ms gives 25.0. A null, zero or INFINITE denominator, or
	 * a null delay, yields 0.
	 */
	public double getVcsPercentTerminalDelays() {
		Long eGgh = getVcsEffectiveGrossGangHour();
		Long terminalDelay = getVcsTerminalDelay();
		if(eGgh == null || eGgh.longValue() == 0 || eGgh.longValue() == INFINITE || terminalDelay == null)
			return 0;
		return (new Double(terminalDelay) / new Double(eGgh)) * 100;
	}

	/**
	 * Same formula and guards as getVcsPercentTerminalDelays, applied to the stored non-terminal
	 * delay.
	 */
	public double getVcsPercentNonTerminalDelays() {
		Long eGgh = getVcsEffectiveGrossGangHour();
		Long nonTermDelay = getVcsNonTerminalDelay();
		if(eGgh == null || eGgh.longValue() == 0 || eGgh.longValue() == INFINITE || nonTermDelay == null)
			return 0;
        return (new Double(nonTermDelay) / new Double(eGgh)) * 100;
	}

	/**
	 * Same formula and guards, applied to the stored force majeure delay.
	 */
	public double getVcsPercentForceMajeureDelays() {
		Long eGgh = getVcsEffectiveGrossGangHour();
		Long forceMajeurDelay = getVcsForceMajeureDelay();
		if(eGgh == null || eGgh.longValue() == 0 || eGgh.longValue() == INFINITE || forceMajeurDelay == null)
            return 0;
        return (new Double(forceMajeurDelay) / new Double(eGgh)) * 100;
	}

    /**
     * Same formula and guards, applied to the stored total delay.
     */
    public double getVcsPercentTotalDelays() {
		Long eGgh = getVcsEffectiveGrossGangHour();
		Long totalDelay = getVcsTotalDelay();
		if(eGgh == null || eGgh.longValue() == 0 || eGgh.longValue() == INFINITE || totalDelay == null)
			return 0;
            return (new Double(totalDelay) / new Double(eGgh)) * 100;
    }

    public String getVcsAdjGrossGangHoursString() {
		return MensaUtils.getTimeSpanAsString(getVcsAdjGrossGangHours());
	}

	/**
	 * Stored effective gross gang hour minus stored non-terminal delay. For example, 7,200,000 -
	 * 900,000 = 6,300,000 ms.
	 */
	public long getVcsAdjGrossGangHours() {
		return getVcsEffectiveGrossGangHour() - getVcsNonTerminalDelay();
	}

    /**
     * Uses plain gross gang hours, taken from the combined first and last times, minus the stored
     * total delay. Zero gross time or a null delay gives zero.
     */
    public long getVcsNetGangHours() {
		long netGangHours = 0;
		Long ggh = getVcsGrossGangHours();
		Long totalDelay = getVcsTotalDelay();
		if(ggh == null || ggh == 0 || totalDelay == null)
			return netGangHours;
		netGangHours = ggh - totalDelay;
		return netGangHours;
	}

	public String getVcsNetGangHoursString() {
		return MensaUtils.getTimeSpanAsString(getVcsNetGangHours());
	}

	/**
	 * Gang time in ms is divided by 3,600,000 to get hours. For example, 50 moves over 7,200,000
	 * ms gives 25.0. A zero or INFINITE span gives 0.0.
	 */
	public Double getVcsGrossMovesPerHour() {
		long ggh = getVcsGrossGangHours();
		if(ggh == 0 || ggh == INFINITE)
			return 0.0;
		Double gangHours = new Double(ggh) / new Double(3600 * 1000);
		return new Double(getVcsMovesCompleted()) / gangHours;
	}

	/**
	 * Same conversion over net gang hours. A net time of zero, or one equal to the INFINITE
	 * sentinel, gives 0.0.
	 */
	public Double getVcsNetMovesPerHour() {
		long ngh = getVcsNetGangHours();
		if(ngh == 0 || ngh == INFINITE)
			return 0.0;
		Double netHours = new Double(ngh) / new Double(3600 * 1000);
		return new Double(getVcsMovesCompleted()) / netHours;
	}

	protected Long getVcsPlanDeviation(){
		// Zero when either the final ETC or the PTC is missing. Otherwise the result is the
		// elapsed time from the PTC to the final ETC.
		Date finalETC = getVcsFinalETC();
		if(finalETC == null || getVcsPlannedCompletion() == null) {
			return new Long(0);
		}

		//Deviation of the final ETC from the PTC
		return MensaUtils.findElapsedTime(getVcsPlannedCompletion(), finalETC);
	}

	public String getVcsPlanDeviationString() {
		return MensaUtils.getTimeSpanAsString(getVcsPlanDeviation());
	}

	protected Long getVcsTimeToPTC(){
		// Returns the time from now until the PTC, or zero without a PTC.
		if(getVcsPlannedCompletion() != null) {
			return MensaUtils.findElapsedTime(new Date(), getVcsPlannedCompletion());
		}
		return new Long(0);
	}


	public String getVcsTimeToPTCString(){
		return MensaUtils.getTimeSpanAsString(getVcsTimeToPTC());
	}

	public Double getVcsRequiredGMPH() {
		// Moves to go divided by the hours left until the PTC. For example, 60 moves with
		// 10,800,000 ms left gives 20.0. Zero remaining time, including no PTC at all, gives 0.0.
		long timeToPTC = getVcsTimeToPTC();
		if(timeToPTC == 0)
			return 0.0;

		Double hours = new Double(timeToPTC) / new Double(3600 * 1000);
		return new Double(getVcsMovesToGo()) / hours;
	}

	protected Long getVcsTimeSinceLastMove(){
		// Returns the time since the last recorded move, or zero when no move has been recorded.
		Date lastMoveTime = getVcsLastMoveTime();
		if(lastMoveTime != null)
			return MensaUtils.findElapsedTime(lastMoveTime, new Date());

		return new Long(0);
	}

	public String getVcsTimeSinceLastMoveString() {
		return MensaUtils.getTimeSpanAsString(getVcsTimeSinceLastMove());
	}

	public long getVcsTotalDischargeCount() {
		// Sum of the stored single and twin discharge counts.
		return getVcsSingleDischargeCount() + getVcsTwinDischargeCount();
	}

	public Long computeSingleDischargeCount() {
		long singleDisch = 0;
		try {
			// The move type is passed to the move data source as a string, "SingleMoveType" or
			// "TwinMoveType"; these four count methods differ only in that string and the move
			// kind. A failure leaves zero.
			singleDisch = getMoveDS().getMoveCount(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey(), WiMoveKindEnum.VeslDisch, "SingleMoveType");
		} catch(Exception e) {
			LOGGER.error("SingleDischargeCount may have NULL values and other exceptions", e);
		}
		return singleDisch;
	}

	public Long computeTwinDischargeCount() {
		long twinDisch = 0;
		try {
			twinDisch = getMoveDS().getMoveCount(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey(), WiMoveKindEnum.VeslDisch, "TwinMoveType");
		} catch(Exception e) {
			LOGGER.error("TwinDischargeCount may have NULL values and other exceptions", e);
		}
		return twinDisch;
	}

	public long getVcsTotalLoadCount() {
		return getVcsSingleLoadCount() + getVcsTwinLoadCount();
	}

	public Long computeSingleLoadCount() {
		long loadCount = 0;
		try {
			loadCount = getMoveDS().getMoveCount(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey(), WiMoveKindEnum.VeslLoad, "SingleMoveType");
		} catch(Exception e) {
			LOGGER.error("SingleLoadCount may have NULL values and other exceptions", e);
		}
		return loadCount;
	}

	public Long computeTwinLoadCount() {
		long loadCount = 0;
		try {
			loadCount = getMoveDS().getMoveCount(getVcsCrane().getCheGkey(), getVcsCarrier().getCvGkey(), WiMoveKindEnum.VeslLoad, "TwinMoveType");
		} catch(Exception e) {
			LOGGER.error("TwinLoadCount may have NULL values and other exceptions", e);
		}
		return loadCount;
	}

	/**
	 * Sum of the stored single and twin shift-on-board counts.
	 */
	public Long getVcsTotalShobCount() {
		return getVcsSingleShobCount() + getVcsTwinShobCount();
	}

	public Long computeSingleShobCount() {
		long singleShobCount = 0;
		try {
			singleShobCount = getMoveDS().getMoveCount(getVcsCrane().getCheGkey(),
					getVcsCarrier().getCvGkey(), WiMoveKindEnum.ShiftOnBoard, "SingleMoveType");
		} catch(Exception e){
			LOGGER.error("SingleShobCount may have NULL values and other exceptions", e);
		}

		return singleShobCount;
	}

	public Long computeTwinShobCount() {
        long comTwinShobCount=0;
		try {
			comTwinShobCount = getMoveDS().getMoveCount(getVcsCrane().getCheGkey(),
					getVcsCarrier().getCvGkey(), WiMoveKindEnum.ShiftOnBoard, "TwinMoveType");
		} catch(Exception e){
			LOGGER.error("TwinShobCount may have NULL values and other exceptions", e);
		}

		return comTwinShobCount;
	}

	public long getVcsSingleMoves(){
		// Returns 0 if any of the three single counts is still null, for example before the first
		// update, rather than returning a partial sum.
		if(getVcsSingleDischargeCount() == null || getVcsSingleLoadCount() == null || getVcsSingleShobCount() == null){
			return 0;
		}

		return getVcsSingleDischargeCount() + getVcsSingleLoadCount() + getVcsSingleShobCount();
	}

	public long getVcsTwinMoves(){
		// Same rule for the twin counts: any null count gives 0.
		if(getVcsTwinDischargeCount() == null || getVcsTwinLoadCount() == null || getVcsTwinShobCount() == null){
			return 0;
		}
		return getVcsTwinDischargeCount() + getVcsTwinLoadCount() + getVcsTwinShobCount();
	}

	public Long computeEgearMoves() {
		long moves = 0;

		// For each e-gear crane activity window, counts the discharge moves plus the load and
		// shift-on-board e-gear moves inside it, then sums them. For example, two windows with 3+1
		// and 2+0 moves give 6.
		Long cheGkey = getVcsCrane().getCheGkey();
		Long cvGkey = getVcsCarrier().getCvGkey();
		QueryResult entities = null;
		try {
		if(null != getCraneActvityDS()){
			entities = getCraneActvityDS().getEgearCraneActivities(cheGkey, cvGkey);
		}
		if (entities != null) {
			// Column 0 of each activity row holds the window start and column 1 its end.
			int size = entities.getTotalResultCount();
			for (int row = 0; row < size; row++) {
				Date activityStartTime = (Date) entities.getValue(row, 0);
				Date activityEndTime = (Date) entities.getValue(row, 1);

				int discharge = 0;
				int loadAndShob = 0;

					List dischargeEgearMoves = getMoveDS().findDischargeEgearMoves(cheGkey, cvGkey, activityStartTime, activityEndTime);
					List loadEgearMoves = getMoveDS().findLoadAndSHOBEgearMoves(cheGkey, cvGkey, activityStartTime, activityEndTime);

					if (dischargeEgearMoves != null)
						discharge = dischargeEgearMoves.size();

					if (loadEgearMoves != null)
						loadAndShob = loadEgearMoves.size();

					moves += discharge + loadAndShob;
				}
			}
		}catch(Exception e){
			// An exception anywhere stops the loop. The count accumulated so far is returned and
			// the error is logged.
			LOGGER.error("EgearMoves may have NULL values and other exceptions", e);
		}
		return moves;
	}

	public List<MoveRecord> getVcsEgearMoveEntities() {
		// Walks the same e-gear windows as computeEgearMoves but returns the move records
		// themselves, with discharge moves listed before load and shift-on-board moves within each
		// window. Without an activity data source the list is empty.
		List<MoveRecord> moveRecordList = new ArrayList<MoveRecord>();
		Long cheGkey = getVcsCrane().getCheGkey();
		Long cvGkey = getVcsCarrier().getCvGkey();
		QueryResult entities = null;
		if(null != getCraneActvityDS()){
			entities = getCraneActvityDS().getEgearCraneActivities(cheGkey, cvGkey);
		}
		if (entities != null) {
			int size = entities.getTotalResultCount();
			for (int row = 0; row < size; row++) {
				Date activityStartTime = (Date) entities.getValue(row, 0);
				Date activityEndTime = (Date) entities.getValue(row, 1);
				List<MoveRecord> dischargeMoves = getMoveDS().findDischargeEgearMoves(cheGkey, cvGkey, activityStartTime, activityEndTime);
				for (MoveRecord record : dischargeMoves){
					moveRecordList.add(record);
				}
				List<MoveRecord> loadAndShobMoves = getMoveDS().findLoadAndSHOBEgearMoves(cheGkey, cvGkey, activityStartTime, activityEndTime);
				for (MoveRecord record : loadAndShobMoves){
					moveRecordList.add(record);
				}
			}
		}
		return moveRecordList;
	}

    public Long computeBreakBulkMoves() {
		long breakeBulkMov=0;
		// The break bulk activity id comes from a setting read in the thread's user context. An
		// empty setting is logged, but the lookup still runs with that value.
		UserContext uc = ContextHelper.getThreadUserContext();

        String breakBulkId = ArgoConfig.BREAK_BULK_CRANE_ACTIVITY_ID.getSetting(uc);
        if(StringUtils.isEmpty(breakBulkId)){
        	LOGGER.error("VesselCraneStatisics:computeBreakBulkMoves()-> Config Setting BREAK_BULK_CRANE_ACTIVITY_ID is not set properly." +
							" Please set the activity id under Settings tab and try again.");
		}

		try {
			breakeBulkMov = getCraneMovesByActivityId(breakBulkId);
		} catch (Exception e) {
			LOGGER.error("BreakBulkMoves may have NULL values and other exceptions", e);
		}
		return breakeBulkMov;
	}

	public Long computeHatchLidMoves() {
		long hatLidMov=0;
		// Same pattern as computeBreakBulkMoves, using the hatch lid activity id setting.
		UserContext uc = ContextHelper.getThreadUserContext();

		String hatchLidId = ArgoConfig.HATCH_LID_CRANE_ACTIVITY_ID.getSetting(uc);
		if(StringUtils.isEmpty(hatchLidId)){
			LOGGER.error("VesselCraneStatisics:computeHatchLidMoves()-> Config Setting HATCH_LID_CRANE_ACTIVITY_ID is not set properly." +
					" Please set the activity id under Settings tab and try again.");
		}
		try {
			hatLidMov = getCraneMovesByActivityId(hatchLidId);
		} catch (Exception e) {
			LOGGER.error("HatchLidMoves may have NULL values and other exceptions", e);
		}
		return hatLidMov;
	}

	public long computeTwistLockMoves() {
		long twistLockMov=0;
		// Same pattern, using the twist lock activity id setting.
		UserContext uc = ContextHelper.getThreadUserContext();

		String twistLockId = ArgoConfig.TWIST_LOCK_CRANE_ACTIVITY_ID.getSetting(uc);
		if(StringUtils.isEmpty(twistLockId)){
			LOGGER.error("VesselCraneStatisics:computeTwistLockMoves()-> Config Setting TWIST_LOCK_CRANE_ACTIVITY_ID is not set properly." +
					" Please set the activity id under Settings tab and try again.");
		}
		try {
			twistLockMov = getCraneMovesByActivityId(twistLockId);
		} catch (Exception e) {
			LOGGER.error("TwistLockMoves may have NULL values and other exceptions", e);
		}
		return twistLockMov;
	}

	public long getVcsTotalContainerMoves(){
		// Counts every container, so a twin lift adds two here, unlike in getVcsTotalVesselMoves.
		return getVcsTotalDischargeCount() + getVcsTotalLoadCount() + getVcsTotalShobCount();
	}

	/*
	 * Special calculation where twinlift counts as 1 move since it only creates 1 extra crane cycle;
	 * takes into account break bulk, hatch lid, etc moves
	 */
	public double getVcsTotalVesselMoves(){
		// For example, 10 single moves, 6 twin moves, 2 break bulk, 1 hatch lid and a null twist
		// lock count give 10 + 3 + 2 + 1 = 16.0.
		double totalMoves = 0;
		long totalSingleContainerMoves = getVcsSingleMoves();
		long totalTwinContainerMoves = getVcsTwinMoves();
		double twinMoves = 0;
		if (totalTwinContainerMoves > 0){
			//divide by 2 to indicate that twins only count as 1 extra cycle
			twinMoves = new Double(totalTwinContainerMoves)/2;
		}
		totalMoves = totalSingleContainerMoves + twinMoves;
		if(getVcsBreakBulkMoves() != null){
			totalMoves = totalMoves + getVcsBreakBulkMoves();
		}
        if(getVcsHatchLidMoves() != null){
            totalMoves = totalMoves + getVcsHatchLidMoves();
        }

        if(getVcsTwistLockMoves() != null){
            totalMoves = totalMoves + getVcsTwistLockMoves();
        }
		return totalMoves;
	}

	/**
	 * Sum the counts of the crane activities with the given activity id for this crane and carrier.
	 * @param inActivityId
	 * @return
	 */
	private long getCraneMovesByActivityId(String inActivityId){
		// Sums the count in column 2 of every activity row matching the id for this crane and
		// carrier. The result is zero when there is no data source or no row.
		Long cheGkey = getVcsCrane().getCheGkey();
		Long cvGkey = getVcsCarrier().getCvGkey();
		QueryResult activities = null;
		if(null != getCraneActvityDS()){
			activities = getCraneActvityDS().getCraneActivityById(inActivityId, cheGkey, cvGkey);
		}
		long moves = 0;
		if (activities != null) {
			int size = activities.getTotalResultCount();
			for (int row = 0; row < size; row++) {
				Long activityCount = (Long) activities.getValue(row, 2);
				moves += activityCount;
			}
		}
		return moves;
	}

	public Date computeFinalETC() {
		Date finalETC = null;
		// Takes the latest estimated completion among the valid rows for this crane and carrier,
		// that is across all of its sequences. If no valid row matches, this row's own ETC is
		// used.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqField(MensaField.VCS_ESTIMATED_COMPLETION)
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, getVcsCarrier().getCvGkey()))
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CRANE, getVcsCrane().getCheGkey()))
				.addDqPredicate(getVcsValidCriteria())
				.addDqOrdering(Ordering.desc(MensaField.VCS_ESTIMATED_COMPLETION));
		dq.setScopingEnabled(false);

		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		if (qr != null && qr.getTotalResultCount() > 0) {
			finalETC = (Date) qr.getValue(0,0);
		}
		else
		{
			finalETC = getVcsEstimatedCompletion();
		}

		return finalETC;
	}

	public Long computeFinalMovesToGo() {
		long movesToGo = 0;
		// Sums moves to go over every valid row for this crane and carrier. For example, sequences
		// with 12 and 8 moves to go give 20.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqField(MensaField.VCS_MOVES_TO_GO)
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, getVcsCarrier().getCvGkey()))
				.addDqPredicate(getVcsValidCriteria())
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CRANE, getVcsCrane().getCheGkey()));
		dq.setScopingEnabled(false);

		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		int craneCount = qr.getTotalResultCount();
		for (int row=0; row < craneCount; row++) {
			movesToGo += (Long)qr.getValue(row, 0);
		}

		return movesToGo;
	}

	/**
	 * Shared predicate selecting rows whose valid flag is TRUE; several queries in this class add
	 * it.
	 */
	public static PredicateIntf getVcsValidCriteria(){
		PredicateIntf validPredicate = PredicateFactory.eq(MensaField.VCS_IS_VALID, Boolean.TRUE);
		return validPredicate;
	}

	public Long computeFinalMovesCompleted() {
		// The final moves completed value is just this row's stored moves completed, not a sum
		// over sequences.
		return getVcsMovesCompleted();
	}

	/**
	 * returns crane segment info if crane has worked on one or more bays.
	 * Else it returns null
	 * @return
	 */
	public List<CraneSegmentInfo> getCraneSegments() {

		// The list is cached in _craneSegments. A null or empty list is fetched again on each
		// call, and without a data source, or on failure, the previous value, possibly null, is
		// returned.
		if (_craneSegments == null || _craneSegments.isEmpty()) {
			try{
			if(null != getCraneActvityDS()){
				_craneSegments = getCraneActvityDS().getCraneSegments(this);
			}
			} catch(Exception e) {
				LOGGER.error("Exception while getting crane segments for vessel " + getVcsCarrier().getCvId() + ":" + e.getMessage());
			}
		}

		return _craneSegments;
	}


	/**
	 * Compute the Effective gross gang hours. This needs cycles on each bay.
	 * This is sum of all the gross gang hours for this crane
	 * @return
	 */
	public long computeEffectiveGrossGangHour() {
		// Adds the start-to-end time of each segment and skips segments missing either time. For
		// example, segments of one hour and thirty minutes give 5,400,000 ms.
		long eGgh = 0;
		List<CraneSegmentInfo> craneSegments = getCraneSegments();
		if(craneSegments != null) {
			for(CraneSegmentInfo craneSegment : craneSegments) {
				Date startTime = craneSegment.getFirstMoveOrActivityTime();
				Date endTime = craneSegment.getLastMoveOrActivityTime();

				if(startTime != null && endTime != null) {
					eGgh += MensaUtils.findElapsedTime(startTime, endTime);
				}
			}
		}
		return eGgh;
	}

	public Double getVcsEffectiveGrossMovesPerHour() {
		// Null effective time (as in a row never updated), zero time, the INFINITE sentinel or
		// null moves completed each give 0.0.
		Long eGgh = getVcsEffectiveGrossGangHour();
		Long movesCompleted = getVcsMovesCompleted();
		if(eGgh == null || eGgh.longValue() == 0 || eGgh.longValue() == INFINITE || movesCompleted == null)
			return 0.0;

		Double eGrossHours = new Double(eGgh) / new Double(3600 * 1000);
		Double movesComp = new Double(movesCompleted);
		return movesComp/eGrossHours;
	}

	public String getVcsEffectiveGrossGangHourString(){
		return MensaUtils.getTimeSpanAsString(getVcsEffectiveGrossGangHour());
	}

	public Long getVcsEffectiveNetGangHour() {
		// Effective gross gang hour minus total delay. The result is zero when either is missing
		// or the gross time is zero.
		long eNetGangHour = 0;
		Long eGgh = getVcsEffectiveGrossGangHour();
		Long totalDelay = getVcsTotalDelay();
		if(eGgh == null || eGgh.longValue() == 0 || totalDelay == null)
			return eNetGangHour;
		eNetGangHour = eGgh - totalDelay;
		return eNetGangHour;
	}

	public String getVcsEffectiveNetGangHourString() {
		return MensaUtils.getTimeSpanAsString(getVcsEffectiveNetGangHour());
	}

	public Double getVcsEffectiveNetMovesPerHour(){
		// Same hours conversion as getVcsEffectiveGrossMovesPerHour, applied to the effective net
		// gang time.
		Long engh = getVcsEffectiveNetGangHour();
		Long movesCompleted = getVcsMovesCompleted();
		if(engh == null || engh.longValue() == 0 || engh.longValue() == INFINITE)
			return 0.0;

		Double eNetHours = new Double(engh) / new Double(3600 * 1000);
		Double movesComp = new Double(movesCompleted);
		return movesComp/eNetHours;
	}

	/*
	 * Each VesselCraneStatistics represents the time a crane spent
	 * on a vessel, and there is one VesselVisitStatistics to
	 * one vessel; the vessel level values below are read from
	 * that VesselVisitStatistics object
	 */

	@Nullable
	public String getVcsVesselName() {
		// Every vessel-level getter below goes through the cached lookup. Each returns null, or
		// zero for primitive results, when no VesselVisitStatistics exists for this carrier.
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsVesselName();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselVisitPhaseDef() {
		// The phase key is read from the live CarrierVisit, not from VesselVisitStatistics.
		CarrierVisit cv = getVcsCarrier();
			if(cv != null){
				CarrierVisitPhaseEnum phase = cv.getCvVisitPhase();
				if(phase != null){
					return phase.getKey();
				}
	}
		return null;
	}

	@Nullable
	public String getVcsVesselCode() {
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsVesselCode();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselVoyage(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsInVoyageName();
		}
		return null;
	}

	@Nullable
	public String getVcsVisitRef(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsVisitRef();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselServiceCode(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsServiceCode();
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselETA(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsETA();
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselETD(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsETD();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselClass(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsClass();
		}
		return null;
	}

	@Nullable
	public VesselClassificationEnum getVcsVesselClassType(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsCatType();
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselArrOffPort(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsArrOffPort();
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselStartWork(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsStartWork();
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselStopWork(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsStopWork();
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselCutOff(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsCutOff();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselBerth(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsVesselBerth();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselSideToCode(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsSideToCode();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselForeBollard(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsBollardFore();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselAftBollard(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsBollardAft();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselLength(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsVesselLenInM();
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselDate(){
		// Prefers the actual departure time. Until departure it falls back to the actual arrival
		// time, which may itself be null.
		CarrierVisit cv = getVcsCarrier();
		if(cv != null){
			Date ata = cv.getCvATA();
			Date atd = cv.getCvATD();
			return (atd == null ) ? ata : atd;
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselArrived(){
		CarrierVisit cv = getVcsCarrier();
		// Read directly from the CarrierVisit, like the departed time below.
		if(cv != null){
			return cv.getCvATA();
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselDeparted(){
		CarrierVisit cv = getVcsCarrier();
		if(cv != null){
			return cv.getCvATD();
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselCommencedWork(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsFirstMoveOrActivity();
		}
		return null;
	}

	@Nullable
	public Date getVcsVesselCompletedWork(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsLastMoveOrActivity();
		}
		return null;
	}

	public long getVcsVesselBaysWorked(){
		// Always zero; the bays worked are not computed here.
		return 0;
	}

	@Nullable
	public String getVcsVesselBerthHoursString(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsBerthHoursString();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselWorkHours(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsWorkHours();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselGrossGangHours(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsGrossGangHoursString();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselNetGangHours(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsNetGangHoursString();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselAdjGrossGangHours(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsAdjGrossGangHoursString();
		}
		return null;
	}

	@Nullable
	public Double getVcsVesselGrossMovesPerHour(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsGrossMovesPerHour();
		}
		return null;
	}

	@Nullable
	public Double getVcsVesselNetMovesPerHour(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsNetMovesPerHour();
		}
		return null;
	}

	public long getVcsVesselTotalContainerMoves(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsTotalContainerMoves();
		}
		return 0;
	}

	public long getVcsVesselHatchLidMoves(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsHatchLidMoves();
		}
		return 0;
	}

	@Nullable
	public Double getVcsVesselCraneDensity(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsCraneDensity();
		}
		return null;
	}

	@Nullable
	public Double getVcsVesselCraneSplit(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsPercentCraneSplit();
		}
		return null;
	}

	public Double getVcsVesselBerthTime(){
		// Berth hours as a percentage of work hours, both read from VesselVisitStatistics. For
		// example, 30 berth hours over 40 work hours gives 75.0, and zero work hours gives 0.0.
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
            Double workHours = new Double(_vesselStatistics.getWorkHours());
            if(workHours == 0)
                return 0.0;
            return (new Double(_vesselStatistics.getVvsBerthHours()) / workHours) * 100;
        }
		return 0.0;
	}

	public Double getVcsVesselBerthProductivity(){
		// Falls back to 0.0 instead of null when no VesselVisitStatistics exists.
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsBerthProductivity();
		}
		return 0.0;
	}

	@Nullable
	public String getVcsVesselTotalDelays(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsTotalDelaysString();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselNonTerminalDelays(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsNonTerminalDelaysString();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselTerminalDelays(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsTerminalDelaysString();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselForceMajeureDelays(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsForceMajeureDelaysString();
		}
		return null;
	}

	@Nullable
	public  Double getVcsVesselPercentTerminalDelays(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsPercentTerminalDelays();
		}
		return null;
	}

	@Nullable
	public  Double getVcsVesselPercentNonTerminalDelays(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsPercentNonTerminalDelays();
		}
		return null;
	}

	@Nullable
	public  Double getVcsVesselPercentForceMajeureDelays(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsPercentForceMajeure();
		}
		return null;
	}

	@Nullable
	public Double getVcsVesselPercentTotalDelays(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsPercentTotalDelays();
		}
		return null;
	}

	@Nullable
	public Double getVcsVesselPercentCraneWorking(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsPercentCraneWorking();
		}
		return null;
	}

	@Nullable
	public Double getVcsVesselAllMovesProductivity(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsAllMovesProductivity();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselEffectiveGrossGangHours(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsEffectiveGrossGangHoursString();
		}
		return null;
	}

	@Nullable
	public String getVcsVesselEffectiveNetGangHours(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsEffectiveNetGangHoursString();
		}
		return null;
	}

	@Nullable
	public Double getVcsVesselEffectiveGrossMovesPerHour(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsEffectiveGrossMovesPerHour();
		}
		return null;
	}

	@Nullable
	public Double getVcsVesselEffectiveNetMovesPerHour(){
		_vesselStatistics = getVesselVisitStatisticsForCrane();
		if(_vesselStatistics != null){
			return _vesselStatistics.getVvsEffectiveNetMovesPerHour();
		}
		return null;
	}

	/**
	 * Look up (and cache) the vessel visit statistics for this crane's carrier visit.
	 * @return
	 */
	@Nullable
	private VesselVisitStatistics getVesselVisitStatisticsForCrane(){
		// Once found, the VesselVisitStatistics is kept for the life of this object. A null result
		// is not cached, so the query repeats on every call until a row exists.
		if(_vesselStatistics != null){
			return _vesselStatistics;
		}
		Long carrierGkey = getVcsCarrier().getCvGkey();
		DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics")
				.addDqPredicate(PredicateFactory.eq(MensalyticsField.VVS_CARRIER, carrierGkey));
		_vesselStatistics = (VesselVisitStatistics)Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
		return _vesselStatistics;
	}

	/**
	 * Archiving maps this entity to ArchiveVesselCraneStatistics.
	 */
	public Class getArchiveClass() {
		return ArchiveVesselCraneStatistics.class;
	}

	/**
	 * Every row is eligible for archiving.
	 */
	public boolean doArchive() {
		return true;
	}
	    
	public static Long getCraneCountForVessel(Long inCvGkey) {
		// Counts distinct cranes among the valid rows of the visit, so a crane with several
		// sequences counts once.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqField(MensaField.VCS_CRANE)
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_IS_VALID, Boolean.TRUE))
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, inCvGkey));
		dq.setScopingEnabled(false);
		dq.setDqFieldsDistinct();
		return new Long(HibernateApi.getInstance().findCountByDomainQuery(dq));
	}

    public static Date getEstimatedCompletionForVessel(Long inCvGkey) {
		Date etc = null;
		// Latest non-null ETC among the valid rows of the visit, or null when there is none.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqField(MensaField.VCS_ESTIMATED_COMPLETION)
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, inCvGkey))
				.addDqPredicate(getVcsValidCriteria())
				.addDqPredicate(PredicateFactory.isNotNull(MensaField.VCS_ESTIMATED_COMPLETION))
				.addDqOrdering(Ordering.desc(MensaField.VCS_ESTIMATED_COMPLETION));
		dq.setScopingEnabled(false);
		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		if (qr != null && qr.getTotalResultCount() > 0) {
			etc = (Date)qr.getValue(0, MensaField.VCS_ESTIMATED_COMPLETION);
		}
		return etc;
	}

    public static Date getPlannedCompletionForVessel(Long inCvGkey) {
		Date ptc = null;
		// Latest non-null PTC among the rows whose valid flag is not 0. This filter is written
		// directly, whereas the ETC query uses getVcsValidCriteria.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqField(MensaField.VCS_PLANNED_COMPLETION)
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, inCvGkey))
				.addDqPredicate(PredicateFactory.ne(MensaField.VCS_IS_VALID, 0))
				.addDqPredicate(PredicateFactory.isNotNull(MensaField.VCS_PLANNED_COMPLETION))
				.addDqOrdering(Ordering.desc(MensaField.VCS_PLANNED_COMPLETION));
		dq.setScopingEnabled(false);
		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		if (qr != null && qr.getTotalResultCount() > 0) {
			ptc = (Date)qr.getValue(0, MensaField.VCS_PLANNED_COMPLETION);
		}
		return ptc;
	}

	/*
   * Returns all the cranes that worked on the vessel so far, note that
   * this may include cranes that worked previously
   */
	public static List<VesselCraneStatistics> getDistinctCranesWorkingForVessel(Long inCvGkey) {
		// Rows arrive ordered by crane short name, which lets getDistinctCranes drop repeats by
		// comparing neighbours.
		List cranesWorking = getAllCranesWorkingForVessel(inCvGkey);
		return getDistinctCranes(cranesWorking);
	}

	/*
	 * Returns ALL the cranes that have ever worked on this craneStatistic's vessel
     * so this can return cranes that no longer are working on vessel
	 */
	@Nullable
	public static List<VesselCraneStatistics> getAllCranesForVessel(Long inCvGkey) {
		// Includes every row of the visit regardless of the valid flag.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, inCvGkey))
				.addDqOrdering(Ordering.asc(MetafieldIdFactory.getCompoundMetafieldId(MensaField.VCS_CRANE, ArgoField.CHE_SHORT_NAME)));
		dq.setScopingEnabled(false);
		List<VesselCraneStatistics> cranes = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		return cranes;
	}

	/**
	 * Get all the currently working crane statistics for the given vessel. This returns
   * only cranes that are *CURRENTLY* working for this vessel
	 * @param inCvGkey
	 * @return
	 */
	@Nullable
	public static List<VesselCraneStatistics> getCranesCurrentlyWorkingForVessel(Long inCvGkey)
	{
		// Only rows whose valid flag is TRUE, ordered by crane short name.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, inCvGkey))
        		.addDqPredicate(getVcsValidCriteria())
				.addDqOrdering(Ordering.asc(MetafieldIdFactory.getCompoundMetafieldId(MensaField.VCS_CRANE, ArgoField.CHE_SHORT_NAME)));
		dq.setScopingEnabled(false);
		List<VesselCraneStatistics> cranes = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		return cranes;
	}
    
    @Nullable
	public static List<VesselCraneStatistics> getAllCranesWorkingForVessel(Long inCvGkey)
	{
		// Same query as getAllCranesForVessel: all rows of the visit, valid or not.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, inCvGkey))
				.addDqOrdering(Ordering.asc(MetafieldIdFactory.getCompoundMetafieldId(MensaField.VCS_CRANE, ArgoField.CHE_SHORT_NAME)));
		dq.setScopingEnabled(false);
		List<VesselCraneStatistics> cranes = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		return cranes;
	}
	@Nullable
	private static List<VesselCraneStatistics> getDistinctCranes(List<VesselCraneStatistics> inCraneList) {
		// A null or empty input is returned as is.
		if(inCraneList == null || inCraneList.isEmpty()) {
			return inCraneList;
		}

		// Removes from the given list, in place, any row whose crane gkey equals that of the row
		// just before it, keeping the first row of each run. For example, cranes A, A, B, B become
		// A, B. The list must support removal through its iterator.
		Iterator<VesselCraneStatistics> it = inCraneList.iterator();
		VesselCraneStatistics vcs = it.next();
			while(it.hasNext()) {
				VesselCraneStatistics nextVcs = it.next();
				if(vcs.getVcsCrane().getCheGkey().equals(nextVcs.getVcsCrane().getCheGkey())) {
					it.remove();
				}

				vcs = nextVcs;
			}

		return inCraneList;
	}

	/*
	 * Get the highest and lowest non-zero moves completed among the cranes on the vessel
   	*/
	public static HashMap getCraneWithMoves(Long inCvGkey){
		// Scans moves completed for every row of the visit, valid or not, and keeps the largest
		// and smallest positive values. For example, 0, 12, 5, 30 give "most" 30.0 and "least"
		// 5.0.
		HashMap<String, Double> craneMoves = new HashMap<String, Double>();
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
			.addDqField(MensaField.VCS_MOVES_COMPLETED)
			.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, inCvGkey));
		dq.setScopingEnabled(false);

		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		// With no rows the map stays empty. With rows but no positive value, both entries are 0.0.
		if (qr != null && qr.getTotalResultCount() > 0) {
			Long craneWithMostMoves = null;
			Long craneWithLeastMoves = null;
			double mostMoves = 0;
			double leastMoves = 0;
			Long moves = 0L;
			for(int i = 0; i < qr.getTotalResultCount(); i++){
				moves = (Long) qr.getValue(i,0);
				if(moves != null && moves > 0){
					if(craneWithMostMoves == null){
						craneWithMostMoves = moves;
						mostMoves = moves;
					}
					else if(mostMoves < moves){
						craneWithMostMoves = moves;
						mostMoves = moves;
					}
					if(craneWithLeastMoves == null){
						craneWithLeastMoves = moves;
						leastMoves = moves;
					}
					else if ((moves != 0) && (leastMoves > moves)){
						craneWithLeastMoves = moves;
						leastMoves = moves;
					}
				}
			}

			craneMoves.put("most", mostMoves);
			craneMoves.put("least", leastMoves);
		}
		return craneMoves;
	}

	public static VesselCraneStatistics loadByGkey(Serializable inGkey) {
		// Loads by primary key through the framework's load call.
		return (VesselCraneStatistics) Roastery.getHibernateApi().load(VesselCraneStatistics.class, inGkey);
	}

	public static List<VesselCraneStatistics> findByCarrierVisit(Long inCvGkey) {
		// All rows of the visit, valid or not, with no ordering.
		DomainQuery craneQuery = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, inCvGkey));
		craneQuery.setScopingEnabled(false);
		return HibernateApi.getInstance().findEntitiesByDomainQuery(craneQuery);
	}

	public static List<VesselCraneStatistics> getVesselCraneStatisticsThatWorkedLastHour() {
		List<VesselCraneStatistics> cranesWorkedLastHour = new ArrayList<VesselCraneStatistics>();
		List<Long> cranesToUse = new ArrayList<Long>();
		// Returns every row whose stored moves-last-hour value is above zero, across all carriers.
		// The value is the one saved by the last recompute.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
				.addDqPredicate(PredicateFactory.gt(MensaField.VCS_MOVES_LAST_HOUR, 0));
		List<VesselCraneStatistics> cranes = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

		return cranes;
	}
	/*
	 * Mensa can get many radio requests for a vessel for one crane:
	 * for example:
	 *   begin crane set (moves to go 0)
	 *   crane move
	 *   crane move
	 *   begin crane unset (moves to go x)
	 *   end crane unset (moves to go x)
	 * So one crane really has up to 3 radio requests associated with it.  This
	 * method looks through all radio requests for a crane and keeps one
	 * vessel crane statistic per crane in the list of values
	 */
	public static List<VesselCraneStatistics> getMostRecentVesselCraneStatistics(Long inCvGkey, Boolean inShowAllCranes){
		List<VesselCraneStatistics> values = new ArrayList<VesselCraneStatistics>();
		List<VesselCraneStatistics> craneStatistics = new ArrayList<VesselCraneStatistics>();
		// When inShowAllCranes is true, invalid rows are included as well.
		if(inShowAllCranes){
			craneStatistics = getAllCranesWorkingForVessel(inCvGkey);
		}
		else{
			craneStatistics = getCranesCurrentlyWorkingForVessel(inCvGkey);
		}
		HashMap<Long, VesselCraneStatistics> recentCranes = new HashMap<Long, VesselCraneStatistics>();
		if(craneStatistics != null){
			for (VesselCraneStatistics vcs: craneStatistics){
				Long craneGkey = vcs.getVcsCrane().getCheGkey();
				Date etc = vcs.getVcsEstimatedCompletion();
				Long movesToGo = vcs.getVcsMovesToGo();

				// Picks one row per crane. Between two rows with moves to go, the earlier ETC
				// wins. A row with moves to go replaces one without, and a row without never
				// replaces one with. Between two rows without moves to go, the later ETC wins. For
				// example, (14:00, 5 to go), (12:00, 0), (13:00, 3) keeps 13:00.
				if(recentCranes.containsKey(craneGkey)){
					VesselCraneStatistics oldVcs = recentCranes.get(craneGkey);
					Date oldEtc = oldVcs.getVcsEstimatedCompletion();
					Long oldMovesToGo = oldVcs.getVcsMovesToGo();
					//If there are moves to go for the value that is in recentcranes and the value just looked at
					if(movesToGo != 0 && oldMovesToGo != 0){
						if(etc.before(oldEtc)){
							recentCranes.put(craneGkey, vcs);
						}
					}
					//If the value in recentcranes doesn't have moves to go but the one just looked at does
					else if(movesToGo != 0 && oldMovesToGo == 0){
						recentCranes.put(craneGkey, vcs);
					}
					//If neither value has moves to go, keep the one with the later ETC
					else if(movesToGo == 0 && oldMovesToGo == 0){
						if(etc.after(oldEtc)){
							recentCranes.put(craneGkey, vcs);
						}
					}
				}else{
					recentCranes.put(craneGkey, vcs);
				}
			}
		}

		// The result follows the HashMap's order, not the crane-name order of the query.
		Iterator<VesselCraneStatistics> distinctCraneIt = recentCranes.values().iterator();
		while(distinctCraneIt.hasNext()){
			values.add(distinctCraneIt.next());
		}
		return values;
	}

	public int getPCPH(Che inCrane, CarrierVisit inCarrierVisit)
	{
        int pcph = 0;
		// Counts distinct trip ids for this crane's container moves on the given carrier. A move
		// counts when its container-off time falls within the last 3,600,000 ms and its spreader
		// id is MAIN or UNKNOWN.
		Date hourAgo = new Date(new Date().getTime() - (3600*1000));
		MetafieldId che = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE);
		MetafieldId tripId = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_ID);
		//Count the distinct trips of this crane on the carrier during the last hour
		DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
				.addDqField(tripId)
				.addDqPredicate(PredicateFactory.eq(che, inCrane.getCheGkey()))
				.addDqPredicate(PredicateFactory.le(MensaField.CMS_CONTAINER_OFF_TIME, new Date()))
				.addDqPredicate(PredicateFactory.ge(MensaField.CMS_CONTAINER_OFF_TIME, hourAgo))
				.addDqPredicate(PredicateFactory.disjunction()
						.add(PredicateFactory.eq(MensaField.CMS_QC_SPREADER_ID, "MAIN"))
						.add(PredicateFactory.eq(MensaField.CMS_QC_SPREADER_ID, "UNKNOWN"))
				)
				.addDqPredicate(PredicateFactory.eq(MensaField.CMS_CARRIER, inCarrierVisit.getCvGkey()));
		// Distinct fields make this a count of trips rather than moves, so two moves sharing one
		// trip count once.
		dq.setDqFieldsDistinct(true);
		pcph = HibernateApi.getInstance().findCountByDomainQuery(dq);
		return pcph;
	}

	private ICraneActivityStatistics getCraneActvityDS() {
		// The crane activity source is looked up from the bean registry on every call and may be
		// null; every caller in this class checks for that.
		ICraneActivityStatsFactory craneActivityFactory = (ICraneActivityStatsFactory)Roastery.getBean("craneActivityStatsFactory");
		return craneActivityFactory.getCraneActivityDataSource();
	}

	private IMoveStatistics getMoveDS() {
		// The move source is also looked up on every call. Callers in this class use it without a
		// null check.
		IMoveStatsFactory moveFactory = (IMoveStatsFactory)Roastery.getBean("moveStatsFactory");
		return moveFactory.getMoveDataSource();
	}
}
