package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.query.presentation.QueryUtils;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.ValueHolder;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

/**
 * Stand-in for the host's command that shows an update form for the selected rows: the form shows
 * the first row's current values (fetchCurrentValues), is filled with the input given beforehand
 * (ShowCreateFormCommand.setInput) and saved at once; nothing is drawn.
 */
public class ShowUpdateFormCommand implements IEntityCommand {

	private final String _formId;

	public ShowUpdateFormCommand(String inFormId) {
		_formId = inFormId;
	}

	protected UlcRequestContext getUlcRequestContext() {
		return UlcRequestContextFactory.currentUlcRequestContext();
	}

	protected ValueHolder fetchCurrentValues(Form inForm, Serializable inPrimaryKey) {
		return QueryUtils.retrieveValueObjectForEntity(getUlcRequestContext(), inForm.getEntityId().getEntityName(), inPrimaryKey, inForm.getFields());
	}

	protected IUpdateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
		return new UpdateFormDataCommand(inMetafieldFormView, inFormWindow);
	}

	public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
		Form form = Form.findDefinition(_formId);
		if (form == null) {
			throw new IllegalArgumentException("no form " + _formId + " in the view-definition file");
		}
		if (inPrimaryKeys == null || inPrimaryKeys.length == 0) {
			throw new IllegalArgumentException("no rows selected");
		}
		ValueHolder current = fetchCurrentValues(form, inPrimaryKeys[0]);
		createCommand(new ULCRootPane(), new MetafieldFormView(form, current, inPrimaryKeys, ShowCreateFormCommand.takeInput())).execute();
	}
}
