package com.talbero.mensa.business.model;

import com.talbero.mensa.BimonitorField;

/**
 * Auxiliary copy of a host facility (aux_facility), keyed by the facility gkey.
 */
@SuppressWarnings("serial")
public class FacilityAuxiliary extends FacilityAuxiliaryHbr {

	public static FacilityAuxiliary findByFcyGkey(Long inFcyGkey) {
		return find(FacilityAuxiliary.class, BimonitorField.FCYAUX_FACILITY_KEY, inFcyGkey);
	}

	public static FacilityAuxiliary findByFcyId(String inFacilityId) {
		return find(FacilityAuxiliary.class, BimonitorField.FCYAUX_FACILITY_ID, inFacilityId);
	}
}
