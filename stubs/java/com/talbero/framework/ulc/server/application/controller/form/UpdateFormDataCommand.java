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

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the host's command that saves an update form: the entered values that differ from
 * the current ones (getFieldChanges) are written to every entity the form was opened for, unless
 * the entity's own check (validateChanges) refuses them.
 */
public class UpdateFormDataCommand extends AbstractFormCommand implements IUpdateFormDataCommand {

	public UpdateFormDataCommand(IMetafieldFormView inView, ULCRootPane inWindow) {
		super(inView, inWindow);
	}

	protected FieldChanges getFieldChanges() throws BizViolation {
		FieldChanges changes = new FieldChanges();
		for (Map.Entry<MetafieldId, Object> entered : getView().getEnteredValues().entrySet()) {
			Object current = getView().getCurrentValues() == null ? null : getView().getCurrentValues().getFieldValue(entered.getKey());
			if (entered.getValue() == null ? current != null : !entered.getValue().equals(current)) {
				changes.setFieldChange(entered.getKey(), entered.getValue());
			}
		}
		return changes;
	}

	public void execute() {
		final FieldChanges changes;
		try {
			changes = getFieldChanges();
		} catch (BizViolation e) {
			throw BizFailure.wrap(e);
		}
		final Class entityClass = FormEntities.metadata(getView().getForm().getEntityId().getEntityName()).getMappedClass(EntityMode.POJO);
		final Serializable[] keys = getView().getPrimaryKeys();
		if (changes.getFieldChanges().isEmpty()) {
			return;
		}
		save(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				for (Serializable key : keys) {
					HibernatingEntity entity = (HibernatingEntity) HibernateApi.getInstance().load(entityClass, key);
					FormEntities.apply(entity, changes);
					BizViolation violation = entity.validateChanges(changes);
					if (violation != null) {
						getMessageCollector().appendMessage(violation);
						return;
					}
				}
			}
		});
	}
}
