package com.talbero.yard.business.model;

import com.talbero.framework.persistence.HibernateApi;

import java.io.Serializable;

/**
 * Stand-in for the host's stacking block: a yard block of rows, columns and tiers (table
 * yard_stack_block), whose slots are the grandchildren bins of the block.
 */
public class StackBlock extends AbstractYardBlock {

	private Long minRow;
	private Long maxRow;
	private Long minColumn;
	private Long maxColumn;
	private Long maxTier;

	public static StackBlock hydrate(Serializable inGkey) {
		return (StackBlock) HibernateApi.getInstance().load(StackBlock.class, inGkey);
	}

	public Long getMinRow() {
		return minRow;
	}

	public void setMinRow(Long inMinRow) {
		minRow = inMinRow;
	}

	public Long getMaxRow() {
		return maxRow;
	}

	public void setMaxRow(Long inMaxRow) {
		maxRow = inMaxRow;
	}

	public Long getMinColumn() {
		return minColumn;
	}

	public void setMinColumn(Long inMinColumn) {
		minColumn = inMinColumn;
	}

	public Long getMaxColumn() {
		return maxColumn;
	}

	public void setMaxColumn(Long inMaxColumn) {
		maxColumn = inMaxColumn;
	}

	public Long getMaxTier() {
		return maxTier;
	}

	public void setMaxTier(Long inMaxTier) {
		maxTier = inMaxTier;
	}
}
