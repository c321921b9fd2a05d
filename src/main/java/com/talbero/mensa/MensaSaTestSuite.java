/*
 * A JUnit 3 suite whose one working test reads sample-yard-dwell.xml through a GadgetDSXmlFile,
 * checks the fetched data and logs it, and main runs the suite in the text runner.
 */
package com.talbero.mensa;

import com.talbero.argo.business.gadgetdata.GadgetDSXmlFile;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.test.BaseTestCase;

import java.io.IOException;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MensaSaTestSuite extends BaseTestCase {

	private static final Logger LOGGER = Logger.getLogger(MensaSaTestSuite.class);

	public MensaSaTestSuite(String inName) {
		super(inName);
	}


	public static Test suite() {
		return new TestSuite(MensaSaTestSuite.class);
	}


	protected void setUp() throws Exception {
		super.setUp();
		// Setting this logger to INFO lets the info message at the end of testStatisticsCache be
		// printed.
		LOGGER.setLevel(Level.INFO);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testStatisticsCache() {
		GadgetDSXmlFile  dataSource = new GadgetDSXmlFile();
		dataSource.setFileName("sample-yard-dwell.xml");

		BentoNode  node = new BentoNode("yard-dwell");
		Object  statistic = null;

		try {
			// An IOException fails the test at once, with the exception in the message.
			statistic = dataSource.fetchGadgetData(node, getTestUser(), null);
		}
		catch (IOException e) {
			fail("fetchGadgetData exception: " + e);
		}

		assertNotNull(statistic);
		
		// Throws ClassCastException, so the test errors, if the fetched data is not a BentoNode.
		BentoNode b = (BentoNode)statistic;

		LOGGER.error("testStatisticsCache: as bento text:\n\n" + b.writeToBentoTextString());
		LOGGER.info("as xml:\n" + b);
	 }

    /**
     * Has no body, so it always passes.
     */
    public void testSocketFetch() {
    }

	public static void main(String[] inArgs) {
		TestRunner.run(suite());
	}
}
