package com.talbero.yard.business.model;

import com.talbero.spatial.business.model.block.AbstractBlock;
import com.talbero.yard.business.atoms.YardBlockTypeEnum;

/**
 * Stand-in for the host's yard block: a block (a bin of bin_class AbstractYardBlock or a subclass) with
 * its block type (table yard_block).
 */
public abstract class AbstractYardBlock extends AbstractBlock {

	private YardBlockTypeEnum ayblkBlockType;

	public YardBlockTypeEnum getAyblkBlockType() {
		return ayblkBlockType;
	}

	public void setAyblkBlockType(YardBlockTypeEnum inAyblkBlockType) {
		ayblkBlockType = inAyblkBlockType;
	}
}
