/*
 * Computes quay-crane and vessel move statistics from completed move events and from discharge
 * work instructions that are still in progress, and stores hourly and daily totals as secondary
 * statistics. Most public methods take a crane gkey and a carrier-visit gkey. The two shared query
 * builders drop a filter when its key or date is null, so the same code can count for one crane,
 * one vessel or both. Counts and first or last times combine a MoveEvent query with an in-progress
 * WorkInstruction query. The populate methods walk back hour by hour or day by day, recomputing
 * the newest buckets and filling only missing older ones. Net productivity divides the moves in an
 * hour by the working span less the crane delay time.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WeekdayEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.ServicesMovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.mensa.SecondaryStatistics;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Has no fields. Each method builds its own queries and reads the results through
 * HibernateApi.getInstance(), so calls share no state inside this class.
 */
public class MensaMoveStatistics implements IMoveStatistics {
	// Method to return the First Move Time for the Vessel and Crane
	@Override
	public Date getFirstMoveTime(Long inCheGkey, Long inCvGkey) {
		// The sequence string is only compared with "first"; any other value takes the latest-time
		// branches in every helper.
		return getMoveTime("first", inCheGkey, inCvGkey);
	}

	// Method to return the Last Move Time for the Vessel and Crane
	@Override
	public Date getLastMoveTime(Long inCheGkey, Long inCvGkey) {
		// "last" works only because it is not "first"; no helper checks for "last" itself.
		return getMoveTime("last", inCheGkey, inCvGkey);
	}

	// Method to return Completed (Vessel Disch, Vessel Load, and SHOB) Moves
	// for the Vessel and Crane
	@Override
	public long getMovesCompleted(Long inCheGkey, Long inCvGkey) {
		// Both calls pass null dates, so there is no time limit. Completed load, SHOB and
		// discharge events are added to in-progress discharge instructions that carry a discharge
		// time. For example, 40 events plus 2 instructions give 42.
		return getAllCompletedMovesforVessel(inCheGkey, inCvGkey, null, null)
				+ getDischargedVesselMoves(inCheGkey, inCvGkey, null, null);

	}

	/**
	 * Function to return the first or last discharge time based of Completed
	 * Vessel Discharge moves or in-progress work instructions
	 * 
	 * param inCheGkey
	 * param inCvGkey
	 * param inSequence
	 * 
	 * return
	 */
	@Override
	@Nullable
	public Date getDischargedMoveTime(Long inCheGkey, Long inCvGkey,
			String inSequence) {
		// Query to find the discharge event
		DomainQuery moveEventQuery = getCompletedVesselMovesQuery(inCheGkey,
				inCvGkey, null, null, new Object[] { WiMoveKindEnum.VeslDisch });
		// This filter guarantees that the value holder picked below has a non-null discharge time.
		moveEventQuery.addDqPredicate(PredicateFactory
				.isNotNull(ServicesMovesField.MVE_TIME_DISCHARGE));
		moveEventQuery.addDqField(ServicesMovesField.MVE_TIME_DISCHARGE);
		// Ascending order makes row 0 the earliest discharge and row count-1 the latest, which the
		// selection below relies on.
		moveEventQuery.addDqOrdering(Ordering
				.asc(ServicesMovesField.MVE_TIME_DISCHARGE));

		QueryResult moveEventMoves = HibernateApi.getInstance()
				.findValuesByDomainQuery(moveEventQuery);

		// Find the first discharge event and last discharge event for the
		// current crane and vessel combination
		Date moveEventDischargeTime = null;

		if (moveEventMoves != null) {
			int count = moveEventMoves.getTotalResultCount();
			if (count > 0) {
				ValueHolder vh = null;

				// inSequence must not be null, because equals is called on it. A null value throws
				// NullPointerException here before either time is picked.
				if (inSequence.equals("first")) {
					vh = moveEventMoves.getValueHolder(0);
				} else {
					vh = moveEventMoves.getValueHolder(count - 1);
				}
				moveEventDischargeTime = (Date) vh
						.getFieldValue(ServicesMovesField.MVE_TIME_DISCHARGE);
			}
		}

		/************************** Find the progress disch work instructions **********************************/
		DomainQuery wiQuery = getDischargedVesselMovesQuery(inCheGkey, inCvGkey,
				null, null);
		// The instruction side reads its own discharge-time field. The builder already requires
		// this field to be non-null, so the chosen row carries a date.
		MetafieldId timeDischarge = MovesField.MVHS_TIME_DISCHARGE;

		wiQuery.addDqField(timeDischarge);
		wiQuery.addDqOrdering(Ordering.asc(timeDischarge));

		QueryResult wiMoves = HibernateApi.getInstance()
				.findValuesByDomainQuery(wiQuery);

		// Find the first discharge event and last discharge event for the
		// current crane and vessel combination
		Date wiDischargeTime = null;

		if (wiMoves != null) {
			int count = wiMoves.getTotalResultCount();
			if (count > 0) {
				ValueHolder vh = null;

				if (inSequence.equals("first")) {
					vh = wiMoves.getValueHolder(0);
				} else {
					vh = wiMoves.getValueHolder(count - 1);
				}
				wiDischargeTime = (Date) vh.getFieldValue(timeDischarge);
			}
		}

		// When both sources have a time, "first" returns the earlier one and any other sequence
		// returns the later one. Because before and after are strict, a tie returns the
		// instruction time. Example: event 08:00 and instruction 08:05 with "first" give 08:00.
		// With "last", events 09:10 and instruction 09:00 give 09:10.
		if (moveEventDischargeTime != null && wiDischargeTime != null) {
			if (inSequence.equals("first")) {
				if (moveEventDischargeTime.before(wiDischargeTime)) {
					return moveEventDischargeTime;
				} else {
					return wiDischargeTime;
				}
			} else {
				if (moveEventDischargeTime.after(wiDischargeTime)) {
					return moveEventDischargeTime;
				} else {
					return wiDischargeTime;
				}
			}
		} else if (moveEventDischargeTime != null) {
			return moveEventDischargeTime;
		} else if (wiDischargeTime != null) {
			return wiDischargeTime;
		} else {
			return null;
		}
	}

	/**
	 * Function to return the first or last loaded/shifted on-board time based
	 * of Completed Vessel Load or SHOB moves
	 * 
	 * param inCheGkey
	 * param inCvGkey
	 * param inSequence
	 * 
	 * return
	 */
	@Override
	@Nullable
	public Date getLoadedAndSHOBMoveTime(Long inCheGkey, Long inCvGkey,
			String inSequence) {
		// Selects completed loads and shift-on-board moves for the crane and vessel, sorted by put
		// time. The row index is picked in the same way as for discharges.
		DomainQuery dq = getCompletedVesselMovesQuery(inCheGkey, inCvGkey, null,
				null, new Object[] { WiMoveKindEnum.VeslLoad,
						WiMoveKindEnum.ShiftOnBoard });
		dq.addDqOrdering(Ordering.asc(ServicesMovesField.MVE_TIME_PUT));
		dq.addDqField(ServicesMovesField.MVE_TIME_PUT);

		QueryResult moves = HibernateApi.getInstance().findValuesByDomainQuery(
				dq);
		if (moves != null) {
			int count = moves.getTotalResultCount();
			if (count > 0) {
				ValueHolder vh = null;

				if (inSequence.equals("first")) {
					vh = moves.getValueHolder(0);
				} else {
					vh = moves.getValueHolder(count - 1);
				}
				// Returns straight from the branch, so the null at the end is reached only when
				// the query returns nothing or no rows.
				return (Date) vh.getFieldValue(ServicesMovesField.MVE_TIME_PUT);
			}
		}
		return null;
	}

