/*
 * JUnit 3 tests for yard area codes, yard blocks and the yard utilization statistics that
 * MensaYardManager reports, run against a database through the session helpers of
 * BaseArgoTestCase. Most tests follow one order: open a session at yard 1111, purge rows left by
 * earlier runs, close it, then call helpers that each open and close their own session to create
 * and check data. Purges run statistics, tier statistics, blocks, then area codes, since
 * statistics carry a yard block field and blocks carry an area code. Blocks and their statistics
 * come from an XML sample file read through GadgetDSXmlFile, and expected utilization rows are
 * built in memory and compared field by field.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.gadgetdata.GadgetDSXmlFile;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.argo.business.reference.EntitySet;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.gadgetdata.MensaYardManager;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * Test-Scenarios for Yard Manager
 */

public class YardManagerSaTestSuite extends BaseArgoTestCase {

  /**
   * JUnit 3 passes the test method name here, and the base chain runs the method with that name.
   */
  public YardManagerSaTestSuite(String inS) {
    super(inS);
  }

  public static Test suite() {
    return new TestSuite(YardManagerSaTestSuite.class);
  }

  /**
   * Any TESTAREA left by an earlier run is purged first so the create helper's asserts see a fresh
   * row; purgeAreaCode needs a session the caller has already opened, hence the start/end pair
   * around it.
   */
  public void testCreateAreaCodeDetails() {
    final String areaId = "TESTAREA";
    String areaDesc = areaId;

    startHibernateAtYard1111();
    purgeAreaCode(areaId);
    endHibernate();
    //create code
    createAreaCode(areaId, areaDesc);
  }

  /**
   * A single blank should be rejected by the Area Id pattern [A-Z][A-Z0-9_]* because its first
   * character is not an upper-case letter.
   */
  public void testValidateAreaCodeDetailsContainingBlank() {
    String areaId = "TESTAREA";
    String valAreaId1 = " ";
    validateAreaCodeNameContainsBlank(valAreaId1);
  }

  /**
   * "123" fails the same pattern at its first character, since '1' lies outside A-Z.
   */
  public void fixmetestValidateAreaCodeDetailsContainingAlphaNumeric() {
    String areaId = "TESTAREA";
    String valAreaId1 = "123";
    validateAreaCodeNameNotContainsNumeric(valAreaId1);
  }

  /**
   * Both the old and the new id are purged first, because a leftover NEWAREA at this yard would
   * share its id with the renamed row.
   */
  public void testEditAreaCodeDetails() {
    String areaId = "TESTAREA";
    String areaDesc = areaId;
    String newAreaId = "NEWAREA";
    String newAreaDesc = newAreaId;
    startHibernateAtYard1111();
    purgeAreaCode(areaId);
    purgeAreaCode(newAreaId);
    endHibernate();
    //create code
    createAreaCode(areaId, areaDesc);
    editAreaCode(areaId, newAreaId, newAreaDesc);
  }


  /**
   * Creates NEWAREA at yard 1111, then saves a second row with the same id at the same yard and
   * expects that save to fail.
   */
  public void testDuplicateAreaCodeNotAllowedWithinSameFacility() {

    String areaId = "TESTAREA";
    String newAreaId = "NEWAREA";
    startHibernateAtYard1111();
    purgeAreaCode(areaId);
    purgeAreaCode(newAreaId);
    endHibernate();
    //create code
    createAreaCode(newAreaId, newAreaId);
    validateDuplicateEntriesWithinFacility(newAreaId);
  }

  /**
   * Same setup as the within-facility case, but the second row is saved at yard 1121 and must
   * succeed.
   */
  public void testDuplicateAreaCodeIsAllowedBetweenDifferntFacilities() {

    String areaId = "TESTAREA";
    String newAreaId = "NEWAREA";
    startHibernateAtYard1111();
    purgeAreaCode(areaId);
    purgeAreaCode(newAreaId);
    endHibernate();
    //create code
    createAreaCode(newAreaId, newAreaId);
    validateDuplicateEntriesBetweenFacilities(newAreaId);
  }

  /**
   * Opens and closes its own session. findOrCreateAreaCode receives only the name, so the
   * description assert passes only when the stored description equals inAreaDesc, and every caller
   * passes the id as the description.
   */
  private void createAreaCode(String inAreaName, final String inAreaDesc) {
    startHibernateAtYard1111();
    UserContext uc = ContextHelper.getThreadUserContext();
    final ScopeCoordinates sc = uc.getScopeCoordinate();
    // The operator coordinate is a Serializable. Its text form is parsed to a long, so it must be
    // numeric or parseLong throws NumberFormatException.
    Serializable operator = sc.getScopeLevelCoord(ArgoScope.OPERATOR.intValue());
    Operator op = Operator.loadByGkey(Long.parseLong(operator.toString()));

    // This is the "UN" entity set of the current operator, and the last assert expects the area
    // code to be scoped to this same set.
    EntitySet es = EntitySet.findOrCreateEntitySet("UN", op);

    YardAreaCode yac = YardAreaCode.findOrCreateAreaCode(inAreaName);

    assertNotNull("Yard Area Code is Empty", yac);
    assertEquals("Area Code: Name does not match", inAreaName, yac.getYacId());
    assertEquals("Area Code: Desc does not match", inAreaDesc, yac.getYacDescription());
    // assertEquals compares the raw yard coordinate with the yard gkey through equals, so both
    // must be the same type and value, for example two Longs.
    assertEquals("Area Code: Yard does not match", sc.getScopeLevelCoord(ArgoScope.YARD.intValue()), yac.getYacYard().getYrdGkey());
    assertEquals("Area Code: Scope does not match", es.getEnsetGkey(), yac.getYacScope().getEnsetGkey());

    endHibernate();
  }

