package com.talbero.argo.business.xps.model;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's CHE zone entity (table xps_chezone): a yard block that a CHE (by its CHE id) works in; the
 * module queries it for the ASCs of a yard block. Its fields are read and written by Hibernate.
 */
public class CheZone extends HibernatingEntity {

	private Long chezoneGkey;
	private Long chezoneCheId;
	private String chezoneSelBlock;

	public Serializable getPrimaryKey() {
		return chezoneGkey;
	}
}
