/*
 * Declares the data access used for BI monitor objects. Single-object and list finders take a
 * property value or BiMonitorFieldValue filters. Column finders return raw values, or Object[]
 * rows for grouped aggregates. Writes cover insert, update, field updates, column increments and
 * decrements, and several purge forms. The data source is picked by a flag, and a transformed flag
 * is read with hasTransformed and reset with resetTransformed.
 */
package com.talbero.mensa.persistence;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.bimonitor.AggregateFunction;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;
import java.util.Collection;
import java.util.List;
import javax.sql.DataSource;

/**
 * Reads and writes BI monitor objects: the auxiliary tables (main database) or the star schema (BI database).
 */
public interface IBiMonitorPersistenceApi {

    <T extends IBiMonitorObject> T find(Class<T> inClass, String inPropertyName, Object inPropertyValue);

    <T extends IBiMonitorObject> T findByPk(Class<T> inClass, Object inFieldValue);

    <T extends IBiMonitorObject> T find(Class<T> inClass, BiMonitorFieldValue... inFieldValues);

    <T extends IBiMonitorObject> T get(Class<T> inClass, Object inFieldValue);

    <T extends IBiMonitorObject> T findSelectForUpdate(Class<T> inClass, BiMonitorFieldValue... inFieldValues);

    <T extends IBiMonitorObject> List<T> findList(Class<T> inClass, BiMonitorFieldValue... inFieldValues);

    <T extends IBiMonitorObject> T update(T inBiMonitorObject);

    /**
     * Takes the values to write and the values that select rows as two separate arrays, and
     * returns nothing, so callers get no row count.
     */
    void updateFields(Class<? extends IBiMonitorObject> inClass, BiMonitorFieldValue[] inUpdateFields, BiMonitorFieldValue[] inWhereFields);

    void resetTransformed();

    <T extends IBiMonitorObject> void insert(T inBiMonitorObject);

    <T extends IBiMonitorObject> void insertFields(List<T> inBiMonitorObject);

    <T extends IBiMonitorObject> void delete(T inBiMonitorObject);

    /**
     * Returns one column's values as plain objects rather than mapped objects: inQueryField is
     * read from rows where inPredicateFieldId compares to inValue by inOpr.
     */
    List<Object> findList(Class<? extends IBiMonitorObject> inClass, MetafieldId inQueryField, MetafieldId inPredicateFieldId, Opr inOpr, Object inValue);

    List<Object> findList(Class<? extends IBiMonitorObject> inClass, MetafieldId inQueryField, BiMonitorFieldValue[] inFieldValues);

    /**
     * Takes no where values and no function choice, unlike findListUsingAggFnAndGroupBy, which
     * adds both.
     */
    List<Object[]> findListUsingSumFnAndGroupBy(Class<? extends IBiMonitorObject> inClass, MetafieldId[] inQueryFields, MetafieldId[] inGroupByFields, MetafieldId[] inAggregateFields);

    List<Object[]> findListUsingAggFnAndGroupBy(Class<? extends IBiMonitorObject> inClass, MetafieldId[] inQueryFields, MetafieldId[] inGroupByFields, MetafieldId[] inAggregateFields, BiMonitorFieldValue[] inWhereFieldValues, AggregateFunction inAggregateFunction);

    List<Object> findListByFieldIn(Class<? extends IBiMonitorObject> inClass, MetafieldId inQueryField, MetafieldId inPredicateFieldId, Collection<Object> inKeyList);

    <T extends IBiMonitorObject> List<T> findAll(Class<T> inClass);

    /**
     * The purge forms select rows by a key list, by one value, by one or two operator predicates,
     * or by SQL text with an argument array.
     */
    void purge(Class<? extends IBiMonitorObject> inClass, MetafieldId inPredicateFieldId, List<Object> inKeyList);

    void purge(Class<? extends IBiMonitorObject> inClass, MetafieldId inPredicateFieldId, Object inFieldValue);

    void purge(Class<? extends IBiMonitorObject> inClass, String inPredicateFieldId, Object inFieldValue);

    void purge(Class<? extends IBiMonitorObject> inClass, String inPredicateFieldId, Opr inOpr, Object inFieldValue);

    void purge(Class<? extends IBiMonitorObject> inClass, String inPredicateFieldId1, Opr inOpr1, Object inFieldValue1, String inPredicateFieldId2, Opr inOpr2, Object inFieldValue2);

    String getBasePurgeSql(Class<? extends IBiMonitorObject> inClass);

    void purge(Class<? extends IBiMonitorObject> inClass, String inPurgeSql, Object[] inArgs);

    /**
     * The flag chooses between the auxiliary source and the other one; getBiMonitorDataSource
     * takes no flag.
     */
    DataSource getDataSource(boolean inIsAuxiliary);

    boolean hasTransformed();

    DataSource getBiMonitorDataSource();

    /**
     * The change amount is inValue, and inGkey with inWhereFieldId selects the rows;
     * decrementColumnValue takes the same arguments.
     */
    void incrementColumnValue(Long inGkey, Long inValue, Class<? extends IBiMonitorObject> inClass, MetafieldId inUpdateFieldId, MetafieldId inWhereFieldId);

    void decrementColumnValue(Long inGkey, Long inValue, Class<? extends IBiMonitorObject> inClass, MetafieldId inUpdateFieldId, MetafieldId inWhereFieldId);

    Object findColumnValue(Class<? extends IBiMonitorObject> inClass, String inPropertyName, Object inPropertyValue, String inColumnName);

    Number findCount(Class<? extends IBiMonitorObject> inClass, MetafieldId inMetafieldId);
}
