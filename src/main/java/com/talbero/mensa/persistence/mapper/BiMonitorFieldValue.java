/*
 * Every constructor ends in the property-name constructor. Those given a MetafieldId use its field
 * id string as the property name. The other constructors then add an operator and, optionally, a
 * conditional operator. getFieldValueInSql renders the value as SQL text: a value that is itself a
 * MetafieldId becomes a column name from a caller-supplied map.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.bimonitor.Opr;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 *  Describes a field and its value
 *  Adds an operator (defaulted to =) to allow generation of sql statements when needed.
 */
public class BiMonitorFieldValue {
    private MetafieldId _fieldId;
    private String _propertyName;
    private Object _fieldValue;
    private Opr _opr = Opr.EQ;
    private Opr _conditionalOpr;

    public BiMonitorFieldValue(@NotNull MetafieldId inFieldId, Object inFieldValue) {
        this(inFieldId.getFieldId(), inFieldValue);
        // This is the only constructor that keeps the MetafieldId itself. The others that take one
        // keep only its field id string, so getFieldId returns null for objects built through
        // them.
        this._fieldId = inFieldId;
    }
    
    public BiMonitorFieldValue(@NotNull String inPropertyName, Object inFieldValue) {
        this._propertyName = inPropertyName;
        this._fieldValue = inFieldValue;
    }

    public BiMonitorFieldValue(@NotNull MetafieldId inFieldId, Object inFieldValue, Opr inOpr) {
        this(inFieldId.getFieldId(), inFieldValue);
        this._opr = inOpr;
    }

    public BiMonitorFieldValue(@NotNull MetafieldId inFieldId, Opr inOpr) {
        this(inFieldId.getFieldId(), null);
        this._opr = inOpr;
    }

    public BiMonitorFieldValue(@NotNull MetafieldId inFieldId, Object inFieldValue, Opr inOpr, Opr inConditionalOpr) {
        this(inFieldId, inFieldValue, inOpr);
        this._conditionalOpr = inConditionalOpr;
    }


    public MetafieldId getFieldId() {
        return _fieldId;
    }


    public String getPropertyName() {
        return _propertyName;
    }


    public Object getFieldValue() {
        return _fieldValue;
    }

    /**
     * A MetafieldId value is looked up by its field id in the map, and a missing key gives null. A
     * String is wrapped in single quotes, so abc becomes 'abc'. Any other value, including null,
     * is returned unchanged.
     */
    public Object getFieldValueInSql(Map<String,String > propertyNameMap) {
        if (getFieldValue() instanceof MetafieldId) {
            return propertyNameMap.get(((MetafieldId)getFieldValue()).getFieldId());
        }
        else if (getFieldValue() instanceof String) {
            return "'" + getFieldValue() + "'";
        }
        return getFieldValue();
    }

    public Opr getOpr() {
        return _opr;
    }

    public Opr getConditionalOpr() {
        return _conditionalOpr;
    }

    @Override
    public String toString() {
        Object value = _fieldValue;
        // A null value, as left by the operator-only constructor, renders as an empty string
        // rather than a partial expression.
        if (value == null) return "";

        if (value.getClass().isAssignableFrom(String.class)) value = "'" + value + "'";
        // Property name, operator text and value are concatenated with no separators between them.
        return _propertyName + _opr + value;
    }
}
