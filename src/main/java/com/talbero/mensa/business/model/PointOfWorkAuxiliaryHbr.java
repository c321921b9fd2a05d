package com.talbero.mensa.business.model;

import java.io.Serializable;

/**
 * POINT_OF_WORK_AUXILIARY table.
 *
 *
 */

public abstract class PointOfWorkAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {

	private Long powauxGkey;
	private Long powauxPowKey;
	private Long powauxYardKey;
	private Long powauxCheId;
	private Long version;

	/**
	 * gets the primary key
	 * @return primary key
	 */
	public Serializable getPrimaryKey() {
		return getPowauxGkey();
	}

	/**
	 * equals implementation.  Consider another object equal if both objects have the same
	 * persistent oid, which is non-null.
	 * @param o the object to compare to
	 * @return true if equals(), false otherwise
	 */
	public boolean equals(Object o) {
		// A row with no gkey yet equals only itself. Any two PointOfWorkAuxiliaryHbr subclasses
		// that share a gkey compare equal.
		if (this == o) {
			return true;
		}
		Object id = getPowauxGkey();
		if (id == null) {
			return false;
		}
		if (!(o instanceof PointOfWorkAuxiliaryHbr)) {
			return false;
		}

		PointOfWorkAuxiliaryHbr that = (PointOfWorkAuxiliaryHbr) o;
		return id.equals(that.getPowauxGkey());
	}
	
	/**
	 * hash based on persistentOid, or the System.identityHashCode
	 * @return 
	 */
	public int hashCode() {
		// The hash changes once a gkey is assigned, so an unsaved instance placed in a hash-based
		// collection cannot be found there after it is saved.
		Object id = getPowauxGkey();
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

	 /**
	  * persistent field
	  *
	  * @return the primary key from the abstract class
	  */
	public Long getPowauxGkey() {
		return powauxGkey;
	}

	 /**
	  * setter method that sets the primary key in the abstract class.
	  *
	  * @param aValue
	  */
	public void setPowauxGkey(Long aValue) {
		powauxGkey = aValue;
	}


	public Long getPowauxPowKey() {
		return powauxPowKey;
	}

	public void setPowauxPowKey(Long aValue) {
		powauxPowKey = aValue;
	}
	/**
	 * Persistent field
	 *
	 * @return Long
	 */

	public Long getPowauxYardKey() {
		return powauxYardKey;
	}

	public void setPowauxYardKey(Long aValue) {
		powauxYardKey = aValue;
	}
	/**
	 * Persistent field
	 *
	 * @return Long
	 */

	public Long getPowauxCheId() {
		return powauxCheId;
	}

	public void setPowauxCheId(Long aValue) {
		powauxCheId = aValue;
	}
	/**
	 * Persistent field
	 *
	 * @return Long
	 */

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long aValue) {
		version = aValue;
	}
}