  /**
   * Passes only when findOrCreateAreaCode throws an Exception that has a cause with exactly this
   * localized message, because the message is read from getCause().
   */
  private void validateAreaCodeNameContainsBlank(String inAreaName) {
    startHibernateAtYard1111();
    try {
      YardAreaCode.findOrCreateAreaCode(inAreaName);
      // fail throws AssertionFailedError, which is an Error and not an Exception, so the catch
      // below does not swallow it.
      fail("Area code containing blank should not be allowed");
    }
    catch (Exception e) {
      Throwable error = e.getCause();
      String errorMsg = error.getLocalizedMessage();
      assertEquals("Area code should not contain special characters", "The entered value \" \" is not allowed for \"Area Id\". Please enter a value that matches the pattern \"[A-Z][A-Z0-9_]*", errorMsg);
    }
    endHibernate();
  }

    /**
     * Works like the blank check, except that the input and the expected message both carry "123".
     */
    private void validateAreaCodeNameNotContainsNumeric(String inAreaName) {
    startHibernateAtYard1111();
    try {
      YardAreaCode.findOrCreateAreaCode(inAreaName);
      fail("Area code containing numeric first character should not be allowed");
    }
    catch (Exception e) {
      Throwable error = e.getCause();
      String errorMsg = error.getLocalizedMessage();
      assertEquals("Area code should not contain special characters", "The entered value \"123\" is not allowed for \"Area Id\". Please enter a value that matches the pattern \"[A-Z][A-Z0-9_]*", errorMsg);
    }
    endHibernate();
  }

  /**
   * Renames within one session: the entity is changed in place and passed to update, then looked
   * up again by its new name to confirm that both the id and the description changed.
   */
  private void editAreaCode(String inOldAreaName, String inNewAreaName, String inNewAreaDesc) {
    startHibernateAtYard1111();
    YardAreaCode yac = YardAreaCode.findAreaCodeByName(inOldAreaName);
    assertNotNull("Yard Area Code is Empty", yac);

    yac.setYacId(inNewAreaName);
    yac.setYacDescription(inNewAreaDesc);
    HibernateApi.getInstance().update(yac);

    yac = YardAreaCode.findAreaCodeByName(inNewAreaName);
    assertNotNull("Yard Area Code is Empty", yac);
    assertEquals("Area Code: Name does not match", inNewAreaName, yac.getYacId());
    assertEquals("Area Code: Desc does not match", inNewAreaDesc, yac.getYacDescription());
    endHibernate();
  }

  /**
   * Builds the duplicate with new and setters, setting the yard and scope explicitly; the save is
   * the step expected to throw.
   */
  private void validateDuplicateEntriesWithinFacility(String inAreaName) {
    //hibernate open
    startHibernateAtYard1111();
    YardAreaCode dupYac = null;
    try {

      dupYac = new YardAreaCode();
      dupYac.setYacId(inAreaName);
      dupYac.setYacDescription(inAreaName);
      UserContext uc = ContextHelper.getThreadUserContext();
      final ScopeCoordinates sc = uc.getScopeCoordinate();
      Yard yard = Yard.loadByGkey(sc.getScopeLevelCoord(ArgoScope.YARD.intValue()));
      dupYac.setYacYard(yard);

      // This is findEntitySet, not findOrCreate, because the "UN" set already exists from
      // createAreaCode at the same yard.
      EntitySet es = EntitySet.findEntitySet("UN");
      dupYac.setYacScope(es);
      HibernateApi.getInstance().save(dupYac);
      // If the save succeeds, the session is closed normally and the AssertionFailedError from
      // fail passes through the catch.
      endHibernate();
      fail("Duplicate Area code should not be allowed");
    }
    catch (Exception e) {
      Throwable error = e.getCause();
      String errorMsg = error.getLocalizedMessage();
      // The expected message names NEWAREA literally, so this helper matches only when called with
      // that id, as its one caller does.
      assertEquals("Duplicate Area code should not be allowed", "Area Code with Id NEWAREA already exists.", errorMsg);
      // On this path the endHibernate above is skipped, so the session is ended here, with false.
      endTransactionAndSession(false);
    }
  }

  /**
   * Runs at yard 1121 and loads that context's operator and yard, so the new row shares only its
   * id with the row at yard 1111. Any exception from the save fails the test.
   */
  private void validateDuplicateEntriesBetweenFacilities(String inAreaName) {
    startHibernateAtYard1121();
    try {
      YardAreaCode dupYac = new YardAreaCode();
      dupYac.setYacId(inAreaName);
      dupYac.setYacDescription(inAreaName);
      UserContext uc = ContextHelper.getThreadUserContext();
      final ScopeCoordinates sc = uc.getScopeCoordinate();
      Serializable operator = sc.getScopeLevelCoord(ArgoScope.OPERATOR.intValue());
      Operator op = Operator.loadByGkey(Long.parseLong(operator.toString()));

      // This uses findOrCreate because the "UN" set for this yard's operator may not exist yet.
      EntitySet es = EntitySet.findOrCreateEntitySet("UN", op);

      Yard yard = Yard.loadByGkey(sc.getScopeLevelCoord(ArgoScope.YARD.intValue()));
      dupYac.setYacYard(yard);
      dupYac.setYacScope(es);

      HibernateApi.getInstance().save(dupYac);
    }
    catch (Exception e) {
      LOGGER.error("Exception while creating yard area code");
      fail("Duplicate Area code should be allowed between different facilities");
    }
    endHibernate();
  }

