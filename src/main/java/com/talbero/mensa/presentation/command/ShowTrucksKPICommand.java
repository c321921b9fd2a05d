/*
 * Opens the TABLE_TRUCK_VISIT_KPI variform with a fresh attribute map. The caller's arguments are
 * ignored, and the method returns null.
 */
package com.talbero.mensa.presentation.command;

import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ShowTrucksKPICommand extends AbstractBaseCommand {

	public static final String BEAN_ID = "showTrucksKPICommand";

	/**
	 * Opens the TABLE_TRUCK_VISIT_KPI variform.
	 */
	public Object execute(@Nullable Map<String, Object> inArguments) {
		VariformUiCommand variformUiCommand = new VariformUiCommand("TABLE_TRUCK_VISIT_KPI");
		Map<String, Object> attributeMap = new HashMap<>();
		// The Trucks_KPI entry is always null here; only "destination", copied from this command's
		// own attributes, carries a value.
		Collection<Serializable> truckVisitKeys = null;
		attributeMap.put("Trucks_KPI", truckVisitKeys);
		attributeMap.put("destination", getAttribute("destination"));
		variformUiCommand.execute(attributeMap);
		return null;
	}

}
