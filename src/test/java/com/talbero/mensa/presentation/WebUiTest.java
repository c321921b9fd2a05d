package com.talbero.mensa.presentation;

import com.talbero.mensa.TestSite;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.ulc.server.application.WebViews;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.MetricLevelEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.variforms.Gadget;
import com.talbero.framework.security.SecurityPrivs;
import com.talbero.framework.util.ValueHolder;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.presentation.controller.AreaCodeFormController;
import com.talbero.mensa.presentation.gadget.CustomFacilityTEUsChartDataManager;
import com.talbero.mensa.presentation.gadget.CustomMovesPerDayChartDataManager;
import com.talbero.mensa.presentation.gadget.CustomTrucksInYardChartDataManager;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.talbero.road.business.atoms.TruckTranStatusEnum;
import com.talbero.security.business.privilege.PrivilegeManager;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.sql.DataSource;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JRPrintText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The web UI part as the start joins it: chart data managers and table managers over rows inserted
 * here, the form controller, the list of values, the privilege loader and the report title scriptlet.
 */
public class WebUiTest {

	private static JdbcTemplate _jdbc;
	private static long _facility;

	@BeforeClass
	public static void hostRows() {
		_jdbc = TestSite.jdbc();
		_facility = _jdbc.queryForObject("select min(gkey) from argo_facility", Long.class);
	}

