package com.ulcjava.base.application;

import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UI toolkit's button: a text and action listeners; doClick runs the listeners as
 * a click would.
 */
public class ULCButton extends ULCComponent {

	private String _text;
	private final List<IActionListener> _listeners = new ArrayList<IActionListener>();

	public ULCButton() {
	}

	public ULCButton(String inText) {
		_text = inText;
	}

	public void setText(String inText) {
		_text = inText;
	}

	public String getText() {
		return _text;
	}

	public void addActionListener(IActionListener inListener) {
		_listeners.add(inListener);
	}

	public void doClick() {
		ActionEvent event = new ActionEvent(this, _text);
		for (IActionListener listener : new ArrayList<IActionListener>(_listeners)) {
			listener.actionPerformed(event);
		}
	}
}
