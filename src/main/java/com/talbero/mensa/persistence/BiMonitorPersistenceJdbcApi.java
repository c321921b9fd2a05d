/*
 * Runs BiMonitor object reads and writes through Spring JdbcTemplate: each method asks the
 * supplied IBiMonitorObjectMapping for the SQL and its values, logs it, then runs it against the
 * data source picked by the mapping's isAuxiliary flag. Updates are checked optimistically. When
 * the object carries no recorded field changes, determineFieldChanges loads the stored row,
 * records each differing property and bumps the version. A zero update count raises
 * StaleObjectStateException, and otherwise the row is read back by its record identifier. A
 * per-thread flag tracks whether the star schema changed; markStarSchemaChanged sets it and
 * resetTransformed clears it.
 */
package com.talbero.mensa.persistence;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.mensa.business.bimonitor.AggregateFunction;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectRowMapper;
import com.talbero.mensa.persistence.mapper.ExecutableSql;
import com.talbero.mensa.persistence.mapper.IBiMonitorObjectMapping;
import com.talbero.mensa.persistence.mapper.NamedExecutableSql;
import com.talbero.mensa.persistence.mapper.ObjectRowMapper;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.core.NamedThreadLocal;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * JDBC implementation of the SQL transactions used by BiMonitor. This class only handles the transactions
 * and lets the superclass handle the object <-> relation mappings.
 */
public class BiMonitorPersistenceJdbcApi extends AbstractBiMonitorPersistenceApi {

	private static final Logger LOGGER = Logger.getLogger(BiMonitorPersistenceJdbcApi.class);
	
	@Override
	protected  <T extends IBiMonitorObject> List<T> query(
			@NotNull  Class<T> inClass, 
			@NotNull  BiMonitorFieldValue[] inFieldValues, 
			@NotNull  IBiMonitorObjectMapping inMapping,
			Boolean inSelectForUpdate) {
		// The mapping turns the field values into SQL with positional placeholders plus a matching
		// value array, which is bound as is.
		ExecutableSql query = inMapping.createQuery(inFieldValues);
		LOGGER.warn("Query: " +  query);

		// A new JdbcTemplate is created on each call, so no template state carries over between
		// calls; only the data source choice depends on the mapping.
		JdbcTemplate jt = new JdbcTemplate(getDataSource(inMapping.isAuxiliary()));
		// BiMonitorObjectRowMapper builds one inClass instance per result row, so an empty result
		// gives an empty list, not null.
		return jt.query(query.getSql(), query.getValues(), new BiMonitorObjectRowMapper(inClass));
	}

