package com.talbero.framework.ulc.server.application.view.message;

import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's message dialog: nothing is drawn; the shown messages are kept (title and
 * text, translated) for the console to print.
 */
public class OptionDialog {

	private static final List<String> SHOWN = new ArrayList<String>();

	private OptionDialog() {
	}

	public static void showInformation(ULCComponent inParent, PropertyKey inMessage, PropertyKey inTitle) {
		synchronized (SHOWN) {
			SHOWN.add(ViewHelper.getTranslation(inTitle) + ": " + ViewHelper.getTranslation(inMessage));
		}
	}

	/** Shows a message text. */
	public static void showMessage(String inText) {
		synchronized (SHOWN) {
			SHOWN.add(inText);
		}
	}

	public static List<String> takeShown() {
		synchronized (SHOWN) {
			List<String> shown = new ArrayList<String>(SHOWN);
			SHOWN.clear();
			return shown;
		}
	}
}
