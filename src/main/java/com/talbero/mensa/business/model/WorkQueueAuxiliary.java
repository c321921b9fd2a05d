/*
 * Adds to the work queue record a list of its work instruction records that is not stored, plus a
 * lookup by work queue key. The shift checks treat both null and 0 as absent.
 */
package com.talbero.mensa.business.model;

import com.talbero.mensa.BimonitorField;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class WorkQueueAuxiliary extends WorkQueueAuxiliaryHbr {
	
	private List<WorkInstructionAuxiliary> _wiAuxLi;
	
	public List<WorkInstructionAuxiliary> getWiAuxLi() {
		return _wiAuxLi;
	}
	
	public void setWiAuxLi(List<WorkInstructionAuxiliary> inWiAuxLi) {
		_wiAuxLi = inWiAuxLi;
	}
	
	public static WorkQueueAuxiliary findByWqGkey(Long inWqGkey) {
		return WorkQueueAuxiliary.find(WorkQueueAuxiliary.class, BimonitorField.WQAUX_WQ_KEY, inWqGkey);
	}
	
	public boolean hasShiftPkey() {
		return ((getWqauxShiftPkey() != null) && (getWqauxShiftPkey() != 0));
	}
	
	public boolean hasShiftKey() {
		return ((getWqauxShiftKey() != null) && (getWqauxShiftKey() != 0));
	}
	
	/**
	 * A null input is replaced by Collections.emptyList(), so getWiAuxLi never returns null after
	 * this call, but that empty list cannot be modified.
	 */
	public void loadWorkQueueAux(List<WorkInstructionAuxiliary> inWiAuxLi) {
		if (inWiAuxLi == null) {
			setWiAuxLi(Collections.emptyList());
			return;
		}
		setWiAuxLi(inWiAuxLi);
	}

	private static final Logger LOGGER = Logger.getLogger(WorkQueueAuxiliary.class);
}
