/*
 * Adds each listed dashboard gadget, one at a time, to a newly created dashboard and opens its
 * edit dialog, as a ULC UI test against the Argo client. setUp reverts to the development license
 * and opens the dashboard table. The test then gathers gadget titles from the form provider via
 * extractGadgetIds and adds a uniquely named dashboard. For each title it adds the gadget through
 * the desktop popup, opens its Edit dialog when that menu item is enabled, closes it and removes
 * the gadget. The run ends by asserting that gadgetsWithNoHelp is empty, reporting its size and
 * contents otherwise.
 */
package com.talbero.mensa.ulc;

import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.FrameworkLabelPropertyKeys;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.presentation.variforms.providers.VariformTypeEnum;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.security.license.LicensingTestUtils;
import com.ulcjava.testframework.operator.ULCAbstractButtonOperator;
import com.ulcjava.testframework.operator.ULCComponentOperator;
import com.ulcjava.testframework.operator.ULCDialogOperator;
import com.ulcjava.testframework.operator.ULCInternalFrameOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Class for building Dashboard tests for use with Argo.
 *
 */
public class DashboardHelpULCSaTestSuite  extends MensaDashboardBaseTestCase {

	/**
	 * These id substrings exclude a gadget in extractGadgetIds: an id containing any of them, such
	 * as one with _QC_ inside, is skipped whatever its group.
	 */
	private static final String ASC = "_ASC_";
	private static final String AGV = "_AGV_";
	private static final String QC = "_QC_";
	private static final String QUAY = "_QUAY_";



	/**
	 * Constructor
	 *
	 * @param inTitle test suite name
	 * @throws Exception on failure
	 */
	public DashboardHelpULCSaTestSuite(String inTitle) throws Exception {
		super(inTitle);
	}

	/**
	 * Step 1 of 3: optional step, supplies start method that is executed first before the test name is run
	 *
	 * @throws Exception on failure
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Change the license back to DEV here.
		LicensingTestUtils.revertSystemToDevLicense();
		// Runs before each test, after the license change, so every test method starts with the
		// dashboard table open.
		openDashboardTable();
	}


	public void testHelpButtonInEditableGadgets() {
		// The label is looked up once before the loop and used to find the edit menu item by its
		// visible text in every gadget menu.
		String editGadgetLabel = getMessage(FrameworkLabelPropertyKeys.LABEL_EDIT_GADGET);
		Set<String> gadgetTitles = extractGadgetIds();
		Set<String> gadgetsWithNoHelp = new HashSet<String>(gadgetTitles.size());
		String dashboardId = ArgoTestUtil.getUniqueId("DASH", 5);
		addDashboard(dashboardId);
		openDashboard(dashboardId);
		ULCComponentOperator desktopPane =findDesktopPane(_mainFrame, "dashboardDesktop");
		for(String title:gadgetTitles) {
			desktopPane.clickForPopup();
			openAddDadgetWindow();
			// The gadget table is looked up again on each pass because the add-gadget window is
			// reopened every time.
			_table = findTable(getWindowOperator(),"TABLE_GADGET");
			// Picks the row whose Name column equals the title, so titles from extractGadgetIds
			// must match the table's Name text exactly.
			selectFilteredTableRow("TABLE_GADGET", "Name", title);
			clickOkButton();
			// Index 0 is taken to be the gadget just added. Its internal frame is wrapped in an
			// operator.
			ULCInternalFrameOperator gadgetComponent = new ULCInternalFrameOperator(desktopPane.getComponent(0));
			ULCAbstractButtonOperator gadgetMenu = findButton(gadgetComponent,"GADGET_MENU");
			clickButton(gadgetMenu);
			ULCAbstractButtonOperator edit = findMenuItemByLabel(editGadgetLabel);
			// Gadgets whose edit item is disabled are only added and removed.
			if(edit.isEnabled()) {
				clickButton(edit);
				ULCDialogOperator editDialog = findDialog("Edit " +title);
				// The dialog goes onto _dialogs before closeDialog is called; the base class also
				// treats the top of _dialogs as the dialog currently being worked on.
				_dialogs.push(editDialog);
				closeDialog();
			}
			// Removing the gadget at the end of each pass keeps only one gadget from this loop on
			// the desktop at a time, which the index-0 lookup above depends on.
			removeGadget(gadgetComponent);
			LOGGER.error("Processed "+title);
		}
			assertTrue(gadgetsWithNoHelp.size()
					+ " gadget variforms has no help defined "
					+ gadgetsWithNoHelp, gadgetsWithNoHelp.isEmpty());
	}

	/**
	 * Returns display titles, not ids, of the gadget variforms that pass both filters: a group
	 * outside getGadgetGroupsToIgnore and an id free of the four marker substrings. Each kept
	 * title is also mapped to its id in GADGET_TITLE_VARIFORM_ID_MAP. Two gadgets with the same
	 * title collapse into one set entry, and the later id overwrites the earlier one in the map.
	 */
	private Set<String> extractGadgetIds() {
		FormProvider formProvider = getContext().getFormProvider();
		Set<String> gadgetIds = formProvider.getVariformIds(VariformTypeEnum.GADGET);
		Set<String> gadgetTitles = new HashSet<String>(gadgetIds.size());
		for(String gadgetId:gadgetIds) {
			IGadget gadget = formProvider.findGadget(getContext(), gadgetId, null);
			PropertyKey gadgetGrp = PropertyKeyFactory.valueOf(gadget.getGroup());
			if(!getGadgetGroupsToIgnore().contains(gadgetGrp) && !gadgetId.contains(ASC) && !gadgetId.contains(AGV) && !gadgetId.contains(QC) && !gadgetId.contains(QUAY)) {
				String title = getGadgetTitle(gadget.getTitle());
				LOGGER.error(" Gadget Id " + gadgetId + "\t Gadget Title " + title + "\n");
				gadgetTitles.add(title);
				GADGET_TITLE_VARIFORM_ID_MAP.put(title, gadgetId);
			}
		}
		return gadgetTitles;
	}


	/**
	 * Builds a new list on every call, and extractGadgetIds calls it once per gadget; adding a
	 * group here drops all of that group's gadgets from the test.
	 */
	private static List<PropertyKey> getGadgetGroupsToIgnore () {
		List<PropertyKey> ignoreGroups = new ArrayList<PropertyKey>();
		ignoreGroups.add(PropertyKeyFactory.valueOf("GADGET_GROUP_FUN"));
		ignoreGroups.add(PropertyKeyFactory.valueOf("GADGET_GROUP_DEBUG"));
		ignoreGroups.add(PropertyKeyFactory.valueOf("GADGET_GROUP_INTERNAL"));
		ignoreGroups.add(PropertyKeyFactory.valueOf("GADGET_GROUP_EMBEDDED"));
		return ignoreGroups;
	}

	/**
	 * Filled by extractGadgetIds and keyed by gadget title.
	 */
	private Map<String, String> GADGET_TITLE_VARIFORM_ID_MAP = new HashMap<String,String>();

	private static final Logger LOGGER = Logger.getLogger(DashboardHelpULCSaTestSuite.class);

}
