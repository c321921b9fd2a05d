/*
 * Runs UI tests that install a license with a chosen feature set, log in as admin and check which
 * navigation and job-launch actions the client then offers. Each test first puts a license in
 * place. That is either the dev license through revertSystemToDevLicense, or one of the XML
 * constants through forceUpdateLicense under the system user context. It then logs in, chooses a
 * site, stores the main frame in the inherited _mainFrame field and asserts whether the dashboard
 * node can be found. For each job it covers, it opens the Quartz jobs monitor actions menu, clicks
 * the translated item, pushes the "Node Selection" dialog on _dialogs and closes it, and it ends
 * by deleting all database licenses and calling close.
 */
package com.talbero.mensa.ulc;

import com.talbero.argo.ulc.server.application.navigation.ArgoNavigationNodes;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.ulc.server.application.navigation.FrameworkNavigationNodes;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.security.license.LicensingTestUtils;
import com.ulcjava.testframework.operator.AWTWindowOperator;
import com.ulcjava.testframework.operator.ULCAbstractButtonOperator;
import com.ulcjava.testframework.operator.ULCDialogOperator;

import java.awt.AWTException;

/**
 * Builds on MensaDashboardBaseTestCase, whose inherited _mainFrame and _dialogs fields and UI
 * helpers carry state between the steps of each test; this class adds only the license constants
 * and the test methods.
 */
public class MensaLicenseULCSaTestSuite extends MensaDashboardBaseTestCase {


    public MensaLicenseULCSaTestSuite(String inTitle) throws AWTException {
        super(inTitle);
    }

    /**
     * Left with no body so no login happens outside the tests; each test calls loginAsAdmin and
     * chooseSite itself, after its own license step, so the session starts with that license
     * already active.
     */
    protected void loginAndChooseSite() {
        // Intentionally empty: each test installs its license first and then logs in itself
    }

