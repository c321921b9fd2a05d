package com.talbero.framework.esb.client;

import com.talbero.framework.business.atoms.EsbConfigurationTypeEnum;

/**
 * Stand-in for the host's service-bus client: sends a payload to an endpoint of a bus
 * configuration.
 */
public interface IESBClient {

	void dispatchNotification(EsbConfigurationTypeEnum inConfigurationType, String inEndpoint, Object inPayload);
}
