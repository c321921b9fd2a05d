package com.talbero.mensa;

import com.talbero.argo.CheckOverrideOfGetterSetterTestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

public class MensaEntityGetterSetterSaTestSuite extends CheckOverrideOfGetterSetterTestCase {

	public MensaEntityGetterSetterSaTestSuite(String inS) {
		super(inS);
	}


	/**
	 * JUnit 3 builds this suite by reflection from the public test methods of this class.
	 */
	public static Test suite() {
		return new TestSuite(MensaEntityGetterSetterSaTestSuite.class);
	}


	//------------------------------------------------------------------
	/**
	 * @return	Return the name of the Module this Test Case is based on, to validate
	 */
	public String getModuleName() {
		// The module name used by the inherited checks, with a dot on each side.
		return ".mensa.";
	}

}
