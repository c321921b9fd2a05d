package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensaField;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class CheSession extends CheSessionHbr implements IArchiveable  {

  /**
   * To create a new session with a given operator placed on a ChE
   *
   * @param inCheOperator operator who is currently logged in
   * @param inChe ChE to which he logged in
   * @param inLoginTime time at which he logged in
   * @return newly created session
   */
  public static CheSession createNewCheSession(EcUser inCheOperator, Che inChe, Date inLoginTime) {
    // The logout time is left null, so this session matches findIncompleteCheSession until a
    // logout time is set.
    CheSession newSession = new CheSession();
    newSession.setCsesCheOperator(inCheOperator);
    newSession.setCsesChe(inChe);
    newSession.setCsesLoginTime(inLoginTime);

    // The session is saved before it is returned, so the caller receives an instance already
    // passed to HibernateApi.save.
    HibernateApi.getInstance().save(newSession);

    return newSession;
  }


  /**
   * Retrieves a session for the given ChE and Operator who did not logout.
   *
   * @param inCheOperator operator assigned to the session
   * @param inChe ChE assigned to the session
   * @return session assigned to the given ChE and Operator or null if no session found
   */
  public static CheSession findIncompleteCheSession(EcUser inCheOperator, Che inChe) {

    // Both arguments are dereferenced for their gkeys, so neither may be null. The query already
    // requires a login time and no logout time.
    DomainQuery cheSessionQuery = QueryUtils
        .createDomainQuery("CheSession")
        .addDqPredicate(PredicateFactory.eq(MensaField.CSES_CHE_OPERATOR, inCheOperator.getEcuserGkey()))
        .addDqPredicate(PredicateFactory.eq(MensaField.CSES_CHE, inChe.getCheGkey()))
        .addDqPredicate(PredicateFactory.isNotNull(MensaField.CSES_LOGIN_TIME))
        .addDqPredicate(PredicateFactory.isNull(MensaField.CSES_LOGOUT_TIME));

    List<CheSession> cheSessions = HibernateApi.getInstance().findEntitiesByDomainQuery(cheSessionQuery);

    // If several open sessions exist for this operator and ChE, the first one the query returns is
    // used; the query sets no order. An empty result gives null.
    for(CheSession cheSession :cheSessions){
      Date logoutTime = cheSession.getCsesLogoutTime();
      if(logoutTime == null){
        return cheSession;
      }
    }

    return null;
  }

  @Override
  public Class getArchiveClass() {
    return ArchiveCheSession.class;
  }

  @Override
  public boolean doArchive() {
    return true;
  }

  private static final Logger LOGGER = Logger.getLogger(CheSession.class);
}