	// Method to find all completed SHOB and Load
	@Override
	public List<ValueHolder> getValuesForCompletedLoadAndSHOBMoves(
			Long inCheGkey, Long inCvGkey) {


		// Builds its predicates inline instead of through getCompletedVesselMovesQuery. Both keys
		// therefore always become equality filters rather than being dropped when null.
		DomainQuery loadQuery = QueryUtils
				.createDomainQuery("MoveEvent")
				.addDqPredicate(
						PredicateFactory.in(ServicesMovesField.MVE_MOVE_KIND,
								new Object[] { WiMoveKindEnum.VeslLoad,
										WiMoveKindEnum.ShiftOnBoard }))
				.addDqPredicate(
						PredicateFactory.eq(ServicesMovesField.MVE_CARRIER,
								inCvGkey))
				.addDqPredicate(
						PredicateFactory.eq(
								ServicesMovesField.MVE_CHE_QUAY_CRANE,
								inCheGkey)).addDqOrdering(
						Ordering.asc(ServicesMovesField.MVE_TIME_PUT));

		// Only the put time is fetched, so each returned holder carries that single field.
		loadQuery.addDqField(ServicesMovesField.MVE_TIME_PUT);
		loadQuery.setScopingEnabled(false);

		QueryResult loads = HibernateApi.getInstance().findValuesByDomainQuery(
				loadQuery);

		// The result is an empty list, never null, when nothing matches. The rows keep the query's
		// ascending put-time order.
		ArrayList<ValueHolder> loadDates = new ArrayList<ValueHolder>();


		if (loads != null && loads.getTotalResultCount() > 0) {
			int size = loads.getTotalResultCount();
			for (int m = 0; m < size; m++) {
				ValueHolder loadVh = loads.getValueHolder(m);
				loadDates.add(loadVh);

			}
		}
		return loadDates;
	}

	// Method to return Completed (Vessel Disch, Vessel Load, and SHOB) Moves
	// for the Vessel and Crane, passed in a time range
	@Override
	public long getMovesCompletedForTimeRange(Long inCheGkey, Long inCvGkey,
			Date inFromTime, Date inToTime) {
		// Event moves are bounded by put time and in-progress discharges by their discharge time.
		// Both bounds are inclusive, because the builders use ge and le.
		return getAllCompletedMovesforVessel(inCheGkey, inCvGkey, inFromTime, inToTime)
				+ getDischargedVesselMoves(inCheGkey, inCvGkey, inFromTime, inToTime);

	}

	/**
	 * Completed discharge events are appended first, then in-progress discharge instructions. Each
	 * part is ascending, but the combined list is not re-sorted. Event holders carry
	 * MVE_TIME_DISCHARGE and instruction holders carry MVHS_TIME_DISCHARGE, so readers must check
	 * both fields.
	 */
	@Override
	public List<ValueHolder> getValuesForCompletetedDischMoves(Long inCheGkey, Long inCvGkey){

		ArrayList<ValueHolder> dischDates = new ArrayList<ValueHolder>();

		// Find discharge event moves for the current crane and vessel combination
		DomainQuery complDischQuery = QueryUtils
				.createDomainQuery("MoveEvent")
						.addDqPredicate(PredicateFactory
								.isNotNull(ServicesMovesField.MVE_TIME_DISCHARGE))
						.addDqPredicate(
								PredicateFactory.eq(ServicesMovesField.MVE_MOVE_KIND,
										WiMoveKindEnum.VeslDisch))
						.addDqPredicate(
								PredicateFactory.eq(ServicesMovesField.MVE_CARRIER,
										inCvGkey))
						.addDqPredicate(
								PredicateFactory.eq(ServicesMovesField.MVE_CHE_QUAY_CRANE,
										inCheGkey))
						.addDqOrdering(
								Ordering.asc(ServicesMovesField.MVE_TIME_DISCHARGE));


		// Only the discharge time is fetched, which is the field the holders added below expose.
		complDischQuery.addDqField(ServicesMovesField.MVE_TIME_DISCHARGE);
		complDischQuery.setScopingEnabled(false);

		QueryResult complDisch = HibernateApi.getInstance().findValuesByDomainQuery(
				complDischQuery);
		if (complDisch != null && complDisch.getTotalResultCount() > 0) {
			int size = complDisch.getTotalResultCount();
			for (int m = 0; m < size; m++) {
				ValueHolder dischVh = complDisch.getValueHolder(m);
				dischDates.add(dischVh);
			}
		}

		// Find in-progress work instructions
		MetafieldId timeDischarge = MovesField.MVHS_TIME_DISCHARGE;
		// Uses the same stage and kind filters as getDischargedVesselMovesQuery, rebuilt here to
		// add the fetched field and ascending order. There is no time range.
		DomainQuery workInstQuery = QueryUtils
				.createDomainQuery("WorkInstruction")
				.addDqField(timeDischarge)
				.addDqPredicate(
						PredicateFactory.eq(MovesField.WI_CARRIER_LOC_TYPE,
								LocTypeEnum.VESSEL))
				.addDqPredicate(
						PredicateFactory.eq(MovesField.WI_MOVE_KIND,
								WiMoveKindEnum.VeslDisch))
				.addDqPredicate(
						PredicateFactory.in(MovesField.WI_MOVE_STAGE,
								new Object[] { WiMoveStageEnum.CARRY_READY,
										WiMoveStageEnum.CARRY_COMPLETE,
										WiMoveStageEnum.CARRY_UNDERWAY,
										WiMoveStageEnum.PUT_UNDERWAY }))
										.addDqPredicate(
												PredicateFactory.isNotNull(timeDischarge))
										.addDqOrdering(Ordering.asc(timeDischarge));

		// Instructions record the fetching crane by its CHE id, not its gkey. The gkey is
		// therefore resolved to a Che before filtering.
		if (inCheGkey != null) {
			MetafieldId fetchCheIdx = MovesField.MVHS_FETCH_CHE_INDEX;
			Che che = MensaUtils.findCheByGkey(inCheGkey);
			Long cheId = che.getCheId();
			workInstQuery
			.addDqPredicate(PredicateFactory.eq(fetchCheIdx, cheId));
		}

		// Instructions record the vessel by its visit id string, so the visit is loaded by gkey to
		// obtain that id.
		if (inCvGkey != null) {
			CarrierVisit cv = CarrierVisit.loadByGkey(inCvGkey);
			String cvId = cv.getCvId();
			workInstQuery.addDqPredicate(PredicateFactory.eq(
					MovesField.WI_CARRIER_LOC_ID, cvId));
		}

		workInstQuery.setScopingEnabled(false);
		QueryResult workInstMoves = HibernateApi.getInstance()
				.findValuesByDomainQuery(workInstQuery);
		if (workInstMoves != null && workInstMoves.getTotalResultCount() > 0) {
			int size = workInstMoves.getTotalResultCount();
			for (int m = 0; m < size; m++) {
				ValueHolder dischVh = workInstMoves.getValueHolder(m);
				dischDates.add(dischVh);
			}
		}
		return dischDates;
	}

