/*
 * Maps facility bus events onto FacilityAuxiliary records keyed by facility gkey, copying the
 * facility's id and name plus a complex id and name.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.FacilityAuxiliary;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import org.apache.log4j.Logger;

public class FacilityTuplizer extends AbstractAuxEntityTuplizer<FacilityAuxiliary> {

    private static final Logger LOGGER = Logger.getLogger(FacilityTuplizer.class);

    public FacilityTuplizer() {
        super(FacilityAuxiliary.class, "Facility",
                new AuxiliaryMappedField(ArgoField.FCY_GKEY, BimonitorField.FCYAUX_FACILITY_KEY));

        // The gkey both identifies the record and is mapped as a field, as in the other tuplizers.
        mapField(ArgoField.FCY_GKEY, BimonitorField.FCYAUX_FACILITY_KEY);
        mapField(ArgoField.FCY_ID, BimonitorField.FCYAUX_FACILITY_ID);
        mapField(ArgoField.FCY_NAME, BimonitorField.FCYAUX_FACILITY_NAME);
        // The complex values come from ArgoCompoundField constants rather than the plain facility
        // field set.
        mapField(ArgoCompoundField.FCY_CPX_ID, BimonitorField.FCYAUX_COMPLEX_ID);
        mapField(ArgoCompoundField.FCY_CPX_NAME, BimonitorField.FCYAUX_COMPLEX_NAME);
    }
}
