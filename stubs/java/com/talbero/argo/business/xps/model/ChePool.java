package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's CHE pool entity (table xps_chepool).
 */
public class ChePool extends HibernatingEntity {

	private Long poolGkey;
	private Long poolPkey;
	private String poolName;
	private Yard poolYard;

	public Serializable getPrimaryKey() {
		return poolGkey;
	}

	public Long getPoolGkey() {
		return poolGkey;
	}

	public void setPoolGkey(Long inPoolGkey) {
		poolGkey = inPoolGkey;
	}

	public Long getPoolPkey() {
		return poolPkey;
	}

	public void setPoolPkey(Long inPoolPkey) {
		poolPkey = inPoolPkey;
	}

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String inPoolName) {
		poolName = inPoolName;
	}

	public Yard getPoolYard() {
		return poolYard;
	}

	public void setPoolYard(Yard inPoolYard) {
		poolYard = inPoolYard;
	}
}
