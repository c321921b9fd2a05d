package com.talbero.framework.presentation.ui.command;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.internationalization.UserMessage;

import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the host's submit of a form: creates the entity (no key) or updates it (a key) with
 * the form's field changes in a unit of work; a reference field given as a key refers to that entity.
 * The entity's own check (validateChanges) may refuse the changes.
 */
public class SubmitFormCommand implements ISubmitFormCommand {

	private final FormController _controller;

	public SubmitFormCommand(FormController inController, Object inListener) {
		_controller = inController;
	}

	public Object execute(Map<String, Object> inAttributes) {
		return submit(_controller.getEntityName(), (Serializable) inAttributes.get("entityGkey"), (FieldChanges) inAttributes.get("fieldChanges"));
	}

	public BizResponse submit(final String inEntityName, final Serializable inEntityGkey, final FieldChanges inOutFieldChanges) {
		BizResponse response = new BizResponse();
		PersistenceTemplate template = new PersistenceTemplate(PresentationContextUtils.getRequestContext().getUserContext());
		MessageCollector messages = template.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				HibernateApi api = HibernateApi.getInstance();
				ClassMetadata metadata = metadata(inEntityName);
				try {
					Class type = metadata.getMappedClass(org.hibernate.EntityMode.POJO);
					HibernatingEntity entity = (HibernatingEntity) (inEntityGkey == null ? type.newInstance() : api.load(type, inEntityGkey));
					for (FieldChange change : inOutFieldChanges.getFieldChanges()) {
						Object value = change.getNewValue();
						Type property = metadata.getPropertyType(change.getFieldId().getFieldId());
						if (property.isEntityType() && value instanceof Serializable && !property.getReturnedClass().isInstance(value)) {
							value = api.load(property.getReturnedClass(), (Serializable) value);
						}
						entity.setFieldValue(change.getFieldId(), value);
					}
					BizViolation violation = entity.validateChanges(inOutFieldChanges);
					if (violation != null) {
						getMessageCollector().appendMessage(violation);
						return;
					}
					setResult(inEntityGkey == null ? api.save(entity) : inEntityGkey);
				} catch (ReflectiveOperationException e) {
					throw BizFailure.wrap(e);
				}
			}
		});
		for (UserMessage message : messages.getMessages()) {
			response.appendMessage(message);
		}
		response.setCreatedPrimaryKey((Serializable) template.getResult());
		return response;
	}

	private static ClassMetadata metadata(String inEntityName) {
		for (Object entry : HibernateApi.getInstance().getSessionFactory().getAllClassMetadata().entrySet()) {
			String name = (String) ((Map.Entry) entry).getKey();
			if (name.equals(inEntityName) || name.endsWith("." + inEntityName)) {
				return (ClassMetadata) ((Map.Entry) entry).getValue();
			}
		}
		throw BizFailure.create("no entity " + inEntityName);
	}
}
