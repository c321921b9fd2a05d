/*
 * Creates an area code with id BB and description BB1 through the yard area codes panel using the
 * base-class create check, then runs the base-class delete check and ends the Hibernate session.
 */
package com.talbero.mensa.ulc;

import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.ulc.server.application.navigation.MensaNavigationNodes;

import java.awt.AWTException;

public class YardAreaCodeULCTestSuite extends MensaDashboardBaseTestCase {

	public YardAreaCodeULCTestSuite(String inTitle) throws AWTException{
        super(inTitle);
    }

	public void testYardAreadCode(){
		ValueObject vao = new ValueObject("MNS020");
		vao.setFieldValue(MensaField.YAC_ID, "BB");
		vao.setFieldValue(MensaField.YAC_DESCRIPTION,"BB1");
		checkULCCreate(MensaNavigationNodes.MensaYardAreaCodes, "Area Code", vao);
		checkULCDelete("MNS019");
		endHibernate();
	}
}
