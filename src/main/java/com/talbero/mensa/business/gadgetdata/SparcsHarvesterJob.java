/*
 * Runs a stateful Quartz job that harvests statistics from a SPARCS data source into local
 * records. scheduleJob reads the host, port and repeat interval from configuration and stores them
 * in the job data map, together with the scheduling thread's user context, facility key and yard
 * key; executeInternal reads them back on every run. A run takes fixed steps in order: move record
 * sets, move records, vessel schedules, crane schedules, then crane activity sets. Crane activity
 * sets are 5-minute intervals created for the last 36 hours before any activities are requested
 * for them. Each step checks for interruption, and the run ends early if one has arrived.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.quartz.triggers.TriggerHelper;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.api.MensaJobUtils;
import com.talbero.mensa.business.atoms.RecordSetStatusEnum;
import com.talbero.mensa.business.mensalytics.CraneActivitySet;
import com.talbero.mensa.business.mensalytics.CraneActivityStatistics;
import com.talbero.mensa.business.mensalytics.VesselVisitStatistics;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.quartz.Trigger;

/**
 * As a StatefulJob it is never run concurrently with itself, and Quartz stores its data map again
 * after each run.
 */
public class SparcsHarvesterJob extends InterruptableQuartzJobBean implements StatefulJob {

    /**
     * Also used as the trigger name, with the trigger in the "DEFAULT" group.
     */
    public static final String JOB_NAME = "sparcs harvester";
    /**
     * These keys are written by scheduleJob and read by executeInternal, so both sides must use
     * the same constants.
     */
    private static final String HOST_NAME = "hostname";
    private static final String PORT_NBR = "portnumber";
    private static final String USER_CONTEXT = "user-context";
    private static final String FACILITY = "facility";
    private static final String YARD = "yard";

    /**
     * The user context, facility key and yard key come from the calling thread at schedule time,
     * so every later run works in that scope. A non-blank inNode pins the clustered job to that
     * node; a null or blank one leaves clustering off.
     */
    public static void scheduleJob(String inNode) {
        QuartzJobDetail qj = new QuartzJobDetail(JOB_NAME, SparcsHarvesterJob.class);

        UserContext userContext = ContextHelper.getThreadUserContext();
        Serializable fcyGkey = ContextHelper.getThreadFacilityKey();
        Serializable yrdGkey = ContextHelper.getThreadYardKey();

        String hostname = ArgoConfig.MONITOR_SPARCS_CLIENT_IP.getSetting(userContext);
        int portnumber = (int) ArgoConfig.MONITOR_SPARCS_CLIENT_PORT.getValue(userContext);
        long repeatMins = MensaConfig.SPARCS_STATISTICS_SERVER_HARVEST_FREQ.getValue(ContextHelper.getThreadUserContext());

        qj.setJobParm(HOST_NAME, hostname);
        // Stored boxed because executeInternal unboxes it with an (Integer) cast; a missing value
        // would throw NullPointerException there.
        qj.setJobParm(PORT_NBR, new Integer(portnumber));
        qj.setJobParm(USER_CONTEXT, userContext);
        qj.setJobParm(FACILITY, fcyGkey);
        qj.setJobParm(YARD, yrdGkey);

		// The repeat interval is converted from minutes to milliseconds in long arithmetic, since
		// repeatMins is a long; 15 minutes gives 60 * 1000 * 15 = 900,000 ms.
		Trigger inTrigger = TriggerHelper.makeSecondlyTriggerInMillis
		(JOB_NAME, "DEFAULT", (60 * 1000 * repeatMins), 5);


        qj.setTrigger(inTrigger);
        if (!StringUtils.isBlank(inNode)) {
            qj.setJobClustered(true);
            qj.setExecutionNode(inNode);
        }
        qj.fire();
    }

    /**
     * executeInternal polls QuartzHelper.isInterrupted between steps and returns early, logging
     * the elapsed time.
     */
    public boolean isInterruptable() {
        return true;
    }

