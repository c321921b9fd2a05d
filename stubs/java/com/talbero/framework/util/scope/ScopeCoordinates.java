package com.talbero.framework.util.scope;

import java.io.Serializable;

/**
 * Stand-in for the host's scope coordinates: the gkeys of the operator (level 1), complex (2),
 * facility (3) and yard (4) a user works in.
 */
public class ScopeCoordinates implements Serializable {

	public static final int SCOPE_LEVEL_1 = 1;
	public static final int SCOPE_LEVEL_2 = 2;
	public static final int SCOPE_LEVEL_3 = 3;
	public static final int SCOPE_LEVEL_4 = 4;

	private final Serializable[] _coords;

	public ScopeCoordinates(Serializable... inCoords) {
		_coords = inCoords;
	}

	public Serializable getScopeLevelCoord(int inLevel) {
		return inLevel >= 1 && inLevel <= _coords.length ? _coords[inLevel - 1] : null;
	}
}
