package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the host's form stand-in: a form shown for some rows, with the values it was filled with
 * (the entered texts, typed as the form entity's properties); nothing is drawn.
 */
public class MetafieldFormView implements IMetafieldFormView {

	private final Form _form;
	private final ValueHolder _current;
	private final Serializable[] _keys;
	private final Map<MetafieldId, Object> _entered = new LinkedHashMap<MetafieldId, Object>();

	MetafieldFormView(Form inForm, ValueHolder inCurrent, Serializable[] inKeys, Map<String, String> inInput) {
		_form = inForm;
		_current = inCurrent;
		_keys = inKeys;
		for (MetafieldId field : inForm.getFields()) {
			if (inInput != null && inInput.containsKey(field.getFieldId())) {
				_entered.put(field, FormEntities.typed(inForm.getEntityId().getEntityName(), field, inInput.get(field.getFieldId())));
			}
		}
	}

	public Form getForm() {
		return _form;
	}

	public ValueHolder getCurrentValues() {
		return _current;
	}

	public Map<MetafieldId, Object> getEnteredValues() {
		return _entered;
	}

	public Serializable[] getPrimaryKeys() {
		return _keys;
	}
}
