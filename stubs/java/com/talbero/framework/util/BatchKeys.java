package com.talbero.framework.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the host's key batcher: splits keys into arrays of at most the batch size, in
 * order; the iterator returns one array per batch.
 */
public class BatchKeys<T> implements Iterable<Object[]> {

	private final List<Object[]> _batches = new ArrayList<Object[]>();

	public BatchKeys(T[] inKeys, int inBatchSize) {
		for (int i = 0; i < inKeys.length; i += inBatchSize) {
			_batches.add(Arrays.copyOfRange(inKeys, i, Math.min(inKeys.length, i + inBatchSize), Object[].class));
		}
	}

	public Iterator<Object[]> iterator() {
		return _batches.iterator();
	}
}
