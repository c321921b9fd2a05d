package com.talbero.argo.business.model;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the host's location position (a part of the row of whatever it positions): a
 * location type and the location (the yard, or the carrier visit) by gkey and id, with the slot,
 * the yard bin of that slot and the tier.
 */
public class LocPosition implements Serializable {

	private LocTypeEnum posLocType;
	private Long posLocGkey;
	private String posLocId;
	private String posSlot;
	private String posOrientation;
	private AbstractBin posBin;
	private Long posTier;

	/**
	 * The position at a facility: in its first yard (the slot names the yard bin) or on the carrier
	 * visit of that type with that id.
	 */
	public static LocPosition resolvePosition(Facility inFacility, LocTypeEnum inLocType, String inLocId, String inSlot,
											  String inOrientation, EquipBasicLengthEnum inBasicLength) {
		LocPosition pos = new LocPosition();
		pos.setPosLocType(inLocType);
		pos.setPosLocId(inLocId);
		pos.setPosSlot(inSlot);
		pos.setPosOrientation(inOrientation);
		if (LocTypeEnum.YARD.equals(inLocType)) {
			List yards = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("Yard")
					.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("yrdFacility"), inFacility)));
			pos.setPosLocGkey(yards.isEmpty() ? null : ((Yard) yards.get(0)).getYrdGkey());
			if (inSlot != null) {
				List bins = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("AbstractBin")
						.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("abnName"), inSlot)));
				pos.setPosBin(bins.isEmpty() ? null : (AbstractBin) bins.get(0));
			}
		} else {
			try {
				CarrierVisit cv = CarrierVisit.findCarrierVisit(inFacility, inLocType, inLocId);
				pos.setPosLocGkey(cv == null ? null : cv.getCvGkey());
			} catch (BizViolation e) {
				throw BizFailure.wrap(e);
			}
		}
		return pos;
	}

	/** The facility of the yard or carrier visit this position is at. */
	public Facility resolveFacility() {
		if (posLocGkey == null) {
			return null;
		}
		if (LocTypeEnum.YARD.equals(posLocType)) {
			Yard yard = Yard.loadByGkey(posLocGkey);
			return yard == null ? null : yard.getYrdFacility();
		}
		CarrierVisit cv = CarrierVisit.loadByGkey(posLocGkey);
		return cv == null ? null : cv.getCvFacility();
	}

	public LocTypeEnum getPosLocType() {
		return posLocType;
	}

	public void setPosLocType(LocTypeEnum inPosLocType) {
		posLocType = inPosLocType;
	}

	public Long getPosLocGkey() {
		return posLocGkey;
	}

	public void setPosLocGkey(Long inPosLocGkey) {
		posLocGkey = inPosLocGkey;
	}

	public String getPosLocId() {
		return posLocId;
	}

	public void setPosLocId(String inPosLocId) {
		posLocId = inPosLocId;
	}

	public String getPosSlot() {
		return posSlot;
	}

	public void setPosSlot(String inPosSlot) {
		posSlot = inPosSlot;
	}

	public String getPosOrientation() {
		return posOrientation;
	}

	public void setPosOrientation(String inPosOrientation) {
		posOrientation = inPosOrientation;
	}

	public AbstractBin getPosBin() {
		return posBin;
	}

	public void setPosBin(AbstractBin inPosBin) {
		posBin = inPosBin;
	}

	public Long getPosTier() {
		return posTier;
	}

	public void setPosTier(Long inPosTier) {
		posTier = inPosTier;
	}

	/** True when the position's yard bin is a transfer zone (bin sub type TZ). */
	public boolean isTransferZone() {
		return getPosBin() != null && "TZ".equals(getPosBin().getAbnSubType());
	}

	public boolean isYardPosition() {
		return LocTypeEnum.YARD.equals(getPosLocType());
	}

	/** The slot on board the vessel visit, facing that way; whether the slot is checked against the vessel's plan is not kept. */
	public static LocPosition createVesselPosition(CarrierVisit inCv, String inSlot, String inOrientation, boolean inValidate) {
		LocPosition pos = new LocPosition();
		pos.setPosLocType(LocTypeEnum.VESSEL);
		pos.setPosLocGkey(inCv.getCvGkey());
		pos.setPosLocId(inCv.getCvId());
		pos.setPosSlot(inSlot);
		pos.setPosOrientation(inOrientation);
		return pos;
	}

	/** The carrier visit a position on a carrier is at, else null. */
	public CarrierVisit resolveOutboundCarrierVisit() {
		return LocTypeEnum.YARD.equals(posLocType) || posLocGkey == null ? null : CarrierVisit.hydrate(posLocGkey);
	}
}
