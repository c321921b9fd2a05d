package com.talbero.framework.ulc.server.application.view;

import com.talbero.argo.ContextHelper;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.io.Serializable;

/**
 * Stand-in for the host's screen helpers: entity look-ups by key or field (each in a unit of work
 * of its own where none is running) and translations (a message is its key here).
 */
public class ViewHelper {

	private ViewHelper() {
	}

	private static QueryResult query(final DomainQuery inQuery) {
		PersistenceTemplate template = new PersistenceTemplate(ContextHelper.getThreadUserContext());
		template.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				setResult(HibernateApi.getInstance().findValuesByDomainQuery(inQuery));
			}
		});
		return (QueryResult) template.getResult();
	}

	/** The field's value on the entity with this primary key, or null. */
	public static Object getEntityFieldValue(String inEntityName, Serializable inGkey, MetafieldId inField) {
		QueryResult result = query(QueryUtils.createDomainQuery(inEntityName).addDqField(inField)
				.addDqPredicate(PredicateFactory.eq(MetafieldId.PRIMARY_KEY, inGkey)));
		return result == null || result.getTotalResultCount() == 0 ? null : result.getValue(0, 0);
	}

	/** The fields' values on the entity with this primary key (none where there is no such entity). */
	public static ValueObject getEntityFieldValues(String inEntityName, Serializable inGkey, MetafieldIdList inFields, boolean inLocalize) {
		DomainQuery dq = QueryUtils.createDomainQuery(inEntityName).addDqFields(inFields)
				.addDqPredicate(PredicateFactory.eq(MetafieldId.PRIMARY_KEY, inGkey));
		QueryResult result = query(dq);
		ValueObject values = new ValueObject(inEntityName);
		for (int i = 0; result != null && result.getTotalResultCount() > 0 && i < inFields.size(); i++) {
			values.setFieldValue(inFields.get(i), result.getValue(0, i));
		}
		return values;
	}

	/** The primary key of the entity whose field has this value, or null. */
	public static Serializable getEntityPrimaryKey(String inEntityName, String inValue, MetafieldId inField) {
		QueryResult result = query(QueryUtils.createDomainQuery(inEntityName).addDqField(MetafieldId.PRIMARY_KEY)
				.addDqPredicate(PredicateFactory.eq(inField, inValue)));
		return result == null || result.getTotalResultCount() == 0 ? null : (Serializable) result.getValue(0, 0);
	}

	public static String getTranslation(PropertyKey inKey) {
		return inKey == null ? null : inKey.getKey();
	}

	public static String getTranslation(String inKey) {
		return inKey;
	}

	/** The messages of a response as text, one per line. */
	public static String getStringRepresentation(com.talbero.framework.util.message.MessageCollector inMessages) {
		StringBuilder text = new StringBuilder();
		for (Object message : inMessages.getMessages()) {
			text.append(message).append('\n');
		}
		return text.toString();
	}

	/** A button labelled with the translated key (the icon is not used here). */
	public static com.talbero.framework.ulc.server.extension.ULCCarinaButton createButton(PropertyKey inLabel, Object inIcon) {
		return new com.talbero.framework.ulc.server.extension.ULCCarinaButton(getTranslation(inLabel));
	}

	public static void setHTMLToolTipText(com.ulcjava.base.application.ULCComponent inComponent, PropertyKey inText) {
		inComponent.setToolTipText(getTranslation(inText));
	}

	/** A pane holding the component under a title label (no label for a null title). */
	public static com.ulcjava.base.application.ULCContainer createTitledBorderPane(com.ulcjava.base.application.ULCComponent inComponent, String inTitle) {
		com.ulcjava.base.application.ULCBorderLayoutPane pane = new com.ulcjava.base.application.ULCBorderLayoutPane();
		if (inTitle != null) {
			pane.add(new com.ulcjava.base.application.ULCLabel(inTitle), com.ulcjava.base.application.ULCBorderLayoutPane.NORTH);
		}
		pane.add(inComponent, com.ulcjava.base.application.ULCBorderLayoutPane.CENTER);
		return pane;
	}

	/** The window a command's dialog opens over. */
	public static void setParentWindow(Object inCommand, com.ulcjava.base.application.ULCRootPane inWindow) {
		if (inCommand instanceof com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand) {
			((com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand) inCommand).setParentWindow(inWindow);
		}
	}

	/** Shows the response's messages (message dialog stand-in), translated; the level is not used here. */
	public static void displayMessagesIfNeeded(com.talbero.framework.util.message.MessageCollector inMessages,
			com.talbero.framework.util.message.MessageLevel inLevel, Object inParent, String inTitle) {
		for (com.talbero.framework.util.internationalization.UserMessage message : inMessages.getMessages()) {
			String text = new com.talbero.framework.presentation.internationalization.MessageTranslator(null)
					.getMessage(message.getMessageKey(), message.getParms());
			com.talbero.framework.ulc.server.application.view.message.OptionDialog.showMessage(message.getSeverity() + " " + text);
		}
	}
}
