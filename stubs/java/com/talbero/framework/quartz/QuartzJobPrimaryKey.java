package com.talbero.framework.quartz;

import java.io.Serializable;

/**
 * Stand-in for the host's key of a background job: its Quartz name and group.
 */
public class QuartzJobPrimaryKey implements Serializable {

	private final String _name;
	private final String _group;

	public QuartzJobPrimaryKey(String inName, String inGroup) {
		_name = inName;
		_group = inGroup;
	}

	public String getName() {
		return _name;
	}

	public String getGroup() {
		return _group;
	}

	public boolean equals(Object inOther) {
		return inOther instanceof QuartzJobPrimaryKey && _name.equals(((QuartzJobPrimaryKey) inOther)._name)
				&& _group.equals(((QuartzJobPrimaryKey) inOther)._group);
	}

	public int hashCode() {
		return _name.hashCode() * 31 + _group.hashCode();
	}

	public String toString() {
		return _group + "." + _name;
	}
}
