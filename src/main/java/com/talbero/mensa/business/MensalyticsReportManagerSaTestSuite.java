/*
 * Checks the Mensalytics report definitions and designs, and runs three yard utilization reports,
 * in a JUnit 3 test case built on AbstractMensaTestCase. Before every test, setUp deletes ten
 * named report definitions and designs and recreates them through
 * MensaReportDesignInitializationManager. Each test then looks one definition up by name and
 * checks its description, reporting entity, design name and filter. doNotTestExecuteReports purges
 * yard and vessel data and saves three yard block statistics rows. It then runs the average daily,
 * stack block and reefer plug reports: each builds a domain query, compiles the stored XML design
 * with JasperReports, fills it from the query result, exports RTF and compares that with a
 * reference file after masking a timestamp. compile, fill and export hand their results on through
 * instance fields, so they must be called in that order.
 */
package com.talbero.mensa.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoReportsField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.report.IReportDesignProcessor;
import com.talbero.argo.business.api.report.ReportManager;
import com.talbero.argo.business.reports.ReportDefinition;
import com.talbero.argo.business.reports.ReportDesign;
import com.talbero.argo.portal.reports.IReportableEntity;
import com.talbero.argo.portal.reports.jasper.QueryResultBackedDataSource;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.atoms.BlockTypeEnum;
import com.talbero.mensa.business.mensa.CarrierStatistics;
import com.talbero.mensa.business.mensa.YardAreaCode;
import com.talbero.mensa.business.mensa.YardBlock;
import com.talbero.mensa.business.mensa.YardBlockStatistics;
import com.talbero.mensa.business.mensalytics.MensalyticsManagerSaTestSuite;
import com.talbero.mensa.business.mensalytics.VesselVisitStatistics;
import com.talbero.mensa.business.model.MensaReportDesignInitializationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import junit.framework.Test;
import junit.framework.TestSuite;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRRtfExporter;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

/*
* This is used to test report manager.
*/

public class MensalyticsReportManagerSaTestSuite extends AbstractMensaTestCase {

	/**
	 * Takes the test name that JUnit 3 uses to choose which test method to run, and passes it up
	 * to AbstractMensaTestCase.
	 */
	public MensalyticsReportManagerSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * Builds the suite by reflection from the public methods of this class whose names start with
     * test, so each of them runs after its own setUp.
     */
    public static Test suite() {
        return new TestSuite(MensalyticsReportManagerSaTestSuite.class);
    }

    /**
     * Runs before every test. Definitions and designs left over with the same names are removed
     * first, so that lookups by name go through getUniqueEntityByDomainQuery against only the rows
     * just created.
     */
    protected void setUp() throws Exception {
        //Delete report definitions and designs
        deleteReports();
        // Must follow the delete; reversing the two calls would remove what had just been created.
        createReports();
    }

    /**
     * Opens a yard 1111 session because findExistingReportDefinitionByName queries through
     * _hibernateApi.
     */
    public void testVesselStatisticsReport() {
        startHibernateAtYard1111();
        // The definition name, its description and its design name are all expected to equal this
        // one string.
        String vesselStatReport = "Vessel Statistics";

        // The first assertion catches a missing definition with a clear message before the getters
        // below are called on it.
        ReportDefinition repDef = findExistingReportDefinitionByName(vesselStatReport);

        assertNotNull("Report Definition does not exist", repDef);
        assertEquals("Name is invalid", vesselStatReport, repDef.getRepdefName());
        assertEquals("Description is invalid", vesselStatReport, repDef.getRepdefDescription());
        // The design is reached through the definition, so this also checks that the initializer
        // attached a design to the definition.
        assertEquals("Reporting Entity is invalid", "VesselCraneStatistics", repDef.getRepdefReportDesign().getRepdesEntity());
        assertEquals("Report design name is invalid", vesselStatReport, repDef.getRepdefReportDesign().getRepdesName());
        // Only the presence of a filter is checked, not what it selects.
        assertNotNull("Filter is null", repDef.getRepdefFilter());

        endHibernate();
    }

    /**
     * Same checks for Crane Statistics, which also reports on the VesselCraneStatistics entity.
     */
    public void testCraneStatisticsReport() {
        startHibernateAtYard1111();
        String craneStatReport = "Crane Statistics";

        ReportDefinition repDef = findExistingReportDefinitionByName(craneStatReport);

        assertNotNull("Report Definition does not exist", repDef);
        assertEquals("Name is invalid", craneStatReport, repDef.getRepdefName());
        assertEquals("Description is invalid", craneStatReport, repDef.getRepdefDescription());
        assertEquals("Reporting Entity is invalid", "VesselCraneStatistics", repDef.getRepdefReportDesign().getRepdesEntity());
        assertEquals("Report design name is invalid", craneStatReport, repDef.getRepdefReportDesign().getRepdesName());
        assertNotNull("Filter is null", repDef.getRepdefFilter());

        endHibernate();
    }

    /**
     * Crane Statistics Activity is the only one of the ten definitions whose design reports on
     * CraneActivity.
     */
    public void testCraneStatisticsActivityReport() {
        startHibernateAtYard1111();
        String craneStatReport = "Crane Statistics Activity";

        ReportDefinition repDef = findExistingReportDefinitionByName(craneStatReport);

        assertNotNull("Report Definition does not exist", repDef);
        assertEquals("Name is invalid", craneStatReport, repDef.getRepdefName());
        assertEquals("Description is invalid", craneStatReport, repDef.getRepdefDescription());
        assertEquals("Reporting Entity is invalid", "CraneActivity", repDef.getRepdefReportDesign().getRepdesEntity());
        assertEquals("Report design name is invalid", craneStatReport, repDef.getRepdefReportDesign().getRepdesName());
        assertNotNull("Filter is null", repDef.getRepdefFilter());

        endHibernate();
    }

