package com.talbero.vessel.business.operation;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.vessel.business.atoms.VesselTypeEnum;

import java.io.Serializable;

/**
 * Stand-in for the host's vessel class (table vsl_vessel_class).
 */
public class VesselClass extends HibernatingEntity {

	private Long vesclassGkey;
	private String vesclassId;
	private String vesclassName;
	private VesselTypeEnum vesclassVesselType;

	public Serializable getPrimaryKey() {
		return vesclassGkey;
	}

	/** The class with this id, created where absent. */
	public static VesselClass findOrCreateVesselClass(String inId, String inName, VesselTypeEnum inType) {
		VesselClass vc = (VesselClass) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("VesselClass")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("vesclassId"), inId)));
		if (vc == null) {
			vc = new VesselClass();
			vc.setVesclassId(inId);
			vc.setVesclassName(inName);
			vc.setVesclassVesselType(inType);
			HibernateApi.getInstance().save(vc);
		}
		return vc;
	}

	public Long getVesclassGkey() {
		return vesclassGkey;
	}

	public void setVesclassGkey(Long inGkey) {
		vesclassGkey = inGkey;
	}

	public String getVesclassId() {
		return vesclassId;
	}

	public void setVesclassId(String inId) {
		vesclassId = inId;
	}

	public String getVesclassName() {
		return vesclassName;
	}

	public void setVesclassName(String inName) {
		vesclassName = inName;
	}

	public VesselTypeEnum getVesclassVesselType() {
		return vesclassVesselType;
	}

	public void setVesclassVesselType(VesselTypeEnum inType) {
		vesclassVesselType = inType;
	}
}
