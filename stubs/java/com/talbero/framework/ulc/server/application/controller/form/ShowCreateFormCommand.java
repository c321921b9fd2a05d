package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.util.ValueObject;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's command that shows a create form. Nothing is drawn: the form is filled
 * with the input given beforehand (setInput; the console's field=value words) and saved at once.
 */
public class ShowCreateFormCommand implements IEntityCommand {

	private static Map<String, String> _input = new HashMap<String, String>();

	private final String _formId;
	private Serializable _createdKey;

	public ShowCreateFormCommand(String inFormId) {
		_formId = inFormId;
	}

	/** The values the next form shown is filled with, by field id. */
	public static void setInput(Map<String, String> inInput) {
		_input = inInput == null ? new HashMap<String, String>() : new HashMap<String, String>(inInput);
	}

	static Map<String, String> takeInput() {
		Map<String, String> input = _input;
		_input = new HashMap<String, String>();
		return input;
	}

	protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
		return new CreateFormDataCommand(inMetafieldFormView, inFormWindow);
	}

	public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
		Form form = Form.findDefinition(_formId);
		if (form == null) {
			throw new IllegalArgumentException("no form " + _formId + " in the view-definition file");
		}
		MetafieldFormView view = new MetafieldFormView(form, new ValueObject(form.getEntityId().getEntityName()), inPrimaryKeys, takeInput());
		_createdKey = createCommand(new ULCRootPane(), view).execute();
	}

	public Serializable getCreatedKey() {
		return _createdKey;
	}
}
