/*
 * Loads Mensalytics gadget data sets and checks what they produce, using a yard-scoped test
 * session. Most tests follow the same pattern. A named BentoNode is built as criteria, and a data
 * set is fetched either from a sample XML file through GadgetDSXmlFile or from a host through
 * GadgetDSSparcs. The fetched BentoNode tree is then handed to an extract helper inherited from
 * MensalyticsManagerBaseTestCase. Steps usually run as separate sessionForYard1111().invoke
 * callbacks in the order purge, load, verify; some tests instead bracket direct calls with
 * startHibernateAtYard1111 and endHibernate. Fixed container and carrier visit IDs link the purge
 * step of a test to its later checks.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WeekdayEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.gadgetdata.GadgetDSXmlFile;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.DateUtil;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.gadgetdata.CheMetricsManager;
import com.talbero.mensa.business.gadgetdata.GadgetDSSparcs;
import com.talbero.mensa.business.mensa.CheMoveStatistics;
import com.talbero.mensa.business.mensa.CheOperatorStatistics;
import com.talbero.mensa.business.mensa.CheTripStatistics;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.utils.GenericUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * Test methods use the session, purge and extract helpers inherited from
 * MensalyticsManagerBaseTestCase and read _adminUser from it. Apart from the logger, the class
 * declares no fields of its own.
 */
public class MensalyticsManagerSaTestSuite extends MensalyticsManagerBaseTestCase {

    /**
     * Prints each fetched BentoNode tree at info level and records exception messages from failed
     * steps.
     */
    private static final Logger LOGGER = Logger.getLogger(MensalyticsManagerSaTestSuite.class);

    /**
     * Constructor
     *
     * @param inS : predefined string
     */
    public MensalyticsManagerSaTestSuite(String inS) {
        // JUnit 3 passes the test method name here, and TestSuite builds one instance per method
        // through this constructor. The argument therefore has to reach the base constructor
        // unchanged.
        super(inS);
    }

    /**
     * Test suite initiation.
     *
     * @return tests suite
     */
    public static Test suite() {
        // TestSuite(Class) collects the public no-argument methods whose names begin with "test".
        // Methods named doNotTest... are therefore not part of the returned suite.
        return new TestSuite(MensalyticsManagerSaTestSuite.class);
    }

