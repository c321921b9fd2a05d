package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.spatial.business.model.AbstractBin;

import java.io.Serializable;

/**
 * Stand-in for the host's stack status (table xps_stack_status): the status characters of one yard
 * slot (read by StackStatusUtils), which the BI monitor's yard-block bootstrap queries per yard.
 */
public class StackStatus extends HibernatingEntity {

	private Long stackstatusGkey;
	private Yard stackstatusYard;
	private AbstractBin stackstatusBin;
	private String stackstatusStatusChars;

	public Serializable getPrimaryKey() {
		return stackstatusGkey;
	}
}
