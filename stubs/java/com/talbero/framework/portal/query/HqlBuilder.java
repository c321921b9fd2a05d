package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Part of the host query stand-in: turns domain queries into HQL over the mapped entities, with
 * their parameters typed from the mapping. A field compared with a key value (not an entity)
 * where the mapping holds an association is compared by the associated entity's id, the key bound
 * as that id's type; a text field
 * compared with an atomized enum value is compared with the value's key.
 */
public class HqlBuilder {

	private final SessionFactory _factory;
	private final List<Object> _values = new ArrayList<Object>();
	private final List<Type> _types = new ArrayList<Type>();
	private final List<String> _aliases = new ArrayList<String>();
	private final List<String> _entities = new ArrayList<String>();
	private int _joins;

	public HqlBuilder(SessionFactory inFactory) {
		_factory = inFactory;
	}

	public List<Object> getValues() {
		return _values;
	}

	public List<Type> getTypes() {
		return _types;
	}

	String enter(String inEntityName) {
		String alias = "e" + _aliases.size();
		_aliases.add(alias);
		_entities.add(inEntityName);
		return alias;
	}

	void leave() {
		_aliases.remove(_aliases.size() - 1);
		_entities.remove(_entities.size() - 1);
	}

	/** The mapping of the entity the innermost query reads. */
	public ClassMetadata currentMetadata() {
		return metadata(_entities.get(_entities.size() - 1));
	}

	/** The mapping of an entity, by its full or simple name. */
	private ClassMetadata metadata(String inEntityName) {
		ClassMetadata meta = _factory.getClassMetadata(inEntityName);
		if (meta == null) {
			for (Object name : _factory.getAllClassMetadata().keySet()) {
				if (((String) name).endsWith("." + inEntityName)) {
					return _factory.getClassMetadata((String) name);
				}
			}
		}
		return meta;
	}

	private int level(MetafieldId inField) {
		return inField instanceof OuterQueryMetafieldId ? _aliases.size() - 2 : _aliases.size() - 1;
	}

	/** The mapped type at the end of a field path, or null where the mapping does not say. */
	public Type typeOf(MetafieldId inField) {
		ClassMetadata meta = metadata(_entities.get(level(inField)));
		Type type = null;
		for (String property : inField.getFieldId().split("\\.")) {
			if (meta == null) {
				return null;
			}
			if (property.equals(meta.getIdentifierPropertyName()) || "id".equals(property)) {
				type = meta.getIdentifierType();
			} else {
				try {
					type = meta.getPropertyType(property);
				} catch (RuntimeException e) {
					return null;
				}
			}
			meta = type.isEntityType() ? _factory.getClassMetadata(((EntityType) type).getAssociatedEntityName()) : null;
		}
		return type;
	}

	/** The HQL path of a field, by the associated id where it is compared with a plain key. */
	public String path(MetafieldId inField, boolean inByKey) {
		String path = _aliases.get(level(inField)) + "." + inField.getFieldId();
		Type type = typeOf(inField);
		return inByKey && type != null && type.isEntityType() ? path + ".id" : path;
	}

	/**
	 * The HQL path of a selected field. The references on its way are reached by left outer joins
	 * (added to inJoins), so that a row whose reference is empty is still selected and the joins
	 * stand before any that the conditions add. A selected reference gives the referenced key.
	 */
	public String selectPath(MetafieldId inField, StringBuilder inJoins) {
		String[] properties = inField.getFieldId().split("\\.");
		String owner = _aliases.get(level(inField));
		StringBuilder prefix = new StringBuilder();
		for (int i = 0; i < properties.length; i++) {
			prefix.append(i == 0 ? "" : ".").append(properties[i]);
			Type type = typeOf(MetafieldIdFactory.valueOf(prefix.toString()));
			if (type == null || !type.isEntityType()) {
				return owner + "." + join(properties, i);
			}
			if (i == properties.length - 1) {
				return owner + "." + properties[i] + ".id";
			}
			String alias = "j" + (_joins++);
			inJoins.append(" left join ").append(owner).append('.').append(properties[i]).append(' ').append(alias);
			owner = alias;
		}
		return owner;
	}

	private static String join(String[] inProperties, int inFrom) {
		StringBuilder path = new StringBuilder(inProperties[inFrom]);
		for (int i = inFrom + 1; i < inProperties.length; i++) {
			path.append('.').append(inProperties[i]);
		}
		return path.toString();
	}

	public String path(MetafieldId inField) {
		return path(inField, false);
	}

	static boolean isKey(Object inValue) {
		return inValue != null && !(inValue instanceof Entity);
	}

	/** A comparison of a field with a value: the value becomes a typed parameter. */
	public String compare(MetafieldId inField, String inOperator, Object inValue) {
		boolean byKey = isKey(inValue);
		String path = path(inField, byKey);
		return path + " " + inOperator + " " + parameter(inField, inValue, byKey);
	}

	public String parameter(MetafieldId inField, Object inValue, boolean inByKey) {
		Type type = typeOf(inField);
		if (type != null && type.isEntityType() && inByKey) {
			type = metadata(((EntityType) type).getAssociatedEntityName()).getIdentifierType(); // a key: the referenced id's type
		}
		_values.add(coerce(type, inValue));
		_types.add(type);
		return "?";
	}

	/** A number or text value converted to the class the mapped property holds. */
	private static Object coerce(Type inType, Object inValue) {
		if (inType != null && inValue instanceof com.talbero.framework.util.AtomizedEnum && inType.getReturnedClass() == String.class) {
			return ((com.talbero.framework.util.AtomizedEnum) inValue).getKey(); // a text field compared with an atomized value: its key
		}
		if (inType == null || !(inValue instanceof Number || inValue instanceof String)) {
			return inValue;
		}
		Class target = inType.getReturnedClass();
		if (target == String.class) {
			return inValue.toString();
		}
		if (inValue instanceof String) {
			return Number.class.isAssignableFrom(target) ? coerce(inType, Double.valueOf((String) inValue)) : inValue;
		}
		Number n = (Number) inValue;
		if (target == Long.class) {
			return n.longValue();
		} else if (target == Integer.class) {
			return n.intValue();
		} else if (target == Double.class) {
			return n.doubleValue();
		} else if (target == Short.class) {
			return n.shortValue();
		} else if (target == Boolean.class) {
			return n.intValue() != 0; // a flag compared with a number, as in SQL
		} else if (target == String.class) {
			return n.toString(); // text compared with a number, as in SQL
		}
		return inValue;
	}

	/** "field in (?, ?...)" for a collection or array of values; false for none. */
	public String in(MetafieldId inField, Object[] inValues) {
		Object single = inValues != null && inValues.length == 1 ? inValues[0] : null;
		Collection<?> values = single instanceof Collection ? (Collection<?>) single
				: Arrays.asList(single instanceof Object[] ? (Object[]) single : inValues == null ? new Object[0] : inValues);
		if (values == null || values.isEmpty()) {
			return "1 = 0";
		}
		boolean byKey = isKey(values.iterator().next());
		StringBuilder hql = new StringBuilder(path(inField, byKey)).append(" in (");
		String sep = "";
		for (Object value : values) {
			hql.append(sep).append(parameter(inField, value, byKey));
			sep = ", ";
		}
		return hql.append(")").toString();
	}
}
