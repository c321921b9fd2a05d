package com.talbero.argo.business.reference;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's ScopedBizUnit: a business unit (line operator...) of table ref_bizunit_scoped, its role the discriminator.
 */
public class ScopedBizUnit extends HibernatingEntity {

	private Long bzuGkey;
	private String bzuId;
	private String bzuName;

	public Serializable getPrimaryKey() {
		return bzuGkey;
	}

	public String getNaturalKey() {
		return bzuId;
	}

	public Long getBzuGkey() {
		return bzuGkey;
	}

	public void setBzuGkey(Long inBzuGkey) {
		bzuGkey = inBzuGkey;
	}

	public String getBzuId() {
		return bzuId;
	}

	public void setBzuId(String inBzuId) {
		bzuId = inBzuId;
	}

	public String getBzuName() {
		return bzuName;
	}

	public void setBzuName(String inBzuName) {
		bzuName = inBzuName;
	}
}
