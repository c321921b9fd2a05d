package com.talbero.framework.eventbus;

import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.UserContext;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's source of bus events (its entity listeners): reads a plain event file,
 * writes the host rows it names, and gives the events it describes. Lines (blank and # lines are
 * skipped; a value is a whole number (Long), a date yyyy-MM-dd'T'HH:mm, null, an atomized enum's
 * value as its class name and key (com.talbero.argo.business.atoms.WiMoveKindEnum.VeslDisch), or else text):
 * <pre>
 * row TABLE column=value ...                                  a host row, inserted
 * event TYPE ENTITY PRIMARY_KEY_FIELD field=value ...        an event (TYPE: DB_ENTITY_CREATED, ...)
 * </pre>
 */
public class EventFile {

	private final List<IBusEvent> _events = new ArrayList<IBusEvent>();

	/** Reads the file: inserts its rows through inDataSource and keeps its events for inUserContext. */
	public EventFile(String inFile, DataSource inDataSource, UserContext inUserContext) throws IOException {
		JdbcTemplate jdbc = new JdbcTemplate(inDataSource);
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(inFile), "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] words = line.split("\\s+");
				if ("row".equals(words[0])) {
					StringBuilder columns = new StringBuilder();
					StringBuilder marks = new StringBuilder();
					List<Object> values = new ArrayList<Object>();
					for (int i = 2; i < words.length; i++) {
						String[] pair = words[i].split("=", 2);
						columns.append(i == 2 ? "" : ", ").append(pair[0]);
						marks.append(i == 2 ? "?" : ", ?");
						values.add(value(pair[1]));
					}
					jdbc.update("INSERT INTO " + words[1] + " (" + columns + ") VALUES (" + marks + ")", values.toArray());
				} else if ("event".equals(words[0])) {
					Map<MetafieldId, Serializable> fields = new LinkedHashMap<MetafieldId, Serializable>();
					for (int i = 4; i < words.length; i++) {
						String[] pair = words[i].split("=", 2);
						fields.put(MetafieldIdFactory.valueOf(pair[0]), value(pair[1]));
					}
					_events.add(new BaseBusEvent(inUserContext, words[1], words[2], MetafieldIdFactory.valueOf(words[3]), fields));
				} else {
					throw new IllegalArgumentException("not a row or event line: " + line);
				}
			}
		} finally {
			reader.close();
		}
	}

	public List<IBusEvent> getEvents() {
		return _events;
	}

	static Serializable value(String inText) {
		if ("null".equals(inText)) {
			return null;
		}
		if (inText.matches("-?\\d+")) {
			return Long.valueOf(inText);
		}
		int dot = inText.lastIndexOf('.');
		if (dot > 0 && inText.matches("([a-z]\\w*\\.)+[A-Z]\\w*Enum\\.\\w+")) {
			try {
				return com.talbero.framework.util.AtomizedEnum.resolve(Class.forName(inText.substring(0, dot)), inText.substring(dot + 1));
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(inText, e);
			}
		}
		if (inText.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d")) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(inText);
			} catch (ParseException e) {
				throw new IllegalArgumentException(inText, e);
			}
		}
		return inText;
	}
}
