/*
 * Runs the BI monitor auxiliary-table purges in transactions, through two passes: a scheduled pass
 * and a per-vessel-visit pass. The scheduled pass builds the gate context and deletes the due
 * truck-visit details. It then builds the yard context and deletes completed work instructions
 * that have no vessel visit key, when that job is due. Last, it builds the combined context,
 * clears failed events when due, and returns the combined context to the caller. Deletes go
 * through the auxiliary persistence API, looked up from the event-bus processor bean on each call.
 * The gate purge date is 23:00 yesterday on the local calendar.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.BiMonitorFailedEvent;
import com.talbero.mensa.business.model.CarrierVisitAuxiliary;
import com.talbero.mensa.business.model.CraneActivityAuxiliary;
import com.talbero.mensa.business.model.TruckVisitDetailAuxiliary;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.VesselVisitBerthingAuxiliary;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.business.model.WorkQueueAuxiliary;
import com.talbero.mensa.business.model.WorkShiftAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.mensa.persistence.TruckVisitAuxiliaryProjectionDao;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMapping;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMappings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.transaction.annotation.Transactional;

public class BiMonitorPurgeManager implements IBiMonitorAuxPurgeManager {

    private IStarSchemaPurgeManager _starSchemaPurgeManager;

    private static final String TWENTY_THREE_HOUR = " 23:00:00";

    private static final String DATE_FORMAT  = "dd-MM-yyyy HH:mm:SS";

    public BiMonitorPurgeManager(@NotNull IStarSchemaPurgeManager inStarSchemaPurgeManager){
        this._starSchemaPurgeManager = inStarSchemaPurgeManager;
    }


    @Override
    @Transactional
    public IBiPurgeContext purgeIfNeeded() {
        // trkVstPurgeNeeded must be first in this chain, because setPurgeDate and setPurgeGkeys
        // only act when its flag is set.
        IBiGatePurgeContext gatePurgeContext = BiGatePurgeContext.builder()
                .trkVstPurgeNeeded().setPurgeDate(getPurgeDate()).setPurgeGkeys().purgeTrkVstProjNeeded().build();
        LOGGER.warn(" <--- Checking If Daily purge is needed ---> ");
        purgeTruckVisitDailyIfNeeded(gatePurgeContext);
        // yardBlockAuxiliaryList follows purgeYardBlockHourlyNeeded so that it sees that flag.
        // populateYardBlockHourlyNeeded is not called here, so the block list is loaded only when
        // the hourly block purge is due.
        IBiYardPurgeContext biYardPurgeContext = BiYardPurgeContext.builder().purgeYardBlockHourlyNeeded()
                .yardBlockAuxiliaryList().purgeYardCheNeeded().purgeWINeeded().build();
        LOGGER.warn(" <--- Checking If Hourly Yard Che Purge Is needed ---> ");
        // This step acts only on the purgeWINeeded flag of the yard context.
        purgeYardCheIfNeeded(biYardPurgeContext);
        // The combined context carries both sub-contexts, so the caller can read every decision
        // made in this pass.
        IBiPurgeContext  purgeContext = BiPurgeContext.builder()
                .setBiGatePurgeContext(gatePurgeContext).setBiYardPurgeContext(biYardPurgeContext).purgeBiFailedEventNeeded().build();

        purgeBiFailedEvent(purgeContext);
        return purgeContext;
    }


    @Override
    @Transactional
    public IBiVesselVisitMetricPurgeContext purgeVesselVisitMetrics(@NotNull Long inVesselVisitKey, @NotNull String inVisitId) {
        // Deletes work instructions by vessel visit key first. It then deletes work queue, work
        // shift and crane activity rows using key lists taken from the built context. Last, it
        // deletes the vessel visit's berthing, vessel visit and carrier visit auxiliary rows.
        IBiVesselVisitMetricPurgeContext purgeContext = VesselVisitMetricPurgeContext.builder().setVesselVisitKey(inVesselVisitKey)
                .setVesselVisitId(inVisitId).build();
        getPersistenceAuxiliaryApi().purge(WorkInstructionAuxiliary.class, BimonitorField.WIAUX_VESSEL_VISIT_KEY, inVesselVisitKey);
        // Skips the delete when the key list is null or empty, so no purge call is made with an
        // empty key list.
        if (purgeContext.getWorkQueueKeys() != null && !purgeContext.getWorkQueueKeys().isEmpty()) {
            getPersistenceAuxiliaryApi().purge(WorkQueueAuxiliary.class, BimonitorField.WQAUX_WQ_KEY, purgeContext.getWorkQueueKeys());
        }
        if (purgeContext.getWorkShiftKeys() != null && !purgeContext.getWorkShiftKeys().isEmpty()) {
            getPersistenceAuxiliaryApi().purge(WorkShiftAuxiliary.class, BimonitorField.WSAUX_SHIFT_KEY, purgeContext.getWorkShiftKeys());
        }
        if (purgeContext.getWorkShiftPKeys() != null && !purgeContext.getWorkShiftPKeys().isEmpty()) {
            getPersistenceAuxiliaryApi().purge(CraneActivityAuxiliary.class, BimonitorField.CAA_POSITIONING_OBJ_PKEY, purgeContext.getWorkShiftPKeys());
        }
        VesselVisitAuxiliary vvAux = VesselVisitAuxiliary.findByVvGkey(inVesselVisitKey);
        // When no vessel visit auxiliary row exists, the deletes already done stand and the same
        // context is returned.
        if (vvAux == null) {
            return purgeContext;
        } else {
            getPersistenceAuxiliaryApi().purge(VesselVisitBerthingAuxiliary.class, BimonitorField.VVBAUXVV_GKEY, vvAux.getPrimaryKey());
            // The vessel visit and carrier visit auxiliary rows are both matched on CVAUX_GKEY
            // with the same primary key.
            getPersistenceAuxiliaryApi().purge(VesselVisitAuxiliary.class, BimonitorField.CVAUX_GKEY, vvAux.getPrimaryKey());
            getPersistenceAuxiliaryApi().purge(CarrierVisitAuxiliary.class, BimonitorField.CVAUX_GKEY, vvAux.getPrimaryKey());
        }
        return purgeContext;
    }

    @Override
    public void purgeTrkVstDetail(@NotNull List<Object> inGkeys) {
        // Truck visit detail rows and carrier visit rows are deleted by the same gkey list,
        // matched on CVAUX_GKEY.
        getPersistenceAuxiliaryApi().purge(TruckVisitDetailAuxiliary.class, BimonitorField.CVAUX_GKEY, inGkeys);
        getPersistenceAuxiliaryApi().purge(CarrierVisitAuxiliary.class, BimonitorField.CVAUX_GKEY, inGkeys);
    }




    @Override
    public void purgeYardCheIfNeeded(IBiYardPurgeContext inBiYardPurgeContext) {
        if (inBiYardPurgeContext.isPurgeWINeeded()) {
            // Appends the condition "<move stage column> = ? and <vessel visit key column> is
            // null" directly after the base delete text, with no separator added here.
            String deleteTableWhere = getPersistenceAuxiliaryApi().getBasePurgeSql(WorkInstructionAuxiliary.class);
            StringBuilder sb = new StringBuilder(deleteTableWhere);
            BiMonitorObjectMapping mapping = getMappings().getMapping(WorkInstructionAuxiliary.class);
            String moveStage = mapping.getColumnName(BimonitorField.WIAUX_MOVE_STAGE.getFieldId());
            String vesselVisitKey = mapping.getColumnName(BimonitorField.WIAUX_VESSEL_VISIT_KEY.getFieldId());
            sb.append(moveStage).append(" ").append(Opr.EQ.getOperator()).append("?").append(" and ")
                    .append(vesselVisitKey).append(" ").append(Opr.IS.getOperator()).append(" ")
                    .append("null");
            String sql = sb.toString();
            LOGGER.warn("BiMonitorPurgeManager :: purgeYardCheIfNeeded sql ---> "+ sql);
            // The single placeholder is bound to the COMPLETE move-stage key.
            getPersistenceAuxiliaryApi().purge(WorkInstructionAuxiliary.class, sql,  new Object[]{WiMoveStageEnum.COMPLETE.getKey()});
        }
    }


    public void purgeBiFailedEvent(IBiPurgeContext inBiPurgeContext) {
        if (inBiPurgeContext.isPurgeBiFailedEventNeeded()){
            BiMonitorFailedEvent.purge();
        }
    }

    @Override
    public void purgeTruckVisitDailyIfNeeded(IBiGatePurgeContext inGatePurgeContext) {
        // shouldPurge is false both when the daily job is not due and when no keys were found, so
        // nothing is deleted in either case.
        if(inGatePurgeContext.shouldPurge()) {
            purgeTrkVstDetail(inGatePurgeContext.getPurgeGkeys());
        }
    }

    public static TruckVisitAuxiliaryProjectionDao getTrkVstProjDao(){
        return (TruckVisitAuxiliaryProjectionDao)Roastery.getBean("truckVisitAuxiliaryProjectionDao");
    }

    private static IBiMonitorPersistenceApi getPersistenceAuxiliaryApi(){
        BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor");
        return processor.getPersistenceAuxiliaryApi();
    }

    public BiMonitorObjectMappings getMappings(){
        return (BiMonitorObjectMappings)Roastery.getBean("biMonitorObjectMappings");
    }


    public static Date getPurgeDate() {
        // Returns null when the built string cannot be parsed. The error is logged, and the null
        // then reaches the gate builder.
        Date purgeDate = null;
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        String purgeString = dateFormate(-1, TWENTY_THREE_HOUR);
        try{
            purgeDate = dateFormat.parse(purgeString);
        }catch (ParseException inPr){
            LOGGER.error("Error while Parsing Purge Date "+ inPr.getLocalizedMessage());
        }
        return purgeDate;
    }

    /**
     * Moves today by inDay days, so -1 gives yesterday, and appends inTime. One is added to the
     * month because Calendar months start at zero. There is no zero padding, so day 5 of month
     * index 2 becomes "5-3-<year> 23:00:00".
     */
    private static String dateFormate(int inDay, String inTime) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, inDay);
        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        return day + "-" + month + "-" + year + inTime;
    }

    private static final Logger LOGGER = Logger.getLogger(BiMonitorPurgeManager.class);
}
