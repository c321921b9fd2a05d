package com.talbero.framework.persistence;

import com.talbero.framework.util.BizViolation;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Stand-in for the host's base of persistent entities. Entities are mapped with Hibernate
 * (.hbm.xml beside the classes); a metafield id is a property name, or a dotted path of them, read
 * and written through the entity's getters and setters.
 */
public abstract class HibernatingEntity implements Entity {

	public abstract Serializable getPrimaryKey();

	/** The entity name: the class's simple name, also behind a Hibernate proxy. */
	public String getEntityName() {
		Class c = getClass();
		while (c.getName().contains("$$") || c.getSimpleName().contains("_$$_")) {
			c = c.getSuperclass();
		}
		return c.getSimpleName();
	}

	public Object getFieldValue(MetafieldId inFieldId) {
		Object value = this;
		for (String property : inFieldId.getFieldId().split("\\.")) {
			if (value == null) {
				return null;
			}
			value = invoke(value, accessor(value.getClass(), property, "get", "is"), null);
		}
		return value;
	}

	public void setFieldValue(MetafieldId inFieldId, Object inValue) {
		String path = inFieldId.getFieldId();
		int dot = path.lastIndexOf('.');
		Object target = dot < 0 ? this : getFieldValue(MetafieldIdFactory.valueOf(path.substring(0, dot)));
		String property = path.substring(dot + 1);
		String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
					// a whole number is stored as the property's Long, as the host converts field values; a key given
					// for a reference is the entity it names
					Class type = m.getParameterTypes()[0];
					Object value = type == Long.class && inValue instanceof Integer ? Long.valueOf((Integer) inValue) : inValue;
					invoke(target, m, value instanceof Long && HibernatingEntity.class.isAssignableFrom(type)
							? HibernateApi.getInstance().load(type, (Long) value) : value);
					return;
				}
			}
		}
		throw new IllegalArgumentException("no property " + path + " on " + getEntityName());
	}

	private static Method accessor(Class inClass, String inProperty, String... inPrefixes) {
		String name = Character.toUpperCase(inProperty.charAt(0)) + inProperty.substring(1);
		for (Class c = inClass; c != null; c = c.getSuperclass()) {
			for (String prefix : inPrefixes) {
				try {
					return c.getDeclaredMethod(prefix + name);
				} catch (NoSuchMethodException e) {
					// try the next prefix, then the superclass
				}
			}
		}
		throw new IllegalArgumentException("no property " + inProperty + " on " + inClass.getSimpleName());
	}

	private static Object invoke(Object inTarget, Method inMethod, Object inArgument) {
		try {
			inMethod.setAccessible(true);
			return inArgument == null && inMethod.getParameterTypes().length == 0 ? inMethod.invoke(inTarget)
					: inMethod.invoke(inTarget, inArgument);
		} catch (Exception e) {
			throw new IllegalStateException("cannot call " + inMethod, e);
		}
	}

	/** Sets each changed field to its new value. */
	public void applyFieldChanges(FieldChanges inChanges) {
		for (FieldChange change : inChanges.getFieldChanges()) {
			setFieldValue(change.getFieldId(), change.getNewValue());
		}
	}

	public Object getField(MetafieldId inFieldId) {
		return getFieldValue(inFieldId);
	}

	/** Whether no other entity of this class has the same values in those fields. */
	public boolean isUniqueInClass(MetafieldIdList inFields) {
		DomainQuery dq = QueryUtils.createDomainQuery(getEntityName());
		for (MetafieldId field : inFields) {
			Object value = getFieldValue(field);
			dq.addDqPredicate(value == null ? PredicateFactory.isNull(field) : PredicateFactory.eq(field, value));
		}
		if (getPrimaryKey() != null) {
			dq.addDqPredicate(PredicateFactory.ne(MetafieldId.PRIMARY_KEY, getPrimaryKey()));
		}
		return !HibernateApi.getInstance().existsByDomainQuery(dq);
	}

	public BizViolation validateChanges(FieldChanges inChanges) {
		return null;
	}

	public BizViolation validateDeletion() {
		return null;
	}
}
