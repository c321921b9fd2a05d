/*
 * Maps a class implementing IBiMonitorObject to one database table and generates SQL text for it
 * (insert, update, delete, select, aggregate, count, increment and purge) together with the
 * parameter values to bind. At construction it records each mapped property's column, Java type
 * and reflective getter and setter in maps that every later method reads. A star mapping takes its
 * table name from the class's simple name and keeps only reflected fields whose column exists; an
 * auxiliary mapping reads table, columns, identifier and types from the Hibernate mapping. The
 * construction order is fixed: the shared constructor formats the table name into templates,
 * metadata fills the maps, record identifiers are resolved through those maps, and the insert and
 * purge statements are built last. Record identifiers are the fallback row key used by updates and
 * deletes when no gkey value is available.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.DefaultSessionFactory;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.business.bimonitor.AggregateFunction;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.business.model.StarSchemaVersionEntity;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.cfg.Configuration;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.metadata.ClassMetadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All maps and lists are filled once during construction and only read afterwards, so every query
 * builder assumes the names it receives are mapped; an unmapped name gives a null column, which is
 * then written into the SQL text as is.
 */
public class BiMonitorObjectMapping implements IBiMonitorObjectMapping {

	// bi monitor class to which this mapping belongs
	private Class<? extends IBiMonitorObject> _biMonitorClass;
	// name of the table to which the object is mapped
	private String _tableName;
	// cache setter method; key is the auxField name
	private Map<String, Method> _setterMethods;
	//cache getter method; key is the auxField name
	private Map<String, Method> _getterMethods;
	//list of property names
	private List<String> _propertyNames;
	//map of property to its data type; key is the property name
	private Map<String, Class<?>> _propertyTypes;

	//map of column name to the BiMonitor property name
	private Map<String, String> _col2PropertyNames;
	//map of property name to the column name
	private Map<String, String> _prop2ColumnNames;

	/**
	 * Column name to the Java type of its property; recordIdentifierExists reads it to decide
	 * whether a Long value of 0 counts as absent.
	 */
	private Map<String, Class<?>> _fieldTypes;
	// list of table columns
	private List<String> _columns;

	/**
	 * During star-schema metadata creation, used to check which reflected fields have a matching
	 * column in the table.
	 */
	private DatabaseHelper _dbHelper;
	// cached insert statement
	private String _insertQuery;

	//SQL fragment to update the fields
	private String _updateTableSet = "update %s set ";
	//SQL fragment to delete record from table
	private String _deleteTableWhere = "delete from %s where ";
	// SQL fragment to query records for a table, given values for field-value.
	private String _selectAllFromTableWhere = "select * from %s where ";
	// SQL fragment to query some records for a table, given values for field-value.
	private String _selectFieldsFromTableWhere = "select %s from %s where ";
	//SQL fragment to query some records for a table, given values for field-value using aggregate function sum.
	private String _selectFieldsFromTableUsingSumFnAndGroupBy = "select %s from %s group by %s";
	//SQL fragment to query some records for a table, given values for field-value using any aggregate function.
	private String _selectFieldsFromTableUsingAggFnAndGroupBy = "select %s from %s where %s group by %s";
	// SQL fragment to delete records from table, given primary keys.
	private String _purgeByPkeysInSql = "delete from %s where %s in (%s)";
	//SQL fragment to delete record from table.
	private String _purgeByFieldInSql = "delete from %s";
	//SQL fragment to delete record from table.
	private String _purgeByFieldEqSql = "delete from %s";
	// SQL fragment to query records for a table, given values for field-value
	private String _selectAllFromTable = "select * from %s ";

	// list of columns related to field which make up the record identifier
	// by which record existence can be determined, a field is considered absent if it is null or, for a Long, equal to 0.
	private String[] _recordIdentifierColumns;

	//record identifier fields as metafield ids
	private MetafieldIdList _recordIdentifierMfIdList;
	//record identifier property names
	private String[] _recordIdentifierProperties;


 // Identifier field for the auxiliary classes, it is assumed that auxiliary classes declare gkey as identifier.
	private MetafieldId _identifierField;
	/**
	 * True only for mappings made by createAuxiliaryMapping; isAuxiliary returns it unchanged.
	 */
	private boolean _isAuxiliary;

	/**
	 * Column name of the surrogate key. It is left out of the insert column list and the update
	 * set clause, and createDelete prefers it as the row key when the table has it.
	 */
	private static final String GKEY = "gkey";
	/**
	 * Version column: createInsertQuery writes 0 for it, and createUpdateQuery puts its old value
	 * into the where clause.
	 */
	private static final String VERSION = "version";

	//factory method to create instance of BiMonitorObjectMapping
	public static BiMonitorObjectMapping createStarMapping(@NotNull Class<? extends IBiMonitorObject> inBiMonitorClass, @NotNull String ... inRecordIdentifierProperties) {
		// Star mapping: the table name comes from the class name, the columns come from
		// reflection, and the given property names become the record identifiers.
		return new BiMonitorObjectMapping(inBiMonitorClass, inRecordIdentifierProperties);
	}

