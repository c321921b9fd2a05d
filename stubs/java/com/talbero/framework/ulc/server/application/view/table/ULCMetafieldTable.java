package com.talbero.framework.ulc.server.application.view.table;

import com.talbero.framework.ulc.server.application.model.table.AbstractMetafieldTableModel;
import com.ulcjava.base.application.ULCTable;
import com.ulcjava.base.application.table.ITableCellRenderer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's table of metafield rows: a toolkit table over a metafield table model,
 * with a cache of the cell renderer per column, and the controller whose actions its context menu and
 * double click offer.
 */
public class ULCMetafieldTable extends ULCTable {

	private final Map<Integer, ITableCellRenderer> _rendererCache = new HashMap<Integer, ITableCellRenderer>();

	public ULCMetafieldTable(AbstractMetafieldTableModel inModel) {
		super(inModel);
	}

	public AbstractMetafieldTableModel getMetafieldTableModel() {
		return (AbstractMetafieldTableModel) getModel();
	}

	private IMetafieldTableViewConfiguration _configuration = new DefaultMetafieldTableViewConfiguration();

	void setConfiguration(IMetafieldTableViewConfiguration inConfiguration) {
		_configuration = inConfiguration;
	}

	/** The renderer of a column, from the view configuration's provider (cached). */
	public ITableCellRenderer getCellRenderer(int inColumn) {
		ITableCellRenderer renderer = _rendererCache.get(inColumn);
		if (renderer == null) {
			renderer = _configuration.getCellRendererProvider().getTableCellRenderer(getMetafieldTableModel().getFields().get(inColumn));
			_rendererCache.put(inColumn, renderer);
		}
		return renderer;
	}

	private Object _controller;

	public void setController(Object inController) {
		_controller = inController;
	}

	/** The controller whose actions a click on a row runs (null for a table no controller made). */
	public Object getController() {
		return _controller;
	}

	public void clearRendererAndEditorCache() {
		_rendererCache.clear();
	}
}
