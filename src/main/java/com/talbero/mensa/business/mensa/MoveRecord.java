/*
 * Builds or updates a persisted move record from an incoming BentoNode message, and exposes
 * read-only values derived from the linked carrier visit, equipment and vessel visit statistics.
 * populateMoveRecord first resolves the container's from and to positions and the carrier visit.
 * It then finds the existing record, either by the message's unique reference id or by a query on
 * move kind, unit, from slot and put time; if none matches it creates a new instance. The bulk
 * field copy runs only while the stored record is not COMPLETE. Login names, trip data and the
 * update time are applied at every stage. The vessel getters share one statistics row that is
 * cached per instance in _vesselStatistics.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reference.Group;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.community.bento.BentoAttribute;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.atoms.BlockTypeEnum;
import com.talbero.mensa.business.atoms.ContainerStopEnum;
import com.talbero.mensa.business.atoms.CraneLiftModeEnum;
import com.talbero.mensa.business.mensalytics.VesselVisitStatistics;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Inherits the stored Mvrc fields and their accessors from MoveRecordHbr. It implements
 * IArchiveable through getArchiveClass and doArchive.
 */
public class MoveRecord extends MoveRecordHbr implements IArchiveable {

	/**
	 * Returns a record that is either loaded or newly constructed, already linked to
	 * inMoveRecordSet when it was not complete, but not saved by this method. Lookups of carrier
	 * visits, routing points, equipment, groups and yard blocks can create reference entities as a
	 * side effect. The basic length is read before either position, because resolvePosition needs
	 * it for both the from and the to position.
	 */
	public static MoveRecord populateMoveRecord(BentoNode inNode, MoveRecordSet inMoveRecordSet) {


		/*
	 	 * Resolve Container Details
	 	 */
		EquipBasicLengthEnum basicLenEnum = EquipBasicLengthEnum.getEnum(inNode.getString(MensaField.MVRC_CTR_BASIC_LENGTH.getFieldId()));

		BentoNode fromPosNode = inNode.findNode(MensaField.MVRC_FROM_POSITION.getFieldId());
		LocPosition fromPos = resolvePosition(fromPosNode, basicLenEnum);

        BentoNode toPosNode = inNode.findNode(MensaField.MVRC_TO_POSITION.getFieldId());
        LocPosition toPos = resolvePosition(toPosNode, basicLenEnum);

		/*
		 * Resolve Carrier and Carrier Mode
		 */
		CarrierVisit cv = null;
        Long cvGkey = null;
		BentoNode carrierNode = inNode.findNode(MensaField.MVRC_CARRIER.getFieldId());
		String cvId = carrierNode.getString(ArgoField.CV_ID.getFieldId());
		String cvCarrierMode = carrierNode.getString(ArgoField.CV_CARRIER_MODE.getFieldId());

        // The raw from-slot attribute is read again here, under the same key that resolvePosition
        // uses. A from slot of "Apron" forces the carrier mode to VESSEL, matching the way
        // resolvePosition treats a YARD position with that slot as a vessel position. For example,
        // carrier mode "TRUCK" with from slot "Apron" resolves through findOrCreateVesselVisit.
        String locSlot = fromPosNode.getString(_posSlot);
        if ("Apron".equals(locSlot)) {
            cvCarrierMode = "VESSEL";
        }

		// Both the visit id and the mode must be non-empty, otherwise cv stays null. Because
		// setMvrcCarrier(cv) runs unconditionally later, a message without a carrier clears the
		// carrier on a non-complete record.
		if (StringUtils.isNotEmpty(cvId) && StringUtils.isNotEmpty(cvCarrierMode)) {
			cv = resolveCarrierVisit(cvId, LocTypeEnum.getEnum(cvCarrierMode));
		}

		if( cv != null ) {
			cvGkey = cv.getCvGkey();
		}

		/*
		 * Resolve other details - Resolve properties which can be set on WI duration/creation
		 */
		WiMoveKindEnum moveKind = WiMoveKindEnum.getEnum(inNode.getString(MensaField.MVRC_MOVE_KIND.getFieldId()));
		String unitId = inNode.getString(MensaField.MVRC_UNIT_ID.getFieldId());
		UnitCategoryEnum unitCat = UnitCategoryEnum.getEnum(inNode.getString(MensaField.MVRC_UNIT_CATEGORY.getFieldId()));

		// The put time has two roles: it is part of the lookup key in the query-based
		// findOrCreateMoveRecord, and it is stored on the record later.
		Date  timePut = MensaUtils.convertToMensaDate(inNode.getInstant(MensaField.MVRC_TIME_PUT.getFieldId()));
		WiMoveStageEnum moveStage = WiMoveStageEnum.getEnum(inNode.getString(MensaField.MVRC_MOVE_STAGE.getFieldId()));
		Long wiRefId = null;

        MoveRecord moveRecord = null;

        if (inNode.findAttribute(MensaField.MVRC_D_B_UNIQUE_REF_I_D.getFieldId()) != null) {
            // The integer attribute is boxed to Long so that it matches the type of the stored
            // reference id used in the equality predicate.
            wiRefId = new Long(inNode.getInteger(MensaField.MVRC_D_B_UNIQUE_REF_I_D.getFieldId()));
            moveRecord = findOrCreateMoveRecord(wiRefId, unitId);
        } else {
        	moveRecord = findOrCreateMoveRecord(moveKind, moveStage, unitId, fromPos, timePut);
        }

		/*
		 * Moves when Complete should not be updated !!!
		 */

        if( moveRecord != null) {
            // A record whose stored stage is already COMPLETE keeps every field in this block
            // unchanged, even when a later message carries different values. Only the login-name,
            // trip and update-time steps after this block still apply to it.
            if (moveRecord.getMvrcMoveStage() != WiMoveStageEnum.COMPLETE) {
                moveRecord.setMvrcMoveKind(moveKind);
                moveRecord.setMvrcMoveStage(moveStage);
                moveRecord.setMvrcUnitId(unitId);
                moveRecord.setMvrcUnitCategory(unitCat);
                moveRecord.setMvrcCarrier(cv);
                // The basic length stored here is the same enum that was used to resolve both
                // positions above.
                moveRecord.setMvrcCtrBasicLength(basicLenEnum);
                moveRecord.setMvrcCtrNominalLength(EquipNominalLengthEnum.getEnum(inNode.getString(MensaField.MVRC_CTR_NOMINAL_LENGTH.getFieldId())));
                moveRecord.setMvrcExclude(inNode.getBoolean(MensaField.MVRC_EXCLUDE.getFieldId()));
                moveRecord.setMvrcDistToStart(new Long(inNode.getInteger(MensaField.MVRC_DIST_TO_START.getFieldId())));
                moveRecord.setMvrcDistOfCarry(new Long(inNode.getInteger(MensaField.MVRC_DIST_OF_CARRY.getFieldId())));

                moveRecord.setMvrcTimeCarryComplete(MensaUtils.convertToMensaDate(inNode.getInstant(MensaField.MVRC_TIME_CARRY_COMPLETE.getFieldId())));
                moveRecord.setMvrcTimeDispatch(MensaUtils.convertToMensaDate(inNode.getInstant(MensaField.MVRC_TIME_DISPATCH.getFieldId())));
                moveRecord.setMvrcTimeFetch(MensaUtils.convertToMensaDate(inNode.getInstant(MensaField.MVRC_TIME_FETCH.getFieldId())));
                moveRecord.setMvrcTimeDischarge(MensaUtils.convertToMensaDate(inNode.getInstant(MensaField.MVRC_TIME_DISCHARGE.getFieldId())));

                Date carryStart = null;
                // The carry start time is read only when its attribute exists. Otherwise a warning
                // is logged and null is stored, replacing any earlier value.
                if (inNode.findAttribute(MensaField.MVRC_TIME_CARRY_CHE_START.getFieldId()) != null) {
                    carryStart = MensaUtils.convertToMensaDate(inNode.getInstant(MensaField.MVRC_TIME_CARRY_CHE_START.getFieldId()));
                } else {
                    LOGGER.warn("Move record: Carry Che Start time is NULL for " + unitId);
                }

                // The reference id is overwritten on each non-complete update, so a message
                // without the attribute sets it to null.
                moveRecord.setMvrcDBUniqueRefID(wiRefId);
                moveRecord.setMvrcTimeCarryCheStart(carryStart);

                moveRecord.setMvrcTimePut(timePut);

                moveRecord.setMvrcTimeCarryCheFetchReady(MensaUtils.convertToMensaDate(inNode.getInstant(MensaField.MVRC_TIME_CARRY_CHE_FETCH_READY.getFieldId())));
                moveRecord.setMvrcTimeCarryChePutReady(MensaUtils.convertToMensaDate(inNode.getInstant(MensaField.MVRC_TIME_CARRY_CHE_PUT_READY.getFieldId())));
                moveRecord.setMvrcTimeCarryCheDispatch(MensaUtils.convertToMensaDate(inNode.getInstant(MensaField.MVRC_TIME_CARRY_CHE_DISPATCH.getFieldId())));

                moveRecord.setMvrcRehandleCount(new Long(inNode.getInteger(MensaField.MVRC_REHANDLE_COUNT.getFieldId())));
                moveRecord.setMvrcTwinFetch(inNode.getBoolean(MensaField.MVRC_TWIN_FETCH.getFieldId()));
                moveRecord.setMvrcTwinPut(inNode.getBoolean(MensaField.MVRC_TWIN_PUT.getFieldId()));
                moveRecord.setMvrcServiceOrder(inNode.getString(MensaField.MVRC_SERVICE_ORDER.getFieldId()));
                moveRecord.setMvrcRestowAccount(inNode.getString(MensaField.MVRC_RESTOW_ACCOUNT.getFieldId()));


                // A freight kind that fails enum lookup with an exception is logged and stored as
                // null, so the rest of the population continues.
                FreightKindEnum freightKind = null;
                try {
                    freightKind = FreightKindEnum.getEnum(inNode.getString(MensaField.MVRC_FREIGHT_KIND.getFieldId()));
                } catch (Exception e) {
                    LOGGER.error("Error in Freight Kind: " + e.getMessage());
                }

                moveRecord.setMvrcFreightKind(freightKind);
                moveRecord.setMvrcIsLiveReefer(inNode.getBoolean(MensaField.MVRC_IS_LIVE_REEFER.getFieldId()));

                moveRecord.setMvrcRestowAccount(inNode.getString(MensaField.MVRC_RESTOW_ACCOUNT.getFieldId()));
                moveRecord.setMvrcRestowReason(inNode.getString(MensaField.MVRC_RESTOW_REASON.getFieldId()));
                // The restow flag is only written when its attribute is present. An absent
                // attribute keeps the flag already on the record instead of clearing it.
                BentoAttribute restowFlag = inNode.findAttribute(MensaField.MVRC_RESTOW_FLAG.getFieldId());
                if (restowFlag != null) {
                    moveRecord.setMvrcRestowFlag(RestowTypeEnum.getEnum(inNode.getString(MensaField.MVRC_RESTOW_FLAG.getFieldId())));
                }
                String lineOperatorId = inNode.getString(MensaField.MVRC_LINE_OPERATOR.getFieldId());
                // A blank line operator id leaves the existing operator in place. A non-blank id
                // is resolved through findOrCreateLineOperator, which can create a new operator.
                if (StringUtils.isNotBlank(lineOperatorId)) {
                    moveRecord.setMvrcLineOperator(LineOperator.findOrCreateLineOperator(lineOperatorId));
                }

                // Each related-entity lookup has its own try block. A failure, such as a missing
                // child node, logs a warning and leaves only that field unchanged while the
                // remaining fields are still copied. When both ids are present,
                // findOrCreateRoutingPoint yields a point; otherwise it yields null, which clears
                // the stored point.
                try {
                    BentoNode polNode = inNode.findNode(MensaField.MVRC_P_O_L.getFieldId());
                    moveRecord.setMvrcPOL(findOrCreateRoutingPoint(polNode));
                } catch (Exception e) {
                    LOGGER.warn("Not able to find/create POL for move with unit id " + unitId + " :" + e.getMessage());
                }

                try {
                    BentoNode podNode = inNode.findNode(MensaField.MVRC_P_O_D.getFieldId());
                    moveRecord.setMvrcPOD(findOrCreateRoutingPoint(podNode));
                } catch (Exception e) {
                    LOGGER.warn("Not able to find/create POD for move with unit id " + unitId + " :" + e.getMessage());
                }


                try {
                    BentoNode fpodNode = inNode.findNode(MensaField.MVRC_F_P_O_D.getFieldId());
                    moveRecord.setMvrcFPOD(findOrCreateRoutingPoint(fpodNode));
                } catch (Exception e) {
                    LOGGER.warn("Not able to find/create FPOD for move with unit id " + unitId + " :" + e.getMessage());
                }

                // The POW value is read from the carrier child node, not from the move node
                // itself.
                moveRecord.setMvrcPow(carrierNode.getString(MensaField.MVRC_POW.getFieldId()));

                try {
                    BentoNode cheFetchNode = inNode.findNode(MensaField.MVRC_CHE_FETCH.getFieldId());
                    // Each CHE is found or created within the yard bound to the current thread, so
                    // a thread without a yard context fails here and only this CHE is skipped.
                    moveRecord.setMvrcCheFetch(MensaUtils.findOrCreateChe(cheFetchNode, ContextHelper.getThreadYard().getYrdGkey()));
                } catch (Exception e) {
                    LOGGER.warn("Not able to find/create FETCH CHE for move with unit id " + unitId + " :" + e.getMessage());
                }

                try {
                    BentoNode cheCarryNode = inNode.findNode(MensaField.MVRC_CHE_CARRY.getFieldId());
                    moveRecord.setMvrcCheCarry(MensaUtils.findOrCreateChe(cheCarryNode, ContextHelper.getThreadYard().getYrdGkey()));
                } catch (Exception e) {
                    LOGGER.warn("Not able to find/create CARRY CHE for move with unit id " + unitId + " :" + e.getMessage());
                }

                try {
                    BentoNode chePutNode = inNode.findNode(MensaField.MVRC_CHE_PUT.getFieldId());
                    moveRecord.setMvrcChePut(MensaUtils.findOrCreateChe(chePutNode, ContextHelper.getThreadYard().getYrdGkey()));
                } catch (Exception e) {
                    LOGGER.warn("Not able to find/create PUT CHE for move with unit id " + unitId + " :" + e.getMessage());
                }

                try {
                    BentoNode cheQuayCraneNode = inNode.findNode(MensaField.MVRC_CHE_QUAY_CRANE.getFieldId());
                    moveRecord.setMvrcCheQuayCrane(MensaUtils.findOrCreateChe(cheQuayCraneNode, ContextHelper.getThreadYard().getYrdGkey()));
                } catch (Exception e) {
                    LOGGER.warn("Not able to find/create CHE QC for move with unit id " + unitId + " :" + e.getMessage());
                }

                // These are the positions resolved at the start, so resolvePosition's Apron and
                // truck rewrites are what gets stored.
                moveRecord.setMvrcFromPosition(fromPos);
                moveRecord.setMvrcToPosition(toPos);
                moveRecord.setMvrcUpdateTime(new Date());
                // The record set link is set only inside the non-complete branch, so a completed
                // record keeps its original set.
                moveRecord.setMvrcMoveRecordSet(inMoveRecordSet);


                // Weights default to 0 when absent
                Long grossWt = 0l;
                // Each weight follows the same rule: an absent attribute stores 0 and logs a
                // warning, while a present one is boxed to Long. For example, a message with gross
                // weight 52000 and no tare attribute stores 52000 and 0.
                if (inNode.findAttribute(MensaField.MVRC_GROSS_WEIGHT_LBS.getFieldId()) != null) {
                    grossWt = new Long(inNode.getInteger(MensaField.MVRC_GROSS_WEIGHT_LBS.getFieldId()));
                } else {
                    LOGGER.warn("Move Record: Gross weight is NULL for " + unitId);
                }
                moveRecord.setMvrcGrossWeightLbs(grossWt);

                Long tareWt = 0l;
                if (inNode.findAttribute(MensaField.MVRC_TARE_WEIGHT_LBS.getFieldId()) != null) {
                    tareWt = new Long(inNode.getInteger(MensaField.MVRC_TARE_WEIGHT_LBS.getFieldId()));
                } else {
                    LOGGER.warn("Move Record: Tare weight is NULL for " + unitId);
                }
                moveRecord.setMvrcTareWeightLbs(tareWt);


                Long payloadWt = 0l;
                if (inNode.findAttribute(MensaField.MVRC_PAYLOAD_WEIGHT_LBS.getFieldId()) != null) {
                    payloadWt = new Long(inNode.getInteger(MensaField.MVRC_PAYLOAD_WEIGHT_LBS.getFieldId()));
                } else {
                    LOGGER.warn("Move Record: Payload weight is NULL for " + unitId);
                }
                moveRecord.setMvrcPayloadWeightLbs(payloadWt);

                Long netWt = 0l;
                if (inNode.findAttribute(MensaField.MVRC_NET_WEIGHT_LBS.getFieldId()) != null) {
                    netWt = new Long(inNode.getInteger(MensaField.MVRC_NET_WEIGHT_LBS.getFieldId()));
                } else {
                    LOGGER.warn("Move Record: Net weight is NULL for " + unitId);
                }
                moveRecord.setMvrcNetWeightLbs(netWt);

                Long roundedWt = 0l;
                if (inNode.findAttribute(MensaField.MVRC_ROUNDED_WEIGHT_LBS.getFieldId()) != null) {
                    roundedWt = new Long(inNode.getInteger(MensaField.MVRC_ROUNDED_WEIGHT_LBS.getFieldId()));
                } else {
                    LOGGER.warn("Move Record: Rounded weight is NULL for " + unitId);
                }
                moveRecord.setMvrcRoundedWeightLbs(roundedWt);

                moveRecord.setMvrcBooking(inNode.getString(MensaField.MVRC_BOOKING.getFieldId()));
                moveRecord.setMvrcChassis(inNode.getString(MensaField.MVRC_CHASSIS.getFieldId()));
                moveRecord.setMvrcCntrGrade(inNode.getString(MensaField.MVRC_CNTR_GRADE.getFieldId()));
                moveRecord.setMvrcDamaged(inNode.getBoolean(MensaField.MVRC_DAMAGED.getFieldId()));
                moveRecord.setMvrcUnitEquipType(inNode.getString(MensaField.MVRC_UNIT_EQUIP_TYPE.getFieldId()));
                moveRecord.setMvrcUnitClass(inNode.getString(MensaField.MVRC_UNIT_CLASS.getFieldId()));

                // The damage code string is passed as both of the first two arguments of
                // findOrCreateEquipDamageType, always with the CONTAINER equipment class. An empty
                // code keeps the previous damage type.
                String eqDmgType = inNode.getString(MensaField.MVRC_DAMAGE_CODES.getFieldId());
                if( StringUtils.isNotEmpty(eqDmgType) ) {
                    moveRecord.setMvrcDamageCodes(EquipDamageType.findOrCreateEquipDamageType(eqDmgType, eqDmgType, EquipClassEnum.CONTAINER));
                }

                moveRecord.setMvrcUnitHeightFeet(inNode.getString(MensaField.MVRC_UNIT_HEIGHT_FEET.getFieldId()));
                moveRecord.setMvrcOOGFlag(inNode.getBoolean(MensaField.MVRC_O_O_G_FLAG.getFieldId()));
                moveRecord.setMvrcChassisFlag(inNode.getBoolean(MensaField.MVRC_CHASSIS_FLAG.getFieldId()));
                moveRecord.setMvrcTrailerFlag(inNode.getBoolean(MensaField.MVRC_TRAILER_FLAG.getFieldId()));
                moveRecord.setMvrcISOCode(inNode.getString(MensaField.MVRC_I_S_O_CODE.getFieldId()));

                // The yard is looked up in the thread's facility with findYard. Only a non-empty
                // yard id triggers the lookup, so an empty one keeps the stored yard.
                String yard = inNode.getString(MensaField.MVRC_YARD_TERMINAL.getFieldId());
                Facility fcy = ContextHelper.getThreadFacility();

                if( StringUtils.isNotEmpty(yard) ) {
                    moveRecord.setMvrcYardTerminal(Yard.findYard(yard, fcy));
                }

                moveRecord.setMvrcDestination(inNode.getString(MensaField.MVRC_DESTINATION.getFieldId()));

                String grp = inNode.getString(MensaField.MVRC_GROUP.getFieldId());
                // A non-empty group name is resolved through findOrCreateGroup, which can create
                // the group. An empty name leaves the stored group as it is.
                if( StringUtils.isNotEmpty(grp)) {
                    moveRecord.setMvrcGroup(Group.findOrCreateGroup(inNode.getString(MensaField.MVRC_GROUP.getFieldId())));
                }

                // Arrive and depart visits use the same id-plus-mode resolution as the main
                // carrier. Unlike the carrier, an unresolved visit does not overwrite the stored
                // one. Failures log only the unit id, without the exception message.
                try {
                    // Populate arrive and depart visit information
                    BentoNode arriveVisit = inNode.findNode(MensaField.MVRC_ARRIVE_VISIT.getFieldId());
                    String avId = arriveVisit.getString(ArgoField.CV_ID.getFieldId());
                    String avCarrierMode = arriveVisit.getString(ArgoField.CV_CARRIER_MODE.getFieldId());
                    if (StringUtils.isNotEmpty(avId) && StringUtils.isNotEmpty(avCarrierMode)) {
                        CarrierVisit arriveCv = resolveCarrierVisit(avId, LocTypeEnum.getEnum(avCarrierMode));
                        if (arriveCv != null) {
                            moveRecord.setMvrcArriveVisit(arriveCv);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.error("Move Record: Arrive visit" + unitId);
                }

                // The full arrive visit is kept as a plain string, alongside the resolved
                // CarrierVisit entity.
                moveRecord.setMvrcArriveVisitFull(inNode.getString(MensaField.MVRC_ARRIVE_VISIT_FULL.getFieldId()));

                moveRecord.setMvrcIntendedTerm(inNode.getString(MensaField.MVRC_INTENDED_TERM.getFieldId()));

                try {
                    BentoNode departVisit = inNode.findNode(MensaField.MVRC_DEPART_VISIT.getFieldId());
                    String dvId = departVisit.getString(ArgoField.CV_ID.getFieldId());
                    String dvCarrierMode = departVisit.getString(ArgoField.CV_CARRIER_MODE.getFieldId());
                    if (StringUtils.isNotEmpty(dvId) && StringUtils.isNotEmpty(dvCarrierMode)) {
                        CarrierVisit departCv = resolveCarrierVisit(dvId, LocTypeEnum.getEnum(dvCarrierMode));
                        if (departCv != null) {
                            moveRecord.setMvrcDepartVisit(departCv);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.error("Move Record: Depart visit" + unitId);
                }

                moveRecord.setMvrcDepartVisitFull(inNode.getString(MensaField.MVRC_DEPART_VISIT_FULL.getFieldId()));

                moveRecord.setMvrcOrigin(inNode.getString(MensaField.MVRC_ORIGIN.getFieldId()));

                try {
                    // The operational load port goes through the same routing point resolution as
                    // POL, POD and FPOD. A node missing either id stores null.
                    BentoNode opl = inNode.findNode(MensaField.MVRC_OPERATIONAL_LOAD_PORT.getFieldId());
                    moveRecord.setMvrcOperationalLoadPort(findOrCreateRoutingPoint(opl));
                } catch (Exception e) {
                    LOGGER.error("Move Record: Operational port of load" + unitId);
                }

                moveRecord.setMvrcService(inNode.getString(MensaField.MVRC_SERVICE.getFieldId()));
                // The appointment, yard-in and yard-out times are stored from the node's instant
                // as given. They do not pass through MensaUtils.convertToMensaDate like the
                // earlier timestamps.
                moveRecord.setMvrcAppointmentTime(inNode.getInstant(MensaField.MVRC_APPOINTMENT_TIME.getFieldId()));
                moveRecord.setMvrcYardInTime(inNode.getInstant(MensaField.MVRC_YARD_IN_TIME.getFieldId()));
                moveRecord.setMvrcYardOutTime(inNode.getInstant(MensaField.MVRC_YARD_OUT_TIME.getFieldId()));

                moveRecord.setMvrcRailCarID(inNode.getString(MensaField.MVRC_RAIL_CAR_I_D.getFieldId()));

                try {
                    // The yard block is found or created in the thread's facility, keyed by block
                    // id and block type. An empty block id skips it and keeps the stored block.
                    BentoNode yardBlock = inNode.findNode(MensaField.MVRC_YARD_BLOCK.getFieldId());
                    String ybId = yardBlock.getString(MensaField.YB_BLOCK_ID.getFieldId());
                    BlockTypeEnum ybBlockType = BlockTypeEnum.getEnum(yardBlock.getString(MensaField.YB_BLOCK_TYPE.getFieldId()));

                    if (StringUtils.isNotEmpty(ybId)) {
                        YardBlock yb = YardBlock.findOrCreateYardBlock(fcy, ybId, ybBlockType);
                        if (yb != null) {
                            moveRecord.setMvrcYardBlock(yb);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.error("Move Record: Yard block" + unitId);
                }

                moveRecord.setMvrcCommodity(inNode.getString(MensaField.MVRC_COMMODITY.getFieldId()));
                moveRecord.setMvrcIMOCode(inNode.getString(MensaField.MVRC_I_M_O_CODE.getFieldId()));
                moveRecord.setMvrcIMOCodeAll(inNode.getString(MensaField.MVRC_I_M_O_CODE_ALL.getFieldId()));
                moveRecord.setMvrcOverdimHeightCM(inNode.getShort(MensaField.MVRC_OVERDIM_HEIGHT_C_M.getFieldId()));
                moveRecord.setMvrcUNNumber(inNode.getString(MensaField.MVRC_U_N_NUMBER.getFieldId()));
                moveRecord.setMvrcUNNumbers(inNode.getString(MensaField.MVRC_U_N_NUMBERS.getFieldId()));
                moveRecord.setMvrcWeightClass(inNode.getString(MensaField.MVRC_WEIGHT_CLASS.getFieldId()));
                moveRecord.setMvrcHazardousFlag(inNode.getBoolean(MensaField.MVRC_HAZARDOUS_FLAG.getFieldId()));

                // The stop state is converted to ContainerStopEnum only when non-empty; otherwise
                // the stored value stays.
                String stop = inNode.getString(MensaField.MVRC_STOPPED.getFieldId());
                if (StringUtils.isNotEmpty(stop)) {
                    moveRecord.setMvrcStopped(ContainerStopEnum.getEnum(stop));
                }

                moveRecord.setMvrcTruckCompany(inNode.getString(MensaField.MVRC_TRUCK_COMPANY.getFieldId()));
                moveRecord.setMvrcTransactionID(inNode.getString(MensaField.MVRC_TRANSACTION_I_D.getFieldId()));
                moveRecord.setMvrcTruckLicense(inNode.getString(MensaField.MVRC_TRUCK_LICENSE.getFieldId()));

                String liftType = inNode.getString(MensaField.MVRC_LIFT_TYPE.getFieldId());
                if (StringUtils.isNotEmpty(liftType)) {
                    // The lift type is upper-cased before the enum lookup, so lower-case input
                    // finds the same constant as its upper-case form.
                    CraneLiftModeEnum mode = CraneLiftModeEnum.getEnum(org.apache.commons.lang.StringUtils.upperCase(liftType));
                    moveRecord.setMvrcLiftType(mode);
                }

                /* Populate user defined fields by the client system.
                 */

                moveRecord.setMvrcUserVal1((inNode.getString(MensaField.MVRC_USER_VAL1.getFieldId())));
                // The user fields are copied verbatim, so an absent attribute stores whatever
                // getString returns for it.
                moveRecord.setMvrcUserVal2(inNode.getString(MensaField.MVRC_USER_VAL2.getFieldId()));
                moveRecord.setMvrcUserVal3(inNode.getString(MensaField.MVRC_USER_VAL3.getFieldId()));
                moveRecord.setMvrcUser1(inNode.getString(MensaField.MVRC_USER1.getFieldId()));
                moveRecord.setMvrcUser2(inNode.getString(MensaField.MVRC_USER2.getFieldId()));
                moveRecord.setMvrcUser3(inNode.getString(MensaField.MVRC_USER3.getFieldId()));
                moveRecord.setMvrcUser4(inNode.getString(MensaField.MVRC_USER4.getFieldId()));
                moveRecord.setMvrcUser5(inNode.getString(MensaField.MVRC_USER5.getFieldId()));
                moveRecord.setMvrcUser6(inNode.getString(MensaField.MVRC_USER6.getFieldId()));
                moveRecord.setMvrcUser7(inNode.getString(MensaField.MVRC_USER7.getFieldId()));
                moveRecord.setMvrcUser8(inNode.getString(MensaField.MVRC_USER8.getFieldId()));
                moveRecord.setMvrcUser9(inNode.getString(MensaField.MVRC_USER9.getFieldId()));
                moveRecord.setMvrcUserA(inNode.getString(MensaField.MVRC_USER_A.getFieldId()));
                moveRecord.setMvrcUserB(inNode.getString(MensaField.MVRC_USER_B.getFieldId()));
                moveRecord.setMvrcUserC(inNode.getString(MensaField.MVRC_USER_C.getFieldId()));
                moveRecord.setMvrcUserD(inNode.getString(MensaField.MVRC_USER_D.getFieldId()));
                moveRecord.setMvrcUserE(inNode.getString(MensaField.MVRC_USER_E.getFieldId()));
                moveRecord.setMvrcUserF(inNode.getString(MensaField.MVRC_USER_F.getFieldId()));
                moveRecord.setMvrcUserG(inNode.getString(MensaField.MVRC_USER_G.getFieldId()));
                moveRecord.setMvrcUserH(inNode.getString(MensaField.MVRC_USER_H.getFieldId()));
                moveRecord.setMvrcUserI(inNode.getString(MensaField.MVRC_USER_I.getFieldId()));
                moveRecord.setMvrcUserJ(inNode.getString(MensaField.MVRC_USER_J.getFieldId()));
                moveRecord.setMvrcUserK(inNode.getString(MensaField.MVRC_USER_K.getFieldId()));
                moveRecord.setMvrcUserL(inNode.getString(MensaField.MVRC_USER_L.getFieldId()));
            }

			// This and the following attribute checks sit outside the COMPLETE guard. They update
			// completed records too. Each value is written only when its attribute is present, so
			// an absent attribute never clears an earlier value.
			if( inNode.findAttribute(MensaField.MVRC_CHE_FETCH_LOGIN_NAME.getFieldId()) != null) {
				String cheFetchLoginName = inNode.getString(MensaField.MVRC_CHE_FETCH_LOGIN_NAME.getFieldId());
				moveRecord.setMvrcCheFetchLoginName(cheFetchLoginName);
			}

			if( inNode.findAttribute(MensaField.MVRC_CHE_CARRY_LOGIN_NAME.getFieldId()) != null) {
				String cheCarryLoginName = inNode.getString(MensaField.MVRC_CHE_CARRY_LOGIN_NAME.getFieldId());
				moveRecord.setMvrcCheCarryLoginName(cheCarryLoginName);
			}

			if( inNode.findAttribute(MensaField.MVRC_CHE_PUT_LOGIN_NAME.getFieldId()) != null) {
				String chePutLoginName = inNode.getString(MensaField.MVRC_CHE_PUT_LOGIN_NAME.getFieldId());
				moveRecord.setMvrcChePutLoginName(chePutLoginName);
			}

			if( inNode.findAttribute(MensaField.MVRC_TRIP_ID.getFieldId()) != null) {
				String tripId = inNode.getString(MensaField.MVRC_TRIP_ID.getFieldId());
				moveRecord.setMvrcTripId(tripId);
			}

			// The trip distances are read with getLong directly, unlike the other numeric fields,
			// which are boxed from getInteger.
			if( inNode.findAttribute(MensaField.MVRC_TRIP_DIST_LADEN.getFieldId()) != null) {
				Long tripDistLaden = inNode.getLong(MensaField.MVRC_TRIP_DIST_LADEN.getFieldId());
				moveRecord.setMvrcTripDistLaden(tripDistLaden);
			}

			if( inNode.findAttribute(MensaField.MVRC_TRIP_DIST_UNLADEN.getFieldId()) != null) {
				Long tripDistUnladen = inNode.getLong(MensaField.MVRC_TRIP_DIST_UNLADEN.getFieldId());
				moveRecord.setMvrcTripDistUnladen(tripDistUnladen);
			}

            // The update time is stamped on every call, including for completed records, whose
            // other fields are left as they are.
            moveRecord.setMvrcUpdateTime(new Date());
        }

		return moveRecord;
	}

	/**
	 * Matches an open record for the same unit: same move kind, stage not COMPLETE, same unit id,
	 * and the same slot in the from position. The incoming stage does not filter this first query;
	 * it only enables the fallback query. A new unsaved instance is returned when nothing matches.
	 */
	private static MoveRecord findOrCreateMoveRecord( WiMoveKindEnum inMoveKind, WiMoveStageEnum inMoveStage, String inUnitId, LocPosition inFromPosition, Date inTimePut) {
		MoveRecord moveRecord = null;

		// Only the slot of the from position is compared, not its location type or id.
		DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
				.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, inMoveKind))
				.addDqPredicate(PredicateFactory.ne(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
				.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inUnitId))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(MensaField.MVRC_FROM_POSITION, MensaField.POS_SLOT), inFromPosition.getPosSlot()));
		// With a put time, a candidate matches if it has no put time yet or its put time is at or
		// before the incoming one. For example, a stored put time of 10:00 matches an incoming
		// 10:05, but a stored 10:10 does not.
		if( inTimePut != null ) {
			dq.addDqPredicate(
					PredicateFactory.disjunction()
							.add(PredicateFactory.isNull(MensaField.MVRC_TIME_PUT))
							.add(PredicateFactory.conjunction()
									.add(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT))
									.add(PredicateFactory.le(MensaField.MVRC_TIME_PUT, inTimePut))
							)
			);
		} else {
			// Without an incoming put time, only records that also have no put time match.
			dq.addDqPredicate(PredicateFactory.isNull(MensaField.MVRC_TIME_PUT));
		}

		moveRecord = (MoveRecord) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);

		// If the current move is complete, then try to query the unique complete move record.
		if( moveRecord == null && inMoveStage.equals(WiMoveStageEnum.COMPLETE) && inTimePut != null) {
			DomainQuery dq1 = QueryUtils.createDomainQuery("MoveRecord")
					.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inUnitId))
					.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
					.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_TIME_PUT, inTimePut));
			moveRecord = (MoveRecord) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq1);
		}

		// The fresh instance carries no stored stage, so populateMoveRecord's COMPLETE guard lets
		// the full copy run on it.
		if( moveRecord == null ) {
			moveRecord = new MoveRecord();
		}

		return moveRecord;
	}

    /**
     * Matches on the reference id and the unit id together, so a reused reference id with a
     * different unit yields a new record.
     */
    private static MoveRecord findOrCreateMoveRecord(Long inWiRefId, String inUnitId) {
        DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_D_B_UNIQUE_REF_I_D, inWiRefId))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inUnitId));

        MoveRecord moveRecord = (MoveRecord) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);

        if( moveRecord == null ) {
            moveRecord = new MoveRecord();
        }

        return moveRecord;
    }

	@Nullable
	private static RoutingPoint findOrCreateRoutingPoint(BentoNode inBentoNode) {
		RoutingPoint rp = null;

		String pointId = inBentoNode.getString(ArgoRefField.POINT_ID.getFieldId());
		String unLocId = inBentoNode.getString(ArgoRefField.UNLOC_ID.getFieldId());


		if( StringUtils.isNotEmpty(pointId) && StringUtils.isNotEmpty(unLocId) ) {
			rp = RoutingPoint.findOrCreateRoutingPoint(pointId, unLocId);
		}
		return rp;
	}

	@Nullable
	private static CarrierVisit resolveCarrierVisit(String inCvId, LocTypeEnum inCvCarrierMode) {
		Facility facility = ContextHelper.getThreadFacility();
		if (inCvCarrierMode.equals(LocTypeEnum.VESSEL)) {
			return CarrierVisit.findOrCreateVesselVisit(facility, inCvId);
		} else if (inCvCarrierMode.equals(LocTypeEnum.TRAIN)) {
			return CarrierVisit.findOrCreateTrainVisit(facility, inCvId);
		} else if( inCvCarrierMode.equals(LocTypeEnum.TRUCK)) {
			return CarrierVisit.findOrCreateActiveTruckVisit(facility, inCvId);
		}

		return null;
	}

	/**
	 * Turns a position node into a LocPosition in the thread's facility, rewriting two cases
	 * before resolution. The position attributes are read under the private key constants declared
	 * at the end of the class.
	 */
	private static LocPosition resolvePosition(BentoNode inPosNode, EquipBasicLengthEnum inBasicLength) {
		LocTypeEnum locType = LocTypeEnum.getEnum(inPosNode.getString(_posLocType));
		String locId = inPosNode.getString(_posLocId);
		String locSlot = inPosNode.getString(_posSlot);
		String locOrientation = inPosNode.getString(_posLocOrientation);

		LOGGER.info("\nLocType: " + locType + "\nLocId: " + locId + "\nlocSlot: " + locSlot + "\nlocOrientation: " + locOrientation);

		// Community and truck positions are both mapped to the complex's generic truck visit.
		// Their location id becomes "@" followed by that visit's gkey, and slot and orientation
		// are dropped. For example, a gkey of 42 gives the id "@42".
		if (locType.equals(LocTypeEnum.COMMUNITY) || locType.equals(LocTypeEnum.TRUCK)) {
			CarrierVisit genericTruckVisit = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
			locId = "@" + genericTruckVisit.getCvGkey();
			return LocPosition.resolvePosition(ContextHelper.getThreadFacility(), LocTypeEnum.TRUCK, locId, null, null, inBasicLength);
		}

		// A yard position whose slot is "Apron" is resolved as a vessel position with the same id,
		// slot and orientation. This agrees with the carrier mode override in populateMoveRecord.
		if (locType.equals(LocTypeEnum.YARD) && "Apron".equals(locSlot)) {
			/*
			 * locSlot is present as Apron --> location is on vessel.
			 */
			return LocPosition.resolvePosition(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, locId, locSlot, locOrientation, inBasicLength);
		}

		// All other location types resolve exactly as given.
		return LocPosition.resolvePosition(ContextHelper.getThreadFacility(), locType, locId, locSlot, locOrientation, inBasicLength);
	}

	// Derived fields

	public long getMvrcEgearMoves() {
		// Returns 0 when there is no carrier or the carrier's visit has no statistics row.
		CarrierVisit cv = getMvrcCarrier();
		if (cv == null) {
			return 0L;
		}
		// The statistics row is found through VesselVisitStatistics' own finder keyed by the
		// carrier gkey, not through the instance cache used by the vessel getters.
		VesselVisitStatistics vvs = VesselVisitStatistics.getVesselVisitStatisticsByCarrierGkey(cv.getCvGkey());
		if (vvs != null) {
			return vvs.getVvsEgearMoves();
		} else {
			return 0L;
		}
	}

	/**
	 * Uses the same carrier-then-statistics lookup as getMvrcEgearMoves and returns the statistics
	 * row's move entities.
	 */
	@Nullable
	public List<MoveRecord> getMvrcEgearMoveEntities() {
		// Returns null, not an empty list, when there is no carrier or no statistics row exists.
		CarrierVisit cv = getMvrcCarrier();
		if (cv == null) {
			return null;
		}
		VesselVisitStatistics vvs = VesselVisitStatistics.getVesselVisitStatisticsByCarrierGkey(cv.getCvGkey());
		if (vvs != null) {
			return vvs.getVvsEgearMoveEntities();
		} else {
			return null;
		}

	}

	/**
	 * Runs its own statistics query on each call instead of using the cached row. It returns an
	 * empty string when there is no carrier or no statistics row.
	 */
	public String getMvrcCarrierName() {
		CarrierVisit cv = getMvrcCarrier();
		if (cv != null) {
			DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics")
					.addDqPredicate(PredicateFactory.eq(MensalyticsField.VVS_CARRIER, cv.getCvGkey()));

			VesselVisitStatistics vvs = (VesselVisitStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
			if (vvs != null) {
				return vvs.getVvsVesselName();
			} else {
				return EmptyString;
			}
		} else {
			return EmptyString; 
		}
	}

	/**
	 * Reads the id straight from the linked carrier visit, giving an empty string when there is no
	 * carrier.
	 */
	public String getMvrcCarrierId() {
		CarrierVisit cv = getMvrcCarrier();
		if (cv != null) {
			return cv.getCvId();
		} else {
			return EmptyString; 
		}
	}

	/**
	 * This getter and the following CHE name getters return the linked equipment's short name, or
	 * an empty string when no equipment is linked.
	 */
	public String getMvrcFetchCheName() {
		Che fetchChe = getMvrcCheFetch();
		if (fetchChe != null) {
			return fetchChe.getCheShortName();
		} else {
			return EmptyString; 
		}
	}

	public String getMvrcCarryCheName() {
		Che carryChe = getMvrcCheCarry();
		if (carryChe != null) {
			return carryChe.getCheShortName();
		} else {
			return EmptyString; 
		}
	}

	public String getMvrcPutCheName() {
		Che putChe = getMvrcChePut();
		if (putChe != null) {
			return putChe.getCheShortName();
		} else {
			return EmptyString; 
		}

	}

	/**
	 * The literal empty string returned here equals EmptyString, so all four CHE name getters
	 * behave alike.
	 */
	public String getMvrcQuayCraneName() {
		Che quay = getMvrcCheQuayCrane();
		if (quay != null) {
			return quay.getCheShortName();
		} else {
			return "";
		}
	}

	// Vessel statistics props for MoveRecords

	@Nullable
	private VesselVisitStatistics getVesselVisitStatistics() {
		// Caches the statistics per instance after the first successful lookup. A null result is
		// not cached, so the query runs again on the next call. If the carrier changes after
		// caching, the old statistics keep being returned. With no carrier, null is returned.
		if (_vesselStatistics != null) {
			// A cached row is returned without checking whether it belongs to the current carrier.
			return _vesselStatistics;
		}
		CarrierVisit carrier = getMvrcCarrier();
		if (carrier == null) {
			return null;
		}
		Long carrierGkey = carrier.getCvGkey();
		DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics")
				.addDqPredicate(PredicateFactory.eq(MensalyticsField.VVS_CARRIER, carrierGkey));
		// The query result, which may be null, is written into the cache field.
		_vesselStatistics = (VesselVisitStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);

		return _vesselStatistics;
	}

	/**
	 * Each vessel getter from here on assigns the helper's result to _vesselStatistics and reads
	 * one column from it. The first non-null lookup therefore serves every later getter on this
	 * instance.
	 */
	@Nullable
	public String getMvrcVesselClass() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsClass();
		} else {
			return null;
		}
	}

	/**
	 * This getter returns the classification enum from the statistics row, while
	 * getMvrcVesselClass returns the class string.
	 */
	@Nullable
	public VesselClassificationEnum getMvrcVesselClassType() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsCatType();
		} else {
			return null;
		}
	}

	/**
	 * The arrival time, start and stop of work, and cut-off getters pass the row's Date values
	 * through unchanged.
	 */
	@Nullable
	public Date getMvrcVesselArrOffPort() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsArrOffPort();
		} else {
			return null;
		}
	}

	@Nullable
	public Date getMvrcVesselStartWork() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsStartWork();
		} else {
			return null;

		}
	}

	@Nullable
	public Date getMvrcVesselStopWork() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsStopWork();
		}
		return null;
	}

	@Nullable
	public Date getMvrcVesselCutOff() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsCutOff();
		} else
			return null;
	}

	/**
	 * The berth, side and bollard getters return the row's string values, or null when there is no
	 * row.
	 */
	@Nullable
	public String getMvrcVesselBerth() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsVesselBerth();
		} else {
			return null;
		}
	}

	@Nullable
	public String getMvrcVesselSideToCode() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsSideToCode();
		} else {
			return null;

		}
	}

	@Nullable
	public String getMvrcVesselForeBollard() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsBollardFore();
		} else {
			return null;

		}
	}

	@Nullable
	public String getMvrcVesselAftBollard() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsBollardAft();
		} else {
			return null;
		}
	}

	/**
	 * The length is returned as the string held in the statistics row, unconverted.
	 */
	@Nullable
	public String getMvrcVesselLength() {
		_vesselStatistics = getVesselVisitStatistics();
		if( _vesselStatistics != null ) {
			return _vesselStatistics.getVvsVesselLenInM();
		} else {
			return null;
		}
	}

	/**
	 * Names ArchiveMoveRecord as the class that archiving of this record produces.
	 */
	public Class getArchiveClass() {
		return ArchiveMoveRecord.class;
	} 

	/**
	 * Every move record reports itself as eligible for archiving.
	 */
	public boolean doArchive() {
		return true;
	}

	/**
	 * Sets the same record set link that populateMoveRecord assigns on non-complete updates.
	 */
	public void addMoveRecordSet( MoveRecordSet inMoveRecordSet ) {
		setMvrcMoveRecordSet(inMoveRecordSet);
	}

	/**
	 * Attribute keys for the position child nodes. They are read by resolvePosition, and the slot
	 * key is also read in populateMoveRecord for the Apron check.
	 */
	private static String _posLocType = "_posLocType";
	private static String _posLocId = "_posLocId";
	private static String _posSlot = "_posSlot";
	private static String _posLocOrientation = "_posLocOrientation";

	private static final String EmptyString = "";

	/**
	 * Per-instance cache filled by getVesselVisitStatistics and shared by all the vessel getters.
	 */
	private VesselVisitStatistics _vesselStatistics;

	private static final Logger LOGGER = Logger.getLogger(MoveRecord.class);

}
