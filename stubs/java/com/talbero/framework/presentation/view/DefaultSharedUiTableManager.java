package com.talbero.framework.presentation.view;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's manager of a web table: the table definition's entity and columns (set
 * from the view definitions), the attributes the screen passed (selected rows as "source",
 * editable gadget properties...), the base query over the entity and the rows it yields.
 */
public class DefaultSharedUiTableManager {

	private final Map<String, Object> _attributes = new HashMap<String, Object>();
	private String _entityName;
	private final MetafieldIdList _fields = new MetafieldIdList();

	public void setEntityName(String inEntityName) {
		_entityName = inEntityName;
	}

	public MetafieldIdList getFields() {
		return _fields;
	}

	public Object getAttribute(String inName) {
		return _attributes.get(inName);
	}

	public void setAttribute(String inName, Object inValue) {
		_attributes.put(inName, inValue);
	}

	public RequestContext getRequestContext() {
		return PresentationContextUtils.getRequestContext();
	}

	/** The table's base query: its entity with its columns and primary key. */
	public DataQuery createQuery() {
		DomainQuery dq = QueryUtils.createDomainQuery(_entityName);
		for (MetafieldId field : _fields) {
			dq.addDqField(field);
		}
		return dq;
	}

	/** The table's rows: the base query's results, each with its primary key. */
	public List<? extends ValueHolder> createCustomModel(Map inArgs) throws BizViolation {
		DomainQuery dq = (DomainQuery) createQuery();
		dq.addDqField(MetafieldId.PRIMARY_KEY);
		BizResponse response = CrudDelegate.doDomainQuery(getRequestContext().getUserContext(), dq);
		if (response.hasError()) {
			throw BizFailure.create(String.valueOf(response.getMessages()));
		}
		QueryResult result = response.getQueryResult();
		List<ValueObject> rows = new ArrayList<ValueObject>();
		for (int i = 0; i < result.getTotalResultCount(); i++) {
			ValueObject row = new ValueObject(dq.getQueryEntityName());
			for (MetafieldId field : _fields) {
				row.setFieldValue(field, result.getValue(i, field));
			}
			row.setEntityPrimaryKey((java.io.Serializable) result.getValue(i, MetafieldId.PRIMARY_KEY));
			rows.add(row);
		}
		return rows;
	}
}
