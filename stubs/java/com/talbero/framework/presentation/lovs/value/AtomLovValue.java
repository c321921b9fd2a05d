package com.talbero.framework.presentation.lovs.value;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's list-of-values entry of an atomized enum: its label is the enum's
 * description translated for the request, in the style given (key in parentheses where asked).
 */
public class AtomLovValue {

	private final AtomizedEnum _enum;
	private final Style _style;

	public AtomLovValue(AtomizedEnum inEnum, Style inStyle) {
		_enum = inEnum;
		_style = inStyle;
	}

	public String getLabel(RequestContext inContext) {
		String description = inContext instanceof UlcRequestContext
				? ((UlcRequestContext) inContext).getMessageTranslator().getMessage(_enum.getDescriptionPropertyKey())
				: _enum.getDescriptionPropertyKey();
		return Style.KEY_PAREN_LABEL == _style ? _enum.getKey() + " (" + description + ")" : _style.stylizeLabel(description, null, _enum.getKey());
	}
}