  /**
   * Passes when validateDeletion returns a non-null value, or when the lookup or the validation
   * throws with a cause whose message is the expected text, for example "Deletion of Area Code
   * Import cannot be done, referenced by Yard block".
   */
  private void validateDeletionOfAreaCode(String inAreaName) {
    //hibernate open
    startHibernateAtYard1111();
    try{
    YardAreaCode yac = YardAreaCode.findAreaCodeByName(inAreaName);
     assertNotNull("Deletion of Area Code " + inAreaName + " should not be allowed while referenced by Yard block", yac.validateDeletion());
    }
    catch (Exception e) {
     Throwable error = e.getCause();
     String errorMsg = error.getLocalizedMessage();
     assertEquals("Deletion of Area Code "+inAreaName+" cannot be done, referenced by Yard block" , errorMsg);
    }
    endHibernate();
  }

  /**
   * Creates area code "Yard" and deletes it with carefulDelete in the same session, then checks in
   * a new session that it is gone. The second lookup is null-checked before the delete.
   */
  private void deleteAreaCode() {
    startHibernateAtYard1111();
    String areaName = "Yard";
    YardAreaCode yac = YardAreaCode.findOrCreateAreaCode(areaName);
    assertNotNull(yac);
    YardAreaCode yac1 = YardAreaCode.findAreaCodeByName(areaName);
    if (yac1 != null) {
      ArgoUtils.carefulDelete(yac1);
    }
    endHibernate();
    verifyAreaCodeExists(areaName);
  }

  /**
   * Asserts that the area code is absent: the lookup by name must return null.
   */
  private void verifyAreaCodeExists(String inAreaName) {
    startHibernateAtYard1111();
    YardAreaCode yac = YardAreaCode.findAreaCodeByName(inAreaName);
    assertNull("Yard area code deleted", yac);
    endHibernate();
  }

  /**
   * Expects the caller to have opened a session. Deletes at most one row, the area code with this
   * id at the thread's current yard, found by a unique-entity query, and does nothing when nothing
   * matches.
   */
  private void purgeAreaCode(String inAreaId) {
    HibernateApi hibernateApi = HibernateApi.getInstance();
    // The flag is turned off around the delete and set back to true in finally, so it is
    // re-enabled even when the lookup or the delete throws.
    hibernateApi.setObsoletableDeleteEnabled(false);
    try {
      Yard yrd = ContextHelper.getThreadYard();
      DomainQuery dq =
              QueryUtils.createDomainQuery("YardAreaCode")
                      .addDqPredicate(PredicateFactory.eq(MensaField.YAC_YARD, yrd.getYrdGkey()))
                      .addDqPredicate(PredicateFactory.eq(MensaField.YAC_ID, inAreaId));
      YardAreaCode yac = (YardAreaCode) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
      if (yac != null) {
        ArgoUtils.carefulDelete(yac);
      }
    }
    finally {
      HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
    }
  }


  /**
   * Move records are purged in a session of their own. A second session then clears statistics,
   * tier statistics, blocks and area codes, in that order, before the blocks are recreated.
   */
  public void testCreateYardBlockDetails() {
    startHibernateAtYard1111();
    purgeMoveRecord();
    endHibernate();

    startHibernateAtYard1111();
    purgeYardBlockStatistics();
    purgeYardTierStatistics();
    purgeYardBlock();
    purgeYardAreaCodes();
    endHibernate();
    createYardBlocks();
  }

  /**
   * If block 1A is not found at the current facility, the test passes without any assertion.
   */
  public void testVerifyIfDefaultAreaCodeIsUnknown() {

    startHibernateAtYard1111();
    purgeYardBlockStatistics();
    purgeYardTierStatistics();
    purgeYardBlock();
    purgeYardAreaCodes();
    endHibernate();
    createYardBlocks();

    //begin hibernate
    startHibernateAtYard1111();
    String blockId = "1A";
    YardBlock yb = YardBlock.findYardBlock(ContextHelper.getThreadFacility(),blockId);

    if (yb != null) {
      YardAreaCode yac = yb.getYbAreaCode();
      assertEquals("Yard Area code should not null", "UNKNOWN", yac.getYacId());
    }

    //hibernate close
    endHibernate();
  }


  /**
   * Has no setup of its own: it checks whatever YardBlockStatistics rows already exist and passes
   * when there are none.
   */
  public void testVerifyComputationOfYbsTime() {
    verifyYbsTimeComputation();
  }


