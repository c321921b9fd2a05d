/*
 * Keeps one star-schema record per vessel visit, keyed by the visit key and filled from a
 * VesselVisitAuxiliary. createOrUpdate looks the record up by that key, then either builds and
 * inserts a new one or overwrites its descriptive fields and saves it. The remaining-move count,
 * ETC and PTC are changed only in memory by their own methods, so those changes last only if the
 * object is saved elsewhere. Start and end work, berth, ETC, PTC and the remaining count are never
 * filled from the auxiliary; they stay null until a caller sets them.
 */
package com.talbero.mensa.business.model;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class OmVslVisit extends StarSchemaVersionEntity {

	private String _facilityId;

	private Long _vslVisitKey;

	private Date _ata = null;

	private Date _atd = null;
	private Date _endWork;

	private Date _eta;

	private Date _etd;

	private Date _etc;

	private Date _ptc;

	private String _operatorLineId;

	private String _operatorLineName;

	private String _phase;

	private String _serviceId;

	private String _serviceName;

	private Date _startWork;

	private String _vslName;

	private String _vslVisitId;

	private Long _vslRemainingMoveCount;

	private String _berthId;

	/**
	 * Matches on the single field "vslVisitKey"; createOrUpdate treats a null result as no
	 * existing record.
	 */
	public static OmVslVisit findByVvKey(Long inVesselVisitKey) {

		return BaseBiMonitorObject.find(OmVslVisit.class, "vslVisitKey",
				inVesselVisitKey);
	}

	public static OmVslVisit createOrUpdate(@NotNull final VesselVisitAuxiliary inVvaux) {

		// getCvauxCvd is the same value that create stores as the visit key, so a later call for
		// the same visit finds the record made here instead of inserting a second one.
		OmVslVisit vvref = findByVvKey(inVvaux.getCvauxCvd());

		if (vvref == null) {
			vvref = create(inVvaux);
		} else {
			vvref.update(inVvaux);
		}

		return vvref;
	}

	/**
	 * Inserts at once, so the returned object is already persisted. Facility id, visit key and
	 * visit id are set only here; update never changes them.
	 */
	private static OmVslVisit create(VesselVisitAuxiliary inVvaux) {
		OmVslVisit vvref = new OmVslVisit();

		vvref.setFacilityId(inVvaux.getCvauxFacilityId());
		vvref.setServiceName(inVvaux.getVvauxServiceName());
		vvref.setServiceId(inVvaux.getVvauxServiceId());
		vvref.setAta(inVvaux.getCvauxAta());
		vvref.setAtd(inVvaux.getCvauxAtd());
		vvref.setEta(inVvaux.getVvauxEta());
		vvref.setEtd(inVvaux.getVvauxEtd());
		vvref.setOperatorLineId(inVvaux.getCvauxOperatorLineId());
		vvref.setOperatorLineName(inVvaux.getCvauxOperatorLineName());
		vvref.setVslName(inVvaux.getVvauxVesselName());
		vvref.setPhase(inVvaux.getCvauxPhase());
		vvref.setVslVisitKey(inVvaux.getCvauxCvd());
		vvref.setVslVisitId(inVvaux.getCvauxCarrierVisitId());

		getPersistenceStarSchemaApi().insert(vvref);

		return vvref;
	}

	public String getFacilityId() {
		return _facilityId;
	}

	public void setFacilityId(final String inFacilityId) {
		_facilityId = inFacilityId;
	}

	public Long getVslVisitKey() {
		return _vslVisitKey;
	}

	public void setVslVisitKey(final Long inVslVisitKey) {
		_vslVisitKey = inVslVisitKey;
	}

	public Date getAta() {
		return _ata;
	}

	public void setAta(final Date inAta) {
		_ata = inAta;
	}

	public Date getAtd() {
		return _atd;
	}

	public void setAtd(final Date inAtd) {
		_atd = inAtd;
	}

	public Date getEndWork() {
		return _endWork;
	}

	public void setEndWork(Date inEndWork) {
		_endWork = inEndWork;
	}

	public Date getEta() {
		return _eta;
	}

	public void setEta(final Date inEta) {
		_eta = inEta;
	}

	public Date getEtd() {
		return _etd;
	}

	public void setEtd(final Date inEtd) {
		_etd = inEtd;
	}

	public Date getPtc() {
		return _ptc;
	}

	public void setPtc(final Date inPtc) {
		_ptc = inPtc;
	}

	public Date getEtc() {
		return _etc;
	}

	public void setEtc(Date inEtc) {
		_etc = inEtc;
	}

	public String getOperatorLineId() {
		return _operatorLineId;
	}

	public void setOperatorLineId(String inOperatorLineId) {
		_operatorLineId = inOperatorLineId;
	}

	public String getOperatorLineName() {
		return _operatorLineName;
	}

	public void setOperatorLineName(String inOperatorLineName) {
		_operatorLineName = inOperatorLineName;
	}

	public String getPhase() {
		return _phase;
	}

	public void setPhase(String inPhase) {
		_phase = inPhase;
	}

	public String getServiceId() {
		return _serviceId;
	}

	public void setServiceId(String inServiceId) {
		_serviceId = inServiceId;
	}

	public String getServiceName() {
		return _serviceName;
	}

	public void setServiceName(String inServiceName) {
		_serviceName = inServiceName;
	}

	public Date getStartWork() {
		return _startWork;
	}

	public void setStartWork(Date inStartWork) {
		_startWork = inStartWork;
	}

	public String getVslName() {
		return _vslName;
	}

	public void setVslName(String inVslName) {
		_vslName = inVslName;
	}

	public String getVslVisitId() {
		return _vslVisitId;
	}

	public void setVslVisitId(String inVslVisitId) {
		_vslVisitId = inVslVisitId;
	}

	public Long getVslRemainingMoveCount() {
		return _vslRemainingMoveCount;
	}

	public void setVslRemainingMoveCount(Long inVslRemainingMoveCount) {
		_vslRemainingMoveCount = inVslRemainingMoveCount;
	}

	public String getBerthId() {
		return _berthId;
	}

	public void setBerthId(String inBerthId) {
		_berthId = inBerthId;
	}

	/**
	 * Copies the ten descriptive fields on every call, so a null in the auxiliary overwrites a
	 * stored value with null. Fields set only by create or by callers, such as facility, visit
	 * key, berth, ETC, PTC and remaining count, are left unchanged and saved as they are.
	 */
	public void update(VesselVisitAuxiliary inVvaux) {
		setServiceId(inVvaux.getVvauxServiceId());
		setServiceName(inVvaux.getVvauxServiceName());
		setAta(inVvaux.getCvauxAta());
		setAtd(inVvaux.getCvauxAtd());
		setEta(inVvaux.getVvauxEta());
		setEtd(inVvaux.getVvauxEtd());
		setOperatorLineId(inVvaux.getCvauxOperatorLineId());
		setOperatorLineName(inVvaux.getCvauxOperatorLineName());
		setVslName(inVvaux.getVvauxVesselName());
		setPhase(inVvaux.getCvauxPhase());

		getPersistenceStarSchemaApi().update(this);
	}

	/**
	 * Clamps at zero: a count of 3 becomes 2, while 0 or null becomes 0, never -1. The new value
	 * is not persisted here.
	 */
	public void decrementRemainingCount() {
		final long remainingCount = getRemainingMoveCount() > 0 ? getRemainingMoveCount() - 1 : 0;
		setVslRemainingMoveCount(remainingCount);
	}
	
	/**
	 * A null count counts as 0, so the first call stores 1. There is no upper bound and no
	 * persistence.
	 */
	public void incrementRemainingCount() {
		final long remainingCount = getRemainingMoveCount() + 1;
		setVslRemainingMoveCount(remainingCount);
	}

	/**
	 * Turning null into 0 lets both counters unbox safely before a count has ever been set.
	 */
	private Long getRemainingMoveCount() {
		return getVslRemainingMoveCount() == null ? 0 : getVslRemainingMoveCount();
	}

	/**
	 * Sets the field only. Unlike update, it does not write to the star schema, and neither does
	 * updatePtc.
	 */
	public void updateEtc(final Date inEstimatedMoveTime) {
		setEtc(inEstimatedMoveTime);
	}

	public void updatePtc(final Date inEstimatedMoveTime) {
		setPtc(inEstimatedMoveTime);
	}

	/**
	 * Prints only the fields that come from the auxiliary plus the remaining count; berth, start
	 * and end work, ETC and PTC are left out.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("vesselName->").append(_vslName).append("\n").
				append("facility_id->").append(_facilityId).append("\n").
				append("vessel_visit_key->").append(_vslVisitKey).append("\n").
				append("ata->").append(_ata).append("\n").
				append("atd->").append(_atd).append("\n").
				append("eta->").append(_eta).append("\n").
				append("etd->").append(_etd).append("\n").
				append("operator_line_id->").append(_operatorLineId).append("\n").
				append("operator_line_name->").append(_operatorLineName).append("\n").
				append("phase>").append(_phase).append("\n").
				append("service_id->").append(_serviceId).append("\n").
				append("service_name->").append(_serviceName).append("\n").
				append("visit_id->").append(_vslVisitId).append("\n").
				append("remaining_count->").append(_vslRemainingMoveCount);
        return sb.toString();
	}
}
