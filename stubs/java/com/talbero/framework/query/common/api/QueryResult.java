package com.talbero.framework.query.common.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;

/**
 * Stand-in for the host's query result: rows of the selected fields.
 */
public interface QueryResult {

	int getTotalResultCount();

	int getFirstResult();

	int getLastResult();

	Object getValue(int inRow, int inColumn);

	Object getValue(int inRow, MetafieldId inFieldId);

	ValueHolder getValueHolder(int inRow);

	MetafieldId[] getRetrievedFields();
}
