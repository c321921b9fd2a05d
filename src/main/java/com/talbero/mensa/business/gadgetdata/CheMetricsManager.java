package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CheKindEnum;
import com.talbero.argo.business.atoms.WaMovePurposeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcEvent;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.argo.business.xps.model.WorkAssignment;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QuartzClusterUtil;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.AggregateFunctionType;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.ICheMetricsManager;
import com.talbero.mensa.business.api.ICheStatistics;
import com.talbero.mensa.business.api.ICheStatisticsFactory;
import com.talbero.mensa.business.api.MensaCheStatisticsBean;
import com.talbero.mensa.business.api.MensaMoveInfoBean;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.atoms.CheOperatorActionEnum;
import com.talbero.mensa.business.atoms.ChePhaseEnum;
import com.talbero.mensa.business.atoms.CheSessionPeriodTypeEnum;
import com.talbero.mensa.business.atoms.MoveDirectionEnum;
import com.talbero.mensa.business.atoms.MovePurposeEnum;
import com.talbero.mensa.business.jobs.CheStatisticsJob;
import com.talbero.mensa.business.jobs.EcEventImporterJob;
import com.talbero.mensa.business.mensa.CheMoveStatistics;
import com.talbero.mensa.business.mensa.CheOperatorStatistics;
import com.talbero.mensa.business.mensa.CheSession;
import com.talbero.mensa.business.mensa.CheSessionPeriod;
import com.talbero.mensa.business.mensa.CheStatus;
import com.talbero.mensa.business.mensa.CheTripStatistics;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
import org.jetbrains.annotations.Nullable;

/**
 * Manager to provide Services to calculate Che Metrics.
 */
public class CheMetricsManager implements ICheMetricsManager {

    /**
     * Passed to MensaUtils.getEventTime as the selector for which occurrence of an event type is
     * used.
     */
    public static final String MAX = "MAX";
    public static final String MIN = "MIN";

    public CheMetricsManager() {
        // Nothing to be done in constructor now.
    }

    /**
     * Schedule Che Statistics Job.
     *
     * @param inRequest The BizRequest Object
     */
    @Override
    public void launchCheStatisticsJob(final BizRequest inRequest, final BizResponse inOutResponse) {
        // The job runs on the cluster node QuartzClusterUtil picks for this request; nothing is
        // written to the response.
        String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
        CheStatisticsJob.scheduleJob(node);
    }

    /**
     * Schedule EcEvent Importer Job.
     *
     * @param inRequest The BizRequest Object
     */
    @Override
    public void launchEcEventExtractorJob(final BizRequest inRequest, final BizResponse inOutResponse) {
        // The job runs on the cluster node QuartzClusterUtil picks for this request; nothing is
        // written to the response.
        String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
        EcEventImporterJob.scheduleJob(node);
    }

    /**
     * Computes the CHE statistics from the given date: the move statistics, the CHE operator events, the CHE
     * sessions, the classification of moves into sessions and the CHE status events.
     * @param inFromDate - Start time to extract Statistics.
     * @param inYard - yard object.
     * @throws com.talbero.framework.util.BizViolation
     */
    public static void calculateCheStatistics(Date inFromDate, Yard inYard) throws BizViolation {

        LOGGER.info("CheMetricsManager.calculateCheStatistics: Extracting Moves from " + inFromDate);

        //Initialize FROM Date for Extraction of Move Events.
        _fromDate = inFromDate;

        //Extract Pure Move Transaction Data
        ICheStatistics cheStat = getCheDS();
        // Order matters here. extractCheOperatorEvents replaces _fromDate with the newest operator
        // action time already stored at or after inFromDate. determineCheSessions and
        // classifyMovesForCheSession then see only operator records newer than that point.
        // processCheStatusEvents still receives the original inFromDate.
        cheStat.computeCheStatistics(_fromDate);

        //Extract Che Operator Logon Events ie. LGON, LGOF, UNAV, AVAL, BKON, BKOF
        extractCheOperatorEvents(inFromDate, inYard);

        //Compute Che Sessions based on Shift Logins/Logoffs and Breaks
        determineCheSessions(_fromDate);

        //Classify Moves according to Sessions and Session Periods
        classifyMovesForCheSession(_fromDate);

        //Extract and Represent CHE status in Mensa Format.
        processCheStatusEvents(inFromDate);
    }

    /**
     * Extracts the Trip/Move Statistics for FETCH CHE with all the Dispatch and Complete Timestamps. This method
     * extracts all events like DSPT, LIFT, DROP, CMPL, TCO and TDP etc. This method also finds the actual dispatch
     * time and identifies the time the CHE lifted the container and time the container was dropped. (The second example
     * where the actual dispatch time is not set, CHE IDLE events are considered to find the actual dispatch time).
     *
     * @param inMoveInfo - Move Object from which the info is collected.
     * @param inCheInfo  - All che information will be set to this CHE statistics object
     * @param inUnitId
     * @param inChePhase
     * @param inRehandleCount
     */
    @SuppressWarnings("unchecked")
    public static void getFetchCheMetrics(MensaMoveInfoBean inMoveInfo, MensaCheStatisticsBean inCheInfo,
                                             String inUnitId, ChePhaseEnum inChePhase, Long inRehandleCount) {

        LOGGER.info("Fetching Che Trip/Move Statistics for FETCH CHE for unitId : " + inUnitId);
        Date timeDispatch = inMoveInfo.getTimeDispatch();
        Date timeFetch = inMoveInfo.getTimeFetch();
        Date timePut = inMoveInfo.getTimePut();
        WiMoveKindEnum moveKind = inMoveInfo.getMoveKind();

        // Find FETCH CHE and OPERATOR Information and store in Object.
        Che cheFetch = inMoveInfo.getCheFetch();
        EcUser cheOperator = inMoveInfo.getFetchCheOperator();

        // Find if its a Twin Move.
        Boolean twinFetch = Boolean.FALSE;
        if (inMoveInfo.getTwinFetch() != null) {
            twinFetch = inMoveInfo.getTwinFetch();
        }
        // Start processing of che statistics
        if (cheFetch != null) {

            //Check if its ASC data then dont compute it. Since there are seperate methods for compute ASC Metrics.
            if (cheFetch.getCheKindEnum().equals(CheKindEnum.ASC)) {
                // ASC fetch CHEs return here without writing. QC fetch CHEs go to getQcMetrics,
                // and nothing below runs for them.
                LOGGER.info("Already processed record for ASC");
                return;
            } else if (MoveEvent.isQuayCrane(cheFetch)) {
                getQcMetrics(inMoveInfo, inCheInfo, inUnitId, ChePhaseEnum.FETCH, inRehandleCount);
                return;
            }

            // Reinitialise first, since the setters below rely on starting from a fresh bean.
            inCheInfo.initializeCheInfo();
            Boolean isTwin = MensaUtils.getFirstNonNullTwin(inMoveInfo.getTwinFetch(), inMoveInfo.getTwinCarry(), inMoveInfo.getTwinPut());
            inCheInfo.setTwinMove(isTwin);

            //Default Pick Dispatch Time and Pick Arrive time and Container ON time to CHE Fetch Timestamp
            // since actual event for Dispatch/Arrive/On may not be available for the Fetch Che.
            inCheInfo.setPickDispatchTime(timeDispatch);
            inCheInfo.setPickArriveTime(timeFetch);
            inCheInfo.setCntrOnTime(timeFetch);

            // Default Drop Time is also assumed Pick Arrival Time in case of Fetch Move.
            inCheInfo.setCntrOffTime(timeFetch);
            //Default drop dispatch time and arrive time is set to CHE Fetch Timestamp since actual
            // data isn't available. Move ends with fetch complete.
            inCheInfo.setDropArriveTime(timeFetch);
            inCheInfo.setDropDispatchTime(timeFetch);

            //Set CHe phase and actual CHE keys.
            inCheInfo.setChePhase(inChePhase);
            inCheInfo.setChe(cheFetch);
            inCheInfo.setCheType(cheFetch.getCheKind());

            //Set Twin Move Information.
            inCheInfo.setTwinMove(twinFetch);

            //Rehandle counts
            inCheInfo.setRehandleCount(inRehandleCount);

            //Set CHE Operator Information
            inCheInfo.setCheOperator(cheOperator);

            //Set move purpose. The CHe Movements for fetch doesn't have Purpose awarnes. so set it to UNKNOWN
            inCheInfo.setMovePurpose(MovePurposeEnum.UNKNOWN);


            //This is the case where there is no dispatch timestamp specified in the move object.
            //If dispatch time is not set then the fetch time is used instead.
            if (timeDispatch == null) {
                // Without a dispatch time the fetch time opens the window. If both are null, or
                // the put time is null, no events are read and the defaults above remain.
                timeDispatch = timeFetch;
            }

            //TODO Find what PQA's drive the CHE and which ecEvents are being checked.
            if (timeDispatch != null && timePut != null) {
                //Find ECEvents for the ACTUAL DISPATCH time of FetchChe.
                List fetchCheEcEvents = findEcEventsForFetchChe(inUnitId, cheFetch.getCheId(), moveKind, timePut);
                // Ascending order makes element 0 the earliest DSPT of the day before the put.
                // That event replaces the move's dispatch time as the start of the event window.
                if (!fetchCheEcEvents.isEmpty()) {
                    EcEvent fetchCheDispEvent = (EcEvent) fetchCheEcEvents.get(0);
                    timeDispatch = fetchCheDispEvent.getEceventTimestamp();
                }
                // Now extract events for that move for START and estimate actual CHE move
                List ecEvents = extractEcEventsForFetchAndPutChe(inUnitId, cheFetch.getCheId(), moveKind, timeDispatch, timePut);
                //Set POW for the move
                String pow = inMoveInfo.getPow();
                inCheInfo.setPow(pow);

                // Sometimes we don't get EcEvents for the PQA's controlling the CHE. (AR200,AR210 etc.)
                // So, unit id specific CshiftActions can be filtered away. So, only logcial information is extracted.
                if (ecEvents.isEmpty()) {
                    LOGGER.warn("*** FETCH CHE EC EVENTS ARE NOT AVAILABLE FOR FETCH CHE : " +
                            cheFetch.getCheId() + " and UNIT ID : " + inUnitId);
                } else {
                    //Process ECEVENT Information to populate Metrics
                    // It requires separate method since we should compare all DSPT and DROP or LIFT events while finding events
                    // related to the move. While extracting move.
                    processECEventForFetchAndPutChe(ecEvents, inCheInfo, inChePhase);
                }
            }

            //Find out if Trip needs to be created depending upon twin move. (Check if its a Second move in case of TWIN)
            // Identify if moves needs to be attached to same TRIP
            CheTripStatistics cts = null;
            // For fetch CHEs, trip and move records are written only when the fetch is a twin. A
            // single fetch fills inCheInfo and returns without persisting anything.
            if (twinFetch) {
                if (cheOperator != null) {
                    // The second twin joins the first twin's trip when a move of the same CHE,
                    // move kind and operator has a drop arrive time within 30 seconds of this
                    // fetch time. Without an operator no lookup is made, and a trip is found or
                    // created from timeFetch.
                    cts = findExistingCheMoveStatisticsForFetchPutChe(moveKind, timeFetch, cheFetch.getCheGkey(), cheOperator.getEcuserGkey());
                }
                if (cts == null) {
                    cts = CheTripStatistics.findOrCreateCheTripStatistics(inCheInfo, inUnitId, timeFetch);
                }
                if (cts != null) {
                    CheMoveStatistics.findOrCreateCheMoveStatistics(inCheInfo, cts);
                }
            }
        }
    }

    /**
     * Extracts the Trip/Move Statistics for PUT CHE with all the Dispatch and Complete Timestamps. This method
     * extracts all events like DSPT, LIFT, DROP, CMPL, TYCO and ETGD etc. This method also finds the actual dispatch
     * time and identifies the time the CHE lifted the container and time the container was dropped. (The second example
     * where the actual dispatch time is not set, CHE IDLE events are considered to find the actual dispatch time).
     *
     *
     * @param inMoveInfo
     * @param inCheInfo
     * @param inUnitId
     * @param inChePhase
     * @param inRehandleCount
     */
    @SuppressWarnings("unchecked")
    public static void getPutCheMetrics(MensaMoveInfoBean inMoveInfo, MensaCheStatisticsBean inCheInfo,
                                         String inUnitId, ChePhaseEnum inChePhase, Long inRehandleCount) {

        LOGGER.info("Fetching Che Trip/Move Statistics for PUT CHE for unitId : " + inUnitId);
        Date timeDispatch = inMoveInfo.getTimeDispatch();
        // Carry complete serves as the put CHE's dispatch. The move dispatch time is used only
        // when carry complete is null.
        Date pickDispatchTime = inMoveInfo.getTimeCarryComplete() != null ? inMoveInfo.getTimeCarryComplete() : timeDispatch;

        Date timeFetch = inMoveInfo.getTimeFetch();
        Date timePut = inMoveInfo.getTimePut();
        Che chePut = inMoveInfo.getChePut();
        EcUser cheOperator = inMoveInfo.getPutCheOperator();
        WiMoveKindEnum moveKind = inMoveInfo.getMoveKind();

        // Find if its a Twin Move.
        Boolean twinPut = Boolean.FALSE;
        if (inMoveInfo.getTwinPut() != null) {
            twinPut = inMoveInfo.getTwinPut();
        }

        // Start processing of che statistics
        if (chePut != null) {
            //Check if its ASC data then dont compute it. Since there are seperate methods for compute ASC Metrics.
            if (chePut.getCheKindEnum().equals(CheKindEnum.ASC)) {
                LOGGER.info("Already processed record for ASC");
                return;
            } else if (MoveEvent.isQuayCrane(chePut)) {
                getQcMetrics(inMoveInfo, inCheInfo, inUnitId, ChePhaseEnum.PUT, inRehandleCount);
                return;
            }

            inCheInfo.initializeCheInfo();
            Boolean isTwin = MensaUtils.getFirstNonNullTwin(inMoveInfo.getTwinFetch(), inMoveInfo.getTwinCarry(), inMoveInfo.getTwinPut());
            inCheInfo.setTwinMove(isTwin);

            inCheInfo.setChePhase(inChePhase);
            //Pick Dispatch time is set to carry complete since that is the actual dispatch announcing that CHE is
            // to go for lifting the container up. Also, there is no event for arrival and pick container for PUT move PUT
            inCheInfo.setPickDispatchTime(pickDispatchTime);
            Date carryCompleteTime = inMoveInfo.getTimeCarryComplete();
            inCheInfo.setPickArriveTime(carryCompleteTime);
            inCheInfo.setCntrOnTime(carryCompleteTime);
            // Drop dispatch time is set to CARRY COMPLETE time since for PUT MOVE actual drop dispatch is not available.
            inCheInfo.setDropDispatchTime(carryCompleteTime);
            //DROP_ARRIVE_TIME is set to PUT complete time since that is the actual drop complete time.
            inCheInfo.setDropArriveTime(timePut);
            // All Container for PUT move are moved off  only after the PUT Completion Time
            inCheInfo.setCntrOffTime(timePut);
            inCheInfo.setChe(chePut);
            inCheInfo.setCheType(chePut.getCheKind());

            //Set Twin Move Information.
            inCheInfo.setTwinMove(twinPut);

            //Rehandle counts
            inCheInfo.setRehandleCount(inRehandleCount);

            //Set CHE Operator Information
            inCheInfo.setCheOperator(cheOperator);

            //Set move purpose. The CHE Movements for put doesn't have Purpose awarnes. so set it to UNKNOWN
            inCheInfo.setMovePurpose(MovePurposeEnum.UNKNOWN);


            //This is the case where there is no dispatch timestamp specified in the move object.
            //If dispatch time is not set then the fetch time is used instead.
            if (timeDispatch == null) {
                timeDispatch = timeFetch;
            }

            //TODO Find what PQA's drive the CHE and which ecEvents are being checked.
            if (timeDispatch != null && timePut != null) {
                //Extract All Events when replicating data from Argo EcEvents -to- Mensa EcEvents
                List ecEvents = extractEcEventsForFetchAndPutChe(inUnitId, chePut.getCheId(), moveKind, timeDispatch, timePut);
                // Sometimes we don't get EcEvents for the PQA's controlling the CHE. (AR200,AR210 etc.)
                // So, unit id specific CshiftActions can be filtered away. So, only logcial information is extracted.
                if (ecEvents.isEmpty()) {
                    LOGGER.warn("*** PUT CHE EC EVENTS ARE NOT AVAILABLE FOR PUT CHE: " +
                            chePut.getCheId() + " and UNIT ID : " + inUnitId);
                } else {
                    //Process ECEVENT Information to populate Metrics
                    // It requires Separate method since we should compare all DROP events while finding events
                    // related to the move. While extracting move.
                    processECEventForFetchAndPutChe(ecEvents, inCheInfo, inChePhase);
                }
            }
            //Find out if Trip needs to be created depending upon twin move. (Check if its a Second move in case of TWIN)
            // Identify if moves needs to be attached to same TRIP
            CheTripStatistics cts = null;
            // Unlike fetch, put moves are always persisted. Only the lookup of an existing trip
            // depends on the twin flag and a known operator.
            if (twinPut && cheOperator != null) {
                cts = findExistingCheMoveStatisticsForFetchPutChe(moveKind, timePut, chePut.getCheGkey(), cheOperator.getEcuserGkey());
            }

            if (cts == null) {
                cts = CheTripStatistics.findOrCreateCheTripStatistics(inCheInfo, inUnitId, timePut);
            }

            if (cts != null) {
                CheMoveStatistics.findOrCreateCheMoveStatistics(inCheInfo, cts);
            }
        }
    }