  /**
   * After a full purge it recreates the three sample blocks and assigns the Import code to block
   * 2A.
   */
  public void testAssignAreaCodeToYardBlocks() {
    startHibernateAtYard1111();
    purgeYardBlockStatistics();
    purgeYardTierStatistics();
    purgeYardBlock();
    purgeYardAreaCodes();
    endHibernate();
    createYardBlocks();
    assignAreaCodeToYardBlocks();
  }

  /**
   * Block 2A is given the Import code first, so deleting Import must be refused while the block
   * refers to it.
   */
  public void testDeletionOfAreaCodeNotAllowedWithRefInYb() {
    startHibernateAtYard1111();
    purgeYardBlockStatistics();
    purgeYardTierStatistics();
    purgeYardBlock();
    purgeYardAreaCodes();
    endHibernate();
    createYardBlocks();
    assignAreaCodeToYardBlocks();
    String areaName = "Import";
    validateDeletionOfAreaCode(areaName);
  }

  /**
   * Only purges; deleteAreaCode then creates and removes its own code, and no blocks exist at that
   * point to refer to it.
   */
  public void testDeletionOfAreaCodeAllowedWithoutRefInYb() {

    startHibernateAtYard1111();
    purgeYardBlockStatistics();
    purgeYardTierStatistics();
    purgeYardBlock();
    purgeYardAreaCodes();
    endHibernate();
    deleteAreaCode();
  }

  /**
   * Unlike the other purge helpers, it records the flag's current value and restores that value in
   * finally, and it works through the _hibernateApi field.
   */
  private void purgeMoveRecord() {
    HibernateApi hibernateApi = _hibernateApi;
    boolean saveState = hibernateApi.getObsoletableDeleteEnabled();
    try {
      hibernateApi.setObsoletableDeleteEnabled(false);
      DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord");
      // Scoping is switched off on this query, then every returned move record is deleted one by
      // one.
      dq.setScopingEnabled(false);
      List<MoveRecord> mvrecsList = _hibernateApi.findEntitiesByDomainQuery(dq);
      for (MoveRecord mve : mvrecsList) {
        ArgoUtils.carefulDelete(mve);
      }
    }
    finally {
      _hibernateApi.setObsoletableDeleteEnabled(saveState);
    }
  }


  /**
   * Reads block data from sample-yard-utilization.xml through the gadget data source and creates
   * blocks from the returned node. It then stamps the statistics with the current time so that
   * later time checks are deterministic, and expects exactly three blocks, the first with the
   * UNKNOWN default area code.
   */
  public void createYardBlocks() {
    startHibernateAtYard1111();

    BentoNode bn = new BentoNode("yard-block-statistics");
    GadgetDSXmlFile ds = new GadgetDSXmlFile();
    ds.setFileName("sample-yard-utilization.xml");

    UserContext userContext = ContextHelper.getThreadUserContext();
    // Now minus 60,000 ms plus 100 ms, that is 59.9 seconds ago, passed as the earliest acceptable
    // timestamp for the fetched data.
    Date earliestAcceptableTimestamp = new Date(System.currentTimeMillis() - 60000L + 100L);
    YardBlock yb = null;
    try {
      // An IOException from reading the file is caught below and turned into a test failure.
      BentoNode yardBlock = (BentoNode) ds.fetchGadgetData(bn, userContext, earliestAcceptableTimestamp);
      YardBlock.findOrCreateYardBlock(yardBlock);
      //update ybs.t_extracted to insert a deterministic test data
      updateTimeExtractedForBlockStatistics();

      assertNotNull("Yard Block is Empty", yardBlock);
      // The count of 3 and the UNKNOWN check on get(0) depend on the sample file's contents and on
      // the purge having removed all other blocks.
      List<YardBlock> yardBlocks = YardBlock.getYardDetails();
      assertEquals("YardBlock table should have 3 entries", 3, yardBlocks.size());

      yb = yardBlocks.get(0);
      assertEquals("YardBlock should have unknown as the default area code", "UNKNOWN", yb.getYbAreaCode().getYacId());
    }
    catch (IOException ie) {
      LOGGER.error("Exception while fetching yard block details");
      fail("Exception while fetching yard block details");
    }
    endHibernate();
  }

  /**
   * Only the first statistics row is checked. Its ybsTime must equal the HH:mm rendering of its
   * extracted time in the default time zone, so an extracted time of 14:05:37 needs ybsTime
   * "14:05".
   */
  private void verifyYbsTimeComputation() {
    //begin hibernate
    startHibernateAtYard1111();

    DomainQuery ybsDq = QueryUtils.createDomainQuery("YardBlockStatistics").addDqField(MensaField.YBS_GKEY).addDqField(MensaField.YBS_YARD_BLOCK).addDqField(MensaField.YBS_TIME_EXTRACTED).addDqField(MensaField.YBS_TIME);
    List ybsList = HibernateApi.getInstance().findEntitiesByDomainQuery(ybsDq);
    YardBlockStatistics ybs;
    if (!ybsList.isEmpty()) {
      ybs = (YardBlockStatistics) ybsList.get(0);
      if (ybs != null) {
        Date timeExtracted = ybs.getYbsTimeExtracted();
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        String timeExt = timeFormatter.format(timeExtracted);
        String time = ybs.getYbsTime();
        if (!timeExt.equals(time)) {
          fail("Mismatch in ybs_Time computation, ybs_time = " + time + " , t_extracted = " + timeExtracted);
        }
      }
    }
    endHibernate();
  }

