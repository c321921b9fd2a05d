/*
 * Checks the yard block panel and runs the CHE statistics job from the Quartz jobs monitor. The
 * button and help tests only open the panel and inspect it. The job test clears Mensa move,
 * statistics, block and area code data in one Hibernate session and checks in a second session
 * whether any yard block is left. Only when none is left does it drive the UI: it creates a BIJOBS
 * job group, launches the job on it from the Node Selection dialog, acknowledges the information
 * dialog and deletes the group again.
 */
package com.talbero.mensa.ulc;

import com.talbero.argo.ulc.server.application.navigation.ArgoNavigationNodes;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.ulc.server.application.navigation.FrameworkNavigationNodes;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.ulc.server.application.navigation.MensaNavigationNodes;
import com.talbero.security.license.LicensingTestUtils;
import com.ulcjava.testframework.operator.ULCAbstractButtonOperator;
import com.ulcjava.testframework.operator.ULCComboBoxOperator;
import com.ulcjava.testframework.operator.ULCDialogOperator;
import com.ulcjava.testframework.operator.ULCMenuItemOperator;
import com.ulcjava.testframework.operator.ULCTableOperator;
import com.ulcjava.testframework.operator.ULCTextFieldOperator;

import java.awt.AWTException;

public class MensaYardBlockULCSaTestSuite extends MensaDashboardBaseTestCase {
	public MensaYardBlockULCSaTestSuite(String inTitle) throws AWTException {
        super(inTitle);
    }
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		LicensingTestUtils.revertSystemToDevLicense();
		_mainFrame = findMainFrame();
		_mainFrame.resize(1000, 1000);
    }
	
	public void testYardBlockClassUI() {
		openYardBlockTable();
		checkNoCRUD();
		close();
	}
	
	/**
	 * Opens the yard block panel and asserts only that a help button is present.
	 */
	public void testYardAreaCodessHelpEnabled() {
		openYardBlockTable();
    	ULCAbstractButtonOperator helpBtn = findButton(_mainFrame, NAME_HELP_BUTTON);
        assertNotNull(helpBtn);
        close();
    }
	
	private void openYardBlockTable() {
		quickGotoPanelWithId(_mainFrame, MensaNavigationNodes.MensaYardBlockTable);
	}
	
	public void testCheStatisticsJob() {
		startHibernateAtYard();
		// All five purges run in one session, which endHibernate ends before the existence check
		// opens a new one.
		MensaUtils.purgeMoveRecord();
		MensaUtils.purgeYardBlockStatistics();
		MensaUtils.purgeYardTierStatistics();
		MensaUtils.purgeYardBlock();
		MensaUtils.purgeYardAreaCodes();
		endHibernate();
		startHibernateAtYard();
		
		// check if any yard block exists
		DomainQuery ybDq = QueryUtils.createDomainQuery("YardBlock").addDqField(MensaField.YB_BLOCK_ID);
		boolean yardBlockExists = _argoHelper.getHibernateApi().existsByDomainQuery(ybDq);
		endHibernate();
		
		// The job steps run only if no yard block is left after the purge. Otherwise the
		// test ends with no UI checks.
		if (!yardBlockExists) {
			// The job launch asks for a job group, so BIJOBS is added before the launch and
			// removed afterwards.
			createJobGroups();
			
			quickGotoPanelWithId(_mainFrame, ArgoNavigationNodes.QuartzJobsMonitor);
			ULCMenuItemOperator cheStatJob = findActionMenuItem(_mainFrame, "Launch CHE Statistics Job");
			assertTrue(cheStatJob.isEnabled());
			cheStatJob.clickMouse();
			
			ULCDialogOperator dialog = findDialog("Node Selection");
			ULCComboBoxOperator jobGroup = findComboBox(dialog, FrameworkGuiMetafield.JOB_GROUP.getFieldId());
			// The group chosen here must match the name created in createJobGroups.
			selectValue(jobGroup, "BIJOBS");
			sleep(1);
			_dialogs.push(dialog);
	
			ULCAbstractButtonOperator okButton = findButtonWithText(dialog, "OK");
			assertTrue(okButton.isEnabled());
			clickButton(okButton);
			
			// The job answers with an information dialog, which is dismissed with OK before
			// cleanup.
			ULCDialogOperator cheStatsInfoDialog = findDialog("Che Statistics Job Information");
			okButton = findButton(cheStatsInfoDialog, NAME_OK_BUTTON);
			clickButton(okButton);
			
			deleteJobGroups();
			close();
		}
	}
	
	/**
	 * Adds group BIJOBS, using the same text as both name and description. Saving raises a Job
	 * Group Update Warning that is acknowledged with OK. All panels are then closed, so the
	 * monitor panel opens fresh.
	 */
	private void createJobGroups() {
		quickGotoPanelWithId(_mainFrame, FrameworkNavigationNodes.NODE_CARINA_JOB_GROUPS);
		clickOnAdd();
		ULCDialogOperator dialog = findDialog("Add Job Groups");
    	ULCTextFieldOperator nameField = findTextField(dialog, FrameworkGuiMetafield.JOBGROUP_NAME);
		setText(nameField, "BIJOBS");
		ULCTextFieldOperator descField = findTextField(dialog, FrameworkGuiMetafield.JOBGROUP_DESCRIPTION);
		setText(descField, "BIJOBS");
		ULCAbstractButtonOperator addButton = findButton(dialog, NAME_SAVE_BUTTON);
		clickButton(addButton);
		dialog = findDialog("Job Group Update Warning");
		clickButton(dialog, NAME_OK_BUTTON);
		closeAllPanels();
	}
	
	/**
	 * Reopens and refreshes the Job Groups panel, picks the BIJOBS row by filtering the Name
	 * column, deletes it and confirms with Yes.
	 */
	private void deleteJobGroups() {
		closeAllPanels();
		quickGotoPanelWithId(_mainFrame, FrameworkNavigationNodes.NODE_CARINA_JOB_GROUPS);
		ULCAbstractButtonOperator refreshButton = findButton(_mainFrame, NAME_REFRESH_BUTTON);
		clickButton(refreshButton);
		
		// The table is stored in the inherited _table field just before selectFilteredTableRow,
		// which takes no table argument.
		_table = findTable("TABLE_JOB_GROUP");
		selectFilteredTableRow("Name", "BIJOBS");
		ULCAbstractButtonOperator deleteButton = findButton(_mainFrame, NAME_DELETE_BUTTON);
		clickButton(deleteButton);
		
		ULCDialogOperator dialog = findDialog(_mainFrame, "Delete");
		ULCAbstractButtonOperator yesButton = findButtonWithText(dialog, "Yes");
		clickButton(yesButton);
	}
	
	/**
	 * The yard block panel must be read-only: delete, add and view are disabled while refresh and
	 * both dropdowns are enabled.
	 */
	private void checkNoCRUD() {
    	ULCTableOperator modelTable = findTable(_mainFrame, 0);
    	assertNotNull("Could not find 'model' table", modelTable);
    	assertFalse(findButton(_mainFrame, NAME_DELETE_BUTTON).isEnabled());
    	assertFalse(findButton(_mainFrame, NAME_ADD_BUTTON).isEnabled());
    	assertFalse(findButton(_mainFrame, NAME_VIEW_BUTTON).isEnabled());
    	assertTrue(findButton(_mainFrame, NAME_REFRESH_BUTTON).isEnabled());
    	assertTrue(findButton(_mainFrame, NAME_ACTION_DROPDOWN_BUTTON).isEnabled());
    	assertTrue(findButton(_mainFrame, NAME_DISPLAY_DROPDOWN_BUTTON).isEnabled());
	}
}
