package com.talbero.util.diagnostics.jmx;

import java.lang.management.ManagementFactory;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * Stand-in for the host's JMX helper: registers an MBean with the platform MBean server, replacing
 * one already registered under the name. A failure is logged, not thrown.
 */
public class JMXUtils {

	private static final Logger LOGGER = Logger.getLogger(JMXUtils.class);

	private JMXUtils() {
	}

	public static void registerMBean(String inName, Object inMBean) {
		try {
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			ObjectName name = new ObjectName(inName);
			if (server.isRegistered(name)) {
				server.unregisterMBean(name);
			}
			server.registerMBean(inMBean, name);
		} catch (Exception e) {
			LOGGER.warn("could not register MBean " + inName + ": " + e);
		}
	}
}
