package com.talbero.framework.presentation.variforms;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.context.RequestContext;

/**
 * Stand-in for the host's table definition (table variform): its entity and columns, from the
 * module's view-definition file. Every column is viewable.
 */
public class TableDefinition extends Form {

	TableDefinition(String[] inWords) {
		super(inWords);
	}

	public MetafieldIdList getViewableFields(RequestContext inContext) {
		return new MetafieldIdList(getFields());
	}

	public static TableDefinition getTable(String inId) {
		Form form = findDefinition(inId);
		if (!(form instanceof TableDefinition)) {
			throw new IllegalArgumentException("no table definition " + inId + " in the view-definition file");
		}
		return (TableDefinition) form;
	}
}
