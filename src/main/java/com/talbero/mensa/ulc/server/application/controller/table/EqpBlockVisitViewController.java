package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.mensa.MensaField;

/**
 * Entity controller for the EquipmentVisitView by blocks.
 */
public class EqpBlockVisitViewController extends ArgoDefaultVariformTableViewController {

        public EqpBlockVisitViewController(String inTableVariformId) {
            super(inTableVariformId);
        }

        /**
         * The default query will look just like the QueryBuilder generated query, with the
         * addition that it will be sorted by the EBV time in field in descending order
         *
         * @return the DataQuery object for the equipment block visit query
         */
        @Override
        protected DataQuery createQuery() {
            // Assumes the base query is a DomainQuery; the cast fails otherwise.
            DomainQuery query = (DomainQuery) super.createQuery();
            // Sorts by block visit time in, newest first.
            query.setOrderings(new Ordering[]{Ordering.desc(MensaField.EBV_TIME_IN)});
            return query;
        }

}
