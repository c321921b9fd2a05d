package com.talbero.framework.presentation.command;

/**
 * Stand-in for the host's UI command, run without arguments.
 */
public interface ICommand {

	void execute();
}
