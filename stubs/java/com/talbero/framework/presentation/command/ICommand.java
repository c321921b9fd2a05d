package com.talbero.framework.presentation.command;

import java.util.Map;

/**
 * Stand-in for the host's UI command.
 */
public interface ICommand {

	Object execute(Map<String, Object> inArguments);
}
