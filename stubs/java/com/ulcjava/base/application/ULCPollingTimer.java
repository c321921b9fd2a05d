package com.ulcjava.base.application;

/**
 * Stand-in for the UI toolkit's polling timer: only its running state (nothing polls here).
 */
public class ULCPollingTimer {

	private boolean _running;

	public void start() {
		_running = true;
	}

	public void stop() {
		_running = false;
	}

	public boolean isRunning() {
		return _running;
	}
}
