package com.talbero.framework.portal.query;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import org.hibernate.metadata.ClassMetadata;

/**
 * Stand-in for the host's filter of obsolete (retired) reference entities: keeps the rows whose
 * life-cycle state property (the one whose name ends in LifeCycleState) is ACTIVE.
 */
public class ObsoletableFilterFactory {

	private ObsoletableFilterFactory() {
	}

	public static PredicateIntf createShowActiveFilter() {
		return new PredicateIntf() {
			public String toHql(HqlBuilder inBuilder) {
				ClassMetadata meta = inBuilder.currentMetadata();
				if (meta != null) {
					for (String property : meta.getPropertyNames()) {
						if (property.endsWith("LifeCycleState")) {
							MetafieldId field = MetafieldIdFactory.valueOf(property);
							return inBuilder.compare(field, "=", LifeCycleStateEnum.ACTIVE);
						}
					}
				}
				return "1 = 1";
			}
		};
	}
}
