/*
 * Mirrors a crane delay type onto one OmDelayType row per complex that the delay type lists, using
 * the same path for create and update. Deletes are not overridden, so they fall to the base
 * class's empty postDelete.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.ComplexAuxiliary;
import com.talbero.mensa.business.model.CraneDelayTypeAuxiliary;
import com.talbero.mensa.business.model.OmDelayType;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CraneDelayTypeTransformer extends AbstractBiMonitorObjectTransformer<CraneDelayTypeAuxiliary> {

    @Override
    public void postCreate(@NotNull CraneDelayTypeAuxiliary inBiMonitorObject, @NotNull IBusEvent inEvent) {
        super.postCreate(inBiMonitorObject, inEvent);
        createOrUpdate(inBiMonitorObject);

    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inChanges, @NotNull CraneDelayTypeAuxiliary inBiMonitorObject, @NotNull IBusEvent inEvent) {
        super.postUpdate(inChanges, inBiMonitorObject, inEvent);
        createOrUpdate(inBiMonitorObject);
    }


    /**
     * For each complex it looks up the row by complex id and delay type id and then either creates
     * or updates it, so rerunning the same event updates rather than adds rows. A null or empty
     * complex list writes nothing. Complexes dropped from the list keep their existing rows, since
     * nothing here deletes them.
     */
    private static void createOrUpdate(@NotNull CraneDelayTypeAuxiliary inCraneDelayTypeAuxiliary) {
        List<ComplexAuxiliary> complexes = inCraneDelayTypeAuxiliary.getComplexes();
        if (null != complexes && !complexes.isEmpty()) {
            for (ComplexAuxiliary complexAuxiliary : complexes) {
                OmDelayType omDelayType = OmDelayType.findByComplexIdDelayTypeId(complexAuxiliary.getCacomplexId(), inCraneDelayTypeAuxiliary.getCdtauxDelayTypeId());
                if (null == omDelayType) {
                    OmDelayType.create(inCraneDelayTypeAuxiliary, complexAuxiliary.getCacomplexId());
                } else {
                    OmDelayType.update(omDelayType, inCraneDelayTypeAuxiliary, complexAuxiliary.getCacomplexId());
                }
            }
        }

    }

}
