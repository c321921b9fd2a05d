package com.talbero.framework.presentation.variforms.providers;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.variforms.IGadget;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's provider of variform definitions: the gadgets a request can find by name
 * (those the dashboard built from the view definitions).
 */
public class FormProvider {

	private final Map<String, IGadget> _gadgets = new HashMap<String, IGadget>();

	public void addGadget(IGadget inGadget) {
		_gadgets.put(inGadget.getName(), inGadget);
	}

	public IGadget findGadget(RequestContext inContext, String inGadgetName, Object inVariant) {
		return _gadgets.get(inGadgetName);
	}

	/** The ids of the definitions of that type (gadgets: the gadgets added). */
	public java.util.Set<String> getVariformIds(VariformTypeEnum inType) {
		return VariformTypeEnum.GADGET.equals(inType) ? new java.util.TreeSet<String>(_gadgets.keySet()) : new java.util.TreeSet<String>();
	}
}
