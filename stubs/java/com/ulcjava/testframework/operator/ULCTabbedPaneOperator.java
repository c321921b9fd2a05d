package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;

/**
 * Stand-in for the UI test framework's tabbed pane operator: the pages are the pane's child
 * containers, titled by their names; the selected page is the one enabled.
 */
public class ULCTabbedPaneOperator extends ULCComponentOperator {

	public ULCTabbedPaneOperator(ULCComponent inSource) {
		super(inSource);
	}

	/** The index of the page with this title, or -1. */
	public int findPage(String inTitle) {
		java.util.List<ULCComponent> pages = ((ULCContainer) getSource()).getChildren();
		for (int i = 0; i < pages.size(); i++) {
			if (inTitle != null && inTitle.equals(pages.get(i).getName())) {
				return i;
			}
		}
		return -1;
	}

	public void setSelectedIndex(int inIndex) {
		java.util.List<ULCComponent> pages = ((ULCContainer) getSource()).getChildren();
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setEnabled(i == inIndex);
		}
	}
}
