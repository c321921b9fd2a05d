/*
 * Static queries for Che entities. The no-argument form returns every Che, and the overload
 * filters by operating modes, by the thread's current yard and, optionally, by kind and pool.
 * getDbHelper fetches the database helper bean on its first call and caches it in a static field.
 */
package com.talbero.mensa.business.api;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CheUtils extends Che {

   private static DatabaseHelper _dbHelper;

  public static List<Che> getChe() {

    DomainQuery dq = QueryUtils.createDomainQuery("Che");
    return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
  }
  
  public static List<Che> getChe(String inCheType, Long inChePoolPkey, String inCheKind, Object[] inCheOpMode) {

    DomainQuery dq = QueryUtils.createDomainQuery("Che")
            .addDqField(ArgoField.CHE_GKEY).addDqField(ArgoField.CHE_SHORT_NAME)
            .addDqField(ArgoField.CHE_KIND).addDqField(ArgoField.CHE_POW_PKEY).addDqField(ArgoField.CHE_POOL_PKEY);
    // Only Ches whose operating mode is one of the given values are returned.
    dq.addDqPredicate(PredicateFactory.in(ArgoField.CHE_OPERATING_MODE, inCheOpMode));

    Yard yard = ContextHelper.getThreadYard();
    // Results are limited to the yard bound to the current thread.
    dq.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, yard.getYrdGkey()));

    if(StringUtils.isNotBlank(inCheType))  {
      dq.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_KIND, inCheType));

      // The pool filter applies only when a kind is given and the pool key is non-zero, so 0 means
      // any pool of that kind.
      if (inChePoolPkey != 0) {
        dq.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_POOL_PKEY, inChePoolPkey));
      }
    }
    return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
  }

  private static DatabaseHelper getDbHelper() {
    // The bean is fetched from Roastery on the first call only, and later calls return the cached
    // helper.
    if (_dbHelper == null) {
      _dbHelper = (DatabaseHelper) Roastery.getBean("dbHelper");
    }

    return _dbHelper;
  }

}
