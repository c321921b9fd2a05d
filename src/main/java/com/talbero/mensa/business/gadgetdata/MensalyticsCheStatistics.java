/*
 * Builds per-CHE performance figures from move records. For moving and fixed equipment, a CHE list
 * from CheUtils seeds a map keyed by CHE gkey. Move rows from the last hour are then read, with
 * native SQL when the database is SQL Server and with a domain query otherwise, and each row adds
 * counts, distances and latest move times to the matching map entry. The public getters turn
 * entries with at least one move into ValueObject rows. computeCheStatistics separately walks
 * completed, unprocessed move records, splits each into fetch, carry and put phases for
 * CheMetricsManager, then flags the record processed; the remaining interface methods return empty
 * maps.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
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
import com.talbero.mensa.business.mensa.MoveRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;

/**
 * Holds no instance state: the only fields are the static database helper and the static logger,
 * so any instance behaves like any other.
 */
public class MensalyticsCheStatistics implements ICheStatistics {

    /**
     * Cached lazily by getDbHelper and read directly by both last-hour methods, which call
     * getDbHelper first so the field is set before its databaseType is checked.
     */
    @SuppressWarnings("rawtypes")
    private static DatabaseHelper _dbHelper;

    @SuppressWarnings("unchecked")
    @Override
    public List<ValueObject> getMovingCheMetrics(String inCheType, String inCheWorkingPow, Long inCheWorkingPool) throws BizViolation {
        // Stays empty when no CHE type is given, and no query runs in that case.
        List<ValueObject> values = new ArrayList<ValueObject>();
        
        if (StringUtils.isNotEmpty(inCheType)) {
            // The argument order differs from this method's parameters: the pool key comes before
            // the point-of-work string.
            HashMap<Long, MovingCHEStatistics> cheMap = getMovingCheLastHourMetrics(inCheType, inCheWorkingPool, inCheWorkingPow);        
                     
            // Raw iterator over the map values, so each element is cast back to
            // MovingCHEStatistics.
            Iterator i = cheMap.values().iterator();
            while (i.hasNext()) {
                MovingCHEStatistics metrics = (MovingCHEStatistics) i.next();
                
                int movesLastHour = metrics.getCheMovesLastHour();
                // CHEs that matched no move row in the window are left out of the result.
                if (movesLastHour > 0) {
                    Date lastMoveTime = metrics.getCheLastMoveTime();
                    String timeSinceLastMove = "";
                    if (lastMoveTime != null) {
                        // Elapsed time is measured against a fresh Date taken for each CHE, so
                        // rows built later in the loop use a slightly later reference time.
                        timeSinceLastMove = ArgoUtils.timeSpanToString(MensaUtils.findElapsedTime(lastMoveTime, new Date()));
                    }
                    int cheDistLaden = metrics.getCheTotLadenDist();
                    int cheDistUnladen = metrics.getCheTotUnladenDist();
                    int cheTripCount = metrics.getCheTripCount();
                    // Total distance is the plain sum, e.g. 300 laden plus 120 unladen gives 420.
                    int cheTotalDistance = cheDistLaden + cheDistUnladen;
                    // cheTripCount is at least 1 here: a CHE reaches this branch only after at
                    // least one move, and its first move always adds a trip id to its empty set
                    // and bumps the trip count. Example: 300 laden over 2 trips gives 150.0.
                    double cheAvgDistLaden = (double) cheDistLaden / cheTripCount;
                    double cheAvgDistUnladen = (double) cheDistUnladen / cheTripCount;
                    
                    // Every row is tagged with the MoveRecord entity name, the same tag the fixed
                    // CHE rows use.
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
     * Returns every CHE of the given type and pool, including those with no moves, which keep zero
     * counts; callers filter on the move count.
     */
    @SuppressWarnings("unchecked")
    public HashMap<Long, MovingCHEStatistics> getMovingCheLastHourMetrics(String inCheType, Long inChePoolPkey, String inChePow) {

        // Seeds the map: only CHEs returned here can collect statistics, because a move whose
        // carry gkey is not a key is dropped below.
        List<Che> ches = CheUtils.getChe(inCheType, inChePoolPkey, "MovingChe", new Object[]{3, 2});
        
        HashMap<Long, MovingCHEStatistics> cheMap = new HashMap<Long, MovingCHEStatistics>();        
        for (Che che : ches) {
            Long cheGkey = che.getCheGkey();

            // Each CHE gets its own set of trip ids already seen, so that a trip's distances are
            // added and the trip is counted only once.
            Set tripIds = new HashSet();
                 
            MovingCHEStatistics metrics = new MovingCHEStatistics();
            metrics.setCheShortName(che.getCheShortName());
            metrics.setCheId(che.getCheId().toString());
            metrics.setTripIds(tripIds);

            cheMap.put(cheGkey, metrics);
         }

        // One hour back: 1000*60*60 = 3,600,000 ms, which fits in int range before widening to
        // long.
        Date hourAgo = new Date(System.currentTimeMillis() - 1000 * 60 * 60);

        List moves = null;
        // The return value is ignored; the call only makes sure the static field is loaded before
        // it is read on the next line.
        getDbHelper();
        if (_dbHelper.databaseType() == DatabaseType.SQLSERVER) {
            
            // Minute precision drops seconds, so the native cutoff can be up to 59 seconds earlier
            // than hourAgo. For example, 10:15:42 becomes '10:15' and matches rows from 10:15:00.
            // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of
            // shared state.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
            String dateString = sdf.format(hourAgo);           
            
            StringBuilder sqlString = new StringBuilder();
            // Column order fixes the array indexes read below: 0 stage, 1 carry CHE, 2 laden
            // distance, 3 unladen distance, 4 trip id, 5 carry complete time, 6 put time. The
            // domain query below adds its fields in the same order.
            sqlString.append("select move_stage, che_carry, trip_dist_laden, trip_dist_unladen, trip_id, t_carry_complete, t_put ");
            sqlString.append("from mns_move_record where che_carry is not null and ");
            
            String powName = null;
            if (StringUtils.isNotEmpty(inChePow)) {
                // Long.parseLong throws NumberFormatException for a non-numeric key, and neither
                // this method nor getMovingCheMetrics catches it.
                powName = MensaUtils.findPowNameByPkey(Long.parseLong(inChePow));
                // The point-of-work filter is added only when a key is given; its value is bound
                // later through the :pow placeholder, which must stay in step with this text.
                sqlString.append("pow = :pow and ");
            }
            
            // A row qualifies if either its carry completion or its put falls within the window.
            sqlString.append("(t_carry_complete >= '" + dateString);
            sqlString.append("' or t_put >= '" + dateString + "')");
            
            SQLQuery sqlQuery = HibernateApi.getInstance().getCurrentSession().createSQLQuery(sqlString.toString());
            if (StringUtils.isNotEmpty(inChePow)) {
                sqlQuery.setString("pow", powName);
            }
            // Native results arrive as Object arrays of raw column values, which is why the stage
            // is decoded from text and the numbers are cast to Number below.
            moves = sqlQuery.list();
        } else {
            // Same columns and filters as the native query, but the timestamps are compared
            // against hourAgo at full precision and the stage comes back as an enum.
            DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
                .addDqField(MensaField.MVRC_MOVE_STAGE)
                .addDqField(MensaField.MVRC_CHE_CARRY)
                .addDqField(MensaField.MVRC_TRIP_DIST_LADEN)
                .addDqField(MensaField.MVRC_TRIP_DIST_UNLADEN)
                .addDqField(MensaField.MVRC_TRIP_ID)
                .addDqField(MensaField.MVRC_TIME_CARRY_COMPLETE)
                .addDqField(MensaField.MVRC_TIME_PUT)
                .addDqPredicate(PredicateFactory.isNotNull(MensaField.MVRC_CHE_CARRY))
                .addDqPredicate(PredicateFactory.disjunction()
                    .add(PredicateFactory.ge(MensaField.MVRC_TIME_CARRY_COMPLETE, hourAgo))
                    .add(PredicateFactory.ge(MensaField.MVRC_TIME_PUT, hourAgo)));
        
            if (StringUtils.isNotEmpty(inChePow)) {
                String powName = MensaUtils.findPowNameByPkey(Long.parseLong(inChePow));
                dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_POW, powName));
            }
        
            QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);             
            moves = qr.getRetrievedResults();
        }
        
        Iterator movesIterator =  moves.iterator();
        while(movesIterator.hasNext())
        {
            Object[] move = (Object[]) movesIterator.next();
            
            WiMoveStageEnum moveStage = null;
            Object ms = move[0];
            // Domain query rows carry the enum itself, while native rows carry the stored text,
            // which is looked up with getEnum.
            if (ms instanceof WiMoveStageEnum) {
                moveStage = (WiMoveStageEnum) ms;
            } else {
                moveStage = WiMoveStageEnum.getEnum(ms.toString());
            }
            
            Long cheCarryGkey = null;
            // These casts need the numeric columns to arrive as a Number or null. Any other type
            // throws ClassCastException.
            Number cheCarry = (Number) move[1];
            if (cheCarry != null) {
                cheCarryGkey = cheCarry.longValue();
            }
            
            Long cheTripDistLaden = null;
            Number distLaden = (Number) move[2];
            if (distLaden != null)
                cheTripDistLaden = distLaden.longValue();
            
            Long cheTripDistUnladen = null;
            Number distUnladen = (Number) move[3];
            if (distUnladen != null)
                cheTripDistUnladen = distUnladen.longValue();
            
            // A null trip id is still a valid HashSet entry, so all moves without a trip id on one
            // CHE count as a single trip.
            String cheTripId = (String) move[4];           
            Date carryTime =  (Date) move[5];
            Date putTime = (Date) move[6];
            // Falls back to the put time, and a row with neither time is skipped.
            carryTime = carryTime == null ? putTime : carryTime;     

            if (carryTime != null) {
                MovingCHEStatistics metrics = cheMap.get(cheCarryGkey);
                if (metrics != null) {
                    
                    Set trips = metrics.getTripIds();
                    // Distances and the trip count are added only on the first row seen for a trip
                    // id. Example: two rows for trip T1, each with laden 100, add 100 laden, one
                    // trip and two moves.
                    if (!trips.contains(cheTripId)) {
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
                    
                    // Counted for every matching row, so moves can exceed trips.
                    int movesLastHour = metrics.getCheMovesLastHour();                    
                    metrics.setCheMovesLastHour(movesLastHour + 1);
   
                    // Keeps the latest of the chosen times across all of the CHE's rows.
                    Date lastMoveTime = metrics.getCheLastMoveTime();
                    if (lastMoveTime == null) {
                        metrics.setCheLastMoveTime(carryTime);
                    } else if (carryTime.after(lastMoveTime)) {
                        metrics.setCheLastMoveTime(carryTime);
                    }
                    
                    // Re-puts the object that is already in the map; the entry was updated in
                    // place either way.
                    cheMap.put(cheCarryGkey, metrics);                    
                }
            }
        }

        return cheMap;       
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ValueObject> getFixCheMetrics(String inCheType, String inCheWorkingPow, Long inCheWorkingPool) throws BizViolation {
        // Stays empty when no CHE type is given.
        List<ValueObject> values = new ArrayList<ValueObject>();
        
        if (StringUtils.isNotEmpty(inCheType)) {
            // Any exception from the query or from building rows is logged and swallowed,
            // including a non-numeric point-of-work key. The caller then gets whatever rows were
            // added before it, possibly none.
            try {
                Map<Long, FixedCheMetrics> cheMap = getFixCheLastHourMetrics(inCheType, inCheWorkingPool, inCheWorkingPow);
                
                Iterator it = cheMap.values().iterator();
                // One reference time is shared by all rows, unlike the moving CHE method, which
                // takes a new one per CHE.
                Date now = new Date();
                while (it.hasNext()) {
                    FixedCheMetrics metrics = (FixedCheMetrics) it.next();
                    int movesLastHour = metrics.getCheMovesLasHour();
                    // CHEs with no fetch or put counted in the window are omitted.
                    if (movesLastHour > 0) {
                        ValueObject vo = new ValueObject("MoveRecord");
                        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_NAME, metrics.getCheShortName());
                        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR, movesLastHour);
                        Date lastMoveTime = metrics.getCheLastMoveTime();
                        String timeSinceLastMove = "";
                        if (lastMoveTime != null) {
                            timeSinceLastMove = ArgoUtils.timeSpanToString(MensaUtils.findElapsedTime(lastMoveTime, now));
                        }
                        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_LASTMV_TIME, lastMoveTime);
                        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_SINCELASTMV_TIME, timeSinceLastMove);
                        int craneMoves = metrics.getCheCraneMoves();
                        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE, craneMoves);
                        // Non-crane moves are the remainder of the hour's moves, e.g. 12 moves
                        // with 5 vessel moves gives 7.
                        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE, movesLastHour - craneMoves);
                        int railMoves = metrics.getCheRailMoves();
                        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL, railMoves);
                        // Works the same way for rail, e.g. 12 moves with 3 rail moves gives 9.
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
     * Static, unlike its moving counterpart, and keyed by fetch and put CHE rather than by carry
     * CHE.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<Long, FixedCheMetrics> getFixCheLastHourMetrics(String inCheType, Long inChePoolPkey, String inChePow) {
        // Seeds the map; fetch or put gkeys missing from this list are ignored below.
        List<Che> ches = CheUtils.getChe(inCheType, inChePoolPkey, "FixChe", new Object[]{1});
        
        HashMap<Long, FixedCheMetrics> cheMap = new HashMap<Long, FixedCheMetrics>();
        for (Che che : ches) {
            Long cheGkey = che.getCheGkey();
            String cheShortName = che.getCheShortName();
            
            FixedCheMetrics metrics = new FixedCheMetrics();
            metrics.setCheShortName(cheShortName);
                
            cheMap.put(cheGkey, metrics);
         }

        // Same one-hour window as the moving CHE method: 3,600,000 ms back from now.
        Date hourAgo = new Date(System.currentTimeMillis() - 1000 * 60 * 60);
        List moves = null; 

        getDbHelper();
        if (_dbHelper.databaseType() == DatabaseType.SQLSERVER) {
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
            String dateString = sdf.format(hourAgo);
            StringBuffer sqlString = new StringBuffer();
            // Eight columns are selected but only indexes 0 to 5 are read: 0 fetch CHE, 1 fetch
            // time, 2 put CHE, 3 put time, 4 carry CHE, 5 move kind. The domain query below lists
            // just those six, in the same order.
            sqlString.append("select che_fetch, t_fetch, che_put, t_put, che_carry, move_kind, pow, unit_id from mns_move_record ");
            // There is no carry CHE filter here; a row counts if its fetch or its put falls in the
            // window, both compared at minute precision.
            sqlString.append("where (t_fetch >= '" + dateString + "' or t_put >= '" + dateString + "')");
            
            String powName = null;
            if (StringUtils.isNotEmpty(inChePow)) {
                powName = MensaUtils.findPowNameByPkey(Long.parseLong(inChePow));
                sqlString.append(" and pow = :pow");
            }
            
            SQLQuery sqlQuery = HibernateApi.getInstance().getCurrentSession().createSQLQuery(sqlString.toString());
            if (StringUtils.isNotEmpty(inChePow)) {
                sqlQuery.setString("pow", powName);
            }
            moves = sqlQuery.list();
        } else {
            DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
                .addDqField(MensaField.MVRC_CHE_FETCH)
                .addDqField(MensaField.MVRC_TIME_FETCH)
                .addDqField(MensaField.MVRC_CHE_PUT)
                .addDqField(MensaField.MVRC_TIME_PUT)
                .addDqField(MensaField.MVRC_CHE_CARRY)
                .addDqField(MensaField.MVRC_MOVE_KIND)
                .addDqPredicate(PredicateFactory.disjunction()
                    .add(PredicateFactory.ge(MensaField.MVRC_TIME_FETCH, hourAgo))
                    .add(PredicateFactory.ge(MensaField.MVRC_TIME_PUT, hourAgo)));
                
            if (StringUtils.isNotEmpty(inChePow)) {
                String powName = MensaUtils.findPowNameByPkey(Long.parseLong(inChePow));
                dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_POW, powName));
            }
                                
            QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);

