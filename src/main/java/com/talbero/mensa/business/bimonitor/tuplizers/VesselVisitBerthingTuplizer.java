/*
 * Copies vessel berthing fields onto a VesselVisitBerthingAuxiliary row. The quay id is taken from
 * a Quay group, and the vessel visit key comes from a custom property value. A row is created only
 * when a vessel visit aux already exists for the event's vessel visit gkey. postProcess attaches
 * the quay id of the vessel visit's current berth before the inherited processing.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoField;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.VVBVesselVisitKeyPropertyValue;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.VesselVisitBerthingAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;
import com.talbero.vessel.VesselField;

import org.jetbrains.annotations.NotNull;

public class VesselVisitBerthingTuplizer extends AbstractAuxEntityTuplizer<VesselVisitBerthingAuxiliary> {

  public VesselVisitBerthingTuplizer() {
    super(VesselVisitBerthingAuxiliary.class, "VesselVisitBerthing", new AuxiliaryMappedField(VesselField.BRTHG_GKEY, BimonitorField.VVB_GKEY));
    this.mapField(VesselField.BRTHG_GKEY, BimonitorField.VVB_GKEY);
    this.mapField(VesselField.BRTHG_SEQ, BimonitorField.VVBAUXSEQ);
    this.mapField(VesselField.BRTHG_SHIP_SIDE_TO, BimonitorField.VVBAUXSHIPSIDETO);
    this.mapGroupField(VesselField.BRTHG_QUAY, "Quay",
            new AuxiliaryMappedField(ArgoField.QUAY_ID, BimonitorField.VVBAUXQUAY_ID)
    );
    this.mapField(VesselField.BRTHG_A_T_A, BimonitorField.VVBAUXBERTHATA);
    this.mapField(VesselField.BRTHG_A_T_D, BimonitorField.VVBAUXBERTHATD);
    this.mapField(VesselField.BRTHG_VVD, new VVBVesselVisitKeyPropertyValue());
  }

  @Override
  public boolean shouldAllowCreate(@NotNull IBusEvent inEvent) {
    // The inherited create rule is not consulted. A missing vessel visit gkey, or no matching aux
    // row, blocks creation.
    Long vvGkey = (Long)inEvent.getFieldValue(VesselField.BRTHG_VVD);
    VesselVisitAuxiliary vvAux = null;
    if(vvGkey != null) {
      vvAux = VesselVisitAuxiliary.findByVvGkey(vvGkey);
    }
    return vvAux != null;
  }

  @Override
  public void postProcess(BiMonitorEvent<VesselVisitBerthingAuxiliary> inBiMonitorEvent) {
    VesselVisitBerthingAuxiliary inVbAux = inBiMonitorEvent.getAuxiliaryEntity();
    if(inVbAux != null && inVbAux.getVvbauxvvGkey() != null) {
      // The current berth for the vessel visit may be a different berthing row from this one. Its
      // quay id is copied only when it is not null.
      VesselVisitBerthingAuxiliary vesselVisitBerthingAuxiliary = VesselVisitBerthingAuxiliary.findCurrentBerthByVesselVisit(inVbAux.getVvbauxvvGkey());
      if(vesselVisitBerthingAuxiliary != null && vesselVisitBerthingAuxiliary.getVvbauxquayId() != null) {
       inVbAux.loadCurrentBerthId(vesselVisitBerthingAuxiliary.getVvbauxquayId());
      }
    }
    super.postProcess(inBiMonitorEvent);
  }
}