  /**
   * Looks up or creates Import and sets it on block 2A in one session. It asserts that the block
   * exists, then that the block's area code id reads back as Import.
   */
  public void assignAreaCodeToYardBlocks() {
    startHibernateAtYard1111();
    Facility fc = ContextHelper.getThreadFacility();
    String areaName = "Import";
    YardAreaCode yac = YardAreaCode.findOrCreateAreaCode(areaName);
    String blockName = "2A";
    YardBlock yb = YardBlock.findYardBlock(fc, blockName);
    assertNotNull("YardBlock not null", yb);
    yb.setYbAreaCode(yac);
    HibernateApi.getInstance().update(yb);
    assertEquals("YardBlock should be assigned to Import area", areaName, yb.getYbAreaCode().getYacId());
    endHibernate();
  }

  /**
   * Deletes every YardBlockStatistics row with scoping off, using the same flag handling as
   * purgeAreaCode; null entries in the result are skipped.
   */
  public void purgeYardBlockStatistics() {
    HibernateApi hibernateApi = HibernateApi.getInstance();
    hibernateApi.setObsoletableDeleteEnabled(false);
    try {
      DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics");
      dq.setScopingEnabled(false);
      List ybsList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      if (!ybsList.isEmpty()) {
        YardBlockStatistics ybs;
        Iterator it = ybsList.iterator();
        while (it.hasNext()) {
          ybs = (YardBlockStatistics) it.next();
          if (ybs != null) {
            ArgoUtils.carefulDelete(ybs);
          }
        }
      }
    }
    finally {
      HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
    }
  }

  /**
   * Applies the same pattern to YardTierStatistics rows.
   */
  public void purgeYardTierStatistics() {
    HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
    try {
      DomainQuery dq = QueryUtils.createDomainQuery("YardTierStatistics");
      dq.setScopingEnabled(false);
      List ytsList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      if (!ytsList.isEmpty()) {

        YardTierStatistics yts;
        Iterator it = ytsList.iterator();
        while (it.hasNext()) {
          yts = (YardTierStatistics) it.next();
          if (yts != null) {
            ArgoUtils.carefulDelete(yts);
          }
        }
      }
    }
    finally {
      HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
    }
  }

  /**
   * Deletes every yard block. Each caller runs it after both statistics purges, since statistics
   * rows carry a yard block.
   */
  public void purgeYardBlock() {
    HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
    try {
      DomainQuery dq = QueryUtils.createDomainQuery("YardBlock");
      dq.setScopingEnabled(false);
      List ybs = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      if (!ybs.isEmpty()) {
        YardBlock yb;
        Iterator it = ybs.iterator();
        while (it.hasNext()) {
          yb = (YardBlock) it.next();
          if (yb != null) {
            ArgoUtils.carefulDelete(yb);
          }
        }
      }
    }
    finally {
      HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
    }
  }

  /**
   * Deletes every area code. Callers run it last, after the blocks that refer to area codes are
   * gone.
   */
  public void purgeYardAreaCodes() {
    HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
    try {
      DomainQuery dq = QueryUtils.createDomainQuery("YardAreaCode");
      dq.setScopingEnabled(false);
      List yac = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      if (!yac.isEmpty()) {
        YardAreaCode ac;
        Iterator it = yac.iterator();
        while (it.hasNext()) {
          ac = (YardAreaCode) it.next();
          if (ac != null) {
            ArgoUtils.carefulDelete(ac);
          }
        }
      }
    }
    finally {
      HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
    }
  }

  /**
   * Stamps each statistics row with a fresh Date and writes the HH:mm form of that same Date into
   * ybsTime, so each row's two fields agree, which verifyYbsTimeComputation relies on. Unlike the
   * purges, this query leaves scoping at its default.
   */
  private void updateTimeExtractedForBlockStatistics() {
    HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
    try {
      DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics");
      List ybs = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      if (!ybs.isEmpty()) {
        YardBlockStatistics yb;
        Iterator it = ybs.iterator();
        while (it.hasNext()) {
          yb = (YardBlockStatistics) it.next();
          if (yb != null) {
            // A new Date is taken per row, so two rows may differ by a minute if the loop crosses
            // a minute boundary, but each row stays consistent with itself.
            Date currentDate = new Date();
            yb.setYbsTimeExtracted(currentDate);
            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
            String timeExt = timeFormatter.format(currentDate);
            yb.setYbsTime(timeExt);
            HibernateApi.getInstance().update(yb);
          }
        }
      }
    }
    finally {
      HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
    }
  }

  /**
   * The purges run inside the transaction the callback provides, and area codes are kept.
   * getYardUtilizationStatistics then fills the response; field 0 of its first value holder holds
   * the list of utilization rows, which must be empty.
   */
  public void testYardUtilGadgetWhenNoBlocks() {
    sessionForYard1111().invoke(new CarinaPersistenceCallback() {

      protected void doInTransaction() {
        purgeYardBlockStatistics();
        purgeYardTierStatistics();
        purgeYardBlock();
      }
    });


    //begin hibernate & create bizRequest & bizResponse
    startHibernateAtYard1111();

    BizRequest bizReq = new BizRequest(_adminUser);
    BizResponse bizResp = new BizResponse();

    try {
      MensaYardManager ym = new MensaYardManager();
      ym.getYardUtilizationStatistics(bizReq, bizResp);

      ValueHolder vo = new ValueObject("YardBlockStatistics");
      QueryResult qr = bizResp.getQueryResult();
      // The value holder at index 0 replaces the object created above. A BizViolation from the
      // manager fails the test.
      vo = qr.getValueHolder(0);
      List yardUtilization = (List) vo.getFieldValue(0);
      int size = yardUtilization.size();
      assertEquals("Yard Utilization gadget should have no entries", 0, size);

    }
    catch (BizViolation bv) {
      fail("Exception occurred while extracting yard block information ");
    }

    endHibernate();
  }

