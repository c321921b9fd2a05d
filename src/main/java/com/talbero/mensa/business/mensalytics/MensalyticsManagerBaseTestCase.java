package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.MoveRecordSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class MensalyticsManagerBaseTestCase extends BaseArgoTestCase {
    public MensalyticsManagerBaseTestCase(String inS) {
        super(inS);
    }

    /**
     * purge move record from the move records tables
     *
     * @param inCntrId to be removed
     */
    protected void purgeMoveRecord(String inCntrId) {
        // Obsoletable delete is switched off only around this lookup and delete; the finally block
        // turns it back on even if the query or the delete throws, so later tests run with it
        // enabled again. It is always reset to true, not to whatever it was before the call.
        HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
        try {
            DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
                    .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inCntrId));
            // The lookup expects at most one move record for the unit id.
            MoveRecord mvRec = (MoveRecord) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
            // No record for the unit means nothing to delete, and the call returns without error.
            if (mvRec != null) {
                ArgoUtils.carefulDelete(mvRec);
            }
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }
    }

    /**
     * extract move data information from the bento xml
     *
     * @param inNode bento node
     */
    public void extractMoveDataFromBentoXML(BentoNode inNode) {
        // A null node is ignored: no set is created and no error is raised.
        if (inNode != null) {
            // The set takes its interval from the node's start and end instants and its facility
            // and yard from the thread context, so a facility and yard must be set on the thread
            // before this is called.
            MoveRecordSet mrs = MoveRecordSet.createMoveRecordSet(inNode.getInstant(MensaField.MVRS_TIME_INTERVAL_START.getFieldId()),
                inNode.getInstant(MensaField.MVRS_TIME_INTERVAL_END.getFieldId()),
                ContextHelper.getThreadFacility(), ContextHelper.getThreadYard());
            List moveRecords = new ArrayList();
            for (Iterator iterator = inNode.getNodesIterator(); iterator.hasNext(); ) {
                BentoNode dataPoint = (BentoNode) iterator.next();
                // Each child node is one data point; children that yield no record are skipped, so
                // the set can end up with fewer records than the node has children, or none.
                MoveRecord mr = MoveRecord.populateMoveRecord(dataPoint, mrs);
                if (mr != null) {
                    // The record is linked to the set here and the set to its records after the
                    // loop, so both sides of the link are filled.
                    mr.addMoveRecordSet(mrs);
                    moveRecords.add(mr);
                }
            }
            // Attached once, after every child has been read; a node with no children still gives
            // a set with an empty record list.
            mrs.addMoveRecords(moveRecords);
        }
    }

    /**
     * verify move records
     *
     * @param inCntrId unit id of the move record to verify
     */
    protected void verifyMoveRecordMetrics(String inCntrId) {
        DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inCntrId));
        MoveRecord mr = (MoveRecord) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        // A missing record fails the test, but a record whose unit id has no entry in the expected
        // map passes with no field checked at all.
        if (mr != null) {
            Map<String, ValueObject> expResults = expectedResultsForMoveRecordTable();
            // Expected values are keyed by unit id, so the map's key and its MVRC_UNIT_ID value
            // must both equal inCntrId for the checks below to run and the id check to pass.
            ValueObject expResultForMvRec = expResults.get(inCntrId);
            if (expResultForMvRec != null) {
                assertEquals("Move Record: Id does not match", expResultForMvRec.getFieldString(MensaField.MVRC_UNIT_ID), mr.getMvrcUnitId());
                // getFieldValue returns the stored object unchanged, and equals on boxed or enum
                // values also compares their type, so each expected value must be the same type
                // the getter returns.
                assertEquals("Move Record: Category does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_UNIT_CATEGORY), mr.getMvrcUnitCategory());
                assertEquals("Move Record: Move Kind does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_MOVE_KIND), mr.getMvrcMoveKind());
                assertEquals("Move Record: Move Stage does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_MOVE_STAGE), mr.getMvrcMoveStage());

                assertEquals("Move Record: Basic Length does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH), mr.getMvrcCtrBasicLength());
                assertEquals("Move Record: Nominal Length does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH), mr.getMvrcCtrNominalLength());
                // Distances are compared as Long values; an expected value stored as another
                // numeric type will not be equal.
                assertEquals("Move Record: Dist. to start does not match", expResultForMvRec.getFieldLong(MensaField.MVRC_DIST_TO_START), mr.getMvrcDistToStart());
                assertEquals("Move Record: Dist. Of carry does not match", expResultForMvRec.getFieldLong(MensaField.MVRC_DIST_OF_CARRY), mr.getMvrcDistOfCarry());
                assertEquals("Move Record: Booking does not match", expResultForMvRec.getFieldString(MensaField.MVRC_BOOKING), mr.getMvrcBooking());
                assertEquals("Move Record: Chassis does not match", expResultForMvRec.getFieldString(MensaField.MVRC_CHASSIS), mr.getMvrcChassis());
                assertEquals("Move Record: Cntr Grade does not match", expResultForMvRec.getFieldString(MensaField.MVRC_CNTR_GRADE), mr.getMvrcCntrGrade());
                // The cast fails with ClassCastException, not an assertion message, if the
                // expected value was stored as something other than a Boolean.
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

                // The expected arrive visit is checked only when the record has one; a record with
                // no arrive visit passes whatever the expected value is.
                if (mr.getMvrcArriveVisit() != null) {
                    assertEquals("Move Record: Arrive Visit does not match", expResultForMvRec.getFieldString(MensaField.MVRC_ARRIVE_VISIT), mr.getMvrcArriveVisit().getCvId());
                }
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
                if (mr.getMvrcYardBlock() != null) {
                    assertEquals("Move Record: Yard block does not match", expResultForMvRec.getFieldString(MensaField.MVRC_YARD_BLOCK), mr.getMvrcYardBlock().getYbBlockId());
                }
                assertEquals("Move Record: Commodity does not match", expResultForMvRec.getFieldString(MensaField.MVRC_COMMODITY), mr.getMvrcCommodity());
                assertEquals("Move Record: Imo code does not match", expResultForMvRec.getFieldString(MensaField.MVRC_I_M_O_CODE), mr.getMvrcIMOCode());
                assertEquals("Move Record: Imo code all does not match", expResultForMvRec.getFieldString(MensaField.MVRC_I_M_O_CODE_ALL), mr.getMvrcIMOCodeAll());
                // Compared as strings, so the expected value must be stored in the exact form
                // toString gives for the height; a null height throws NullPointerException.
                assertEquals("Move Record: Over height does not match", expResultForMvRec.getFieldString(MensaField.MVRC_OVERDIM_HEIGHT_C_M), mr.getMvrcOverdimHeightCM().toString());
                assertEquals("Move Record: Un number does not match", expResultForMvRec.getFieldString(MensaField.MVRC_U_N_NUMBER), mr.getMvrcUNNumber());
                assertEquals("Move Record: Un Numbers does not match", expResultForMvRec.getFieldString(MensaField.MVRC_U_N_NUMBERS), mr.getMvrcUNNumbers());
                assertEquals("Move Record: Weight class does not match", expResultForMvRec.getFieldString(MensaField.MVRC_WEIGHT_CLASS), mr.getMvrcWeightClass());
                assertEquals("Move Record: Hazardous flag does not match", (Boolean) expResultForMvRec.getFieldValue(MensaField.MVRC_HAZARDOUS_FLAG), mr.getMvrcHazardousFlag());
                assertEquals("Move Record: Stopped does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_STOPPED), mr.getMvrcStopped());

                assertEquals("Move Record: Truck company does not match", expResultForMvRec.getFieldString(MensaField.MVRC_TRUCK_COMPANY), mr.getMvrcTruckCompany());
                assertEquals("Move Record: Transaction Id does not match", expResultForMvRec.getFieldString(MensaField.MVRC_TRANSACTION_I_D), mr.getMvrcTransactionID());
                assertEquals("Move Record: Truck License does not match", expResultForMvRec.getFieldString(MensaField.MVRC_TRUCK_LICENSE), mr.getMvrcTruckLicense());
                assertEquals("Move Record: Lift Type does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_LIFT_TYPE), mr.getMvrcLiftType());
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
                assertEquals("Move Record: Rehandle count does not match", expResultForMvRec.getFieldLong(MensaField.MVRC_REHANDLE_COUNT), mr.getMvrcRehandleCount());
                assertEquals("Move Record: Twin Fetch does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TWIN_FETCH), mr.getMvrcTwinFetch());
                assertEquals("Move Record: Twin Put does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TWIN_PUT), mr.getMvrcTwinPut());
                assertEquals("Move Record: Restow account does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_RESTOW_ACCOUNT), mr.getMvrcRestowAccount());
                assertEquals("Move Record: Restow flag does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_RESTOW_FLAG), mr.getMvrcRestowFlag());
                assertEquals("Move Record: Service order does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_SERVICE_ORDER), mr.getMvrcServiceOrder());
                assertEquals("Move Record: Restow reason does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_RESTOW_REASON), mr.getMvrcRestowReason());
                assertEquals("Move Record: Freight Kind does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_FREIGHT_KIND), mr.getMvrcFreightKind());
                assertEquals("Move Record: Is reefer does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_IS_LIVE_REEFER), mr.getMvrcIsLiveReefer());

                assertEquals("Move Record: Pow does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_POW), mr.getMvrcPow());
                assertEquals("Move Record: Trip does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TRIP_ID), mr.getMvrcTripId());
                assertEquals("Move Record: Laden distance does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TRIP_DIST_LADEN), mr.getMvrcTripDistLaden());
                assertEquals("Move Record: Unladen distance does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN), mr.getMvrcTripDistUnladen());

                assertEquals("Move Record: Gross wt does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS), mr.getMvrcGrossWeightLbs());
                assertEquals("Move Record: Tare wt does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS), mr.getMvrcTareWeightLbs());
                assertEquals("Move Record: Payload wt does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS), mr.getMvrcPayloadWeightLbs());
                assertEquals("Move Record: Rounded wt does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS), mr.getMvrcRoundedWeightLbs());
                assertEquals("Move Record: Net wt does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_NET_WEIGHT_LBS), mr.getMvrcNetWeightLbs());

                // The line operator must be set on the record; a null here throws
                // NullPointerException instead of failing with the assertion message.
                assertEquals("Move Record: Line Op does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_LINE_OPERATOR), mr.getMvrcLineOperator().getBzuId());
                assertEquals("Move Record: Carrier does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CARRIER), mr.getMvrcCarrierId());

                // All four equipment references (fetch, carry, put, quay crane) must be set; any
                // null throws NullPointerException before the comparison, and the expected values
                // are the short names, not the entities.
                assertEquals("Move Record: Che fetch does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CHE_FETCH), mr.getMvrcCheFetch().getCheShortName());
                assertEquals("Move Record: Che Carry does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CHE_CARRY), mr.getMvrcCheCarry().getCheShortName());
                assertEquals("Move Record: Che put does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CHE_PUT), mr.getMvrcChePut().getCheShortName());
                assertEquals("Move Record: Che QC does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_CHE_QUAY_CRANE), mr.getMvrcCheQuayCrane().getCheShortName());
                // POL, POD and FPOD are compared by point id and only when the record holds the
                // reference, so an expected port against a null reference is never reported.
                if (mr.getMvrcPOL() != null) {
                    assertEquals("Move Record: POL does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_P_O_L), mr.getMvrcPOL().getPointId());
                }
                if (mr.getMvrcPOD() != null) {
                    assertEquals("Move Record: POD does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_P_O_D), mr.getMvrcPOD().getPointId());
                }
                if (mr.getMvrcFPOD() != null) {
                    assertEquals("Move Record: FPOD does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_F_P_O_D), mr.getMvrcFPOD().getPointId());
                }

                // Checked only when the record carries a unique reference id.
                if (mr.getMvrcDBUniqueRefID() != null) {
                    assertEquals("Move Record: Wi DB unique Id does not match", expResultForMvRec.getFieldValue(MensaField.MVRC_D_B_UNIQUE_REF_I_D), mr.getMvrcDBUniqueRefID());
                }
            }
        } else {
            // Reached only when no move record exists for the unit id.
            fail("Move record table: No data for the unit " + inCntrId);
        }
    }

}
