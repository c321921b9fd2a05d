package com.talbero.framework.ulc.server.application.model.table;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.variforms.Form;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's table model over a list of value holders that can be replaced.
 */
public class MutableValueHolderTableModel extends AbstractMetafieldTableModel {

	private final String _id;

	public MutableValueHolderTableModel(List inRows, MetafieldIdList inFields, String inId, Form inDefinition) {
		super(inFields, inDefinition);
		_id = inId;
		replaceValues(inRows);
	}

	public String getId() {
		return _id;
	}

	public void replaceValues(List inRows) {
		_rows = inRows == null ? new ArrayList() : new ArrayList(inRows);
	}
}
