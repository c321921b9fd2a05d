package com.talbero.framework.presentation.ui.command;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.context.PresentationContextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the host's submit of a named biz request without a form: the attributes become the
 * request's parameters, and the selected rows ("entityPrimaryKeys") of the screen's entity (attribute
 * "entityName") an update of those rows, also passed under the entity's name, as the host's variform
 * submit does. The response is kept for whoever shows it.
 */
public class SubmitWithoutFormCommand implements ISubmitFormCommand {

	private final String _requestName;
	private static BizResponse _lastResponse;
	private BizResponse _response;

	public SubmitWithoutFormCommand(String inRequestName) {
		_requestName = inRequestName;
	}

	public Object execute(Map<String, Object> inAttributes) {
		BizRequest request = new BizRequest(PresentationContextUtils.getRequestContext().getUserContext());
		request.addParameters(inAttributes);
		Serializable[] keys = (Serializable[]) inAttributes.get("entityPrimaryKeys");
		String entityName = (String) inAttributes.get("entityName");
		if (entityName != null && keys != null) {
			request.setParameter(entityName, keys);
			request.addCrudOperation(new CrudOperation(null, 2, entityName, new FieldChanges(), keys));
		}
		_response = CrudDelegate.executeBizRequest(request, _requestName);
		_lastResponse = _response;
		return _response;
	}

	/** The response of the request submitted last, for the screen that shows it. */
	public static BizResponse getLastResponse() {
		return _lastResponse;
	}

	public BizResponse getResponse() {
		return _response;
	}
}
