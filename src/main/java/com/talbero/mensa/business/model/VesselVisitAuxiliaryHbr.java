/*
 * Adds the vessel columns on top of CarrierVisitAuxiliary: vessel name, service id and name, and
 * ETA and ETD dates. VesselVisitAuxiliary reads these in toString.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;
import java.util.Date;

public abstract class VesselVisitAuxiliaryHbr extends CarrierVisitAuxiliary implements Serializable {

    private String vvauxVesselName;
    private String vvauxServiceId;
    private String vvauxServiceName;
    private Date vvauxEta;
    private Date vvauxEtd;


    public String getVvauxVesselName() {
        return vvauxVesselName;
    }

    public void setVvauxVesselName(String vvauxVesselName) {
        this.vvauxVesselName = vvauxVesselName;
    }

    public String getVvauxServiceId() {
        return vvauxServiceId;
    }

    public void setVvauxServiceId(String vvauxServiceId) {
        this.vvauxServiceId = vvauxServiceId;
    }

    public String getVvauxServiceName() {
        return vvauxServiceName;
    }

    public void setVvauxServiceName(String vvauxServiceName) {
        this.vvauxServiceName = vvauxServiceName;
    }

    public Date getVvauxEta() {
        return vvauxEta;
    }

    public void setVvauxEta(Date vvauxEta) {
        // Stores the given Date reference without copying it, so later changes to that Date also
        // change this field.
        this.vvauxEta = vvauxEta;
    }

    public Date getVvauxEtd() {
        return vvauxEtd;
    }

    public void setVvauxEtd(Date vvauxEtd) {
        this.vvauxEtd = vvauxEtd;
    }
}
