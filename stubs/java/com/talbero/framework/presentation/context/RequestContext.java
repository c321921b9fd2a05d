package com.talbero.framework.presentation.context;

import com.talbero.framework.portal.UserContext;

/**
 * Stand-in for the host's request context: the user a screen or gadget request is made for.
 */
public class RequestContext {

	private final UserContext _userContext;

	public RequestContext(UserContext inUserContext) {
		_userContext = inUserContext;
	}

	public UserContext getUserContext() {
		return _userContext;
	}

	private final java.util.Map<String, Object> _attributes = new java.util.HashMap<String, Object>();
	private com.talbero.framework.presentation.variforms.providers.FormProvider _formProvider;

	/** Attributes set by one part of a request (a table gadget) for others (its cell charts). */
	public Object getAttribute(String inName) {
		return _attributes.get(inName);
	}

	public void setAttribute(String inName, Object inValue) {
		_attributes.put(inName, inValue);
	}

	/** The provider of the gadget and form definitions this request sees. */
	public com.talbero.framework.presentation.variforms.providers.FormProvider getFormProvider() {
		if (_formProvider == null) {
			_formProvider = new com.talbero.framework.presentation.variforms.providers.FormProvider();
		}
		return _formProvider;
	}
}