    /**
     * License XML granting only the NAVISBI feature. All five constants share the same licensee,
     * contact, product, scope names (OPR1, CPX11, FCY111) and build number, and differ only in
     * their feature elements, each with expires set to NEVER. The pieces are joined with +, so the
     * result is one string with no newlines between elements.
     */
    public static final String UNSIGNED_LICENSE_FCY111_NAVISBI_ONLY_XML =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?> " +
                    "<license>" +
                    "  <licensee>Sample Licensee Development ONLY</licensee>" +
                    "  <email>licensing@company.example</email>" +
                    "  <phone>555-0100</phone>" +
                    "  <product>N4 Marine</product>" +
                    "  <feature name=\"NAVISBI\" expires=\"NEVER\" />" +
                    "  <scopeName1>OPR1</scopeName1>" +
                    "  <scopeName2>CPX11</scopeName2>" +
                    "  <scopeName3>FCY111</scopeName3>" +
                    "  <buildNumber>1.8.1</buildNumber>" +
                    "</license>";
    /**
     * Only the MONITOR feature; the test using it expects the dashboard node to be present and all
     * six job launchers to open.
     */
    public static final String UNSIGNED_LICENSE_FCY111_MONITOR_ONLY_XML =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?> " +
                    "<license>" +
                    "  <licensee>Sample Licensee Development ONLY</licensee>" +
                    "  <email>licensing@company.example</email>" +
                    "  <phone>555-0100</phone>" +
                    "  <product>N4 Marine</product>" +
                    "  <feature name=\"MONITOR\" expires=\"NEVER\" />" +
                    "  <scopeName1>OPR1</scopeName1>" +
                    "  <scopeName2>CPX11</scopeName2>" +
                    "  <scopeName3>FCY111</scopeName3>" +
                    "  <buildNumber>1.8.1</buildNumber>" +
                    "</license>";
    /**
     * Only the ANALYTICS feature; its test expects no dashboard node and exercises four launchers.
     */
    public static final String UNSIGNED_LICENSE_FCY111_ANALYTICS_ONLY_XML =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?> " +
                    "<license>" +
                    "  <licensee>Sample Licensee Development ONLY</licensee>" +
                    "  <email>licensing@company.example</email>" +
                    "  <phone>555-0100</phone>" +
                    "  <product>N4 Marine</product>" +
                    "  <feature name=\"ANALYTICS\" expires=\"NEVER\" />" +
                    "  <scopeName1>OPR1</scopeName1>" +
                    "  <scopeName2>CPX11</scopeName2>" +
                    "  <scopeName3>FCY111</scopeName3>" +
                    "  <buildNumber>1.8.1</buildNumber>" +
                    "</license>";
    /**
     * MONITOR and ANALYTICS as two feature elements in one license; its test expects the same
     * dashboard node and six launchers as the MONITOR-only case.
     */
    public static final String UNSIGNED_LICENSE_FCY111_MONITOR_ANALYTICS_ONLY_XML =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?> " +
                    "<license>" +
                    "  <licensee>Sample Licensee Development ONLY</licensee>" +
                    "  <email>licensing@company.example</email>" +
                    "  <phone>555-0100</phone>" +
                    "  <product>N4 Marine</product>" +
                    "  <feature name=\"MONITOR\" expires=\"NEVER\" />" +
                    "  <feature name=\"ANALYTICS\" expires=\"NEVER\" />" +
                    "  <scopeName1>OPR1</scopeName1>" +
                    "  <scopeName2>CPX11</scopeName2>" +
                    "  <scopeName3>FCY111</scopeName3>" +
                    "  <buildNumber>1.8.1</buildNumber>" +
                    "</license>";
    /**
     * All three features in one license; its test checks the same dashboard node and the same six
     * launchers as the other MONITOR cases.
     */
    public static final String UNSIGNED_LICENSE_FCY111_MONITOR_ANALYTICS_NAVISBI_ONLY_XML =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?> " +
                    "<license>" +
                    "  <licensee>Sample Licensee Development ONLY</licensee>" +
                    "  <email>licensing@company.example</email>" +
                    "  <phone>555-0100</phone>" +
                    "  <product>N4 Marine</product>" +
                    "  <feature name=\"MONITOR\" expires=\"NEVER\" />" +
                    "  <feature name=\"ANALYTICS\" expires=\"NEVER\" />" +
                    "  <feature name=\"NAVISBI\" expires=\"NEVER\" />" +
                    "  <scopeName1>OPR1</scopeName1>" +
                    "  <scopeName2>CPX11</scopeName2>" +
                    "  <scopeName3>FCY111</scopeName3>" +
                    "  <buildNumber>1.8.1</buildNumber>" +
                    "</license>";


