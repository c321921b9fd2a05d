package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovSearchCriteria;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.Style;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the host's fixed list of values: entries in the order added.
 */
public class BasicLov implements Lov {

	private final List<LovValue> _entries = new ArrayList<LovValue>();
	private Style _style = Style.LABEL_ONLY;

	public void addLovEntry(LovValue inEntry) {
		_entries.add(inEntry);
	}

	public void setStyle(Style inStyle) {
		_style = inStyle;
	}

	public Style getStyle() {
		return _style;
	}

	public Collection getCollection(RequestContext inRequestContext, LovSearchCriteria inSearchCriteria) {
		return _entries;
	}
}
