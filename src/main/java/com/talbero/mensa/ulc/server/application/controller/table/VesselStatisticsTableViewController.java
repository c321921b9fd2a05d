/*
 * Loads vessel statistics through a finder query named getVesselStatistics, built against this
 * table's definition and sorted so that the vessel with the latest estimated completion time comes
 * first.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.mensa.MensaField;

public class VesselStatisticsTableViewController extends DefaultVariformTableViewController {

  public VesselStatisticsTableViewController(String inTableVariformId) {
    super(inTableVariformId);
  }

  @Override
  protected DataQuery createQuery() {
    TableQueryFactory tableQueryFactory = new TableQueryFactory();
    FinderQuery query = tableQueryFactory.createFinderQuery(getTable(), "getVesselStatistics", getTableDefinition());
    // The array holds one descending ordering, so rows are sorted by estimated completion time
    // alone, newest at the top.
    query.setOrderings(new Ordering[]{Ordering.desc(MensaField.CS_ESTIMATED_COMPLETION_TIME)});
    return query;
  }
}
