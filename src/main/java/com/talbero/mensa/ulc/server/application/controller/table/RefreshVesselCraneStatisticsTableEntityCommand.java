/*
 * Refresh command that, before each reload, points the crane statistics table at crane rows for
 * vessels currently alongside. updateTableModel builds a subquery of carriers from vessel visits
 * whose ETA has passed and whose ETD is still ahead, restricts crane statistics to valid rows with
 * a carrier in that set, installs the result as the model's base query and then lets the inherited
 * refresh run.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.presentation.table.IQueryTableModel;
import com.talbero.framework.ulc.server.application.controller.table.RefreshTableEntityCommand;
import com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;

import java.util.Date;

public class RefreshVesselCraneStatisticsTableEntityCommand extends RefreshTableEntityCommand {

    public RefreshVesselCraneStatisticsTableEntityCommand(ULCMetafieldTable inTable) {
        // With this constructor no beep is requested when the refresh finds no changes.
        this(inTable, false);
    }

    public RefreshVesselCraneStatisticsTableEntityCommand(ULCMetafieldTable inTable, boolean inEmitBeepIfNoChangesFound) {
        super(inTable, inEmitBeepIfNoChangesFound);
    }

    protected void updateTableModel() {
        IQueryTableModel queryTableModel = (IQueryTableModel) getTable().getMetafieldTableModel();

        // Both null checks must hold, so a visit lacking either time never matches; a visit with
        // ETA 08:00 and ETD 20:00 matches at 14:00 but not at 21:00.
        DomainQuery subQuery = QueryUtils.createDomainQuery("VesselVisitStatistics")
                .addDqField(MensalyticsField.VVS_CARRIER)
                .addDqPredicate(PredicateFactory.isNotNull(MensalyticsField.VVS_E_T_A))
                .addDqPredicate(PredicateFactory.isNotNull(MensalyticsField.VVS_E_T_D))
                .addDqPredicate(PredicateFactory.le(MensalyticsField.VVS_E_T_A, new Date()))
                .addDqPredicate(PredicateFactory.gt(MensalyticsField.VVS_E_T_D, new Date()));

        DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics")
                .addDqPredicate(VesselCraneStatistics.getVcsValidCriteria())
                .addDqPredicate(PredicateFactoryBase.subQueryIn(subQuery, MensaField.VCS_CARRIER));

        // The base query is replaced before calling super so the reload reads rows for the current
        // time window rather than the previous one.
        queryTableModel.replaceBaseQuery(dq);
        super.updateTableModel();
    }

}
