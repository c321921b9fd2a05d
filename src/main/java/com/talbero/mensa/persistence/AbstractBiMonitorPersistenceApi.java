/*
 * Implements the BI monitor persistence API on top of JDBC, resolving every IBiMonitorObject class
 * to an IBiMonitorObjectMapping that builds the SQL and says which data source to use. Finder,
 * insert, update, delete and projection calls resolve the mapping and hand it to abstract methods
 * that subclasses implement, while purge, increment, decrement, updateFields and getList run their
 * statements here through a new JdbcTemplate. Single-object finders run the list query and reduce
 * the result through getSingleBiMonitorObject. Writes that go through update, insert,
 * insertFields, delete and updateFields call the markStarSchemaChanged hook before the statement
 * runs. Purges by key list bind the keys as one named parameter and split large lists into batches
 * of 900.
 */
package com.talbero.mensa.persistence;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.util.BatchKeys;
import com.talbero.mensa.business.bimonitor.AggregateFunction;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMappings;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectRowMapper;
import com.talbero.mensa.persistence.mapper.ExecutableSql;
import com.talbero.mensa.persistence.mapper.IBiMonitorObjectMapping;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Holds no instance state: every call fetches the mappings and data sources from Roastery again
 * and builds its own template, so nothing is shared between calls except those beans.
 */
public abstract class AbstractBiMonitorPersistenceApi implements IBiMonitorPersistenceApi {
    private static final Logger LOGGER = Logger.getLogger(AbstractBiMonitorPersistenceApi.class);

    /**
     * Executes update SQL passed as param and for field passed in.
     *
     * @param inJdbcTemplate
     * @param inPurgeSql
     * @param inParameterName
     * @param inKeyList
     */
    private static void doPurge(@NotNull final NamedParameterJdbcTemplate inJdbcTemplate, @NotNull final String inPurgeSql,
                                @NotNull final String inParameterName, @NotNull final List<Object> inKeyList) {

        // The whole key list is bound to a single named parameter; NamedParameterJdbcTemplate
        // expands a List value into comma-separated placeholders, so the purge SQL must use that
        // parameter name where the values belong, typically inside an IN list.
        Map<String, List<Object>> params = Collections.singletonMap(inParameterName, inKeyList);
        inJdbcTemplate.update(inPurgeSql, params);
    }

    @Override
    @Nullable
    public <T extends IBiMonitorObject> T find(@NotNull final Class<T> inClass, @NotNull final String inPropertyName, @NotNull final Object inPropertyValue) {
        // Wraps the single property name and value in a BiMonitorFieldValue and goes through the
        // varargs find, so the empty and multiple-row rules of getSingleBiMonitorObject apply here
        // too.
        return find(inClass, new BiMonitorFieldValue(inPropertyName, inPropertyValue));
    }

    @Override
    @Nullable
    public <T extends IBiMonitorObject> T findByPk(@NotNull final Class<T> inClass, @NotNull final Object inFieldValue) {

        // Unlike most methods below, this one checks for a missing mapping and returns null after
        // logging, instead of passing a null mapping on.
        IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        if (mapping == null ) {
            LOGGER.error("No mapping found for " + inClass);
            return null;
        }

        // The mapping turns the bare key into a field value for its record identifier, so callers
        // need not know which column holds the primary key.
        return find(inClass, mapping.createRecordIdentifierValue(inFieldValue));
    }

    @Override
    @Nullable
    public <T extends IBiMonitorObject> T find(@NotNull final Class<T> inClass, @NotNull final BiMonitorFieldValue... inFieldValues) {
        // Runs a plain select (no update flag) and keeps at most one row.
        final List<T> biMonitorObjects = findList(inClass, inFieldValues);
        return getSingleBiMonitorObject(biMonitorObjects);
    }

