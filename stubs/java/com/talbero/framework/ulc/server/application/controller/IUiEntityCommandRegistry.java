package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.util.UserAction;

/**
 * Stand-in for the host's registry of screen actions to command factories.
 */
public interface IUiEntityCommandRegistry {

	void put(UserAction inAction, AbstractUiEntityCommandFactory inFactory);

	AbstractUiEntityCommandFactory get(UserAction inAction);
}
