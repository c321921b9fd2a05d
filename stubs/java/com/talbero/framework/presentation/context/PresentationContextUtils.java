package com.talbero.framework.presentation.context;

import com.talbero.argo.ContextHelper;

/**
 * Stand-in for the host's access to the current request context: one per thread, made for the
 * thread's user when none was set.
 */
public class PresentationContextUtils {

	private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<RequestContext>();

	private PresentationContextUtils() {
	}

	public static RequestContext getRequestContext() {
		if (CURRENT.get() == null) {
			CURRENT.set(new RequestContext(ContextHelper.getThreadUserContext()));
		}
		return CURRENT.get();
	}

	public static void setRequestContext(RequestContext inContext) {
		CURRENT.set(inContext);
	}
}
