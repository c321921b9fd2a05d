package com.talbero.mensa.business.bimonitor;

/**
 * SQL aggregate functions of the BI monitor queries.
 */
public enum AggregateFunction {
    SUM("sum"),
    MAX("max"),
    MIN("min"),
    AVG("avg");

    private final String _aggregateFunc;

    AggregateFunction(String inAggregateFunc) {
        _aggregateFunc = inAggregateFunc;
    }

    /**
     * The SQL function name, written before the bracketed column.
     */
    public String getAggregateFunc() {
        return _aggregateFunc;
    }
}
