/*
 * Persistent name/value setting with a Long key and a version number. Identity is key-based, as in
 * the other entity classes in this package.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;

public abstract class AuxiliaryConfigSettingsHbr extends BaseBiMonitorObject implements Serializable {

    private Long	auxConfigGkey;
    private String 	auxConfigSettings;
    private String 	auxConfigValue;
    /**
     * Version is not part of equals or hashCode, so two instances with the same key are equal
     * whatever their versions.
     */
    private Long	version;
    
	public Serializable getPrimaryKey() {
		return getAuxConfigGkey();
	}

	/**
	 * True for the same reference, or for a non-null key equal to another
	 * AuxiliaryConfigSettingsHbr's key. A new setting without a key equals only itself.
	 */
	@Override
	public boolean equals(Object obj){
		if (this == obj) {
			return true;
		}
		Object key = getAuxConfigGkey();
		if (key == null) {
			return false;
		}
		if (!(obj instanceof AuxiliaryConfigSettingsHbr)) {
			return false;
		}
		AuxiliaryConfigSettingsHbr that = (AuxiliaryConfigSettingsHbr) obj;
		return key.equals(that.getAuxConfigGkey());
	}

	/**
	 * Gives the identity hash while there is no key and the key's hash afterwards, so a setting
	 * added to a hash set before it gets a key will not be found under its new hash.
	 */
	@Override
	public int hashCode(){
		Object key = getAuxConfigGkey();
		return (key == null) ? System.identityHashCode(this) : key.hashCode();
	}

	public Long getAuxConfigGkey() {
		return auxConfigGkey;
	}

	public void setAuxConfigGkey(Long auxConfigGkey) {
		this.auxConfigGkey = auxConfigGkey;
	}

	public String getAuxConfigSettings() {
		return auxConfigSettings;
	}

	/**
	 * This is the name that findBySettings matches on, and insertOrUpdate sets it only on new
	 * rows.
	 */
	public void setAuxConfigSettings(String auxConfigSettings) {
		this.auxConfigSettings = auxConfigSettings;
	}

	public String getAuxConfigValue() {
		return auxConfigValue;
	}

	public void setAuxConfigValue(String auxConfigValue) {
		this.auxConfigValue = auxConfigValue;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

}
