package com.ulcjava.base.application.event;

/**
 * Stand-in for the UI toolkit's action listener.
 */
public interface IActionListener {

	void actionPerformed(ActionEvent inEvent);
}