    /**
     * The data source is built fresh for each run from the stored host and port. After each of the
     * first five steps an interrupt ends the run; the final step always runs to its end once
     * started.
     */
    public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {

        JobDetail jobDetail = inJobExecutionContext.getJobDetail();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();

        String hostname = (String) jobDataMap.get(HOST_NAME);
        int portnumber = (Integer) jobDataMap.get(PORT_NBR);
        UserContext userContext = (UserContext) jobDataMap.get(USER_CONTEXT);
        Serializable fcyGkey = (Serializable) jobDataMap.get(FACILITY);
        // Facility and yard are rebuilt from their keys, because only the keys are kept in the job
        // data map.
        Facility fcy = Facility.hydrate(fcyGkey);
        Serializable yrdGkey = (Serializable) jobDataMap.get(YARD);
        Yard yrd = Yard.hydrate(yrdGkey);

        // Setup the data source

        GadgetDSSparcs dataSource = new GadgetDSSparcs();
        dataSource.setHost(hostname, portnumber);

        long startTime = System.currentTimeMillis();
        logInfo(" JOB START TIME : " + new Date(startTime));


        // -------------------Start Harvesting Data-----------------------------------

        MensaJobUtils.seedMoveRecordSets(userContext, fcy, yrd,  LOGGER);
        // Every early return logs the elapsed time first, so every exit path reports how long the
        // run took.
        if (QuartzHelper.isInterrupted(inJobExecutionContext)) {
            MensaJobUtils.logElapsedTime(startTime, LOGGER);
            return;
        }

        MensaJobUtils.fetchMoveRecordsAsRequired(userContext, fcy, yrd, dataSource, LOGGER);
        if (QuartzHelper.isInterrupted(inJobExecutionContext)) {
            MensaJobUtils.logElapsedTime(startTime, LOGGER);
            return;
        }

        fetchVesselScheduleData(userContext, dataSource);
        if (QuartzHelper.isInterrupted(inJobExecutionContext)) {
            MensaJobUtils.logElapsedTime(startTime, LOGGER);
            return;
        }

        MensaJobUtils.fetchCraneScheduleData(userContext, fcyGkey, dataSource, LOGGER, false);
        if (QuartzHelper.isInterrupted(inJobExecutionContext)) {
            MensaJobUtils.logElapsedTime(startTime, LOGGER);
            return;
        }

        // This must come before fetchCraneActivitiesAsRequired, which only sees sets already
        // saved, so intervals created here can be requested in the same run.
        seedCraneActivitySets(userContext);
        if (QuartzHelper.isInterrupted(inJobExecutionContext)) {
            MensaJobUtils.logElapsedTime(startTime, LOGGER);
            return;
        }

        // No interrupt check follows, because only logging remains.
        fetchCraneActivitiesAsRequired(userContext, dataSource);
        MensaJobUtils.logElapsedTime(startTime, LOGGER);
    }

    // Requests vessel schedule data for vessels whose end time is within the last 48 hours

