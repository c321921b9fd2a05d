package com.talbero.spatial.business.model.block;

import com.talbero.spatial.business.model.AbstractBin;
import org.hibernate.proxy.HibernateProxy;

/**
 * Stand-in for the host's bin model helper: the block a bin lies in, found up its parent bins (a bin
 * referenced lazily is looked at as the entity behind its proxy).
 */
public class BinModelHelper {

	public static AbstractBlock getBlockFromModelBin(AbstractBin inBin) {
		for (AbstractBin bin = inBin; bin != null; bin = bin.getAbnParentBin()) {
			Object entity = bin instanceof HibernateProxy ? ((HibernateProxy) bin).getHibernateLazyInitializer().getImplementation() : bin;
			if (entity instanceof AbstractBlock) {
				return (AbstractBlock) entity;
			}
		}
		return null;
	}
}
