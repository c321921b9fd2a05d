/*
 * JUnit 3 suite that reuses the shared Hibernate mapping checks, limiting them to classes whose
 * name contains ".mensa." and tables whose name starts with "mns_"; everything else is skipped.
 */
package com.talbero.mensa.persistence;

import com.talbero.framework.persistence.HibernateMappingSaCommonTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class MensaHibernateConfigSaTestSuite extends HibernateMappingSaCommonTestSuite {

    public MensaHibernateConfigSaTestSuite(String inName) {
        super(inName);
    }

    public static Test suite() {
        return new TestSuite( MensaHibernateConfigSaTestSuite.class );
    }

    protected boolean isClassHasToBeSkipped(String inClassName) {
        return !inClassName.contains(".mensa.");
    }

    protected boolean isTableHasToBeSkipped(String inTableName) {
        return !inTableName.startsWith("mns_");
    }

}
