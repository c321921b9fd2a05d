/*
 * Stores a work shift pkey from a bus event on a work queue auxiliary row and, for a nonzero key,
 * passes it to the inherited createWorkShift.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.WorkQueueAuxiliary;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class WorkShiftPkeyPropertyValue extends AbstractWorkShiftPropertyValue<WorkQueueAuxiliary> {
	
	private static final Logger LOGGER = Logger.getLogger(WorkShiftPkeyPropertyValue.class);

	@Override
	public void apply(@NotNull IBusEvent inEvent, @NotNull WorkQueueAuxiliary inBaseAux, Object inValue, MetafieldId inFieldId) {
		Long shiftPkey = (Long)inValue;
		inBaseAux.setWqauxShiftPkey(shiftPkey);
		// Null and zero both skip createWorkShift; the key itself has already been stored on the
		// row.
		if (shiftPkey != null && shiftPkey != 0) {
			createWorkShift(inEvent, shiftPkey);
		}
	}

	@Override
	public MetafieldId[] getFields() {
		return new MetafieldId[] {BimonitorField.WQAUX_SHIFT_PKEY};
	}

}
