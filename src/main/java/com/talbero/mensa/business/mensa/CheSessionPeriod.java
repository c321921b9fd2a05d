/*
 * Records timed periods of a given type within a CHE session. createNewSessionPeriod saves a
 * period holding only its start time, type and session. findAndUpdateCheSessionPeriod later closes
 * the matching open period by setting its end time and duration. A period counts as open while its
 * start time is set and its end time is null, so each close needs an earlier create for the same
 * type and session. The class also names its archive class to the archiving framework and allows
 * archiving.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.atoms.CheSessionPeriodTypeEnum;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class CheSessionPeriod extends CheSessionPeriodHbr implements IArchiveable{
	private static final Logger LOGGER = Logger.getLogger(CheSessionPeriod.class);
	
	public static CheSessionPeriod createNewSessionPeriod(Date inStartTime, CheSessionPeriodTypeEnum inPeriodType, CheSession inSession){
		CheSessionPeriod newSessionPeriod = new CheSessionPeriod();
		newSessionPeriod.setCspStartTime(inStartTime);
		newSessionPeriod.setCspPeriodType(inPeriodType);
		newSessionPeriod.setCspCheSession(inSession);
		HibernateApi.getInstance().save(newSessionPeriod);
		return newSessionPeriod;
	}
	
	/**
	 * Queries open periods of this type for the session's gkey and closes only the first one
	 * returned. It sets the end time to inActionTime and the duration to
	 * MensaUtils.findElapsedTime(start, inActionTime), then returns that period. It returns null
	 * when no open period exists.
	 */
	public static CheSessionPeriod findAndUpdateCheSessionPeriod(CheSessionPeriodTypeEnum inPeriodType, CheSession inSession, Date inActionTime){
		DomainQuery dq = QueryUtils.createDomainQuery("CheSessionPeriod")
				.addDqPredicate(PredicateFactory.eq(MensaField.CSP_PERIOD_TYPE, inPeriodType))
				.addDqPredicate(PredicateFactory.eq(MensaField.CSP_CHE_SESSION, inSession.getCsesGkey()))
				.addDqPredicate(PredicateFactory.isNotNull(MensaField.CSP_START_TIME))
				.addDqPredicate(PredicateFactory.isNull(MensaField.CSP_END_TIME));
		
		List<CheSessionPeriod> cheSessionPeriods = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for(CheSessionPeriod csp : cheSessionPeriods){
			Date endTime = csp.getCspEndTime();
			if (endTime == null){ //if the end time of the record is null, then update the record ...
				csp.setCspEndTime(inActionTime);
				Date startTime = csp.getCspStartTime();
				long duration = MensaUtils.findElapsedTime(startTime, inActionTime);
				csp.setCspDuration(duration);
				return csp;
			}
		}

		return null;
	}

	public Class getArchiveClass() {
		return ArchiveCheSessionPeriod.class;
	}

	public boolean doArchive() {
		
		return true;
	}
}
