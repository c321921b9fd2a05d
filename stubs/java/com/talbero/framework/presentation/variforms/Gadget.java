package com.talbero.framework.presentation.variforms;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's gadget built from a gadget definition. Its configured properties are
 * keyed by metafield id; as in the host, they can also be looked up by the field id text.
 */
public class Gadget implements IGadget {

	private final String _name;
	private final EChart _chart;
	private final Map<MetafieldId, ConfigProperty> _configProperties = new LinkedHashMap<MetafieldId, ConfigProperty>() {
		public ConfigProperty get(Object inKey) {
			return super.get(inKey instanceof String ? MetafieldIdFactory.valueOf((String) inKey) : inKey);
		}

		public boolean containsKey(Object inKey) {
			return super.containsKey(inKey instanceof String ? MetafieldIdFactory.valueOf((String) inKey) : inKey);
		}
	};

	public Gadget(String inName, EChart inChart) {
		_name = inName;
		_chart = inChart;
	}

	public String getName() {
		return _name;
	}

	public EChart getChart() {
		return _chart;
	}

	public Map<MetafieldId, ConfigProperty> getConfigProperties() {
		return _configProperties;
	}

	private String _group;

	public void setGroup(String inGroup) {
		_group = inGroup;
	}

	public String getGroup() {
		return _group;
	}

	/** The title key is the gadget's name, as the desktop gadgets translate it. */
	public String getTitle() {
		return _name;
	}
}