    /**
     * Run the query and compose and populate a single entity of type IBiMonitorObject back to caller
     *
     * @param inClass: return object type
     * @param inFieldValue: condition primary key,
     * @return <T extends IBiMonitorObject>
     */
    @Override
    @Nullable
    public <T extends IBiMonitorObject> T get(@NotNull final Class<T> inClass, @NotNull final Object inFieldValue) {
        // Goes through getList, which has the mapping build its own query for the identifier,
        // rather than through the subclass query that find uses.
        final List<T> biMonitorObjects = getList(inClass, inFieldValue);
        return getSingleBiMonitorObject(biMonitorObjects);
    }

    /**
     * Reduces a result list to one object: empty gives null with a warning, one row gives that
     * row, and more rows give the first after a warning, e.g. three rows log "size: 3" and return
     * index 0, so the winner depends on the query's row order.
     */
    private <T extends IBiMonitorObject> T getSingleBiMonitorObject(List<T> inBiMonitorObjects) {
        if (inBiMonitorObjects.isEmpty()) {
            LOGGER.warn("Query returned no rows");
            return null;
        } else if (inBiMonitorObjects.size() == 1) {
            return inBiMonitorObjects.get(0);
        } else {
            LOGGER.warn("Query resulted in more than 1 row, size: " + inBiMonitorObjects.size());
            return inBiMonitorObjects.get(0);
        }
    }

    @Override
    @Nullable
    public <T extends IBiMonitorObject> T findSelectForUpdate(@NotNull final Class<T> inClass, @NotNull final BiMonitorFieldValue... inFieldValues) {
        // Same reduction as find, but the list comes from the query path with the
        // select-for-update flag set to true.
        final List<T> biMonitorObjects = findSelectForUpdateList(inClass, inFieldValues);
        return getSingleBiMonitorObject(biMonitorObjects);
    }

    @Override
    public <T extends IBiMonitorObject> List<T> findList(@NotNull final Class<T> inClass, @NotNull final BiMonitorFieldValue... inFieldValues) {
        // False selects the plain query variant in the subclass.
        return query(inClass, false, inFieldValues);
    }

    /**
     * Run the query and compose and populate a list of entities of type IBiMonitorObject back to caller
     *
     * @param inClass: return object type
     * @param inFieldValue: condition primary key,
     * @return List<T extends IBiMonitorObject>
     */
    public <T extends IBiMonitorObject> List<T> getList(@NotNull final Class<T> inClass, @NotNull final Object inFieldValue) {
        // A missing mapping yields an empty list, which get then turns into null through
        // getSingleBiMonitorObject.
        IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        if (mapping == null ) {
            LOGGER.error("No mapping found for " + inClass);
            return Collections.emptyList();
        }

        final ExecutableSql query = mapping.createQuery(mapping.createRecordIdentifierValue(inFieldValue));
        // Logs the generated query on every call, at warn level.
        LOGGER.warn("Query: " + query);

        // The mapping's auxiliary flag picks the data source: the general database bean when true,
        // the BI monitor database otherwise.
        final JdbcTemplate jt = new JdbcTemplate(getDataSource(mapping.isAuxiliary()));
        // The positional values from ExecutableSql are bound in order to the SQL placeholders, and
        // each row is turned into an instance of inClass by BiMonitorObjectRowMapper.
        return jt.query(query.getSql(), query.getValues(), new BiMonitorObjectRowMapper<T>(inClass));
    }

    public <T extends IBiMonitorObject> List<T> findSelectForUpdateList(@NotNull final Class<T> inClass, @NotNull final BiMonitorFieldValue... inFieldValues) {
        return query(inClass, true, inFieldValues);
    }

    /**
     * Shared by findList and findSelectForUpdateList; it returns an empty list when no mapping
     * exists so the abstract query is only reached with a resolved mapping.
     */
    private <T extends IBiMonitorObject> List<T> query(@NotNull final Class<T> inClass, Boolean inSelectForUpdate, @NotNull final BiMonitorFieldValue... inFieldValues) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        if (mapping == null) {
            LOGGER.error("No mapping found for " + inClass);
            return Collections.emptyList();
        }