	// factory method to create instance of BiMonitorObjectMapping from auxiliary mapping
	public static BiMonitorObjectMapping createAuxiliaryMapping(@NotNull Class<? extends IBiMonitorObject> inBiMonitorClass, @NotNull MetafieldIdList inRecordIdentifierMfdIdList) {
		// The bean fetched under this name is cast to DefaultSessionFactory, whose Hibernate
		// Configuration supplies the class mapping.
		DefaultSessionFactory sessionFactoryBean = (DefaultSessionFactory) Roastery.getBean("&hibernateSessionFactory");
		Configuration configuration = sessionFactoryBean.getConfiguration();
		PersistentClass persistentClass = configuration.getClassMapping(inBiMonitorClass.getName());
		// Both lookups must succeed: the PersistentClass gives table and column names, and the
		// ClassMetadata gives property names, the identifier and the types. If either is missing,
		// BizFailure is thrown before any mapping is built.
		if (persistentClass == null) {
			throw BizFailure.create("No persistence class found for " + inBiMonitorClass.getName());
		}
		ClassMetadata classMetadata =  HiberCache.getClassMetadata(inBiMonitorClass.getName());
		if (classMetadata == null) {
			throw BizFailure.create("No class metadata found for " + inBiMonitorClass.getName());
		}
		return new BiMonitorObjectMapping(inBiMonitorClass, persistentClass, classMetadata, inRecordIdentifierMfdIdList);
	}

	private BiMonitorObjectMapping(@NotNull Class<? extends IBiMonitorObject> inBiMonitorClass, @NotNull String ... inRecordIdentifierProperties) {
		// Delegating first makes the templates hold the table name before any metadata exists.
		this(getTableName(inBiMonitorClass), inBiMonitorClass, (DatabaseHelper) Roastery.getBean("dbBiMonitorHelper"), false);
		// Order matters: this call fills _prop2ColumnNames and _columns, which
		// setRecordIdentifierProperties reads to resolve columns and createInsertSql reads to list
		// them.
		createStarSchemaClassMetadata();
		setRecordIdentifierProperties(inRecordIdentifierProperties);
		createInsertSql();
		// For star mappings _identifierField stays null, so the primary-key purge template is left
		// unformatted.
		createPurgeSql();
	}

	private static String getTableName(@NotNull Class<? extends IBiMonitorObject> inBiMonitorClass) {
		// The same addUnderscores conversion turns field-derived property names into column names
		// in createStarSchemaClassMetadata, so table and column names follow one naming rule.
		return ReflectionUtils.addUnderscores(inBiMonitorClass.getSimpleName());
	}

	private BiMonitorObjectMapping(@NotNull Class<? extends IBiMonitorObject> inBiMonitorClass,@NotNull PersistentClass inPersistentClass, @NotNull ClassMetadata inClassMetadata, @NotNull MetafieldIdList inRecordIdentifierMfidList) {
		// Auxiliary tables take their name from the Hibernate table mapping rather than from the
		// class name.
		this(inPersistentClass.getTable().getName(), inBiMonitorClass, (DatabaseHelper) Roastery.getBean("dbHelper"), true);
		// This must run first: setRecordIdentifierMfIdList maps field ids through the column map
		// it fills, and createPurgeSql reads the _identifierField it sets.
		createAuxiliaryClassMetadata(inPersistentClass, inClassMetadata);
		setRecordIdentifierMfIdList(inRecordIdentifierMfidList);
		createInsertSql();
		createPurgeSql();
	}

	private void createPurgeSql() {
		if (_identifierField != null) {
			// Only auxiliary mappings have an identifier field. The named parameter takes the
			// column's name, so an identifier column c gives delete from T where c in (:c).
			String identityColName = _prop2ColumnNames.get(_identifierField.getFieldId());
			_purgeByPkeysInSql = String.format(_purgeByPkeysInSql, _tableName, identityColName, ':' + identityColName);
		}
		// The table is formatted in now, and the column and value placeholders are appended
		// afterwards as literal %s. The first format therefore cannot use them up, and
		// purgeByFieldSql can fill them later.
		_purgeByFieldInSql = String.format(_purgeByFieldInSql, _tableName) + " where %s in (%s)";
		// The second %s receives the operator text, so createPurgeSql(String, Opr) produces delete
		// from T where col op ?.
		_purgeByFieldEqSql = String.format(_purgeByFieldEqSql, _tableName) + " where %s %s ?";
	}

	private BiMonitorObjectMapping(@NotNull String inTableName, @NotNull Class<? extends IBiMonitorObject> inBiMonitorClass,  @NotNull DatabaseHelper inDatabaseHelper, boolean inIsAuxiliary) {
		_tableName = inTableName;
		_biMonitorClass = inBiMonitorClass;
		_dbHelper = (DatabaseHelper) Roastery.getBean("dbBiMonitorHelper");
		_isAuxiliary = inIsAuxiliary;
		// Each template can be formatted only once: after this step its %s has become the table
		// name. Templates that also need column lists are formatted per call or in createPurgeSql.
		_updateTableSet = String.format(_updateTableSet, inTableName);
		_deleteTableWhere=String.format(_deleteTableWhere, inTableName);
		_selectAllFromTableWhere = String.format(_selectAllFromTableWhere, inTableName);
		_selectAllFromTable = String.format(_selectAllFromTable, inTableName);
	}

	private void setRecordIdentifierProperties(@NotNull String[] inRecordIdentifierProperties) {
		// Each property must resolve to a column of the table. A property without a column looks
		// up to null, fails the contains check and raises BizFailure.
		_recordIdentifierColumns = new String[inRecordIdentifierProperties.length];
		for (int i = 0; i < inRecordIdentifierProperties.length; i++) {
			String column = _prop2ColumnNames.get(inRecordIdentifierProperties[i]);
			if (!_columns.contains(column)) {
				throw BizFailure.create("Invalid column " + column);
			}
			_recordIdentifierColumns[i] = column;
		}
		// Property names and _recordIdentifierColumns stay index-aligned, and appendWhereClause
		// relies on that.
		_recordIdentifierProperties = inRecordIdentifierProperties;
	}

