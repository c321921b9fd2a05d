package com.talbero.yard.portal;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.message.MessageCollector;

/**
 * Stand-in for the host's yard facade: the yard blocks of a yard, one row per block keyed by the
 * block gkey.
 */
public interface IYardBizFacade {

	QueryResult getYardBlocksForYard(UserContext inUserContext, MessageCollector inOutMessageCollector, Long inYardGkey);
}