            moves = qr.getRetrievedResults();
        }
        
        // Guards against a null result list; an empty list just skips the loop.
        if (moves != null) {
            Iterator movesIterator = moves.iterator();
            while(movesIterator.hasNext())
            {
                Object[] move = (Object[])movesIterator.next();
                
                Long cheFetchGkey = null;
                Number cheFetch = (Number) move[0];
                if (cheFetch != null) {
                    cheFetchGkey = cheFetch.longValue();
                }
                Date fetchTime =  (Date) move[1];
                
                Long chePutGkey = null;
                Number chePut = (Number) move[2];
                if (chePut != null) {
                    chePutGkey = chePut.longValue();
                }
                Date putTime =  (Date) move[3];

                // A row without a fetch time takes its put time as the fetch CHE's candidate last
                // move time.
                fetchTime = fetchTime == null ? putTime : fetchTime;
                
                Long cheCarryGkey = null;
                Number cheCarry = (Number) move[4];
                if (cheCarry != null) {
                    cheCarryGkey = cheCarry.longValue();
                }
                
                WiMoveKindEnum moveKind = null;
                Object mk = move[5];
                // Domain query rows carry the enum, while native rows carry text that is decoded
                // with getEnum.
                if (mk instanceof WiMoveKindEnum) {
                    moveKind = (WiMoveKindEnum) move[5];
                } else {
                    moveKind = WiMoveKindEnum.getEnum(mk.toString());
                }
                
                // test if this move comprises a fetch
                if (cheFetchGkey != null) {
                    FixedCheMetrics fetchCheMetrics = cheMap.get(cheFetchGkey);
                    // A fetch CHE outside the seeded map adds nothing.
                    if (fetchCheMetrics != null) {
                        int fetchMoveCount = fetchCheMetrics.getCheMovesLasHour();
                        fetchCheMetrics.setCheMovesLasHour(fetchMoveCount+1);
               
                        Date lastFetchTime = fetchCheMetrics.getCheLastMoveTime();
                        if (fetchTime != null) {
                            if (lastFetchTime == null) {
                                fetchCheMetrics.setCheLastMoveTime(fetchTime);
                            } else if (fetchTime.after(lastFetchTime)) {
                                fetchCheMetrics.setCheLastMoveTime(fetchTime);
                            }
                         }
                        // Vessel loads and discharges count as crane moves, and rail loads and
                        // discharges as rail moves. Other kinds add to neither, so they show up
                        // only in the non-crane and non-rail figures.
                        if (moveKind.equals(WiMoveKindEnum.VeslLoad) || moveKind.equals(WiMoveKindEnum.VeslDisch)) {
                            int craneMoves = fetchCheMetrics.getCheCraneMoves();
                            fetchCheMetrics.setCheCraneMoves(craneMoves + 1);
                        } else if (moveKind.equals(WiMoveKindEnum.RailLoad) || moveKind.equals(WiMoveKindEnum.RailDisch)) {
                            int railMoves = fetchCheMetrics.getCheRailMoves();
                            fetchCheMetrics.setCheRailMoves(railMoves + 1);
                        }
                    } 
                }
                
                // count the put when it is done by a CHE other than the carry CHE
                if (chePutGkey != null && (cheCarryGkey == null || !cheCarryGkey.equals(chePutGkey))) {
                    // Example: fetch A, carry B, put C adds one move each to A and C. Fetch A,
                    // carry A, put A adds only A's fetch.
                    FixedCheMetrics putCheMetrics = cheMap.get(chePutGkey);
                    if (putCheMetrics != null) {
                        int putMoveCount = putCheMetrics.getCheMovesLasHour();
                        putCheMetrics.setCheMovesLasHour(putMoveCount+1);
                        Date lastPutTime = putCheMetrics.getCheLastMoveTime();
                        
                        if (putTime != null) {
                            if (lastPutTime == null) {
                                putCheMetrics.setCheLastMoveTime(putTime);
                            } else if (putTime.after(lastPutTime)) {
                                putCheMetrics.setCheLastMoveTime(putTime);
                            }
                        }
                       
                        // Crane and rail counts go to the put CHE only when it differs from the
                        // fetch CHE. Example: fetch A, no carry, put A on a vessel load adds two
                        // moves to A but only one crane move.
                        if (cheFetchGkey != null && !chePutGkey.equals(cheFetchGkey)) {
                            if (moveKind.equals(WiMoveKindEnum.VeslLoad) || moveKind.equals(WiMoveKindEnum.VeslDisch)) {
                                 int craneMoves = putCheMetrics.getCheCraneMoves();
                                 putCheMetrics.setCheCraneMoves(craneMoves + 1);
                            } else if (moveKind.equals(WiMoveKindEnum.RailLoad) || moveKind.equals(WiMoveKindEnum.RailDisch)) {
                                 int railMoves = putCheMetrics.getCheRailMoves();
                                 putCheMetrics.setCheRailMoves(railMoves + 1);
                            }
                        }
                    }
                }
            }
        }
        
        return cheMap;  
    }
    
    @Override
    public void computeCheStatistics(Date inFromDate) {
        // Selects completed moves put at or after the given date that are not yet flagged
        // processed, with scoping turned off on the query.
        DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
            .addDqPredicate(PredicateFactory.ge(MensaField.MVRC_TIME_PUT, inFromDate))
            .addDqPredicate(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT))
            .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
            .addDqPredicate(PredicateFactory.disjunction()
                .add(PredicateFactory.isNull(MensaField.MVRC_PROCESSED))
                .add(PredicateFactory.ne(MensaField.MVRC_PROCESSED, Boolean.TRUE)));
        dq.setScopingEnabled(false);
 
        // Loads full MoveRecord entities, since the navigation getters below need them.
        List<MoveRecord> moves = (List<MoveRecord>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (moves != null && !moves.isEmpty()) {

            LOGGER.info("CheMetricsManager.calculateCheStatistics: Extracting CHE Trip/Move information for " + moves.size() + " moves....");
            
            for (MoveRecord move : moves) {

                // Each move has its own try block, so one failing record does not stop the rest.
                try {
                    MensaCheStatisticsBean cheInfo = new MensaCheStatisticsBean();
                    // If the record has no move record set, this throws, and the catch below logs
                    // the error and skips the move.
                    Yard yard = move.getMvrcMoveRecordSet().getMvrsYard();
                    cheInfo.setYard(yard);
                    
                    WiMoveKindEnum moveKind = move.getMvrcMoveKind();
                   
                    Che cheQc = move.getMvrcCheQuayCrane();
                    CarrierVisit cv = move.getMvrcCarrier();
                    LocPosition fromPos = move.getMvrcFromPosition();
                    LocPosition toPos = move.getMvrcToPosition();
                    cheInfo.setUnitFreightKind(move.getMvrcFreightKind());
                    cheInfo.setUnitCategory(move.getMvrcUnitCategory());
                    cheInfo.setLiveRefeer(move.getMvrcIsLiveReefer());
                    cheInfo.setUnitBasicLength(move.getMvrcCtrBasicLength());
                    cheInfo.setUnitNomLength(move.getMvrcCtrNominalLength());
                    cheInfo.setDeclrdIbCv(move.getMvrcArriveVisit());
                    cheInfo.setDeclrdObCv(move.getMvrcDepartVisit());
                    cheInfo.setMoveKind(moveKind);
                    cheInfo.setCheQuay(cheQc);
                    cheInfo.setCarrier(cv);
                  
                    String unitId = move.getMvrcUnitId();
                    cheInfo.setUnitId(unitId);
                    cheInfo.setFromLoc(fromPos);
                    cheInfo.setToLoc(toPos);
                    cheInfo.setMoveRecord(move);
   
                    Che fetchChe = move.getMvrcCheFetch();
                    Che carryChe = move.getMvrcCheCarry();
                    Che putChe = move.getMvrcChePut();
                    Long rehandleCount = move.getMvrcRehandleCount();
                               
                    String fetchCheOperatorName = move.getMvrcCheFetchLoginName();
                    String carryCheOperatorName = move.getMvrcCheCarryLoginName();
                    String putCheOperatorName = move.getMvrcChePutLoginName();

                    MensaMoveInfoBean moveInfo = new MensaMoveInfoBean();
                    moveInfo.setCheFetch(fetchChe);
                    moveInfo.setCheCarry(carryChe);
                    moveInfo.setChePut(putChe);
                    // Operator lookups run only when a login name is present; a null name leaves
                    // that operator unset.
                    if (fetchCheOperatorName != null) {
                        moveInfo.setFetchCheOperator(MensaUtils.findEcUserById(fetchCheOperatorName, yard));
                    }
                    if (carryCheOperatorName != null) {
                        moveInfo.setCarryCheOperator(MensaUtils.findEcUserById(carryCheOperatorName, yard));
                    }
                    if (putCheOperatorName != null) {
                        moveInfo.setPutCheOperator(MensaUtils.findEcUserById(putCheOperatorName, yard));
                    }
                    
                    moveInfo.setMoveKind(move.getMvrcMoveKind());
                    moveInfo.setTwinFetch(move.getMvrcTwinFetch());
                    moveInfo.setTwinPut(move.getMvrcTwinPut());
                    moveInfo.setPow(move.getMvrcPow());
                    moveInfo.setTimeDispatch(move.getMvrcTimeDispatch());
                    moveInfo.setTimeFetch(move.getMvrcTimeFetch());
                    moveInfo.setTimeCarryCheDispatch(move.getMvrcTimeCarryCheDispatch());
                    moveInfo.setTimeCarryComplete(move.getMvrcTimeCarryComplete());
                    moveInfo.setTimePut(move.getMvrcTimePut());
                    
                    // Branch order matters: each test relies on the earlier ones having failed.
                    // The rehandle count is passed only to the first phase call of a move; later
                    // phase calls get null.
                    if (fetchChe != null && fetchChe.equals(carryChe) && carryChe != null && carryChe.equals(putChe)) {
                        // Fetch, Carry, Put all by one Che
                        CheMetricsManager.getCarryCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.FETCH_CARRY_PUT, rehandleCount);
                    } else if (fetchChe != null && fetchChe.equals(carryChe) && carryChe != null && !carryChe.equals(putChe)) {
                        // Fetch, Carry by same Che, Put by other Che
                        CheMetricsManager.getCarryCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.FETCH_CARRY, rehandleCount);
                        CheMetricsManager.getPutCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.PUT, null);
                    } else if ((fetchChe != null && ((fetchChe == null) || fetchChe.equals(carryChe))) ||
                        carryChe == null ||
                        !carryChe.equals(putChe)) {
                        // Carry and Put by different Ches, Fetch by another CHE
                        CheMetricsManager.getFetchCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.FETCH, rehandleCount);
                        CheMetricsManager.getCarryCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.CARRY, null);
                        CheMetricsManager.getPutCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.PUT, null);
                    } else {
                        // Carry and Put by same CHE, Fetch by another CHE
                        CheMetricsManager.getFetchCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.FETCH, rehandleCount);
                        CheMetricsManager.getCarryCheMetrics(moveInfo, cheInfo, unitId, ChePhaseEnum.CARRY_PUT, null);
                    }
                    // Set only after every phase call succeeds. A move whose processing throws
                    // stays unmarked and matches the query again on a later call.
                    move.setFieldValue(MensaField.MVRC_PROCESSED, true);

                } catch (Exception e) {
                    // Only the message is logged, not the stack trace, and the loop continues with
                    // the next move.
                    LOGGER.error("MensalyticsCheStatistics.computeCheStatistics(): Exception Occurred : " + e.getMessage());
                }
            }
        }
    }
    
    @Override
    public Map calcAscDrivingTime(Map inParameters) {
        // Returns the shared immutable empty map, so a caller that tries to add to it gets
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }

    @Override
    public Map calcAscTravelDistance(Map inParameters) {
        return Collections.emptyMap();
    }

    @Override
    public Map calcAscMovesByHour(Map inParameters) {
        return Collections.emptyMap();
    }

    @Override
    public Map calcAscMovesLastHour(Map inParameters) {
        return Collections.emptyMap();
    }

    @Override
    public Map calcQcLiftKindByHours(Map inParameters) {
        return Collections.emptyMap();
    }
    
    @Override
    public Map calcMovesByQuay(Map inParameters) {

        // No computation: like the other calc methods, this returns the immutable empty map.
        return Collections.emptyMap();
    }
    
    @Override
    public Map calcMovesByAsc(Map inParameters) {
        
        return Collections.emptyMap();
    }
    
    @Override
    public Map calcAgvMovesPerHour(Map inParameters) {

        // Returns the immutable empty map whatever the parameters, including null.
        return Collections.emptyMap();
    }
    
    @Override
    public Map calcAverageAscMovesByHour(Map inParameters) {
        return Collections.emptyMap();
    }
    
    @Override
    public Map calcQcLiftKindByQcByHours(Map inParameters) {
        return Collections.emptyMap();
    }

    @Override
    public Map calcAgvAverageMovesPerHour(Map inParameters)
    {
        return Collections.emptyMap();

    }

    @Override
    public Map calcQuayNMPH(Map inParameters)
    {
        // Returns the immutable empty map whatever the parameters.
        return Collections.emptyMap();
    }
    
    @SuppressWarnings("rawtypes")
    private static DatabaseHelper getDbHelper() {
        if (_dbHelper == null) {
            _dbHelper = (DatabaseHelper) Roastery.getBean("dbHelper");
        }
        
        return _dbHelper;
    }
    
    /**
     * Used by the info and error logging in the instance methods.
     */
    private static final Logger LOGGER = Logger.getLogger(MensalyticsCheStatistics.class);
}
