/*
 * Answers the statistics module's dashboard and gadget requests. It also keeps a cached table of
 * per-vessel statistics up to date and schedules that module's background jobs. Scheduled refresh
 * code calls cacheVesselStatistics (the Date variant or the variant without arguments), which
 * writes one CarrierStatistics row per vessel near or at the berth and then updates the departure
 * data of rows whose vessel has dropped out. The gadget methods read those cached rows, together
 * with the crane, CHE and truck statistics. Each builds a list of ValueObjects and returns it
 * under ArgoBizMetafield.STATISTIC or as a query result. refreshDashboard uses the same cached
 * rows to create, keep or delete one dashboard per vessel, named "VSL_" plus the vessel name. It
 * tracks them in the static _activeDashboards map, which each call clears and rebuilds.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.DashboardField;
import com.talbero.framework.FrameworkBeanUtils;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.SecurityField;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.configuration.dashboard.GadgetWndView;
import com.talbero.framework.dashboard.IDashboardDelegate;
import com.talbero.framework.dashboard.portal.GadgetSourceTypeEnum;
import com.talbero.framework.dashboard.portal.IGadgetManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QuartzClusterUtil;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.Conjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.ITranslationContext;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.api.ICheStatistics;
import com.talbero.mensa.business.api.ICheStatisticsFactory;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.IMoveStatsFactory;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.api.VesselStatisticsInfo;
import com.talbero.mensa.business.jobs.EcEventImporterJob;
import com.talbero.mensa.business.jobs.N4SecondaryStatisticsJob;
import com.talbero.mensa.business.jobs.N4VesselStatisticsJob;
import com.talbero.mensa.business.mensa.CarrierStatistics;
import com.talbero.mensa.business.mensa.CheMoveStatistics;
import com.talbero.mensa.business.mensa.CheTripStatistics;
import com.talbero.mensa.business.mensa.SecondaryStatistics;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;
import com.talbero.mensa.business.mensalytics.VesselVisitStatistics;
import com.talbero.mensa.business.model.MensaReportDesignInitializationManager;
import com.talbero.mensa.portal.job.DashboardRefreshJob;
import com.talbero.road.business.RoadStatisticsPea;
import com.talbero.security.business.user.SecRole;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Holds no instance state; the static methods and the _activeDashboards map are shared by every
 * caller in the JVM.
 */
public class MensaManager implements IMensaManager {
	@Override
	public void launchDahboardRefreshJob(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// The cluster node is resolved from the request, so the job runs on the node the request
		// names rather than on whichever node served it; the same pattern is used by every launch
		// method below.
		String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
		DashboardRefreshJob.scheduleJob(node);
	}

	@Override
	public void launchHarvestJob(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
		SparcsHarvesterJob.scheduleJob(node);
	}

