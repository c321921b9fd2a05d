package com.talbero.yard.portal;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.spatial.BinField;

/**
 * Stand-in for the host's yard facade (bean yardBizFacade): the yard blocks whose parent bin is the
 * given yard's bin, from the host's yard_block rows.
 */
public class YardBizFacade implements IYardBizFacade {

	public QueryResult getYardBlocksForYard(UserContext inUserContext, MessageCollector inOutMessageCollector, Long inYardGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("AbstractYardBlock")
				.addDqField(BinField.ABN_NAME)
				.addDqPredicate(PredicateFactory.eq(BinField.ABN_PARENT_BIN, inYardGkey));
		return HibernateApi.getInstance().findValuesByDomainQuery(dq);
	}
}
