package com.talbero.framework.portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's biz request: the user context, named parameters and CRUD operations.
 */
public class BizRequest {

	private final UserContext _userContext;
	private final Map _parameters = new HashMap();
	private final List<CrudOperation> _crudOperations = new ArrayList<CrudOperation>();

	public BizRequest(UserContext inUserContext) {
		_userContext = inUserContext;
	}

	public UserContext getUserContext() {
		return _userContext;
	}

	public void addParameters(Map inParameters) {
		_parameters.putAll(inParameters);
	}

	public void setParameter(String inName, Object inValue) {
		_parameters.put(inName, inValue);
	}

	public Map getParameters() {
		return _parameters;
	}

	public Object getParameterValue(String inName) {
		return _parameters.get(inName);
	}

	public void addCrudOperation(CrudOperation inOperation) {
		_crudOperations.add(inOperation);
	}

	public Iterator getCrudOperationIterator() {
		return _crudOperations.iterator();
	}

	private String[] _queryTarget;
	private String[] _updateTarget;
	private com.talbero.framework.portal.query.DomainQuery _dataQuery;

	/** The bean and method (BizRequest, BizResponse) that answer this request as a query. */
	public void setQueryTarget(String inBeanId, String inMethod) {
		_queryTarget = new String[]{inBeanId, inMethod};
	}

	/** The bean and method (BizRequest, BizResponse) that answer this request as an update. */
	public void setUpdateTarget(String inBeanId, String inMethod) {
		_updateTarget = new String[]{inBeanId, inMethod};
	}

	public String[] getTarget() {
		return _updateTarget != null ? _updateTarget : _queryTarget;
	}

	public void setDataQuery(com.talbero.framework.portal.query.DomainQuery inQuery) {
		_dataQuery = inQuery;
	}

	public com.talbero.framework.portal.query.DomainQuery getDataQuery() {
		return _dataQuery;
	}
}
