/*
 * Points the inherited socket gadget data source at the host and port read from the monitor client
 * settings for the given user context.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.gadgetdata.GadgetDSSocket;
import com.talbero.framework.portal.UserContext;

public class GadgetDSSparcs extends GadgetDSSocket {

	public void resolveHostAddress(UserContext inUserContext) {
	    
		String hostname = ArgoConfig.MONITOR_SPARCS_CLIENT_IP.getSetting(inUserContext);
		int portnumber =  (int)ArgoConfig.MONITOR_SPARCS_CLIENT_PORT.getValue(inUserContext);
	    setHost(hostname, portnumber);
    }

}
