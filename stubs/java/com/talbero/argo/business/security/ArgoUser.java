package com.talbero.argo.business.security;

import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.security.business.user.BaseUser;

import java.io.Serializable;

/**
 * Stand-in for the host's user entity (host table argo_users beside sec_users): a user with its company (a
 * business unit) and the ids of its operator, complex, facility and yard scope.
 */
public class ArgoUser extends BaseUser {

	private ScopedBizUnit argouserCompanyBizUnit;
	private String argouserOperatorId;
	private String argouserComplexId;
	private String argouserFacilityId;
	private String argouserYardId;

	/** The user with this id; created (active, and saved) with these names when there is none. */
	public static ArgoUser findOrCreateArgoUser(String inUserId, String inName, String inFirstName, String inLastName) {
		BaseUser user = findBaseUser(inUserId);
		if (user instanceof ArgoUser) {
			return (ArgoUser) user;
		}
		ArgoUser argoUser = new ArgoUser();
		argoUser.setBuserUid(inUserId);
		argoUser.setBuserName(inName);
		argoUser.setBuserFirstName(inFirstName);
		argoUser.setBuserLastName(inLastName);
		argoUser.setBuserActive("Y");
		HibernateApi.getInstance().save(argoUser);
		return argoUser;
	}

	public static ArgoUser findByPrimaryKey(Serializable inGkey) {
		return (ArgoUser) HibernateApi.getInstance().get(ArgoUser.class, inGkey);
	}

	public void setScope(String inOperatorId, String inComplexId, String inFacilityId, String inYardId) {
		argouserOperatorId = inOperatorId;
		argouserComplexId = inComplexId;
		argouserFacilityId = inFacilityId;
		argouserYardId = inYardId;
	}

	public ScopedBizUnit getArgouserCompanyBizUnit() {
		return argouserCompanyBizUnit;
	}

	public void setArgouserCompanyBizUnit(ScopedBizUnit inValue) {
		argouserCompanyBizUnit = inValue;
	}

	public String getArgouserOperatorId() {
		return argouserOperatorId;
	}

	public void setArgouserOperatorId(String inValue) {
		argouserOperatorId = inValue;
	}

	public String getArgouserComplexId() {
		return argouserComplexId;
	}

	public void setArgouserComplexId(String inValue) {
		argouserComplexId = inValue;
	}

	public String getArgouserFacilityId() {
		return argouserFacilityId;
	}

	public void setArgouserFacilityId(String inValue) {
		argouserFacilityId = inValue;
	}

	public String getArgouserYardId() {
		return argouserYardId;
	}

	public void setArgouserYardId(String inValue) {
		argouserYardId = inValue;
	}
}
