package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.command.IEntityCommand;

/**
 * Stand-in for the host's base of entity commands; getPrimaryKeySupport says how many selected
 * rows the command takes (0: any).
 */
public abstract class AbstractEntityCommand implements IEntityCommand {

	public int getPrimaryKeySupport() {
		return 0;
	}
}
