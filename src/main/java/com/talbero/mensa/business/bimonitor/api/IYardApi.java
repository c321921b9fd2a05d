/*
 * Generic in T, so each implementation chooses the row type that the list queries return. Slot
 * lookups return Long gkeys, isAscBlock and isUfvInTransferZone return a boolean, and
 * isUfvInAscZone, though named like a check, returns a Long.
 */
package com.talbero.mensa.business.bimonitor.api;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.portal.UserContext;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import java.util.List;

/**
 * Yard queries on host data.
 */
public interface IYardApi<T> {

    List<T> getActiveYardBinModels();

    List<T> getYardBlockDetailsForYard(Long inYardBinModelGkey);

    List<T> getReeferAndTempBlocks(Long inYrdGkey);

    List<T> findUfvPositionByFcyGKey(Long inFcyGkey);

    List<Long> getYardSlotsForBlock(Long inYBlockGkey);

    boolean isAscBlock(UserContext inUserContext, Long inBlockGkey);

    boolean isUfvInTransferZone(Long inWiAuxUyvGkey, UserContext inUserContext);

    Long isUfvInAscZone(IBusEvent inEvent, WorkInstructionAuxiliary inWiAux);
}
