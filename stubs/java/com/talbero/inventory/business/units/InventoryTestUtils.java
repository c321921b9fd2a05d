package com.talbero.inventory.business.units;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkQueue;

import java.util.Date;

/**
 * Stand-in for the host's static test helpers of its inventory domain: purging units by equipment
 * id, a laden unit in the thread's yard with its facility and yard visits, and a named work queue
 * of the thread's yard.
 */
public class InventoryTestUtils {

	/** Deletes the units with this equipment id and their facility visits. */
	public static void purgeUnitsByEqId(String inEqId) {
		HibernateApi api = HibernateApi.getInstance();
		api.getCurrentSession().createQuery("delete from UnitFacilityVisit where ufvUnit.unitGkey in"
				+ " (select u.unitGkey from Unit u where u.unitId = ?)").setString(0, inEqId).executeUpdate();
		api.getCurrentSession().createQuery("delete from Unit where unitId = ?").setString(0, inEqId).executeUpdate();
	}

	/** A new laden unit of the container (made if new) in the thread's yard, in the transit state. */
	public static UnitFacilityVisit makeUfv(String inCtrNbr, UfvTransitStateEnum inTransitState) throws BizViolation {
		HibernateApi api = HibernateApi.getInstance();
		Yard yard = ContextHelper.getThreadYard();
		Container ctr = Container.findOrCreateContainer(inCtrNbr, "2200", DataSourceEnum.TESTING);
		Unit unit = new Unit();
		unit.setUnitId(ctr.getEqIdFull());
		unit.setUnitPrimaryEq(ctr);
		unit.setUnitFreightKind(FreightKindEnum.FCL);
		unit.setUnitIsReefer(Boolean.FALSE);
		api.save(unit);
		UnitFacilityVisit ufv = new UnitFacilityVisit();
		ufv.setUfvUnit(unit);
		ufv.setUfvFacility(yard.getYrdFacility());
		ufv.setUfvTimeIn(new Date());
		ufv.setUfvTransitState(inTransitState);
		ufv.setUfvVisitState(UnitVisitStateEnum.ACTIVE);
		ufv.setUfvLastKnownPosition(LocPosition.resolvePosition(yard.getYrdFacility(), LocTypeEnum.YARD, yard.getYrdId(), null, null, null));
		api.save(ufv);
		UnitYardVisit uyv = new UnitYardVisit();
		uyv.setUyvUfv(ufv);
		api.save(uyv);
		return ufv;
	}

	/** The thread yard's work queue of that name, saved new (next key, of the type) if the yard has none. */
	public static WorkQueue findOrCreateWorkQueue(String inName, WqTypeEnum inType) {
		HibernateApi api = HibernateApi.getInstance();
		Long yardKey = ContextHelper.getThreadYard().getYrdGkey();
		WorkQueue wq = (WorkQueue) api.getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("WorkQueue")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("wqYardKey"), yardKey))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("wqName"), inName)));
		if (wq == null) {
			Object max = api.getCurrentSession().createQuery("select max(wq.wqPkey) from WorkQueue wq where wq.wqYardKey = ?")
					.setLong(0, yardKey).uniqueResult();
			wq = WorkQueue.findOrCreateWorkQueue(yardKey, max == null ? 1L : ((Number) max).longValue() + 1);
			wq.setWqName(inName);
			wq.setWqType(inType);
			api.update(wq);
		}
		return wq;
	}
}