	/** Truck family: trucks in the yard by transactions and time against the gadget's thresholds (counted on from the trucks
	 * other tests left in the yard); the axis is the largest band's total and 15 %. */
	@Test
	public void trucksInYardChart() {
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_OK_THRESHOLD, 30L);
		props.put(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_BAD_THRESHOLD, 60L);
		Map before = (Map) WebViews.chartData(new CustomTrucksInYardChartDataManager(), new Gadget("GADGET_EDIT_TRUCKS_IN_YARD",
				EChart.create("StackedBarChart")), props).get("1 Transaction");
		long[] minutesIn = {10, 100};
		for (long minutes : minutesIn) {
			_jdbc.update("insert into road_truck_visit_details (facility_gkey, entered) values (?, now() - interval ? minute)", _facility, minutes);
			_jdbc.update("insert into road_truck_transaction (tv_gkey) values ((select max(gkey) from road_truck_visit_details))");
		}
		Gadget gadget = new Gadget("GADGET_EDIT_TRUCKS_IN_YARD", EChart.create("StackedBarChart"));
		Map data = WebViews.chartData(new CustomTrucksInYardChartDataManager(), gadget, props);
		Map oneTransaction = (Map) data.get("1 Transaction");
		assertEquals((Long) before.get(TruckTranStatusEnum.UnderThreshold) + 1, oneTransaction.get(TruckTranStatusEnum.UnderThreshold));
		assertEquals(before.get(TruckTranStatusEnum.ApproachThreshold), oneTransaction.get(TruckTranStatusEnum.ApproachThreshold));
		assertEquals((Long) before.get(TruckTranStatusEnum.ExceedThreshold) + 1, oneTransaction.get(TruckTranStatusEnum.ExceedThreshold));
		long largest = 0;
		for (Object band : data.values()) {
			largest = Math.max(largest, sum((Map) band, null));
		}
		assertEquals(largest * 1.15, (Double) gadget.getChart().getChartAttributes().get("range.upperBound"), 1e-9);
	}

	/** A configured upper bound for the number of trucks is the range's upper bound. */
	@Test
	public void trucksInYardKeepsAConfiguredUpperBound() {
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_NUMBER_OF_TRUCKS_UPPER_BOUND, 50L);
		Gadget gadget = new Gadget("GADGET_EDIT_TRUCKS_IN_YARD", EChart.create("StackedBarChart"));
		WebViews.chartData(new CustomTrucksInYardChartDataManager(), gadget, props);
		assertEquals(50L, gadget.getChart().getChartAttributes().get("range.upperBound"));
	}

	/** Moves per day over the last seven days: one bar a weekday, the oldest first and today's last. */
	@Test
	public void movesPerDayEndWithToday() {
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(MensaGuiMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO, 7L);
		List<Object> days = new ArrayList<Object>(WebViews.chartData(new CustomMovesPerDayChartDataManager(),
				new Gadget("GADGET_EDIT_MOVES_PER_DAY", EChart.create("StackedBarChart")), props).keySet());
		TimeZone timeZone = PresentationContextUtils.getRequestContext().getUserContext().getTimeZone();
		assertEquals(Arrays.asList(ArgoUtils.getDayOfWeek(timeZone, 6), ArgoUtils.getDayOfWeek(timeZone, 5), ArgoUtils.getDayOfWeek(timeZone, 4),
				ArgoUtils.getDayOfWeek(timeZone, 3), ArgoUtils.getDayOfWeek(timeZone, 2), ArgoUtils.getDayOfWeek(timeZone, 1),
				ArgoUtils.getDayOfWeek(timeZone, 0)), days);
	}

	/** Yard family: the facility's TEUs in the yard on a gauge banded by the facility's TEU levels. */
	@Test
	public void facilityTeusGauge() {
		_jdbc.update("update argo_facility set teu_green = 10, teu_yellow = 20, teu_red = 30 where gkey = ?", _facility);
		Long before = (Long) WebViews.chartData(new CustomFacilityTEUsChartDataManager(), new Gadget("FACILITY_TEUS", EChart.create("GaugeChart")),
				new HashMap<MetafieldId, Object>()).get(MetricLevelEnum.METRIC_VALUE);
		_jdbc.update("insert into inv_unit (id, category) values ('TEST0000001', 'IMPORT')");
		_jdbc.update("insert into inv_unit_fcy_visit (unit_gkey, facility_gkey, time_in, transit_state, visit_state, primary_eq_length_mm)"
				+ " values ((select max(gkey) from inv_unit), ?, now(), 'S40_YARD', 'ACTIVE', 12192)", _facility);
		Gadget gadget = new Gadget("FACILITY_TEUS", EChart.create("GaugeChart"));
		Map data = WebViews.chartData(new CustomFacilityTEUsChartDataManager(), gadget, new HashMap<MetafieldId, Object>());
		// a 40-foot unit in the yard: two TEUs more
		assertEquals(before + 2, data.get(MetricLevelEnum.METRIC_VALUE));
		assertEquals(10.0, gadget.getChart().getChartAttributes().get("minThreshold"));
		assertEquals(30.0, gadget.getChart().getChartAttributes().get("upperBound"));
	}

	/** Area codes: the form stamps the user's yard and the UN entity set; the table lists the yard's codes; the move-kind list of values lists the host's move kinds. */
	@Test
	public void areaCodeFormTableAndList() throws Exception {
		if (_jdbc.queryForObject("select count(*) from frm_entity_set where name = 'UN'", Long.class) == 0) {
			_jdbc.update("insert into frm_entity_set (name) values ('UN')");
		}
		AreaCodeFormController form = new AreaCodeFormController();
		form.setEntityName("YardAreaCode");
		_jdbc.update("delete from mns_yard_area_code where id = 'WEB1'");
		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(MensaField.YAC_ID, "WEB1");
		changes.setFieldChange(MensaField.YAC_DESCRIPTION, "Web test area");
		assertTrue(!form.getSubmitFormCommand().submit("YardAreaCode", null, changes).hasError());
		assertEquals(Long.valueOf(1), _jdbc.queryForObject("select count(*) from mns_yard_area_code where id = 'WEB1'"
				+ " and yard_gkey is not null and scope_gkey is not null", Long.class));

		AreaCodeSharedUiTableManager table = new AreaCodeSharedUiTableManager();
		table.setEntityName("YardAreaCode");
		table.getFields().add(MensaField.YAC_ID);
		List<? extends ValueHolder> rows = table.createCustomModel(null);
		boolean listed = false;
		for (ValueHolder row : rows) {
			listed |= "WEB1".equals(row.getFieldValue(MensaField.YAC_ID));
		}
		assertTrue(listed);

		LovFactory lovs = (LovFactory) Roastery.getBean("mensaLovFactory");
		Lov lov = lovs.fetchLov(LovKeyFactory.valueOf("mensaLov.moveType"), PresentationContextUtils.getRequestContext());
		boolean inList = false;
		for (Object value : lov.getCollection(PresentationContextUtils.getRequestContext(), null)) {
			inList |= "VeslDisch".equals(((LovValue) value).getValue());
		}
		assertTrue(inList);
	}

	/** Privileges (E4): the loader run at start moves the four gadget privileges to the MONITOR feature. */
	@Test
	public void gadgetPrivilegesNeedMonitor() {
		PrivilegeManager privileges = (PrivilegeManager) Roastery.getBean("privilegeManager");
		for (String id : new String[]{SecurityPrivs.GADGET_ADD.getId(), SecurityPrivs.GADGET_EDIT.getId(), SecurityPrivs.GADGET_VIEW.getId(),
				SecurityPrivs.GADGET_MODIFY_DEFAULT_PROPERTIES.getId()}) {
			assertEquals("[MONITOR]", privileges.findPrivilege(id).getFeatureIds().toString());
		}
	}

	/** Report titles (E2): a design naming the scriptlet shows the visit's vessel name and service. */
	@Test
	public void reportTitleScriptlet() throws Exception {
		_jdbc.update("insert into argo_carrier_visit (id, carrier_mode, visit_phase, ata, facility_gkey) values ('WEBV01', 'VESSEL', 'WORKING', now(), ?)", _facility);
		_jdbc.update("delete from mns_vessel_visit_statistics where visit_ref = 'WEBV01'");
		_jdbc.update("insert into mns_vessel_visit_statistics (vessel_name, visit_ref, service_code, carrier_gkey)"
				+ " values ('WEB VESSEL', 'WEBV01', 'SVC', (select max(gkey) from argo_carrier_visit))");
		String design = "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"T\" pageWidth=\"595\" pageHeight=\"842\""
				+ " columnWidth=\"555\" whenNoDataType=\"AllSectionsNoDetail\" scriptletClass=\"com.talbero.mensa.presentation.reports.jasper.scriptlets.ReportTitleValuesScriptlet\">"
				+ "<parameter name=\"Vessel\" class=\"java.lang.String\"/><title><band height=\"20\"><textField><reportElement x=\"0\" y=\"0\" width=\"555\" height=\"20\"/>"
				+ "<textFieldExpression><![CDATA[((com.talbero.mensa.presentation.reports.jasper.scriptlets.ReportTitleValuesScriptlet) $P{REPORT_SCRIPTLET}).vesselName()"
				+ " + \"/\" + ((com.talbero.mensa.presentation.reports.jasper.scriptlets.ReportTitleValuesScriptlet) $P{REPORT_SCRIPTLET}).vesselService()]]>"
				+ "</textFieldExpression></textField></band></title></jasperReport>";
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("Vessel", "WEBV01");
		Connection connection = ((DataSource) Roastery.getBean("dataSource")).getConnection();
		JasperPrint print;
		try {
			print = JasperFillManager.fillReport(JasperCompileManager.compileReport(new ByteArrayInputStream(design.getBytes("UTF-8"))), parameters, connection);
		} finally {
			connection.close();
		}
		assertEquals("WEB VESSEL/SVC", ((JRPrintText) print.getPages().get(0).getElements().get(0)).getFullText());
	}

	/** A CHE with its trips in one whole hour (the one before last), where a rate per hour is the count of trips. */
	private static long che(String inName, Long inKind, int inTrips) {
		long yard = _jdbc.queryForObject("select min(gkey) from argo_yard", Long.class);
		_jdbc.update("insert into xps_che (short_name, kind, yard_gkey) values (?, ?, ?)", inName, inKind, yard);
		long che = _jdbc.queryForObject("select max(gkey) from xps_che", Long.class);
		for (int i = 0; i < inTrips; i++) {
			trip(che, inKind, -92 - i, -90 - i);
		}
		return che;
	}

	/** A CHE's trip from and to the given minutes after the start of the current hour (before it where negative). */
	private static void trip(long inChe, Long inKind, int inOnMinute, int inOffMinute) {
		_jdbc.update("insert into mns_che_trip_statistics (che_type, che_gkey, yard_gkey, move_kind, fist_container_on_time, last_container_off_time)"
				+ " values (?, ?, (select min(gkey) from argo_yard), 'VeslDisch', date_format(now(), '%Y-%m-%d %H:00:00') + interval ? minute,"
				+ " date_format(now(), '%Y-%m-%d %H:00:00') + interval ? minute)", inKind, inChe, inOnMinute, inOffMinute);
	}

	private static long sum(Map inValues, Object inKey) {
		long sum = 0;
		for (Object value : inValues.values()) {
			sum += ((Number) (inKey == null ? value : ((Map) value).get(inKey))).longValue();
		}
		return sum;
	}

	/** ASC family: moves per selected ASC from the CHE trip statistics; the axis is sized from the largest total. */
	@Test
	public void ascProductivityChart() {
		long asc = che("WEBASC1", com.talbero.argo.business.model.CheKindConsts.ASC, 3);
		Gadget gadget = new Gadget("GADGET_EDIT_ASC_PRODUCTIVITY", EChart.create("BarChart"));
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_ASC_COLLECTION, new java.io.Serializable[]{asc});
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAscMovesPerHourChartDataManager(), gadget, props);
		assertEquals(3, sum((Map) data.get("WEBASC1"), null));
		assertTrue((Double) gadget.getChart().getChartAttributes().get("range.upperBound") > 0);
	}

	/** ASC family: the idle minutes of the ASCs whose CHE zone is the selected yard block, not of another block's (statuses
	 * older than the CHE statistics job's four hours, which reads events only after the newest status in them). */
	@Test
	public void ascIdleTimeByYardBlock() {
		long yard = _jdbc.queryForObject("select min(gkey) from argo_yard", Long.class);
		for (Object[] asc : new Object[][]{{9401L, "WEBZA1", "WBA1"}, {9402L, "WEBZA2", "WBA2"}}) {
			_jdbc.update("insert into xps_che (id, short_name, full_name, kind, yard_gkey) values (?, ?, ?, 13, ?)", asc[0], asc[1], asc[1], yard);
			_jdbc.update("insert into xps_chezone (che_id, sel_block) values (?, ?)", asc[0], asc[2]);
			_jdbc.update("insert into mns_che_status (start_time, end_time, duration, status_type, che_gkey) values"
					+ " (now() - interval 300 minute, now() - interval 290 minute, 600000, 'IDLE', (select max(gkey) from xps_che))");
		}
		Gadget gadget = new Gadget("GADGET_EDIT_ASC_IDLE_TIME_BY_YARD_BLOCK", EChart.create("BarChart"));
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_ASC_YARD_BLOCK, new String[]{"WBA1"});
		props.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS, 6L);
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAscIdleTimeByYardBlockChartDataManager(), gadget, props);
		assertEquals(java.util.Collections.singleton("WEBZA1"), data.keySet());
		long idle = 0;
		for (Object minutes : ((Map) data.get("WEBZA1")).values()) {
			idle += (Long) minutes;
		}
		assertEquals(10L, idle);
	}

	/** Quay crane family: moves per quay crane for the last hours. */
	@Test
	public void quayMovesChart() {
		che("WEBQC1", com.talbero.argo.business.model.CheKindConsts.CRANE, 2);
		Gadget gadget = new Gadget("GADGET_EDIT_QUAY_MOVES_BY_HOUR", EChart.create("BarChart"));
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomQuayMovesPerHourChartDataManager(), gadget, new HashMap<MetafieldId, Object>());
		assertEquals(2, sum((Map) data.get("WEBQC1"), null));
	}

	/** ASC driving time: an hour's laden travel times are summed, then shown in minutes (4 and 2 minutes: 6). */
	@Test
	public void ascDrivingTimeChart() {
		long asc = che("WEBASC2", com.talbero.argo.business.model.CheKindConsts.ASC, 2);
		_jdbc.update("update mns_che_trip_statistics set laden_travel_time = 240000 where che_gkey = ? order by gkey limit 1", asc);
		_jdbc.update("update mns_che_trip_statistics set laden_travel_time = 120000 where che_gkey = ? and laden_travel_time is null", asc);
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_ASC_REF, String.valueOf(asc));
		props.put(BiBizMetafield.GADGET_ASC_TIME_INTERVAL, 3L);
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAscDrivingTimeChartDataManager(),
				new Gadget("GADGET_EDIT_ASC_DRIVING_TIME", EChart.create("StackedBarChart")), props);
		assertEquals(6, sum(data, "Laden"));
	}

	/** The selected QC's moves by lift mode: its reference (the crane's key as text) selects its trips; two twins count one. */
	@Test
	public void qcMovesByLiftModeForSelectedQc() {
		long qc = che("WEBQC3", com.talbero.argo.business.model.CheKindConsts.CRANE, 1);
		long trip = _jdbc.queryForObject("select max(gkey) from mns_che_trip_statistics", Long.class);
		che("WEBQC4", com.talbero.argo.business.model.CheKindConsts.CRANE, 1);
		long other = _jdbc.queryForObject("select max(gkey) from mns_che_trip_statistics", Long.class);
		_jdbc.update("update mns_che_trip_statistics set fist_container_on_time = null, last_container_off_time = now() - interval 5 minute"
				+ " where gkey in (?, ?)", trip, other);
		for (Object[] move : new Object[][]{{trip, 1}, {trip, 1}, {trip, 0}, {other, 0}}) {
			_jdbc.update("insert into mns_che_move_statistics (che_trip_gkey, twin_move, container_off_time) values (?, ?, now())", move);
		}
		Gadget gadget = new Gadget("GADGET_EDIT_QC_MOVES_BY_LIFT_MODE_FOR_SELECTED_QC", EChart.create("StackedBarChart"));
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_QC_REF, String.valueOf(qc));
		props.put(BiBizMetafield.GADGET_QC_TIME_INTERVAL, 1L);
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomQcMovesByLiftTypeForSelectedQcChartDataManager(), gadget, props);
		Map hour = (Map) data.values().iterator().next();
		assertEquals(1, hour.get(com.talbero.mensa.business.atoms.CraneLiftModeEnum.SINGLE));
		assertEquals(1, hour.get(com.talbero.mensa.business.atoms.CraneLiftModeEnum.TWIN));
	}

	/** ASC family: an hour's moves are counted by kind, its yard move and its load alike. */
	@Test
	public void ascMovesByKindKeepEveryKindOfTheHour() {
		long asc = che("WEBASC35", com.talbero.argo.business.model.CheKindConsts.ASC, 0);
		for (String kind : new String[]{"YardMove", "VeslLoad"}) {
			trip(asc, com.talbero.argo.business.model.CheKindConsts.ASC, 0, 0);
			long trip = _jdbc.queryForObject("select max(gkey) from mns_che_trip_statistics", Long.class);
			_jdbc.update("update mns_che_trip_statistics set move_kind = ? where gkey = ?", kind, trip);
			_jdbc.update("insert into mns_che_move_statistics (che_trip_gkey, container_off_time) values (?, now())", trip);
		}
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_ASC_REF, String.valueOf(asc));
		props.put(BiBizMetafield.GADGET_ASC_TIME_INTERVAL, 1L);
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAscMovesByKindChartDataManager(),
				new Gadget("GADGET_EDIT_ASC_MOVES_BY_MOVE_KIND", EChart.create("StackedBarChart")), props);
		Map hour = (Map) data.values().iterator().next();
		assertEquals(1, hour.get(com.talbero.argo.business.atoms.WiMoveKindEnum.YardMove));
		assertEquals(1, hour.get(com.talbero.argo.business.atoms.WiMoveKindEnum.VeslLoad));
	}

	/** AGV family: an hour's average travel distance keeps the distance of its trips before one without any (300 and none: 150). */
	@Test
	public void agvTravelDistanceAveragesOverTripsWithoutDistance() {
		_jdbc.update("insert into xps_chepool (pkey, name) values (9236, 'WEBPOOL36')");
		long agv = che("WEBAGV36", com.talbero.argo.business.model.CheKindConsts.AGV, 0);
		_jdbc.update("update xps_che set pool_pkey = 9236 where gkey = ?", agv);
		trip(agv, com.talbero.argo.business.model.CheKindConsts.AGV, -50, -40);
		_jdbc.update("update mns_che_trip_statistics set dist_laden = 300, dist_unladen = 100 where che_gkey = ?", agv);
		trip(agv, com.talbero.argo.business.model.CheKindConsts.AGV, -30, -20);
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_AGV_POOL, "WEBPOOL36");
		props.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY, "2");
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAgvTravelDistanceChartDataManager(),
				new Gadget("GADGET_EDIT_AGV_TRAVEL_DISTANCE", EChart.create("BarChart")), props);
		Map hour = (Map) data.get(String.format("%02d:00", (java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) + 23) % 24));
		assertEquals(150L, hour.get("Laden"));
		assertEquals(50L, hour.get("UnLaden"));
	}

	/** AGV family: the AGV moves of a pool; a pool of "--" is none, and the axis keeps its own bounds. */
	@Test
	public void agvMovesChartWithoutPool() {
		Gadget gadget = new Gadget("GADGET_EDIT_AGV_MOVES_PER_HOUR", EChart.create("StackedBarChart"));
		gadget.getChart().getPlotPanel().getRangeAxis().getAxisAttributes().put("upperBound", 10L);
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_AGV_POOL, "--");
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAgvMovesPerHourChartDataManager(), gadget, props);
		assertTrue(data.isEmpty());
		assertEquals(10L, gadget.getChart().getChartAttributes().get("range.upperBound"));
	}

	/** The bar of the hour before the current one, as the AGV and quay crane hourly gadgets label it. */
	private static String pastHourBar() {
		java.util.Calendar now = java.util.Calendar.getInstance();
		int hour = now.get(java.util.Calendar.HOUR_OF_DAY);
		return String.format("%02d:00-%02d:00", (hour + 23) % 24, hour);
	}

	/** AGV family: a pool's AGVs, each AGV's counts by hour interval: the past hour's bar counts that hour's trips per hour, the early
	 * ones too (two trips in it, one from its first second: 2; one before it); the axis is the largest AGV's total and 35 %. */
	@Test
	public void agvMovesPerHourOfThePastHour() {
		_jdbc.update("insert into xps_chepool (pkey, name) values (9231, 'WEBPOOL31')");
		long agv = che("WEBAGV31", com.talbero.argo.business.model.CheKindConsts.AGV, 0);
		_jdbc.update("update xps_che set pool_pkey = 9231 where gkey = ?", agv);
		trip(agv, com.talbero.argo.business.model.CheKindConsts.AGV, -70, -65);
		trip(agv, com.talbero.argo.business.model.CheKindConsts.AGV, -60, -52);
		trip(agv, com.talbero.argo.business.model.CheKindConsts.AGV, -20, -13);
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_AGV_POOL, "WEBPOOL31");
		Gadget gadget = new Gadget("GADGET_EDIT_AGV_MOVES_PER_HOUR", EChart.create("StackedBarChart"));
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAgvMovesPerHourChartDataManager(), gadget, props);
		assertEquals(2, ((Map) data.get("WEBAGV31")).get(pastHourBar()));
		assertEquals(2, sum((Map) data.get("WEBAGV31"), null));
		assertEquals(2.7, (Double) gadget.getChart().getChartAttributes().get("range.upperBound"), 1e-9);
	}

	/** Quay crane family: the past hour's bar counts that hour's productive cycles per hour (four in it: 4; one begun before it). */
	@Test
	public void quayProdCyclesPerHourOfThePastHour() {
		long qc = che("WEBQC31", com.talbero.argo.business.model.CheKindConsts.CRANE, 0);
		trip(qc, com.talbero.argo.business.model.CheKindConsts.CRANE, -62, -58);
		for (int minute : new int[]{-55, -40, -25, -10}) {
			trip(qc, com.talbero.argo.business.model.CheKindConsts.CRANE, minute, minute + 3);
		}
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomQuayProdCyclesPerHourChartDataManager(),
				new Gadget("QUAY_PROD_CYCLES_BY_HOUR", EChart.create("BarChart")), new HashMap<MetafieldId, Object>());
		assertEquals(4, ((Map) data.get("WEBQC31")).get(pastHourBar()));
	}

	/** AGV waits: a block's waits are summed, then shown in minutes (3, 5 and 1 minutes into it: 9), in the transfer zone and at
	 * the parallel buffer alike. */
	@Test
	public void agvWaitsSumPerBlock() {
		long yard = _jdbc.queryForObject("select min(gkey) from argo_yard", Long.class);
		_jdbc.update("insert into mns_yard_block (block_id, block_type, facility_gkey, yard_gkey) select 'WBW32', 'ASC', facility_gkey, gkey"
				+ " from argo_yard where gkey = ?", yard);
		long block = _jdbc.queryForObject("select max(gkey) from mns_yard_block", Long.class);
		_jdbc.update("insert into xps_chepool (pkey, name) values (9232, 'WEBPOOL32')");
		long agv = che("WEBAGV32", com.talbero.argo.business.model.CheKindConsts.AGV, 0);
		_jdbc.update("update xps_che set pool_pkey = 9232 where gkey = ?", agv);
		trip(agv, com.talbero.argo.business.model.CheKindConsts.AGV, -70, -65);
		long trip = _jdbc.queryForObject("select max(gkey) from mns_che_trip_statistics", Long.class);
		for (int minutes : new int[]{3, 5, 1}) {
			_jdbc.update("insert into mns_che_move_statistics (che_trip_gkey, to_block, from_block, pick_dispatch_time, drop_wait_time, pick_wait_time,"
					+ " parallel_buffer_enter_time, parallel_buffer_exit_time) values (?, ?, ?, now() - interval 10 minute, ?, 60000,"
					+ " now() - interval 9 minute, now() - interval 9 minute + interval ? minute)", trip, block, block, minutes * 60000L, minutes);
		}
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_ASC_YARD_BLOCK, new String[]{"WBW32"});
		props.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY, "1");
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAgvWaitInTransferZoneChartDataManager(),
				new Gadget("GADGET_EDIT_AGV_WAIT_IN_TRANSFER_ZONE", EChart.create("BarChart")), props);
		assertEquals("{WBW32={Inbound=9, Outbound=3}}", data.toString());
		props.remove(BiBizMetafield.GADGET_ASC_YARD_BLOCK);
		props.put(BiBizMetafield.GADGET_AGV_POOL, "WEBPOOL32");
		data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAgvWaitForTransferZoneChartDataManager(),
				new Gadget("GADGET_EDIT_AGV_WAIT_AT_PARALLEL_BUFFER", EChart.create("BarChart")), props);
		assertEquals("{WBW32={Inbound=9, Outbound=9}}", data.toString());
	}

	/** ASC family: an ASC whose full name differs from its short name shows its idle minutes under its one series (10 and 5: 15). */
	@Test
	public void ascIdleTimeUnderItsShortName() {
		long yard = _jdbc.queryForObject("select min(gkey) from argo_yard", Long.class);
		_jdbc.update("insert into xps_che (id, short_name, full_name, kind, yard_gkey) values (9431, 'WEBZA3', 'WEB ASC Three', 13, ?)", yard);
		_jdbc.update("insert into xps_chezone (che_id, sel_block) values (9431, 'WBA3')");
		for (int[] idle : new int[][]{{300, 290}, {285, 280}}) {
			_jdbc.update("insert into mns_che_status (start_time, end_time, duration, status_type, che_gkey) values (now() - interval ? minute,"
					+ " now() - interval ? minute, ?, 'IDLE', (select gkey from xps_che where id = 9431))", idle[0], idle[1], (idle[0] - idle[1]) * 60000L);
		}
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_ASC_YARD_BLOCK, new String[]{"WBA3"});
		props.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS, 6L);
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAscIdleTimeByYardBlockChartDataManager(),
				new Gadget("GADGET_EDIT_ASC_IDLE_TIME_BY_YARD_BLOCK", EChart.create("BarChart")), props);
		assertEquals(java.util.Collections.singleton("WEBZA3"), data.keySet());
		assertEquals(15L, sum((Map) data.get("WEBZA3"), null));
	}

	/** ASC family: an ASC's breakdown minutes land on the day bar of the day they ended, and the red time's query starts on the
	 * first day shown: over 2 days, a breakdown 2 days back adds no bar, and one from 23:50 that day to 00:05 counts on the next. */
	@Test
	public void ascRedTimeFromTheFirstDayShown() {
		long asc = che("WEBRA32", com.talbero.argo.business.model.CheKindConsts.ASC, 0);
		for (int[] breakdown : new int[][]{{2, 10}, {1, 20}}) {
			_jdbc.update("insert into mns_che_status (start_time, end_time, duration, status_type, che_gkey) values"
					+ " (date_format(now() - interval ? day, '%Y-%m-%d 12:00:00'), date_format(now() - interval ? day, '%Y-%m-%d 12:00:00')"
					+ " + interval ? minute, ?, 'BREAKDOWN', ?)", breakdown[0], breakdown[0], breakdown[1], breakdown[1] * 60000L, asc);
		}
		_jdbc.update("insert into mns_che_status (start_time, end_time, duration, status_type, che_gkey) values (date_format(now() - interval 2 day,"
				+ " '%Y-%m-%d 23:50:00'), date_format(now() - interval 1 day, '%Y-%m-%d 00:05:00'), 900000, 'BREAKDOWN', ?)", asc);
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_ASC_REF, String.valueOf(asc));
		props.put(BiBizMetafield.GADGET_LOOK_BACK_DAYS, 2L);
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.CustomAscRedTimeByDateRangeChartDataManager(),
				new Gadget("GADGET_EDIT_ASC_RED_TIME_FOR_DATE_RANGE", EChart.create("BarChart")), props);
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd-MM-yyyy");
		Map<String, Long> bars = new java.util.LinkedHashMap<String, Long>();
		bars.put(day.format(new java.util.Date(System.currentTimeMillis() - 24 * 3600000L)), 35L);
		bars.put(day.format(new java.util.Date()), 0L);
		assertEquals(bars, data);
	}

	/** The fixed CHE details of a typed kind (4, quay cranes): a crane with two moves in the last hour. */
	@Test
	public void fixCheDetailsOfATypedKind() {
		_jdbc.update("insert into xps_che (short_name, kind, operating_mode, yard_gkey) values ('WEBQC33', 4, 1, (select min(gkey) from argo_yard))");
		for (int minutesAgo : new int[]{20, 10}) {
			_jdbc.update("insert into inv_move_event (yard_gkey, move_kind, che_fetch, t_fetch, t_put) values ((select min(gkey) from argo_yard),"
					+ " 'VeslDisch', (select max(gkey) from xps_che), now() - interval ? minute, now() - interval ? minute)", minutesAgo, minutesAgo - 1);
		}
		String out = console("gadget GADGET_NAME_FIX_CHE_DETAILS gadgetFixCheType=4");
		assertTrue(out, out.contains("| WEBQC33 | 2 |"));
	}

	/** A chart gadget with one property typed keeps the others as its line configures them (the selected QC's one hour). */
	@Test
	public void typedPropertyLeavesTheOthersAsConfigured() {
		long qc = che("WEBQC34", com.talbero.argo.business.model.CheKindConsts.CRANE, 0);
		trip(qc, com.talbero.argo.business.model.CheKindConsts.CRANE, -65, -63);
		long trip = _jdbc.queryForObject("select max(gkey) from mns_che_trip_statistics", Long.class);
		_jdbc.update("update mns_che_trip_statistics set last_container_off_time = now() - interval 5 minute where gkey = ?", trip);
		for (int twin : new int[]{0, 0, 1, 1}) {
			_jdbc.update("insert into mns_che_move_statistics (che_trip_gkey, twin_move, container_off_time) values (?, ?, now())", trip, twin);
		}
		String out = console("gadget GADGET_EDIT_QC_MOVES_BY_LIFT_MODE_FOR_SELECTED_QC GADGET_QC_REF=" + qc);
		assertTrue(out, out.contains("SINGLE=2") && out.contains("TWIN=1"));
	}

	/** ASC moves of the last hour: a collection typed as a placeholder instead of a list of ASCs is taken as no ASC selected. */
	@Test
	public void ascMovesLastHourWithAPlaceholderCollection() {
		String out = console("gadget GADGET_EDIT_ASC_MOVES_LAST_HOUR GADGET_ASC_COLLECTION=--");
		assertTrue(out, out.contains("chart attributes: {range.lowerBound=0, range.upperBound=10}"));
	}

	/** Vessel family: a vessel KPI row's 36-hour trend, with the bounds the KPI table published. */
	@Test
	public void vesselKpiTrendChart() {
		PresentationContextUtils.getRequestContext().setAttribute(BiBizMetafield.GADGET_VESSEL_KPI_MOVES_UPPER_BOUND.getFieldId(), 40L);
		Gadget gadget = new Gadget("biVesselKpiValuesLast36Hour", EChart.create("LineChart"));
		com.talbero.framework.presentation.charting.PlotPanel.Series series = new com.talbero.framework.presentation.charting.PlotPanel.Series();
		series.setSeriesAttribute("label", "Moves");
		gadget.getChart().getPlotPanel().getSeriesList().add(series);
		Map<Object, Object> points = new java.util.LinkedHashMap<Object, Object>();
		points.put(new java.util.Date(), 25);
		Map<MetafieldId, Object> row = new HashMap<MetafieldId, Object>();
		row.put(BiBizMetafield.BI_VESSEL_KPI_VALUES_LAST_36_HOUR, points);
		row.put(MetafieldId.PRIMARY_KEY, 1);
		Map data = WebViews.chartData(new com.talbero.mensa.presentation.gadget.VesselsKpiTrendChartDataManager(), gadget, row);
		assertEquals(1, ((List) data.get("Moves")).size());
		assertEquals(40.0, gadget.getChart().getChartAttributes().get("range.upperBound"));
		assertEquals(10.0, gadget.getChart().getChartAttributes().get("range.lowerBound"));
	}

	/** Vessel and crane KPI tables: their bullet cells show the last hour's moves against the thresholds (from the view's). */
	@Test
	public void vesselAndCraneKpiTableCells() {
		_jdbc.update("insert into argo_carrier_visit (id, carrier_mode, visit_phase, facility_gkey) values ('WEBV1', 'VESSEL', 'WORKING', ?)", _facility);
		long cv = _jdbc.queryForObject("select max(gkey) from argo_carrier_visit", Long.class);
		_jdbc.update("insert into mns_carrier_statistics (carrier_gkey, carrier_ref, visit_phase, a_ta, e_ta, moves_last_hour)"
				+ " values (?, 'WEBV1', 'WORKING', now() - interval 1 hour, now() - interval 1 hour, 27)", cv);
		String out = console("gadget GADGET_NAME_VESSEL_KPIs gadgetVesselKpiVesselRef=\"" + cv + "\"");
		assertTrue(out, out.contains("minThreshold=45.0, maxThreshold=60.0, upperBound=75.0, value=27.0}"));
		// the crane moves table's cells: the last hour's moves against the gadget's thresholds, 36 hours within its bounds
		long crane = che("WEBQC9", com.talbero.argo.business.model.CheKindConsts.CRANE, 0);
		_jdbc.update("insert into mns_vessel_crane_statistics (carrier_gkey, crane_gkey, is_valid, moves_last_hour, sequence) values (?, ?, 1, 12, 1)",
				cv, crane);
		out = console("gadget GADGET_NAME_CRANE_MOVES_TABLE gadgetCraneMovesVesselRef=\"" + cv + "\"");
		assertTrue(out, out.contains("bullet: {lowerBound=0.0, minThreshold=20.0, maxThreshold=30.0, upperBound=40.0, value=12}"));
		assertTrue(out, out.contains("chart attributes: {range.lowerBound=0.0, range.upperBound=50.0}"));
	}

	private static String console(String inLine) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		new com.talbero.argo.ulc.server.application.ArgoApplication().execute(inLine, new java.io.PrintStream(out, true));
		return out.toString();
	}

	/** The trucks KPI drill-down: the command shows the visits behind the KPI row the table published and the user selected. */
	@Test
	public void truckVisitDrillDown() throws Exception {
		_jdbc.update("insert into road_truck_visit_details (facility_gkey, entered) values (?, now() - interval 5 minute)", _facility);
		long visit = _jdbc.queryForObject("select max(gkey) from road_truck_visit_details", Long.class);
		com.talbero.framework.util.ValueObject inYard = new com.talbero.framework.util.ValueObject("TruckVisitStats");
		inYard.setEntityPrimaryKey(1);
		inYard.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS, new java.util.ArrayList<Long>(java.util.Collections.singletonList(visit)));
		com.talbero.framework.util.ValueObject holder = new com.talbero.framework.util.ValueObject("");
		holder.setFieldValue(com.talbero.argo.ArgoBizMetafield.STATISTIC, new java.util.ArrayList<Object>(java.util.Collections.singletonList(inYard)));
		PresentationContextUtils.getRequestContext().setAttribute("TruckKpi", holder);

		com.talbero.mensa.presentation.command.ShowTrucksKPICommand command =
				(com.talbero.mensa.presentation.command.ShowTrucksKPICommand) Roastery.getBean("showTrucksKPICommand");
		command.execute();
		assertEquals("TABLE_TRUCK_VISIT_KPI", com.talbero.framework.presentation.command.VariformUiCommand.getLastShown().getVariformId());
		TruckVisitKPISharedUiTableManager visits = new TruckVisitKPISharedUiTableManager();
		visits.setEntityName("TruckVisitStats");
		visits.getFields().add(com.talbero.road.RoadField.TVSTAT_GKEY);
		visits.setAttribute("source", java.util.Collections.singletonList(1));
		boolean shown = false;
		for (ValueHolder row : visits.createCustomModel(null)) {
			shown |= Long.valueOf(visit).equals(row.getFieldValue(com.talbero.road.RoadField.TVSTAT_GKEY));
		}
		assertTrue(shown);
	}
}
