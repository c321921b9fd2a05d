/*
 * JUnit 3 test case for the mensa manager service; suite() wraps the class in a TestSuite, which
 * makes one instance per public test method found by reflection.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.mensa.business.api.IMensaManager;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class MensaManagerSaTestSuite extends BaseArgoTestCase {


    public MensaManagerSaTestSuite(String inS) {
        super(inS);
    }


    public static Test suite() {
        return new TestSuite(MensaManagerSaTestSuite.class);
    }


    public void testApiFetch() {
    }

    /**
     * Field initializers run at every construction, so this bean lookup and the user context are
     * repeated for each test method instance.
     */
    private IMensaManager _mensaManager = (IMensaManager) Roastery.getBean("mensaManager");
    private UserContext _adminUser = UserContextUtils.createUserContext(new Long("1"), "admin");


    private static final Logger LOGGER = Logger.getLogger(MensaManagerSaTestSuite.class);
}
