package com.talbero.framework.presentation.variforms;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's form/table definition (variform). The module's definitions are the lines
 * "form ID ENTITY FIELD..." and "table ID ENTITY FIELD[=Header]..." of its view-definition file
 * (/mensa-views.txt; "-" for no entity; "_" in a header stands for a space).
 */
public class Form {

	/** The entity a form or table shows. */
	public static class EntityId {
		private final String _entityName;

		EntityId(String inEntityName) {
			_entityName = inEntityName;
		}

		public String getEntityName() {
			return _entityName;
		}
	}

	private static Map<String, Form> _definitions;

	private final String _id;
	private final EntityId _entityId;
	private final MetafieldIdList _fields = new MetafieldIdList();
	private final Map<MetafieldId, String> _headers = new HashMap<MetafieldId, String>();

	protected Form(String[] inWords) {
		_id = inWords[1];
		_entityId = new EntityId("-".equals(inWords[2]) ? null : inWords[2]);
		for (int i = 3; i < inWords.length; i++) {
			String[] field = inWords[i].split("=", 2);
			MetafieldId id = MetafieldIdFactory.valueOf(field[0]);
			_fields.add(id);
			_headers.put(id, field.length > 1 ? field[1].replace('_', ' ') : field[0]);
		}
	}

	public String getId() {
		return _id;
	}

	public EntityId getEntityId() {
		return _entityId;
	}

	public MetafieldIdList getFields() {
		return _fields;
	}

	public String getHeader(MetafieldId inField) {
		return _headers.containsKey(inField) ? _headers.get(inField) : inField.getFieldId();
	}

	/** The definition with this id, or null. */
	public static synchronized Form findDefinition(String inId) {
		if (_definitions == null) {
			_definitions = read();
		}
		return inId == null ? null : _definitions.get(inId);
	}

	private static Map<String, Form> read() {
		Map<String, Form> definitions = new HashMap<String, Form>();
		InputStream in = Form.class.getResourceAsStream("/mensa-views.txt");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = reader.readLine()) != null; ) {
				String[] words = line.trim().split("\\s+");
				if (words.length > 2 && "form".equals(words[0])) {
					definitions.put(words[1], new Form(words));
				} else if (words.length > 2 && "table".equals(words[0])) {
					definitions.put(words[1], new TableDefinition(words));
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return definitions;
	}
}
