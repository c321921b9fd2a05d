/*
 * Maps work queue bus events onto WorkQueueAuxiliary records and keeps the equipment ids of the
 * queue's work instructions in step with its first related shift. Creation is allowed only for
 * load and discharge queues. After an update that touches either shift field, postUpdate reloads
 * the queue's work instructions. It then clears each instruction's CHE id when the queue has no
 * shift key or pkey, or otherwise sets it to the id resolved for the shift.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.WorkShiftGkeyPropertyValue;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.WorkShiftPkeyPropertyValue;
import com.talbero.mensa.business.model.PointOfWorkAuxiliary;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.business.model.WorkQueueAuxiliary;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tuplizer for WorkQueue.
 */
public class WorkQueueTuplizer extends AbstractAuxEntityTuplizer<WorkQueueAuxiliary> {
    public WorkQueueTuplizer() {
        super(WorkQueueAuxiliary.class, "WorkQueue", new AuxiliaryMappedField(MovesField.WQ_GKEY, BimonitorField.WQAUX_WQ_KEY));

        mapField(MovesField.WQ_GKEY, BimonitorField.WQAUX_WQ_KEY);
        mapField(MovesField.WQ_FIRST_RELATED_SHIFT, new WorkShiftGkeyPropertyValue());
        mapField(MovesField.WQ_FIRST_RELATED_SHIFT_PKEY, new WorkShiftPkeyPropertyValue());

        addQueryField(MovesField.WQ_TYPE);
    }

    @Override
    protected boolean shouldAllowCreate(@NotNull IBusEvent inEvent) {
        // The type check runs only when the parent rule already allows the create.
        return super.shouldAllowCreate(inEvent) && isCarrierLocTypeVessel(inEvent);
    }

    private static boolean isCarrierLocTypeVessel(IBusEvent inEvent) {
        Object wqType = inEvent.getFieldValue(MovesField.WQ_TYPE);

        // Only load and discharge queues pass this check; any other type, or a missing type,
        // blocks the create.
        return WqTypeEnum.LOAD.equals(wqType) || WqTypeEnum.DISCH.equals(wqType);
    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inChanges,
                           @NotNull WorkQueueAuxiliary inWqAux, @NotNull IBusEvent inEvent) {
        super.postUpdate(inChanges, inWqAux, inEvent);
        // Only shift changes trigger CHE reassignment; updates to other fields leave work
        // instructions untouched.
        if (inEvent.getFields().contains(MovesField.WQ_FIRST_RELATED_SHIFT) || inEvent.getFields().contains(MovesField.WQ_FIRST_RELATED_SHIFT_PKEY)) {
            List<WorkInstructionAuxiliary> wiAuxList = WorkInstructionAuxiliary.findByWqKey(inWqAux.getWqauxWqKey());
            // The list must be loaded first, because powRemoved and powAssigned both iterate
            // getWiAuxLi.
            inWqAux.loadWorkQueueAux(wiAuxList);
            if (!inWqAux.hasShiftKey() && !inWqAux.hasShiftPkey()) {
                powRemoved(inWqAux);
            } else {
                powAssigned(inWqAux);
            }
        }
    }

    private static void powAssigned(@NotNull WorkQueueAuxiliary inWqAux) {
        // Resolved once and shared by every instruction in the queue.
        Long newCheId = getCheId(inWqAux);
        List<WorkInstructionAuxiliary> wiAuxList = inWqAux.getWiAuxLi();
        for (WorkInstructionAuxiliary wiAux : wiAuxList) {
            // Example: if the new id is 7 and an instruction holds 7, only the flag is reset. If
            // it holds 5, 5 is kept as the old id and 7 is set and saved. A null new id sends
            // every instruction to the else branch.
            if (newCheId != null && newCheId.equals(wiAux.getWiauxCheId())) {
                wiAux.setCheIdModified(false);
            } else {
                wiAux.setOldCheId(wiAux.getWiauxCheId());
                wiAux.setCheIdModified(true);
                wiAux.updateCheId(newCheId);
                wiAux.update();
            }
        }
    }

    private static void powRemoved(@NotNull WorkQueueAuxiliary inWqAux) {
        List<WorkInstructionAuxiliary> wiAuxList = inWqAux.getWiAuxLi();
        for (WorkInstructionAuxiliary wiAux : wiAuxList) {
            // The flag is reset first, so instructions that already have no id end unmodified.
            wiAux.setCheIdModified(false);
            if (wiAux.getWiauxCheId() != null) {
                wiAux.setOldCheId(wiAux.getWiauxCheId());
                wiAux.updateCheId(null);
                wiAux.setCheIdModified(true);
                wiAux.update();
            }
        }
    }

    @Nullable
    private static Long getCheId(@NotNull WorkQueueAuxiliary inWqAux) {
        Long cheId = null;
        // The shift gkey wins over the pkey; with neither set the result stays null.
        if (inWqAux.getWqauxShiftKey() != null) {
            cheId = PointOfWorkAuxiliary.findCheIdByShiftKey(inWqAux.getWqauxShiftKey());
        } else if (inWqAux.getWqauxShiftPkey() != null) {
            cheId = PointOfWorkAuxiliary.findCheIdByShiftPkey(inWqAux.getWqauxShiftPkey());
        }
        return cheId;
    }
}
