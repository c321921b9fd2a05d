package com.talbero.framework.esb.client;

import com.talbero.framework.business.atoms.EsbConfigurationTypeEnum;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.mule.api.MuleEvent;
import org.mule.api.MuleException;
import org.mule.api.MuleMessage;
import org.mule.api.processor.MessageProcessor;

/**
 * Stand-in for the host's service-bus client (bean esbClient) and its in-VM endpoints: a payload
 * sent to an endpoint URI is handed, in process, to the message processor configured for that URI
 * (in place of the host's Mule configuration), wrapped in an event whose message answers only
 * getPayload. A URI with no processor is refused.
 */
public class InProcessEsbClient implements IESBClient {

	private Map<String, MessageProcessor> _endpoints = new HashMap<String, MessageProcessor>();

	public void setEndpoints(Map<String, MessageProcessor> inEndpoints) {
		_endpoints = inEndpoints;
	}

	public void dispatchNotification(EsbConfigurationTypeEnum inConfigurationType, String inEndpoint, Object inPayload) {
		MessageProcessor processor = _endpoints.get(inEndpoint);
		if (processor == null) {
			throw new IllegalArgumentException("no endpoint " + inEndpoint);
		}
		try {
			processor.process(event(inPayload));
		} catch (MuleException e) {
			throw new IllegalStateException(e);
		}
	}

	private static MuleEvent event(Object inPayload) {
		final MuleMessage message = (MuleMessage) answering(MuleMessage.class, "getPayload", inPayload);
		return (MuleEvent) answering(MuleEvent.class, "getMessage", message);
	}

	private static Object answering(Class inInterface, final String inMethod, final Object inValue) {
		return Proxy.newProxyInstance(InProcessEsbClient.class.getClassLoader(), new Class[]{inInterface}, new InvocationHandler() {
			public Object invoke(Object inProxy, Method inCalled, Object[] inArgs) {
				if (inMethod.equals(inCalled.getName())) {
					return inValue;
				}
				if ("toString".equals(inCalled.getName())) {
					return inMethod + "=" + inValue;
				}
				throw new UnsupportedOperationException(inCalled.getName());
			}
		});
	}
}
