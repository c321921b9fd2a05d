package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

import java.io.Serializable;
import java.util.Date;

/**
 * Part of the host's form stand-in: the mapping of a form's entity, values typed as its properties
 * are, and field changes written to an entity (a reference set by its key is loaded).
 */
class FormEntities {

	private FormEntities() {
	}

	static ClassMetadata metadata(String inEntityName) {
		SessionFactory factory = HibernateApi.getInstance().getSessionFactory();
		ClassMetadata meta = inEntityName == null ? null : factory.getClassMetadata(inEntityName);
		for (Object name : factory.getAllClassMetadata().keySet()) {
			if (meta == null && ((String) name).endsWith("." + inEntityName)) {
				meta = factory.getClassMetadata((String) name);
			}
		}
		return meta;
	}

	private static Type type(ClassMetadata inMeta, String inProperty) {
		try {
			return inMeta == null ? null : inMeta.getPropertyType(inProperty);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** An entered text as the property's type (a reference or number by its digits). */
	static Object typed(String inEntityName, MetafieldId inField, String inText) {
		if (inText == null || inText.length() == 0) {
			return null;
		}
		Type type = type(metadata(inEntityName), inField.getFieldId());
		Class valueClass = type == null ? null : type.getReturnedClass();
		if (type == null || type.isEntityType() || Long.class.equals(valueClass)) {
			return inText.matches("-?\\d+") ? (Object) Long.valueOf(inText) : inText;
		} else if (Integer.class.equals(valueClass)) {
			return Integer.valueOf(inText);
		} else if (Double.class.equals(valueClass)) {
			return Double.valueOf(inText);
		} else if (Boolean.class.equals(valueClass)) {
			return Boolean.valueOf(inText);
		} else if (Date.class.isAssignableFrom(valueClass)) {
			return new Date(Long.parseLong(inText));
		}
		return inText;
	}

	/** Sets the changed fields on the entity, a reference given by its key loaded first. */
	static void apply(HibernatingEntity inEntity, FieldChanges inChanges) {
		ClassMetadata meta = metadata(inEntity.getClass().getName());
		for (FieldChange change : inChanges.getFieldChanges()) {
			Object value = change.getNewValue();
			Type type = type(meta, change.getFieldId().getFieldId());
			if (type != null && type.isEntityType() && value instanceof Serializable && !type.getReturnedClass().isInstance(value)) {
				value = HibernateApi.getInstance().getCurrentSession().load(((EntityType) type).getAssociatedEntityName(), (Serializable) value);
			}
			inEntity.setFieldValue(change.getFieldId(), value);
		}
	}
}
