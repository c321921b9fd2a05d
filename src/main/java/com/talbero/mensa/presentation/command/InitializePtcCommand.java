/*
 * Puts the command's source keys into the caller's attribute map under "entityPrimaryKeys" and
 * submits that same map, without a form, as the "mnsaInitializePTC" request; the map is changed in
 * place and null is returned.
 */
package com.talbero.mensa.presentation.command;

import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitWithoutFormCommand;

import java.util.Map;

public class InitializePtcCommand extends AbstractBaseCommand {

	/**
	 * Submits the selected entity keys to the mnsaInitializePTC request.
	 */
	public Object execute(Map<String, Object> inAttributes) {

		inAttributes.put("entityPrimaryKeys", getSourceAsArray());

		ISubmitFormCommand innerCommand = new SubmitWithoutFormCommand("mnsaInitializePTC");

		innerCommand.execute(inAttributes);

		return null;
	}


}
