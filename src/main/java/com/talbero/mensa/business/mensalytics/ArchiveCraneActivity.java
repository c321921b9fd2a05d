/*
 * Fills the archive crane activity columns from live reference objects by copying selected scalar
 * values out of them, so the archived row keeps no link to the activity code, carrier visit or
 * crane.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.mensa.business.reference.ActivityCode;

/**
 * User Defined Class. This will be used to override methods of the auto-generated class.<br>
 */
public class ArchiveCraneActivity extends ArchiveCraneActivityHbr {

    /**
     * The argument must be non-null, since its code is read at once; only that code string is
     * stored.
     */
    public void setArCactActivityCode(ActivityCode inCactActivityCode) {
        super.setArCactActivityCode(inCactActivityCode.getActcCode());
    }

    /**
     * Stores the carrier as two copied values, its gkey and its id, so both must be read from a
     * non-null CarrierVisit.
     */
    public void setArCactCarrier(CarrierVisit inCactCarrier) {
        super.setArCactCarrierGkey(inCactCarrier.getCvGkey());
        super.setArCactCarrierId(inCactCarrier.getCvId());
    }

    /**
     * Copies six crane attributes, storing the crane's pow and pool as their pkeys.
     */
    public void setArCactCrane(Che inCactCrane) {
        super.setArCactCraneCheId(inCactCrane.getCheId());
        super.setArCactCraneCheShortName(inCactCrane.getCheShortName());
        super.setArCactCraneCheKind(inCactCrane.getCheKind());
        super.setArCactCraneCheOperatingMode(inCactCrane.getCheOperatingMode());
        super.setArCactCraneChePow(inCactCrane.getChePowPkey());
        super.setArCactCraneChePool(inCactCrane.getChePoolPkey());
    }

}
