package com.ulcjava.base.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UI toolkit's container: keeps its children in the order added.
 */
public class ULCContainer extends ULCComponent {

	private final List<ULCComponent> _children = new ArrayList<ULCComponent>();

	public void add(ULCComponent inComponent) {
		_children.add(inComponent);
	}

	public List<ULCComponent> getChildren() {
		return _children;
	}
}
