package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.atoms.CaPlanStatusEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the host's planned crane activity entity (table xps_craneactivity).
 */
public class CraneActivity extends HibernatingEntity {

	private Long craneactivityGkey;
	private String craneactivityDelayId;
	private Long craneactivityShiftPkey;
	private Date craneactivityAbsoluteStartTime;
	private Long craneactivityDuration;

	public Serializable getPrimaryKey() {
		return craneactivityGkey;
	}

	public static List<CraneActivity> findByDelayIdsShiftPkeyAndPlanStatuses(Object[] inDelayIds, Ordering inOrdering, Long inShiftPkey,
			CaPlanStatusEnum[] inPlanStatuses) {
		return HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("CraneActivity")
				.addDqPredicate(PredicateFactory.in(MetafieldIdFactory.valueOf("craneactivityDelayId"), inDelayIds))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("craneactivityShiftPkey"), inShiftPkey))
				.addDqPredicate(PredicateFactory.in(MetafieldIdFactory.valueOf("craneactivityPlanStatusEnum"), inPlanStatuses))
				.addDqOrdering(inOrdering));
	}

	public Long getCraneactivityGkey() {
		return craneactivityGkey;
	}

	public void setCraneactivityGkey(Long inCraneactivityGkey) {
		craneactivityGkey = inCraneactivityGkey;
	}

	public String getCraneactivityDelayId() {
		return craneactivityDelayId;
	}

	public void setCraneactivityDelayId(String inCraneactivityDelayId) {
		craneactivityDelayId = inCraneactivityDelayId;
	}

	public Long getCraneactivityShiftPkey() {
		return craneactivityShiftPkey;
	}

	public void setCraneactivityShiftPkey(Long inCraneactivityShiftPkey) {
		craneactivityShiftPkey = inCraneactivityShiftPkey;
	}

	public Date getCraneactivityAbsoluteStartTime() {
		return craneactivityAbsoluteStartTime;
	}

	public void setCraneactivityAbsoluteStartTime(Date inCraneactivityAbsoluteStartTime) {
		craneactivityAbsoluteStartTime = inCraneactivityAbsoluteStartTime;
	}

	public Long getCraneactivityDuration() {
		return craneactivityDuration;
	}

	public void setCraneactivityDuration(Long inCraneactivityDuration) {
		craneactivityDuration = inCraneactivityDuration;
	}

	/** The shift the activity is positioned in and its delay id (the same columns as shift and delay id), its plan status (the one the finder filters on) and its kind. */
	private Long craneactivityPositioningObjPkey;
	private String craneactivityUserDefined;
	private com.talbero.argo.business.atoms.CaPlanStatusEnum craneactivityPlanStatusEnum;
	private String craneactivityKindEnum;

	public Long getCraneactivityPositioningObjPkey() {
		return craneactivityPositioningObjPkey;
	}

	public void setCraneactivityPositioningObjPkey(Long inCraneactivityPositioningObjPkey) {
		craneactivityPositioningObjPkey = inCraneactivityPositioningObjPkey;
	}

	public String getCraneactivityUserDefined() {
		return craneactivityUserDefined;
	}

	public void setCraneactivityUserDefined(String inCraneactivityUserDefined) {
		craneactivityUserDefined = inCraneactivityUserDefined;
	}

	public com.talbero.argo.business.atoms.CaPlanStatusEnum getCraneactivityPlanStatusEnum() {
		return craneactivityPlanStatusEnum;
	}

	public void setCraneactivityPlanStatusEnum(com.talbero.argo.business.atoms.CaPlanStatusEnum inCraneactivityPlanStatusEnum) {
		craneactivityPlanStatusEnum = inCraneactivityPlanStatusEnum;
	}

	public String getCraneactivityKindEnum() {
		return craneactivityKindEnum;
	}

	public void setCraneactivityKindEnum(String inCraneactivityKindEnum) {
		craneactivityKindEnum = inCraneactivityKindEnum;
	}
}