	/**
	 * Returns lists of move times keyed by the move-kind key for loads, discharges and
	 * shift-on-board moves. Both gkeys must be non-null, because the crane and visit are loaded by
	 * gkey below and their ids are read.
	 */
	@Nullable
	@Override
	public Map<String, List<Date>> getMovesForGivenHoursByMoveKind(Long inCheGkey,
			Long inCvGkey, int inHoursToLookBack) {

		List<Date> load = new ArrayList<Date>();
		List<Date> discharge = new ArrayList<Date>();
		List<Date> shob = new ArrayList<Date>();

		// The multiplication is done in long (3600000L), so large hour counts do not overflow int.
		// Example: 4 hours gives a cutoff 14,400,000 ms before now.
		Date hourAgo = new Date(System.currentTimeMillis() - (inHoursToLookBack * 3600000L)); 

		// Matches discharge events whose discharge time is at or after the cutoff, or load and
		// SHOB events whose put time is at or after the cutoff. Both branches also require the
		// crane and visit to match.
		DomainQuery dq3 = QueryUtils
				.createDomainQuery("MoveEvent")
				.addDqField(ServicesMovesField.MVE_MOVE_KIND)
				.addDqField(ServicesMovesField.MVE_TIME_DISCHARGE)
				.addDqField(ServicesMovesField.MVE_TIME_PUT)
				.addDqPredicate(
						PredicateFactory.eq(ServicesMovesField.MVE_CHE_QUAY_CRANE,
								inCheGkey))
				.addDqPredicate(
						PredicateFactory.eq(ServicesMovesField.MVE_CARRIER,
								inCvGkey))
				.addDqPredicate(
						PredicateFactory.disjunction()
						.add(PredicateFactory.conjunction()
								.add(PredicateFactory.eq(ServicesMovesField.MVE_MOVE_KIND, WiMoveKindEnum.VeslDisch))
								.add(PredicateFactory.isNotNull(ServicesMovesField.MVE_TIME_DISCHARGE))
								.add(PredicateFactory.ge(ServicesMovesField.MVE_TIME_DISCHARGE, hourAgo))
								)
								.add(PredicateFactory.conjunction()
										.add(PredicateFactory.ge(ServicesMovesField.MVE_TIME_PUT, hourAgo))
										.add(PredicateFactory.disjunction()
												.add(PredicateFactory.conjunction()
														.add(PredicateFactory.isNotNull(ServicesMovesField.MVE_TIME_PUT))
														.add(PredicateFactory.in(ServicesMovesField.MVE_MOVE_KIND, new Object[] { WiMoveKindEnum.VeslLoad, WiMoveKindEnum.ShiftOnBoard }))
														)
												)
										)
								);

		QueryResult moves = HibernateApi.getInstance().findValuesByDomainQuery(dq3);

		// moves is used without a null check. Each row is an Object[] whose positions follow the
		// addDqField order: move kind, discharge time, put time.
		Iterator it = moves.getIterator();
		while (it.hasNext()) {
			Object[] vh = (Object[]) it.next();

			WiMoveKindEnum moveKind = (WiMoveKindEnum) vh[0];
			Date timeDischarge = (Date) vh[1];
			Date timePut = (Date) vh[2];

			// Rows with a null move kind are skipped. Kinds other than the three handled here add
			// nothing.
			if (moveKind != null) {
				if (moveKind.equals(WiMoveKindEnum.VeslLoad)) {
					load.add(timePut);
				} else if (moveKind.equals(WiMoveKindEnum.ShiftOnBoard)) {
					shob.add(timePut);
				} else if(moveKind.equals(WiMoveKindEnum.VeslDisch)) {
					if(timeDischarge != null) {
						discharge.add(timeDischarge);
					} else {
						discharge.add(timePut);
					}
				}
			}
		}

		// HibernateApi.load takes the gkeys as given, so they must name existing rows before
		// getCheId and getCvId are read.
		Che che = (Che)HibernateApi.getInstance().load(Che.class, inCheGkey);
		CarrierVisit cv = (CarrierVisit)HibernateApi.getInstance().load(CarrierVisit.class, inCvGkey);

		//Find in-progress work instructions
		MetafieldId timeDischarge = MovesField.MVHS_TIME_DISCHARGE;
		MetafieldId fetchChe = MovesField.MVHS_FETCH_CHE_INDEX;
		// This instruction query has no cutoff. Every in-progress discharge instruction with a
		// discharge time is added, whatever the look-back window.
		DomainQuery workInstQuery = QueryUtils
				.createDomainQuery("WorkInstruction")
				.addDqField(timeDischarge)
				.addDqPredicate(PredicateFactory.eq(fetchChe,
						che.getCheId()))
				.addDqPredicate(
						PredicateFactory.eq(MovesField.WI_CARRIER_LOC_TYPE,
								LocTypeEnum.VESSEL))
				.addDqPredicate(
						PredicateFactory.eq(MovesField.WI_CARRIER_LOC_ID,
								cv.getCvId()))
				.addDqPredicate(
						PredicateFactory.eq(MovesField.WI_MOVE_KIND,
								WiMoveKindEnum.VeslDisch))
				.addDqPredicate(
						PredicateFactory.in(MovesField.WI_MOVE_STAGE,
								new Object[] { WiMoveStageEnum.CARRY_READY,
										WiMoveStageEnum.CARRY_COMPLETE,
										WiMoveStageEnum.CARRY_UNDERWAY,
										WiMoveStageEnum.PUT_UNDERWAY }))
										.addDqPredicate(
												PredicateFactory.isNotNull(timeDischarge));

		QueryResult workInstMoves = HibernateApi.getInstance()
				.findValuesByDomainQuery(workInstQuery);
		// The only fetched field is the discharge time, so position 0 of each row holds it.
		Iterator it1 = workInstMoves.getIterator();
		while (it1.hasNext()) {
			Object[] vh = (Object[]) it1.next();
			Date dischargeTime = (Date) vh[0];

			if(dischargeTime != null){
				discharge.add(dischargeTime);
			}
		}

		// All three keys are always present, even with empty lists, so callers can read any of
		// them without a null check.
		Map<String,List<Date>> moveMap = new HashMap<String, List<Date>>();
		moveMap.put(WiMoveKindEnum.VeslLoad.getKey(), load);
		moveMap.put(WiMoveKindEnum.VeslDisch.getKey(), discharge);
		moveMap.put(WiMoveKindEnum.ShiftOnBoard.getKey(), shob);

		return moveMap;
	}

	@Override
	public List findLoadAndSHOBEgearMoves(Long inCheGkey, Long inCvGkey, Date inStartTime,
			Date inEndTime) {
		return null;
	}

	@Override
	public List findDischargeEgearMoves(Long inCheGkey, Long inCvGkey, Date inStartTime,
			Date inEndTime) {
		return null;
	}
	
