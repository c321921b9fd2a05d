package com.talbero.mensa.presentation;

import com.talbero.argo.BiBizMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.road.RoadField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Truck visits for the truck row selected in the Trucks KPI gadget. It reads the "TruckKpi"
 * request attribute that TrucksKPISharedUiTableManager stores, and the visit gkeys held under
 * BI_TRUCKS_KPI_KEYS.
 */
public class TruckVisitKPISharedUiTableManager extends DefaultSharedUiTableManager {

	@Override
	public DataQuery createQuery() {
		DomainQuery query = (DomainQuery) super.createQuery();
		int noOfRecordsPerList = 1000;	// size limit of list to be used in IN operator

		// Init the unbounded query using gkeys fetched from previous query result
		ArrayList truckList = (ArrayList) getRequestContext().getAttribute(BiBizMetafield.BI_TRUCKS_KPI_KEYS.toString());

		// The IN chunks are OR-ed together. For example, 2,500 gkeys give three predicates over
		// indices 0-999, 1000-1999 and 2000-2499.
		Disjunction disjunction = PredicateFactory.disjunction();

		if (!truckList.isEmpty()) {
			// Split truckList into multiple lists with each list being of max noOfRecordsPerList size
			// and create a dq predicate with 'IN' using each list of truck gkeys
			int size = truckList.size();

			int fromIndex = 0;
			int toIndex = noOfRecordsPerList;

			while (fromIndex < size) {
				if (toIndex > size) {
					toIndex = size;
				}

				List subList = truckList.subList(fromIndex, toIndex);
				disjunction.add(PredicateFactory.in(RoadField.TVSTAT_GKEY, subList));

				fromIndex += noOfRecordsPerList;
				toIndex += noOfRecordsPerList;
			}
		}

		query.addDqPredicate(disjunction);
		return query;
	}

	@Override
	public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {
		ValueObject trucksKpi = (ValueObject) getRequestContext().getAttribute("TruckKpi");
		ArrayList trucksList = (ArrayList) trucksKpi.getFieldValue(0);

		// Get the selected row from the table
		List<? extends Serializable> selectedRow = (List) getAttribute("source");
		// This must run before createQuery, which reads the gkeys from the request context. If no
		// row matches the selected key, the gkeys already on the context are used unchanged.
		if (!selectedRow.isEmpty()) {
			// Get the truck item under selection
			Serializable key = selectedRow.get(0);
			ValueObject selectedVao = null;
			for (Object vh : trucksList) {
				if (key.equals(((ValueObject)vh).getEntityPrimaryKey())) {
					selectedVao = (ValueObject)vh;
					break;
				}
			}

			if (selectedVao != null) {
				// Fetch the truckvisit gkeys for this truck item
				ArrayList truckVisitKeys = (ArrayList) selectedVao.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS);

				// Set the truckvisit gkeys on request context
				getRequestContext().setAttribute(BiBizMetafield.BI_TRUCKS_KPI_KEYS.toString(), truckVisitKeys);
			}
		}

		// Get the result truck visits from the query
		DataQuery dq = createQuery();

		List<ValueHolder> vo = (List) new ArrayList();
		BizResponse response = CrudDelegate.doDomainQuery(PresentationContextUtils.getRequestContext().getUserContext(), dq);
		// On an error response an empty list is returned instead of throwing.
		if (!response.hasError()) {
			QueryResult qr = response.getQueryResult();

			// Each row is copied field by field into a ValueObject named after the query entity,
			// with its primary key kept.
			for (int i = 0; i < qr.getTotalResultCount(); i++) {
				ValueObject v = new ValueObject(dq.getQueryEntityName());
				ValueHolder h = qr.getValueHolder(i);

				for (MetafieldId id : h.getFields().getFields()) {
					v.setFieldValue(id, h.getFieldValue(id));
				}

				v.setEntityPrimaryKey(h.getEntityPrimaryKey());
				vo.add(v);
			}
		}

		return vo;
	}
}
