package com.talbero.community.bento;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's bento node: the tree the statistics server speaks, a named node with attributes and child nodes.
 */
public class BentoNode implements java.io.Serializable {

	private final String _name;
	private final Map<String, BentoAttribute> _attributes = new LinkedHashMap<String, BentoAttribute>();
	private final List<BentoNode> _nodes = new ArrayList<BentoNode>();

	public BentoNode(String inName) {
		_name = inName;
	}

	public String getName() {
		return _name;
	}

	public void addAttribute(String inName, Object inValue) {
		_attributes.put(inName, new BentoAttribute(inName, inValue));
	}

	public void addInstant(String inName, Date inValue) {
		addAttribute(inName, inValue);
	}

	public void addNode(BentoNode inNode) {
		_nodes.add(inNode);
	}

	public BentoAttribute findAttribute(String inName) {
		return _attributes.get(inName);
	}

	public BentoNode findNode(String inName) {
		for (BentoNode node : _nodes) {
			if (node.getName().equals(inName)) {
				return node;
			}
		}
		return null;
	}

	public Iterator getAttributesIterator() {
		return _attributes.values().iterator();
	}

	public Iterator getNodesIterator() {
		return _nodes.iterator();
	}

	public int getNodesCount() {
		return _nodes.size();
	}

	public String getString(String inName) {
		return getString(inName, null);
	}

	public String getString(String inName, String inDefault) {
		Object value = value(inName);
		return value == null ? inDefault : value.toString();
	}

	public boolean getBoolean(String inName) {
		return getBoolean(inName, false);
	}

	public boolean getBoolean(String inName, boolean inDefault) {
		Object value = value(inName);
		return value == null ? inDefault : Boolean.parseBoolean(value.toString());
	}

	public int getInteger(String inName) {
		return (int) getLong(inName, 0);
	}

	public short getShort(String inName) {
		return (short) getLong(inName, 0);
	}

	public long getLong(String inName) {
		return getLong(inName, 0);
	}

	public long getLong(String inName, long inDefault) {
		Object value = value(inName);
		return value == null ? inDefault : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
	}

	/** A time attribute: a Date, or milliseconds since the epoch. */
	public Date getInstant(String inName) {
		Object value = value(inName);
		return value == null || value instanceof Date ? (Date) value : new Date(getLong(inName));
	}

	private Object value(String inName) {
		BentoAttribute attribute = _attributes.get(inName);
		return attribute == null ? null : attribute.getValueAsObject();
	}

	/** The node as indented text: its name, then one line per attribute, then its child nodes. */
	public String writeToBentoTextString() {
		StringBuilder text = new StringBuilder();
		writeText(text, "");
		return text.toString();
	}

	private void writeText(StringBuilder inText, String inIndent) {
		inText.append(inIndent).append(_name).append('\n');
		for (BentoAttribute attribute : _attributes.values()) {
			inText.append(inIndent).append("  ").append(attribute.getName()).append(" = ").append(attribute.getValueAsObject()).append('\n');
		}
		for (BentoNode node : _nodes) {
			node.writeText(inText, inIndent + "  ");
		}
	}

	public void addString(String inName, String inValue) {
		addAttribute(inName, inValue);
	}

	public void addInteger(String inName, int inValue) {
		_attributes.put(inName, new BentoS32(inName, inValue));
	}

	public void addLong(String inName, long inValue) {
		addAttribute(inName, inValue);
	}

	/** The node as text: name, attributes and child nodes. */
	public String toString() {
		StringBuilder text = new StringBuilder("<").append(_name);
		for (BentoAttribute attribute : _attributes.values()) {
			text.append(' ').append(attribute.getName()).append("=\"").append(attribute.getValueAsObject()).append('"');
		}
		if (_nodes.isEmpty()) {
			return text.append("/>").toString();
		}
		text.append('>');
		for (BentoNode node : _nodes) {
			text.append(node);
		}
		return text.append("</").append(_name).append('>').toString();
	}

	public void addInteger(String inName, Integer inValue) {
		addAttribute(inName, inValue);
	}

	public void addLong(String inName, Long inValue) {
		addAttribute(inName, inValue);
	}
}
