/*
 * Keeps the hourly yard-block usage rows in step with where a unit sits in the yard. Create,
 * update and delete events for a unit auxiliary all end up in updateYardBlockHourly. Updates also
 * pass the previous slot key taken from the field changes, so that both the block left and the
 * block entered can be recounted. The current time selects the hourly row by date id and hour.
 * Each matching row then recounts its used slots and is saved.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.OmYardBlocksHourly;
import com.talbero.mensa.business.model.UfvAuxiliary;
import com.talbero.mensa.business.model.YardBlockAuxiliary;
import com.talbero.mensa.business.model.YardSlotAuxiliary;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class YardBlockHourlyTransformer extends AbstractBiMonitorObjectTransformer<UfvAuxiliary> {

    private static final Logger LOGGER = Logger.getLogger(YardBlockHourlyTransformer.class);

    @Override
    public void postCreate(@NotNull UfvAuxiliary inUfvAux, @NotNull IBusEvent inEvent) {
        super.postCreate(inUfvAux, inEvent);
        updateYardBlockHourly(inUfvAux);
    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inChanges, @NotNull UfvAuxiliary inUfvAux, @NotNull IBusEvent inEvent) {
        super.postUpdate(inChanges, inUfvAux, inEvent);
        // A null previous key leaves only the current slot key to decide whether any work is done.
        Long prevSlotGkey = inUfvAux.getPreviousSlot(inChanges);
        updateYardBlockHourly(inUfvAux, prevSlotGkey);
    }

    @Override
    public void postDelete(@NotNull UfvAuxiliary inUfvAuxiliary, @NotNull IBusEvent inEvent) {
        super.postDelete(inUfvAuxiliary, inEvent);
        updateYardBlockHourly(inUfvAuxiliary);
    }

    private static void updateYardBlockHourly(UfvAuxiliary inUfvAux) {
        updateYardBlockHourly(inUfvAux, null);
    }

    private static void updateYardBlockHourly(UfvAuxiliary inUfvAux, Long inPrevSlotGkey) {
        Long slotGkey = inUfvAux.getUfvSlotGkey();
        // With neither slot key there is no block to recount, so no lookups are made.
        if (slotGkey == null && inPrevSlotGkey == null) {
            return;
        }
        // One timestamp feeds both the date id and the hour, so the two stay consistent even if
        // the clock crosses an hour between the calls.
        Date today = ArgoUtils.timeNow();
        Long inDateId = BaseBiMonitorObject.findDateId(today);
        Long inDateHour = BaseBiMonitorObject.findHour(today);
        // These slot auxiliaries are read from the unit, not from the keys checked above. Both can
        // still be null when a key exists, and that case also returns early.
        YardSlotAuxiliary slotAux = inUfvAux.getCurrentSlotAux();
        YardSlotAuxiliary prevSlotAux = inUfvAux.getPrevSlotAux();

        if (slotAux == null && prevSlotAux == null) {
            return;
        }

        updateYardBlockHourly(inUfvAux, today, inDateId, inDateHour, slotAux, prevSlotAux);
    }

    private static void updateYardBlockHourly(UfvAuxiliary inUfvAux, Date inToday, Long inInDateId, Long inInDateHour,
                                              YardSlotAuxiliary inSlotAux, YardSlotAuxiliary inPrevSlotAux) {
        // When both slots are known, the current slot's block is recounted first, then the
        // previous slot's block.
        if (inSlotAux != null && inPrevSlotAux != null) {
            YardBlockAuxiliary yardBlockAux = inUfvAux.getCurrentBlockAux();
            // A missing current block returns early, so the previous block is not recounted
            // either.
            if (yardBlockAux == null) {
                LOGGER.warn("No Block exist for the slot-" + inSlotAux);
                return;
            }
            OmYardBlocksHourly yardBlockHourly = getYardBlockHourly(yardBlockAux, inInDateId, inInDateHour);
            // If no hourly row exists for this block and hour, it is skipped; rows are never
            // created here.
            if (yardBlockHourly != null) {
                yardBlockHourly.updateUsedCounts(yardBlockAux, inToday);
                yardBlockHourly.update();
            }

            YardBlockAuxiliary prevYardBlockAux = inUfvAux.getPrevBlockAux();
            if (prevYardBlockAux == null) {
                LOGGER.warn("No Block exist for Prev slot -" + inSlotAux);
                return;
            }
            OmYardBlocksHourly prevYardBlockHourly = getYardBlockHourly(prevYardBlockAux, inInDateId, inInDateHour);
            if (prevYardBlockHourly != null) {
                prevYardBlockHourly.updateUsedCounts(prevYardBlockAux, inToday);
                prevYardBlockHourly.update();
            }
        } else {
            // Only one slot is known, so the block is taken from whichever side is non-null.
            YardBlockAuxiliary blockAux = (inSlotAux != null ? inUfvAux.getCurrentBlockAux() : inUfvAux.getPrevBlockAux());
            if (blockAux == null) {
                LOGGER.warn("No Block exist for the slot");
                return;
            }
            OmYardBlocksHourly yardBlockHourly = getYardBlockHourly(blockAux, inInDateId, inInDateHour);
            if (yardBlockHourly != null) {
                yardBlockHourly.updateUsedCounts(blockAux, inToday);
                yardBlockHourly.update();
            }
        }
    }

    /**
     * The row is matched on block position name, date id, hour and facility id.
     */
    private static OmYardBlocksHourly getYardBlockHourly(YardBlockAuxiliary inYbAux, Long inDateId, Long inDateHour) {
        return OmYardBlocksHourly.findYardBlockCurrentHour(inYbAux.getYbPosName(), inDateId, inDateHour, inYbAux
            .getYbFacilityId());
    }
}
