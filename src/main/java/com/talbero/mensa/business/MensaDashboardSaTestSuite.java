/*
 * Exercises dashboard creation, editing, retrieval, deletion and gadget attachment through
 * DashboardDelegate and the gadget manager, plus the dashboards that MensaManager.refreshDashboard
 * builds for working vessel visits. Each test runs between setUp, which creates user USR1 tied to
 * line LIN1 and sets the shared user context, and tearDown, which purges the named dashboards,
 * every remaining dashboard, and that user and role. The auto-create tests first clear and then
 * rebuild a larger fixture of vessel, visit, equipment and statistics data. They then run
 * cacheVesselStatistics and refreshDashboard and read back dashboards and gadgets. Database work
 * happens either in sessionForYard1111 callbacks or between startHibernate and endHibernate calls,
 * and helpers that query entities rely on their caller to open and close that session around them.
 */
package com.talbero.mensa.business;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.UserArgoField;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.gadgetdata.GadgetDSXmlFile;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.security.ArgoSecRole;
import com.talbero.argo.business.security.ArgoUser;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.DashboardField;
import com.talbero.framework.FrameworkBeanUtils;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.dashboard.Dashboard;
import com.talbero.framework.configuration.dashboard.GadgetWndView;
import com.talbero.framework.dashboard.DashboardDelegate;
import com.talbero.framework.dashboard.IDashboardDelegate;
import com.talbero.framework.dashboard.portal.IGadgetManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.gadgetdata.MensaManager;
import com.talbero.mensa.business.mensa.CarrierStatistics;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.talbero.security.business.user.BaseUser;
import com.talbero.security.business.user.SecRole;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * <p/>
 * This test suite will test all functionalities of the new business functions like
 * - Dashboard creation, validation, editing, retrieving & deletion.
 */
public class MensaDashboardSaTestSuite extends BaseArgoTestCase {

	/**
	 * Passes the test name to the base class; JUnit 3's TestSuite builds one instance per test
	 * method through this constructor.
	 */
	public MensaDashboardSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Collects every public test method of this class into one suite for JUnit 3 runners.
	 */
	public static Test suite() {
		return new TestSuite(MensaDashboardSaTestSuite.class);
	}

	@Override
	protected void setUp() throws Exception {
		// Base setup runs before the fixture is built, so the fixture builds on whatever the base
		// class prepares.
		super.setUp();
		setUpTestDataForBasicFunc();
	}

	@Override
	protected void tearDown() throws Exception {
		// The base teardown runs first and the suite's own cleanup after it, so
		// deleteTestDataForBasicFunc opens its own yard sessions rather than reusing one from the
		// test.
		super.tearDown();
		deleteTestDataForBasicFunc();
	}

