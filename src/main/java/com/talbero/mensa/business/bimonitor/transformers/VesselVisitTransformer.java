/*
 * Mirrors vessel visit auxiliary changes into the OmVslVisit table and controls the metrics purge
 * job. On creation and update the visit row is created or updated when the auxiliary asks for
 * propagation, otherwise removed. Updates that carry a visit phase change schedule the purge on
 * departure or halt it when a departed visit returns to complete. Deletion removes today's crane
 * metric rows for the visit's work instructions and then the visit row.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.purge.VesselVisitMetricsPurgeJob;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.OmVslQcMetric;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class VesselVisitTransformer extends AbstractBiMonitorObjectTransformer<VesselVisitAuxiliary> {

	public static final String BEAN_ID = "vesselVisitTransformer";

	private static final Logger LOGGER = Logger.getLogger(VesselVisitTransformer.class);

	@Override
	public void postCreate(@NotNull VesselVisitAuxiliary inVvAux, @NotNull IBusEvent inEvent) {
		super.postCreate(inVvAux, inEvent);
		processVvEvent(inVvAux);
		// Vessel Visit purge will be scheduled only on CarrierVisitPhaseEnum.DEPARTED
	}

	@Override
	public void postUpdate(@NotNull List<BiMonitorFieldChange> inChanges, @NotNull VesselVisitAuxiliary inVvAux, @NotNull IBusEvent inEvent) {
		super.postUpdate(inChanges, inVvAux, inEvent);
		processVvEvent(inVvAux);
		// Purge decisions run only when the event carries the phase field, so other updates never
		// schedule or halt it.
		if (inEvent.isFieldPresent(ArgoField.CV_VISIT_PHASE)) {
			if (inVvAux.isDeparted()) {
				// schedule Vessel Metrics purge job only on DEPARTED
				VesselVisitMetricsPurgeJob.scheduleJob(inVvAux.getCvauxCarrierVisitId(), inVvAux.getCvauxCvd(),
						inVvAux.getCvauxAtd());
			} else if (inVvAux.isComplete() && CarrierVisitPhaseEnum.DEPARTED.getKey().equals(getOldPhase(inChanges))) {
				// moved back from DEPARTED, so halt the purge job
				VesselVisitMetricsPurgeJob.haltJob(inVvAux.getCvauxCarrierVisitId(), inVvAux.getCvauxCvd());
			}
		}
	}

	/**
	 * Returns the old value of the first phase change in the list, or null when none is present,
	 * which makes the DEPARTED comparison false.
	 */
	private static String getOldPhase(@NotNull List<BiMonitorFieldChange> inChanges) {
		for (BiMonitorFieldChange change : inChanges) {
			if (BimonitorField.CVAUX_PHASE.getFieldId().equals(change.getPropertyName())) {
				return (String)change.getOldValue();
			}
		}
		return null;
	}

	@Override
	public void postDelete(@NotNull VesselVisitAuxiliary inVvAux, @NotNull IBusEvent inEvent) {
		super.postDelete(inVvAux, inEvent);
		List<WorkInstructionAuxiliary> wiAuxList = inVvAux.getWiAuxList();
		Long dateId = BaseBiMonitorObject.findDateId();
		// Without a date id the method returns before deleteVesselVisitRef, so the visit row stays
		// as well.
		if (dateId == null) {
			return;
		}
		// Metric rows are looked up by this visit's key with each work instruction's crane for the
		// current date only.
		for (WorkInstructionAuxiliary wiAux : wiAuxList) {
			OmVslQcMetric vvMetric = OmVslQcMetric.findByVslChe(inVvAux.getCvauxCvd(), wiAux.getWiauxCheId(), dateId);
			if (vvMetric != null) {
				vvMetric.delete();
			}
		}
		deleteVesselVisitRef(inVvAux);

	}

	private void processVvEvent(@NotNull VesselVisitAuxiliary inVvAux) {
		if (inVvAux.shouldPropagateChange()) {
			LOGGER.debug("propagate change to VesselVisitRef");
			OmVslVisit.createOrUpdate(inVvAux);
		} else {
			deleteVesselVisitRef(inVvAux);
		}
	}

	private void deleteVesselVisitRef(@NotNull VesselVisitAuxiliary inVvAux) {
		// Finds the row whose vslVisitKey equals the visit key; deleting when nothing is found is
		// a no-op.
		OmVslVisit vvr = getPersistenceStarSchemaApi().find(OmVslVisit.class, "vslVisitKey", inVvAux.getCvauxCvd());
		if (vvr != null) {
			LOGGER.debug("Delete " + vvr);
			vvr.delete();
		}
	}
}