    /**
     * Process EcEvents from trolley quay cranes and populates them in the MensaCheStatisticsBean.
     * @param inEcEvents
     * @param inOutPrimaryCheInfo
     * @param inMoveInfo
     */
    public static void processECEventsForQc(List<EcEvent> inEcEvents, MensaCheStatisticsBean inOutPrimaryCheInfo, MensaMoveInfoBean inMoveInfo) {
        WiMoveKindEnum moveKindEnum = inMoveInfo.getMoveKind();
        //Support multiple CHE entries in che_move_stats for two moves done by the same trolley.
        MensaCheStatisticsBean inOutSecondaryCheInfo = null;
        // Pick dispatch is the earliest DSPT, or else the move's dispatch time, and both trolleys
        // share it. The cycle times below dereference it and cntrOff, so both must be non-null
        // once a QCPL event is processed.
        Date pickDispatch = MensaUtils.getFirstNonNullDate(MensaUtils.getEventTime(inEcEvents, "DSPT", MIN), inMoveInfo.getTimeDispatch());
        List<EcEvent> qcplEvents = MensaUtils.getEcEventListByType(inEcEvents, "QCPL");

        if (!qcplEvents.isEmpty()) {
            Iterator it = qcplEvents.iterator();
            while (it.hasNext()) {
                EcEvent event = (EcEvent) it.next();
                // Subtype 2 is handled as the portal trolley and 1 as the main trolley with
                // spreader id "MAIN". Any other subtype is treated as the primary trolley with
                // spreader id "UNKNOWN".
                Boolean isDoneByPortal = event.getEceventSubType().equals(2L);
                Boolean isTwin = event.getEceventIsTwinMove();

                // The work assignment always comes from the first QCPL event in inEcEvents,
                // whichever QCPL event the loop is on, so the tandem and quad flags come out the
                // same on every pass.
                EcEvent ecEvent = MensaUtils.getEcEvent(inEcEvents, "QCPL");
                Long waPkey = ecEvent.getEceventWorkAssignmentGkey();
                List<WorkInstruction> workInstructions = WorkInstruction.findAssociatedWorkInstruction(waPkey);
                for (WorkInstruction wi : workInstructions) {
                    if (wi != null) {
                        // With a tandem flag on the work instruction, BASIC20 is recorded as quad
                        // and BASIC40 as tandem. Other lengths, or no tandem flag, leave both
                        // flags as they were.
                        EquipBasicLengthEnum basicLen = inOutPrimaryCheInfo.getUnitBasicLength();

                        //Tandem and Quad Move Distinction.
                        if (basicLen.equals(EquipBasicLengthEnum.BASIC20) && (wi.getWiIsTandemWithPrevious() || wi.getWiIsTandemWithNext())) {
                            inOutPrimaryCheInfo.setIsQuad(Boolean.TRUE);
                            inOutPrimaryCheInfo.setIsTandem(Boolean.FALSE);
                        } else if (basicLen.equals(EquipBasicLengthEnum.BASIC40) && (wi.getWiIsTandemWithPrevious() || wi.getWiIsTandemWithNext())) {
                            inOutPrimaryCheInfo.setIsTandem(Boolean.TRUE);
                            inOutPrimaryCheInfo.setIsQuad(Boolean.FALSE);
                        }
                    }
                }
                //Support multiple CHE entries in che_move_stats for two moves done by the same trolley.
                if (isDoneByPortal) {
                    // A new secondary bean is built for each portal QCPL, so only the last portal
                    // event ends up persisted. It is cloned from the primary as it stands at that
                    // moment, so primary values set by a later non-portal event are not copied.
                    inOutSecondaryCheInfo = new MensaCheStatisticsBean();
                    clonePrimaryCheInfo(inOutSecondaryCheInfo, inOutPrimaryCheInfo);

                    // The portal trolley uses the latest QCFL/QCPL for vessel discharge and the
                    // earliest for every other move kind. The primary trolley below uses the
                    // latest for vessel load and the earliest otherwise.
                    String seconadryTrolleySequence = MIN;
                    if (WiMoveKindEnum.VeslLoad.equals(moveKindEnum)) {
                        seconadryTrolleySequence = MIN;
                    }
                    if (WiMoveKindEnum.VeslDisch.equals(moveKindEnum)) {
                        seconadryTrolleySequence = MAX;
                    }

                    //Secondary trolley is the one doing the auto movement
                    inOutSecondaryCheInfo.setTwinMove(isTwin);
                    inOutSecondaryCheInfo.setPickDispatchTime(pickDispatch);
                    inOutSecondaryCheInfo.setPickArriveTime(MensaUtils.getFirstNonNullDate(MensaUtils.getEventTime(inEcEvents, "QCFL", seconadryTrolleySequence), inMoveInfo.getTimeFetch()));
                    inOutSecondaryCheInfo.setCntrOnTime(MensaUtils.getFirstNonNullDate(MensaUtils.getEventTime(inEcEvents, "QCFL", seconadryTrolleySequence), inMoveInfo.getTimeFetch()));
                    Date cntrOff = MensaUtils.getFirstNonNullDate(MensaUtils.getEventTime(inEcEvents, "QCPL", seconadryTrolleySequence), inMoveInfo.getTimePut());
                    inOutSecondaryCheInfo.setCntrOffTime(cntrOff);
                    inOutSecondaryCheInfo.setSpreaderId("PORTAL");
                    // Cycle time in ms runs from the shared pick dispatch to this trolley's
                    // container-off. DSPT 10:00:00 and QCPL 10:01:45 give 105,000.
                    inOutSecondaryCheInfo.setCycleTime(cntrOff.getTime() - pickDispatch.getTime());
                }

                if (!isDoneByPortal) {
                    String primaryTrolleySequence = MIN;
                    if (WiMoveKindEnum.VeslLoad.equals(moveKindEnum)) {
                        primaryTrolleySequence = MAX;
                    } else if (WiMoveKindEnum.VeslDisch.equals(moveKindEnum)) {
                        primaryTrolleySequence = MIN;
                    }

                    //Primary trolley is the one doing the manual movement
                    inOutPrimaryCheInfo.setTwinMove(isTwin);
                    inOutPrimaryCheInfo.setPickDispatchTime(pickDispatch);
                    inOutPrimaryCheInfo.setPickArriveTime(MensaUtils.getFirstNonNullDate(MensaUtils.getEventTime(inEcEvents, "QCFL", primaryTrolleySequence), inMoveInfo.getTimeFetch()));
                    inOutPrimaryCheInfo.setCntrOnTime(MensaUtils.getFirstNonNullDate(MensaUtils.getEventTime(inEcEvents, "QCFL", primaryTrolleySequence), inMoveInfo.getTimeFetch()));
                    Date cntrOff = MensaUtils.getFirstNonNullDate(MensaUtils.getEventTime(inEcEvents, "QCPL", primaryTrolleySequence), inMoveInfo.getTimePut());
                    inOutPrimaryCheInfo.setCntrOffTime(cntrOff);
                    inOutPrimaryCheInfo.setCycleTime(cntrOff.getTime() - pickDispatch.getTime());
                    boolean isDoneByMain = event.getEceventSubType().equals(1L);
                    if (isDoneByMain) {
                        inOutPrimaryCheInfo.setSpreaderId("MAIN");
                    } else {
                        inOutPrimaryCheInfo.setSpreaderId("UNKNOWN");
                    }

                    //setting POW + POOL in the MENSA record.
                    inOutPrimaryCheInfo.setPool(event.getEceventPoolName());
                    inOutPrimaryCheInfo.setPow(event.getEceventPowName());
                    inOutPrimaryCheInfo.setWorkQueue(event.getEceventWorkQueue());
                }
            }
        }
        // The primary record is always written, even when no QCPL event was found. The secondary
        // is written only when a portal QCPL was seen. Each is keyed by its own container-on time.
        createCMSAndCTS(inOutPrimaryCheInfo, inOutPrimaryCheInfo.getUnitId(), inOutPrimaryCheInfo.getCntrOnTime());
        if (inOutSecondaryCheInfo != null) {
            createCMSAndCTS(inOutSecondaryCheInfo, inOutSecondaryCheInfo.getUnitId(), inOutSecondaryCheInfo.getCntrOnTime());
        }
    }

    /**
     * Finds or creates the trip for the given date, then attaches the move record to it.
     */
    private static void createCMSAndCTS(MensaCheStatisticsBean inCheInfo, String inUnitId, Date inDate) {
        CheTripStatistics cts = null;
        if (cts == null) {
            cts = CheTripStatistics.findOrCreateCheTripStatistics(inCheInfo, inUnitId, inDate);
        }

        if (cts != null) {
            CheMoveStatistics.findOrCreateCheMoveStatistics(inCheInfo, cts);
        }
    }

    /**
     * Copies descriptive fields only. Times, cycle time, spreader id, pool and work queue are not
     * copied; the caller sets times, cycle time and spreader id for the portal trolley.
     */
    private static void clonePrimaryCheInfo(MensaCheStatisticsBean inOutSecondaryCheInfo, MensaCheStatisticsBean inOutPrimaryCheInfo) {
        inOutSecondaryCheInfo.setTwinMove(inOutPrimaryCheInfo.getTwinMove());
        inOutSecondaryCheInfo.setRehandleCount(inOutPrimaryCheInfo.getRehandleCount());
        inOutSecondaryCheInfo.setChePhase(inOutPrimaryCheInfo.getChePhase());
        inOutSecondaryCheInfo.setPow(inOutPrimaryCheInfo.getPow());
        inOutSecondaryCheInfo.setChe(inOutPrimaryCheInfo.getChe());
        inOutSecondaryCheInfo.setCheType(inOutPrimaryCheInfo.getCheType());
        inOutSecondaryCheInfo.setMoveKind(inOutPrimaryCheInfo.getMoveKind());
        inOutSecondaryCheInfo.setCheOperator(inOutPrimaryCheInfo.getCheOperator());
        inOutSecondaryCheInfo.setYard(inOutPrimaryCheInfo.getYard());
        inOutSecondaryCheInfo.setUnitId(inOutPrimaryCheInfo.getUnitId());
        inOutSecondaryCheInfo.setUnitFreightKind(inOutPrimaryCheInfo.getUnitFreightKind());
        inOutSecondaryCheInfo.setUnitCategory(inOutPrimaryCheInfo.getUnitCategory());
        inOutSecondaryCheInfo.setUnitBasicLength(inOutPrimaryCheInfo.getUnitBasicLength());
        inOutSecondaryCheInfo.setUnitNomLength(inOutPrimaryCheInfo.getUnitNomLength());
        inOutSecondaryCheInfo.setUnitNomLength(inOutPrimaryCheInfo.getUnitNomLength());
        inOutSecondaryCheInfo.setUnitEquipTypeIso(inOutPrimaryCheInfo.getUnitEquipTypeIso());
        inOutSecondaryCheInfo.setCheQuay(inOutPrimaryCheInfo.getCheQuay());
        inOutSecondaryCheInfo.setCarrier(inOutPrimaryCheInfo.getCarrier());
        inOutSecondaryCheInfo.setFromLoc(inOutPrimaryCheInfo.getFromLoc());
        inOutSecondaryCheInfo.setToLoc(inOutPrimaryCheInfo.getToLoc());
        inOutSecondaryCheInfo.setMoveEvent(inOutPrimaryCheInfo.getMoveEvent());
        inOutSecondaryCheInfo.setDeclrdIbCv(inOutPrimaryCheInfo.getDeclrdIbCv());
        inOutSecondaryCheInfo.setDeclrdObCv(inOutPrimaryCheInfo.getDeclrdObCv());
        inOutSecondaryCheInfo.setIsTandem(inOutPrimaryCheInfo.getIsTandem());
        inOutSecondaryCheInfo.setIsQuad(inOutPrimaryCheInfo.getIsQuad());
    }


    /**
     * ECEVENT DATA FOR FETCH AND PUT CHE FROM LIFT/DROP TIME HAS BEEN CONSIDERED
     */
    public static void processECEventForFetchAndPutChe(List<EcEvent> inEcEvents, MensaCheStatisticsBean inCheInfo,
                                                       ChePhaseEnum inChePhase) {
        //ECEVENT ITERATION
        String pow = null;
        String pool = null;
        String wq = null;
        boolean updateReqdForDispatch = true;
        boolean updateReqdForCmpl = true;

        for (Iterator eceventIt = inEcEvents.iterator(); eceventIt.hasNext(); ) {
            EcEvent ecevent = (EcEvent) eceventIt.next();
            ecevent.getEceventUnitIdName();
            Date eventTime = ecevent.getEceventTimestamp();
            String eventTypeMnemonic = ecevent.getEceventTypeDescription();

            // For the FETCH phase the first DSPT and the first DROP or CMPL win. For any other
            // phase each later one overwrites, so the last wins. LIFT always keeps the last one.
            // Events arrive ascending by time from extractEcEventsForFetchAndPutChe.
            if (eventTypeMnemonic.equals("DSPT") && updateReqdForDispatch) {
                inCheInfo.setPickDispatchTime(eventTime);
                if (inChePhase.equals(ChePhaseEnum.FETCH)) {
                    updateReqdForDispatch = false;
                }
            } else if (eventTypeMnemonic.equals("LIFT")) {
                inCheInfo.setPickArriveTime(eventTime);
                inCheInfo.setCntrOnTime(eventTime);
            } else if (eventTypeMnemonic.equals("DROP") || eventTypeMnemonic.equals("CMPL")) {
                if (updateReqdForCmpl) {
                    inCheInfo.setDropArriveTime(eventTime);
                    inCheInfo.setDropDispatchTime(eventTime);
                    if (inChePhase.equals(ChePhaseEnum.FETCH)) {
                        updateReqdForCmpl = false;
                    }
                }
            }
            // Pool, POW and work queue keep the last non-null value seen. If every event has null,
            // the values on inCheInfo are overwritten with null below.
            if (ecevent.getEceventPoolName() != null) {
                pool = ecevent.getEceventPoolName();
            }
            if (ecevent.getEceventPowName() != null) {
                pow = ecevent.getEceventPowName();
            }
            if (ecevent.getEceventWorkQueue() != null) {
                wq = ecevent.getEceventWorkQueue();
            }
        }// ECEVENT ITERATION ENDS.
        //Calculate PickArrive/PickDispatch travel time.
        Date pickArriveTime = inCheInfo.getPickArriveTime();
        Date pickDispatchTime = inCheInfo.getPickDispatchTime();
        if (pickArriveTime != null && pickDispatchTime != null) {
            // Travel time is in milliseconds. Dispatch 10:02:00 and arrive 10:05:30 give 210,000.
            Long pickTravelTime = pickArriveTime.getTime() - pickDispatchTime.getTime();
            inCheInfo.setPickTravelTime(pickTravelTime);
        }

        //Calculate DropArrive/DropDispatch travel time.
        Date dropArriveTime = inCheInfo.getDropArriveTime();
        Date dropDispatchTime = inCheInfo.getDropDispatchTime();
        if (dropArriveTime != null && dropDispatchTime != null) {
            // Both drop times are set from the same DROP or CMPL event above, so when such an
            // event exists this is 0.
            Long dropTravelTime = dropArriveTime.getTime() - dropDispatchTime.getTime();
            inCheInfo.setDropTravelTime(dropTravelTime);
        }

        inCheInfo.setPool(pool);
        inCheInfo.setPow(pow);
        inCheInfo.setWorkQueue(wq);

    }

