package com.talbero.framework.esb.server;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.EsbConfigurationTypeEnum;

/**
 * Stand-in for the host's access to the beans of its message-bus configurations. There is no
 * separate bus here: a bean is looked up in the program's one Spring context, null where absent.
 */
public class ESBServerHelper {

	private ESBServerHelper() {
	}

	public static Object getBean(EsbConfigurationTypeEnum inConfiguration, String inBeanId) {
		return inBeanId != null && Roastery.getBeanFactory().containsBean(inBeanId) ? Roastery.getBean(inBeanId) : null;
	}
}
