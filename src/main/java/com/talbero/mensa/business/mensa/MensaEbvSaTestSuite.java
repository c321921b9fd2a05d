/*
 * A JUnit 3 suite built by reflection; its one test method has an empty body, so it passes without
 * checking anything.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.road.business.RoadBaseTestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

public class MensaEbvSaTestSuite extends RoadBaseTestCase {
	public MensaEbvSaTestSuite(String inS) {
        super(inS);
    }

    public static Test suite() {
        return new TestSuite(MensaEbvSaTestSuite.class);
    }

    public void testEbvMoveCount() {
    }

}
