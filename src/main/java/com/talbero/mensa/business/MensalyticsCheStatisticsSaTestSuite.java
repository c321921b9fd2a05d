/*
 * Loads a fixed set of move records from an XML file, stamps them with the current time, and adds
 * two points of work for yard 1111. It then checks the per-CHE results of
 * MensalyticsCheStatistics, for both the fix and the moving metric queries, against hand-built
 * expected rows. The order of steps matters: deleteTestData clears leftovers, setUpTestData
 * creates the data, and then the fix and the moving scenarios each query it. Each scenario opens
 * its own Hibernate session, calls one metric method with a kind, a point-of-work key string and a
 * pool key, and asserts the row count. Where rows are expected, it then compares every field
 * position by position.
 */
package com.talbero.mensa.business;

import com.talbero.argo.ArgoField;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.gadgetdata.GadgetDSXmlFile;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.gadgetdata.MensalyticsCheStatistics;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensalytics.MensalyticsManagerBaseTestCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * @function Testcase for gadget data CheGadgetDetails
 *
 */
public class MensalyticsCheStatisticsSaTestSuite extends MensalyticsManagerBaseTestCase {

    /**
     * Constructor
     */
    public MensalyticsCheStatisticsSaTestSuite(String inS) {
        // JUnit 3 creates one instance of this class for each test method it runs and passes that
        // method's name to the constructor, so the name is handed up the constructor chain
        // unchanged.
        super(inS);
    }

    public static Test suite() {
        // TestSuite(Class) uses reflection to find each public, no-argument method whose name
        // starts with test. It builds one instance of this class for each such method.
        return new TestSuite(MensalyticsCheStatisticsSaTestSuite.class);
    }

    public void testCheDetails() {
    }

    /**
     * 1. Delete Test Data
     * 2. Set up test data
     * 3. fix che detail for mensalytics
     * 4. moving che detail for mensalytics
     */
    public void doNotTestCheGadgetDetailsForMensa() {
        // Purging runs before creating, so a rerun starts from the same rows. Move records left
        // over for the three containers, or a second RAIL or GC02 point of work from an earlier
        // run, could otherwise change the counts and rows the scenarios assert.
        deleteTestData();
        setUpTestData();
        // Both scenario groups query the rows that setUpTestData created, so they must run after
        // it. Within each group, every case builds its own expected list and opens its own
        // session.
        fixCheGadgetDetails();
        movingCheGadgetDetails();
    }

