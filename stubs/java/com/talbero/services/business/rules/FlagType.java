package com.talbero.services.business.rules;

import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/**
 * Stand-in for the host's flag type (table srv_flag_type): a named hold or permission that can be
 * applied to entities of one kind.
 */
public class FlagType extends HibernatingEntity {

	private Long flgtypGkey;
	private String flgtypId;
	private String flgtypDescription;
	private FlagPurposeEnum flgtypPurpose;
	private Boolean flgtypIsGuarded;
	private LogicalEntityEnum flgtypAppliesTo;

	public Serializable getPrimaryKey() {
		return flgtypGkey;
	}

	public static FlagType findFlagType(String inId) {
		return (FlagType) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("FlagType")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("flgtypId"), inId)));
	}

	public static FlagType updateOrCreateFlagType(String inId, String inDescription, FlagPurposeEnum inPurpose, boolean inIsGuarded,
	                                              LogicalEntityEnum inAppliesTo) {
		FlagType type = findFlagType(inId);
		if (type == null) {
			type = new FlagType();
			type.setFlgtypId(inId);
		}
		type.setFlgtypDescription(inDescription);
		type.setFlgtypPurpose(inPurpose);
		type.setFlgtypIsGuarded(inIsGuarded);
		type.setFlgtypAppliesTo(inAppliesTo);
		HibernateApi.getInstance().saveOrUpdate(type);
		return type;
	}

	public Long getFlgtypGkey() {
		return flgtypGkey;
	}

	public void setFlgtypGkey(Long inFlgtypGkey) {
		flgtypGkey = inFlgtypGkey;
	}

	public String getFlgtypId() {
		return flgtypId;
	}

	public void setFlgtypId(String inFlgtypId) {
		flgtypId = inFlgtypId;
	}

	public String getFlgtypDescription() {
		return flgtypDescription;
	}

	public void setFlgtypDescription(String inFlgtypDescription) {
		flgtypDescription = inFlgtypDescription;
	}

	public FlagPurposeEnum getFlgtypPurpose() {
		return flgtypPurpose;
	}

	public void setFlgtypPurpose(FlagPurposeEnum inFlgtypPurpose) {
		flgtypPurpose = inFlgtypPurpose;
	}

	public Boolean getFlgtypIsGuarded() {
		return flgtypIsGuarded;
	}

	public void setFlgtypIsGuarded(Boolean inFlgtypIsGuarded) {
		flgtypIsGuarded = inFlgtypIsGuarded;
	}

	public LogicalEntityEnum getFlgtypAppliesTo() {
		return flgtypAppliesTo;
	}

	public void setFlgtypAppliesTo(LogicalEntityEnum inFlgtypAppliesTo) {
		flgtypAppliesTo = inFlgtypAppliesTo;
	}
}
