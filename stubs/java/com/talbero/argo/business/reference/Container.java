package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;

/**
 * Stand-in for the host's container: equipment (table argo_equipment) found by its number, or
 * created with its ISO equipment type.
 */
public class Container extends Equipment {

	public static Container findOrCreateContainer(String inCtrNbr, String inIsoType, DataSourceEnum inDataSource) throws BizViolation {
		HibernateApi api = HibernateApi.getInstance();
		Container ctr = (Container) api.getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Container")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("eqIdFull"), inCtrNbr)));
		if (ctr == null) {
			EquipType type = (EquipType) api.getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("EquipType")
					.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("eqtypId"), inIsoType)));
			if (type == null) {
				type = new EquipType();
				type.setEqtypId(inIsoType);
				api.save(type);
			}
			ctr = new Container();
			ctr.setEqIdFull(inCtrNbr);
			ctr.setEqEquipType(type);
			api.save(ctr);
		}
		return ctr;
	}

	public static Container hydrate(Long inGkey) {
		return (Container) HibernateApi.getInstance().load(Container.class, inGkey);
	}
}
