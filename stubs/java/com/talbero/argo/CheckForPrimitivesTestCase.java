package com.talbero.argo;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.test.BaseTestCase;

import java.lang.reflect.Method;

/**
 * Stand-in for the host's check that the mapped entities of a module (class name containing
 * getModuleName()) have no getter of a primitive type, as a null column could not be read into it.
 */
public abstract class CheckForPrimitivesTestCase extends BaseTestCase {

	protected CheckForPrimitivesTestCase(String inName) {
		super(inName);
	}

	public abstract String getModuleName();

	public void testNoPrimitiveGetters() {
		StringBuilder found = new StringBuilder();
		for (Object name : HibernateApi.getInstance().getSessionFactory().getAllClassMetadata().keySet()) {
			if (!((String) name).contains(getModuleName())) {
				continue;
			}
			try {
				for (Method method : Class.forName((String) name).getMethods()) {
					if (method.getName().startsWith("get") && method.getParameterTypes().length == 0 && method.getReturnType().isPrimitive()) {
						found.append(' ').append(name).append('.').append(method.getName());
					}
				}
			} catch (ClassNotFoundException e) {
				found.append(' ').append(name);
			}
		}
		assertEquals("getters of primitive type:", "", found.toString());
	}
}
