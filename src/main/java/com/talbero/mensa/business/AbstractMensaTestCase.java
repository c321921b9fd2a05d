/*
 * Gives Mensa tests helpers that delete every stored entity of one type, or the MoveRecords for
 * one unit, by running a DomainQuery through Hibernate and deleting each match with
 * ArgoUtils.carefulDelete. The four yard helpers and purgeMoveRecord switch obsoletable delete off
 * for their run and restore the saved flag in a finally block, so the setting is back even if a
 * query or delete throws. The two crane helpers leave that flag and query scoping as they find
 * them.
 */
package com.talbero.mensa.business;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;
import com.talbero.mensa.business.mensa.YardAreaCode;
import com.talbero.mensa.business.mensa.YardBlock;
import com.talbero.mensa.business.mensa.YardBlockStatistics;
import com.talbero.mensa.business.mensa.YardTierStatistics;
import com.talbero.mensa.business.mensalytics.CraneActivityStatistics;

import java.util.List;

/**
 *  Base test case with helpers that purge Mensa entities
 */
public abstract class AbstractMensaTestCase extends AbstractInventoryTestCase {

	public AbstractMensaTestCase(String inS) {
		super(inS);
	}

	protected void purgeYardBlockStatistics() {
		// The flag is read before it is changed, so the finally block can put back whatever the
		// caller had, true or false.
		boolean saveState = _hibernateApi.getObsoletableDeleteEnabled();
		_hibernateApi.setObsoletableDeleteEnabled(false);
		try {
			DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics");
			// Scoping is turned off on this query, unlike in purgeMoveRecord and the two crane
			// helpers.
			dq.setScopingEnabled(false);
			List<YardBlockStatistics> ybsList = (List<YardBlockStatistics>) _hibernateApi.findEntitiesByDomainQuery(dq);
			for (YardBlockStatistics ybs : ybsList) {
				// Entities are deleted one at a time, and an empty result deletes nothing.
				ArgoUtils.carefulDelete(ybs);
			}
		} finally {
			_hibernateApi.setObsoletableDeleteEnabled(saveState);
		}
	}

	protected void purgeYardTierStatistics() {
		boolean saveState = _hibernateApi.getObsoletableDeleteEnabled();
		_hibernateApi.setObsoletableDeleteEnabled(false);
		try {
			DomainQuery dq = QueryUtils.createDomainQuery("YardTierStatistics");
			dq.setScopingEnabled(false);
			List<YardTierStatistics> ytsList = (List<YardTierStatistics>) _hibernateApi.findEntitiesByDomainQuery(dq);
			for (YardTierStatistics yts : ytsList) {
				ArgoUtils.carefulDelete(yts);
			}
		} finally {
			_hibernateApi.setObsoletableDeleteEnabled(saveState);
		}
	}

	protected void purgeYardBlock() {
		boolean saveState = _hibernateApi.getObsoletableDeleteEnabled();
		_hibernateApi.setObsoletableDeleteEnabled(false);
		try {
			DomainQuery dq = QueryUtils.createDomainQuery("YardBlock");
			dq.setScopingEnabled(false);
			List<YardBlock> yBList = (List<YardBlock>)_hibernateApi.findEntitiesByDomainQuery(dq);
			for (YardBlock yb : yBList) {
				ArgoUtils.carefulDelete(yb);
			}
		} finally {
			_hibernateApi.setObsoletableDeleteEnabled(saveState);
		}
	}

	protected void purgeYardAreaCodes() {
		boolean saveState = _hibernateApi.getObsoletableDeleteEnabled();
		_hibernateApi.setObsoletableDeleteEnabled(false);
		try {
			DomainQuery dq = QueryUtils.createDomainQuery("YardAreaCode");
			dq.setScopingEnabled(false);
			List<YardAreaCode> yACList = (List<YardAreaCode>)_hibernateApi.findEntitiesByDomainQuery(dq);
			for (YardAreaCode yac : yACList) {
				ArgoUtils.carefulDelete(yac);
			}
		} finally {
			_hibernateApi.setObsoletableDeleteEnabled(saveState);
		}
	}

	/**
	 * A null unit id adds no predicate, so every MoveRecord is deleted; otherwise only records
	 * whose MVRC_UNIT_ID equals the id are deleted, so "U1" removes just that unit's records.
	 */
	protected void purgeMoveRecord(String inUnitId) {

		boolean saveState = _hibernateApi.getObsoletableDeleteEnabled();
		try {
			// Here the flag is set inside the try, so the finally block restores it even if this
			// call throws.
			_hibernateApi.setObsoletableDeleteEnabled(false);
			DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord");
			if (inUnitId != null) {
				dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inUnitId));
			}

			List<MoveRecord> mvrecsList = (List<MoveRecord>) _hibernateApi.findEntitiesByDomainQuery(dq);
			for (MoveRecord mve : mvrecsList) {
				ArgoUtils.carefulDelete(mve);
			}
		} finally {
			_hibernateApi.setObsoletableDeleteEnabled(saveState);
		}
	}

	/**
	 * Runs with the current obsoletable-delete setting and without disabling scoping.
	 */
	protected void purgeVesselCraneStatistics() {
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics");
		List<VesselCraneStatistics> vcsList = (List<VesselCraneStatistics>)_hibernateApi.findEntitiesByDomainQuery(dq);
		for (VesselCraneStatistics vcs : vcsList) {
			ArgoUtils.carefulDelete(vcs);
		}
	}

	protected void purgeCraneActivity() {
		DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics");
		// Uses the shared HibernateApi instance rather than the _hibernateApi field.
		List<CraneActivityStatistics> crnActList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (CraneActivityStatistics crnAct : crnActList) {
			ArgoUtils.carefulDelete(crnAct);
		}
	}
}
