package com.talbero.framework.ulc.server.application.controller;

/**
 * Stand-in for the host's load point of a module's screen commands: registers them at start.
 */
public interface IUiEntityCommandProvider {

	void register(IUiEntityCommandRegistry inRegistry);
}
