package com.talbero.framework.metafields;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the host's ordered list of metafield ids.
 */
public class MetafieldIdList extends ArrayList<MetafieldId> {

	public MetafieldIdList() {
	}

	public MetafieldIdList(Collection<? extends MetafieldId> inFields) {
		super(inFields);
	}

	public MetafieldIdList(MetafieldId... inFields) {
		for (MetafieldId field : inFields) {
			add(field);
		}
	}

	public int getSize() {
		return size();
	}

	public MetafieldId[] getFields() {
		return toArray(new MetafieldId[size()]);
	}
}
