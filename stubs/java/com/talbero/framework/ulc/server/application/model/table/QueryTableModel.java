package com.talbero.framework.ulc.server.application.model.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.presentation.table.IQueryTableModel;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's query table model: the rows of a domain query (its primary key and the
 * table's fields, through the request delegate) or of a finder query (the rows its finder returns).
 */
public class QueryTableModel extends AbstractMetafieldTableModel implements IQueryTableModel {

	private final UserContext _userContext;
	private DataQuery _query;

	public QueryTableModel(UserContext inUserContext, DataQuery inQuery, MetafieldIdList inFields, Form inDefinition) {
		super(inFields, inDefinition);
		_userContext = inUserContext;
		_query = inQuery;
		reload();
	}

	public void replaceBaseQuery(DomainQuery inQuery) {
		_query = inQuery;
	}

	public void reload() {
		List rows = new ArrayList();
		if (_query instanceof FinderQuery) {
			BizResponse response = CrudDelegate.doFinderQuery(_userContext, (FinderQuery) _query);
			fail(response);
			QueryResult result = response.getQueryResult();
			for (int i = 0; result != null && i < result.getTotalResultCount(); i++) {
				rows.add(result.getValueHolder(i));
			}
		} else {
			DomainQuery dq = (DomainQuery) _query;
			dq.clearDqFields().addDqField(MetafieldId.PRIMARY_KEY).addDqFields(getFields());
			BizResponse response = CrudDelegate.doDomainQuery(_userContext, dq);
			fail(response);
			QueryResult result = response.getQueryResult();
			for (int i = 0; i < result.getTotalResultCount(); i++) {
				ValueObject row = new ValueObject(dq.getQueryEntityName());
				row.setEntityPrimaryKey((Serializable) result.getValue(i, 0));
				for (int c = 0; c < getFields().size(); c++) {
					row.setFieldValue(getFields().get(c), result.getValue(i, c + 1));
				}
				rows.add(row);
			}
		}
		_rows = rows;
	}

	private static void fail(BizResponse inResponse) {
		if (inResponse.hasError()) {
			throw BizFailure.create(inResponse.toString());
		}
	}

	public DataQuery getQuery() {
		return _query;
	}

	public Serializable getPrimaryKey(int inRow) {
		ValueHolder row = getValues(inRow);
		return row instanceof ValueObject ? ((ValueObject) row).getEntityPrimaryKey() : null;
	}
}
