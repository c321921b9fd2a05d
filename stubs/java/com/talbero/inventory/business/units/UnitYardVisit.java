package com.talbero.inventory.business.units;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's unit yard visit (table inv_unit_yard_visit): a unit's stay in a yard,
 * part of its facility visit.
 */
public class UnitYardVisit extends HibernatingEntity {

	private Long uyvGkey;
	private UnitFacilityVisit uyvUfv;

	public Serializable getPrimaryKey() {
		return uyvGkey;
	}

	public Long getUyvGkey() {
		return uyvGkey;
	}

	public void setUyvGkey(Long inUyvGkey) {
		uyvGkey = inUyvGkey;
	}

	public UnitFacilityVisit getUyvUfv() {
		return uyvUfv;
	}

	public void setUyvUfv(UnitFacilityVisit inUyvUfv) {
		uyvUfv = inUyvUfv;
	}

	public static UnitYardVisit hydrate(Long inGkey) {
		return (UnitYardVisit) com.talbero.framework.persistence.HibernateApi.getInstance().load(UnitYardVisit.class, inGkey);
	}

	/** The yard visit's work instructions in move order. */
	public java.util.List<com.talbero.inventory.business.moves.WorkInstruction> getSortedMoveChain() {
		return com.talbero.framework.persistence.HibernateApi.getInstance().getCurrentSession()
				.createQuery("from WorkInstruction wi where wi.wiUyv = ? order by wi.wiQueueOrder").setEntity(0, this).list();
	}

	/** The first instruction of the move chain not yet complete, else null. */
	public com.talbero.inventory.business.moves.WorkInstruction getNextWorkInstruction() {
		for (com.talbero.inventory.business.moves.WorkInstruction wi : getSortedMoveChain()) {
			if (!com.talbero.argo.business.atoms.WiMoveStageEnum.COMPLETE.equals(wi.getWiMoveStage())) {
				return wi;
			}
		}
		return null;
	}

	/** The last instruction of the move chain, else null. */
	public com.talbero.inventory.business.moves.WorkInstruction getLastWorkInstruction() {
		java.util.List<com.talbero.inventory.business.moves.WorkInstruction> chain = getSortedMoveChain();
		return chain.isEmpty() ? null : chain.get(chain.size() - 1);
	}
}
