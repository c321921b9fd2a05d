package com.talbero.framework.presentation.metafields;

import com.talbero.framework.metafields.GuiWidgetSubtype;
import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.metafields.MetafieldId;

/**
 * Stand-in for the host's use of a field on a form: the field, its widget and height in lines.
 */
public class FieldUsage {

	private final MetafieldId _metafieldId;
	private final GuiWidgetType _widgetType;
	private final GuiWidgetSubtype _widgetSubType;
	private final int _height;

	public FieldUsage(MetafieldId inMetafieldId, GuiWidgetType inWidgetType, GuiWidgetSubtype inWidgetSubType, int inHeight) {
		_metafieldId = inMetafieldId;
		_widgetType = inWidgetType;
		_widgetSubType = inWidgetSubType;
		_height = inHeight;
	}

	public MetafieldId getMetafieldId() {
		return _metafieldId;
	}

	public GuiWidgetType getWidgetType() {
		return _widgetType;
	}

	public GuiWidgetSubtype getWidgetSubType() {
		return _widgetSubType;
	}

	public int getHeight() {
		return _height;
	}
}
