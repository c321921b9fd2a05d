package com.talbero.framework.presentation.ui.model;

import com.talbero.framework.util.ValueHolder;

/**
 * Stand-in for the host's table model of metafield rows: a row's values by row index.
 */
public interface IMetafieldTableModel {

	ValueHolder getValues(int inRow);
}
