package com.talbero.framework.presentation.command;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's base of UI commands: attributes set by whoever runs the command, and the
 * source, the primary keys of the rows it acts on. Run without arguments, a command runs with its
 * attributes.
 */
public abstract class AbstractBaseCommand implements ICommand {

	public abstract Object execute(Map<String, Object> inArguments);

	public void execute() {
		execute(new HashMap<String, Object>(_attributes));
	}

	private final Map<String, Object> _attributes = new HashMap<String, Object>();
	private Object _source;

	public void setAttribute(String inName, Object inValue) {
		_attributes.put(inName, inValue);
	}

	public Object getAttribute(String inName) {
		return _attributes.get(inName);
	}

	public void setSource(Object inSource) {
		_source = inSource;
	}

	/** The source as an array of primary keys (none where there is no source). */
	public Serializable[] getSourceAsArray() {
		if (_source instanceof Serializable[]) {
			return (Serializable[]) _source;
		} else if (_source instanceof Collection) {
			return ((Collection<?>) _source).toArray(new Serializable[0]);
		}
		return _source == null ? new Serializable[0] : new Serializable[]{(Serializable) _source};
	}

	/** The source as a list of primary keys. */
	public java.util.List getSource() {
		return java.util.Arrays.asList(getSourceAsArray());
	}
}