  /**
   * Block 2A gets the Import code before the gadget is queried. Exactly three rows are expected
   * and are compared by index against initializeExpResultWhenNoAreaCodes, so the order of the
   * result matters.
   */
  public void donottestYardUtilGadgetWhenNoAreaCodes() {

    startHibernateAtYard1111();
    purgeYardBlockStatistics();
    purgeYardTierStatistics();
    purgeYardBlock();
    purgeYardAreaCodes();
    endHibernate();
    createYardBlocks();
    assignAreaCodeToYardBlocks();

    //begin hibernate & create bizRequest & bizResponse
    startHibernateAtYard1111();

    BizRequest bizReq = new BizRequest(_adminUser);
    BizResponse bizResp = new BizResponse();

    try {
      MensaYardManager ym = new MensaYardManager();
      ym.getYardUtilizationStatistics(bizReq, bizResp);

      ValueHolder vo = new ValueObject("YardBlockStatistics");
      QueryResult qr = bizResp.getQueryResult();
      vo = qr.getValueHolder(0);
      List yardUtilization = new ArrayList();
      yardUtilization = (List) vo.getFieldValue(0);

      assertNotNull("Yard Utilization gadget has information", yardUtilization);

      int size = yardUtilization.size();
      assertEquals("Yard Utilization gadget should have 3 entries", 3, size);

      List expectedResult = initializeExpResultWhenNoAreaCodes();
      // At each index the area and all five slot counts are compared; BI_UTILIZATION is not
      // compared.
      for (int i = 0; i < size; i++) {
        ValueObject actualOutput = (ValueObject) yardUtilization.get(i);
        ValueObject expectedOutput = (ValueObject) expectedResult.get(i);
        assertEquals("Yard Util: Area code mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_AREA), actualOutput.getFieldAsString(BiBizMetafield.BI_AREA));
        assertEquals("Yard Util: Used slot mismatch", expectedOutput.getFieldLong(BiBizMetafield.BI_USED_SLOTS), actualOutput.getFieldLong(BiBizMetafield.BI_USED_SLOTS));
        assertEquals("Yard Util: Usable slot mismatch", expectedOutput.getFieldLong(BiBizMetafield.BI_USABLE_SLOTS), actualOutput.getFieldLong(BiBizMetafield.BI_USABLE_SLOTS));
        assertEquals("Yard Util: Restricted slot mismatch", expectedOutput.getFieldLong(BiBizMetafield.BI_RESTRICTED_SLOTS), actualOutput.getFieldLong(BiBizMetafield.BI_RESTRICTED_SLOTS));
        assertEquals("Yard Util: Available slot mismatch", expectedOutput.getFieldLong(BiBizMetafield.BI_AVAILABLE_SLOTS), actualOutput.getFieldLong(BiBizMetafield.BI_AVAILABLE_SLOTS));
        assertEquals("Yard Util: Total slot mismatch", expectedOutput.getFieldLong(BiBizMetafield.BI_TOTAL_SLOTS), actualOutput.getFieldLong(BiBizMetafield.BI_TOTAL_SLOTS));
      }

    }
    catch (BizViolation bv) {
      fail("Exception occurred while extracting yard block information ");
    }

    endHibernate();
  }

  /**
   * The recent statistics row picked by updateAreaCodeToYardBlockStatistics gets area code Import,
   * and four rows are expected back from the gadget.
   */
  public void doNottestYardUtilGadgetWhenAreaCodesAssigned() {

    //yardUtil test data are created on the fly,
    // so ybs records other than these should be purged first
    startHibernateAtYard1111();
    purgeYardBlockStatistics();
    purgeYardTierStatistics();
    purgeYardBlock();
    purgeYardAreaCodes();
    endHibernate();

    createYardBlocks();
    //test data is assigned to our desired fields
    updateAreaCodeToYardBlockStatistics();

    startHibernateAtYard1111();

    BizRequest bizReq = new BizRequest(_adminUser);
    BizResponse bizResp = new BizResponse();

    try {
      MensaYardManager ym = new MensaYardManager();
      ym.getYardUtilizationStatistics(bizReq, bizResp);

      QueryResult qr = bizResp.getQueryResult();
      ValueHolder vo = qr.getValueHolder(0);
      List<ValueObject> yardUtilization = (List) vo.getFieldValue(0);

      assertNotNull("Yard Utilization gadget has information", yardUtilization);

      int size = yardUtilization.size();
      assertEquals("Yard Utilization gadget should have 4 entries", 4, size);

      List<ValueObject> expectedResult = initializeExpResultWhenAreaCodesCreated();
      //entries are matched by area, independent of their order
      for (ValueObject actualOutput : yardUtilization) {
        for (ValueObject expectedOutput : expectedResult) {
          // Each actual row is paired with the expected row whose area matches after trimming. The
          // following area assert then checks the exact text, leading spaces included. An actual
          // row with no matching area gets no assertions.
          if (actualOutput.getFieldAsString(BiBizMetafield.BI_AREA).trim().equals(expectedOutput.getFieldAsString(BiBizMetafield.BI_AREA).trim())) {
            assertEquals("Yard Util: Area code mismatch", expectedOutput.getFieldAsString(BiBizMetafield.BI_AREA), actualOutput.getFieldAsString(BiBizMetafield.BI_AREA));
            assertEquals("Yard Util: Used slot mismatch", expectedOutput.getFieldLong(BiBizMetafield.BI_USED_SLOTS), actualOutput.getFieldLong(BiBizMetafield.BI_USED_SLOTS));
            assertEquals("Yard Util: Usable slot mismatch", expectedOutput.getFieldLong(BiBizMetafield.BI_USABLE_SLOTS), actualOutput.getFieldLong(BiBizMetafield.BI_USABLE_SLOTS));
            assertEquals("Yard Util: Restricted slot mismatch", expectedOutput.getFieldLong(BiBizMetafield.BI_RESTRICTED_SLOTS), actualOutput.getFieldLong(BiBizMetafield.BI_RESTRICTED_SLOTS));
            assertEquals("Yard Util: Available slot mismatch", expectedOutput.getFieldLong(BiBizMetafield.BI_AVAILABLE_SLOTS), actualOutput.getFieldLong(BiBizMetafield.BI_AVAILABLE_SLOTS));
            assertEquals("Yard Util: Total slot mismatch", expectedOutput.getFieldLong(BiBizMetafield.BI_TOTAL_SLOTS), actualOutput.getFieldLong(BiBizMetafield.BI_TOTAL_SLOTS));
          }

        }
      }
    }
    catch (BizViolation bv) {
      fail("Exception occurred while extracting yard block information ");
    }
    endHibernate();
  }


  /**
   * Launches the job through CrudDelegate with the request name "mnsaLaunchYardUtilJob" under the
   * test user context at yard 1111, and checks only that the response reports success.
   */
  public void testYardBlockStatisticsJob() {

    BizResponse response = new BizResponse();
    BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
    response = CrudDelegate.executeBizRequest(request, "mnsaLaunchYardUtilJob");
    assertTrueResponseSuccess(response);
    endHibernate();
  }


  private void updateAreaCodeToYardBlockStatistics() {
    //yardUtilization map is re-ordered, hence we populate the test data such that it gets sorted in our desired order
    startHibernateAtYard1111();
    String areaName = "Import";
    YardAreaCode.findOrCreateAreaCode(areaName);
    // 15 × 60 × 1000 = 900,000 ms, so rows extracted in the last fifteen minutes match, including
    // those createYardBlocks has just stamped with the current time. Only the first matching row
    // is updated, and nothing changes when none match.
    Date fifteenMinutesAgo = new Date(System.currentTimeMillis() - (15 * 60 * 1000));
    DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics").addDqPredicate(PredicateFactory.ge(MensaField.YBS_TIME_EXTRACTED, fifteenMinutesAgo));
    List yardBlockStatisticsList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

    if (!yardBlockStatisticsList.isEmpty()) {
      YardBlockStatistics ybs = (YardBlockStatistics) yardBlockStatisticsList.get(0);
      ybs.setYbsAreaCode(areaName);
      HibernateApi.getInstance().update(ybs);
    }

    endHibernate();
  }

  /**
   * Builds the expected rows in the order they are compared. Each row keeps available = usable −
   * used and total = usable + restricted: 60 − 9 = 51 and 60 + 0 = 60 in the first row, 180 − 80 =
   * 100 and 180 + 40 = 220 in the other two.
   */
  private List initializeExpResultWhenNoAreaCodes() {
    List yardUtilResult = new ArrayList();
    ValueObject vo = new ValueObject("YardBlockStatistics");

    // The leading space is part of the expected label. Under String ordering a space sorts before
    // any letter, so " REEFER PLUGS" and " TOTAL YARD" come ahead of "UNKNOWN".
    vo.setFieldValue(BiBizMetafield.BI_AREA, " REEFER PLUGS");
    vo.setFieldValue(BiBizMetafield.BI_USED_SLOTS, 9L);
    vo.setFieldValue(BiBizMetafield.BI_USABLE_SLOTS, 60L);
    vo.setFieldValue(BiBizMetafield.BI_RESTRICTED_SLOTS, 0L);
    vo.setFieldValue(BiBizMetafield.BI_AVAILABLE_SLOTS, 51L);
    vo.setFieldValue(BiBizMetafield.BI_TOTAL_SLOTS, 60L);
    vo.setFieldValue(BiBizMetafield.BI_UTILIZATION, 15D);
    yardUtilResult.add(vo);

    vo = new ValueObject("YardBlockStatistics");
    vo.setFieldValue(BiBizMetafield.BI_AREA, " TOTAL YARD");
    vo.setFieldValue(BiBizMetafield.BI_USED_SLOTS, 80L);
    vo.setFieldValue(BiBizMetafield.BI_USABLE_SLOTS, 180L);
    vo.setFieldValue(BiBizMetafield.BI_RESTRICTED_SLOTS, 40L);
    vo.setFieldValue(BiBizMetafield.BI_AVAILABLE_SLOTS, 100L);
    vo.setFieldValue(BiBizMetafield.BI_TOTAL_SLOTS, 220L);
    vo.setFieldValue(BiBizMetafield.BI_UTILIZATION, 44.54D);
    yardUtilResult.add(vo);

    vo = new ValueObject("YardBlockStatistics");
    vo.setFieldValue(BiBizMetafield.BI_AREA, "UNKNOWN");
    vo.setFieldValue(BiBizMetafield.BI_USED_SLOTS, 80L);
    vo.setFieldValue(BiBizMetafield.BI_USABLE_SLOTS, 180L);
    vo.setFieldValue(BiBizMetafield.BI_RESTRICTED_SLOTS, 40L);
    vo.setFieldValue(BiBizMetafield.BI_AVAILABLE_SLOTS, 100L);
    vo.setFieldValue(BiBizMetafield.BI_TOTAL_SLOTS, 220L);
    vo.setFieldValue(BiBizMetafield.BI_UTILIZATION, 44.54D);
    yardUtilResult.add(vo);

    return yardUtilResult;
  }


  /**
   * The same relations hold here: Import has 100 − 70 = 30 available and 100 + 20 = 120 total, and
   * UNKNOWN has 80 − 10 = 70 and 80 + 20 = 100. The caller matches rows by trimmed area, so the
   * order of this list does not matter.
   */
  private List<ValueObject> initializeExpResultWhenAreaCodesCreated() {
    List<ValueObject> yardUtilResult = new ArrayList<ValueObject>();
    ValueObject vo = new ValueObject("YardBlockStatistics");

    vo.setFieldValue(BiBizMetafield.BI_AREA, " REEFER PLUGS");
    vo.setFieldValue(BiBizMetafield.BI_USED_SLOTS, 9L);
    vo.setFieldValue(BiBizMetafield.BI_USABLE_SLOTS, 60L);
    vo.setFieldValue(BiBizMetafield.BI_RESTRICTED_SLOTS, 0L);
    vo.setFieldValue(BiBizMetafield.BI_AVAILABLE_SLOTS, 51L);
    vo.setFieldValue(BiBizMetafield.BI_TOTAL_SLOTS, 60L);
    vo.setFieldValue(BiBizMetafield.BI_UTILIZATION, 15D);
    yardUtilResult.add(vo);

    vo = new ValueObject("YardBlockStatistics");
    vo.setFieldValue(BiBizMetafield.BI_AREA, " TOTAL YARD");
    vo.setFieldValue(BiBizMetafield.BI_USED_SLOTS, 80L);
    vo.setFieldValue(BiBizMetafield.BI_USABLE_SLOTS, 180L);
    vo.setFieldValue(BiBizMetafield.BI_RESTRICTED_SLOTS, 40L);
    vo.setFieldValue(BiBizMetafield.BI_AVAILABLE_SLOTS, 100L);
    vo.setFieldValue(BiBizMetafield.BI_TOTAL_SLOTS, 220L);
    vo.setFieldValue(BiBizMetafield.BI_UTILIZATION, 44.54D);
    yardUtilResult.add(vo);

    vo = new ValueObject("YardBlockStatistics");
    vo.setFieldValue(BiBizMetafield.BI_AREA, "IMPORT");
    vo.setFieldValue(BiBizMetafield.BI_USED_SLOTS, 70L);
    vo.setFieldValue(BiBizMetafield.BI_USABLE_SLOTS, 100L);
    vo.setFieldValue(BiBizMetafield.BI_RESTRICTED_SLOTS, 20L);
    vo.setFieldValue(BiBizMetafield.BI_AVAILABLE_SLOTS, 30L);
    vo.setFieldValue(BiBizMetafield.BI_TOTAL_SLOTS, 120L);
    vo.setFieldValue(BiBizMetafield.BI_UTILIZATION, 70D);
    yardUtilResult.add(vo);

    vo = new ValueObject("YardBlockStatistics");
    vo.setFieldValue(BiBizMetafield.BI_AREA, "UNKNOWN");
    vo.setFieldValue(BiBizMetafield.BI_USED_SLOTS, 10L);
    vo.setFieldValue(BiBizMetafield.BI_USABLE_SLOTS, 80L);
    vo.setFieldValue(BiBizMetafield.BI_RESTRICTED_SLOTS, 20L);
    vo.setFieldValue(BiBizMetafield.BI_AVAILABLE_SLOTS, 70L);
    vo.setFieldValue(BiBizMetafield.BI_TOTAL_SLOTS, 100L);
    vo.setFieldValue(BiBizMetafield.BI_UTILIZATION, 12.5D);
    yardUtilResult.add(vo);

    return yardUtilResult;
  }

  /**
   * An admin user context with gkey 1, built for each test instance because JUnit 3 creates one
   * instance per test method. The gadget tests build their BizRequests from it.
   */
  private UserContext _adminUser = UserContextUtils.createUserContext(new Long("1"), "admin");
  /**
   * Used only to log fetch and save exceptions just before the test is failed.
   */
  private static final Logger LOGGER = Logger.getLogger(YardManagerSaTestSuite.class);
}
