package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.ulcjava.base.application.ULCRootPane;

/**
 * Part of the host's form stand-in: the base of the commands that save a form (the form view, its
 * window, the field changes, and the save in a unit of work; failures are thrown).
 */
abstract class AbstractFormCommand {

	private final MetafieldFormView _view;
	private final ULCRootPane _window;

	AbstractFormCommand(Object inView, ULCRootPane inWindow) {
		_view = (MetafieldFormView) inView;
		_window = inWindow;
	}

	MetafieldFormView getView() {
		return _view;
	}

	protected RequestContext getRequestContext() {
		return UlcRequestContextFactory.currentUlcRequestContext();
	}

	protected abstract FieldChanges getFieldChanges() throws BizViolation;

	/** Runs the save in a unit of work of the request's user. */
	void save(final CarinaPersistenceCallback inCallback) {
		PersistenceTemplate template = new PersistenceTemplate(getRequestContext().getUserContext());
		MessageCollector messages = template.invoke(inCallback);
		if (messages.hasError()) {
			throw BizFailure.create(messages.toString());
		}
	}
}
