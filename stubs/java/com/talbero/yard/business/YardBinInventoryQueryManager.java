package com.talbero.yard.business;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the host's yard inventory queries: the active unit facility visits stowed in the
 * slots of the given yard blocks (a slot's grandparent bin is its block).
 */
public class YardBinInventoryQueryManager {

	private static final MetafieldId UFV_BLOCK_GKEY = MetafieldIdFactory.valueOf("ufvPosBin.abnParentBin.abnParentBin.abnGkey");
	private static final MetafieldId UFV_VISIT_STATE = MetafieldIdFactory.valueOf("ufvVisitState");

	private YardBinInventoryQueryManager() {
	}

	public static DomainQuery getUfvsInYardBinsDq(List<Serializable> inBlockGkeys) {
		return QueryUtils.createDomainQuery("UnitFacilityVisit")
				.addDqPredicate(PredicateFactory.in(UFV_BLOCK_GKEY, inBlockGkeys.toArray()))
				.addDqPredicate(PredicateFactory.eq(UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE));
	}
}
