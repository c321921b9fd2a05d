/*
 * Adds to the persisted operator-statistics entity a static purge of all stored rows, plus the two
 * IArchiveable hooks that name its archive class and allow archiving.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;

import java.util.List;

public class CheOperatorStatistics extends CheOperatorStatisticsHbr implements IArchiveable {
    public static void purgeCheOperatorStatitsics()  {

        // No predicates are added, so every row is loaded and deleted; null entries in the result
        // are skipped.
        DomainQuery dq = QueryUtils.createDomainQuery("CheOperatorStatistics");
        List<CheOperatorStatistics> statistics = (List<CheOperatorStatistics>)HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        for(CheOperatorStatistics cos: statistics){
            if(cos != null){
                Roastery.getHibernateApi().delete(cos);
            }
        }
    }

    public Class getArchiveClass() {
        return ArchiveCheOperatorStatistics.class;
    }

    /**
     * Always returns true, whatever the row's state.
     */
    public boolean doArchive() {
        return true;
    }
}