	private void setRecordIdentifierMfIdList(@NotNull MetafieldIdList inRecordIdentifierMfIdList) {
		// Unlike the star variant, no column check is done here. The MetafieldIdList is kept so
		// getRecordIdentifierValues can wrap values with the original ids.
		_recordIdentifierMfIdList = inRecordIdentifierMfIdList;
		_recordIdentifierColumns = new String[inRecordIdentifierMfIdList.getSize()];
		_recordIdentifierProperties = new String[inRecordIdentifierMfIdList.getSize()];
		for (int i = 0; i < inRecordIdentifierMfIdList.getSize(); i++) {
			// Position i of both arrays describes the same identifier.
			_recordIdentifierProperties[i] = inRecordIdentifierMfIdList.get(i).getFieldId();
			_recordIdentifierColumns[i] = _prop2ColumnNames.get(_recordIdentifierProperties[i]);
		}
	}

	private void createStarSchemaClassMetadata() {
		// Only fields declared on the class itself are used, plus those declared on
		// StarSchemaVersionEntity when it is the direct superclass; fields of any other ancestor
		// are not mapped.
		Field[] fields = _biMonitorClass.getDeclaredFields();
		if (_biMonitorClass.getSuperclass() != null && _biMonitorClass.getSuperclass().equals(StarSchemaVersionEntity.class)) {
			Field[] parentFields = _biMonitorClass.getSuperclass().getDeclaredFields();
			if (parentFields != null && parentFields.length > 0) {
				List<Field> fieldList = new ArrayList<>(fields.length + parentFields.length);
				fieldList.addAll(Arrays.asList(fields));
				fieldList.addAll(Arrays.asList(parentFields));
				fields = fieldList.toArray(new Field[0]);
			}
		}
		// The capacity hint counts every field, including static fields and fields with no column.
		createDataStructures(fields.length);
		for (Field field : fields) {
			if (!Modifier.isStatic(field.getModifiers())) {
				// Example: a field named _containerId gives property containerId. Its column is
				// that name passed through addUnderscores.
				String propertyName = field.getName().substring(1); // ignore the prefix as meta field does not have any prefix.
				String columnName = ReflectionUtils.addUnderscores(propertyName);
				// Fields without a matching column are skipped silently, so they appear in no map
				// and later lookups of them return null.
				if (_dbHelper.columnExists(_tableName, columnName)) {
					cachePropertyMetadata(propertyName, columnName, field.getType());
				}
			}
		}
	}

	private void createAuxiliaryClassMetadata(@NotNull PersistentClass inPersistentClass, @NotNull ClassMetadata inClassMetadata) {
		String[] propertyNames = inClassMetadata.getPropertyNames();
		// add one for identifier field
		createDataStructures(propertyNames.length + 1);
		// Hibernate property names exclude the identifier property, so it is registered separately
		// and first. That makes it the first entry of _columns and _propertyNames.
		_identifierField = MetafieldIdFactory.valueOf(inClassMetadata.getIdentifierPropertyName());
		// do it for identifier field first
		cachePropertyMetadata(inPersistentClass, inClassMetadata, _identifierField.getFieldId());
		for (String propertyName : propertyNames) {
			cachePropertyMetadata(inPersistentClass, inClassMetadata, propertyName);
		}
	}

	private void cachePropertyMetadata(@NotNull PersistentClass inPersistentClass, @NotNull ClassMetadata inClassMetadata, @NotNull String inPropertyName) {
		// A property mapped to several columns registers each of them. _propertyNames then gets
		// the property once per column, and _prop2ColumnNames keeps only the last column.
		Iterator<Column> columnIterator = inPersistentClass.getProperty(inPropertyName).getColumnIterator();
		while (columnIterator.hasNext()) {
			Column column = columnIterator.next();
			Class<?> propertyType = inClassMetadata.getPropertyType(inPropertyName).getReturnedClass();
			cachePropertyMetadata(inPropertyName, column.getName(), propertyType);
		}
	}

	private void createDataStructures(int inPropertyCount) {
		// Every map and list is replaced, so nothing from an earlier call survives; the capacities
		// are only sizing hints.
		_fieldTypes = new HashMap<>(inPropertyCount);
		_columns = new ArrayList<>(inPropertyCount);
		_propertyTypes = new HashMap<>(inPropertyCount);
		_propertyNames = new ArrayList<>(inPropertyCount);
		_setterMethods = new HashMap<>(inPropertyCount);
		_getterMethods = new HashMap<>(inPropertyCount);
		_col2PropertyNames = new HashMap<>(inPropertyCount);
		_prop2ColumnNames = new HashMap<>(inPropertyCount);
	}

	private void cachePropertyMetadata(String inPropertyName, String inColumnName, Class<?> inPropertyType) {
		// Both name maps, the column list and the accessor caches are written together so that
		// lookups by column and by property stay consistent.
		_columns.add(inColumnName);
		_fieldTypes.put(inColumnName, inPropertyType);
		_col2PropertyNames.put(inColumnName, inPropertyName);
		_prop2ColumnNames.put(inPropertyName, inColumnName);
		_propertyNames.add(inPropertyName);
		_propertyTypes.put(inPropertyName, inPropertyType);
		// Accessors are resolved once here and reused by getValue, setValue and createInsertQuery;
		// getValue and createInsertQuery handle a missing getter by logging and using null.
		cacheSetterMethod(inPropertyName, inPropertyType);
		cacheGetterMethod(inPropertyName);
	}

	private void cacheSetterMethod(String inPropertyName, Class<?> inPropertyType) {
		_setterMethods.put(inPropertyName, ReflectionUtils.findEntitySetterMethod(_biMonitorClass, inPropertyName, inPropertyType));
	}

	private void cacheGetterMethod(String inPropertyName) {
		_getterMethods.put(inPropertyName, ReflectionUtils.findEntityGetterMethod(_biMonitorClass, inPropertyName));
	}

	@Override
	public MetafieldId getIdentifierField() {
		return _identifierField;
	}
	@Override
	public String getTableName() {
		return _tableName;
	}

