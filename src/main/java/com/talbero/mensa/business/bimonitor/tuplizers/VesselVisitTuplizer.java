/*
 * Copies vessel visit details onto a VesselVisitAuxiliary row linked to the carrier visit through
 * CV_CVD: ETA, ETD, service id and name, and vessel name. shouldFetch forces a fetch whenever the
 * event lacks the carrier service field, so the service columns can still be filled. postProcess
 * loads the work instructions before the inherited processing runs.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;
import com.talbero.vessel.VesselField;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class VesselVisitTuplizer extends AbstractAuxEntityCompositeTuplizer<VesselVisitAuxiliary> {

  private VesselVisitTuplizer() {
    super(VesselVisitAuxiliary.class, "VesselVisitDetails", new AuxiliaryMappedField(ArgoField.CVD_GKEY, BimonitorField.CVAUX_CVD));

    this.mapField(ArgoField.CVD_GKEY, BimonitorField.CVAUX_CVD);
    this.mapField(ArgoField.CVD_CV, BimonitorField.CVAUX_CARRIER_VISIT_KEY);

    this.mapField(ArgoField.CVD_E_T_A, BimonitorField.VVAUX_ETA);
    this.mapField(ArgoField.CVD_E_T_D, BimonitorField.VVAUX_ETD);
    // The service reference is split into id and name columns through the CarrierService group.
    this.mapGroupField(ArgoField.CVD_SERVICE, "CarrierService",
            new AuxiliaryMappedField(ArgoRefField.SRVC_ID, BimonitorField.VVAUX_SERVICE_ID),
            new AuxiliaryMappedField(ArgoRefField.SRVC_NAME, BimonitorField.VVAUX_SERVICE_NAME)
    );

    this.mapGroupField(VesselField.VVD_VESSEL, "Vessel",
            new AuxiliaryMappedField(VesselField.VES_NAME, BimonitorField.VVAUX_VESSEL_NAME)
    );
  }

  @Override
  public MetafieldId getTuplizerRelation(@NotNull String inEntity) {
    return ArgoField.CV_CVD;
  }

  @Override
  protected boolean shouldFetch(IBusEvent inEvent) {
    boolean shouldFetch = super.shouldFetch(inEvent);

    MetafieldIdList list = inEvent.getFields();
    // A fetch is forced only when the superclass declined one and the event fields lack the
    // service, so the warning is logged only in that case.
    if (!shouldFetch && !list.contains(ArgoField.CVD_SERVICE)) {
      LOGGER.warn("<--carrier service not available-fetch--> " + inEvent);
      shouldFetch = true;
    }
    return shouldFetch;
  }

  @Override
  public String[] getOtherN4Entities(@NotNull IBusEvent inEvent) {
    return new String[]{"CarrierVisit"};
  }

  @Override
  public void postProcess(BiMonitorEvent<VesselVisitAuxiliary> inBiMonitorEvent) {
    VesselVisitAuxiliary vv = inBiMonitorEvent.getAuxiliaryEntity();
    // Work instructions are loaded onto the entity before super.postProcess, so they are in place
    // for the inherited steps.
    vv.loadWorkInstructions();
    super.postProcess(inBiMonitorEvent);
  }

  private static final Logger LOGGER = Logger.getLogger(VesselVisitTuplizer.class);
}
