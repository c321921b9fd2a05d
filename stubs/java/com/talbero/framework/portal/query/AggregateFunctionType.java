package com.talbero.framework.portal.query;

/**
 * Stand-in for the host's aggregate functions of a query field.
 */
public class AggregateFunctionType {

	public static final AggregateFunctionType SUM = new AggregateFunctionType("sum");
	public static final AggregateFunctionType MAX = new AggregateFunctionType("max");
	public static final AggregateFunctionType MIN = new AggregateFunctionType("min");
	public static final AggregateFunctionType COUNT = new AggregateFunctionType("count");
	public static final AggregateFunctionType AVG = new AggregateFunctionType("avg");

	private final String _function;

	private AggregateFunctionType(String inFunction) {
		_function = inFunction;
	}

	public String getFunction() {
		return _function;
	}
}
