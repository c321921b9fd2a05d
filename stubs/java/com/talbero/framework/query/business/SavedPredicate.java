package com.talbero.framework.query.business;

import com.talbero.framework.business.atoms.PredicateParmEnum;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.util.Arrays;

/**
 * Stand-in for the host's saved filter: a tree of predicate value holders (field, verb, values, children).
 */
public class SavedPredicate {

	private final ValueHolder _root;

	public SavedPredicate(ValueHolder inRoot) {
		_root = inRoot;
	}

	public static ValueHolder createPredicateValueHolder(MetafieldId inField, PredicateVerbEnum inVerb, Object inValue, Object inUiValue,
			int inOrder, boolean inNegated, PredicateParmEnum inParm, String inParmName, ValueHolder[] inChildren) {
		ValueObject vo = new ValueObject("PredicateItem");
		vo.setFieldValue(PRED_FIELD, inField == null ? null : inField.getFieldId());
		vo.setFieldValue(PRED_VERB, inVerb == null ? null : inVerb.getKey());
		vo.setFieldValue(PRED_VALUE, inValue instanceof Object[] ? Arrays.asList((Object[]) inValue) : inValue);
		vo.setFieldValue(PRED_NEGATED, inNegated);
		vo.setFieldValue(PRED_CHILDREN, inChildren == null ? null : Arrays.asList(inChildren));
		return vo;
	}

	public String toString() {
		return String.valueOf(_root);
	}

	private static final MetafieldId PRED_FIELD = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("prdctMetafield");
	private static final MetafieldId PRED_VERB = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("prdctVerb");
	private static final MetafieldId PRED_VALUE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("prdctValue");
	private static final MetafieldId PRED_NEGATED = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("prdctNegated");
	private static final MetafieldId PRED_CHILDREN = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("prdctChildren");
}
