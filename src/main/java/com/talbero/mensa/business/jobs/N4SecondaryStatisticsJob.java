/*
 * Schedules and runs an hourly Quartz job that refreshes several secondary statistics for one
 * complex. scheduleJob stores the calling thread's user context and complex key as job parameters
 * and can pin the job to a cluster node. Each run reads the complex key back and calls five steps
 * in a fixed order. Each step opens its own PersistenceTemplate under the system user context. The
 * vessel and crane steps walk the vessels from CarrierStatistics.getVesselsAlongsideForN4, while
 * the truck, moves-per-day and net-productivity steps are limited to the complex.
 */
package com.talbero.mensa.business.jobs;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.quartz.triggers.TriggerHelper;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.IMoveStatsFactory;
import com.talbero.mensa.business.mensa.CarrierStatistics;
import com.talbero.mensa.business.mensa.SecondaryStatistics;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;
import com.talbero.road.business.RoadStatisticsPea;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.quartz.Trigger;

/**
 * Implementing StatefulJob keeps Quartz from running two executions of this job at once, so a slow
 * run delays the next one instead of overlapping it.
 */
public class N4SecondaryStatisticsJob extends InterruptableQuartzJobBean implements StatefulJob {

  /**
   * Reads the user context and complex key from the calling thread, so it has to be called where
   * both are set; a blank or null inNode leaves the job unclustered.
   */
  public static void scheduleJob(String inNode) {
    QuartzJobDetail qj = new QuartzJobDetail(JOB_NAME, N4SecondaryStatisticsJob.class);
    UserContext userContext = ContextHelper.getThreadUserContext();
    Long cpxGkey = (Long) ContextHelper.getThreadComplexKey();
    long repeatMins = 60L;

    // The repeat interval is in milliseconds: 60 minutes × 60000 = 3,600,000 ms, one hour.
    Trigger inTrigger = TriggerHelper.makeSecondlyTriggerInMillis(JOB_NAME, "DEFAULT", (repeatMins * 60000), 5);
    qj.setTrigger(inTrigger);
    qj.setJobParm(USER_CONTEXT, userContext);
    qj.setJobParm(COMPLEX, cpxGkey);
    if (!StringUtils.isBlank(inNode)) {
      qj.setJobClustered(true);
      qj.setExecutionNode(inNode);
    }
    // Fires only after the trigger and both parameters are set, so the first run already finds the
    // complex key in its job data.
    qj.fire();
  }


  public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {
    JobDetail jobDetail = inJobExecutionContext.getJobDetail();
    JobDataMap jobDataMap = jobDetail.getJobDataMap();
    // Only the complex key is read back; the stored user context goes unused here because every
    // step builds its template from the system user context.
    Long cpxGkey = (Long) jobDataMap.get(COMPLEX);
    // Vessel and crane steps take no complex key; a BizViolation in moves-per-day is logged inside
    // that step, so the net-productivity step after it still runs.
    calculateVesselKPIMetrics();
    calculateMovesLast36HoursForCranes();
    calculateTruckMetrics(cpxGkey);
    calculateMovesPerDay(cpxGkey);
    calculateNetMovesPerHourQc(cpxGkey);
  }

  /**
   * For each vessel alongside, records its last-36-hours move metrics through the move statistics
   * data source, then its plan deviation metrics keyed by visit reference; unlike the other steps
   * it logs no timing.
   */
  private void calculateVesselKPIMetrics() {
    PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
    pt.invoke(new CarinaPersistenceCallback() {

      protected void doInTransaction() {
        List<CarrierStatistics> carrierStatistics = CarrierStatistics.getVesselsAlongsideForN4();
        for (CarrierStatistics cs : carrierStatistics) {
          String cvId = cs.getCsCarrier().getCvId();
          Long cvGkey = cs.getCsCarrier().getCvGkey();

          // The factory bean and its data source are fetched again for every vessel rather than
          // once per run.
          IMoveStatsFactory moveFactory = (IMoveStatsFactory) Roastery.getBean("moveStatsFactory");
          IMoveStatistics moveStatistics = moveFactory.getMoveDataSource();
          moveStatistics.createVesselMovesLast36HoursMetrics(cvId, cvGkey);


          String visitRef = cs.getCsCarrierRef();
          Long planDev = cs.getCsPlanDeviationInMinutes();
          SecondaryStatistics.createPlanDeviationMetrics(visitRef, planDev);
        }
      }
    });
  }

  /**
   * Nested walk: every crane statistics row of every vessel alongside has its last-36-hours moves
   * populated, and the whole transaction is timed and logged at warn level.
   */
  private void calculateMovesLast36HoursForCranes() {
    long startTime = System.currentTimeMillis();
    LOGGER.warn("\n***** STARTING JOB MOVES LAST 36 HOURS FOR CRANE *********");
    PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
    pt.invoke(new CarinaPersistenceCallback() {

      protected void doInTransaction() {
        List<CarrierStatistics> vessels = CarrierStatistics.getVesselsAlongsideForN4();
        for (CarrierStatistics cs : vessels) {
          // Cranes are found by the carrier visit gkey; a vessel with no crane rows contributes
          // nothing.
          List<VesselCraneStatistics> cranes = VesselCraneStatistics.findByCarrierVisit(cs.getCsCarrier().getCvGkey());
          for (VesselCraneStatistics vcs : cranes) {
            IMoveStatsFactory moveFactory = (IMoveStatsFactory) Roastery.getBean("moveStatsFactory");
            IMoveStatistics moveStatistics = moveFactory.getMoveDataSource();
            moveStatistics.populateMovesLast36Hour(vcs);
          }
        }
      }
    });
    long endTime = System.currentTimeMillis();
    long executionTime = endTime - startTime;
    LOGGER.warn("\n******** EXECUTION TIME FOR JOB MOVES LAST 36 HOURS FOR CRANE" + ArgoUtils.timeSpanToString(Long.valueOf(executionTime)));
  }


