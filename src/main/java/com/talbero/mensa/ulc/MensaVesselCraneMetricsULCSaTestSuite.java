/*
 * Seeds a working vessel visit with a quay crane, then drives the vessel crane statistics panel
 * through the ULC test framework to check its buttons, its help button and its Initialize PTC
 * action. setUp resets the licence, logs in as admin, picks a site and caches the main frame.
 * Every test opens the panel through openVesselCraneMetricsTable and ends with close. Only the PTC
 * test seeds data, in Hibernate sessions opened on a helper BaseArgoTestCase, because its action
 * needs a table row to select.
 */
package com.talbero.mensa.ulc;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.CheKindEnum;
import com.talbero.argo.business.atoms.CheOperatingModeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.argo.ulc.NewArgoULCTestCase;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.ulc.server.application.navigation.MensaNavigationNodes;
import com.talbero.security.license.LicensingTestUtils;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.ulcjava.testframework.operator.ULCAbstractButtonOperator;
import com.ulcjava.testframework.operator.ULCFrameOperator;
import com.ulcjava.testframework.operator.ULCMenuItemOperator;
import com.ulcjava.testframework.operator.ULCTableOperator;

import java.awt.AWTException;
import java.util.Date;

public class MensaVesselCraneMetricsULCSaTestSuite extends NewArgoULCTestCase {

	/**
	 * Helper instance kept only for its Hibernate session methods, which setUpVesselDetails calls
	 * to seed data outside the UI.
	 */
	BaseArgoTestCase _baseArgoTestCase = new BaseArgoTestCase("");
	
	/**
	 * Main application frame, looked up in setUp after login and site selection; every panel,
	 * table, button and menu lookup in the tests searches under it.
	 */
	private ULCFrameOperator _mainFrame;
    public MensaVesselCraneMetricsULCSaTestSuite(String inTitle) throws AWTException{
        super(inTitle);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // The licence is reset before logging in, so each test starts from the same licence.
        LicensingTestUtils.revertSystemToDevLicense();
        loginAsAdmin();
        chooseSite("OPR1", "CPX11", "FCY111", "YRD1111");
        _mainFrame = findMainFrame();
    }

    public void testVesselCraneMetricsClassUI() {
        openVesselCraneMetricsTable();
        // These checks run with the panel just opened and no row selected.
        checkNoCRUD();
        close();
    }
    
    private void openVesselCraneMetricsTable() {
        quickGotoPanelWithId(_mainFrame, MensaNavigationNodes.VesselCraneStatisticsTable);
    }
    
    /**
     * The panel must show a read-only table: delete, add and view stay disabled while refresh and
     * both dropdowns are enabled. The first table in the frame is taken as the model table.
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

    public void testVesselCraneStatisticsHelpEnabled() {
        openVesselCraneMetricsTable();
    	// Only the help button's presence is asserted, not whether it is enabled.
    	ULCAbstractButtonOperator helpBtn = findButton(_mainFrame, NAME_HELP_BUTTON);
        assertNotNull(helpBtn);
        close();
    }
    
    public void testVesselCraneInitializePtc() {
    	// Data is seeded before the panel opens, so the table has a row to select when it loads.
    	setUpVesselDetails();
    	openVesselCraneMetricsTable();
    	ULCTableOperator table = findTable(_mainFrame, 0);
    	ULCMenuItemOperator initPtc = findActionMenuItem(_mainFrame, "Initialize PTC");
    	// With no row selected the action stays disabled, and selecting row 0 must enable it; the
    	// outcome of the click is not asserted.
    	assertFalse(initPtc.isEnabled());
    	selectRow(table, 0);
    	assertTrue(initPtc.isEnabled());
    	initPtc.clickMouse();
    	close();
    }
    
    /**
     * Seeds data in four separate sessions. The visit must exist before its details use its id,
     * and the crane must exist before createVcs links the two.
     */
    private void setUpVesselDetails() {
    	_baseArgoTestCase.startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "TULCVSL01");
		assertNotNull(cv);
		// Actual arrival is one hour before now (3600000 ms), and actual departure below is 48
		// hours after now (172800000 ms), so the current time falls inside the visit.
		Date ata = new Date(new Date().getTime() - 3600000);
		cv.setCvATA(ata);
		Date atd = new Date(new Date().getTime() + 172800000);
		cv.setCvATD(atd);
		cv.setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
    	// The changes are written with update before endHibernate closes the session.
    	HibernateApi.getInstance().update(cv);
    	_baseArgoTestCase.endHibernate();
    	
    	_baseArgoTestCase.startHibernateAtYard1111();
    	String lloydsId = "TUCLYD";
    	String callSign = "TUCCALL";
    	String vslClsId = "TUCCLS";
        VesselClass vslClass = VesselClass.findOrCreateVesselClass(vslClsId, vslClsId, VesselTypeEnum.CELL);
		Vessel vsl  = Vessel.findOrCreateVessel("TUCVST01", lloydsId, callSign, "TULCVSL01", vslClass, LineOperator.findOrCreateLineOperator("TUCLIN"), StowageSchemeEnum.UNKNOWN);
		CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary("TUCITI", null);
		CarrierService service = CarrierService.findOrCreateCarrierService("TUCSRV", "TUCSRV", LocTypeEnum.VESSEL, itinerary);
		// The details are tied to the visit by the id read from cv, which was saved in the first
		// session.
		VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility () ,cv.getCvId(), vsl, service, itinerary, "IB", "OB", "1");
		assertNotNull(vvd);
		vvd.setVvdVisitPhase(CarrierVisitPhaseEnum.WORKING);
		// The details get the same ATA, ATD and WORKING phase as the visit and are made ACTIVE.
		vvd.setFieldValue(VesselVisitField.VVD_A_T_A, ata);
		vvd.setFieldValue(VesselVisitField.VVD_A_T_D, atd);
		vvd.setCvdLifeCycleState(LifeCycleStateEnum.ACTIVE);
		HibernateApi.getInstance().update(vvd);
		_baseArgoTestCase.endHibernate();
		
		_baseArgoTestCase.startHibernateAtYard1111();
		// The crane is looked up by short name in the current yard, and the setters below make it
		// a quay crane in crane operating mode before it is saved.
		Che che = MensaUtils.findOrCreateCheByShortname("CRC1", 307L, -4056L, ContextHelper.getThreadYard());
		che.setCheOperatingMode(new Long(4));
        che.setCheOperatingModeEnum(CheOperatingModeEnum.CRANE);
        che.setCheKind(CheKindConsts.CRANE);
        che.updateCheKindEnum(CheKindEnum.QC);
        HibernateApi.getInstance().update(che);
        _baseArgoTestCase.endHibernate();
        
        _baseArgoTestCase.startHibernateAtYard1111();
		// Links the visit and the crane, both obtained in earlier sessions, inside a session of
		// its own.
		MensaUtils.createVcs(cv, che);
		_baseArgoTestCase.endHibernate();
    }
    
}
