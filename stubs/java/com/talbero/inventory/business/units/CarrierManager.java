package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for the host's carrier manager: moves a carrier visit to a phase and, unless told not to,
 * the units on board with it (on arrival the advised units on board become active; on departure the
 * loaded units depart).
 */
public class CarrierManager {

	public void transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum inPhase, CarrierVisit inCv, Date inTime, boolean inCarrierOnly) {
		Date time = inTime != null ? inTime : new Date();
		inCv.setCvVisitPhase(inPhase);
		HibernateApi api = HibernateApi.getInstance();
		if (CarrierVisitPhaseEnum.ARRIVED.equals(inPhase)) {
			inCv.setCvATA(time);
			if (!inCarrierOnly) {
				List<UnitFacilityVisit> inbound = api.findEntitiesByDomainQuery(QueryUtils.createDomainQuery("UnitFacilityVisit")
						.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("ufvTransitState"), UfvTransitStateEnum.S20_INBOUND)));
				for (UnitFacilityVisit ufv : inbound) {
					LocPosition pos = ufv.getUfvLastKnownPosition();
					if (pos != null && LocTypeEnum.VESSEL.equals(pos.getPosLocType()) && inCv.getCvGkey().equals(pos.getPosLocGkey())) {
						ufv.setUfvVisitState(UnitVisitStateEnum.ACTIVE);
					}
				}
			}
		} else if (CarrierVisitPhaseEnum.DEPARTED.equals(inPhase)) {
			inCv.setCvATD(time);
			if (!inCarrierOnly) {
				List<UnitFacilityVisit> loaded = api.getCurrentSession().createQuery("from UnitFacilityVisit where ufvActualObCv = ?")
						.setEntity(0, inCv).list();
				for (UnitFacilityVisit ufv : loaded) {
					if (UfvTransitStateEnum.S60_LOADED.equals(ufv.getUfvTransitState())) {
						ufv.setUfvTransitState(UfvTransitStateEnum.S70_DEPARTED);
						ufv.setUfvVisitState(UnitVisitStateEnum.DEPARTED);
					}
				}
			}
		}
		api.update(inCv);
	}

}