  /**
   * Hands the last-four-hours net productive move computation for the complex to the mensa
   * manager; a BizViolation is logged by message only and not rethrown, so the run ends normally.
   */
  private void calculateNetMovesPerHourQc(final Long inComplexGkey) {
    long startTime = System.currentTimeMillis();
    LOGGER.warn("\n***** STARTING TO COMPUTE NET PRODUCTIVITY PER HOUR FOR QC *********");
    PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
    pt.invoke(new CarinaPersistenceCallback() {
      @Override
      protected void doInTransaction() {
        try {
          getMensaManager().getNetProductiveMovesForLastFourHours(inComplexGkey);
        } catch (BizViolation bv) {
          LOGGER.error(bv.getMessage());
        }
      }
    });
    long endTime = System.currentTimeMillis();
    long executionTime = endTime - startTime;
    LOGGER.warn("\n******** EXECUTION TIME FOR COMPUTING NET PRODUCTIVITY PER DAY" + ArgoUtils.timeSpanToString(Long.valueOf(executionTime)));
  }

  /**
   * For each active facility in the complex, backfills hourly truck statistics for the current
   * hour and the seven before it, computing only the hours that have no stored row.
   */
  private void calculateTruckMetrics(final Long inComplexGkey) {
    long startTime = System.currentTimeMillis();
    LOGGER.warn("\n***** STARTING COMPUTE TRUCK METRICS *********");
    PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
    pt.invoke(new CarinaPersistenceCallback() {
      @Override
      protected void doInTransaction() {
        // Truncates the current time to the top of the hour, e.g. 14:37:12.450 becomes
        // 14:00:00.000, so every run in the same hour probes the same hourly keys.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date nowTime = cal.getTime();

        // Selects the id and gkey of facilities whose life-cycle state is ACTIVE and whose complex
        // is the given key.
        DomainQuery fcyDq = QueryUtils.createDomainQuery("Facility")
                .addDqField(ArgoField.FCY_ID)
                .addDqField(ArgoField.FCY_GKEY)
                .addDqPredicate(PredicateFactory.eq(ArgoField.FCY_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE))
                .addDqPredicate(PredicateFactory.eq(ArgoField.FCY_COMPLEX, inComplexGkey));

        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(fcyDq);
        if (qr.getTotalResultCount() > 0) {
          for (int j = 0; j < qr.getTotalResultCount(); j++) {
            // The probe time restarts at the current hour for each facility.
            Date time = nowTime;
            Long fcyGkey = (Long) qr.getValue(j, ArgoField.FCY_GKEY);
            // fill in any missing hourly truck statistics for the last 8 hours
            for (int i = 0; i < 8; i++) {
              // A non-null trucksInYard value counts as proof the hour is already recorded, so
              // rerunning within an hour creates nothing new for hours already filled.
              Long stats = SecondaryStatistics.getTruckStatistics("trucksInYard", time, fcyGkey);
              if (stats == null) {
                HashMap truckMetrics = RoadStatisticsPea.computeTruckMetrics(time, fcyGkey);
                SecondaryStatistics.createTruckStatistics(truckMetrics, time, fcyGkey);
              }
              // Steps back one hour (3,600,000 ms): starting at 14:00 the eight passes visit
              // 14:00, 13:00 and so on down to 07:00.
              time = new Date(time.getTime() - 3600000L);
            }
          }
        }
      }
    });
    long endTime = System.currentTimeMillis();
    long executionTime = endTime - startTime;
    LOGGER.warn("\n******** EXECUTION TIME FOR COMPUTING TRUCK METRICS" + ArgoUtils.timeSpanToString(Long.valueOf(executionTime)));
  }

  /**
   * Hands the seven-day moves computation for the complex to the mensa manager; a BizViolation is
   * logged and swallowed so the later net-productivity step still runs.
   */
  private void calculateMovesPerDay(final Long inComplexGkey) {
    long startTime = System.currentTimeMillis();
    LOGGER.warn("\n***** STARTING TO COMPUTE MOVES PER DAY *********");
    PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
    pt.invoke(new CarinaPersistenceCallback() {
      @Override
      protected void doInTransaction() {
        try {
          getMensaManager().getMovesForLastSevenDays(inComplexGkey);
        } catch (BizViolation bv) {
          LOGGER.error(bv.getMessage());
        }
      }
    });
    long endTime = System.currentTimeMillis();
    long executionTime = endTime - startTime;
    LOGGER.warn("\n******** EXECUTION TIME FOR COMPUTING MOVES PER DAY" + ArgoUtils.timeSpanToString(Long.valueOf(executionTime)));
  }

  @Override
  public boolean isInterruptable() {
    return true;
  }

  /**
   * Looks up the bean on every call; being protected, a subclass can override the lookup.
   */
  protected IMensaManager getMensaManager() {
    return (IMensaManager) Roastery.getBean("mensaManager");
  }

  /**
   * COMPLEX and USER_CONTEXT are job data keys: scheduleJob writes both, and executeInternal reads
   * only COMPLEX.
   */
  public static final String JOB_NAME = "Secondary Statistics";
  private static final String USER_CONTEXT = "user-context";
  private static final String COMPLEX = "complex";

  private static final Logger LOGGER = Logger.getLogger(N4SecondaryStatisticsJob.class);
}
