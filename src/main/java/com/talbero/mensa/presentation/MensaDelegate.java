/*
 * Sends a single update request that asks mensaManager's initializePTC to act on the
 * VesselCraneStatistics records with the given primary keys.
 */
package com.talbero.mensa.presentation;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;

import java.io.Serializable;

public class MensaDelegate extends CrudDelegate {

    /**
     * The keys are sent twice, once as a request parameter and once in the CRUD operation, which
     * carries an empty change set. The response from processBizRequest is returned without being
     * checked.
     */
    public static BizResponse initializePTC(UserContext inUserContext, final Serializable[] inPrimaryKeys) {
        final BizRequest req = new BizRequest(inUserContext);
        req.setParameter(VESSEL_CRANE_STATISTICS, inPrimaryKeys);
        // operation type 2: update
        final CrudOperation crud = new CrudOperation(null, 2, VESSEL_CRANE_STATISTICS,
                new FieldChanges(), inPrimaryKeys);
        req.addCrudOperation(crud);
        req.setUpdateTarget("mensaManager", "initializePTC");
        return processBizRequest(req);
    }


    /**
     * This string is used both as the parameter name and as the CRUD operation's entity name.
     */
    private static final String VESSEL_CRANE_STATISTICS = "VesselCraneStatistics";
}
