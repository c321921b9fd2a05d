/*
 * Holds one auxiliary crane delay type row and, alongside it, a non-persisted list of the
 * complexes of its operator. loadComplexes fills that list from
 * ComplexAuxiliary.findByOperatorGkey using cdtauxOperatorGkey, and getComplexes returns it.
 * loadComplexes must therefore run first, and again after the operator changes. Identity rests on
 * cdtauxGkey, while cdtauxDelayTypeGkey carries the host delay type gkey.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Auxiliary copy of a host crane delay type (aux_crane_delay_type), keyed by the delay type gkey. Its complexes are those of its operator.
 */
public class CraneDelayTypeAuxiliary extends BaseBiMonitorObject implements Serializable {

	/**
	 * Transient, so Java serialization skips it. Because this class is Serializable, its field
	 * initializer does not run on deserialization, which leaves the field null until loadComplexes
	 * runs.
	 */
	private transient List<ComplexAuxiliary> _complexes = new ArrayList<ComplexAuxiliary>();

	/**
	 * The complexes linked by the last loadComplexes; empty before it.
	 */
	public List<ComplexAuxiliary> getComplexes() {
		// Returns the held list itself, not a copy, so changes a caller makes to it stay until the
		// next load replaces it.
		return _complexes;
	}

	/**
	 * Links the complexes of this delay type's operator. With no operator none are linked.
	 */
	public void loadComplexes() {
		// Each call replaces the list. Example: operator gkey 7 gives the complexes whose
		// caoperatorGkey is 7, while a null operator gives a fresh empty list without any query.
		_complexes = getCdtauxOperatorGkey() == null ? new ArrayList<ComplexAuxiliary>() : ComplexAuxiliary.findByOperatorGkey(getCdtauxOperatorGkey());
	}

	private Long cdtauxGkey;

	public Serializable getPrimaryKey() {
		return getCdtauxGkey();
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		Serializable id = getCdtauxGkey();
		// An instance with no key yet equals only itself.
		if (id == null || !(other instanceof CraneDelayTypeAuxiliary)) {
			return false;
		}
		// Only cdtauxGkey is compared; the complex list plays no part in equality.
		return id.equals(((CraneDelayTypeAuxiliary) other).getCdtauxGkey());
	}

	public int hashCode() {
		Serializable id = getCdtauxGkey();
		// The hash is the identity hash until cdtauxGkey is set, after which it changes, so set
		// the key before using the instance in a hash-based collection.
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

	public Long getCdtauxGkey() {
		return cdtauxGkey;
	}

	public void setCdtauxGkey(Long cdtauxGkey) {
		this.cdtauxGkey = cdtauxGkey;
	}

	private Long cdtauxDelayTypeGkey;

	public Long getCdtauxDelayTypeGkey() {
		return cdtauxDelayTypeGkey;
	}

	public void setCdtauxDelayTypeGkey(Long cdtauxDelayTypeGkey) {
		this.cdtauxDelayTypeGkey = cdtauxDelayTypeGkey;
	}

	private String cdtauxDelayTypeId;

	public String getCdtauxDelayTypeId() {
		return cdtauxDelayTypeId;
	}

	public void setCdtauxDelayTypeId(String cdtauxDelayTypeId) {
		this.cdtauxDelayTypeId = cdtauxDelayTypeId;
	}

	private String cdtauxDelayTypeDesc;

	public String getCdtauxDelayTypeDesc() {
		return cdtauxDelayTypeDesc;
	}

	public void setCdtauxDelayTypeDesc(String cdtauxDelayTypeDesc) {
		this.cdtauxDelayTypeDesc = cdtauxDelayTypeDesc;
	}

	private String cdtauxDelayCategory;

	public String getCdtauxDelayCategory() {
		return cdtauxDelayCategory;
	}

	public void setCdtauxDelayCategory(String cdtauxDelayCategory) {
		this.cdtauxDelayCategory = cdtauxDelayCategory;
	}

	private String cdtauxSparcsCode;

	public String getCdtauxSparcsCode() {
		return cdtauxSparcsCode;
	}

	public void setCdtauxSparcsCode(String cdtauxSparcsCode) {
		this.cdtauxSparcsCode = cdtauxSparcsCode;
	}

	private String cdtauxSparcsCodeDesc;

	public String getCdtauxSparcsCodeDesc() {
		return cdtauxSparcsCodeDesc;
	}

	public void setCdtauxSparcsCodeDesc(String cdtauxSparcsCodeDesc) {
		this.cdtauxSparcsCodeDesc = cdtauxSparcsCodeDesc;
	}

	private Long cdtauxDefaultDuration;

	public Long getCdtauxDefaultDuration() {
		return cdtauxDefaultDuration;
	}

	public void setCdtauxDefaultDuration(Long cdtauxDefaultDuration) {
		this.cdtauxDefaultDuration = cdtauxDefaultDuration;
	}

	private String cdtauxLifeCycleState;

	public String getCdtauxLifeCycleState() {
		return cdtauxLifeCycleState;
	}

	public void setCdtauxLifeCycleState(String cdtauxLifeCycleState) {
		this.cdtauxLifeCycleState = cdtauxLifeCycleState;
	}

	private Long cdtauxOperatorGkey;

	public Long getCdtauxOperatorGkey() {
		return cdtauxOperatorGkey;
	}

	public void setCdtauxOperatorGkey(Long cdtauxOperatorGkey) {
		this.cdtauxOperatorGkey = cdtauxOperatorGkey;
	}

	private Long version;

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
}