	@Override
	public List<String> getColumns() {
		// Callers get a read-only view of the live list, not a copy.
		return Collections.unmodifiableList(_columns);
	}

	@Override
	public List<String> getPropertyNames() {
		return Collections.unmodifiableList(_propertyNames);
	}

	@Override
	public Class<?> getColumnType(String inColumn) {
		// Keyed by column name, not by property name; an unknown column gives null.
		return _fieldTypes.get(inColumn);
	}

	@Override
	public String getPropertyName(String inColumn) {
		return _col2PropertyNames.get(inColumn);
	}
	@Override
	public String getColumnName(String inPropertyName) {
		return _prop2ColumnNames.get(inPropertyName);
	}

	/**
	 * Lookups into the accessor caches built at construction; null when the property was never
	 * mapped.
	 */
	private Method getGetter(String inPropertyName) {
		return _getterMethods.get(inPropertyName);
	}

	private Method getSetter(String inPropertyName) {
		return _setterMethods.get(inPropertyName);
	}

	private void createInsertSql() {
		// Column order in the statement follows _columns, and createInsertQuery collects its
		// values in that same order. Example: columns a, b, c give insert into T (a,b,c)
		// values(?,?,?).
		StringBuilder sb = new StringBuilder("insert into ").append(getTableName());
		sb.append(" (");
		for (int i = 0; i < _columns.size(); i++) {
			String column = _columns.get(i);
			// gkey is skipped in both the column list and the placeholder list, so the two stay
			// the same length.
			if (!GKEY.equals(column)) {
				sb.append(_columns.get(i));
				if (i < (_columns.size() - 1)) {
					sb.append(",");
				}
			}
		}
		sb.append(") ").append(" values(");
		for (int i = 0; i < _columns.size(); i++) {
			if (!GKEY.equals(_columns.get(i))) {
				sb.append("?");
				if (i < (_columns.size() - 1)) {
					sb.append(",");
				}
			}
		}
		sb.append(")");
		_insertQuery = sb.toString();
	}

	@Override
	@NotNull
	public NamedExecutableSql createInQuery(@NotNull MetafieldIdList inQueryFields, @NotNull
			MetafieldId inFieldId, @NotNull Collection<Object> inKeyList) {
		// The key values are bound to a named parameter that carries the column's name. Example:
		// query fields a, b and key field c give select a,b from T where c in(:c).
		List<String> queryColFields = new ArrayList<>(inQueryFields.getSize());
		for(MetafieldId queryFieldId : inQueryFields.getFields()){
			queryColFields.add(_prop2ColumnNames.get(queryFieldId.getFieldId()));
		}

		String queryColumns = StringUtils.join(queryColFields, ",");
		// The field template is formatted into a local on each call, so the field stays reusable.
		String selectFieldsFromTableWhere = String.format(_selectFieldsFromTableWhere,queryColumns, _tableName);
		String columnName = _prop2ColumnNames.get(inFieldId.getFieldId()) ;
		StringBuilder sb = new StringBuilder(selectFieldsFromTableWhere).append(columnName).append(" ").append("in(").append(":").append(columnName).append(")");
		return new NamedExecutableSql(sb.toString(),  _prop2ColumnNames.get(inFieldId.getFieldId()), inKeyList);
	}

