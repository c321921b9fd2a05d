package com.talbero.framework.portal.query;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.N4EntityScoper;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.util.scope.ScopeCoordinates;
import org.hibernate.EntityMode;
import org.hibernate.metadata.ClassMetadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the host's domain query: an entity name, predicates, selected (and aggregated)
 * fields and orderings, run by HibernateApi as HQL. Fields selected beside an aggregate group the
 * rows.
 */
public class DomainQuery implements DataQuery {

	private final String _entityName;
	private final List<PredicateIntf> _predicates = new ArrayList<PredicateIntf>();
	private final List<MetafieldId> _fields = new ArrayList<MetafieldId>();
	private final List<AggregateFunctionType> _aggregates = new ArrayList<AggregateFunctionType>();
	private final List<Ordering> _orderings = new ArrayList<Ordering>();
	private boolean _distinct;
	private int _maxResults;
	private boolean _scopingEnabled = true;
	private PredicateIntf _filter;

	public DomainQuery(String inEntityName) {
		_entityName = inEntityName;
	}

	public String getQueryEntityName() {
		return _entityName;
	}

	public DomainQuery addDqPredicate(PredicateIntf inPredicate) {
		_predicates.add(inPredicate);
		return this;
	}

	public DomainQuery addDqField(MetafieldId inField) {
		_fields.add(inField);
		_aggregates.add(null);
		return this;
	}

	public DomainQuery addDqFields(Collection<? extends MetafieldId> inFields) {
		for (MetafieldId field : inFields) {
			addDqField(field);
		}
		return this;
	}

	public DomainQuery addDqFields(MetafieldId[] inFields) {
		return addDqFields(Arrays.asList(inFields));
	}

	public DomainQuery addDqAggregateField(AggregateFunctionType inFunction, MetafieldId inField) {
		_fields.add(inField);
		_aggregates.add(inFunction);
		return this;
	}

	public DomainQuery clearDqFields() {
		_fields.clear();
		_aggregates.clear();
		return this;
	}

	public MetafieldId[] getMetafieldIds() {
		return _fields.toArray(new MetafieldId[_fields.size()]);
	}

	public DomainQuery addDqOrdering(Ordering inOrdering) {
		_orderings.add(inOrdering);
		return this;
	}

	public DomainQuery addDqOrderings(Ordering[] inOrderings) {
		_orderings.addAll(Arrays.asList(inOrderings));
		return this;
	}

	public DomainQuery setOrderings(Ordering[] inOrderings) {
		_orderings.clear();
		return addDqOrderings(inOrderings);
	}

	public DomainQuery setDqFieldsDistinct() {
		return setDqFieldsDistinct(true);
	}

	public DomainQuery setDqFieldsDistinct(boolean inDistinct) {
		_distinct = inDistinct;
		return this;
	}

	public DomainQuery setMaxResults(int inMaxResults) {
		_maxResults = inMaxResults;
		return this;
	}

	public int getMaxResults() {
		return _maxResults;
	}

	/** Whether the query keeps to the user's facility, complex and operator (see scopePredicates). */
	public DomainQuery setScopingEnabled(boolean inScopingEnabled) {
		_scopingEnabled = inScopingEnabled;
		return this;
	}

	public boolean isScopingEnabled() {
		return _scopingEnabled;
	}

	public DomainQuery setEnforceHorizonScoping(boolean inEnforce) {
		return this;
	}

	public DomainQuery setRequireTotalCount(boolean inRequire) {
		return this;
	}

	public DomainQuery setFilter(PredicateIntf inFilter) {
		_filter = inFilter;
		return this;
	}

	/**
	 * The HQL of this query. Without fields it selects the entities (or, as a sub-query, their ids);
	 * a sub-query selects a reference field by its id.
	 */
	public String toHql(HqlBuilder inBuilder, boolean inSubQuery) {
		return toHql(inBuilder, inSubQuery, _fields);
	}

