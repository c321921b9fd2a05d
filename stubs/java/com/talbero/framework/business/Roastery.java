package com.talbero.framework.business;

import com.talbero.framework.persistence.HibernateApi;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Stand-in for the host's bean registry. It holds the one Spring context of the program, built from
 * the host stand-ins' beans XML (stubs/resources) and the module's beans XML (src/main/resources),
 * and answers every bean look-up from it.
 */
public class Roastery {

	public static final String[] CONFIG_LOCATIONS = {"classpath:host-beans.xml", "classpath:mensa-beans.xml"};

	private static ClassPathXmlApplicationContext _context;

	private Roastery() {
	}

	public static synchronized ApplicationContext getContext() {
		if (_context == null) {
			_context = new ClassPathXmlApplicationContext(CONFIG_LOCATIONS);
		}
		return _context;
	}

	public static ListableBeanFactory getBeanFactory() {
		return getContext();
	}

	public static Object getBean(String inBeanId) {
		return getContext().getBean(inBeanId);
	}

	public static HibernateApi getHibernateApi() {
		return HibernateApi.getInstance();
	}

	/** Closes the context; the next look-up builds a new one. */
	public static synchronized void close() {
		if (_context != null) {
			_context.close();
			_context = null;
		}
	}
}
