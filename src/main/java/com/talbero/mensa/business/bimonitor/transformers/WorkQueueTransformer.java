/*
 * Forwards work-queue updates to the queue's work instructions. After the base update handling,
 * each work-instruction auxiliary attached to the queue is handed to the bean named
 * omVesselQCTransformer, along with the same field changes and event.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.bimonitor.IBiMonitorPostProcess;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.business.model.WorkQueueAuxiliary;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class  WorkQueueTransformer extends AbstractBiMonitorObjectTransformer<WorkQueueAuxiliary> {

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inBiMonitorFieldChanges, @NotNull WorkQueueAuxiliary inWqAux, @NotNull IBusEvent inEvent) {
        super.postUpdate(inBiMonitorFieldChanges, inWqAux, inEvent);
        List<WorkInstructionAuxiliary> wiAuxLi = inWqAux.getWiAuxLi();
        // A null or empty list means there is nothing to forward, so only the base update runs.
        if (wiAuxLi != null && !wiAuxLi.isEmpty()) {
            for (WorkInstructionAuxiliary wiAux : wiAuxLi) {
                getVesselQcTransformer().postUpdate(inBiMonitorFieldChanges, wiAux, inEvent);
            }
        }
    }

    /**
     * The bean is looked up by name on every call. The cast throws ClassCastException if the bean
     * does not implement IBiMonitorPostProcess.
     */
    private IBiMonitorPostProcess getVesselQcTransformer() {
        return (IBiMonitorPostProcess) Roastery.getBean("omVesselQCTransformer");
    }

}
