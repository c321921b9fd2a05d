/*
 * Forwards every create, update and delete of a UfvAuxiliary to the bean registered as
 * omYardBlockHourlyTransformer, after the base class's empty hook. All row changes for these
 * events happen in that bean, not here.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.bimonitor.IBiMonitorPostProcess;
import com.talbero.mensa.business.model.UfvAuxiliary;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UfvTransformer extends AbstractBiMonitorObjectTransformer<UfvAuxiliary> {

    @Override
    public void postCreate(@NotNull UfvAuxiliary inUfvAux, @NotNull IBusEvent inEvent) {
        super.postCreate(inUfvAux, inEvent);
        getYardBlockHourlyTransformer().postCreate(inUfvAux, inEvent);
    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inChanges, @NotNull UfvAuxiliary inUfvAux, @NotNull IBusEvent inEvent) {
        super.postUpdate(inChanges, inUfvAux, inEvent);
        getYardBlockHourlyTransformer().postUpdate(inChanges, inUfvAux, inEvent);
    }

    @Override
    public void postDelete(@NotNull UfvAuxiliary inUfvAux, @NotNull IBusEvent inEvent) {
        super.postDelete(inUfvAux, inEvent);
        getYardBlockHourlyTransformer().postDelete(inUfvAux, inEvent);
    }


    /**
     * Looks the bean up on every call rather than caching it, then casts it to
     * IBiMonitorPostProcess. A bean of another type under that name would fail the cast at
     * runtime.
     */
    private IBiMonitorPostProcess getYardBlockHourlyTransformer() {
        return (IBiMonitorPostProcess) Roastery.getBean("omYardBlockHourlyTransformer");
    }
}
