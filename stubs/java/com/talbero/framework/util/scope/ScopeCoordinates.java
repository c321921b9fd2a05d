package com.talbero.framework.util.scope;

import java.io.Serializable;

/**
 * Stand-in for the host's scope coordinates: the keys of the scopes a user works in, from the
 * whole installation (level 1, key GLOBAL_KEY) to the operator (2), complex (3), facility (4)
 * and yard (5).
 */
public class ScopeCoordinates implements Serializable {

	public static final int SCOPE_LEVEL_1 = 1;
	public static final int SCOPE_LEVEL_2 = 2;
	public static final int SCOPE_LEVEL_3 = 3;
	public static final int SCOPE_LEVEL_4 = 4;
	public static final int SCOPE_LEVEL_5 = 5;

	/** The key of the global scope. */
	public static final Long GLOBAL_KEY = 0L;

	private final Serializable[] _coords;

	/** Coordinates below the global scope: operator, complex, facility, yard (as far as given). */
	public ScopeCoordinates(Serializable... inCoords) {
		_coords = new Serializable[inCoords.length + 1];
		_coords[0] = GLOBAL_KEY;
		System.arraycopy(inCoords, 0, _coords, 1, inCoords.length);
	}

	public Serializable getScopeLevelCoord(int inLevel) {
		return inLevel >= 1 && inLevel <= _coords.length ? _coords[inLevel - 1] : null;
	}
}
