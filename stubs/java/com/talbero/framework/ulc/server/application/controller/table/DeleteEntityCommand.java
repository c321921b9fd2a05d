package com.talbero.framework.ulc.server.application.controller.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;

/**
 * Stand-in for the host's delete action of a table: deletes the selected entities in one unit of work,
 * none where an entity's own check (validateDeletion) refuses its deletion.
 */
public class DeleteEntityCommand implements IEntityCommand {

	public void execute(final String inEntityName, final Serializable[] inPrimaryKeys) {
		MessageCollector messages = new PersistenceTemplate(UlcRequestContextFactory.currentUlcRequestContext().getUserContext())
				.invoke(new CarinaPersistenceCallback() {
					protected void doInTransaction() {
						for (Serializable key : inPrimaryKeys) {
							Object entity = HibernateApi.getInstance().getUniqueEntityByDomainQuery(
									QueryUtils.createDomainQuery(inEntityName).addDqPredicate(PredicateFactory.eq(MetafieldId.PRIMARY_KEY, key)));
							BizViolation violation = entity instanceof HibernatingEntity ? ((HibernatingEntity) entity).validateDeletion() : null;
							if (violation != null) {
								getMessageCollector().appendMessage(violation);
								return;
							}
							HibernateApi.getInstance().delete(entity);
						}
					}
				});
		if (messages.hasError()) {
			throw BizFailure.create(messages.toString());
		}
	}
}
