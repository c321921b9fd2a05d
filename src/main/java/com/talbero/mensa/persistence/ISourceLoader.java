package com.talbero.mensa.persistence;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.yard.portal.IYardBizFacade;
import java.io.Serializable;

/**
 * Loads host reference data (CHE, complex/facility, vessel visit, yard blocks) into the older BI path.
 */
public interface ISourceLoader {

    void loadCheRefData(UserContext inUc, MessageCollector inOutMc, Serializable inVvGkey);

    void loadCpxFcyRefData(UserContext inUc, MessageCollector inOutMc);

    void loadVesselVisitRefData(UserContext inUc, MessageCollector inOutMc, Serializable inVvGkey);

    void loadYardBlockRefData(UserContext inUc, MessageCollector inOutMc, IYardBizFacade inIYardBizFacade, Long inYardGkey);
}
