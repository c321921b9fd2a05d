/*
 * Computes the values of synthesized business metafields by switching on the requested metafield
 * id and sending the caller's ValueSource to one private helper. The move-class and move-by-line
 * helpers build space-separated labels from enum keys, with restow labels for completed through
 * moves in the move-class case. The activity-type helper queries crane activity statistics and
 * reports an Egear move when the move time falls inside an activity window. The yard, scope and
 * area-code helpers look up one column of one row by gkey. No state is shared between calls apart
 * from the static logger.
 */
package com.talbero.mensa.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.ValueSource;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.synthesizer.AbstractFieldSynthesizer;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.mensalytics.CraneActivityStatistics;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Mensa Business metafield synthesizer.
 *
 */
public class MensaSynthesizer extends AbstractFieldSynthesizer {

  @SuppressWarnings("rawtypes")
  public Object synthesizeFieldValue(MetafieldId inMetafieldId, MetafieldIdList inDependentFields, ValueSource inValues) {
    if (MensaBizMetafield.MVRC_MOVE_VOR_CLASS.equals(inMetafieldId)) {
      return calculateMoveVorClass(inValues);
    } else if (MensaBizMetafield.MVRC_MOVE_BY_LINE.equals(inMetafieldId)) {
      return calculateMoveByLine(inValues);
    } else if (MensaBizMetafield.MVRC_MOVE_ACTIVITY_TYPE.equals(inMetafieldId)) {
      return calculateMoveType(inValues);
    } else if (MensaBizMetafield.BI_YARD.equals(inMetafieldId)) {
      return getYardName(inValues);
    } else if (MensaBizMetafield.BI_SCOPE.equals(inMetafieldId)) {
      return getEntitySetName(inValues);
    } else if (MensaBizMetafield.BI_AREA_CODE.equals(inMetafieldId)) {
      return getAreaCodeName(inValues);
    }

    // Any id not matched above ends up here, so the caller gets null for it and the log records
    // the unmatched id.
    LOGGER.error(inMetafieldId + " not handled by InventorySynthesizer");
    return null;
  }


  /**
   * Through units whose move stage is COMPLETE can get a fixed restow label; every other move, and
   * a completed through move with neither restow case, gets the generic kind/category/freight
   * label built below.
   */
  private Object calculateMoveVorClass(ValueSource inValues) {

    WiMoveKindEnum moveKind = (WiMoveKindEnum) inValues.getFieldValue(MensaField.MVRC_MOVE_KIND);
    UnitCategoryEnum unitCategory = (UnitCategoryEnum) inValues.getFieldValue(MensaField.MVRC_UNIT_CATEGORY);
    WiMoveStageEnum moveStage = (WiMoveStageEnum) inValues.getFieldValue(MensaField.MVRC_MOVE_STAGE);
    FreightKindEnum freightKind = (FreightKindEnum) inValues.getFieldValue(MensaField.MVRC_FREIGHT_KIND);
    RestowTypeEnum restowType = (RestowTypeEnum) inValues.getFieldValue(MensaField.MVRC_RESTOW_FLAG);

    if (UnitCategoryEnum.THROUGH.equals(unitCategory) && WiMoveStageEnum.COMPLETE.equals(moveStage)) {
      // This check runs first, so a ShiftOnBoard move with restow type SHIFT gives "RESTOW C/C",
      // while any move kind with restow type RESTOW gives "RESTOW C/P/C".
      if (WiMoveKindEnum.ShiftOnBoard.equals(moveKind) && RestowTypeEnum.SHIFT.equals(restowType)) {
        return "RESTOW C/C";
      }
      else if (RestowTypeEnum.RESTOW.equals(restowType)) {
        return "RESTOW C/P/C";
      }
    }

    // Null parts are skipped and every part after the move kind gets a leading space: keys K, C
    // and F give "K C F", a missing category gives "K F", a missing move kind gives " C F", and
    // all three missing gives an empty string.
    StringBuilder sb = new StringBuilder();

    if (moveKind != null) {
      sb.append(moveKind.getKey());
    }
    if (unitCategory != null) {
      sb.append(" ");
      sb.append(unitCategory.getKey());
    }
    if (freightKind != null) {
      sb.append(" ");
      sb.append(freightKind.getKey());
    }

    return sb.toString();
  }

  /**
   * Builds the same label as the generic branch of calculateMoveVorClass, with no restow special
   * case.
   */
  private static Object calculateMoveByLine(ValueSource inValues) {

    WiMoveKindEnum moveKind = (WiMoveKindEnum) inValues.getFieldValue(MensaField.MVRC_MOVE_KIND);
    UnitCategoryEnum unitCategory = (UnitCategoryEnum) inValues.getFieldValue(MensaField.MVRC_UNIT_CATEGORY);
    FreightKindEnum freightKind = (FreightKindEnum) inValues.getFieldValue(MensaField.MVRC_FREIGHT_KIND);
    Long lineOperator = (Long) inValues.getFieldValue(MensaField.MVRC_LINE_OPERATOR);

    StringBuilder sb = new StringBuilder();

    if (moveKind != null) {
      sb.append(moveKind.getKey());
    }
    if (unitCategory != null) {
      sb.append(" ");
      sb.append(unitCategory.getKey());
    }
    if (freightKind != null) {
      sb.append(" ");
      sb.append(freightKind.getKey());
    }

    return sb.toString();
  }

