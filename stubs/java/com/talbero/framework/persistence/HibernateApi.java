/*
 * Shared instance giving domain-query and save, update and delete access through the current
 * session of the sessionFactory bean. Each domain query is rendered to HQL by an HqlBuilder, whose
 * collected values and types are bound by position. findValuesByDomainQuery puts the dependencies
 * of synthesized fields in the query for the run and restores the original fields in a finally
 * block. Where keyed HQL exists, it also strips the trailing primary-key column from each row.
 * Counts, existence checks, primary keys and deletes all work by loading the matching entities.
 * The obsoletable-delete flag is kept per thread and reads false until set.
 */
package com.talbero.framework.persistence;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.HqlBuilder;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.SessionFactory;
import org.hibernate.type.Type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

/**
 * Stand-in for the host's persistence API: a thin layer over the Hibernate session of the current
 * transaction (see PersistenceTemplate), with domain queries run as HQL.
 */
public class HibernateApi {

	private static final HibernateApi INSTANCE = new HibernateApi();

	private final ThreadLocal<Boolean> _obsoletableDeleteEnabled = new ThreadLocal<Boolean>();

	protected HibernateApi() {
	}

	public static HibernateApi getInstance() {
		return INSTANCE;
	}

	public SessionFactory getSessionFactory() {
		return (SessionFactory) Roastery.getBean("sessionFactory");
	}

	public Session getCurrentSession() {
		return getSessionFactory().getCurrentSession();
	}

	private Query createQuery(DomainQuery inQuery, boolean inEntities) {
		return createQuery(inQuery, inEntities, false);
	}

	private Query createQuery(DomainQuery inQuery, boolean inEntities, boolean inKeyed) {
		HqlBuilder builder = new HqlBuilder(getSessionFactory());
		Query query = getCurrentSession().createQuery(inEntities ? inQuery.toEntityHql(builder)
				: inKeyed ? inQuery.toKeyedHql(builder) : inQuery.toHql(builder, false));
		List<Object> values = builder.getValues();
		List<Type> types = builder.getTypes();
		for (int i = 0; i < values.size(); i++) {
			if (types.get(i) == null) {
				query.setParameter(i, values.get(i));
			} else {
				query.setParameter(i, values.get(i), types.get(i));
			}
		}
		if (inQuery.getMaxResults() > 0) {
			query.setMaxResults(inQuery.getMaxResults());
		}
		return query;
	}

	public List findEntitiesByDomainQuery(DomainQuery inQuery) {
		return createQuery(inQuery, true).list();
	}

	public Entity getUniqueEntityByDomainQuery(DomainQuery inQuery) {
		List entities = findEntitiesByDomainQuery(inQuery);
		return entities.isEmpty() ? null : (Entity) entities.get(0);
	}

	/**
	 * The values of the query's fields; a synthesized field (see SynthesizedFields) is computed from the fields it
	 * needs. Each row also answers its entity's primary key where the rows are not aggregated.
	 */
	public QueryResult findValuesByDomainQuery(DomainQuery inQuery) {
		MetafieldId[] fields = inQuery.getMetafieldIds();
		List<MetafieldId> selected = SynthesizedFields.selected(fields);
		boolean synthesized = false;
		for (MetafieldId field : fields) {
			synthesized |= SynthesizedFields.dependencies(field) != null;
		}
		SessionFactoryImplementor factory = (SessionFactoryImplementor) getSessionFactory();
		ClassMetadata meta = factory.getClassMetadata(factory.getImportedClassName(inQuery.getQueryEntityName()));
		boolean keyed;
		List rows;
		if (synthesized) {
			inQuery.clearDqFields().addDqFields(selected);
		}
		try {
			keyed = meta != null && inQuery.toKeyedHql(new HqlBuilder(factory)) != null;
			rows = createQuery(inQuery, false, keyed).list();
		} finally {
			if (synthesized) {
				inQuery.clearDqFields().addDqFields(fields);
			}
		}
		List<Object[]> result = new ArrayList<Object[]>(rows.size());
		List<Object> keys = new ArrayList<Object>(rows.size());
		for (Object row : rows) {
			Object[] values = row instanceof Object[] ? (Object[]) row : new Object[]{row};
			if (keyed) {
				keys.add(values[values.length - 1]);
				values = Arrays.copyOf(values, values.length - 1);
			}
			result.add(values);
		}
		if (synthesized) {
			result = SynthesizedFields.rows(fields, selected, result);
		}
		return keyed ? new QueryResultImpl(fields, result, MetafieldIdFactory.valueOf(meta.getIdentifierPropertyName()), keys)
				: new QueryResultImpl(fields, result);
	}

	/**
	 * Counts the matching rows by the query's fields: a map of the first field's values to counts,
	 * or, with more fields, to maps of the next field's values, and so on.
	 */
	public Map findRecapByDomainQuery(DomainQuery inQuery) {
		Map recap = new LinkedHashMap();
		QueryResult values = findValuesByDomainQuery(inQuery);
		int fields = inQuery.getMetafieldIds().length;
		for (int row = 0; row < values.getTotalResultCount(); row++) {
			Map level = recap;
			for (int column = 0; column < fields - 1; column++) {
				Object key = values.getValue(row, column);
				if (!level.containsKey(key)) {
					level.put(key, new LinkedHashMap());
				}
				level = (Map) level.get(key);
			}
			Object key = values.getValue(row, fields - 1);
			Long count = (Long) level.get(key);
			level.put(key, count == null ? 1L : count + 1);
		}
		return recap;
	}

	public Serializable[] findPrimaryKeysByDomainQuery(DomainQuery inQuery) {
		List entities = findEntitiesByDomainQuery(inQuery);
		Serializable[] keys = new Serializable[entities.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = ((Entity) entities.get(i)).getPrimaryKey();
		}
		return keys;
	}

	public int findCountByDomainQuery(DomainQuery inQuery) {
		return findEntitiesByDomainQuery(inQuery).size();
	}

	public boolean existsByDomainQuery(DomainQuery inQuery) {
		return findCountByDomainQuery(inQuery) > 0;
	}

	public void deleteByDomainQuery(DomainQuery inQuery) {
		for (Object entity : findEntitiesByDomainQuery(inQuery)) {
			delete(entity);
		}
	}

	public Serializable save(Object inEntity) {
		return getCurrentSession().save(inEntity);
	}

	public void saveOrUpdate(Object inEntity) {
		getCurrentSession().saveOrUpdate(inEntity);
	}

	public void update(Object inEntity) {
		getCurrentSession().update(inEntity);
	}

	public void delete(Object inEntity) {
		getCurrentSession().delete(inEntity);
	}

	/** The entity with this key, or null where there is none. */
	public Object load(Class inClass, Serializable inKey) {
		return inKey == null ? null : getCurrentSession().get(inClass, inKey);
	}

	public Object get(Class inClass, Serializable inKey) {
		return load(inClass, inKey);
	}

	public void flush() {
		getCurrentSession().flush();
	}

	public void setObsoletableDeleteEnabled(boolean inEnabled) {
		_obsoletableDeleteEnabled.set(inEnabled);
	}

	public boolean getObsoletableDeleteEnabled() {
		return Boolean.TRUE.equals(_obsoletableDeleteEnabled.get());
	}
}
