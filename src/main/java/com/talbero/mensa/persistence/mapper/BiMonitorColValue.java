/*
 * Holds one column name with its value and renders the pair as name=value text for log or SQL-like
 * output.
 */
package com.talbero.mensa.persistence.mapper;

public class BiMonitorColValue {
    private String _columnName;
    private Object _columnValue;
    
    public BiMonitorColValue(String inColumnName, Object inColumnValue) {
        this._columnName = inColumnName;
        this._columnValue = inColumnValue;
    }

    public String getColumnName() {
        return _columnName;
    }

    public Object getColumnValue() {
        return _columnValue;
    }


    @Override
    public String toString() {
        Object value = _columnValue;
        // A String value prints quoted, so ("CHE_KIND", "QC") gives CHE_KIND='QC'. A Long 5 gives
        // CHE_KIND=5, and null gives CHE_KIND=null.
        if (value != null && value.getClass().isAssignableFrom(String.class)) value = "'" + value + "'";
        return _columnName + "=" + value;
    }
}