	@Override
	@NotNull
	public ExecutableSql createQuery(@NotNull MetafieldIdList inQueryFields, @NotNull BiMonitorFieldValue ... inPredicate) {
		List<String> queryColFields = new ArrayList<>(inQueryFields.getSize());
		for(MetafieldId queryFieldId : inQueryFields.getFields()){
			queryColFields.add(_prop2ColumnNames.get(queryFieldId.getFieldId()));
		}
		String queryColumns = StringUtils.join(queryColFields, ",");
		String selectFieldsFromTableWhere = String.format(_selectFieldsFromTableWhere,queryColumns, _tableName);
		StringBuilder sb = new StringBuilder(selectFieldsFromTableWhere);
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < inPredicate.length; i++) {
			// A single ? cannot carry a list, so IN conditions are skipped here and left to
			// createInQuery.
			if (inPredicate[i].getOpr() == Opr.IN) {
				LOGGER.error("Skipping the condition, use named parameter for " + Opr.IN);
				continue;
			}
			String column = _prop2ColumnNames.get(inPredicate[i].getPropertyName());
			// Conditions are joined with and, and each value is added in the same order as its ?,
			// so positional binding lines up.
			sb.append(column).append(" ").append(inPredicate[i].getOpr().getOperator()+"?");
			if(i < (inPredicate.length -1)){
				sb.append(" and ");
			}
			values.add(inPredicate[i].getFieldValue());
		}
		return new ExecutableSql(sb.toString(), values);
	}

	@Override
	@NotNull
	public ExecutableSql createPredicateArrQuery(@NotNull MetafieldIdList inQueryFields, @NotNull BiMonitorFieldValue ... inPredicate) {
		List<String> queryColFields = new ArrayList<>(inQueryFields.getSize());
		for(MetafieldId queryFieldId : inQueryFields.getFields()){
			queryColFields.add(_prop2ColumnNames.get(queryFieldId.getFieldId()));
		}
		String queryColumns = StringUtils.join(queryColFields, ",");
		String selectFieldsFromTableWhere = String.format(_selectFieldsFromTableWhere,queryColumns, _tableName);
		StringBuilder sb = new StringBuilder(selectFieldsFromTableWhere);
		// Same as the predicate createQuery, except that each condition is joined to the next by
		// that predicate's own conditional operator.
		List<Object> values =appendWhereClause(sb, inPredicate);
		return new ExecutableSql(sb.toString(), values);
	}

	@NotNull
	private List<Object> appendWhereClause(StringBuilder inSb, @NotNull BiMonitorFieldValue[] inWhereClause) {
		// Appends conditions without a leading where. A predicate's conditional operator joins it
		// to the next one, and and is used when that operator is null or empty; the last
		// predicate's operator is never read. Values come back in placeholder order, and an empty
		// array adds no text.
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < inWhereClause.length; i++) {
			if (inWhereClause[i].getOpr() == Opr.IN) {
				LOGGER.error("Skipping the condition, use named parameter for " + Opr.IN);
				continue;
			}
			String column = _prop2ColumnNames.get(inWhereClause[i].getPropertyName());
			inSb.append(column).append(" ").append(inWhereClause[i].getOpr().getOperator()+"?");
			if(i < (inWhereClause.length -1)){
				if(inWhereClause[i].getConditionalOpr() != null && inWhereClause[i].getConditionalOpr().getOperator() != null && !inWhereClause[i].getConditionalOpr().getOperator().isEmpty()){
					inSb.append(" ").append(inWhereClause[i].getConditionalOpr().getOperator()).append(" ");
				}else{
					inSb.append(" and ");
				}
			}
			values.add(inWhereClause[i].getFieldValue());
		}
		return values;
	}

	@Override
	public ExecutableSql createAggregateSumQuery(MetafieldId[] inQueryFields, MetafieldId[] inGroupByFields, MetafieldId[] inAggregateFields) {
		// All aggregate columns are added row by row inside one SUM, and deleteCharAt removes the
		// trailing plus. Example: query a, aggregates x and y, group by a give select a,SUM(x+y)
		// as sum  from T group by a. The aggregate and group-by arrays must be non-empty; an empty
		// group-by array makes deleteCharAt(-1) throw. No where clause is built and no parameters
		// are bound.
		StringBuilder selectFieldName = new StringBuilder();
		if(inQueryFields != null && inQueryFields.length >0){
			for(MetafieldId queryField : inQueryFields){
				selectFieldName.append(_prop2ColumnNames.get(queryField.getFieldId())).append(",");
			}
		}
		selectFieldName.append("SUM(");
		for(MetafieldId aggregateField : inAggregateFields){
			selectFieldName.append(_prop2ColumnNames.get(aggregateField.getFieldId())).append("+");
		}
		selectFieldName.deleteCharAt(selectFieldName.length()-1);
		selectFieldName.append(") as sum ");


		StringBuilder groupByFieldName = new StringBuilder();
		for(MetafieldId groupByFields : inGroupByFields){
			groupByFieldName.append(_prop2ColumnNames.get(groupByFields.getFieldId())).append(",");
		}
		groupByFieldName.deleteCharAt(groupByFieldName.length()-1);

		return new ExecutableSql(String.format(_selectFieldsFromTableUsingSumFnAndGroupBy, selectFieldName.toString(), _tableName,groupByFieldName), new ArrayList<>(0));
	}


	@Override
	public ExecutableSql createAggregateQuery(MetafieldId[] inQueryFields, MetafieldId[] inGroupByFields, MetafieldId[] inAggregateFields, BiMonitorFieldValue[] inWhereFieldValues, @NotNull AggregateFunction inAggregateFunction) {
		StringBuilder selectFieldName = new StringBuilder();
		if(inQueryFields != null && inQueryFields.length >0){
			for(MetafieldId queryField : inQueryFields){
				selectFieldName.append(_prop2ColumnNames.get(queryField.getFieldId())).append(",");
			}
		}
		// Only the first aggregate field is used, wrapped in the function text from
		// inAggregateFunction; a text f with field x gives f(x) as agg.
		selectFieldName.append(inAggregateFunction.getAggregateFunc()).append("(").append(_prop2ColumnNames.get(inAggregateFields[0].getFieldId())).append(") as agg ");
		StringBuilder whereClause = new StringBuilder();
		// The where fragment fills the template's where slot, and its values are the statement's
		// only parameters, so inWhereFieldValues needs at least one usable condition.
		List<Object> values = appendWhereClause(whereClause, inWhereFieldValues);

		StringBuilder groupByFieldName = new StringBuilder();
		for(MetafieldId groupByFields : inGroupByFields){
			groupByFieldName.append(_prop2ColumnNames.get(groupByFields.getFieldId())).append(",");
		}
		// Drops the trailing comma; like the sum query, this needs at least one group-by field.
		groupByFieldName.deleteCharAt(groupByFieldName.length()-1);

		return new ExecutableSql(String.format(_selectFieldsFromTableUsingAggFnAndGroupBy, selectFieldName.toString(), _tableName,whereClause,groupByFieldName), values);
	}

	@NotNull
	@Override
	public ExecutableSql createQuery(@NotNull BiMonitorFieldValue ... inPkeyValues) {
		// Selects every column. A null or EQ operator always writes col =?. Any other operator
		// writes its text, followed by ? only when the value is non-null, which allows operators
		// without a value. Non-null values are collected in condition order. Example: a EQ 5 and b
		// with operator text op and a null value give select * from T where a =? and b op, with
		// values [5].
		StringBuilder sb = new StringBuilder(_selectAllFromTableWhere);
		List<Object> values = new ArrayList<>();
		for(int i = 0; i < inPkeyValues.length; i++){
			String column = _prop2ColumnNames.get(inPkeyValues[i].getPropertyName());
			if(inPkeyValues[i].getOpr() != null && inPkeyValues[i].getOpr() != Opr.EQ ){
				sb.append(column).append(" ").append(inPkeyValues[i].getOpr().getOperator());
				if(inPkeyValues[i].getFieldValue() != null){
					sb.append(" ?");
				}
			}
			else{
				sb.append(column).append(" =?");
			}
			if(i < (inPkeyValues.length -1)){
				sb.append(" and ");
			}
			if (inPkeyValues[i].getFieldValue() != null) {
				values.add(inPkeyValues[i].getFieldValue());
			}
		}
		return new ExecutableSql(sb.toString(), values);
	}

	@Override
	@NotNull
	public ExecutableSql createAllQuery() {
		// The values list is null rather than empty, since the statement has no parameters.
		return new ExecutableSql(_selectAllFromTable, null);
	}

	@Override
	@NotNull
	public NamedExecutableSql purgeByPkeysSql(List<Object> inKeyList) {
		// Needs the template formatted in createPurgeSql and a non-null _identifierField, so it is
		// meant for auxiliary mappings.
		return new NamedExecutableSql(_purgeByPkeysInSql,  _prop2ColumnNames.get(_identifierField.getFieldId()), inKeyList);
	}

	@Override
	@NotNull
	public NamedExecutableSql purgeByFieldSql(@NotNull MetafieldId inFieldId, List<Object> inKeyList) {
		return purgeByFieldSql(inFieldId.getFieldId(), inKeyList);
	}

	@Override
	@NotNull
	public NamedExecutableSql purgeByFieldSql(@NotNull String inPropertyName, List<Object> inKeyList) {
		// Fills in the column and the named placeholder: property p with column c gives delete
		// from T where c in (:c), and the key list binds to the parameter named c.
		String columnName = _prop2ColumnNames.get(inPropertyName);
		String purgeSql = String.format(_purgeByFieldInSql, columnName, ':' + columnName);
		return new NamedExecutableSql(purgeSql,  columnName, inKeyList);
	}

	@Override
	@NotNull
	public String purgeByFieldSql(@NotNull String inPropertyName){
		String columnName = _prop2ColumnNames.get(inPropertyName);
		// Same text without a key list, for callers that bind the named parameter themselves.
		return String.format(_purgeByFieldInSql, columnName, ':' + columnName);
	}

	@Override
	public ExecutableSql createInsertQuery(IBiMonitorObject inBiMonitorObject) {
		// Walks _columns in the order createInsertSql used and skips gkey the same way, so values
		// match the placeholders. A missing getter still adds null to keep later positions right.
		// Because the getter check comes first, a version column without a getter gets null
		// instead of 0.
		List<Object> values = new ArrayList<>(_columns.size());
		Iterator<String> itr =_columns.iterator();
		while(itr.hasNext()){
			String columnName = itr.next();
			if(GKEY.equals(columnName)){
				continue;
			}
			Method getterMethod = getGetter(_col2PropertyNames.get(columnName));
			if (getterMethod == null) {
				LOGGER.error("No getter found for auxField: " + columnName);
				values.add(null);
				continue;
			}
			if(VERSION.equalsIgnoreCase(columnName)) {
				//Add version number for inserted records.
				values.add(0);
				continue;
			}
			values.add(ReflectionUtils.getValue(getterMethod, inBiMonitorObject));
		}
		return new ExecutableSql(_insertQuery, values);
	}

	@Override
	public  <T extends IBiMonitorObject> ExecutableSql createUpdateQuery(T inBiMonitorObject) {
		// Sets each changed column except gkey, in the order the changes are listed. AtomizedEnum
		// values are stored as their key. The new version value is set like any other column,
		// while the old one is kept for the where clause.
		List<BiMonitorFieldChange> fieldChanges = inBiMonitorObject.getFieldChanges();
		Iterator<BiMonitorFieldChange> itr = fieldChanges.iterator();
		StringBuilder sb = new StringBuilder(_updateTableSet);
		List<Object> values = new ArrayList<>();
		Long currentVersion = null;
		while(itr.hasNext()){
			BiMonitorFieldChange change = itr.next();
			String columnName = _prop2ColumnNames.get(change.getPropertyName());
			if(GKEY.equals(columnName)){
				continue;
			}
			/*
			   cannot assume that the field change build is going to be in the sequence 'version' before any other field
			   e.g it is going to put 'gkey','version', 'containerId' as modified fields.
			   so we do null check before where clause is appended.
			 */
			if(VERSION.equalsIgnoreCase(columnName)){
				// The old version value must be a Long or null; anything else makes this cast
				// throw ClassCastException.
				currentVersion = (Long)change.getOldValue();
			}
			sb.append(columnName).append(" =?");
			if(itr.hasNext()){
				sb.append(", ");
			}
			Object value = change.getNewValue();
			// unwrap the underlying value from AtomizedEnum.
			if (value instanceof AtomizedEnum) {
				value = ((AtomizedEnum)value).getKey();
			}
			values.add(value);
		}
		// Where values are appended after the set values, matching the order of the ? marks.
		appendWhereClause(inBiMonitorObject, sb, values, currentVersion);
		return new ExecutableSql (sb.toString(), values);
	}

	@Override
	public <T extends IBiMonitorObject>  ExecutableSql createDelete(T inBiMonitorObject) {
		List<Object> values = new ArrayList<>();
		StringBuilder sb = new StringBuilder(_deleteTableWhere);
		// When the table has a gkey column, the identifier field's value is the only condition.
		if (_columns.contains(GKEY)) {
			//use gkey as unique identifier if available
			Object gkey = inBiMonitorObject.getFieldValue(_identifierField);
			sb.append(GKEY).append("=").append("?");
			values.add(gkey);
			return new ExecutableSql(sb.toString(), values);
		}
		// Only record identifiers that exist are returned. Example: identifiers a=1 and b=0 with b
		// a Long column give delete from T where a=? with values [1].
		BiMonitorFieldValue[] recordIdentifierValues = getRecordIdentifierValues(inBiMonitorObject);
		for (int i = 0; i < recordIdentifierValues.length; i++) {
			BiMonitorFieldValue colValuePair = recordIdentifierValues[i];
			String colName = _prop2ColumnNames.get(colValuePair.getPropertyName());
			Object colValue = colValuePair.getFieldValue();
			if (colValue != null) {
				sb.append(colName).append("=").append("?");
				if (i < recordIdentifierValues.length - 1) {
					sb.append(" and ");
				}
				values.add(colValue);
			}
		}
		return new ExecutableSql(sb.toString(), values);
	}

	private <T extends IBiMonitorObject> void appendWhereClause(T inBiMonitorObject, StringBuilder inSb, List<Object> inValues, Long inCurrentVersion) {
		// Version comes first when it is known. A gkey value, if present, then ends the clause.
		// Without one, the clause falls back to the existing record identifiers through the
		// index-aligned column array. Example: version 3, no gkey, identifiers a=7 and b=null give
		// where version=? and a =?, with values 3 then 7 appended.
		inSb.append(" where ");
		if (inCurrentVersion != null) {
			inSb.append(VERSION).append("=?");
			inValues.add(inCurrentVersion);
		}
		Object gkey = null;
		if (_identifierField != null) {
			gkey = inBiMonitorObject.getFieldValue(_identifierField);
		}
		if (gkey != null) {
			if (inCurrentVersion != null) {
				inSb.append(" and ");
			}
			inSb.append(GKEY).append("=?");
			inValues.add(gkey);
			return;
		}
		//if there is no primary key or auxField set in the predicate values,
		//it will throw exception during execution.
		for (int i = 0; i < _recordIdentifierProperties.length; i++) {
			if (recordIdentifierExists(_recordIdentifierProperties[i], inBiMonitorObject)) {
				Object pkValue = getValue(_recordIdentifierProperties[i], inBiMonitorObject);
				inValues.add(pkValue);
				if (i == 0 && inCurrentVersion != null) {
					inSb.append(" and ");
				}
				inSb.append(_recordIdentifierColumns[i]).append(" =?");
				if(i < (_recordIdentifierProperties.length-1)){
					// and is added only when the next identifier also exists, so absent
					// identifiers leave no dangling joiner between two present ones.
					if(recordIdentifierExists(_recordIdentifierProperties[i+1], inBiMonitorObject)){
						inSb.append(" and ");
					}
				}
			}
		}
	}

	// if a non-auxField value is null, or it is a  NUMBER and its value is 0, it does not exist.
	private boolean recordIdentifierExists(String inPkFieldName, IBiMonitorObject inBiMonitorObject) {
		Object pkValue = getValue(inPkFieldName, inBiMonitorObject);
		if (pkValue == null) {
			return false;
		}
		String column = _prop2ColumnNames.get(inPkFieldName);
		// Only Long-typed columns treat 0 as absent; other types, Integer among them, count 0 as
		// present.
		if (getColumnType(column) == Long.class) {
			return ((Long)pkValue).longValue() != 0;
		}
		return true;
	}

	/**
	 * Wrapper for
	 * @see #getValue(String, IBiMonitorObject)
	 */
	@Override
	@Nullable
	public Object getValue(@NotNull MetafieldId inFieldId, @NotNull IBiMonitorObject inBiMonitorObject) {
		return getValue(inFieldId.getFieldId(), inBiMonitorObject);
	}

	@Override
	@Nullable
	public Object getValue(@NotNull String inPropertyName, @NotNull IBiMonitorObject inBiMonitorObject) {
		// A property with no cached getter is logged and yields null, the same result as a null
		// field.
		Method getterMethod = getGetter(inPropertyName);
		if (getterMethod == null) {
			LOGGER.error("No getter found for auxField: " + inPropertyName);
			return null;
		}
		return ReflectionUtils.getValue(getterMethod, inBiMonitorObject);
	}

	@Override
	public void setValue(@NotNull IBiMonitorObject inBiMonitorObject, @NotNull MetafieldId inFieldId, @Nullable Object inNewValue) {
		String propertyName = inFieldId.getFieldId();
		// Both setValue overloads look up the setter by property name in the cache built at
		// construction and hand the assignment to ReflectionUtils.
		ReflectionUtils.setValue(getSetter(propertyName), inBiMonitorObject, propertyName, inNewValue);
	}

	@Override
	public void setValue(@NotNull IBiMonitorObject inBiMonitorObject, @NotNull String inPropertyName, @Nullable Object inNewValue) {
		ReflectionUtils.setValue(getSetter(inPropertyName), inBiMonitorObject, inPropertyName, inNewValue);
	}
	@Override
	public BiMonitorFieldValue[] getRecordIdentifierValues(IBiMonitorObject inBiMonitorObject) {
		// The result holds only identifiers that exist, so it can be shorter than the identifier
		// list and its indexes need not match. Auxiliary mappings wrap each value with its
		// original MetafieldId, star mappings with the property name.
		List<BiMonitorFieldValue> colValues = new ArrayList<>();
		for (int i = 0; i < _recordIdentifierProperties.length; i++) {
			if (recordIdentifierExists(_recordIdentifierProperties[i], inBiMonitorObject)) {
				BiMonitorFieldValue fieldValue;
				if (_recordIdentifierMfIdList != null && _recordIdentifierMfIdList.get(i) != null) {
					fieldValue = new BiMonitorFieldValue(_recordIdentifierMfIdList.get(i), getValue(_recordIdentifierProperties[i], inBiMonitorObject));
				} else {
					fieldValue = new BiMonitorFieldValue(_recordIdentifierProperties[i], getValue(_recordIdentifierProperties[i], inBiMonitorObject));
				}
				colValues.add(fieldValue);
			}
		}
		return colValues.toArray( new BiMonitorFieldValue[colValues.size()]);
	}

	@Override
	public boolean isRecordIdentifierField(String inPropertyName) {
		// Exact, case-sensitive match against the record identifier property names.
		for (String propertyName : _recordIdentifierProperties) {
			if (propertyName.equals(inPropertyName)) {
				return true;
			}
		}
		return false;
	}

	@NotNull
	@Override
	public BiMonitorFieldValue createRecordIdentifierValue(Object inValue) {
		// With several identifiers only the first is used, after logging; an empty identifier list
		// makes index 0 throw ArrayIndexOutOfBoundsException.
		if (_recordIdentifierProperties.length > 1) {
			LOGGER.error("More than one record identifier found, will try with the first one " + _recordIdentifierProperties[0]);
		}
		return new BiMonitorFieldValue(_recordIdentifierProperties[0], inValue);
	}

	@Override
	public boolean isAuxiliary() {
		return _isAuxiliary;
	}

	@Override
	public String getBasePurgeSql() {
		// The table-bound delete prefix ends with where, so callers append their own condition.
		return _deleteTableWhere;
	}

	@Override
	public String createPurgeSql(String inFieldId) {
		// Example: property p with column c gives delete from T where c followed by the EQ
		// operator text and ?.
		return String.format(_purgeByFieldEqSql, _prop2ColumnNames.get(inFieldId), Opr.EQ.getOperator());
	}

	@Override
	public String createPurgeSql(String inFieldId, Opr inOpr) {
		return String.format(_purgeByFieldEqSql, _prop2ColumnNames.get(inFieldId), inOpr.getOperator());
	}

	@Override
	public String createPurgeSql(String inFieldId1, Opr inOpr1, String inFieldId2, Opr inOpr2) {
		StringBuilder sb = new StringBuilder(_deleteTableWhere);
		// Both names are appended as given, without the property-to-column lookup the other
		// overloads use. IN gets a parenthesised single ? so that one bound value fills the list.
		sb.append(inFieldId1).append(" ");
		if (inOpr1 == Opr.IN) {
			sb.append(inOpr1.getOperator()).append(" ").append("(?)");
		} else {
			sb.append(inOpr1.getOperator()).append(" ").append("?");
		}
		sb.append(" and ").append(inFieldId2).append(" ");
		if (inOpr2 == Opr.IN) {
			sb.append(inOpr2.getOperator()).append(" ").append("(?)");
		} else {
			sb.append(inOpr2.getOperator()).append(" ").append("?");
		}
		return sb.toString();
	}

	@Override
	 public String createCountSql(MetafieldId inQueryField){
		 StringBuilder sb =  new StringBuilder();
		 // Counts the non-null values of one column across the whole table, with no condition.
		 sb.append("Select ").append("count(").append(_prop2ColumnNames.get(inQueryField.getFieldId())).append(") ").append("from ").append(_tableName);
		 return sb.toString();
	 }


	@Override
	 public String incrementColumnSql(MetafieldId inUpdateField, MetafieldId inWhereField){
		StringBuilder sb =  new StringBuilder();
		// Coalesce treats a null column as 0, so a null value incremented by 5 becomes 5. The
		// first ? is the amount and the second is the where value.
		sb.append("UPDATE ").append(_tableName).append(" SET ").append(_prop2ColumnNames.get(inUpdateField.getFieldId())).
				append(" = ").append(" Coalesce(").append(_prop2ColumnNames.get(inUpdateField.getFieldId())).append(", 0)").append(" + ?").
				append(" where ").append(_prop2ColumnNames.get(inWhereField.getFieldId())).append(" = ?");

		return sb.toString();
	 }

	@Override
	public String decrementColumnSql(MetafieldId inUpdateField, MetafieldId inWhereField){
		StringBuilder sb =  new StringBuilder();
		// Mirror of the increment: a null value decremented by 3 becomes -3.
		sb.append("UPDATE ").append(_tableName).append(" SET ").append(_prop2ColumnNames.get(inUpdateField.getFieldId())).
				append(" = ").append(" Coalesce(").append(_prop2ColumnNames.get(inUpdateField.getFieldId())).append(", 0)").append(" - ?").
				append(" where ").append(_prop2ColumnNames.get(inWhereField.getFieldId())).append(" = ?");

		return sb.toString();
	}

	@Override
	public String updateMultipleColumnSql(@NotNull BiMonitorFieldValue[] inUpdateFields, BiMonitorFieldValue[] inWhereFields) {
		StringBuilder sb =  new StringBuilder();
		// Set values arrive as SQL text from getFieldValueInSql, which is given the column map.
		// Where values are inlined as quoted literals rather than parameters, so O'Hara becomes
		// 'O''Hara'. Each condition is followed by its own conditional operator when set, so
		// callers set one on every condition except the last.
		sb.append("UPDATE ").append(_tableName).append(" SET ");
		for(int i=0; i< inUpdateFields.length; i++){
			BiMonitorFieldValue updateField = inUpdateFields[i];
			sb.append(_prop2ColumnNames.get(updateField.getFieldId().getFieldId())).append(" = ").append(updateField.getFieldValueInSql(_prop2ColumnNames));
			if(i<(inUpdateFields.length-1)){
				sb.append(",");
			}
		}
		if(inWhereFields != null && inWhereFields.length > 0){
			sb.append(" where ");
			for(BiMonitorFieldValue whereField: inWhereFields){
				// escape quotes so the literal value cannot terminate the SQL string
				sb.append(_prop2ColumnNames.get(whereField.getFieldId().getFieldId())).append(" ").append(whereField.getOpr().getOperator()).
					append(" ").append("'").append(String.valueOf(whereField.getFieldValue()).replace("'", "''")).append("'");
				if(whereField.getConditionalOpr() != null){
					sb.append(" ").append(whereField.getConditionalOpr().getOperator()).append(" ");
				}
			}
		}
		return sb.toString();

	}

	private static final Logger LOGGER = Logger.getLogger(BiMonitorObjectMapping.class);




}
