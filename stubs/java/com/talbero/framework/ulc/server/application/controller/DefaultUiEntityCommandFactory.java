package com.talbero.framework.ulc.server.application.controller;

/**
 * Stand-in for the host's command factory that makes a new instance of a command class.
 */
public class DefaultUiEntityCommandFactory extends AbstractUiEntityCommandFactory {

	private final Class _commandClass;

	public DefaultUiEntityCommandFactory(Class inCommandClass) {
		_commandClass = inCommandClass;
	}

	public IUiEntityCommand create() {
		try {
			return (IUiEntityCommand) _commandClass.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + _commandClass, e);
		}
	}
}
