/*
 * For vessel work instructions, stores the work queue key on the instruction. It then resolves the
 * CHE id of the queue's shift and stores that as well. If the work-queue auxiliary does not exist
 * yet, a WorkQueue entity-updated event is built from the key and processed by the registered
 * tuplizer. The auxiliary that processing yields is then used to find the shift.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.MovesField;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.model.PointOfWorkAuxiliary;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.business.model.WorkQueueAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Set the Work Queue key and the CHE id of its shift into the WiAux for vessel work instructions
 *
 */
public class WorkQueuePropertyValue extends AbstractAuxPropertyValue<WorkInstructionAuxiliary> {
    private static final Logger LOGGER = Logger.getLogger(WorkQueuePropertyValue.class);

    @Override
    public void apply(@NotNull IBusEvent inEvent, @NotNull WorkInstructionAuxiliary inWiAux, Object inWqGkey, @NotNull MetafieldId inFieldId) {
        if (!LocTypeEnum.VESSEL.equals(inEvent.getFieldValue(MovesField.WI_CARRIER_LOC_TYPE))) {
            // only vessel work queues are processed
            return;
        }
        Long wqGkey = (Long) inWqGkey;
        // The queue key is stored before the auxiliary lookup, so it is set even when the lookup
        // comes up empty.
        inWiAux.setWiauxWqKey(wqGkey);

        IAuxEntityTuplizer<WorkQueueAuxiliary> wqTuplizer = getTuplizerRegistry().getTuplizer("WorkQueue");
        WorkQueueAuxiliary wqAux = WorkQueueAuxiliary.findByWqGkey(wqGkey);
        if (wqAux == null) {
            LOGGER.warn("Couldn't find WorkQueueAuxiliary for " + inWqGkey);
            Map<MetafieldId, Serializable> attributes = new HashMap<MetafieldId, Serializable>();
            attributes.put(MovesField.WQ_GKEY, wqGkey);
            IBusEvent wqEvent = new BaseBusEvent(inEvent.getUserContext(), BusEventTypeEnum.DB_ENTITY_UPDATED.getKey(), "WorkQueue", MovesField.WQ_GKEY, attributes);
            // The auxiliary is taken from the processed event before transform runs, so the shift
            // lookup below uses the entity built from the synthetic event.
            BiMonitorEvent<WorkQueueAuxiliary> biMonitorEvent = wqTuplizer.process(wqEvent);
            wqAux = biMonitorEvent.getAuxiliaryEntity();
            wqTuplizer.transform(biMonitorEvent);
        }
        // cheId starts as null, so a queue with neither shift key clears any CHE id already
        // stored.
        Long cheId = null;
        // The shift key is preferred; the shift pkey is used only when no shift key is present.
        if (wqAux.hasShiftKey()) {
            cheId = PointOfWorkAuxiliary.findCheIdByShiftKey(wqAux.getWqauxShiftKey());
        } else if (wqAux.hasShiftPkey()) {
            cheId = PointOfWorkAuxiliary.findCheIdByShiftPkey(wqAux.getWqauxShiftPkey());
        }

        inWiAux.setWiauxCheId(cheId);
    }

    @Override
    public MetafieldId[] getFields() {
        // Both fields written by apply are reported, in the order apply sets them.
        return new MetafieldId[]{BimonitorField.WIAUX_WQ_KEY, BimonitorField.WIAUX_CHE_ID};
    }
}
