/*
 * Declares, for one monitored class, the two-way lookups between property names and column names,
 * and the builders that turn metafield ids and field values into SQL. The query, insert, update
 * and delete builders return ExecutableSql or NamedExecutableSql objects, while the purge, count
 * and column-update builders return plain SQL strings. getValue and setValue read and write one
 * property of a monitored object, by metafield id or by property name.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.mensa.business.bimonitor.AggregateFunction;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.IBiMonitorObject;
import java.util.Collection;
import java.util.List;

/**
 * Maps one BI monitor class to its table: property names to columns, and the SQL built from them.
 */
public interface IBiMonitorObjectMapping {

    MetafieldId getIdentifierField();

    String getTableName();

    List<String> getColumns();

    List<String> getPropertyNames();

    /**
     * Takes a column name, not a property name; getPropertyName and getColumnName convert between
     * the two.
     */
    Class<?> getColumnType(String inColumn);

    String getPropertyName(String inColumn);

    String getColumnName(String inPropertyName);

    /**
     * This builder and the purge builders that take key lists return a NamedExecutableSql rather
     * than a plain ExecutableSql.
     */
    NamedExecutableSql createInQuery(MetafieldIdList inQueryFields, MetafieldId inFieldId, Collection<Object> inKeyList);

    ExecutableSql createQuery(MetafieldIdList inQueryFields, BiMonitorFieldValue ... inPredicate);

    ExecutableSql createPredicateArrQuery(MetafieldIdList inQueryFields, BiMonitorFieldValue ... inPredicate);

    ExecutableSql createAggregateSumQuery(MetafieldId[] inQueryFields, MetafieldId[] inGroupByFields, MetafieldId[] inAggregateFields);

    ExecutableSql createAggregateQuery(MetafieldId[] inQueryFields, MetafieldId[] inGroupByFields, MetafieldId[] inAggregateFields, BiMonitorFieldValue[] inWhereFieldValues, AggregateFunction inAggregateFunction);

    /**
     * The createQuery overload without a field list takes the primary-key values, in the
     * field-value form that getRecordIdentifierValues returns for an object.
     */
    ExecutableSql createQuery(BiMonitorFieldValue ... inPkeyValues);

    ExecutableSql createAllQuery();

    NamedExecutableSql purgeByPkeysSql(List<Object> inKeyList);

    NamedExecutableSql purgeByFieldSql(MetafieldId inFieldId, List<Object> inKeyList);

    NamedExecutableSql purgeByFieldSql(String inPropertyName, List<Object> inKeyList);

    /**
     * The overload without a key list returns only the statement text.
     */
    String purgeByFieldSql(String inPropertyName);

    ExecutableSql createInsertQuery(IBiMonitorObject inBiMonitorObject);

    <T extends IBiMonitorObject> ExecutableSql createUpdateQuery(T inBiMonitorObject);

    <T extends IBiMonitorObject> ExecutableSql createDelete(T inBiMonitorObject);

    Object getValue(MetafieldId inFieldId, IBiMonitorObject inBiMonitorObject);

    Object getValue(String inPropertyName, IBiMonitorObject inBiMonitorObject);

    void setValue(IBiMonitorObject inBiMonitorObject, MetafieldId inFieldId, Object inNewValue);

    void setValue(IBiMonitorObject inBiMonitorObject, String inPropertyName, Object inNewValue);

    BiMonitorFieldValue[] getRecordIdentifierValues(IBiMonitorObject inBiMonitorObject);

    boolean isRecordIdentifierField(String inPropertyName);

    BiMonitorFieldValue createRecordIdentifierValue(Object inValue);

    boolean isAuxiliary();

    String getBasePurgeSql();

    String createPurgeSql(String inFieldId);

    /**
     * The createPurgeSql overloads take one or two field ids, each optionally with an Opr
     * comparison.
     */
    String createPurgeSql(String inFieldId, Opr inOpr);

    String createPurgeSql(String inFieldId1, Opr inOpr1, String inFieldId2, Opr inOpr2);

    String createCountSql(MetafieldId inQueryField);

    String incrementColumnSql(MetafieldId inUpdateField, MetafieldId inWhereField);

    String decrementColumnSql(MetafieldId inUpdateField, MetafieldId inWhereField);

    String updateMultipleColumnSql(BiMonitorFieldValue[] inUpdateFields, BiMonitorFieldValue[] inWhereFields);
}
