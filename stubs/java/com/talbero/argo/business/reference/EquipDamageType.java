package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/**
 * Stand-in for the host's equipment damage type entity (table ref_equip_damage_type).
 */
public class EquipDamageType extends HibernatingEntity {

	private Long edmgGkey;
	private String edmgId;
	private String edmgDescription;
	private EquipClassEnum edmgEqClass;

	public Serializable getPrimaryKey() {
		return edmgGkey;
	}

	public static EquipDamageType findOrCreateEquipDamageType(String inId, String inDescription, EquipClassEnum inEqClass) {
		EquipDamageType found = (EquipDamageType) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("EquipDamageType")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("edmgId"), inId))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("edmgEqClass"), inEqClass)));
		if (found == null) {
			found = new EquipDamageType();
			found.setEdmgId(inId);
			found.setEdmgDescription(inDescription);
			found.setEdmgEqClass(inEqClass);
			HibernateApi.getInstance().save(found);
		}
		return found;
	}

	public Long getEdmgGkey() {
		return edmgGkey;
	}

	public void setEdmgGkey(Long inEdmgGkey) {
		edmgGkey = inEdmgGkey;
	}

	public String getEdmgId() {
		return edmgId;
	}

	public void setEdmgId(String inEdmgId) {
		edmgId = inEdmgId;
	}

	public String getEdmgDescription() {
		return edmgDescription;
	}

	public void setEdmgDescription(String inEdmgDescription) {
		edmgDescription = inEdmgDescription;
	}

	public EquipClassEnum getEdmgEqClass() {
		return edmgEqClass;
	}

	public void setEdmgEqClass(EquipClassEnum inEdmgEqClass) {
		edmgEqClass = inEdmgEqClass;
	}
}
