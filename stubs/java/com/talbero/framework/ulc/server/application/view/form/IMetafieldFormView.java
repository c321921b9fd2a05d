package com.talbero.framework.ulc.server.application.view.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;

import java.util.Map;

/**
 * Stand-in for the host's form view: the current values of the form's fields and the values the
 * user entered.
 */
public interface IMetafieldFormView {

	ValueHolder getCurrentValues();

	Map<MetafieldId, Object> getEnteredValues();
}
