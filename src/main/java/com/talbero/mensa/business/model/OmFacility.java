/*
 * Maps a FacilityAuxiliary record to a star-schema facility row identified by facility id together
 * with complex id. findOrCreate returns the existing row or inserts one. update refreshes the
 * names on the existing row, or inserts one when the lookup finds nothing. Both use the same
 * findByFcyCpxId lookup, and both share the private create.
 */
package com.talbero.mensa.business.model;

import org.jetbrains.annotations.NotNull;

public class OmFacility extends StarSchemaVersionEntity {

    private String _complexId;
    private String _complexName;
    private String _facilityId;
    private String _facilityName;

    public String getComplexId() {
        return _complexId;
    }

    public void setComplexId(String inComplexId) {
        this._complexId = inComplexId;
    }

    public String getComplexName() {
        return _complexName;
    }

    public void setComplexName(String inComplexName) {
        this._complexName = inComplexName;
    }

    public String getFacilityId() {
        return _facilityId;
    }

    public void setFacilityId(String inFacilityId) {
        this._facilityId = inFacilityId;
    }

    public String getFacilityName() {
        return _facilityName;
    }

    public void setFacilityName(String inFacilityName) {
        this._facilityName = inFacilityName;
    }

    public static OmFacility findByFcyCpxId(@NotNull String inFacilityId, @NotNull String inComplexId) {
        return find(OmFacility.class, "facilityId", inFacilityId, "complexId", inComplexId);
    }

    /**
     * A found row is returned as stored; names changed in the auxiliary record reach it only
     * through update.
     */
    public static OmFacility findOrCreate(@NotNull FacilityAuxiliary inFcyAux) {
        OmFacility omFacility = findByFcyCpxId(inFcyAux.getFcyauxFacilityId(), inFcyAux.getFcyauxComplexId());
        if (omFacility == null) {
            omFacility = create(inFcyAux);
        }
        return omFacility;
    }

    private static OmFacility create(@NotNull FacilityAuxiliary inFcyAux) {
        OmFacility omFacility = new OmFacility();
        omFacility.setFacilityId(inFcyAux.getFcyauxFacilityId());
        omFacility.setFacilityName(inFcyAux.getFcyauxFacilityName());
        omFacility.setComplexId(inFcyAux.getFcyauxComplexId());
        omFacility.setComplexName(inFcyAux.getFcyauxComplexName());
        getPersistenceStarSchemaApi().insert(omFacility);
        return omFacility;
    }

    /**
     * The facility id and complex id it sets are the values it searched by, so only the two names
     * actually change on an existing row. Nothing is returned, unlike findOrCreate.
     */
    public static void update(@NotNull FacilityAuxiliary inFcyAux) {
        OmFacility omFacility = findByFcyCpxId(inFcyAux.getFcyauxFacilityId(), inFcyAux.getFcyauxComplexId());
        if (omFacility == null) {
            create(inFcyAux);
        } else {
            omFacility.setFacilityId(inFcyAux.getFcyauxFacilityId());
            omFacility.setFacilityName(inFcyAux.getFcyauxFacilityName());
            omFacility.setComplexId(inFcyAux.getFcyauxComplexId());
            omFacility.setComplexName(inFcyAux.getFcyauxComplexName());
            getPersistenceStarSchemaApi().update(omFacility);
        }
    }

}
