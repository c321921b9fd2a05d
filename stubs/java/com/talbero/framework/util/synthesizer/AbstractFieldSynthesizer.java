package com.talbero.framework.util.synthesizer;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.ValueSource;

/**
 * Stand-in for the host's AbstractFieldSynthesizer: computes a synthesized (non-stored) field from other fields.
 */
public abstract class AbstractFieldSynthesizer {

	public abstract Object synthesizeFieldValue(MetafieldId inMetafieldId, MetafieldIdList inDependentFields, ValueSource inValues);
}