    /**
     * delete the existing move records and point of work
     */
    private void deleteTestData() {
        // These three container ids and two point-of-work names must stay identical to the ones
        // setUpTestData uses. If they drift apart, rows created there are no longer purged here.
        final String cntr1 = "CNTU1234123";
        final String cntr2 = "CNTU1234124";
        final String cntr3 = "CNTU1234129";
        final String inPowName1 = "RAIL";
        final String inPowName2 = "GC02";
        // All five purges run in one CarinaPersistenceCallback, whose doInTransaction body is
        // invoked through the session returned for yard 1111. Move records are purged first, then
        // the two points of work.
        sessionForYard1111()
                .invoke(new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        purgeMoveRecord(cntr1);
                        purgeMoveRecord(cntr2);
                        purgeMoveRecord(cntr3);
                        // Points of work are looked up by name here, not by the fixed primary keys
                        // that setUpTestData assigns when it creates them.
                        purgeXpePointOfWork(inPowName1);
                        purgeXpePointOfWork(inPowName2);
                    }
                });
    }

    /**
     * 1. create move records and set to the systemdate
     * 2. Create two point of work, rail and gc02
     */
    private void setUpTestData() {
        //Create the test data here
        final String cntr1 = "CNTU1234123";
        final String cntr2 = "CNTU1234124";
        final String cntr3 = "CNTU1234129";
        final String inPowName1 = "RAIL";
        // The primary keys are set by hand so that the scenarios can filter by point of work with
        // fixed strings. The pow argument "-682013" is this RAIL key and "-238844" is this GC02
        // key, each written as a string.
        final Long inPowPkey1 = -682013L;
        final String inPowName2 = "GC02";
        final Long inPowPkey2 = -238844L;
        sessionForYard1111()
        .invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                // The move records come from the file sample-fix-che-details.xml. A BentoNode
                // named move-record-set is passed to fetchGadgetData as the request node, together
                // with the thread's user context and a null third argument.
                GadgetDSXmlFile dataSource = new GadgetDSXmlFile();
                dataSource.setFileName("sample-fix-che-details.xml");
                BentoNode node = new BentoNode("move-record-set");
                try {
                    // The result is typed as Object and later cast to BentoNode. Any other type
                    // raises ClassCastException, and the catch below turns that into a test
                    // failure with the exception's message.
                    Object bentoNode = dataSource.fetchGadgetData(node, ContextHelper.getThreadUserContext(), null);
                    // A null result stops the test here, before the extraction step receives it.
                    assertNotNull(bentoNode);
                    LOGGER.debug("as xml:\n" + bentoNode);

                    //Extract Data
                    extractMoveDataFromBentoXML((BentoNode)bentoNode);

                } catch (Exception e) {
                    // Any exception from the fetch, the cast or the extraction ends the test with
                    // a message that names CHE extraction.
                    fail("Exception occurred while extracting che information " + e.getMessage());
                    LOGGER.error(e.getLocalizedMessage());
                }

            }
        });

        // A separate Hibernate session is opened after the loading callback has returned. The
        // timestamp updates and the point-of-work inserts below run in this session, not inside
        // the callback.
        startHibernateAtYard1111();
        // Only move records whose unit id is one of the three containers get the current time as
        // their time-put value. Records the file holds for any other unit keep the values they
        // were loaded with.
        updateTimePutForMoveRecord(cntr1);
        updateTimePutForMoveRecord(cntr2);
        updateTimePutForMoveRecord(cntr3);

        // The points of work are saved in the same session as the timestamp updates. Each one
        // takes its yard from the thread context at the moment it is created.
        createPointOfWork(inPowName1, inPowPkey1);
        createPointOfWork(inPowName2, inPowPkey2);
        // Closes the session opened above, so that each scenario can start a fresh one of its own.
        endHibernate();

    }

    /**
     * Invoke method for different scenario for fix che gadget
     */
    private void fixCheGadgetDetails() {
        // Five fix-CHE cases run one after another, each opening and closing its own Hibernate
        // session. They all use kind "2", except the last, which leaves the kind empty.
        fixCheBySpecifyingKind();
        fixCheBySpecifyingKindAndPow();
        fixCheBySpecifyingKindAndPool();
        fixCheBySpecifyingKindPowAndPool();
        fixCheWithoutSpecifyingKind();
    }

    /**
     * Fix  che details by specifying only kind.
     */
    private void fixCheBySpecifyingKind() {
        startHibernateAtYard1111();
        try {
            MensalyticsCheStatistics ches = new MensalyticsCheStatistics();
            // Empty pow and a pool key of 0 are the values this suite passes when a case does not
            // filter by them. Kind "2" is used for every fix case that names a kind.
            final String cheType = "2";
            final String pow = "";
            final Long pool = 0L;
            List<ValueObject> values = new ArrayList<ValueObject>();
            values = ches.getFixCheMetrics(cheType, pow, pool);
            // The count is asserted before the loop, so the loop can never index past the
            // three-element expected list. A different count stops the case at this line.
            int size = values.size();
            assertEquals("Incorrect No. of CHE's", 3, size);
            List expectedResult = expectedResForFixCheByKind();
            // Rows are matched by position, so the metric must return the CHEs in the order T134,
            // T96, RT01. The same three CHEs in a different order fail on the Che Id check.
            for (int i = 0; i < size; i++) {
                ValueObject actualOutput = values.get(i);
                ValueObject expectedOutput = (ValueObject) expectedResult.get(i);
                //Vertify each field.
                assertEquals("Fix Che: Che Id mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_NAME), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_NAME));
                // Both sides are compared as text from getFieldAsString. An expected value must
                // therefore render to the same string as the value the metric produces, not merely
                // be numerically equal to it.
                assertEquals("Fix Che: Moves Last hr mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MVSLASTHR), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MVSLASTHR));
                assertEquals("Fix Che: Crane move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_CRANE), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_CRANE));
                assertEquals("Fix Che: Non-Crane move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE));
                assertEquals("Fix Che: Rail move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_RAIL), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_RAIL));
                assertEquals("Fix Che: Non-Rail move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL));
            }
        } catch (Exception e) {
            // Exceptions thrown by the metric query end up here, are logged and fail the test.
            // Assertion failures are Errors, not Exceptions, so they pass through this catch.
            LOGGER.error("Exception in fixCheBySpecifyingKind" + e.getMessage());
            fail("Exception in fixCheBySpecifyingKind" + e.getMessage());
        }
        // Closes this case's session so that the next case can start its own.
        endHibernate();
    }

    /**
     * {@link #fixCheBySpecifyingKind()}
     */
    private List expectedResForFixCheByKind() {
        // In each row, crane plus non-crane moves equals the moves-last-hour count, and so does
        // rail plus non-rail. For T134 that is 0+1=1 and 1+0=1; for T96 and RT01 it is 1+0=1 and
        // 0+1=1.
        List fixCheResult = new ArrayList();
        // The type name MoveRecord only labels the value object. The comparison loop reads fields
        // by metafield and never looks at this label.
        ValueObject vo = new ValueObject("MoveRecord");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_NAME, "T134");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL, 0);
        fixCheResult.add(vo);
        vo = new ValueObject("MoveRecord");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_NAME, "T96");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL, 1);
        fixCheResult.add(vo);
        vo = new ValueObject("MoveRecord");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_NAME, "RT01");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL, 1);
        fixCheResult.add(vo);
        return fixCheResult;
    }

    /**
     * Fix  che details by specifying kind and pow
     */
    private void fixCheBySpecifyingKindAndPow() {
        startHibernateAtYard1111();
        try {
            MensalyticsCheStatistics ches = new MensalyticsCheStatistics();
            final String cheType = "2";
            // -238844 is the primary key given to the GC02 point of work in setUpTestData, passed
            // here as a string together with kind "2" and pool 0.
            final String pow = "-238844";
            final Long pool = 0L;
            List<ValueObject> values = new ArrayList<ValueObject>();
            values = ches.getFixCheMetrics(cheType, pow, pool);
            int size = values.size();
            // Two rows are expected, T96 then RT01. These are the two CHEs in the kind-only result
            // with one crane move and one non-rail move; T134 is not among them.
            assertEquals("Incorrect No. of CHE's", 2, size);
            List expectedResult = expectedResForFixCheByKindAndPow();
            for (int i = 0; i < size; i++) {
                ValueObject actualOutput = values.get(i);
                ValueObject expectedOutput = (ValueObject) expectedResult.get(i);
                //Vertify each field.
                assertEquals("Fix Che: Che Id mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_NAME), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_NAME));
                assertEquals("Fix Che: Moves Last hr mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MVSLASTHR), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MVSLASTHR));
                assertEquals("Fix Che: Crane move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_CRANE), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_CRANE));
                assertEquals("Fix Che: Non-Crane move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE));
                assertEquals("Fix Che: Rail move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_RAIL), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_RAIL));
                assertEquals("Fix Che: Non-Rail move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL));
            }
        } catch (Exception e) {
            LOGGER.error("Exception in fixCheBySpecifyingKindAndPow" + e.getMessage());
            fail("Exception in fixCheBySpecifyingKindAndPow" + e.getMessage());
        }
        endHibernate();
    }

    /**
     * {@link #fixCheBySpecifyingKindAndPow}
     */
    private List expectedResForFixCheByKindAndPow() {
        // T96 and RT01 carry exactly the counts they have in the kind-only list; only the T134 row
        // is absent.
        List fixCheResult = new ArrayList();
        ValueObject vo = new ValueObject("MoveRecord");
        vo = new ValueObject("MoveRecord");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_NAME, "T96");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL, 1);
        fixCheResult.add(vo);
        vo = new ValueObject("MoveRecord");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_NAME, "RT01");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL, 1);
        fixCheResult.add(vo);
        return fixCheResult;
    }

    /**
     * Fix  che by kind and pool
     */
    private void fixCheBySpecifyingKindAndPool() {
        startHibernateAtYard1111();
        try {
            MensalyticsCheStatistics ches = new MensalyticsCheStatistics();
            final String cheType = "2";
            final String pow = "";
            // Kind "2" with this pool key and no pow. The expected rows are the same two as with
            // the GC02 filter, in the same order.
            final Long pool = -1030264567L;
            List<ValueObject> values = new ArrayList<ValueObject>();
            values = ches.getFixCheMetrics(cheType, pow, pool);
            int size = values.size();
            // Exactly two rows must come back, matching the length of
            // expectedResForFixCheByKindAndPool.
            assertEquals("Incorrect No. of CHE's", 2, size);
            List expectedResult = expectedResForFixCheByKindAndPool();
            for (int i = 0; i < size; i++) {
                ValueObject actualOutput = values.get(i);
                ValueObject expectedOutput = (ValueObject) expectedResult.get(i);
                //Vertify each field.
                assertEquals("Fix Che: Che Id mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_NAME), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_NAME));
                assertEquals("Fix Che: Moves Last hr mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MVSLASTHR), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MVSLASTHR));
                assertEquals("Fix Che: Crane move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_CRANE), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_CRANE));
                assertEquals("Fix Che: Non-Crane move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE));
                assertEquals("Fix Che: Rail move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_RAIL), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_RAIL));
                assertEquals("Fix Che: Non-Rail move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL));
            }
        } catch (Exception e) {
            LOGGER.error("Exception in fixCheBySpecifyingKindAndPool" + e.getMessage());
            fail("Exception in fixCheBySpecifyingKindAndPool" + e.getMessage());
        }
        endHibernate();
    }

    /**
     * {@link #fixCheBySpecifyingKindAndPool}
     */
    private List expectedResForFixCheByKindAndPool() {
        // Same content as the GC02 list: T96 then RT01, each with 1 move in the last hour, 1
        // crane, 0 non-crane, 0 rail and 1 non-rail.
        List fixCheResult = new ArrayList();
        ValueObject vo = new ValueObject("MoveRecord");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_NAME, "T96");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL, 1);
        fixCheResult.add(vo);
        vo = new ValueObject("MoveRecord");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_NAME, "RT01");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL, 1);
        fixCheResult.add(vo);
        return fixCheResult;
    }

    /**
     * Fix  che by kind, pow and pool
     */
    private void fixCheBySpecifyingKindPowAndPool() {
        startHibernateAtYard1111();
        try {
            MensalyticsCheStatistics ches = new MensalyticsCheStatistics();
            final String cheType = "2";
            // -682013 is the RAIL point of work's primary key from setUpTestData. It is combined
            // here with a pool key that differs from the one in the kind-and-pool case.
            final String pow = "-682013";
            final Long pool = -1350399735L;
            List<ValueObject> values = new ArrayList<ValueObject>();
            values = ches.getFixCheMetrics(cheType, pow, pool);
            int size = values.size();
            // One row is expected: T134, the only CHE in the kind-only result with a rail move.
            assertEquals("Incorrect No. of CHE's", 1, size);
            List expectedResult = expectedResForFixCheByKindPowAndPool();
            for (int i = 0; i < size; i++) {
                ValueObject actualOutput = values.get(i);
                ValueObject expectedOutput = (ValueObject) expectedResult.get(i);
                //Vertify each field.
                assertEquals("Fix Che: Che Id mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_NAME), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_NAME));
                assertEquals("Fix Che: Moves Last hr mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MVSLASTHR), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MVSLASTHR));
                assertEquals("Fix Che: Crane move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_CRANE), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_CRANE));
                assertEquals("Fix Che: Non-Crane move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE));
                assertEquals("Fix Che: Rail move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_RAIL), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_RAIL));
                assertEquals("Fix Che: Non-Rail move count mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL), actualOutput.getFieldAsString(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL));
            }
        } catch (Exception e) {
            LOGGER.error("Exception in fixCheBySpecifyingKindPowAndPool" + e.getMessage());
            fail("Exception in fixCheBySpecifyingKindPowAndPool" + e.getMessage());
        }
        endHibernate();
    }

    /**
     * {@link #fixCheBySpecifyingKindPowAndPool}
     */
    private List expectedResForFixCheByKindPowAndPool() {
        // T134 keeps the same counts it has in the kind-only list: 1 move last hour, 0 crane, 1
        // non-crane, 1 rail and 0 non-rail.
        List fixCheResult = new ArrayList();
        ValueObject vo = new ValueObject("MoveRecord");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_NAME, "T134");
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MVSLASTHR, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_CRANE, 0);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_CRANE, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_RAIL, 1);
        vo.setFieldValue(BiBizMetafield.BI_FIXCHE_MV_NON_RAIL, 0);

        fixCheResult.add(vo);
        return fixCheResult;
    }

    /**
     * Fix  che by pow and pool without specify che type
     */
    private void fixCheWithoutSpecifyingKind() {
        startHibernateAtYard1111();
        try {
            MensalyticsCheStatistics ches = new MensalyticsCheStatistics();
            // The kind is empty and the pow is "CR2", which matches neither a name nor a key
            // created by setUpTestData. The pool is the one from the kind-and-pool case, and the
            // assertion below requires zero rows.
            final String cheType = "";
            final String pow = "CR2";
            final Long pool = -1030264567L;
            List<ValueObject> values = new ArrayList<ValueObject>();
            values = ches.getFixCheMetrics(cheType, pow, pool);
            int size = values.size();
            // Only the count is checked here; with zero rows there is nothing to compare field by
            // field.
            assertEquals("Incorrect No. of CHE's", 0, size);
        } catch (Exception e) {
            LOGGER.error("Exception in fixCheWithoutSpecifyingKind" + e.getMessage());
            fail("Exception in fixCheWithoutSpecifyingKind" + e.getMessage());
        }
        endHibernate();
    }


    /**
     * Invoke method for different scenario for moving che gadget
     */
    private void movingCheGadgetDetails() {
        // The five moving-CHE cases mirror the fix cases, using getMovingCheMetrics instead of
        // getFixCheMetrics and kind "3" instead of "2". The last case again leaves the kind empty.
        movingCheBySpecifyingKind();
        movingCheBySpecifyingKindAndPow();
        movingCheBySpecifyingKindAndPool();
        movingCheBySpecifyingKindPowAndPool();
        movingCheWithoutSpecifyingKind();
    }

    /**
     * Moving che details by specifying only kind
     */
    private void movingCheBySpecifyingKind() {
        startHibernateAtYard1111();
        try {
            MensalyticsCheStatistics ches = new MensalyticsCheStatistics();
            // Kind "3" with empty pow and pool 0 gives the widest moving result the suite checks.
            final String cheType = "3";
            final String pow = "";
            final Long pool = 0L;
            List<ValueObject> values = new ArrayList<ValueObject>();
            values = ches.getMovingCheMetrics(cheType, pow, pool);
            int size = values.size();
            // Two rows are expected, in the order 428 then 231, matched by position against
            // expectedResForMovingCheByKind.
            assertEquals("Incorrect No. of CHE's", 2, size);
            List expectedResult = expectedResForMovingCheByKind();
            for (int i = 0; i < size; i++) {
                ValueObject actualOutput = values.get(i);
                ValueObject expectedOutput = (ValueObject) expectedResult.get(i);
                //Vertify each field.
                assertEquals("Moving Che: Che Id mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_ID), actualOutput.getFieldAsString(MensaBizMetafield.CHE_ID));
                // Each row is checked on eight fields, all compared as strings. The expected
                // averages are stored as doubles and the totals as ints, so each must render the
                // same as the metric's value for that field.
                assertEquals("Moving Che: Moves Last hr mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_MOVES_LAST_HOUR), actualOutput.getFieldAsString(MensaBizMetafield.CHE_MOVES_LAST_HOUR));
                assertEquals("Moving Che: Average distance laden mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN));
                assertEquals("Moving Che: Average distance unladen mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN));
                assertEquals("Moving Che: Trip count mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TRIP_COUNT), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TRIP_COUNT));
                assertEquals("Moving Che: Total laden distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN));
                assertEquals("Moving Che: Total unladen distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN));
                assertEquals("Moving Che: Total distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE));
            }
        } catch (Exception e) {
            LOGGER.error("Exception in movingCheBySpecifyingKind" + e.getMessage());
            fail("Exception in movingCheBySpecifyingKind" + e.getMessage());
        }
        endHibernate();
    }

    /**
     * {@link #movingCheBySpecifyingKind}
     */
    private List expectedResForMovingCheByKind() {
        // In each row, total distance equals laden plus unladen, and with one trip each average
        // equals its total. For 428: 181 + 419 = 600, and 181 / 1 = 181. For 231: 0 + 120 = 120,
        // with a laden average of 0.
        List movingCheResult = new ArrayList();
        ValueObject vo = new ValueObject("MoveRecord");
        vo.setFieldValue(MensaBizMetafield.CHE_ID, "428");
        // For CHE 428, moves last hour (2) differs from trip count (1), so the two fields are
        // asserted separately and cannot stand in for each other.
        vo.setFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR, 2);
        vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN, 181d);
        vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN, 419d);
        vo.setFieldValue(MensaBizMetafield.CHE_TRIP_COUNT, 1);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN, 181);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN, 419);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE, 600);
        movingCheResult.add(vo);
        vo = new ValueObject("MoveRecord");
        vo.setFieldValue(MensaBizMetafield.CHE_ID, "231");
        vo.setFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR, 1);
        vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN, 0d);
        vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN, 120d);
        vo.setFieldValue(MensaBizMetafield.CHE_TRIP_COUNT, 1);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN, 0);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN, 120);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE, 120);
        movingCheResult.add(vo);
        return movingCheResult;
    }

    /**
     * Moving che by kind and pow
     */
    private void movingCheBySpecifyingKindAndPow() {
        startHibernateAtYard1111();
        try {
            MensalyticsCheStatistics ches = new MensalyticsCheStatistics();
            final String cheType = "3";
            // The GC02 key again, now with kind "3", so the filtering is checked on the moving
            // query.
            final String pow = "-238844";
            final Long pool = 0L;
            List<ValueObject> values = new ArrayList<ValueObject>();
            values = ches.getMovingCheMetrics(cheType, pow, pool);
            int size = values.size();
            // Filtering by GC02's key leaves only CHE 428, with the same figures it has in the
            // kind-only case.
            assertEquals("Incorrect No. of CHE's", 1, size);
            List expectedResult = expectedResForMovingCheByKindAndPow();
            for (int i = 0; i < size; i++) {
                ValueObject actualOutput = values.get(i);
                ValueObject expectedOutput = (ValueObject) expectedResult.get(i);
                //Verify each field.
                assertEquals("Moving Che: Che Id mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_ID), actualOutput.getFieldAsString(MensaBizMetafield.CHE_ID));
                assertEquals("Moving Che: Moves Last hr mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_MOVES_LAST_HOUR), actualOutput.getFieldAsString(MensaBizMetafield.CHE_MOVES_LAST_HOUR));
                assertEquals("Moving Che: Average distance laden mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN));
                assertEquals("Moving Che: Average distance unladen mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN));
                assertEquals("Moving Che: Trip count mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TRIP_COUNT), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TRIP_COUNT));
                assertEquals("Moving Che: Total laden distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN));
                assertEquals("Moving Che: Total unladen distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN));
                assertEquals("Moving Che: Total distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE));
            }
        } catch (Exception e) {
            LOGGER.error("Exception in movingCheBySpecifyingKindAndPow" + e.getMessage());
            fail("Exception in movingCheBySpecifyingKindAndPow" + e.getMessage());
        }
        endHibernate();
    }

    /**
     * {@link #movingCheBySpecifyingKindAndPow}
     */
    private List expectedResForMovingCheByKindAndPow() {
        // A single 428 row: 181 laden, 419 unladen, one trip, 600 total and 2 moves in the last
        // hour.
        List movingCheResult = new ArrayList();
        ValueObject vo = new ValueObject("MoveRecord");
        vo.setFieldValue(MensaBizMetafield.CHE_ID, "428");
        vo.setFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR, 2);
        vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN, 181d);
        vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN, 419d);
        vo.setFieldValue(MensaBizMetafield.CHE_TRIP_COUNT, 1);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN, 181);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN, 419);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE, 600);
        movingCheResult.add(vo);
        return movingCheResult;
    }

    /**
     * Moving che by kind and pool
     */
    private void movingCheBySpecifyingKindAndPool() {
        startHibernateAtYard1111();
        try {
            MensalyticsCheStatistics ches = new MensalyticsCheStatistics();
            final String cheType = "3";
            final String pow = "";
            // This pool key is shared by both moving cases that filter by pool. With it, only CHE
            // 231 is expected.
            final Long pool = -919704823L;
            List<ValueObject> values = new ArrayList<ValueObject>();
            values = ches.getMovingCheMetrics(cheType, pow, pool);
            int size = values.size();
            // One row is expected; 428 drops out under this pool filter.
            assertEquals("Incorrect No. of CHE's", 1, size);
            List expectedResult = expectedResForMovingCheByKindAndPool();
            for (int i = 0; i < size; i++) {
                ValueObject actualOutput = values.get(i);
                ValueObject expectedOutput = (ValueObject) expectedResult.get(i);
                //Vertify each field.
                assertEquals("Moving Che: Che Id mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_ID), actualOutput.getFieldAsString(MensaBizMetafield.CHE_ID));
                assertEquals("Moving Che: Moves Last hr mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_MOVES_LAST_HOUR), actualOutput.getFieldAsString(MensaBizMetafield.CHE_MOVES_LAST_HOUR));
                assertEquals("Moving Che: Average distance laden mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN));
                assertEquals("Moving Che: Average distance unladen mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN));
                assertEquals("Moving Che: Trip count mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TRIP_COUNT), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TRIP_COUNT));
                assertEquals("Moving Che: Total laden distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN));
                assertEquals("Moving Che: Total unladen distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN));
                assertEquals("Moving Che: Total distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE));
            }
        } catch (Exception e) {
            LOGGER.error("Exception in movingCheBySpecifyingKindAndPool" + e.getMessage());
            fail("Exception in movingCheBySpecifyingKindAndPool" + e.getMessage());
        }
        endHibernate();
    }

    /**
     * {@link #movingCheBySpecifyingKindAndPool}
     */
    private List expectedResForMovingCheByKindAndPool() {
        // Same row as 231 in the kind-only list: 0 laden, 120 unladen, one trip, 120 total and 1
        // move in the last hour.
        List movingCheResult = new ArrayList();
        ValueObject vo = new ValueObject("MoveRecord");
        vo.setFieldValue(MensaBizMetafield.CHE_ID, "231");
        vo.setFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR, 1);
        vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN, 0d);
        vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN, 120d);
        vo.setFieldValue(MensaBizMetafield.CHE_TRIP_COUNT, 1);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN, 0);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN, 120);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE, 120);
        movingCheResult.add(vo);
        return movingCheResult;
    }

    /**
     * Moving che by kind, pow and pool
     */
    private void movingCheBySpecifyingKindPowAndPool() {
        startHibernateAtYard1111();
        try {
            MensalyticsCheStatistics ches = new MensalyticsCheStatistics();
            final String cheType = "3";
            // RAIL's key together with the moving pool key from the kind-and-pool case. The
            // expected single row is again CHE 231.
            final String pow = "-682013";
            final Long pool = -919704823L;
            List<ValueObject> values = new ArrayList<ValueObject>();
            values = ches.getMovingCheMetrics(cheType, pow, pool);
            int size = values.size();
            // One row is expected, identical to the kind-and-pool result.
            assertEquals("Incorrect No. of CHE's", 1, size);
            List expectedResult = expectedResForMovingCheByKindPowAndPool();
            for (int i = 0; i < size; i++) {
                ValueObject actualOutput = values.get(i);
                ValueObject expectedOutput = (ValueObject) expectedResult.get(i);
                //Vertify each field.
                assertEquals("Moving Che: Che Id mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_ID), actualOutput.getFieldAsString(MensaBizMetafield.CHE_ID));
                assertEquals("Moving Che: Moves Last hr mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_MOVES_LAST_HOUR), actualOutput.getFieldAsString(MensaBizMetafield.CHE_MOVES_LAST_HOUR));
                assertEquals("Moving Che: Average distance laden mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN));
                assertEquals("Moving Che: Average distance unladen mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN));
                assertEquals("Moving Che: Trip count mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TRIP_COUNT), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TRIP_COUNT));
                assertEquals("Moving Che: Total laden distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN));
                assertEquals("Moving Che: Total unladen distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN));
                assertEquals("Moving Che: Total distance mismatch", expectedOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE), actualOutput.getFieldAsString(MensaBizMetafield.CHE_TOT_DISTANCE));
            }
        } catch (Exception e) {
            LOGGER.error("Exception in movingCheBySpecifyingKindPowAndPool" + e.getMessage());
            fail("Exception in movingCheBySpecifyingKindPowAndPool" + e.getMessage());
        }
        endHibernate();
    }


    /**
     * {@link #movingCheBySpecifyingKindPowAndPool}
     */
    private List expectedResForMovingCheByKindPowAndPool() {
        // Same single 231 row as the kind-and-pool list, so both pool cases assert the same
        // figures.
        List movingCheResult = new ArrayList();
        ValueObject vo = new ValueObject("MoveRecord");
        vo.setFieldValue(MensaBizMetafield.CHE_ID, "231");
        vo.setFieldValue(MensaBizMetafield.CHE_MOVES_LAST_HOUR, 1);
        vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_LADEN, 0d);
        vo.setFieldValue(MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN, 120d);
        vo.setFieldValue(MensaBizMetafield.CHE_TRIP_COUNT, 1);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_LADEN, 0);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN, 120);
        vo.setFieldValue(MensaBizMetafield.CHE_TOT_DISTANCE, 120);
        movingCheResult.add(vo);
        return movingCheResult;
    }

    /**
     * Moving che by pow and pool without specify che type
     */
    private void movingCheWithoutSpecifyingKind() {
        startHibernateAtYard1111();
        try {
            MensalyticsCheStatistics ches = new MensalyticsCheStatistics();
            // Empty kind with pow "CR2" and the fix-case pool key, as in
            // fixCheWithoutSpecifyingKind, but run against the moving query.
            final String cheType = "";
            final String pow = "CR2";
            final Long pool = -1030264567L;
            List<ValueObject> values = new ArrayList<ValueObject>();
            values = ches.getMovingCheMetrics(cheType, pow, pool);
            int size = values.size();
            // Zero rows are required, so no field comparison follows.
            assertEquals("Incorrect No. of CHE's", 0, size);
        } catch (Exception e) {
            LOGGER.error("Exception in movingCheWithoutSpecifyingKind" + e.getMessage());
            fail("Exception in movingCheWithoutSpecifyingKind" + e.getMessage());
        }
        endHibernate();
    }

    /**
     * Delete of the point of work
     */
    private void purgeXpePointOfWork(String inPowName) {
        // The obsoletable-delete flag is switched off for the lookup and delete. The finally block
        // switches it back on even when the query or the delete throws, so later steps in the run
        // see it enabled.
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try {
            DomainQuery dq = (QueryUtils.createDomainQuery("PointOfWork")).addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_NAME, inPowName));
            // The query result is used as a single entity. The null check below makes purging a
            // name that has no point of work do nothing, as on a first run.
            PointOfWork pow = (PointOfWork)(HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq));
            if(pow != null) {
                ArgoUtils.carefulDelete(pow);
            }
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    /**
     * set the time put value equal to system time
     */
    private void updateTimePutForMoveRecord(String inCntrId) {
        // Same flag handling as the purge: off for the query and updates, and restored in finally
        // whether or not they throw.
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try {
            DomainQuery dq = (QueryUtils.createDomainQuery("MoveRecord")).addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inCntrId));
            MoveRecord moveRecord;
            // Every move record for the container is fetched, since one unit can have several
            // records. An empty list leaves the records unchanged.
            List moveRecords = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            if (!moveRecords.isEmpty()) {
                Iterator it = moveRecords.iterator();
                while (it.hasNext()) {
                    moveRecord = (MoveRecord) it.next();
                    if (moveRecord != null) {
                        // A new Date is taken for each record, so records updated in one call may
                        // differ by a few milliseconds.
                        Date currentDate = new Date();
                        moveRecord.setFieldValue(MensaField.MVRC_TIME_PUT, currentDate);
                        // Each changed record is passed to update individually, in the session
                        // that setUpTestData opened.
                        HibernateApi.getInstance().update(moveRecord);
                    }
                }
            }
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    /**
     * Create new point of work
     */
    private void createPointOfWork(String inPowName, Long inPowPkey) {
        // The flag is switched off and then restored in finally, the same pattern as in the purge
        // and the timestamp update.
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try{
            PointOfWork pow = new PointOfWork();
            pow.setPointofworkName(inPowName);
            // The key is set by hand because the scenarios filter by these exact key strings.
            pow.setPointofworkPkey(inPowPkey);
            // The yard comes from the thread context, and setUpTestData calls
            // startHibernateAtYard1111 before creating the points of work.
            Yard yrd = ContextHelper.getThreadYard();
            pow.setPointofworkYard(yrd);
            HibernateApi.getInstance().save(pow);
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    private UserContext _adminUser = UserContextUtils.createUserContext(new Long("1"), "admin");
    /**
     * One log4j logger for the class. It records the loaded data at debug level and the message of
     * any exception a scenario catches.
     */
    private static final Logger LOGGER = Logger.getLogger(MensalyticsCheStatisticsSaTestSuite.class);

}