	@Override
	protected <T extends IBiMonitorObject> void insert(@NotNull T inBiMonitorObject,
												   @NotNull IBiMonitorObjectMapping inMapping) {
		ExecutableSql executableSql = inMapping.createInsertQuery(inBiMonitorObject);
		LOGGER.warn("Insert statement: " + executableSql);
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(inMapping.isAuxiliary()));
		jdbcTemplate.update(executableSql.getSql(), executableSql.getValues());
	}
	
	@Nullable
	@Override
	protected <T extends IBiMonitorObject> T update(@NotNull T inBiMonitorObject, 
			@NotNull IBiMonitorObjectMapping inMapping) {
		// Changes are computed here only when the caller recorded none; changes already on the
		// object are used as they are, with no comparison against the stored row.
		if(inBiMonitorObject.getFieldChanges().isEmpty()) {
			determineFieldChanges(inBiMonitorObject, inMapping);
			List<BiMonitorFieldChange> biMonitorFieldChanges = inBiMonitorObject.getFieldChanges();
			// determineFieldChanges records a version change on every pass where the row is found
			// and the mapping lists a version property. So a list holding only that entry means no
			// real field differs, and the object is returned with no SQL run. An empty list, for
			// example when the stored row is not found, also returns early.
			if(biMonitorFieldChanges.isEmpty() || (biMonitorFieldChanges.size() == 1 && biMonitorFieldChanges.get(0)
					.getPropertyName().equalsIgnoreCase("version"))) {
				LOGGER.warn("No changes to update for " + inBiMonitorObject.getClass());
				return inBiMonitorObject;
			}
		}

		// The update SQL is built only after the field changes are on the object, so the mapping
		// can see them.
		ExecutableSql updateQuery = inMapping.createUpdateQuery(inBiMonitorObject);
		LOGGER.warn("Update statement: " + updateQuery);
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(inMapping.isAuxiliary()));
		int updateCount = jdbcTemplate.update(updateQuery.getSql(), updateQuery.getValues());
		// Zero affected rows is treated as a stale object. The exception carries the class name
		// and the count 0 as its identifier.
		if (updateCount == 0) {
			LOGGER.error("Failed in OM : No update for stale object " + inBiMonitorObject.getClass().getName());
			throw new StaleObjectStateException(inBiMonitorObject.getClass().getName(), updateCount);
		}
		T updatedBiMonitorObject = null;
		
		// The row is read back by its record identifier values, so the caller gets the stored
		// state rather than the object it passed in. If that finder returns null, the error is
		// logged and null is returned, which is why the method is @Nullable.
		BiMonitorFieldValue[] pkValues = inMapping.getRecordIdentifierValues(inBiMonitorObject);
		updatedBiMonitorObject = (T) find(inBiMonitorObject.getClass(), pkValues);
		if(updatedBiMonitorObject == null) {
			LOGGER.error("Finder query on " + inBiMonitorObject.getClass() + " and primary keys " 
						+ Arrays.asList(pkValues) + " returned null");
		} else {
			LOGGER.warn("Query returned: " + updatedBiMonitorObject);
		}
		
		return updatedBiMonitorObject;
	}

	@Override
	protected <T extends IBiMonitorObject> void delete(@NotNull T inBiMonitorObject,
													@NotNull IBiMonitorObjectMapping inMapping) {
		ExecutableSql deleteSql = inMapping.createDelete(inBiMonitorObject);
		LOGGER.warn("Delete statement: " + deleteSql);
		// The delete runs with no check of the affected row count, unlike update.
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(inMapping.isAuxiliary()));
		jdbcTemplate.update(deleteSql.getSql(), deleteSql.getValues());
	}

	@Override
	protected <T extends IBiMonitorObject> void insertMultiple(@NotNull List<T> inBiMonitorObject,
													   @NotNull IBiMonitorObjectMapping inMapping) {
		// Holds one value array per object, in input order, for the batch.
		List<Object[]> arrInsertValues = new ArrayList<>(inBiMonitorObject.size());
		ExecutableSql executableSql = null;
		for(T biMonitorObject : inBiMonitorObject) {
			// The SQL text from the last object is used for the whole batch, so every object must
			// give the same statement with the same parameter order; only each object's values are
			// kept.
			executableSql = inMapping.createInsertQuery(biMonitorObject);
			arrInsertValues.add( executableSql.getValues());
			LOGGER.warn("Insert statement: " + executableSql);
		}
		// An empty input list leaves executableSql null, so the method logs and returns without
		// touching the database.
		if(executableSql == null) {
			LOGGER.error("Cannot execute insert Multiple");
			return;
		}
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(inMapping.isAuxiliary()));
		
		// batchUpdate runs the single statement once per value array as one JDBC batch.
		jdbcTemplate.batchUpdate(executableSql.getSql(), arrInsertValues);
	}

	/**
	 * Find the previous versions of the fields in {@code inBiMonitorObject} and set them and the new values of the fields.
	 * @param inBiMonitorObject BiMonitor Object which has been updated and needs to be persisted.
	 * @param inMapping Mappings for the objects.
	 */
	private void determineFieldChanges(@NotNull IBiMonitorObject inBiMonitorObject,
							   @NotNull IBiMonitorObjectMapping inMapping) {
		// The single identifier field is preferred when the mapping has one and the object's value
		// for it is non-null; otherwise the record identifier values (possibly several fields)
		// locate the stored row.
		Object gkey = null;
		if(inMapping.getIdentifierField() != null) {
			gkey = inBiMonitorObject.getFieldValue(inMapping.getIdentifierField());
		}
		IBiMonitorObject dbMonitorObject;
		if(gkey != null) {
			dbMonitorObject = find(inBiMonitorObject.getClass(), inMapping.getIdentifierField().getFieldId(),  gkey);
		} else {
			BiMonitorFieldValue[] pkValues = inMapping.getRecordIdentifierValues(inBiMonitorObject);
			dbMonitorObject = find(inBiMonitorObject.getClass(), pkValues);
		}
		// With no stored row, no changes are recorded, so update returns the object without
		// writing.
		if(dbMonitorObject == null) {
			LOGGER.warn("Couldn't find " + inBiMonitorObject);
			return;
		}
		for(String propertyName: inMapping.getPropertyNames()) {
			Object currentValue = dbMonitorObject.getFieldValue(propertyName);
			Object newValue = inBiMonitorObject.getFieldValue(propertyName);
			// A property counts as changed when exactly one side is null or equals() is false. For
			// example, stored "A" and new "B" records ("A","B"), while null and null is skipped.
			boolean  bothValuesNull = currentValue == null && newValue == null;
			boolean noChange = currentValue != null && newValue != null && currentValue.equals(newValue);
			// The version property is processed even when unchanged, so every real update also
			// carries a version change.
			if(!bothValuesNull && !noChange || propertyName.equalsIgnoreCase("version")) {
				if(propertyName.equalsIgnoreCase("version")){
					// A new version below the stored one means the object was read before a later
					// write, so it is rejected as stale. For example, object 3 against stored 4
					// throws, while 4 against 4 records the change (4,5).
					if((Long)newValue < (Long)currentValue){
						LOGGER.error("determineFieldChanges :: Failed in OM : Outdated Version " + inBiMonitorObject.getClass().getName());
						throw new StaleObjectStateException(inBiMonitorObject.getClass().getName(), 0);
					}
					currentValue = newValue;
					newValue = (Long)newValue + 1;
				}
				inBiMonitorObject.addFieldChange(propertyName, currentValue, newValue);
			}
		}
	}

	@Override
	protected List<Object> findList(@NotNull Class<? extends IBiMonitorObject> inClass,
									@NotNull MetafieldId inQueryField,
									@NotNull MetafieldId inPredicateFieldId,
									@NotNull Opr inOpr,
									@NotNull Object inValue,
									@NotNull IBiMonitorObjectMapping inMapping) {
		// Selects the single inQueryField column under one predicate. inValue itself is passed as
		// the only bind argument, instead of the value array the ExecutableSql carries.
		ExecutableSql findValuesSql = inMapping.createQuery(new MetafieldIdList(inQueryField), new BiMonitorFieldValue(inPredicateFieldId,
																																 inValue, inOpr));
		LOGGER.warn("Find values by query: " + findValuesSql.getSql());
		JdbcTemplate jt = new JdbcTemplate(getDataSource(inMapping.isAuxiliary()));
		// queryForList with an element type expects one column per row and returns those column
		// values.
		return jt.queryForList(findValuesSql.getSql(), Object.class, inValue);
	}


	@Override
	protected List<Object> findList(@NotNull Class<? extends IBiMonitorObject> inClass,
						@NotNull MetafieldId inQueryField,
						@NotNull BiMonitorFieldValue[] inFieldValues,
						@NotNull IBiMonitorObjectMapping inMapping) {

		ExecutableSql findValuesSql = inMapping.createPredicateArrQuery(new MetafieldIdList(inQueryField), inFieldValues);
		LOGGER.warn("Find values by query in FindList: " + findValuesSql.getSql());
		JdbcTemplate jt = new JdbcTemplate(getDataSource(inMapping.isAuxiliary()));
		// Runs with no bind arguments and returns the single query column of each row.
		return jt.queryForList(findValuesSql.getSql(), Object.class);
	}

	@Override
	protected List<Object[]> findListUsingSumFnAndGroupBy(@NotNull Class<? extends IBiMonitorObject> inClass, MetafieldId[] inQueryFields, @NotNull MetafieldId[] inGroupByFields,
										   @NotNull MetafieldId[] inAggregateFields, 
										   @NotNull IBiMonitorObjectMapping inMapping) {		

		ExecutableSql findValuesSql = inMapping.createAggregateSumQuery(inQueryFields, inGroupByFields, inAggregateFields);
		LOGGER.warn("Find values by query in findListUsingSumFnAndGroupBy: " + findValuesSql.getSql());
		JdbcTemplate jt = new JdbcTemplate(getDataSource(inMapping.isAuxiliary()));
		// ObjectRowMapper yields one Object[] per row, holding the selected, grouped and summed
		// columns as the mapping's SQL orders them.
		return jt.query(findValuesSql.getSql(), new ObjectRowMapper());
	}

    @Override
    protected List<Object[]> findListUsingAggFnAndGroupBy(@NotNull Class<? extends IBiMonitorObject> inClass,
                                                          MetafieldId[] inQueryFields,
                                                          @NotNull MetafieldId[] inGroupByFields,
                                                          @NotNull MetafieldId[] inAggregateFields,
                                                          @NotNull IBiMonitorObjectMapping inMapping,
                                                          BiMonitorFieldValue[] inWhereFieldValues,
                                                          @NotNull AggregateFunction inAggregateFunction) {
        // Same as the sum variant, but with an optional where clause and a caller-chosen aggregate
        // function; still no bind arguments are passed at execution.
        ExecutableSql findValuesSql = inMapping.createAggregateQuery(inQueryFields, inGroupByFields, inAggregateFields, inWhereFieldValues, inAggregateFunction);
        LOGGER.warn("Find values by query in findListUsingAggFnAndGroupBy: " + findValuesSql.getSql());
        JdbcTemplate jt = new JdbcTemplate(getDataSource(inMapping.isAuxiliary()));
        return jt.query(findValuesSql.getSql(), new ObjectRowMapper());
    }

    @Override
	protected List<Object> findListByFieldIn(@NotNull Class<? extends IBiMonitorObject> inClass,
											 @NotNull MetafieldId inQueryField,
											 @NotNull MetafieldId inPredicateFieldId,
											 @NotNull Collection<Object> inKeyList,
											 @NotNull IBiMonitorObjectMapping inMapping) {
		// Named parameters let NamedParameterJdbcTemplate expand the key collection into one
		// placeholder per element inside the IN list.
		NamedExecutableSql findValuesSql = inMapping.createInQuery(new MetafieldIdList(inQueryField), inPredicateFieldId, inKeyList);
		LOGGER.warn("Find values by query: " + findValuesSql.getSql());

		NamedParameterJdbcTemplate jt = new NamedParameterJdbcTemplate(getDataSource(inMapping.isAuxiliary()));
		return jt.queryForList(findValuesSql.getSql(), findValuesSql.getParams(), Object.class);
	}

	@Override
	protected <T extends IBiMonitorObject> List<T> findAll(@NotNull Class<T> inClass, 
														@NotNull IBiMonitorObjectMapping inMapping) {
		ExecutableSql query = inMapping.createAllQuery();
		LOGGER.warn("Query findAll: " + query);
		
		JdbcTemplate jt = new JdbcTemplate(getDataSource(inMapping.isAuxiliary()));
		// Reads every row of the mapped table with no arguments.
		return jt.query(query.getSql(), new BiMonitorObjectRowMapper(inClass));
	}

	@Override
	public boolean hasTransformed() {
		// A thread that never set the flag reads null from the ThreadLocal, which counts as not
		// transformed.
		if(TRANSFORMED.get() == null) {
			return false;
		}
		return TRANSFORMED.get();
	}

	@Override
	protected void markStarSchemaChanged() {
		// Only the calling thread's flag is set; other threads keep their own values.
		TRANSFORMED.set(true);
	}

	@Override
	public void resetTransformed() {
		TRANSFORMED.set(false);
	}

	/**
	 * Returns the row count computed by the mapping's count SQL for the given field
	 * @param inClass Class of the object, whose table is to be queried
	 * @param inMetafieldId Field passed to the count SQL
	 * @return Count of rows
	 */
	@Override
	public Long findCount(Class<? extends IBiMonitorObject> inClass, MetafieldId inMetafieldId) {
		// Unlike the other operations, the mapping is looked up from the class here rather than
		// passed in.
		IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(mapping.isAuxiliary()));
		// queryForLong expects the count SQL to return exactly one row with one numeric column.
		return jdbcTemplate.queryForLong(mapping.createCountSql(inMetafieldId));
	}

	@Override
	public Object findColumnValue(Class<? extends IBiMonitorObject> inClass,
								  @NotNull String inPropertyName,
								  @NotNull Object inPropertyValue,
								  String inField) {
		return null;
	}

	/**
	 * Static, so all instances share it, but each thread sees its own value; the name only labels
	 * the ThreadLocal.
	 */
	private static final ThreadLocal<Boolean> TRANSFORMED = new NamedThreadLocal<>("BIMonitor Transformation");
}
