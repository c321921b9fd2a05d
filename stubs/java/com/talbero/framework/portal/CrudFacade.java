package com.talbero.framework.portal;

import com.talbero.framework.persistence.HibernateApi;

/**
 * Stand-in for the host's CRUD facade (bean crudFacade): answers a biz request's data query.
 */
public class CrudFacade {

	public void processQuery(BizRequest inRequest, BizResponse inOutResponse) {
		inOutResponse.setQueryResult(HibernateApi.getInstance().findValuesByDomainQuery(inRequest.getDataQuery()));
	}
}
