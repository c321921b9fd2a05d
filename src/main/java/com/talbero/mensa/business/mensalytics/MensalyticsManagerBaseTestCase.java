/*
 * Provides shared helpers for Mensalytics test cases. Loaders turn Bento XML nodes into
 * move-record sets, vessel and crane statistics and crane activity sets. Verifiers either compare
 * one stored MoveRecord with a hard-coded expected value object, or call a gadget service on the
 * mensa manager and compare its statistic list with expected value objects built in this class.
 * The verifiers only read what Hibernate and the manager return, so the data they expect must
 * already be loaded before they run. Two helpers rewrite put times relative to the current clock,
 * for gadgets that look at recent time windows.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.atoms.ContainerStopEnum;
import com.talbero.mensa.business.atoms.CraneLiftModeEnum;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.MoveRecordSet;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Abstract base for Mensalytics tests. It holds no state of its own beyond the manager bean and
 * admin user context, and it keeps every expected value inline. A change to the test data that
 * subclasses load must be mirrored in the expected-result builders here, or the field-by-field
 * assertions will fail.
 */
public abstract class MensalyticsManagerBaseTestCase extends BaseArgoTestCase {
    /**
     * Passes the test name straight to the Argo base test case; no other setup happens here.
     */
    public MensalyticsManagerBaseTestCase(String inS) {
        super(inS);
    }