        return query(inClass, inFieldValues, mapping, inSelectForUpdate);
    }

    /**
     * Subclasses build and run the select for the given field values; inSelectForUpdate is true
     * only when reached from findSelectForUpdate or findSelectForUpdateList.
     */
    protected abstract <T extends IBiMonitorObject> List<T> query(@NotNull final Class<T> inClass, @NotNull final BiMonitorFieldValue[] inFieldValues, @NotNull final IBiMonitorObjectMapping mapping, Boolean inSelectForUpdate);

    @Override
    @Nullable
    public <T extends IBiMonitorObject> T update(@NotNull final T inBiMonitorObject) {
        // The mapping is looked up from the object's runtime class, and the schema-changed hook
        // runs before the subclass performs the write.
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inBiMonitorObject.getClass());
        markStarSchemaChanged();
        return update(inBiMonitorObject, mapping);
    }

    protected abstract <T extends IBiMonitorObject> T update(@NotNull final T inBiMonitorObject, @NotNull final IBiMonitorObjectMapping mapping);

    /**
     *
     * @param inClass
     * @param inUpdateFields { set-column, field-value }
     * @param inWhereFields { where-column, where-value, operator }
     */
    @Override
    public void updateFields(Class<? extends IBiMonitorObject> inClass, BiMonitorFieldValue[] inUpdateFields, BiMonitorFieldValue[] inWhereFields) {
        // The hook runs before the mapping is even resolved; the mapping renders both the SET and
        // WHERE parts into the SQL, and the statement runs with no bound arguments, so every value
        // must already be in the generated text.
        markStarSchemaChanged();
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(mapping.isAuxiliary()));

        jdbcTemplate.update(mapping.updateMultipleColumnSql(inUpdateFields, inWhereFields));
    }

    /**
     * Empty here; subclasses can override it to react to writes. Only update, updateFields,
     * insert, insertFields and delete call it, so purges and the increment and decrement methods
     * do not.
     */
    protected void markStarSchemaChanged() {
    }

    /**
     * Paired with hasTransformed, which always reports false in this class, so this reset has
     * nothing to clear.
     */
    @Override
    public void resetTransformed() {
    }

    @Override
    public <T extends IBiMonitorObject> void insert(@NotNull final T inBiMonitorObject) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inBiMonitorObject.getClass());
        markStarSchemaChanged();
        insert(inBiMonitorObject, mapping);
    }

    /**
     * The mapping comes from the class of the first element only, so every element must share that
     * class; an empty list fails on get(0) with an IndexOutOfBoundsException before the hook runs.
     */
    @Override
    public <T extends IBiMonitorObject> void insertFields(@NotNull List<T> inBiMonitorObject) {
        // this logic only deals with single type data manipulation
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inBiMonitorObject.get(0).getClass());
        markStarSchemaChanged();
        insertMultiple(inBiMonitorObject, mapping);
    }

    /**
     * Subclasses write a single object using the mapping resolved by the public insert.
     */
    protected abstract <T extends IBiMonitorObject> void insert(@NotNull final T inBiMonitorObject, @NotNull final IBiMonitorObjectMapping mapping);

    /**
     * Subclasses write the whole list in one operation using the mapping of its first element.
     */
    protected abstract <T extends IBiMonitorObject> void insertMultiple(@NotNull final List<T> inBiMonitorObjects, @NotNull final IBiMonitorObjectMapping mapping);

    @Override
    public <T extends IBiMonitorObject> void delete(@NotNull final T inBiMonitorObject) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inBiMonitorObject.getClass());
        markStarSchemaChanged();
        delete(inBiMonitorObject, mapping);
    }

    /**
     * Subclasses remove the row for the object using the mapping resolved by the public delete.
     */
    protected abstract <T extends IBiMonitorObject> void delete(@NotNull final T inBiMonitorObject, @NotNull final IBiMonitorObjectMapping mapping);

    /**
     * This and the projection and aggregate finders below only resolve the mapping and pass it to
     * the matching abstract overload, which builds and runs the SQL.
     */
    @Override
    public List<Object> findList(@NotNull Class<? extends IBiMonitorObject> inClass,
                                 @NotNull final MetafieldId inQueryField, @NotNull final MetafieldId inPredicateFieldId, @NotNull final Opr inOpr, @NotNull final Object inValue) {

        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        return findList(inClass, inQueryField, inPredicateFieldId, inOpr, inValue, mapping);
    }

    protected abstract List<Object> findList(@NotNull final Class<? extends IBiMonitorObject> inClass,
                                             @NotNull final MetafieldId inQueryField, @NotNull final MetafieldId inPredicateFieldId, @NotNull final Opr inOpr, @NotNull final Object inValue,
                                             @NotNull final IBiMonitorObjectMapping mapping);

    @Override
    public List<Object> findList(@NotNull Class<? extends IBiMonitorObject> inClass,
                                 @NotNull final MetafieldId inQueryField,
                                 @NotNull final BiMonitorFieldValue[] inFieldValues) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // Same delegation, with the predicate given as an array of field values instead of a
        // single field, operator and value.
        return findList(inClass, inQueryField, inFieldValues, mapping);
    }

    protected abstract List<Object> findList(@NotNull final Class<? extends IBiMonitorObject> inClass,
                                             @NotNull final MetafieldId inQueryField,
                                             @NotNull final BiMonitorFieldValue[] inFieldValues,
                                             @NotNull final IBiMonitorObjectMapping mapping);

    @Override
    public List<Object[]> findListUsingSumFnAndGroupBy(@NotNull Class<? extends IBiMonitorObject> inClass,
                                               MetafieldId[] inQueryFields,
                                               @NotNull final MetafieldId[] inGroupByFields,
                                               @NotNull final MetafieldId[] inAggregateFields) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // Passes the query, group-by and aggregate field lists unchanged; inQueryFields carries no
        // NotNull annotation, unlike the other two arrays.
        return findListUsingSumFnAndGroupBy(inClass, inQueryFields, inGroupByFields, inAggregateFields, mapping);
    }

    protected abstract List<Object[]> findListUsingSumFnAndGroupBy(@NotNull Class<? extends IBiMonitorObject> inClass,
                                                           MetafieldId[] inQueryFields,
                                                           @NotNull final MetafieldId[] inGroupByFields,
                                                           @NotNull final MetafieldId[] inAggregateFields,
                                                           @NotNull final IBiMonitorObjectMapping mapping);

    @Override
    public List<Object[]> findListUsingAggFnAndGroupBy(@NotNull Class<? extends IBiMonitorObject> inClass,
                                               MetafieldId[] inQueryFields,
                                               @NotNull final MetafieldId[] inGroupByFields,
                                               @NotNull final MetafieldId[] inAggregateFields,
                                               BiMonitorFieldValue[] inWhereFieldValues,
                                               @NotNull final AggregateFunction inAggregateFunction) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // The mapping is passed before the where values and aggregate function, matching the
        // abstract signature's order rather than the public one.
        return findListUsingAggFnAndGroupBy(inClass, inQueryFields, inGroupByFields, inAggregateFields, mapping, inWhereFieldValues, inAggregateFunction);
    }

    protected abstract List<Object[]> findListUsingAggFnAndGroupBy(@NotNull Class<? extends IBiMonitorObject> inClass,
                                                           MetafieldId[] inQueryFields,
                                                           @NotNull final MetafieldId[] inGroupByFields,
                                                           @NotNull final MetafieldId[] inAggregateFields,
                                                           @NotNull final IBiMonitorObjectMapping mapping,
                                                           BiMonitorFieldValue[] inWhereFieldValues,
                                                           @NotNull final AggregateFunction inAggregateFunction);

    @Override
    public List<Object> findListByFieldIn(@NotNull Class<? extends IBiMonitorObject> inClass,
                                       @NotNull final MetafieldId inQueryField, @NotNull final MetafieldId inPredicateFieldId, @NotNull final Collection<Object> inKeyList) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // The key collection is passed through as given; batching and the empty case are left to
        // the subclass.
        return findListByFieldIn(inClass, inQueryField, inPredicateFieldId, inKeyList, mapping);
    }

    protected abstract List<Object> findListByFieldIn(@NotNull Class<? extends IBiMonitorObject> inClass,
            @NotNull final MetafieldId inQueryField, @NotNull final MetafieldId inPredicateFieldId, @NotNull final Collection<Object> inKeyList,
            @NotNull final IBiMonitorObjectMapping mapping);

    @Override
    public <T extends IBiMonitorObject> List<T> findAll(@NotNull final Class<T> inClass) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // Delegates with the resolved mapping; the subclass decides the row order of the returned
        // list.
        return findAll(inClass, mapping);
    }

    protected abstract <T extends IBiMonitorObject> List<T> findAll(@NotNull final Class<T> inClass, @NotNull final IBiMonitorObjectMapping mapping);

    @Override
    public void purge(Class<? extends IBiMonitorObject> inClass, MetafieldId inPredicateFieldId, List<Object> inKeyList) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // Converts the MetafieldId to its string field id and uses the batched named-parameter
        // purge below.
        purge(inPredicateFieldId, inKeyList, mapping);
    }

    @Override
    public void purge(Class<? extends IBiMonitorObject> inClass, MetafieldId inPredicateFieldId, Object inFieldValue) {
        // Reduces the MetafieldId to its field id string so the string overload handles the SQL.
        purge(inClass, inPredicateFieldId.getFieldId(), inFieldValue);
    }

    @Override
    public void purge(Class<? extends IBiMonitorObject> inClass, String inPredicateFieldId, Object inFieldValue) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // The mapping builds a purge statement for one field, and the value is bound as the single
        // positional argument.
        String purgeSql = mapping.createPurgeSql(inPredicateFieldId);

        JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(mapping.isAuxiliary()));
        jdbcTemplate.update(purgeSql, new Object[]{inFieldValue});

    }

    @Override
    public void purge(Class<? extends IBiMonitorObject> inClass, String inPredicateFieldId, Opr inOpr, Object inFieldValue) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // Same as the single-field purge, but the comparison operator is taken from inOpr instead
        // of the mapping's default.
        String purgeSql = mapping.createPurgeSql(inPredicateFieldId, inOpr);

        JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(mapping.isAuxiliary()));
        jdbcTemplate.update(purgeSql, new Object[]{inFieldValue});
    }

    @Override
    public void purge(Class<? extends IBiMonitorObject> inClass,
                      String inPredicateFieldId1, Opr inOpr1, Object inFieldValue1,
                      String inPredicateFieldId2, Opr inOpr2, Object inFieldValue2) {

        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // The two values are bound in the order field 1 then field 2, so the mapping's SQL must
        // place its placeholders in that order.
        String purgeSql = mapping.createPurgeSql(inPredicateFieldId1, inOpr1, inPredicateFieldId2, inOpr2);

        JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(mapping.isAuxiliary()));
        jdbcTemplate.update(purgeSql, new Object[]{inFieldValue1, inFieldValue2});
    }

    @Override
    public String getBasePurgeSql(Class<? extends IBiMonitorObject> inClass) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // Exposes the mapping's base purge statement so a caller can extend it and run it through
        // the purge overload that takes raw SQL and arguments.
        return mapping.getBasePurgeSql();
    }

    @Override
    public void purge(Class<? extends IBiMonitorObject> inClass,
                      String inPurgeSql,
                      Object[] inArgs) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        // The class is used only to choose the data source; the caller's SQL and arguments run
        // unchanged.
        JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(mapping.isAuxiliary()));
        jdbcTemplate.update(inPurgeSql, inArgs);
    }

    private void purge(MetafieldId inFieldId, List<Object> inPkeys, @NotNull final IBiMonitorObjectMapping inMapping) {
        // Converts the MetafieldId to its field id so the string overload can look up both the SQL
        // and the column name.
        purge(inFieldId.getFieldId(), inPkeys, inMapping);
    }

    /**
     * Run the query
     *
     * @param inFieldId:  field to query on
     * @param inKeyList,  condition key list needs to run query
     */
    private void purge(String inFieldId, List<Object> inKeyList, @NotNull final IBiMonitorObjectMapping inMapping) {
        // The column name the mapping returns for the field is used as the named parameter, so
        // purgeByFieldSql must use that same name for its parameter.
        final String purgeSql = inMapping.purgeByFieldSql(inFieldId);
        purge(purgeSql, inMapping.getColumnName(inFieldId), inKeyList, inMapping);
    }

    /**
     * Executes update SQL passed as param and for field passed in.
     *
     * @param inPurgeSql
     * @param inParameterName
     * @param inKeyList
     */
    private void purge(@NotNull final String inPurgeSql, @NotNull final String inParameterName, @NotNull final List<Object> inKeyList, @NotNull final IBiMonitorObjectMapping inMapping) {

        // An empty key list returns before any template is created, so no statement runs.
        if (inKeyList.isEmpty()) {
            return;
        }

        final NamedParameterJdbcTemplate jdbcTemplate = new NamedParameterJdbcTemplate(getDataSource(inMapping.isAuxiliary()));

        // large key lists are purged in batches of 900
        if (inKeyList.size() < 900) {
            // Lists of up to 899 keys go out as one statement; a list of exactly 900 already takes
            // the batched path.
            doPurge(jdbcTemplate, inPurgeSql, inParameterName, inKeyList);
        } else {

            // BatchKeys receives the keys as an array together with the batch size of 900, and
            // each array its iterator yields is purged with its own statement on the same
            // template.
            final BatchKeys<Object> batchKeys = new BatchKeys<Object>(inKeyList.toArray(new Object[inKeyList.size()]), 900);
            for (Iterator iterator = batchKeys.iterator(); iterator.hasNext();) {
                // The iterator is raw, so each batch is cast to Object[] and wrapped as a List,
                // because only a List value is expanded into multiple placeholders.
                final Object[] keysInBatch = (Object[]) iterator.next();
                doPurge(jdbcTemplate, inPurgeSql, inParameterName, Arrays.asList(keysInBatch));
            }
        }
    }

    @Override
    public DataSource getDataSource(boolean inIsAuxiliary) {
        // Auxiliary mappings use the "dbHelper" bean's data source; all others use
        // getBiMonitorDataSource, and both are looked up again on every call.
        return (inIsAuxiliary ? ((DatabaseHelper) Roastery.getBean("dbHelper")).getDataSource() : getBiMonitorDataSource());
    }

    @Override
    public boolean hasTransformed() {
        return false;
    }

    @Override
    public DataSource getBiMonitorDataSource() {
        // Each call fetches the "dbBiMonitorHelper" bean and returns its data source.
        return ((DatabaseHelper) Roastery.getBean("dbBiMonitorHelper")).getDataSource();
    }

    public BiMonitorObjectMappings getMappings() {
        // The mappings registry is fetched from Roastery on every call, so each public method does
        // one bean lookup before anything else.
        return ((BiMonitorObjectMappings) Roastery.getBean("biMonitorObjectMappings"));
    }

    @Override
    public void incrementColumnValue(Long inGkey, Long inValue, Class<? extends IBiMonitorObject> inClass, MetafieldId inUpdateFieldId, MetafieldId inWhereFieldId) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(mapping.isAuxiliary()));

        // The amount is bound before the key, so the mapping's increment SQL must place the value
        // placeholder ahead of the where placeholder.
        jdbcTemplate.update(mapping.incrementColumnSql(inUpdateFieldId, inWhereFieldId), new Object[]{inValue, inGkey});
    }

    @Override
    public void decrementColumnValue(Long inGkey, Long inValue, Class<? extends IBiMonitorObject> inClass, MetafieldId inUpdateFieldId, MetafieldId inWhereFieldId) {
        final IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(mapping.isAuxiliary()));

        // Same argument order as the increment: the amount first, then the key used in the where
        // clause.
        jdbcTemplate.update(mapping.decrementColumnSql(inUpdateFieldId, inWhereFieldId), new Object[]{inValue, inGkey});
    }
}
