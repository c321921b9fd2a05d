package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import java.io.Serializable;

/**
 * Stand-in for the host's unit (table inv_unit): a container and its cargo, routing and category.
 */
public class Unit extends HibernatingEntity {

	private Long unitGkey;
	private String unitId;
	private UnitCategoryEnum unitCategory;
	private FreightKindEnum unitFreightKind;
	private Boolean unitIsReefer;
	private Boolean unitNeedsReview;
	private EquipBasicLengthEnum unitBasicLength;
	private Equipment unitPrimaryEq;
	private CarrierVisit unitDeclaredIbCv;
	private Routing unitRouting;

	public Serializable getPrimaryKey() {
		return unitGkey;
	}

	public Equipment getPrimaryEq() {
		return getUnitPrimaryEq();
	}

	public EquipBasicLengthEnum getBasicLength() {
		return getUnitBasicLength();
	}

	public void updateFreightKind(FreightKindEnum inFreightKind) {
		setUnitFreightKind(inFreightKind);
	}

	public Long getUnitGkey() {
		return unitGkey;
	}

	public void setUnitGkey(Long inUnitGkey) {
		unitGkey = inUnitGkey;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String inUnitId) {
		unitId = inUnitId;
	}

	public UnitCategoryEnum getUnitCategory() {
		return unitCategory;
	}

	public void setUnitCategory(UnitCategoryEnum inUnitCategory) {
		unitCategory = inUnitCategory;
	}

	public FreightKindEnum getUnitFreightKind() {
		return unitFreightKind;
	}

	public void setUnitFreightKind(FreightKindEnum inUnitFreightKind) {
		unitFreightKind = inUnitFreightKind;
	}

	public Boolean getUnitIsReefer() {
		return unitIsReefer;
	}

	public void setUnitIsReefer(Boolean inUnitIsReefer) {
		unitIsReefer = inUnitIsReefer;
	}

	public Boolean getUnitNeedsReview() {
		return unitNeedsReview;
	}

	public void setUnitNeedsReview(Boolean inUnitNeedsReview) {
		unitNeedsReview = inUnitNeedsReview;
	}

	public EquipBasicLengthEnum getUnitBasicLength() {
		return unitBasicLength;
	}

	public void setUnitBasicLength(EquipBasicLengthEnum inUnitBasicLength) {
		unitBasicLength = inUnitBasicLength;
	}

	public Equipment getUnitPrimaryEq() {
		return unitPrimaryEq;
	}

	public void setUnitPrimaryEq(Equipment inUnitPrimaryEq) {
		unitPrimaryEq = inUnitPrimaryEq;
	}

	public CarrierVisit getUnitDeclaredIbCv() {
		return unitDeclaredIbCv;
	}

	public void setUnitDeclaredIbCv(CarrierVisit inUnitDeclaredIbCv) {
		unitDeclaredIbCv = inUnitDeclaredIbCv;
	}

	public Routing getUnitRouting() {
		return unitRouting;
	}

	public void setUnitRouting(Routing inUnitRouting) {
		unitRouting = inUnitRouting;
	}

	/** The unit's active facility visit, else null. */
	public UnitFacilityVisit getUnitActiveUfvNowActive() {
		return (UnitFacilityVisit) com.talbero.framework.persistence.HibernateApi.getInstance().getUniqueEntityByDomainQuery(
				com.talbero.framework.portal.QueryUtils.createDomainQuery("UnitFacilityVisit")
				.addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.eq(
						com.talbero.framework.metafields.MetafieldIdFactory.valueOf("ufvUnit"), getUnitGkey()))
				.addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.eq(
						com.talbero.framework.metafields.MetafieldIdFactory.valueOf("ufvVisitState"),
						com.talbero.inventory.business.atoms.UnitVisitStateEnum.ACTIVE)));
	}

	/** The state of the unit's latest facility visit. */
	public com.talbero.inventory.business.atoms.UnitVisitStateEnum getUnitVisitState() {
		java.util.List ufvs = com.talbero.framework.persistence.HibernateApi.getInstance().getCurrentSession()
				.createQuery("from UnitFacilityVisit where ufvUnit = ? order by ufvGkey desc").setEntity(0, this).setMaxResults(1).list();
		return ufvs.isEmpty() ? null : ((UnitFacilityVisit) ufvs.get(0)).getUfvVisitState();
	}

	public void updateCategory(UnitCategoryEnum inCategory) {
		setUnitCategory(inCategory);
	}
}
