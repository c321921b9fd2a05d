package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.util.UserAction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's one registry of screen actions (filled at start by the modules' command
 * providers and the action mappings of their view definitions).
 */
public class UiEntityCommandRegistry implements IUiEntityCommandRegistry {

	private static final UiEntityCommandRegistry INSTANCE = new UiEntityCommandRegistry();

	private final Map<UserAction, AbstractUiEntityCommandFactory> _factories = new LinkedHashMap<UserAction, AbstractUiEntityCommandFactory>();

	public static UiEntityCommandRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized void put(UserAction inAction, AbstractUiEntityCommandFactory inFactory) {
		_factories.put(inAction, inFactory);
	}

	public synchronized AbstractUiEntityCommandFactory get(UserAction inAction) {
		return _factories.get(inAction);
	}

	public synchronized Map<UserAction, AbstractUiEntityCommandFactory> getAll() {
		return new LinkedHashMap<UserAction, AbstractUiEntityCommandFactory>(_factories);
	}
}
