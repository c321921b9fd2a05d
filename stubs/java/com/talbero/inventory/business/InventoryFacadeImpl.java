package com.talbero.inventory.business;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WeekdayEnum;
import com.talbero.community.bento.BentoAttribute;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the host's inventory facade (bean inventoryFacade): the inventory statistics of the
 * dashboard (units in the yard by category, import dwell, facility TEUs, from InventoryStatisticsPea;
 * moves per weekday and move kind, from the move events of the last days), each answered as the
 * STATISTIC field of the response's value object; the biz request invIncUfvMoveCount, which counts
 * a move event's move on its unit facility visit, and the visits' move counts from their yard moves.
 */
public class InventoryFacadeImpl {

	private final InventoryStatisticsPea _statistics = new InventoryStatisticsPea();

	public void calcStatisticUnitsInYardByCategory(BizRequest inRequest, BizResponse inOutResponse) {
		answer(inOutResponse, _statistics.calcUnitsInFacilityByCategory());
	}

	public void calcStatisticImportDwell(BizRequest inRequest, BizResponse inOutResponse) {
		answer(inOutResponse, _statistics.calcImportDwell());
	}

	public void calcStatisticFacilityTeus(BizRequest inRequest, BizResponse inOutResponse) {
		answer(inOutResponse, _statistics.calcFacilityTeus());
	}

	/** Per weekday of the last days (the criteria's whole number, else 7), the count of move events put per move kind. */
	public void calcStatisticMovesPerDay(BizRequest inRequest, BizResponse inOutResponse) {
		int daysAgo = 7;
		BentoNode node = (BentoNode) inRequest.getParameters().get(BiBizMetafield.BENTO_CRITERIA);
		for (Iterator it = node == null ? null : node.getAttributesIterator(); it != null && it.hasNext();) {
			Object value = ((BentoAttribute) it.next()).getValueAsObject();
			if (value instanceof Integer) {
				daysAgo = (Integer) value;
			}
		}
		TimeZone timeZone = inRequest.getUserContext().getTimeZone();
		Map<WeekdayEnum, Map<WiMoveKindEnum, Long>> days = new LinkedHashMap<WeekdayEnum, Map<WiMoveKindEnum, Long>>();
		for (int day = daysAgo; day >= 0; day--) {
			days.put(ArgoUtils.getDayOfWeek(timeZone, day), new LinkedHashMap<WiMoveKindEnum, Long>());
		}
		for (Object each : HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("MoveEvent")
				.addDqPredicate(ArgoUtils.createDayRangePredicate(MetafieldIdFactory.valueOf("mveTimePut"), timeZone, daysAgo, 0)))) {
			MoveEvent mve = (MoveEvent) each;
			Calendar put = Calendar.getInstance(timeZone);
			put.setTime(mve.getMveTimePut());
			Calendar today = Calendar.getInstance(timeZone);
			int ago = (int) ((today.getTimeInMillis() - put.getTimeInMillis()) / (24L * 3600 * 1000));
			Map<WiMoveKindEnum, Long> kinds = days.get(ArgoUtils.getDayOfWeek(timeZone, ago));
			if (kinds != null && mve.getMveMoveKind() != null) {
				Long count = kinds.get(mve.getMveMoveKind());
				kinds.put(mve.getMveMoveKind(), count == null ? 1L : count + 1);
			}
		}
		answer(inOutResponse, days);
	}

	/** Counts the move of the move event (parameter mveGkey) on its unit facility visit. */
	public void incrementUfvMoveCount(BizRequest inRequest, BizResponse inOutResponse) {
		MoveEvent mve = (MoveEvent) HibernateApi.getInstance().load(MoveEvent.class, (Serializable) inRequest.getParameterValue("mveGkey"));
		UnitFacilityVisit ufv = mve.getMveUfv();
		Long count = ufv.getUfvMoveCount();
		ufv.setUfvMoveCount(count == null ? 1L : count + 1);
		HibernateApi.getInstance().update(ufv);
	}

	/** Sets each unit facility visit's move count to the count of its yard move events. */
	public void invInitializeUfvMoveCount(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		HibernateApi api = HibernateApi.getInstance();
		for (Object each : api.findEntitiesByDomainQuery(QueryUtils.createDomainQuery("UnitFacilityVisit"))) {
			UnitFacilityVisit ufv = (UnitFacilityVisit) each;
			ufv.setUfvMoveCount((long) api.findCountByDomainQuery(QueryUtils.createDomainQuery("MoveEvent")
					.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("mveUfv"), ufv.getUfvGkey()))
					.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("mveMoveKind"), WiMoveKindEnum.YardMove))));
			api.update(ufv);
		}
	}

	private static void answer(BizResponse inOutResponse, Map inStatistic) {
		ValueObject vao = new ValueObject();
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, inStatistic);
		inOutResponse.setResult(vao);
	}
}
