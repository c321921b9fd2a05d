/*
 * Routes each work instruction event to other transformers looked up by bean name on every call.
 * The yard crane detail transformer gets create and update events for each work instruction, but
 * no deletes. The vessel QC transformer gets create, update and delete events only when the work
 * instruction has a vessel visit key.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.bimonitor.IBiMonitorPostProcess;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WorkInstructionTransformer extends AbstractBiMonitorObjectTransformer<WorkInstructionAuxiliary> {

	@Override
	public void postCreate(@NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
		super.postCreate(inWiAux, inEvent);
		getYardCheDetailTransformer().postCreate(inWiAux, inEvent);
		if (isVesselMove(inWiAux)) {
			getVesselQcTransformer().postCreate(inWiAux, inEvent);
		}
	}

	@Override
	public void postUpdate(@NotNull List<BiMonitorFieldChange> inBiMonitorFieldChanges,
						   @NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
		super.postUpdate(inBiMonitorFieldChanges, inWiAux, inEvent);
		getYardCheDetailTransformer().postUpdate(inBiMonitorFieldChanges, inWiAux, inEvent);
		if (isVesselMove(inWiAux)) {
			getVesselQcTransformer().postUpdate(inBiMonitorFieldChanges, inWiAux, inEvent);
		}
	}

	@Override
	public void postDelete(@NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
		super.postDelete(inWiAux, inEvent);
		if (isVesselMove(inWiAux)) {
			getVesselQcTransformer().postDelete(inWiAux, inEvent);
		}
	}

	private IBiMonitorPostProcess getYardCheDetailTransformer() {
		return (IBiMonitorPostProcess) Roastery.getBean("omYardCheDetailTransformer");
	}

	private IBiMonitorPostProcess getVesselQcTransformer() {
		return (IBiMonitorPostProcess) Roastery.getBean("omVesselQCTransformer");
	}

	/**
	 * A non-null vessel visit key is the sole test; the receiving transformer may apply its own
	 * narrower vessel-move check.
	 */
	public boolean isVesselMove(@NotNull WorkInstructionAuxiliary inWiAux) {
		return (inWiAux.getWiauxVesselVisitKey() != null);
	}
}
