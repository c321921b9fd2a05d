package com.talbero.argo.test;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.test.BaseTestCase;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.List;
import javax.sql.DataSource;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's test base of its domain: the test scope operator OPR1, complex CPX11,
 * facilities FCY111/FCY112 and yards YRD1111/YRD1121 (rows of argo_*, created where absent), users
 * working in those yards, settings, and test visits and units made and purged in the open
 * transaction.
 */
public class BaseArgoTestCase extends BaseTestCase {

	protected HibernateApi _hibernateApi = HibernateApi.getInstance();

	protected BaseArgoTestCase() {
	}

	public BaseArgoTestCase(String inName) {
		super(inName);
	}

	private static JdbcTemplate jdbc() {
		return new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
	}

	private static long findOrInsert(JdbcTemplate inJdbc, String inTable, String inParentColumn, Long inParent, String inId) {
		List<Long> keys = inJdbc.queryForList("select gkey from " + inTable + " where id = ?", Long.class, inId);
		if (!keys.isEmpty()) {
			return keys.get(0);
		}
		if (inParentColumn == null) {
			inJdbc.update("insert into " + inTable + " (id, name) values (?, ?)", inId, inId);
		} else if (inTable.equals("argo_complex")) {
			inJdbc.update("insert into argo_complex (id, name, operator_gkey) values (?, ?, ?)", inId, inId, inParent);
		} else {
			inJdbc.update("insert into " + inTable + " (id, name, " + inParentColumn + ", life_cycle_state) values (?, ?, ?, 'ACTIVE')",
					inId, inId, inParent);
		}
		return inJdbc.queryForObject("select max(gkey) from " + inTable + " where id = ?", Long.class, inId);
	}

	/** The scope of the yard YRD11n1 of facility FCY11n (n = 1, 2), its rows created where absent. */
	private static ScopeCoordinates testScope(int inFacility) {
		JdbcTemplate jdbc = jdbc();
		long opr = findOrInsert(jdbc, "argo_operator", null, null, "OPR1");
		long cpx = findOrInsert(jdbc, "argo_complex", "operator_gkey", opr, "CPX11");
		long fcy = findOrInsert(jdbc, "argo_facility", "complex_gkey", cpx, "FCY11" + inFacility);
		long yrd = findOrInsert(jdbc, "argo_yard", "facility_gkey", fcy, "YRD11" + inFacility + "1");
		return new ScopeCoordinates(opr, cpx, fcy, yrd);
	}

	protected UserContext getTestUserContextAtYrd1111() {
		return new UserContext(1L, "test", testScope(1));
	}

	protected UserContext getAdminUserContextAtYrd1111() {
		return new UserContext(0L, "admin", testScope(1));
	}

	public void startHibernateAtYard1111() {
		startHibernateWithUser(getTestUserContextAtYrd1111());
	}

	protected void startHibernateAtYard1121() {
		startHibernateWithUser(new UserContext(1L, "test", testScope(2)));
	}

	protected PersistenceTemplate sessionForYard1111() {
		return new PersistenceTemplate(getTestUserContextAtYrd1111());
	}

	protected Operator getOpr1() {
		return Operator.loadByGkey(testScope(1).getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_2));
	}

	protected Complex getCpx11() {
		return Complex.loadByGkey(testScope(1).getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_3));
	}

	protected Facility getFcy111() {
		return Facility.loadByGkey(testScope(1).getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_4));
	}

	protected Yard getYrd1111() {
		return Yard.loadByGkey(testScope(1).getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_5));
	}

	/** Stores the setting for the thread user's yard. */
	protected void setSetting(Config inConfig, Object inValue) {
		((ConfigProvider) Roastery.getBean("configProvider")).persistConfigSetting(ContextHelper.getThreadUserContext(), inConfig, inValue,
				ScopeEnum.YARD, ContextHelper.getThreadYardKey());
	}

	/** A vessel visit of the thread facility by the vessel with this id (both created where absent). */
	protected CarrierVisit createTestVesselVisit(String inVisitId, String inVesselId) {
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), inVisitId);
		Vessel vessel = (Vessel) _hibernateApi.getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Vessel")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("vesId"), inVesselId)));
		if (vessel == null) {
			vessel = new Vessel();
			vessel.setVesId(inVesselId);
			vessel.setVesName(inVesselId);
			_hibernateApi.save(vessel);
		}
		VesselVisitDetails vvd = cv.getCvCvd();
		vvd.setVvdVessel(vessel);
		_hibernateApi.flush();
		return cv;
	}

	/** Deletes the visits with this id (and their vessel visit details). */
	protected void purgeCarrierVisit(String inVisitId) {
		List visits = _hibernateApi.findEntitiesByDomainQuery(QueryUtils.createDomainQuery("CarrierVisit")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cvId"), inVisitId)));
		for (Object visit : visits) {
			CarrierVisit cv = (CarrierVisit) visit;
			if (cv.getCvCvd() != null) {
				VesselVisitDetails vvd = cv.getCvCvd();
				cv.setCvCvd(null);
				_hibernateApi.delete(vvd);
			}
			_hibernateApi.delete(cv);
		}
		_hibernateApi.flush();
	}

	/** Deletes the units with this equipment id and their facility visits. */
	protected void purgeUnitsByEqId(String inEqId) {
		_hibernateApi.getCurrentSession().createQuery("delete from UnitFacilityVisit where ufvUnit.unitGkey in"
				+ " (select u.unitGkey from Unit u where u.unitId = ?)").setString(0, inEqId).executeUpdate();
		_hibernateApi.getCurrentSession().createQuery("delete from Unit where unitId = ?").setString(0, inEqId).executeUpdate();
	}

	protected void purgeUnitsByEqId(String[] inEqIds) {
		for (String eqId : inEqIds) {
			purgeUnitsByEqId(eqId);
		}
	}

	public HibernateApi getHibernateApi() {
		return _hibernateApi;
	}

	/**
	 * The context of the active user with this id (a row of sec_users) in the given scope. The stand-in keeps no
	 * passwords, so the password is not checked; an unknown or inactive user fails.
	 */
	protected UserContext getAuthenticatedUserContext(String inUserId, String inPassword, ScopeCoordinates inScope) {
		List<Long> keys = jdbc().queryForList("select gkey from sec_users where user_id = ? and active = 'Y'", Long.class, inUserId);
		if (keys.isEmpty()) {
			throw new IllegalStateException("no active user " + inUserId);
		}
		return new UserContext(keys.get(0), inUserId, inScope);
	}

	public com.talbero.argo.business.reference.Container findOrCreateTestContainer(String inCtrNbr, String inIsoType)
			throws com.talbero.framework.util.BizViolation {
		return com.talbero.argo.business.reference.Container.findOrCreateContainer(inCtrNbr, inIsoType,
				com.talbero.argo.business.atoms.DataSourceEnum.TESTING);
	}
}
