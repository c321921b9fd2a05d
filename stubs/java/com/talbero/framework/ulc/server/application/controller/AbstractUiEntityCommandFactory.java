package com.talbero.framework.ulc.server.application.controller;

/**
 * Stand-in for the host's factory of a screen action's command: a new command per use.
 */
public abstract class AbstractUiEntityCommandFactory {

	public abstract IUiEntityCommand create();
}
