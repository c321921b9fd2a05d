package com.talbero.framework.persistence;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.ValueSource;
import com.talbero.framework.util.synthesizer.AbstractFieldSynthesizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Part of the host's persistence stand-in: its metafield configuration of synthesized fields, read
 * from the module's synthesized-fields.properties (field id = synthesizer bean, then the fields it is
 * computed from). A query selecting such a field selects those fields instead, and the registered
 * synthesizer computes the field's value from them, row by row.
 */
class SynthesizedFields {

	private static Properties _declared;

	private SynthesizedFields() {
	}

	private static synchronized Properties declared() {
		if (_declared == null) {
			Properties declared = new Properties();
			InputStream in = SynthesizedFields.class.getResourceAsStream("/synthesized-fields.properties");
			try {
				if (in != null) {
					declared.load(in);
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read synthesized-fields.properties", e);
			}
			_declared = declared;
		}
		return _declared;
	}

	private static String[] declaration(MetafieldId inField) {
		String line = declared().getProperty(inField.getFieldId());
		return line == null ? null : line.trim().split("\\s+");
	}

	/** The fields it is computed from, or null for a field that is not synthesized. */
	static MetafieldIdList dependencies(MetafieldId inField) {
		String[] declaration = declaration(inField);
		if (declaration == null) {
			return null;
		}
		MetafieldIdList fields = new MetafieldIdList();
		for (int i = 1; i < declaration.length; i++) {
			fields.add(MetafieldIdFactory.valueOf(declaration[i]));
		}
		return fields;
	}

	/** The fields a query selects in place of inFields: each synthesized one replaced by its dependencies. */
	static List<MetafieldId> selected(MetafieldId[] inFields) {
		List<MetafieldId> selected = new ArrayList<MetafieldId>();
		for (MetafieldId field : inFields) {
			MetafieldIdList dependencies = dependencies(field);
			for (MetafieldId f : dependencies == null ? new MetafieldIdList(field) : dependencies) {
				if (!selected.contains(f)) {
					selected.add(f);
				}
			}
		}
		return selected;
	}

	/** The rows of inFields from rows of the selected fields, asking the synthesizer for each synthesized field. */
	static List<Object[]> rows(MetafieldId[] inFields, final List<MetafieldId> inSelected, List<Object[]> inRows) {
		List<Object[]> rows = new ArrayList<Object[]>(inRows.size());
		for (final Object[] selectedRow : inRows) {
			ValueSource values = new ValueSource() {
				public Object getFieldValue(MetafieldId inFieldId) {
					int column = inSelected.indexOf(inFieldId);
					return column < 0 ? null : selectedRow[column];
				}
			};
			Object[] row = new Object[inFields.length];
			for (int i = 0; i < inFields.length; i++) {
				MetafieldIdList dependencies = dependencies(inFields[i]);
				row[i] = dependencies == null ? values.getFieldValue(inFields[i])
						: ((AbstractFieldSynthesizer) Roastery.getBean(declaration(inFields[i])[0]))
								.synthesizeFieldValue(inFields[i], dependencies, values);
			}
			rows.add(row);
		}
		return rows;
	}
}
