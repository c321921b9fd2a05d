package com.talbero.vessel.business.operation;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

/**
 * Stand-in for the host's vessel (table vsl_vessel).
 */
public class Vessel extends HibernatingEntity {

	private Long vesGkey;
	private String vesId;
	private String vesName;

	public Serializable getPrimaryKey() {
		return vesGkey;
	}

	public Long getVesGkey() {
		return vesGkey;
	}

	public void setVesGkey(Long inVesGkey) {
		vesGkey = inVesGkey;
	}

	public String getVesId() {
		return vesId;
	}

	public void setVesId(String inVesId) {
		vesId = inVesId;
	}

	public String getVesName() {
		return vesName;
	}

	public void setVesName(String inVesName) {
		vesName = inVesName;
	}

	/**
	 * The vessel with this id, created with its name where absent. Its Lloyds id, call sign, class,
	 * line and stowage scheme are not kept here.
	 */
	public static Vessel findOrCreateVessel(String inId, String inLloydsId, String inCallSign, String inName, VesselClass inClass,
			com.talbero.argo.business.reference.LineOperator inLine, com.talbero.vessel.business.atoms.StowageSchemeEnum inScheme) {
		com.talbero.framework.persistence.HibernateApi api = com.talbero.framework.persistence.HibernateApi.getInstance();
		Vessel vessel = (Vessel) api.getUniqueEntityByDomainQuery(com.talbero.framework.portal.QueryUtils.createDomainQuery("Vessel")
				.addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.eq(com.talbero.framework.metafields.MetafieldIdFactory.valueOf("vesId"), inId)));
		if (vessel == null) {
			vessel = new Vessel();
			vessel.setVesId(inId);
			vessel.setVesName(inName);
			api.save(vessel);
		}
		return vessel;
	}
}
