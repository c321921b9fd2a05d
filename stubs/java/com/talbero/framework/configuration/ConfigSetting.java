package com.talbero.framework.configuration;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

/**
 * Stand-in for the host's ConfigSetting entity: one row of the host table config_settings, a
 * setting's value (ConfigSettingField.CNFIG_ID is its id) for a scope.
 */
public class ConfigSetting extends HibernatingEntity {

	private Long cnfigGkey;
	private String cnfigId;
	private String cnfigValue;
	private String cnfigScope;
	private String cnfigScopeGkey;

	public Serializable getPrimaryKey() {
		return cnfigGkey;
	}

	public Long getCnfigGkey() {
		return cnfigGkey;
	}

	public void setCnfigGkey(Long inCnfigGkey) {
		cnfigGkey = inCnfigGkey;
	}

	public String getCnfigId() {
		return cnfigId;
	}

	public void setCnfigId(String inCnfigId) {
		cnfigId = inCnfigId;
	}

	public String getCnfigValue() {
		return cnfigValue;
	}

	public void setCnfigValue(String inCnfigValue) {
		cnfigValue = inCnfigValue;
	}

	public String getCnfigScope() {
		return cnfigScope;
	}

	public void setCnfigScope(String inCnfigScope) {
		cnfigScope = inCnfigScope;
	}

	public String getCnfigScopeGkey() {
		return cnfigScopeGkey;
	}

	public void setCnfigScopeGkey(String inCnfigScopeGkey) {
		cnfigScopeGkey = inCnfigScopeGkey;
	}
}
