/*
 * A thin facade that forwards each BiMonitor write to the matching DAO: each insert method passes
 * its model object to one DAO's insertBiMonitorRecord, and the purge method passes a vessel visit
 * key to the move metric DAO. It holds no state beyond the DAO references given at construction
 * and adds no checks, batching or transaction handling of its own.
 */
package com.talbero.mensa.persistence;

import com.talbero.mensa.business.model.OmChe;
import com.talbero.mensa.business.model.OmFacility;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.YardBlockRef;
import com.talbero.mensa.persistence.dao.CheMoveMetricDao;
import com.talbero.mensa.persistence.dao.CheRefDao;
import com.talbero.mensa.persistence.dao.CpxFcyRefDao;
import com.talbero.mensa.persistence.dao.VesselVisitAuxiliaryDao;
import com.talbero.mensa.persistence.dao.VesselVisitRefDao;
import com.talbero.mensa.persistence.dao.YardBlockRefDao;
import com.talbero.mensa.portal.IBiMonitorBizFacade;

import org.jetbrains.annotations.NotNull;

public class BiMonitorBizFacade implements IBiMonitorBizFacade {


  /**
   * Each field is final and assigned once in the constructor, so the DAO set cannot change after
   * construction.
   */
  private final CheMoveMetricDao _cheMoveMetricDao;
  private final CheRefDao _cheRefDao;
  private final CpxFcyRefDao _cpxFcyRefDao;
  private final VesselVisitAuxiliaryDao _vvAuxiliaryDao;
  private final VesselVisitRefDao _vvRefDao;
  private final YardBlockRefDao _yardRefDao;


  /**
   * The parameter order differs from the field order (vessel visit ref before yard block ref,
   * auxiliary last); each parameter has a distinct type, so the compiler rejects a swapped
   * argument.
   */
  public BiMonitorBizFacade(@NotNull CheMoveMetricDao inCheMoveMetricDao,
                   @NotNull CheRefDao inCheRefDao,
                   @NotNull CpxFcyRefDao inCpxFcyRefDao,
                   @NotNull VesselVisitRefDao inVvRefDao,
                   @NotNull YardBlockRefDao inYardRefDao,
                   @NotNull VesselVisitAuxiliaryDao inVvAuxiliaryDao ){

    _cheMoveMetricDao = inCheMoveMetricDao;
    _cheRefDao = inCheRefDao;
    _cpxFcyRefDao = inCpxFcyRefDao;
    _vvRefDao = inVvRefDao;
    _yardRefDao = inYardRefDao;
    _vvAuxiliaryDao = inVvAuxiliaryDao;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public void insertCheRefRecord(@NotNull OmChe inObject) {
    _cheRefDao.insertBiMonitorRecord(inObject);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void insertCpxFcyRefRecord(@NotNull OmFacility inObject) {
    _cpxFcyRefDao.insertBiMonitorRecord(inObject);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void insertVesselVisitAuxiliaryRecord(@NotNull VesselVisitAuxiliary inObject) {
    _vvAuxiliaryDao.insertBiMonitorRecord(inObject);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void insertVesselVisitRefRecord(@NotNull OmVslVisit inObject) {
    _vvRefDao.insertBiMonitorRecord(inObject);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void insertYardBloclRefRecord(@NotNull YardBlockRef inObject) {
    _yardRefDao.insertBiMonitorRecord(inObject);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void purgeBiMetricsForVessel(@NotNull Long inVvGkey) {
    // Only the move metric records for the given visit key are purged here; reference records
    // written through the insert methods are not touched.
    _cheMoveMetricDao.purgeVesselVisitRecords(inVvGkey);
  }


}
