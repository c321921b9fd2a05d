/*
 * Lists the operators a query predicate may use, each holding the literal text it adds to a query.
 * toString returns that text, so GTEQ prints as >=.
 */
package com.talbero.mensa.business.bimonitor;

/**
 * Supported operators of a BI Query predicate
 */
public enum Opr {

    EQ("="),
    NTEQ("<>"),
    IN("in"),
    LT("<"),
    GT(">"),
    GTEQ(">="),
    LTEQ("<="),
    IS("is"),
    ISNULL("is null"),
    ISNOT("is not"),
    ISNOTNULL("is not null"),
    AND("and"),
    OR("or")
    ;

    private String _operator;

    Opr(String inOperator) {
        _operator = inOperator;
    }

    public String getOperator() {
        return _operator;
    }

    @Override
    public String toString() {
        return _operator;
    }
}
