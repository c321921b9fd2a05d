package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.CraneDelayCategoryEnum;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;

/**
 * Stand-in for the host's crane delay type (table argo_crane_delay_type).
 */
public class CraneDelayType extends HibernatingEntity {

	private Long crndlyGkey;
	private String crndlyId;
	private String crndlyDescription;
	private CraneDelayCategoryEnum crndlyDelayCategory;
	private Long crndlyDefaultDuration;
	private LifeCycleStateEnum crndlyLifeCycleState;
	private SparcsCraneDelayCodeEnum crndlySparcsCode;

	public Serializable getPrimaryKey() {
		return crndlyGkey;
	}

	/** The active delay type with this id, or null. */
	public static CraneDelayType findCraneDelayType(String inId) {
		return (CraneDelayType) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("CraneDelayType")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("crndlyId"), inId)));
	}

	/** The delay type with this id, created (active, with this statistics-server code) where absent. */
	public static CraneDelayType findOrCreateCraneDelayType(String inId, SparcsCraneDelayCodeEnum inSparcsCode) {
		CraneDelayType delayType = findCraneDelayType(inId);
		if (delayType == null) {
			delayType = new CraneDelayType();
			delayType.setCrndlyId(inId);
			delayType.setCrndlySparcsCode(inSparcsCode);
			delayType.setCrndlyLifeCycleState(LifeCycleStateEnum.ACTIVE);
			HibernateApi.getInstance().save(delayType);
		}
		return delayType;
	}

	public Long getCrndlyGkey() {
		return crndlyGkey;
	}

	public void setCrndlyGkey(Long inCrndlyGkey) {
		crndlyGkey = inCrndlyGkey;
	}

	public String getCrndlyId() {
		return crndlyId;
	}

	public void setCrndlyId(String inCrndlyId) {
		crndlyId = inCrndlyId;
	}

	public String getCrndlyDescription() {
		return crndlyDescription;
	}

	public void setCrndlyDescription(String inCrndlyDescription) {
		crndlyDescription = inCrndlyDescription;
	}

	public CraneDelayCategoryEnum getCrndlyDelayCategory() {
		return crndlyDelayCategory;
	}

	public void setCrndlyDelayCategory(CraneDelayCategoryEnum inCrndlyDelayCategory) {
		crndlyDelayCategory = inCrndlyDelayCategory;
	}

	public Long getCrndlyDefaultDuration() {
		return crndlyDefaultDuration;
	}

	public void setCrndlyDefaultDuration(Long inCrndlyDefaultDuration) {
		crndlyDefaultDuration = inCrndlyDefaultDuration;
	}

	public LifeCycleStateEnum getCrndlyLifeCycleState() {
		return crndlyLifeCycleState;
	}

	public void setCrndlyLifeCycleState(LifeCycleStateEnum inCrndlyLifeCycleState) {
		crndlyLifeCycleState = inCrndlyLifeCycleState;
	}

	public SparcsCraneDelayCodeEnum getCrndlySparcsCode() {
		return crndlySparcsCode;
	}

	public void setCrndlySparcsCode(SparcsCraneDelayCodeEnum inCrndlySparcsCode) {
		crndlySparcsCode = inCrndlySparcsCode;
	}
}
