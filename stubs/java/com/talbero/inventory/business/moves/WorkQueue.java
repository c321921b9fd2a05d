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
}
