package com.talbero.framework.ulc.server.application.controller.form;

import java.io.Serializable;

/**
 * Stand-in for the host's command that saves a create form: gives the new entity's key.
 */
public interface ICreateFormDataCommand {

	Serializable execute();
}
