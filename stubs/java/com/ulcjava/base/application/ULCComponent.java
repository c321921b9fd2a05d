package com.ulcjava.base.application;

import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.Dimension;
import com.ulcjava.base.application.util.Font;

/**
 * Stand-in for the UI toolkit's component: keeps its state (sizes, font, colours, tool tip,
 * visibility); nothing is drawn.
 */
public class ULCComponent {

	private Dimension _preferredSize;
	private Dimension _maximumSize;
	private Font _font = new Font("Dialog", Font.PLAIN, 12);
	private Color _background;
	private Color _foreground;
	private boolean _opaque = true;
	private String _toolTipText;

	public void setPreferredSize(Dimension inSize) {
		_preferredSize = inSize;
	}

	public Dimension getPreferredSize() {
		return _preferredSize;
	}

	public void setMaximumSize(Dimension inSize) {
		_maximumSize = inSize;
	}

	public Dimension getMaximumSize() {
		return _maximumSize;
	}

	public void setFont(Font inFont) {
		_font = inFont;
	}

	public Font getFont() {
		return _font;
	}

	public void setBackground(Color inColor) {
		_background = inColor;
	}

	public Color getBackground() {
		return _background;
	}

	public void setForeground(Color inColor) {
		_foreground = inColor;
	}

	public Color getForeground() {
		return _foreground;
	}

	public void setOpaque(boolean inOpaque) {
		_opaque = inOpaque;
	}

	public boolean isOpaque() {
		return _opaque;
	}

	public void setToolTipText(String inText) {
		_toolTipText = inText;
	}

	public String getToolTipText() {
		return _toolTipText;
	}

	private String _name;
	private boolean _enabled = true;

	public void setName(String inName) {
		_name = inName;
	}

	public String getName() {
		return _name;
	}

	public void setEnabled(boolean inEnabled) {
		_enabled = inEnabled;
	}

	public boolean isEnabled() {
		return _enabled;
	}
}
