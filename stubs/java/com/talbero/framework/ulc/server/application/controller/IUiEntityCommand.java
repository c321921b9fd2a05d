package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.command.IEntityCommand;

/**
 * Stand-in for the host's desktop entity command (an action of a screen).
 */
public interface IUiEntityCommand extends IEntityCommand {
}
