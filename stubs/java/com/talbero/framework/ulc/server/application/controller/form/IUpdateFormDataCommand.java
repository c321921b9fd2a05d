package com.talbero.framework.ulc.server.application.controller.form;

/**
 * Stand-in for the host's command that saves an update form.
 */
public interface IUpdateFormDataCommand {

	void execute();
}
