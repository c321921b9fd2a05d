/*
 * Runs two vessel statistics steps for the vessels that VesselVisitStatistics.findVesselsOnBerth
 * returns. Both steps use the system user context, each in its own PersistenceTemplate call. The
 * first records last-36-hours vessel metrics and plan deviation per vessel, and the second
 * populates last-36-hours moves per crane. The class declares itself not interruptable.
 */
package com.talbero.mensa.business.jobs;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.IMoveStatsFactory;
import com.talbero.mensa.business.mensa.SecondaryStatistics;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;
import com.talbero.mensa.business.mensalytics.VesselVisitStatistics;

import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

public class SecondaryStatisticsJob extends InterruptableQuartzJobBean implements StatefulJob {

  public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {
    // Vessel metrics come before crane metrics, and each step queries the berth list separately,
    // so the two steps can see different vessel sets if berthing changes between them.
    calculateVesselKPIMetrics();
    calculateMovesLast36HoursForCranes();
  }

  /**
   * Follows the same steps as the vessel step in N4SecondaryStatisticsJob, but takes carrier,
   * visit reference and plan deviation from VesselVisitStatistics rows.
   */
  private void calculateVesselKPIMetrics() {
    PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
    pt.invoke(new CarinaPersistenceCallback() {

      protected void doInTransaction() {
        List<VesselVisitStatistics> vessels = VesselVisitStatistics.findVesselsOnBerth();
        for (VesselVisitStatistics vvs : vessels) {
          String cvId = vvs.getVvsCarrier().getCvId();
          Long cvGkey = vvs.getVvsCarrier().getCvGkey();

          // The factory bean and its data source are fetched again for each vessel.
          IMoveStatsFactory moveFactory = (IMoveStatsFactory) Roastery.getBean("moveStatsFactory");
          IMoveStatistics moveStatistics = moveFactory.getMoveDataSource();
          moveStatistics.createVesselMovesLast36HoursMetrics(cvId, cvGkey);


          String visitRef = vvs.getVvsVisitRef();
          Long planDev = vvs.getVvsPlanDeviationInMinutes();
          SecondaryStatistics.createPlanDeviationMetrics(visitRef, planDev);
        }
      }
    });
  }

  private void calculateMovesLast36HoursForCranes() {
    long startTime = System.currentTimeMillis();
    LOGGER.warn("\n***** STARTING JOB MOVES LAST 36 HOURS FOR CRANE *********");
    PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
    pt.invoke(new CarinaPersistenceCallback() {

      protected void doInTransaction() {
        List<VesselVisitStatistics> vessels = VesselVisitStatistics.findVesselsOnBerth();
        for (VesselVisitStatistics vvs : vessels) {
          // Cranes are found by the vessel's carrier visit gkey; a vessel without crane rows adds
          // nothing.
          List<VesselCraneStatistics> cranes = VesselCraneStatistics.findByCarrierVisit(vvs.getVvsCarrier().getCvGkey());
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
   * Declares runs non-interruptable, unlike N4SecondaryStatisticsJob.
   */
  @Override
  public boolean isInterruptable() {
    return false;
  }


  /**
   * Same job name as N4SecondaryStatisticsJob.
   */
  public static final String JOB_NAME = "Secondary Statistics";

  private static final Logger LOGGER = Logger.getLogger(SecondaryStatisticsJob.class);


}