    private static void fetchVesselScheduleData(final UserContext inUserContext, final GadgetDSSparcs inDataSource) {
        // One transaction covers the request, the parsing of the reply and the delay sleep.
        PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
        pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    BentoNode node = new BentoNode("vessel-schedule");
                
                    // 48 hours in milliseconds is 48 * 3,600,000 = 172,800,000; the 60L operands
                    // keep the product in long arithmetic.
                    int hoursBack = 48;
                    long exactStartTimeMillis = System.currentTimeMillis() - (hoursBack * 60L * 60L * 1000L);
                    node.addInstant(MensaBizMetafield.VVS_VESSEL_END_TIME.getFieldId(), new Date(exactStartTimeMillis));

                    try {
                        logInfo("Vessel Schedule Data Request : " + node);
                        // Only a non-null reply is parsed, and it is cast to BentoNode.
                        Object bentoNode = inDataSource.fetchGadgetData(node, inUserContext, null);
                        if (bentoNode != null) {
                            extractVesselScheduleDataFromBentoXML((BentoNode) bentoNode);
                        }
                        // Sleeps for the configured request delay only after a request that did
                        // not throw IOException; on IOException the sleep is skipped.
                        Thread.sleep(MensaConfig.SPARCS_STATISTICS_SERVER_REQUEST_DELAY.getValue(ContextHelper.getThreadUserContext()));
                    } catch (IOException e) {
                        LOGGER.error(" Error while extracting Vessel Schedule Data");
                    }

                } catch (Exception e) {
                    // Catches anything else, such as an InterruptedException from the sleep or a
                    // failed cast. It logs the error without rethrowing, so executeInternal goes
                    // on to the next step.
                    LOGGER.error("fetchVesselScheduleData : doInTransaction: exception in findUnitsAndRefresh: " + e);
                }
            }
        });
    }

    /**
     * Each child node is handed to VesselVisitStatistics.findOrCreateVesselVisitStatistics. If one
     * child fails, its visit reference is logged and the loop moves on, so one bad record does not
     * drop the others.
     */
    @SuppressWarnings("unchecked")
    private static void extractVesselScheduleDataFromBentoXML(BentoNode inNode) {
        logInfo("Vessel Schedule Response : " + inNode);
        if (inNode != null) {
            Iterator iterator = inNode.getNodesIterator();
            while (iterator.hasNext()) {
                BentoNode dataPoint = (BentoNode) iterator.next();
                try {
                    VesselVisitStatistics.findOrCreateVesselVisitStatistics(dataPoint);

                } catch (Exception e) {
                    String visitRef = dataPoint.getString(MensalyticsField.VVS_VISIT_REF.getFieldId());
                    LOGGER.error("Error while inserting vessel schedule for vessel: " + visitRef);
                }
            }
        }
    }


    /**
     * Walks 5-minute intervals from 36 hours ago up to now and creates a CraneActivitySet for each
     * interval start not already stored. periodInMillis is 5 * 60,000 = 300,000.
     */
    private static void seedCraneActivitySets(final UserContext inUserContext) {
        int hoursBack = 36;
        int periodMinutes = 5;

        long periodInMillis = ((long) periodMinutes) * 60L * 1000L;
        // Now is captured once, so the loop has a fixed bound; the last interval can end after
        // this instant.
        Date timeNow = new Date();

        // 36 hours is 129,600,000 ms. Rounding then truncates to a multiple of 300,000: an exact
        // start of 1,000,123,456 gives 3,333 * 300,000 = 999,900,000.
        long exactStartTimeMillis = System.currentTimeMillis() - (hoursBack * 60L * 60L * 1000L);
        // Align the start time down to a period boundary
        long roundedStartTimeMillis = ((exactStartTimeMillis) / periodInMillis) * periodInMillis;
        Date startLooking = new Date(roundedStartTimeMillis);

        Set existingCraneActivitySets = findExistingCraneActivitySets(inUserContext, startLooking);
        // An empty set here would make every interval look missing, so a failed query skips
        // creation altogether.
        if (existingCraneActivitySets == null) {
            return;
        }

        Date intervalBgnTime = startLooking;
        Date intervalEndTime;
        // One callback instance is reused, so both dates must be set before each invoke; each
        // invoke runs in its own PersistenceTemplate call.
        CreateCraneActivitySetCallBack callBack = new CreateCraneActivitySetCallBack();

        while (intervalBgnTime.before(timeNow)) {
            intervalEndTime = new Date(intervalBgnTime.getTime() + periodInMillis);
            // Date equality compares millisecond values, so a stored start is recognized only if
            // it lies on the same 5-minute grid.
            if (!existingCraneActivitySets.contains(intervalBgnTime)) {
                PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
                callBack.setIntervalBgnTime(intervalBgnTime);
                callBack.setIntervalEndTime(intervalEndTime);
                pt.invoke(callBack);
            }
            // Each interval starts where the last one ended, so intervals are contiguous and do
            // not overlap.
            intervalBgnTime = intervalEndTime;
        }
    }

    /**
     * Returns the start times of sets at or after inStartDate. If the query fails, null is
     * returned and no intervals are created on this run.
     */
    private static Set findExistingCraneActivitySets(UserContext inUserContext, final Date inStartDate) {
        final Set existingCraneActivitySets = new HashSet();
        // A one-element array lets the anonymous callback report failure, since it can only
        // capture final locals.
        final boolean[] queryFailed = {false};

        PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
        pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    // Only the interval start field is selected, which keeps each result row to
                    // one value.
                    DomainQuery dq = QueryUtils.createDomainQuery(CraneActivitySet.class.getSimpleName())
                            .addDqField(MensalyticsField.CAS_TIME_INTERVAL_START)
                            .addDqPredicate(PredicateFactory.ge(MensalyticsField.CAS_TIME_INTERVAL_START, inStartDate));

                    QueryResult queryResult = HibernateApi.getInstance().findValuesByDomainQuery(dq);
                    Iterator iterator = queryResult.getIterator();
                    while (iterator.hasNext()) {
                        // Each row is an Object[] ordered like the addDqField calls, so index 0 is
                        // the interval start.
                        Object[] v = (Object[]) iterator.next();
                        Date intervalStart = (Date) v[0];
                        existingCraneActivitySets.add(intervalStart);
                    }
                } catch (Exception e) {
                    LOGGER.error("doInTransaction: exception in findUnitsAndRefresh: " + e);
                    queryFailed[0] = true;
                }
            }
        });
        return queryFailed[0] ? null : existingCraneActivitySets;
    }


    /**
     * Loads the sets with status NEW or PARTIAL that start within the last 36 hours and requests
     * each set's interval from the data source in turn, inside one outer transaction. An
     * IOException for one set is logged and the loop continues; any other exception ends the loop
     * for this run.
     */
    private static void fetchCraneActivitiesAsRequired(final UserContext inUserContext, final GadgetDSSparcs inDataSource) {
        PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
        pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    // 1000 * 60 * 60 * 36 = 129,600,000, which still fits in int arithmetic.
                    final Date startDate = new Date(System.currentTimeMillis() - (1000 * 60 * 60 * 36));
                    DomainQuery dq = QueryUtils.createDomainQuery(CraneActivitySet.class.getSimpleName())
                            .addDqPredicate(PredicateFactory.in(MensalyticsField.CAS_RECORD_SET_STATUS,
                                    new RecordSetStatusEnum[]{RecordSetStatusEnum.NEW, RecordSetStatusEnum.PARTIAL}))
                            .addDqPredicate(PredicateFactory.ge(MensalyticsField.CAS_TIME_INTERVAL_START, startDate));

                    List craneActivitySetList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                    Iterator iterator = craneActivitySetList.iterator();
                    while (iterator.hasNext()) {
                        CraneActivitySet cas = (CraneActivitySet) iterator.next();

                        // The request carries the set's own start and end times as its criteria.
                        BentoNode criteria = new BentoNode("crane-activity-set");
                        criteria.addInstant(MensalyticsField.CAS_TIME_INTERVAL_START.getFieldId(), cas.getCasTimeIntervalStart());
                        criteria.addInstant(MensalyticsField.CAS_TIME_INTERVAL_END.getFieldId(), cas.getCasTimeIntervalEnd());
                        try {
                            logInfo("Crane Activity Set Request : " + criteria);
                            Object bentoNode = inDataSource.fetchGadgetData(criteria, inUserContext, null);
                            if (bentoNode != null) {
                                // The set is passed along so the parsed activities are attached to
                                // it.
                                extractCraneActivityDataFromBentoXML((BentoNode) bentoNode, cas, inUserContext);
                            }
                            // The configured delay spaces out the requests, one per set.
                            Thread.sleep(MensaConfig.SPARCS_STATISTICS_SERVER_REQUEST_DELAY.getValue(ContextHelper.getThreadUserContext()));
                        } catch (IOException e) {
                            LOGGER.error("Error while extracting data for CraneActivitySet, startTime = " + cas.getCasTimeIntervalStart());
                        }
                    }

                } catch (Exception e) {
                    LOGGER.error("fetchCraneActivitiesAsRequired : doInTransaction: exception in findUnitsAndRefresh: " + e);
                }
            }
        });
    }


    /**
     * Does nothing unless the reply has child nodes, and otherwise does all its work in one
     * persistence call. The status comes from the reply's record-set-status attribute; if the
     * attribute is absent, the status is null.
     */
    private static void extractCraneActivityDataFromBentoXML(final BentoNode inNode, final CraneActivitySet inActivitySet, final UserContext inUserContext) {
        logInfo("Crane Activity Set Response : " + inNode);

        if (inNode != null && inNode.getNodesCount() > 0) {
            PersistenceTemplate cb = new PersistenceTemplate(inUserContext);

            cb.invoke(new CarinaPersistenceCallback() {
                protected void doInTransaction() {
                    String recordSetStatus = null;
                    if (inNode.findAttribute(MensalyticsField.CAS_RECORD_SET_STATUS.getFieldId()) != null) {
                        recordSetStatus = inNode.getString(MensalyticsField.CAS_RECORD_SET_STATUS.getFieldId());
                    }
                    List craneActivites = new ArrayList();
                    Iterator iterator = inNode.getNodesIterator();
                    while (iterator.hasNext()) {
                        BentoNode dataPoint = (BentoNode) iterator.next();
                        // A child with this name is handed to deleteCraneActivity. Every other
                        // child is filled in for this set, saved, and collected.
                        if (dataPoint.getName() != null && dataPoint.getName().equals("activities-deleted-since-you-last-asked")) {
                            CraneActivityStatistics.deleteCraneActivity(dataPoint);
                        } else {
                            CraneActivityStatistics cact = CraneActivityStatistics.populateCraneActivity(dataPoint, inActivitySet);
                            HibernateApi.getInstance().saveOrUpdate(cact);
                            craneActivites.add(cact);
                        }
                    }
                    // If the reply held only deletion children, the set is left untouched: its
                    // status and its activities list stay as they were.
                    if (!craneActivites.isEmpty()) {
                        // The set becomes COMPLETE only when the reply says "COMPLETED" or gives
                        // the COMPLETE key and the interval has already ended. For a 10:00–10:05
                        // set asked at 10:03, the status stays, and the set stays NEW or PARTIAL
                        // and is requested again on the next run.
                        if (("COMPLETED".equals(recordSetStatus) || (RecordSetStatusEnum.COMPLETE.getKey().equals(recordSetStatus)))
                                && inActivitySet.getCasTimeIntervalEnd().before(new Date())) {
                            LOGGER.warn("\n ***Record set status : " + recordSetStatus);
                            inActivitySet.setFieldValue(MensalyticsField.CAS_RECORD_SET_STATUS, RecordSetStatusEnum.COMPLETE);
                        }
                        // Replaces the set's activities with only those from this reply.
                        inActivitySet.setFieldValue(MensalyticsField.CAS_CRANE_ACTIVITIES, craneActivites);
                        HibernateApi.getInstance().saveOrUpdate(inActivitySet);
                    }
                }
            });
        }
    }


    /**
     * Carries the interval bounds into a transaction; the caller must set both before each invoke.
     */
    private static class CreateCraneActivitySetCallBack extends CarinaPersistenceCallback {
        private Date _intervalBgnTime;
        private Date _intervalEndTime;

        protected void doInTransaction() {
            CraneActivitySet.createCraneActivitySet(_intervalBgnTime, _intervalEndTime);
        }

        public void setIntervalBgnTime(Date inIntervalBgnTime) {
            _intervalBgnTime = inIntervalBgnTime;
        }

        public void setIntervalEndTime(Date inIntervalEndTime) {
            _intervalEndTime = inIntervalEndTime;
        }
    }


    /**
     * Checks the level first, so nothing is logged when INFO is off.
     */
    private static void logInfo(String inMessage) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(inMessage);
        }
    }

    private static final Logger LOGGER = Logger.getLogger(SparcsHarvesterJob.class);
}
