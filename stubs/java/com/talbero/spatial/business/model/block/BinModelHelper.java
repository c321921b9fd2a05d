package com.talbero.spatial.business.model.block;

import com.talbero.spatial.business.model.AbstractBin;

/**
 * Stand-in for the host's bin model helper: the block a bin lies in, found up its parent bins.
 */
public class BinModelHelper {

	public static AbstractBlock getBlockFromModelBin(AbstractBin inBin) {
		for (AbstractBin bin = inBin; bin != null; bin = bin.getAbnParentBin()) {
			if (bin instanceof AbstractBlock) {
				return (AbstractBlock) bin;
			}
		}
		return null;
	}
}