    /**
     * Extracts the Trip/Move Statistics for CARRY CHE with all the Dispatch and Complete Timestamps. This method
     * extracts all events like DSPT, LIFT, DROP, CMPL, TYCO and ETGD etc. This method also finds the actual dispatch
     * time and identifies the time the CARRY CHE picked up a single or twin container and time the container(s) was dropped.
     *
     *
     * @param inMoveInfo - Move Object from which the info is collected.
     * @param inCheInfo  - All che information will be set to this CHE statistics object
     * @param inUnitId   - Unit Id.
     */
    @SuppressWarnings("unchecked")
    public static void getCarryCheMetrics(MensaMoveInfoBean inMoveInfo, MensaCheStatisticsBean inCheInfo,
                                           String inUnitId, ChePhaseEnum inChePhase, Long inRehandleCount) {

        LOGGER.info("Fetching Che Trip/Move Statistics for CARRY CHE for unitId : " + inUnitId);
        Date timeFetch = inMoveInfo.getTimeFetch();
        Date dispatchTime = inMoveInfo.getTimeDispatch();
        Date carryCheDispatch = inMoveInfo.getTimeCarryCheDispatch();
        Date carryStartTime = null;
        Date carryCompleteTime = inMoveInfo.getTimeCarryComplete();
        Date timePut = inMoveInfo.getTimePut();

        // Find CARRY CHE
        Che cheCarry = inMoveInfo.getCheCarry();
        // Start processing of CARRY che statistics
        if (cheCarry != null) {
            // carryStartTime is null at this point, so it always becomes the fetch time. Carry
            // complete falls back to the put time.
            if (carryStartTime == null) {
                carryStartTime = timeFetch;
            }

            if (carryCompleteTime == null) {
                carryCompleteTime = timePut;
            }

            inCheInfo.initializeCheInfo(); // This is required to copy and initialize values.

            Boolean isTwin = MensaUtils.getFirstNonNullTwin(inMoveInfo.getTwinFetch(), inMoveInfo.getTwinCarry(), inMoveInfo.getTwinPut());
            inCheInfo.setTwinMove(isTwin);
            // Set Rehandle Counts.
            inCheInfo.setRehandleCount(inRehandleCount);
            //Set Che Phase
            inCheInfo.setChePhase(inChePhase);

            // Defaults before event extraction. Pick dispatch comes from carry CHE dispatch, pick
            // arrive from the move dispatch time, and container on/off from carry start and
            // complete. extractCheMoveInformation may overwrite any of them.
            inCheInfo.setPickDispatchTime(carryCheDispatch);
            inCheInfo.setDropArriveTime(timePut);
            inCheInfo.setPickArriveTime(dispatchTime);
            inCheInfo.setCntrOnTime(carryStartTime);
            inCheInfo.setCntrOffTime(carryCompleteTime);
            // Set CARRY CHE Information
            inCheInfo.setChe(cheCarry);
            inCheInfo.setCheType(cheCarry.getCheKind());
            //Set move purpose. The CHE Movements for Carry doesnt have Purpose awarnes. so set it to UNKNOWN.
            inCheInfo.setMovePurpose(MovePurposeEnum.UNKNOWN);

            //The extraction time is the first available of carry che dispatch, dispatch, fetch and carry start time.
            Date extractTime = null;
            if (carryCheDispatch != null) {
                extractTime = carryCheDispatch;
            } else if (dispatchTime != null) {
                extractTime = dispatchTime;
            } else if (timeFetch != null) {
                extractTime = timeFetch;
            } else if (carryStartTime != null) {
                extractTime = carryStartTime;
            }
            WiMoveKindEnum moveKind = inMoveInfo.getMoveKind();
            // Direction is set only for AGV or auto truck CHEs. Discharge, receival and rail
            // discharge count as ToTZ, and load, delivery and rail load as FromTZ. Other kinds set
            // null.
            if (cheCarry.isAgvOrAutoTruck()) {
                MoveDirectionEnum md = null;
                if (moveKind != null) {
                    if (moveKind.equals(WiMoveKindEnum.VeslDisch) || moveKind.equals(WiMoveKindEnum.Receival) || moveKind.equals(WiMoveKindEnum.RailDisch)) {
                        md = MoveDirectionEnum.ToTZ;
                    } else if (moveKind.equals(WiMoveKindEnum.VeslLoad) || moveKind.equals(WiMoveKindEnum.Delivery) || moveKind.equals(WiMoveKindEnum.RailLoad)) {
                        md = MoveDirectionEnum.FromTZ;
                    }
                    inCheInfo.setMoveDirection(md);
                }
            }
            if (extractTime != null) {
                LOGGER.info("EC Events are being extracted for unit " + inUnitId);
                List ecEvents = extractEcEvents(inUnitId, cheCarry.getCheId(), moveKind, extractTime);
                if (ecEvents.isEmpty()) {
                    LOGGER.warn("EC Events not available for Carry CHE : " + cheCarry.getCheId() +
                            " and UNIT ID : " + inUnitId);
                }
                //Check if twin units for twin move.
                Iterator eceventIt;
                boolean twinMove = false;
                String twins = null;
                // The first event whose unit id name contains a comma marks a twin move. Its name,
                // e.g. "U1,U2", is split into the two unit ids, and the events are read again for
                // both units.
                for (eceventIt = ecEvents.iterator(); eceventIt.hasNext(); ) {
                    EcEvent ecevent = (EcEvent) eceventIt.next();
                    String unitIdName = ecevent.getEceventUnitIdName();
                    if (isTwinMove(unitIdName)) {
                        twins = unitIdName;
                        twinMove = true;
                        break;
                    }
                }
                if (twinMove) {
                    String twinUnits[] = StringUtils.split(twins, ",");
                    // The twin query replaces the single-unit list. The twin flag set just below
                    // is the starting value extractCheMoveInformation reads.
                    ecEvents = extractEcEventsForTwins(twinUnits, cheCarry.getCheId(), moveKind, extractTime);
                    if (ecEvents.isEmpty()) {
                        LOGGER.warn("EC Events not available for Carry CHE : " + cheCarry.getCheId() +
                                " and Twin Units : " + twins);
                    }
                    inCheInfo.setTwinMove(Boolean.TRUE);
                } else {
                    inCheInfo.setTwinMove(Boolean.FALSE);
                }

                extractCheMoveInformation(ecEvents, inCheInfo);

                if (inCheInfo.getCheOperator() == null) {
                    LOGGER.error("Che Operator not found for Carry CHE : " + cheCarry.getCheId() +
                            " and UNIT ID : " + inUnitId);
                }

                //Find out if Trip needs to be created depending upon twin move. (Check if its a Second move in case of TWIN)
                // Identify if moves needs to be attached to same TRIP
                Date carryTime = null;
                // carryStartTime equals the fetch time here, so carry complete is used only when
                // the fetch time is null.
                if (carryStartTime != null) {
                    carryTime = carryStartTime;
                } else if (carryCompleteTime != null) {
                    carryTime = carryCompleteTime;
                }
                CheTripStatistics cts = null;

                if (carryTime != null) {
                    Long cheOperatorGkey = null;
                    EcUser cheOperator = inCheInfo.getCheOperator();
                    if (cheOperator != null) {
                        cheOperatorGkey = cheOperator.getEcuserGkey();
                    }
                    // Looks for an existing move of this CHE and move kind whose pick arrive to
                    // drop arrive interval contains carryTime, so a second twin move joins the
                    // same trip. The operator narrows the match only when known.
                    cts = findExistingCheMoveStatisticsForCarryChe(moveKind, carryTime, cheCarry.getCheGkey(), cheOperatorGkey); // Pass MOVE Kind
                }

                if (cts == null) {
                    // A new or found trip is keyed by extractTime, not by carryTime.
                    cts = CheTripStatistics.findOrCreateCheTripStatistics(inCheInfo, inUnitId, extractTime);
                }

                if (cts != null) {
                    CheMoveStatistics.findOrCreateCheMoveStatistics(inCheInfo, cts);
                }
            } else {
                LOGGER.error("Che metrics cannot be extracted for Carry CHE : " + cheCarry.getCheId() +
                        " and UNIT ID : " + inUnitId);
            }
        }
    }

