package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.ulcjava.base.application.ULCRootPane;
import org.hibernate.EntityMode;
import org.hibernate.metadata.ClassMetadata;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the host's command that saves a create form: a new entity of the form's entity with
 * the entered values (getFieldChanges), saved in a unit of work unless the entity's own check
 * (validateChanges) refuses the changes.
 */
public class CreateFormDataCommand extends AbstractFormCommand implements ICreateFormDataCommand {

	public CreateFormDataCommand(IMetafieldFormView inView, ULCRootPane inWindow) {
		super(inView, inWindow);
	}

	protected FieldChanges getFieldChanges() throws BizViolation {
		FieldChanges changes = new FieldChanges();
		for (Map.Entry<MetafieldId, Object> entered : getView().getEnteredValues().entrySet()) {
			changes.setFieldChange(entered.getKey(), entered.getValue());
		}
		return changes;
	}

	public Serializable execute() {
		final FieldChanges changes;
		try {
			changes = getFieldChanges();
		} catch (BizViolation e) {
			throw BizFailure.wrap(e);
		}
		final ClassMetadata meta = FormEntities.metadata(getView().getForm().getEntityId().getEntityName());
		CarinaPersistenceCallback create = new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					HibernatingEntity entity = (HibernatingEntity) meta.getMappedClass(EntityMode.POJO).newInstance();
					FormEntities.apply(entity, changes);
					BizViolation violation = entity.validateChanges(changes);
					if (violation != null) {
						getMessageCollector().appendMessage(violation);
						return;
					}
					setResult(HibernateApi.getInstance().save(entity));
				} catch (ReflectiveOperationException e) {
					throw BizFailure.wrap(e);
				}
			}
		};
		save(create);
		return (Serializable) create.getResult();
	}
}
