/*
 * Persistent record of a failed event. It holds a Long key, the event name, where it failed, a
 * status, the affected entity name and that entity's key as text, and created and last-modified
 * dates. Identity follows the key through equals and hashCode, and all setters are public, so any
 * caller can change any field.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;
import java.util.Date;

public abstract class AuxFailedEventHbr extends BaseBiMonitorObject implements Serializable {

    private Long	biFeGkey;
    private String 	biFeEvent;
    private String 	biFeFailedIn;
    private Date	biFeCreatedDate;
    private String	biFeStatus;
    private String	biFeEntity;
    /**
     * The failed entity's key is held as a String, not a Long like biFeGkey.
     */
    private String	biFeEntityPrimaryKey;
    private Date	biFeLastModifiedDate;
    
	/**
	 * Reports the Long gkey as this entity's primary key, which is null until a key has been
	 * assigned.
	 */
	public Serializable getPrimaryKey() {
		return getBiFeGkey();
	}

	/**
	 * True for the same reference, or when this key is non-null and equals the key of another
	 * AuxFailedEventHbr. Instances with a null key differ from every other object.
	 */
	@Override
	public boolean equals(Object obj){
		if (this == obj) {
			return true;
		}
		Object key = getBiFeGkey();
		if (key == null) {
			return false;
		}
		if (!(obj instanceof AuxFailedEventHbr)) {
			return false;
		}
		AuxFailedEventHbr that = (AuxFailedEventHbr) obj;
		return key.equals(that.getBiFeGkey());
	}

	/**
	 * Gives the identity hash until a key exists and the key's hash after that, consistent with
	 * equals.
	 */
	@Override
	public int hashCode(){
		Object key = getBiFeGkey();
		return (key == null) ? System.identityHashCode(this) : key.hashCode();
	}

	public Long getBiFeGkey() {
		return biFeGkey;
	}

	public void setBiFeGkey(Long biFeGkey) {
		this.biFeGkey = biFeGkey;
	}

	public String getBiFeEvent() {
		return biFeEvent;
	}

	public void setBiFeEvent(String biFeEvent) {
		this.biFeEvent = biFeEvent;
	}

	public String getBiFeFailedIn() {
		return biFeFailedIn;
	}

	public void setBiFeFailedIn(String biFeFailedIn) {
		this.biFeFailedIn = biFeFailedIn;
	}

	public Date getBiFeCreatedDate() {
		return biFeCreatedDate;
	}

	public void setBiFeCreatedDate(Date biFeCreatedDate) {
		this.biFeCreatedDate = biFeCreatedDate;
	}

	public String getBiFeStatus() {
		return biFeStatus;
	}

	public void setBiFeStatus(String biFeStatus) {
		this.biFeStatus = biFeStatus;
	}

	public String getBiFeEntity() {
		return biFeEntity;
	}

	public void setBiFeEntity(String biFeEntity) {
		this.biFeEntity = biFeEntity;
	}

	public String getBiFeEntityPrimaryKey() {
		return biFeEntityPrimaryKey;
	}

	public void setBiFeEntityPrimaryKey(String biFeEntityPrimaryKey) {
		this.biFeEntityPrimaryKey = biFeEntityPrimaryKey;
	}

	public Date getBiFeLastModifiedDate() {
		return biFeLastModifiedDate;
	}

	public void setBiFeLastModifiedDate(Date biFeLastModifiedDate) {
		this.biFeLastModifiedDate = biFeLastModifiedDate;
	}

}
