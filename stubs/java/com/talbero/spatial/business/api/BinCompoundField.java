package com.talbero.spatial.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's compound bin field ids: paths through bin references.
 */
public class BinCompoundField {

	public static final MetafieldId ABN_GRANDPARENT_BIN_GKEY = MetafieldIdFactory.valueOf("abnParentBin.abnParentBin.abnGkey");
}