	//Method to return the count of moves by move kind and a move type (Single or Twin)
	@Override
	public long getMoveCount(Long inCheGkey, Long inCvGkey, WiMoveKindEnum inMoveKind, String inMoveType) {
		// Loads and SHOBs are split by the twin-put flag. Discharges are split by the twin-fetch
		// flag and also count in-progress instructions. Any other kind returns 0.
		if (inMoveKind.equals(WiMoveKindEnum.VeslLoad) || inMoveKind.equals(WiMoveKindEnum.ShiftOnBoard)) {
			DomainQuery dq = getCompletedVesselMovesQuery(inCheGkey, inCvGkey, null, null, new Object[] {inMoveKind});
			// A move type other than these two strings adds no twin filter, so every move of the
			// kind is counted.
			if (inMoveType.equals("SingleMoveType")) {
				dq.addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_TWIN_PUT, false));
			} else if (inMoveType.equals("TwinMoveType")) {
				dq.addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_TWIN_PUT, true));
			}
			// The count covers completed events of the requested kind only, with no time range.
			return HibernateApi.getInstance().findCountByDomainQuery(dq);
		} else if (inMoveKind.equals(WiMoveKindEnum.VeslDisch)) {
			DomainQuery dq = getCompletedVesselMovesQuery(inCheGkey, inCvGkey, null, null, new Object[] {inMoveKind});
			if (inMoveType.equals("SingleMoveType")) {
				dq.addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_TWIN_FETCH, false));
			} else if (inMoveType.equals("TwinMoveType")) {
				dq.addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_TWIN_FETCH, true));
			}
			long completedMoveCount = HibernateApi.getInstance().findCountByDomainQuery(dq);
			
			// Count the in-progress discharge work instructions as well
			MetafieldId timeDischarge = MovesField.MVHS_TIME_DISCHARGE;
			MetafieldId fetchCheIdx = MovesField.MVHS_FETCH_CHE_INDEX;
			MetafieldId twinFetch = MovesField.MVHS_TWIN_FETCH;
			// Mirrors the filters of getDischargedVesselMovesQuery. It is built here so the
			// instruction twin-fetch predicate can be added before counting.
			DomainQuery wiDq = QueryUtils
					.createDomainQuery("WorkInstruction")
							.addDqPredicate(
									PredicateFactory.eq(MovesField.WI_CARRIER_LOC_TYPE,
											LocTypeEnum.VESSEL))
							.addDqPredicate(
									PredicateFactory.eq(MovesField.WI_MOVE_KIND,
											WiMoveKindEnum.VeslDisch))
							.addDqPredicate(
									PredicateFactory.in(MovesField.WI_MOVE_STAGE,
											new Object[] { WiMoveStageEnum.CARRY_READY,
													WiMoveStageEnum.CARRY_COMPLETE,
													WiMoveStageEnum.CARRY_UNDERWAY,
													WiMoveStageEnum.PUT_UNDERWAY }))
							.addDqPredicate(PredicateFactory.isNotNull(timeDischarge));

			if (inCheGkey != null) {
				Che che = MensaUtils.findCheByGkey(inCheGkey);
				Long cheId = che.getCheId();
				wiDq.addDqPredicate(PredicateFactory.eq(fetchCheIdx, cheId));
			}
			
			if (inCvGkey != null) {
				CarrierVisit cv = CarrierVisit.loadByGkey(inCvGkey);
				String cvId = cv.getCvId();
				wiDq.addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_ID, cvId));
			}
			
			// Applies the same move-type rule to the instruction side, using the instruction
			// twin-fetch field.
			if (inMoveType.equals("SingleMoveType")) {
				wiDq.addDqPredicate(PredicateFactory.eq(twinFetch, false));
			} else if (inMoveType.equals("TwinMoveType")) {
				wiDq.addDqPredicate(PredicateFactory.eq(twinFetch, true));
			}
			
			long inProgressMoveCount = HibernateApi.getInstance().findCountByDomainQuery(wiDq);
			
			// Example: 18 single completed discharges plus 2 single in-progress ones return 20.
			return completedMoveCount + inProgressMoveCount;
		}
		return 0;
	}

	// Method to pull the last 36 hours of move data and populate the
	// secondary statistics table
	@Override
	public void populateMovesLast36Hour(VesselCraneStatistics inVcs) {
		// DateUtils.round rounds to the nearest hour, so 10:29 becomes 10:00 and 10:31 becomes
		// 11:00. In the second case the newest bucket ends after the current time.
		Date now = DateUtils.round(new Date(), Calendar.HOUR_OF_DAY);
		// The statistic name joins the visit id and the crane's CHE id. For example, visit V1 and
		// crane id 7 give "V1_7".
		String secondaryStatName = inVcs.getVcsCarrier().getCvId()
				+ "_" + inVcs.getVcsCrane().getCheId();
		// Runs 36 steps, each covering the hour that ends at now. The bucket is stored under that
		// end time.
		for (int i = 0; i < 36; i++) {
			// 3600000 ms is one hour, so each window spans exactly oneHourAgo to now.
			Date oneHourAgo = new Date(now.getTime() - 3600000);
			if (i < 2) {
				// The newest two hours may have been stored before they ended: count them again.
				SecondaryStatistics.purgeStatistic(secondaryStatName, now);
			}
			Long moves = SecondaryStatistics.getCalculatedMovesCompleted(
					secondaryStatName, now);
			// Older buckets already stored are not recalculated.
			if (moves == null) {
				// Counts completed and in-progress moves for this crane and vessel in the window,
				// both ends inclusive.
				long oneHourMoves = getMovesCompletedForTimeRange(
						inVcs.getVcsCrane().getCheGkey(), inVcs.getVcsCarrier()
								.getCvGkey(), oneHourAgo, now);
				SecondaryStatistics.createCraneMovesMetrics(inVcs, now,
						oneHourMoves);
			}
			// Steps back so the next iteration covers the hour before this one.
			now = oneHourAgo;
		}
	}

	// Create moves for last 36 hours for a vessel
	@Override
	public void createVesselMovesLast36HoursMetrics(String inCvId,
			Long inCvGkey) {
		// Same hourly walk as populateMovesLast36Hour, but for the whole vessel. The statistic
		// name uses only the visit id.
		Date now = DateUtils.round(new Date(), Calendar.HOUR_OF_DAY);
		String secondaryStatName = "vesselMoves36Hour_" + inCvId;
		for (int i = 0; i < 36; i++) {
			Date oneHourAgo = new Date(now.getTime() - 3600000);
			if (i < 2) {
				// The newest two hours may have been stored before they ended: count them again.
				SecondaryStatistics.purgeStatistic(secondaryStatName, now);
			}
			// Uses getMovesCompleted rather than the calculated-moves lookup of the crane method.
			// The two methods read their stored hours through different calls.
			Long moves = SecondaryStatistics.getMovesCompleted(
					secondaryStatName, now);
			if (moves == null) {
				// A null crane gkey makes both builders skip the crane filter, so moves by every
				// crane on the visit are counted.
				long oneHourMoves = getMovesCompletedForTimeRange(null,
						inCvGkey, oneHourAgo, now);
				SecondaryStatistics.createVesselMovesMetrics(inCvId, now,
						oneHourMoves);
			}
			now = oneHourAgo;
		}
	}

	// This query will search the moves completed based on a SHOB, Load, or
	// Discharge event
	private long getAllCompletedMovesforVessel(Long inCheGkey, Long inCvGkey,
			Date inStartDate, Date inEndDate) {
		// Counts completed events of all three vessel kinds. The optional range is applied to put
		// time, discharges included.
		DomainQuery dq = getCompletedVesselMovesQuery(inCheGkey, inCvGkey,
				inStartDate, inEndDate, new Object[] {
						WiMoveKindEnum.VeslLoad, WiMoveKindEnum.ShiftOnBoard,
						WiMoveKindEnum.VeslDisch });
		return HibernateApi.getInstance().findCountByDomainQuery(dq);

	}

	// Query to find move events based on the type of moves passed in
	private DomainQuery getCompletedVesselMovesQuery(Long inCheGkey,
			Long inCvGkey, Date inStartDate, Date inEndDate,
			Object[] inMoveKinds) {
		// The move-kind filter is always applied. Each of the remaining four filters is added only
		// when its argument is non-null. With all four null, every event of the given kinds
		// matches.
		DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
				.addDqPredicate(
						PredicateFactory.in(ServicesMovesField.MVE_MOVE_KIND,
								inMoveKinds));
		if (inCheGkey != null) {
			dq.addDqPredicate(PredicateFactory.eq(
					ServicesMovesField.MVE_CHE_QUAY_CRANE, inCheGkey));
		}

		if (inCvGkey != null) {
			dq.addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CARRIER,
					inCvGkey));
		}

		if (inStartDate != null) {
			// Both ends are inclusive and always use put time, whatever the move kind.
			dq.addDqPredicate(PredicateFactory.ge(ServicesMovesField.MVE_TIME_PUT,
					inStartDate));
		}

		if (inEndDate != null) {
			dq.addDqPredicate(PredicateFactory.le(ServicesMovesField.MVE_TIME_PUT,
					inEndDate));
		}

		dq.setScopingEnabled(false);
		return dq;
	}

	/***********************************************************************
	 * This method will count the In-progress work instructions moves for the
	 * discharge event
	 **********************************************************************/
	private long getDischargedVesselMoves(Long inCheGkey, Long inCvGkey,
			Date inStartDate, Date inEndDate) {
		// Counts in-progress discharge instructions with a discharge time, limited by crane,
		// vessel and range where those are given.
		DomainQuery dq = getDischargedVesselMovesQuery(inCheGkey, inCvGkey, inStartDate, inEndDate);
		return HibernateApi.getInstance().findCountByDomainQuery(dq);
	}

	// Query to find in-progress discharge work instructions
	private DomainQuery getDischargedVesselMovesQuery(Long inCheGkey,
			Long inCvGkey, Date inStartDate, Date inEndDate) {

		// Instruction times and the crane index come from the MVHS fields, not the MoveEvent
		// fields used by the event queries.
		MetafieldId timeDischarge = MovesField.MVHS_TIME_DISCHARGE;
		MetafieldId fetchCheIdx = MovesField.MVHS_FETCH_CHE_INDEX;
		// Query to find the discharged work instructions
		DomainQuery dq = QueryUtils
				.createDomainQuery("WorkInstruction")
						.addDqPredicate(
								PredicateFactory.eq(MovesField.WI_CARRIER_LOC_TYPE,
										LocTypeEnum.VESSEL))
						.addDqPredicate(
								PredicateFactory.eq(MovesField.WI_MOVE_KIND,
										WiMoveKindEnum.VeslDisch))
						.addDqPredicate(
								PredicateFactory.in(MovesField.WI_MOVE_STAGE,
										new Object[] { WiMoveStageEnum.CARRY_READY,
												WiMoveStageEnum.CARRY_COMPLETE,
												WiMoveStageEnum.CARRY_UNDERWAY,
												WiMoveStageEnum.PUT_UNDERWAY })).addDqPredicate(
														PredicateFactory.isNotNull(timeDischarge));

		// The gkey is resolved to the CHE id, because instructions store the fetching crane by id.
		if (inCheGkey != null) {
			Che che = MensaUtils.findCheByGkey(inCheGkey);
			Long cheId = che.getCheId();
			dq.addDqPredicate(PredicateFactory.eq(fetchCheIdx, cheId));
		}

		if (inCvGkey != null) {
			CarrierVisit cv = CarrierVisit.loadByGkey(inCvGkey);
			String cvId = cv.getCvId();
			dq.addDqPredicate(PredicateFactory.eq(
					MovesField.WI_CARRIER_LOC_ID, cvId));
		}

		// The range is applied to the instruction discharge time, inclusive at both ends.
		if (inStartDate != null) {
			dq.addDqPredicate(PredicateFactory.ge(timeDischarge, inStartDate));
		}

		if (inEndDate != null) {
			dq.addDqPredicate(PredicateFactory.le(timeDischarge, inEndDate));

		}

		dq.setScopingEnabled(false);
		return dq;
	}

	//Find minimum or maximum move time for a vessel, crane based on Loads, SHOBs, and Discharges
	@Nullable
	private Date getMoveTime(String inSequence, Long inCheGkey, Long inCvGkey) {

		//Get Discharge Move Time
		Date dischargeTime = getDischargedMoveTime(inCheGkey, inCvGkey, inSequence);

		//Get Load and SHOB Move Time
		Date loadTime = getLoadedAndSHOBMoveTime(inCheGkey, inCvGkey, inSequence);

		// Runs three queries in total: two for discharges and one for loads and SHOBs. It then
		// keeps the earlier time for "first" or the later time otherwise. On a tie, "first"
		// returns the load time because before is strict. For example, discharge 07:40 and load
		// 07:55 give 07:40 as first.
		if (inSequence.equals("first")) {
			if (dischargeTime != null && loadTime != null) {
				//Compare discharge and load for the min time
				if (dischargeTime.before(loadTime)) {
					return dischargeTime;
				} else {
					return loadTime;
				}
			} else if (dischargeTime != null) {
				return dischargeTime;

			} else if (loadTime != null) {
				return loadTime;
			}
		} else {
			if (dischargeTime != null && loadTime != null) {
				//Compare discharge and load for the max time
				if (dischargeTime.after(loadTime)) {
					return dischargeTime;
				} else {
					return loadTime;
				}
			} else if (dischargeTime != null) {
				return dischargeTime;

			} else if (loadTime != null) {
				return loadTime;
			}
		}
		// Reached only when neither source produced a time.
		return null;
	}

	//Find completed Load and SHOBs on another vessel
	@Override
	public List<ValueHolder> getLoadandShobMovesOnOtherVesselDuringThisTime(Long inCheGkey, Long inCvGkey, Date inStartDate, Date inEndDate){

		// Uses ne on the carrier, so the result holds this crane's loads and SHOBs on every other
		// vessel between the two dates, inclusive. inStartDate and inEndDate are always used as
		// predicate values.
		DomainQuery otherLoadQuery = QueryUtils
				.createDomainQuery("MoveEvent")
				.addDqField(ServicesMovesField.MVE_TIME_PUT)
				.addDqPredicate(
						PredicateFactory.in(ServicesMovesField.MVE_MOVE_KIND,
								new Object[] { WiMoveKindEnum.VeslLoad,
										WiMoveKindEnum.ShiftOnBoard }))
										.addDqPredicate(
												PredicateFactory.ne(ServicesMovesField.MVE_CARRIER,
														inCvGkey))
														.addDqPredicate(
																PredicateFactory.eq(
																		ServicesMovesField.MVE_CHE_QUAY_CRANE,
																		inCheGkey))
																		.addDqPredicate(
																				PredicateFactory.ge(ServicesMovesField.MVE_TIME_PUT, inStartDate))
																				.addDqPredicate(
																						PredicateFactory.le(ServicesMovesField.MVE_TIME_PUT, inEndDate))
																						.addDqOrdering(Ordering.asc(ServicesMovesField.MVE_TIME_PUT));

		otherLoadQuery.setScopingEnabled(false);

		QueryResult otherLoads = HibernateApi.getInstance().findValuesByDomainQuery(
				otherLoadQuery);
		ArrayList<ValueHolder> otherloadMoves = new ArrayList<ValueHolder>();

		if (otherLoads != null && otherLoads.getTotalResultCount() > 0) {
			int size = otherLoads.getTotalResultCount();
			for (int m = 0; m < size; m++) {
				ValueHolder loadVh = otherLoads.getValueHolder(m);
				otherloadMoves.add(loadVh);
			}
		}
		// Returns an empty list rather than null when nothing matches.
		return otherloadMoves;
	}

	//Find completed Discharge moves on other vessel 
	@Override
	public List<ValueHolder> getDschMovesOnOtherVesselDuringThisTime(Long inCheGkey, Long inCvGkey, Date inStartDate, Date inEndDate) {

		// Mirrors getValuesForCompletetedDischMoves with the carrier condition inverted and a
		// discharge-time range added. Events come first, then instructions.
		ArrayList<ValueHolder> otherDischMoves = new ArrayList<ValueHolder>();

		// Find discharge event moves for the current crane on other vessels
		DomainQuery otherComplDischQuery = QueryUtils
				.createDomainQuery("MoveEvent")
						.addDqField(ServicesMovesField.MVE_TIME_DISCHARGE)
						.addDqPredicate(
								PredicateFactory
								.isNotNull(ServicesMovesField.MVE_TIME_DISCHARGE))
								.addDqPredicate(
										PredicateFactory.eq(ServicesMovesField.MVE_MOVE_KIND,
												WiMoveKindEnum.VeslDisch))
												.addDqPredicate(
														PredicateFactory.ne(ServicesMovesField.MVE_CARRIER,
																inCvGkey))
																.addDqPredicate(
																		PredicateFactory.eq(ServicesMovesField.MVE_CHE_QUAY_CRANE,
																				inCheGkey))
																				.addDqPredicate(PredicateFactory.ge(ServicesMovesField.MVE_TIME_DISCHARGE, inStartDate))
																				.addDqPredicate(PredicateFactory.le(ServicesMovesField.MVE_TIME_DISCHARGE, inEndDate))
																				.addDqOrdering(
																						Ordering.asc(ServicesMovesField.MVE_TIME_DISCHARGE));

		otherComplDischQuery.setScopingEnabled(false);

		QueryResult complDisch = HibernateApi.getInstance().findValuesByDomainQuery(
				otherComplDischQuery);
		if (complDisch != null && complDisch.getTotalResultCount() > 0) {
			int size = complDisch.getTotalResultCount();
			for (int m = 0; m < size; m++) {
				ValueHolder dischVh = complDisch.getValueHolder(m);
				otherDischMoves.add(dischVh);
			}
		}

		//Find in-progress completed discharges on other vessels
		MetafieldId timeDischarge = MovesField.MVHS_TIME_DISCHARGE;
		DomainQuery otherWorkInstQuery = QueryUtils
				.createDomainQuery("WorkInstruction")
				.addDqField(timeDischarge)
				.addDqPredicate(
						PredicateFactory.eq(MovesField.WI_CARRIER_LOC_TYPE,
								LocTypeEnum.VESSEL))
				.addDqPredicate(
						PredicateFactory.eq(MovesField.WI_MOVE_KIND,
								WiMoveKindEnum.VeslDisch))
				.addDqPredicate(
						PredicateFactory.in(MovesField.WI_MOVE_STAGE,
								new Object[] { WiMoveStageEnum.CARRY_READY,
										WiMoveStageEnum.CARRY_COMPLETE,
										WiMoveStageEnum.CARRY_UNDERWAY,
										WiMoveStageEnum.PUT_UNDERWAY }))
										.addDqPredicate(
												PredicateFactory.isNotNull(timeDischarge))
												.addDqPredicate(PredicateFactory.ge(timeDischarge, inStartDate))
												.addDqPredicate(PredicateFactory.le(timeDischarge, inEndDate))
												.addDqOrdering(Ordering.asc(timeDischarge));

		if (inCheGkey != null) {
			MetafieldId fetchCheIdx = MovesField.MVHS_FETCH_CHE_INDEX;
			Che che = MensaUtils.findCheByGkey(inCheGkey);
			Long cheId = che.getCheId();
			otherWorkInstQuery
			.addDqPredicate(PredicateFactory.eq(fetchCheIdx, cheId));
		}

		// The visit id comparison is ne, so only instructions for other vessels remain.
		if (inCvGkey != null) {
			CarrierVisit cv = CarrierVisit.loadByGkey(inCvGkey);
			String cvId = cv.getCvId();
			otherWorkInstQuery.addDqPredicate(PredicateFactory.ne(
					MovesField.WI_CARRIER_LOC_ID, cvId));
		}

		otherWorkInstQuery.setScopingEnabled(false);
		QueryResult otherWorkInstMoves = HibernateApi.getInstance()
				.findValuesByDomainQuery(otherWorkInstQuery);
		if (otherWorkInstMoves != null
				&& otherWorkInstMoves.getTotalResultCount() > 0) {
			int size = otherWorkInstMoves.getTotalResultCount();
			for (int m = 0; m < size; m++) {
				ValueHolder dischVh = otherWorkInstMoves.getValueHolder(m);
				otherDischMoves.add(dischVh);
			}
		}

		return otherDischMoves;
	}

	/**
	 * Counts one day's moves for one facility through a recap query over facility id and move
	 * kind. Callers read the result by facility id. Delivery, load and discharge moves count only
	 * when a carrier is set; every other kind counts unconditionally. The day is chosen by put
	 * time in the given zone, with start and end both set to inDaysAgo.
	 */
	private Map<String, Map<WiMoveKindEnum, Long>> calcMovesForDay(TimeZone inTimeZone, int inDaysAgo, Long inFcyGkey) {

		Map<String, Map<WiMoveKindEnum, Long>> movesPerDay= null;
		// The facility is reached through the event's unit facility visit. The id is fetched for
		// the recap keys, and the gkey is used for filtering.
		MetafieldId moveFcyId = MetafieldIdFactory.getCompoundMetafieldId(
				ServicesMovesField.MVE_UFV,
				UnitField.UFV_FACILITY_ID);
		MetafieldId moveFcyGkey =MetafieldIdFactory.getCompoundMetafieldId(
				ServicesMovesField.MVE_UFV,
				UnitField.UFV_FACILITY);

		DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
				.addDqField(moveFcyId)
				.addDqField(ServicesMovesField.MVE_MOVE_KIND)
				.addDqPredicate(PredicateFactory.eq(moveFcyGkey, inFcyGkey))
				.addDqPredicate(
						PredicateFactory.disjunction()
						.add(PredicateFactory.conjunction()
								.add(PredicateFactory.in(
										ServicesMovesField.MVE_MOVE_KIND,
										new Object[] { WiMoveKindEnum.Delivery, WiMoveKindEnum.VeslLoad, WiMoveKindEnum.VeslDisch }))
										.add(PredicateFactory.isNotNull(ServicesMovesField.MVE_CARRIER)))
										.add(PredicateFactory
												.not(PredicateFactory.in(
														ServicesMovesField.MVE_MOVE_KIND,
														new Object[] {
																WiMoveKindEnum.Delivery,
																WiMoveKindEnum.VeslDisch,
																WiMoveKindEnum.VeslLoad })))
												)
												.addDqPredicate(ArgoUtils.createDayRangePredicate(ServicesMovesField.MVE_TIME_PUT, inTimeZone, inDaysAgo, inDaysAgo));
		movesPerDay = HibernateApi.getInstance().findRecapByDomainQuery(dq);

		return movesPerDay;
	}


	/**
	 * For each active facility of the complex, walks from seven days ago to today, which is eight
	 * days. Today and yesterday are always recomputed. Older days are computed only when no stored
	 * statistic exists for them.
	 */
	@Override
	public void getMovesForLastSevenDays(Long inComplexGkey) {

		int daysBack = 7;

		// Day boundaries come from the thread user's time zone, so the same call can pick
		// different days for users in other zones.
		UserContext uc = ContextHelper.getThreadUserContext();
		TimeZone timeZone = uc.getTimeZone();

		DomainQuery fcyDq = QueryUtils.createDomainQuery("Facility")
				.addDqField(ArgoField.FCY_ID)
				.addDqField(ArgoField.FCY_GKEY)
				.addDqPredicate(PredicateFactory.eq(ArgoField.FCY_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE))
				.addDqPredicate(PredicateFactory.eq(ArgoField.FCY_COMPLEX, inComplexGkey));
		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(fcyDq);

		if (qr.getTotalResultCount() > 0) {
			for (int i = 0; i < qr.getTotalResultCount(); i++) {
				Long fcyGkey = (Long) qr.getValue(i, ArgoField.FCY_GKEY);
				String fcyId = (String) qr.getValue(i, ArgoField.FCY_ID);
				// This owner string is also used by calcMovesPerDay, which looks stored days up by
				// the same text.
				String ownerEntity = "movesPerDay - " + fcyId;

				for (int daysAgo = daysBack; daysAgo >= 0; daysAgo--) {
					DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics")
							.addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, ownerEntity))
							.addDqPredicate(PredicateFactory.ge(MensaField.SECS_TIMESTAMP, ArgoUtils.getTimeForStartOfDay(timeZone, daysAgo)))
							.addDqPredicate(PredicateFactory.lt(MensaField.SECS_TIMESTAMP, ArgoUtils.getTimeForEndOfDay(timeZone, daysAgo)));
					// Recent days are always recalculated; older days only when no statistics exist yet
					if (daysAgo <= 1 || !HibernateApi.getInstance().existsByDomainQuery(dq)) {
						Map<String, Map<WiMoveKindEnum, Long>> moves = calcMovesForDay(timeZone, daysAgo, fcyGkey);
						// An empty recap gets a single YardMove count of zero under this
						// facility's id, so a day with no moves still passes a non-empty map to be
						// stored.
						if (moves.isEmpty()) {
							Map<WiMoveKindEnum, Long> move = new HashMap<WiMoveKindEnum, Long>();
							move.put(WiMoveKindEnum.YardMove, new Long(0));
							moves.put(fcyId, move);
						}
						SecondaryStatistics.createUpdateMovesPerDayStatisticsForN4(ArgoUtils.getTimeForStartOfDay(timeZone, daysAgo), moves);
					}
				}
			}
		}
	}

	/**
	 * Truncates the current time to the top of the hour in the JVM default zone. It then finds
	 * each distinct quay crane with a put in the last four hours and fills any missing hourly
	 * net-productivity statistics for it.
	 */
	@Override
	public void getNetProductiveMovesForLastFourHours(Long inComplexGkey) {

		//Get Current Time
		Calendar cal = Calendar.getInstance();
		cal.set(java.util.Calendar.MINUTE, 0);
		cal.set(java.util.Calendar.SECOND, 0);
		cal.set(java.util.Calendar.MILLISECOND, 0);

		Date csnowTime = cal.getTime();
		// 4 * 3600000 = 14,400,000 ms, which fits in int. The window is [four hours ago, top of
		// this hour], inclusive at both ends.
		Date fourHoursAgo = new Date(csnowTime.getTime()-(4*3600000));

		// Fetches the crane short name through the event's quay-crane reference, so that name and
		// gkey come back on one row.
		MetafieldId xpsCheName = MetafieldIdFactory.getCompoundMetafieldId(ServicesMovesField.MVE_CHE_QUAY_CRANE, ArgoField.CHE_SHORT_NAME);

		DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
				.addDqField(ServicesMovesField.MVE_CHE_QUAY_CRANE)
				.addDqField(xpsCheName)
				.setDqFieldsDistinct(true)
				.addDqPredicate(PredicateFactory.isNotNull(ServicesMovesField.MVE_CHE_QUAY_CRANE))
				.addDqPredicate(PredicateFactory.isNotNull(ServicesMovesField.MVE_TIME_PUT))
				.addDqPredicate(PredicateFactory.ge(ServicesMovesField.MVE_TIME_PUT, fourHoursAgo))
				.addDqPredicate(PredicateFactory.le(ServicesMovesField.MVE_TIME_PUT, csnowTime));
		dq.setScopingEnabled(false);

		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);

		if(qr.getTotalResultCount() > 0){
			for(int j = 0;j < qr.getTotalResultCount(); j++){
				Date startTime = csnowTime;
				String cheName = (String) qr.getValue(j, xpsCheName);
				Long cheIdGkey = (Long)qr.getValue(j, ServicesMovesField.MVE_CHE_QUAY_CRANE);

				// cheName is dereferenced, so a null short name would throw. An empty name skips
				// the crane.
				if(!cheName.isEmpty()){
					// Checks the hour ending at the top of the current hour, then the hours ending
					// one, two and three hours earlier, each stamped with its start; stored ones are skipped.
					for(int i = 0;i < 4; i++){
						// The statistic is stored under the hour's start, while the computation
						// below is given the hour's end (startTime).
						Date hourStart = new Date(startTime.getTime()-3600000);
						Long stats = SecondaryStatistics.getNetProductivityQcStatistics(
								"netProductivityPerHourQc", hourStart, cheIdGkey.toString());
						if (stats == null) {
							// Example: with startTime 14:00, the hour 13:00 to 14:00 is computed
							// and stored under 13:00.
							Double NetProductivityMetricsCrane = computeNetProductivityCraneMetricsHourly(startTime, cheIdGkey);
							if(NetProductivityMetricsCrane != null){
								SecondaryStatistics.createNMPHMetricsCrane("netProductivityPerHourQc", cheIdGkey.toString(), hourStart,NetProductivityMetricsCrane);
							}
						}
						startTime = new Date(startTime.getTime()-3600000);
					}

				}

			}
		}

	}

	/**
	 * Returns net productivity KPI for the hour ending at the given time
	 *
	 * The crane delay time in that hour is subtracted from the working time.
	 *
	 * @param inTime
	 * @param inCheId
	 * @return
	 */
	public static Double computeNetProductivityCraneMetricsHourly(Date inTime,Long inCheId){

		// The hour covered is [inTime minus one hour, inTime], both ends inclusive. Only puts with
		// a carrier count.
		Date hourAgo = new Date(inTime.getTime()-3600000);
		DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
				.addDqField(ServicesMovesField.MVE_TIME_PUT)
				.addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CHE_QUAY_CRANE, inCheId))
				.addDqPredicate(PredicateFactory.isNotNull(ServicesMovesField.MVE_CARRIER))
				.addDqPredicate(PredicateFactory.isNotNull(ServicesMovesField.MVE_TIME_PUT))
				.addDqPredicate(PredicateFactory.ge(ServicesMovesField.MVE_TIME_PUT, hourAgo))
				.addDqPredicate(PredicateFactory.le(ServicesMovesField.MVE_TIME_PUT, inTime))
				.addDqOrdering(Ordering.desc(ServicesMovesField.MVE_TIME_PUT));

		String secondaryStatName = "netProductivityPerHourQc";

		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);

		Long nghTime = (long) 0;
		Double nmphValue = (double) 0;
		if(qr.getTotalResultCount() > 0){
			int moveCountValue = 0;
			// The move count is the number of rows returned in this result, not the total count.
			moveCountValue = qr.getCurrentResultCount();
			// Descending order makes row 0 the latest put and the last row the earliest.
			Date maxMoveTime = (Date) qr.getValue(0, ServicesMovesField.MVE_TIME_PUT);
			Date minMoveTime = (Date) qr.getValue(qr.getCurrentResultCount()-1, ServicesMovesField.MVE_TIME_PUT);

			if(maxMoveTime != null && minMoveTime != null){
				// Gross time is the span from the first to the last put in milliseconds. A single
				// move, or moves with equal times, gives 0, so the result stays 0.0.
				Long gghTime = maxMoveTime.getTime() - minMoveTime.getTime();
				// Delay is summed over activities that lie wholly inside the same hour.
				Long delayTime = getDelayTimeForOneHourPerQC(hourAgo, inTime, inCheId);
				if(gghTime != 0){
					nghTime =  gghTime-delayTime;
				}
				// If the delay equals the gross span, net time is 0 and the value stays 0.0. A
				// delay larger than the span gives a negative net time and a negative result.
				if(nghTime != 0){
					// The result is moves per hour of net time. Example: 30 moves spanning
					// 3,000,000 ms with 600,000 ms of delay give 30 * 3,600,000 / 2,400,000 = 45.
					nmphValue = (double) moveCountValue * 3600000 / (double)nghTime;
				}
			}
		}
		// Never null: 0.0 is returned when there are no moves or no usable time span.
		return nmphValue;
	}

	/**
	 * Sums, over every work shift of the crane's point of work, the durations of crane activities
	 * that start at or after inFromTime and end before inToTime. Example: for 10:00 to 11:00, an
	 * activity at 10:15 lasting 600,000 ms counts. One at 10:50 lasting 900,000 ms ends at 11:05
	 * and does not count.
	 */
	public static long getDelayTimeForOneHourPerQC(Date inFromTime, Date inToTime,
			Long inCheGkey){
		Long totalDelayTime = (long) 0;

		Long inToTimeMills = inToTime.getTime();
		Long inFromTimeMills = inFromTime.getTime();

		// getWorkshiftInfo is given whatever findCheByGkey returns. A null Che there means shifts
		// of every point of work are searched.
		Che che = MensaUtils.findCheByGkey(inCheGkey);
		List workShiftPkey = getWorkshiftInfo(che);
		Iterator it = workShiftPkey.iterator();
		while(it.hasNext()){
			Long shiftDelayTime = (long) 0;
			Long cranePkey =(Long)it.next();
			// The query reaches back one hour before inFromTime, but the check below still drops
			// anything that starts before inFromTime.
			Date fromDateHourAgo = new Date(inFromTime.getTime()-3600000);

			DomainQuery delayDq = QueryUtils.createDomainQuery("CraneActivity")
					.addDqField(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY)
					.addDqField(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME)
					.addDqField(ArgoField.CRANEACTIVITY_DURATION)
					.addDqPredicate(PredicateFactory.eq(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY, cranePkey))
					.addDqPredicate(PredicateFactory.isNotNull(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME))
					.addDqPredicate(PredicateFactory.ge(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME, fromDateHourAgo));
			QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(delayDq);

			if(result != null && result.getTotalResultCount() > 0){
				// Walks the inclusive index range reported by the result instead of 0 to count-1.
				for(int i = result.getFirstResult();i<= result.getLastResult(); i++){
					ValueHolder vh = result.getValueHolder(i);
					Long delayTime = (Long)vh.getFieldValue(ArgoField.CRANEACTIVITY_DURATION);
					Date absStartTime = (Date) vh.getFieldValue(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME);
					// The query requires a non-null start time, so the call to getTime is reached
					// only with a date.
					Long absStartTimeMills = absStartTime.getTime();
					if(delayTime != null){
						// The duration is added to a millisecond timestamp, so it is treated as
						// milliseconds.
						Long endTimeMills = absStartTimeMills + delayTime;
						if(absStartTimeMills >= inFromTimeMills && endTimeMills < inToTimeMills){
							shiftDelayTime = shiftDelayTime + delayTime;
						}
					}
				}
			}
			totalDelayTime = totalDelayTime+shiftDelayTime;
		}

		return totalDelayTime;
	}

	/**
	 * Collects work-shift primary keys for the crane's point of work. With a null Che no owner
	 * filter is added and every work shift is returned.
	 */
	public static List getWorkshiftInfo(Che inChe) {
		List workShiftPkey = new ArrayList<>();
		DomainQuery craneQuery = QueryUtils.createDomainQuery("WorkShift")
				.addDqField(ArgoField.WORKSHIFT_PKEY);
		if (inChe != null) {
			// The point of work is looked up from the crane short name and its yard gkey, so the
			// Che must have a yard.
			Long powPkey = MensaUtils.findPow(inChe.getCheShortName(),inChe.getCheYard().getYrdGkey());
			craneQuery.addDqPredicate(PredicateFactory.eq(ArgoField.WORKSHIFT_OWNER_POW_PKEY, powPkey));
		}
		// The result is used without a null check. An empty result gives an empty list.
		QueryResult delayQr = HibernateApi.getInstance().findValuesByDomainQuery(craneQuery);
		int size = delayQr.getTotalResultCount();
		if(size > 0) {
			for(int i=0;i<size;i++){
				Long  shiftPkey = (Long) delayQr.getValue(i,ArgoField.WORKSHIFT_PKEY);
				workShiftPkey.add(shiftPkey);
			}
		}
		return workShiftPkey;
	}

	@Override
	public Map calcMovesPerDay(int inDaysBack) {

		// Insertion order keeps the oldest day first. Keys are weekdays, so with inDaysBack of 7
		// or more two days share a key: the later day's entry takes the earlier one's place, at
		// the end.
		Map movesPerDay= new LinkedHashMap();

		UserContext uc = ContextHelper.getThreadUserContext();
		TimeZone timeZone = uc.getTimeZone();
		String fcyId = ContextHelper.getThreadFacility().getFcyId();
		Long fcyGkey = ContextHelper.getThreadFacility().getFcyGkey();
		String ownerEntity = "movesPerDay - " + fcyId;


		// Walks from inDaysBack days ago up to today, so inDaysBack + 1 days are produced, oldest
		// first.
		for (int daysAgo = inDaysBack; daysAgo >= 0; daysAgo--) {
			Map<WiMoveKindEnum, Long> moves = new HashMap<WiMoveKindEnum, Long>();
			DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics")
					.addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, ownerEntity))
					.addDqPredicate(PredicateFactory.ge(MensaField.SECS_TIMESTAMP, ArgoUtils.getTimeForStartOfDay(timeZone, daysAgo)))
					.addDqPredicate(PredicateFactory.lt(MensaField.SECS_TIMESTAMP, ArgoUtils.getTimeForEndOfDay(timeZone, daysAgo)));

			// Days older than yesterday are read from stored statistics when any exist. Today,
			// yesterday and days with nothing stored are recomputed and written back.
			if (daysAgo > 1 && HibernateApi.getInstance().existsByDomainQuery(dq)) {
				List<SecondaryStatistics> statistics=HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
				for(SecondaryStatistics stats : statistics){
					String moveKind = stats.getSecsStatisticsName();
					// Each stored row's statistic name is a move-kind key, turned back into the
					// enum with getEnum. Its value is converted to a long count.
					Long value = stats.getSecsValue().longValue();
					moves.put(WiMoveKindEnum.getEnum(moveKind), value);
				}
			}else{
				Map<String, Map<WiMoveKindEnum, Long>> movesBasedOnFacility = calcMovesForDay(timeZone, daysAgo, fcyGkey);
				if (!movesBasedOnFacility.isEmpty() &&
						movesBasedOnFacility.get(fcyId) != null) {
					// Copies only this facility's counts. Other facilities in the recap are still
					// passed on to storage below.
					moves.putAll(movesBasedOnFacility.get(fcyId));
				} else {
					// With no moves for the facility, a YardMove count of zero is stored. The same
					// map is used for the result and for storage.
					moves.put(WiMoveKindEnum.YardMove, new Long(0));
					movesBasedOnFacility.put(fcyId, moves);
				}
				SecondaryStatistics.createUpdateMovesPerDayStatisticsForN4(ArgoUtils.getTimeForStartOfDay(timeZone, daysAgo),movesBasedOnFacility);
			}

			WeekdayEnum weekdayEnum =ArgoUtils.getDayOfWeek(timeZone, daysAgo);
			// A put on an existing LinkedHashMap key would keep the key's old position. Removing
			// it first moves the key to the end.
			movesPerDay.remove(weekdayEnum);
			movesPerDay.put(weekdayEnum, moves);
		}
		return movesPerDay;
	}
}
