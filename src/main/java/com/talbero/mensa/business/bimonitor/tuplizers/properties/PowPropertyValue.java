/*
 * Stores a point-of-work key on a work-shift auxiliary. When no point-of-work auxiliary exists yet
 * for that key, it builds a PointOfWork entity-updated event carrying only the key. That event is
 * run through the tuplizer registered for PointOfWork, which processes it and then transforms the
 * result.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.model.PointOfWorkAuxiliary;
import com.talbero.mensa.business.model.WorkShiftAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class PowPropertyValue extends AbstractAuxPropertyValue<WorkShiftAuxiliary> {
    private static final Logger LOGGER = Logger.getLogger(PowPropertyValue.class);


    @Override
    public void apply(@NotNull IBusEvent inEvent, @NotNull WorkShiftAuxiliary inWsAux, Object inPowGkey, MetafieldId inFieldId) {
        Long powGkey = (Long) inPowGkey;
        // The key is written even when null, which clears any previous value; the lookup below
        // runs only for a non-null key.
        inWsAux.setWsauxPowKey(powGkey);
        if (powGkey != null) {
            // The tuplizer is fetched before the existence check but is used only when the
            // auxiliary is missing.
            IAuxEntityTuplizer<WorkShiftAuxiliary> powTuplizer = getTuplizerRegistry().getTuplizer("PointOfWork");
            PointOfWorkAuxiliary powAux = PointOfWorkAuxiliary.findByPowGkey(powGkey);
            if (powAux == null) {
                LOGGER.warn("Couldn\'t find pow for gkey " + powGkey);

                // The synthetic event's attribute map contains only the point-of-work key, and
                // that key is also named as the event's key field.
                Map<MetafieldId, Serializable> attributes = new HashMap<MetafieldId, Serializable>();
                attributes.put(ArgoField.POINTOFWORK_GKEY, powGkey);
                IBusEvent wsEvent = new BaseBusEvent(inEvent.getUserContext(), BusEventTypeEnum.DB_ENTITY_UPDATED.getKey(), "PointOfWork", ArgoField.POINTOFWORK_GKEY, attributes);
                // process must run first, because transform takes the BiMonitorEvent that process
                // returns.
                BiMonitorEvent<WorkShiftAuxiliary> biMonitorEvent = powTuplizer.process(wsEvent);
                powTuplizer.transform(biMonitorEvent);
            }
        }
    }

    @Override
    public MetafieldId[] getFields() {
        return new MetafieldId[]{BimonitorField.WSAUX_POW_KEY};
    }
}
