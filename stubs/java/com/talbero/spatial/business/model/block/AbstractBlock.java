package com.talbero.spatial.business.model.block;

import com.talbero.spatial.business.model.AbstractBin;

/**
 * Stand-in for the host's yard block: a bin whose name is the block name.
 */
public abstract class AbstractBlock extends AbstractBin {

	public String getBlockName() {
		return getAbnName();
	}
}
