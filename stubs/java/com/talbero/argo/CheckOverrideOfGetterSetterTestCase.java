package com.talbero.argo;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.test.BaseTestCase;
import org.hibernate.metadata.ClassMetadata;

import java.lang.reflect.Method;

/**
 * Stand-in for the host's check that the mapped entities of a module (class name containing
 * getModuleName()) do not override the getter or setter of a mapped property declared by a
 * superclass (such an override hides the generated accessor Hibernate relies on).
 */
public abstract class CheckOverrideOfGetterSetterTestCase extends BaseTestCase {

	protected CheckOverrideOfGetterSetterTestCase(String inName) {
		super(inName);
	}

	public abstract String getModuleName();

	public void testNoOverriddenAccessors() throws Exception {
		StringBuilder found = new StringBuilder();
		for (Object value : HibernateApi.getInstance().getSessionFactory().getAllClassMetadata().values()) {
			ClassMetadata metadata = (ClassMetadata) value;
			if (!metadata.getEntityName().contains(getModuleName())) {
				continue;
			}
			Class entityClass = Class.forName(metadata.getEntityName());
			for (String property : metadata.getPropertyNames()) {
				String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
				for (Method method : entityClass.getDeclaredMethods()) {
					if ((method.getName().equals("get" + suffix) || method.getName().equals("set" + suffix))
							&& declaredAbove(entityClass.getSuperclass(), method)) {
						found.append(' ').append(entityClass.getName()).append('.').append(method.getName());
					}
				}
			}
		}
		assertEquals("overridden accessors:", "", found.toString());
	}

	private static boolean declaredAbove(Class inClass, Method inMethod) {
		for (Class c = inClass; c != null; c = c.getSuperclass()) {
			try {
				c.getDeclaredMethod(inMethod.getName(), inMethod.getParameterTypes());
				return true;
			} catch (NoSuchMethodException e) {
				// not here; look higher
			}
		}
		return false;
	}
}
