package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoField;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.PowPropertyValue;
import com.talbero.mensa.business.model.WorkShiftAuxiliary;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

/**
 * Maps the host's work shifts to WorkShiftAuxiliary. The property values reach a shift by its gkey or by
 * its pkey, so either identifies the record; the owner point of work is created on demand.
 */
public class WorkShiftTuplizer extends AbstractAuxEntityTuplizer<WorkShiftAuxiliary> {

    public WorkShiftTuplizer() {
        super(WorkShiftAuxiliary.class, "WorkShift",
                new AuxiliaryMappedField(ArgoField.WORKSHIFT_GKEY, BimonitorField.WSAUX_SHIFT_KEY),
                new AuxiliaryMappedField(ArgoField.WORKSHIFT_PKEY, BimonitorField.WSAUX_SHIFT_PKEY));

        mapField(ArgoField.WORKSHIFT_GKEY, BimonitorField.WSAUX_SHIFT_KEY);
        mapField(ArgoField.WORKSHIFT_PKEY, BimonitorField.WSAUX_SHIFT_PKEY);
        mapField(ArgoField.WORKSHIFT_OWNER_POW, new PowPropertyValue());
    }
}
