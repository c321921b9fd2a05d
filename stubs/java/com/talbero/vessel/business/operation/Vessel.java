package com.talbero.vessel.business.operation;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

/**
 * Stand-in for the host's vessel (table vsl_vessel).
 */
public class Vessel extends HibernatingEntity {

	private Long vesGkey;
	private String vesId;
	private String vesName;

	public Serializable getPrimaryKey() {
		return vesGkey;
	}

	public Long getVesGkey() {
		return vesGkey;
	}

	public void setVesGkey(Long inVesGkey) {
		vesGkey = inVesGkey;
	}

	public String getVesId() {
		return vesId;
	}

	public void setVesId(String inVesId) {
		vesId = inVesId;
	}

	public String getVesName() {
		return vesName;
	}

	public void setVesName(String inVesName) {
		vesName = inVesName;
	}
}
