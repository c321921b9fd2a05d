/*
 * Base test case that builds a BI star schema and sends bus events through the BI monitor
 * processor bean. setUp first runs the database-specific schema script, then inserts calendar rows
 * for today and tomorrow by filling date tokens in a shared static insert statement. Tests build
 * attribute maps for a carrier visit and its details, switch the BI monitor setting on, and send
 * DB_ENTITY_UPDATED events in a chosen entity order to the processor. They then switch the setting
 * off again, and tearDown also switches it off. Nested helpers record processed auxiliary entities
 * by class name and count down a latch on matching Mule events.
 */
package com.talbero.mensa.eventbus;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.EsbConfigurationTypeEnum;
import com.talbero.framework.esb.server.ESBServerHelper;
import com.talbero.framework.esb.test.MuleTestComponent;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.time.TimeUtils;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.eventbus.processors.IBiMonitorEventLifecycle;
import com.talbero.vessel.VesselField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.mule.api.MuleEventContext;
import org.mule.tck.functional.EventCallback;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public abstract class BiMonitorTestCase extends BaseArgoTestCase {
  private static final Logger LOGGER = Logger.getLogger(BiMonitorTestCase.class);
  /**
   * Prefix of the schema script resource; createTables appends the database type name and ".sql".
   */
  private static String classPath = "classpath:/testdata/BI_STAR_SCHEMA_";
  /**
   * Insert template for two OM_CALENDAR_DATE rows. The #...# tokens are replaced on this static
   * field itself by getDate and createDataForOmCalenderDate, so after the first setUp the field
   * holds the filled statement.
   */
  private static String sqlQuery = "INSERT OM_CALENDAR_DATE (DATE_ID, DATE$, DAY_NUMBER, DAY_SEQ_NUMBER, DAY, DAY_OF_WEEK, DAY_OF_WEEK_IN_MONTH, DAY_OF_MONTH, DAY_OF_YEAR, WEEK_NUMBER, WEEK_SEQ_NUMBER, WEEK_OF_MONTH, WEEK_OF_YEAR, WEEK_START_DATE, WEEK_END_DATE, WEEK_ID, MONTH_NUMBER, MONTH_SEQ_NUMBER, MONTH, YEAR_MONTHS, MONTH_OF_YEAR, TRAILING_3_MONTH_NAME, NUM_WEEKS_IN_MONTH, MONTH_ID, QUARTER_NUMBER, QUARTER_SEQ_NUMBER, QUARTER, YEAR_QUARTER, QUARTER_ID, HALF_YEAR_NUMBER, HALF_YEAR_SEQ_NUMBER, HALF, YEAR_HALF, HALF_YEAR_ID, YEAR, YEAR_SEQ_NUMBER, YEAR_ID) values (#today#,  #today#, 20170328, 42815, \"Tuesday\", 2, 4, #today-date#, 87, 20170304, 6117, 4, 13,  #today#, #today#, 6117, 201703, 1407, \"March\",\t\"2017/03\", #today-month#, \"01/17 - 03/17\", 4, 1407, 20171, 469, \"Q1\", \"2017/Q1\", 469, 201701, 235, \"H1\", \"2017/H1\", 235, #today-year#, 118, 118),(#tomorrow#,  #tomorrow#, 20170329, 42816, \"Wednesday\", 3, 5, #tomorrow-date#, 88, 20170304, 6117, 4, 13,  #tomorrow#, #tomorrow#, 6117, 201703, 1407, \"March\", \"2017/03\", #tomorrow-month#, \"01/17 - 03/17\", 4, 1407, 20171, 469, \"Q1\", \"2017/Q1\", 469, 201701, 235, \"H1\", \"2017/H1\", 235, #tomorrow-year#, 118, 118)";

  public BiMonitorTestCase(String inS) {
    super(inS);
  }

  /**
   * Looks up the processor bean from the portal application context on each call; processEvent
   * hands every event to it.
   */
  public BiMonitorObjectEventBusProcessor getEventBusProcessor() {
    return (BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor");
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();
    // The schema script runs before the calendar insert, which writes into OM_CALENDAR_DATE.
    createTables();
    createDataForOmCalenderDate();
  }

  public void createDataForOmCalenderDate() {
    // Each call returns an eight-digit yyyyMMdd string and also fills that day's year, month and
    // day tokens; the whole-date tokens are then replaced with these strings.
    String today = getDate(0);
    String tomorrow = getDate(1);
    sqlQuery = sqlQuery.replaceAll("#today#", today).replaceAll("#tomorrow#", tomorrow);
    getJdbcTemplate().execute(sqlQuery);
  }

  // Also fills in the year, month and day placeholders of the insert statement for the given day.
  private static String getDate(int inDays) {
    String dateFormate = "yyyyMMdd";
    SimpleDateFormat sdf = new SimpleDateFormat(dateFormate);
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, inDays);
    int year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so one is added; the number is inserted without padding, so
    // the third month becomes "3".
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DATE);

    // Any non-zero offset is treated as tomorrow and fills the tomorrow tokens.
    if (inDays == 0) {
      sqlQuery = sqlQuery.replaceAll("#today-year#", String.valueOf(year)).
              replaceAll("#today-month#", String.valueOf(month)).
              replaceAll("#today-date#", String.valueOf(day));
    } else {
      sqlQuery = sqlQuery.replaceAll("#tomorrow-year#", String.valueOf(year)).
              replaceAll("#tomorrow-month#", String.valueOf(month)).
              replaceAll("#tomorrow-date#", String.valueOf(day));
    }
    // Formats the shifted calendar as yyyyMMdd, always eight digits.
    return sdf.format(calendar.getTime());
  }

  /**
   * Builds a new JdbcTemplate over the helper's DataSource on every call.
   */
  protected JdbcTemplate getJdbcTemplate() {
    DatabaseHelper dbHelper = (DatabaseHelper) Roastery.getBean("dbHelper");
    DataSource ds = dbHelper.getDataSource();
    return new JdbcTemplate(ds);
  }

  private void createTables() {
    final String suffix = ".sql";
    ResourceDatabasePopulator databasePopulator = new ResourceDatabasePopulator();
    DatabaseHelper dbHelper = (DatabaseHelper) Roastery.getBean("dbHelper");
    // The script name depends on the database type: the prefix, then the type's name, then ".sql".
    databasePopulator.addScript(resource(classPath + dbHelper.databaseType().getName() + suffix));
    // Failed DROP statements, such as those for tables not yet present, are skipped instead of
    // aborting the script.
    databasePopulator.setIgnoreFailedDrops(true);
    DatabasePopulatorUtils.execute(databasePopulator, dbHelper.getDataSource());
  }

  private static Resource resource(String inPath) {
    ResourceLoader resourceLoader = new DefaultResourceLoader();
    return resourceLoader.getResource(inPath);
  }


  /**
   * Each event is processed inside its own Hibernate session at yard 1111, with fresh properties
   * and a new message collector, and the session is ended afterwards.
   */
  protected final void processEvent(BusEventTypeEnum inEventType, String inEntityName, MetafieldId inPrimaryKey, Map<MetafieldId, Serializable> inAttributes) {
    startHibernateAtYard1111();
    IBusEvent busEvent = createEvent(inEventType, inEntityName, inPrimaryKey, inAttributes);
    getEventBusProcessor().process(busEvent, new Properties(), MessageCollectorFactory.createMessageCollector());
    endHibernate();
  }


  protected final IBusEvent createEvent(BusEventTypeEnum inEventType, String inEntityName, MetafieldId inPrimaryKey,
                                        Map<MetafieldId, Serializable> inAttributes) {
    // Wraps the event with the test user context at yard 1111 and the event type's name.
    return new BaseBusEvent(getTestUserContextAtYrd1111(), inEventType.getName(), inEntityName, inPrimaryKey, inAttributes);
  }

  /**
   * The setting change gets its own Hibernate session at yard 1111, separate from the event
   * sessions.
   */
  protected final void switchOnBiMonitorFlag() {
    startHibernateAtYard1111();
    setSetting(MensaConfig.BI_MONITOR_SWITCH, true);
    endHibernate();
  }

  protected final void switchOffBiMonitorFlag() {
    startHibernateAtYard1111();
    setSetting(MensaConfig.BI_MONITOR_SWITCH, false);
    endHibernate();

  }

  /**
   * Stores the two attribute maps under "VesselVisitDetails" and "CarrierVisit" in the caller's
   * map, overwriting any entries already there. It then sends one update event per entry of
   * inEventOrder, in that order, with the monitor switched on. Attributes are looked up by entity
   * name, so a name with no entry in the map sends null attributes.
   */
  protected void createVesselVisitInBI(CarrierVisit inCv, Map<String, Map<MetafieldId, Serializable>> inAttributesMap, String[] inEventOrder) {
    Map<MetafieldId, Serializable> vvdAttributes = createAttributesForVesselVisitDetails(inCv.getCvCvd());
    Map<MetafieldId, Serializable> cvAttributes = createAttributesForCarrierVisit(inCv);
    inAttributesMap.put("VesselVisitDetails", vvdAttributes);
    inAttributesMap.put("CarrierVisit", cvAttributes);
    switchOnBiMonitorFlag();
    MetafieldId primaryKey = null;
    for (String eventEntity : inEventOrder) {
      // Only the exact name "CarrierVisit" uses the carrier visit key; every other entity name is
      // keyed by the visit details key.
      if (eventEntity.equals("CarrierVisit")) {
        primaryKey = ArgoField.CV_GKEY;
      } else
        primaryKey = ArgoField.CVD_GKEY;
      processEvent(BusEventTypeEnum.DB_ENTITY_UPDATED, eventEntity, primaryKey, inAttributesMap.get(eventEntity));
    }
    switchOffBiMonitorFlag();
  }

  /**
   * One-entry map holding only the visit details gkey.
   */
  protected static Map<MetafieldId, Serializable> createAttributesForVesselVisitDetails(VisitDetails inVvd) {
    Map<MetafieldId, Serializable> vvdAttributes = new HashMap<MetafieldId, Serializable>();
    vvdAttributes.put(ArgoField.CVD_GKEY, inVvd.getCvdGkey());
    return vvdAttributes;
  }

  /**
   * Arrival and departure times are both set to the current time, while the details, operator and
   * facility are stored as their gkeys rather than as objects.
   */
  protected static Map<MetafieldId, Serializable> createAttributesForCarrierVisit(CarrierVisit inCv) {
    Map<MetafieldId, Serializable> cvAttributes = new HashMap<MetafieldId, Serializable>();
    cvAttributes.put(ArgoField.CV_GKEY, inCv.getCvGkey());
    cvAttributes.put(ArgoField.CV_CVD, inCv.getCvCvd().getCvdGkey());
    cvAttributes.put(ArgoField.CV_A_T_A, TimeUtils.getCurrentTime());
    cvAttributes.put(ArgoField.CV_A_T_D, TimeUtils.getCurrentTime());
    cvAttributes.put(ArgoField.CV_ID, inCv.getCvId());
    cvAttributes.put(ArgoField.CV_VISIT_PHASE, inCv.getCvVisitPhase());
    cvAttributes.put(ArgoField.CV_OPERATOR, inCv.getCvOperator().getBzuGkey());
    cvAttributes.put(ArgoField.CV_FACILITY, inCv.getCvFacility().getFcyGkey());
    return cvAttributes;

  }

  /**
   * Resolves the event-bus test component whose bean id the processor reports, and throws
   * IllegalStateException if that bean is not a MuleTestComponent.
   */
  @NotNull
  private static MuleTestComponent getBiMonitorEventBusProcessorTestComponent() {
    BiMonitorObjectEventBusProcessor biMonitorEventBusProcessor = getBiMonitorProcessor();
    Object o = ESBServerHelper.getBean(EsbConfigurationTypeEnum.EVENT_BUS, biMonitorEventBusProcessor.getAfterTestComponentBeanId());
    if (!MuleTestComponent.class.isInstance(o)) {
      throw new IllegalStateException("Unable to find test component " +
              biMonitorEventBusProcessor.getAfterTestComponentBeanId());
    }
    MuleTestComponent component = (MuleTestComponent) o;
    return component;
  }

  private static BiMonitorObjectEventBusProcessor getBiMonitorProcessor() {
    return (BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor");
  }


  /**
   * Records processed BI monitor events keyed by the simple class name of their auxiliary entity.
   * A later event for the same class replaces the earlier one, and events without an auxiliary
   * entity are not recorded.
   */
  private static class BiMonitorEventLifecycle implements IBiMonitorEventLifecycle {
    private Map<String, BiMonitorEvent> _eventMap = new HashMap<>();

    @Override
    public void afterEventProcess(BiMonitorEvent inBiMonitorEvent) {
      if (inBiMonitorEvent.getAuxiliaryEntity() != null) {
        _eventMap.put(inBiMonitorEvent.getAuxiliaryEntity().getClass().getSimpleName(), inBiMonitorEvent);
      }
    }

    /**
     * Unchecked cast to the requested type; if no event was recorded under that class name, the
     * map returns null and the call fails with a NullPointerException.
     */
    public <T extends IBiMonitorObject> T get(Class<T> inClass) {
      return (T) _eventMap.get(inClass.getSimpleName()).getAuxiliaryEntity();
    }
  }

  /**
   * Mule callback that counts down the latch once when a bus event carries an ARRIVED visit phase
   * and once when it carries a vessel field, so a single event with both counts down twice.
   */
  private static class VesselVisitEventCallback implements EventCallback {
    private BiMonitorEventLifecycle _biMonitorEventLifecycle;
    private CountDownLatch _latch;

    VesselVisitEventCallback(BiMonitorEventLifecycle inBiMonitorEventLifecycle, CountDownLatch inLatch) {
      _biMonitorEventLifecycle = inBiMonitorEventLifecycle;
      _latch = inLatch;
    }

    @Override
    public void eventReceived(MuleEventContext inContext, Object inComponent) throws Exception {
      // The payload is cast to BaseBusEvent, so any other payload type fails with a
      // ClassCastException.
      BaseBusEvent busEvent = (BaseBusEvent) inContext.getMessage().getPayload();
      LOGGER.info("-----------------------------------------------------");
      LOGGER.info("Entity name: " + busEvent.getPrimaryEntityName());
      LOGGER.info("EventType: " + busEvent.getEventType());
      LOGGER.info("Fields: " + busEvent.getFields());
      LOGGER.info("-----------------------------------------------------");
      if(busEvent.getFields().contains(ArgoField.CV_VISIT_PHASE)) {
        if((CarrierVisitPhaseEnum)busEvent.getFieldValue(ArgoField.CV_VISIT_PHASE) == CarrierVisitPhaseEnum.ARRIVED) {
          _latch.countDown();
        }
      }

      if (busEvent.getFields().contains(VesselField.VVD_VESSEL)) {
        _latch.countDown();
      }
    }
  }

  @Override
  protected void tearDown() throws Exception {
    // Switches the monitor setting off before the base teardown, so it is reset even when a test
    // ended while it was on.
    switchOffBiMonitorFlag();
    super.tearDown();
  }
}
