package com.talbero.framework.portal;

import com.talbero.community.bento.BentoNode;

import java.io.IOException;
import java.util.Date;

/**
 * Stand-in for the host's gadget data source: answers a criteria node with a data node.
 */
public interface IGadgetDataSource {

	Object fetchGadgetData(BentoNode inCriteria, UserContext inUserContext, Date inEarliestAcceptableTimestamp) throws IOException;
}
