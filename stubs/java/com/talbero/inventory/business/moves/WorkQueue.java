package com.talbero.inventory.business.moves;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/**
 * Stand-in for the host's work queue entity (table inv_wq): a yard's queue, known by its key.
 */
public class WorkQueue extends HibernatingEntity {

	private Long wqGkey;
	private Long wqPkey;
	private Long wqYardKey;

	public Serializable getPrimaryKey() {
		return wqGkey;
	}

	/** The yard's queue of that key, saved new if the yard has none. */
	public static WorkQueue findOrCreateWorkQueue(Long inYardKey, Long inPkey) {
		HibernateApi api = HibernateApi.getInstance();
		WorkQueue wq = (WorkQueue) api.getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("WorkQueue")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("wqYardKey"), inYardKey))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("wqPkey"), inPkey)));
		if (wq == null) {
			wq = new WorkQueue();
			wq.setWqYardKey(inYardKey);
			wq.setWqPkey(inPkey);
			api.save(wq);
		}
		return wq;
	}

	public Long getWqGkey() {
		return wqGkey;
	}

	public void setWqGkey(Long inWqGkey) {
		wqGkey = inWqGkey;
	}

	public Long getWqPkey() {
		return wqPkey;
	}

	public void setWqPkey(Long inWqPkey) {
		wqPkey = inWqPkey;
	}

	public Long getWqYardKey() {
		return wqYardKey;
	}

	public void setWqYardKey(Long inWqYardKey) {
		wqYardKey = inWqYardKey;
	}

	// a named queue of a type, tied to its first shift; whether it is active and its carrier's kind are not mapped
	private String wqName;
	private com.talbero.inventory.business.atoms.WqTypeEnum wqType;
	private Long wqFirstRelatedShift;
	private Long wqFirstRelatedShiftPkey;
	private boolean wqIsActive;
	private com.talbero.argo.business.atoms.LocTypeEnum wqPosLocType;

	public static WorkQueue hydrate(Long inGkey) {
		return (WorkQueue) HibernateApi.getInstance().load(WorkQueue.class, inGkey);
	}

	public void setWqName(String inName) {
		wqName = inName;
	}

	public void setWqType(com.talbero.inventory.business.atoms.WqTypeEnum inType) {
		wqType = inType;
	}

	/** Ties the queue to the shift: its gkey and key. */
	public void updateWqFirstRelatedShift(com.talbero.argo.business.xps.model.WorkShift inShift) {
		wqFirstRelatedShift = inShift.getWorkshiftGkey();
		wqFirstRelatedShiftPkey = inShift.getWorkshiftPkey();
	}

	public void setActive(boolean inActive) {
		wqIsActive = inActive;
	}

	public void updateWqPosLocType(com.talbero.argo.business.atoms.LocTypeEnum inLocType) {
		wqPosLocType = inLocType;
	}
}
