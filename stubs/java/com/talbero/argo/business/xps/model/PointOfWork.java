package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's point of work entity (table xps_pointofwork).
 */
public class PointOfWork extends HibernatingEntity {

	private Long pointofworkGkey;
	private Long pointofworkPkey;
	private String pointofworkName;
	private Yard pointofworkYard;

	public Serializable getPrimaryKey() {
		return pointofworkGkey;
	}

	public Long getPointofworkGkey() {
		return pointofworkGkey;
	}

	public void setPointofworkGkey(Long inPointofworkGkey) {
		pointofworkGkey = inPointofworkGkey;
	}

	public Long getPointofworkPkey() {
		return pointofworkPkey;
	}

	public void setPointofworkPkey(Long inPointofworkPkey) {
		pointofworkPkey = inPointofworkPkey;
	}

	public String getPointofworkName() {
		return pointofworkName;
	}

	public void setPointofworkName(String inPointofworkName) {
		pointofworkName = inPointofworkName;
	}

	public Yard getPointofworkYard() {
		return pointofworkYard;
	}

	public void setPointofworkYard(Yard inPointofworkYard) {
		pointofworkYard = inPointofworkYard;
	}
}
