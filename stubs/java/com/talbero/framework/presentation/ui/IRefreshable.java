package com.talbero.framework.presentation.ui;

/**
 * Stand-in for the host's refreshable view: refresh reloads its data.
 */
public interface IRefreshable {

	void refresh();
}
