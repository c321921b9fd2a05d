/*
 * Runs a stateful Quartz job that fetches crane schedule data from a SPARCS data source, one job
 * for each facility and yard. scheduleJob builds the job name and group from the thread's facility
 * id and yard id, and stores the host, port, user context, facility id and facility key for
 * executeInternal. Each run calls only MensaJobUtils.fetchCraneScheduleData. When that call sets
 * the exception flag, the run stores a translated connection-problem message under "jobStatusKey"
 * and pauses its own job group. Start and execution times are logged with the facility id.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.internationalization.IMessageTranslatorProvider;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.quartz.triggers.TriggerHelper;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.business.api.MensaJobUtils;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.StatefulJob;
import org.quartz.Trigger;
import org.quartz.impl.matchers.GroupMatcher;

public class XPSDataHarvesterJob extends InterruptableQuartzJobBean implements StatefulJob {

    /**
     * Combined with facility and yard ids at 415: facility "F1" and yard "Y1" give "sparcs
     * harvester_F1_Y1".
     */
    public static final String JOB_NAME = "sparcs harvester";
    private static final String HOST_NAME = "hostname";
    private static final String PORT_NBR = "portnumber";
    private static final String USER_CONTEXT = "user-context";
    private static final String FACILITY_ID = "facilityId";
    private static final String FACILITY_GKEY = "facilityGkey";

    public static void scheduleJob(String inNode) {
        UserContext userContext = ContextHelper.getThreadUserContext();
        String hostname = ArgoConfig.MONITOR_SPARCS_CLIENT_IP.getSetting(userContext);
        int portnumber = (int) ArgoConfig.MONITOR_SPARCS_CLIENT_PORT.getValue(userContext);
        long repeatMins = MensaConfig.SPARCS_STATISTICS_SERVER_HARVEST_FREQ.getValue(ContextHelper.getThreadUserContext());
        // Needs a thread facility and yard; if either is null, a NullPointerException is thrown
        // here.
        String jobName = JOB_NAME + "_" + ContextHelper.getThreadFacility().getFcyId() + "_" + ContextHelper.getThreadYard().getYrdId();
        QuartzJobDetail qj = new QuartzJobDetail(jobName, XPSDataHarvesterJob.class);
        qj.setJobParm(HOST_NAME, hostname);
        qj.setJobParm(PORT_NBR, new Integer(portnumber));
        qj.setJobParm(USER_CONTEXT, userContext);
        qj.setJobParm(FACILITY_ID, ContextHelper.getThreadFacility().getFcyId());
        qj.setJobParm(FACILITY_GKEY, ContextHelper.getThreadFacility().getFcyGkey());
        // The group equals the job name, which is what executeInternal later reads back from the
        // trigger's job key to pause this job.
        qj.setGroup(jobName);
		Trigger inTrigger = TriggerHelper.makeSecondlyTriggerInMillis
		(jobName, jobName, (60 * 1000 * repeatMins), 5);

        qj.setTrigger(inTrigger);
        if (!StringUtils.isBlank(inNode)) {
            qj.setJobClustered(true);
            qj.setExecutionNode(inNode);
        }
        qj.fire();
    }

    public boolean isInterruptable() {
        return true;
    }

    public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {

        JobDetail jobDetail = inJobExecutionContext.getJobDetail();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();

        String hostname = (String) jobDataMap.get(HOST_NAME);
        int portnumber = (Integer) jobDataMap.get(PORT_NBR);
        UserContext userContext = (UserContext) jobDataMap.get(USER_CONTEXT);
        final String fcyId = (String) jobDataMap.get(FACILITY_ID);
        // Cast to Long, so the facility key stored at 421 must be a Long.
        Serializable fcyGkey = (Long) jobDataMap.get(FACILITY_GKEY);

        // Setup the data source

        GadgetDSSparcs dataSource = new GadgetDSSparcs();
        dataSource.setHost(hostname, portnumber);

        long startTime = System.currentTimeMillis();
        LOGGER.info(" JOB START TIME : " + new Date(startTime));
        LOGGER.warn("\n***** Starting Job XPS_DATA_HARVESTER for facility "
                + "\"" + fcyId + "\"" + " at " + new Date());

        // Passes true where SparcsHarvesterJob passes false.
        MensaJobUtils.fetchCraneScheduleData(userContext, fcyGkey, dataSource, LOGGER, true);
        // Only Boolean.TRUE counts here; a null or FALSE flag lets the run end normally.
        if (Boolean.TRUE.equals(MensaJobUtils._hasExceptionOccured.get())) {
            final IMessageTranslatorProvider translatorProvider = (IMessageTranslatorProvider)
                    PortalApplicationContext.getBean("messageTranslatorProvider");
            final MessageTranslator messageTranslator = translatorProvider.getMessageTranslator(userContext.getUserLocale());
            String msg = messageTranslator.getMessage(MensaPropertyKeys.MENSA_STATISTICS_CONNECTION_PROBLEMS);
            // Because the job is stateful, Quartz stores this change to the data map again after
            // the run.
            jobDataMap.put("jobStatusKey", msg);
            final Trigger trg = inJobExecutionContext.getTrigger();
            String groupName = trg.getJobKey().getGroup();
            try {
                Scheduler sch = inJobExecutionContext.getScheduler();
                // Pausing stops later fires of every job in the group until it is resumed; the
                // current run still finishes.
                sch.pauseJobs(GroupMatcher.jobGroupEquals(groupName));
            } catch (SchedulerException e) {
                // A scheduler failure is only logged, and the job stays unpaused.
                LOGGER.error("Problems with Scheduler" + e.getLocalizedMessage());
            }
        }
        // An interrupted run logs through logElapsedTime and skips the facility-labelled timing
        // message below.
        if (QuartzHelper.isInterrupted(inJobExecutionContext)) {
            MensaJobUtils.logElapsedTime(startTime, LOGGER);
            return;
        }
        long endTime = System.currentTimeMillis();
        // The span is formatted by ArgoUtils.timeSpanToString and logged at WARN level, so it
        // shows at the usual log levels.
        long executionTime = endTime - startTime;
        LOGGER.warn("\n******** Execution time for Job XPS_DATA_HARVESTER for facility "
                + "\"" + fcyId + "\"" + " "
                + ArgoUtils.timeSpanToString(Long.valueOf(executionTime)));
    }

    private static final Logger LOGGER = Logger.getLogger(XPSDataHarvesterJob.class);

}
