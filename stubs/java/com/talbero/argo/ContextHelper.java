package com.talbero.argo;

import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.scope.ScopeCoordinates;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Stand-in for the host's thread context: the user of the unit of work running on this thread
 * (else the system user) and the scope entities of that user, loaded in the current transaction.
 */
public class ContextHelper {

	private ContextHelper() {
	}

	public static UserContext getThreadUserContext() {
		TransactionParms parms = TransactionParms.getBoundParms();
		return parms != null && parms.getUserContext() != null ? parms.getUserContext() : UserContextUtils.getSystemUserContext();
	}

	private static Serializable coord(int inLevel) {
		return getThreadUserContext().getScopeCoordinate().getScopeLevelCoord(inLevel);
	}

	public static Operator getThreadOperator() {
		return Operator.loadByGkey(coord(ScopeCoordinates.SCOPE_LEVEL_2));
	}

	public static Complex getThreadComplex() {
		return Complex.loadByGkey(coord(ScopeCoordinates.SCOPE_LEVEL_3));
	}

	public static Long getThreadComplexKey() {
		return (Long) coord(ScopeCoordinates.SCOPE_LEVEL_3);
	}

	public static Facility getThreadFacility() {
		return Facility.loadByGkey(coord(ScopeCoordinates.SCOPE_LEVEL_4));
	}

	public static Long getThreadFacilityKey() {
		return (Long) coord(ScopeCoordinates.SCOPE_LEVEL_4);
	}

	public static Long getFacilityKey(UserContext inUserContext) {
		return (Long) inUserContext.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_4);
	}

	public static String getThreadFacilityId() {
		Facility facility = getThreadFacility();
		return facility == null ? null : facility.getFcyId();
	}

	public static Yard getThreadYard() {
		return Yard.loadByGkey(coord(ScopeCoordinates.SCOPE_LEVEL_5));
	}

	public static Yard getThreadDefaultYard() {
		return getThreadYard();
	}

	public static Long getThreadYardKey() {
		return (Long) coord(ScopeCoordinates.SCOPE_LEVEL_5);
	}

	public static TimeZone getThreadUserTimezone() {
		return getThreadUserContext().getTimeZone();
	}

	/** The facility of the request's user. */
	public static Long getFacilityKey(com.talbero.framework.presentation.context.RequestContext inRequestContext) {
		return getFacilityKey(inRequestContext.getUserContext());
	}
}
