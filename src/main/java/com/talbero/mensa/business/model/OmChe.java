/*
 * Keeps one star-schema row per piece of equipment and facility, copied from a CheAuxiliary
 * record. findOrCreate and update both look the row up by equipment id and facility id, and both
 * insert a new row when none exists. findOrCreate returns an existing row as it is. update first
 * overwrites that row's short name, kind, work status and last update time from the auxiliary
 * record.
 */
package com.talbero.mensa.business.model;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class OmChe extends StarSchemaVersionEntity {

    private Long _cheId;
    private String _cheKind;
    private String _facilityId;
    private String _cheShortName;
    private String _cheWorkStatus;
    private Date _lastUpdateTime;

    public Long getCheId() {
        return _cheId;
    }

    public void setCheId(@NotNull Long inCheId) {
        this._cheId = inCheId;
    }

    public String getCheKind() {
        return _cheKind;
    }

    public void setCheKind(@NotNull String inCheKind) {
        this._cheKind = inCheKind;
    }

    public String getFacilityId() {
        return _facilityId;
    }

    public void setFacilityId(@NotNull String inFacilityId) {
        this._facilityId = inFacilityId;
    }

    public String getCheShortName() {
        return _cheShortName;
    }

    public void setCheShortName(@NotNull String inCheShortName) {
        this._cheShortName = inCheShortName;
    }

    public String getCheWorkStatus() {
        return _cheWorkStatus;
    }

    public void setCheWorkStatus(String inCheWorkStatus) {
        this._cheWorkStatus = inCheWorkStatus;
    }

    public Date getLastUpdateTime() {
        return _lastUpdateTime;
    }

    public void setLastUpdateTime(Date inLastUpdateTime) {
        this._lastUpdateTime = inLastUpdateTime;
    }

    public static OmChe findByCheIdFacility(@NotNull Long inCheId, @NotNull String inFacilityId) {
        return find(OmChe.class, "cheId", inCheId, "facilityId", inFacilityId);
    }

    /**
     * Leaves an existing row unchanged even if the auxiliary record carries newer values; update
     * is the method that refreshes them.
     */
    public static OmChe findOrCreate(@NotNull CheAuxiliary inCheAux){
        OmChe omChe = findByCheIdFacility(inCheAux.getCheauxCheId(),inCheAux.getCheauxFacilityId());

        if(omChe==null){
            omChe = createCheRef(inCheAux);
        }
        return omChe;
    }

    /**
     * Copies all six fields from the auxiliary record, taking the work status from
     * getCheStatusForOm, and inserts the row through the star-schema persistence API.
     */
    private static OmChe createCheRef(@NotNull CheAuxiliary inCheAux){
        OmChe omChe =  new OmChe();
        omChe.setCheId(inCheAux.getCheauxCheId());
        omChe.setCheKind(inCheAux.getCheauxCheKind());
        omChe.setCheShortName(inCheAux.getCheauxCheShortName());
        omChe.setFacilityId(inCheAux.getCheauxFacilityId());
        omChe.setCheWorkStatus(inCheAux.getCheStatusForOm());
        omChe.setLastUpdateTime(inCheAux.getCheauxCheLastUpdateTime());
        getPersistenceStarSchemaApi().insert(omChe);
        return omChe;
    }

    /**
     * Equipment id and facility id are the lookup key, so only the other four fields are rewritten
     * on an existing row.
     */
    public static OmChe update(CheAuxiliary inCheAux){
        OmChe omChe = find(OmChe.class,"cheId", inCheAux.getCheauxCheId(),"facilityId", inCheAux.getCheauxFacilityId());
        if(omChe==null){
            omChe = createCheRef(inCheAux);
        }else {
            omChe.setCheShortName(inCheAux.getCheauxCheShortName());
            omChe.setCheKind(inCheAux.getCheauxCheKind());
            omChe.setCheWorkStatus(inCheAux.getCheStatusForOm());
            omChe.setLastUpdateTime(inCheAux.getCheauxCheLastUpdateTime());
            getPersistenceStarSchemaApi().update(omChe);
        }
        return omChe;
    }

}
