package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.util.UserAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's one registry of screen actions (filled at start by the modules' command
 * providers and the action mappings of their view definitions). The host's job screens offer every
 * command a provider registered (getProvided).
 */
public class UiEntityCommandRegistry implements IUiEntityCommandRegistry {

	private static final UiEntityCommandRegistry INSTANCE = new UiEntityCommandRegistry();

	private final Map<UserAction, AbstractUiEntityCommandFactory> _factories = new LinkedHashMap<UserAction, AbstractUiEntityCommandFactory>();
	private final List<UserAction> _provided = new ArrayList<UserAction>();

	public static UiEntityCommandRegistry getInstance() {
		return INSTANCE;
	}

	/** A command provider's command. */
	public synchronized void put(UserAction inAction, AbstractUiEntityCommandFactory inFactory) {
		_factories.put(inAction, inFactory);
		if (!_provided.contains(inAction)) {
			_provided.add(inAction);
		}
	}

	/** A view definition's action mapping. */
	public synchronized void map(UserAction inAction, AbstractUiEntityCommandFactory inFactory) {
		_factories.put(inAction, inFactory);
	}

	public synchronized AbstractUiEntityCommandFactory get(UserAction inAction) {
		return _factories.get(inAction);
	}

	/** The actions the command providers registered, in their order. */
	public synchronized List<UserAction> getProvided() {
		return new ArrayList<UserAction>(_provided);
	}

	public synchronized Map<UserAction, AbstractUiEntityCommandFactory> getAll() {
		return new LinkedHashMap<UserAction, AbstractUiEntityCommandFactory>(_factories);
	}
}
