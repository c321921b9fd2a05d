package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.variforms.FormAction;

/**
 * Stand-in for the host's controller of a web form: the form's entity, what it was opened for, and
 * the command that submits it.
 */
public class FormController {

	private String _entityName;
	private FormAction _formAction = FormAction.CREATE;

	public String getEntityName() {
		return _entityName;
	}

	public void setEntityName(String inEntityName) {
		_entityName = inEntityName;
	}

	public FormAction getFormAction() {
		return _formAction;
	}

	public void setFormAction(FormAction inFormAction) {
		_formAction = inFormAction;
	}

	protected Object createSubmitFormListener() {
		return null;
	}

	protected SubmitFormCommand createSubmitFormCommand() {
		return new SubmitFormCommand(this, createSubmitFormListener());
	}

	/** The command that submits the form (the one the controller makes). */
	public SubmitFormCommand getSubmitFormCommand() {
		return createSubmitFormCommand();
	}
}