	/**
	 * The HQL of the selected values with each row's primary key selected last, as the host's values
	 * answer it; null where the rows are aggregated or distinct.
	 */
	public String toKeyedHql(HqlBuilder inBuilder) {
		if (_fields.isEmpty() || _distinct || java.util.Collections.frequency(_aggregates, null) < _aggregates.size()) {
			return null;
		}
		List<MetafieldId> fields = new ArrayList<MetafieldId>(_fields);
		fields.add(MetafieldId.PRIMARY_KEY);
		return toHql(inBuilder, false, fields);
	}

	/** The HQL that selects the entities this query matches, whatever fields it selects. */
	public String toEntityHql(HqlBuilder inBuilder) {
		return toHql(inBuilder, false, new ArrayList<MetafieldId>());
	}

	private String toHql(HqlBuilder inBuilder, boolean inSubQuery, List<MetafieldId> inFields) {
		String alias = inBuilder.enter(_entityName);
		StringBuilder select = new StringBuilder();
		StringBuilder joins = new StringBuilder();
		StringBuilder groupBy = new StringBuilder();
		boolean aggregated = false;
		for (int i = 0; i < _aggregates.size(); i++) {
			aggregated |= _aggregates.get(i) != null;
		}
		for (int i = 0; i < inFields.size(); i++) {
			String path = inSubQuery ? inBuilder.path(inFields.get(i), true) : inBuilder.selectPath(inFields.get(i), joins);
			AggregateFunctionType function = i < _aggregates.size() ? _aggregates.get(i) : null;
			select.append(i == 0 ? "" : ", ").append(function == null ? path : function.getFunction() + "(" + path + ")");
			if (function == null && aggregated) {
				groupBy.append(groupBy.length() == 0 ? "" : ", ").append(path);
			}
		}
		if (inFields.isEmpty()) {
			select.append(inSubQuery ? alias + ".id" : alias);
		}
		StringBuilder hql = new StringBuilder("select ").append(_distinct ? "distinct " : "").append(select)
				.append(" from ").append(_entityName).append(" ").append(alias).append(joins);
		List<PredicateIntf> predicates = new ArrayList<PredicateIntf>(_predicates);
		if (_filter != null) {
			predicates.add(_filter);
		}
		if (_scopingEnabled) {
			predicates.addAll(scopePredicates(inBuilder));
		}
		for (int i = 0; i < predicates.size(); i++) {
			hql.append(i == 0 ? " where " : " and ").append(predicates.get(i).toHql(inBuilder));
		}
		if (groupBy.length() > 0) {
			hql.append(" group by ").append(groupBy);
		}
		if (!inSubQuery) {
			for (int i = 0; i < _orderings.size(); i++) {
				Ordering ordering = _orderings.get(i);
				hql.append(i == 0 ? " order by " : ", ").append(inBuilder.path(ordering.getField()))
						.append(ordering.isAscending() ? " asc" : " desc");
			}
		}
		inBuilder.leave();
		return hql.toString();
	}

	/**
	 * The host's scoping: the first path the entity scoper holds for the entity (facility, then
	 * complex, then operator) for which the user has a key equals that key.
	 */
	private static List<PredicateIntf> scopePredicates(HqlBuilder inBuilder) {
		List<PredicateIntf> scope = new ArrayList<PredicateIntf>();
		N4EntityScoper scoper = (N4EntityScoper) Roastery.getBean("entityScoper");
		ClassMetadata meta = inBuilder.currentMetadata();
		MetafieldId[] paths = meta == null ? null : scoper.getCriteria(meta.getMappedClass(EntityMode.POJO));
		ScopeCoordinates user = ContextHelper.getThreadUserContext().getScopeCoordinate();
		int[] levels = {ScopeCoordinates.SCOPE_LEVEL_4, ScopeCoordinates.SCOPE_LEVEL_3, ScopeCoordinates.SCOPE_LEVEL_2};
		for (int i = 0; paths != null && i < paths.length; i++) {
			Serializable key = user.getScopeLevelCoord(levels[i]);
			if (paths[i] != null && key != null) {
				scope.add(PredicateFactory.eq(paths[i], key));
				break;
			}
		}
		return scope;
	}

	public String toString() {
		return "DomainQuery[" + _entityName + ", " + _predicates.size() + " predicates, fields " + _fields + "]";
	}
}
