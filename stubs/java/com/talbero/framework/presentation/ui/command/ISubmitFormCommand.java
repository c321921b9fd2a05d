package com.talbero.framework.presentation.ui.command;

import java.util.Map;

/**
 * Stand-in for the host's command that submits a form or a request with the given attributes.
 */
public interface ISubmitFormCommand {

	Object execute(Map<String, Object> inAttributes);
}
