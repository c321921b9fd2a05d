package com.talbero.framework.ulc.server.application.model.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.table.DefaultValueConverter;
import com.talbero.framework.presentation.table.IValueConverter;
import com.talbero.framework.presentation.ui.model.IMetafieldTableModel;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.ulcjava.base.application.table.ITableModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's table model of metafield rows: rows of value objects, a column per field
 * (named by the definition's header), cells shown through the value converter.
 */
public abstract class AbstractMetafieldTableModel implements ITableModel, IMetafieldTableModel {

	private final MetafieldIdList _fields;
	private final Form _definition;
	private IValueConverter _converter = new DefaultValueConverter();
	protected List _rows = new ArrayList();

	protected AbstractMetafieldTableModel(MetafieldIdList inFields, Form inDefinition) {
		_fields = inFields;
		_definition = inDefinition;
	}

	public MetafieldIdList getFields() {
		return _fields;
	}

	public int getRowCount() {
		return _rows.size();
	}

	public int getColumnCount() {
		return _fields.size();
	}

	public String getColumnName(int inColumn) {
		MetafieldId field = _fields.get(inColumn);
		return _definition == null ? field.getFieldId() : _definition.getHeader(field);
	}

	public ValueHolder getValues(int inRow) {
		return (ValueHolder) _rows.get(inRow);
	}

	public Object getRawValueAt(int inRow, int inColumn) {
		return getValues(inRow).getFieldValue(_fields.get(inColumn));
	}

	public Object getValueAt(int inRow, int inColumn) {
		return _converter.convert(getRawValueAt(inRow, inColumn), _fields.get(inColumn), getValues(inRow));
	}

	public Serializable getPrimaryKey(int inRow) {
		Object row = _rows.get(inRow);
		return row instanceof ValueObject ? ((ValueObject) row).getEntityPrimaryKey() : null;
	}

	public void setValueConverter(IValueConverter inConverter) {
		_converter = inConverter;
	}
}
