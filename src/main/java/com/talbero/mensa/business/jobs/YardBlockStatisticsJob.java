/*
 * Schedules and runs a recurring Quartz job that pulls yard block statistics from a SPARCS
 * statistics server and persists them. scheduleJob captures the current thread's facility, yard,
 * user context and configured server address, stores them in the job data map, attaches a daily
 * repeating trigger and fires the job, optionally pinned to one cluster node. On each run
 * executeInternal reads the same keys back, builds a GadgetDSSparcs data source, and inside a
 * PersistenceTemplate transaction requests a "yard-block-statistics" node and passes any response
 * to YardBlock.findOrCreateYardBlock. Being a StatefulJob, Quartz does not run two executions of
 * the same job detail at once, and every failure is logged rather than rethrown.
 */
package com.talbero.mensa.business.jobs;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.quartz.triggers.TriggerHelper;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.mensa.business.gadgetdata.GadgetDSSparcs;
import com.talbero.mensa.business.mensa.YardBlock;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.quartz.Trigger;

public class YardBlockStatisticsJob extends InterruptableQuartzJobBean  implements StatefulJob {

    public static final String JOB_NAME = "Yard Block Statistics";
    private static final String USER_CONTEXT = "user-context";
    private static final String HOST_NAME = "hostname";
    private static final String PORT_NBR = "portnumber";
    private static final String FACILITY_ID = "facility";

    /**
     * This method schedules the YardBlockStatisticsJob
     */
    public static void scheduleJob(String inNode) {
        // The name carries both the facility and yard ids, e.g. "Yard Block Statistics_F1_Y1", so
        // each facility and yard pair gets its own job and group.
        String jobName = JOB_NAME + "_" + ContextHelper.getThreadFacility().getFcyId() + "_" +  ContextHelper.getThreadYard().getYrdId();
        // Create the job
        QuartzJobDetail qj = new QuartzJobDetail(jobName, YardBlockStatisticsJob.class);
        UserContext userContext = ContextHelper.getThreadUserContext();
        String hostname = ArgoConfig.MONITOR_SPARCS_CLIENT_IP.getSetting(userContext);
        int portnumber = (int)ArgoConfig.MONITOR_SPARCS_CLIENT_PORT.getValue(userContext);
        long repeatMins = ArgoConfig.YARD_BLOCK_STATISTICS_FREQ.getValue(userContext);
        qj.setJobParm(HOST_NAME, hostname);
        // Stored as an int so it autoboxes to Integer, which executeInternal casts and unboxes;
        // the key and type must stay in step with that read.
        qj.setJobParm(PORT_NBR, portnumber);
        // The user context is carried in the job data because executeInternal uses it for the
        // transaction and the fetch rather than reading thread context.
        qj.setJobParm(USER_CONTEXT, userContext);
        qj.setJobParm(FACILITY_ID, ContextHelper.getThreadFacility().getFcyId());
        qj.setGroup(jobName);
        Trigger inTrigger;
        try {
            // The repeat interval comes from the configured YARD_BLOCK_STATISTICS_FREQ setting
            // read above.
            inTrigger = TriggerHelper.makeDailyTriggerWithTimeRange(repeatMins, 0, 0, 2);
            qj.setTrigger(inTrigger);
            // A blank or null node leaves the job unclustered; otherwise it is marked clustered
            // and runs only on the named node.
            if(!StringUtils.isBlank(inNode)) {
                qj.setJobClustered(true);
                qj.setExecutionNode(inNode);
            }
            qj.fire();
        } catch (Exception e) {
            LOGGER.error("Error while scheduling job " + jobName, e);
        }
    }

    @Override
    public boolean isInterruptable() {
        return true;
    }

    public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {

        JobDetail jobDetail = inJobExecutionContext.getJobDetail();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        String hostname = (String) jobDataMap.get(HOST_NAME);
        // Unboxing requires the port key to be present; scheduleJob always stores it.
        int portnumber = (Integer) jobDataMap.get(PORT_NBR);
        UserContext userContext = (UserContext) jobDataMap.get(USER_CONTEXT);
        String fcyId = (String) jobDataMap.get(FACILITY_ID);
        GadgetDSSparcs dataSource = new GadgetDSSparcs();
        dataSource.setHost(hostname, portnumber);
        // Collecting Start Time
        long startTime = System.currentTimeMillis();
        CodeTimer ct = new CodeTimer(LOGGER);
        ct.report(" JOB START TIME : " + new Date(startTime));
        ct.report("\n***** Starting Job YARD BLOCK STATISTICS for facility \"" + fcyId + "\" at " + new Date());
        // call the method to get the yard_block
        yardBlockStatistics(userContext, dataSource);
        long endTime = System.currentTimeMillis();
        // Elapsed wall-clock milliseconds, e.g. a start of 1000 and end of 2500 gives 1500,
        // formatted by timeSpanToString.
        long executionTime = (endTime - startTime);
        ct.report("\n******** Execution time for Job YARD BLOCK STATISTICS for facility \"" + fcyId + "\" " + ArgoUtils.timeSpanToString(executionTime));
    }

    //Pull the yard block statistics from SPARCS
    private MessageCollector yardBlockStatistics(final UserContext inUserContext, final GadgetDSSparcs inDataSource ){
        // The request node's name selects which statistics the data source fetches; it is logged
        // before the fetch.
        final BentoNode node = new BentoNode("yard-block-statistics");
        LOGGER.info("Yard Utilization Data Request : " + node);
        PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
        // The callback runs in a transaction under the job's stored user context, and invoke's
        // MessageCollector is the method's result.
        return pt.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                try {
                    // A null response skips persistence entirely; a non-null one is cast to
                    // BentoNode before extraction.
                    Object bentoNode = inDataSource.fetchGadgetData(node,inUserContext,null);
                    if (bentoNode != null) {
                        extractYardBlockDataFromBentoXML((BentoNode)bentoNode);
                    }
                }catch (IOException ioe) {
                    LOGGER.error(" Error while connecting to Statistics server: " + ioe.getLocalizedMessage());
                }catch (Exception e) {
                    LOGGER.error(" Error while extracting Yard block Data" + e.getMessage());
                }
            }
        });
    }

    private void extractYardBlockDataFromBentoXML(final BentoNode inNode) {
        LOGGER.info("Yard Block Response : " + inNode);
        if ((inNode != null)) {
            try {
                // Collecting Start Time
                final long startTime = System.currentTimeMillis();
                LOGGER.info(" Yard block statistics Persist START TIME : " + new Date(startTime));

                // All persistence of the response happens inside findOrCreateYardBlock, within the
                // transaction opened by the caller.
                YardBlock.findOrCreateYardBlock(inNode);

                // Collecting End Time
                final long endTime = System.currentTimeMillis();
                final long persistTime = endTime - startTime;
                LOGGER.info(" Crane Schedule Persist END TIME : " + new Date(endTime) + "TOTAL TIME :" + ArgoUtils.timeSpanToString(persistTime));

            } catch (Exception e) {
                LOGGER.error( "Error while processing yard block data");
            }
        }
    }

    private static final Logger LOGGER = Logger.getLogger(YardBlockStatisticsJob.class);
}
