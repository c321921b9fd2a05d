package com.talbero.framework.presentation.lovs;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.key.LovKey;

/**
 * Stand-in for the host's source of lists of values by key; null where the key is not its own.
 */
public interface LovFactory {

	Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext);
}
