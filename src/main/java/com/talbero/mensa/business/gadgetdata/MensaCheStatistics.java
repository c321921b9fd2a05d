/*
 * Computes CHE productivity figures for dashboard gadgets and records per-move CHE statistics from
 * completed move events. The live paths load CHEs through CheUtils, fold last-hour moves into
 * per-CHE metric objects keyed by CHE gkey, and turn the CHEs that have moves into ValueObject
 * rows. computeCheStatistics is the batch path: it reads unprocessed MoveEvents, passes each to
 * CheMetricsManager according to which CHEs fetched, carried and put the unit, marks it processed
 * and derives equipment block visits. The calc* methods query CheTripStatistics,
 * CheMoveStatistics, SecondaryStatistics or CheStatus and bucket the results under hour labels
 * built by the shared private time helpers. The fixed-CHE path keeps its running totals in the
 * instance field _cheMap, which getFixCheMetrics rebuilds before updateFixCheMetrics writes to it,
 * so concurrent calls on one instance would share those totals.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ArgoField;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IArgoYardUtils;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.ServicesMovesField;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.CheUtils;
import com.talbero.mensa.business.api.FixedCheMetrics;
import com.talbero.mensa.business.api.ICheStatistics;
import com.talbero.mensa.business.api.MensaCheStatisticsBean;
import com.talbero.mensa.business.api.MensaMoveInfoBean;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.api.MovingCHEStatistics;
import com.talbero.mensa.business.atoms.ChePhaseEnum;
import com.talbero.mensa.business.atoms.CheStatusTypeEnum;
import com.talbero.mensa.business.atoms.CraneLiftModeEnum;
import com.talbero.mensa.business.atoms.MovePurposeEnum;
import com.talbero.mensa.business.mensa.CheMoveStatistics;
import com.talbero.mensa.business.mensa.CheStatus;
import com.talbero.mensa.business.mensa.CheTripStatistics;
import com.talbero.mensa.business.mensa.EquipmentBlockVisit;
import com.talbero.mensa.business.mensa.SecondaryStatistics;
import com.talbero.mensa.business.mensa.YardBlock;
import com.talbero.road.business.atoms.TruckTranStatusEnum;

import java.io.Serializable;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 * An implementation of the <code>ICheStatistics</code> interface for Mensa metrics related to CHEs.
 * </p>
 *
 * @see ICheStatistics
 */
public class MensaCheStatistics implements ICheStatistics {

