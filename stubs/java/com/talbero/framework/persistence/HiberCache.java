package com.talbero.framework.persistence;

import com.talbero.framework.business.Roastery;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;

/**
 * Stand-in for the host's cache of mapping metadata, read from the session factory.
 */
public class HiberCache {

	private HiberCache() {
	}

	private static SessionFactory getSessionFactory() {
		return (SessionFactory) Roastery.getBean("sessionFactory");
	}

	public static ClassMetadata getClassMetadata(String inEntityName) {
		return getSessionFactory().getClassMetadata(inEntityName);
	}

	/** The Java class of the mapped property with this name (the first entity that has one), or null. */
	public static Class getFieldClass(String inFieldId) {
		for (Object meta : getSessionFactory().getAllClassMetadata().values()) {
			ClassMetadata classMetadata = (ClassMetadata) meta;
			for (String property : classMetadata.getPropertyNames()) {
				if (property.equals(inFieldId)) {
					return classMetadata.getPropertyType(property).getReturnedClass();
				}
			}
		}
		return null;
	}
}
