package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;

/**
 * Stand-in for the host's predicate factory: comparisons of an entity field with a value. A null
 * value compares as "is null" (eq) or "is not null" (ne).
 */
public class PredicateFactory extends PredicateFactoryBase {

	private PredicateFactory() {
	}

	private static PredicateIntf compare(final MetafieldId inField, final String inOperator, final Object inValue) {
		return new PredicateIntf() {
			public String toHql(HqlBuilder inBuilder) {
				if (inValue == null) {
					String nullTest = "<>".equals(inOperator) ? " is not null" : " is null";
					return inBuilder.path(inField) + nullTest;
				}
				return inBuilder.compare(inField, inOperator, inValue);
			}
		};
	}

	public static PredicateIntf eq(MetafieldId inField, Object inValue) {
		return compare(inField, "=", inValue);
	}

	public static PredicateIntf ne(MetafieldId inField, Object inValue) {
		return compare(inField, "<>", inValue);
	}

	public static PredicateIntf gt(MetafieldId inField, Object inValue) {
		return compare(inField, ">", inValue);
	}

	public static PredicateIntf ge(MetafieldId inField, Object inValue) {
		return compare(inField, ">=", inValue);
	}

	public static PredicateIntf lt(MetafieldId inField, Object inValue) {
		return compare(inField, "<", inValue);
	}

	public static PredicateIntf le(MetafieldId inField, Object inValue) {
		return compare(inField, "<=", inValue);
	}

	/** An HQL "like" match (% and _ are wildcards). */
	public static PredicateIntf like(MetafieldId inField, Object inValue) {
		return compare(inField, "like", inValue);
	}

	public static PredicateIntf isNull(final MetafieldId inField) {
		return new PredicateIntf() {
			public String toHql(HqlBuilder inBuilder) {
				return inBuilder.path(inField) + " is null";
			}
		};
	}

	public static PredicateIntf isNotNull(final MetafieldId inField) {
		return new PredicateIntf() {
			public String toHql(HqlBuilder inBuilder) {
				return inBuilder.path(inField) + " is not null";
			}
		};
	}

	/** The field is one of the values (given one by one, as an array or as a collection). */
	public static PredicateIntf in(final MetafieldId inField, final Object... inValues) {
		return new PredicateIntf() {
			public String toHql(HqlBuilder inBuilder) {
				return inBuilder.in(inField, inValues);
			}
		};
	}

	/** Two fields are equal; either may be a field of the enclosing query. */
	public static PredicateIntf eqProperty(final MetafieldId inField, final MetafieldId inOtherField) {
		return new PredicateIntf() {
			public String toHql(HqlBuilder inBuilder) {
				boolean leftEntity = isEntity(inBuilder, inField);
				boolean rightEntity = isEntity(inBuilder, inOtherField);
				return inBuilder.path(inField, !rightEntity) + " = " + inBuilder.path(inOtherField, !leftEntity);
			}
		};
	}

	private static boolean isEntity(HqlBuilder inBuilder, MetafieldId inField) {
		org.hibernate.type.Type type = inBuilder.typeOf(inField);
		return type != null && type.isEntityType();
	}
}