    /**
     * Baseline case using the dev license from revertSystemToDevLicense instead of an XML
     * constant, so its features come from that license rather than from this class; the test
     * expects the dashboard node and opens all six launchers.
     */
    public void testWithAllFeaturesDevLicense() {
        // Revert to the dev license
        LicensingTestUtils.revertSystemToDevLicense();

        // Login happens only after the license step above, so the session sees that license.
        loginAsAdmin();
        chooseSite();
        // Stores the frame in the inherited _mainFrame field; the navigation assertion and
        // gotoPanelWithId below both read it, so this must come before them.
        _mainFrame = findMainFrame();
        ((AWTWindowOperator) getWindowOperator()).resize(1000, 1000);

        // Asserts that the dashboard navigation id can be found under the dev license.
        assertCanFindNavigationId(_mainFrame, FrameworkNavigationNodes.NODE_DASHBOARD);

        // Open each job launcher from the Quartz jobs monitor
        gotoPanelWithId(_mainFrame, ArgoNavigationNodes.QuartzJobsMonitor);
        // Each launcher follows the same steps: open the actions menu, translate the label key,
        // find the menu item by that label, click it, then handle the dialog. The menu is reopened
        // before every item rather than once for the group.
        clickOnActionsMenu();
        // Menu labels are looked up through getTranslation, so the search matches the text shown
        // in the current locale rather than the key itself.
        String xpsHarvesterJob = getTranslation(MensaPropertyKeys.LAUNCH_XPS_DATA_HARVESTER_JOB);
        ULCAbstractButtonOperator ucButton = findMenuItemByLabel(xpsHarvesterJob);
        clickButton(ucButton);
        // Unlike the menu labels, the dialog title is a fixed string, not a translated one; every
        // launcher in this class is expected to open this same "Node Selection" dialog.
        ULCDialogOperator nodeDialog = findDialog("Node Selection");
        // Push comes just before close for every dialog, so each pushed operator is the one
        // handled by the clickOnClose call right after it.
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String yardBlockStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_YARD_UTILIZATION_JOB);
        ucButton = findMenuItemByLabel(yardBlockStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String vslStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_VESSEL_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(vslStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String cheStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_CHE_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(cheStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String secStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_SECONDARY_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(secStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String autoCreateDashboardJob = getTranslation(MensaPropertyKeys.LAUNCH_REFRESH_DASHBOARD_JOB);
        ucButton = findMenuItemByLabel(autoCreateDashboardJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        // Cleanup is the last step and is reached only if every step above completes; it removes
        // all database licenses so the next test starts from its own license step.
        LicensingTestUtils.deleteAllDbLicenses();
        close();
    }

    /**
     * Installs the MONITOR-only license before any login, then expects the dashboard node and all
     * six launchers, in the same order as the dev-license test.
     */
    public void testWithMonitorFeatureOnlyLicense() {
        // Force the update of the license immediately
        UserContext context = UserContextUtils.getSystemUserContext();
        // The constant is passed as is, so editing its feature elements changes what this test
        // checks; the assertions below assume MONITOR is present.
        LicensingTestUtils.forceUpdateLicense(context, UNSIGNED_LICENSE_FCY111_MONITOR_ONLY_XML);

        loginAsAdmin();
        chooseSite();
        _mainFrame = findMainFrame();
        ((AWTWindowOperator) getWindowOperator()).resize(1000, 1000);

        // Among the five XML licenses, the dashboard node is asserted present in exactly those
        // that list MONITOR; this is one of them.
        assertCanFindNavigationId(_mainFrame, FrameworkNavigationNodes.NODE_DASHBOARD);

        // Open each job launcher from the Quartz jobs monitor
        gotoPanelWithId(_mainFrame, ArgoNavigationNodes.QuartzJobsMonitor);
        // Same sequence as the dev-license test: harvester, yard utilization, vessel, CHE,
        // secondary statistics, then refresh dashboard.
        clickOnActionsMenu();
        String xpsHarvesterJob = getTranslation(MensaPropertyKeys.LAUNCH_XPS_DATA_HARVESTER_JOB);
        ULCAbstractButtonOperator ucButton = findMenuItemByLabel(xpsHarvesterJob);
        clickButton(ucButton);
        ULCDialogOperator nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String yardBlockStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_YARD_UTILIZATION_JOB);
        ucButton = findMenuItemByLabel(yardBlockStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String vslStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_VESSEL_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(vslStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String cheStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_CHE_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(cheStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String secStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_SECONDARY_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(secStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String autoCreateDashboardJob = getTranslation(MensaPropertyKeys.LAUNCH_REFRESH_DASHBOARD_JOB);
        ucButton = findMenuItemByLabel(autoCreateDashboardJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        LicensingTestUtils.deleteAllDbLicenses();
        close();
    }

    /**
     * ANALYTICS-only license: the dashboard node must be absent, and only four launchers are
     * opened; secondary statistics and refresh dashboard are not exercised here.
     */
    public void testWithAnalyticsFeatureOnlyLicense() {
        // Force the update of the license immediately
        UserContext context = UserContextUtils.getSystemUserContext();
        LicensingTestUtils.forceUpdateLicense(context, UNSIGNED_LICENSE_FCY111_ANALYTICS_ONLY_XML);

        loginAsAdmin();
        chooseSite();


        // Dashboard navigation must not be available with this license
        _mainFrame = findMainFrame();
        ((AWTWindowOperator) getWindowOperator()).resize(1000, 1000);
        // Negative assertion, which fails if the dashboard id can be found; the frame is still
        // fetched and resized first because gotoPanelWithId below needs _mainFrame.
        assertCannotFindNavigationId(_mainFrame, FrameworkNavigationNodes.NODE_DASHBOARD);

        // Open each job launcher from the Quartz jobs monitor
        gotoPanelWithId(_mainFrame, ArgoNavigationNodes.QuartzJobsMonitor);
        // Launchers still exercised under this license without MONITOR: harvester, yard
        // utilization, CHE and vessel statistics.
        clickOnActionsMenu();
        String xpsHarvesterJob = getTranslation(MensaPropertyKeys.LAUNCH_XPS_DATA_HARVESTER_JOB);
        ULCAbstractButtonOperator ucButton = findMenuItemByLabel(xpsHarvesterJob);
        clickButton(ucButton);
        ULCDialogOperator nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String yardBlockStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_YARD_UTILIZATION_JOB);
        ucButton = findMenuItemByLabel(yardBlockStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        // CHE is opened before vessel statistics here, the reverse of the other tests; each
        // launcher still gets its own menu open, dialog push and close.
        clickOnActionsMenu();
        String cheStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_CHE_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(cheStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String vslStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_VESSEL_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(vslStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        LicensingTestUtils.deleteAllDbLicenses();
        close();
    }

    /**
     * MONITOR plus ANALYTICS: expects the same results as MONITOR alone, meaning the dashboard
     * node and all six launchers.
     */
    public void testWithMonitorAndAnalyticsFeatureOnlyLicense() {
        // Force the update of the license immediately
        UserContext context = UserContextUtils.getSystemUserContext();
        LicensingTestUtils.forceUpdateLicense(context, UNSIGNED_LICENSE_FCY111_MONITOR_ANALYTICS_ONLY_XML);

        loginAsAdmin();
        chooseSite();
        _mainFrame = findMainFrame();
        ((AWTWindowOperator) getWindowOperator()).resize(1000, 1000);

        // Present because the license lists MONITOR, the same as in the MONITOR-only test.
        assertCanFindNavigationId(_mainFrame, FrameworkNavigationNodes.NODE_DASHBOARD);

        // Open each job launcher from the Quartz jobs monitor
        gotoPanelWithId(_mainFrame, ArgoNavigationNodes.QuartzJobsMonitor);
        clickOnActionsMenu();
        String xpsHarvesterJob = getTranslation(MensaPropertyKeys.LAUNCH_XPS_DATA_HARVESTER_JOB);
        ULCAbstractButtonOperator ucButton = findMenuItemByLabel(xpsHarvesterJob);
        clickButton(ucButton);
        ULCDialogOperator nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String yardBlockStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_YARD_UTILIZATION_JOB);
        ucButton = findMenuItemByLabel(yardBlockStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String vslStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_VESSEL_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(vslStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String cheStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_CHE_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(cheStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String secStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_SECONDARY_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(secStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        // The refresh dashboard launcher is opened only in the dev-license test and in the tests
        // whose license includes MONITOR.
        clickOnActionsMenu();
        String autoCreateDashboardJob = getTranslation(MensaPropertyKeys.LAUNCH_REFRESH_DASHBOARD_JOB);
        ucButton = findMenuItemByLabel(autoCreateDashboardJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();


        LicensingTestUtils.deleteAllDbLicenses();
        close();
    }

    /**
     * NAVISBI-only license: no dashboard node, and just the harvester and yard utilization
     * launchers are opened.
     */
    public void testWithNavisBiFeatureOnlyLicense() {
        // Force the update of the license immediately
        UserContext context = UserContextUtils.getSystemUserContext();
        LicensingTestUtils.forceUpdateLicense(context, UNSIGNED_LICENSE_FCY111_NAVISBI_ONLY_XML);

        loginAsAdmin();
        chooseSite();
        // Dashboard navigation must not be available with this license
        _mainFrame = findMainFrame();
        ((AWTWindowOperator) getWindowOperator()).resize(1000, 1000);
        // Negative check, as in the ANALYTICS-only test, since this license has no MONITOR
        // feature.
        assertCannotFindNavigationId(_mainFrame, FrameworkNavigationNodes.NODE_DASHBOARD);

        // Open each job launcher from the Quartz jobs monitor
        gotoPanelWithId(_mainFrame, ArgoNavigationNodes.QuartzJobsMonitor);
        // Only two launchers follow under this license, the fewest of any test in the class.
        clickOnActionsMenu();
        String xpsHarvesterJob = getTranslation(MensaPropertyKeys.LAUNCH_XPS_DATA_HARVESTER_JOB);
        ULCAbstractButtonOperator ucButton = findMenuItemByLabel(xpsHarvesterJob);
        clickButton(ucButton);
        ULCDialogOperator nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String yardBlockStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_YARD_UTILIZATION_JOB);
        ucButton = findMenuItemByLabel(yardBlockStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        // Cleanup and close share a line here but run in the same order as in the other tests.
        LicensingTestUtils.deleteAllDbLicenses();
        close();    }

    /**
     * All three features: expects the dashboard node and all six launchers, the same results as
     * the MONITOR-only case.
     */
    public void testWithMonitorAnalyticsAndNavisBiFeatureOnlyLicense() {
        // Force the update of the license immediately
        UserContext context = UserContextUtils.getSystemUserContext();
        LicensingTestUtils.forceUpdateLicense(context, UNSIGNED_LICENSE_FCY111_MONITOR_ANALYTICS_NAVISBI_ONLY_XML);

        loginAsAdmin();
        chooseSite();
        _mainFrame = findMainFrame();
        ((AWTWindowOperator) getWindowOperator()).resize(1000, 1000);

        // Present because MONITOR is among the three listed features.
        assertCanFindNavigationId(_mainFrame, FrameworkNavigationNodes.NODE_DASHBOARD);

        // Open each job launcher from the Quartz jobs monitor
        gotoPanelWithId(_mainFrame, ArgoNavigationNodes.QuartzJobsMonitor);
        clickOnActionsMenu();
        String xpsHarvesterJob = getTranslation(MensaPropertyKeys.LAUNCH_XPS_DATA_HARVESTER_JOB);
        ULCAbstractButtonOperator ucButton = findMenuItemByLabel(xpsHarvesterJob);
        clickButton(ucButton);
        ULCDialogOperator nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String yardBlockStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_YARD_UTILIZATION_JOB);
        ucButton = findMenuItemByLabel(yardBlockStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String vslStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_VESSEL_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(vslStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String cheStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_CHE_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(cheStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();


        clickOnActionsMenu();
        String secStatsJob = getTranslation(MensaPropertyKeys.LAUNCH_SECONDARY_STATISTICS_JOB);
        ucButton = findMenuItemByLabel(secStatsJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();

        clickOnActionsMenu();
        String autoCreateDashboardJob = getTranslation(MensaPropertyKeys.LAUNCH_REFRESH_DASHBOARD_JOB);
        ucButton = findMenuItemByLabel(autoCreateDashboardJob);
        clickButton(ucButton);
        nodeDialog = findDialog("Node Selection");
        _dialogs.push(nodeDialog);
        clickOnClose();


        // Last cleanup in the class; every test ends with these two calls, so a license written by
        // one test is not left for the next one when all its steps pass.
        LicensingTestUtils.deleteAllDbLicenses();
        close();
    }
}
