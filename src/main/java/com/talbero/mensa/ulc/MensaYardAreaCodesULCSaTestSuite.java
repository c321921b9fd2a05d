/*
 * Checks the yard area codes panel: that its help button is present and, in the create-edit-delete
 * flow, that the button states match an empty selection and that an area code can be added, edited
 * and deleted through dialogs. setUp resets the licence, caches the main frame and enlarges it.
 * Each flow opens the panel first and calls close at the end.
 */
package com.talbero.mensa.ulc;

import com.talbero.mensa.MensaField;
import com.talbero.mensa.ulc.server.application.navigation.MensaNavigationNodes;
import com.talbero.security.license.LicensingTestUtils;
import com.ulcjava.testframework.operator.ULCAbstractButtonOperator;
import com.ulcjava.testframework.operator.ULCDialogOperator;
import com.ulcjava.testframework.operator.ULCTableOperator;
import com.ulcjava.testframework.operator.ULCTextFieldOperator;

import java.awt.AWTException;

public class MensaYardAreaCodesULCSaTestSuite extends MensaDashboardBaseTestCase {
	public MensaYardAreaCodesULCSaTestSuite(String inTitle) throws AWTException {
        super(inTitle);
    }
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		LicensingTestUtils.revertSystemToDevLicense();
		_mainFrame = findMainFrame();
		_mainFrame.resize(1000, 1000);
    }
	
	/**
	 * Runs the whole flow: button states, add, refresh and select the first row, edit, then
	 * delete.
	 */
	public void doNotTestYardAreaCodesClassUI() {
		openYardAreaCodesTable();
		checkCRUDOperations();
		close();
	}
    
	public void testYardAreaCodessHelpEnabled() {
		openYardAreaCodesTable();
    	ULCAbstractButtonOperator helpBtn = findButton(_mainFrame, NAME_HELP_BUTTON);
        assertNotNull(helpBtn);
        close();
    }
	
	private void openYardAreaCodesTable() {
		quickGotoPanelWithId(_mainFrame, MensaNavigationNodes.MensaYardAreaCodes);
	}
	
	/**
	 * With nothing selected, delete, edit and the action dropdown must be disabled while add,
	 * refresh and display are enabled.
	 */
	private void checkCRUDOperations() {
		ULCTableOperator modelTable = findTable(_mainFrame, 0);
    	assertNotNull("Could not find 'model' table", modelTable);
        ULCAbstractButtonOperator addButton = findButton(_mainFrame, NAME_ADD_BUTTON);   
        ULCAbstractButtonOperator editButton = findButton(_mainFrame, NAME_EDIT_BUTTON);
        ULCAbstractButtonOperator deleteButton = findButton(_mainFrame, NAME_DELETE_BUTTON);
        ULCAbstractButtonOperator refreshButton = findButton(_mainFrame, NAME_REFRESH_BUTTON);
        assertFalse(deleteButton.isEnabled());
        assertFalse(editButton.isEnabled());
        assertFalse(findButton(_mainFrame, NAME_ACTION_DROPDOWN_BUTTON).isEnabled());
        assertTrue(addButton.isEnabled());
        assertTrue(refreshButton.isEnabled());
        assertTrue(findButton(_mainFrame, NAME_DISPLAY_DROPDOWN_BUTTON).isEnabled());
        
        clickButton(addButton);
        checkAddAreaCodeClass("Area01"); 
        
        // Refresh reloads the table after the add, and row 0 is whichever code is listed first.
        clickButton(refreshButton);
        selectRow(modelTable, 0);
        assertTrue(editButton.isEnabled());
        clickButton(editButton);
        checkUpdateAreaCodeClass();
        checkDeleteAreaCodeClass();
		
	}
	
	/**
	 * Expects the add dialog to be open, because the ".*" pattern matches any dialog title. Fills
	 * in the id and description and saves.
	 */
	private void checkAddAreaCodeClass(String inAreaName) {
		ULCDialogOperator dialog = findDialog(_mainFrame, ".*");
    	ULCTextFieldOperator nameField = findTextField(dialog, MensaField.YAC_ID);
		setText(nameField, inAreaName);
		ULCTextFieldOperator descField = findTextField(dialog, MensaField.YAC_DESCRIPTION);
		setText(descField, "Area create 01");
		ULCAbstractButtonOperator addButton = findButton(dialog, NAME_SAVE_BUTTON);
		clickButton(addButton);
	}
	
	/**
	 * Works on the edit dialog opened by the caller, changing both fields and saving.
	 */
	private void checkUpdateAreaCodeClass() {
		ULCDialogOperator dialog = findDialog(_mainFrame, ".*");
    	ULCTextFieldOperator nameField = findTextField(dialog, MensaField.YAC_ID);
		setText(nameField, "AREA01");
		ULCTextFieldOperator descField = findTextField(dialog, MensaField.YAC_DESCRIPTION);
		setText(descField, "Area edit 01");
		ULCAbstractButtonOperator addButton = findButton(dialog, NAME_SAVE_BUTTON);
		clickButton(addButton);
	}
	
	private void checkDeleteAreaCodeClass() {
		// The panel is closed, reopened and refreshed, so the table is rebuilt after the edit
		// before row 0 is deleted.
		closeAllPanels();
		quickGotoPanelWithId(_mainFrame, MensaNavigationNodes.MensaYardAreaCodes);
		ULCAbstractButtonOperator refreshButton = findButton(_mainFrame, NAME_REFRESH_BUTTON);
		clickButton(refreshButton);
		
		ULCTableOperator modelTable = findTable(_mainFrame, 0);
		selectRow(modelTable, 0);
		ULCAbstractButtonOperator deleteButton = findButton(_mainFrame, NAME_DELETE_BUTTON);
	    assertTrue(deleteButton.isEnabled());
		clickButton(deleteButton);
		
		// Delete asks for confirmation in a dialog titled Delete, and the Yes button completes it.
		ULCDialogOperator dialog = findDialog(_mainFrame, "Delete");
		ULCAbstractButtonOperator yesButton = findButtonWithText(dialog, "Yes");
		clickButton(yesButton);
	}
	
}
