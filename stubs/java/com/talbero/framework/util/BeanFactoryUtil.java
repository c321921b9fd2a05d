package com.talbero.framework.util;

import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.ListableBeanFactory;

/**
 * Stand-in for the host's bean factory utilities.
 */
public class BeanFactoryUtil {

	private BeanFactoryUtil() {
	}

	/** A resource location on the class path. */
	public static String getClassPathFileName(String inPath) {
		return "classpath:" + inPath;
	}

	public static String[] beanNamesIncludingAncestors(ListableBeanFactory inFactory, Class inType) {
		return BeanFactoryUtils.beanNamesForTypeIncludingAncestors(inFactory, inType);
	}
}
