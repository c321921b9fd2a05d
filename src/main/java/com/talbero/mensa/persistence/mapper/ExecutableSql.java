/*
 * Pairs an SQL string with its bind values. getValues returns an array taken once at construction,
 * while toString walks the collection as it is at call time.
 */
package com.talbero.mensa.persistence.mapper;

import java.util.Collection;
import java.util.Iterator;

/**
 *  SQL statement with its inserting values
 *
 */
public class ExecutableSql {
    public ExecutableSql(String inSql, Collection<Object> inValues) {
        this._sql = inSql;
        this._values = inValues;
        // The array is a snapshot, so later changes to the collection appear in toString but not
        // in getValues. A null collection throws NullPointerException here.
        this._valueArray = _values.toArray();
    }

    public String getSql() {
        return _sql;
    }

    public Object[] getValues() {
        return _valueArray;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(_sql).append("\n");
        sb.append("values (");
        int i=0;
        for (Iterator<Object> itr = _values.iterator(); itr.hasNext(); ) {
            sb.append(itr.next());
            // A comma goes after every value but the last, and values are not quoted. SQL "select
            // 1" with values [7, abc] prints select 1, then a line break, then values (7,abc).
            if (i < _values.size() -1) sb.append(",");
            i++;
        }

        sb.append(")");
        return sb.toString();
    }

    private String _sql;
    private Collection<Object> _values;
    private Object[] _valueArray;

}