    /**
     * Test Creating Vessel Visit.
     */
    public void testCreateVesselVisit() {
        // Declared final so the three anonymous callbacks below can capture it. The same ID ties
        // the purge, create and lookup steps together.
        final String testCarrierVisitId = "TSTVV1";

        // Remove vessel visit in case it exist.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                // Purging first means the findOrCreate call in the next callback has to create the
                // visit rather than return one left by an earlier run. The lookup in the third
                // callback therefore shows that creation worked.
                purgeCarrierVisit(testCarrierVisitId);
            }
        });

        // Create vessel visit.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                // The facility is read inside each callback rather than once up front, so each
                // step uses the facility bound to the thread while that callback runs.
                Facility facility = ContextHelper.getThreadFacility();
                CarrierVisit.findOrCreateVesselVisit(facility, testCarrierVisitId);
            }
        });

        // Verify vessel was created.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                Facility facility = ContextHelper.getThreadFacility();
                // This lookup runs in its own callback after creation has returned. A null result
                // means no visit exists under this facility and ID, and the assertion fails the
                // test.
                CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(facility, testCarrierVisitId);
                assertNotNull("vessel visit was not persisted", vesselVisit);
            }
        });
    }

    //**********************************************************************************************
    // Gadgets test cases
    //**********************************************************************************************

    /** This test case covers the following...
     * A> test construction of move records from the sample-move-record.xml file
     * B> once the move records are created,
     *      1> check move data and unit statistics
     *
     */

    public void testExtractMoveData () {

        // Final so the callbacks can capture them. The nine container IDs are used three times: to
        // purge move records, to purge move statistics, and to check each container's metrics
        // after extraction.
        final String cntr1 = "UNIT0123";
        final String cntr2 = "UNIT0234";
        final String cntr3 = "UNIT1234";
        final String cntr4 = "UNIT2345";
        final String cntr5 = "UNIT3456";
        final String cntr6 = "UNIT4567";
        final String cntr7 = "UNIT5678";
        final String cntr8 = "UNIT6789";
        final String cntr9 = "UNIT7890";

        // Clears EC events, then the move record and the CheMoveStatistics row for each container.
        // The values checked at the end therefore come only from this run's extraction.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                // Remove ec events
                MensaUtils.purgeEcEvents();

                // Remove move records
                purgeMoveRecord(cntr1);
                purgeMoveRecord(cntr2);
                purgeMoveRecord(cntr3);
                purgeMoveRecord(cntr4);
                purgeMoveRecord(cntr5);
                purgeMoveRecord(cntr6);
                purgeMoveRecord(cntr7);
                purgeMoveRecord(cntr8);
                purgeMoveRecord(cntr9);

                // Remove container move statistics
                CheMoveStatistics.purgeCheMoveStatistics(cntr1);
                CheMoveStatistics.purgeCheMoveStatistics(cntr2);
                CheMoveStatistics.purgeCheMoveStatistics(cntr3);
                CheMoveStatistics.purgeCheMoveStatistics(cntr4);
                CheMoveStatistics.purgeCheMoveStatistics(cntr5);
                CheMoveStatistics.purgeCheMoveStatistics(cntr6);
                CheMoveStatistics.purgeCheMoveStatistics(cntr7);
                CheMoveStatistics.purgeCheMoveStatistics(cntr8);
                CheMoveStatistics.purgeCheMoveStatistics(cntr9);
            }
        });

        // Remove aggregated tables
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // Trip and operator statistics are cleared as whole tables, not per container, in
                // their own callback after the per-container purge.
                CheTripStatistics.purgeCheTripStatistics();
                CheOperatorStatistics.purgeCheOperatorStatitsics();

            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                // Create a gadget data source.
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                // Each file-based test pairs a sample file with a BentoNode named after the same
                // data set; here sample-move-record.xml is paired with move-record-set.
                dataSource.setFileName("sample-move-record.xml");

                // Create a bento node for the criteria.
                BentoNode node = new BentoNode("move-record-set");

                // Fetch the data from source and extract move data and events data.

                try {
                    // The third argument is passed as null. The result is typed Object and cast to
                    // BentoNode before extraction, so any other return type shows up as a
                    // ClassCastException that the catch below reports.
                    Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    // Hands the tree to the base-class extractor. The verification callback runs
                    // only after this callback has returned.
                    extractMoveDataFromBentoXML((BentoNode) bentoNode);
                } catch (Exception e) {
                    // Any Exception from fetching, casting or extracting becomes a test failure
                    // carrying its message. A failed assertNotNull throws an Error, not an
                    // Exception, so it passes through this catch unchanged.
                    fail("Extract move data failed : " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });

        // Now check to see if the records in move record as well as container move statistics are as expected.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                // Runs in a separate callback after extraction, with one call per container in the
                // same order as the purge.
                verifyMoveRecordMetrics(cntr1);
                verifyMoveRecordMetrics(cntr2);
                verifyMoveRecordMetrics(cntr3);
                verifyMoveRecordMetrics(cntr4);
                verifyMoveRecordMetrics(cntr5);
                verifyMoveRecordMetrics(cntr6);
                verifyMoveRecordMetrics(cntr7);
                verifyMoveRecordMetrics(cntr8);
                verifyMoveRecordMetrics(cntr9);
            }
        });
    }


    /**
     * Test extraction of vessel schedule data
     */
    public void testExtractVesselScheduleData() {

        // Loads the vessel schedule sample and passes it to the base-class extractor. The test
        // asserts only that a tree was fetched and that extraction threw no Exception.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                // Create a gadget data source.
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                dataSource.setFileName("sample-vessel-schedule.xml");

                // Create a bento node for the criteria.
                BentoNode node = new BentoNode("vessel-schedule");

                // Fetch the data from source and extract data into BI tables.
                try {
                    Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    extractVesselScheduleDataFromBentoXML((BentoNode) bentoNode);
                } catch (Exception e) {
                    fail("Extract vessel schedule data failed : " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });
     }

    /**
     * This test checks the extraction and running aggregation of crane activity data.
     */
    public void testExtractCraneActivityData() {

        // Loads the crane activity sample and passes it to the crane activity extractor. As with
        // the vessel schedule test, only a non-null tree and an exception-free extraction are
        // checked.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                // Create a gadget data source.
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                dataSource.setFileName("sample-crane-activity-set.xml");

                // Create a bento node for the criteria.
                BentoNode node = new BentoNode("crane-activity-set");

                // Fetch the data from source and extract data into BI tables.
                try {
                    Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    extractCraneActivityDataFromBentoXML((BentoNode) bentoNode);
                } catch (Exception e) {
                    fail("Extract crane activity data failed : " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });
     }

    /**
     * This test checks the extraction and running aggregation of crane schedule data.
     */
    public void testExtractCraneScheduleData() {
        // Loads the crane schedule sample. It uses the same crane-schedule node and extractor as
        // testExtractCraneScheduleDataWrongVsl, but with a different input file.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                // Create a gadget data source.
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                dataSource.setFileName("sample-crane-schedule.xml");

                // Create a bento node for the criteria.
                BentoNode node = new BentoNode("crane-schedule");

                // Fetch the data from source and extract data into BI tables.
                try {
                    Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    extractCraneScheduleDataFromBentoXML((BentoNode) bentoNode);
                } catch (Exception e) {
                    fail("Extract crane schedule data failed : " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });
    }

    /** This test extracts crane schedule data with an incorrect vessel and checks
     * that the carrier visit CAR1 is created in BI.
     */
    public void testExtractCraneScheduleDataWrongVsl() {

        // Purges CAR1 in its own bracket before extraction. Finding CAR1 afterwards then shows
        // that extracting the file created it.
        startHibernateAtYard1111();
        purgeCarrierVisit("CAR1");
        endHibernate();

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                // Create a gadget data source.
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                // Uses the incorrect-vessel variant of the crane schedule sample, with the same
                // node name and extractor as testExtractCraneScheduleData.
                dataSource.setFileName("sample-crane-schedule-incorrect-vsl.xml");

                // Create a bento node for the criteria.
                BentoNode node = new BentoNode("crane-schedule");

                // Fetch the data from source and extract data into BI tables.
                try {
                    Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    extractCraneScheduleDataFromBentoXML((BentoNode) bentoNode);
                } catch (Exception e) {
                    fail("Extract crane schedule data failed : " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });

        // Verify that the new vessel has been created
        startHibernateAtYard1111();

        // Queries CarrierVisit for CV_ID equal to CAR1 inside a fresh bracket, opened after the
        // extraction callback returned.
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqField(ArgoField.CV_ID).
                addDqPredicate(PredicateFactory.eq(ArgoField.CV_ID, "CAR1"));
        CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);

        // A null result fails here before getCvId is called, so a missing visit is reported as a
        // failed assertion rather than a NullPointerException.
        assertNotNull("Vessel not created in BI", cv);
        assertEquals("Incorrect vessel name", "CAR1", cv.getCvId());

        endHibernate();
    }

    /**
     * Extracts the units in yard data from the sample-units-in-yard.xml file.
     */

    public void testUnitsInYardGadget() {

        // Loads the units-in-yard sample and passes it to its extractor. Nothing beyond a non-null
        // tree and an exception-free extraction is asserted.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                // Create a gadget data source.
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                dataSource.setFileName("sample-units-in-yard.xml");

                // Create a bento node for the criteria.
                BentoNode node = new BentoNode("units-in-yard");
                // Fetch the data from source and extract the units in yard data.
                try {
                    Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    extractUnitsInYardDataFromBentoXML((BentoNode) bentoNode);
                } catch (Exception e) {
                    fail("Extract Units in yard data failed : " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Extracts the unit dwell data from the sample-yard-dwell.xml file.
     */

    public void testUnitDwellGadget() {

        // Loads the yard dwell sample and passes it to the unit dwell extractor, with the same
        // checks as the units-in-yard test.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                // Create a gadget data source.
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                dataSource.setFileName("sample-yard-dwell.xml");

                // Create a bento node for the criteria.
                BentoNode node = new BentoNode("yard-dwell");
                // Fetch the data from source and extract the unit dwell data.
                try {
                    Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    extractUnitDwellDataFromBentoXML((BentoNode)bentoNode);
                } catch (Exception e) {
                    fail("Extract Unit dwell data failed : " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Checks the facility TEU metric value read from the sample-facility-teus.xml file.
     */
    public void testFacilityTeuGadget () {

        // Unlike the other file-based tests, this one reads the fetched tree directly instead of
        // extracting it. It checks that the first child node carries METRIC_VALUE 250.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                // Create a gadget data source.
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                dataSource.setFileName("sample-facility-teus.xml");

                // Create a bento node for the criteria.
                BentoNode node = new BentoNode("facility-teu");
                // Fetch the data from source and check the first data point.
                try {
                    Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    BentoNode actNode = ((BentoNode) bentoNode);
                    Iterator iterator = actNode.getNodesIterator();
                    // next() is called without hasNext(), so an empty tree throws
                    // NoSuchElementException, which the catch below turns into a failure.
                    BentoNode dataPoint = (BentoNode) iterator.next();
                    // If getInteger returns null, ft.toString() throws a NullPointerException,
                    // which is also reported through the catch.
                    Integer ft = dataPoint.getInteger("METRIC_VALUE");
                    // The comparison is made on strings, so an Integer of 250 renders as "250" and
                    // matches. A mismatch throws an Error that catch(Exception) does not
                    // intercept.
                    assertEquals("Facility teu - metric value mismatch", "250", ft.toString());
                } catch (Exception e) {
                    fail("Extract facility-teu data failed : " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });
    }

    /** This test covers the following ...
     * A> verify move per day gadget
     *   1> moves per day gadget should list the number of moves for each day
     *   2> run gadget to get the details for each day
     * B> check if the values provided are correct or not
     */
    public void doNotTestMovesPerDayGadget () {

        // Same nine container IDs as testExtractMoveData. Here they are used only for purging move
        // records; no statistics are purged.
        final String cntr1 = "UNIT0123";
        final String cntr2 = "UNIT0234";
        final String cntr3 = "UNIT1234";
        final String cntr4 = "UNIT2345";
        final String cntr5 = "UNIT3456";
        final String cntr6 = "UNIT4567";
        final String cntr7 = "UNIT5678";
        final String cntr8 = "UNIT6789";
        final String cntr9 = "UNIT7890";

        // Purges move records in one bracket, then calls updateMoveTimeForRecords in a second
        // bracket, both before the sample file is extracted.
        startHibernateAtYard1111();

        // Remove move records
        purgeMoveRecord(cntr1);
        purgeMoveRecord(cntr2);
        purgeMoveRecord(cntr3);
        purgeMoveRecord(cntr4);
        purgeMoveRecord(cntr5);
        purgeMoveRecord(cntr6);
        purgeMoveRecord(cntr7);
        purgeMoveRecord(cntr8);
        purgeMoveRecord(cntr9);
        endHibernate();

        startHibernateAtYard1111();
        updateMoveTimeForRecords();
        endHibernate();

        // TestCase is used to extract move data from sample-move-record.xml file in test-data directory
         sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                // Create a gadget data source.
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                dataSource.setFileName("sample-move-record.xml");

                // Create a bento node for the criteria.
                BentoNode node = new BentoNode("move-record-set");

                // Fetch the data from source and extract move data and events data.

                try {
                    Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    assertNotNull(bentoNode);
                    LOGGER.error("as xml:\n" + bentoNode);
                    extractMoveDataFromBentoXML((BentoNode) bentoNode);
                } catch (Exception e) {
                    fail("Extract move data failed : " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });

        // Update the move record times
        startHibernateAtYard1111();
        // Runs in its own bracket after extraction and before the seven-day job below.
        updateMoveTimeForMovesPerDayGadget();
        endHibernate();

         // Run moves per day job - get the statistics
         startHibernateAtYard1111();
         // The manager is looked up from Roastery once. It is reused for both the seven-day job
         // and the gadget computation, each in its own bracket.
         IMensaManager mensaManager = (IMensaManager)Roastery.getBean("mensaManager");
         try {
             // getMovesForLastSevenDays receives the gkey of the thread's complex. Any exception
             // fails the test with its message.
             mensaManager.getMovesForLastSevenDays(ContextHelper.getThreadComplex().getCpxGkey());
         } catch (Exception e) {
             fail("moves per day job - failed to run" + e.getMessage());
             LOGGER.error(e.getLocalizedMessage());
         }
         endHibernate();

         // Run moves per day gadget
        startHibernateAtYard1111();
        // Builds a BizRequest for _adminUser whose BENTO_CRITERIA parameter is a move-record-set
        // node carrying GADGET_MOVES_PER_DAY_DAYS_AGO = 7. That matches the seven-day window of
        // the job above.
        BizRequest bizReq = new BizRequest(_adminUser);

        BentoNode node = new BentoNode("move-record-set");
        node.addInteger(MensaBizMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO.getFieldId(), 7);
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA,   node);
        bizReq.addParameters(parameters);

        BizResponse bizResp = new BizResponse();

        try {
            // calcMovesPerDay fills bizResp, which is read only after this bracket has closed.
            mensaManager.calcMovesPerDay(bizReq, bizResp);
        } catch (Exception e) {
            fail("Exception - moves per day gadget computation" + e.getMessage());
            LOGGER.error(e.getLocalizedMessage());
        }

        endHibernate();

        // Checking the gadet values against some stored values
        Map values = (Map)bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        // STATISTIC holds a Map keyed by WeekdayEnum. Its values are Maps keyed by WiMoveKindEnum
        // with Long counts. A day or move kind missing from either map yields null, and the next
        // call on it throws a NullPointerException.
        assertNotNull(values);

        // Each weekday is expected to hold exactly one move of a single kind. Friday, Wednesday,
        // Tuesday, Monday and Sunday expect one VeslDisch; Thursday and Saturday expect one
        // VeslLoad.
        Map infoForDay = (Map) values.get(WeekdayEnum.W5_FRIDAY);
        Long moveCount = (Long) infoForDay.get(WiMoveKindEnum.VeslDisch);
        assertEquals("Moves Per day gadget - Incorrect value", "1", moveCount.toString());

        infoForDay = (Map) values.get(WeekdayEnum.W4_THURSDAY);
        moveCount = (Long) infoForDay.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Moves Per day gadget - Incorrect value", "1", moveCount.toString());

        infoForDay = (Map) values.get(WeekdayEnum.W3_WEDNESDAY);
        moveCount = (Long) infoForDay.get(WiMoveKindEnum.VeslDisch);
        assertEquals("Moves Per day gadget - Incorrect value", "1", moveCount.toString());

        infoForDay = (Map) values.get(WeekdayEnum.W2_TUESDAY);
        moveCount = (Long) infoForDay.get(WiMoveKindEnum.VeslDisch);
        assertEquals("Moves Per day gadget - Incorrect value", "1", moveCount.toString());

        infoForDay = (Map) values.get(WeekdayEnum.W1_MONDAY);
        moveCount = (Long) infoForDay.get(WiMoveKindEnum.VeslDisch);
        assertEquals("Moves Per day gadget - Incorrect value", "1", moveCount.toString());

        // Each check reads the outer map independently, so the order of these day checks does not
        // matter.
        infoForDay = (Map) values.get(WeekdayEnum.W7_SUNDAY);
        moveCount = (Long) infoForDay.get(WiMoveKindEnum.VeslDisch);
        assertEquals("Moves Per day gadget - Incorrect value", "1", moveCount.toString());

        infoForDay = (Map) values.get(WeekdayEnum.W6_SATURDAY);
        moveCount = (Long) infoForDay.get(WiMoveKindEnum.VeslLoad);
        assertEquals("Moves Per day gadget - Incorrect value", "1", moveCount.toString());

    }

    /**
     * Test caching method - getVesselVisitStatisticsByVisitRef.
     */
    public void doNotTestCacheVesselStatistics() {
        // Opens a yard bracket for the lookups and the record creation below. The configuration
        // change then runs in a separate plain session with its own transaction.
        startHibernateAtYard1111();

        // Looks up statistics by visit ref 111. A null result would throw a NullPointerException
        // at setVvsETA.
        VesselVisitStatistics vvs = VesselVisitStatistics.getVesselVisitStatisticsByVisitRef("111");

        // ETA is one hour ago (3,600,000 ms) and ETD is 48 hours ahead (172,800,000 ms), so the
        // current time falls between them.
        Date eta = new Date(System.currentTimeMillis() - 3600000);
        Date etd = new Date(System.currentTimeMillis() + 172800000);

        vvs.setVvsETA(eta);
        vvs.setVvsETD(etd);

        // Create vessel visit details
        String visitRef = new String("CAR100");
        // Resolves the operator, complex and facility by ID, each scoped by the one before it, to
        // get the facility in which CAR100 is looked up.
        Operator operator = Operator.findOperator("OPR1");
        Complex complex = Complex.findComplex("CPX11", operator);
        Facility facility = Facility.findFacility("FCY111", complex);

        CarrierVisit cv = CarrierVisit.findVesselVisit(facility, visitRef);

        // CAR100 must already exist, since this step only finds it; if it is absent, the test
        // fails here.
        assertNotNull("vessel visit was not persisted", cv );
        // Records are built in dependency order. The class and line operator go into the vessel,
        // the itinerary goes into the service, and all of them go into VesselVisitDetails for
        // CAR100 at this facility.
        VesselClass vc = VesselClass.findOrCreateVesselClass("BI TEST", "BI TEST", VesselTypeEnum.UNKNOWN);
        LineOperator lop = LineOperator.findOrCreateLineOperator("LOP12");
        Vessel vsl = Vessel.findOrCreateVessel("CAR100", "CAR100", "100", "BI VSL", vc, lop, StowageSchemeEnum.UNKNOWN);
        CarrierItinerary ci = CarrierItinerary.findOrCreateCarrierItinerary("CI", null);
        CarrierService cs = CarrierService.findOrCreateCarrierService("CS", "CS", LocTypeEnum.VESSEL, ci);
        VesselVisitDetails.findOrCreateVesselVisitDetails(facility, "CAR100", vsl, cs, ci, "001", "001", "1");
        endHibernate();
      
        startHibernate();
        startTransaction();

        // Update the vessel schedule setting now
        ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
        UserContext uc = ContextHelper.getThreadUserContext();
        // The scope gkey is the level-1 coordinate of the current user context. It is passed
        // together with ArgoScope.GLOBAL when persisting the setting.
        Serializable scopeGkey = uc.getScopeCoordinate().getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
        // Sets VSL_USE_ESTIMATED_TIME to TRUE. This runs after the ETA and ETD above were assigned
        // to the statistics row.
        cp.persistConfigSetting(uc, MensaConfig.VSL_USE_ESTIMATED_TIME, Boolean.TRUE,
                                    ArgoScope.GLOBAL, scopeGkey);

        endHibernate();
    }

    /**
     * Test extraction of move data from Sparcs.
     */
    public void doNotTestExtractMoveDataFromSparcs() {

        // Fetches live move records from the host and port held in MONITOR_SPARCS_CLIENT_IP and
        // MONITOR_SPARCS_CLIENT_PORT for the current user context.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                UserContext userContext = ContextHelper.getThreadUserContext();
                GadgetDSSparcs dataSource = new GadgetDSSparcs();
                String hostname = ArgoConfig.MONITOR_SPARCS_CLIENT_IP.getSetting(userContext);
                // The port value from getValue is cast to int before being passed to setHost.
                int portnumber = (int) ArgoConfig.MONITOR_SPARCS_CLIENT_PORT.getValue(userContext);
                dataSource.setHost(hostname, portnumber);

                BentoNode criteria = new BentoNode("move-record-set");

                // Builds the start and end of a UTC time window. The start is set field by field,
                // then the same Calendar is overwritten for the end.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, 2007);
                cal.set(Calendar.MONTH, 9);
                cal.set(Calendar.DATE, 11);
                cal.set(Calendar.HOUR_OF_DAY, 19);
                cal.set(Calendar.MINUTE, 7);
                cal.set(Calendar.SECOND, 7);
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                DateUtil.getUTCTimestampFromLocal(cal.getTimeZone(), cal.getTime());

                // getTime returns a new Date on each call, so overwriting cal below does not
                // change the start instant already stored in the criteria.
                criteria.addInstant(MensaField.MVRS_TIME_INTERVAL_START.getFieldId(), cal.getTime());
                cal.set(Calendar.YEAR, 2007);
                cal.set(Calendar.MONTH, 9);
                cal.set(Calendar.DATE, 11);
                cal.set(Calendar.HOUR_OF_DAY, 19);
                cal.set(Calendar.MINUTE, 10);
                cal.set(Calendar.SECOND, 27);
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                DateUtil.getUTCTimestampFromLocal(cal.getTimeZone(), cal.getTime());
                // Five minutes are added after the end fields are set. For example, minute 10 and
                // second 27 become minute 15 and second 27.
                cal.add(Calendar.MINUTE, 5);
                criteria.addInstant(MensaField.MVRS_TIME_INTERVAL_END.getFieldId(), cal.getTime());

                try {
                    // Only IOException is caught. A connection or read failure is logged and not
                    // turned into a failure, while any other exception propagates out of the
                    // callback.
                    Object bentoNode = dataSource.fetchGadgetData(criteria, userContext, null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    extractMoveDataFromBentoXML((BentoNode) bentoNode);
                } catch (IOException e) {
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Test extraction of vessel schedule data from Sparcs.
     */
    public void doNotTestExtractVesselScheduleDataFromSparcs() {

        // Fetches live vessel schedule data from the same configured host and port and passes it
        // to the vessel schedule extractor.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                UserContext userContext = ContextHelper.getThreadUserContext();
                GadgetDSSparcs dataSource = new GadgetDSSparcs();
                String hostname = ArgoConfig.MONITOR_SPARCS_CLIENT_IP.getSetting(userContext);
                int portnumber = (int) ArgoConfig.MONITOR_SPARCS_CLIENT_PORT.getValue(userContext);
                dataSource.setHost(hostname, portnumber);

                BentoNode criteria = new BentoNode("vessel-schedule");

                // Vessel end time used as the criteria.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -2);
                cal.set(Calendar.YEAR, 2007);
                cal.set(Calendar.MONTH, 9);
                cal.set(Calendar.DATE, 11);
                cal.set(Calendar.HOUR_OF_DAY, 2);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 10);
                TimeZone tz = TimeZone.getTimeZone("UTC");
                cal.setTimeZone(tz);
                DateUtil.getUTCTimestampFromLocal(cal.getTimeZone(), cal.getTime());

                // The only criterion is a single vessel end time instant, built in UTC.
                criteria.addInstant(MensaBizMetafield.VVS_VESSEL_END_TIME.getFieldId(), cal.getTime());

                try {
                    Object bentoNode = dataSource.fetchGadgetData(criteria, userContext, null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    extractVesselScheduleDataFromBentoXML((BentoNode) bentoNode);
                } catch (IOException e) {
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Test the gadget data source for the Sparcs crane activity data.
     */
    public void doNotTestExtractCraneActivityDataFromSparcs() {

        // Fetches live crane activity for a window whose start and end go into
        // CAS_TIME_INTERVAL_START and CAS_TIME_INTERVAL_END. No offset is added to the end.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                UserContext userContext = ContextHelper.getThreadUserContext();
                GadgetDSSparcs dataSource = new GadgetDSSparcs();
                String hostname = ArgoConfig.MONITOR_SPARCS_CLIENT_IP.getSetting(userContext);
                int portnumber = (int) ArgoConfig.MONITOR_SPARCS_CLIENT_PORT.getValue(userContext);
                dataSource.setHost(hostname, portnumber);

                BentoNode criteria = new BentoNode("crane-activity-set");

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, 2007);
                cal.set(Calendar.MONTH, 9);
                cal.set(Calendar.DATE, 10);
                cal.set(Calendar.HOUR_OF_DAY, 19);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 10);
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                DateUtil.getUTCTimestampFromLocal(cal.getTimeZone(), cal.getTime());
                // As in the move record test, getTime yields a separate Date, so resetting cal for
                // the end leaves this start value intact.
                criteria.addInstant(MensalyticsField.CAS_TIME_INTERVAL_START.getFieldId(), cal.getTime());
                cal.set(Calendar.YEAR, 2007);
                cal.set(Calendar.MONTH, 9);
                cal.set(Calendar.DATE, 12);
                cal.set(Calendar.HOUR_OF_DAY, 19);
                cal.set(Calendar.MINUTE, 20);
                cal.set(Calendar.SECOND, 00);
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                DateUtil.getUTCTimestampFromLocal(cal.getTimeZone(), cal.getTime());
                criteria.addInstant(MensalyticsField.CAS_TIME_INTERVAL_END.getFieldId(), cal.getTime());
                try {
                    Object bentoNode = dataSource.fetchGadgetData(criteria, userContext, null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    extractCraneActivityDataFromBentoXML((BentoNode) bentoNode);
                } catch (IOException e) {
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Test the gadget data source for the Sparcs crane schedule data.
     */
    public void doNotTestExtractCraneScheduleDataFromSparcs() {

        // Fetches live crane schedule data. The crane-schedule node is sent with no criteria
        // fields, unlike the other host-based tests.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                UserContext userContext = ContextHelper.getThreadUserContext();
                GadgetDSSparcs dataSource = new GadgetDSSparcs();
                String hostname = ArgoConfig.MONITOR_SPARCS_CLIENT_IP.getSetting(userContext);
                int portnumber = (int) ArgoConfig.MONITOR_SPARCS_CLIENT_PORT.getValue(userContext);
                dataSource.setHost(hostname, portnumber);

                BentoNode criteria = new BentoNode("crane-schedule");

                try {
                    // IOException is logged only, so an unreachable host does not fail this test;
                    // other exceptions propagate.
                    Object bentoNode = dataSource.fetchGadgetData(criteria, userContext, null);
                    assertNotNull(bentoNode);
                    LOGGER.info("as xml:\n" + bentoNode);
                    extractCraneScheduleDataFromBentoXML((BentoNode) bentoNode);
                } catch (IOException e) {
                    LOGGER.error(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Test computing CHE metrics from sample EC events.
     */
     public void testComputeCheMetrics () {
            // Runs in a single bracket without callbacks. It creates EC users, loads EC events
            // from the sample file, and then computes CHE statistics for the yard.
            startHibernateAtYard1111();
            ContextHelper.getThreadFacility();

            Yard yard = ContextHelper.getThreadYard();
            // Two EC users, keyed 1 and 2 with names OPR1 and OPR2, are found or created for the
            // yard before any event is created.
            MensaUtils.findOrCreateEcUser(yard, new Long("1"), "OPR1", "OPR1");
            MensaUtils.findOrCreateEcUser(yard, new Long("2"), "OPR2", "OPR2");

            // Create a gadget data source.
            GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
            dataSource.setFileName("sample-mensa-ec-events.xml");

            // Create a bento node for the criteria.
            BentoNode node = new BentoNode("ec-events");
            try {
                Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                assertNotNull(bentoNode);
                LOGGER.info("as xml:\n" + bentoNode);

                // Create events for yard
                BentoNode actNode = ((BentoNode) bentoNode);
                Iterator iterator = actNode.getNodesIterator();
                // Each child node of the fetched tree becomes one EC event for the thread's yard.
                // An empty tree creates none.
                while (iterator.hasNext()) {
                    BentoNode dataPoint = (BentoNode) iterator.next();
                    MensaUtils.createEcEvent(dataPoint, yard);
                }
            } catch (Exception e) {
                fail("Extract ec event data failed : " + e.getMessage());
                // Unlike the callback-based tests, this logs the full stack trace along with the
                // message.
                LOGGER.error(e.getLocalizedMessage(), e);
            }

            // Execute business logic.
            try {
                // Computes statistics for the yard at a fixed instant parsed from the string.
                // Nothing is asserted on the result.
                CheMetricsManager.calculateCheStatistics(GenericUtils.parseDate("2008-07-8 9:00:00", "yyyy-MM-dd hh:mm:ss"), yard);
            } catch (Exception e) {
                // Exceptions from parsing or calculating are only logged, so this step does not
                // fail the test.
                LOGGER.error(e.getLocalizedMessage(), e);
            }

            // Closes the bracket opened at the start of the test; it is reached only if no failure
            // was thrown earlier.
            endHibernate();
    }
}
