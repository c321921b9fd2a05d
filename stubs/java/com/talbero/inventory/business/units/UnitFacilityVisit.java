package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the host's unit facility visit (table inv_unit_fcy_visit): a unit's stay at a
 * facility, with its last known position (also readable as ufvPosBin/ufvPosTier,
 * and ufvPosGrandparentBin: the block of its slot).
 */
public class UnitFacilityVisit extends HibernatingEntity {

	private Long ufvGkey;
	private Unit ufvUnit;
	private Facility ufvFacility;
	private Date ufvTimeIn;
	private UfvTransitStateEnum ufvTransitState;
	private UnitVisitStateEnum ufvVisitState;
	private String ufvFlexString01;
	private EqUnitRoleEnum ufvUnitRole;
	private EquipNominalLengthEnum ufvPrimaryEqNominalLength;
	private EquipBasicLengthEnum ufvPrimaryEqBasicLength;
	private Long ufvPrimaryEqLengthMm;
	private CarrierVisit ufvActualObCv;
	private LocPosition ufvLastKnownPosition;
	private AbstractBin ufvPosBin;
	private Long ufvPosTier;
	// the block of its position's slot (the slot's row's parent bin)
	private Long ufvPosGrandparentBin;
	private String ufvFacilityId;

	public Serializable getPrimaryKey() {
		return ufvGkey;
	}

	/** Routes the unit out on this visit. */
	public void updateObCv(CarrierVisit inCv) {
		setUfvActualObCv(inCv);
	}

	public Long getUfvGkey() {
		return ufvGkey;
	}

	public void setUfvGkey(Long inUfvGkey) {
		ufvGkey = inUfvGkey;
	}

	public Unit getUfvUnit() {
		return ufvUnit;
	}

	public void setUfvUnit(Unit inUfvUnit) {
		ufvUnit = inUfvUnit;
	}

	public Facility getUfvFacility() {
		return ufvFacility;
	}

	public void setUfvFacility(Facility inUfvFacility) {
		ufvFacility = inUfvFacility;
	}

	public Date getUfvTimeIn() {
		return ufvTimeIn;
	}

	public void setUfvTimeIn(Date inUfvTimeIn) {
		ufvTimeIn = inUfvTimeIn;
	}

	public UfvTransitStateEnum getUfvTransitState() {
		return ufvTransitState;
	}

	public void setUfvTransitState(UfvTransitStateEnum inUfvTransitState) {
		ufvTransitState = inUfvTransitState;
	}

	public UnitVisitStateEnum getUfvVisitState() {
		return ufvVisitState;
	}

	public void setUfvVisitState(UnitVisitStateEnum inUfvVisitState) {
		ufvVisitState = inUfvVisitState;
	}

	public String getUfvFlexString01() {
		return ufvFlexString01;
	}

	public void setUfvFlexString01(String inUfvFlexString01) {
		ufvFlexString01 = inUfvFlexString01;
	}

	public EqUnitRoleEnum getUfvUnitRole() {
		return ufvUnitRole;
	}

	public void setUfvUnitRole(EqUnitRoleEnum inUfvUnitRole) {
		ufvUnitRole = inUfvUnitRole;
	}

	public EquipNominalLengthEnum getUfvPrimaryEqNominalLength() {
		return ufvPrimaryEqNominalLength;
	}

	public void setUfvPrimaryEqNominalLength(EquipNominalLengthEnum inUfvPrimaryEqNominalLength) {
		ufvPrimaryEqNominalLength = inUfvPrimaryEqNominalLength;
	}

	public EquipBasicLengthEnum getUfvPrimaryEqBasicLength() {
		return ufvPrimaryEqBasicLength;
	}

	public void setUfvPrimaryEqBasicLength(EquipBasicLengthEnum inUfvPrimaryEqBasicLength) {
		ufvPrimaryEqBasicLength = inUfvPrimaryEqBasicLength;
	}

	public Long getUfvPrimaryEqLengthMm() {
		return ufvPrimaryEqLengthMm;
	}

	public void setUfvPrimaryEqLengthMm(Long inUfvPrimaryEqLengthMm) {
		ufvPrimaryEqLengthMm = inUfvPrimaryEqLengthMm;
	}

	public CarrierVisit getUfvActualObCv() {
		return ufvActualObCv;
	}

	public void setUfvActualObCv(CarrierVisit inUfvActualObCv) {
		ufvActualObCv = inUfvActualObCv;
	}

	public LocPosition getUfvLastKnownPosition() {
		return ufvLastKnownPosition;
	}

	public void setUfvLastKnownPosition(LocPosition inUfvLastKnownPosition) {
		ufvLastKnownPosition = inUfvLastKnownPosition;
	}

	public AbstractBin getUfvPosBin() {
		return ufvPosBin;
	}

	public void setUfvPosBin(AbstractBin inUfvPosBin) {
		ufvPosBin = inUfvPosBin;
	}

	public Long getUfvPosTier() {
		return ufvPosTier;
	}

	public void setUfvPosTier(Long inUfvPosTier) {
		ufvPosTier = inUfvPosTier;
	}

	public String getUfvFacilityId() {
		return ufvFacilityId;
	}

	public void setUfvFacilityId(String inUfvFacilityId) {
		ufvFacilityId = inUfvFacilityId;
	}

	/** The last known position when it is in the yard, else null. */
	public LocPosition getLastYardPosition() {
		LocPosition pos = getUfvLastKnownPosition();
		return pos != null && com.talbero.argo.business.atoms.LocTypeEnum.YARD.equals(pos.getPosLocType()) ? pos : null;
	}

	public EquipBasicLengthEnum getBasicLength() {
		return getUfvPrimaryEqBasicLength();
	}

	// The count of the unit's yard moves in this visit (column move_count).
	private Long ufvMoveCount;

	public Long getUfvMoveCount() {
		return ufvMoveCount;
	}

	public void setUfvMoveCount(Long inUfvMoveCount) {
		ufvMoveCount = inUfvMoveCount;
	}

	/** The visit's yard visit when the yard is at the visit's facility, else null. */
	public UnitYardVisit getUyvForYard(com.talbero.argo.business.model.Yard inYard) {
		if (inYard == null || getUfvFacility() == null || !getUfvFacility().getFcyGkey().equals(inYard.getYrdFacility().getFcyGkey())) {
			return null;
		}
		return (UnitYardVisit) com.talbero.framework.persistence.HibernateApi.getInstance().getUniqueEntityByDomainQuery(
				com.talbero.framework.portal.QueryUtils.createDomainQuery("UnitYardVisit")
						.addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.eq(
								com.talbero.framework.metafields.MetafieldIdFactory.valueOf("uyvUfv"), getUfvGkey())));
	}

	/** The visit the unit came in on: the unit's declared inbound visit. */
	public CarrierVisit getUfvActualIbCv() {
		return getUfvUnit() == null ? null : getUfvUnit().getUnitDeclaredIbCv();
	}

	public CarrierVisit getInboundCarrierVisit() {
		return getUfvActualIbCv();
	}

	public CarrierVisit getUfvObCv() {
		return getUfvActualObCv();
	}

	/** Puts the unit at the position it arrives at. */
	public void updateArrivePosition(LocPosition inPosition) {
		setUfvLastKnownPosition(inPosition);
	}

	/** Makes the visit the unit's active one. */
	public void makeActive() {
		setUfvVisitState(UnitVisitStateEnum.ACTIVE);
	}
}
