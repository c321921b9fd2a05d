/*
 * Copies truck visit detail values from bus events onto a TruckVisitDetailAuxiliary row, and ties
 * that row to the carrier visit through the CV_CVD relation and the extra "CarrierVisit" entity.
 * The constructor registers all field mappings. Two of them, the trucking company and the visit
 * statistics, are spread over several aux columns through group property values. preProcess may
 * swap in a rebuilt event when an update sets the status to COMPLETE but carries no statistics.
 * postUpdate then adds the finished visit to the hourly projection count.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.GroupAuxPropertyValue;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.TruckVisitExitPropertyValue;
import com.talbero.mensa.business.model.TruckVisitDetailAuxiliary;
import com.talbero.mensa.business.model.TruckVisitProjectionAuxiliary;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;
import com.talbero.mensa.portal.BiMonitorFieldChange;
import com.talbero.road.RoadField;
import com.talbero.road.business.atoms.TruckVisitStatusEnum;

import java.time.LocalDateTime;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TruckVisitTuplizer extends AbstractAuxEntityCompositeTuplizer<TruckVisitDetailAuxiliary> {

  public TruckVisitTuplizer() {
    // The key pairing of carrier visit detail gkey to aux column is passed to the superclass, and
    // the same pairing is also mapped below as an ordinary field.
    super(TruckVisitDetailAuxiliary.class, "TruckVisitDetails",
          new AuxiliaryMappedField(ArgoField.CVD_GKEY, BimonitorField.CVAUX_CVD));

    this.mapField(ArgoField.CVD_GKEY, BimonitorField.CVAUX_CVD);
    this.mapField(ArgoField.CVD_CV, BimonitorField.CVAUX_CARRIER_VISIT_KEY);
    // The company reference is not stored as one value: its id and name land in two separate aux
    // columns through the ScopedBizUnit group.
    this.mapField(RoadField.TVDTLS_TRK_COMPANY, new GroupAuxPropertyValue("ScopedBizUnit",
                  new AuxiliaryMappedField(ArgoRefField.BZU_ID, BimonitorField.TVAUX_TRUCK_COMPANY_ID),
                  new AuxiliaryMappedField(ArgoRefField.BZU_NAME, BimonitorField.TVAUX_TRUCK_COMPANY_NAME)
          )
    );
    this.mapField(RoadField.TVDTLS_TRUCK_LICENSE_NBR, BimonitorField.TVAUX_TRUCK_LICENSE_NBR);
    this.mapField(RoadField.TVDTLS_STATUS, BimonitorField.TVAUX_TRUCK_VISIT_STATUS);
    this.mapField(RoadField.TVDTLS_ENTERED_YARD, BimonitorField.TVAUX_TRUCK_VISIT_ENTERED);
    // The statistics reference expands into six receive and deliver count columns, one per listed
    // stat field.
    this.mapField(RoadField.TVDTLS_STATS, new GroupAuxPropertyValue("TruckVisitStats",
            new AuxiliaryMappedField(RoadField.TVSTAT_RCV_MTY_COUNT, BimonitorField.TVAUX_RCV_MTY_COUNT),
            new AuxiliaryMappedField(RoadField.TVSTAT_RCV_FULL_COUNT, BimonitorField.TVAUX_RCV_FULL_COUNT),
            new AuxiliaryMappedField(RoadField.TVSTAT_RCV_CHS_COUNT, BimonitorField.TVAUX_RCV_CHS_COUNT),
            new AuxiliaryMappedField(RoadField.TVSTAT_DLV_MTY_COUNT, BimonitorField.TVAUX_DLV_MTY_COUNT),
            new AuxiliaryMappedField(RoadField.TVSTAT_DLV_FULL_COUNT, BimonitorField.TVAUX_DLV_FULL_COUNT),
            new AuxiliaryMappedField(RoadField.TVSTAT_DLV_CHS_COUNT, BimonitorField.TVAUX_DLV_CHS_COUNT)
          )
    );

    // The exit time goes through a custom property value rather than a direct column mapping.
    this.mapField(RoadField.TVDTLS_EXITED_YARD, new TruckVisitExitPropertyValue());
  }

  @Override
  public MetafieldId getTuplizerRelation(@NotNull String inEntity) {
    // The same relation is returned whatever entity name is passed in.
    return ArgoField.CV_CVD;
  }

  @Override
  public String[] getOtherN4Entities(@NotNull IBusEvent inEvent) {
    return new String[]{"CarrierVisit"};
  }

  @Override
  public void postUpdate(@NotNull List<BiMonitorFieldChange> inBiMonitorFieldChanges, @NotNull TruckVisitDetailAuxiliary inTvAux, @NotNull IBusEvent inEvent) {

    // The superclass update runs first, so the completion check below sees the aux row after this
    // event's changes.
    super.postUpdate(inBiMonitorFieldChanges, inTvAux, inEvent);
    // Only the event that sets the status to COMPLETE adds the visit to the projection.
    if (inEvent.isFieldPresent(RoadField.TVDTLS_STATUS)
        && TruckVisitStatusEnum.COMPLETE.equals(inEvent.getFieldValue(RoadField.TVDTLS_STATUS))) {
      tvAuxProjectionUpdateIfNeeded(inTvAux);
    }
  }

  private void tvAuxProjectionUpdateIfNeeded(@NotNull TruckVisitDetailAuxiliary inTvAux) {
    // A completing event alone is not enough: the aux row must also report itself complete before
    // the projection count moves.
    if (inTvAux.isComplete()) {
      TruckVisitProjectionAuxiliary tvAuxProj = getTruckVisitProjection(inTvAux);
      tvAuxProj.incrementAndUpdateWeek0Count();
    }
  }

  /**
   * The projection bucket is keyed by facility, weekday and exit hour. For example, a visit
   * processed on a Tuesday with exit hour 14 looks up ("tuesday", 14). The weekday comes from the
   * clock at processing time, not from the exit date.
   */
  public TruckVisitProjectionAuxiliary getTruckVisitProjection(TruckVisitDetailAuxiliary inTvAux) {
    String facilityId = inTvAux.getCvauxFacilityId();
    String weekDay = getCurrentDay();
    Long hour = inTvAux.getTvauxDayHourExited();

    return TruckVisitProjectionAuxiliary.getTruckVisitProjection(facilityId, weekDay, hour);
  }

  private static String getCurrentDay() {
    LocalDateTime now = LocalDateTime.now();
    // DayOfWeek names are upper case, so "TUESDAY" becomes "tuesday" here.
    return now.getDayOfWeek().toString().toLowerCase();
  }

  @Override
  @Nullable
  public IBusEvent preProcess(IBusEvent inEvent) {
    IBusEvent event = super.preProcess(inEvent);
    // A rebuild is attempted only for a database update that sets COMPLETE without a statistics
    // field. A null result from the rebuild keeps the event that super.preProcess returned.
    if (BusEventTypeEnum.DB_ENTITY_UPDATED.getKey().equals(inEvent.getEventType())
        && inEvent.isFieldPresent(RoadField.TVDTLS_STATUS)
        && TruckVisitStatusEnum.COMPLETE.equals((TruckVisitStatusEnum) inEvent.getFieldValue(RoadField.TVDTLS_STATUS))
        && !inEvent.isFieldPresent(RoadField.TVDTLS_STATS)
      ) {
      IBusEvent rebuilt = rebuildEventIfNeeded(inEvent);
      if (rebuilt != null) {
        event = rebuilt;
      }
    }

    return event;
  }
}
