package com.talbero.argo.business.model;

import java.io.Serializable;

/**
 * Stand-in for the host's archived position: a position's location type, id and slot as values.
 */
public class ArchiveLocPosition implements Serializable {

	private String _locType;
	private String _locId;
	private String _slot;

	public ArchiveLocPosition(LocPosition inPosition) {
		_locType = inPosition.getPosLocType() == null ? null : inPosition.getPosLocType().getKey();
		_locId = inPosition.getPosLocId();
		_slot = inPosition.getPosSlot();
	}

	public String toString() {
		return _locType + "-" + _locId + "-" + _slot;
	}
}
