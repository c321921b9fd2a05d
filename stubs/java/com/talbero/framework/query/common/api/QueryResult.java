package com.talbero.framework.query.common.api;

import java.util.List;
import java.util.Iterator;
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

	int getCurrentResultCount();

	/** The rows, each an Object[] of the retrieved fields. */
	Iterator getIterator();

	/** The rows as value holders. */
	List<ValueHolder> getRetrievedResults();
}
