package com.talbero.argo.business.api;

import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizFailure;
import com.talbero.services.business.rules.FlagType;

import java.util.Date;

/**
 * Stand-in for the host's services manager (bean servicesManager): applies a permission of a flag
 * type to an entity, as a row of srv_flag in the current unit of work.
 */
public class ServicesManager {

	/** A permission that holds only while the entity is on the guarding visit. */
	public void applyGuardedPermission(String inFlagTypeId, HibernatingEntity inEntity, VesselVisitDetails inGuard, String inReferenceId,
	                                   String inNote) throws BizViolation {
		insertFlag(inFlagTypeId, inEntity, inGuard == null ? null : inGuard.getCvdCv().getCvGkey(), inReferenceId, inNote);
	}

	/** A permission; where asked to, one already applied of that type is replaced. */
	public void applyPermission(String inFlagTypeId, HibernatingEntity inEntity, String inReferenceId, String inNote, boolean inReplace)
			throws BizViolation {
		if (inReplace) {
			HibernateApi.getInstance().getCurrentSession().createSQLQuery("delete from srv_flag where flag_type_gkey = ? and applied_to_class = ?"
					+ " and applied_to_gkey = ?").setParameter(0, flagType(inFlagTypeId).getFlgtypGkey())
					.setParameter(1, inEntity.getClass().getName()).setParameter(2, inEntity.getPrimaryKey()).executeUpdate();
		}
		insertFlag(inFlagTypeId, inEntity, null, inReferenceId, inNote);
	}

	private static FlagType flagType(String inFlagTypeId) {
		FlagType type = FlagType.findFlagType(inFlagTypeId);
		if (type == null) {
			throw BizFailure.create("no flag type " + inFlagTypeId);
		}
		return type;
	}

	private static void insertFlag(String inFlagTypeId, HibernatingEntity inEntity, Long inGuardCvGkey, String inReferenceId, String inNote) {
		HibernateApi.getInstance().getCurrentSession().createSQLQuery("insert into srv_flag (flag_type_gkey, applied_to_class, applied_to_gkey,"
				+ " guard_cv_gkey, reference_id, note, created) values (?, ?, ?, ?, ?, ?, ?)")
				.setParameter(0, flagType(inFlagTypeId).getFlgtypGkey()).setParameter(1, inEntity.getClass().getName())
				.setParameter(2, inEntity.getPrimaryKey()).setParameter(3, inGuardCvGkey, org.hibernate.Hibernate.LONG)
				.setParameter(4, inReferenceId, org.hibernate.Hibernate.STRING).setParameter(5, inNote, org.hibernate.Hibernate.STRING)
				.setParameter(6, new Date()).executeUpdate();
	}

	/** A permission, guarded by the visit where one is given. */
	public void applyPermission(String inFlagTypeId, HibernatingEntity inEntity, VesselVisitDetails inGuard, String inReferenceId,
	                            String inNote) throws BizViolation {
		applyGuardedPermission(inFlagTypeId, inEntity, inGuard, inReferenceId, inNote);
	}
}
