package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's CHE operator entity (table xps_ecuser).
 */
public class EcUser extends HibernatingEntity {

	private Long ecuserGkey;
	private Long ecuserPkey;
	private String ecuserUserId;
	private String ecuserName;
	private Yard ecuserYard;

	public Serializable getPrimaryKey() {
		return ecuserGkey;
	}

	public Long getEcuserGkey() {
		return ecuserGkey;
	}

	public void setEcuserGkey(Long inEcuserGkey) {
		ecuserGkey = inEcuserGkey;
	}

	public Long getEcuserPkey() {
		return ecuserPkey;
	}

	public void setEcuserPkey(Long inEcuserPkey) {
		ecuserPkey = inEcuserPkey;
	}

	public String getEcuserUserId() {
		return ecuserUserId;
	}

	public void setEcuserUserId(String inEcuserUserId) {
		ecuserUserId = inEcuserUserId;
	}

	public String getEcuserName() {
		return ecuserName;
	}

	public void setEcuserName(String inEcuserName) {
		ecuserName = inEcuserName;
	}

	public Yard getEcuserYard() {
		return ecuserYard;
	}

	public void setEcuserYard(Yard inEcuserYard) {
		ecuserYard = inEcuserYard;
	}
}
