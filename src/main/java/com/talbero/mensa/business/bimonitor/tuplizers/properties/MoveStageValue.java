/*
 * Sets a work instruction's move stage from the reported value, letting a confirmed stage carried
 * on the same event override it. Once the stored stage is COMPLETE it is never changed. Static
 * helpers classify a stage as past fetch, carry, put or the whole move.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.MovesField;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;

import org.jetbrains.annotations.NotNull;

public class MoveStageValue extends AbstractAuxPropertyValue<WorkInstructionAuxiliary> {
    @Override
    public void apply(@NotNull IBusEvent inEvent, @NotNull WorkInstructionAuxiliary inWiAux, Object inValue, @NotNull MetafieldId inFieldId) {
        // inValue must be non-null; its string form is used as the enum key.
        WiMoveStageEnum moveStage = WiMoveStageEnum.getEnum(inValue.toString());
        // A confirmed move stage present in the event takes precedence over the reported one.
        WiMoveStageEnum confirmedMoveStage = (inEvent.isFieldPresent(MovesField.WI_CONFIRMED_MOVE_STAGE)) ? (WiMoveStageEnum)inEvent.getFieldValue(MovesField.WI_CONFIRMED_MOVE_STAGE) : null;
        // The confirmed stage replaces the reported one whenever the two differ; for example, a
        // reported CARRY_UNDERWAY with a confirmed PUT_COMPLETE stores PUT_COMPLETE.
        if (confirmedMoveStage != null && (!(confirmedMoveStage.equals(moveStage)))) {
            moveStage = confirmedMoveStage;
        }

        // If a move is completed, do not change its move stage.
        if (!WiMoveStageEnum.COMPLETE.getKey().equals(inWiAux.getWiauxMoveStage())) {
            // The key, not the enum, is stored, and is compared to COMPLETE's key above.
            inWiAux.setWiauxMoveStage(moveStage.getKey());
        }
    }

    public static boolean isPutComplete(WiMoveStageEnum inMoveStage) {
        return WiMoveStageEnum.PUT_COMPLETE.equals(inMoveStage);
    }

    public static boolean isMoveComplete(WiMoveStageEnum inMoveStage) {
        return WiMoveStageEnum.COMPLETE.equals(inMoveStage);
    }

    public static boolean isCarryComplete(WiMoveStageEnum inMoveStage) {
        // Both PUT_UNDERWAY and CARRY_COMPLETE count as carry complete.
        return WiMoveStageEnum.PUT_UNDERWAY.equals(inMoveStage) || WiMoveStageEnum.CARRY_COMPLETE.equals(inMoveStage);
    }

    public static boolean isFetchComplete(WiMoveStageEnum inMoveStage) {
        // Both CARRY_UNDERWAY and CARRY_READY count as fetch complete.
        return WiMoveStageEnum.CARRY_UNDERWAY.equals(inMoveStage) || WiMoveStageEnum.CARRY_READY.equals(inMoveStage);
    }

    @Override
    public MetafieldId[] getFields() {
        return new MetafieldId[]{BimonitorField.WIAUX_MOVE_STAGE};
    }
}
