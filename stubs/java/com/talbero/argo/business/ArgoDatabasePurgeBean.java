package com.talbero.argo.business;

import com.talbero.argo.business.model.ArchiveLocPosition;
import com.talbero.argo.business.model.LocPosition;

/**
 * Stand-in for the host's archive helper: the archive copy of a value the archived entity keeps.
 */
public class ArgoDatabasePurgeBean {

	public static Object cloneArchiveObject(Object inValue) {
		return inValue instanceof LocPosition ? new ArchiveLocPosition((LocPosition) inValue) : inValue;
	}
}
