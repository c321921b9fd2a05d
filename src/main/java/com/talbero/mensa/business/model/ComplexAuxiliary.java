/*
 * Holds one auxiliary complex row and finds rows by host complex gkey or by operator. findOrCreate
 * makes sure the complex row exists. findByOperatorGkey gives the list that
 * CraneDelayTypeAuxiliary.loadComplexes links to a delay type.
 */
package com.talbero.mensa.business.model;

import com.talbero.mensa.BimonitorField;

import java.io.Serializable;
import java.util.List;

/**
 * Auxiliary copy of a host complex (aux_complex), keyed by the host complex gkey (complexGkey).
 */
public class ComplexAuxiliary extends BaseBiMonitorObject implements Serializable {

	/**
	 * Returns the row of the complex, inserting it first when there is none; an existing row is
	 * returned as it is.
	 */
	public static ComplexAuxiliary findOrCreate(Long inComplexGkey, String inComplexId, String inComplexName, Long inOperatorGkey) {
		// A null result is taken to mean there is no row; the lookup uses the host key
		// complexGkey, not caGkey.
		ComplexAuxiliary complex = find(ComplexAuxiliary.class, BimonitorField.COMPLEX_GKEY, inComplexGkey);
		// Id, name and operator are written only on this branch. For an existing row they are
		// ignored, so a call with name B on a row named A still returns a row named A.
		if (complex == null) {
			complex = new ComplexAuxiliary();
			complex.setComplexGkey(inComplexGkey);
			complex.setCacomplexId(inComplexId);
			complex.setCacomplexName(inComplexName);
			complex.setCaoperatorGkey(inOperatorGkey);
			// insert receives the fully filled row, so none of the four fields is unset at insert
			// time.
			insert(complex);
		}
		return complex;
	}

	public static List<ComplexAuxiliary> findByOperatorGkey(Long inOperatorGkey) {
		// Matches on caoperatorGkey; CraneDelayTypeAuxiliary.loadComplexes avoids calling this
		// with a null operator.
		return findList(ComplexAuxiliary.class, "caoperatorGkey", inOperatorGkey);
	}

	private Long caGkey;

	public Serializable getPrimaryKey() {
		return getCaGkey();
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		Serializable id = getCaGkey();
		// An instance with no key yet equals only itself.
		if (id == null || !(other instanceof ComplexAuxiliary)) {
			return false;
		}
		return id.equals(((ComplexAuxiliary) other).getCaGkey());
	}

	public int hashCode() {
		Serializable id = getCaGkey();
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

	public Long getCaGkey() {
		return caGkey;
	}

	public void setCaGkey(Long caGkey) {
		this.caGkey = caGkey;
	}

	private Long complexGkey;

	public Long getComplexGkey() {
		return complexGkey;
	}

	public void setComplexGkey(Long complexGkey) {
		this.complexGkey = complexGkey;
	}

	private String cacomplexId;

	public String getCacomplexId() {
		return cacomplexId;
	}

	public void setCacomplexId(String cacomplexId) {
		this.cacomplexId = cacomplexId;
	}

	private String cacomplexName;

	public String getCacomplexName() {
		return cacomplexName;
	}

	public void setCacomplexName(String cacomplexName) {
		this.cacomplexName = cacomplexName;
	}

	private Long caoperatorGkey;

	public Long getCaoperatorGkey() {
		return caoperatorGkey;
	}

	public void setCaoperatorGkey(Long caoperatorGkey) {
		this.caoperatorGkey = caoperatorGkey;
	}

	private Long version;

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
}