  /**
   * The activity id comes from the setting for the thread's user context; when it is empty the
   * error is only logged and the query runs without an activity filter, so it matches every
   * activity for the crane and carrier.
   */
  private static Object calculateMoveType(ValueSource inValues) {

    UserContext uc = ContextHelper.getThreadUserContext();
    String egearId = ArgoConfig.EGEAR_CRANE_ACTIVITY_ID.getSetting(uc);
    if (StringUtils.isEmpty(egearId)) {
      LOGGER.error("MensaSynthesizer.calculateMoveType()-> " +
                   "Config Setting ArgoConfig.EGEAR_CRANE_ACTIVITY_ID is not set properly. " +
                   "Please set the activity id under Settings tab " +
                   "and try again.");
    }

    Long che = (Long) inValues.getFieldValue(MensaField.MVRC_CHE_QUAY_CRANE);
    Long cv = (Long) inValues.getFieldValue(MensaField.MVRC_CARRIER);
    WiMoveKindEnum moveKind = (WiMoveKindEnum) inValues.getFieldValue(MensaField.MVRC_MOVE_KIND);

    // Both predicates compare by equality with the gkeys read from the value source, and the
    // activity id is matched with a like predicate.
    DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics").
        addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CRANE, che)).
        addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CARRIER, cv));
    if (StringUtils.isNotEmpty(egearId)) {
      dq.addDqPredicate(PredicateFactory.like(MensalyticsField.CACT_ACTIVITY_ID, egearId));
    }

    List<CraneActivityStatistics> activities = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

    // The move time depends on the move kind: discharge time for VeslDisch, put time for VeslLoad
    // and ShiftOnBoard; any other kind leaves it null, so no activity can match and the method
    // returns null.
    for (CraneActivityStatistics ca : activities) {
      Date startTime = ca.getCactActivityStartTime();
      Date endTime = ca.getCactActivityEndTime();
      Date moveTime = null;
      if (WiMoveKindEnum.VeslDisch.equals(moveKind)) {
        moveTime = (Date) inValues.getFieldValue(MensaField.MVRC_TIME_DISCHARGE);
      } else if (WiMoveKindEnum.VeslLoad.equals(moveKind) || WiMoveKindEnum.ShiftOnBoard.equals(moveKind)) {
        moveTime = (Date) inValues.getFieldValue(MensaField.MVRC_TIME_PUT);
      }

      // The window is inclusive at both ends: with a start of 10:00 and an end of 10:30, a move at
      // 10:30 matches through the equals test. The first activity in result order that matches
      // decides the label.
      if (moveTime != null && (moveTime.after(startTime) && moveTime.before(endTime) ||
          moveTime.equals(startTime) || moveTime.equals(endTime))) {
        return ("Egear " + moveKind.getKey());
      }
    }
    return null;
  }

  /**
   * Reads the yard gkey and queries Yard for the name column only, returning the value in row 0.
   */
  private Object getYardName(ValueSource inValues) {
    //get yard Gkey
    Long ydGkey = (Long) inValues.getFieldValue(MensaField.YAC_YARD);
    //getName
    DomainQuery dq = QueryUtils.createDomainQuery("Yard").
        addDqPredicate(PredicateFactory.eq(ArgoField.YRD_GKEY, ydGkey)).addDqField(ArgoField.YRD_NAME);
    QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
    String yardName = (String) qr.getValue(0, ArgoField.YRD_NAME);
    return yardName;
  }

  /**
   * Same pattern as getYardName, resolving the scope gkey to the entity set name.
   */
  private Object getEntitySetName(ValueSource inValues) {
    //get scope Gkey
    Long esGkey = (Long) inValues.getFieldValue(MensaField.YAC_SCOPE);
    //get scope name
    DomainQuery dq = QueryUtils.createDomainQuery("EntitySet").
        addDqPredicate(PredicateFactory.eq(ArgoField.ENSET_GKEY, esGkey)).addDqField(ArgoField.ENSET_NAME);
    QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
    String entityName = (String) qr.getValue(0, ArgoField.ENSET_NAME);
    return entityName;
  }

  /**
   * Resolves the area-code gkey to the area code's id column, not a separate name, from row 0 of
   * the YardAreaCode query.
   */
  private Object getAreaCodeName(ValueSource inValues) {
    //get area code Gkey
    Long acGkey = (Long) inValues.getFieldValue(MensaField.YB_AREA_CODE);
    //getName
    DomainQuery dq = QueryUtils.createDomainQuery("YardAreaCode").
        addDqPredicate(PredicateFactory.eq(MensaField.YAC_GKEY, acGkey)).addDqField(MensaField.YAC_ID);
    QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
    String areaCodeName = (String) qr.getValue(0, MensaField.YAC_ID);
    return areaCodeName;
  }

  /**
   * Static so that the static helpers can use it as well.
   */
  private static final Logger LOGGER = Logger.getLogger(MensaSynthesizer.class);
}
