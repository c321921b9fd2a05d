package com.talbero.framework.ulc.launcher;

/**
 * Stand-in for the host's development launcher. It creates the application class it is given and
 * runs it (the stand-in application is a console in place of the host's desktop), then ends the
 * program with status 0.
 */
public abstract class AbstractDevelopmentLauncher {

	protected void launch(Class inApplicationClass, String[] inArgs) {
		try {
			((Runnable) inApplicationClass.newInstance()).run();
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		System.exit(0);
	}
}