    /**
     * purge move record from the move records tables
     *
     * @param inCntrId to be removed
     */
    protected void purgeMoveRecord(String inCntrId) {
        // The obsoletable-delete switch is turned off only for the duration of this lookup and
        // delete. The finally block turns it back on even if the query or the delete throws. It is
        // always set back to true rather than to whatever it was before the call.
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try {
            // Matches on the unit id field alone, so the purge relies on at most one MoveRecord
            // carrying that id. The result is read through getUniqueEntityByDomainQuery.
            DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
                    .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inCntrId));
            MoveRecord mvRec = (MoveRecord) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
            // A unit with no stored record is simply skipped, so purging an id that was never
            // loaded, or was already purged, is harmless and does not fail the test.
            if (mvRec != null) {
                ArgoUtils.carefulDelete(mvRec);
            }
        } finally {
            // Runs on both normal and exceptional exit, so later tests in the same JVM always see
            // obsoletable deletes enabled again.
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    /**
     * extract move data information from the bento xml
     *
     * @param inNode bento node
     */
    public void extractMoveDataFromBentoXML(BentoNode inNode) {
        // A null node is treated as "no move data" and the method returns without creating a
        // MoveRecordSet.
        if (inNode != null) {
            // The set is created first so that each record can be populated against it. Its time
            // window comes from the interval-start and interval-end instants on the parent node,
            // and it is scoped to the thread's current facility and yard from ContextHelper.
            MoveRecordSet mrs = MoveRecordSet.createMoveRecordSet(inNode.getInstant(MensaField.MVRS_TIME_INTERVAL_START.getFieldId()),
                inNode.getInstant(MensaField.MVRS_TIME_INTERVAL_END.getFieldId()),
                ContextHelper.getThreadFacility(), ContextHelper.getThreadYard());
            List moveRecords = new ArrayList();
            // Each child node is one data point that may become a move record. The raw Iterator
            // and cast follow the untyped node iterator API.
            for (Iterator iterator = inNode.getNodesIterator(); iterator.hasNext(); ) {
                BentoNode dataPoint = (BentoNode) iterator.next();
                // populateMoveRecord can return null for a data point. Such points are dropped, so
                // they neither join the list nor get linked to the set.
                MoveRecord mr = MoveRecord.populateMoveRecord(dataPoint, mrs);
                if (mr != null) {
                    // The link is made from both sides. Here each record is pointed at the set,
                    // and after the loop the set receives the whole list, so both ends of the
                    // association agree.
                    mr.addMoveRecordSet(mrs);
                    moveRecords.add(mr);
                }
            }
            // The list is handed to the set once, after every data point has been processed. An
            // input with no usable data points still yields a set with an empty list.
            mrs.addMoveRecords(moveRecords);
        }
    }

    /**
     * verify move records
     *
     * @param inCntrId unit id of the move record to verify
     */
    protected void verifyMoveRecordMetrics(String inCntrId) {
        // Looks up the record by unit id through Roastery's Hibernate API. The query expects a
        // unique match, as in the purge helper.
        DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inCntrId));
        MoveRecord mr = (MoveRecord) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        // A missing record jumps to the fail call in the else branch. A record whose unit id has
        // no entry in the expected map passes with no assertions at all.
        if (mr != null) {
            // The whole expected map, one ValueObject per unit id, is rebuilt on every call, so
            // the values always come from expectedResultsForMoveRecordTable as it stands.
            // Subclasses can override that method to supply different data.
            Map<String, ValueObject> expResults = expectedResultsForMoveRecordTable();
            ValueObject expResultForMvRec = expResults.get(inCntrId);
            if (expResultForMvRec != null) {
                // Each assertion has the expected value first and the stored getter second. The
                // messages name the field, so a failure points straight at the column that
                // differs.
                assertEquals("Move Record: Id does not match", expResultForMvRec.getFieldString(MensaField.MVRC_UNIT_ID), mr.getMvrcUnitId());
                assertEquals("Move Record: Category does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_UNIT_CATEGORY), mr.getMvrcUnitCategory());
                assertEquals("Move Record: Move Kind does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_MOVE_KIND), mr.getMvrcMoveKind());
                assertEquals("Move Record: Move Stage does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_MOVE_STAGE), mr.getMvrcMoveStage());

                assertEquals("Move Record: Basic Length does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH), mr.getMvrcCtrBasicLength());
                assertEquals("Move Record: Nominal Length does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH), mr.getMvrcCtrNominalLength());
                // Distances are read with getFieldLong because the expected map stores them as
                // Long, which matches the type of the record getter for assertEquals.
                assertEquals("Move Record: Dist. to start does not match", expResultForMvRec.getFieldLong(MensaField.MVRC_DIST_TO_START), mr.getMvrcDistToStart());
                assertEquals("Move Record: Dist. Of carry does not match", expResultForMvRec.getFieldLong(MensaField.MVRC_DIST_OF_CARRY), mr.getMvrcDistOfCarry());
                assertEquals("Move Record: Booking does not match", expResultForMvRec.getFieldString(MensaField.MVRC_BOOKING), mr.getMvrcBooking());
                assertEquals("Move Record: Chassis does not match", expResultForMvRec.getFieldString(MensaField.MVRC_CHASSIS), mr.getMvrcChassis());
                assertEquals("Move Record: Cntr Grade does not match", expResultForMvRec.getFieldString(MensaField.MVRC_CNTR_GRADE), mr.getMvrcCntrGrade());
                // The Boolean cast makes the expected value an object of the same type as the
                // getter's result. For example, false stored in the map compares equal to
                // Boolean.FALSE from the record.
                assertEquals("Move Record: Damaged does not match", (Boolean) expResultForMvRec.getFieldValue(MensaField.MVRC_DAMAGED), mr.getMvrcDamaged());
                assertEquals("Move Record: Damaged Codes does not match", expResultForMvRec.getFieldString(MensaField.MVRC_DAMAGE_CODES), mr.getMvrcDamageCodes());
                assertEquals("Move Record: Unit class does not match", expResultForMvRec.getFieldString(MensaField.MVRC_UNIT_CLASS), mr.getMvrcUnitClass());
                assertEquals("Move Record: Unit ht ft does not match", expResultForMvRec.getFieldString(MensaField.MVRC_UNIT_HEIGHT_FEET), mr.getMvrcUnitHeightFeet());
                assertEquals("Move Record: OOG flag does not match", (Boolean) expResultForMvRec.getFieldValue(MensaField.MVRC_O_O_G_FLAG), mr.getMvrcOOGFlag());
                assertEquals("Move Record: Chassis flag does not match", (Boolean) expResultForMvRec.getFieldValue(MensaField.MVRC_CHASSIS_FLAG), mr.getMvrcChassisFlag());
                assertEquals("Move Record: Trailer flag does not match", (Boolean) expResultForMvRec.getFieldValue(MensaField.MVRC_TRAILER_FLAG), mr.getMvrcTrailerFlag());
                assertEquals("Move Record: ISO code does not match", expResultForMvRec.getFieldString(MensaField.MVRC_I_S_O_CODE), mr.getMvrcISOCode());
                assertEquals("Move Record: Yard terminal does not match", expResultForMvRec.getFieldString(MensaField.MVRC_YARD_TERMINAL), mr.getMvrcYardTerminal());
                assertEquals("Move Record: Destination does not match", expResultForMvRec.getFieldString(MensaField.MVRC_DESTINATION), mr.getMvrcDestination());
                assertEquals("Move Record: Group does not match", expResultForMvRec.getFieldString(MensaField.MVRC_GROUP), mr.getMvrcGroup());

                // Visit references are compared by CvId only when the record has a visit. An
                // expected null arrive visit paired with a record that has none is therefore never
                // asserted.
                if (mr.getMvrcArriveVisit() != null) {
                    assertEquals("Move Record: Arrive Visit does not match", expResultForMvRec.getFieldString(MensaField.MVRC_ARRIVE_VISIT), mr.getMvrcArriveVisit().getCvId());
                }
                // The full arrive and depart visit strings are always compared, even where the
                // visit entity was skipped above. An empty string and null do not compare equal,
                // so the stored value must match the expected form exactly.
                assertEquals("Move Record: Arrive visit full does not match", expResultForMvRec.getFieldString(MensaField.MVRC_ARRIVE_VISIT_FULL), mr.getMvrcArriveVisitFull());
                assertEquals("Move Record: Intended term does not match", expResultForMvRec.getFieldString(MensaField.MVRC_INTENDED_TERM), mr.getMvrcIntendedTerm());
                if (mr.getMvrcDepartVisit() != null) {
                    assertEquals("Move Record: Depart visit does not match", expResultForMvRec.getFieldString(MensaField.MVRC_DEPART_VISIT), mr.getMvrcDepartVisit().getCvId());
                }
                assertEquals("Move Record: Depart visit full does not match", expResultForMvRec.getFieldString(MensaField.MVRC_DEPART_VISIT_FULL), mr.getMvrcDepartVisitFull());
                assertEquals("Move Record: Origin does not match", expResultForMvRec.getFieldString(MensaField.MVRC_ORIGIN), mr.getMvrcOrigin());
                assertEquals("Move Record: OPL does not match", expResultForMvRec.getFieldString(MensaField.MVRC_OPERATIONAL_LOAD_PORT), mr.getMvrcOperationalLoadPort());
                assertEquals("Move Record: Service does not match", expResultForMvRec.getFieldString(MensaField.MVRC_SERVICE), mr.getMvrcService());
                assertEquals("Move Record: Rail car id does not match", expResultForMvRec.getFieldString(MensaField.MVRC_RAIL_CAR_I_D), mr.getMvrcRailCarID());
                // As with the visits, the yard block id is compared only when the record has a
                // block. UNIT0234 expects an empty string here and passes as long as the record
                // has no block.
                if (mr.getMvrcYardBlock() != null) {
                    assertEquals("Move Record: Yard block does not match", expResultForMvRec.getFieldString(MensaField.MVRC_YARD_BLOCK), mr.getMvrcYardBlock().getYbBlockId());
                }
                assertEquals("Move Record: Commodity does not match", expResultForMvRec.getFieldString(MensaField.MVRC_COMMODITY), mr.getMvrcCommodity());
                assertEquals("Move Record: Imo code does not match", expResultForMvRec.getFieldString(MensaField.MVRC_I_M_O_CODE), mr.getMvrcIMOCode());
                assertEquals("Move Record: Imo code all does not match", expResultForMvRec.getFieldString(MensaField.MVRC_I_M_O_CODE_ALL), mr.getMvrcIMOCodeAll());
                // The record's overdim height is turned into a string before the comparison. The
                // call dereferences it directly, so a record with no overdim height would throw
                // here instead of failing the assertion.
                assertEquals("Move Record: Over height does not match", expResultForMvRec.getFieldString(MensaField.MVRC_OVERDIM_HEIGHT_C_M), mr.getMvrcOverdimHeightCM().toString());
                assertEquals("Move Record: Un number does not match", expResultForMvRec.getFieldString(MensaField.MVRC_U_N_NUMBER), mr.getMvrcUNNumber());
                assertEquals("Move Record: Un Numbers does not match", expResultForMvRec.getFieldString(MensaField.MVRC_U_N_NUMBERS), mr.getMvrcUNNumbers());
                assertEquals("Move Record: Weight class does not match", expResultForMvRec.getFieldString(MensaField.MVRC_WEIGHT_CLASS), mr.getMvrcWeightClass());
                assertEquals("Move Record: Hazardous flag does not match", (Boolean) expResultForMvRec.getFieldValue(MensaField.MVRC_HAZARDOUS_FLAG), mr.getMvrcHazardousFlag());
                // Stopped holds a ContainerStopEnum, or null for every unit except UNIT0123, and
                // it is compared as an object with no cast.
                assertEquals("Move Record: Stopped does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_STOPPED), mr.getMvrcStopped());

                assertEquals("Move Record: Truck company does not match", expResultForMvRec.getFieldString(MensaField.MVRC_TRUCK_COMPANY), mr.getMvrcTruckCompany());
                assertEquals("Move Record: Transaction Id does not match", expResultForMvRec.getFieldString(MensaField.MVRC_TRANSACTION_I_D), mr.getMvrcTransactionID());
                assertEquals("Move Record: Truck License does not match", expResultForMvRec.getFieldString(MensaField.MVRC_TRUCK_LICENSE), mr.getMvrcTruckLicense());
                assertEquals("Move Record: Lift Type does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_LIFT_TYPE), mr.getMvrcLiftType());
                // The user-value and user fields are plain strings. Only UNIT0123 and UNIT1234
                // expect non-empty values in any of them, so the other units need every one of
                // them stored as an empty string.
                assertEquals("Move Record: User Val1 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_VAL1), mr.getMvrcUserVal1());
                assertEquals("Move Record: User Val2 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_VAL2), mr.getMvrcUserVal2());
                assertEquals("Move Record: User Val3 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_VAL3), mr.getMvrcUserVal3());
                assertEquals("Move Record: User1 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER1), mr.getMvrcUser1());
                assertEquals("Move Record: User2 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER2), mr.getMvrcUser2());
                assertEquals("Move Record: User3 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER3), mr.getMvrcUser3());
                assertEquals("Move Record: User4 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER4), mr.getMvrcUser4());
                assertEquals("Move Record: User5 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER5), mr.getMvrcUser5());
                assertEquals("Move Record: User6 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER6), mr.getMvrcUser6());
                assertEquals("Move Record: User7 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER7), mr.getMvrcUser7());
                assertEquals("Move Record: User8 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER8), mr.getMvrcUser8());
                assertEquals("Move Record: User9 does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER9), mr.getMvrcUser9());
                assertEquals("Move Record: UserA does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_A), mr.getMvrcUserA());
                assertEquals("Move Record: UserB does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_B), mr.getMvrcUserB());
                assertEquals("Move Record: UserC does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_C), mr.getMvrcUserC());
                assertEquals("Move Record: UserD does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_D), mr.getMvrcUserD());
                assertEquals("Move Record: UserE does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_E), mr.getMvrcUserE());
                assertEquals("Move Record: UserF does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_F), mr.getMvrcUserF());
                assertEquals("Move Record: UserG does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_G), mr.getMvrcUserG());
                assertEquals("Move Record: UserH does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_H), mr.getMvrcUserH());
                assertEquals("Move Record: UserI does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_I), mr.getMvrcUserI());
                assertEquals("Move Record: UserJ does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_J), mr.getMvrcUserJ());
                assertEquals("Move Record: UserK does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_K), mr.getMvrcUserK());
                assertEquals("Move Record: UserL does not match", expResultForMvRec.getFieldString(MensaField.MVRC_USER_L), mr.getMvrcUserL());
                // The rehandle count is compared as a Long. For example, UNIT2345, UNIT3456 and
                // UNIT4567 expect 3 and the others expect 0.
                assertEquals("Move Record: Rehandle count does not match", expResultForMvRec.getFieldLong(MensaField.MVRC_REHANDLE_COUNT), mr.getMvrcRehandleCount());
                assertEquals("Move Record: Twin Fetch does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TWIN_FETCH), mr.getMvrcTwinFetch());
                assertEquals("Move Record: Twin Put does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TWIN_PUT), mr.getMvrcTwinPut());
                assertEquals("Move Record: Restow account does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_RESTOW_ACCOUNT), mr.getMvrcRestowAccount());
                assertEquals("Move Record: Restow flag does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_RESTOW_FLAG), mr.getMvrcRestowFlag());
                assertEquals("Move Record: Service order does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_SERVICE_ORDER), mr.getMvrcServiceOrder());
                assertEquals("Move Record: Restow reason does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_RESTOW_REASON), mr.getMvrcRestowReason());
                assertEquals("Move Record: Freight Kind does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_FREIGHT_KIND), mr.getMvrcFreightKind());
                assertEquals("Move Record: Is reefer does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_IS_LIVE_REEFER), mr.getMvrcIsLiveReefer());

                // The POW, trip id and trip distances are compared exactly as they are stored. The
                // trip id is treated as an opaque string and is not taken apart.
                assertEquals("Move Record: Pow does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_POW), mr.getMvrcPow());
                assertEquals("Move Record: Trip does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TRIP_ID), mr.getMvrcTripId());
                assertEquals("Move Record: Laden distance does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TRIP_DIST_LADEN), mr.getMvrcTripDistLaden());
                assertEquals("Move Record: Unladen distance does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN), mr.getMvrcTripDistUnladen());

                // The weights are compared as Long objects. For UNIT0123 the expected net weight
                // matches gross minus tare: 20944 − 11023 = 9921.
                assertEquals("Move Record: Gross wt does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS), mr.getMvrcGrossWeightLbs());
                assertEquals("Move Record: Tare wt does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS), mr.getMvrcTareWeightLbs());
                assertEquals("Move Record: Payload wt does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS), mr.getMvrcPayloadWeightLbs());
                assertEquals("Move Record: Rounded wt does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS), mr.getMvrcRoundedWeightLbs());
                assertEquals("Move Record: Net wt does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_NET_WEIGHT_LBS), mr.getMvrcNetWeightLbs());

                // Compares the line operator's id, not the entity. The getter result is
                // dereferenced without a check, so every verified record must have a line
                // operator.
                assertEquals("Move Record: Line Op does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_LINE_OPERATOR), mr.getMvrcLineOperator().getBzuId());
                assertEquals("Move Record: Carrier does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CARRIER), mr.getMvrcCarrierId());

                // The four CHE fields are compared by short name. Each getter result is
                // dereferenced directly, so a record without fetch, carry, put or quay-crane
                // equipment throws a NullPointerException here.
                assertEquals("Move Record: Che fetch does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CHE_FETCH), mr.getMvrcCheFetch().getCheShortName());
                assertEquals("Move Record: Che Carry does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CHE_CARRY), mr.getMvrcCheCarry().getCheShortName());
                assertEquals("Move Record: Che put does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CHE_PUT), mr.getMvrcChePut().getCheShortName());
                assertEquals("Move Record: Che QC does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CHE_QUAY_CRANE), mr.getMvrcCheQuayCrane().getCheShortName());
                // The ports of load and discharge, and the final port of discharge, are compared
                // by point id only when the record has them. Only UNIT2345, UNIT3456 and UNIT4567
                // set expected values for these.
                if (mr.getMvrcPOL() != null) {
                    assertEquals("Move Record: POL does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_P_O_L), mr.getMvrcPOL().getPointId());
                }
                if (mr.getMvrcPOD() != null) {
                    assertEquals("Move Record: POD does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_P_O_D), mr.getMvrcPOD().getPointId());
                }
                if (mr.getMvrcFPOD() != null) {
                    assertEquals("Move Record: FPOD does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_F_P_O_D), mr.getMvrcFPOD().getPointId());
                }

                // The DB unique reference is checked only when the record carries one. The
                // expected values are just opaque Long numbers for UNIT0123 and UNIT1234.
                if (mr.getMvrcDBUniqueRefID() != null) {
                    assertEquals("Move Record: Wi DB unique Id does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_D_B_UNIQUE_REF_I_D), mr.getMvrcDBUniqueRefID());
                }
            }
        } else {
            // Reached when no record with this unit id was found, which most likely means the load
            // step never ran or the data point was dropped.
            fail("Move record table: No data for the unit " + inCntrId);
        }
    }



	/**
	 * Builds the expected MoveRecord values for nine units. Every unit gets a block of field
	 * values and then five instants: fetch, put, carry-CHE start, discharge and carry complete.
	 * Each block is put into the map under the same id it stores in MVRC_UNIT_ID.
	 */
	protected Map<String,ValueObject> expectedResultsForMoveRecordTable()
	{
		// Keyed by unit id. verifyMoveRecordMetrics looks entries up by the id it queried with, so
		// the key and the MVRC_UNIT_ID value must be kept identical.
		Map<String,ValueObject> moveRecordResults = new HashMap<String, ValueObject>();
		ValueObject mr = null;
		// Declared up front and reassigned for each unit. The other calendars are declared on
		// first use in the first block and reused the same way after that.
		Calendar timeCarryComplete = null;

		// UNIT1
		mr = new ValueObject("MoveRecord");
		// UNIT0123 is an import discharge of a 40-foot unit, and the only unit with non-empty user
		// values and a ContainerStopEnum stop value.
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT0123");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC40);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM40);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(965));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG1");
		// An empty string here and null elsewhere are kept distinct on purpose. The verifier's
		// assertEquals treats "" and null as different, so each must mirror what the record
		// actually stores for that field.
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		// This is the only unit expecting a non-null stop value. All later units set MVRC_STOPPED
		// to null.
		mr.setFieldValue(MensaField.MVRC_STOPPED, ContainerStopEnum.R);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "1");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "2");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "3");
		mr.setFieldValue(MensaField.MVRC_USER1, "WSL132612");
		mr.setFieldValue(MensaField.MVRC_USER2, "4");
		mr.setFieldValue(MensaField.MVRC_USER3, "5");
		mr.setFieldValue(MensaField.MVRC_USER4, "6");
		mr.setFieldValue(MensaField.MVRC_USER5, "7");
		mr.setFieldValue(MensaField.MVRC_USER6, "8");
		mr.setFieldValue(MensaField.MVRC_USER7, "9");
		mr.setFieldValue(MensaField.MVRC_USER8, "10");
		mr.setFieldValue(MensaField.MVRC_USER9, "11");
		mr.setFieldValue(MensaField.MVRC_USER_A, "KTL");
		mr.setFieldValue(MensaField.MVRC_USER_B, "12");
		mr.setFieldValue(MensaField.MVRC_USER_C, "13");
		mr.setFieldValue(MensaField.MVRC_USER_D, "14");
		mr.setFieldValue(MensaField.MVRC_USER_E, "15");
		mr.setFieldValue(MensaField.MVRC_USER_F, "16");
		mr.setFieldValue(MensaField.MVRC_USER_G, "17");
		mr.setFieldValue(MensaField.MVRC_USER_H, "18");
		mr.setFieldValue(MensaField.MVRC_USER_I, "19");
		mr.setFieldValue(MensaField.MVRC_USER_J, "20");
		mr.setFieldValue(MensaField.MVRC_USER_K, "21");
		mr.setFieldValue(MensaField.MVRC_USER_L, "22");
		// The height string keeps a leading space and a feet-and-inches form. The verifier
		// compares it as an exact string, so whitespace matters.
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		// The expected arrive visit is compared only when the stored record has an arrive visit.
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		// This is the only unit expecting a non-empty yard block.
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "D095");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA1");
		
		// The restow flag is RestowTypeEnum.NONE here. The restow account, service order and
		// restow reason follow a pattern numbered by unit, such as RA1, SO1 and RR1.
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO1");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR1");
		
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		
		mr.setFieldValue(MensaField.MVRC_POW, "CR2");
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "428-DSCH-20080710103530");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(181));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(419));
		// Net 9921 equals gross 20944 minus tare 11023. Rounded weight 21000 is gross rounded to
		// the nearest thousand.
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20944));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(21000));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(9921));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR2");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "T134");
		// The value is compared only if the stored record has a DB unique reference, as the null
		// guard in the verifier shows.
		mr.setFieldValue(MensaField.MVRC_D_B_UNIQUE_REF_I_D, new Long(-1700662752));
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR2");

		// Calendar.getInstance starts from the current time. Every field from year down to
		// millisecond is then set, so no part of the clock reading survives. MONTH is zero-based,
		// so 6 is the same value as Calendar.JULY, used by the crane builder.
		Calendar timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 10);
		timeFetch.set(Calendar.MINUTE, 35);
		timeFetch.set(Calendar.SECOND, 30);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		// The instant is stored as epoch milliseconds from getTimeInMillis. It is a long value,
		// not a Calendar or Date.
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		// The put time follows the same pattern: a fresh calendar with every field set, read out
		// as milliseconds.
		Calendar timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 11);
		timePut.set(Calendar.MINUTE, 15);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		// The carry-CHE start is two minutes after the fetch, at 10:37:30 against 10:35:30.
		Calendar timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 10);
		timeCarryCheStart.set(Calendar.MINUTE, 37);
		timeCarryCheStart.set(Calendar.SECOND, 30);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());
		
		Calendar timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 10);
		timeDischarge.set(Calendar.MINUTE, 55);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());

		// The carry-complete variable declared at the top is first assigned here. For this unit it
		// falls at 11:01:00, between the discharge at 10:55 and the put at 11:15.
		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryComplete.set(Calendar.MINUTE, 1);
		timeCarryComplete.set(Calendar.SECOND, 0);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());

		// Registers the first expected record. A later put with the same key would replace it
		// silently, so each block must use its own unit id.
		moveRecordResults.put("UNIT0123", mr);

		// UNIT2

		mr = new ValueObject("MoveRecord");
		// UNIT0234 is an export vessel load of a 20-foot unit. Its fetch and put CHEs are the
		// reverse of the discharge units: it is fetched by T134 and put by crane CR2.
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT0234");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM20);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(962));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG2");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		// This is the only unit expecting both the chassis flag and the trailer flag to be true,
		// while its chassis id stays an empty string.
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, true);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, true);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 8'06\"");
		// For a load, the arrive visit is null and the depart visit is CAR100. The verifier
		// compares visit ids only when the record has a visit, so only the depart id is asserted
		// here.
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA2");
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO2");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR2");
		
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		
		mr.setFieldValue(MensaField.MVRC_POW, "CR2");
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "231-LOAD-20080710124600");
		// A laden trip distance of zero with 120 unladen is the expected split for this load trip.
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(120));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(22046));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(22000));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "T134");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "CR2");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR2");


		// Each calendar variable now gets a new instance for the second unit, so no field from the
		// previous unit's calendars is carried over.
		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 12);
		// The literals 05 are octal in Java. They equal 5 because the digits are below 8, but
		// writing 08 or 09 the same way would not compile.
		timeFetch.set(Calendar.MINUTE, 05);
		timeFetch.set(Calendar.SECOND, 05);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 12);
		timePut.set(Calendar.MINUTE, 46);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));		
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryCheStart.set(Calendar.MINUTE, 05);
		timeCarryCheStart.set(Calendar.SECOND, 05);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());
		
		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 12);
		timeDischarge.set(Calendar.MINUTE, 10);
		timeDischarge.set(Calendar.SECOND, 5);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());
		
		// For this load unit the carry-complete time equals the fetch and carry-start time of
		// 12:05:05.
		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryComplete.set(Calendar.MINUTE, 05);
		timeCarryComplete.set(Calendar.SECOND, 05);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());

		
		moveRecordResults.put("UNIT0234", mr);

		// UNIT3

		mr = new ValueObject("MoveRecord");
		// UNIT1234 repeats UNIT0123's discharge profile on crane CR1, with different booking, trip
		// and timing values and only USER1 and USER_A filled.
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT1234");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC40);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM40);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(965));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG3");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "WSL132612");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "KTL");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA3");
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO3");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR3");
		
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "428-DSCH-20080710110300");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(100));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20944));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(21000));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(9921));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "T134");
		mr.setFieldValue(MensaField.MVRC_D_B_UNIQUE_REF_I_D, new Long(-1429104864));
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 10);
		timeFetch.set(Calendar.MINUTE, 35);
		timeFetch.set(Calendar.SECOND, 30);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 11);
		// 03 is an octal literal equal to 3, so the put time is 11:03:00.
		timePut.set(Calendar.MINUTE, 03);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 10);
		timeCarryCheStart.set(Calendar.MINUTE, 37);
		timeCarryCheStart.set(Calendar.SECOND, 30);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());

		// For this unit the discharge time equals the carry-CHE start at 10:37:30.
		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 10);
		timeDischarge.set(Calendar.MINUTE, 37);
		timeDischarge.set(Calendar.SECOND, 30);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());

		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryComplete.set(Calendar.MINUTE, 1);
		timeCarryComplete.set(Calendar.SECOND, 42);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());



		moveRecordResults.put("UNIT1234", mr);


		// Unit 4
		mr = new ValueObject("MoveRecord");
		// UNIT2345 is a discharge recorded with the EXPORT category. It pairs a 20-foot basic
		// length with the NOM24 nominal length, as UNIT3456 and UNIT4567 also do.
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT2345");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM24);

		// These three units are the only ones expecting a non-zero distance to start (5) and a
		// short carry (10).
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(5));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(10));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG4");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES, null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(3));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA4");
		// No MVRC_RESTOW_FLAG is set in this block or the next two, so the verifier compares the
		// record's restow flag with whatever the value object returns for an unset field.
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO4");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR4");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "246-DSCH-20080710112000");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(10));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(250));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(21944));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(10023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(23000));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(10921));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		// The POL, POD and final POD point ids are set only for the three NOM24 units. The
		// verifier checks them only when the record has the matching point.
		mr.setFieldValue(MensaField.MVRC_P_O_L, "A1");
		mr.setFieldValue(MensaField.MVRC_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_F_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "T134");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		// The fetch time is 11:08:05 while the expected discharge for this unit is 10:45:00. The
		// expected instants do not all run in move order, and each is compared on its own.
		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 11);
		timeFetch.set(Calendar.MINUTE, 8);
		timeFetch.set(Calendar.SECOND, 5);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 11);
		timePut.set(Calendar.MINUTE, 20);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));				
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryCheStart.set(Calendar.MINUTE, 8);
		timeCarryCheStart.set(Calendar.SECOND, 5);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());

		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 10);
		timeDischarge.set(Calendar.MINUTE, 45);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());

		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryComplete.set(Calendar.MINUTE, 15);
		timeCarryComplete.set(Calendar.SECOND, 0);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));	
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());



		moveRecordResults.put("UNIT2345", mr);

		// Unit 5
		mr = new ValueObject("MoveRecord");
		// UNIT3456 matches UNIT2345 except for booking, trip, distances, weights and timing. The
		// two share the rehandle count of 3 and the A1, B1, B1 points.
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT3456");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM24);

		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(5));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(10));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG5");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES, null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(3));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA5");
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO5");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR5");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		// The trip id is compared as a whole string, like the others.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "246-DSCH-20080710114000");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(25));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(10));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20944));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(21000));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(9921));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_P_O_L, "A1");
		mr.setFieldValue(MensaField.MVRC_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_F_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "T134");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		// The fetch at 11:23:05 and the put at 11:40:00 bracket the carry interval for this unit.
		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 11);
		timeFetch.set(Calendar.MINUTE, 23);
		timeFetch.set(Calendar.SECOND, 5);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));	
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 11);
		timePut.set(Calendar.MINUTE, 40);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryCheStart.set(Calendar.MINUTE, 30);
		timeCarryCheStart.set(Calendar.SECOND, 5);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());

		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 11);
		timeDischarge.set(Calendar.MINUTE, 25);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());

		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryComplete.set(Calendar.MINUTE, 30);
		timeCarryComplete.set(Calendar.SECOND, 5);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());



		moveRecordResults.put("UNIT3456", mr);


		// Unit 6
		mr = new ValueObject("MoveRecord");
		// UNIT4567 is the third NOM24 discharge unit. Both of its trip distances are zero.
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT4567");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM24);

		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(5));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(10));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG6");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES, null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(3));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA6");
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO6");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR6");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "246-DSCH-20080710115600");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20253));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		// The rounded weight of 20458 is listed alongside a gross of 20253. The verifier compares
		// each weight on its own, with no arithmetic between them.
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(20458));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(9821));
		
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_P_O_L, "A1");
		mr.setFieldValue(MensaField.MVRC_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_F_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "T134");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 11);
		timeFetch.set(Calendar.MINUTE, 42);
		timeFetch.set(Calendar.SECOND, 5);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));	
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 11);
		timePut.set(Calendar.MINUTE, 56);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));				
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryCheStart.set(Calendar.MINUTE, 42);
		timeCarryCheStart.set(Calendar.SECOND, 5);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());

		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 11);
		timeDischarge.set(Calendar.MINUTE, 35);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());

		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryComplete.set(Calendar.MINUTE, 42);
		timeCarryComplete.set(Calendar.SECOND, 5);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());

		moveRecordResults.put("UNIT4567", mr);

		// UNIT 7
		mr = new ValueObject("MoveRecord");
		// UNIT5678 is an export load on crane CR1. Like UNIT0234 it is fetched by T134 and put by
		// the crane, with the arrive visit null and the depart visit CAR100.
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT5678");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM20);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(962));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG7");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA7");
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO7");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR7");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "231-LOAD-20080710122000");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(21025));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(20014));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(6225));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		// For this load the fetch CHE is the yard machine T134, and the put and quay-crane CHEs
		// are CR1.
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "T134");			
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 12);
		timeFetch.set(Calendar.MINUTE, 05);
		timeFetch.set(Calendar.SECOND, 05);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 12);
		timePut.set(Calendar.MINUTE, 20);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));		
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryCheStart.set(Calendar.MINUTE, 05);
		timeCarryCheStart.set(Calendar.SECOND, 05);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());
		
		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 12);
		timeDischarge.set(Calendar.MINUTE, 10);
		timeDischarge.set(Calendar.SECOND, 5);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());
		
		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryComplete.set(Calendar.MINUTE, 05);
		timeCarryComplete.set(Calendar.SECOND, 05);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());


		moveRecordResults.put("UNIT5678", mr);

		// UNIT 8
		mr = new ValueObject("MoveRecord");
		// UNIT6789 repeats UNIT5678's load profile with booking BKNG8, a different trip and
		// weights, and a put time of 12:30.
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT6789");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM20);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(962));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG8");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA8");
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO8");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR8");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "231-LOAD-20080710123000");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20454));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(21000));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(10452));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "T134");			
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 12);
		timeFetch.set(Calendar.MINUTE, 05);
		timeFetch.set(Calendar.SECOND, 05);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 12);
		timePut.set(Calendar.MINUTE, 30);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));		
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryCheStart.set(Calendar.MINUTE, 05);
		timeCarryCheStart.set(Calendar.SECOND, 05);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());
		
		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 12);
		timeDischarge.set(Calendar.MINUTE, 10);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());
		
		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryComplete.set(Calendar.MINUTE, 05);
		timeCarryComplete.set(Calendar.SECOND, 05);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());


		moveRecordResults.put("UNIT6789", mr);

		// UNIT 9
		mr = new ValueObject("MoveRecord");
		// UNIT7890 is a ShiftOnBoard move. Its arrive and depart visits, and the full visit
		// strings, are all CAR100, and all four CHE fields name the same crane, CR1.
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT7890");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.ShiftOnBoard);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM20);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(962));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG9");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA9");
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO9");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR9");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		// Unlike the discharge and load trip ids, this one begins with the crane name. It is still
		// compared only as an exact string.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "CR1-SHOB-20080710123500");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(45));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(10));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20944));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(21000));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(9921));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR1");			
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 12);
		timeFetch.set(Calendar.MINUTE, 05);
		timeFetch.set(Calendar.SECOND, 05);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 12);
		timePut.set(Calendar.MINUTE, 35);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));		
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryCheStart.set(Calendar.MINUTE, 05);
		timeCarryCheStart.set(Calendar.SECOND, 05);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());
		
		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 12);
		timeDischarge.set(Calendar.MINUTE, 10);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());
		
		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryComplete.set(Calendar.MINUTE, 05);
		timeCarryComplete.set(Calendar.SECOND, 05);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());

		moveRecordResults.put("UNIT7890", mr);

		// The returned map holds nine entries, one per unit id from UNIT0123 to UNIT7890.
		return moveRecordResults;
	}


	/**
	 * The manager bean is looked up from Roastery when each test instance is constructed. Every
	 * gadget verifier below calls it directly.
	 */
	protected IMensaManager _mensaManager = (IMensaManager) Roastery.getBean("mensaManager");
	/**
	 * The admin context uses user id 1 and the name "admin". It is passed to each BizRequest so
	 * that the gadget calls run as that user.
	 */
	protected UserContext _adminUser = UserContextUtils.createUserContext(new Long("1"), "admin");

	/**
	 * A static helper that creates or finds one VesselVisitStatistics per child node. A null node
	 * does nothing.
	 */
	protected static void extractVesselScheduleDataFromBentoXML(BentoNode inNode) {
		if (inNode != null) {
			Iterator iterator = inNode.getNodesIterator();
			while (iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();
				// Uses find-or-create, so loading the same schedule node twice should reuse the
				// existing statistics rather than add duplicates, though that behaviour lives in
				// VesselVisitStatistics.
				VesselVisitStatistics.findOrCreateVesselVisitStatistics(dataPoint);
			}
		}
	}

	/**
	 * Builds one CraneActivitySet for the node's interval and attaches a crane activity for each
	 * child, except the deleted-activities marker node.
	 */
	protected void extractCraneActivityDataFromBentoXML(BentoNode inNode) {
		if (inNode != null) {

			// The interval start and end instants are read from the parent node's attributes
			// before any child is visited. The set exists before its activities are populated
			// against it.
			CraneActivitySet cas = CraneActivitySet.createCraneActivitySet(inNode.getInstant(MensalyticsField.CAS_TIME_INTERVAL_START.getFieldId()),
			                                                               inNode.getInstant(MensalyticsField.CAS_TIME_INTERVAL_END.getFieldId()));
			List craneActivites = new ArrayList();
			Iterator iterator = inNode.getNodesIterator();
			while (iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();
				// A child with this exact name is skipped. The null check comes first because
				// equals is called on the name returned by getName.
				if (dataPoint.getName() != null && dataPoint.getName().equals("activities-deleted-since-you-last-asked")){
					continue;
				}
				// Each remaining child becomes a CraneActivityStatistics built against the set,
				// and it is added to the list as returned.
				CraneActivityStatistics cact = CraneActivityStatistics.populateCraneActivity(dataPoint, cas);
				craneActivites.add(cact);
			}
			// The collected list is attached to the set in one call, after the loop. An input with
			// only the marker node gives an empty list.
			cas.setCasCraneActivities(craneActivites);
		}
	}

	/**
	 * Despite its name, this helper stores nothing. For each child node it asserts the
	 * per-category unit counts: 300, 50, 150, 25, 49 and 4.
	 */
	protected void extractUnitsInYardDataFromBentoXML(BentoNode inNode) {
		if (inNode != null) {
			Iterator iterator = inNode.getNodesIterator();
			while (iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();

				// Each count is read as an Integer and compared through toString against a string
				// literal. A node lacking a key would make the toString call fail, not the
				// assertion.
				Integer imprt = dataPoint.getInteger("IMPRT");
				assertEquals("Units in yard - category IMPORT - mismatch",
				             "300", imprt.toString());

				Integer strge = dataPoint.getInteger("STRGE");
				assertEquals("Units in yard - category STORAGE - mismatch",
				             "50", strge.toString());

				Integer exprt = dataPoint.getInteger("EXPRT");
				assertEquals("Units in yard - category Export - mismatch",
				             "150", exprt.toString());

				Integer thrgh = dataPoint.getInteger("THRGH");
				assertEquals("Units in yard - category THROUGH - mismatch",
				             "25", thrgh.toString());

				Integer domestic = dataPoint.getInteger("DMSTC");
				assertEquals("Units in yard - category THROUGH - mismatch",
				             "49", domestic.toString());

				Integer transhp = dataPoint.getInteger("TRSHP");
				assertEquals("Units in yard - category THROUGH - mismatch",
				             "4", transhp.toString());
			}
		}
	}

	/**
	 * Like the units-in-yard helper, this only asserts. It reads each dwell bucket by its range
	 * key, from "1-4" up to "50+", from every child node.
	 */
	protected void extractUnitDwellDataFromBentoXML(BentoNode inNode) {
		if (inNode != null) {
			Iterator iterator = inNode.getNodesIterator();
			while (iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();

				// The keys are the literal bucket labels, so "1-4" and "50+" must match the
				// attribute names in the XML exactly.
				Integer one24 = dataPoint.getInteger("1-4");
				assertEquals("Unit dwell - 1-4 mismatch",
				             "30183", one24.toString());

				Integer five29 = dataPoint.getInteger("5-9");
				assertEquals("Unit dwell - 5-9 mismatch",
				             "17702", five29.toString());

				Integer ten214 = dataPoint.getInteger("10-14");
				assertEquals("Unit dwell - 10-14 mismatch",
				             "4611", ten214.toString());

				Integer fifteen219 = dataPoint.getInteger("15-19");
				assertEquals("Unit dwell - 15-19 mismatch",
				             "2781", fifteen219.toString());

				Integer twenty224 = dataPoint.getInteger("20-24");
				assertEquals("Unit dwell - 20-24 mismatch",
				             "1587", twenty224.toString());

				Integer twentyFive229 = dataPoint.getInteger("25-29");
				assertEquals("Unit dwell - 25-29 mismatch",
				             "1093", twentyFive229.toString());

				Integer thirty234 = dataPoint.getInteger("30-34");
				assertEquals("Unit dwell - 30-34 mismatch",
				             "1224", thirty234.toString());

				Integer thirtyFive239 = dataPoint.getInteger("35-39");
				assertEquals("Unit dwell - 35-39 mismatch",
				             "790", thirtyFive239.toString());

				Integer forty244 = dataPoint.getInteger("40-44");
				assertEquals("Unit dwell - 40-44 mismatch",
				             "569", forty244.toString());

				Integer fortyFive249 = dataPoint.getInteger("45-49");
				assertEquals("Unit dwell - 45-49 mismatch",
				             "482", fortyFive249.toString());

				// The open-ended top bucket expects 2213 units.
				Integer fiftyPlus = dataPoint.getInteger("50+");
				assertEquals("Unit dwell - 50+ mismatch",
				             "2213", fiftyPlus.toString());

			}
		}
	}

	protected void updateMoveTimeForRecords() {
		// Select all Move Records
		Date tenDaysAgo = new Date(new Date().getTime() - (1000 * 3600 * 240));
		// tenDaysAgo comes from 1000 * 3600 * 240 = 864,000,000 ms in int arithmetic. That is
		// below Integer.MAX_VALUE (2,147,483,647), so it is exactly 240 hours before the current
		// time.
		DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord").addDqField(MensaField.MVRC_TIME_PUT);
		// Loads every MoveRecord with no unit filter, so the rewrite below touches all stored
		// records, not just those from one test.
		List mveRecs = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (!mveRecs.isEmpty()) {
			Iterator it = mveRecs.iterator();
			while (it.hasNext()) {
				MoveRecord mr = (MoveRecord) it.next();
				// Every record gets the same put time, ten days back, and each is written through
				// HibernateApi.update.
				mr.setFieldValue(MensaField.MVRC_TIME_PUT, tenDaysAgo);
				HibernateApi.getInstance().update(mr);
			}
		}
	}

	protected void updateMoveTimeForMovesPerDayGadget() {
		// Select all Move Records
		Date updatedDate = new Date();
		// incrementDate counts records as they are visited, and updatedDate is the single "now"
		// that every offset is measured from.
		int incrementDate = 0;
		DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord").addDqField(MensaField.MVRC_TIME_PUT);
		List mveRecs = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (!mveRecs.isEmpty()) {
			Iterator it = mveRecs.iterator();
			while (it.hasNext()) {
				// Record n gets a put time of now minus n days (n × 86,400,000 ms). The 1000L
				// literal makes the product a long; at n = 25 the value 2,160,000,000 would exceed
				// the int maximum. The query sets no order, so which record lands on which day
				// follows the list's iteration order.
				Date computed = new Date(updatedDate.getTime() - incrementDate * (1000L * 3600 * 24));
				MoveRecord mr = (MoveRecord) it.next();
				mr.setFieldValue(MensaField.MVRC_TIME_PUT, computed);
				HibernateApi.getInstance().update(mr);
				// The counter is bumped after the update, so the first record keeps the current
				// time itself.
				incrementDate++;
			}
		}
	}

	/**
	 * Creates or finds one VesselCraneStatistics per child node for the thread's facility, passing
	 * false as the third argument.
	 */
	protected void extractCraneScheduleDataFromBentoXML(BentoNode inNode) {
		if (inNode != null) {
			Iterator iterator = inNode.getNodesIterator();
			while (iterator.hasNext()) {
				BentoNode dataPoint = (BentoNode) iterator.next();
				VesselCraneStatistics.findOrCreateVesselCraneStatistics(dataPoint, ContextHelper.getThreadFacility(), false);
			}
		}
	}

	protected void verifyVesselMetricsGadget(CarrierVisit inCv) {
		// visitRef is used only in the failure message. The request identifies the visit by the
		// carrier visit's gkey.
		String visitRef = new String("CAR100");
		BizRequest bizReq = new BizRequest(_adminUser);
		BentoNode node = new BentoNode("vessels-metrics");
		// The criteria node carries the visit gkey as a string under the vessel-metrics vessel-ref
		// field id. It is passed to the manager under BENTO_CRITERIA.
		node.addString(BiBizMetafield.GADGET_VESSEL_METRICS_VESSEL_REF.getFieldId(), inCv.getCvGkey().toString());
		Map parameters = new HashMap();
		parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
		BizResponse bizResp = new BizResponse();
		bizReq.addParameters(parameters);
		try {
			// A BizViolation from the manager is turned into a test failure that includes its
			// message, instead of being propagated.
			_mensaManager.getVesselOnBerthMetrics(bizReq, bizResp);
		} catch (BizViolation bv) {
			fail("Exception occurred while extracting vessel metrics for visit reference : " + visitRef + " : " + bv.getMessage());
		}
		// Failures reported inside the response, as opposed to thrown ones, are turned into a test
		// failure whose text is the response's string form.
		if (bizResp.hasRequestFailed()) {
			fail(ViewHelper.getStringRepresentation(bizResp));
		}
		// The results are read as a list stored under STATISTIC on the response's value object
		// with an empty-string key.
		List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
		assertNotNull(values);
		// Exactly one vessel is expected on berth, so the loop below runs once.
		assertEquals("Only one vessel should be on berth", 1, values.size());

		// Let us run through the values returned
		Iterator it = values.iterator();
		while (it.hasNext()) {
			ValueObject vesselDetails = (ValueObject) it.next();

			// Moves Completed
			assertEquals("Vessel Metrics: Moves completed mismatch", new Long("9"), (Long) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED));

			// Moves To go
			assertEquals("Vessel Metrics: Moves To go mismatch", new Long("18"), (Long) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_MOVES_TO_GO));

			// Vesel Name
			assertEquals("Vessel Metrics: Vessel Name mismatch", "President Madison", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_NAME));

			// Vessel Reference
			assertEquals("Vessel Metrics: Vessel Reference mismatch", "111", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_VISIT_REF));

			// Vessel Service
			assertEquals("Vessel Metrics: Vessel Service mismatch", "PSX", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_SERVICE));

			// Vessel GGH
			assertEquals("Vessel Metrics: Vessel GGH mismatch", "03:54:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_GROSS_GANG_HOUR));

			// Vessel NGH
			assertEquals("Vessel Metrics: Vessel NGH mismatch", "02:26:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_NET_GANG_HOUR));

			// Vessel Time since last move
			assertEquals("Vessel Metrics: Vessel Time since last move mismatch", "194:12:19", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_TIME_SINCE_LAST_MOVE));

			// Vessel GMPH. Need to check only till 5 characters
			String gmph = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_GROSS_MOVES_PER_HOUR).toString();
			// The gross moves per hour is 9 completed moves over a gross gang time of 03:54 (3.9
			// h), or 9 / 3.9 = 2.3077. Only the first five characters of its string form, "2.307",
			// are compared, which truncates rather than rounds.
			assertEquals("Vessel Metrics: Vessel GMPH mismatch", "2.307", gmph.substring(0, 5));

			// Vessel NMPH
			String nmph = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_NET_MOVES_PER_HOUR).toString();
			// The net rate uses the net gang time of 02:26 (146 min): 9 × 60 / 146 = 3.6986, so
			// the prefix "3.698". The net time equals gross 234 min minus total delays of 88 min
			// (01:28).
			assertEquals("Vessel Metrics: Vessel NMPH mismatch", "3.698", nmph.substring(0, 5));

			// Vessel eGGH
			assertEquals("Vessel Metrics: Vessel eGGH mismatch", "01:53:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_GANG_HOUR));

			// Vessel eNGH
			assertEquals("Vessel Metrics: Vessel eNGH mismatch", "00:25:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_GANG_HOUR));

			// Vessel eGMPH
			String egmph = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR).toString();
			// The effective gross time of 01:53 is 113 min, so 9 × 60 / 113 = 4.7788, giving the
			// five-character prefix "4.778".
			assertEquals("Vessel Metrics: Vessel eGMPH mismatch", "4.778", egmph.substring(0, 5));

			// Vessel eNMPH
			String enmph = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_MOVES_PER_HOUR).toString();
			// The effective net time of 00:25 equals 113 minus 88 minutes of delay. 9 moves over
			// 25 minutes is 21.6 per hour, and the prefix "21.59" requires the computed double to
			// render just below that value.
			assertEquals("Vessel Metrics: Vessel eNMPH mismatch", "21.59", enmph.substring(0, 5));

			// Vessel Terminal Delays
			assertEquals("Vessel Metrics: Vessel Terminal Delays mismatch", "00:28:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_TERMINAL_DELAYS_STRING));

			// Vessel Non Terminal Delays
			assertEquals("Vessel Metrics: Vessel Non Terminal Delays mismatch", "01:00:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_NON_TERMINAL_DELAYS_STRING));

			// Vessel Force Majeure Delays
			assertEquals("Vessel Metrics: Vessel Force Majeure Delays mismatch", "00:00:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_FORCE_MAJEUR_STRING));

			// Vessel Total Delays
			assertEquals("Vessel Metrics: Vessel Total Delays mismatch", "01:28:00", (String) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_TOTAL_DELAYS_STRING));

			// Vessel Percent terminal delays
			String perTerminal = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_TERMINAL_DELAYS).toString();
			// Terminal delays of 28 minutes against the 113-minute effective gross time give 28 /
			// 113 = 24.778%, compared as "24.77". Total delays 01:28 are 28 terminal, 60
			// non-terminal and 0 force-majeure minutes.
			assertEquals("Vessel Metrics: Vessel Percent terminal delays mismatch", "24.77", perTerminal.substring(0, 5));

			// Vessel Percent Non-terminal delays
			String perNonTerminal = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_NON_TERMINAL_DELAYS).toString();
			// Non-terminal delays of 60 minutes over 113 give 53.097%, so the prefix "53.09".
			assertEquals("Vessel Metrics: Vessel Percent Non-terminal delays mismatch", "53.09", perNonTerminal.substring(0, 5));

			// Vessel Percent Force majeure delays
			String perForceMajeure = vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_PERCENT_FORCE_MAJEUR).toString();
			// The force-majeure share is zero and is compared on three characters only, because
			// "0.0" is too short for a five-character substring.
			assertEquals("Vessel Metrics: Vessel Percent Force majeure delays mismatch", "0.0", perForceMajeure.substring(0, 3));

			// Vessel First Move
			Calendar firstMove = Calendar.getInstance();
			// The expected first move is built in the JVM's default time zone with every field
			// set. 16:07 is the earlier of the two cranes' first moves, CR1's 16:07 against CR2's
			// 16:25.
			firstMove.set(Calendar.YEAR, 2008);
			firstMove.set(Calendar.MONTH, 6);
			firstMove.set(Calendar.DATE, 10);
			firstMove.set(Calendar.HOUR_OF_DAY, 16);
			firstMove.set(Calendar.MINUTE, 7);
			firstMove.set(Calendar.SECOND, 0);
			firstMove.set(Calendar.MILLISECOND, 0);
			assertEquals("Assertion failed for FIRST_MOVE_TIME ", firstMove.getTimeInMillis(), ((Date) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE)).getTime());

			// Vessel Last Move
			Calendar lastMove = Calendar.getInstance();
			lastMove.set(Calendar.YEAR, 2008);
			lastMove.set(Calendar.MONTH, 6);
			lastMove.set(Calendar.DATE, 10);
			lastMove.set(Calendar.HOUR_OF_DAY, 18);
			lastMove.set(Calendar.MINUTE, 16);
			lastMove.set(Calendar.SECOND, 0);
			lastMove.set(Calendar.MILLISECOND, 0);
			// The vessel's last move at 18:16 is the later of the cranes' last moves, CR1's 18:05
			// against CR2's 18:16.
			assertEquals("Assertion failed for FIRST_MOVE_TIME ", lastMove.getTimeInMillis(), ((Date) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE)).getTime());

			// Vessel First Move or Activity
			Calendar firstMoveOrAct = Calendar.getInstance();
			firstMoveOrAct.set(Calendar.YEAR, 2008);
			firstMoveOrAct.set(Calendar.MONTH, 6);
			firstMoveOrAct.set(Calendar.DATE, 10);
			firstMoveOrAct.set(Calendar.HOUR_OF_DAY, 16);
			firstMoveOrAct.set(Calendar.MINUTE, 7);
			firstMoveOrAct.set(Calendar.SECOND, 0);
			firstMoveOrAct.set(Calendar.MILLISECOND, 0);
			// The first move-or-activity time matches the first move. The crane data have no
			// activity earlier than 16:07.
			assertEquals("Assertion failed for FIRST_MOVE_TIME ", firstMoveOrAct.getTimeInMillis(), ((Date) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE_OR_ACTIVITY)).getTime());

			// Vessel Last Move or Activity
			Calendar lastMoveOrAct = Calendar.getInstance();
			lastMoveOrAct.set(Calendar.YEAR, 2008);
			lastMoveOrAct.set(Calendar.MONTH, 6);
			lastMoveOrAct.set(Calendar.DATE, 10);
			lastMoveOrAct.set(Calendar.HOUR_OF_DAY, 18);
			lastMoveOrAct.set(Calendar.MINUTE, 16);
			lastMoveOrAct.set(Calendar.SECOND, 0);
			lastMoveOrAct.set(Calendar.MILLISECOND, 0);
			// The vessel's last move-or-activity is 18:16, which is later than CR1's 18:10 and
			// equal to CR2's 18:16.
			assertEquals("Assertion failed for FIRST_MOVE_TIME ", lastMoveOrAct.getTimeInMillis(), ((Date) vesselDetails.getFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE_OR_ACTIVITY)).getTime());
		}
	}



	/**
	 * Requests the crane-details gadget for the visit gkey, then compares each returned crane with
	 * the expected list by position.
	 */
	protected void verifyCraneMetricsGadget(CarrierVisit inCv) {

		String visitRef = new String("CAR100");
		// First obtain the crane metrics gadget using the service.
		BizRequest bizReq = new BizRequest(_adminUser);
		BentoNode node = new BentoNode("crane-details");
		node.addString(BiBizMetafield.GADGET_CRANE_DETAIL_VESSEL_REF.getFieldId(), inCv.getCvGkey().toString());
		Map parameters = new HashMap();
		parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
		BizResponse bizResp = new BizResponse();

		bizReq.addParameters(parameters);
		try {
			_mensaManager.getCraneDetails(bizReq, bizResp);
		} catch (BizViolation bv) {
			fail("Exception occurred while extracting vessel metrics for visit reference : " + visitRef + " : " + bv.getMessage());
		}
		if (bizResp.hasRequestFailed()) {
			fail(ViewHelper.getStringRepresentation(bizResp));
		}
		// As in the vessel verifier, the statistics list comes from the empty-key value object in
		// the response.
		List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
		assertNotNull(values);
		List expectedCraneDetails = expectedResultsForCraneDetailsGadget();

		//Make sure both the lists are of the same size.
		int size = values.size();
		// Two crane records are expected, CR1 and CR2, matching the two entries from
		// expectedResultsForCraneDetailsGadget.
		assertEquals("Crane details should have 2 records", 2, size);

		// Compare them one record at a time.
		for (int i = 0; i < size; i++) {
			// The actual and expected lists are paired by index, so the manager must return the
			// cranes in the same order as the expected list, CR1 then CR2.
			ValueObject actualVo = (ValueObject) values.get(i);
			ValueObject expectedVo = (ValueObject) expectedCraneDetails.get(i);

			//First the id and the move counts
			assertEquals("Crane Metrics: Id mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_NAME), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
			// Counts are compared through getFieldAsString on both sides, so an Integer on one
			// side and a different numeric type on the other can still match if they render the
			// same.
			assertEquals("Crane Metrics: Moves to go mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_TO_GO), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_TO_GO));
			assertEquals("Crane Metrics: Final Moves to go mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO));
			assertEquals("Crane Metrics: Moves completed mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_COMPLETED), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_COMPLETED));
			assertEquals("Crane Metrics: Final Moves completed mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_COMPLETED), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_MOVES_COMPLETED));

			// Then the gang hours and moves / hr
			assertEquals("Crane Metrics: GGH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_GROSS_GANG_HOUR), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_GROSS_GANG_HOUR));
			assertEquals("Crane Metrics: NGH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_NET_GANG_HOUR), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_NET_GANG_HOUR));
			String gmph = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR);
			// The rates are compared on their first three characters. A value whose string form is
			// shorter than three characters would throw StringIndexOutOfBoundsException instead of
			// failing the assertion.
			assertEquals("Crane Metrics: GMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR), gmph.substring(0,3));
			String nmph = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR);
			assertEquals("Crane Metrics: NMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR), nmph.substring(0,3));

			assertEquals("Crane Metrics: eGGH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_GANG_HOUR), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_GANG_HOUR));
			assertEquals("Crane Metrics: eNGH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_GANG_HOUR), actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_GANG_HOUR));

			String egmph = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_MOVES_PER_HOUR);
			// For CR1 the effective gross rate is 7 moves over 48 minutes, 8.75 per hour, compared
			// as "8.7". The effective net rate is 7 over 20 minutes, 21.0, compared as "21.".
			assertEquals("Crane Metrics: eGMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_MOVES_PER_HOUR), egmph.substring(0, 3));
			String enmph = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_MOVES_PER_HOUR);
			assertEquals("Crane Metrics: eNMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_MOVES_PER_HOUR), enmph.substring(0, 3));

			//Last the delay metrics
			String percentTerminal = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_TERMINAL_DELAYS);
			// The delay percentages use the same three-character prefix. For CR1, 28 terminal
			// minutes over a 48-minute effective gross time give 58.33%, so "58.".
			assertEquals("Crane Metrics: Percentage Terminal Delay mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_TERMINAL_DELAYS), percentTerminal.substring(0, 3));
			String percentNonTerminal = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_NON_TERMINAL_DELAYS);
			assertEquals("Crane Metrics: Percentage Non-Terminal Delay mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_NON_TERMINAL_DELAYS), percentNonTerminal.substring(0, 3));
			String percentForceMajeure = actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_FORCE_MAJEUR);
			assertEquals("Crane Metrics: Percentage Force Majeure Delay mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_PERCENT_FORCE_MAJEUR), percentForceMajeure.substring(0, 3));

			//ETC times
			Long etc = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_ETC).getTime();
			// The actual date is turned into epoch milliseconds, boxed as a Long, and compared
			// with the Long stored in the expected object.
			assertEquals("Crane Metrics: ETC mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_ETC), etc);
			Long finalEtc = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_FINAL_ETC).getTime();
			assertEquals("Crane Metrics: Final ETC mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_FINAL_ETC), finalEtc);
			//First / Last move times
			Long firstMoveTime = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_FIRST_MOVE_TIME).getTime();
			assertEquals("Crane Metrics: First move mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_FIRST_MOVE_TIME), firstMoveTime);
			Long lastMoveTime = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_LAST_MOVE_TIME).getTime();
			assertEquals("Crane Metrics: Last move mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_LAST_MOVE_TIME), lastMoveTime);
			//First / Last move or activity times
			Long firstMoveOrActTime = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_FIRST_MOVE_OR_ACTIVITY).getTime();
			assertEquals("Crane Metrics: First move or activity mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_FIRST_MOVE_OR_ACTIVITY), firstMoveOrActTime);
			Long lastMoveOrActTime = actualVo.getFieldDate(BiBizMetafield.BI_CRANE_LAST_MOVE_OR_ACTIVITY).getTime();
			assertEquals("Crane Metrics: Last move or activity mismatch", expectedVo.getFieldLong(BiBizMetafield.BI_CRANE_LAST_MOVE_OR_ACTIVITY), lastMoveOrActTime);
		}
	}

	//Setup equivalents of the VESSEL_CRANE_STATISTICS to compare against.
	protected List<ValueObject> expectedResultsForCraneDetailsGadget() {
		// Builds the expected crane statistics. Each crane's times are built the same way as in
		// the move-record table, in the default time zone.
		List<ValueObject> craneDetails = new ArrayList<ValueObject>();
		Calendar lastMoveOrAct = null;

		// In CR1's figures the net gang time (01:35, 95 min) equals gross (02:03, 123 min) minus
		// its 28-minute terminal delay, and the effective net (20 min) equals effective gross (48
		// min) minus the same 28.
		ValueObject vcs = new ValueObject("VesselCraneStatistics");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR1");
		vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_TO_GO, 10);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO, 10);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_COMPLETED, 7);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_GANG_HOUR, "02:03:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NET_GANG_HOUR, "01:35:00");
		// 7 moves over 123 minutes gives 3.41 per hour, so "3.4". 7 over 95 minutes gives 4.42, so
		// "4.4".
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR, "3.4");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR, "4.4");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_GANG_HOUR, "00:48:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_GANG_HOUR, "00:20:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_MOVES_PER_HOUR, "8.7");
		// Stored with a trailing dot because only the first three characters of the actual rate's
		// string are compared. 21.0 renders with the prefix "21.".
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_MOVES_PER_HOUR, "21.");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_TERMINAL_DELAY, "00:28:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NON_TERMINAL_DELAY, "00:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_OTHER_DELAY, "00:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_TOTAL_DELAYS, "00:28:00");
		// 28 / 48 = 58.33%. Only "58." is compared, so any value from 58.0 up to just below 59
		// would pass.
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_TERMINAL_DELAYS, "58.");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_NON_TERMINAL_DELAYS, "0.0");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_FORCE_MAJEUR, "0.0");
		vcs.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR, 0);

		//ETCs
		Calendar etc = Calendar.getInstance();
		// Calendar.JULY is the same value as the literal month 6 used in the move-record table, so
		// both builders target the same month.
		etc.set(Calendar.YEAR, 2008);
		etc.set(Calendar.MONTH, Calendar.JULY);
		etc.set(Calendar.DATE, 10);
		etc.set(Calendar.HOUR_OF_DAY, 19);
		etc.set(Calendar.MINUTE, 50);
		etc.set(Calendar.SECOND, 05);
		etc.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_ETC, etc.getTimeInMillis());
		// The ETC and final ETC are given the same instant, so an output where the two differ
		// fails one of the checks.
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_ETC, etc.getTimeInMillis());

		//Move and activity times
		Calendar firstMove = Calendar.getInstance();
		firstMove.set(Calendar.YEAR, 2008);
		firstMove.set(Calendar.MONTH, Calendar.JULY);
		firstMove.set(Calendar.DATE, 10);
		firstMove.set(Calendar.HOUR_OF_DAY, 16);
		// 07 and 00 are octal literals equal to 7 and 0. Writing a minute of 08 or 09 this way
		// would not compile.
		firstMove.set(Calendar.MINUTE, 07);
		firstMove.set(Calendar.SECOND, 00);
		firstMove.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_TIME, firstMove.getTimeInMillis());
		Calendar lastMove = Calendar.getInstance();
		lastMove.set(Calendar.YEAR, 2008);
		lastMove.set(Calendar.MONTH, Calendar.JULY);
		lastMove.set(Calendar.DATE, 10);
		lastMove.set(Calendar.HOUR_OF_DAY, 18);
		lastMove.set(Calendar.MINUTE, 05);
		lastMove.set(Calendar.SECOND, 00);
		lastMove.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_TIME, lastMove.getTimeInMillis());
		Calendar firstMoveOrAct = Calendar.getInstance();
		firstMoveOrAct.set(Calendar.YEAR, 2008);
		firstMoveOrAct.set(Calendar.MONTH, Calendar.JULY);
		firstMoveOrAct.set(Calendar.DATE, 10);
		firstMoveOrAct.set(Calendar.HOUR_OF_DAY, 16);
		firstMoveOrAct.set(Calendar.MINUTE, 07);
		firstMoveOrAct.set(Calendar.SECOND, 00);
		firstMoveOrAct.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_OR_ACTIVITY, firstMoveOrAct.getTimeInMillis());
		lastMoveOrAct = Calendar.getInstance();
		lastMoveOrAct.set(Calendar.YEAR, 2008);
		lastMoveOrAct.set(Calendar.MONTH, Calendar.JULY);
		lastMoveOrAct.set(Calendar.DATE, 10);
		lastMoveOrAct.set(Calendar.HOUR_OF_DAY, 18);
		lastMoveOrAct.set(Calendar.MINUTE, 10);
		lastMoveOrAct.set(Calendar.SECOND, 00);
		lastMoveOrAct.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_OR_ACTIVITY, lastMoveOrAct.getTimeInMillis());
		// CR1's entry is added first, which fixes the position the verifier expects it in.
		craneDetails.add(vcs);

		vcs = new ValueObject("VesselCraneStatistics");
		// CR2 adds 2 completed moves and 8 to go. Together with CR1's 7 and 10 this gives the
		// vessel totals of 9 and 18.
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR2");
		vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_TO_GO, 8);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_MOVES_TO_GO, 8);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_MOVES_COMPLETED, 2);
		// CR2's net gang time of 51 minutes equals gross 111 minus its 60-minute non-terminal
		// delay. Adding CR1, gross 123 + 111 = 234 min (03:54) and net 95 + 51 = 146 min (02:26)
		// match the vessel figures.
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_GANG_HOUR, "01:51:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NET_GANG_HOUR, "00:51:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_GROSS_MOVES_PER_HOUR, "1.0");
		// 2 moves over 111 minutes gives 1.08 per hour, so "1.0". 2 over 51 minutes gives 2.35, so
		// "2.3".
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NET_MOVES_PER_HOUR, "2.3");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_GANG_HOUR, "01:05:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_GANG_HOUR, "00:05:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_GROSS_MOVES_PER_HOUR, "1.8");
		// 2 moves over the 5-minute effective net time gives 24.0 per hour, compared as "24.".
		// Effective gross is 65 minutes, 2 / 65 × 60 = 1.85, so "1.8".
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_EFFECTIVE_NET_MOVES_PER_HOUR, "24.");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_TERMINAL_DELAY, "00:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_NON_TERMINAL_DELAY, "01:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_OTHER_DELAY, "00:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_TOTAL_DELAYS, "01:00:00");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_TERMINAL_DELAYS, "0.0");
		// 60 non-terminal minutes over the 65-minute effective gross time give 92.3%, compared as
		// "92.".
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_NON_TERMINAL_DELAYS, "92.");
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_PERCENT_FORCE_MAJEUR, "0.0");
		vcs.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR, 0);

		//ETCs
		etc = Calendar.getInstance();
		etc.set(Calendar.YEAR, 2008);
		etc.set(Calendar.MONTH, Calendar.JULY);
		// CR2's ETC falls on the day after the move times, just after midnight at 00:00:05.
		etc.set(Calendar.DATE, 11);
		etc.set(Calendar.HOUR_OF_DAY, 0);
		etc.set(Calendar.MINUTE, 0);
		etc.set(Calendar.SECOND, 05);
		etc.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_ETC, etc.getTimeInMillis());
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FINAL_ETC, etc.getTimeInMillis());

		firstMove = Calendar.getInstance();
		firstMove.set(Calendar.YEAR, 2008);
		firstMove.set(Calendar.MONTH, Calendar.JULY);
		firstMove.set(Calendar.DATE, 10);
		firstMove.set(Calendar.HOUR_OF_DAY, 16);
		firstMove.set(Calendar.MINUTE, 25);
		firstMove.set(Calendar.SECOND, 00);
		firstMove.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_TIME, firstMove.getTimeInMillis());
		lastMove = Calendar.getInstance();
		lastMove.set(Calendar.YEAR, 2008);
		lastMove.set(Calendar.MONTH, Calendar.JULY);
		lastMove.set(Calendar.DATE, 10);
		lastMove.set(Calendar.HOUR_OF_DAY, 18);
		lastMove.set(Calendar.MINUTE, 16);
		lastMove.set(Calendar.SECOND, 00);
		lastMove.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_TIME, lastMove.getTimeInMillis());

		firstMoveOrAct = Calendar.getInstance();
		firstMoveOrAct.set(Calendar.YEAR, 2008);
		firstMoveOrAct.set(Calendar.MONTH, Calendar.JULY);
		firstMoveOrAct.set(Calendar.DATE, 10);
		firstMoveOrAct.set(Calendar.HOUR_OF_DAY, 16);
		firstMoveOrAct.set(Calendar.MINUTE, 25);
		firstMoveOrAct.set(Calendar.SECOND, 00);
		firstMoveOrAct.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_FIRST_MOVE_OR_ACTIVITY, firstMoveOrAct.getTimeInMillis());
		lastMoveOrAct = Calendar.getInstance();
		lastMoveOrAct.set(Calendar.YEAR, 2008);
		lastMoveOrAct.set(Calendar.MONTH, Calendar.JULY);
		lastMoveOrAct.set(Calendar.DATE, 10);
		lastMoveOrAct.set(Calendar.HOUR_OF_DAY, 18);
		lastMoveOrAct.set(Calendar.MINUTE, 16);
		lastMoveOrAct.set(Calendar.SECOND, 00);
		lastMoveOrAct.set(Calendar.MILLISECOND, 0);
		vcs.setFieldValue(BiBizMetafield.BI_CRANE_LAST_MOVE_OR_ACTIVITY, lastMoveOrAct.getTimeInMillis());
		craneDetails.add(vcs);

		return craneDetails;
	}


    /**
     * Requests the crane-moves gadget for the visit gkey and checks, for each crane, its name and
     * its moves in the last hour.
     */
    protected void verifyCraneKPIGadget(CarrierVisit inCv) {
        String visitRef = new String("CAR100");
        // create the request
        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("crane-moves");
        node.addString(BiBizMetafield.GADGET_CRANE_MOVES_VESSEL_REF.getFieldId(), (inCv.getCvGkey().toString()));

        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        // call the method
        try {
            _mensaManager.getCraneMovesMetrics(bizReq, bizResp);
        } catch (BizViolation bv) {
            fail("Exception occurred while extracting vessel metrics for visit reference : " + visitRef + " : " + bv.getMessage());
        }

        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        // Now test the results
        List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        List expectedCraneKpi = expectedResultsForCraneKpi();
        int size = values.size();
        // Two entries are expected, one per crane, paired with the expected list by index.
        assertEquals("Crane Kpi should have 2 records", 2, size);
        for (int i = 0; i < size; i++) {
            ValueObject actualVo = (ValueObject) values.get(i);
            ValueObject expectedVo = (ValueObject) expectedCraneKpi.get(i);

            assertEquals("Crane Kpi: Crane name mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_CRANE_NAME),
                    actualVo.getFieldAsString(BiBizMetafield.BI_CRANE_NAME));
            // Both sides are rendered with getFieldAsString, so the expected Integer 0 matches any
            // returned count that renders as "0".
            assertEquals("Crane Kpi: Moves last hour mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_MOVES_LAST_HOUR),
                    actualVo.getFieldAsString(BiBizMetafield.BI_MOVES_LAST_HOUR));
        }
    }

    /**
     * The expected KPI entries carry a crane name, the visit reference and a last-hour move count
     * of 0. Only the name and the count are read by the verifier.
     */
    protected List expectedResultsForCraneKpi() {
        List craneKpi = new ArrayList();
        // Specify the expected values for vessel statistics

        ValueObject vcs = new ValueObject("VesselCraneStatistics");
        vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR1");
        vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
        vcs.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR, 0);
        craneKpi.add(vcs);

        vcs = new ValueObject("VesselCraneStatistics");
        vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR2");
        vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
        vcs.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR, 0);
        craneKpi.add(vcs);

        return craneKpi;
    }

    /**
     * Requests the vessel KPI table for the visit gkey and checks the metric label and actual
     * value of each returned row.
     */
    protected void verifyVesselKPIGadget(CarrierVisit inCv) {
        String visitRef = new String("CAR100");
        // create the request
        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("vessel-kpi");
        node.addString(BiBizMetafield.GADGET_VESSEL_KPI_VESSEL_REF.getFieldId(), (inCv.getCvGkey().toString()));

        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        // call the method
        try {
            _mensaManager.getVesselKPITable(bizReq, bizResp);
        } catch (BizViolation bv) {
            fail("Exception occurred while extracting vessel metrics for visit reference : " + visitRef + " : " + bv.getMessage());
        }

        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        // Now test the results
        List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        List expectedCraneKpi = expectedResultsForVesselKpi();
        int size = values.size();
        // Two KPI rows are expected, in the same order as the expected list: "Moves", then "Plan
        // Dev".
        assertEquals("Vessel Kpi should have 2 records", 2, size);
        for (int i = 0; i < size; i++) {
            ValueObject actualVo = (ValueObject) values.get(i);
            ValueObject expectedVo = (ValueObject) expectedCraneKpi.get(i);

            assertEquals("Vessel Kpi: KPI metric mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_KPI_METRICS),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_KPI_METRICS));
            // The actual values are compared as strings, so the expected Integer 0 must match a
            // returned value that renders as "0".
            assertEquals("Vessel Kpi: KPI actual value mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE));
        }
    }

    protected List expectedResultsForVesselKpi() {
        List vesselKpi = new ArrayList();
        // Specify the expected values for vessel statistics

        ValueObject vcs = new ValueObject("VesselCraneStatistics");
        vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR1");
        vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
        vcs.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_METRICS, "Moves");
        // The "Moves" row expects an actual value of 0.
        vcs.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE, 0);
        vesselKpi.add(vcs);

        vcs = new ValueObject("VesselCraneStatistics");
        vcs.setFieldValue(BiBizMetafield.BI_CRANE_NAME, "CR2");
        vcs.setFieldValue(MensaBizMetafield.VESSEL_CRANE_VISIT_REF, "CAR100");
        vcs.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_METRICS, "Plan Dev");
        // The "Plan Dev" row is given a null actual value. The comparison then depends on how
        // getFieldAsString renders an unset field on both sides.
        vcs.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE, null);
        vesselKpi.add(vcs);

        return vesselKpi;
    }

    /**
     * Unlike the other gadget checks, this request carries an empty criteria node with no visit
     * reference. The manager is expected to find the berthed vessels on its own.
     */
    protected void verifyVesselAlongside() {
        // create the request
        BizRequest bizReq = new BizRequest(_adminUser);
        BentoNode node = new BentoNode("vessel-alongside");
        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        // call the method
        try {
            _mensaManager.getVesselsAlongside(bizReq, bizResp);
        } catch (BizViolation bv) {
            fail("Exception occurred while extracting vessel metrics for visit reference : " + bv.getMessage());
        }

        if (bizResp.hasRequestFailed()) {
            fail(ViewHelper.getStringRepresentation(bizResp));
        }

        // Now test the results
        List values = (List) bizResp.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
        assertNotNull(values);
        List expectedVesselAlongside = expectedResultsForVesselAlongside();
        int size = values.size();
        // Exactly one vessel is expected alongside, the same single vessel that the vessel-metrics
        // check expects on berth.
        assertEquals("Vessels alongside should have 1 records", 1, size);
        for (int i = 0; i < size; i++) {
            ValueObject actualVo = (ValueObject) values.get(i);
            ValueObject expectedVo = (ValueObject) expectedVesselAlongside.get(i);

            assertEquals("Vessel Alongside: Name mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_NAME),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_NAME));
            assertEquals("Vessel Alongside: Reference mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_REF),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_REF));
            assertEquals("Vessel Alongside: Moves completed mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED));
            assertEquals("Vessel Alongside: Moves To go mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_TO_GO),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_MOVES_TO_GO));

            // The effective gross rate is compared on three characters. The 4.778 from the metrics
            // gadget gives "4.7", matching the expected value 4.7.
            String eGmph = actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR);
            assertEquals("Vessel Alongside: eGMPH mismatch",
                    expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR), eGmph.substring(0, 3));

            assertEquals("Vessel Alongside: Visit Phase mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_PHASE),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_PHASE));
            assertEquals("Vessel Alongside: Crane Count mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_CRANE_COUNT),
                    actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_CRANE_COUNT));

            String bmph = actualVo.getFieldAsString(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR);
            // The berth rate is compared on four characters unless it is exactly "0.0", which has
            // only three. This keeps substring(0, 4) from throwing on the zero case.
            if (!bmph.equals("0.0")) {
                assertEquals("Vessel Alongside: BMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR), bmph
                        .substring(0, 4));
            } else {
                assertEquals("Vessel Alongside: BMPH mismatch", expectedVo.getFieldAsString(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR), bmph
                        .substring(0, 3));
            }
        }
    }

    /**
     * Builds the single expected vessel for the alongside check. Only the name, visit ref, move
     * counts, effective gross rate, visit phase, crane count and berth rate are compared by
     * verifyVesselAlongside.
     */
    protected List expectedResultsForVesselAlongside() {
        List vesselsAlongside = new ArrayList();
        // Specify the expected values for vessel statistics
        ValueObject vessel = new ValueObject("VesselVisitStatistics");
        // The value object is built for a second time before the fields are set, so the instance
        // actually filled in is the one created on this line.
        vessel = new ValueObject("VesselVisitStatistics");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_NAME, "President Madison");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_REF, "111");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_CODE, "ABC");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_IN_VOYAGE_NAME, "134 N");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_OUT_VOYAGE_NAME, "Test Vessel");
        Calendar eta = Calendar.getInstance();
        eta.set(Calendar.YEAR, 2008);
        eta.set(Calendar.MONTH, 6); // For July
        eta.set(Calendar.DAY_OF_MONTH, 9);
        eta.set(Calendar.HOUR_OF_DAY, 15);
        eta.set(Calendar.MINUTE, 30);
        eta.set(Calendar.SECOND, 0);
        eta.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_ETA, eta.getTimeInMillis());
        Calendar etd = Calendar.getInstance();
        etd.set(Calendar.YEAR, 2008);
        etd.set(Calendar.MONTH, 6); // For July
        etd.set(Calendar.DAY_OF_MONTH, 14);
        etd.set(Calendar.HOUR_OF_DAY, 16);
        etd.set(Calendar.MINUTE, 30);
        etd.set(Calendar.SECOND, 0);
        etd.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_ETD, etd.getTimeInMillis());
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_CARRIER, "CAR100");
        Calendar ata = Calendar.getInstance();
        ata.set(Calendar.YEAR, 2008);
        ata.set(Calendar.MONTH, 6); // For July
        ata.set(Calendar.DAY_OF_MONTH, 9);
        ata.set(Calendar.HOUR_OF_DAY, 15);
        ata.set(Calendar.MINUTE, 30);
        ata.set(Calendar.SECOND, 0);
        ata.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_ATA, ata.getTimeInMillis());
        Calendar atd = Calendar.getInstance();
        atd.set(Calendar.YEAR, 2008);
        atd.set(Calendar.MONTH, 6); // For July
        atd.set(Calendar.DAY_OF_MONTH, 14);
        atd.set(Calendar.HOUR_OF_DAY, 16);
        atd.set(Calendar.MINUTE, 30);
        atd.set(Calendar.SECOND, 0);
        atd.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_ATD, atd.getTimeInMillis());
        // Move totals are CR1 + CR2: 7 + 2 = 9 completed and 10 + 8 = 18 to go.
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED, 9);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_TO_GO, 18);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_MOVES_LAST_HOUR, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_GROSS_GANG_HOUR, "03:54:00");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_NET_GANG_HOUR, "02:26:00");
        // The rates are stored as doubles here. Where they are compared, getFieldAsString renders
        // them, so 4.7 must render as "4.7" to match the truncated actual value.
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_GROSS_MOVES_PER_HOUR, 2.3);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_NET_MOVES_PER_HOUR, 3.6);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_GANG_HOUR, "01:53:00");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_GANG_HOUR, "00:25:00");
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_MOVES_PER_HOUR, 4.7);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_MOVES_PER_HOUR, 21.0);
        Calendar firstMoveOrAct = Calendar.getInstance();
        firstMoveOrAct.set(Calendar.YEAR, 2008);
        firstMoveOrAct.set(Calendar.MONTH, 6); // For July
        firstMoveOrAct.set(Calendar.DAY_OF_MONTH, 10);
        firstMoveOrAct.set(Calendar.HOUR_OF_DAY, 16);
        firstMoveOrAct.set(Calendar.MINUTE, 07);
        firstMoveOrAct.set(Calendar.SECOND, 0);
        firstMoveOrAct.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE_OR_ACTIVITY, firstMoveOrAct.getTimeInMillis());
        Calendar lastMoveOrAct = Calendar.getInstance();
        lastMoveOrAct.set(Calendar.YEAR, 2008);
        lastMoveOrAct.set(Calendar.MONTH, 6); // For July
        lastMoveOrAct.set(Calendar.DAY_OF_MONTH, 10);
        lastMoveOrAct.set(Calendar.HOUR_OF_DAY, 18);
        lastMoveOrAct.set(Calendar.MINUTE, 16);
        lastMoveOrAct.set(Calendar.SECOND, 0);
        lastMoveOrAct.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE_OR_ACTIVITY, lastMoveOrAct.getTimeInMillis());
        Calendar firstMove = Calendar.getInstance();
        firstMove.set(Calendar.YEAR, 2008);
        firstMove.set(Calendar.MONTH, 6); // For July
        firstMove.set(Calendar.DAY_OF_MONTH, 10);
        firstMove.set(Calendar.HOUR_OF_DAY, 16);
        firstMove.set(Calendar.MINUTE, 07);
        firstMove.set(Calendar.SECOND, 0);
        firstMove.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_FIRST_MOVE, firstMove.getTimeInMillis());
        Calendar lastMove = Calendar.getInstance();
        lastMove.set(Calendar.YEAR, 2008);
        lastMove.set(Calendar.MONTH, 6); // For July
        lastMove.set(Calendar.DAY_OF_MONTH, 10);
        lastMove.set(Calendar.HOUR_OF_DAY, 18);
        lastMove.set(Calendar.MINUTE, 16);
        lastMove.set(Calendar.SECOND, 0);
        lastMove.set(Calendar.MILLISECOND, 0);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_LAST_MOVE, lastMove.getTimeInMillis());
        // The expected phase is CarrierVisitPhaseEnum.ARRIVED, compared through the string
        // rendering of both sides.
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_VISIT_PHASE, CarrierVisitPhaseEnum.ARRIVED);
        // The crane count of 2 matches the two cranes, CR1 and CR2, in the crane statistics.
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_CRANE_COUNT, 2);
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_REQUIRED_BMPH, 0.0);
        // 0.07 renders as "0.07", which is exactly the four characters the verifier takes from a
        // non-zero actual berth rate.
        vessel.setFieldValue(BiBizMetafield.BI_VESSEL_BERTH_MOVES_PER_HOUR, 0.07);
        vesselsAlongside.add(vessel);

        return vesselsAlongside;
    }

}