    /**
     * Vessels On Berth is a third definition on VesselCraneStatistics, so the entity alone does
     * not tell these designs apart; the name checks do.
     */
    public void testVesselsOnBerthReport() {
        startHibernateAtYard1111();
        String vesselsOnBerth = "Vessels On Berth";

        ReportDefinition repDef = findExistingReportDefinitionByName(vesselsOnBerth);

        assertNotNull("Report Definition does not exist", repDef);
        assertEquals("Name is invalid", vesselsOnBerth, repDef.getRepdefName());
        assertEquals("Description is invalid", vesselsOnBerth, repDef.getRepdefDescription());
        assertEquals("Reporting Entity is invalid", "VesselCraneStatistics", repDef.getRepdefReportDesign().getRepdesEntity());
        assertEquals("Report design name is invalid", vesselsOnBerth, repDef.getRepdefReportDesign().getRepdesName());
        assertNotNull("Filter is null", repDef.getRepdefFilter());

        endHibernate();
    }

    /**
     * Move Count Summary reports on MoveRecord, as do Move Count by Line and Yard Rehandle Report.
     */
    public void testMoveCountSummaryReport() {
        startHibernateAtYard1111();
        String moveCountSummary = "Move Count Summary";

        ReportDefinition repDef = findExistingReportDefinitionByName(moveCountSummary);

        assertNotNull("Report Definition does not exist", repDef);
        assertEquals("Name is invalid", moveCountSummary, repDef.getRepdefName());
        assertEquals("Description is invalid", moveCountSummary, repDef.getRepdefDescription());
        assertEquals("Reporting Entity is invalid", "MoveRecord", repDef.getRepdefReportDesign().getRepdesEntity());
        assertEquals("Report design name is invalid", moveCountSummary, repDef.getRepdefReportDesign().getRepdesName());
        assertNotNull("Filter is null", repDef.getRepdefFilter());

        endHibernate();
    }

    /**
     * Same checks for Move Count by Line, another MoveRecord design.
     */
    public void testMoveCountLineReport() {
        startHibernateAtYard1111();
        String moveCountByLine = "Move Count by Line";

        ReportDefinition repDef = findExistingReportDefinitionByName(moveCountByLine);

        assertNotNull("Report Definition does not exist", repDef);
        assertEquals("Name is invalid", moveCountByLine, repDef.getRepdefName());
        assertEquals("Description is invalid", moveCountByLine, repDef.getRepdefDescription());
        assertEquals("Reporting Entity is invalid", "MoveRecord", repDef.getRepdefReportDesign().getRepdesEntity());
        assertEquals("Report design name is invalid", moveCountByLine, repDef.getRepdefReportDesign().getRepdesName());
        assertNotNull("Filter is null", repDef.getRepdefFilter());

        endHibernate();
    }

    /**
     * stackBlockUtilizationReport loads its design by this same name, so a rename must be made in
     * both places.
     */
    public void testStackBlockReport() {
        startHibernateAtYard1111();
        String yardStackBlockUtilization = "Yard Stack Block Utilization";

        ReportDefinition repDef = findExistingReportDefinitionByName(yardStackBlockUtilization);

        assertNotNull("Report Definition does not exist", repDef);
        assertEquals("Name is invalid", yardStackBlockUtilization, repDef.getRepdefName());
        assertEquals("Description is invalid", yardStackBlockUtilization, repDef.getRepdefDescription());
        assertEquals("Reporting Entity is invalid", "YardBlockStatistics", repDef.getRepdefReportDesign().getRepdesEntity());
        assertEquals("Report design name is invalid", yardStackBlockUtilization, repDef.getRepdefReportDesign().getRepdesName());
        assertNotNull("Filter is null", repDef.getRepdefFilter());

        endHibernate();
    }

    /**
     * reeferPlugUtilizationReport loads its design by this same name.
     */
    public void testReeferPlugReport() {
        startHibernateAtYard1111();
        String yardReeferPlugUtilization = "Yard Reefer Plug Utilization";

        ReportDefinition repDef = findExistingReportDefinitionByName(yardReeferPlugUtilization);

        assertNotNull("Report Definition does not exist", repDef);
        assertEquals("Report definition Name is invalid", yardReeferPlugUtilization, repDef.getRepdefName());
        assertEquals("Report definition Description is invalid", yardReeferPlugUtilization, repDef.getRepdefDescription());
        assertEquals("Reporting Entity is invalid", "YardBlockStatistics", repDef.getRepdefReportDesign().getRepdesEntity());
        assertEquals("Report design name is invalid", yardReeferPlugUtilization, repDef.getRepdefReportDesign().getRepdesName());
        assertNotNull("Filter is null", repDef.getRepdefFilter());

        endHibernate();
    }

    /**
     * averageDailyYardReport loads its design by this same name, and the Title parameter it passes
     * carries the same text.
     */
    public void testAverageDailyYardReport() {
        startHibernateAtYard1111();
        String averageReport = "Average Daily Yard Utilization Report";

        ReportDefinition repDef = findExistingReportDefinitionByName(averageReport);

        assertNotNull("Report Definition does not exist", repDef);
        assertEquals("Report definition Name is invalid", averageReport, repDef.getRepdefName());
        assertEquals("Report definition Description is invalid", averageReport, repDef.getRepdefDescription());
        assertEquals("Reporting Entity is invalid", "YardBlockStatistics", repDef.getRepdefReportDesign().getRepdesEntity());
        assertEquals("Report design name is invalid", averageReport, repDef.getRepdefReportDesign().getRepdesName());
        assertNotNull("Filter is null", repDef.getRepdefFilter());

        endHibernate();
    }

    /**
     * Yard Rehandle Report is the last of the ten names that deleteReports removes.
     */
    public void testYardRehandleReport() {
        startHibernateAtYard1111();
        String yardRehandleReport = "Yard Rehandle Report";

        ReportDefinition repDef = findExistingReportDefinitionByName(yardRehandleReport);

        assertNotNull("Report Definition does not exist", repDef);
        assertEquals("Report definition Name is invalid", yardRehandleReport, repDef.getRepdefName());
        assertEquals("Report definition Description is invalid", yardRehandleReport, repDef.getRepdefDescription());
        assertEquals("Reporting Entity is invalid", "MoveRecord", repDef.getRepdefReportDesign().getRepdesEntity());
        assertEquals("Report design name is invalid", yardRehandleReport, repDef.getRepdefReportDesign().getRepdesName());
        assertNotNull("Filter is null", repDef.getRepdefFilter());

        endHibernate();
    }

