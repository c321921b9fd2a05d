package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoField;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.PointOfWorkAuxiliary;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import org.jetbrains.annotations.NotNull;

/**
 * Maps N4 points of work to PointOfWorkAuxiliary, keyed by the point of work gkey, as
 * PowPropertyValue creates them.
 */
public class PointOfWorkTuplizer extends AbstractAuxEntityTuplizer<PointOfWorkAuxiliary> {

    public PointOfWorkTuplizer() {
        super(PointOfWorkAuxiliary.class, "PointOfWork",
                new AuxiliaryMappedField(ArgoField.POINTOFWORK_GKEY, BimonitorField.POWAUX_POW_KEY));

        mapField(ArgoField.POINTOFWORK_GKEY, BimonitorField.POWAUX_POW_KEY);
        addQueryField(ArgoField.POINTOFWORK_YARD);
    }

    @Override
    protected void extractMore(@NotNull PointOfWorkAuxiliary inPowAux, @NotNull IBusEvent inEvent) {
        Object yard = inEvent.getFieldValue(ArgoField.POINTOFWORK_YARD);
        if (yard instanceof HibernatingEntity) {
            yard = ((HibernatingEntity) yard).getPrimaryKey();
        }
        if (yard != null) {
            inPowAux.setPowauxYardKey((Long) yard);
        }
    }
}
