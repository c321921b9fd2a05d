package com.talbero.mensa.ulc;

import com.talbero.argo.ulc.server.application.ArgoApplication;
import com.talbero.framework.ulc.launcher.AbstractDevelopmentLauncher;

/**
 * Launcher for the Argo application.
 *
 */
public class MensaDevelopmentLauncher extends AbstractDevelopmentLauncher {

	private MensaDevelopmentLauncher() {
	}

	/**
	 * Launches the application.
	 *
	 * @param inArgs arguments
	 */
	public static void main(String[] inArgs) {
		// Starts ArgoApplication through the base launcher. The private constructor leaves main as
		// the only entry point.
		new MensaDevelopmentLauncher().launch(ArgoApplication.class, inArgs);
	}
}
