/*
 * Builds the BI star schema tables, seeds rows tied to vessel visit key 999 across the aux and om
 * tables, and then runs the vessel visit metrics purge for that key. setUp creates the tables
 * first and then fills them, because every seeding helper writes into tables made by the schema
 * script. Each helper first deletes the rows it is about to insert, so repeated runs do not
 * collide on the fixed gkeys. It then wraps its inserts between identity insert on and off, so
 * explicit gkey values can be written. The test passes as long as purgeVesselVisitMetrics
 * completes without throwing.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;

import javax.sql.DataSource;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public class BiMonitorPurgeSaTestSuite extends TestCase{

    /**
     * The database type name and ".sql" are appended to this prefix, so each database type loads
     * its own schema script from the classpath.
     */
    private static String classPath = "classpath:/testdata/BI_STAR_SCHEMA_";

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        createTables();
        createVesselAuxData();
        createWorkInstructionData();
        createWorkQueueData();
        createOmVesselData();
        creatOmQCMetricData();

    }
    private void creatOmQCMetricData() {
        // The metric row shares vessel visit key 999 with the om_vsl_visit row that
        // createOmVesselData inserts.
        getJdbc().update("delete from om_vsl_qc_metric where vsl_visit_key = 999");
        setIdentityInsertOn("om_vsl_qc_metric");
        String insertOmVv = "insert into om_vsl_qc_metric(vsl_visit_key, first_lift) " +
                "values (999,'2017-03-24 12:02:00.000')";
        getJdbc().update(insertOmVv);
        setIdentityInsertOff("om_vsl_qc_metric");
    }

    private void createOmVesselData() {
        getJdbc().update("delete from om_vsl_visit where vsl_visit_key = 999");
        setIdentityInsertOn("om_vsl_visit");
        String insertOmVv = "insert into om_vsl_visit(vsl_visit_key, atd) " +
                "values (999,'2017-03-24 12:02:00.000')";
        getJdbc().update(insertOmVv);
        setIdentityInsertOff("om_vsl_visit");
    }

    private void createWorkShiftData() {
        // The shift_key values 10 and 11, paired with shift_pkey -10 and -11, match the pairs that
        // createWorkQueueData writes into aux_work_queue.
        getJdbc().update("delete from aux_work_shift where shift_key in(10,11)");
        setIdentityInsertOn("aux_work_shift");
        String insertWs1 = "insert into aux_work_shift(gkey,shift_key,shift_pkey,pow_key) values(88892,10,-10,100)";
        String insertWs2 = "insert into aux_work_shift(gkey,shift_key,shift_pkey,pow_key) values(88893,11,-11,101)";
        getJdbc().update(insertWs1);
        getJdbc().update(insertWs2);
        setIdentityInsertOff("aux_work_shift");

    }

    private void createWorkQueueData() {
        getJdbc().update("delete from aux_work_queue where wq_key in(89,90)");
        setIdentityInsertOn("aux_work_queue");
        // The wq_key values 89 and 90 are the queues that the work instruction rows point to. Each
        // queue also carries one of the shift key pairs.
        String insertWq1 = "insert into aux_work_queue(gkey,wq_key,shift_key,shift_pkey) values (88890,89,10,-10)";
        String insertWq2 = "insert into aux_work_queue(gkey,wq_key,shift_key,shift_pkey) values (88891,90,11,-11)";
        getJdbc().update(insertWq1);
        getJdbc().update(insertWq2);
        setIdentityInsertOff("aux_work_queue");
    }

    private void createWorkInstructionData(){
        getJdbc().update("delete from aux_work_instruction where vessel_visit_key = 999");
        setIdentityInsertOn("aux_work_instruction");
        // The four instructions pair wi_key 8886 and 8887 with both queues 89 and 90, and all of
        // them belong to vessel visit 999, so the purge for that visit reaches every queue and
        // shift link.
        String insertWi1 = "insert into aux_work_instruction(gkey,wi_key,wq_key,vessel_visit_key) values (88886,8886,89,999)";
        String insertWi2 = "insert into aux_work_instruction(gkey,wi_key,wq_key,vessel_visit_key) values (88887,8886,90,999)";
        String insertWi3 = "insert into aux_work_instruction(gkey,wi_key,wq_key,vessel_visit_key) values (88888,8887,89,999)";
        String insertWi4 = "insert into aux_work_instruction(gkey,wi_key,wq_key,vessel_visit_key) values (88889,8887,90,999)";
        getJdbc().update(insertWi1);
        getJdbc().update(insertWi2);
        getJdbc().update(insertWi3);
        getJdbc().update(insertWi4);
        setIdentityInsertOff("aux_work_instruction");
    }

    private void createVesselAuxData(){
        getJdbc().update("delete from aux_vesselvisit where vessel_visit_key = 999");
        setIdentityInsertOn("aux_vesselvisit");
        String insertVv = "insert into aux_vesselvisit(gkey, vessel_visit_key, atd) " +
                "values (88885,999,'2017-03-24 12:02:00.000')";
        getJdbc().update(insertVv);
        setIdentityInsertOff("aux_vesselvisit");
    }

    private static void createTables() {
        ResourceDatabasePopulator databasePopulator = new ResourceDatabasePopulator();
        DatabaseHelper dbHelper = getDatabaseHelper();
        databasePopulator.addScript(resource(classPath + dbHelper.databaseType().getName() + ".sql"));
        // With failed drops ignored, DROP statements in the script may fail on a fresh database
        // where the tables do not exist yet, and the remaining statements still run.
        databasePopulator.setIgnoreFailedDrops(true);
        DatabasePopulatorUtils.execute(databasePopulator, dbHelper.getDataSource());
    }
    public void testPurgeOmVesselData(){
        new StarSchemaPurgeManager();
            VesselVisitMetricsPurgeJob biMonitorPurgeJob = new VesselVisitMetricsPurgeJob() ;
            // The seeded visit key 999 is passed both as a number and as a string.
            biMonitorPurgeJob.purgeVesselVisitMetrics(999L, "999");
    }


    private static BiMonitorObjectEventBusProcessor getBiMonitorProcessor(){
        return (BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor");
    }

    private static Resource resource(final String inPath) {

        final ResourceLoader resourceLoader = new DefaultResourceLoader();
        return resourceLoader.getResource(inPath);
    }
    private static DatabaseHelper getDatabaseHelper() {
        return (DatabaseHelper) Roastery.getBean("dbHelper");
    }
    private static final Logger LOGGER = Logger.getLogger(BiMonitorPurgeSaTestSuite.class.getName());

    private static final String SET_IDENTITY_INSERT_ON = "SET IDENTITY_INSERT %s ON";
    private static final String SET_IDENTITY_INSERT_OFF = "SET IDENTITY_INSERT %s OFF";

    /**
     * Any failure of this statement is only logged at debug level and then ignored, so seeding
     * goes on even where the database rejects the IDENTITY_INSERT syntax.
     */
    private static void setIdentityInsertOn(String inTableName) {
        try {
            getJdbc().execute(String.format(SET_IDENTITY_INSERT_ON, inTableName));
        } catch (Throwable e) {
            if(LOGGER.isDebugEnabled()) {
                LOGGER.debug(e);
            }
        }
    }
    private static void setIdentityInsertOff(String inTableName) {
        try {
            getJdbc().execute(String.format(SET_IDENTITY_INSERT_OFF, inTableName));
        } catch (Throwable e) {
            if(LOGGER.isDebugEnabled()) {
                LOGGER.debug(e);
            }
        }
    }
    /**
     * Each call builds a new JdbcTemplate over the data source of the dbHelper bean, so every
     * statement runs against the same database that the schema script set up.
     */
    private static JdbcTemplate getJdbc() {
        DatabaseHelper dbHelper  = (DatabaseHelper) Roastery.getBean("dbHelper");
        DataSource ds = dbHelper.getDataSource();
        return new JdbcTemplate(ds);
    }
}
