/*
 * Records yard equipment activity for work instructions. After the base create and update
 * handling, each stage that the instruction reports as finished (fetch, carry, put, whole move)
 * asks its stage constant to insert an equipment record if needed. Deletes run only the base
 * handling.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class YardCheDetailTransformer extends AbstractBiMonitorObjectTransformer<WorkInstructionAuxiliary> {

    private static final Logger LOGGER = Logger.getLogger(YardCheDetailTransformer.class);
    @Override
    public void postCreate(@NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
        super.postCreate(inWiAux, inEvent);
        insertOmYardCheIfMoveCompleted(inWiAux);
    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inBiMonitorFieldChanges, @NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
        super.postUpdate(inBiMonitorFieldChanges, inWiAux, inEvent);
        insertOmYardCheIfMoveCompleted(inWiAux);
    }

    @Override
    public void postDelete(@NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
        super.postDelete(inWiAux, inEvent);
    }

    /**
     * The four checks are independent, so an instruction with several finished stages triggers an
     * insert attempt for each, in fetch, carry, put, move order. Every later update reaches these
     * calls again, so avoiding duplicates is left to insertCheIfNeeded.
     */
    private static void insertOmYardCheIfMoveCompleted(@NotNull WorkInstructionAuxiliary inWiAux) {
        LOGGER.info(" <--- INSIDE INSERT OM YARD CHE ---> ");
        LOGGER.debug(" <--- Work Instruction ---> " + inWiAux.toString());
        if (inWiAux.isFetchComplete()) {
            CheMoveStageEnum.FETCH_COMPLETE.insertCheIfNeeded(inWiAux);
        }
        if (inWiAux.isCarryComplete()) {
            CheMoveStageEnum.CARRY_COMPLETE.insertCheIfNeeded(inWiAux);
        }
        if (inWiAux.isPutComplete()) {
            CheMoveStageEnum.PUT_COMPLETE.insertCheIfNeeded(inWiAux);
        }
        if (inWiAux.isMoveComplete()) {
            CheMoveStageEnum.MOVE_COMPLETE.insertCheIfNeeded(inWiAux);
        }
    }
}