	/**
	 * Clears what setUp and the basic tests leave behind: the named dashboards plus Gadget inside
	 * one yard transaction, then the user and role in transactions of their own.
	 */
	private void deleteTestDataForBasicFunc() {
		//Delete Dashboard and gadgets created for this
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// The named purges cover DB1, DB2, DB3, Test and the Gadget dashboard from
				// testDashboardAddGadget; purgeDashboards then removes any dashboard still left,
				// whatever its name.
				purgeDashboard("DB1");
				purgeDashboard("DB2");
				purgeDashboard("DB3");
				purgeDashboard("Test");
				purgeDashboard( "Gadget" );

				purgeDashboards();
			}
		});
		// Runs outside the callback because purgeUserAndRole opens its own two transactions.
		purgeUserAndRole(_userId, _roleId);
	}

	/**
	 * <P>This is a common method used to delete the user & role created for the purpose of this testcase.
	 *
	 * @param inUserId Id of the user
	 * @param inRoleId Id of the role associated with the user.
	 */
	private void purgeUserAndRole(final String inUserId, final String inRoleId) {

		// Obsoletable delete is switched off for the whole purge and restored in finally, even
		// when a delete throws; any exception is logged and swallowed, so this cleanup does not
		// fail the test.
		HibernateApi hibernateApi = null;
		try {
			hibernateApi = HibernateApi.getInstance();
			hibernateApi.setObsoletableDeleteEnabled(false);
			// Delete user
			sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				// User and role are deleted in separate transactions, user first; a lookup that
				// returns null turns its step into a no-op, so a second call finds nothing to
				// delete.
				protected void doInTransaction() {
					BaseUser user = BaseUser.findBaseUser(inUserId);
					if (user != null) {
						HibernateApi.getInstance().delete(user);
					}
				}
			});

			sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					Object role = ArgoSecRole.findArgoSecRole(inRoleId);
					if (role != null) {
						HibernateApi.getInstance().delete(role);
					}
				}
			});
		}
		catch (Exception e) {
			// Only a fixed message is logged; the exception itself is not passed to the logger.
			LOGGER.error("Exception in purgeUserAndRole");
		}
		finally {
			HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
		}
	}

	/**
	 * This is a common method to create the necessary test data used by all Mensa test methods.
	 */
	private void setUpTestDataForBasicFunc() {
		// One-element arrays carry values out of the anonymous callbacks, whose captured locals
		// must be effectively final; createUser and createRole use the same pattern.
		final Serializable[] lineGkey = new Serializable[1];
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// findOrCreate lets repeated setUp runs reuse an existing LIN1 row.
				LineOperator line = LineOperator.findOrCreateLineOperator(_lineId);
				lineGkey[0] = line.getBzuGkey();
			}
		});
		// The user is created in its own transaction once the line's gkey is known, and its gkey
		// is kept in _userGkey for createDashboardDetails.
		_userGkey = createUser(_userId, lineGkey[0]);

		// Creating userContext for this user for future refernece
		_uc = getAuthenticatedUserContext("USR1", "USR1", getTestUserContextAtYrd1111().getScopeCoordinate());
		// The dashboard delegate bean is fetched once inside a session opened as USR1; the
		// returned delegate is not kept.
		startHibernateWithUser(_uc);
		FrameworkBeanUtils.getDashboardDelegate();
		endHibernate();
	}

	/**
	 * This method creates an user based on UserId and LineOperator id.
	 *
	 * @param inUserId - Id of the user
	 * @param inLineGkey - gkey of LineOperator
	 * @return - gkey of the created user
	 */
	private Serializable createUser(final String inUserId, final Serializable inLineGkey) {

		final Serializable[] userGkey = new Serializable[1];

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// Only the gkey crossed the transaction boundary, so the line is loaded again in
				// this session before being linked to the user.
				LineOperator pabLine = (LineOperator) _hibernateApi.load(LineOperator.class, inLineGkey);
				// The user id is passed for both of the first two arguments. The user is scoped to
				// the operator, complex, facility and yard of the 1111 test hierarchy and linked
				// to the line as its company business unit.
				ArgoUser user = ArgoUser.findOrCreateArgoUser(inUserId, inUserId, "first", "last");
				user.setScope(getOpr1().getId(), getCpx11().getId(), getFcy111().getId(), getYrd1111().getId());
				user.setFieldValue(UserArgoField.ARGOUSER_COMPANY_BIZ_UNIT, pabLine);
				userGkey[0] = user.getPrimaryKey();
				user.setBuserActive( "Y" );
			}
		});
		return userGkey[0];
	}

	/**
	 * This method creates role based on roleID.
	 *
	 * @param inRoleId - Id of the role
	 */
	private Serializable createRole(final String inRoleId) {

		// Mirrors createUser. The role is found or created by id, then named and described with
		// that same id and tied to the thread's operator. It gets two privileges, and its gkey is
		// returned for assignUserToRole.
		final Serializable[] roleGkey = new Serializable[1];
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				ArgoSecRole role = ArgoSecRole.findOrCreateSecRole(inRoleId);
				role.setRoleSecName(inRoleId);
				role.setRoleDescription(inRoleId);
				role.setRoleCreator("admin");
				role.setArgroleOperator(ContextHelper.getThreadOperator());
				role.addPrivilege(ArgoPrivs.ORGANIZATIONS_VIEW);
				role.addPrivilege(ArgoPrivs.ALLOW_VESSEL_TRAIN_MULTIFACILITY_EDIT);
				roleGkey[0] = role.getRoleGkey();
			}
		});

		return roleGkey[0];
	}

	/**
	 * This method assign a particular user to a particular role
	 *
	 * @param inUserGkey - gkey of the user
	 * @param inRoleGkey - gkey of the role
	 */
	private void assignUserToRole(final Serializable inUserGkey, final Serializable inRoleGkey) {
		// Links are written from both sides in two transactions: first the role's user set, then
		// the user's role set. Each side is given a new one-element set holding just the other
		// entity.
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				SecRole role = (SecRole) _hibernateApi.load(SecRole.class, inRoleGkey);
				ArgoUser user = ArgoUser.findByPrimaryKey(inUserGkey);
				Set<ArgoUser> userList = new HashSet<>();
				userList.add(user);
				role.setRoleBuserList(userList);
			}
		});
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				SecRole role = (SecRole) _hibernateApi.load(SecRole.class, inRoleGkey);
				ArgoUser user = ArgoUser.findByPrimaryKey(inUserGkey);
				Set<SecRole> roles = new HashSet<>();
				roles.add(role);
				user.setBuserRoleList(roles);
			}
		});
	}


	/**
	 * <P>"Purpose: This method will test the dashboard save functionality.<br>
	 */
	public void testDashboardAdd() {

		// Every dashboard is purged first, so the three creates below start from an empty table;
		// each createDashboardDetails call asserts that its own response has no error.
		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();

		createDashboardDetails(_dashDbName1, _dashDbDesc1);
		createDashboardDetails(_dashDbName2, _dashDbDesc2);
		createDashboardDetails(_dashDbName4, _dashDbDesc4);
	}

	/**
	 * <p>Purpose : This method will save multiple dashboards with same name for the user.
	 */
	public void testDashboardNameDuplicatesAllowed() {

		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();

		// A delegate is constructed and dropped; the create calls below each build their own.
		new DashboardDelegate();
		_uc = getAuthenticatedUserContext("USR1", "USR1", getTestUserContextAtYrd1111().getScopeCoordinate());

		// Two creates with the same name DB1 but different descriptions must both succeed, and
		// that is the whole check of this test.
		createDashboardDetails(_dashDbName1, _dashDbDesc1);
		createDashboardDetails(_dashDbName1, "Duplicate DB1");
	}

	/**
	 * <p>Purpose : The name of the dashboard is a mandatory field and Dashboard creation
	 * without dashboard name should thrown an exception.
	 */
	public void testDashboardNameIsMandatory() {

		// The value object carries only a description; the missing DASHBOARD_NAME must make
		// createDashboard report an error in its response.
		_uc = getAuthenticatedUserContext("USR1", "USR1", getTestUserContextAtYrd1111().getScopeCoordinate());

		ValueObject dbVo = new ValueObject("Dashboard");
		dbVo.setFieldValue(DashboardField.DASHBOARD_DESCRIPTION, "Test");
		DashboardDelegate dd1 = new DashboardDelegate();
		BizResponse br3 = dd1.createDashboard(dbVo, _uc);
		assertTrue("Exception should occur - Dashboard without name got created", br3.hasError());
	}

	/**
	 * <p>Purpose : This method will test the Dashboard Edit functionality.
	 */
	public void testDashboardEdit() {

		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();

		// Creates a DB1 with description Duplicate DB1 and finds it by name plus description, so
		// that exact row is the one edited.
		createDashboardDetails(_dashDbName3, _dashDbDesc3);
		// findDashboard leaves its session open; the finally block below closes it whether or not
		// the assertion passes.
		Dashboard dashboard = findDashboard(_dashDbName3, _dashDbDesc3);
		try {
			assertNotNull("Dashboard not created properly", dashboard);

			//Edit the dashboard
			if (dashboard != null) {
				// Renames the dashboard to DB3 with description DB3, matching the DB3 entry of
				// expectedResultsForDashboard; the update is not read back here.
				dashboard.setDashboardName( _dashDbNameNew3 );
				dashboard.setDashboardDescription( _dashDbDescNew3 );
				HibernateApi.getInstance().update(dashboard);
			}
		}
		finally {
			endHibernate();
		}
	}

	/**
	 * <p>Purpose : This method will test the retrieve all function for Dashboard.
	 */
	public void testDashboardRetrieveAll() {

		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();
		// The delegate built here is not kept.
		new DashboardDelegate();

		createDashboardDetails(_dashDbName1, _dashDbDesc1);
		createDashboardDetails(_dashDbName2, _dashDbDesc2);

		_uc = getAuthenticatedUserContext("USR1", "USR1", getTestUserContextAtYrd1111().getScopeCoordinate());

		DashboardDelegate dd = new DashboardDelegate();
		// The count of 2 is checked only when the result is non-null and non-empty; after the
		// purge, only DB1 and DB2 have been created.
		BizResponse br1 = dd.retrieveAllDashboards(_uc);
		QueryResult dbList = br1.getQueryResult();
		if (dbList != null && dbList.getTotalResultCount() > 0) {
			assertEquals("Incorrect No. of dashboards", 2, dbList.getTotalResultCount());
		}
	}

	/**
	 * <P>Purpose : This method will validate the dashboard data stored in the database.
	 */
	public void testDashboardValidate() {

		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();

		// validateDashboardMetrics also filters on the creator, so the dashboard must be created
		// under USR1's context, which this line sets before the create.
		_uc = getAuthenticatedUserContext("USR1", "USR1", getTestUserContextAtYrd1111().getScopeCoordinate());
		createDashboardDetails(_dashDbName1, _dashDbDesc1);
		validateDashboardMetrics(_dashDbName1, _dashDbDesc1, _uc);
	}

	/**
	 * <P>Purpose : This method will test the Dashboard deletion functionality.
	 */
	public void testDashboardDelete() {

		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();

		_uc = getAuthenticatedUserContext("USR1", "USR1", getTestUserContextAtYrd1111().getScopeCoordinate());
		// deleteDashboard finds Test by name alone, deletes it and then checks the remaining
		// count.
		createDashboardDetails(_dashDbName4, _dashDbDesc4);
		deleteDashboard(_dashDbName4);
	}

	/**
	 * <P>Purpose : This method will tests the dashboard gadget feature.
	 */
	public void testDashboardAddGadget() {

		startHibernateAtYard1111();
		purgeDashboards();
		// Carrier visit BIVSL1201 is purged along with the dashboards, so findOrCreateVesselVisit
		// below makes it fresh.
		purgeCarrierVisit(CV_ID);
		endHibernate();

		// Create Dashboard before adding Gadget
		String dashDesc = "Gadget test";
		IDashboardDelegate dashboardDelegate;
		// A value object with no entity name and no primary key is filled with name, description
		// and an empty gadget map of integer keys to lists of longs, then handed to the delegate
		// obtained from FrameworkBeanUtils.
		ValueObject dashboardValueObject = new ValueObject(null);
		dashboardValueObject.setEntityPrimaryKey(null);
		dashboardValueObject.setFieldValue(DashboardField.DASHBOARD_NAME, _dashGadgetTest);
		dashboardValueObject.setFieldValue(DashboardField.DASHBOARD_DESCRIPTION, dashDesc);
		Map<Integer, List<Long>> gadgetMap = new HashMap<Integer, List<Long>>();
		dashboardValueObject.setFieldValue(FrameworkBizMetafield.DASHBOARD_GADGET_MAP, gadgetMap);
		dashboardDelegate = FrameworkBeanUtils.getDashboardDelegate();

		_uc = getAuthenticatedUserContext("USR1", "USR1", getTestUserContextAtYrd1111().getScopeCoordinate());

		BizResponse response = dashboardDelegate.createDashboard(dashboardValueObject, _uc);
		Serializable gKey = response.getCreatedPrimaryKey();

		// The gadget is attached only when the create returned a key; otherwise the test goes
		// straight to deleteDashboard.
		if (gKey != null) {
			// sessionOpen records whether a session is still open, so the catch block ends one
			// only when the exception struck before the first endHibernate.
			boolean sessionOpen = false;
			try {
				startHibernateWithUser(_uc);
				sessionOpen = true;
				IGadgetManager gadgetManager = (IGadgetManager) PortalApplicationContext.getBean("gadgetManager");
				ValueObject vo = new ValueObject("Gadget");

				// The visit's gkey is read inside the session, and the session is ended before
				// createGadget, which takes the user context itself.
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit( ContextHelper.getThreadFacility(), CV_ID);
				Long cvGkey = cv.getCvGkey();
				endHibernate();
				sessionOpen = false;

				// The vessel reference has the form gkey,vessel id (visit id); with a visit gkey
				// of 42 it reads 42,BIVSL001 (BIVSL1201).
				Object propertyValue = new StringBuilder().append(cvGkey).append(",").append(VESSEL_ID)
						.append(" (").append(CV_ID).append(")").toString();
				Map<MetafieldId, Object> property = new HashMap<>();
				// The property map is keyed by metafield here, while expectedGadgetsList keys its
				// maps by plain strings.
				property.put(MensaGuiMetafield.GADGET_VESSEL_METRICS_VESSEL_REF, propertyValue);

				vo.setFieldValue(FrameworkBizMetafield.GADGET_PROPERTY_VALUE_MAP, property);
				vo.setFieldValue(DashboardField.GADGET_ID, "vesselMetricsTableGadget");
				// The four integers 0, 0, 550 and 350 build the window view stored under
				// GADGET_WND_PROPERTIES.
				GadgetWndView wndView = new GadgetWndView(0, 0, 550, 350);
				vo.setFieldValue(DashboardField.GADGET_WND_PROPERTIES, wndView);
				// Creation passes if a non-null key comes back; any exception ends the session if
				// needed, is logged and fails the test.
				Serializable vslMetricsGadget = gadgetManager.createGadget(gKey, vo, _uc);
				assertNotNull("Problem with gadget creation ", vslMetricsGadget);
			}
			catch (Exception e) {
				if (sessionOpen) {
					endHibernate();
				}
				LOGGER.error( e.getLocalizedMessage(), e );
				fail( "testDashboardAddGadget - failed : " + e.getMessage() );
			}
		}

		//Delete the Gadget created for this test case
		deleteDashboard( _dashGadgetTest );
	}

	////////////////////////////////////////////////////////////////////////////////////
	//													HELPER METHODS										  //
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * <p>
	 *     This method will validate Dashboard object data stored in the database.
	 * </p>
	 *
	 * @param inDbName - dashboard name
	 * @param inDbDesc - dashboard description
	 * @param inUserContext - userContext
	 */
	private void validateDashboardMetrics (String inDbName, String inDbDesc,  UserContext inUserContext) {

		// Opens and closes its own session, so the caller must not hold one. It matches on
		// creator, description and name together; a dashboard made by another user or with other
		// text yields null, and then no assertion runs.
		startHibernateWithUser(inUserContext);
		String userId = inUserContext.getUserId();
		final DomainQuery dq = QueryUtils.createDomainQuery("Dashboard")
		        .addDqPredicate(PredicateFactory.eq(DashboardField.DASHBOARD_CREATOR, userId))
		        .addDqPredicate(PredicateFactory.eq(DashboardField.DASHBOARD_DESCRIPTION, inDbDesc))
		        .addDqPredicate(PredicateFactory.eq(DashboardField.DASHBOARD_NAME, inDbName));

		Dashboard db = (Dashboard) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
		if (db != null) {
			// Expected values come from a fixed map keyed by name; a name outside DB1, DB2, DB3
			// and Test gives a null entry.
			final Map<String, ValueObject> expResults = expectedResultsForDashboard();
			ValueObject expResultForDb = expResults.get(inDbName);
			assertEquals("DB1 - Dashboard Name", db.getDashboardName(), expResultForDb.getFieldString(DashboardField.DASHBOARD_NAME));
			assertEquals("DB1 - Dashboard Description", db.getDashboardDescription(), expResultForDb.getFieldString( DashboardField.DASHBOARD_DESCRIPTION));
		}

		endHibernate();
	}

	/**
	 * <p>
	 *     This method will find a Dashboard based on the name & description.
	 * </p>
	 * @param inDbName - Dahsboard name
	 * @param inDbDesc - Dashboard description
	 * @return - Dashboard object
	 */
	private Dashboard findDashboard (String inDbName, String inDbDesc) {
		// Resets the shared context to USR1 and opens a session that this method leaves open, so
		// the caller must end it. Name and description together pick one row, which keeps two DB1
		// dashboards with different descriptions apart.
		_uc = getAuthenticatedUserContext("USR1", "USR1", getTestUserContextAtYrd1111().getScopeCoordinate());
		startHibernateWithUser(_uc);
		//Query on dashboard name
		DomainQuery dq = QueryUtils.createDomainQuery("Dashboard")
		        .addDqPredicate(PredicateFactory.eq(DashboardField.DASHBOARD_NAME, inDbName))
		        .addDqPredicate(PredicateFactory.eq(DashboardField.DASHBOARD_DESCRIPTION, inDbDesc));
		Dashboard db = (Dashboard) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
		return db;
	}

	/**
	 * <p>
	 *     This method will delete a specified Dashboard from the database.
	 * </p>
	 *
	 * @param inDbName - Dashboard name
	 */
	private void deleteDashboard (String inDbName) {
		// Opens and closes its own session for the lookup and delete, then retrieves the remaining
		// dashboards outside any session. The lookup is by name only and expects at most one
		// match.
		_uc = getAuthenticatedUserContext("USR1", "USR1", getTestUserContextAtYrd1111().getScopeCoordinate());
		startHibernateWithUser(_uc);
		DomainQuery dq = QueryUtils.createDomainQuery("Dashboard")
		        .addDqPredicate(PredicateFactory.eq(DashboardField.DASHBOARD_NAME, inDbName));
		Dashboard db = (Dashboard) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
		if (db != null) {
			ArgoUtils.carefulDelete(db);
		}
		endHibernate();
		DashboardDelegate dd = new DashboardDelegate();
		BizResponse br = dd.retrieveAllDashboards(_uc);
		QueryResult dbList = br.getQueryResult();
		// When any dashboards remain, their count must be 3.
		if (dbList != null && dbList.getTotalResultCount() > 0) {
			assertEquals("Dashboard deletion not successful ", 3, dbList.getTotalResultCount());
		}
	}

	/**
	 * <p>
	 *     THis will create a Dashboard for the given Dashboard name and Dashboard description.
	 * </p>
	 * @param inDashboardName - Dashboard name
	 * @param inDashboardDesc - Dashboard description
	 */
	private void createDashboardDetails (String inDashboardName, String inDashboardDesc) {
		// The dashboard is tied to _userGkey and created with the shared _uc, so setUp or
		// setUpTestDataForAutoCreateFunc must have run first; no session is opened here.
		ValueObject dbVo = new ValueObject("Dashboard");
		dbVo.setFieldValue(DashboardField.DASHBOARD_NAME, inDashboardName);
		dbVo.setFieldValue(DashboardField.DASHBOARD_DESCRIPTION, inDashboardDesc);
		dbVo.setFieldValue( DashboardField.DASHBOARD_USER_GKEY, _userGkey );
		DashboardDelegate db = new DashboardDelegate();
		BizResponse br = db.createDashboard(dbVo, _uc);
		// Fails the calling test as soon as the delegate reports an error.
		assertFalse("Dashboard created", br.hasError());
	}

	/**
	 * <p>
	 *     This method will return the expected result for Dashboard fields to verify the values assigned to
	 *     these fields properly.
	 * <p>
	 * @return - Map containing expected results.
	 */
	private Map<String, ValueObject> expectedResultsForDashboard() {

		// Holds four expected entries keyed by name: DB1, DB2, DB3 and Test. The DB3 entry comes
		// from the edited values, not from _dashDbName3, which is DB1 again.
		Map<String, ValueObject> db = new HashMap<>();
		ValueObject vo = new ValueObject("Dashboard");
		vo.setFieldValue(DashboardField.DASHBOARD_NAME, _dashDbName1);
		vo.setFieldValue(DashboardField.DASHBOARD_DESCRIPTION, _dashDbDesc1);
		db.put(_dashDbName1, vo);

		// vo is reassigned to a new object rather than reused, so each map entry keeps its own
		// value object.
		vo = new ValueObject("Dashboard");
		vo.setFieldValue(DashboardField.DASHBOARD_NAME, _dashDbName2);
		vo.setFieldValue(DashboardField.DASHBOARD_DESCRIPTION, _dashDbDesc2);
		db.put(_dashDbName2, vo);

		vo = new ValueObject("Dashboard");
		vo.setFieldValue(DashboardField.DASHBOARD_NAME, _dashDbNameNew3);
		vo.setFieldValue(DashboardField.DASHBOARD_DESCRIPTION, _dashDbDescNew3);
		db.put(_dashDbNameNew3, vo);

		vo = new ValueObject("Dashboard");
		vo.setFieldValue(DashboardField.DASHBOARD_NAME, _dashDbName4);
		vo.setFieldValue(DashboardField.DASHBOARD_DESCRIPTION, _dashDbDesc4);
		db.put(_dashDbName4, vo);

		return db;
	}

	/**
	 * <p>
	 *     Purge all Dashboard objects from the database irrespective of name & description.
	 * </p>
	 */
	private void purgeDashboards() {

		// Must run inside an open session. Each dashboard found is removed through carefulDelete
		// with obsoletable delete off, and the finally block switches it back on even when a
		// delete throws.
		HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		try {
			DomainQuery dq = QueryUtils.createDomainQuery("Dashboard");
			// The unfiltered query covers every Dashboard the session can see; an empty list
			// leaves nothing to do.
			List dbList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
			if (!dbList.isEmpty()) {
				Iterator it = dbList.iterator();
				while (it.hasNext()) {
					Dashboard db = (Dashboard) it.next();
					if (db != null) {
						ArgoUtils.carefulDelete(db);
					}
				}
			}
		}
		finally {
			HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
		}
	}

	/**
	 * <P>
	 *     Purge Dashboard object which matches the supplied name.
	 * </p>
	 *
	 * @param inDbName - Dahsboar Name
	 */
	private void purgeDashboard(String inDbName) {

		// Same pattern as purgeDashboards but filtered by name, so every dashboard sharing that
		// name goes, for example both DB1 rows left by testDashboardNameDuplicatesAllowed.
		HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		try {
			DomainQuery dq = QueryUtils.createDomainQuery("Dashboard")
			        .addDqPredicate(PredicateFactory.eq(DashboardField.DASHBOARD_NAME, inDbName));
			List dbList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
			if (!dbList.isEmpty()) {
				Iterator it = dbList.iterator();
				while (it.hasNext()) {
					Dashboard db = (Dashboard) it.next();
					if (db != null) {
						ArgoUtils.carefulDelete(db);
					}
				}
			}
		}
		finally {
			HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
		}
	}

	/**
	 * <p>
	 *     This method will update the CarrierStatistics record for visit phase field.
	 * </p>
	 */
	private void updateVisitPhaseInCs() {
		// Must run inside a session. Selects statistics rows in phase ARRIVED, WORKING, COMPLETE
		// or DEPARTED, clears their ATA and moves them to CLOSED; rows in any other phase are left
		// alone.
		final DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics")
											.addDqField(MensaField.CS_A_T_A)
											.addDqPredicate(PredicateFactory.in(MensaField.CS_VISIT_PHASE, new Object[]{CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING,
								CarrierVisitPhaseEnum.COMPLETE, CarrierVisitPhaseEnum.DEPARTED}));
		List csList = HibernateApi.getInstance().findEntitiesByDomainQuery( dq );
		if( !csList.isEmpty())
		{
			Iterator it = csList.iterator();
			while( it.hasNext())
			{
				CarrierStatistics cv = (CarrierStatistics ) it.next();
				cv.setFieldValue( MensaField.CS_A_T_A, null );
				cv.setFieldValue( MensaField.CS_VISIT_PHASE,CarrierVisitPhaseEnum.CLOSED  );
				HibernateApi.getInstance().update(cv);
			}
		}
	}

	/**
	 * <p>
	 *     This method will retrieve all the Gadgets record for the given Dashboard key.
	 * </p>
	 *
	 * @param inDashGkey - Dashboard key
	 * @return QueryResult loaded with Gadget results.
	 */
	private QueryResult retrieveAllGadgetsForDashboard (Long inDashGkey) {

		// Returns values rather than entities: only GADGET_ID and GADGET_STRING_PROPERTY for each
		// gadget whose dashboard gkey matches. An unknown gkey yields an empty result, and an open
		// session is needed.
		DomainQuery dq = QueryUtils.createDomainQuery("Gadget")
		        .addDqField(DashboardField.GADGET_ID)
		        .addDqField(DashboardField.GADGET_STRING_PROPERTY)
		        .addDqPredicate(PredicateFactory.eq(DashboardField.GADGET_DASHBOARD, inDashGkey));
		return HibernateApi.getInstance().findValuesByDomainQuery( dq );
	}

	/**
	 * <P>
	 *     THis method will return the Gadgets list for the auto crested dashboard.
	 * </p>
	 *
	 * @return - Hashmap of gadgets
	 */
	private Map<String, ValueObject> expectedGadgetsList() {

		// Five expected gadgets are keyed by gadget id, each with a single-entry property map. All
		// five share one reference string built from visit BIVSL1202, for example 42,BIVSL001
		// (BIVSL1202) when its gkey is 42; only the property key differs.
		Map<String, ValueObject> db = new HashMap<>();
		try {
			ValueObject vo = new ValueObject("Gadget");
			String gadgetId = "GADGET_NAME_VESSEL_METRICS_TABLE";
			vo.setFieldValue( DashboardField.GADGET_ID, gadgetId );
			// Needs an open session and an existing vessel visit BIVSL1202; if the lookup throws,
			// or returns null so that getCvGkey throws, the catch fails the test.
			CarrierVisit cv = CarrierVisit.findCarrierVisit( ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, CV_NEW_ID );
			Long cvGkey = cv.getCvGkey();
			String propertyValue = new StringBuilder().append( cvGkey ).append( "," ).append( VESSEL_ID ).append( " (" ).append( CV_NEW_ID ).append(
					")" ).toString();
			Map<String, String> property = new HashMap<>();
			property.put( "gadgetVesselMetricsVesselRef", propertyValue );
			vo.setFieldValue( DashboardField.GADGET_STRING_PROPERTY, property );
			db.put( gadgetId, vo );

			vo = new ValueObject( "Gadget" );
			gadgetId = "GADGET_NAME_VESSEL_KPIs";
			vo.setFieldValue( DashboardField.GADGET_ID, gadgetId );
			property = new HashMap<>();
			property.put( "gadgetVesselKpiVesselRef", propertyValue );
			vo.setFieldValue( DashboardField.GADGET_STRING_PROPERTY, property );
			db.put( gadgetId, vo );

			vo = new ValueObject( "Gadget" );
			gadgetId = "GADGET_NAME_CRANE_DETAILS";
			vo.setFieldValue( DashboardField.GADGET_ID, gadgetId );
			property = new HashMap<>();
			property.put( "gadgetCraneDetailVesselRef", propertyValue );
			vo.setFieldValue( DashboardField.GADGET_STRING_PROPERTY, property );
			db.put( gadgetId, vo );

			vo = new ValueObject( "Gadget" );
			gadgetId = "GADGET_NAME_CRANE_MOVES_TABLE";
			vo.setFieldValue( DashboardField.GADGET_ID, gadgetId );
			property = new HashMap<>();
			property.put( "gadgetCraneMovesVesselRef", propertyValue );
			vo.setFieldValue( DashboardField.GADGET_STRING_PROPERTY, property );
			db.put( gadgetId, vo );

			vo = new ValueObject( "Gadget" );
			gadgetId = "GADGET_NAME_CRANE_RHYTHM";
			vo.setFieldValue( DashboardField.GADGET_ID, gadgetId );
			property = new HashMap<>();
			property.put( "gadgetCraneMovesLastHourVesselRef", propertyValue );
			vo.setFieldValue( DashboardField.GADGET_STRING_PROPERTY, property );
			db.put( gadgetId, vo );
		}
		catch (Exception e) {
			fail( "testDashboardAutoCreateFunctionality: expectedGadgetsList- failed : " + e.getMessage() );
			LOGGER.error( e.getLocalizedMessage() );
		}
		return db;
	}

	/**
	 * <p>
	 *     This method will create an object of Class CarrierStatistics to access its fields values.
	 * </p>
	 *
	 * @param inVesselName - vessel ID which is an unique field.
	 * @return - the matching CarrierStatistics, or null if none
	 */
	private CarrierStatistics findCarrierStatisticsByName (String inVesselName) {

		// Unique lookup by carrier name; with no match it returns null. It needs an open session.
		DomainQuery dq = QueryUtils.createDomainQuery( "CarrierStatistics" )
								.addDqPredicate( PredicateFactory.eq( MensaField.CS_CARRIER_NAME, inVesselName ) );
		CarrierStatistics cs = (CarrierStatistics) HibernateApi.getInstance().getUniqueEntityByDomainQuery( dq );
		return cs;
	}

	/**
	 * Tears down the auto-create fixture and is also run before setup in each auto-create test, so
	 * setup starts from a cleared state. Dashboards go first in one transaction. Then, in one
	 * session, come statistics, equipment sessions, move records and move events, followed by
	 * per-visit and general statistics, visits and vessels.
	 */
	private void deleteTestDataForAutoCreateFunc() {
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				purgeDashboard("DB1");
				purgeDashboard("DB2");
				purgeDashboard("DB3");
				purgeDashboard("Test");
				purgeDashboards();
			}
		});

		startHibernateAtYard1111();
		MensaUtils.purgeCheTripStatistics();
		MensaUtils.purgeCheMoveStatistics();
		MensaUtils.purgeCheOperatorStatistics();
		MensaUtils.purgeCheSessionPeriod();
		MensaUtils.purgeCheSession();
		MensaUtils.purgeMoveRecord();
		// Move events are purged only for cranes CR1 and CR2 that resolve in the thread yard; a
		// crane that is not found is skipped.
		Che crn1 = MoveEvent.resolveCheByShortName(CRN1, ContextHelper.getThreadYard().getYrdGkey());
		if (crn1 != null) {
			MensaUtils.purgeMoveEvent(crn1);
		}
		Che crn2 = MoveEvent.resolveCheByShortName(CRN2, ContextHelper.getThreadYard().getYrdGkey());
		if (crn2 != null) {
			MensaUtils.purgeMoveEvent(crn2);
		}
		//Purge vessel crane & carrier statistics for the test carrier visits
		MensaUtils.purgeVesselCraneStatisticsByCvId(CV_ID);
		// Statistics for BIVSL are purged along with those for both test visit ids.
		MensaUtils.purgeVesselCraneStatisticsByCvId("BIVSL");
		MensaUtils.purgeCarrierStatisticsByCvId(CV_ID);
		MensaUtils.purgeCarrierStatisticsByCvId("BIVSL");
		MensaUtils.purgeVesselCraneStatisticsByCvId(CV_NEW_ID);
		MensaUtils.purgeVesselCraneStatisticsByCvId("BIVSL");
		MensaUtils.purgeCarrierStatisticsByCvId(CV_NEW_ID);
		MensaUtils.purgeCarrierStatisticsByCvId("BIVSL");

		// The parameterless purges follow the per-visit ones.
		MensaUtils.purgeVesselCraneStatistics();
		MensaUtils.purgeVesselVisitStatistics();
		MensaUtils.purgeCarrierStatistics();

		//Purge created carrier visit
		purgeCarrierVisit(CV_ID);
		purgeCarrierVisit("BIVSL");
		purgeCarrierVisit(CV_NEW_ID);

		//Purge created Vessel
		purgeVessel(VESSEL_ID);
		purgeVessel( VESSEL_NEW_ID );
		endHibernate();

		// Obsoletable delete is switched off in a session of its own before the equipment purges
		// and switched back on in another after them, so the purges in between run with it off.
		startHibernateAtYard1111();
		_hibernateApi.setObsoletableDeleteEnabled(false);
		endHibernate();

		startHibernateAtYard1111();
		Yard yardNew = ContextHelper.getThreadYard();
		MensaUtils.purgeCheByName("CR1", yardNew.getYrdGkey());
		MensaUtils.purgeCheByName("CR2", yardNew.getYrdGkey());
		MensaUtils.purgeCheByName("RTG1", yardNew.getYrdGkey());
		MensaUtils.purgeCheByName("RTG2", yardNew.getYrdGkey());
		MensaUtils.purgeCheByName("TRK1", yardNew.getYrdGkey());
		MensaUtils.purgeCheByName("TRK2", yardNew.getYrdGkey());
		// Equipment is also purged by the ids 100 to 600 in steps of 100, in addition to the names
		// above.
		MensaUtils.purgeCheById((long) 100, yardNew.getYrdGkey());
		MensaUtils.purgeCheById((long) 200, yardNew.getYrdGkey());
		MensaUtils.purgeCheById((long) 300, yardNew.getYrdGkey());
		MensaUtils.purgeCheById((long) 400, yardNew.getYrdGkey());
		MensaUtils.purgeCheById((long) 500, yardNew.getYrdGkey());
		MensaUtils.purgeCheById((long) 600, yardNew.getYrdGkey());

		endHibernate();

		startHibernateAtYard1111();
		_hibernateApi.setObsoletableDeleteEnabled(true);
		endHibernate();
		// The user and role are removed last, after everything created for them.
		purgeUserAndRole(_userId, _roleId);
	}

	/**
	 * This method will create test data for auto create dashboard functionality.
	 */
	private void setUpTestDataForAutoCreateFunc() {

		// Builds the auto-create fixture as a sequence of sessions. Line BILN01 and user USR1 come
		// first, then a role with the same id assigned to that user, then the closing of existing
		// visits. Vessel BINEW001 with working visit BIVSL1202 follows, then equipment from a
		// sample file, then cached statistics and the auto-create role setting.
		final Serializable[] lineGkey = new Serializable[1];
		sessionForYard1111().invoke( new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				LineOperator line = LineOperator.findOrCreateLineOperator( _lineId01 );
				lineGkey[0] = line.getBzuGkey();
			}
		} );
		_userGkey = createUser( _userId, lineGkey[0] );

		// The context is fetched after the user exists, since it authenticates as USR1.
		_uc = getAuthenticatedUserContext( "USR1", "USR1", getTestUserContextAtYrd1111().getScopeCoordinate() );
		Serializable roleGkey = createRole( _roleId );
		assignUserToRole( _userGkey, roleGkey );

		// Fetches the dashboard delegate inside a user session; the result is not kept.
		startHibernateWithUser( _uc );
		FrameworkBeanUtils.getDashboardDelegate();
		endHibernate();

		startHibernateWithUser( _uc );
		// Every visit at the thread facility is closed first, so among the visits built in this
		// setup only BIVSL1202 ends up in WORKING phase.
		updateVisitPhaseForVessel();
		endHibernate();

		startHibernateWithUser( _uc );
		Yard yard = ContextHelper.getThreadYard();

		// Create vessel & cv data for the test
		_line = LineOperator.findOrCreateLineOperator( _lineId01 );
		// Vessel class, vessel, itinerary and service are all find-or-create, so reruns reuse
		// existing rows with these ids.
		_vesselClass = VesselClass.findOrCreateVesselClass( _vesselClassId, _vesselClassId, VesselTypeEnum.CELL );
		_vessel = Vessel.findOrCreateVessel(VESSEL_NEW_ID, VESSEL_LLOYDS_ID, VESSEL_RADIO_CALLSIGN,VESSEL_NEW_ID, _vesselClass, _line, StowageSchemeEnum.UNKNOWN);
		_itinerary = CarrierItinerary.findOrCreateCarrierItinerary( ITINERARY_ID, null );
		_service = CarrierService.findOrCreateCarrierService( SERVICE_ID, SERVICE_ID, LocTypeEnum.VESSEL, _itinerary );
		// The visit details take the facility, visit id BIVSL1202, the vessel, service and
		// itinerary, and the same voyage number twice.
		_vvd = VesselVisitDetails.findOrCreateVesselVisitDetails( ContextHelper.getThreadFacility(), CV_NEW_ID, _vessel, _service, _itinerary, VOYAGE_NBR, VOYAGE_NBR, "1" );
		FieldChanges changes = new FieldChanges();
		// ETA is one day back (24*60*60*1000 = 86,400,000 ms) and ETD three days ahead
		// (259,200,000 ms); both products fit in an int, so neither overflows before the long
		// arithmetic.
		Date eta  = new Date( new Date().getTime() - 24 * 60 * 60 * 1000 );
		Date etd = new Date( new Date().getTime() + 3 * 24 * 60 * 60 * 1000);
		// ETA, start of work and ATA all get the past date and end of work gets the future one,
		// with phase WORKING, so the visit is in progress when the test runs.
		changes.setFieldChange( VesselVisitField.VVD_E_T_A, eta );
		changes.setFieldChange( VesselVisitField.VVD_TIME_START_WORK, eta );
		changes.setFieldChange( VesselVisitField.VVD_A_T_A, eta );
		changes.setFieldChange( VesselVisitField.VVD_TIME_END_WORK, etd );
		changes.setFieldChange( VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.WORKING );
		_vvd.applyFieldChanges( changes );

		// Keeps the generic truck visit of the thread complex in _tv.
		_tv = CarrierVisit.getGenericTruckVisit( ContextHelper.getThreadComplex() );
		endHibernate();

		startHibernateWithUser( _uc );
		//Define and initialize a data source
		GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
		// Equipment comes from the sample file's test-cranes node; each child node is passed to
		// findOrCreateCheForN4 for the thread yard, and any exception fails setup.
		dataSource.setFileName( "sample-n4-test-che.xml");
		//Define and initialize a node
		BentoNode node = new BentoNode( "test-cranes" );
		try {
			BentoNode bentoNode = (BentoNode) dataSource.fetchGadgetData( node, ContextHelper.getThreadUserContext(), null );
			assertNotNull( bentoNode );
			Iterator iterator = bentoNode.getNodesIterator();
			while( iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();
				MensaUtils.findOrCreateCheForN4( dataPoint, yard.getYrdGkey() );
			}
		}
		catch (Exception e) {
			fail("Extract test crane data failed : " + e.getMessage() );
		}
		// Each of the six short names is resolved in the yard afterwards; the results are not
		// kept.
		MoveEvent.resolveCheByShortName( CRN1, yard.getYrdGkey() );
		MoveEvent.resolveCheByShortName( CRN2, yard.getYrdGkey() );
		MoveEvent.resolveCheByShortName( RTG1, yard.getYrdGkey() );
		MoveEvent.resolveCheByShortName( RTG2, yard.getYrdGkey() );
		MoveEvent.resolveCheByShortName( TRK1, yard.getYrdGkey() );
		MoveEvent.resolveCheByShortName( TRK2, yard.getYrdGkey() );

		endHibernate();

		// The statistics job runs in its own session before the setting is written. The
		// auto-create role setting gets the user id USR1, which is also the id of the role created
		// above.
		try {
			startHibernateWithUser( _uc );
			MensaManager.cacheVesselStatistics();
			endHibernate();

			startHibernateWithUser( _uc );
			//Set the setting for auto create dashboard role
			setSetting( MensaConfig.AUTO_CREATE_DASHBOARD_ROLE, _userId );
			endHibernate();
		}
		catch (Exception e) {
			fail( "setUpTestDataForAutoCreateFunc()- failed : " + e.getMessage() );
			LOGGER.error( e.getLocalizedMessage() );
		}
	}

	/**
	 * <p>
	 *     THis method will updat visit phase for a vessel.
	 * </p>
	 */
	private void updateVisitPhaseForVessel() {
		// Must run inside a session. Every visit at the thread facility gets its ATA cleared, its
		// ATD set 60 hours back (60*60*1000*60 = 216,000,000 ms) and phase CLOSED.
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqField(ArgoField.CV_A_T_A).addDqPredicate(PredicateFactory.eq(ArgoField.CV_FACILITY, ContextHelper.getThreadFacility().getFcyGkey()));
		List vslList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (!vslList.isEmpty()) {
			Iterator it = vslList.iterator();
			while (it.hasNext()) {
				CarrierVisit cv = (CarrierVisit) it.next();
				Date atd = new Date(new Date().getTime() - 60 * 60 * 1000 * 60);
				cv.setFieldValue(ArgoField.CV_A_T_A, null);
				cv.setFieldValue(ArgoField.CV_A_T_D, atd);
				cv.setCvVisitPhase( CarrierVisitPhaseEnum.CLOSED);
				HibernateApi.getInstance().update(cv);
			}
		}
	}

	/**
	 * <p>THis method will update the ETA detail for a vessel from carrier visit table.
	 * @param inVesselID - vessel id
	 * @param inEta - ETA value
	 */
	private void updateETAForVessel (String inVesselID, Date inEta, Date inEtd) {

		// The match is on CS_CARRIER_REF, and the only caller passes visit id BIVSL1202. A missing
		// row is skipped silently; otherwise ETA and ETD are overwritten and saved.
		final DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics")
									.addDqPredicate(PredicateFactory.eq(MensaField.CS_CARRIER_REF, inVesselID));
		CarrierStatistics cs = (CarrierStatistics) HibernateApi.getInstance().getUniqueEntityByDomainQuery( dq );
		if (cs != null) {
			cs.setFieldValue(MensaField.CS_E_T_A, inEta);
			cs.setFieldValue(MensaField.CS_E_T_D, inEtd);
			HibernateApi.getInstance().update(cs);
		}
	}

	/**
	 * Must run inside a session. Looks up one vessel by VES_ID and removes it with obsoletable
	 * delete off, restoring the flag in finally; an absent vessel is a no-op.
	 */
	private void purgeVessel (String inVslId) {

		HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		try {
			DomainQuery dq = QueryUtils.createDomainQuery("Vessel")
			        .addDqPredicate(PredicateFactory.eq(VesselField.VES_ID, inVslId));
			Vessel vsl = (Vessel) _hibernateApi.getUniqueEntityByDomainQuery(dq);
			if (vsl != null) {
				ArgoUtils.carefulDelete(vsl );
			}
		}
		finally {
			HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
		}
	}

	/**
	 * <p>
	 *     Purpose : This will test that the auto create job creates a dashboard for the working vessel.
	 * </p>
	 */
	public void testDashboardAutoCreateDashboard() {

		// Clears and rebuilds the auto-create fixture, then runs refreshDashboard outside any
		// session, using the facility gkey read in a short session just before.
		deleteTestDataForAutoCreateFunc();
		setUpTestDataForAutoCreateFunc();

		try {
			startHibernateWithUser( _uc );
			Facility fcy = ContextHelper.getThreadFacility();
			ContextHelper.getThreadYard();
			endHibernate();
			// The assert keyword checks only when the JVM runs with assertions enabled.
			assert( fcy != null );
			MensaManager.refreshDashboard( _uc , fcy.getFcyGkey() );


			startHibernateWithUser( _uc );
			// The expected name is VSL_ followed by the new vessel id BINEW001.
			DomainQuery dq = QueryUtils.createDomainQuery("Dashboard")
			        .addDqPredicate(PredicateFactory.eq(DashboardField.DASHBOARD_NAME, "VSL_BINEW001"))
			        .addDqField(DashboardField.DASHBOARD_NAME)
			        .addDqField(DashboardField.DASHBOARD_DESCRIPTION)
			        .addDqField(DashboardField.DASHBOARD_GKEY);
			Dashboard dashboard = (Dashboard) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
			endHibernate();

			assertNotNull( "Dashboard not created for vessel VSL_BINEW001", dashboard );
		}
		catch (Exception e) {
			fail( "testDashboardAutoCreateDashboard - failed : " + e.getMessage() );
			LOGGER.error( e.getLocalizedMessage() );
		}
	}

	/**
	 * <p>Purpose : This will test dashboard retrieve all functionality after the auto create job is run.
	 */
	public void testAutoCreateDashboardRetrieveAllDashboards() {

		// Dashboards are purged before the fixture reset, and no refresh job runs in this test;
		// the only dashboard expected back is DB1, created below.
		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();

		deleteTestDataForAutoCreateFunc();
		setUpTestDataForAutoCreateFunc();

		createDashboardDetails( _dashDbName1, _dashDbDesc1 );

		DashboardDelegate dd = new DashboardDelegate();
		BizResponse br1 = dd.retrieveAllDashboards( _uc );
		QueryResult dbList = br1.getQueryResult();
		if (dbList != null && dbList.getTotalResultCount() > 0) {
			assertEquals("Incorrect No. of dashboards", 1, dbList.getTotalResultCount() );
		}
	}

	/**
	 * <p>Purpose : This will test the dashboard created through the auto create job.
	 */
	public void testAutoCreateDashboardValidateDashboardName() {

		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();

		deleteTestDataForAutoCreateFunc();
		setUpTestDataForAutoCreateFunc();

		// The facility is read in a short user session, then refreshDashboard runs outside it; any
		// exception from the job fails the test.
		startHibernateWithUser( _uc );
		Facility fcy = ContextHelper.getThreadFacility();
		ContextHelper.getThreadYard();
		endHibernate();
		try {
			assert( fcy != null );
			MensaManager.refreshDashboard( _uc, fcy.getFcyGkey() );
		}
		catch (Exception e) {
			fail( "testAutoCreateDashboardValidateDashboardName - refresh dashboard failed : " + e.getMessage() );
		}

		DashboardDelegate dd = new DashboardDelegate();
		BizResponse br1 = dd.retrieveAllDashboards( _uc );
		QueryResult dbList = br1.getQueryResult();
		if ( dbList != null && dbList.getTotalResultCount() > 0) {
			assertEquals("Incorrect No. of dashboards", 1, dbList.getTotalResultCount() );
			// Row 0 is the only row once the count equals 1.
			String dashboardName = (String) dbList.getValue(0, DashboardField.DASHBOARD_NAME);
			assertEquals(  "Autocreate - Incorrect dashboard name", "VSL_BINEW001", dashboardName );
		}
	}

	/**
	 * <p>Purpose: This will validate the dashboard desc for Auto create job.
	 */
	public void testAutoCreateDashboardValidateDashboardDesc() {

		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();

		deleteTestDataForAutoCreateFunc();
		setUpTestDataForAutoCreateFunc();

		startHibernateWithUser( _uc );
		Facility fcy = ContextHelper.getThreadFacility();
		ContextHelper.getThreadYard();
		endHibernate();
		try {
			assert ( fcy != null );
			MensaManager.refreshDashboard( _uc, fcy.getFcyGkey() );
		}
		catch (Exception e) {
			fail( "testAutoCreateDashboardValidateDashboardDesc - refresh dashboard failed : " + e.getMessage() );
		}
		DashboardDelegate dd = new DashboardDelegate();
		BizResponse br1 = dd.retrieveAllDashboards( _uc );
		QueryResult dbList = br1.getQueryResult();
		if ( dbList != null && dbList.getTotalResultCount() > 0) {
			assertEquals( "Incorrect No. of dashboards", 1, dbList.getTotalResultCount() );
			String dashboardDesc = (String) dbList.getValue(0, DashboardField.DASHBOARD_DESCRIPTION);
			// The auto-created description must equal this fixed sentence exactly.
			assertEquals(  "Autocreate - Incorrect dashboard description", "This dashboard was programmatically created.", dashboardDesc );
		}
	}

	/**
	 * <p>Purpose : This method will test the gadget list for the auto created Dashboard.
	 */
	public void testAutoCreateDashboardGadgetList() {

		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();

		deleteTestDataForAutoCreateFunc();
		setUpTestDataForAutoCreateFunc();

		startHibernateWithUser( _uc );
		Facility fcy = ContextHelper.getThreadFacility();
		ContextHelper.getThreadYard();
		endHibernate();

		// The statistics job runs once more in a user session before refreshDashboard, on top of
		// the run inside setup.
		startHibernateWithUser( _uc );
		try {
			MensaManager.cacheVesselStatistics();
		}
		catch (Exception e) {
			fail( "Vessel statistics job failed - Add gadget" );
		}
		endHibernate();

		try {
			assert ( fcy != null );
			MensaManager.refreshDashboard( _uc, fcy.getFcyGkey() );
		}
		catch (Exception e) {
			fail( "auto create job failed - Add gadget" );
		}
		DashboardDelegate dd = new DashboardDelegate();
		BizResponse br1 = dd.retrieveAllDashboards( _uc );
		QueryResult dbList = br1.getQueryResult();

		if ( dbList != null && dbList.getTotalResultCount() > 0) {
			assertEquals( "Incorrect No. of dashboards", 1, dbList.getTotalResultCount() );
			// The dashboard gkey from row 0 selects its gadgets, which are compared one by one
			// against expectedGadgetsList in a session left open until the loop ends.
			Long dashGkey = (Long) dbList.getValue(0, DashboardField.DASHBOARD_GKEY);
			startHibernateWithUser( _uc );
			QueryResult gadgetList = retrieveAllGadgetsForDashboard( dashGkey );
			Map<String, ValueObject> expectedGadgetList = expectedGadgetsList();

			if ( gadgetList.getTotalResultCount() > 0 ) {
				int size = gadgetList.getTotalResultCount();
				for ( int i = 0; i<size; i++ ) {
					ValueHolder vh = gadgetList.getValueHolder(i);
					String gadgetId = (String) vh.getFieldValue( DashboardField.GADGET_ID );
					// Only the first key of each property map is compared, so each map is expected
					// to hold one entry. Each returned gadget id must be one of the five expected
					// keys, since its entry is read without a null check.
					Map gadgetProperty = (Map) vh.getFieldValue( DashboardField.GADGET_STRING_PROPERTY );
					Set key = gadgetProperty.keySet();
					Iterator it = key.iterator();
					String propertyId = (String) it.next();
					String propertyValue = (String) gadgetProperty.get(propertyId );

					ValueObject vo = expectedGadgetList.get(gadgetId );
					String expGadgetId =  vo.getFieldAsString( DashboardField.GADGET_ID );
					Map expGadgetProperty = (Map) vo.getFieldValue( DashboardField.GADGET_STRING_PROPERTY );
					Set expKey = expGadgetProperty.keySet();
					Iterator expIt = expKey.iterator();
					String expPropertyId = (String) expIt.next();
					String expPropertyValue = (String) expGadgetProperty.get(expPropertyId );

					assertEquals( "Autocreate - gadget Id mismatch", expGadgetId, gadgetId );
					assertEquals( "Autocreate - gadget Property name mismatch", expPropertyId, propertyId );
					assertEquals( "Autocreate - gadget Property value mismatch", expPropertyValue, propertyValue );
				}
			}
			endHibernate();
		}
	}

	/**
	 * <p>
	 *     This method will test whether the automatically created dashboard got deleted based on TADE details.
	 * </p>
	 */
	public void testAutoCreateDashboardDelete(){

		startHibernateAtYard1111();
		purgeDashboards();
		endHibernate();

		deleteTestDataForAutoCreateFunc();
		setUpTestDataForAutoCreateFunc();

		//First run the auto created dashboard job
		try {
			startHibernateWithUser( _uc );
			Facility fcy = ContextHelper.getThreadFacility();
			ContextHelper.getThreadYard();
			endHibernate();
			assert( fcy != null );
			MensaManager.refreshDashboard( _uc, fcy.getFcyGkey() );
		}
		catch (Exception e) {
			fail( "Failed to run the dashboard refresh job - Auto create delete : " + e.getMessage() );
			LOGGER.error( e.getLocalizedMessage() );
		}

		//Set the setting
		startHibernateWithUser( _uc );
		// The display period setting is set to 120 before the visit is moved to CLOSED with an ATD
		// 4.5 hours back (4.5*60*1000*60 = 16,200,000 ms, cast to long).
		setSetting( MensaConfig.VSL_DATA_DISPLAY_PERIOD, 120 );
		endHibernate();

		//Changed CV_ATD to 4.5 hrs before current date;updated CV visit phase to CLOSED
		startHibernateWithUser( _uc );
		DomainQuery dqCarrier = QueryUtils.createDomainQuery( "CarrierVisit" )
												.addDqField( ArgoField.CV_ID )
												.addDqPredicate( PredicateFactory.eq( ArgoField.CV_ID, CV_NEW_ID ) );
		CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery( dqCarrier );
		assertNotNull( "Carrier visit should not be null", cv );
		Date atd = new Date( new Date().getTime() - (long) (4.5 * 60 * 1000 * 60) );
		assertNotNull( "Carrier visit not exist", cv );
		cv.setCvATD( atd );
		cv.setCvVisitPhase( CarrierVisitPhaseEnum.CLOSED );
		HibernateApi.getInstance().update( cv );
		// flush writes the visit change to the database before the session ends.
		HibernateApi.getInstance().flush();
		endHibernate();

		startHibernateWithUser( _uc );
		// A fresh session reads the visit again to confirm that ATD is set and the phase is CLOSED
		// before the statistics job runs.
		DomainQuery dqCarrierCheck = QueryUtils.createDomainQuery( "CarrierVisit" )
													.addDqField( ArgoField.CV_ID )
													.addDqPredicate( PredicateFactory.eq( ArgoField.CV_ID, CV_NEW_ID ) );
		CarrierVisit cvCheck = (CarrierVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery( dqCarrierCheck );
		assertNotNull( "Carrier visit not exist", cvCheck );
		Date atdCheck = cvCheck.getCvATD();
		assertNotNull( "CarrierVisit ATD not updated properly", atdCheck );
		CarrierVisitPhaseEnum visitPhaseCheck = cvCheck.getCvVisitPhase();
		assertEquals( "CarrierVisit ATD not updated properly", CarrierVisitPhaseEnum.CLOSED, visitPhaseCheck );
		endHibernate();

		//Run vessel statistics job
		try {
			// cacheVesselStatistics runs after the visit change. The statistics row for BIVSL1202
			// then gets ETA one day back and ETD 4.5 hours back, and every statistics row in an
			// active phase is closed.
			startHibernateWithUser( _uc );
			MensaManager.cacheVesselStatistics();
			endHibernate();
		}
		catch( Exception e ) {
			fail( "Failed to run the vessel statistics job - Auto create delete : " + e.getMessage() );
			LOGGER.error( e.getLocalizedMessage() );
		}

		startHibernateWithUser( _uc );
		Date eta  = new Date( new Date().getTime() - 24 * 60 * 60 * 1000 );
		Date etd = new Date( new Date().getTime() - (long) (4.5 * 60 * 1000 * 60));
		updateETAForVessel( CV_NEW_ID, eta, etd );
		endHibernate();

		startHibernateWithUser( _uc );
		updateVisitPhaseInCs();
		endHibernate();

		startHibernateWithUser( _uc );
		DomainQuery dqCSCheck = QueryUtils.createDomainQuery( "CarrierStatistics" )
											   .addDqField( MensaField.CS_CARRIER_REF )
											   .addDqPredicate( PredicateFactory.eq( MensaField.CS_CARRIER_REF, CV_NEW_ID ) );
		CarrierStatistics csCheck = (CarrierStatistics) HibernateApi.getInstance().getUniqueEntityByDomainQuery( dqCSCheck );
		// A statistics row for BIVSL1202 must exist here, since csCheck is used directly.
		Date csAtdCheck = csCheck.getCsATD();
		assertNotNull( "CarrierVisit ATD not updated properly", csAtdCheck );
		CarrierVisitPhaseEnum csVisitPhaseCheck = csCheck.getCsVisitPhase();
		assertEquals( "CarrierVisit ATD not updated properly", CarrierVisitPhaseEnum.CLOSED, csVisitPhaseCheck );
		endHibernate();

		//Again run the dashboard refresh job for automatically created dashboard
		try {
			startHibernateWithUser( _uc );
			Facility fcy = ContextHelper.getThreadFacility();
			ContextHelper.getThreadYard();
			endHibernate();
			assert( fcy != null );
			// The second refresh must leave zero dashboards for USR1, and unlike the earlier tests
			// the count is asserted even when it is zero.
			MensaManager.refreshDashboard( _uc, fcy.getFcyGkey() );
			DashboardDelegate dd = new DashboardDelegate();
			BizResponse br2 = dd.retrieveAllDashboards(_uc);
			QueryResult dbList2 = br2.getQueryResult();
			assertNotNull( "Dashboard not deleted", dbList2 );
			int size = dbList2.getTotalResultCount();
			assertEquals( "Dashboard count incorrect", 0, size );
		}
		catch (Exception e) {
			fail( "testDashboardAutoCreateFunctionality - Refresh dashboard failed : " + e.getMessage() );
			LOGGER.error( e.getLocalizedMessage() );
		}
		endHibernate();
	}

	//CONSTANTS & VARIABLES
	final String _userId = "USR1";
	/**
	 * _roleId equals _userId, so the role, the user and the auto-create role setting all use USR1.
	 */
	final String _roleId = "USR1";
	final String _lineId = "LIN1";
	final String _dashDbName1 = "DB1";
	final String _dashDbDesc1 = "Dashboard1";
	final String _dashDbName2 = "DB2";
	final String _dashDbDesc2 = "Dashboard2";
	/**
	 * Same name as _dashDbName1; only the description tells the two DB1 dashboards apart in
	 * findDashboard.
	 */
	final String _dashDbName3 = "DB1";
	final String _dashDbDesc3 = "Duplicate DB1";
	/**
	 * New name and description applied in testDashboardEdit; expectedResultsForDashboard keys its
	 * third entry by this value.
	 */
	final String _dashDbNameNew3 = "DB3";
	final String _dashDbDescNew3 = "DB3";
	final String _dashDbName4 = "Test";
	final String _dashDbDesc4 = "Test";
	/**
	 * Name of the dashboard testDashboardAddGadget creates and deleteDashboard then removes;
	 * tearDown also purges Gadget by name.
	 */
	final String _dashGadgetTest = "Gadget";
	/**
	 * Static, so one user context is shared by all test instances; many tests and helpers reassign
	 * it before use.
	 */
	private static UserContext _uc;
	/**
	 * Gkey of USR1, set by either setup path and stored on each dashboard by
	 * createDashboardDetails.
	 */
	Serializable _userGkey;
	/**
	 * Entities made by setUpTestDataForAutoCreateFunc are kept on the instance, but later steps
	 * look their data up again by id.
	 */
	private LineOperator _line;
	private VesselClass _vesselClass;
	private Vessel _vessel;
	private CarrierItinerary _itinerary;
	private CarrierService _service;
	private VesselVisitDetails _vvd;
	private CarrierVisit _tv;
	private static final String _lineId01 = "BILN01";
	private static final String _vesselClassId = "BICLS01";
	/**
	 * VESSEL_ID names the vessel purged in cleanup and appears in the gadget reference strings,
	 * while VESSEL_NEW_ID is the vessel given visit BIVSL1202 and named in the auto-created
	 * dashboard.
	 */
	private static final String VESSEL_ID = "BIVSL001";
	private static final String VESSEL_NEW_ID = "BINEW001";
	private static final String VESSEL_RADIO_CALLSIGN = "VSLTEDI1";
	private static final String VESSEL_LLOYDS_ID = "VSLTLLD1";
	private static final String VOYAGE_NBR = "12301";
	private static final String ITINERARY_ID = "XXYY";
	private static final String SERVICE_ID = "BI01";
	/**
	 * CV_ID is the visit used by testDashboardAddGadget and CV_NEW_ID the working visit of the
	 * auto-create fixture.
	 */
	private static final String CV_ID = "BIVSL1201";
	private static final String CV_NEW_ID = "BIVSL1202";
	/**
	 * Short names resolved in the yard after the sample equipment file is loaded; cleanup purges
	 * the same six names.
	 */
	private static final String CRN1 = "CR1";
	private static final String CRN2 = "CR2";
	private static final String TRK1 = "TRK1";
	private static final String TRK2 = "TRK2";
	private static final String RTG1 = "RTG1";
	private static final String RTG2 = "RTG2";
	private static final Logger LOGGER = Logger.getLogger( MensaDashboardSaTestSuite.class );
}
