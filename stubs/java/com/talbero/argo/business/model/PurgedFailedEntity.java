package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the host's record of an entity the purge could not delete (table
 * argo_purged_failed_entity): the purge driver writes it, a purge manager purges old ones.
 */
public class PurgedFailedEntity extends HibernatingEntity {

	private Long pfailGkey;
	private String pfailEntityName;
	private Long pfailEntityGkey;
	private Date pfailLastAttempt;

	public Serializable getPrimaryKey() {
		return pfailGkey;
	}

	public Long getPfailGkey() {
		return pfailGkey;
	}

	public void setPfailGkey(Long inGkey) {
		pfailGkey = inGkey;
	}

	public String getPfailEntityName() {
		return pfailEntityName;
	}

	public void setPfailEntityName(String inEntityName) {
		pfailEntityName = inEntityName;
	}

	public Long getPfailEntityGkey() {
		return pfailEntityGkey;
	}

	public void setPfailEntityGkey(Long inEntityGkey) {
		pfailEntityGkey = inEntityGkey;
	}

	public Date getPfailLastAttempt() {
		return pfailLastAttempt;
	}

	public void setPfailLastAttempt(Date inLastAttempt) {
		pfailLastAttempt = inLastAttempt;
	}
}
