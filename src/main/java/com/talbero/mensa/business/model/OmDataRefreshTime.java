/*
 * Records the last time data was refreshed for each scope string. createOrUpdate looks the scope
 * up and, if nothing is found, inserts a new row through the private create. If a row is found, it
 * changes that row's time and calls its update, so repeated calls with one scope keep reusing that
 * scope's row.
 */
package com.talbero.mensa.business.model;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class OmDataRefreshTime extends BaseBiMonitorObject {

    private String _scope;
    private Date _lastDataRefreshTime;

    public String getScope() {
        return _scope;
    }

    public void setScope(String inScope) {
        this._scope = inScope;
    }

    public Date getLastDataRefreshTime() {
        return _lastDataRefreshTime;
    }

    public void setLastDataRefreshTime(Date inLastDataRefreshTime) {
        this._lastDataRefreshTime = inLastDataRefreshTime;
    }

    public static OmDataRefreshTime findByOdrtKey(String inScope) {

        return BaseBiMonitorObject.find(OmDataRefreshTime.class, "scope", inScope);
    }

    /**
     * Returns the same object it was given once inserted; only createOrUpdate calls it.
     */
    private static OmDataRefreshTime create(OmDataRefreshTime inOmDataRefreshTime) {

        getPersistenceStarSchemaApi().insert(inOmDataRefreshTime);
        return inOmDataRefreshTime;
    }

    public static OmDataRefreshTime createOrUpdate(@NotNull String inScope, @NotNull Date inLastDataRefreshTime) {
        OmDataRefreshTime odrtref = findByOdrtKey(inScope);
        if (odrtref == null) {
            OmDataRefreshTime omDataRefreshTime = new OmDataRefreshTime();
            omDataRefreshTime.setScope(inScope);
            omDataRefreshTime.setLastDataRefreshTime(inLastDataRefreshTime);
            odrtref = create(omDataRefreshTime);
        } else {
            odrtref.setLastDataRefreshTime(inLastDataRefreshTime);
            odrtref.update();
        }
        return odrtref;
    }

}