    /**
     * For a given che id, operator and dispatch time, looks for the most recent event of type "LGON", "IDLE" or
     * "LARW" within one hour before the given dispatch time. If that event is IDLE, the pick idle time is the time
     * elapsed between it and the dispatch time, otherwise it is zero. If no such event is found, the pick idle time
     * is not set.
     *
     * @param inCheId
     * @param inCheInfo
     * @param inOperatorName
     * @param inDispatchTime
     */
    public static void determineChePickIdleTime(Long inCheId, MensaCheStatisticsBean inCheInfo, String inOperatorName, Date inDispatchTime) {
        // Window of 3,600,000 ms. A dispatch at 10:30 looks at events from 09:30 to 10:30
        // inclusive, newest first.
        Date timeAgo = new Date(inDispatchTime.getTime() - (60 * 60 * 1000));

        DomainQuery ecEventQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_OPERATOR_NAME, inOperatorName))
                .addDqPredicate(PredicateFactory.in(ArgoField.ECEVENT_TYPE_DESCRIPTION, new Object[]{"LGON", "IDLE", "LARW"}))
                .addDqPredicate(PredicateFactory.le(ArgoField.ECEVENT_TIMESTAMP, inDispatchTime))
                .addDqPredicate(PredicateFactory.ge(ArgoField.ECEVENT_TIMESTAMP, timeAgo))
                .addDqOrdering(Ordering.desc(ArgoField.ECEVENT_TIMESTAMP));

        List<EcEvent> ecEvents = HibernateApi.getInstance().findEntitiesByDomainQuery(ecEventQuery);
        Long pickIdleTime = new Long(0);
        // Only the newest LGON, IDLE or LARW in the hour is examined, because the loop breaks
        // after the first. IDLE at 10:12 with dispatch at 10:20 gives the elapsed time between the
        // two. LGON or LARW gives 0. No event leaves pick idle time untouched.
        if (ecEvents != null && !ecEvents.isEmpty()) {
            for (Iterator ecIt = ecEvents.iterator(); ecIt.hasNext(); ) {
                EcEvent ecEvent = (EcEvent) ecIt.next();
                if (ecEvent.getEceventTypeDescription().equals("IDLE")) {
                    Date idleEventTime = ecEvent.getEceventTimestamp();
                    pickIdleTime = MensaUtils.findElapsedTime(idleEventTime, inDispatchTime);
                }
                break;
            }
            inCheInfo.setPickIdleTime(pickIdleTime);
        }
    }

    /**
     * Search for an existing CHE move statistics record of the same CHE and move kind whose pick arrive and drop
     * arrive times enclose the given move start time, for linking two moves to the same trip. If CHE Operator exists
     * then it is also used to get the CHE move statistics record.
     *
     * @param inMoveKind     - Move Type Kind.
     * @param inMoveStartTime  - Carry Start time from extracted move.
     * @param inCheGkey      - CHE GKEY.
     * @param inCheOperator - Operator Key of the machine.
     * @return CheTripStatistics      - Return Trip Statistics Object.
     */
    private static CheTripStatistics findExistingCheMoveStatisticsForCarryChe(WiMoveKindEnum inMoveKind,
                                                                                 Date inMoveStartTime, Long inCheGkey,
                                                                                 Long inCheOperator) {
        if (inMoveStartTime == null) {
            return null;
        }

        MetafieldId che = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE);
        MetafieldId operator = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE_OPERATOR);
        MetafieldId kind = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_MOVE_KIND);
        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.eq(che, inCheGkey))
                .addDqPredicate(PredicateFactory.eq(kind, inMoveKind))
                .addDqPredicate(PredicateFactory.le(MensaField.CMS_PICK_ARRIVE_TIME, inMoveStartTime))
                .addDqPredicate(PredicateFactory.ge(MensaField.CMS_DROP_ARRIVE_TIME, inMoveStartTime));

        if (inCheOperator != null) {
            dq.addDqPredicate(PredicateFactory.eq(operator, inCheOperator));
        }

        //Set Scoping Disabled. So one can retrieve this without error.
        dq.setScopingEnabled(false);
        // The query sets no ordering, so with several matching moves the first row returned
        // decides the trip.
        List<CheMoveStatistics> cheMoves = (List<CheMoveStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        if (!cheMoves.isEmpty()) {
            CheMoveStatistics cms = cheMoves.get(0);
            return cms.getCmsCheTrip();
        }
        return null;
    }


    /**
     * This method returns a list of CheMoveStatistics records that indicates ASC moves done in the specified number
     * of last hours.
     *
     * @param inLookBackHrs - Number of hours specified from the system.
     * @return List<CheMoveStatistics> - CMS records are captured if moves are within specified hours.
     */
    public static List<CheMoveStatistics> findAscMovesDoneInLastHrSpecified(String inLookBackHrs) {
        Long lookBackHours = Long.parseLong(inLookBackHrs);
        // parseLong throws NumberFormatException on null or non-numeric input. lookBackHours is a
        // Long, so the product is computed in long; "2" gives 7,200,000 ms.
        Date hourAgo = new Date((new Date()).getTime() - (lookBackHours * (60 * 60 * 1000)));

        MetafieldId cheType = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE_TYPE);
        // Matches ASC trips by CHE type, with container-off time between the look-back point and
        // now.
        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.eq(cheType, CheKindConsts.ASC))
                .addDqPredicate(PredicateFactory.le(MensaField.CMS_CONTAINER_OFF_TIME, new Date()))
                .addDqPredicate(PredicateFactory.ge(MensaField.CMS_CONTAINER_OFF_TIME, hourAgo));

        List<CheMoveStatistics> cmsList = (List<CheMoveStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return cmsList;
    }


    /**
     * Search for an existing CHE move statistics record of the same FETCH-PUT CHE and move kind whose drop arrive
     * time is within 30 seconds of the given move time, for linking two moves to the same trip. If CHE Operator
     * exists then it is also used to get the CHE move statistics record.
     *
     * @param inMoveKind
     * @param inMoveTime
     * @param inCheGkey
     * @param inCheOperator
     * @return
     */
    private static CheTripStatistics findExistingCheMoveStatisticsForFetchPutChe(WiMoveKindEnum inMoveKind,
                                                                                 Date inMoveTime, Long inCheGkey,
                                                                                 Long inCheOperator) {
        if (inMoveTime == null) {
            return null;
        }
        // The window is 30,000 ms on each side. A move at 10:00:15 matches drop arrive times from
        // 09:59:45 to 10:00:45 inclusive.
        Date minOffset = new Date(inMoveTime.getTime() - 30000);
        Date maxOffset = new Date(inMoveTime.getTime() + 30000);

        MetafieldId che = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE);
        MetafieldId operator = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE_OPERATOR);
        MetafieldId kind = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_MOVE_KIND);
        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.eq(che, inCheGkey))
                .addDqPredicate(PredicateFactory.eq(kind, inMoveKind))
                .addDqPredicate(PredicateFactory.ge(MensaField.CMS_DROP_ARRIVE_TIME, minOffset))
                .addDqPredicate(PredicateFactory.le(MensaField.CMS_DROP_ARRIVE_TIME, maxOffset));
        //Set Scoping Disabled. So one can retrieve this without error.
        dq.setScopingEnabled(false);

        if (inCheOperator != null) {
            dq.addDqPredicate(PredicateFactory.eq(operator, inCheOperator));
        }

        // The query sets no ordering, so with several matches the first row returned decides the
        // trip.
        List<CheMoveStatistics> cheMoves = (List<CheMoveStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        if (!cheMoves.isEmpty()) {
            CheMoveStatistics cms = cheMoves.get(0);
            return cms.getCmsCheTrip();
        }
        return null;
    }

    /**
     * Extract EcEvent records for the Che from argo
     *
     * @param inUnitId   - UnitId for which che events has to be extracted;
     * @param inCheId    - CHe ID
     * @param inMoveKind - Move Kind
     * @param inTimeFetch - Time on which the Fetch move was done.
     * @return - EcEvents - List of EcEvent objects.
     */
    private static List extractEcEvents(String inUnitId, Long inCheId, WiMoveKindEnum inMoveKind, Date inTimeFetch) {
        DomainQuery ecEventQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_MOVE_KIND, inMoveKind))
                .addDqPredicate(PredicateFactory.ge(ArgoField.ECEVENT_TIMESTAMP, inTimeFetch))
                .addDqOrdering(Ordering.asc(ArgoField.ECEVENT_TIMESTAMP));

        // The "%unitId%" pattern also matches comma-separated unit id names, which is how
        // getCarryCheMetrics detects twin moves in the returned events.
        ecEventQuery.addDqPredicate(PredicateFactory.like(ArgoField.ECEVENT_UNIT_ID_NAME, "%" + inUnitId + "%"));

        List<EcEvent> ecEvents = HibernateApi.getInstance().findEntitiesByDomainQuery(ecEventQuery);
        return ecEvents;
    }

    /**
     * Extract EcEvent records for TWIN moves for the Carry Che from argo
     *
     * @param inTwinUnits - Array of twin UnitIds for which che events has to be extracted;
     * @param inCheId    - CHe ID
     * @param inMoveKind - Move Kind
     * @param inTimeFetch - Time on which the Fetch move was done.
     * @return - EcEvents - List of EcEvent objects.
     */
    private static List extractEcEventsForTwins(String[] inTwinUnits, Long inCheId, WiMoveKindEnum inMoveKind, Date inTimeFetch) {
        DomainQuery ecEventQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_MOVE_KIND, inMoveKind))
                .addDqPredicate(PredicateFactory.ge(ArgoField.ECEVENT_TIMESTAMP, inTimeFetch))
                .addDqOrdering(Ordering.asc(ArgoField.ECEVENT_TIMESTAMP));
        // Only the first two ids are used, so the array must hold at least two. Events of either
        // unit match.
        ecEventQuery.addDqPredicate(PredicateFactoryBase.disjunction().add(PredicateFactory.like(ArgoField.ECEVENT_UNIT_ID_NAME, "%" + inTwinUnits[0] + "%"))
                .add(PredicateFactory.like(ArgoField.ECEVENT_UNIT_ID_NAME, "%" + inTwinUnits[1] + "%")));

        List<EcEvent> ecEvents = HibernateApi.getInstance().findEntitiesByDomainQuery(ecEventQuery);
        return ecEvents;
    }

    /**
     * Extracts the DSPT Ec Events of the last day before the put time for the FETCH CHE for a given unitId
     *
     * @param inUnitId
     * @param inCheId
     * @param inMoveKind
     * @param inTimePut
     * @return
     */
    private static List findEcEventsForFetchChe(String inUnitId, Long inCheId, WiMoveKindEnum inMoveKind, Date inTimePut) {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits int arithmetic. The unit id is
        // matched exactly here rather than with LIKE, so events whose unit id name lists several
        // units are not returned. Only DSPT (FIRST_EVENT) events are selected, earliest first.
        Date oneDayAgo = new Date(inTimePut.getTime() - (24 * 60 * 60 * 1000));
        DomainQuery ecEventQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_UNIT_ID_NAME, inUnitId))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_MOVE_KIND, inMoveKind))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_TYPE_DESCRIPTION, FIRST_EVENT))
                .addDqPredicate(PredicateFactory.ge(ArgoField.ECEVENT_TIMESTAMP, oneDayAgo))
                .addDqPredicate(PredicateFactory.le(ArgoField.ECEVENT_TIMESTAMP, inTimePut))
                .addDqOrdering(Ordering.asc(ArgoField.ECEVENT_TIMESTAMP));
        List ecEvents = HibernateApi.getInstance().findEntitiesByDomainQuery(ecEventQuery);

        return ecEvents;
    }

    /**
     * This method extracts the recently completed CHE events from the EcEvent table and updates the CHE STATUS table
     * with the details. The events considered are those of the type DSPT, IDLE, SUTS and SUBD. Since there can also be
     * some Che Status records which are Incomplete.
     *
     * @param inFromTime - Start time from which the CHE Status has to be identified.
     */
    private static void processCheStatusEvents(Date inFromTime) {

        //Now extract all ECEVENT since an incomplete EcEvent can have only a start time not end time.
        // This will then be updated in the next pass.
        List<EcEvent> cheStatusEvents = extractCheStatusEvents(inFromTime);
        if (cheStatusEvents != null) {
            for (Iterator iterator = cheStatusEvents.iterator(); iterator.hasNext(); ) {
                EcEvent event = (EcEvent) iterator.next();
                Long eventChe = event.getEceventCheId();
                String eventType = event.getEceventTypeDescription();
                Date eventTime = event.getEceventTimestamp();
                // IDLE and SUBD open a status record, while DSPT and SUTS update one. The list is
                // in ascending time order, so an opening event is handled before its matching
                // update within the same batch. Other types cannot reach here because the query
                // selects only these four.
                if (eventType.equals("IDLE") || eventType.equals("SUBD")) {
                    // Create
                    CheStatus.createCheStatus(eventChe, eventType, eventTime);

                } else if (eventType.equals("DSPT") || eventType.equals("SUTS")) {
                    //Find and Update CHE Status record..
                    CheStatus.updateCheStatus(eventChe, eventType, eventTime, inFromTime);

                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Queries the CHE Status table and obtains the list of committed CHE Status record's last action time.
     * The query is written such that it finds either the end time, if it is not null and start time if
     * the end time is not available. The EcEvents of type DSPT, IDLE, SUTS and SUBD after that time are returned.
     *
     * @param inFromTime - Start activity time..
     * @return
     */
    private static List<EcEvent> extractCheStatusEvents(Date inFromTime) {

        // The start point is inFromDate unless some CheStatus started at or after it. In that case
        // it is the newest such record's end time, or its start time while the record is still
        // open. Example: newest status started 10:00 with no end returns events after 10:00; if it
        // ended 10:07, events after 10:07.
        Date lastActionTime = inFromTime;

        DomainQuery dq = QueryUtils.createDomainQuery("CheStatus")
                .addDqField(MensaField.CHESTAT_START_TIME)
                .addDqField(MensaField.CHESTAT_END_TIME)
                .addDqPredicate(PredicateFactory.ge(MensaField.CHESTAT_START_TIME, inFromTime));
        // Now set Sort Order
        dq.addDqOrdering(Ordering.desc(MensaField.CHESTAT_START_TIME));
        QueryResult ecEvents = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        if (ecEvents != null && ecEvents.getTotalResultCount() > 0) {
            ValueHolder ecEvent = ecEvents.getValueHolder(0);
            Date startDate = (Date) ecEvent.getFieldValue(0);
            Date endDate = (Date) ecEvent.getFieldValue(1);
            // An open record has only a start time, so events after its start are read again and
            // can close it on this pass.
            if (endDate != null) {
                lastActionTime = endDate;
            } else {
                lastActionTime = startDate;
            }
        }

        DomainQuery ecEventQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.in(ArgoField.ECEVENT_TYPE_DESCRIPTION, new Object[]{"DSPT", "IDLE", "SUTS", "SUBD"}))
                .addDqPredicate(PredicateFactory.gt(ArgoField.ECEVENT_TIMESTAMP, lastActionTime))
                .addDqOrdering(Ordering.asc(ArgoField.ECEVENT_TIMESTAMP));

        return HibernateApi.getInstance().findEntitiesByDomainQuery(ecEventQuery);
    }


    /**
     * Finds the EcEvents from the EcEvents table in Argo.
     *
     * @param inUnitId
     * @param inCheId
     * @param inMoveKind
     * @param inTimeDispatch
     * @param inTimePut
     * @return
     */
    private static List extractEcEventsForFetchAndPutChe(String inUnitId, Long inCheId, WiMoveKindEnum inMoveKind,
                                                         Date inTimeDispatch, Date inTimePut) {
        // Both formatters are local instances because SimpleDateFormat is not thread-safe and this
        // method is static. Formatting to "yyyy-MM-dd HH:mm" and parsing back drops seconds and
        // milliseconds, so 10:15:42.318 becomes 10:15:00.000. Events stamped earlier within the
        // dispatch minute are therefore still selected. On a ParseException only the error is
        // logged and the lower bound stays null.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dispatchTime = dateFormatter.format(inTimeDispatch);
        Date actualDispatchTime = null;

        //Truncate the dispatch time to the minute
        try {
            actualDispatchTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dispatchTime);
        } catch (ParseException pe) {
            LOGGER.error("CheMetricsManager: Parse Exception " + pe.getMessage());
        }

        // The upper bound is one minute (60,000 ms) past the put time. A put at 10:20:05 selects
        // events up to 10:21:05 inclusive.
        Date timePut = new Date(inTimePut.getTime() + (60 * 1000));
        //Events from the dispatch minute up to one minute after the put time are selected.
        DomainQuery ecEventQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_MOVE_KIND, inMoveKind))
                .addDqPredicate(PredicateFactory.ge(ArgoField.ECEVENT_TIMESTAMP, actualDispatchTime))
                .addDqPredicate(PredicateFactory.le(ArgoField.ECEVENT_TIMESTAMP, timePut))
                .addDqOrdering(Ordering.asc(ArgoField.ECEVENT_TIMESTAMP));
        // The "%unitId%" pattern also matches unit id names that list several units separated by
        // commas, as twin events do.
        ecEventQuery.addDqPredicate(PredicateFactory.like(ArgoField.ECEVENT_UNIT_ID_NAME, "%" + inUnitId + "%"));

        List ecEvents = HibernateApi.getInstance().findEntitiesByDomainQuery(ecEventQuery);
        return ecEvents;
    }

    /**
     * Extracts move information from ECEVENT and sets the following values to the CHE statistics object.
     * - Pick/Drop Dispatch and Arrive Times
     * - Pick/Drop Distances
     * - Operator Information.
     * - Enter/Exit Parallel Buffer.
     * <p/>
     * <p/>
     * This method is used for carry moves. The twin move and operator information is also set.
     *
     * @param inEcEvents
     * @param inCheInfo
     */
    private static void extractCheMoveInformation(List<EcEvent> inEcEvents, MensaCheStatisticsBean inCheInfo) {
        if (inEcEvents != null) {
            boolean dispatched = false;
            boolean collected = false;
            // getTwinMove is unboxed here. getCarryCheMetrics always sets it just before this
            // call, so it is non-null on that path.
            boolean twinMove = inCheInfo.getTwinMove();
            String operatorName = null;

            for (Iterator it = inEcEvents.iterator(); it.hasNext(); ) {
                EcEvent ecevent = (EcEvent) it.next();
                String unitId = ecevent.getEceventUnitIdName();

                //Set Operator Name from ECEVENT
                if (ecevent.getEceventOperatorName() != null) {
                    // The last non-null operator name wins, and it is resolved to an EcUser after
                    // the loop.
                    operatorName = ecevent.getEceventOperatorName(); // Operator Name POJO
                } else {
                    LOGGER.info("No operator information available for carry che for unit " + unitId +
                            " please report this bug");
                }

                Date eventTime = ecevent.getEceventTimestamp();
                String eventTypeMnemonic = ecevent.getEceventTypeDescription();
                Long eventLadenDistance = ecevent.getEceventTravelDistance();
                Long eventUnladenDistance = ecevent.getEceventStartDistance();
                String workQueue = inCheInfo.getWorkQueue();
                String pow = inCheInfo.getPow();
                String pool = inCheInfo.getPool();

                //Check for twin move.
                if (!twinMove) {
                    if (isTwinMove(unitId)) {
                        twinMove = true;
                    }
                }

                // Work queue, POW and pool fill only while still empty, so the first non-empty
                // value seen wins.
                if (StringUtils.isEmpty(workQueue)) {
                    inCheInfo.setWorkQueue(ecevent.getEceventWorkQueue());
                }
                if (StringUtils.isEmpty(pow)) {
                    inCheInfo.setPow(ecevent.getEceventPowName());
                }
                if (StringUtils.isEmpty(pool)) {
                    inCheInfo.setPool(ecevent.getEceventPoolName());
                }
                // A DSPT always overwrites pick dispatch, even after collection.
                if (eventTypeMnemonic.equals("DSPT")) {
                    inCheInfo.setPickDispatchTime(eventTime);

                } else if (eventTypeMnemonic.equals("TYCO") || eventTypeMnemonic.equals("TVCO") || eventTypeMnemonic.equals("TRCO") ||
                        eventTypeMnemonic.equals("ETGD") || eventTypeMnemonic.equals("ETRL") ||
                        eventTypeMnemonic.equals("ETRW") || eventTypeMnemonic.equals("ETSH")) {
                    // Events of the TYCO group set pick dispatch only while collected is false.
                    // Once an AYCO-group event has been seen, later ones are ignored.
                    if (!collected) {
                        inCheInfo.setPickDispatchTime(eventTime);
                        dispatched = true;
                    }
                } else if (eventTypeMnemonic.equals("AYCO") || eventTypeMnemonic.equals("AVCO") ||
                        eventTypeMnemonic.equals("ARCO") || eventTypeMnemonic.equals("EAGD") ||
                        eventTypeMnemonic.equals("EARW") || eventTypeMnemonic.equals("EARL") ||
                        eventTypeMnemonic.equals("EASH")) {
                    if (!collected) {
                        inCheInfo.setPickArriveTime(eventTime);
                        inCheInfo.setPickDistance(eventUnladenDistance);
                        collected = true;
                    }
                } else if (eventTypeMnemonic.equals("TYDR") || eventTypeMnemonic.equals("TVDR") ||
                        eventTypeMnemonic.equals("TRDR") || eventTypeMnemonic.equals("LTGD") ||
                        eventTypeMnemonic.equals("LTRW") || eventTypeMnemonic.equals("LTSH") ||
                        eventTypeMnemonic.equals("LTRL") || eventTypeMnemonic.equals("LTTR") ||
                        eventTypeMnemonic.equals("LTTS")) {

                    //CntrOn Time of the current move should be greater than the PickDispatchTime Time that
                    //was set when unit was dispatched for the current move in the record.
                    if (inCheInfo.getPickDispatchTime() != null && inCheInfo.getCntrOnTime() != null) {
                        // Container-on is replaced by this event's time only when it lies before
                        // pick dispatch. A null container-on is left null.
                        if (inCheInfo.getCntrOnTime().getTime() < inCheInfo.getPickDispatchTime().getTime()) {
                            inCheInfo.setCntrOnTime(eventTime);
                        }
                    }
                    // Every event of this group overwrites drop dispatch, so the last one wins.
                    inCheInfo.setDropDispatchTime(eventTime);
                } else if (eventTypeMnemonic.equals("AYDR") || eventTypeMnemonic.equals("AVDR") ||
                        eventTypeMnemonic.equals("ARDR") || eventTypeMnemonic.equals("LAGD") ||
                        eventTypeMnemonic.equals("LARW") || eventTypeMnemonic.equals("LASH") ||
                        eventTypeMnemonic.equals("LARL") || eventTypeMnemonic.equals("LTAR") ||
                        eventTypeMnemonic.equals("LTAS")) {
                    inCheInfo.setDropArriveTime(eventTime);
                    inCheInfo.setDropDistance(eventLadenDistance);

                    // Pick distance falls back to this event's start distance only when no
                    // AYCO-group event set it.
                    if (inCheInfo.getPickDistance() == null) {
                        inCheInfo.setPickDistance(eventUnladenDistance);
                    }
                } else if (eventTypeMnemonic.equals("ENPB")) {
                    inCheInfo.setEnterParallelBuffer(eventTime);
                } else if (eventTypeMnemonic.equals("EXPB")) {
                    inCheInfo.setExitParallelBuffer(eventTime);
                }

                //If DropDistance is not set, take it from the laden distance of the event.
                if (inCheInfo.getDropDistance() == null) {
                    // Drop distance takes the first non-null travel distance of any event. An
                    // AYDR-group event still overwrites it, even with null.
                    if (eventLadenDistance != null) {
                        inCheInfo.setDropDistance(eventLadenDistance);
                    }
                }
            }

            //Calculate PickArrive/PickDispatch travel time.
            Date pickArriveTime = inCheInfo.getPickArriveTime();
            Date pickDispatchTime = inCheInfo.getPickDispatchTime();
            if (pickArriveTime != null && pickDispatchTime != null) {
                Long pickTravelTime = pickArriveTime.getTime() - pickDispatchTime.getTime();
                inCheInfo.setPickTravelTime(pickTravelTime);
            }

            //Calculate DropArrive/DropDispatch travel time.
            Date dropArriveTime = inCheInfo.getDropArriveTime();
            Date dropDispatchTime = inCheInfo.getDropDispatchTime();
            if (dropArriveTime != null && dropDispatchTime != null) {
                Long dropTravelTime = dropArriveTime.getTime() - dropDispatchTime.getTime();
                inCheInfo.setDropTravelTime(dropTravelTime);
            }

            //Extract Che Operator details
            if (StringUtils.isNotEmpty(operatorName)) {
                EcUser operator = MensaUtils.findEcUserById(operatorName, inCheInfo.getYard());
                inCheInfo.setCheOperator(operator);
            }

            //Sets the Twin Move flag.
            inCheInfo.setTwinMove(twinMove);

            //Compute Pick Idle Time if Operator is available and dispatched time is not null.
            if (inCheInfo.getCheOperator() != null && inCheInfo.getPickDispatchTime() != null) {
                //Calculate Idle Times in extracting CHE Carry Information
                String operator = inCheInfo.getCheOperator().getEcuserName();
                java.util.Date dispatch = inCheInfo.getPickDispatchTime();
                Long cheId = inCheInfo.getChe().getCheId();
                // getChe() is dereferenced, so the bean must already carry a CHE.
                determineChePickIdleTime(cheId, inCheInfo, operator, dispatch);
            } else {
                LOGGER.warn("Pick Idle Time cannot be calculated. Either CHE operator or pick dispatch time is not available");
            }
        }
    }

    /**
     * This method extracts the operator EcEvent records from the ECEVENT table in Argo which contains the info
     * on the various operator actions on the CHE. This method then converts those actions into records of the
     * CHE Operator Statistics table.
     *
     * @param inFromDate cutoff time
     * @param inYard yard in which the CHE is looked up
     */
    public static void extractCheOperatorEvents(Date inFromDate, Yard inYard) {

        Date nowTime = new Date();
        // Resume point is the newest stored CheOperatorStatistics action time between inFromDate
        // and now, or inFromDate when there is none. Events are taken strictly after it (gt) and
        // up to now, so an action already saved at that exact time is not imported twice. Example:
        // inFromDate 08:00 and newest stored action 09:12:30 select events in (09:12:30, now].
        Date lastActionTime = inFromDate;

        // We now find the most recent CheOperatorStatistics record (if it exists) so we can start
        // extracting ec-events after that time stamp.
        DomainQuery dq = QueryUtils.createDomainQuery("CheOperatorStatistics")
                .addDqField(MensaField.COS_ACTION_TIME)
                .addDqPredicate(PredicateFactory.ge(MensaField.COS_ACTION_TIME, inFromDate))
                .addDqPredicate(PredicateFactory.le(MensaField.COS_ACTION_TIME, nowTime));
        // order by descending action time so we get the most recent event time stamp
        dq.addDqOrdering(Ordering.desc(MensaField.COS_ACTION_TIME));
        QueryResult opEvents = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        if (opEvents != null && opEvents.getTotalResultCount() > 0) {
            ValueHolder opEvent = opEvents.getValueHolder(0);
            lastActionTime = (Date) opEvent.getFieldValue(0);
        }
        // Set the global private value of _fromDate this will be used to
        // determine when to start extracting operator events
        _fromDate = lastActionTime;

        // _fromDate now holds the resume point, and calculateCheStatistics passes it on to the
        // session steps.
        LOGGER.info("Extracting CHE OPERATOR EVENTS FROM " + lastActionTime);
        // Now extract ec-events with types of interest (i.e. operator logons, logoffs, breaks, flags, etc)
        DomainQuery ecEventOprQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.gt(ArgoField.ECEVENT_TIMESTAMP, lastActionTime))
                .addDqPredicate(PredicateFactory.le(ArgoField.ECEVENT_TIMESTAMP, nowTime))
                .addDqPredicate(PredicateFactoryBase.disjunction()
                        .add(PredicateFactory.ne(ArgoField.ECEVENT_OPERATOR_NAME, ""))
                        .add(PredicateFactory.isNotNull(ArgoField.ECEVENT_OPERATOR_NAME)))
                .addDqPredicate(PredicateFactory.in(ArgoField.ECEVENT_TYPE_DESCRIPTION,
                        new Object[]{CheOperatorActionEnum.LGON, CheOperatorActionEnum.LGOF, CheOperatorActionEnum.AVAL,
                                CheOperatorActionEnum.UNAV, CheOperatorActionEnum.BKON, CheOperatorActionEnum.BKOF,
                                CheOperatorActionEnum.PEND}))
                .addDqOrdering(Ordering.asc(ArgoField.ECEVENT_TIMESTAMP));


        List<EcEvent> ecOperatorEvents = HibernateApi.getInstance().findEntitiesByDomainQuery(ecEventOprQuery);

        for (EcEvent ecEvent : ecOperatorEvents) {
            CheOperatorStatistics cheOpStat = new CheOperatorStatistics();

            String cheOperatorName = ecEvent.getEceventOperatorName();
            // Only events with a non-empty operator name are saved. The CHE is looked up in
            // inYard, while the operator is looked up in the event's own yard.
            if (StringUtils.isNotEmpty(cheOperatorName)) {
                Yard yard = ecEvent.getEceventYard();
                EcUser operator = MensaUtils.findEcUserById(cheOperatorName, yard);
                cheOpStat.setFieldValue(MensaField.COS_CHE_OPERATOR, operator);

                String cheName = ecEvent.getEceventCheName();
                if (StringUtils.isNotEmpty(cheName)) {
                    Che che = MensaUtils.findChe(cheName, inYard.getYrdGkey());
                    cheOpStat.setFieldValue(MensaField.COS_CHE, che);
                }

                String cheOperatorAction = ecEvent.getEceventTypeDescription();
                if (StringUtils.isNotEmpty(cheOperatorAction)) {
                    cheOpStat.setFieldValue(MensaField.COS_OPERATOR_ACTION, CheOperatorActionEnum.getEnum(cheOperatorAction));
                }
                cheOpStat.setFieldValue(MensaField.COS_ACTION_TIME, ecEvent.getEceventTimestamp());
                // One CheOperatorStatistics row per imported event. The action time copied here is
                // what the next run's resume query reads, so it must stay the event timestamp.
                HibernateApi.getInstance().save(cheOpStat);
            }
        }
    }


    /**
     * This method processes the Che Operator statistics recorded after the given date and builds the CheSession
     * records. A logon creates a new CheSession. For an incomplete CheSession, a logoff sets the logout time and
     * closes the availability period, AVAL and BKON start an availability or break period, and UNAV and BKOF close
     * the availability or break period.
     *
     * @param inFromDate - start time
     */
    public static void determineCheSessions(Date inFromDate) {

        // Actions are processed in ascending action time. Each non-LGON action only attaches to a session that is
        // already incomplete when that action is processed.
        DomainQuery dq = QueryUtils.createDomainQuery("CheOperatorStatistics")
                .addDqPredicate(PredicateFactory.gt(MensaField.COS_ACTION_TIME, inFromDate))
                .addDqOrdering(Ordering.asc(MensaField.COS_ACTION_TIME));
        List<CheOperatorStatistics> cheOpStatistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        for (CheOperatorStatistics cheOpStat : cheOpStatistics) {
            EcUser cheOp = cheOpStat.getCosCheOperator();
            Che che = cheOpStat.getCosChe();
            CheOperatorActionEnum opAction = cheOpStat.getCosOperatorAction();
            Date opActionTime = cheOpStat.getCosActionTime();

            // LGON always opens a new session. Every other action applies only to the incomplete
            // session of the same operator and CHE, and without one it is dropped without a log
            // entry. PEND reaches the error branch below.
            if (opAction.equals(CheOperatorActionEnum.LGON)) {
                //Create Session and Set Time as Login Time
                CheSession.createNewCheSession(cheOp, che, opActionTime);
            } else {
                //Now find the incomplete CHE Session to be updated.
                CheSession cheSession = CheSession.findIncompleteCheSession(cheOp, che);
                if (cheSession != null) {
                    if (opAction.equals(CheOperatorActionEnum.LGOF)) {
                        //Update Log off Time
                        cheSession.setFieldValue(MensaField.CSES_LOGOUT_TIME, opActionTime);
                        //Find and Update where endTime is null for status
                        CheSessionPeriod.findAndUpdateCheSessionPeriod(CheSessionPeriodTypeEnum.AVAILABILITY, cheSession, opActionTime);
                    } else if (opAction.equals(CheOperatorActionEnum.AVAL) || opAction.equals(CheOperatorActionEnum.BKON)) {
                        //TODO: Check Status from PEND and accordingly update.
                        //Start a new session period.
                        CheSessionPeriodTypeEnum sessionPeriodType = null;
                        if (opAction.equals(CheOperatorActionEnum.AVAL)) {
                            sessionPeriodType = CheSessionPeriodTypeEnum.AVAILABILITY;
                        } else {
                            sessionPeriodType = CheSessionPeriodTypeEnum.BREAK;
                        }
                        CheSessionPeriod.createNewSessionPeriod(opActionTime, sessionPeriodType, cheSession);
                    } else if (opAction.equals(CheOperatorActionEnum.UNAV)) {
                        //Close the availability period.
                        CheSessionPeriod.findAndUpdateCheSessionPeriod(CheSessionPeriodTypeEnum.AVAILABILITY, cheSession, opActionTime);
                    } else if (opAction.equals(CheOperatorActionEnum.BKOF)) {
                        //Close the break period.
                        CheSessionPeriod.findAndUpdateCheSessionPeriod(CheSessionPeriodTypeEnum.BREAK, cheSession, opActionTime);
                    } else {
                        LOGGER.error("CheMetricsManager.determineCheSessions() : Operator Action " +
                                opAction.getName() + " not classified...");
                    }
                }
            }
        }
    }

    /**
     * For every session still open or logged out after the given date, links the unclassified CHE moves to its
     * availability session periods. A closed session without session periods gets one availability period
     * covering the whole session.
     *
     * @param inFromDate - Start time
     */
    public static void classifyMovesForCheSession(Date inFromDate) {
        //Now build the SessionPeriods and link them to the Moves of the CHE
        // First get eligible Session for which session periods have to be created.
        DomainQuery cheSessionQuery = QueryUtils.createDomainQuery("CheSession")
                .addDqPredicate(PredicateFactoryBase.disjunction().add(PredicateFactory.isNull(MensaField.CSES_LOGOUT_TIME))
                        .add(PredicateFactory.gt(MensaField.CSES_LOGOUT_TIME, inFromDate)));
        // A session qualifies while it is still open (no logout time) or when it was logged out
        // strictly after inFromDate.
        List cheSessions = HibernateApi.getInstance().findEntitiesByDomainQuery(cheSessionQuery);

        //For every session find if there is a session period else create it and then link the moves
        // for the session
        for (Iterator iterator = cheSessions.iterator(); iterator.hasNext(); ) {
            CheSession cheSession = (CheSession) iterator.next();
            EcUser cheOp = cheSession.getCsesCheOperator();
            Che che = cheSession.getCsesChe();
            Date loginTime = cheSession.getCsesLoginTime();
            Date logoutTime = cheSession.getCsesLogoutTime();

            DomainQuery cheSessionPeriodQuery = QueryUtils.createDomainQuery("CheSessionPeriod")
                    .addDqPredicate(PredicateFactory.eq(MensaField.CSP_CHE_SESSION, cheSession.getCsesGkey()));
            List<CheSessionPeriod> cheSessionPeriods = HibernateApi.getInstance().findEntitiesByDomainQuery(cheSessionPeriodQuery);
            // A session with no periods gets a single AVAILABILITY period only once it has a
            // logout time; an open session without periods is left for a later run. A null query
            // result matches neither branch.
            if (cheSessionPeriods != null && cheSessionPeriods.isEmpty()) {
                if (logoutTime != null) {
                    //This is the case when Session has Start and End Time
                    CheSessionPeriod csp = CheSessionPeriod.createNewSessionPeriod(loginTime, CheSessionPeriodTypeEnum.AVAILABILITY, cheSession);
                    // The period spans the whole session. For example, login 06:00 and logout
                    // 14:00 give one period 06:00 to 14:00, with its duration from
                    // MensaUtils.findElapsedTime(loginTime, logoutTime).
                    csp.setFieldValue(MensaField.CSP_END_TIME, logoutTime);
                    csp.setFieldValue(MensaField.CSP_DURATION, MensaUtils.findElapsedTime(loginTime, logoutTime));
                    List<CheMoveStatistics> cheMoves = CheMoveStatistics.findUnidentifiedCheMovesForSessionPeriod(cheOp, che, loginTime, logoutTime);
                    for (CheMoveStatistics cheMove : cheMoves) {
                        cheMove.updateCheSessionPeriod(csp);
                    }
                }
            } else if (cheSessionPeriods != null && !cheSessionPeriods.isEmpty()) {
                //Link the unclassified moves to the availability periods; an open period ends now.
                for (CheSessionPeriod sessionPeriod : cheSessionPeriods) {
                    CheSessionPeriodTypeEnum periodType = sessionPeriod.getCspPeriodType();
                    // Only AVAILABILITY periods get moves linked; BREAK periods are skipped.
                    if (periodType.equals(CheSessionPeriodTypeEnum.AVAILABILITY)) {
                        Date startTime = sessionPeriod.getCspStartTime();
                        Date endTime = sessionPeriod.getCspEndTime();
                        // An open period is bounded by the current time. Moves done so far are
                        // linked now, and later moves on a later run.
                        if (endTime == null) {
                            endTime = new Date();
                        }
                        List<CheMoveStatistics> cheMoves = CheMoveStatistics.findUnidentifiedCheMovesForSessionPeriod(cheOp, che, startTime, endTime);
                        for (CheMoveStatistics cheMove : cheMoves) {
                            cheMove.updateCheSessionPeriod(sessionPeriod);
                        }
                    }
                }
            }
        }
    }

    /**
     * Null or comma-free unit id names give false.
     */
    private static boolean isTwinMove(String inUnitId) {
        if (StringUtils.contains(inUnitId, ',')) {
            return true;
        }
        return false;
    }

    private static ICheStatistics getCheDS() {
        // The data source comes from the bean registered as "cheStatisticsFactory".
        ICheStatisticsFactory cheFactory = (ICheStatisticsFactory) Roastery.getBean("cheStatisticsFactory");
        return cheFactory.getCheStatisticsDataSource();
    }

    private final static Logger LOGGER = Logger.getLogger(CheMetricsManager.class);

    // Master Values
    private static Date _fromDate;
    private static Date _fetchDispatchTime;

    /**
     * FETCH_EVENTS is read by index 0 and 1, and PUT_EVENTS through toArray()[0] and [1].
     * Reordering these lists changes which events the ASC code matches. ABORT_EVENTS is used as a
     * membership set for the previous event's type.
     */
    static final List<String> FETCH_EVENTS = Arrays.asList(new String[]{"ERTC", "ERTP"});
    static final Collection<String> PUT_EVENTS = Arrays.asList(new String[]{"LRTC", "LRTP","LTTC","LTTP"});
    static final Collection<String> ABORT_EVENTS = Arrays.asList(new String[]{"ABCN", "ABER", "ABLF", "ABST", "ABJB", "ABRJ", "ABDR"});
    static final String FIRST_EVENT = "DSPT";
    /**
     * FIRST_DISPATCH makes getGkeyForEvent return the first DSPT gkey. Any other value, such as
     * LATEST_DISPATCH, returns the last.
     */
    static final String FIRST_DISPATCH = "FIRST";
    static final String LATEST_DISPATCH = "LATEST";
    /**
     * Extracts the Trip/Move Statistics for QC CHE with all the Dispatch and Complete Timestamps. This method
     * extracts all events like DSPT, QCFL, TUYC and TUYD etc. This method also finds the actual dispatch
     * time and identifies the time the CHE lifted the container and time the container was dropped. (The second example
     * where the actual dispatch time is not set, CHE IDLE events are considered to find the actual dispatch time).
     *
     * @param inMoveInfo - Move Object from which the info is collected.
     * @param inCheInfo  - All che information will be set to this CHE statistics object
     * @param inUnitId
     * @param inChePhaseEnum
     * @param inRehandleCount
     */
    public static void getQcMetrics(MensaMoveInfoBean inMoveInfo, MensaCheStatisticsBean inCheInfo,
                                    String inUnitId, ChePhaseEnum inChePhaseEnum, Long inRehandleCount) {

        LOGGER.info("Fetching Che Trip/Move Statistics for QC for unitId : " + inUnitId);
        Date dispatchTime = inMoveInfo.getTimeDispatch();
        Date timeFetch = inMoveInfo.getTimeFetch();
        Date carryCheDispatch = inMoveInfo.getTimeCarryCheDispatch();
        Date carryStartTime = null;
        Date carryCompleteTime = inMoveInfo.getTimeCarryComplete();
        Date timePut = inMoveInfo.getTimePut();

        // Find QC
        Che qc = null;
        WiMoveKindEnum moveKindEnum = inMoveInfo.getMoveKind();
        // For vessel discharge the QC is the fetch CHE, and for every other move kind the put CHE.
        // The move kind must be non-null.
        if (moveKindEnum.equals(WiMoveKindEnum.VeslDisch)) {
            qc = inMoveInfo.getCheFetch();
        } else {
            qc = inMoveInfo.getChePut();
        }

        // Start processing of QC
        if (qc != null) {

            inCheInfo.initializeCheInfo();
            // Twin flag order here starts with carry, unlike the fetch and put CHE methods.
            Boolean isTwin = MensaUtils.getFirstNonNullTwin(inMoveInfo.getTwinCarry(),
                    inMoveInfo.getTwinFetch(), inMoveInfo.getTwinPut());
            inCheInfo.setTwinMove(isTwin);
            // Set Rehandle Counts.
            inCheInfo.setRehandleCount(inRehandleCount);
            //Set CHE Phase for QC
            inCheInfo.setChePhase(inChePhaseEnum);
            //Set PoW.
            inCheInfo.setPow(inMoveInfo.getPow());

            inCheInfo.setPickDispatchTime(dispatchTime);
            inCheInfo.setPickArriveTime(timeFetch);
            // Set CHE Information
            inCheInfo.setChe(qc);
            //We set the basic che kind type to QC since actual value is not available.  Address latter.
            inCheInfo.setCheType(4L);
            inCheInfo.setSpreaderId("UNKNOWN"); // To Be Computed.

            inCheInfo.setCntrOffTime(timePut);
            inCheInfo.setCntrOnTime(timeFetch);

            //The extraction time is the first available of dispatch, carry che dispatch, fetch and carry start time.
            Date extractTime = MensaUtils.getFirstNonNullDate(dispatchTime, carryCheDispatch, timeFetch, carryStartTime);

            // The extraction start is the first non-null of move dispatch, carry CHE dispatch,
            // fetch and carry start. Without one, nothing is written.
            if (extractTime != null) {
                LOGGER.info("EC Events are being extracted for unit " + inUnitId);
                List<EcEvent> ecEvents = extractEcEvents(inUnitId, qc.getCheId(), moveKindEnum, extractTime);
                MensaCheStatisticsBean secondaryQc = null;
                if (ecEvents.isEmpty()) {
                    LOGGER.warn("EC Events not available for Carry CHE : " + qc.getCheId() +
                            " and UNIT ID : " + inUnitId);
                    // Without events the record is written from the defaults, keyed by fetch time.
                    // With events, processECEventsForQc writes it.
                    createCMSAndCTS(inCheInfo, inUnitId, timeFetch);
                } else {
                    processECEventsForQc(ecEvents, inCheInfo, inMoveInfo);
                }
            }
        }
    }

    /**
     * Extracts the Trip/Move Statistics for ASC CHE with all the Dispatch and Complete Timestamps. This method
     * extracts all events like DSPT, LIFT, DROP, CMPL, TYCO and ETGD etc. This method also finds the actual dispatch
     * time and identifies the time the CHE lifted the container and time the container was dropped. Also if there
     * are abort events this method also takes care of finding what events should be associated with the ABRT orders
     * and what events should be associated with current move.
     *
     * @param inMoveInfo - Move Object from which the info is collected.
     * @param inCheInfo  - All che information will be set to this CHE statistics object
     * @param inUnitId   - Unit id.
     */
    @SuppressWarnings("unchecked")
    public static void getCheASCMetrics(MensaMoveInfoBean inMoveInfo, MensaCheStatisticsBean inCheInfo,
                                         String inUnitId, ChePhaseEnum inChePhase, Long inRehandleCount) {

        LOGGER.info("Fetching Che Trip/Move Statistics for ASC CHE for unitId : " + inUnitId);
        Date dispatchTime = inMoveInfo.getTimeDispatch();
        Date timeFetch = inMoveInfo.getTimeFetch();
        // Without a fetch time the dispatch time stands in, and it also keys the trip below.
        if (timeFetch == null) {
            timeFetch = dispatchTime;
        }
        Date carryCheDispatch = inMoveInfo.getTimeCarryCheDispatch();
        Date carryStartTime = null;
        Date carryCompleteTime = inMoveInfo.getTimeCarryComplete();

        Date timePut = inMoveInfo.getTimePut();
        // Find ASC
        Che asc = inMoveInfo.getCheFetch();

        // Start processing of che statistics
        if (asc != null) {
            // carryStartTime is null at this point, so it becomes the fetch time, possibly the
            // substituted dispatch time.
            if (carryStartTime == null) {
                carryStartTime = timeFetch;
            }
            if (carryCompleteTime == null) {
                carryCompleteTime = timePut;
            }
            inCheInfo.initializeCheInfo();
            inCheInfo.setRehandleCount(inRehandleCount);
            inCheInfo.setChePhase(inChePhase);
            inCheInfo.setChe(asc);
            inCheInfo.setCheType(13L);

            // Defaults: container-on and drop dispatch at fetch, and drop arrive at carry complete
            // or else put. Event extraction may overwrite any of them.
            inCheInfo.setCntrOnTime(timeFetch);
            inCheInfo.setDropDispatchTime(timeFetch);
            inCheInfo.setPickDispatchTime(dispatchTime);
            inCheInfo.setPickArriveTime(timeFetch);
            inCheInfo.setDropArriveTime(carryCompleteTime);
            inCheInfo.setCntrOffTime(timePut);

            Boolean isTwin = MensaUtils.getFirstNonNullTwin(inMoveInfo.getTwinCarry(), inMoveInfo.getTwinFetch(), inMoveInfo.getTwinPut());
            inCheInfo.setTwinMove(isTwin);
            Date extractTime = null;
            // Unlike carry CHEs, the move dispatch time comes before carry CHE dispatch here.
            if (dispatchTime != null) {
                extractTime = dispatchTime;
            } else if (carryCheDispatch != null) {
                extractTime = carryCheDispatch;
            } else if (timeFetch != null) {
                extractTime = timeFetch;
            } else if (carryStartTime != null) {
                extractTime = carryStartTime;
            }
            WiMoveKindEnum moveKind = inMoveInfo.getMoveKind();
            MoveDirectionEnum md = null;
            if (moveKind != null) {
                // For ASC the directions are the reverse of the carry CHE mapping. Discharge,
                // receival and rail discharge are FromTZ, load, delivery and rail load are ToTZ,
                // and every other kind is IntraStack. Only a null move kind leaves the direction
                // unset.
                if (moveKind.equals(WiMoveKindEnum.VeslDisch) || moveKind.equals(WiMoveKindEnum.Receival) || moveKind.equals(WiMoveKindEnum.RailDisch)) {
                    md = MoveDirectionEnum.FromTZ;
                } else if (moveKind.equals(WiMoveKindEnum.VeslLoad) || moveKind.equals(WiMoveKindEnum.Delivery) || moveKind.equals(WiMoveKindEnum.RailLoad)) {
                    md = MoveDirectionEnum.ToTZ;
                } else {
                    md = MoveDirectionEnum.IntraStack; // TODO: Needs to cross check this logic.
                }
                inCheInfo.setMoveDirection(md);
            }
            if (extractTime != null) {
                LOGGER.info("EC Events are being extracted for unit " + inUnitId);
                LOGGER.info("testAscMetricsForLoadMove: EC event extraction timestamp " + extractTime);
                List<EcEvent> ecEvents = extractEcEvents(inUnitId, asc.getCheId(), moveKind, extractTime);
                Boolean stopAbortComputation = Boolean.TRUE;
                if (ecEvents.isEmpty()) {
                    LOGGER.warn("EC Events not available for Carry CHE : " + asc.getCheId() +
                            " and UNIT ID : " + inUnitId);
                    stopAbortComputation = Boolean.FALSE;
                } else {
                    // If the previous event of the ASC is an abort event, the events of the aborted assignment are
                    // processed together with the events of the current move.

                    //Get Latest Dispatch gkey.
                    Long dispatchGkey = getGkeyForEvent(ecEvents, FIRST_EVENT, LATEST_DISPATCH);

                    //Get Latest Dispatch time.
                    Date latestDispatchTime = getDispatchTimeForEvent(ecEvents, FIRST_EVENT);

                    //getting previous move eventid.
                    EcEvent ecEvent = extractPrevEcEventForASC(asc.getCheId(), moveKind, latestDispatchTime, dispatchGkey);

                    // The previous event is the highest-gkey event of this ASC and move kind that
                    // lies before the latest DSPT in the list, both by time and by gkey.
                    // containsAll on this one-element list tests whether its type is one of
                    // ABORT_EVENTS.
                    List<String> lastEvent = new ArrayList<String>(1);
                    if (ecEvent != null) {
                        lastEvent.add(ecEvent.getEceventTypeDescription());
                        String unitIdofLastEvent = ecEvent.getEceventUnitIdName();
                        Long waPkey = ecEvent.getEceventWorkAssignmentGkey();
                        WiMoveKindEnum moveKindOfLastEvent = WiMoveKindEnum.getEnum(ecEvent.getEceventMoveKind());
                        if (ABORT_EVENTS.containsAll(lastEvent)) {
                            if (unitIdofLastEvent != null && inUnitId.equals(unitIdofLastEvent)) {
                                // Events of the aborted assignment come first, then the current
                                // move's events. These are events with the same work assignment
                                // gkey and unit id, before the latest dispatch. The abort
                                // extraction depends on this order for its distance sums and
                                // dispatch handling.
                                List<EcEvent> ecEventsForAbrt = extractEcEventsForAscABRT(unitIdofLastEvent, asc.getCheId(), moveKindOfLastEvent, latestDispatchTime, waPkey);
                                ecEventsForAbrt.addAll(ecEvents);
                                extractCheMoveInformationForAscDuringAbort(ecEventsForAbrt, inCheInfo);
                            }else if(unitIdofLastEvent != null && !inUnitId.equals(unitIdofLastEvent)){
                                List<EcEvent> ecEventsForAbrt = extractEcEventsForAscABRT(unitIdofLastEvent, asc.getCheId(), moveKindOfLastEvent, latestDispatchTime, waPkey);
                                ecEventsForAbrt.addAll(ecEvents);
                                extractCheMoveInformationForAscDuringAbort(ecEventsForAbrt, inCheInfo);
                            }
                        }else{
                            // Without an abort as the previous event, only the current move's
                            // events are used.
                            extractCheMoveInformationForAsc(ecEvents, inCheInfo, inMoveInfo);
                        }
                    }else{
                        extractCheMoveInformationForAsc(ecEvents, inCheInfo, inMoveInfo);
                    }
                }
            } else{
                // Without any extraction time the pick times keep the move's dispatch and fetch
                // times.
                inCheInfo.setPickDispatchTime(dispatchTime);
                inCheInfo.setPickArriveTime(timeFetch);
            }
            //Calculate PickArrive/PickDispatch travel time.
            Date pickArriveTime = inCheInfo.getPickArriveTime();
            Date pickDispatchTime = inCheInfo.getPickDispatchTime();
            if (pickArriveTime != null && pickDispatchTime != null) {
                Long pickTravelTime = pickArriveTime.getTime() - pickDispatchTime.getTime();
                inCheInfo.setPickTravelTime(pickTravelTime);
            }

            //Calculate DropArrive/DropDispatch travel time.
            Date dropArriveTime = inCheInfo.getDropArriveTime();
            Date dropDispatchTime = inCheInfo.getDropDispatchTime();
            if (dropArriveTime != null && dropDispatchTime != null) {
                Long dropTravelTime = dropArriveTime.getTime() - dropDispatchTime.getTime();
                inCheInfo.setDropTravelTime(dropTravelTime);
            }

            CheTripStatistics cts = null;

            if (cts == null) {
                // The trip is keyed by the fetch time, or the dispatch time substituted above, and
                // is always written.
                cts = CheTripStatistics.findOrCreateCheTripStatistics(inCheInfo, inUnitId, timeFetch);
            }

            if (cts != null) {
                CheMoveStatistics.findOrCreateCheMoveStatistics(inCheInfo, cts);
            }
        }
    }

    /**
     * Extracts the ASC move information from the events of an aborted assignment followed by the events of the
     * current move. Pick and drop distances are summed over the aborted and the current move.
     *
     * @param inEcEventsWithAbort
     * @param inCheInfo
     */
    private static void extractCheMoveInformationForAscDuringAbort(List<EcEvent> inEcEventsWithAbort, MensaCheStatisticsBean inCheInfo) {
        List<EcEvent> actualList = new ArrayList<EcEvent>();
        actualList.addAll(inEcEventsWithAbort);

        if (!actualList.isEmpty()) {
            Iterator it = actualList.iterator();
            String operatorName = null;
            boolean updateReqdForDispatch = true;
            //Checking unladen distance of abort events.
            Long finalUnladenDistance = Long.valueOf(0);
            Long finalLadenDistance = Long.valueOf(0);
            Long unladenDistance = Long.valueOf(0);
            Long ladenDistance = Long.valueOf(0);

            while (it.hasNext()) {
                EcEvent ecevent = (EcEvent) it.next();
                String unitId = ecevent.getEceventUnitIdName();

                //Set Operator Name from ECEVENT
                if (ecevent.getEceventOperatorName() != null) {
                    operatorName = ecevent.getEceventOperatorName(); // Operator Name POJO
                } else {
                    LOGGER.info("No operator information available for carry che for unit " + unitId +
                            " please report this bug");
                }

                Date eventTime = ecevent.getEceventTimestamp();
                String eventTypeMnemonic = ecevent.getEceventTypeDescription();

                String workQueue = inCheInfo.getWorkQueue();
                String pow = inCheInfo.getPow();
                String pool = inCheInfo.getPool();

                if (StringUtils.isEmpty(workQueue)) {
                    inCheInfo.setWorkQueue(ecevent.getEceventWorkQueue());
                }
                if (StringUtils.isEmpty(pow)) {
                    inCheInfo.setPow(ecevent.getEceventPowName());
                }
                if (StringUtils.isEmpty(pool)) {
                    inCheInfo.setPool(ecevent.getEceventPoolName());
                }

                if (eventTypeMnemonic.equals("DSPT") && updateReqdForDispatch) {
                    inCheInfo.setPickDispatchTime(eventTime);

                } else if (eventTypeMnemonic.equals(FETCH_EVENTS.get(0)) || eventTypeMnemonic.equals(FETCH_EVENTS.get(1))) {
                    inCheInfo.setPickArriveTime(eventTime);
                    unladenDistance = ecevent.getEceventStartDistance();

                } else if (eventTypeMnemonic.equals("ETRW")) {
                    inCheInfo.setPickDispatchTime(eventTime);

                } else if (eventTypeMnemonic.equals("EARW")) {
                    inCheInfo.setPickArriveTime(eventTime);

                } else if (eventTypeMnemonic.equals(PUT_EVENTS.toArray()[0]) || eventTypeMnemonic.equals(PUT_EVENTS.toArray()[1])) {
                    // Only the first two PUT_EVENTS, LRTC and LRTP, are checked; LTTC and LTTP are
                    // not.
                    inCheInfo.setDropArriveTime(eventTime);
                    Long waPkey = ecevent.getEceventWorkAssignmentGkey();
                    WorkAssignment wa = WorkAssignment.findByPkey(ContextHelper.getThreadYardKey(), waPkey);

                    if (wa != null) {
                        WaMovePurposeEnum mp = wa.getWorkassignmentMovePurposeEnum();
                        MovePurposeEnum mpE = MovePurposeEnum.getEnum(mp.getName());
                        inCheInfo.setMovePurpose(mpE);
                    }
                    ladenDistance = ecevent.getEceventTravelDistance();
                    // The Long sums unbox the event distances, so every fetch and put event
                    // reaching here needs a non-null start or travel distance.
                    finalUnladenDistance = finalUnladenDistance + unladenDistance;
                    unladenDistance = Long.valueOf(0);
                    finalLadenDistance = finalLadenDistance + ladenDistance;
                    ladenDistance = Long.valueOf(0);

                    //Twin move and operator information
                    //Extract Che Operator details
                    if (StringUtils.isNotEmpty(operatorName)) {
                        EcUser operator = MensaUtils.findEcUserById(operatorName, inCheInfo.getYard());
                        inCheInfo.setCheOperator(operator);
                    }

                    // The twin flag is forced to false on each put event.
                    inCheInfo.setTwinMove(Boolean.FALSE);

                    //Compute Pick Idle Time if Operator is available and dispatched time is not null.
                    if (inCheInfo.getCheOperator() != null && inCheInfo.getPickDispatchTime() != null) {
                        //Calculate Idle Times in extracting CHE Carry Information
                        String operator = inCheInfo.getCheOperator().getEcuserName();
                        java.util.Date dispatch = inCheInfo.getPickDispatchTime();
                        Long cheId = inCheInfo.getChe().getCheId();
                        determineChePickIdleTime(cheId, inCheInfo, operator, dispatch);
                    } else {
                        LOGGER.warn("Pick Idle Time cannot be calculated. Either CHE operator or pick dispatch time is not available");
                    }
                } else if (eventTypeMnemonic.equals("LTRW")) {
                    inCheInfo.setDropDispatchTime(eventTime);

                } else if (eventTypeMnemonic.equals("LARW")) {
                    inCheInfo.setDropArriveTime(eventTime);

                } else if (eventTypeMnemonic.equals("ABST") || eventTypeMnemonic.equals("ABDR")) {
                    // After ABST or ABDR, later DSPT events no longer change pick dispatch, so the
                    // dispatch recorded before the abort is kept.
                    updateReqdForDispatch = false;

                } else if (eventTypeMnemonic.equals("ABER") || eventTypeMnemonic.equals("ABLF")) {
                    finalUnladenDistance = finalUnladenDistance + unladenDistance;
                    unladenDistance = Long.valueOf(0);
                } else if (eventTypeMnemonic.equals("CMPL")) {
                    inCheInfo.setCntrOffTime(eventTime);

                } else if (eventTypeMnemonic.equals("IDLE")) {
                    /**
                     * Pick Waiting Time and Drop Waiting Time is not being recorded for the sake of simplicity.
                     * MODIFY LATER
                     */
                }
            }
            inCheInfo.setPickDistance(finalUnladenDistance);
            inCheInfo.setDropDistance(finalLadenDistance);
        }
    }

    /**
     *
     * @param inEcEvents
     * @param inCheInfo
     * @param inMoveInfo
     */
    private static void extractCheMoveInformationForAsc(List<EcEvent> inEcEvents, MensaCheStatisticsBean inCheInfo, MensaMoveInfoBean inMoveInfo) {

        if (inEcEvents != null) {
            Iterator it = inEcEvents.iterator();
            String operatorName = null;

            while (it.hasNext()) {
                EcEvent ecevent = (EcEvent) it.next();
                String unitId = ecevent.getEceventUnitIdName();

                //Set Operator Name from ECEVENT
                if (ecevent.getEceventOperatorName() != null) {
                    operatorName = ecevent.getEceventOperatorName(); // Operator Name POJO
                } else {
                    LOGGER.info("No operator information available for carry che for unit " + unitId +
                            " please report this bug");
                }

                Date eventTime = ecevent.getEceventTimestamp();
                String eventTypeMnemonic = ecevent.getEceventTypeDescription();
                Long eventLadenDistance = ecevent.getEceventTravelDistance();
                Long eventUnladenDistance = ecevent.getEceventStartDistance();
                String workQueue = inCheInfo.getWorkQueue();
                String pow = inCheInfo.getPow();
                String pool = inCheInfo.getPool();

                if (StringUtils.isEmpty(workQueue)) {
                    inCheInfo.setWorkQueue(ecevent.getEceventWorkQueue());
                }
                if (StringUtils.isEmpty(pow)) {
                    inCheInfo.setPow(ecevent.getEceventPowName());
                }
                if (StringUtils.isEmpty(pool)) {
                    inCheInfo.setPool(ecevent.getEceventPoolName());
                }
                // Every event overwrites the twin flag with its own, and a put event forces it to
                // false. The result is the flag of the last event, or false when that event is a
                // put.
                inCheInfo.setTwinMove(ecevent.getEceventIsTwinMove());
                if (eventTypeMnemonic.equals("DSPT")) {
                    inCheInfo.setPickDispatchTime(eventTime);

                } else if (eventTypeMnemonic.equals(FETCH_EVENTS.get(0)) || eventTypeMnemonic.equals(FETCH_EVENTS.get(1))) {
                    inCheInfo.setLiftDispatchTime(eventTime);

                } else if (eventTypeMnemonic.equals("ERAC")) {
                    inCheInfo.setPickArriveTime(eventTime);
                    inCheInfo.setPickDistance(eventUnladenDistance);

                } else if (eventTypeMnemonic.equals(PUT_EVENTS.toArray()[0]) || eventTypeMnemonic.equals(PUT_EVENTS.toArray()[1])) {
                    // Only the first two PUT_EVENTS, LRTC and LRTP, are checked here.
                    inCheInfo.setDropDispatchTime(eventTime);
                    // Container-on prefers the move's fetch time. The put event time is used only
                    // when fetch time is null.
                    inCheInfo.setCntrOnTime(MensaUtils.getFirstNonNullDate(inMoveInfo.getTimeFetch(), eventTime));
                    setMovePurpose(ecevent, inCheInfo);
                    //Setting this, if it hasn't been setup during processing earlier in case of missing ackn/aim record.
                    if (inCheInfo.getPickDistance() == null) {
                        inCheInfo.setPickDistance(eventUnladenDistance);
                    }
                    // Without an ERAC event, pick arrive falls back to the put event time.
                    if (inCheInfo.getPickArriveTime() == null) {
                        inCheInfo.setPickArriveTime(eventTime);
                    }
                    //Extract Che Operator details
                    if (StringUtils.isNotEmpty(operatorName)) {
                        EcUser operator = MensaUtils.findEcUserById(operatorName, inCheInfo.getYard());
                        inCheInfo.setCheOperator(operator);
                    }

                    inCheInfo.setTwinMove(Boolean.FALSE);

                    //Compute Pick Idle Time if Operator is available and dispatched time is not null.
                    if (inCheInfo.getCheOperator() != null && inCheInfo.getPickDispatchTime() != null) {
                        //Calculate Idle Times in extracting CHE Carry Information
                        String operator = inCheInfo.getCheOperator().getEcuserName();
                        java.util.Date dispatch = inCheInfo.getPickDispatchTime();
                        Long cheId = inCheInfo.getChe().getCheId();
                        determineChePickIdleTime(cheId, inCheInfo, operator, dispatch);
                    } else {
                        LOGGER.warn("Pick Idle Time cannot be calculated. Either CHE operator or pick dispatch time is not available");
                    }

                } else if (eventTypeMnemonic.equals("LRAC")) {
                    inCheInfo.setDropArriveTime(eventTime);
                    setMovePurpose(ecevent, inCheInfo);
                    inCheInfo.setDropDistance(eventLadenDistance);
                } else if (eventTypeMnemonic.equals("CMPL")) {
                    // CMPL always sets container-off. Drop arrive and drop distance come from CMPL
                    // only when LRAC did not set them.
                    inCheInfo.setCntrOffTime(eventTime); // This is being done for ASC to determine Crane Cycles
                    if (inCheInfo.getDropArriveTime() == null) {
                        //If Drop is not set previously from Release move ,because ASC release does not have lead move.
                        inCheInfo.setDropArriveTime(eventTime);
                    }
                    if (inCheInfo.getDropDistance() == null) {
                        //If Drop is not set previously from Release move ,because ASC release does not have lead move.
                        inCheInfo.setDropDistance(eventLadenDistance);
                    }

                } else if (eventTypeMnemonic.equals("IDLE")) {
                    /**
                     * Pick Waiting Time and Drop Waiting Time is not being recorded for the sake of simplicity.
                     * MODIFY LATER
                     */
                }
            }
        }
    }

    /**
     * Sets the move purpose from the work assignment of the given event.
     *
     * @param inEcEvent
     * @param inCheInfo
     */
    private static void setMovePurpose(EcEvent inEcEvent, MensaCheStatisticsBean inCheInfo) {
        Long waGkey = inEcEvent.getEceventWorkAssignmentGkey();
        WorkAssignment wa = null;
        // Looks up by gkey first, then by pkey in the thread's yard. If neither finds the
        // assignment, move purpose is left unchanged. The purpose is mapped by enum name.
        wa = WorkAssignment.hydrate(waGkey);
        //Fall back to the lookup by pkey in the current yard.
        if (wa == null) {
            wa = WorkAssignment.findByPkey(ContextHelper.getThreadYardKey(), waGkey);
        }
        if (wa != null) {
            WaMovePurposeEnum mp = wa.getWorkassignmentMovePurposeEnum();
            MovePurposeEnum mpE = MovePurposeEnum.getEnum(mp.getName());
            inCheInfo.setMovePurpose(mpE);
        }
    }


    /**
     * Sums the laden distances of the put events or the unladen distances of the fetch events.
     *
     * @param inIsLaden
     * @param inEcEvents
     * @return
     */
    private static Long getLadenOrUnladenForAbortScenarios(Boolean inIsLaden, List<EcEvent> inEcEvents) {

        // Put events with travel distances 150 and 90 give 240 when inIsLaden is true. An empty
        // list gives 0.
        Long distance = Long.valueOf(0);
        if (!inEcEvents.isEmpty()) {
            Iterator it = inEcEvents.iterator();
            while (it.hasNext()) {
                EcEvent event = (EcEvent) it.next();
                String eventName = event.getEceventTypeDescription();
                if (inIsLaden) {
                    if (eventName.equals(PUT_EVENTS.toArray()[0]) || eventName.equals(PUT_EVENTS.toArray()[1])) {
                        distance = distance + event.getEceventTravelDistance();
                    }
                } else {
                    if (eventName.equals(FETCH_EVENTS.get(0)) || eventName.equals(FETCH_EVENTS.get(1))) {
                        distance = distance + event.getEceventStartDistance();
                    }
                }
            }
        }
        return distance;
    }

    /**
     * Helper method to know if the list1 contains any of the elements in list2.
     *
     * @param inList1
     * @param inList2
     * @return - <tt>true</tt> If list2 contains any element of list1;
     * <tt>false</tt> otherwise.
     */
    private static boolean isArrayContainsAnyOf(List<String> inList1, List<String> inList2) {

        // The check is symmetric, so the argument order does not change the result. An empty list
        // gives false.
        for (String s1 : inList1) {
            for (String s2 : inList2) {
                if (s1.equals(s2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Generate the latest the IDLE Event that was dispatched before the present dispatched gkey of a move.
     *
     * @param inCheId
     * @param inTimePut
     * @param inDispatchGkey
     * @return
     */
    private static EcEvent extractPrevIDLEEcEventForASC(Long inCheId, Date inTimePut, Long inDispatchGkey) {
        // "Latest" means the highest gkey among IDLE events of this CHE at or before both the
        // given time and gkey. Move kind is not filtered.
        DomainQuery subQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.le(ArgoField.ECEVENT_TIMESTAMP, inTimePut))
                .addDqPredicate(PredicateFactory.le(ArgoField.ECEVENT_GKEY, inDispatchGkey))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_TYPE_DESCRIPTION, "IDLE"))
                .addDqAggregateField(AggregateFunctionType.MAX, ArgoField.ECEVENT_GKEY);

        DomainQuery ecEventQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactoryBase.subQueryIn(subQuery, ArgoField.ECEVENT_GKEY));
        EcEvent ecEvent = (EcEvent) HibernateApi.getInstance().getUniqueEntityByDomainQuery(ecEventQuery);
        return ecEvent;
    }

    /**
     * @param inEcEvents
     * @return
     */
    private static Map<Long, EcEvent> getEventsInMap(List<EcEvent> inEcEvents) {
        // With duplicate gkeys, the later event in the list replaces the earlier one.
        Map<Long, EcEvent> ecEventMap = new HashMap<Long, EcEvent>(inEcEvents.size());
        for (EcEvent event : inEcEvents) {
            ecEventMap.put(event.getEceventGkey(), event);
        }
        return ecEventMap;
    }

    /**
     * This method filters the list of events and finds if there is a event matching the selected one.
     * Then return the gkey of event if we are looking for latest event or first occuring event.
     *
     * @param inEcEvents
     * @param inEventDesc
     * @param inDispatchPriority
     * @return
     */
    private static Long getGkeyForEvent(List<EcEvent> inEcEvents, String inEventDesc, String inDispatchPriority) {
        // Returns 0 when no event matches, and the type compare ignores case. FIRST_DISPATCH
        // returns the first match in list order. Any other value returns the last match, which is
        // the latest for lists sorted ascending by time.
        Long dsptGkey = Long.valueOf(0);
        for (EcEvent ecEvent : inEcEvents) {
            if (inEventDesc.equalsIgnoreCase(ecEvent.getEceventTypeDescription())) {
                if (inDispatchPriority.equals(FIRST_DISPATCH)) {
                    return ecEvent.getEceventGkey();
                } else {
                    dsptGkey = ecEvent.getEceventGkey();
                }
            }
        }
        return dsptGkey;
    }

    /**
     * @param inEcEvents
     * @param inEventDesc
     * @return
     */
    private static Date getDispatchTimeForEvent(List<EcEvent> inEcEvents, String inEventDesc) {

        // Returns the timestamp of the last matching event in list order, or null when none
        // matches.
        Date dispatchTime = null;
        for (EcEvent ecEvent : inEcEvents) {
            if (inEventDesc.equalsIgnoreCase(ecEvent.getEceventTypeDescription())) {
                dispatchTime = ecEvent.getEceventTimestamp();
            }
        }
        return dispatchTime;
    }

    /**
     * This method returns a list of event for a particular abort aim assignment.
     *
     * @param inUnitId      - UnitId of the container that is aborted.
     * @param inCheId       - ASC CHE Id.
     * @param inMoveKind    - Move type of the container.
     * @param inTimeFetch   - Current ABRT time.
     * @param inWaPkey      - Abort Aim AssignmentKey
     * @return List           - EcEvents
     */
    private static List<EcEvent> extractEcEventsForAscABRT(String inUnitId, Long inCheId, WiMoveKindEnum inMoveKind, Date inTimeFetch, Long inWaPkey) {

        // Only events strictly before inTimeFetch that belong to the given work assignment gkey
        // are selected.
        DomainQuery ecEventQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_MOVE_KIND, inMoveKind))
                .addDqPredicate(PredicateFactory.lt(ArgoField.ECEVENT_TIMESTAMP, inTimeFetch))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_WORK_ASSIGNMENT_GKEY, inWaPkey))
                .addDqOrdering(Ordering.asc(ArgoField.ECEVENT_TIMESTAMP));

        ecEventQuery.addDqPredicate(PredicateFactory.like(ArgoField.ECEVENT_UNIT_ID_NAME, "%" + inUnitId + "%"));

        List<EcEvent> ecEvents = HibernateApi.getInstance().findEntitiesByDomainQuery(ecEventQuery);
        return ecEvents;
    }

    /**
     * This method extracts the latest ec event for ASC of the given move kind that was generated before the given
     * dispatch time and dispatch event gkey.
     *
     * @param inCheId    - ASC CHE Id.
     * @param inMoveKind - Move type of the container.
     * @param inTimeFetch - Current ABRT time.
     * @param inEcEventGkey      - Next dispatcheEvent Gkey after Abort.
     * @return EcEvent           - previous EcEvent
     */
    private static EcEvent extractPrevEcEventForASC(Long inCheId, WiMoveKindEnum inMoveKind, Date inTimeFetch, Long inEcEventGkey) {

        // Strict lt on both time and gkey excludes the dispatch event itself. The highest gkey,
        // not the newest timestamp, decides which event is returned.
        DomainQuery subQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_MOVE_KIND, inMoveKind))
                .addDqPredicate(PredicateFactory.lt(ArgoField.ECEVENT_TIMESTAMP, inTimeFetch))
                .addDqPredicate(PredicateFactory.lt(ArgoField.ECEVENT_GKEY, inEcEventGkey))
                .addDqAggregateField(AggregateFunctionType.MAX, ArgoField.ECEVENT_GKEY);

        DomainQuery ecEventQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactoryBase.subQueryIn(subQuery, ArgoField.ECEVENT_GKEY));
        EcEvent ecEvent = (EcEvent) HibernateApi.getInstance().getUniqueEntityByDomainQuery(ecEventQuery);
        return ecEvent;
    }

    /**
     * This method extracts the latest ec event for ASC of any move kind that was generated before the given
     * dispatch time and dispatch event gkey.
     *
     * @param inCheId    - ASC CHE Id.
     * @param inTimeFetch - Current ABRT time.
     * @param inEcEventGkey      - Next dispatcheEvent Gkey after Abort.
     * @return EcEvent           - previous EcEvent
     */
    private static EcEvent extractPrevEcEventForASC(Long inCheId, Date inTimeFetch, Long inEcEventGkey) {

        // Same as the overload above, but across all move kinds.
        DomainQuery subQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoField.ECEVENT_CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.lt(ArgoField.ECEVENT_TIMESTAMP, inTimeFetch))
                .addDqPredicate(PredicateFactory.lt(ArgoField.ECEVENT_GKEY, inEcEventGkey))
                .addDqAggregateField(AggregateFunctionType.MAX, ArgoField.ECEVENT_GKEY);

        DomainQuery ecEventQuery = QueryUtils.createDomainQuery("EcEvent")
                .addDqPredicate(PredicateFactoryBase.subQueryIn(subQuery, ArgoField.ECEVENT_GKEY));
        EcEvent ecEvent = (EcEvent) HibernateApi.getInstance().getUniqueEntityByDomainQuery(ecEventQuery);
        return ecEvent;
    }


    /**
     * Extracts the Trip/Move Statistics for AGV with all the Dispatch and Complete Timestamps, using the EcEvents
     * of the carry CHE for the unit.
     *
     * @param inMoveInfo - Move Object from which the info is collected.
     * @param inCheInfo  - All che information will be set to this CHE statistics object
     */
    @SuppressWarnings("unchecked")
    public static void getAgvMetrics(MensaMoveInfoBean inMoveInfo, MensaCheStatisticsBean inCheInfo, String inUnitId,
                                        ChePhaseEnum inChePhaseEnum, Long inRehandleCount) {

        LOGGER.info("Fetching Che Trip/Move Statistics for AGV for unitId : " + inUnitId);
        Date timeFetch = inMoveInfo.getTimeFetch();
        Date dispatchTime = inMoveInfo.getTimeDispatch();
        Date carryCheDispatch = inMoveInfo.getTimeCarryCheDispatch();
        Date carryStartTime = null;
        Date carryCompleteTime = inMoveInfo.getTimeCarryComplete();
        Date timePut = inMoveInfo.getTimePut();

        // Find CARRY CHE
        Che cheCarry = inMoveInfo.getCheCarry();
        // Start processing of CARRY che statistics
        if (cheCarry != null) {
            if (carryStartTime == null) {
                carryStartTime = timeFetch;
            }

            if (carryCompleteTime == null) {
                carryCompleteTime = timePut;
            }
            inCheInfo.initializeCheInfo();
            inCheInfo.setRehandleCount(inRehandleCount);
            inCheInfo.setChePhase(inChePhaseEnum);
            // Defaults before extraction. extractAgvMoveInformation may overwrite them.
            inCheInfo.setPickDispatchTime(carryCheDispatch);
            inCheInfo.setPickArriveTime(timeFetch);
            inCheInfo.setDropArriveTime(timePut);
            inCheInfo.setCntrOnTime(carryStartTime);
            inCheInfo.setCntrOffTime(carryCompleteTime);
            // Set CARRY CHE Information
            inCheInfo.setChe(cheCarry);
            inCheInfo.setCheType(cheCarry.getCheKind());
            //Set move purpose. The CHE Movements for Carry does not have Purpose awarnes. so set it to UNKNOWN.
            inCheInfo.setMovePurpose(MovePurposeEnum.UNKNOWN);
            //The extraction time is the first available of carry che dispatch, dispatch, fetch and carry start time.
            Date extractTime = MensaUtils.getFirstNonNullDate(carryCheDispatch, dispatchTime, timeFetch, carryStartTime);
            WiMoveKindEnum moveKind = inMoveInfo.getMoveKind();

            // The extraction start is the first non-null of carry CHE dispatch, move dispatch,
            // fetch and carry start.
            if (extractTime != null) {
                LOGGER.info("EC Events are being extracted for unit " + inUnitId);
                List<EcEvent> ecEvents = extractEcEvents(inUnitId, cheCarry.getCheId(), moveKind, extractTime);
                if (ecEvents.isEmpty()) {
                    LOGGER.warn("EC Events not available for AGV : " + cheCarry.getCheId() +
                            " and UNIT ID : " + inUnitId);
                } else {
                    // A read-only view, so the extraction cannot change the list.
                    List<EcEvent> ecEventList = Collections.unmodifiableList(ecEvents);
                    extractAgvMoveInformation(ecEventList, inCheInfo, inMoveInfo);
                    if (inCheInfo.getCheOperator() == null) {
                        LOGGER.error("Che Operator not found for AGV : " + cheCarry.getCheId() +
                                " and UNIT ID : " + inUnitId);
                    }
                }
                // With an extraction time the trip and move are written even when no events were
                // found, using the defaults above.
                CheTripStatistics cts = null;
                if (cts == null) {
                    cts = CheTripStatistics.findOrCreateCheTripStatistics(inCheInfo, inUnitId, extractTime);
                }
                if (cts != null) {
                    CheMoveStatistics.findOrCreateCheMoveStatistics(inCheInfo, cts);
                }
            } else {
                LOGGER.error("Che metrics cannot be extracted for Carry CHE : " + cheCarry.getCheId() +
                        " and UNIT ID : " + inUnitId);
            }
        }
    }

    /**
     * This Method extracts the CHE movement information and setting appropriate timestamps directly.
     * @param inEcEvents
     * @param inCheInfo
     * @param inMoveInfo
     */
    private static void extractAgvMoveInformation(List<EcEvent> inEcEvents, MensaCheStatisticsBean inCheInfo, MensaMoveInfoBean inMoveInfo) {

        String pow = getChePow(inEcEvents, CheKindEnum.AGV);
        String pool = getChePool(inEcEvents, CheKindEnum.AGV);
        String wq = getWorkQueue(inEcEvents, CheKindEnum.AGV);
        boolean updateReqdForDispatch = Boolean.TRUE;
        if (updateReqdForDispatch) {
            inCheInfo.setPickDispatchTime(MensaUtils.getEventTime(inEcEvents, "DSPT", MIN));
            updateReqdForDispatch = Boolean.FALSE;
        }

        // Pick dispatch is the earliest DSPT, or else the move dispatch time. This replaces the
        // value set just above.
        Date pickDispatch = MensaUtils.getEventTime(inEcEvents, "DSPT", MIN);
        inCheInfo.setPickDispatchTime(MensaUtils.getFirstNonNullDate(pickDispatch, inMoveInfo.getTimeDispatch()));

        Date pickArrive = MensaUtils.getEventTime(inEcEvents, "AYCO", MIN);
        // Pick arrive is the earliest AYCO, then the fetch time, then the move dispatch time.
        inCheInfo.setPickArriveTime(MensaUtils.getFirstNonNullDate(pickArrive, inMoveInfo.getTimeFetch(), inMoveInfo.getTimeDispatch()));

        Date cntrOff = MensaUtils.getEventTime(inEcEvents, "CMPL", MIN);
        inCheInfo.setCntrOffTime(MensaUtils.getFirstNonNullDate(cntrOff, inMoveInfo.getTimePut()));

        // Drop times, container-on and distances are set only for vessel load and vessel
        // discharge, with the move kind read from inCheInfo. Other kinds keep the defaults from
        // getAgvMetrics.
        if (WiMoveKindEnum.VeslLoad.equals(inCheInfo.getMoveKind())) {
            // For vessel load, drop dispatch is the latest DSPT, else the earliest TVDR.
            Date dropDispatch = MensaUtils.getEventTime(inEcEvents, "DSPT", MAX);
            inCheInfo.setDropDispatchTime(MensaUtils.getFirstNonNullDate(dropDispatch, MensaUtils.getEventTime(inEcEvents, "TVDR", MIN)));

            inCheInfo.setCntrOnTime(inCheInfo.getPickArriveTime());
            Date dropArrive = MensaUtils.getEventTime(inEcEvents, "AVDR", MIN);
            inCheInfo.setDropArriveTime(MensaUtils.getFirstNonNullDate(dropArrive, inMoveInfo.getTimeCarryComplete()));

            EcEvent pickEcEvent = MensaUtils.findEcEventWithLeTimeStamp(inEcEvents, "AYCO");
            if (pickEcEvent != null) {
                inCheInfo.setPickDistance(pickEcEvent.getEceventStartDistance());
            }

            EcEvent dropEcEvent = MensaUtils.findEcEventWithLeTimeStamp(inEcEvents, "AVDR");
            if (dropEcEvent != null) {
                inCheInfo.setDropDistance(dropEcEvent.getEceventTravelDistance());
            }

            if (dropArrive != null) {
                Long containerOnOffTime = inCheInfo.getCntrOffTime().getTime() - MensaUtils.getEventTime(inEcEvents, "AVDR", MIN).getTime();
            }
        }

        if (WiMoveKindEnum.VeslDisch.equals(inCheInfo.getMoveKind())) {
            // For vessel discharge, drop dispatch is the latest DSPT, else the earliest TYDR. Lift
            // dispatch and container-on use the earliest AVCO.
            Date dropDispatch = MensaUtils.getEventTime(inEcEvents, "DSPT", MAX);
            inCheInfo.setDropDispatchTime(MensaUtils.getFirstNonNullDate(dropDispatch, MensaUtils.getEventTime(inEcEvents, "TYDR", MIN)));

            Date liftDispatch = MensaUtils.getEventTime(inEcEvents, "AVCO", MIN);
            inCheInfo.setLiftDispatchTime(MensaUtils.getFirstNonNullDate(liftDispatch, inMoveInfo.getTimeDispatch()));

            inCheInfo.setCntrOnTime(MensaUtils.getFirstNonNullDate(liftDispatch, inMoveInfo.getTimeFetch()));
            Date dropArrive = MensaUtils.getEventTime(inEcEvents, "AYDR", MIN);
            inCheInfo.setDropArriveTime(MensaUtils.getFirstNonNullDate(dropArrive, inMoveInfo.getTimeCarryComplete()));

            EcEvent pickEcEvent = MensaUtils.findEcEventWithLeTimeStamp(inEcEvents, "AVCO");
            if (pickEcEvent != null) {
                inCheInfo.setPickDistance(pickEcEvent.getEceventStartDistance());
            }

            EcEvent dropEcEvent = MensaUtils.findEcEventWithLeTimeStamp(inEcEvents, "AYDR");
            if (dropEcEvent != null) {
                inCheInfo.setDropDistance(dropEcEvent.getEceventTravelDistance());
            }

            if (pickEcEvent != null) {
                Long containerOnOffTime = inCheInfo.getDropDispatchTime().getTime() - pickEcEvent.getEceventTimestamp().getTime();
            }
        }

        // Each value is null unless all events carry exactly one distinct value, and it overwrites
        // whatever the bean held.
        inCheInfo.setPool(pool);
        inCheInfo.setPow(pow);
        inCheInfo.setWorkQueue(wq);


    }

    /**
     * This method returns the workqueue value of the given CheKind of che.
     * NOTE: currently assuming only one work queue per POW eventhough a POW
     * can handle many work queues.
     *
     * @param inEcEvents
     * @param inCheKindEnum
     * @return
     */
    @Nullable
    private static String getWorkQueue(List<EcEvent> inEcEvents, CheKindEnum inCheKindEnum) {
        // Null values are collected too. Events carrying "WQ1" and null give two entries, so null
        // is returned. An empty list also gives null.
        Set<String> workQueue = new HashSet<String>(1);
        for (EcEvent ecEvent : inEcEvents) {
            workQueue.add(ecEvent.getEceventWorkQueue());
        }

        if (!workQueue.isEmpty()) {
            if (workQueue.size() == 1) {
                return workQueue.iterator().next();
            } else {
                LOGGER.warn("This CHE has Multiple POW for the same Transaction");
            }
        }
        return null;
    }

    @Nullable
    private static String getChePool(List<EcEvent> inEcEvents, CheKindEnum inCheKindEnum) {
        // Same rule as getWorkQueue: null unless exactly one distinct pool value, null included.
        Set<String> pool = new HashSet<String>(1);
        for (EcEvent ecEvent : inEcEvents) {
            pool.add(ecEvent.getEceventPoolName());
        }

        if (!pool.isEmpty()) {
            if (pool.size() == 1) {
                return pool.iterator().next();
            } else {
                LOGGER.warn("This CHE has Multiple POW for the same Transaction");
            }
        }
        return null;
    }

    /**
     * This method returns pow value of the given CheKind of che.
     * NOTE: currently assuming only one POW per transaction.
     *
     * @param inEcEvents
     * @param inCheKindEnum
     * @return
     */
    @Nullable
    private static String getChePow(List<EcEvent> inEcEvents, CheKindEnum inCheKindEnum) {
        // Same rule as getWorkQueue: null unless exactly one distinct POW value, null included.
        Set<String> pointOfWork = new HashSet<String>(1);
        for (EcEvent ecEvent : inEcEvents) {
            pointOfWork.add(ecEvent.getEceventPowName());
        }

        if (!pointOfWork.isEmpty()) {
            if (pointOfWork.size() == 1) {
                return pointOfWork.iterator().next();
            } else {
                LOGGER.warn("This CHE has Multiple POW for the same Transaction");
            }
        }

        return null;
    }
}