	/**
	 * Builds one MoveRecord per CHE that had at least one move in the last hour, from the map
	 * returned by the overload below. That overload takes the pool before the POW, so the two
	 * arguments change places when passed on. Returns an empty list when inCheType is empty, and
	 * CHEs with no moves in the last hour get no row.
	 */
	public List<ValueObject> getMovingCheMetrics(String inCheType, String inCheWorkingPow, Long inCheWorkingPool) throws BizViolation {
		List<ValueObject> values = new ArrayList<ValueObject>();
		if (StringUtils.isNotEmpty(inCheType)) {
			//Initialize the HashMap and get the metrics for the Moving Cheses
			HashMap<Long, MovingCHEStatistics> cheMap = getMovingCheMetrics(inCheType, inCheWorkingPool, inCheWorkingPow);
			Iterator i = cheMap.values().iterator();
			while (i.hasNext()) {
				MovingCHEStatistics metrics = (MovingCHEStatistics) i.next();
				int movesLastHour = metrics.getCheMovesLastHour();
				if (movesLastHour > 0) {
					Date lastMoveTime = metrics.getCheLastMoveTime();
					String timeSinceLastMove = "";
					if (lastMoveTime != null) {
						// The elapsed time from the last move to now is formatted as text; it
						// stays an empty string when no last move time was recorded.
						timeSinceLastMove = ArgoUtils.timeSpanToString(MensaUtils.findElapsedTime(lastMoveTime, new Date()));
					}

					int cheDistLaden = metrics.getCheTotLadenDist();
					int cheDistUnladen = metrics.getCheTotUnladenDist();
					int cheTripCount = metrics.getCheTripCount();
					int cheTotalDistance = cheDistLaden + cheDistUnladen;
					// The trip count is at least 1 here, because the first counted move of a CHE
					// always finds its trip id new and adds a trip. Example: 3 trips with 900
					// laden and 600 unladen give averages of 300.0 and 200.0 and a total distance
					// of 1500.
					double cheAvgDistLaden = (double) cheDistLaden / cheTripCount;
					double cheAvgDistUnladen = (double) cheDistUnladen / cheTripCount;
					ValueObject vo = new ValueObject("MoveRecord");
					vo.setFieldValue(MensaBizMetafield.CHE_ID, metrics.getCheShortName());
					vo.setFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR, movesLastHour);
					vo.setFieldValue(MensaBizMetafield.CHE_LAST_MOVE_TIME, lastMoveTime);
					vo.setFieldValue(MensaBizMetafield.CHE_TIME_SINCE_LAST_MOVE, timeSinceLastMove);
					vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN, cheAvgDistLaden);
					vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN, cheAvgDistUnladen);
					vo.setFieldValue(MensaBizMetafield.CHE_TRIP_COUNT, cheTripCount);
					vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN, cheDistLaden);
					vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN, cheDistUnladen);
					vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE, cheTotalDistance);
					values.add(vo);
				}
			}
		}
		return values;

	}

	/**
	 * Seeds one MovingCHEStatistics per CHE returned by CheUtils.getChe in its "MovingChe" mode,
	 * keyed by CHE gkey. It then folds in every CheMoveStatistics whose container-off time is
	 * within the last hour. Moves of CHEs that were not seeded are ignored. The POW filter applies
	 * when inChePow is non-empty; it is a pkey in text form, parsed with Long.parseLong, so
	 * non-numeric text throws NumberFormatException. The pool filter applies when inChePoolPkey is
	 * not 0.
	 */
	public HashMap<Long, MovingCHEStatistics> getMovingCheMetrics(String inCheType, Long inChePoolPkey, String inChePow) {
		//Initialize the HashMap and get the metrics for the Moving Cheses
		List<Che> ches = CheUtils.getChe(inCheType, inChePoolPkey, "MovingChe", new Object[]{Integer.valueOf(3), Integer.valueOf(2)});
		HashMap<Long, MovingCHEStatistics> cheMap = new HashMap<Long, MovingCHEStatistics>();
		for (Che che : ches) {
			Long cheGkey = che.getCheGkey();
			// Each CHE gets its own set of trip ids, so a trip that spans several move records
			// adds its distances and its trip count only once.
			Set tripIds = new HashSet();
			MovingCHEStatistics metrics = new MovingCHEStatistics();
			metrics.setCheShortName(che.getCheShortName());
			metrics.setCheId(che.getCheId().toString());
			metrics.setTripIds(tripIds);
			cheMap.put(cheGkey, metrics);
		}
		// The cutoff is 3,600,000 ms, one hour, before the current time.
		Date hourAgo = new Date(System.currentTimeMillis() - (1000 * 60 * 60));
		List moves = null;
		DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics").addDqPredicate(PredicateFactory.ge(MensaField.CMS_CONTAINER_OFF_TIME, hourAgo));

		if (StringUtils.isNotEmpty(inChePow)) {
			String powName = MensaUtils.findPowNameByPkey(Long.parseLong(inChePow));
			dq.addDqPredicate(PredicateFactory.eq(MensaField.CMS_POW, powName));
		}
		// A pool key of 0 means no pool filter. The Long is unboxed for this comparison, so it
		// must not be null.
		if (inChePoolPkey != 0l) {
			String poolName = MensaUtils.findChePoolNameByPkey(inChePoolPkey);
			dq.addDqPredicate(PredicateFactory.eq(MensaField.CMS_POOL, poolName));
		}

		List<CheMoveStatistics> cheMoves = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

		// Each move record is credited to the CHE of its trip, and only when the move has a
		// container-off time.
		for (CheMoveStatistics cheMove : cheMoves) {
			CheTripStatistics cheTrip = cheMove.getCmsCheTrip();
			Long cheCarry = cheTrip.getCtsChe().getCheGkey();
			Long cheTripDistLaden = cheTrip.getDistLaden();
			Long cheTripDistUnladen = cheTrip.getDistUnladen();
			String cheTripId = cheTrip.getCtsId();
			Date carryCompleteTime = cheMove.getCmsContainerOffTime();
			if (carryCompleteTime != null) {
				MovingCHEStatistics metrics = cheMap.get(cheCarry);
				if (metrics != null) {
					Set trips = metrics.getTripIds();
					// Distances and the trip count change only on the first move seen for a trip
					// id, while the move count changes on every record. Example: two moves on trip
					// T1 with laden 100 and one move on trip T2 with laden 50 give 2 trips, 3
					// moves and a laden total of 150.
					if (!trips.contains(cheTripId)) {//this is a new trip
						trips.add(cheTripId);
						metrics.setTripIds(trips);

						if (cheTripDistLaden != null) {
							int ladenDist = metrics.getCheTotLadenDist();
							metrics.setCheTotLadenDist(cheTripDistLaden.intValue() + ladenDist);
						}
						if (cheTripDistUnladen != null) {
							int unladenDist = metrics.getCheTotUnladenDist();
							metrics.setCheTotUnladenDist(cheTripDistUnladen.intValue() + unladenDist);
						}
						int tripCount = metrics.getCheTripCount();
						metrics.setCheTripCount(tripCount + 1);
					}
					int movesLastHour = metrics.getCheMovesLastHour();
					metrics.setCheMovesLastHour(movesLastHour + 1);

					// Keeps the latest container-off time seen so far as the CHE's last move time.
					Date lastMoveTime = metrics.getCheLastMoveTime();
					if (lastMoveTime == null) {
						metrics.setCheLastMoveTime(carryCompleteTime);
					} else if (carryCompleteTime.after(lastMoveTime)) {
						metrics.setCheLastMoveTime(carryCompleteTime);
					}
					// The metrics object is already in the map, so this put leaves the map
					// unchanged.
					cheMap.put(cheCarry, metrics);
				}
			}
		}
		return cheMap;
	}

	/**
	 * Builds one MoveRecord per fixed CHE with moves in the last hour, from the overload below,
	 * which again takes pool before POW. Crane moves count VeslLoad and VeslDisch moves; rail
	 * moves count RailLoad and RailDisch moves. The non-crane and non-rail figures are the
	 * remainders, so 10 moves with 4 crane moves report 6 non-crane moves. Any exception is logged
	 * and the rows built before it are returned.
	 */
	public List<ValueObject> getFixCheMetrics(String inCheType, String inCheWorkingPow, Long inCheWorkingPool) throws BizViolation {
		List<ValueObject> values = new ArrayList<ValueObject>();
		if (StringUtils.isNotEmpty(inCheType)) {
			try {
				//Initialize the HashMap and get the metrics for the Fix Cheses
				HashMap<Long, FixedCheMetrics> cheMap = getFixCheMetrics(inCheType, inCheWorkingPool, inCheWorkingPow);
				Iterator i = cheMap.values().iterator();
				// One reference time is shared by all rows, so every "time since last move" figure
				// is measured against the same instant.
				Date now = new Date();
				while (i.hasNext()) {
					FixedCheMetrics cheMetrics = (FixedCheMetrics) i.next();
					int movesLastHour = cheMetrics.getCheMovesLasHour();

					if (movesLastHour > 0) {
						ValueObject vo = new ValueObject("MoveRecord");
						vo.setFieldValue(BiBizMetafield.BI_FIXCHE_NAME, cheMetrics.getCheShortName());
						vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR, movesLastHour);
						Date lastMoveTime = cheMetrics.getCheLastMoveTime();
						String timeSinceLastMove = "";
						if (lastMoveTime != null) {
							timeSinceLastMove = ArgoUtils.timeSpanToString(MensaUtils.findElapsedTime(lastMoveTime, now));
						}

						vo.setFieldValue(BiBizMetafield.BI_FIXCHE_LASTMV_TIME, lastMoveTime);
						vo.setFieldValue(BiBizMetafield.BI_FIXCHE_SINCELASTMV_TIME, timeSinceLastMove);
						int craneMoves = cheMetrics.getCheCraneMoves();
						vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE, craneMoves);
						vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE, movesLastHour - craneMoves);
						int railMoves = cheMetrics.getCheRailMoves();
						vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL, railMoves);
						vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL, movesLastHour - railMoves);

						values.add(vo);
					}
				}
			} catch (Exception e) {
				LOGGER.error("getFixCheDetails: Exception for Che ", e);
			}
		}
		return values;
	}

	/**
	 * Rebuilds _cheMap from the CHEs that CheUtils.getChe returns in its "FixChe" mode. It then
	 * applies completed moves from move events and in-progress work instructions through
	 * updateFixCheMetrics, which only updates CHEs already in _cheMap. The map returned is the
	 * field itself, so the next call replaces it and does not change a map that an earlier caller
	 * still holds.
	 */
	public HashMap<Long, FixedCheMetrics> getFixCheMetrics(String inCheType, Long inChePoolPkey, String inPow) {
		//Initialize the HashMap and get the metrics for the Fix Cheses
		List<Che> ches = CheUtils.getChe(inCheType, inChePoolPkey, "FixChe", new Object[]{Integer.valueOf(1)});
		// A fresh map on every call keeps counts from an earlier call out of this result.
		_cheMap = new HashMap<Long, FixedCheMetrics>();
		for (Che che : ches) {
			Long cheGkey = che.getCheGkey();
			FixedCheMetrics metrics = new FixedCheMetrics();
			metrics.setCheShortName(che.getCheShortName());
			_cheMap.put(cheGkey, metrics);
		}

		//Calculate Fix CHES metrics for moves completed during last hour
		List moves = getMovesCompleted(inPow);

		// Completed moves are applied first and in-progress moves second; both add to the same
		// counters, so a CHE's move count covers both.
		computeFixCheDetailsForMovesCompleted(moves);

		//Calculate Fix CHES metrics for moves in progress during last hour
		List wiMoves = getMovesInProgess();
		List wiMovesByPow = null;
		// The work instruction query has no POW predicate, so POW filtering is done in memory by
		// filterMovesByPow. It is skipped when no POW is given or when there are no rows.
		if ((StringUtils.isNotEmpty(inPow)) && (!wiMoves.isEmpty())) {
			wiMovesByPow = filterMovesByPow(wiMoves, inPow);
			computeFixCheDetailsForMovesInProgress(wiMovesByPow);
		} else {
			computeFixCheDetailsForMovesInProgress(wiMoves);
		}

		return _cheMap;
	}

	/**
	 * Returns rows of seven values in a fixed order: fetch CHE, fetch time, put CHE, put time,
	 * carry CHE, move kind and POW, for move events fetched or put within the last hour.
	 * computeFixCheDetailsForMovesCompleted reads the rows by index, so both branches must keep
	 * this order. On SQL Server a native query is used; other databases use a domain query over
	 * the same fields.
	 */
	private List getMovesCompleted(String inPow) {
		Date hourAgo = new Date(System.currentTimeMillis() - (1000 * 60 * 60));
		List moves = null;
		DatabaseHelper dbHelper = getDbHelper();
		String inPowName = "";
		if (StringUtils.isNotEmpty(inPow)) {
			inPowName = MensaUtils.findPowNameByPkey(Long.parseLong(inPow));
		}
		if (dbHelper.databaseType() == DatabaseType.SQLSERVER) {
			// The cutoff is formatted to the minute and embedded as a literal. A cutoff of
			// 10:15:42 becomes "10:15", so events from 10:15:00 onward are matched.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateString = sdf.format(hourAgo);
			StringBuilder sqlString = new StringBuilder();
			sqlString.append("select che_fetch, t_fetch, che_put, t_put, che_carry, move_kind, pow from inv_move_event ");
			sqlString.append("where (t_fetch >= '" + dateString + "' or t_put >= '" + dateString + "')");
			if (StringUtils.isNotEmpty(inPowName)) {
				// The POW name is bound as a named parameter rather than pasted into the SQL text.
				sqlString.append(" and pow = :powName");
			}

			SQLQuery sqlQueryMvEvnt = HibernateApi.getInstance().getCurrentSession().createSQLQuery(sqlString.toString());
			if (StringUtils.isNotEmpty(inPowName)) {
				sqlQueryMvEvnt.setString("powName", inPowName);
			}
			moves = sqlQueryMvEvnt.list();
		} else {
			moves = new ArrayList();
			DomainQuery dqMoveEvent = QueryUtils.createDomainQuery("MoveEvent")
					.addDqField(ServicesMovesField.MVE_CHE_FETCH)
					.addDqField(ServicesMovesField.MVE_TIME_FETCH)
					.addDqField(ServicesMovesField.MVE_CHE_PUT)
					.addDqField(ServicesMovesField.MVE_TIME_PUT)
					.addDqField(ServicesMovesField.MVE_CHE_CARRY)
					.addDqField(ServicesMovesField.MVE_MOVE_KIND)
					.addDqField(ServicesMovesField.MVE_P_O_W)
					.addDqPredicate(PredicateFactory.disjunction()
							.add(PredicateFactory.ge(ServicesMovesField.MVE_TIME_FETCH, hourAgo))
							.add(PredicateFactory.ge(ServicesMovesField.MVE_TIME_PUT, hourAgo)));
			if (StringUtils.isNotEmpty(inPowName)) {
				dqMoveEvent.addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_P_O_W, inPowName));
			}
			QueryResult qrMvEvnt = HibernateApi.getInstance().findValuesByDomainQuery(dqMoveEvent);

			Iterator it = qrMvEvnt.getIterator();
			while (it.hasNext()) {
				Object[] vh = (Object[]) it.next();
				moves.add(vh);
			}
		}
		return moves;
	}

	/**
	 * Returns rows of six values: fetch CHE identifier, fetch time, move stage, move kind, POW
	 * pkey and work queue pkey. They cover work instructions fetched within the last hour whose
	 * stage is neither PLANNED nor COMPLETE. computeFixCheDetailsForMovesInProgress reads slots 0,
	 * 1 and 3, and filterMovesByPow reads slot 5. The SQL Server branch also leaves out rows whose
	 * fetch CHE id is '0'.
	 */
	private List getMovesInProgess() {
		Date hourAgo = new Date(System.currentTimeMillis() - (1000 * 60 * 60));
		List wiMoves = null;
		DatabaseHelper dbHelper = getDbHelper();
		if (dbHelper.databaseType() == DatabaseType.SQLSERVER) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateString = sdf.format(hourAgo);
			StringBuilder sqlString = new StringBuilder();
			sqlString.append("select mvhs_fetch_che_name, mvhs_t_fetch, move_stage, move_kind, mvhs_pow_pkey, wq_pkey from inv_wi ");
			sqlString.append("where mvhs_t_fetch >= '" + dateString + "' and (move_stage != 'COMPLETE' and move_stage != 'PLANNED')");
			sqlString.append(" and mvhs_fetch_che_id != '0'");
			SQLQuery sqlQueryWi = HibernateApi.getInstance().getCurrentSession().createSQLQuery(sqlString.toString());
			wiMoves = sqlQueryWi.list();
		} else {
			wiMoves = new ArrayList();
			MetafieldId timeFetch = MovesField.MVHS_TIME_FETCH;
			MetafieldId fetchChe = MovesField.MVHS_FETCH_CHE_ID;
			MetafieldId pow = MovesField.MVHS_POW_PKEY;
			DomainQuery dqWi = QueryUtils.createDomainQuery("WorkInstruction").addDqField(fetchChe)
					.addDqField(timeFetch).addDqField(MovesField.WI_MOVE_STAGE).addDqField(MovesField.WI_MOVE_KIND)
					.addDqField(pow).addDqField(MovesField.WI_WQ_PKEY)
					.addDqPredicate(
							PredicateFactory.conjunction()
									.add(PredicateFactory.conjunction()
											.add(PredicateFactory.ne(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED))
											.add(PredicateFactory.ne(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
									)
									.add(PredicateFactory.ge(timeFetch, hourAgo)));
			QueryResult qrWi = HibernateApi.getInstance().findValuesByDomainQuery(dqWi);

			Iterator it = qrWi.getIterator();
			while (it.hasNext()) {
				Object[] vh = (Object[]) it.next();
				wiMoves.add(vh);
			}

		}
		return wiMoves;
	}

	/**
	 * Keeps the rows whose work queue's first related shift is owned by the POW with pkey inPow.
	 * Each row costs two lookups: the queue's first related shift pkey, then that shift's owner
	 * POW pkey. Rows with no queue pkey, no matching queue or no matching shift are dropped.
	 */
	private List filterMovesByPow(List inWiMoves, String inPow) {
		List wiMovesByPow = new ArrayList();
		Iterator it = inWiMoves.iterator();
		while (it.hasNext()) {
			Object[] vh = (Object[]) it.next();
			Long wqPkey = null;
			// The work queue pkey may arrive as BigInteger or Long, depending on the query branch;
			// both are normalised to Long.
			if (vh[5] instanceof BigInteger) {
				BigInteger pkey = (BigInteger) vh[5];
				wqPkey = pkey.longValue();
			} else if (vh[5] instanceof Long) {
				wqPkey = (Long) vh[5];
			}

			if (wqPkey != null) {
				DomainQuery dq = QueryUtils.createDomainQuery("WorkQueue").addDqPredicate(PredicateFactory.eq(MovesField.WQ_PKEY, wqPkey)).addDqField(MovesField.WQ_FIRST_RELATED_SHIFT_PKEY);
				QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
				if (qr.getTotalResultCount() > 0) {
					DomainQuery craneQuery = QueryUtils.createDomainQuery("WorkShift")
							.addDqPredicate(PredicateFactory.eq(ArgoField.WORKSHIFT_PKEY, qr.getValue(0, MovesField.WQ_FIRST_RELATED_SHIFT_PKEY)))
							.addDqField(ArgoField.WORKSHIFT_OWNER_POW_PKEY);
					QueryResult qrPow = HibernateApi.getInstance().findValuesByDomainQuery(craneQuery);
					if (qrPow.getTotalResultCount() > 0) {
						Long wiPowPkey = (Long) qrPow.getValue(0, ArgoField.WORKSHIFT_OWNER_POW_PKEY);
						// inPow holds the pkey as text, so the comparison is done on strings: "42"
						// matches a POW pkey of 42.
						if (inPow.equals(wiPowPkey.toString())) {
							wiMovesByPow.add(vh);
						}
					}
				}
			}
		}
		return wiMovesByPow;
	}

	/**
	 * Applies one move to _cheMap. The fetch CHE gets a move, a possibly later last-move time, and
	 * a crane or rail count by move kind. The put CHE gets a move and time only when it differs
	 * from the carry CHE or there is no carry CHE. It gets a crane or rail count only when it also
	 * differs from the fetch CHE. Example: fetch A, put A, no carry, VeslLoad gives A two moves
	 * and one crane move. Keys not in _cheMap are skipped. inMoveKind must be non-null when a CHE
	 * matches.
	 */
	private void updateFixCheMetrics(Long inFetchkey, Date inFetchTime, Long inPutkey, Date inPutTime, Long inCarrykey, WiMoveKindEnum inMoveKind) {
		//Updating metrics based on Fetch CHE
		if (inFetchkey != null) {
			FixedCheMetrics fetchCheMetrics = _cheMap.get(inFetchkey);
			if (fetchCheMetrics != null) {
				int fetchMoveCount = fetchCheMetrics.getCheMovesLasHour();
				fetchCheMetrics.setCheMovesLasHour(fetchMoveCount + 1);

				Date lastFetchTime = fetchCheMetrics.getCheLastMoveTime();
				// A move without a time still counts, but leaves the last move time as it was.
				if (inFetchTime != null) {
					if (lastFetchTime == null) {
						fetchCheMetrics.setCheLastMoveTime(inFetchTime);
					} else if (inFetchTime.after(lastFetchTime)) {
						fetchCheMetrics.setCheLastMoveTime(inFetchTime);
					}
				}
				// Kinds other than vessel or rail load and discharge count only as moves, so they
				// appear in both the non-crane and the non-rail figures.
				if (inMoveKind.equals(WiMoveKindEnum.VeslLoad) || inMoveKind.equals(WiMoveKindEnum.VeslDisch)) {
					int craneMoves = fetchCheMetrics.getCheCraneMoves();
					fetchCheMetrics.setCheCraneMoves(craneMoves + 1);
				} else if ((inMoveKind.equals(WiMoveKindEnum.RailLoad)) || (inMoveKind.equals(WiMoveKindEnum.RailDisch))) {
					int railMoves = fetchCheMetrics.getCheRailMoves();
					fetchCheMetrics.setCheRailMoves(railMoves + 1);
				}
			}
		}

		//Updating metrics based on Put CHE
		if (inPutkey != null) {
			// When the put CHE also carried the unit, its put is not counted as a separate move.
			if (inCarrykey == null || !inCarrykey.equals(inPutkey)) {
				FixedCheMetrics putCheMetrics = _cheMap.get(inPutkey);
				if (putCheMetrics != null) {
					int putMoveCount = putCheMetrics.getCheMovesLasHour();
					putCheMetrics.setCheMovesLasHour(putMoveCount + 1);

					Date lastPutTime = putCheMetrics.getCheLastMoveTime();
					if (inPutTime != null) {
						if (lastPutTime == null) {
							putCheMetrics.setCheLastMoveTime(inPutTime);
						} else if (inPutTime.after(lastPutTime)) {
							putCheMetrics.setCheLastMoveTime(inPutTime);
						}
					}
					// A CHE that both fetched and put the unit gets one crane or rail count from
					// the fetch branch, not two.
					if (inFetchkey != null && (!inPutkey.equals(inFetchkey))) {
						if (inMoveKind.equals(WiMoveKindEnum.VeslLoad) || inMoveKind.equals(WiMoveKindEnum.VeslDisch)) {
							int craneMoves = putCheMetrics.getCheCraneMoves();
							putCheMetrics.setCheCraneMoves(craneMoves + 1);
						} else if ((inMoveKind.equals(WiMoveKindEnum.RailLoad)) || (inMoveKind.equals(WiMoveKindEnum.RailDisch))) {
							int railMoves = putCheMetrics.getCheRailMoves();
							putCheMetrics.setCheRailMoves(railMoves + 1);
						}
					}
				}
			}
		}
	}

	/**
	 * Turns each row from getMovesCompleted into arguments for updateFixCheMetrics. CHE keys may
	 * be BigInteger or Long, depending on the query branch, and both become Long; any other value
	 * leaves the key null, so that role is skipped. The move kind is either the enum itself or its
	 * text form resolved by WiMoveKindEnum.getEnum, and slot 5 must be non-null for toString to
	 * work.
	 */
	private void computeFixCheDetailsForMovesCompleted(List inMoves) {
		if (inMoves != null && !inMoves.isEmpty()) {
			Iterator movesIterator = inMoves.iterator();
			while (movesIterator.hasNext()) {
				Object[] move = (Object[]) movesIterator.next();

				//** Getting CHE Fetch details **//
				Long cheFetchGkey = null;
				if (move[0] instanceof BigInteger) {
					BigInteger cheFetch = (BigInteger) move[0];
					if (cheFetch != null) {
						cheFetchGkey = cheFetch.longValue();
					}
				} else if (move[0] instanceof Long) {
					cheFetchGkey = (Long) move[0];
				}
				Date fetchTime = (Date) move[1];

				//** Getting CHE Put details **//
				Long chePutGkey = null;
				if (move[2] instanceof BigInteger) {
					BigInteger chePut = (BigInteger) move[2];
					if (chePut != null) {
						chePutGkey = chePut.longValue();
					}
				} else if (move[2] instanceof Long) {
					chePutGkey = (Long) move[2];
				}
				Date putTime = (Date) move[3];
				// When a move has no fetch time, its put time stands in as the fetch CHE's move
				// time. For example, an event that only records a put at 10:40 still updates the
				// fetch CHE's last move time to 10:40.
				fetchTime = fetchTime == null ? putTime : fetchTime;


				//** Getting CHE Carry details **//
				Long cheCarryGkey = null;
				if (move[4] instanceof BigInteger) {
					BigInteger cheCarry = (BigInteger) move[4];
					if (cheCarry != null) {
						cheCarryGkey = cheCarry.longValue();
					}
				} else if (move[4] instanceof Long) {
					cheCarryGkey = (Long) move[4];
				}

				WiMoveKindEnum moveKind = null;
				Object mk = move[5];
				if (mk instanceof WiMoveKindEnum) {
					moveKind = (WiMoveKindEnum) move[5];
				} else {
					moveKind = WiMoveKindEnum.getEnum(mk.toString());
				}

				updateFixCheMetrics(cheFetchGkey, fetchTime, chePutGkey, putTime, cheCarryGkey, moveKind);
			}
		}
	}

	/**
	 * Only the fetch CHE of an in-progress work instruction is credited. Its identifier is
	 * resolved to a CHE in the thread's yard through MensaUtils.findChe, and a row that does not
	 * resolve leaves the key null, so it changes nothing. Put and carry arguments are null, so the
	 * put branch of updateFixCheMetrics never runs for these rows.
	 */
	private void computeFixCheDetailsForMovesInProgress(List inMoves) {
		if (inMoves != null && !inMoves.isEmpty()) {
			Iterator movesIterator = inMoves.iterator();
			while (movesIterator.hasNext()) {
				Object[] move = (Object[]) movesIterator.next();

				//** Getting CHE Fetch details **//
				Long cheFetchGkey = null;
				String fetchId = (String) move[0];
				if (fetchId != null) {
					Che che = MensaUtils.findChe(fetchId, ContextHelper.getThreadYard().getYrdGkey());
					if (che != null) {
						cheFetchGkey = che.getCheGkey();
					}
				}
				Date fetchTime = (Date) move[1];

				WiMoveKindEnum moveKind = null;
				Object mk = move[3];
				if (mk instanceof WiMoveKindEnum) {
					moveKind = (WiMoveKindEnum) move[3];
				} else {
					moveKind = WiMoveKindEnum.getEnum(mk.toString());
				}
				updateFixCheMetrics(cheFetchGkey, fetchTime, null, null, null, moveKind);
			}
		}
	}

	/**
	 * Looks up the "dbHelper" bean on first use and keeps it in the static field for all later
	 * calls from any instance.
	 */
	private static DatabaseHelper getDbHelper() {
		if (_dbHelper == null) {
			_dbHelper = (DatabaseHelper) Roastery.getBean("dbHelper");
		}
		return _dbHelper;
	}

	/**
	 * <p>
	 * Calculate (add or update) Che Statistics based on completed moves(by matching Move Events having putTime
	 * greater than last computed time) all yards
	 * </p>
	 *
	 * @param inFromDate - last computed time
	 */
	public void computeCheStatistics(Date inFromDate) {

		// Selects move events put at or after inFromDate whose processed flag is null or false,
		// with query scoping turned off. Each move is handled in its own try block, so a failure
		// is logged and the remaining moves go on. A failed move is not flagged as processed, so a
		// later run whose inFromDate still covers its put time selects it again.
		DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
				.addDqPredicate(PredicateFactory.ge(ServicesMovesField.MVE_TIME_PUT, inFromDate))
				.addDqPredicate(PredicateFactory.isNotNull(ServicesMovesField.MVE_TIME_PUT))
				.addDqPredicate(PredicateFactory.disjunction()
						.add(PredicateFactory.isNull(ServicesMovesField.MVE_PROCESSED))
						.add(PredicateFactory.eq(ServicesMovesField.MVE_PROCESSED, false)));
		dq.setScopingEnabled(false);
		List<MoveEvent> moves = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (moves != null && !moves.isEmpty()) {
			LOGGER.info("CheMetricsManager.calculateCheStatistics: Extracting CHE Trip/Move information for " + moves.size() + " moves....");
			for (MoveEvent move : moves) {
				try {
					// cheInfo carries unit, carrier, position and POW context, while moveInfo
					// carries the CHE roles, operators, twin flags and timestamps; every
					// CheMetricsManager call below receives both.
					MensaCheStatisticsBean cheInfo = new MensaCheStatisticsBean();
					Yard yard = move.getEvntYard();
					cheInfo.setYard(yard);
					WiMoveKindEnum moveKind = move.getMveMoveKind();
					Che cheQc = move.getMveCheQuayCrane();
					CarrierVisit cv = move.getMveCarrier();
					LocPosition fromPos = move.getMveFromPosition();
					LocPosition toPos = move.getMveToPosition();
					UnitFacilityVisit ufv = move.getMveUfv();
					// The facility visit, unit, primary equipment, equipment type and routing are
					// used without null checks, so a missing one throws and the move is logged and
					// left unprocessed.
					Unit unit = ufv.getUfvUnit();
					Equipment eq = unit.getPrimaryEq();
					String unitId = unit.getUnitId();
					cheInfo.setUnitFreightKind(unit.getUnitFreightKind());
					cheInfo.setUnitCategory(unit.getUnitCategory());
					cheInfo.setLiveRefeer(unit.getUnitIsReefer());
					cheInfo.setUnitBasicLength(unit.getBasicLength());
					cheInfo.setUnitNomLength(eq.getEqEquipType().getEqtypNominalLength());
					cheInfo.setUnitEquipTypeIso(eq.getEqEquipType().getEqtypId());
					cheInfo.setMoveKind(moveKind);
					cheInfo.setCheQuay(cheQc);
					cheInfo.setCarrier(cv);
					cheInfo.setUnitId(unitId);
					cheInfo.setFromLoc(fromPos);
					cheInfo.setToLoc(toPos);
					cheInfo.setMoveEvent(move);
					cheInfo.setPow(move.getMvePOW());
					cheInfo.setDeclrdIbCv(unit.getUnitDeclaredIbCv());
					cheInfo.setDeclrdObCv(unit.getUnitRouting().getRtgDeclaredCv());
					Che fetchChe = move.getMveCheFetch();
					Che carryChe = move.getMveCheCarry();
					Che putChe = move.getMveChePut();
					Long rehandleCount = move.getMveRehandleCount();
					String fetchCheOperatorName = move.getMveCheFetchLoginName();
					String carryCheOperatorName = move.getMveCheCarryLoginName();
					String putCheOperatorName = move.getMveChePutLoginName();
					MensaMoveInfoBean moveInfo = new MensaMoveInfoBean();
					moveInfo.setCheFetch(fetchChe);
					moveInfo.setCheCarry(carryChe);
					moveInfo.setChePut(putChe);
					// Each operator login name is resolved to a user of the move's yard only when
					// it is present; otherwise that operator stays unset on moveInfo.
					if (fetchCheOperatorName != null) {
						moveInfo.setFetchCheOperator(MensaUtils.findEcUserById(fetchCheOperatorName, yard));
					}
					if (carryCheOperatorName != null) {
						moveInfo.setCarryCheOperator(MensaUtils.findEcUserById(carryCheOperatorName, yard));
					}
					if (putCheOperatorName != null) {
						moveInfo.setPutCheOperator(MensaUtils.findEcUserById(putCheOperatorName, yard));
					}
					moveInfo.setMoveKind(move.getMveMoveKind());
					moveInfo.setTwinFetch(move.getMveTwinFetch());
					moveInfo.setTwinCarry(move.getMveTwinCarry());
					moveInfo.setTwinPut(move.getMveTwinPut());
					moveInfo.setTimeDispatch(move.getMveTimeDispatch());
					moveInfo.setTimeFetch(move.getMveTimeFetch());
					moveInfo.setTimeCarryCheDispatch(move.getMveTimeCarryCheDispatch());
					moveInfo.setTimeCarryComplete(move.getMveTimeCarryComplete());
					moveInfo.setTimePut(move.getMveTimePut());
					moveInfo.setPow(move.getMvePOW());

					// Che Statistics Calculations based on move types
					if (fetchChe != null && fetchChe.equals(carryChe) && carryChe != null && carryChe.equals(putChe)) {
						if (fetchChe.isAutomatedYardCrane()) {
							cheInfo.setCheType(fetchChe.getCheKind());
							CheMetricsManager.getCheASCMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.FETCH_CARRY_PUT, rehandleCount);
						} else if (MoveEvent.isQuayCrane(fetchChe)) {
							CheMetricsManager.getQcMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.FETCH_CARRY_PUT, rehandleCount);
						} else if (!fetchChe.isAgvOrAutoTruck()) {
							CheMetricsManager.getCarryCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.FETCH_CARRY_PUT, rehandleCount);
						}
					} else if (fetchChe != null && fetchChe.equals(carryChe) && carryChe != null && !carryChe.equals(putChe)) {
						CheMetricsManager.getCarryCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.FETCH_CARRY, rehandleCount);
						CheMetricsManager.getPutCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.PUT, null);
					} else if (fetchChe != null && (fetchChe == null || fetchChe.equals(carryChe)) || carryChe == null
							|| !carryChe.equals(putChe)) {
						CheMetricsManager.getFetchCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.FETCH, rehandleCount);
						CheMetricsManager.getCarryCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.CARRY, null);
						CheMetricsManager.getPutCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.PUT, null);
					} else {
						CheMetricsManager.getFetchCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.FETCH, rehandleCount);
						CheMetricsManager.getCarryCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.CARRY_PUT, null);
					}
					// The flag is set only after the metrics calls succeed, and block visits are
					// then derived for this move from its CheMoveStatistics rows.
					move.setFieldValue(ServicesMovesField.MVE_PROCESSED, true);

					//Logic for Eqp Block Visit
					extractEqpBlockVisit(inFromDate, move.getPrimaryKey());
				} catch (Exception e) {
					LOGGER.error("MensaCheStatistics.computeCheStatistics(): Exception Occurred : " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Logic to compute the Driving Time of ASC.
	 *
	 * @param inParameters
	 */
	public Map<String, Map<String, Long>> calcAscDrivingTime(Map inParameters) {
		// Returns, for one ASC, one entry per hour label over the last N hours, where N is the
		// time interval parameter, oldest first. Each entry holds "Laden" and "Unladen" travel
		// time in whole minutes. Trips whose hour label was not seeded are dropped.
		LOGGER.info("Starting computation for ASC Move By Move Kind");
		long startTime = System.currentTimeMillis();

		Map<String, Map<String, Long>> ascDrivingTime
				= new LinkedHashMap<String, Map<String, Long>>();

		// The ASC reference is a CHE gkey in text form; fetchCts parses it with Long.valueOf.
		String asc = ((String) inParameters.get(BiBizMetafield.GADGET_ASC_REF.getFieldId())).toString();
		Long ascPlotTime = (Long) inParameters.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL.getFieldId());

		List<CheTripStatistics> ctsList = fetchCts(asc, ascPlotTime, MensaField.CTS_LADEN_TRAVEL_TIME, MensaField.CTS_UNLADEN_TRAVEL_TIME);

		synchronized (ascDrivingTime) {
			// Adding 24 keeps (time - interval) from going negative while interval is below 24.
			// Example: at 01:xx with N = 3 the plots are 1, 0 and 23, which after reversing give
			// "23:00", "00:00" and "01:00".
			int time = getHourOfTheDay(new Date(ArgoUtils.timeNow().getTime()));
			time = time + 24;
			List<String> strings = new ArrayList<String>();
			for (int interval = 0; interval < ascPlotTime; interval++) {
				int plot = (time - interval) % 24;
				strings.add(getFormattedHours(plot));
			}
			Collections.reverse(strings);
			for (String s : strings) {
				Map<String, Long> travelModeMap = new HashMap<String, Long>();
				travelModeMap.put("Unladen", 0L);
				travelModeMap.put("Laden", 0L);
				ascDrivingTime.put(s, travelModeMap);
			}

		}

		synchronized (ascDrivingTime) {
			if (!ctsList.isEmpty()) {
				for (CheTripStatistics cts : ctsList) {
					// A trip is bucketed by its last container-off time, or by its first
					// container-on time when there is no off time.
					Date date = MensaUtils.getFirstNonNullDate(cts.getCtsLastContainerOffTime(), cts.getCtsFistContainerOnTime());
					int time = getHourOfTheDay(date);
					String formattedTime = getFormattedHours(time);
					if (ascDrivingTime.containsKey(formattedTime)) {

						Map<String, Long> travelModeMap = ascDrivingTime.get(formattedTime);

						if (cts.getCtsLadenTravelTime() != null) {
							travelModeMap.put("Laden", travelModeMap.get("Laden") + cts.getCtsLadenTravelTime());
						}
						if (cts.getCtsUnladenTravelTime() != null) {
							travelModeMap.put("Unladen", travelModeMap.get("Unladen") + cts.getCtsUnladenTravelTime());
						}
						ascDrivingTime.put(formattedTime, travelModeMap);
					}

				}
			}
			// The hour's travel times are summed in milliseconds, then shown in minutes.
			for (Map<String, Long> travelModeMap : ascDrivingTime.values()) {
				// Integer division truncates, so 150,000 ms becomes 2 minutes.
				travelModeMap.put("Laden", travelModeMap.get("Laden") / 60000);
				travelModeMap.put("Unladen", travelModeMap.get("Unladen") / 60000);
			}
		}

		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for ASC Moves by Move Kind computation: " + ArgoUtils.timeSpanToString(executionTime));
		return ascDrivingTime;
	}

	/**
	 * Logic to compute the Travel Distance of ASC.
	 *
	 * @param inParameters
	 */

	public Map<String, Map<String, Long>> calcAscTravelDistance(Map inParameters) {
		// Same hour layout as calcAscDrivingTime, but sums the laden and unladen distances of the
		// trips and returns them unconverted.
		LOGGER.info("Starting computation for ASC Move By Move Kind");
		long startTime = System.currentTimeMillis();

		String asc = ((String) inParameters.get(BiBizMetafield.GADGET_ASC_REF.getFieldId())).toString();
		Long ascPlotTime = (Long) inParameters.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL.getFieldId());

		Map<String, Map<String, Long>> ascTravelDistance = new LinkedHashMap<String, Map<String, Long>>();
		List<CheTripStatistics> ctsList = fetchCts(asc, ascPlotTime, MensaField.CTS_DIST_LADEN, MensaField.CTS_DIST_UNLADEN);

		synchronized (ascTravelDistance) {
			int time = getHourOfTheDay(new Date(ArgoUtils.timeNow().getTime()));
			time = time + 24;
			List<String> strings = new ArrayList<String>();
			for (int interval = 0; interval < ascPlotTime; interval++) {
				int plot = (time - interval) % 24;
				strings.add(getFormattedHours(plot));
			}
			Collections.reverse(strings);
			for (String s : strings) {
				Map<String, Long> travelModeMap = new HashMap<String, Long>();
				travelModeMap.put("Unladen", 0L);
				travelModeMap.put("Laden", 0L);
				ascTravelDistance.put(s, travelModeMap);
			}

		}

		synchronized (ascTravelDistance) {
			if (!ctsList.isEmpty()) {
				for (CheTripStatistics cts : ctsList) {
					Date date = MensaUtils.getFirstNonNullDate(cts.getCtsLastContainerOffTime(), cts.getCtsFistContainerOnTime());
					int time = getHourOfTheDay(date);
					String formattedTime = getFormattedHours(time);
					if (ascTravelDistance.containsKey(formattedTime)) {

						Map<String, Long> travelModeMap = ascTravelDistance.get(formattedTime);

						if (cts.getDistLaden() != null) {
							travelModeMap.put("Laden", travelModeMap.get("Laden") + cts.getDistLaden());
						}
						if (cts.getDistUnladen() != null) {
							travelModeMap.put("Unladen", travelModeMap.get("Unladen") + cts.getDistUnladen());
						}
						ascTravelDistance.put(formattedTime, travelModeMap);
					}

				}
			}
		}

		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for ASC Moves by Move Kind computation: " + ArgoUtils.timeSpanToString(executionTime));
		return ascTravelDistance;
	}

	/**
	 * Loads the ASC trips of CHE gkey inChe, parsed from text, whose last container-off time lies
	 * between inPlotTime hours ago and now. Both bounds are inclusive. For example, inPlotTime 6
	 * reaches back 21,600,000 ms.
	 */
	private List<CheTripStatistics> fetchCts(String inChe, Long inPlotTime, MetafieldId inMensafield1, MetafieldId inMensafield2) {
		Date currentDate = new Date();
		Date hoursAgo = new Date(currentDate.getTime() - (1000 * 60 * 60 * inPlotTime));
		DomainQuery cheTrip = QueryUtils
				.createDomainQuery("CheTripStatistics").addDqField(MensaField.CTS_GKEY)
				.addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE, Long.valueOf(inChe)))
				.addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, CheKindConsts.ASC))
				.addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, hoursAgo))
				.addDqPredicate(PredicateFactory.le(MensaField.CTS_LAST_CONTAINER_OFF_TIME, currentDate));
		if (inMensafield1 != null) {
			cheTrip.addDqField(inMensafield1);
		}
		if (inMensafield2 != null) {
			cheTrip.addDqField(inMensafield2);
		}
		List<CheTripStatistics> ctsList = HibernateApi.getInstance().findEntitiesByDomainQuery(cheTrip);
		return ctsList;
	}


	/**
	 * Logic to compute the Moves by Move Kind per hour for an ASC.
	 *
	 * @param inParameters ->Mandatory list of parameters for the gadget like in this case the ASC & the plot time
	 */
	public Map<String, Map<WiMoveKindEnum, Integer>> calcAscMovesByHour(Map inParameters) {
		// Counts move records of one ASC per move kind under hour labels. Labels for the last N
		// hours are seeded first, oldest first. A move whose hour was not seeded is appended under
		// its own label at the end, rather than dropped, because the trip query reaches back
		// further than the seeded labels.
		LOGGER.info("Starting computation for ASC Move By Move Kind");
		long startTime = System.currentTimeMillis();


		ContextHelper.getThreadFacility();
		String ascReference = ((String) inParameters.get(BiBizMetafield.GADGET_ASC_REF.getFieldId())).toString();
		long ascPlotTime = ((Long) inParameters.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL.getFieldId())).intValue();
		Map<String, Map<WiMoveKindEnum, Integer>> movesByKindByAscKey = new LinkedHashMap<String, Map<WiMoveKindEnum, Integer>>();
		// filterDate is replaced by getQueryTime, which keeps only its hour and moves one hour
		// earlier on today's date. Example: at 14:20 with N = 3, 11:20 becomes 10:00. Moves at
		// 10:xx and 11:xx are therefore appended after "14:00" as extra labels "10:00" and
		// "11:00".
		Date filterDate = new Date(ArgoUtils.timeNow().getTime() - ascPlotTime * 60 * 60 * 1000);

		LogUtils.forceLogAtInfo(LOGGER, "Filter Date..." + filterDate);
		filterDate = getQueryTime(filterDate);
		DomainQuery cheTripKey = QueryUtils.createDomainQuery("CheTripStatistics").addDqField(MensaField.CTS_GKEY).addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE, Long.valueOf(ascReference))).
				addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, CheKindConsts.ASC)).
				addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, filterDate));

		DomainQuery movesByKind = QueryUtils.createDomainQuery("CheMoveStatistics").addDqPredicate(
				PredicateFactory.subQueryIn(cheTripKey, MensaField.CMS_CHE_TRIP)
		);
		LOGGER.debug("Moves By Kind Query\t" + movesByKind);
		List<CheMoveStatistics> cheMoveStatisticses = HibernateApi.getInstance().findEntitiesByDomainQuery(movesByKind);
		Map<String, Map<WiMoveKindEnum, Integer>> gadgetMap = new LinkedHashMap<String, Map<WiMoveKindEnum, Integer>>();

		synchronized (gadgetMap) {
			int time = getHourOfTheDay(new Date(ArgoUtils.timeNow().getTime()));
			time = time + 24;
			List<String> strings = new ArrayList<String>();
			for (int interval = 0; interval < ascPlotTime; interval++) {
				int plot = (time - interval) % 24;
				strings.add(getFormattedHours(plot));
			}
			Collections.reverse(strings);
			for (String s : strings) {
				Map<WiMoveKindEnum, Integer> enumIntegerMap = new HashMap<WiMoveKindEnum, Integer>();
				// Each seeded label starts with YardMove at 0, so every bar has at least that
				// kind.
				enumIntegerMap.put(WiMoveKindEnum.YardMove, 0);
				gadgetMap.put(s, enumIntegerMap);
			}

		}

		LogUtils.forceLogAtInfo(LOGGER, "Processing GadgetMap..." + gadgetMap.keySet());
		synchronized (gadgetMap) {
			for (CheMoveStatistics cheMoveStatistics : cheMoveStatisticses) {
				Date date = MensaUtils.getFirstNonNullDate(cheMoveStatistics.getCmsContainerOffTime(), cheMoveStatistics.getCmsContainerOnTime());
				int time = getHourOfTheDay(date);
				String formattedTime = getFormattedHours(time);
				LogUtils.forceLogAtInfo(LOGGER, "FormattedTime..." + formattedTime);
				if (gadgetMap.containsKey(formattedTime)) {
					Map<WiMoveKindEnum, Integer> kindCountMap = gadgetMap.get(formattedTime);
					// A kind already present is incremented in place. A new kind is added to a
					// copy of the map, which then replaces the label's entry.
					if (kindCountMap.containsKey(cheMoveStatistics.getCmsMoveKind())) {
						kindCountMap.put(cheMoveStatistics.getCmsMoveKind(), kindCountMap.get(cheMoveStatistics.getCmsMoveKind()) + 1);
					} else {
						kindCountMap = new HashMap<WiMoveKindEnum, Integer>(kindCountMap);
						kindCountMap.put(cheMoveStatistics.getCmsMoveKind(), 1);
					}
					gadgetMap.put(formattedTime, kindCountMap);
				} else {
					Map<WiMoveKindEnum, Integer> kindCountMap = new HashMap<WiMoveKindEnum, Integer>();
					kindCountMap.put(cheMoveStatistics.getCmsMoveKind(), 1);
					gadgetMap.put(formattedTime, kindCountMap);
				}
			}
		}
		LogUtils.forceLogAtInfo(LOGGER, "Processing GadgetMap finished, with values..." + gadgetMap.values());
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LogUtils.forceLogAtInfo(LOGGER, "\nExecution time for ASC Moves by Move Kind computation: " + ArgoUtils.timeSpanToString(executionTime));
		return gadgetMap;
	}

	/**
	 * Logic to compute the Moves By Last Hour by ASC.
	 *
	 * @param inParameters ->Mandatory list of parameters for the gadget like in this case CHE collection
	 */
	public Map<String, Map<MovePurposeEnum, Integer>> calcAscMovesLastHour(Map inParameters) {
		// Counts move records by move purpose for each selected ASC, for trips whose last
		// container-off time falls within the last hour. Results are keyed by CHE short name.
		// Moves without a purpose, or of CHEs not in the list, are ignored.
		LOGGER.info("Starting computation for ASC Moves Last Hour");
		long startTime = System.currentTimeMillis();
		ContextHelper.getThreadFacility();

		Serializable[] cheList = (Serializable[]) inParameters.get(BiBizMetafield.GADGET_ASC_COLLECTION.getFieldId());
		Map<String, Map<MovePurposeEnum, Integer>> gadgetMap = new LinkedHashMap<String, Map<MovePurposeEnum, Integer>>();
		List<CheMoveStatistics> cheMoveStatisticses = new ArrayList<CheMoveStatistics>();
		if (cheList != null && cheList.length > 0) {
			Date filterDate = new Date(ArgoUtils.timeNow().getTime() - (60 * 60 * 1000));
			IArgoYardUtils yardUtils = (IArgoYardUtils) Roastery.getBean("argoYardUtils");
			MetafieldId composite = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CTS_CHE, ArgoField.CHE_ID);
			DomainQuery cheTripKey = QueryUtils.createDomainQuery("CheTripStatistics").addDqField(MensaField.CTS_GKEY).addDqPredicate(PredicateFactory.in(MensaField.CTS_CHE, cheList)).
					addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, CheKindConsts.ASC)).
					addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, filterDate));

			DomainQuery movesByKind = QueryUtils.createDomainQuery("CheMoveStatistics").addDqPredicate(
					PredicateFactory.subQueryIn(cheTripKey, MensaField.CMS_CHE_TRIP)
			);
			LOGGER.debug("Moves By Kind Query\t" + movesByKind);

			cheMoveStatisticses = HibernateApi.getInstance().findEntitiesByDomainQuery(movesByKind);


		}
		synchronized (gadgetMap) {
			if (cheList != null && cheList.length > 0) {
				// One seed map with INTRASTACK at 0 is shared by every listed CHE. Each update
				// below writes to a copy and stores that copy for the CHE, so counts never leak
				// into the shared seed or another CHE's entry.
				Map<MovePurposeEnum, Integer> enumIntegerMap = new HashMap<MovePurposeEnum, Integer>();
				for (int i = 0; i < cheList.length; i++) {
					// Each entry of the list is hydrated into a CHE only to get its short name.
					// Two CHEs with the same short name would share one entry.
					Che che = Che.hydrate(cheList[i]);
					enumIntegerMap.put(MovePurposeEnum.INTRASTACK, 0);
					gadgetMap.put(che.getCheShortName().toString(), enumIntegerMap);
				}

			}

			synchronized (gadgetMap) {
				for (CheMoveStatistics cheMoveStatistics : cheMoveStatisticses) {
					Date date = MensaUtils.getFirstNonNullDate(cheMoveStatistics.getCmsContainerOffTime(), cheMoveStatistics.getCmsContainerOnTime());
					int time = getHourOfTheDay(date);
					String formattedTime = getFormattedHours(time);
					String cheName = cheMoveStatistics.getCmsCheTrip().getCtsChe().getCheShortName();
					if (gadgetMap.containsKey(cheName)) {
						Map<MovePurposeEnum, Integer> kindCountMap = gadgetMap.get(cheName);
						// Moves without a purpose leave the CHE's counts unchanged.
						if (cheMoveStatistics.getCmsMovePurpose() != null) {
							if (kindCountMap.containsKey(cheMoveStatistics.getCmsMovePurpose())) {
								Integer value = kindCountMap.get(cheMoveStatistics.getCmsMovePurpose());
								Map<MovePurposeEnum, Integer> countMap = new HashMap<MovePurposeEnum, Integer>();
								countMap.putAll(kindCountMap);
								countMap.put(cheMoveStatistics.getCmsMovePurpose(), value + 1);
								gadgetMap.put(cheName, countMap);
							} else {
								Map<MovePurposeEnum, Integer> countMap = new HashMap<MovePurposeEnum, Integer>();
								countMap.putAll(kindCountMap);
								countMap.put(cheMoveStatistics.getCmsMovePurpose(), 1);
								gadgetMap.put(cheName, countMap);
							}
						}

					}
				}
			}
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for ASC Moves Last Hour computation: " + ArgoUtils.timeSpanToString(executionTime));
		return gadgetMap;
	}

	/**
	 * Logic to compute the Moves By Single or Twin or Tandem or Quad by all Quay cranes for the last hour.
	 *
	 * @param inParameters ->Mandatory list of parameters for the gadget
	 */
	public Map calcQcLiftKindByHours(Map inParameters) {
		// Weighs quay crane move records from trips ending in the last hour, per crane short name
		// and lift mode. A single lift counts 1, a twin or tandem 0.5 and a quad 0.25, so two twin
		// records make 1.0. Cranes appear in the order the query returns their first move, and the
		// sums stay as doubles.
		LOGGER.info("Starting computation for Quay Moves By Lift Type");
		long startTime = System.currentTimeMillis();
		ContextHelper.getThreadFacility();

		Map<String, Map<CraneLiftModeEnum, Double>> gadgetMap = new LinkedHashMap<String, Map<CraneLiftModeEnum, Double>>();
		Date filterDate = new Date(ArgoUtils.timeNow().getTime() - (60 * 60 * 1000));
		DomainQuery cheTripKey = QueryUtils.createDomainQuery("CheTripStatistics").addDqField(MensaField.CTS_GKEY).
				addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, CheKindConsts.CRANE)).
				addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, filterDate));

		DomainQuery movesByKind = QueryUtils.createDomainQuery("CheMoveStatistics").
				addDqPredicate(
						PredicateFactory.subQueryIn(cheTripKey, MensaField.CMS_CHE_TRIP)
				);
		LOGGER.debug("Moves By Kind Query\t" + movesByKind);

		List<CheMoveStatistics> cheMoveStatisticses = HibernateApi.getInstance().findEntitiesByDomainQuery(movesByKind);
		synchronized (gadgetMap) {
			for (CheMoveStatistics cheMoveStatistics : cheMoveStatisticses) {
				Date date = MensaUtils.getFirstNonNullDate(cheMoveStatistics.getCmsContainerOffTime(), cheMoveStatistics.getCmsContainerOnTime());
				String cheName = cheMoveStatistics.getCmsCheTrip().getCtsChe().getCheShortName();

				if (!gadgetMap.containsKey(cheName)) {
					gadgetMap.put(cheName, new LinkedHashMap<CraneLiftModeEnum, Double>());
				}

				// getLiftMode checks twin, then tandem, then quad, and otherwise reports a single
				// lift.
				CraneLiftModeEnum liftMode = getLiftMode(cheMoveStatistics);
				Map<CraneLiftModeEnum, Double> kindCountMap = gadgetMap.get(cheName);
				if (kindCountMap.containsKey(liftMode)) {
					kindCountMap.put(liftMode, kindCountMap.get(liftMode) + getIncrement(liftMode));
				} else {
					kindCountMap.put(liftMode, getIncrement(liftMode));
				}
				gadgetMap.put(cheName, kindCountMap);
			}
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for Quay Moves By Lift Type computation: " + ArgoUtils.timeSpanToString(executionTime));
		return gadgetMap;
	}

	/**
	 * This method has been derived to find the Moves per hour gadgets for the Quay cranes.
	 *
	 * @param inParameters
	 * @return
	 */
	public Map calcMovesByQuay(Map inParameters) {
		// Quay cranes are not restricted to a list here; every crane with trips in the window gets
		// a row.
		LOGGER.info("Starting computation for Quay Moves for current & past hour");
		return getChartDataForMovePerHour(CheKindConsts.CRANE, null);
	}

	/**
	 * Gives the current-hour and previous-hour productive cycles for every quay crane with trips
	 * since the start of the previous hour.
	 */
	public Map calcProdCyclesByQuay(Map inParameters) {
		LOGGER.info("Starting computation for Quay Productive Cycles for current & past hour");
		return getChartDataForProdCyclesPerHour(CheKindConsts.CRANE);
	}

	/**
	 * This method has been derived to find the Moves per hour gadgets for all ASCs.
	 *
	 * @param inParameters
	 * @return
	 */
	public Map calcMovesByAsc(Map inParameters) {
		// Returns an empty map when no ASCs are selected; otherwise the four-hour moves-per-hour
		// chart restricted to the listed ASCs.
		LOGGER.info("Starting computation for Asc Productivity gadget");
		long startTime = System.currentTimeMillis();


		ContextHelper.getThreadFacility();
		Serializable[] cheList = (Serializable[]) inParameters.get(BiBizMetafield.GADGET_ASC_COLLECTION.getFieldId());

		Map<String, Map<WiMoveKindEnum, Integer>> gadgetMap = new LinkedHashMap<String, Map<WiMoveKindEnum, Integer>>();

		if (cheList != null && cheList.length > 0) {
			gadgetMap = getChartDataForMovePerHour(CheKindConsts.ASC, cheList);
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for Asc Productivity gadget: " + ArgoUtils.timeSpanToString(executionTime));
		return gadgetMap;
	}

	/**
	 * This methods means to calculate the Moves Per hour for all the AGVs in the system.
	 * Equipment based on Pool should be used to fetch the AGvs specefic to a pool
	 *
	 * @param inParameters
	 * @return
	 */
	public Map calcAgvMovesPerHour(Map inParameters) {
		// Trips per hour for each AGV of the pool with trips since the previous hour began, under
		// the current-hour and previous-hour labels of getFormattedInterval.
		LOGGER.info("Starting computation for AGV Moves per hour gadget");
		// The pool value "--" or a null pool means no pool was chosen, and an empty map is
		// returned.
		long startTime = System.currentTimeMillis();


		ContextHelper.getThreadFacility();
		String agvPool = ((String) inParameters.get(BiBizMetafield.GADGET_AGV_POOL.getFieldId())).toString();

		Map agvMovesPerHour = new LinkedHashMap();
		Date timeNow = ArgoUtils.timeNow();
		// getQueryTime gives the start of the previous hour on today's date; at 14:20 that is
		// 13:00.
		Date filterDate = getQueryTime(timeNow);
		if (agvPool != null && !agvPool.equals("--")) {
			List cheListGkey = MensaUtils.findAgvGkeysForPool(agvPool);
			if (cheListGkey != null && !cheListGkey.isEmpty()) {
				MetafieldId cheId = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE);
				DomainQuery cheMove = QueryUtils.createDomainQuery("CheTripStatistics")
						.addDqPredicate(PredicateFactory.in(MensaField.CTS_CHE, cheListGkey))
						.addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, CheKindConsts.AGV))
						.addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, filterDate));
				LOGGER.debug("Moves By Kind Query\t" + cheMove);
				List<CheTripStatistics> cheTripStatisticses = HibernateApi.getInstance().findEntitiesByDomainQuery(cheMove);
				synchronized (agvMovesPerHour) {
					Map<String, Long> craneKeyMap = getCraneKeyMap(cheTripStatisticses);
					for (String craneShortName : craneKeyMap.keySet()) {
						Map<String, Integer> actualDataMap = new HashMap<String, Integer>();
						// The current interval runs from the top of the hour to now, and the
						// previous one from the previous hour's start to the top of this hour.
						// Example at 14:20: "14:00-14:20" covers 20 minutes, so 5 trips give 5 ×
						// 3,600,000 / 1,200,000 = 15, and "13:00-14:00" covers a full hour.
						actualDataMap.put(getFormattedInterval(getHourOfTheDay(timeNow), timeNow), getGMPH(craneKeyMap.get(craneShortName), getSecondsAndMinutesIgnored(timeNow), timeNow, cheTripStatisticses));
						actualDataMap.put(getFormattedInterval(getHourOfTheDay(new Date(timeNow.getTime() - (60 * 60 * 1000))), timeNow), getGMPH(craneKeyMap.get(craneShortName), getQueryTime(timeNow), getSecondsAndMinutesIgnored(timeNow), cheTripStatisticses));
						agvMovesPerHour.put(craneShortName, actualDataMap);
					}
				}
			}
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for AGV Moves per hour gadget: " + ArgoUtils.timeSpanToString(executionTime));
		return agvMovesPerHour;
	}

	/**
	 * This methods means to calculate the Average Moves Per hour for all the AGVs in the system.
	 * Equipment based on Pool should be used to fetch the AGvs specefic to a pool
	 *
	 * @param inParameters
	 * @return
	 */
	public Map calcAgvAverageMovesPerHour(Map inParameters) {
		// Averages AGV trips per AGV for each hour over the look-back period, under the single key
		// "AGV". The look-back parameter arrives as text and is parsed as a long. Hours are keyed
		// by the Date at the top of each hour.
		LOGGER.info("Starting computation for AGV average Moves per hour gadget");
		long startTime = System.currentTimeMillis();


		ContextHelper.getThreadFacility();
		String agvPool = ((String) inParameters.get(BiBizMetafield.GADGET_AGV_POOL.getFieldId())).toString();
		String agvLookBackHours = ((String) inParameters.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId())).toString();
		Long lookBackHours = Long.parseLong(agvLookBackHours);
		Map<String, Map<Date, Double>> agvAvgMovesPerHour = new LinkedHashMap<String, Map<Date, Double>>();
		Date timeNow = ArgoUtils.timeNow();
		Date filterDate = new Date(timeNow.getTime() - (lookBackHours * 60 * 60 * 1000));
		List<Che> cheList = new ArrayList<Che>();
		// The divisor is the number of CHEs in the pool. It starts at 1 and is replaced by the
		// pool size when a pool is chosen.
		int agvCount = 1;
		if (agvPool != null && !agvPool.equals("--")) {
			cheList = MensaUtils.findChesForPool(agvPool);
			agvCount = cheList.size();
			List cheListGkey = new ArrayList();
			if (cheList != null && !cheList.isEmpty()) {
				for (Che che : cheList) {
					if (che != null) {
						cheListGkey.add(che.getCheGkey());
					}
				}
				MetafieldId cheId = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE);
				DomainQuery cheMove = QueryUtils.createDomainQuery("CheTripStatistics")
						.addDqPredicate(PredicateFactory.in(MensaField.CTS_CHE, cheListGkey))
						.addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, CheKindConsts.AGV))
						.addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, filterDate));
				LOGGER.debug("Moves By Kind Query\t" + cheMove);
				List<CheTripStatistics> cheTripStatisticses = HibernateApi.getInstance().findEntitiesByDomainQuery(cheMove);
				Map<Date, List<CheTripStatistics>> ctsMoveDetailsBasedOnHour = new LinkedHashMap<Date, List<CheTripStatistics>>();
				// getDatesList returns the current hour start and the N - 1 hours before it,
				// newest first; reversing them puts the oldest first.
				List<Date> dates = getDatesList(lookBackHours);
				Collections.reverse(dates);
				for (Date date : dates) {
					ctsMoveDetailsBasedOnHour.put(date, new ArrayList<CheTripStatistics>());
				}
				for (CheTripStatistics cheTripStatistics : cheTripStatisticses) {
					Date date = MensaUtils.getFirstNonNullDate(cheTripStatistics.getCtsLastContainerOffTime(), cheTripStatistics.getCtsFistContainerOnTime());
					// Each trip is bucketed by the top of the hour of its off time, or of its on
					// time. The query reaches back N hours from now, so at 14:20 with N = 3 a trip
					// at 11:40 lands under an appended 11:00 key after the seeded 12:00 to 14:00.
					java.util.Date formattedTime = getSecondsAndMinutesIgnored(date);
					if (ctsMoveDetailsBasedOnHour.containsKey(formattedTime)) {
						List<CheTripStatistics> velueList = ctsMoveDetailsBasedOnHour.get(formattedTime);
						velueList.add(cheTripStatistics);
						ctsMoveDetailsBasedOnHour.put(formattedTime, velueList);
					} else {
						List<CheTripStatistics> velueList = new ArrayList();
						velueList.add(cheTripStatistics);
						ctsMoveDetailsBasedOnHour.put(formattedTime, velueList);
					}
				}

				Map<Date, Double> valueMap = new HashMap<Date, Double>();
				if (!ctsMoveDetailsBasedOnHour.isEmpty()) {
					Set<Date> key = ctsMoveDetailsBasedOnHour.keySet();
					for (Date date : key) {
						List<CheTripStatistics> velueList = ctsMoveDetailsBasedOnHour.get(date);
						int countOfMoves = velueList.size();

						// Example: 12 trips in an hour across 4 AGVs give 3.0.
						Double average = countOfMoves / new Double(agvCount);

						valueMap.put(date, average);

						// The same value map is stored under "AGV" on every pass, so the result
						// has one entry holding every hour.
						agvAvgMovesPerHour.put("AGV", valueMap);
					}
				}
			}

		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for AGV Average Moves per hour gadget: " + ArgoUtils.timeSpanToString(executionTime));
		return agvAvgMovesPerHour;
	}

	/**
	 * This Method has been derived to find the NMPH for the Quay Cranes.
	 *
	 * @param inParameters
	 * @return
	 */
	public Map calcQuayNMPH(Map inParameters) {
		// Sums "netProductivityPerHourQc" secondary statistics per quay crane for each of the last
		// four hours. Crane names are sorted. Within each crane the hours run from the current
		// hour back, under getTimeKey labels such as "14:00-14:20" and "13:00-14:00".
		LOGGER.info("Starting Computation for NMPH for the Quay Cranes");
		long startTime = System.currentTimeMillis();

		ContextHelper.getThreadFacility();
		Map nmphByQuay = new LinkedHashMap();
		String[] quayGkeys = (String[]) inParameters.get(BiBizMetafield.GADGET_QUAY_COLLECTION);
		// The chart always covers four hours, matching the four hour starts from getDatesList.
		Long lookBackHours = 4L;
		Date timeNow = ArgoUtils.timeNow();
		// One hour further back than the look-back, so the query begins at the oldest bar's hour.
		Date queryStartTime = getQueryStartTime(timeNow, lookBackHours + 1);
		List<String> quayKeysAsString = new ArrayList<String>();
		// Owner entities of the statistics are stored as text, so the crane gkeys are converted to
		// strings for the query.
		for (Serializable quayKey : quayGkeys) {
			quayKeysAsString.add(quayKey.toString());
		}
		DomainQuery secondaryStatistics = QueryUtils.createDomainQuery("SecondaryStatistics")
				.addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, "netProductivityPerHourQc"))
				.addDqPredicate(PredicateFactory.in(MensaField.SECS_OWNER_ENTITY, quayKeysAsString.toArray((new String[quayKeysAsString.size()]))))
				.addDqPredicate(PredicateFactory.ge(MensaField.SECS_TIMESTAMP, queryStartTime));
		LOGGER.debug("Average ASC Cycle time by ASC\t CHE_TRIP_STATISTICS Query\t" + secondaryStatistics);
		List<SecondaryStatistics> quaySecondaryStatistics = HibernateApi.getInstance().findEntitiesByDomainQuery(secondaryStatistics);
		DomainQuery ches = QueryUtils.createDomainQuery("Che").addDqPredicate(PredicateFactory.in(ArgoField.CHE_GKEY, quayGkeys));
		LOGGER.debug("Average  ASC Cycle time by ASC\t Che Name Query \t" + ches);
		List<Che> quayList = HibernateApi.getInstance().findEntitiesByDomainQuery(ches);
		Map<String, Long> cheNameKeyMap = new HashMap<String, Long>();
		List<Date> dates = getDatesList(lookBackHours);
		List<String> cheNameList = new ArrayList<String>();
		if (quayList != null && !quayList.isEmpty()) {
			for (Che che : quayList) {
				cheNameList.add(che.getCheShortName());
				cheNameKeyMap.put(che.getCheShortName(), che.getCheGkey());
			}
			// Pre-putting the sorted names with null fixes the display order, because a
			// LinkedHashMap keeps a key's first insertion position when its value is later
			// replaced.
			Collections.sort(cheNameList);
			for (String cheName : cheNameList) {
				nmphByQuay.put(cheName, null);
			}
		}
		synchronized (nmphByQuay) {
			for (String cheName : cheNameKeyMap.keySet()) {
				Map<String, Long> timeValueMap = new LinkedHashMap<String, Long>();
				for (Date date : dates) {
					int nmph = 0;
					long timeTaken = 0;
					for (SecondaryStatistics statistics : quaySecondaryStatistics) {
						String cheGkey = cheNameKeyMap.get(cheName).toString();
						if (cheGkey.equals(statistics.getSecsOwnerEntity())) {
							// A statistic belongs to an hour when its timestamp equals the hour
							// start or falls strictly before the next hour. Its value is truncated
							// to int before summing.
							if (isDateinHourFrame(date, statistics.getSecsTimestamp())) {
								nmph += statistics.getSecsValue().intValue();
							}
						}
					}
					timeValueMap.put(getTimeKey(date, timeNow), (long) nmph);
				}
				nmphByQuay.put(cheName, timeValueMap);
			}
		}

		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for AGV Moves per hour gadget: " + ArgoUtils.timeSpanToString(executionTime));
		return nmphByQuay;

	}

	/**
	 * This Method has been derived to find the Average Cycle time of an Asc Move.
	 *
	 * @param inParameters
	 * @return
	 */
	public Map calcAverageAscMovesByHour(Map inParameters) {
		// Averages the cycle time in whole minutes per ASC for each of the last N hours, newest
		// first. A trip's cycle runs from its first container-on time to its last container-off
		// time, and it is placed in the hour of its off time. The outer map is a HashMap, so the
		// order of ASCs is not fixed.
		LOGGER.info("Starting Computation for Average ASC Cycle time by ASC");
		long startTime = System.currentTimeMillis();

		ContextHelper.getThreadFacility();
		Map avgAscMovesByASC = new HashMap();
		Serializable[] ascKeys = (Serializable[]) inParameters.get(BiBizMetafield.GADGET_ASC_COLLECTION);
		Long lookBackHours = (Long) inParameters.get(BiBizMetafield.GADGET_AVERAGE_ASC_TIME_INTERVAL);
		Date timeNow = ArgoUtils.timeNow();
		Date queryStartTime = getQueryStartTime(timeNow, lookBackHours + 1);
		DomainQuery cheMoves = QueryUtils.createDomainQuery("CheTripStatistics")
				.addDqPredicate(PredicateFactory.in(MensaField.CTS_CHE, ascKeys))
				.addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, CheKindConsts.ASC))
				.addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, queryStartTime));
		LOGGER.debug("Average ASC Cycle time by ASC\t CHE_TRIP_STATISTICS Query\t" + cheMoves);
		List<CheTripStatistics> cheTripStatisticses = HibernateApi.getInstance().findEntitiesByDomainQuery(cheMoves);
		DomainQuery ches = QueryUtils.createDomainQuery("Che").addDqPredicate(PredicateFactory.in(ArgoField.CHE_GKEY, ascKeys));
		LOGGER.debug("Average  ASC Cycle time by ASC\t Che Name Query \t" + ches);
		List<Che> cheList = HibernateApi.getInstance().findEntitiesByDomainQuery(ches);
		Map<String, Long> cheNameKeyMap = new HashMap<String, Long>();
		List<Date> dates = getDatesList(lookBackHours);
		for (Che che : cheList) {
			cheNameKeyMap.put(che.getCheShortName(), che.getCheGkey());
		}
		synchronized (avgAscMovesByASC) {
			for (String cheName : cheNameKeyMap.keySet()) {
				Map<String, Long> timeValueMap = new LinkedHashMap<String, Long>();
				for (Date date : dates) {
					int numberOfMoves = 0;
					long timeTaken = 0;
					for (CheTripStatistics tripStatistics : cheTripStatisticses) {
						if (cheNameKeyMap.get(cheName).equals(tripStatistics.getCtsChe().getCheGkey())) {
							if (isDateinHourFrame(date, tripStatistics.getCtsLastContainerOffTime())) {
								numberOfMoves = numberOfMoves + 1;
								// Trips counted here need both an on time and an off time, since
								// both are subtracted.
								timeTaken = timeTaken + (tripStatistics.getCtsLastContainerOffTime().getTime() - tripStatistics.getCtsFistContainerOnTime().getTime());
							}
						}
					}
					long computedTime = 0l;
					if (numberOfMoves > 0) {
						// Example: 3 trips totalling 2,700,000 ms give 2,700,000 / 180,000 = 15
						// minutes. Hours without trips report 0.
						computedTime = timeTaken / (numberOfMoves * 60 * 1000);
					} else {
						computedTime = 0;
					}
					timeValueMap.put(getTimeKey(date, timeNow), computedTime);
				}
				avgAscMovesByASC.put(cheName, timeValueMap);
			}
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for ASC Cycle Time by ASC: " + ArgoUtils.timeSpanToString(executionTime));
		return avgAscMovesByASC;
	}

	/**
	 * Logic to compute the Moves By Single or Twin or Tandem or Quad by a Quay crane per hour.
	 *
	 * @param inParameters ->Mandatory list of parameters for the gadget like in this case the Quay crane & the plot time
	 */
	public Map calcQcLiftKindByQcByHours(Map inParameters) {
		// Counts lifts by mode for one quay crane under hour labels over the last N hours, oldest
		// first. It weighs them as calcQcLiftKindByHours does and returns the counts truncated to
		// integers. Moves whose hour was not seeded are dropped.
		LOGGER.info("Starting computation for Quay Moves  By Quay By Lift Type");
		long startTime = System.currentTimeMillis();

		ContextHelper.getThreadFacility();
		Date timeNow = ArgoUtils.timeNow();
		String quayReference = ((String) inParameters.get(BiBizMetafield.GADGET_QC_REF.getFieldId())).toString();
		long quayPlotTime = ((Long) inParameters.get(BiBizMetafield.GADGET_QC_TIME_INTERVAL.getFieldId())).intValue();


		Map<String, Map<CraneLiftModeEnum, Double>> gadgetMap = new LinkedHashMap<String, Map<CraneLiftModeEnum, Double>>();
		// With N + 1, getQueryStartTime at 14:20 and N = 3 returns 12:00, the first seeded label.
		// At 14:00 exactly it returns 11:00, and moves from 11:xx are then dropped for lack of a
		// label.
		Date filterDate = getQueryStartTime(timeNow, quayPlotTime + 1);
		DomainQuery cheTripKey = QueryUtils.createDomainQuery("CheTripStatistics").addDqField(MensaField.CTS_GKEY).
				addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE, quayReference)).
				addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, CheKindConsts.CRANE)).
				addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, filterDate));

		DomainQuery liftByType = QueryUtils.createDomainQuery("CheMoveStatistics").
				addDqPredicate(
						PredicateFactory.subQueryIn(cheTripKey, MensaField.CMS_CHE_TRIP)
				);
		LOGGER.debug("Moves By Kind Query\t" + liftByType);
		List<CheMoveStatistics> cheMoveStatisticses = HibernateApi.getInstance().findEntitiesByDomainQuery(liftByType);
		synchronized (gadgetMap) {
			int time = getHourOfTheDay(new Date(ArgoUtils.timeNow().getTime()));
			time = time + 24;
			List<String> strings = new ArrayList<String>();
			for (int interval = 0; interval < quayPlotTime; interval++) {
				int plot = (time - interval) % 24;
				strings.add(getFormattedHours(plot));
			}
			Collections.reverse(strings);
			for (String s : strings) {
				Map<CraneLiftModeEnum, Double> enumIntegerMap = new HashMap<CraneLiftModeEnum, Double>();
				// All four lift modes are seeded at 0.0, so every bar shows each mode.
				enumIntegerMap.put(CraneLiftModeEnum.SINGLE, 0.0);
				enumIntegerMap.put(CraneLiftModeEnum.TWIN, 0.0);
				enumIntegerMap.put(CraneLiftModeEnum.TANDEM, 0.0);
				enumIntegerMap.put(CraneLiftModeEnum.QUAD, 0.0);
				gadgetMap.put(s, enumIntegerMap);
			}

		}
		synchronized (gadgetMap) {
			for (CheMoveStatistics cheMoveStatistics : cheMoveStatisticses) {
				Date date = MensaUtils.getFirstNonNullDate(cheMoveStatistics.getCmsContainerOffTime(), cheMoveStatistics.getCmsContainerOnTime());
				int time = getHourOfTheDay(date);
				String formattedTime = getFormattedHours(time);
				if (gadgetMap.containsKey(formattedTime)) {
					Map<CraneLiftModeEnum, Double> kindCountMap = gadgetMap.get(formattedTime);
					CraneLiftModeEnum liftMode = getLiftMode(cheMoveStatistics);
					if (kindCountMap.containsKey(liftMode)) {
						kindCountMap.put(liftMode, kindCountMap.get(liftMode) + getIncrement(liftMode));
					} else {
						kindCountMap.put(liftMode, getIncrement(liftMode));
					}
					gadgetMap.put(formattedTime, kindCountMap);
				}
			}
		}


		// The weighted doubles are truncated to int, so three twin records (1.5) show as 1.
		Map<String, Map<CraneLiftModeEnum, Integer>> formattedMap = new LinkedHashMap<String, Map<CraneLiftModeEnum, Integer>>();

		//Formatting Double Data to Int
		synchronized (formattedMap) {
			Set<String> timeSlots = gadgetMap.keySet();
			for (String timeSlot : timeSlots) {
				Map<CraneLiftModeEnum, Double> doubleMap = gadgetMap.get(timeSlot);
				Map<CraneLiftModeEnum, Integer> countMap = new HashMap<CraneLiftModeEnum, Integer>();
				for (CraneLiftModeEnum liftModeEnum : doubleMap.keySet()) {
					countMap.put(liftModeEnum, doubleMap.get(liftModeEnum).intValue());
				}
				formattedMap.put(timeSlot, countMap);
			}
		}

		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for Quay Moves By Quay By Lift Type computation: " + ArgoUtils.timeSpanToString(executionTime));
		return formattedMap;
	}

	/**
	 * Labels the hour that starts at inDate. An hour other than the current one reads
	 * "HH:00-HH+1:00", and the current hour ends at now's hour and minute. Examples at 14:20:
	 * 13:00 gives "13:00-14:00", 14:00 gives "14:00-14:20", and 23:00 gives "23:00-00:00". Only
	 * the hour of day is compared, so a date exactly a day earlier would get the current-hour
	 * label.
	 */
	private String getTimeKey(Date inDate, Date inTimeNow) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(inTimeNow);
		Calendar truncatedTime = Calendar.getInstance();
		truncatedTime.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
		Calendar time = Calendar.getInstance();
		time.setTime(inDate);
		if (time.get(Calendar.HOUR_OF_DAY) != truncatedTime.get(Calendar.HOUR_OF_DAY)) {
			Calendar oneHourFromTime = Calendar.getInstance();
			oneHourFromTime.setTime(new Date(inDate.getTime() + (60 * 60 * 1000)));
			return getFormattedHours(time.get(Calendar.HOUR_OF_DAY)) + "-" + getFormattedHours(oneHourFromTime.get(Calendar.HOUR_OF_DAY));
		} else {
			return getFormattedHours(time.get(Calendar.HOUR_OF_DAY)) + "-" + getFormattedHHMM(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		}
	}

	/**
	 * True when the time equals the hour start or lies strictly inside the hour. With a 13:00
	 * start, 13:00 and 13:59:59 are in and 14:00 is out. The second argument must be non-null.
	 */
	private boolean isDateinHourFrame(Date inDate, Date inCtsLastContainerOffTime) {
		if (inDate.equals(inCtsLastContainerOffTime)) {
			return true;
		} else {
			Date timePlusHour = new Date(inDate.getTime() + (60 * 60 * 1000));
			return inCtsLastContainerOffTime.after(inDate) && inCtsLastContainerOffTime.before(timePlusHour);
		}
	}

	/**
	 * Returns four consecutive hour starts beginning at getQueryStartTime for the given look-back,
	 * whatever its size.
	 */
	private List<Date> getDatesList(Date inTimeNow, Long inLookBackHours) {
		Date date = getQueryStartTime(inTimeNow, inLookBackHours);
		List<Date> dateList = new ArrayList<Date>();
		dateList.add(date);
		dateList.add(new Date(date.getTime() + (60 * 60 * 1000)));
		dateList.add(new Date(date.getTime() + ((60 * 60 * 2 * 1000))));
		dateList.add(new Date(date.getTime() + ((60 * 60 * 3 * 1000))));
		return dateList;
	}

	/**
	 * Returns the top of the current hour followed by inLookBackHours - 1 earlier hour starts,
	 * newest first. At 14:20 with 4 that is 14:00, 13:00, 12:00 and 11:00; with 1 or less only
	 * 14:00.
	 */
	private List<Date> getDatesList(Long inLookBackHours) {
		Date inTimeNow = ArgoUtils.timeNow();
		Date date = getSecondsAndMinutesIgnored(inTimeNow);
		List<Date> dateList = new ArrayList<Date>();
		dateList.add(date);
		for (long i = 1; i < inLookBackHours; i++) {
			dateList.add(getSecondsAndMinutesIgnored(new Date(date.getTime() - (60 * 60 * 1000) * i)));
		}
		return dateList;
	}

	/**
	 * Takes now to the minute and steps back N hours, or N - 1 when the minute is past zero. It
	 * then returns the top of that hour plus one hour. Examples with N = 5: 14:20 steps back 4
	 * hours to 10:20 and gives 11:00; 14:00 steps back 5 hours to 09:00 and gives 10:00. Seconds
	 * and milliseconds are cleared by getMinutesTruncated.
	 */
	private Date getQueryStartTime(Date inTimeNow, Long inLookBackHours) {
		long hoursToReduce = inLookBackHours;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(inTimeNow);
		Calendar truncatedTime = Calendar.getInstance();
		truncatedTime.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
		if (truncatedTime.get(truncatedTime.MINUTE) > 0) {
			--hoursToReduce;
		}
		return getMinutesTruncated(new Date(truncatedTime.getTime().getTime() - (60 * 60 * 1000
				* hoursToReduce)));
	}

	/**
	 * Computes gross moves per hour for each CHE of the kind with trips since
	 * getQueryStartTime(now, 5), which is 11:00 at 14:20, the oldest of the four bars. Rows are
	 * keyed by short name and labels run from the current hour back. For ASC, inCheList must be
	 * non-null, and it restricts the CHEs when not empty; calcMovesByAsc only passes a non-empty
	 * list.
	 */
	private Map getChartDataForMovePerHour(Long inCheKind, Serializable[] inCheList) {
		LOGGER.debug("Calling getChartDataForMovePerHour method for computing data");
		long startTime = System.currentTimeMillis();

		ContextHelper.getThreadFacility();
		Date timeNow = ArgoUtils.timeNow();
		Date filterDate = getQueryStartTime(timeNow, 5L);
		Date labelledTime = new Date(timeNow.getTime() - (60 * 60 * 1000));
		DomainQuery cheTrip = QueryUtils.createDomainQuery("CheTripStatistics")
				.addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, inCheKind))
				.addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, filterDate));
		if (inCheKind.equals(CheKindConsts.ASC)) {
			if (inCheList.length > 0) {
				cheTrip.addDqPredicate(PredicateFactory.in(MensaField.CTS_CHE, inCheList));
			}
		}
		LOGGER.debug("Query\t\t:" + cheTrip);

		List<CheTripStatistics> cheTripStatisticses = HibernateApi.getInstance().findEntitiesByDomainQuery(cheTrip);
		Map chartMap = new LinkedHashMap();
		//Initialising String Map create Index as Che Name and value as Interval Name and Moves Per hour
		synchronized (chartMap) {
			Map<String, Long> craneKeyMap = getCraneKeyMap(cheTripStatisticses);
			List<Date> dates = getDatesList(4L);
			//Here Key for inner Map is the interval name and Value is Move/Hour
			for (String craneShortName : craneKeyMap.keySet()) {
				Map<String, Integer> actualDataMap = new LinkedHashMap<String, Integer>();
				for (Date date : dates) {
					// A finished hour is measured over its full 60 minutes, while the current hour
					// is measured from its start to now.
					actualDataMap.put(getTimeKey(date, timeNow), getGMPH(craneKeyMap.get(craneShortName), date, getTimeWithinAnHour(date, timeNow), cheTripStatisticses));
				}

				chartMap.put(craneShortName, actualDataMap);
			}
		}
		LOGGER.debug("Query \t\t" + cheTrip);

		return chartMap;

	}

	/**
	 * Example at 14:20: a 13:00 start gives 14:00, and a 14:00 start gives 14:20, because less
	 * than an hour has passed.
	 */
	private Date getTimeWithinAnHour(Date inDate, Date inTimeNow) {
		if ((inTimeNow.getTime() - inDate.getTime()) >= (60 * 60 * 1000)) {
			return new Date(inDate.getTime() + (60 * 60 * 1000));
		} else {
			return inTimeNow;
		}
	}

	// Gross moves per hour of the CHE for the trips within the time frame
	private Integer getGMPH(Long inCheGkey, Date inTimeFrom, Date inTimeTo, List<CheTripStatistics> inCheTripStatisticses) {
		// Counts the CHE's trips accepted by isRecordInTimeFrame and scales the count to one hour:
		// count × 3,600,000 / window ms, truncated. Example: 4 trips in a 20-minute window of
		// 1,200,000 ms give 12.
		long timeDifference = inTimeTo.getTime() - inTimeFrom.getTime();
		Date containerOnMinimum = inTimeTo;
		Date containerOffMaximum = inTimeFrom;
		int moveCount = 0;
		boolean entryCondition = Boolean.FALSE;
		for (CheTripStatistics tripStatistics : inCheTripStatisticses) {
			if (tripStatistics.getCtsChe().getCheGkey().equals(inCheGkey)) {
				entryCondition = isRecordInTimeFrame(tripStatistics.getCtsFistContainerOnTime(), tripStatistics.getCtsLastContainerOffTime(), inTimeFrom, inTimeTo);
				if (entryCondition) {
					++moveCount;
					if (tripStatistics.getCtsFistContainerOnTime() != null) {
						if (tripStatistics.getCtsFistContainerOnTime().before(containerOnMinimum)) {
							containerOnMinimum = tripStatistics.getCtsFistContainerOnTime();
						}
					}

					if (tripStatistics.getCtsLastContainerOffTime() != null) {
						if (tripStatistics.getCtsLastContainerOffTime().after(containerOffMaximum)) {
							containerOffMaximum = tripStatistics.getCtsLastContainerOffTime();
						}
					}
				}
			}
		}
		if (moveCount != 0) {
			Double resultant = (moveCount * 1000 * 60 * 60) / new Double(timeDifference);
			return resultant.intValue();
		} else {
			return 0;
		}
	}

	/**
	 * Same two-interval layout as calcAgvMovesPerHour, counting productive cycles from the trips
	 * since the previous hour began.
	 */
	private Map getChartDataForProdCyclesPerHour(Long inCheKind) {
		LOGGER.debug("Calling getChartDataForProdCyclesPerHour method for computing data");
		long startTime = System.currentTimeMillis();

		ContextHelper.getThreadFacility();
		Date timeNow = ArgoUtils.timeNow();
		// Starts at the previous hour on today's date, so both intervals below are covered by one
		// query.
		Date filterDate = getQueryTime(timeNow);
		DomainQuery cheTrip = QueryUtils.createDomainQuery("CheTripStatistics")
				.addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, inCheKind))
				.addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, filterDate));
		LOGGER.debug("Query\t\t:" + cheTrip);

		List<CheTripStatistics> cheTripStatisticses = HibernateApi.getInstance().findEntitiesByDomainQuery(cheTrip);
		Map chartMap = new LinkedHashMap();
		//Initialising String Map create Index as Che Name and value as Interval Name and Moves Per hour
		synchronized (chartMap) {
			Map<String, Long> craneKeyMap = getCraneKeyMap(cheTripStatisticses);
			for (String craneShortName : craneKeyMap.keySet()) {
				Map<String, Integer> actualDataMap = new HashMap<String, Integer>();
				// Same windows as calcAgvMovesPerHour: top of the hour to now, and previous hour
				// start to top of the hour.
				actualDataMap.put(getFormattedInterval(getHourOfTheDay(timeNow), timeNow), getPCPH(craneKeyMap.get(craneShortName), getSecondsAndMinutesIgnored(timeNow), timeNow, cheTripStatisticses));
				actualDataMap.put(getFormattedInterval(getHourOfTheDay(new Date(timeNow.getTime() - (60 * 60 * 1000))), timeNow), getPCPH(craneKeyMap.get(craneShortName), getQueryTime(timeNow), getSecondsAndMinutesIgnored(timeNow), cheTripStatisticses));
				chartMap.put(craneShortName, actualDataMap);
			}
		}
		LOGGER.debug("Query \t\t" + cheTrip);

		return chartMap;

	}

	/**
	 * Productive cycles per hour, computed like getGMPH: trips accepted by isRecordInTimeFrame,
	 * times 3,600,000, divided by the window length in ms and truncated.
	 */
	private Integer getPCPH(Long inCheGkey, Date inTimeFrom, Date inTimeTo, List<CheTripStatistics> inCheTripStatisticses) {
		long timeDifference = inTimeTo.getTime() - inTimeFrom.getTime();
		Date containerOnMinimum = inTimeTo;
		Date containerOffMaximum = inTimeFrom;
		int pcph = 0;
		boolean entryCondition = Boolean.FALSE;
		for (CheTripStatistics tripStatistics : inCheTripStatisticses) {
			if (tripStatistics.getCtsChe().getCheGkey().equals(inCheGkey)) {
				entryCondition = isRecordInTimeFrame(tripStatistics.getCtsFistContainerOnTime(), tripStatistics.getCtsLastContainerOffTime(), inTimeFrom, inTimeTo);
				if (entryCondition) {
					++pcph;
					if (tripStatistics.getCtsFistContainerOnTime() != null) {
						if (tripStatistics.getCtsFistContainerOnTime().before(containerOnMinimum)) {
							containerOnMinimum = tripStatistics.getCtsFistContainerOnTime();
						}
					}

					if (tripStatistics.getCtsLastContainerOffTime() != null) {
						if (tripStatistics.getCtsLastContainerOffTime().after(containerOffMaximum)) {
							containerOffMaximum = tripStatistics.getCtsLastContainerOffTime();
						}
					}
				}
			}
		}
		if (pcph != 0) {
			Double resultant = (pcph * 1000 * 60 * 60) / new Double(timeDifference);
			return resultant.intValue();
		} else {
			return 0;
		}
	}

	/**
	 * A trip is in the window when its off time is present and not after inTimeTo, and its on time
	 * is either absent or not before inTimeFrom. Examples for 13:00 to 14:00: on 12:55 and off
	 * 13:10 is out; no on time and off 13:30 is in; on 13:50 with no off time is out.
	 */
	private boolean isRecordInTimeFrame(@Nullable Date inCtsFistContainerOnTime, @Nullable Date inCtsLastContainerOffTime, Date inTimeFrom, Date inTimeTo) {
		if ((inCtsFistContainerOnTime == null) && (inCtsLastContainerOffTime == null)) {
			return false;
		} else {
			if ((inCtsLastContainerOffTime != null) && ((inCtsLastContainerOffTime.before(inTimeTo)) || ((inTimeTo.equals(inCtsLastContainerOffTime))))) {
				if (inCtsFistContainerOnTime == null) {
					return true;
				} else if (((inCtsFistContainerOnTime != null) && (inCtsFistContainerOnTime.after(inTimeFrom)) || ((inTimeFrom.equals(inCtsFistContainerOnTime))))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Maps each short name to the gkey of the first trip that carries it, in trip order. That
	 * order becomes the row order of the charts, and CHEs sharing a short name collapse to the
	 * first gkey.
	 */
	private Map<String, Long> getCraneKeyMap(List<CheTripStatistics> inCheTripStatisticses) {
		Map<String, Long> craneKeyMap = new LinkedHashMap<String, Long>();
		for (CheTripStatistics tripStatistics : inCheTripStatisticses) {
			if (!craneKeyMap.containsKey(tripStatistics.getCtsChe().getCheShortName())) {
				craneKeyMap.put(tripStatistics.getCtsChe().getCheShortName(), tripStatistics.getCtsChe().getCheGkey());
			}
		}
		return craneKeyMap;
	}

	/**
	 * Both interval labels of the two-interval charts, each set to 0.
	 */
	private Map<String, Integer> getEmptyDataMap(Date inTimeNow) {
		Map<String, Integer> returnMap = new HashMap<String, Integer>();
		returnMap.put(getFormattedInterval(getHourOfTheDay(inTimeNow), inTimeNow), 0);
		returnMap.put(getFormattedInterval(getHourOfTheDay(new Date(inTimeNow.getTime() - (60 * 60 * 1000))), inTimeNow), 0);
		return returnMap;
	}

	/**
	 * The current hour gives "HH:00-HH:MM" up to now, for example "14:00-14:20". Any other hour h
	 * gives "h:00" up to now's hour: 13 gives "13:00-14:00", and 11 would give "11:00-14:00".
	 */
	private String getFormattedInterval(@NotNull int inHourOfTheDay, @NotNull Date inTimeNow) {
		if (inHourOfTheDay == getHourOfTheDay(inTimeNow)) {
			return getFormattedHours(getHourOfTheDay(inTimeNow)) + "-" + getFormattedHHMM(getHourOfTheDay(inTimeNow), getMinutesOfTheDate(inTimeNow));
		} else {
			return getFormattedHours(inHourOfTheDay) + "-" + getFormattedHours(getHourOfTheDay(inTimeNow));
		}
	}

	/**
	 * Weights that count a twin or tandem move as half a lift and a quad move as a quarter. Modes
	 * outside the four add nothing.
	 */
	private Double getIncrement(CraneLiftModeEnum inLiftMode) {
		if (CraneLiftModeEnum.SINGLE.equals(inLiftMode)) {
			return 1.0;
		}
		if (CraneLiftModeEnum.TWIN.equals(inLiftMode) || CraneLiftModeEnum.TANDEM.equals(inLiftMode)) {
			return 0.5;
		} else if (CraneLiftModeEnum.QUAD.equals(inLiftMode)) {
			return 0.25;
		}
		return 0.0;
	}

	/**
	 * Flags are checked in the order twin, tandem, quad; a null flag counts as false. A record
	 * with no true flag is a single lift.
	 */
	private CraneLiftModeEnum getLiftMode(CheMoveStatistics inCheMoveStatistics) {
		if (inCheMoveStatistics.getCmsTwinMove() != null && inCheMoveStatistics.getCmsTwinMove()) {
			return CraneLiftModeEnum.TWIN;
		}
		if (inCheMoveStatistics.getCmsIsTandem() != null && inCheMoveStatistics.getCmsIsTandem()) {
			return CraneLiftModeEnum.TANDEM;
		}
		if (inCheMoveStatistics.getCmsIsQuad() != null && inCheMoveStatistics.getCmsIsQuad()) {
			return CraneLiftModeEnum.QUAD;
		}
		return CraneLiftModeEnum.SINGLE;
	}

	/**
	 * Seeds the three threshold statuses with zero counts.
	 */
	private void initializeTransactionMap(Map<TruckTranStatusEnum, Long> inTransactionMap) {
		inTransactionMap.put(TruckTranStatusEnum.ExceedThreshold, 0L);
		inTransactionMap.put(TruckTranStatusEnum.ApproachThreshold, 0L);
		inTransactionMap.put(TruckTranStatusEnum.UnderThreshold, 0L);
	}

	/**
	 * Reads the hour in the default calendar and time zone, 0 to 23.
	 */
	private int getHourOfTheDay(Date inDate) {
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(inDate);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	private int getMinutesOfTheDate(@NotNull Date inDate) {
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(inDate);
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * Pads single digits with a leading zero; 0 + hours is string concatenation. For example, 9
	 * and 5 give "09:05".
	 */
	private String getFormattedHHMM(@NotNull int inHours, @NotNull int inMinutes) {
		String hours = String.valueOf(inHours);
		if ((!hours.isEmpty()) && (hours.length() == 1)) {
			hours = 0 + hours;
		}
		String minutes = String.valueOf(inMinutes);
		if ((!minutes.isEmpty()) && (minutes.length() == 1)) {
			minutes = 0 + minutes;
		}
		return hours + ":" + minutes;
	}

	/**
	 * The top of inDate's hour plus one hour; both 10:20 and 10:00 give 11:00.
	 */
	private Date getMinutesTruncated(Date inDate) {
		return new Date(getSecondsAndMinutesIgnored(inDate).getTime() + (60 * 60 * 1000));
	}

	/**
	 * Only the hour of inDate is used; year, month and day come from the current time. The result
	 * is one hour before that hour on today's date, so an inDate of 11:20 gives 10:00 today. Hour
	 * 0 sets hour -1, which the lenient Calendar rolls back to 23:00 of the previous day.
	 * Milliseconds are cleared too, so a trip at the hour's first second falls in its window.
	 */
	private Date getQueryTime(Date inDate) {
		int hour = getHourOfTheDay(inDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(ArgoUtils.timeNow());
		calendar.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH), hour - 1, 0, 0);
		calendar.set(calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Clears minutes, seconds and milliseconds, so 14:37:12.345 becomes 14:00:00.000. The
	 * hour-keyed maps depend on every date for one hour mapping to the same key.
	 */
	private Date getSecondsAndMinutesIgnored(Date inDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(inDate);
		calendar.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), 0, 0);
		calendar.set(calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Gives "07:00" for 7 and "14:00" for 14.
	 */
	private String getFormattedHours(@NotNull int inHours) {
		String hours = String.valueOf(inHours);
		if ((!hours.isEmpty()) && (hours.length() == 1)) {
			hours = 0 + hours;
		}
		return hours + ":00";
	}

	/**
	 * This void finds the Equipment Block Visit based on the CMS information received
	 * and creates the Eqp Block Visit.
	 * This void also caters to the UPDATE logic for Eqp Block Visit.
	 *
	 * @param inFromDate
	 * @param inMveGkey
	 */
	public static void extractEqpBlockVisit(Date inFromDate, Serializable inMveGkey) {
		// Reads the CheMoveStatistics rows of one move event whose off time lies between
		// inFromDate and now, ordered by CHE phase, with scoping off. Only the first row is used.
		// Both blocks set and different: update the from-block visit, then create a to-block
		// visit. Equal blocks: update only. Only a from block: create a from-block visit. Only a
		// to block: create a to-block visit at the off time. No blocks: nothing.
		Date nowTime = new Date();
		Long varFromBlock = null;
		Long varToBlock = null;
		Date eqpOutTime = null;
		Date eqpInTime = null;
		MetafieldId chePhase = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE_PHASE);
		MetafieldId ctsYard = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_YARD);
		DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
				.addDqField(MensaField.CMS_GKEY).addDqField(MensaField.CMS_UNIT_ID)
				.addDqField(MensaField.CMS_CONTAINER_ON_TIME)
				.addDqField(MensaField.CMS_CONTAINER_OFF_TIME)
				.addDqField(MensaField.CMS_PICK_DISPATCH_TIME)
				.addDqField(MensaField.CMS_PICK_ARRIVE_TIME)
				.addDqField(MensaField.CMS_DROP_ARRIVE_TIME)
				.addDqField(MensaField.CMS_MOVE_CATEGORY)
				.addDqField(MensaField.CMS_FROM_BLOCK)
				.addDqField(MensaField.CMS_TO_BLOCK)
				.addDqField(MensaField.CMS_FROM_POSITION)
				.addDqField(MensaField.CMS_TO_POSITION)
				.addDqField(chePhase).addDqField(ctsYard)

				.addDqPredicate(PredicateFactory.eq(MensaField.CMS_MOVE_EVENT, inMveGkey))
				.addDqPredicate(PredicateFactory.ge(MensaField.CMS_CONTAINER_OFF_TIME, inFromDate))
				.addDqPredicate(PredicateFactory.le(MensaField.CMS_CONTAINER_OFF_TIME, nowTime))
				.addDqOrdering(Ordering.asc(chePhase));
		dq.setScopingEnabled(false);
		QueryResult cmsRecords = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		if ((cmsRecords != null) && (cmsRecords.getCurrentResultCount() > 0)) {
			ValueHolder vh1 = cmsRecords.getValueHolder(cmsRecords.getFirstResult());
			LOGGER.info("MensaCheStatistics.extractEqpBlockVisit: Extracting EQUIPMENT BLOCK VISIT information for Unit : " + (vh1.getFieldValue(MensaField.CMS_UNIT_ID)));

			try {
				if ((vh1 != null)) {
					varFromBlock = (Long) vh1.getFieldValue(MensaField.CMS_FROM_BLOCK);
					varToBlock = (Long) vh1.getFieldValue(MensaField.CMS_TO_BLOCK);

					if (varFromBlock != null || varToBlock != null) {

						eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);
						eqpOutTime = null;

						if ((Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_ON_TIME) != null) {
							eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_ON_TIME);

						} else if ((Date) vh1.getFieldValue(MensaField.CMS_PICK_DISPATCH_TIME) != null) {
							eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_PICK_DISPATCH_TIME);

						} else if ((Date) vh1.getFieldValue(MensaField.CMS_PICK_ARRIVE_TIME) != null) {
							eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_PICK_ARRIVE_TIME);

						} else if ((Date) vh1.getFieldValue(MensaField.CMS_DROP_ARRIVE_TIME) != null) {
							eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_DROP_ARRIVE_TIME);

						} else if ((Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME) != null) {
							eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);
						}

						// For FETCH or PUT phases both times become the container-off time. For
						// other phases the in time is the off time and the out time is the on
						// time, replacing the choice made just above.
						if (vh1.getFieldValue(chePhase).equals(ChePhaseEnum.PUT) || vh1.getFieldValue(chePhase).equals(ChePhaseEnum.FETCH)) {
							eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);
							eqpOutTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);

						} else {
							eqpOutTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_ON_TIME);
							eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);
						}
					}

					if (varFromBlock != null) {
						if (varToBlock != null) {
							if (!varFromBlock.equals(varToBlock)) {

								if (!vh1.getFieldValue(chePhase).equals(ChePhaseEnum.PUT) && !vh1.getFieldValue(chePhase).equals(ChePhaseEnum.FETCH)) {
									eqpOutTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_ON_TIME);
									eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);
								}
								// The visit in the from block is updated with the in and out
								// times, then a visit in the to block is created with the in time
								// and no out time.
								EquipmentBlockVisit.updateEqpBlockVisit(vh1, varFromBlock, varToBlock, eqpInTime, eqpOutTime);
								EquipmentBlockVisit.createEqpBlockVisit(vh1, varToBlock, eqpInTime, null);

							} else if (varFromBlock.equals(varToBlock)) {
								EquipmentBlockVisit.updateEqpBlockVisit(vh1, varFromBlock, varToBlock, eqpInTime, eqpOutTime);
							}
						} else if (varToBlock == null) {

							// With only a from block, FETCH or PUT phases use the off time for
							// both times, and other phases use the on time for both.
							if (vh1.getFieldValue(chePhase).equals(ChePhaseEnum.PUT) || vh1.getFieldValue(chePhase).equals(ChePhaseEnum.FETCH)) {
								eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);
								eqpOutTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);

							} else {
								eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_ON_TIME);
								eqpOutTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_ON_TIME);
							}
							EquipmentBlockVisit.createEqpBlockVisit(vh1, varFromBlock, eqpInTime, eqpOutTime);
						}
					} else if (varFromBlock == null) {
						if (varToBlock != null) {
							eqpInTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);
							eqpOutTime = (Date) vh1.getFieldValue(MensaField.CMS_CONTAINER_OFF_TIME);
							EquipmentBlockVisit.createEqpBlockVisit(vh1, varToBlock, eqpInTime, eqpOutTime);
						}
					}
				}
			} catch (Exception e) {
				// Failures after the query are logged with their message only, and the caller's
				// loop goes on.
				LOGGER.error("MensaCheStatistics.extractEqpBlockVisit(): Exception Occurred : " + e.getMessage());
			}
		}


	}

	/**
	 * This method is derived to compute the Idle time of the ASCs of the selected yard blocks
	 * for the gadget look back hours.
	 */
	public static Map calcAscIdleTimeForElapsedHour(Map inParameters) {
		// Finds the ASCs of the selected yard blocks by CHE id and sums their idle minutes per
		// short name and time range since the look-back cutoff. Here the look-back arrives as a
		// Long, unlike the text parameter of the day-based gadgets. No blocks selected gives an
		// empty map.
		LOGGER.info("Starting computation for calcAscIdleTimeForElapsedHour");
		long startTime = System.currentTimeMillis();
		ContextHelper.getThreadFacility();
		Serializable[] yardBlock = (Serializable[]) inParameters.get(BiBizMetafield.GADGET_ASC_YARD_BLOCK.getFieldId());
		Long gadgetLookBackHours = (Long) inParameters.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS.getFieldId());
		Date filterDate = new Date(ArgoUtils.timeNow().getTime() - (gadgetLookBackHours * 60 * 60 * 1000));
		Map<String, Map<String, Long>> gadgetMap = new LinkedHashMap<String, Map<String, Long>>();

		List<Long> ascIdList = new ArrayList<Long>();
		if (yardBlock != null && yardBlock.length > 0) {
			ascIdList = MensaUtils.findAllASCsForYardBlock(yardBlock, ArgoField.CHEZONE_CHE_ID);
			gadgetMap = getIdleTimeForCheId(ascIdList, filterDate, gadgetLookBackHours);
		}

		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for ASC calcAscIdleTimeForElapsedHour computation: " + ArgoUtils.timeSpanToString(executionTime));
		return gadgetMap;
	}

	public static Map calcAgvWaitInAscTransferZone(Map inParameters) {
		// Sums, per ASC block id, AGV drop waits as "Inbound" for moves whose to block is an ASC
		// block of the selection. It sums pick waits as "Outbound" for moves whose from block is
		// one. Moves count when dispatched since the look-back cutoff. Totals are converted from
		// milliseconds to whole minutes at the end.
		LOGGER.info("Starting computation for calcAgvWaitInAscTransferZone" + new Date());
		long startTime = System.currentTimeMillis();
		Serializable[] yardBlock = (Serializable[]) inParameters.get(BiBizMetafield.GADGET_ASC_YARD_BLOCK.getFieldId());
		String gadgetLookBackHours = ((String) inParameters.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId())).toString();
		Long lookBackHours = Long.valueOf(gadgetLookBackHours);
		Date filterDate = new Date(ArgoUtils.timeNow().getTime() - (lookBackHours * 60 * 60 * 1000));
		Map<String, Map<String, Long>> ascBlockWaitDetails = new LinkedHashMap<String, Map<String, Long>>();

		List<Long> ascBlockGkeyList = new ArrayList<Long>();
		if (yardBlock != null && !yardBlock.equals("--")) {
			ascBlockGkeyList = MensaUtils.findAscBlockGkeysForYardBlock(yardBlock);
			if (ascBlockGkeyList != null && ascBlockGkeyList.size() > 0) {
				MetafieldId cheType = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE_TYPE);
				DomainQuery inboundQuery = QueryUtils.createDomainQuery("CheMoveStatistics").addDqField(MensaField.CMS_DROP_WAIT_TIME).addDqField(MensaField.CMS_TO_BLOCK)
						.addDqPredicate(PredicateFactory.in(MensaField.CMS_TO_BLOCK, ascBlockGkeyList))
						.addDqPredicate(PredicateFactory.eq(cheType, CheKindConsts.AGV))
						.addDqPredicate(PredicateFactory.ge(MensaField.CMS_PICK_DISPATCH_TIME, filterDate));
				QueryResult inboundResults = HibernateApi.getInstance().findValuesByDomainQuery(inboundQuery);
				Map<String, Long> inboundAgvWaitMap = null;

				if (inboundResults != null && inboundResults.getTotalResultCount() > 0) {
					ValueHolder vao = null;
					for (int i = inboundResults.getFirstResult(); i <= inboundResults.getLastResult(); i++) {
						vao = inboundResults.getValueHolder(i);
						Long dropWaitTime = (Long) vao.getFieldValue(MensaField.CMS_DROP_WAIT_TIME);
						Long yardBlockGkey = (Long) vao.getFieldValue(MensaField.CMS_TO_BLOCK);
						// Each row loads its yard block to get the block id used as the result
						// key.
						YardBlock toBlock = (YardBlock) HibernateApi.getInstance().load(YardBlock.class, yardBlockGkey);

						if (toBlock != null) {
							String blockId = toBlock.getYbBlockId();
							inboundAgvWaitMap = ascBlockWaitDetails.get(blockId);
							Long agvWaitTime = dropWaitTime;
							if (inboundAgvWaitMap != null) {
								agvWaitTime = inboundAgvWaitMap.get("Inbound");
								// An existing positive total is added to; a missing or zero total
								// restarts at this row's wait. Example: 60,000 then 30,000 give
								// 90,000.
								if (agvWaitTime != null && agvWaitTime > 0) {
									agvWaitTime = agvWaitTime + dropWaitTime;
								} else {
									agvWaitTime = dropWaitTime;
								}
							} else {
								inboundAgvWaitMap = new LinkedHashMap<String, Long>();
							}
							inboundAgvWaitMap.put("Inbound", agvWaitTime);
							ascBlockWaitDetails.put(blockId, inboundAgvWaitMap);
						}
					}
				}
				Map<String, Long> outboundAgvWaitMap = null;
				DomainQuery outboundQuery = QueryUtils.createDomainQuery("CheMoveStatistics").addDqField(MensaField.CMS_PICK_WAIT_TIME).addDqField(MensaField.CMS_FROM_BLOCK)
						.addDqPredicate(PredicateFactory.in(MensaField.CMS_FROM_BLOCK, ascBlockGkeyList))
						.addDqPredicate(PredicateFactory.eq(cheType, CheKindConsts.AGV))
						.addDqPredicate(PredicateFactory.ge(MensaField.CMS_PICK_DISPATCH_TIME, filterDate));
				QueryResult outboundResults = HibernateApi.getInstance().findValuesByDomainQuery(outboundQuery);
				if (outboundResults != null && outboundResults.getTotalResultCount() > 0) {
					ValueHolder vao = null;
					for (int i = outboundResults.getFirstResult(); i <= outboundResults.getLastResult(); i++) {
						vao = outboundResults.getValueHolder(i);
						Long pickWaitTime = (Long) vao.getFieldValue(MensaField.CMS_PICK_WAIT_TIME);
						Long yardBlockGkey = (Long) vao.getFieldValue(MensaField.CMS_FROM_BLOCK);
						Long agvWaitTime = pickWaitTime;
						YardBlock fromBlock = (YardBlock) HibernateApi.getInstance().load(YardBlock.class, yardBlockGkey);
						if (fromBlock != null) {
							String blockId = fromBlock.getYbBlockId();
							outboundAgvWaitMap = ascBlockWaitDetails.get(blockId);
							if (outboundAgvWaitMap != null) {
								// The outbound pass reuses a block's map from the inbound pass, so
								// "Inbound" and "Outbound" end up side by side in one map per
								// block.
								agvWaitTime = outboundAgvWaitMap.get("Outbound");
								if (agvWaitTime != null && agvWaitTime > 0) {
									agvWaitTime = agvWaitTime + pickWaitTime;
								} else {
									agvWaitTime = pickWaitTime;
								}
							} else {
								outboundAgvWaitMap = new LinkedHashMap<String, Long>();
							}
							outboundAgvWaitMap.put("Outbound", agvWaitTime);
							ascBlockWaitDetails.put(blockId, outboundAgvWaitMap);
						}
					}
				}
			}
		}
		// Example: 150,000 ms becomes 2 minutes.
		toWholeMinutes(ascBlockWaitDetails);
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for calcAgvWaitInAscTransferZone: " + ArgoUtils.timeSpanToString(executionTime));
		return ascBlockWaitDetails;
	}

	/**
	 * Returns a fixed map of four block ids, each holding "Inbound" and "Outbound" values in
	 * insertion order; nothing is queried.
	 */
	public static Map getAgvWaitingTimeDummyData() {
		Map<String, Map<String, Long>> agvWaitDetails = new LinkedHashMap<String, Map<String, Long>>();
		Map firstAscData = new LinkedHashMap();
		firstAscData.put("Inbound", new Long(20));
		firstAscData.put("Outbound", new Long(15));
		agvWaitDetails.put("ASCB01", firstAscData);
		Map secondAscData = new LinkedHashMap();
		secondAscData.put("Inbound", new Long(34));
		secondAscData.put("Outbound", new Long(23));
		agvWaitDetails.put("ASCB02", secondAscData);
		Map thirdAscData = new LinkedHashMap();
		thirdAscData.put("Inbound", new Long(13));
		thirdAscData.put("Outbound", new Long(7));
		agvWaitDetails.put("ASCB03", thirdAscData);
		Map fourthAscData = new LinkedHashMap();
		fourthAscData.put("Inbound", new Long(40));
		fourthAscData.put("Outbound", new Long(23));
		agvWaitDetails.put("ASCB04", fourthAscData);

		return agvWaitDetails;
	}

	/**
	 * Sums parallel buffer dwell time, exit minus enter, of the pool's AGV moves dispatched since
	 * the look-back cutoff. The same rows are read twice: keyed by to block as "Inbound" and by
	 * from block as "Outbound". Totals are converted to whole minutes at the end.
	 */
	public static Map calcAgvWaitingTimeForTZ(Map inParameters) {
		LOGGER.info("Starting computation for calcAgvWaitingTimeForTZ" + new Date());
		long startTime = System.currentTimeMillis();
		String agvPool = (String) inParameters.get(BiBizMetafield.GADGET_AGV_POOL.getFieldId());
		String gadgetLookBackHours = ((String) inParameters.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId())).toString();
		Long lookBackHours = Long.valueOf(gadgetLookBackHours);
		Date filterDate = new Date(ArgoUtils.timeNow().getTime() - (lookBackHours * 60 * 60 * 1000));
		Map<String, Map<String, Long>> parallelBufferWaitDetails = new LinkedHashMap<String, Map<String, Long>>();

		List<Long> agvList = new ArrayList<Long>();
		if (agvPool != null && !agvPool.equals("--")) {
			agvList = MensaUtils.findAgvGkeysForPool(agvPool);
			if (agvList != null && agvList.size() > 0) {
				MetafieldId cheType = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE_TYPE);
				MetafieldId che = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE);
				DomainQuery inboundQuery = QueryUtils.createDomainQuery("CheMoveStatistics").addDqField(MensaField.CMS_PARALLEL_BUFFER_ENTER_TIME).addDqField(MensaField.CMS_PARALLEL_BUFFER_EXIT_TIME).addDqField(MensaField.CMS_TO_BLOCK)
						.addDqPredicate(PredicateFactory.in(che, agvList))
						.addDqPredicate(PredicateFactory.eq(cheType, CheKindConsts.AGV))
						.addDqPredicate(PredicateFactory.ge(MensaField.CMS_PICK_DISPATCH_TIME, filterDate));
				QueryResult inboundResults = HibernateApi.getInstance().findValuesByDomainQuery(inboundQuery);
				Map<String, Long> inboundAgvWaitMap = null;

				if (inboundResults != null && inboundResults.getTotalResultCount() > 0) {
					ValueHolder vao = null;
					for (int i = inboundResults.getFirstResult(); i <= inboundResults.getLastResult(); i++) {
						vao = inboundResults.getValueHolder(i);
						Date enterTime = (Date) vao.getFieldValue(MensaField.CMS_PARALLEL_BUFFER_ENTER_TIME);
						Date exitTime = (Date) vao.getFieldValue(MensaField.CMS_PARALLEL_BUFFER_EXIT_TIME);
						Long yardBlockGkey = (Long) vao.getFieldValue(MensaField.CMS_TO_BLOCK);
						Long waitTime = 0L;
						// A move missing either the enter or the exit time contributes a wait of
						// 0.
						if (enterTime != null && exitTime != null) {
							waitTime = MensaUtils.findElapsedTime(enterTime, exitTime);
						}

						YardBlock toBlock = (YardBlock) HibernateApi.getInstance().load(YardBlock.class, yardBlockGkey);
						if (toBlock != null) {
							String blockId = toBlock.getYbBlockId();
							inboundAgvWaitMap = parallelBufferWaitDetails.get(blockId);
							Long agvWaitTime = waitTime;
							if (inboundAgvWaitMap != null) {
								agvWaitTime = inboundAgvWaitMap.get("Inbound");
								if (agvWaitTime != null && agvWaitTime > 0) {
									agvWaitTime = agvWaitTime + waitTime;
								} else {
									agvWaitTime = waitTime;
								}
							} else {
								inboundAgvWaitMap = new LinkedHashMap<String, Long>();
							}
							inboundAgvWaitMap.put("Inbound", agvWaitTime);
							parallelBufferWaitDetails.put(blockId, inboundAgvWaitMap);
						}
					}
				}
				Map<String, Long> outboundAgvWaitMap = null;
				DomainQuery outboundQuery = QueryUtils.createDomainQuery("CheMoveStatistics").addDqField(MensaField.CMS_PARALLEL_BUFFER_ENTER_TIME).addDqField(MensaField.CMS_PARALLEL_BUFFER_EXIT_TIME).addDqField(MensaField.CMS_FROM_BLOCK)
						.addDqPredicate(PredicateFactory.in(che, agvList))
						.addDqPredicate(PredicateFactory.eq(cheType, CheKindConsts.AGV))
						.addDqPredicate(PredicateFactory.ge(MensaField.CMS_PICK_DISPATCH_TIME, filterDate));
				QueryResult outboundResults = HibernateApi.getInstance().findValuesByDomainQuery(outboundQuery);
				if (outboundResults != null && outboundResults.getTotalResultCount() > 0) {
					ValueHolder vao = null;
					for (int i = outboundResults.getFirstResult(); i <= outboundResults.getLastResult(); i++) {
						vao = outboundResults.getValueHolder(i);
						Date enterTime = (Date) vao.getFieldValue(MensaField.CMS_PARALLEL_BUFFER_ENTER_TIME);
						Date exitTime = (Date) vao.getFieldValue(MensaField.CMS_PARALLEL_BUFFER_EXIT_TIME);
						Long yardBlockGkey = (Long) vao.getFieldValue(MensaField.CMS_FROM_BLOCK);
						Long waitTime = 0L;
						if (enterTime != null && exitTime != null) {
							waitTime = MensaUtils.findElapsedTime(enterTime, exitTime);
						}
						YardBlock fromBlock = (YardBlock) HibernateApi.getInstance().load(YardBlock.class, yardBlockGkey);
						if (fromBlock != null) {
							String blockId = fromBlock.getYbBlockId();
							outboundAgvWaitMap = parallelBufferWaitDetails.get(blockId);
							Long agvWaitTime = waitTime;
							if (outboundAgvWaitMap != null) {
								agvWaitTime = outboundAgvWaitMap.get("Outbound");
								if (agvWaitTime != null && agvWaitTime > 0) {
									agvWaitTime = agvWaitTime + waitTime;
								} else {
									agvWaitTime = waitTime;
								}
							} else {
								outboundAgvWaitMap = new LinkedHashMap<String, Long>();
							}
							outboundAgvWaitMap.put("Outbound", agvWaitTime);
							parallelBufferWaitDetails.put(blockId, outboundAgvWaitMap);
						}
					}
				}
			}
		}
		toWholeMinutes(parallelBufferWaitDetails);
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for calcAgvWaitingTimeForTZ: " + ArgoUtils.timeSpanToString(executionTime));
		return parallelBufferWaitDetails;
	}

	/** The waits, summed per block in milliseconds, shown in whole minutes. */
	private static void toWholeMinutes(Map<String, Map<String, Long>> inWaitsByBlock) {
		for (Map<String, Long> blockWaits : inWaitsByBlock.values()) {
			for (Map.Entry<String, Long> wait : blockWaits.entrySet()) {
				// Integer division truncates, so 119,999 ms shows as 1 minute.
				wait.setValue(wait.getValue() / 60000);
			}
		}
	}

	/**
	 * Sums the idle minutes of the pool's AGVs per CHE full name and time range through
	 * getIdleTimeForChe. Unlike getIdleTimeForCheId nothing is seeded, so only ranges with idle
	 * periods appear.
	 */
	public static Map calcAgvIdleTimePerHourForAgvPool(Map inParameters) {
		LOGGER.info("Starting computation calcAgvIdleTimePerHourForAgvPool");
		long startTime = System.currentTimeMillis();

		ContextHelper.getThreadFacility();
		String agvPool = ((String) inParameters.get(BiBizMetafield.GADGET_AGV_POOL.getFieldId())).toString();
		Long gadgetLookBackHours = (Long) inParameters.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS.getFieldId());
		Date filterDate = new Date(ArgoUtils.timeNow().getTime() - (gadgetLookBackHours * 60 * 60 * 1000));
		Map<String, Map<String, Long>> gadgetMap = new LinkedHashMap<String, Map<String, Long>>();

		if (agvPool != null && !agvPool.equals("--")) {
			List agvGkeyList = MensaUtils.findAgvGkeysForPool(agvPool);
			gadgetMap = getIdleTimeForChe(agvGkeyList, filterDate);
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for calcAgvIdleTimePerHourForAgvPool: " + ArgoUtils.timeSpanToString(executionTime));
		return gadgetMap;
	}

	/**
	 * This methods Calculates the Average Laden and UnLaden Travel Distance per hour of the AGVs
	 * of a pool for the Gadget look back Hours defined by the user
	 *
	 * @param inParameters
	 * @return
	 */
	public Map calcAgvTravelDistanceForElapsedHours(Map inParameters) {
		// Averages laden and unladen distance per AGV trip for each hour label over the look-back,
		// with the look-back given as text. No pool or "--" gives an empty map.
		LOGGER.info("Starting computation calcAgvTravelDistanceForElapsedHours");
		long startTime = System.currentTimeMillis();

		ContextHelper.getThreadFacility();
		String agvPool = ((String) inParameters.get(BiBizMetafield.GADGET_AGV_POOL.getFieldId())).toString();
		String gadgetLookBackHours = ((String) inParameters.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId())).toString();
		Long lookBackHours = Long.valueOf(gadgetLookBackHours);
		Date filterDate = new Date(ArgoUtils.timeNow().getTime() - (lookBackHours * 60 * 60 * 1000));
		Map<String, Map<String, Long>> gadgetMap = new LinkedHashMap<String, Map<String, Long>>();

		if (agvPool != null && !agvPool.equals("--")) {
			List agvGkeyList = MensaUtils.findAgvGkeysForPool(agvPool);
			gadgetMap = getAverageTravelDistanceForChe(agvGkeyList, lookBackHours, filterDate);
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for calcAgvTravelDistanceForElapsedHours: " + ArgoUtils.timeSpanToString(executionTime));
		return gadgetMap;
	}

	/**
	 * Sums AGV pick waits at one quay crane, in minutes, per AGV short name and move kind, for
	 * moves dispatched since the look-back cutoff. Each wait is truncated to whole minutes before
	 * summing, so two waits of 90,000 ms give 1 + 1 = 2, not 3.
	 */
	public static Map calcAgvWaitAtQuayCrane(Map inParameters) {
		LOGGER.info("Starting computation for calcAgvWaitAtQuayCrane" + new Date());
		long startTime = System.currentTimeMillis();
		Long cheQcGkey = (Long) inParameters.get(BiBizMetafield.GADGET_QUAY_CRANE.getFieldId());
		String gadgetLookBackHours = ((String) inParameters.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId())).toString();
		Long lookBackHours = Long.valueOf(gadgetLookBackHours);

		Map<String, Map<WiMoveKindEnum, Long>> agvWaitAtQcMap = new LinkedHashMap<String, Map<WiMoveKindEnum, Long>>();

		if (cheQcGkey != null) {
			Date filterDate = new Date(ArgoUtils.timeNow().getTime() - (lookBackHours * 60 * 60 * 1000));
			MetafieldId cheType = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE_TYPE);
			MetafieldId moveKind = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_MOVE_KIND);
			MetafieldId che = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE);
			DomainQuery quayCraneMoves = QueryUtils.createDomainQuery("CheMoveStatistics")
					.addDqField(MensaField.CMS_PICK_WAIT_TIME).addDqField(moveKind).addDqField(che)
					.addDqPredicate(PredicateFactory.eq(MensaField.CMS_CHE_QUAY_CRANE, cheQcGkey))
					.addDqPredicate(PredicateFactory.eq(cheType, CheKindConsts.AGV))
					.addDqPredicate(PredicateFactory.ge(MensaField.CMS_PICK_DISPATCH_TIME, filterDate));
			QueryResult quayCraneMoveResults = HibernateApi.getInstance().findValuesByDomainQuery(quayCraneMoves);

			if (quayCraneMoveResults != null && quayCraneMoveResults.getTotalResultCount() > 0) {
				ValueHolder vao = null;
				for (int i = quayCraneMoveResults.getFirstResult(); i <= quayCraneMoveResults.getLastResult(); i++) {
					vao = quayCraneMoveResults.getValueHolder(i);
					Long pickWaitTime = (Long) vao.getFieldValue(MensaField.CMS_PICK_WAIT_TIME);
					WiMoveKindEnum mvKindEnum = (WiMoveKindEnum) vao.getFieldValue(moveKind);
					Che agv = Che.hydrate((Long) vao.getFieldValue(che));
					String cheShortName = agv.getCheShortName();
					Long agvWaitTime = pickWaitTime;
					if (agv != null) {
						Map<WiMoveKindEnum, Long> qcMap = agvWaitAtQcMap.get(cheShortName);
						// Rows without a pick wait are skipped. An AGV whose map is missing or
						// empty gets a new map with this row's kind.
						if (agvWaitTime != null) {
							if (qcMap != null && !qcMap.isEmpty()) {
								if (qcMap.containsKey(mvKindEnum)) {
									qcMap.put(mvKindEnum, qcMap.get(mvKindEnum) + (agvWaitTime/60000));
								} else {
									qcMap.put(mvKindEnum, agvWaitTime/60000);
								}
								agvWaitAtQcMap.put(cheShortName, qcMap);
							} else {
								qcMap = new HashMap<WiMoveKindEnum, Long>();
								qcMap.put(mvKindEnum, agvWaitTime/60000);
								agvWaitAtQcMap.put(cheShortName, qcMap);
							}
						}
					}
				}
			}
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\nExecution time for calcAgvWaitAtQuayCrane: " + ArgoUtils.timeSpanToString(executionTime));
		return agvWaitAtQcMap;
	}

	/**
	 * Keeps two maps over the same hour labels. gadgetMap holds running "Distance" and "Count" per
	 * "UnLaden" and "Laden", and gadgetDataMap holds their quotient, which is returned. Example:
	 * unladen trips of 400 and 200 in one hour give sum 600 and count 2, so the average is 300. A
	 * seeded label is still empty on its first trip, so that trip takes the else branch.
	 */
	private Map getAverageTravelDistanceForChe(List<Long> inCheGkeyList, Long inLookBackHours, Date inFromDate) {
		Map<String, Map<String, Map<String, Long>>> gadgetMap = new LinkedHashMap<String, Map<String, Map<String, Long>>>();
		Map<String, Map<String, Long>> gadgetDataMap = new LinkedHashMap<String, Map<String, Long>>();
		gadgetMap = initializeGadgetMap(gadgetMap, inLookBackHours);
		gadgetDataMap = initializeGadgetMap(gadgetDataMap, inLookBackHours);
		if (inCheGkeyList != null && inCheGkeyList.size() > 0) {
			List metafieldIdList = new ArrayList();
			metafieldIdList.add(MensaField.CTS_DIST_UNLADEN);
			metafieldIdList.add(MensaField.CTS_DIST_LADEN);
			metafieldIdList.add(MensaField.CTS_LAST_CONTAINER_OFF_TIME);
			QueryResult result = fetchCtsForCheList(inCheGkeyList, CheKindConsts.AGV, inFromDate, metafieldIdList);
			if (result != null && result.getTotalResultCount() > 0) {
				ValueHolder vao = null;
				for (int i = result.getFirstResult(); i <= result.getLastResult(); i++) {
					vao = result.getValueHolder(i);
					Long distLaden = (Long) vao.getFieldValue(MensaField.CTS_DIST_LADEN);
					Long distUnladen = (Long) vao.getFieldValue(MensaField.CTS_DIST_UNLADEN);
					Date cntrOffTime = (Date) vao.getFieldValue(MensaField.CTS_LAST_CONTAINER_OFF_TIME);
					String hourString = getMoveHourString(cntrOffTime);
					Map timeMap = gadgetMap.get(hourString);
					Map averageDataMap = gadgetDataMap.get(hourString);
					if (timeMap != null && !timeMap.isEmpty()) {
						//Unladen Distance
						Map unladenDetails = (HashMap) timeMap.get("UnLaden");
						Long unladenDistFromMap = (Long) unladenDetails.get("Distance");
						Long unladenCountFromMap = (Long) unladenDetails.get("Count");
						Long totalUnladenDist = unladenDistFromMap;
						// A null distance after the first trip leaves the sum unchanged but still
						// raises the count, lowering the average; on the first trip it counts as
						// 0.
						if (distUnladen != null) {
							totalUnladenDist = unladenDistFromMap + distUnladen;
						}
						unladenDetails.put("Distance", totalUnladenDist);
						unladenCountFromMap++;
						unladenDetails.put("Count", unladenCountFromMap);
						timeMap.put("UnLaden", unladenDetails);
						averageDataMap.put("UnLaden", totalUnladenDist / unladenCountFromMap);
						//Laden Distance
						Map ladenDetails = (HashMap) timeMap.get("Laden");
						Long ladenDistFromMap = (Long) ladenDetails.get("Distance");
						Long ladenCountFromMap = (Long) ladenDetails.get("Count");
						Long totalLadenDist = ladenDistFromMap;
						if (distLaden != null) {
							totalLadenDist = ladenDistFromMap + distLaden;
						}
						ladenDetails.put("Distance", totalLadenDist);
						ladenCountFromMap++;
						ladenDetails.put("Count", ladenCountFromMap);
						timeMap.put("Laden", ladenDetails);
						averageDataMap.put("Laden", totalLadenDist / ladenCountFromMap);
					} else {
						timeMap = new LinkedHashMap();
						averageDataMap = new LinkedHashMap();
						if (distUnladen == null) {
							distUnladen = 0L;
						}
						if (distLaden == null) {
							distLaden = 0L;
						}
						Map unladenDetails = new HashMap();
						unladenDetails.put("Distance", distUnladen);
						unladenDetails.put("Count", 1L);
						timeMap.put("UnLaden", unladenDetails);
						Map ladenDetails = new HashMap();
						ladenDetails.put("Distance", distLaden);
						ladenDetails.put("Count", 1L);
						timeMap.put("Laden", ladenDetails);
						averageDataMap.put("UnLaden", distUnladen);
						averageDataMap.put("Laden", distLaden);
					}
					gadgetDataMap.put(hourString, averageDataMap);
					gadgetMap.put(hourString, timeMap);
				}
			}
		}
		return gadgetDataMap;
	}

	/**
	 * Returns gkey plus the requested fields for trips of the listed CHEs and CHE type. The last
	 * container-off time must lie between inFromDate and now, both inclusive.
	 */
	private QueryResult fetchCtsForCheList(List inCheList, Long inCheType, Date inFromDate, List<MetafieldId> inMetafields) {
		Date toDate = new Date();
		DomainQuery cheTrip = QueryUtils
				.createDomainQuery("CheTripStatistics").addDqField(MensaField.CTS_GKEY)
				.addDqPredicate(PredicateFactory.in(MensaField.CTS_CHE, inCheList))
				.addDqPredicate(PredicateFactory.eq(MensaField.CTS_CHE_TYPE, inCheType))
				.addDqPredicate(PredicateFactory.ge(MensaField.CTS_LAST_CONTAINER_OFF_TIME, inFromDate))
				.addDqPredicate(PredicateFactory.le(MensaField.CTS_LAST_CONTAINER_OFF_TIME, toDate));
		for (Iterator it = inMetafields.iterator(); it.hasNext(); ) {
			cheTrip.addDqField((MetafieldId) it.next());
		}
		QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(cheTrip);
		return result;
	}

	/**
	 * Seeds one empty map per hour from currentHour − inLookBackHours through currentHour,
	 * inLookBackHours + 1 keys in all: hour 14 with 3 gives 11:00 to 14:00. Hours wrap at
	 * midnight, so hour 2 with 5 starts at "21:00". inMap is filled in place and returned.
	 */
	private Map initializeGadgetMap(Map inMap, Long inLookBackHours) {
		Calendar cal = Calendar.getInstance();
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int fromHour = currentHour - inLookBackHours.intValue();
		// The loop reassigns only the local inLookBackHours, so the caller's Long is untouched and
		// can seed the second map in getAverageTravelDistanceForChe.
		while (inLookBackHours > 0) {
			inMap.put(getFormattedHours(((fromHour % 24) + 24) % 24), new HashMap());
			++fromHour;
			--inLookBackHours;
		}
		inMap.put(getFormattedHours(currentHour), new HashMap());
		return inMap;
	}

	/**
	 * Gives the "HH:00" label of the date's hour, or an empty string for null.
	 */
	private String getMoveHourString(Date inDate) {
		String hourString = "";
		if (inDate != null) {
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setTime(inDate);
			int hour = cal.get(java.util.Calendar.HOUR_OF_DAY);
			hourString = getFormattedHours(hour);
		}
		return hourString;
	}

	/**
	 * Reads idle CheStatus periods of the listed CHEs that start at or after inFromDate and end by
	 * now, ordered by start. Each duration is truncated to minutes, then summed per CHE full name
	 * under the time range string of its end time. Example: idle periods of 10 and 5 minutes
	 * ending in one range give 15.
	 */
	private static Map getIdleTimeForChe(List<Long> inCheGkeyList, Date inFromDate) {
		Map<String, Map<String, Long>> gadgetMap = new LinkedHashMap<String, Map<String, Long>>();
		if (inCheGkeyList != null && inCheGkeyList.size() > 0) {
			DomainQuery dq = QueryUtils.createDomainQuery("CheStatus")
					.addDqField(MensaField.CHESTAT_CHE).addDqField(MensaField.CHESTAT_DURATION)
					.addDqField(MensaField.CHESTAT_START_TIME)
					.addDqField(MensaField.CHESTAT_END_TIME)
					.addDqPredicate(PredicateFactory.in(MensaField.CHESTAT_CHE, inCheGkeyList))
					.addDqPredicate(PredicateFactory.le(MensaField.CHESTAT_END_TIME, new Date()))
					.addDqPredicate(PredicateFactory.ge(MensaField.CHESTAT_START_TIME, inFromDate))
					.addDqPredicate(PredicateFactory.eq(MensaField.CHESTAT_STATUS_TYPE, CheStatusTypeEnum.IDLE))
					.addDqOrdering(Ordering.asc(MensaField.CHESTAT_START_TIME));

			List<CheStatus> cheStatuses = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

			for (CheStatus cheStatus : cheStatuses) {
				Long cheStatGkey = cheStatus.getChestatGkey();
				Long idleTime = cheStatus.getChestatDuration();
				Date idleStartTime = cheStatus.getChestatStartTime();
				Date idleEndTime = cheStatus.getChestatEndTime();
				Che che = cheStatus.getChestatChe();
				String cheId = che.getCheFullName();
				Map ascMap = gadgetMap.get(cheId);
				if (idleTime != null) {
					idleTime = idleTime / 60000;
				}

				Long agvWaitTime = idleTime;
				if (ascMap == null) {
					ascMap = new LinkedHashMap();
				} else {
					agvWaitTime = (Long) ascMap.get(MensaUtils.getTimeRangeString(idleEndTime));
					if (agvWaitTime == null) {
						agvWaitTime = idleTime;
					} else {
						agvWaitTime = agvWaitTime + idleTime;
					}
				}

				ascMap.put(MensaUtils.getTimeRangeString(idleEndTime), agvWaitTime);
				gadgetMap.put(cheId, ascMap);
			}
		}
		return gadgetMap;
	}

	/**
	 * Seeds each CHE short name with 0 for every range from MensaUtils.getDatesList, then sums
	 * idle minutes under those short names per end-time range as getIdleTimeForChe does.
	 */
	private static Map getIdleTimeForCheId(List<Long> inCheIdList, Date inFromDate, Long inLookBackHours) {
		Map<String, Map<String, Long>> gadgetMap = new LinkedHashMap<String, Map<String, Long>>();
		MetafieldId cheStatCheId = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CHESTAT_CHE, ArgoField.CHE_ID);
		if (inCheIdList != null && inCheIdList.size() > 0) {
			for (Long cheId : inCheIdList) {
				// The CHE is found by id in the thread's yard. Each short name is seeded with 0
				// for every range, so ranges without idle time still appear.
				Che che = Che.findChe(cheId, ContextHelper.getThreadYard());
				String cheName = che.getCheShortName();
				List<Date> dateList = MensaUtils.getDatesList(inLookBackHours);
				if (dateList != null && !dateList.isEmpty()) {
					Map<String, Long> initialDataMap = new LinkedHashMap<String, Long>();
					for (Date date : dateList) {
						initialDataMap.put(MensaUtils.getTimeRangeString(date), 0L);
					}
					gadgetMap.put(cheName, initialDataMap);
				}
			}
			DomainQuery dq = QueryUtils.createDomainQuery("CheStatus")
					.addDqField(MensaField.CHESTAT_CHE).addDqField(MensaField.CHESTAT_DURATION)
					.addDqField(MensaField.CHESTAT_START_TIME)
					.addDqField(MensaField.CHESTAT_END_TIME)
					.addDqPredicate(PredicateFactory.in(cheStatCheId, inCheIdList))
					.addDqPredicate(PredicateFactory.le(MensaField.CHESTAT_END_TIME, new Date()))
					.addDqPredicate(PredicateFactory.ge(MensaField.CHESTAT_START_TIME, inFromDate))
					.addDqPredicate(PredicateFactory.eq(MensaField.CHESTAT_STATUS_TYPE, CheStatusTypeEnum.IDLE))
					.addDqOrdering(Ordering.asc(MensaField.CHESTAT_START_TIME));

			List<CheStatus> cheStatuses = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

			for (CheStatus cheStatus : cheStatuses) {
				Long cheStatGkeyFromDq = cheStatus.getChestatGkey();
				Long idleTime = cheStatus.getChestatDuration();
				Date idleStartTime = cheStatus.getChestatStartTime();
				Date idleEndTime = cheStatus.getChestatEndTime();
				Che che = cheStatus.getChestatChe();
				// Keyed by short name so updates land on the seeded maps. An end-time range not in
				// the seed is appended to the CHE's map.
				String cheId = che.getCheShortName();
				Map ascMap = gadgetMap.get(cheId);
				if (idleTime != null) {
					idleTime = idleTime / 60000;
				}

				Long agvWaitTime = idleTime;
				if (ascMap == null) {
					ascMap = new LinkedHashMap();
				} else {
					agvWaitTime = (Long) ascMap.get(MensaUtils.getTimeRangeString(idleEndTime));
					if (agvWaitTime == null) {
						agvWaitTime = idleTime;
					} else {
						agvWaitTime = agvWaitTime + idleTime;
					}
				}

				ascMap.put(MensaUtils.getTimeRangeString(idleEndTime), agvWaitTime);
				gadgetMap.put(cheId, ascMap);
			}
		}
		return gadgetMap;
	}

	/**
	 * Builds CheStatus value objects from fixed strings. If a string fails to parse, the list
	 * keeps the entries added before the failure.
	 */
	private static List<ValueObject> getDummyDataForIdleTimeGadget() {
		List<ValueObject> dataList = new ArrayList<ValueObject>();
		try {
			DateFormat df = new SimpleDateFormat("YYYY-MM-DD HH:mm:ss");
			ValueObject vao = new ValueObject("CheStatus");
			vao.setFieldValue(MensaField.CHESTAT_CHE, "ASC001");
			vao.setFieldValue(MensaField.CHESTAT_START_TIME, df.parse("2014-03-10 6:20:00"));
			vao.setFieldValue(MensaField.CHESTAT_END_TIME, df.parse("2014-03-10 6:30:00"));
			vao.setFieldValue(MensaField.CHESTAT_DURATION, new Long(10));
			dataList.add(vao);


			ValueObject vao1 = new ValueObject("CheStatus");
			vao1.setFieldValue(MensaField.CHESTAT_CHE, "ASC001");
			vao1.setFieldValue(MensaField.CHESTAT_START_TIME, df.parse("2014-03-10 6:45:00"));
			vao1.setFieldValue(MensaField.CHESTAT_END_TIME, df.parse("2014-03-10 6:50:00"));
			vao1.setFieldValue(MensaField.CHESTAT_DURATION, new Long(5));
			dataList.add(vao1);

			ValueObject vao2 = new ValueObject("CheStatus");
			vao2.setFieldValue(MensaField.CHESTAT_CHE, "ASC001");
			vao2.setFieldValue(MensaField.CHESTAT_START_TIME, df.parse("2014-03-10 7:25:00"));
			vao2.setFieldValue(MensaField.CHESTAT_END_TIME, df.parse("2014-03-10 7:40:00"));
			vao2.setFieldValue(MensaField.CHESTAT_DURATION, new Long(15));
			dataList.add(vao2);

			ValueObject vao3 = new ValueObject("CheStatus");
			vao3.setFieldValue(MensaField.CHESTAT_CHE, "ASC001");
			vao3.setFieldValue(MensaField.CHESTAT_START_TIME, df.parse("2014-03-10 7:45:00"));
			vao3.setFieldValue(MensaField.CHESTAT_END_TIME, df.parse("2014-03-10 7:55:00"));
			vao3.setFieldValue(MensaField.CHESTAT_DURATION, new Long(10));
			dataList.add(vao3);

			ValueObject vao4 = new ValueObject("CheStatus");
			vao4.setFieldValue(MensaField.CHESTAT_CHE, "ASC002");
			vao4.setFieldValue(MensaField.CHESTAT_START_TIME, df.parse("2014-03-10 6:15:00"));
			vao4.setFieldValue(MensaField.CHESTAT_END_TIME, df.parse("2014-03-10 6:30:00"));
			vao4.setFieldValue(MensaField.CHESTAT_DURATION, new Long(15));
			dataList.add(vao4);

			ValueObject vao5 = new ValueObject("CheStatus");
			vao5.setFieldValue(MensaField.CHESTAT_CHE, "ASC002");
			vao5.setFieldValue(MensaField.CHESTAT_START_TIME, df.parse("2014-03-10 7:10:00"));
			vao5.setFieldValue(MensaField.CHESTAT_END_TIME, df.parse("2014-03-10 7:30:00"));
			vao5.setFieldValue(MensaField.CHESTAT_DURATION, new Long(20));
			dataList.add(vao4);
		} catch (ParseException e) {

		}
		return dataList;
	}

	/**
	 * Running fixed-CHE metrics keyed by CHE gkey. getFixCheMetrics(String, Long, String) replaces
	 * it on each call and returns it, and updateFixCheMetrics changes the entries it holds.
	 */
	HashMap<Long, FixedCheMetrics> _cheMap = new HashMap<Long, FixedCheMetrics>();

	private static final Logger LOGGER = Logger.getLogger(MensaCheStatistics.class);

	/**
	 * Set on first use by getDbHelper and shared by every instance afterwards.
	 */
	private static DatabaseHelper _dbHelper;
}