    /**
     * To Create all Mensalytics Report Definition and Design
     *
     */
    private void createReports() {
        // Runs the initializer inside the callback's doInTransaction on the yard 1111 session, so
        // the designs and definitions are written through that session before the tests query
        // them.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                MensaReportDesignInitializationManager rdm = new MensaReportDesignInitializationManager();
                rdm.createReportDesigns();
            }

        });
    }

    /**
     * Builds the test data and runs the yard utilization reports against their reference output.
     */
    public void doNotTestExecuteReports() throws Exception {
        // Base data must exist first. All three reports read YardBlockStatistics rows stamped 8
        // September 2009 10:00, which this step saves.
        setUpBaseDataForReports();
        //executeReports
        averageDailyYardReport();
        stackBlockUtilizationReport();
        reeferPlugUtilizationReport();
    }

    /**
     * Clears the tables the reports and extraction tests read, then creates fresh yard data. Move
     * records are purged in a session of their own, which is closed before the remaining purges
     * begin.
     */
    private void setUpBaseDataForReports() {
        startHibernateAtYard1111();
        purgeMoveRecord(null);
        endHibernate();

        startHibernateAtYard1111();
        // Statistics rows go before yard blocks and area codes, because statistics rows hold a
        // yard block key and yard blocks hold an area code key, as createYardUtilizationReportData
        // sets them.
        purgeYardBlockStatistics();
        purgeYardTierStatistics();
        purgeYardBlock();
        purgeYardAreaCodes();
        purgeCraneActivity();
        purgeVesselCraneStatistics();
        purgeVesselVisitStatistics();
        purgeCarrierStatistics();
        // Only these four carrier visit ids are purged; other carrier visits stay.
        purgeCarrierVisit("CAR100");
        purgeCarrierVisit("CAR200");
        purgeCarrierVisit("CAR300");
        purgeCarrierVisit("CAR400");
        endHibernate();
        //Create YardBlock, Area code, YardBlockStatistics
        createYardUtilizationReportData();
        //To test whether creation and purging is right
        LOGGER.info("To Test if purging and creation works fine");
        // Calls the extraction test methods of MensalyticsManagerSaTestSuite directly as plain
        // methods. They run after the purge and the yard data creation, so they work against the
        // fresh data.
        MensalyticsManagerSaTestSuite mm = new MensalyticsManagerSaTestSuite("");
        mm.testExtractVesselScheduleData();
        mm.testExtractCraneScheduleData();
        mm.testExtractMoveData();
        mm.testExtractCraneActivityData();

    }

    /**
     * Runs the Average Daily Yard Utilization design over seven days of statistics. The user
     * context's time zone is switched to IST for the run, and the outer finally puts the previous
     * zone back so that later use of the same context is not left on IST.
     */
    private void averageDailyYardReport() throws IOException {

        UserContext uc = getTestUserContextAtYrd1111();
        TimeZone previousTimeZone = uc.getTimeZone();
        try {
            startHibernateAtYard1111();
            String repDsgnName = "Average Daily Yard Utilization Report";

            //Set Usercontext time to 'IST'
            uc.setTimeZone(TimeZone.getTimeZone("IST"));
            // Calendar.getInstance uses the JVM default zone, not the context zone just set, so
            // the window ends at 9 September 2009 10:00 in the default zone.
            Calendar currentDate = Calendar.getInstance();
            currentDate.set(Calendar.YEAR, 2009);
            currentDate.set(Calendar.MONTH, Calendar.SEPTEMBER);
            currentDate.set(Calendar.DAY_OF_MONTH, 9);
            currentDate.set(Calendar.HOUR_OF_DAY, 10);
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.SECOND, 0);
            currentDate.set(Calendar.MILLISECOND, 0);

            // 604800000 ms is 7 × 24 × 3600 × 1000, so the window starts at 2 September 2009 10:00
            // and the rows saved for 8 September 10:00 fall inside it.
            Date daysAgo = new Date(currentDate.getTimeInMillis() - 604800000L);

            // Compound ids reach through each statistics row's yard block to the block's type and
            // id, so the query can filter and sort on block fields.
            MetafieldId blockType = MetafieldIdFactory.getCompoundMetafieldId(MensaField.YBS_YARD_BLOCK, MensaField.YB_BLOCK_TYPE);
            MetafieldId blockId = MetafieldIdFactory.getCompoundMetafieldId(MensaField.YBS_YARD_BLOCK, MensaField.YB_BLOCK_ID);
            // Both time bounds are inclusive (le and ge), and rows whose block type is HEAP are
            // excluded, so block C's statistics never reach this report while blocks A and B do.
            DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics")
                    .addDqField(MensaField.YBS_YARD_BLOCK)
                    .addDqField(MensaField.YBS_AREA_CODE)
                    .addDqField(MensaField.YBS_TOTAL_SLOTS)
                    .addDqField(MensaField.YBS_USED_SLOTS)
                    .addDqField(MensaField.YBS_USABLE_SLOTS)
                    .addDqField(MensaField.YBS_TOTAL_REEFER_SLOTS)
                    .addDqField(blockType)
                    .addDqField(blockId)
                    .addDqField(MensaField.YBS_TIME_EXTRACTED)
                    .addDqField(MensaField.YBS_USABLE_REEFER_SLOTS)
                    .addDqField(MensaField.YBS_USED_REEFER_SLOTS)
                    .addDqPredicate(PredicateFactory.conjunction()
                            .add(PredicateFactory.conjunction()
                                    .add(PredicateFactory.le(MensaField.YBS_TIME_EXTRACTED, currentDate.getTime()))
                                    .add(PredicateFactory.ge(MensaField.YBS_TIME_EXTRACTED, daysAgo)))
                            .add(PredicateFactory.ne(blockType, BlockTypeEnum.HEAP)));

            // Sorting by extraction time and then by block type keeps each snapshot's rows
            // together in the order the design receives them.
            dq.addDqOrderings(new Ordering[]{Ordering.asc(MensaField.YBS_TIME_EXTRACTED), Ordering.asc(blockType)});

            // The report manager, fetched from Roastery by bean name, supplies the reportable
            // entity that describes YardBlockStatistics to the data source and the processor for
            // the stored design XML.
            ReportManager repManager = (ReportManager) Roastery.getBean("bizReportManager");
            //datasource
            IReportableEntity re = repManager.getReportableEntity("YardBlockStatistics");

            //Add paramaters
            Map<String, Object> parms = new HashMap<String, Object>();
            // These four entries become the Jasper fill parameters. ReportParams is empty here,
            // while the other two reports put the extraction date in it.
            parms.put("Title", "Average Daily Yard Utilization Report");
            parms.put("TimeZone", uc.getTimeZone());
            parms.put("UserScope", uc.getScopeCoordinate());
            parms.put("ReportParams", "");

            // The design is looked up while the session is open. If setUp had not recreated it, rd
            // would be null and the next line would throw NullPointerException.
            ReportDesign rd = findExistingReportDesignByName(repDsgnName);

            String xmlString = (String) rd.getFieldValue(ArgoReportsField.REPDES_XML_CONTENT);
            IReportDesignProcessor content = repManager.getReportDesignProcessor(xmlString);
            // The stream is taken while the session is still open, and the inner finally closes it
            // after compile has read it.
            InputStream xmlDefInputStream = content.getReportDesignInputStream();
            // The session closes before the query runs. CrudDelegate.doDomainQuery then runs it
            // with the user context, whose zone is now IST.
            endHibernate();
            BizResponse response = CrudDelegate.doDomainQuery(uc, dq);
            QueryResult queryResult = response.getQueryResult();
            // The data source wraps the query result together with the entity description and the
            // context's zone and locale.
            QueryResultBackedDataSource dataSource = new QueryResultBackedDataSource(queryResult, re, uc.getTimeZone(), uc.getUserLocale());

            try {
                // compile, fill, export and compare each catch their own exceptions; anything else
                // thrown in this block goes to failOnException with this method's message.
                compile(xmlDefInputStream);
                fill(parms, dataSource);
                // _outputFileName names the same file as a file URL so that compare can load it
                // through Spring's DefaultResourceLoader, while export writes to the plain path.
                _outputPath = "C:\\";
                _outputFileName = "file:///" + _outputPath + "avg_out.txt";
                //compare avg_out with AverageDailyYardUtilizationReport
                _refPath = "/testdata/reportDesignSamples/";
                // The reference lives under a leading-slash path, which DefaultResourceLoader
                // resolves on the classpath.
                _refFileName = "AverageDailyYardUtilizationReport_reference.txt";
                export(_outputPath + "avg_out.txt");
                // Both texts are masked before they are compared, so the report timestamp can
                // differ without failing the test.
                compare(_refPath, _refFileName, _outputFileName);
            } catch (Exception e) {
                failOnException("Exception in averageDailyYardReport", e);
            } finally {
                if (xmlDefInputStream != null) {
                    xmlDefInputStream.close();
                }
            }
        } finally {
            uc.setTimeZone(previousTimeZone);
        }
    }


    /**
     * Runs the Yard Stack Block Utilization design over the single snapshot taken at 8 September
     * 2009 10:00. It uses the thread's user context with its current zone and leaves that zone
     * unchanged.
     */
    private void stackBlockUtilizationReport() throws IOException {
        startHibernateAtYard1111();
        String repDsgnName = "Yard Stack Block Utilization";

        UserContext uc = ContextHelper.getThreadUserContext();

        Calendar actualDate = Calendar.getInstance();
        actualDate.set(Calendar.YEAR, 2009);
        actualDate.set(Calendar.MONTH, Calendar.SEPTEMBER);
        actualDate.set(Calendar.DAY_OF_MONTH, 8);
        actualDate.set(Calendar.HOUR_OF_DAY, 10);
        actualDate.set(Calendar.MINUTE, 0);
        actualDate.set(Calendar.SECOND, 0);
        actualDate.set(Calendar.MILLISECOND, 0);
        // Minute 0 gives a remainder of 0 for any positive frequency, so the rounded time stays at
        // exactly 10:00 and matches the stamp on the saved statistics rows.
        Date currentDate = roundOffToNearest10Mins(uc, actualDate.getTime());

        MetafieldId blockType = MetafieldIdFactory.getCompoundMetafieldId(MensaField.YBS_YARD_BLOCK, MensaField.YB_BLOCK_TYPE);
        // An exact time match selects one snapshot, again without HEAP blocks, so the expected
        // rows are blocks A and B: 150 total slots each, with 10 and 30 used.
        DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics")
                .addDqField(MensaField.YBS_AREA_CODE)//Blockcode
                .addDqField(MensaField.YBS_TOTAL_SLOTS)//Total
                .addDqField(MensaField.YBS_USED_SLOTS)//Used
                .addDqField(MensaField.YBS_USABLE_SLOTS)//Usable
                .addDqField(MensaField.YBS_TIME_EXTRACTED)
                .addDqField(MensaField.YBS_YARD_BLOCK)
                .addDqField(blockType)
                .addDqPredicate(PredicateFactory.conjunction()
                        .add(PredicateFactory.eq(MensaField.YBS_TIME_EXTRACTED, currentDate))
                        .add(PredicateFactory.ne(blockType, BlockTypeEnum.HEAP)));

        // Rows are ordered by area code only.
        dq.addDqOrderings(new Ordering[]{Ordering.asc(MensaField.YBS_AREA_CODE)});

        ReportManager repManager = (ReportManager) Roastery.getBean("bizReportManager");
        //datasource
        IReportableEntity re = repManager.getReportableEntity("YardBlockStatistics");

        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("Title", "Yard Stack Block Utilization");
        parms.put("TimeZone", uc.getTimeZone());
        parms.put("UserScope", uc.getScopeCoordinate());
        // ReportParams carries Date.toString of the rounded time, which is rendered in the JVM
        // default zone, so the exported text depends on that zone.
        parms.put("ReportParams", "Extracted Date: " + currentDate.toString());
        ReportDesign rd = findExistingReportDesignByName(repDsgnName);
        String xmlString = (String) rd.getFieldValue(ArgoReportsField.REPDES_XML_CONTENT);
        IReportDesignProcessor processor = repManager.getReportDesignProcessor(xmlString);
        InputStream xmlDefInputStream = processor.getReportDesignInputStream();

        // Same order as the average report: the design stream is read while the session is open,
        // and the query runs through CrudDelegate after endHibernate.
        endHibernate();
        final BizResponse response = CrudDelegate.doDomainQuery(uc, dq);
        QueryResult queryResult = response.getQueryResult();
        QueryResultBackedDataSource dataSource = new QueryResultBackedDataSource(queryResult, re, uc.getTimeZone(), uc.getUserLocale());

        try {
            // compile fills _jasperReport, which fill needs; fill sets _jasperPrint, which export
            // writes.
            compile(xmlDefInputStream);
            fill(parms, dataSource);
            _outputPath = "C:\\";
            _outputFileName = "file:///" + _outputPath + "stackBlock_out.txt";
            //compare stackBlock_out with StackBlockYardUtilizationReport
            _refPath = "/testdata/reportDesignSamples/";
            _refFileName = "StackBlockYardUtilizationReport_reference.txt";
            export(_outputPath + "stackBlock_out.txt");
            compare(_refPath, _refFileName, _outputFileName);
        } catch (Exception e) {
            failOnException("Exception in stackBlockUtilizationReport method", e);
        } finally {
            // The design stream is closed whether or not the report steps succeed.
            if (xmlDefInputStream != null) {
                xmlDefInputStream.close();
            }
        }
    }

    /**
     * Runs the Yard Reefer Plug Utilization design over the same 8 September 10:00 snapshot,
     * selecting reefer slot counts as well as general slot counts.
     */
    private void reeferPlugUtilizationReport() throws IOException {
        startHibernateAtYard1111();
        String repDsgnName = "Yard Reefer Plug Utilization";

        UserContext uc = ContextHelper.getThreadUserContext();
        Calendar actualDate = Calendar.getInstance();
        actualDate.set(Calendar.YEAR, 2009);
        actualDate.set(Calendar.MONTH, Calendar.SEPTEMBER);
        actualDate.set(Calendar.DAY_OF_MONTH, 8);
        actualDate.set(Calendar.HOUR_OF_DAY, 10);
        actualDate.set(Calendar.MINUTE, 0);
        actualDate.set(Calendar.SECOND, 0);
        actualDate.set(Calendar.MILLISECOND, 0);
        // Rounded the same way as in stackBlockUtilizationReport, so 10:00 stays 10:00.
        Date currentDate = roundOffToNearest10Mins(uc, actualDate.getTime());

        MetafieldId blockType = MetafieldIdFactory.getCompoundMetafieldId(MensaField.YBS_YARD_BLOCK, MensaField.YB_BLOCK_TYPE);
        MetafieldId blockId = MetafieldIdFactory.getCompoundMetafieldId(MensaField.YBS_YARD_BLOCK, MensaField.YB_BLOCK_ID);
        // In the saved data, block A has 10 total, 10 usable and 5 used reefer slots, and block B
        // has 25, 20 and 5. The HEAP exclusion leaves out block C's 250 reefer slots.
        DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics")
                .addDqField(MensaField.YBS_AREA_CODE)
                .addDqField(MensaField.YBS_TOTAL_REEFER_SLOTS)
                .addDqField(MensaField.YBS_TOTAL_SLOTS)
                .addDqField(MensaField.YBS_TIME_EXTRACTED)
                .addDqField(MensaField.YBS_USABLE_REEFER_SLOTS)
                .addDqField(MensaField.YBS_USABLE_SLOTS)
                .addDqField(MensaField.YBS_USED_REEFER_SLOTS)
                .addDqField(MensaField.YBS_USED_SLOTS)
                .addDqField(MensaField.YBS_YARD_BLOCK)
                .addDqField(blockType)
                .addDqField(blockId)
                .addDqPredicate(PredicateFactory.conjunction()
                        .add(PredicateFactory.eq(MensaField.YBS_TIME_EXTRACTED, currentDate))
                        .add(PredicateFactory.ne(blockType, BlockTypeEnum.HEAP))
                );
        dq.addDqOrderings(new Ordering[]{Ordering.asc(MensaField.YBS_AREA_CODE)});

        final ReportManager repManager = (ReportManager) Roastery.getBean("bizReportManager");
        //datasource
        IReportableEntity re = repManager.getReportableEntity("YardBlockStatistics");

        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("Title", "Yard Reefer Plug Utilization");
        parms.put("TimeZone", uc.getTimeZone());
        parms.put("UserScope", uc.getScopeCoordinate());
        parms.put("ReportParams", "Extracted Date: " + currentDate.toString());
        ReportDesign rd = findExistingReportDesignByName(repDsgnName);
        String xmlString = (String) rd.getFieldValue(ArgoReportsField.REPDES_XML_CONTENT);
        IReportDesignProcessor processor = repManager.getReportDesignProcessor(xmlString);
        InputStream xmlDefInputStream = processor.getReportDesignInputStream();

        endHibernate();
        // The query runs after the session used to read the design has been closed.
        final BizResponse response = CrudDelegate.doDomainQuery(uc, dq);
        QueryResult queryResult = response.getQueryResult();
        QueryResultBackedDataSource dataSource = new QueryResultBackedDataSource(queryResult, re, uc.getTimeZone(), uc.getUserLocale());

        try {
            compile(xmlDefInputStream);
            fill(parms, dataSource);
            _outputPath = "C:\\";
            _outputFileName = "file:///" + _outputPath + "reeferBlock_out.txt";
            //compare reeferBlock_out with ReeferBlockYardUtilizationReport
            _refPath = "/testdata/reportDesignSamples/";
            _refFileName = "ReeferBlockYardUtilizationReport_reference.txt";
            export(_outputPath + "reeferBlock_out.txt");
            compare(_refPath, _refFileName, _outputFileName);
        } catch (Exception e) {
            failOnException("Exception in reeferPlugUtilizationReport method", e);
        } finally {
            if (xmlDefInputStream != null) {
                xmlDefInputStream.close();
            }
        }
    }

    /**
     * Creates three yard blocks and one statistics row for each, all stamped 8 September 2009
     * 10:00 in the JVM default zone. Each step runs in its own session. Entities loaded in one
     * session are used again in the next for their keys and area codes.
     */
    private void createYardUtilizationReportData() {
        YardAreaCode yac = null;
        YardBlock yb = null;
        YardBlockStatistics ybs = null;
        Calendar t_extracted = null;
        startHibernateAtYard1111();
        yac = YardAreaCode.findOrCreateAreaCode("Test");
        // The area code key is set on block A and the block is updated, so block A has its area
        // code before its statistics row is saved.
        assertNotNull("createYardUtilizationReportData: Area code should not be null", yac);
        yb = YardBlock.findOrCreateYardBlock(ContextHelper.getThreadFacility(), "A",BlockTypeEnum.STACK);
        assertNotNull("createYardUtilizationReportData: Yard Block should not be null", yb);
        yb.setFieldValue(MensaField.YB_AREA_CODE, yac.getYacGkey());
        _hibernateApi.update(yb);
        endHibernate();

        startHibernateAtYard1111();
        // Block A statistics: 150 total, 100 usable and 10 used slots, plus 10 total, 10 usable
        // and 5 used reefer slots. The area code id is copied onto the row from yac.
        ybs = new YardBlockStatistics();
        ybs.setFieldValue(MensaField.YBS_YARD_BLOCK, yb.getYbGkey());
        ybs.setFieldValue(MensaField.YBS_AREA_CODE, yac.getYacId());
        t_extracted = Calendar.getInstance();
        t_extracted.set(Calendar.YEAR, 2009);
        t_extracted.set(Calendar.MONTH, Calendar.SEPTEMBER);
        t_extracted.set(Calendar.DAY_OF_MONTH, 8);
        t_extracted.set(Calendar.HOUR_OF_DAY, 10);
        t_extracted.set(Calendar.MINUTE, 0);
        t_extracted.set(Calendar.SECOND, 0);
        t_extracted.set(Calendar.MILLISECOND, 0);
        ybs.setFieldValue(MensaField.YBS_TIME_EXTRACTED, t_extracted.getTime());
        ybs.setFieldValue(MensaField.YBS_TOTAL_SLOTS, 150);
        ybs.setFieldValue(MensaField.YBS_USABLE_SLOTS, 100);
        ybs.setFieldValue(MensaField.YBS_USED_SLOTS, 10);
        ybs.setFieldValue(MensaField.YBS_TOTAL_REEFER_SLOTS, 10);
        ybs.setFieldValue(MensaField.YBS_USABLE_REEFER_SLOTS, 10);
        ybs.setFieldValue(MensaField.YBS_USED_REEFER_SLOTS, 5);
        _hibernateApi.save(ybs);
        endHibernate();

        startHibernateAtYard1111();
        // Block B takes its area code from the block itself, so getYbAreaCode must return non-null
        // here or the getYacId call throws NullPointerException.
        yb = YardBlock.findOrCreateYardBlock(ContextHelper.getThreadFacility(), "B", BlockTypeEnum.STACK);
        ybs = new YardBlockStatistics();
        ybs.setFieldValue(MensaField.YBS_YARD_BLOCK, yb.getYbGkey());
        ybs.setFieldValue(MensaField.YBS_AREA_CODE, yb.getYbAreaCode().getYacId());
        t_extracted = Calendar.getInstance();
        t_extracted.set(Calendar.YEAR, 2009);
        t_extracted.set(Calendar.MONTH, Calendar.SEPTEMBER);
        t_extracted.set(Calendar.DAY_OF_MONTH, 8);
        t_extracted.set(Calendar.HOUR_OF_DAY, 10);
        t_extracted.set(Calendar.MINUTE, 0);
        t_extracted.set(Calendar.SECOND, 0);
        t_extracted.set(Calendar.MILLISECOND, 0);
        ybs.setFieldValue(MensaField.YBS_TIME_EXTRACTED, t_extracted.getTime());
        ybs.setFieldValue(MensaField.YBS_TOTAL_SLOTS, 150);
        // Block B statistics: 150 total, 80 usable and 30 used slots, plus 25 total, 20 usable and
        // 5 used reefer slots.
        ybs.setFieldValue(MensaField.YBS_USABLE_SLOTS, 80);
        ybs.setFieldValue(MensaField.YBS_USED_SLOTS, 30);
        ybs.setFieldValue(MensaField.YBS_TOTAL_REEFER_SLOTS, 25);
        ybs.setFieldValue(MensaField.YBS_USABLE_REEFER_SLOTS, 20);
        ybs.setFieldValue(MensaField.YBS_USED_REEFER_SLOTS, 5);//Used should not be > usable
        _hibernateApi.save(ybs);
        endHibernate();

        startHibernateAtYard1111();
        // Block C is a HEAP block. Its row (1000 slots, 250 reefer slots, none used) exists in the
        // table, but all three report queries exclude it.
        yb = YardBlock.findOrCreateYardBlock(ContextHelper.getThreadFacility(), "C", BlockTypeEnum.HEAP);
        endHibernate();

        startHibernateAtYard1111();
        // yb was loaded in the previous session and is used here only for its key and area code.
        ybs = new YardBlockStatistics();
        ybs.setFieldValue(MensaField.YBS_YARD_BLOCK, yb.getYbGkey());
        ybs.setFieldValue(MensaField.YBS_AREA_CODE, yb.getYbAreaCode().getYacId());
        t_extracted = Calendar.getInstance();
        t_extracted.set(Calendar.YEAR, 2009);
        t_extracted.set(Calendar.MONTH, Calendar.SEPTEMBER);
        t_extracted.set(Calendar.DAY_OF_MONTH, 8);
        t_extracted.set(Calendar.HOUR_OF_DAY, 10);
        t_extracted.set(Calendar.MINUTE, 0);
        t_extracted.set(Calendar.SECOND, 0);
        t_extracted.set(Calendar.MILLISECOND, 0);
        ybs.setFieldValue(MensaField.YBS_TIME_EXTRACTED, t_extracted.getTime());
        ybs.setFieldValue(MensaField.YBS_TOTAL_SLOTS, 1000);
        ybs.setFieldValue(MensaField.YBS_USABLE_SLOTS, 1000);
        ybs.setFieldValue(MensaField.YBS_USED_SLOTS, 0);
        ybs.setFieldValue(MensaField.YBS_TOTAL_REEFER_SLOTS, 250);
        ybs.setFieldValue(MensaField.YBS_USABLE_REEFER_SLOTS, 250);
        ybs.setFieldValue(MensaField.YBS_USED_REEFER_SLOTS, 0);//Used should not be > usable
        _hibernateApi.save(ybs);
        endHibernate();
    }

    /**
     * Rounds a time down to the last multiple of the configured statistics frequency, in minutes
     * within the hour, by formatting and reparsing in the JVM default zone. Example with a
     * frequency of 10: 10:37 gives a remainder of 7, so 30 minutes, and the string yyyy-MM-dd
     * 10:30 is parsed back. Seconds and milliseconds are dropped because only the date, hour and
     * minute survive the formatting.
     */
    private static Date roundOffToNearest10Mins(UserContext uc, Date inDate) {
        Date actualTimeExtracted = null;
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH");
        SimpleDateFormat minsFormatter = new SimpleDateFormat("mm");
        String dateExtracted = dateFormatter.format(inDate);
        String minsExtracted = minsFormatter.format(inDate);
        // A frequency of 0 makes the remainder below throw ArithmeticException.
        Long frequency = ArgoConfig.YARD_BLOCK_STATISTICS_FREQ.getValue(uc);
        Long mins = Long.parseLong(minsExtracted);
        Long remainder = mins % frequency;
        Long rndOffMins = mins - remainder;
        // The minutes are appended without padding (with a frequency of 5, 10:07 gives 10:5), and
        // the HH:mm parser still reads the single digit.
        String convertedDate = dateExtracted + ":" + rndOffMins;

        try {
            actualTimeExtracted = ((new SimpleDateFormat("yyyy-MM-dd HH:mm")).parse(convertedDate));
        } catch (ParseException e) {
            LOGGER.error("YardReportManager: Parse Exception "
                    + e.getMessage());
        }

        return actualTimeExtracted;
    }

    /**
     * Compiled design, set by compile and read by fill.
     */
    private JasperReport _jasperReport;
    /**
     * Filled report, set by fill and read by export. If fill throws, the field keeps whatever
     * value it held before.
     */
    private JasperPrint _jasperPrint;
    /**
     * These four fields are set by each report method just before export and compare; compare
     * takes them as arguments rather than reading the fields.
     */
    private String _outputPath;
    private String _refPath;
    private String _refFileName;
    private String _outputFileName;

    /**
     * Compiles the design stream into _jasperReport. A failure goes to failOnException, and
     * _jasperReport then keeps any earlier value.
     */
    private void compile(InputStream inReportDesignStream) {
        try {
            _jasperReport = JasperCompileManager.compileReport(inReportDesignStream);
        } catch (Exception e) {
            failOnException("Exception in compile method", e);
        }
    }


    /**
     * Fills _jasperReport with the parameter map and the data source rows into _jasperPrint, so
     * compile must already have run for the same design.
     */
    private void fill(Map inParms, QueryResultBackedDataSource dataSource) {
        try {
            _jasperPrint = JasperFillManager.fillReport(_jasperReport, inParms, dataSource);
        } catch (Exception e) {
            failOnException("Exception in fill method", e);
        }
    }

    /**
     * Writes _jasperPrint as RTF to the given plain file path, so fill must already have run.
     */
    private void export(String outputFileName) {
        try {
            JRRtfExporter exporter = new JRRtfExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, _jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFileName);
            exporter.exportReport();
        } catch (Exception e) {
            failOnException("Exception in export()", e);
        }
    }

    /**
     * Loads the reference text and the output text, masks the report timestamp in each, and fails
     * if they differ anywhere else. An output file that does not exist loads as empty text and
     * fails against a non-empty reference.
     */
    private void compare(String inRefPath, String inRefFileName, String inOutFileName) {
        try {
            String referenceReport = getTextStringFromFile(inRefPath + inRefFileName);
            String _reportString = getTextStringFromFile(inOutFileName);
            referenceReport = maskDate(referenceReport);
            _reportString = maskDate(_reportString);

            if (!_reportString.equals(referenceReport)) {
                fail("Reports don't match!\n"
                        + "Reference File: " + inRefFileName + '\n'
                        + "Output File: " + inOutFileName);
            }
        } catch (Exception e) {
            failOnException("Exception in compare()", e);
        }
    }

    /**
     * Looks for the Report Time label, or failing that the As of Date/Hour label. It skips a fixed
     * count of characters past the label's start (349 or 351) and takes the text up to the next
     * backslash, where the next RTF control word begins. Every occurrence of that text in the
     * report is replaced with a run of X characters. Text with neither label is returned
     * unchanged.
     */
    private static String maskDate(String inReportString) {
        String newReportString = "";

        // StringUtils.indexOf returns -1 for a null report as well as for a missing label, so null
        // input reaches the last branch and comes back as null.
        int avgTimeIndex = StringUtils.indexOf(inReportString, "Report Time");
        int timeIndex = StringUtils.indexOf(inReportString, "As of Date/Hour");

        // Report Time is checked first, so a report holding both labels is masked only after
        // Report Time.
        if (avgTimeIndex != -1) {
            int newIndexStartForDate = avgTimeIndex + 349;
            int newIndexEndForDate = StringUtils.indexOf(inReportString, "\\", newIndexStartForDate);
            String date = StringUtils.substring(inReportString, newIndexStartForDate, newIndexEndForDate);
            String maskDate = "XXXXXXXXXXXXXX";
            // StringUtils.replace returns the text unchanged when the span is empty, so an empty
            // span leaves the report unmasked.
            newReportString = StringUtils.replace(inReportString, date, maskDate);
        } else if (timeIndex != -1) {
            int newIndexStart = timeIndex + 351;
            int newIndexEnd = StringUtils.indexOf(inReportString, "\\", newIndexStart);

            String date = StringUtils.substring(inReportString, newIndexStart, newIndexEnd);
            String maskDate = "XXXXXXXXXXXXXX";
            newReportString = StringUtils.replace(inReportString, date, maskDate);
        } else {
            newReportString = inReportString;
        }

        return newReportString;
    }

    /**
     * Reads a Spring resource into a string in 1024-character chunks using the platform default
     * charset. Both file URLs and classpath paths work, as long as getFile can resolve the
     * resource to a file on disk. A file that does not exist gives an empty string, and any other
     * failure goes to failOnException.
     */
    private String getTextStringFromFile(String inFileName) {
        StringWriter stringWriter = new StringWriter();
        loadFile:
        {
            InputStreamReader inputStreamReader = null;
            try {
                ResourceLoader resourceLoader = new DefaultResourceLoader();
                Resource resource = resourceLoader.getResource(inFileName);
                File file = resource.getFile();

                if (file.exists()) {
                    inputStreamReader = new InputStreamReader(new FileInputStream(file));
                    char chars[] = new char[1024];
                    int bytesRead;
                    while ((bytesRead = inputStreamReader.read(chars)) != -1) {
                        stringWriter.write(chars, 0, bytesRead);
                    }
                }
            } catch (Exception e) {
                failOnException("Exception in getXmlStringFromFile()", e);
            } finally {
                try {
                    // Errors while closing are swallowed so they do not replace the text already
                    // read.
                    if (inputStreamReader != null) inputStreamReader.close();
                } catch (Exception ignore) {
                }
            }
        }// loadFile

        return stringWriter.toString();
    }

    /**
     * Needs an open session, which the tests open with startHibernateAtYard1111 first. The tests
     * treat a null result as a missing definition.
     */
    private ReportDefinition findExistingReportDefinitionByName(String inReportDefName) {
        DomainQuery query = QueryUtils.createDomainQuery("ReportDefinition")
                .addDqPredicate(PredicateFactory.eq(ArgoReportsField.REPDEF_NAME, inReportDefName));
        return (ReportDefinition) _hibernateApi.getUniqueEntityByDomainQuery(query);
    }


    /**
     * The same lookup for designs; the report methods read the XML content field from the design
     * it returns.
     */
    private ReportDesign findExistingReportDesignByName(String inReportDesName) {
        DomainQuery query = QueryUtils.createDomainQuery("ReportDesign")
                .addDqPredicate(PredicateFactory.eq(ArgoReportsField.REPDES_NAME, inReportDesName));
        return (ReportDesign) _hibernateApi.getUniqueEntityByDomainQuery(query);
    }


    /**
     * Deletes, by name, each of the ten reports that the tests and report methods use. Definitions
     * go in one session and designs in the next, since each definition refers to a design through
     * getRepdefReportDesign.
     */
    private void deleteReports() {
        startHibernateAtYard1111();
        deleteReportDefinition("Vessel Statistics");
        deleteReportDefinition("Crane Statistics");
        deleteReportDefinition("Crane Statistics Activity");
        deleteReportDefinition("Vessels On Berth");
        deleteReportDefinition("Move Count Summary");
        deleteReportDefinition("Move Count by Line");
        deleteReportDefinition("Yard Stack Block Utilization");
        deleteReportDefinition("Yard Reefer Plug Utilization");
        deleteReportDefinition("Average Daily Yard Utilization Report");
        deleteReportDefinition("Yard Rehandle Report");
        endHibernate();

        startHibernateAtYard1111();
        deleteReportDesign("Vessel Statistics");
        deleteReportDesign("Crane Statistics");
        deleteReportDesign("Crane Statistics Activity");
        deleteReportDesign("Vessels On Berth");
        deleteReportDesign("Move Count Summary");
        deleteReportDesign("Move Count by Line");
        deleteReportDesign("Yard Stack Block Utilization");
        deleteReportDesign("Yard Reefer Plug Utilization");
        deleteReportDesign("Average Daily Yard Utilization Report");
        deleteReportDesign("Yard Rehandle Report");
        endHibernate();
    }


    /**
     * Deletes every design with the given name, so duplicates are all removed and a name with no
     * match does nothing. Only the key field is requested.
     */
    private void deleteReportDesign(String inReportName) {
        DomainQuery query = QueryUtils.createDomainQuery("ReportDesign")
                .addDqPredicate(PredicateFactory.eq(ArgoReportsField.REPDES_NAME, inReportName))
                .addDqField(ArgoReportsField.REPDES_GKEY);
        List<ReportDesign> designList =
                _hibernateApi.findEntitiesByDomainQuery(query);
        for (ReportDesign rd : designList) {
            ArgoUtils.carefulDelete(rd);
        }
    }

    /**
     * Same pattern for definitions: every match is deleted through ArgoUtils.carefulDelete, and a
     * name with no match does nothing.
     */
    private void deleteReportDefinition(String inReportName) {
        DomainQuery query = QueryUtils.createDomainQuery("ReportDefinition")
                .addDqPredicate(PredicateFactory.eq(ArgoReportsField.REPDEF_NAME, inReportName))
                .addDqField(ArgoReportsField.REPDEF_GKEY);
        List<ReportDefinition> definitionList =
                _hibernateApi.findEntitiesByDomainQuery(query);
        for (ReportDefinition repDef : definitionList) {
            ArgoUtils.carefulDelete(repDef);
        }
    }

    /**
     * Removes every VesselVisitStatistics row, with no filter, one entity at a time through
     * ArgoUtils.carefulDelete; it must run inside an open session.
     */
    private void purgeVesselVisitStatistics() {
        DomainQuery query = QueryUtils.createDomainQuery("VesselVisitStatistics")
                .addDqField(MensalyticsField.VVS_GKEY);
        List<VesselVisitStatistics> vvsList = _hibernateApi.findEntitiesByDomainQuery(query);
        for (VesselVisitStatistics vvs : vvsList) {
            ArgoUtils.carefulDelete(vvs);
        }
    }

    /**
     * Removes every CarrierStatistics row in the same way, requesting only the carrier field.
     */
    private void purgeCarrierStatistics() {
        DomainQuery query = QueryUtils.createDomainQuery("CarrierStatistics")
                .addDqField(MensaField.CS_CARRIER);
        List<CarrierStatistics> csList = _hibernateApi.findEntitiesByDomainQuery(query);
        for (CarrierStatistics cs : csList) {
            ArgoUtils.carefulDelete(cs);
        }
    }

    /**
     * Used by setUpBaseDataForReports and by the parse error path of roundOffToNearest10Mins.
     */
    private static final Logger LOGGER = Logger.getLogger(MensalyticsReportManagerSaTestSuite.class);

}