	@Override
	public void launchN4VesselStatisticsJob(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// The estimated-time setting is forced off before the job is scheduled, so
		// refreshDashboard and cacheVesselStatistics(Date), which both read
		// VSL_USE_ESTIMATED_TIME, select vessels by actual arrival and departure times from now
		// on.
		ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
		UserContext uc = ContextHelper.getThreadUserContext();
		// The level-1 scope coordinate of the calling user is the scope key under which the GLOBAL
		// setting is persisted.
		Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
		cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.FALSE, ArgoScope.GLOBAL, scopeGkey);
		String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
		N4VesselStatisticsJob.scheduleJob(node);
	}

	@Override
	public void launchN4MovesHarveterJob(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
		XPSDataHarvesterJob.scheduleJob(node);
	}

	@Override
	public void launchN4SecondaryStatisticsJob(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
		N4SecondaryStatisticsJob.scheduleJob(node);
	}

	/**
	 * The method creates a new dashboard for a vessel added to the berth. If the vessel has left the berth,
	 * the dashboard gets deleted from the active_dashboard list and database.
	 * Also if the departure time has changed, the same is changed in active_dashboard list. Active_dashboards is a list
	 * placed on the server containing all active dashboards.
	 * @param inUserContext - user context
	 * @param inFacility - facility primary key
	 */
	public static void refreshDashboard(UserContext inUserContext, Serializable inFacility) throws BizViolation {
		// Captured once so the placeholder departure time written for dashboards found in the
		// database and the equality test in the deletion pass use the same instant.
		Date currDate = new Date();
		// The map is static and cleared on every call, so it only ever describes the dashboards
		// found or created by the latest refresh.
		_activeDashboards.clear();
		// Both settings are read with the system user context, so they do not depend on the scope
		// of the user who triggered the refresh.
		Boolean useEstimatedTime = MensaConfig.VSL_USE_ESTIMATED_TIME.isOn(UserContextUtils.getSystemUserContext());
		long dataDispPeriod = MensaConfig.VSL_DATA_DISPLAY_PERIOD.getValue(UserContextUtils.getSystemUserContext());
		// The display period is in minutes; for example, 120 gives 120 * 60 * 1000 = 7,200,000 ms,
		// so timeAgo is two hours before now.
		Date timeAgo = new Date(System.currentTimeMillis() - (dataDispPeriod * 60 * 1000));

		// The order of the added fields fixes the row layout read below: [0] carrier gkey, [1]
		// carrier name, [2] carrier ref, [3] ETD, [4] ATD.
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics")
				.addDqField(MensaField.CS_CARRIER)
				.addDqField(MensaField.CS_CARRIER_NAME)
				.addDqField(MensaField.CS_CARRIER_REF)
				.addDqField(MensaField.CS_E_T_D)
				.addDqField(MensaField.CS_A_T_D);

		// With estimated times a vessel qualifies when its ETA is set and not in the future, and
		// its ETD is either unset or no earlier than timeAgo.
		if (useEstimatedTime) {
			dq.addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_E_T_A))
					.addDqPredicate(PredicateFactory.le(MensaField.CS_E_T_A, new Date()))
					.addDqPredicate(PredicateFactory.disjunction()
							.add(PredicateFactory.isNull(MensaField.CS_E_T_D))
							.add(PredicateFactory.ge(MensaField.CS_E_T_D, timeAgo)));
		} else {
			// With actual times the same window is applied to ATA and ATD, so a vessel with no ATD
			// yet stays selected however long it has been alongside.
			dq.addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_A_T_A))
					.addDqPredicate(PredicateFactory.le(MensaField.CS_A_T_A, currDate))
					.addDqPredicate(PredicateFactory.disjunction()
							.add(PredicateFactory.isNull(MensaField.CS_A_T_D))
							.add(PredicateFactory.ge(MensaField.CS_A_T_D, timeAgo)));
		}
		BizResponse resp = CrudDelegate.doDomainQuery(inUserContext, dq);
		QueryResult carrierStatistics = resp.getQueryResult();

		// Maps each dashboard name to its vessel name, for example "VSL_ALPHA" to "ALPHA"; two
		// vessels with the same name share one entry.
		HashMap<String, String> vesselMap = new HashMap<>();
		Iterator vesselIt = carrierStatistics.getIterator();
		while (vesselIt.hasNext()) {
			Object[] obj = (Object[])vesselIt.next();
			String vesselName = (String) obj[1];
			String dashName = "VSL_" + vesselName;
			vesselMap.put(dashName, vesselName);
		}

		IDashboardDelegate dashboardDelegate = FrameworkBeanUtils.getDashboardDelegate();
		// Each returned row carries the dashboard gkey at index 0 and the dashboard name at index
		// 1.
		BizResponse response = dashboardDelegate.retrieveAllDashboards(inUserContext);
		QueryResult results = response.getQueryResult();
		Iterator it = results.getIterator();
		while(it.hasNext()){
			Object[] obj = (Object[])it.next();
			Long dashGkey = (Long) obj[0];
			String dashName = (String) obj[1];

			// Only dashboards named with the "VSL_" prefix are managed here; the check against the
			// name without the facility suffix is made on the map that was just cleared.
			if (dashName.startsWith("VSL_") && !_activeDashboards.containsKey(dashName)) {
				if (vesselMap.containsKey(dashName))  {
					// Dashboards already in the database for vessels still in the statistics
					HashMap<MetafieldId, Object> dashInfo = new HashMap<>();
					// The current time is stored as a placeholder departure time; the second loop
					// overwrites it with the real ETD or ATD because the same vessel appears in
					// the statistics result.
					dashInfo.put(DashboardField.DASHBOARD_GKEY, dashGkey);
					dashInfo.put(BiBizMetafield.BI_VESSEL_CODE, "ACTIVE");
					dashInfo.put(ArgoField.CV_FACILITY, inFacility);
					dashInfo.put(BiBizMetafield.BI_VESSEL_ETD, currDate);
					LOGGER.info("DASHBOARD FROM DATABASE IS ADDED TO ACTIVE DASHBOARD LIST : " + dashName);
					// Entries are keyed by dashboard name plus facility gkey; for example
					// "VSL_ALPHA" at facility 7 becomes "VSL_ALPHA7".
					_activeDashboards.put(dashName + inFacility, dashInfo);
				}
				else {
					// Dashboards which are created but vessels have departed physically from the berth. Delete these dashboards
					String vesselName = StringUtils.substringAfter(dashName, "VSL_");
					DomainQuery dq1 = QueryUtils.createDomainQuery("CarrierStatistics")
							.addDqPredicate(PredicateFactory.eq(MensaField.CS_CARRIER_NAME, vesselName));
					BizResponse bizResp = CrudDelegate.doDomainQuery(inUserContext, dq1);
					QueryResult qr = bizResp.getQueryResult();
					// The database dashboard is deleted only when at least one CarrierStatistics
					// row with that carrier name exists outside the current selection window; a
					// name with no statistics row at all keeps its dashboard.
					if (qr.getTotalResultCount() > 0) {
						dashboardDelegate.deleteDashboard(inUserContext, dashGkey);
						LOGGER.info("VESSEL FOR DASHBORAD DEPARTED FROM BERTH. DASHBOARD DELETED FROM DATABASE: " + dashName);
					}
				}
			}
		}

		// Add vessel present at berth to active_dashboards list and create dashboard for vessels not in database
		Iterator csIt = carrierStatistics.getIterator();
		// Second pass over the same query result; the iterator is requested again because the
		// first one is exhausted.
		while (csIt.hasNext()) {
			Object[] obj = (Object[])csIt.next();
			Long cvGkey = (Long) obj[0];
			String vesselName = (String) obj[1];
			String visitRef = (String) obj[2];
			Date etd = (Date) obj[3];
			Date atd = (Date) obj[4];

			// The departure time follows the same setting that chose the query predicates, so it
			// is ETD in estimated mode and ATD otherwise, and it may be null.
			Date departureTime = null;
			if (useEstimatedTime) {
				departureTime = etd;
			} else {
				departureTime = atd;
			}

			// A vessel already in the map only has its entry refreshed; otherwise a new dashboard
			// is created through createDashboard.
			String dashName = "VSL_" + vesselName;

			// For which vessels dashboard has to be created
			if (!_activeDashboards.containsKey(dashName + inFacility)) {
				//There is no dashboard existing for the vessel at the berth. Create a new one
				Long dashGkey = createDashboard(dashName, inUserContext, dashboardDelegate);
				// createDashboard returns null when the configured role is missing or creation
				// fails; that case is only logged and the vessel gets no entry in this refresh.
				if (dashGkey != null) {
					//Add gadgets and modify the layout
					String vessel = cvGkey.toString() + "," + vesselName + " (" + visitRef + ")";
					// All five gadgets are created on the new dashboard; their gkeys are needed
					// next to place them in the layout.
					Long vesselMetricsGkey = addGadget(inUserContext, dashGkey, VESSEL_METRICS_TABLE_GADGET, MensaPropertyKeys.GADGET_NAME_VESSEL_METRICS_TABLE, BiBizMetafield.GADGET_VESSEL_METRICS_VESSEL_REF, vessel);
					Long vesselKpiGkey = addGadget(inUserContext, dashGkey, VESSEL_KPI_GADGET, MensaPropertyKeys.GADGET_NAME_VESSEL_KPIs, BiBizMetafield.GADGET_VESSEL_KPI_VESSEL_REF, vessel);
					Long craneMetricsGkey = addGadget(inUserContext, dashGkey, CRANE_METRICS_TABLE_GADGET, MensaPropertyKeys.GADGET_NAME_CRANE_DETAILS, BiBizMetafield.GADGET_CRANE_DETAIL_VESSEL_REF, vessel);
					Long craneMovesGkey = addGadget(inUserContext, dashGkey, CRANE_MOVES_TABLE_GADGET, MensaPropertyKeys.GADGET_NAME_CRANE_MOVES_TABLE, BiBizMetafield.GADGET_CRANE_MOVES_VESSEL_REF, vessel);
					Long craneRythmGkey = addGadget(inUserContext, dashGkey, CRANE_RHYTHM_TABLE_GADGET, MensaPropertyKeys.GADGET_NAME_CRANE_RHYTHM, BiBizMetafield.GADGET_CRANE_MOVES_LAST_HOUR_VESSEL_REF, vessel);

					// Column 0 holds the KPI, crane-moves and crane-metrics gadgets from top to
					// bottom, and column 1 holds vessel metrics and crane rhythm; the list order
					// is the vertical order.
					Map<Integer, List<Long>> gadgetMap = new HashMap<>();
					//put gadget keys for column 0
					List<Long> firstColumn = new ArrayList<>();
					firstColumn.add(vesselKpiGkey);
					firstColumn.add(craneMovesGkey);
					firstColumn.add(craneMetricsGkey);
					gadgetMap.put(0, firstColumn);
					//put gadget keys for column 1
					List<Long> secondColumn = new ArrayList<>();
					secondColumn.add(vesselMetricsGkey);
					secondColumn.add(craneRythmGkey);
					gadgetMap.put(1, secondColumn);

					// Replaces the 0,0 placement that addGadget gave each gadget with real
					// positions.
					Map<Serializable, GadgetWndView> gadgetWndProperties = computeLayoutIgnoringGadget(gadgetMap);
					MessageCollector mc = MessageCollectorFactory.createMessageCollector();
					dashboardDelegate.updateDashboardLayout(inUserContext, mc, dashGkey, gadgetWndProperties);
					// A layout error aborts the whole refresh with a BizFailure; the dashboard and
					// gadgets already created stay in the database and are not added to the map.
					if (mc.hasError()) {
						LOGGER.error("DASHBOARD LAYOUT CANNOT BE UPDATED : " + dashName);
						throw BizFailure.create("The layout for dashboard " + dashName + " cannot be updated.");
					}

					// The entry carries the real departure time from the start, so the deletion
					// pass below can judge it straight away.
					HashMap<MetafieldId, Object> dashInfo = new HashMap<>();
					dashInfo.put(DashboardField.DASHBOARD_GKEY, dashGkey);
					dashInfo.put(BiBizMetafield.BI_VESSEL_ETD, departureTime);
					dashInfo.put(BiBizMetafield.BI_VESSEL_CODE, "ACTIVE");
					dashInfo.put(ArgoField.CV_FACILITY, inFacility);
					LOGGER.info("NEWLY CREATED DASHBOARD IS ADDED TO THE ACTIVE_DASHBOARDS : " + dashName);
					_activeDashboards.put(dashName + inFacility, dashInfo);
				}
				else {
					LOGGER.error("DASHBOARD CANNOT BE CREATED : " + dashName);
				}
			} else {
				//Placed in a hashmap of activedashboard
				HashMap dashInfo = (HashMap) _activeDashboards.get(dashName + inFacility);
				// Refreshes the existing entry in place; for dashboards found in the database this
				// replaces the placeholder current time with the vessel's real departure time.
				dashInfo.put(BiBizMetafield.BI_VESSEL_ETD, departureTime);
				dashInfo.put(ArgoField.CV_FACILITY, inFacility);
				dashInfo.put(BiBizMetafield.BI_VESSEL_CODE, "ACTIVE");
				_activeDashboards.put(dashName + inFacility, dashInfo);
				LOGGER.info("ACTIVE DASHBOARD: ETD IS MODIFIED FOR EXISTING DASHBOARD IN ACTIVE_DASHBOARDS : " + dashName);
			}
		}

		// Delete dashboards of this facility whose vessel departed, or whose departure time equals the current time
		// or lies before (current time - data display period)
		Iterator dashDeleteIt = _activeDashboards.entrySet().iterator();
		// Deletion pass over all tracked entries; it removes through the iterator because removing
		// from the map directly while iterating would throw ConcurrentModificationException.
		while (dashDeleteIt.hasNext()) {
			Map.Entry entry = (Map.Entry) dashDeleteIt.next();
			String dashName = (String) entry.getKey();
			HashMap dashInfo = (HashMap) entry.getValue();
			Long dashGkey = (Long) dashInfo.get(DashboardField.DASHBOARD_GKEY);
			Date departureTime = (Date) dashInfo.get(BiBizMetafield.BI_VESSEL_ETD);
			String status = (String) dashInfo.get(BiBizMetafield.BI_VESSEL_CODE);
			Serializable fcyGkey = (Serializable) dashInfo.get(ArgoField.CV_FACILITY);

			// Entries without a departure time, or belonging to another facility, are never
			// deleted here.
			if (departureTime != null && fcyGkey != null && fcyGkey.equals(inFacility)) {
				// A departure time before timeAgo triggers deletion; for example, with a
				// 120-minute period an ATD three hours ago deletes the dashboard, while one an
				// hour ago keeps it.
				if (StringUtils.equals(status, "DEPARTED") || departureTime.equals(currDate) || departureTime.before(timeAgo)) {
					LOGGER.info("DASHBOARD IS DELETED FROM ACTIVE_DASHBOARDS LIST AND DATABASE : " + dashName);
					dashboardDelegate.deleteDashboard(inUserContext, dashGkey);
					// Removing from the map after the database delete keeps the map consistent
					// with the dashboards that still exist.
					dashDeleteIt.remove();
				}
			}
		}
	}

	/**
	 * Sets the gkey of the named role on the dashboard value object, if the role exists.
	 */
	private static ValueObject setDashboardRole(final String inRoleName, final ValueObject inDashVo, UserContext inUserContext) throws BizFailure {
		//Obtain the SecRole.
		PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
		// The role lookup runs inside a persistence transaction opened for the given user context.
		pt.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				DomainQuery dq = QueryUtils.createDomainQuery("SecRole")
						.addDqPredicate(PredicateFactory.eq(SecurityField.ROLE_SEC_NAME, inRoleName));
				SecRole role = (SecRole) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
				// When no role matches, the role field is left unset; createDashboard detects this
				// by reading back a null role gkey.
				if(role != null){
					inDashVo.setFieldValue(DashboardField.DASHBOARD_ROLE_GKEY, role.getRoleGkey());
				}
			}
		});
		return inDashVo;
	}

	/**
	 * Creates an empty dashboard owned by the role named in AUTO_CREATE_DASHBOARD_ROLE and returns
	 * its gkey, or null when the role is missing, the create response has an error, or no primary
	 * key comes back.
	 */
	private static Long createDashboard(String inDashboardName, UserContext inUserContext, IDashboardDelegate inDashboardManager){
		// A null primary key on the value object marks it as a new dashboard to be inserted.
		ValueObject dashboardValueObject = new ValueObject(null);
		dashboardValueObject.setEntityPrimaryKey(null);

		try{
			dashboardValueObject.setFieldValue(DashboardField.DASHBOARD_NAME, inDashboardName);
			dashboardValueObject.setFieldValue(DashboardField.DASHBOARD_DESCRIPTION, "This dashboard was programmatically created.");
			// The role name comes from configuration for the calling user; it is resolved to a
			// role gkey by setDashboardRole.
			String dashRole = MensaConfig.AUTO_CREATE_DASHBOARD_ROLE.getSetting(inUserContext);

			setDashboardRole(dashRole, dashboardValueObject, inUserContext);

			Long roleGkey = (Long) dashboardValueObject.getFieldValue(DashboardField.DASHBOARD_ROLE_GKEY);

			// A missing role is raised as a BizFailure only so that the catch below can turn it
			// into a logged null result.
			if(roleGkey == null ){
				throw BizFailure.create("Role does not exists. Please check the setting MENDASHBOARD003..");
			}
		}
		catch(BizFailure bv){
			// The failure is logged at info level and the caller receives null, so a misconfigured
			// role stops every new vessel dashboard without stopping the refresh.
			LOGGER.info("Dashboard cannot be created " + bv.getMessage());
			return null;
		}
		// The dashboard is created with an empty gadget map; gadgets are added afterwards by
		// addGadget.
		Map<Integer, List<Long>> gadgetMap = new HashMap<>();
		dashboardValueObject.setFieldValue(FrameworkBizMetafield.DASHBOARD_GADGET_MAP, gadgetMap);

		BizResponse response = inDashboardManager.createDashboard(dashboardValueObject, inUserContext);
		if(response.hasError()) {
			LOGGER.error("Unable to create the dashboard " + inDashboardName);
			return null;
		}

		// The new primary key comes from the create response; without it nothing further can be
		// attached, so null is returned.
		Serializable gkey = response.getCreatedPrimaryKey();
		if(gkey == null) {
			LOGGER.info("The dashboard primary key is null for " + inDashboardName);
			return null;
		}
		response = inDashboardManager.retrieveDashboard(gkey, inUserContext);
		LOGGER.info("DASHBOARD CREATED : " + inDashboardName);
		// The key is converted through its string form, so the returned Long matches whatever
		// Serializable the delegate produced.
		return new Long(gkey.toString());
	}

	/**
	 * Creates one gadget on the given dashboard and returns the gkey given by the gadget manager.
	 * The gadget stores a single property, the vessel string under the gadget-specific
	 * vessel-reference field.
	 */
	private static Long addGadget(UserContext inUserContext, Long inDashGkey, String inGadgetId, PropertyKey inGadgetName, MetafieldId inGadgetVesselRef, String inVesselName) {
		IGadgetManager gadgetManager = (IGadgetManager) PortalApplicationContext.getBean("gadgetManager");
		gadgetManager.retrieveGadgetDefaultValues(inGadgetId, inUserContext);
		ValueObject valueObject = new ValueObject("Gadget");
		ITranslationContext translator = TranslationUtils.getTranslationContext(inUserContext);
		// The display name is the translation of the property key in the caller's locale, so
		// dashboards created by different users can carry different gadget names.
		valueObject.setFieldValue(DashboardField.GADGET_NAME, translator.getMessageTranslator().getMessage(inGadgetName));
		LinkedHashMap map = new LinkedHashMap<>();
		// A LinkedHashMap keeps insertion order for the gadget properties; only the vessel
		// reference is set, so other properties are left to the gadget's own defaults.
		map.put(inGadgetVesselRef, inVesselName);
		valueObject.setFieldValue(FrameworkBizMetafield.GADGET_PROPERTY_VALUE_MAP, map);
		valueObject.setFieldValue(DashboardField.GADGET_ID, inGadgetId);
		// Every gadget starts at 0,0 with the default 550 by 350 size; refreshDashboard moves them
		// with computeLayoutIgnoringGadget and updateDashboardLayout.
		GadgetWndView wndView = new GadgetWndView(0,0,GADGET_DEFAULT_WIDTH,GADGET_DEFAULT_HEIGHT);
		valueObject.setFieldValue(DashboardField.GADGET_WND_PROPERTIES, wndView);
		valueObject.setFieldValue(DashboardField.GADGET_SOURCE, GadgetSourceTypeEnum.VARIFORM.toString());

		return (Long) gadgetManager.createGadget(inDashGkey, valueObject, inUserContext);
	}

	/**
	 * Helper method arranges the gadgets of columns 0 and 1 side by side, each column stacked top to bottom.
	 */
	public static Map<Serializable,GadgetWndView> computeLayoutIgnoringGadget(@NotNull Map<Integer, List<Long>> inGadgetMap){
		// Maps each gadget gkey to its window; the map must contain lists under keys 0 and 1,
		// because a missing list is iterated and throws, while any further columns are ignored.
		Map<Serializable,GadgetWndView> gadgetWndProperties = new HashMap<>(inGadgetMap.size());
		// Columns start 5 pixels from the left edge.
		int posX = 5;
		// Exactly two columns are laid out, indexes 0 and 1.
		for (int i = 0; i < 2; i++) {
			int posY = 5;
			// Each column restarts at 5 pixels from the top.
			List<Long> gadgets = inGadgetMap.get(i);
			for(Long gadgetGkey : gadgets){
				GadgetWndView wndView = new GadgetWndView(posX, posY, GADGET_DEFAULT_WIDTH, GADGET_DEFAULT_HEIGHT);
				gadgetWndProperties.put(gadgetGkey, wndView);
				// Each gadget sits one height plus one gap below the previous one; with height 350
				// and gap 10 the tops are at 5, 365 and 725.
				posY = posY + GADGET_DEFAULT_HEIGHT + GAP_BETWEEN_GADGETS;
			}
			// The next column starts one width plus one gap to the right; with width 550 and gap
			// 10 column 1 starts at x = 565.
			posX = posX + GADGET_DEFAULT_WIDTH + GAP_BETWEEN_GADGETS;
		}
		return gadgetWndProperties;
	}

	/**
	 * Reads the number of days back from the gadget criteria and returns the move data source's
	 * per-day counts under STATISTIC.
	 */
	@Override
	public void calcMovesPerDay(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation  {
		Map parameters = inRequest.getParameters();
		BentoNode node = (BentoNode) parameters.get(BiBizMetafield.BENTO_CRITERIA);
		// The days-back value is read as an int from the criteria node; a missing criteria node
		// would fail before the try block.
		int daysBack = node.getInteger(MensaBizMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO.getFieldId());
		// If the data source throws, the empty LinkedHashMap created here is returned instead, so
		// the gadget shows no data rather than an error.
		Map movesPerDay =  new LinkedHashMap();
		try {
			movesPerDay = getMoveDS().calcMovesPerDay(daysBack);
		}	catch(Exception e) {
				LOGGER.error("Exception while retrieving moves per day details");
		}
		ValueObject vo = new ValueObject("");
		vo.setFieldValue(ArgoBizMetafield.STATISTIC, movesPerDay);
		inOutResponse.setResult(vo);
	}

	/**
	 * Forwards to the move data source; nothing is placed in any response, so only the data
	 * source's own side effects count.
	 */
	@Override
	public void getNetProductiveMovesForLastFourHours(Long inComplexGkey) throws BizViolation {
		getMoveDS().getNetProductiveMovesForLastFourHours(inComplexGkey);
	}

	/**
	 * Forwards to the move data source in the same way; the method has no response to fill.
	 */
	@Override
	public void getMovesForLastSevenDays(Long inComplexGkey) throws BizViolation {
		getMoveDS().getMovesForLastSevenDays(inComplexGkey);
	}

    /**
     * Fills in the MensA caches with vessel/crane statistics.
     */
    public static synchronized void cacheVesselStatistics(Date inDate) throws BizViolation {
		// Computes the same selection window as refreshDashboard; a 60-minute display period puts
		// timeAgo 3,600,000 ms before now.
		long dataDispPeriod = MensaConfig.VSL_DATA_DISPLAY_PERIOD.getValue(UserContextUtils.getSystemUserContext());
		Date timeAgo = new Date(System.currentTimeMillis() - (dataDispPeriod * 60 * 1000));
		Boolean useEstimatedTime = MensaConfig.VSL_USE_ESTIMATED_TIME.isOn(UserContextUtils.getSystemUserContext());
		// Collects the carrier visits handled in this run, keyed by gkey with their visit ids;
		// updateVesselsWithDepartureTimeLessThanCurrent treats every other cached vessel as no
		// longer active.
		HashMap<Long, String> activeVesselMap = new HashMap<>();

		DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics");
		// In estimated mode both ETA and ETD must be set; ETA is compared with inDate and ETD must
		// be later than timeAgo.
		if (useEstimatedTime) {
			dq.addDqPredicate(PredicateFactory.isNotNull(MensalyticsField.VVS_E_T_A))
					.addDqPredicate(PredicateFactory.isNotNull(MensalyticsField.VVS_E_T_D))
					.addDqPredicate(PredicateFactory.le(MensalyticsField.VVS_E_T_A, inDate))
					.addDqPredicate(PredicateFactory.gt(MensalyticsField.VVS_E_T_D, timeAgo));
		} else {
			// In actual mode the times come from the linked carrier visit through compound fields,
			// and a missing ATD still qualifies.
			MetafieldId ata = MetafieldIdFactory.getCompoundMetafieldId(MensalyticsField.VVS_CARRIER, ArgoField.CV_A_T_A);
			MetafieldId atd = MetafieldIdFactory.getCompoundMetafieldId(MensalyticsField.VVS_CARRIER, ArgoField.CV_A_T_D);
			dq.addDqPredicate(PredicateFactory.isNotNull(ata))
					.addDqPredicate(PredicateFactory.le(ata, new Date()))
					.addDqPredicate(PredicateFactory.disjunction()
							.add(PredicateFactory.isNull(atd))
							.add(PredicateFactory.gt(atd, timeAgo)));
		}
		// Scoping is turned off so the query returns rows of every scope, not only the scope of
		// the current thread's user.
		dq.setScopingEnabled(false);
		List<VesselVisitStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (VesselVisitStatistics vvs : statistics) {
			// Each vessel is handled in its own try block, so one failure is logged and the
			// remaining vessels are still cached.
			try {
				CarrierVisit carrier = vvs.getVvsCarrier();
				Long cvGkey = carrier.getCvGkey();
				// Crane statistics are updated before the vessel is recorded as active; if this
				// call throws, the vessel is left out of activeVesselMap and is then handled as
				// inactive below.
				VesselCraneStatistics.updateCraneStatisticsForVessel(cvGkey, null);
				activeVesselMap.put(cvGkey, carrier.getCvId());
				ValueObject vo = new ValueObject("VesselVisitStatistics");
				// The carrier visit gkey is used as the primary key, so each vessel maps to one
				// cached row.
				vo.setEntityPrimaryKey(cvGkey);
				vo.setPrimaryKeyField(MensalyticsField.VVS_GKEY);

				vo.setFieldValue(MensalyticsField.VVS_GKEY, cvGkey);
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_NAME, vvs.getVvsVesselName());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_REF, vvs.getVvsVisitRef());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_CODE, vvs.getVvsVesselCode());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_IN_VOYAGE_NAME, vvs.getVvsInVoyageName());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_OUT_VOYAGE_NAME, vvs.getVvsOutVoyageName());
				// The line operator is written as stored on the statistics row; the explicit null
				// branch clears any earlier value.
				if(vvs.getVvsLineOperator() != null) {
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_LINE_OPERATOR, vvs.getVvsLineOperator());
				} else {
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_LINE_OPERATOR, null);
				}
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_ETA, vvs.getVvsETA());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_ETD, vvs.getVvsETD());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_CARRIER, carrier.getCvId());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_ATA, carrier.getCvATA());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_ATD, carrier.getCvATD());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED, vvs.getVvsMovesCompleted());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_TO_GO, vvs.getVvsMovesToGo());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE, vvs.getVvsFirstMove());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE, vvs.getVvsLastMove() );
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_ACTIVITY, vvs.getVvsFirstActivityTime());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_ACTIVITY, vvs.getVvsLastActivityTime());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_LAST_HOUR, vvs.getVvsMovesLastHour());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_GROSS_GANG_HOUR, vvs.getVvsGrossGangHours());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_NET_GANG_HOUR, vvs.getVvsNetGangHours());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_GANG_HOUR, vvs.getVvsEffectiveGrossGangHours());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_GANG_HOUR, vvs.getVvsEffectiveNetGangHours());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_SERVICE, vvs.getVvsServiceCode());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_SHIFTS_COMPLETED, vvs.getVvsShiftsCompleted());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_SHIFTS_REMAINING, vvs.getVvsShiftsRemaining());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_UPDATE_TIME, vvs.getVvsUpdateTime());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_TERMINAL_DELAYS, vvs.getVvsTerminalDelays());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_NON_TERMINAL_DELAYS, vvs.getVvsNonTerminalDelays());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_FORCE_MAJEUR, vvs.getVvsForceMajeureDelays());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_TOTAL_DELAYS, vvs.getVvsTotalDelays());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_PTC, vvs.getVvsPlannedCompletion());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_ETC, vvs.getVvsEstimatedCompletion());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_PHASE, vvs.getVvsCarrier().getCvVisitPhase());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_COUNT, vvs.getVvsCraneCount());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_DENSITY, vvs.getVvsCraneDensity());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_SPLIT, vvs.getVvsCraneSplit());
				vo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_PRODUCTIVITY, vvs.getVvsAllMovesProductivity());
				// Creates the vessel's CarrierStatistics row or updates the existing one, keyed by
				// carrier visit gkey, from the fields set above.
				CarrierStatistics.createUpdateCarrierStatistics(cvGkey, vo);
			} catch (Exception e) {
				// The error text includes only the vessel name and the exception message; the
				// stack trace is not logged.
				LOGGER.error("MensaManager.cacheVesselStatistics() <ERROR> : Exception occured while computing statistics for VESSEL: " + vvs.getVvsVesselName() + " : " + e.getMessage());
			}
		}
		// Runs after all vessels are processed so the active map is complete; the same
		// estimated-time flag decides whether ETD or ATD is refreshed.
		updateVesselsWithDepartureTimeLessThanCurrent(activeVesselMap, useEstimatedTime);
	}

	/**
     * Gets the statistics of all vessels in the carrier statistics.
     */
    @Override
	public void getVesselStatistics(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
     	// Builds one row per cached vessel, combining the cached CarrierStatistics values with the
     	// VesselVisitStatistics row of the same carrier visit.
     	ArrayList<ValueObject> values = new ArrayList<>();
		// Takes every vessel in the cache, not only those alongside.
		List<CarrierStatistics> carrierStatistics = CarrierStatistics.getAllVessels();
		// The single try surrounds the whole loop, so any exception ends it; rows built before the
		// failure are still returned.
		try {
			for (CarrierStatistics cs : carrierStatistics) {
				CarrierVisit cv = cs.getCsCarrier();
				// The visit statistics supply the voyage, shift, class, berth and bollard fields,
				// which are not in the cached row.
				VesselVisitStatistics vvs = VesselVisitStatistics.findByCarrierVisit(cv.getCvGkey());
				ValueObject carrierVo = new ValueObject("CarrierStatistics");
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_NAME, cs.getCsCarrierName());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_REF, cs.getCsCarrierRef());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_CODE, vvs.getVvsVesselCode());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_IN_VOYAGE_NAME, vvs.getVvsInVoyageName());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_OUT_VOYAGE_NAME, vvs.getVvsOutVoyageName());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ETA, cs.getCsETA());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ETD, cs.getCsETD());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ATA, cs.getCsATA());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ATD, cs.getCsATD());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_CARRIER, cs.getCsCarrier().getCvId());
				// Only the line operator's id is exposed, or null when none is set.
				if(vvs.getVvsLineOperator() != null) {
					carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_LINE_OPERATOR, vvs.getVvsLineOperator().getBzuId());							
				} else {
					carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_LINE_OPERATOR, null);										
				}		
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED, cs.getCsMovesCompleted());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_TO_GO, cs.getCsMovesToGo());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE, cs.getCsFirstMoveTime());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE, cs.getCsLastMoveTime() );
				// Time spans stored as numbers are converted to display strings with
				// MensaUtils.getTimeSpanAsString, as for the gang-hour and delay fields below.
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_TIME_SINCE_LAST_MOVE, MensaUtils.getTimeSpanAsString(cs.getCsTimeSinceLastMove()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_GROSS_MOVES_PER_HOUR, cs.getCsGrossMovesPerHour());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_LAST_HOUR, cs.getCsMovesLastHour());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_GROSS_GANG_HOUR, MensaUtils.getTimeSpanAsString(cs.getCsGrossGangHour()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_NET_GANG_HOUR, MensaUtils.getTimeSpanAsString(cs.getCsNetGangHour()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_NET_MOVES_PER_HOUR, cs.getCsNetMovesPerHour());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_GANG_HOUR, MensaUtils.getTimeSpanAsString(cs.getCsEffectiveGrossGangHour()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_GANG_HOUR, MensaUtils.getTimeSpanAsString(cs.getCsEffectiveNetGangHour()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_MOVES_PER_HOUR, cs.getCsEffectiveNetMovesPerHour());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR, cs.getCsEffectiveGrossMovesPerHour());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_SERVICE, cs.getCsServiceCode());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_SHIFTS_COMPLETED, vvs.getVvsShiftsCompleted());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_SHIFTS_REMAINING, vvs.getVvsShiftsRemaining());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_PLAN_DEVIATION, MensaUtils.getTimeSpanAsString(cs.getCsPlanDeviation()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_TIME_TO_PTC, MensaUtils.getTimeSpanAsString(cs.getCsTimeToPTC()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_PTC, cs.getCsPlannedCompletionTime());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ETC, cs.getCsEstimatedCompletionTime());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_REQUIRED_GMPH, cs.getCsRequiredGMPH());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_UPDATE_TIME, vvs.getVvsUpdateTime());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_TERMINAL_DELAYS, MensaUtils.getTimeSpanAsString(cs.getCsTerminalDelay()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_NON_TERMINAL_DELAYS, MensaUtils.getTimeSpanAsString(cs.getCsNonTerminalDelay()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_FORCE_MAJEUR, MensaUtils.getTimeSpanAsString(cs.getCsForceMajeureDelay()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_TOTAL_DELAYS, MensaUtils.getTimeSpanAsString(cs.getCsTotalDelay()));
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_TERMINAL_DELAYS, cs.getCsPercentTerminalDelays());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_NON_TERMINAL_DELAYS, cs.getCsPercentNonTerminalDelays());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_FORCE_MAJEUR, cs.getCsPercentForceMajeure());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE_OR_ACTIVITY, cs.getCsFirstMoveOrActivity());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE_OR_ACTIVITY, cs.getCsLastMoveOrActivity());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_DENSITY, cs.getCsCraneDensity());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_SPLIT, cs.getCsCraneSplit());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_PRODUCTIVITY, cs.getCsAllMovesProductivity());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_PHASE, cs.getCsVisitPhase());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_CLASS, vvs.getVvsClass());
				carrierVo.setFieldValue(MensaBizMetafield.BI_VESSEL_CAT_TYPE, vvs.getVvsCatType());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ARR_OFF_PORT, vvs.getVvsArrOffPort());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_START_WORK, vvs.getVvsStartWork());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_STOP_WORK, vvs.getVvsStopWork());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_CUT_OFF, vvs.getVvsCutOff());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_BERTH, vvs.getVvsVesselBerth());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_BERTH_PORTSIDE_TO, vvs.getVvsSideToCode());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_FORE_BOLLARD, vvs.getVvsBollardFore());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_AFT_BOLLARD, vvs.getVvsBollardAft());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_LENGTH, vvs.getVvsVesselLenInM());

				values.add(carrierVo);
			}
		}catch (Exception e) {
			LOGGER.error("Error while generating vessel statistics table : " + e.getMessage());
		}
     	// The rows are returned as a query result, not under STATISTIC, so this method feeds a
     	// table view.
     	inOutResponse.setQueryResult(new QueryResultImpl(values));
    }

	/**
	 * Gets the crane statistics of the vessels alongside.
	 */
    @Override
	public void getVesselCraneStatistics(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
     	// Builds one row for every crane of every vessel alongside; there is no try block, so
     	// exceptions reach the caller.
     	ArrayList<ValueObject> values = new ArrayList<>();
		List<CarrierStatistics> carrierStatistics = CarrierStatistics.getVesselsAlongside();
		for (CarrierStatistics cs : carrierStatistics) {
    		CarrierVisit cv = cs.getCsCarrier();
    		Long carrierGkey = cv.getCvGkey();
    		// Returns all cranes recorded for the carrier visit, not only the most recent
    		// statistics used by the crane gadgets.
    		List<VesselCraneStatistics> craneStatistics = VesselCraneStatistics.getAllCranesForVessel(carrierGkey);
			for (VesselCraneStatistics vcs : craneStatistics) {

				ValueObject craneVo = new ValueObject("VesselCraneStatistics");
				// The crane statistics gkey becomes the row's primary key; initializePTC receives
				// the selected rows back through these keys.
				craneVo.setEntityPrimaryKey(vcs.getVcsGkey());
				craneVo.setPrimaryKeyField(MensaField.VCS_GKEY);
				craneVo.setFieldValue(MensaField.VCS_GKEY, vcs.getVcsGkey());
                craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NAME, vcs.getVcsCraneName());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PTC, vcs.getVcsPlannedCompletion());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_ETC, vcs.getVcsEstimatedCompletion());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_TO_GO, vcs.getVcsMovesToGo());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_COMPLETED, vcs.getVcsMovesCompleted());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_TIME, vcs.getVcsFirstMoveTime());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_TIME, vcs.getVcsLastMoveTime());
                craneVo.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_ETC, vcs.getVcsFinalETC());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO, vcs.getVcsFinalMovesToGo());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_GANG_HOUR, vcs.getVcsGrossGangHoursString());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NET_GANG_HOUR, vcs.getVcsNetGangHoursString());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR, vcs.getVcsGrossMovesPerHour());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR, vcs.getVcsNetMovesPerHour());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_GANG_HOUR, vcs.getVcsEffectiveGrossGangHourString());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_MOVES_PER_HOUR, vcs.getVcsGrossMovesPerHour());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_GANG_HOUR, vcs.getVcsEffectiveNetGangHourString());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_MOVES_PER_HOUR, vcs.getVcsEffectiveNetMovesPerHour());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_REQUIRED_GMPH, vcs.getVcsRequiredGMPH());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PLAN_DEVIATION, vcs.getVcsPlanDeviationString());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_TIME_TO_PTC, vcs.getVcsTimeToPTCString());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_TERMINAL_DELAYS, vcs.getVcsPercentTerminalDelays());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_NON_TERMINAL_DELAYS, vcs.getVcsPercentNonTerminalDelays());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_FORCE_MAJEUR, vcs.getVcsPercentForceMajeureDelays());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_TIME_SINCE_LAST_MOVE, vcs.getVcsTimeSinceLastMoveString());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_OR_ACTIVITY, vcs.getVcsFirstMoveOrActivityTime());
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_OR_ACTIVITY, vcs.getVcsLastMoveOrActivityTime());
                craneVo.setFieldValue(BiBizMetafield.BI_CRANE_UPDATE_TIME, vcs.getVcsUpdateTime());
                craneVo.setFieldValue(BiBizMetafield.BI_CRANE_TERMINAL_DELAY, vcs.getVcsTerminalDelayString());
                craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NON_TERMINAL_DELAY, vcs.getVcsNonTerminalDelayString());
                craneVo.setFieldValue(BiBizMetafield.BI_CRANE_OTHER_DELAY, vcs.getVcsForceMajeureDelayString());
                craneVo.setFieldValue(BiBizMetafield.BI_CRANE_TOTAL_DELAYS, vcs.getVcsTotalDelayString());
				// Each crane row carries the visit id so rows from different vessels can be told
				// apart in the combined table.
				craneVo.setFieldValue(BiBizMetafield.BI_CRANE_VISIT_REF, cv.getCvId());
				values.add(craneVo);
			}
		}
		inOutResponse.setQueryResult(new QueryResultImpl(values));
    }

	/**
	 * Launches the EC Event importer job. It uses scheduleJob(String) method to launch the job
	 */
    @Override
	public void launchEcEventImporterJob(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Schedules the EC event importer on the node resolved from the request.
		String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
		EcEventImporterJob.scheduleJob(node);
	}

    /**
     * For each selected crane whose carrier visit is inbound, arrived, working or complete, sets the planned completion
     * to the current estimated completion, applies the field changes and returns the refreshed crane statistics.
     */
	@Override
	public void initializePTC(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// The selected rows arrive as crane statistics gkeys under the "VesselCraneStatistics"
		// parameter, matching the primary keys set by getVesselCraneStatistics.
		Serializable pKeys[] = (Serializable[]) inRequest.getParameterValue("VesselCraneStatistics");
		// Only the first CRUD operation is read; any further ones are ignored.
		Iterator crudIterator = inRequest.getCrudOperationIterator();
		CrudOperation crud = null;
		if (crudIterator.hasNext()) {
			crud = (CrudOperation) crudIterator.next();
		}
		// Without a CRUD operation or without selected keys nothing is changed and the response is
		// left untouched.
		if (crud != null && pKeys != null) {
			// One FieldChanges instance is reused for every crane; its planned completion is
			// overwritten for each crane before it is applied.
			FieldChanges fields = crud.getFieldChanges();
			for (int i = 0; i < pKeys.length; i++) {
				VesselCraneStatistics vcs = VesselCraneStatistics.loadByGkey(pKeys[i]);
				CarrierVisitPhaseEnum carrier = vcs.getVcsCarrier().getCvVisitPhase();
				// Cranes of visits in any other phase keep their planned completion.
				if (carrier.equals(CarrierVisitPhaseEnum.ARRIVED) || carrier.equals(CarrierVisitPhaseEnum.WORKING) || carrier.equals(CarrierVisitPhaseEnum.INBOUND) || carrier.equals(CarrierVisitPhaseEnum.COMPLETE)) {
					Date etc = vcs.getVcsEstimatedCompletion();
					// Copying the estimated completion into the planned completion resets the
					// crane's plan to its current estimate.
					fields.setFieldChange(MensaField.VCS_PLANNED_COMPLETION, etc);
					vcs.applyFieldChanges(fields);
					// The update is written per crane inside the loop, so cranes processed before
					// an exception keep their new planned completion.
					HibernateApi.getInstance().update(vcs);
				}
			}
			// Refills the response with the full crane table so the view shows the reset values.
			getVesselCraneStatistics(inRequest, inOutResponse);
		}
	}


	/**
	 * Gets the throughput in TEUs per week for the last 20 weeks up to this week.
	 */
	@Override
	public void calcThroughput(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Passing 20 yields 21 weekly entries, from 20 weeks ago through the current week.
		Map weeklyThroughput = calcThroughputPerWeek(20);

		ValueObject vo = new ValueObject("");
		vo.setFieldValue(ArgoBizMetafield.STATISTIC, weeklyThroughput);
		inOutResponse.setResult(vo);
	}

	/**
	 * Gets the throughput in TEUs for each week from the given number of weeks ago up to the current week.
	 * @param inWeeksBack the number of weeks back to compute throughput for.
	 */
	private Map calcThroughputPerWeek(int inWeeksBack) {
	    // A LinkedHashMap keeps the weeks in insertion order, oldest first.
	    Map teuPerWeek = new LinkedHashMap();

	    UserContext uc = ContextHelper.getThreadUserContext();
	    TimeZone timeZone = uc.getTimeZone();

	    // Counts down from inWeeksBack to 0, so the current week is added last; inWeeksBack 2
	    // gives weeks 2, 1 and 0.
	    for (int weeksAgo = inWeeksBack; weeksAgo >= 0; weeksAgo--) {
	        Map moves = calcThroughputForWeek(timeZone, weeksAgo);
	        // Each week is keyed by its start in the user's time zone, so the same data can fall
	        // into different weeks for users in different zones.
	        Date startOfWeek = ArgoUtils.getTimeForStartOfWeek(timeZone, weeksAgo);
	        teuPerWeek.put(startOfWeek, moves);
	    }

	    return teuPerWeek;
	}

	/**
	 * Returns throughput moves counts for the given week indicated by the number of weeks ago.
	 */
	private Map calcThroughputForWeek(TimeZone inTimeZone, int inWeeksAgo) {
	    // Start and end of the week come from the same time-zone rules, so consecutive calls tile
	    // the weeks without gaps.
	    Date startOfWeek = ArgoUtils.getTimeForStartOfWeek(inTimeZone, inWeeksAgo);
	    Date endOfWeek = ArgoUtils.getTimeForEndOfWeek(inTimeZone, inWeeksAgo);

	    return calcThroughputForTimeRange(startOfWeek, endOfWeek);
	}

	/**
	 * Returns the TEUs of vessel loads, rail loads and deliveries from inTimeMin to inTimeMax.
	 */
    private static Map calcThroughputForTimeRange(Date inTimeMin, Date inTimeMax) {
        // Both bounds are inclusive, so a move put exactly at a week boundary is within the range
        // of both adjacent weeks.
        PredicateIntf timeRangePredicate = new Conjunction()
            .add(PredicateFactory.ge(MensaField.MVRC_TIME_PUT, inTimeMin))
            .add(PredicateFactory.le(MensaField.MVRC_TIME_PUT, inTimeMax));

        // Only vessel loads, rail loads and deliveries count as throughput.
        Object[] throughputMoveKinds = { WiMoveKindEnum.VeslLoad, WiMoveKindEnum.RailLoad, WiMoveKindEnum.Delivery };
        PredicateIntf moveKindsPredicate = PredicateFactory.in(MensaField.MVRC_MOVE_KIND, throughputMoveKinds);

        // The recap groups by the two added fields, first the container basic length and then the
        // unit category; through units are excluded.
        DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
            .addDqField(MensaField.MVRC_CTR_BASIC_LENGTH)
            .addDqField(MensaField.MVRC_UNIT_CATEGORY)
            .addDqPredicate(moveKindsPredicate)
            .addDqPredicate(PredicateFactory.ne(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.THROUGH))
            .addDqPredicate(timeRangePredicate);

        // The result is read as a map keyed by basic length whose values are maps of counts;
        // lengths other than 20 and 40 are ignored.
        Map moves = HibernateApi.getInstance().findRecapByDomainQuery(dq);
		Map moves20 = (Map) moves.get(EquipBasicLengthEnum.BASIC20);
		Map moves40 = (Map) moves.get(EquipBasicLengthEnum.BASIC40);

        // A 40 ft move counts as two TEU.
		Map throughputTeus = (moves20 == null) ? new LinkedHashMap() : new LinkedHashMap(moves20);
		if (moves40 != null) {
		    Collection entries = moves40.entrySet();
		    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object moveKind = entry.getKey();
                // Counts are narrowed from Long to int before they are combined.
                Long c40 = (Long) entry.getValue();
                int moveCount40 = c40.intValue();
                Long c20 = (Long) throughputTeus.get(moveKind);
                int moveCount20 = c20 == null ? 0 : c20.intValue();
                // Each 40-ft move adds two TEU to the same key; 30 moves of 20 ft and 10 of 40 ft
                // give 30 + 2 * 10 = 50.
                throughputTeus.put(moveKind, new Long(moveCount20 + (2 * moveCount40)));

            }
		}

        // An empty result still returns one EXPORT entry of zero, so callers always get at least
        // one key.
        if (throughputTeus.isEmpty()) {
            throughputTeus.put(UnitCategoryEnum.EXPORT, new Long(0));
        }

        return throughputTeus;
    }

	/**
	 * Returns a single row of cached vessel metrics for the carrier visit gkey stored in the
	 * gadget criteria, or an empty list.
	 */
	@Override
	public void getVesselOnBerthMetrics(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		long startTime = System.currentTimeMillis();
		List<ValueObject> values = new ArrayList<>();
		Map parameters = inRequest.getParameters();
		BentoNode node = (BentoNode) parameters.get(BiBizMetafield.BENTO_CRITERIA);
		// The gadget stores the carrier visit gkey as a string; an empty value skips the lookup
		// and returns an empty list.
		String cvGkey = node.getString(BiBizMetafield.GADGET_VESSEL_METRICS_VESSEL_REF.getFieldId());
		if (StringUtils.isNotEmpty(cvGkey)) {
			try {
				// A value that is not a plain number throws NumberFormatException, which the catch
				// below logs, leaving the list empty.
				Long carrierGkey = Long.parseLong(cvGkey);
				CarrierStatistics cs = CarrierStatistics.getCarrierStatistics(carrierGkey);
				ValueObject vesselMetrics = null;
				// No cached statistics for the gkey leaves vesselMetrics null, which is only
				// logged as a warning.
				if (cs != null) {
					vesselMetrics = new ValueObject("CarrierStatistics");
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_NAME, cs.getCsCarrierName());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_REF, cs.getCsCarrierRef());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_PHASE, cs.getCsVisitPhase());					
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_ETA, cs.getCsETA());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_ETD, cs.getCsETD());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_ATA, cs.getCsATA());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_ATD, cs.getCsATD());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED, cs.getCsMovesCompleted());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_TO_GO, cs.getCsMovesToGo());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE, cs.getCsFirstMoveTime());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE, cs.getCsLastMoveTime());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_GROSS_GANG_HOUR, MensaUtils.getTimeSpanAsString(cs.getCsGrossGangHour()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_NET_GANG_HOUR, MensaUtils.getTimeSpanAsString(cs.getCsNetGangHour()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_GANG_HOUR, MensaUtils.getTimeSpanAsString(cs.getCsEffectiveGrossGangHour()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_GANG_HOUR, MensaUtils.getTimeSpanAsString(cs.getCsEffectiveNetGangHour()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_SERVICE, cs.getCsServiceCode());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_TERMINAL_DELAYS_STRING, MensaUtils.getTimeSpanAsString(cs.getCsTerminalDelay()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_NON_TERMINAL_DELAYS_STRING, MensaUtils.getTimeSpanAsString(cs.getCsNonTerminalDelay()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_FORCE_MAJEUR_STRING, MensaUtils.getTimeSpanAsString(cs.getCsForceMajeureDelay()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_TOTAL_DELAYS_STRING, MensaUtils.getTimeSpanAsString(cs.getCsTotalDelay()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_PTC, cs.getCsPlannedCompletionTime());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_ETC, cs.getCsEstimatedCompletionTime());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE_OR_ACTIVITY, cs.getCsFirstMoveOrActivity());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE_OR_ACTIVITY, cs.getCsLastMoveOrActivity());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR, cs.getCsEffectiveGrossMovesPerHour());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_MOVES_PER_HOUR, cs.getCsEffectiveNetMovesPerHour());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_PLAN_DEVIATION, MensaUtils.getTimeSpanAsString(cs.getCsPlanDeviation()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_TIME_TO_PTC, MensaUtils.getTimeSpanAsString(cs.getCsTimeToPTC()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_NET_MOVES_PER_HOUR, cs.getCsNetMovesPerHour());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_TERMINAL_DELAYS, cs.getCsPercentTerminalDelays());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_NON_TERMINAL_DELAYS, cs.getCsPercentNonTerminalDelays());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_FORCE_MAJEUR, cs.getCsPercentForceMajeure());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_TIME_SINCE_LAST_MOVE, MensaUtils.getTimeSpanAsString(cs.getCsTimeSinceLastMove()));
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_GROSS_MOVES_PER_HOUR, cs.getCsGrossMovesPerHour());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR, cs.getCsBerthMovesPerHour());
					vesselMetrics.setFieldValue(BiBizMetafield.BI_VESSEL_REQUIRED_BMPH, cs.getCsRequiredBMPH());
				}
				if (vesselMetrics != null) {
					values.add(vesselMetrics);
				}
				else {
					LOGGER.warn("getVesselOnBerthMetrics: coudln't find the vessel specified (Check for the vessel status)");
				}
			} catch (Exception e) {
				LOGGER.error("getVesselOnBerthMetrics : Couldn't find vessel with visit ref : " + cvGkey + "\nFollowing Exception occured: "+e.getMessage());
			}
		}
		// The elapsed time is measured in milliseconds and logged in span form, including for
		// empty results.
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\n############### TIME SPEND IN VESSEL METRICS GADGET FOR VESSEL "+ cvGkey + " : "+ MensaUtils.getTimeSpanAsString(executionTime));
		// The list, empty or holding one row, is returned under STATISTIC.
		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);
	}

	/**
	 * Method to obtain the vessels which are at berth.
	 */
    @Override
	public void getVesselsAlongside(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
     	// Same row format as populateCarrierStatistics, for the vessels the cache reports as
     	// alongside.
     	List<CarrierStatistics> carrierStatistics = CarrierStatistics.getVesselsAlongside();
     	ArrayList<ValueObject> values = populateCarrierStatistics(carrierStatistics);

		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);
    }

    /**
     * Selects the alongside vessels with the N4 query and builds rows whose primary key is the
     * vessel visit details gkey when one exists.
     */
    @Override
	public void getVesselsAlongsideForN4(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		List<CarrierStatistics> carrierStatistics = CarrierStatistics.getVesselsAlongsideForN4();
		ArrayList<ValueObject> values = populateCarrierStatisticsForN4(carrierStatistics);

		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);
	}

    /**
     * Populates the vessel at berth information
     */
    private static ArrayList<ValueObject> populateCarrierStatistics(List<CarrierStatistics> inCarrierStatistics) {
		// One try surrounds the loop, so an exception ends it and returns the rows built so far.
		ArrayList<ValueObject> values = new ArrayList<>();
		try {
			for (CarrierStatistics cs : inCarrierStatistics) {
				ValueObject carrierVo = new ValueObject("CarrierStatistics");
				cs.getCsCarrier().getCvGkey();
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_NAME, cs.getCsCarrierName());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_REF, cs.getCsCarrierRef());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_PHASE, cs.getCsVisitPhase());
                carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_COUNT, cs.getCsCraneCount());
                carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR, cs.getCsEffectiveGrossMovesPerHour());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ETD, cs.getCsETD());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ETC, cs.getCsEstimatedCompletionTime());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ATA, cs.getCsATA());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ATD, cs.getCsATD());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED, cs.getCsMovesCompleted());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_TO_GO, cs.getCsMovesToGo());
                carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR, cs.getCsBerthMovesPerHour());

				values.add(carrierVo);
			}
		} catch (Exception e) {
			// Only the message is logged; the stack trace is dropped.
			LOGGER.error("Error while computing vessel alongside : " + e.getMessage());
		}
     	return values;
	}


    /**
     * Populates the vessel at berth information for N4 mensa
     */
	private static ArrayList<ValueObject> populateCarrierStatisticsForN4(List<CarrierStatistics> inCarrierStatistics) {
		// Same columns as populateCarrierStatistics except for the berth moves-per-hour value.
		ArrayList<ValueObject> values = new ArrayList<>();
		try {
			for (CarrierStatistics cs : inCarrierStatistics) {
				ValueObject carrierVo = new ValueObject("CarrierStatistics");
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_NAME, cs.getCsCarrierName());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_REF, cs.getCsCarrierRef());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_PHASE, cs.getCsVisitPhase());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_COUNT, cs.getCsCraneCount());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR, cs.getCsEffectiveGrossMovesPerHour());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ETD, cs.getCsETD());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ETC, cs.getCsEstimatedCompletionTime());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ATA, cs.getCsATA());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_ATD, cs.getCsATD());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED, cs.getCsMovesCompleted());
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_TO_GO, cs.getCsMovesToGo());
				// The N4 variant of berth moves per hour is used here.
				carrierVo.setFieldValue(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR, cs.getCsBerthMovesPerHourForN4());

				// Use the vessel visit details gkey as primary key
				if (cs.getCsCarrier().getCvCvd() != null) {
					// Without visit details, or without their gkey, the row keeps no primary key.
					Serializable vvdGkey = cs.getCsCarrier().getCvCvd().getCvdGkey();
					if (vvdGkey != null)
					{
						carrierVo.setEntityPrimaryKey(vvdGkey);
					}
				}

				values.add(carrierVo);
			}
		} catch (Exception e) {
			// As in the other populate method, a failure ends the loop and the partial list is
			// returned.
			LOGGER.error("Error while computing vessel alongside : " + e.getMessage());
		}
		return values;
	}

	/**
	 * This method populates the craneMovesMetrics gadget.
	 * It extracts the most recent crane statistics for a specified vessel
	 * and lists the moves of each crane in the last hour and the last 36 hours, sorted by crane name.
	 */
	@Override
	public void getCraneMovesMetrics(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Start time of the gadget call, used only for the timing log.
		long startTime = System.currentTimeMillis();
		List<ValueObject> values = new ArrayList<>();
		Map parameters = inRequest.getParameters();
		BentoNode node = (BentoNode) parameters.get(BiBizMetafield.BENTO_CRITERIA);
		// The vessel is identified by the carrier visit gkey stored as a string in the gadget
		// criteria.
		String cvGkey = node.getString(BiBizMetafield.GADGET_CRANE_MOVES_VESSEL_REF.getFieldId());
		// The show-all-cranes setting, read with the system context, is passed on to choose which
		// cranes' statistics are returned.
		Boolean showAllCranes = MensaConfig.VSL_SHOW_ALL_CRANES.isOn(UserContextUtils.getSystemUserContext());
		// Empty criteria skip the query and return an empty list.
		if (StringUtils.isNotEmpty(cvGkey)) {
			try {
				Long carrierGkey = Long.parseLong(cvGkey);
				// A vessel with no cached CarrierStatistics row gets no crane rows, even if crane
				// statistics exist.
				if (hasCarrierStatistics(carrierGkey)) {
					List<VesselCraneStatistics> craneStatistics = VesselCraneStatistics.getMostRecentVesselCraneStatistics(carrierGkey, showAllCranes);
					// Each row carries the crane name and two move counts, one for the last hour
					// and one for the last 36 hours.
					for (VesselCraneStatistics vcs : craneStatistics) {
						ValueObject craneVo = new ValueObject("VesselCraneStatistics");
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NAME, vcs.getVcsCraneName());
						craneVo.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR, vcs.getVcsMovesLastHour());
						craneVo.setFieldValue(BiBizMetafield.BI_MOVES_36_HOURS, vcs.getVcsMovesLast36Hour());
						values.add(craneVo);
					}
					// sorted the list
					Collections.sort(values, new CraneNameComparator());
				}
			} catch (Exception e) {
				// A non-numeric gkey or a failing query is logged and leaves the list as it was.
				LOGGER.error("getCraneMovesMetrics : Couldn't find vessel with visit ref : " + cvGkey + "\nFollowing Exception occured: "+e.getMessage());
			}
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\n############### TIME SPEND IN CRANE MOVES GADGET FOR VESSEL "+ cvGkey + " : " + MensaUtils.getTimeSpanAsString(executionTime));
		// The list is returned under STATISTIC even when empty.
		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);

		}

	/**
	 * Sorts crane value objects by crane name
	 */
	 static class CraneNameComparator implements Comparator{

		/**
		 * Orders crane rows by name in String natural order, which is case-sensitive and character
		 * by character; "QC10" sorts before "QC2" because '1' is less than '2'.
		 */
		@Override
		public int compare(Object inCr1, Object inCr2){
			ValueObject cr1 = (ValueObject) inCr1;
			ValueObject cr2 = (ValueObject) inCr2;
			String cr1Name =  (String) cr1.getFieldValue(BiBizMetafield.BI_CRANE_NAME);
			String cr2Name =   (String) cr2.getFieldValue(BiBizMetafield.BI_CRANE_NAME);
			// Both names must be set; compareTo is called on the first name and fails when either
			// is null.
			return cr1Name.compareTo(cr2Name);
		}
	}

	/**
	 * It gathers various statistics for cranes
	 */
	@Override
	public void getCraneDetails(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Follows the same steps as getCraneMovesMetrics but fills the full set of crane
		// completion, rate, gang-hour and delay values.
		long startTime = System.currentTimeMillis();
		List<ValueObject> values = new ArrayList<>();
		Map parameters = inRequest.getParameters();
		BentoNode node = (BentoNode) parameters.get(BiBizMetafield.BENTO_CRITERIA);
		// Reads the vessel reference from the crane-detail field of the criteria, not the
		// crane-moves field.
		String cvGkey = node.getString(BiBizMetafield.GADGET_CRANE_DETAIL_VESSEL_REF.getFieldId());
		Boolean showAllCranes = MensaConfig.VSL_SHOW_ALL_CRANES.isOn(UserContextUtils.getSystemUserContext());
		if (StringUtils.isNotEmpty(cvGkey)) {
			try {
				Long carrierGkey = Long.parseLong(cvGkey);
				// Requires a cached vessel row, like the other crane gadgets.
				if (hasCarrierStatistics(carrierGkey)) {
					List<VesselCraneStatistics> craneStatistics = VesselCraneStatistics.getMostRecentVesselCraneStatistics(carrierGkey, showAllCranes);
					for (VesselCraneStatistics vcs : craneStatistics) {
						ValueObject craneVo = new ValueObject("VesselCraneStatistics");
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NAME, vcs.getVcsCraneName());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PTC, vcs.getVcsPlannedCompletion());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_ETC, vcs.getVcsEstimatedCompletion());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_TO_GO, vcs.getVcsMovesToGo());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_COMPLETED, vcs.getVcsMovesCompleted());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_TIME, vcs.getVcsFirstMoveTime());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_TIME, vcs.getVcsLastMoveTime());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_ETC, vcs.getVcsFinalETC());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO, vcs.getVcsFinalMovesToGo());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_GANG_HOUR, vcs.getVcsGrossGangHoursString());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NET_GANG_HOUR, vcs.getVcsNetGangHoursString());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR, vcs.getVcsGrossMovesPerHour());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR, vcs.getVcsNetMovesPerHour());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_GANG_HOUR, vcs.getVcsEffectiveGrossGangHourString());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_MOVES_PER_HOUR, vcs.getVcsEffectiveGrossMovesPerHour());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_GANG_HOUR, vcs.getVcsEffectiveNetGangHourString());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_MOVES_PER_HOUR, vcs.getVcsEffectiveNetMovesPerHour());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_REQUIRED_GMPH, vcs.getVcsRequiredGMPH());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PLAN_DEVIATION, vcs.getVcsPlanDeviationString());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_TIME_TO_PTC, vcs.getVcsTimeToPTCString());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_TERMINAL_DELAYS, vcs.getVcsPercentTerminalDelays());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_NON_TERMINAL_DELAYS, vcs.getVcsPercentNonTerminalDelays());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_FORCE_MAJEUR, vcs.getVcsPercentForceMajeureDelays());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_TIME_SINCE_LAST_MOVE, vcs.getVcsTimeSinceLastMoveString());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_OR_ACTIVITY, vcs.getVcsFirstMoveOrActivityTime());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_OR_ACTIVITY, vcs.getVcsLastMoveOrActivityTime());
						// Rows are sorted by crane name after all cranes are added.
						values.add(craneVo);
					}
					// sorted the list
					Collections.sort(values, new CraneNameComparator());
				}
			} catch (Exception e) {
				// Any failure, including a non-numeric gkey, is logged with the gkey and leaves
				// the list as built so far.
				LOGGER.error("getCraneDetails : Couldn't find vessel with visit ref : " + cvGkey + "\nFollowing Exception occured: "+e.getMessage());
			}
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\n############### TIME SPEND IN CRANE METRICS GADGET FOR VESSEL "+ cvGkey + " : "+ MensaUtils.getTimeSpanAsString(executionTime));
		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);
	}

    /**
     * Lists every crane that worked in the last hour, across all vessels, with its rates and a
     * synthetic primary key.
     */
    @Override
	public void getCranesWorkedLastHour (BizRequest inRequest, BizResponse inOutResponse)throws BizViolation {

		long startTime = System.currentTimeMillis();
		List<ValueObject> values = new ArrayList<>();
		try {
			// The crane list does not depend on any gadget criteria; every vessel is included.
			List<VesselCraneStatistics> craneStatistics = VesselCraneStatistics.getVesselCraneStatisticsThatWorkedLastHour();
			if (craneStatistics.isEmpty() == false) {
				// Keys run 1, 2, 3 and so on in the order returned by the query, giving each row a
				// distinct primary key.
				int key = 1;
				for (VesselCraneStatistics vcs : craneStatistics) {
					ValueObject craneVo = new ValueObject("VesselCraneStatistics");
					craneVo.setEntityPrimaryKey(key);
					craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NAME, vcs.getVcsCraneName());
					craneVo.setFieldValue(BiBizMetafield.BI_CRANE_VISIT_REF, (vcs.getVcsCarrier().getCvId()));
					craneVo.setFieldValue(BiBizMetafield.BI_CRANE_TIME_SINCE_LAST_MOVE, vcs.getVcsTimeSinceLastMoveString());
					craneVo.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR, vcs.getVcsGrossMovesPerHour());
					craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR, vcs.getVcsNetMovesPerHour());
					// The rate is computed from the crane and carrier visit of the same statistics
					// row.
					craneVo.setFieldValue(BiBizMetafield.BI_CRANE_PCPH, vcs.getPCPH(vcs.getVcsCrane(), vcs.getVcsCarrier()));
					values.add(craneVo);
					key++;
				}
			}
		} catch (Exception e) {
			LOGGER.error("");
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\n############### TIME SPEND IN CRANES WORKED LAST HOUR GADGET FOR  : "+ MensaUtils.getTimeSpanAsString(executionTime));
		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);
	}

    /**
     * Groups ASC move statistics from the requested look-back window by CHE short name and returns
     * one row per CHE with its move count and average distances, delay and idle time.
     */
    @Override
	public void getAscSummary (BizRequest inRequest, BizResponse inOutResponse)throws BizViolation
    {
		long startTime = System.currentTimeMillis();
		List<ValueObject> values = new ArrayList<>();

        Map parameters = inRequest.getParameters();
        BentoNode node = (BentoNode) parameters.get(BiBizMetafield.BENTO_CRITERIA);
        // The look-back hours are passed on as the string read from the criteria.
        String lookBackHours = node.getString(BiBizMetafield.GADGET_ASC_LOOK_BACK_HOURS.getFieldId());

		try
        {
			// Keyed by CHE short name; each list holds that CHE's moves.
			HashMap<String, List<CheMoveStatistics>> cmsMap = new HashMap<String, List<CheMoveStatistics>>();
			List<CheMoveStatistics> cheMoveStatisticsList = CheMetricsManager.findAscMovesDoneInLastHrSpecified(lookBackHours);
			if (cheMoveStatisticsList.isEmpty() == false)
            {
				for (CheMoveStatistics cms : cheMoveStatisticsList)
                {
					// Each move reaches its CHE through its trip; moves whose CHE has no short
					// name are skipped.
					String cheName = cms.getCmsCheTrip().getCtsChe().getCheShortName();
					if (cheName != null)
                    {
						// Creates the list on the first move of a CHE and appends on later ones;
						// putting the same list back is harmless.
						List<CheMoveStatistics> cmsBasedOnCheName = cmsMap.get(cheName);						
						if (cmsBasedOnCheName == null)
                        {
							List<CheMoveStatistics> cmsNewList = new ArrayList<CheMoveStatistics>();
							cmsNewList.add(cms);
							cmsMap.put(cheName, cmsNewList);
						} else {
							cmsBasedOnCheName.add(cms);
							cmsMap.put(cheName, cmsBasedOnCheName);							
						}
					}
				}
			}						
			// HashMap iteration gives the CHE rows in no set order.
			if (cmsMap.isEmpty() == false)
			{
				Iterator<String> cmsMapItr = cmsMap.keySet().iterator(); 
				
				while(cmsMapItr.hasNext()) {
					String itCheName = cmsMapItr.next();					
					// Totals are kept per CHE
					Long totalUnladenDistance = 0L, totalLadenDistance = 0L, totalIdleTime = 0L, totalDelayTime = 0L;
					// A row is built for every CHE key; the guard below always passes because a
					// list exists only once a move was added.
					ValueObject ascsWorkedLastHour = new ValueObject("CheMoveStatistics");
					List<CheMoveStatistics> cmsList = cmsMap.get(itCheName);
					if (cmsList != null && cmsList.isEmpty() == false) {						
						ascsWorkedLastHour.setFieldValue(BiBizMetafield.CMS_CHE_SHORT_NAME, itCheName);
						// The move count is the divisor for every average; it is at least 1 here,
						// so the divisions cannot be by zero.
						int totalAscMoves = cmsList.size();
						LogUtils.forceLogAtInfo(LOGGER, String.format("Detected [%s] Asc moves for che [%s]", totalAscMoves, itCheName));
						ascsWorkedLastHour.setFieldValue(BiBizMetafield.CMS_NO_OF_MOVES, totalAscMoves);
						// Distances come from the move's trip and times from the move itself; null
						// values add nothing but still count in the divisor.
						for(CheMoveStatistics cms : cmsList) {
							CheTripStatistics cts = cms.getCmsCheTrip();
							// A move without a trip contributes no distance.
							if (cts != null) {
								if (cts.getDistUnladen() != null) {
									totalUnladenDistance +=  cts.getDistUnladen();
									LogUtils.forceLogAtInfo(LOGGER, String.format("Detected [%s] totalUnladenDistance from CheTripStatistics DistUnladen [%s]", totalUnladenDistance, cts.getDistUnladen()));
								}
								if (cts.getDistLaden() != null) {
									totalLadenDistance +=  cts.getDistLaden();
									LogUtils.forceLogAtInfo(LOGGER, String.format("Detected [%s] totalLadenDistance from CheTripStatistics DistLaden [%s]", totalLadenDistance, cts.getDistLaden()));
								}
							}
							
							if (cms.getCmsTotalWaitTime() != null) {
								totalDelayTime +=  cms.getCmsTotalWaitTime();
								LogUtils.forceLogAtInfo(LOGGER, String.format("Detected [%s] totalDelayTime from CheMoveStatistics TotalWaitTime [%s]", totalDelayTime, cms.getCmsTotalWaitTime()));
							}
							
							if (cms.getCmsTotalIdleTime() != null) {
								totalIdleTime +=  cms.getCmsTotalIdleTime();
								LogUtils.forceLogAtInfo(LOGGER, String.format("Detected [%s] totalIdleTime from CheMoveStatistics TotalIdleTime [%s]", totalIdleTime, cms.getCmsTotalIdleTime()));
							}
							
							// The averages are recomputed after every move, so the values left on
							// the row are those from the last move, over the full totals; totals
							// of 900 over 3 moves give 300. Long division drops the remainder, so
							// 10 over 3 gives 3.
							Long totalAvgUnladenDistance = totalUnladenDistance / totalAscMoves;
							ascsWorkedLastHour.setFieldValue(BiBizMetafield.CMS_AVG_UNLADEN_DISTANCE, totalAvgUnladenDistance);
							Long totalAvgLadenDistance = totalLadenDistance / totalAscMoves;
							ascsWorkedLastHour.setFieldValue(BiBizMetafield.CMS_AVG_LADEN_DISTANCE, totalAvgLadenDistance);
							Long totalAvgDelayTime = totalDelayTime / totalAscMoves;
							ascsWorkedLastHour.setFieldValue(BiBizMetafield.CMS_AVG_DELAY_TIME, totalAvgDelayTime);
							Long totalAvgIdleTime = totalIdleTime / totalAscMoves;
							ascsWorkedLastHour.setFieldValue(BiBizMetafield.CMS_AVG_IDLE_TIME, totalAvgIdleTime);
						}					
					}
					// Each CHE row is added once, after all its moves are summed.
					values.add(ascsWorkedLastHour);
				}
			}
		}  catch (Exception e)  {
			// Any failure is logged without detail, and the rows built so far are returned.
			LOGGER.error("Asc Summary gadget - error while retrieving data");
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\n############### TIME SPEND IN ASC Summary GADGET FOR  : "+ MensaUtils.getTimeSpanAsString(executionTime));
		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);
    }

	/**
	 * This method checks whether carrier statistics exist for the carrier.
	 * @param inCvGkey - gkey for vessel
	 * @return - returns true if carrier statistics exist for the vessel else false.
	 */
	private static boolean hasCarrierStatistics(Long inCvGkey) {
		// True only when a cached row exists for the carrier visit gkey; the crane gadgets use
		// this as their gate.
		CarrierStatistics cs = CarrierStatistics.getCarrierStatistics(inCvGkey);
		if (cs == null) {
			return false;
		}
		return true;
	}

	/**
	 * This method lists for each crane of the vessel the moves and activity over the look back hours,
	 * the moves in the last hour and the total crane delays.
	 */
	@Override
	public void getCraneMovesLastHour(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		long startTime = System.currentTimeMillis();
		List<ValueObject> values = new ArrayList<>();
		Map parameters = inRequest.getParameters();
		BentoNode node = (BentoNode) parameters.get(BiBizMetafield.BENTO_CRITERIA);
		String cvGkey = node.getString(BiBizMetafield.GADGET_CRANE_MOVES_LAST_HOUR_VESSEL_REF.getFieldId());
        // The look-back hours are read as a Long; if unset, the intValue calls below throw and are
        // caught, leaving the list as built so far.
        Long hoursToLookBack = node.getLong(BiBizMetafield.GADGET_CRANE_MOVES_LOOK_BACK_HOURS.getFieldId());
		Boolean showAllCranes = MensaConfig.VSL_SHOW_ALL_CRANES.isOn(UserContextUtils.getSystemUserContext());
		// Unlike the other gadgets only null is rejected here; an empty string reaches parseLong,
		// which throws and is logged.
		if (cvGkey != null) {
			try {
				Long carrierGkey = Long.parseLong(cvGkey);
				if (hasCarrierStatistics(carrierGkey)) {
					List<VesselCraneStatistics> craneStatistics = VesselCraneStatistics.getMostRecentVesselCraneStatistics(carrierGkey, showAllCranes);
					// Primary keys are numbered before sorting, so after the sort they follow
					// query order, not display order.
					int i = 1;
                    for (VesselCraneStatistics vcs : craneStatistics) {
						ValueObject craneVo = new ValueObject("VesselCraneStatistics");
						craneVo.setEntityPrimaryKey(i);
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_NAME, vcs.getVcsCraneName());
						// Moves and activity are taken over the look-back hours; the plain
						// last-hour count is set separately below.
						craneVo.setFieldValue(BiBizMetafield.BI_LAST_HOUR_CRANE_MOVE, vcs.getVcsMovesLastHourByMoveKind(hoursToLookBack.intValue()));
						craneVo.setFieldValue(BiBizMetafield.BI_LAST_HOUR_CRANE_ACTIVITY, vcs.getVcsCraneActivityTimeAgo(hoursToLookBack.intValue()));
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_LAST_HOUR, vcs.getVcsMovesLastHour());
						craneVo.setFieldValue(BiBizMetafield.BI_CRANE_DELAYS_LAST_HOUR, MensaUtils.getTimeSpanAsString(vcs.getVcsTotalDelay()));
						values.add(craneVo);
						i++;
					}
					// Sorting uses the crane name, as in the other crane gadgets.
					Collections.sort(values, new CraneNameComparator());
				}
			} catch (Exception e) {
				LOGGER.error("getCraneMovesLastHour : Couldn't find vessel with visit ref : " + cvGkey + "\nFollowing Exception occured: "+e.getMessage());
			}
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\n############### TIME SPEND IN CRANE MOVES LAST HOUR GADGET  FOR VESSEL "+ cvGkey + " : "+ MensaUtils.getTimeSpanAsString(executionTime));
		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);
	}

	/**
	 * Obtains the plan deviation and moves per hour, and populates it (36 hours) in terms of hours in the gadget
	 */
	@Override
	public void getVesselKPITable(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		long startTime = System.currentTimeMillis();
		List<ValueObject> values = new ArrayList<>();
		Map parameters = inRequest.getParameters();
		BentoNode node = (BentoNode) parameters.get(BiBizMetafield.BENTO_CRITERIA);
		// The vessel reference is the carrier visit gkey as a string from the KPI gadget's own
		// criteria field.
		String cvGkey = node.getString(BiBizMetafield.GADGET_VESSEL_KPI_VESSEL_REF.getFieldId());

		if (StringUtils.isNotEmpty(cvGkey)) {
			Long carrierGkey = null;
			// Parsing is split from the query so a bad number gives its own log entry and skips
			// the lookup.
			try {
				carrierGkey = Long.valueOf(cvGkey);
			} catch (NumberFormatException nfe) {
				LOGGER.error("NumberFormatException: " + nfe.getMessage());
			}
			if (carrierGkey != null) {
				try {
					CarrierStatistics cs = CarrierStatistics.getCarrierStatistics(carrierGkey);
					if (cs != null) {
						// Both 36-hour trend maps are looked up by the visit's carrier ref, while
						// the current values come from the cached row.
						Map planDevLast36Hour = SecondaryStatistics.getPlanDeviationLast36Hours(cs.getCsCarrierRef());
						Long planDevLastHour = cs.getCsPlanDeviationInMinutes();
						Map movesLast36Hour = SecondaryStatistics.getVesselMovesLast36Hours(cs.getCsCarrierRef());
						Long movesLastHour = cs.getCsMovesLastHour();
						// The row shows the last-hour move count both as the threshold comparison
						// value and as the actual value.
						ValueObject vo1 = new ValueObject("VesselVisitStatistics");
						vo1.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_VALUES_LAST_36_HOUR, movesLast36Hour);
						vo1.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_METRICS, "Moves");
						vo1.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VS_THRESHOLD, movesLastHour);
						vo1.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE, movesLastHour);
						// The two rows get fixed keys, 1 for moves and 2 for plan deviation, so
						// the gadget can address each KPI.
						vo1.setEntityPrimaryKey(1);
						values.add(vo1);
						ValueObject vo = new ValueObject("VesselVisitStatistics");
						vo.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_VALUES_LAST_36_HOUR, planDevLast36Hour);
						vo.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_METRICS, "Plan Dev");
						// Plan deviation is given in minutes from the cached row.
						vo.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VS_THRESHOLD, planDevLastHour);
						vo.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE, planDevLastHour);
						vo.setEntityPrimaryKey(2);
						values.add(vo);
					}
				} catch (Exception e) {
					LOGGER.error("getVesselKPITable : Couldn't find vessel with visit ref : " + cvGkey + "\nFollowing Exception occured: " + e.getMessage());
				}
			}
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\n############### TIME SPEND IN VESSEL KPI GADGET  FOR VESSEL "+ cvGkey + " : "+ MensaUtils.getTimeSpanAsString(executionTime));
		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);
	}

    /**
     * Builds five truck KPI rows for the thread's facility: trucks in yard, long-stay trucks,
     * trucks entered, average turn time and percent trouble visits. Each row has a trend over the
     * look-back hours and a current value.
     */
    @Override
    public void getTrucksKPITable(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        LOGGER.info("Starting TRUCK KPI computation");
        long startTime = System.currentTimeMillis();
        List<ValueObject> values = new ArrayList<>();
        Map parameters = inRequest.getParameters();
        BentoNode node = (BentoNode) parameters.get(BiBizMetafield.BENTO_CRITERIA);
        // The look-back hours are read as an int and used only for the trend maps.
        int hoursToLookBack = node.getInteger(BiBizMetafield.GADGET_TRUCK_KPI_LOOK_BACK_HOURS.getFieldId());
        try {
        	// The facility comes from the thread context, so results depend on the facility the
        	// caller runs under.
        	Facility fcy = ContextHelper.getThreadFacility();
            Long fcyGkey = fcy.getFcyGkey();

            // Current metrics are computed as of now for the facility; each metric name maps to a
            // map keyed by facility gkey.
            HashMap truckMetricsLastHour = RoadStatisticsPea.computeTruckMetrics(new Date(), fcyGkey);

            // Each trend is fetched by metric name, matching the five rows built below.
            Map trucksInYardTrend = SecondaryStatistics.getTrucksStatistics(hoursToLookBack, "trucksInYard");
            Map trucksOfLongStayTrend = SecondaryStatistics.getTrucksStatistics(hoursToLookBack, "trucksOfLongStay");
            Map trucksEnteredTrend = SecondaryStatistics.getTrucksStatistics(hoursToLookBack, "trucksEnteredLastHour");
            Map avgTurnTimeTrend = SecondaryStatistics.getTrucksStatistics(hoursToLookBack, "avgTurnTime");
            Map percentTroubleVisitTrend = SecondaryStatistics.getTrucksStatistics(hoursToLookBack, "percentTroubleVisit");

            // A facility with no entry keeps an empty list, giving a count of zero.
            Map<Long, ArrayList> trucksInYardForFacility = (Map) truckMetricsLastHour.get("trucksInYard");
            ArrayList trucksInYard = new ArrayList();
            if (trucksInYardForFacility.get(fcyGkey) != null) {
            	trucksInYard = trucksInYardForFacility.get(fcyGkey);
            }
            // The count is converted to Double so every row carries the same numeric type as the
            // turn-time and percentage values.
            Double trucksInYardCount = new Double(trucksInYard.size());
            ValueObject vo1 = new ValueObject("TruckVisitStats");
            // Rows get fixed keys 1 to 5 in the order they are added.
            vo1.setEntityPrimaryKey(1);
            vo1.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND, trucksInYardTrend);
            vo1.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_METRICS, MensaPropertyKeys.TRUCKS_KPI_TRUCKS_IN_YARD);
            vo1.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD, trucksInYardCount);
            vo1.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL, trucksInYardCount);
            vo1.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS, trucksInYard);
            values.add(vo1);

            Map<Long, ArrayList>trucksOfLongStayForFacility = (Map) truckMetricsLastHour.get("trucksOfLongStay");
            ArrayList trucksOfLongStay = new ArrayList();
            if (trucksOfLongStayForFacility.get(fcyGkey) != null) {
            	trucksOfLongStay = trucksOfLongStayForFacility.get(fcyGkey);
            }
            Double trucksOfLongStayCount = new Double(trucksOfLongStay.size());
            ValueObject vo2 = new ValueObject("TruckVisitStats");
            vo2.setEntityPrimaryKey(2);
            vo2.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND, trucksOfLongStayTrend);
            vo2.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_METRICS, MensaPropertyKeys.TRUCKS_KPI_TRUCKS_OF_LONG_STAY);
            vo2.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD, trucksOfLongStayCount);
            vo2.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL, trucksOfLongStayCount);
            vo2.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS, trucksOfLongStay);
            values.add(vo2);

            Map<Long, ArrayList> trucksEnteredForFacility = (Map)truckMetricsLastHour.get("trucksEnteredLastHour");
            ArrayList trucksEnteredLastHour = new ArrayList();
            if (trucksEnteredForFacility.get(fcyGkey) != null) {
            	trucksEnteredLastHour = trucksEnteredForFacility.get(fcyGkey);
            }
            Double trucksEnteredLastHourCount = new Double(trucksEnteredLastHour.size());
            ValueObject vo3 = new ValueObject("TruckVisitStats");
            vo3.setEntityPrimaryKey(3);
            vo3.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND, trucksEnteredTrend);
            vo3.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_METRICS, MensaPropertyKeys.TRUCKS_KPI_TRUCKS_ENTERED);
            vo3.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD, trucksEnteredLastHourCount);
            vo3.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL, trucksEnteredLastHourCount);
            vo3.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS, trucksEnteredLastHour);
            values.add(vo3);

            // The list of trucks that exited is not shown as its own row; it becomes the key list
            // of the turn-time row.
            Map<Long, ArrayList> trucksExitedForFacility = (Map)truckMetricsLastHour.get("trucksExitedLastHour");
            ArrayList trucksExitedLastHour = new ArrayList();
            if (trucksExitedForFacility.get(fcyGkey) != null) {
                trucksExitedLastHour = trucksExitedForFacility.get(fcyGkey);
            }

            // Turn time defaults to 0.0 when the facility has no value.
            Map<Long, Double> trucksTurnTimeForFacility = (Map)truckMetricsLastHour.get("avgTurnTime");
            Double avgTurnTime = new Double(0.0);
            if (trucksTurnTimeForFacility.get(fcyGkey) != null) {
            	avgTurnTime = trucksTurnTimeForFacility.get(fcyGkey);
            }
            ValueObject vo4 = new ValueObject("TruckVisitStats");
            vo4.setEntityPrimaryKey(4);
            vo4.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND, avgTurnTimeTrend);
            vo4.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_METRICS, MensaPropertyKeys.TRUCKS_KPI_TURN_TIME);
            vo4.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD, avgTurnTime);
            vo4.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL, avgTurnTime);
            // The turn-time row exposes the exited trucks as its keys, since those are the visits
            // the average is taken over.
            vo4.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS, trucksExitedLastHour);
            values.add(vo4);

            // Trouble visits supply the key list of the last row, while the percentage supplies
            // its value.
            Map<Long, ArrayList>trucksTroubleVisitForFacility = (Map)truckMetricsLastHour.get("troubleVisits");
            ArrayList troubledVisitsList = new ArrayList();
            if (trucksTroubleVisitForFacility.get(fcyGkey) != null) {
            	troubledVisitsList = trucksTroubleVisitForFacility.get(fcyGkey);
            }

            // Like turn time, the percentage defaults to 0.0 when missing.
            Map<Long, Double> trucksPercentTroubleVisitForFacility = (Map)truckMetricsLastHour.get("percentTroubleVisit");
            Double troubledVisits = new Double(0.0);
            if (trucksPercentTroubleVisitForFacility.get(fcyGkey) != null) {
                troubledVisits = trucksPercentTroubleVisitForFacility.get(fcyGkey);
            }
            ValueObject vo5 = new ValueObject("TruckVisitStats");
            vo5.setEntityPrimaryKey(5);
            vo5.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND, percentTroubleVisitTrend);
            vo5.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_METRICS, MensaPropertyKeys.TRUCKS_KPI_TROUBLE_VISITS);
            vo5.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD, troubledVisits);
            vo5.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL, troubledVisits);
            vo5.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS, troubledVisitsList);
            values.add(vo5);
        } catch (Exception e) {
            // A failure leaves the rows added so far in the result.
            LOGGER.error("getTrucksKPITable : Following Exception occured: "+e.getMessage());
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        // The facility name is read again outside the try block for the timing log.
        LOGGER.info("\n############### TIME SPEND IN TRUCKS KPI GADGET  FOR FACILITY "+ ContextHelper.getThreadFacility().getFcyName() + " : "+ MensaUtils.getTimeSpanAsString(executionTime));
        ValueObject vao = new ValueObject("");
        vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
        inOutResponse.setResult(vao);
    }

	/**
	 * This method gathers all the statistics required for a fixed CHE for the gadget
	 * The method retrieves the CHE and populates the che statistics in the Valueobject.
	 */
    @Override
	public void getFixedCheGadgetDetails(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		long startTime = System.currentTimeMillis();
		List<ValueObject> values = new ArrayList<>();
		Map parameters = inRequest.getParameters();
		BentoNode node = (BentoNode) parameters.get(BiBizMetafield.BENTO_CRITERIA);
		// Missing criteria default to an empty type, an empty point of work and pool 0.
		String cheType = node.getString(BiBizMetafield.GADGET_FIX_CHE_TYPE.getFieldId(), "");
        String cheWorkingPow = node.getString(BiBizMetafield.GADGET_FIX_CHE_WORKING_POW.getFieldId(), "");
        Long cheWorkingPool = node.getLong(BiBizMetafield.GADGET_FIX_CHE_WORKING_POOL.getFieldId(), 0L);

		// Without a CHE type the data source is not queried and the list stays empty.
		if (StringUtils.isNotEmpty(cheType)) {
			try {
				// The data source's list replaces the empty one, so its rows are returned as they
				// are.
				values = getCheDS().getFixCheMetrics(cheType, cheWorkingPow, cheWorkingPool);
			} catch (Exception e) {
				LOGGER.error("getFixCheDetails: Exception for Che ", e);
			}
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\n############### TIME SPEND IN FIX CHE DETAILS GADGET : "+ MensaUtils.getTimeSpanAsString(executionTime));
		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);
	}

    @Override
	public void getMovingCheGadgetDetails(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		long startTime = System.currentTimeMillis();
		List<ValueObject> values = new ArrayList<>();
		Map parameters = inRequest.getParameters();	
		BentoNode node = (BentoNode) parameters.get(BiBizMetafield.BENTO_CRITERIA);
		// Here the CHE type has no default and the data source is queried even when it is missing.
		String cheType = node.getString(BiBizMetafield.GADGET_CHE_TYPE.getFieldId());
        String cheWorkingPow = node.getString(BiBizMetafield.GADGET_CHE_WORKING_POW.getFieldId(), "");
        Long cheWorkingPool = node.getLong(BiBizMetafield.GADGET_CHE_WORKING_POOL.getFieldId(), 0L);

		try {
			// On failure the empty list created above is returned.
			values = getCheDS().getMovingCheMetrics(cheType, cheWorkingPow, cheWorkingPool);
		} catch (Exception e) {
			LOGGER.error("getMovingCheDetails : Couldn't find CHE " + "\nFollowing Exception occured: "+e.getMessage());
		}
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.info("\n############### TIME SPEND IN MOVING CHE DETAILS GADGET : "+ MensaUtils.getTimeSpanAsString(executionTime));
		ValueObject vao = new ValueObject("");
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		inOutResponse.setResult(vao);		
	}

	@Override
	public void createReportDesignInitData(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

        // The report designs are created by the initialization manager bean; the request and
        // response are not used.
        MensaReportDesignInitializationManager rdm = (MensaReportDesignInitializationManager)Roastery.getBean(MensaReportDesignInitializationManager.BEAN_ID);
        rdm.createReportDesigns();
	}

	/**
	 * The method is written for N4 system. It caches the statistics of the vessels on berth in the carrier
	 * statistics and then updates the departure data of the vessels no longer on berth.
	 */
	public static void cacheVesselStatistics() throws BizViolation {
		// The selection window and row layout come from getVesselsOnBerthForN4.
		QueryResult queryResult = getVesselsOnBerthForN4();
		HashMap<Long, String> activeVesselMap = new HashMap<>();
		// With no rows the loop is skipped, but departure data is still refreshed below with an
		// empty active map.
		if(queryResult.getTotalResultCount() > 0) {
			Iterator it = queryResult.getIterator();
			while(it.hasNext()) {
				// Row indexes follow the field order in getVesselsOnBerthForN4: name, cv gkey, cv
				// id, phase, ATA, ATD, ETA, ETD, service gkey, visit details gkey.
				Object[] vh = (Object[]) it.next();
				// Each vessel is handled in its own try block, so a bad row is logged and skipped.
				try {
					String vesselName = (String) vh[0];
					Long cvGkey = (Long) vh[1];
					String cvId = (String) vh[2];
					CarrierVisitPhaseEnum phase = (CarrierVisitPhaseEnum) vh[3];
					Date ata = (Date) vh[4];
					Date atd = (Date) vh[5];
					Date eta = (Date) vh[6];
					Date etd = (Date) vh[7];
					Long  serviceGkey = (Long) vh[8];
					Long vvdGkey = (Long) vh[9];
					// The vessel is recorded as active before its statistics are computed, so a
					// later failure does not mark it as departed.
					activeVesselMap.put(cvGkey, cvId);
					// Crane statistics are refreshed first, because the working-crane list read
					// next comes from them.
					VesselCraneStatistics.updateCraneStatisticsForVessel(cvGkey, null);
                    CarrierVisit cv = CarrierVisit.loadByGkey(cvGkey);
					List<VesselCraneStatistics> craneStatistics = VesselCraneStatistics.getDistinctCranesWorkingForVessel(cvGkey);
                    // The vessel figures are derived from the visit and its working cranes; the
                    // row's ETD is set so ETD-based values use it.
                    VesselStatisticsInfo vvs = new VesselStatisticsInfo(cv, craneStatistics);
					vvs.setEtd(etd);
					ValueObject vo = new ValueObject("CarrierStatistics");
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_NAME, vesselName);
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_REF, cvId);
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_ETA, eta);
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_ETD, etd);
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_ATA, ata);
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_ATD, atd);
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED, vvs.getMovesCompleted());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_TO_GO, vvs.getMovesToGo());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE, vvs.getFirstMoveTime());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE, vvs.getLastMoveTime()); 
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_ACTIVITY, vvs.getFirstActivityTime());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_ACTIVITY, vvs.getLastActivityTime()); 
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_LAST_HOUR, vvs.getMovesLastHour());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_GROSS_GANG_HOUR, vvs.getGgh());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_NET_GANG_HOUR, vvs.getNetGangHour());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_GANG_HOUR, vvs.getEffectiveGrossGangHours());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_GANG_HOUR, vvs.getEffectiveNetGangHour());
					// The service id is written only when the visit has a service and it can be
					// found.
					if (serviceGkey != null) {
						CarrierService service = CarrierService.find(serviceGkey);
						if (service != null) {
							vo.setFieldValue(BiBizMetafield.BI_VESSEL_SERVICE, service.getSrvcId());
						}
					}
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_TERMINAL_DELAYS, vvs.getTerminalDelays());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_NON_TERMINAL_DELAYS, vvs.getNonTerminalDelays());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_FORCE_MAJEUR, vvs.getForceMajeureDelays());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_TOTAL_DELAYS, vvs.getTotalDelays());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_PTC, vvs.getPtc());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_ETC, vvs.getEtc());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_PHASE, phase);
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_COUNT,vvs.getCraneCount());									
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_PRODUCTIVITY, vvs.getAllMovesProductivity());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_DENSITY, vvs.getCraneDensity());
					vo.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_SPLIT, vvs.getPercentageCraneSplit());
					// Creates or updates the cached row keyed by carrier visit gkey.
					CarrierStatistics.createUpdateCarrierStatistics(cvGkey, vo);
				} catch (Exception e) {
					LOGGER.error("cacheVesselStatisticsForN4 <ERROR> : Error extracting vessel information: " + e.getMessage());
				}
			}
		}
		// The N4 path always uses actual times when refreshing departures.
		updateVesselsWithDepartureTimeLessThanCurrent(activeVesselMap, false);
	}

	/**
	 * For the carrier statistics whose departure time is empty or within the last 10 days and whose vessel is not
	 * in the active vessel map, copies the departure time (ETD or ATD) and the visit phase from the visit.
	 * @param inActiveVesselMap - Map of active vessels
	 */
	private static void updateVesselsWithDepartureTimeLessThanCurrent(Map inActiveVesselMap, boolean inUseEstimatedTime) {
		// 864,000,000 ms is 10 * 24 * 3600 * 1000, so the window is the last ten days.
		Date tenDaysAgo = new Date(System.currentTimeMillis() - 864000000L);
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics");
		// The departure field checked matches the mode: ETD in estimated mode and ATD otherwise,
		// with unset values included.
		if (inUseEstimatedTime) {
			dq.addDqPredicate(PredicateFactory.disjunction().add(PredicateFactory.isNull(MensaField.CS_E_T_D))
					.add(PredicateFactory.ge(MensaField.CS_E_T_D, tenDaysAgo)));
		} else {
			dq.addDqPredicate(PredicateFactory.disjunction().add(PredicateFactory.isNull(MensaField.CS_A_T_D))
					.add(PredicateFactory.ge(MensaField.CS_A_T_D, tenDaysAgo)));
		}
		// Scoping is turned off so rows of every scope are considered.
		dq.setScopingEnabled(false);
		List carrierStatistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		Iterator it = carrierStatistics.iterator();
		while (it.hasNext()) {
			CarrierStatistics cs = (CarrierStatistics) it.next();
			Long cvGkey = cs.getCsCarrier().getCvGkey();
			// Only vessels left out of the current run are touched; active ones were already
			// written by the caller.
			if (!inActiveVesselMap.containsKey(cvGkey)) {
				if (inUseEstimatedTime) {
					// In estimated mode the ETD and phase come from the vessel visit statistics
					// row.
					VesselVisitStatistics vvs = VesselVisitStatistics.findByCarrierVisit(cvGkey);
					cs.setFieldValue(MensaField.CS_E_T_D, vvs.getVvsETD());
					cs.setFieldValue(MensaField.CS_VISIT_PHASE, vvs.getVvsCarrier().getCvVisitPhase());
				} else {
					// In actual mode the ATD and phase are reloaded from the carrier visit.
					CarrierVisit cv = CarrierVisit.loadByGkey(cvGkey);
					CarrierVisitPhaseEnum phase = cv.getCvVisitPhase();
					cs.setFieldValue(MensaField.CS_A_T_D, cv.getCvATD());
					cs.setFieldValue(MensaField.CS_VISIT_PHASE, phase);
				}
				// Each changed row is saved on its own inside the loop.
				HibernateApi.getInstance().saveOrUpdate(cs);
			}
		}
	}

	/**
	 * Returns value rows for vessel visits that have arrived and are not older than the display
	 * period. Phases ARRIVED, WORKING, COMPLETE and DEPARTED qualify; ATA must be set and not in
	 * the future, ATD unset or within the period, and the visit details active. Rows are ordered
	 * by ATD ascending.
	 */
	public static QueryResult getVesselsOnBerthForN4() {
		long dataDispPeriod = MensaConfig.VSL_DATA_DISPLAY_PERIOD.getValue(UserContextUtils.getSystemUserContext());
		// The display period is in minutes; 30 gives 1,800,000 ms.
		Date timeAgo = new Date(System.currentTimeMillis() - (dataDispPeriod * 60 * 1000));
		// The order of the added fields fixes the row indexes that cacheVesselStatistics() reads.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
				.addDqField(VesselVisitField.VVD_VESSEL_NAME)
				.addDqField(MetafieldIdFactory.getCompoundMetafieldId(VesselVisitField.VVD_CV, ArgoField.CV_GKEY))
				.addDqField(MetafieldIdFactory.getCompoundMetafieldId(VesselVisitField.VVD_CV, ArgoField.CV_ID))
				.addDqField(VesselVisitField.VVD_VISIT_PHASE)
				.addDqField(VesselVisitField.VVD_A_T_A)
				.addDqField(VesselVisitField.VVD_A_T_D)
				.addDqField(VesselVisitField.VVD_E_T_A)
				.addDqField(VesselVisitField.VVD_E_T_D)
				.addDqField(VesselVisitField.VVD_SERVICE)
				.addDqField(VesselVisitField.VVD_GKEY)
				.addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE,
						new CarrierVisitPhaseEnum[] { CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING,
								CarrierVisitPhaseEnum.COMPLETE, CarrierVisitPhaseEnum.DEPARTED }))
				.addDqPredicate(PredicateFactory.isNotNull(VesselVisitField.VVD_A_T_A))
				.addDqPredicate(PredicateFactory.le(VesselVisitField.VVD_A_T_A, new Date()))
				.addDqPredicate(PredicateFactory.disjunction()
						.add(PredicateFactory.isNull(VesselVisitField.VVD_A_T_D))
						.add(PredicateFactory.ge(VesselVisitField.VVD_A_T_D, timeAgo)))
				.addDqPredicate(PredicateFactory.eq(ArgoField.CVD_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE))
				.addDqOrdering(Ordering.asc(VesselVisitField.VVD_A_T_D));
		// Returns plain value rows, not entities.
		return HibernateApi.getInstance().findValuesByDomainQuery(dq);
	}

	/**
	 * The factory bean is looked up on every call and returns the CHE statistics data source.
	 */
	private static ICheStatistics getCheDS() {
		ICheStatisticsFactory cheFactory = (ICheStatisticsFactory) Roastery.getBean("cheStatisticsFactory");
		return cheFactory.getCheStatisticsDataSource();
	}

	/**
	 * The factory bean is looked up on every call and returns the move statistics data source.
	 */
	private static IMoveStatistics getMoveDS() {
		IMoveStatsFactory moveFactory = (IMoveStatsFactory)Roastery.getBean("moveStatsFactory");
		return moveFactory.getMoveDataSource();
	}

	private static final Logger LOGGER = Logger.getLogger(MensaManager.class);
	/**
	 * Gadget ids passed to the gadget manager when a vessel dashboard is created.
	 */
	private static final String VESSEL_METRICS_TABLE_GADGET = "GADGET_NAME_VESSEL_METRICS_TABLE";
	private static final String CRANE_METRICS_TABLE_GADGET = "GADGET_NAME_CRANE_DETAILS";
	private static final String CRANE_MOVES_TABLE_GADGET = "GADGET_NAME_CRANE_MOVES_TABLE";
	private static final String CRANE_RHYTHM_TABLE_GADGET = "GADGET_NAME_CRANE_RHYTHM";
	private static final String VESSEL_KPI_GADGET = "GADGET_NAME_VESSEL_KPIs";
    /**
     * Default gadget size and gap in pixels, shared by addGadget and computeLayoutIgnoringGadget.
     */
    private static final int GADGET_DEFAULT_WIDTH = 550;
	private static final int GADGET_DEFAULT_HEIGHT = 350;
	private static final int GAP_BETWEEN_GADGETS = 10;
    /**
     * Keyed by dashboard name plus facility gkey. Each value maps the dashboard gkey, departure
     * time, status and facility; refreshDashboard clears and rebuilds it on every call.
     */
    private static HashMap _activeDashboards = new HashMap();

	private final static String DASHBOARD_ELEMENT = "dashboard";
	private static final String COLUMN_ELEMENT = "column";
	private static final String GADGET_ELEMENT = "gadget";
	private static final String GKEY_ATTRIBUTE = "gkey";
	private static final String INDEX_ATTRIBUTE = "index";
}
