package com.talbero.framework.util.context.factory;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.ListableBeanFactory;

/**
 * Stand-in for the host's AbstractBeanFactoryPostInitializer: a bean called with the bean factory once it is set.
 */
public abstract class AbstractBeanFactoryPostInitializer implements BeanFactoryAware {

	public void setBeanFactory(BeanFactory inFactory) throws BeansException {
		postInitialize((ListableBeanFactory) inFactory);
	}

	public abstract void postInitialize(ListableBeanFactory inFactory);
}
