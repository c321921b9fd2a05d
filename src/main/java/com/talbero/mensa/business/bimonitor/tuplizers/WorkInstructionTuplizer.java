/*
 * Maps work-instruction events from the bus onto a WorkInstructionAuxiliary record, then credits
 * the equipment (CHE) that fetched, carried and put the container. The constructor registers the
 * key, the facility dimension and the field mappings with the base tuplizer. shouldAllowCreate and
 * shouldAllow filter incoming events, and shouldAllow also picks a routing endpoint for grouped
 * events. After an update, postUpdate runs checkIfCheHasCompleted, which calls checkFetchChe,
 * checkCarryChe and checkPutChe according to the move stage; each one sets a persisted flag and a
 * transient flag on the auxiliary so that a leg is credited once. ASC transfer-zone decisions go
 * through the yard API bean looked up from Roastery.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.inventory.MovesField;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.api.Bean.N4YardBean;
import com.talbero.mensa.business.bimonitor.api.IYardApi;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.EmtPropertyValue;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.FetchTime;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.MoveCompletionTime;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.MoveStageValue;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.VesselVisitKeyPropertyValue;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.WorkInstructionPosition;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.WorkQueuePropertyValue;
import com.talbero.mensa.business.model.CheAuxiliary;
import com.talbero.mensa.business.model.FacilityAuxiliary;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.business.model.YardBlockAuxiliary;
import com.talbero.mensa.business.model.YardSlotAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WorkInstructionTuplizer extends AbstractAuxEntityTuplizer<WorkInstructionAuxiliary> {

    private static final Logger LOGGER = Logger.getLogger(WorkInstructionTuplizer.class);
    /**
     * FETCH and PUT tell cheIsNotInTransferZone which leg is being judged. The *_COMPLETE values
     * name the stage that triggered the check, and only PUT_COMPLETE and MOVE_COMPLETE change the
     * put-leg decision; the fetch branch ignores the stage.
     */
    private static final String MOVE_TYPE_FETCH = "FETCH";
    private static final String MOVE_TYPE_PUT = "PUT";
    private static final String FETCH_COMPLETE = "FETCH_COMPLETE";
    private static final String CARRY_COMPLETE = "CARRY_COMPLETE";
    private static final String PUT_COMPLETE = "PUT_COMPLETE";
    private static final String MOVE_COMPLETE = "MOVE_COMPLETE";

    /**
     * Each source field is mapped either straight to an auxiliary field or to a property-value
     * object that derives the stored value. The facility is a dimension, resolved through
     * FacilityAuxiliary to its facility id.
     */
    public WorkInstructionTuplizer() {
        // Responsible for mapping the attributes
        super(WorkInstructionAuxiliary.class, "WorkInstruction",
                new AuxiliaryMappedField(MovesField.WI_GKEY, BimonitorField.WIAUX_WI_KEY));

        // Add Facility as dimension field for this entity
        mapDimensionField(MovesField.WI_FACILITY, "Facility", BimonitorField.WIAUX_FACILITY_ID,
                FacilityAuxiliary.class, BimonitorField.FCYAUX_FACILITY_ID);

        // Map fields of auxiliary entity to main field's
        mapField(MovesField.WI_CARRIER_LOC_ID, new VesselVisitKeyPropertyValue());
        mapField(MovesField.WI_GKEY, BimonitorField.WIAUX_WI_KEY);
        mapField(MovesField.MVHS_FETCH_CHE_INDEX, BimonitorField.WIAUX_FETCH_CHE_ID);
        mapField(MovesField.MVHS_CARRY_CHE_INDEX, BimonitorField.WIAUX_CARRY_CHE_ID);
        mapField(MovesField.MVHS_PUT_CHE_INDEX, BimonitorField.WIAUX_PUT_CHE_ID);
        mapField(MovesField.WI_WORK_QUEUE, new WorkQueuePropertyValue());
        mapField(MovesField.WI_MOVE_STAGE, new MoveStageValue());
        mapField(MovesField.WI_MOVE_KIND, BimonitorField.WIAUX_MOVE_KIND);
        // The fetch time uses FetchTime, while the put, discharge and carry-complete times all
        // share MoveCompletionTime.
        mapField(MovesField.MVHS_TIME_FETCH, new FetchTime());
        mapField(MovesField.MVHS_TIME_PUT, new MoveCompletionTime());
        mapField(MovesField.MVHS_TIME_DISCHARGE, new MoveCompletionTime());
        mapField(MovesField.MVHS_TIME_CARRY_COMPLETE, new MoveCompletionTime());
        mapField(MovesField.WI_ESTIMATED_MOVE_TIME, new EmtPropertyValue());
        mapField(MovesField.WI_UYV, BimonitorField.WI_AUX_UYV_GKEY);
        mapField(MovesField.WI_POSITION, new WorkInstructionPosition());
        // The carrier location type is only a query field with no auxiliary mapping;
        // isCarrierLocTypeExistAndVessel reads it directly from the event.
        addQueryField(MovesField.WI_CARRIER_LOC_TYPE);
    }

    @Override
    public boolean shouldAllowCreate(@NotNull IBusEvent inEvent) {
        // Creation of an auxiliary record depends only on isWiValidForCreation.
        return isWiValidForCreation(inEvent);
    }

    /**
     * Returns false when the event lacks the field, when its value is null, or when the value is
     * not VESSEL. The contains check runs first, so an event without the field never has its value
     * read.
     */
    public static boolean isCarrierLocTypeExistAndVessel(@NotNull IBusEvent inEvent) {
        return inEvent.getFields().contains(MovesField.WI_CARRIER_LOC_TYPE) && inEvent.getFieldValue(MovesField.WI_CARRIER_LOC_TYPE) != null &&
                LocTypeEnum.VESSEL.equals(inEvent.getFieldValue(MovesField.WI_CARRIER_LOC_TYPE));
    }

    /**
     * Resolves facility gkey, then FacilityAuxiliary, then VesselVisitAuxiliary by the facility id
     * and the carrier location id. Any missing link returns false.
     */
    public static boolean visitExists(@NotNull IBusEvent inEvent) {
        // The cast runs only on a non-null value, so an absent facility gives null and returns
        // false.
        Long fcyGkey = inEvent.getFieldValue(MovesField.WI_FACILITY) != null ? (Long) inEvent.getFieldValue(MovesField.WI_FACILITY) : null;
        if (fcyGkey == null)
            return false;
        FacilityAuxiliary fcyAux = FacilityAuxiliary.findByFcyGkey(fcyGkey);
        if (fcyAux == null)
            return false;
        // The visit id is passed to the lookup unchanged, even when the event carries no carrier
        // location id.
        String visitId = (String) inEvent.getFieldValue(MovesField.WI_CARRIER_LOC_ID);
        VesselVisitAuxiliary vvAux = VesselVisitAuxiliary.findByVisitId(fcyAux.getFcyauxFacilityId(), visitId);
        return vvAux != null;
    }

    public static boolean isVesLoadDischOrShb(WiMoveKindEnum inMoveKind) {
        // equals is called on the constants, so a null move kind simply yields false.
        return WiMoveKindEnum.VeslLoad.equals(inMoveKind) ||
                WiMoveKindEnum.VeslDisch.equals(inMoveKind) ||
                WiMoveKindEnum.ShiftOnBoard.equals(inMoveKind);
    }

    /**
     * Events with no field list, no move-kind field or a null move kind are rejected. Only vessel
     * load, discharge or shift-on-board moves whose carrier is a vessel must have an existing
     * vessel visit. For example, VeslLoad on a VESSEL carrier with no visit row returns false,
     * while any other move kind returns true.
     */
    public boolean isWiValidForCreation(@NotNull IBusEvent inEvent) {
        if (inEvent.getFields() == null || !inEvent.getFields().contains(MovesField.WI_MOVE_KIND) || inEvent.getFieldValue(MovesField.WI_MOVE_KIND) == null) {
            return false;
        }
        WiMoveKindEnum moveKind = (WiMoveKindEnum) inEvent.getFieldValue(MovesField.WI_MOVE_KIND);
        if (isVesLoadDischOrShb(moveKind) && isCarrierLocTypeExistAndVessel(inEvent)) {
            return visitExists(inEvent);
        }
        return true;
    }

    @Override
    public void postProcess(BiMonitorEvent<WorkInstructionAuxiliary> inBiMonitorEvent) {
        // Base processing runs first, and the vessel is loaded only for vessel moves.
        // setShouldInsertYardChes is called before the three insert flags are logged.
        super.postProcess(inBiMonitorEvent);
        LOGGER.warn("Work Instruction Tuplizer Post Process :::: ");
        WorkInstructionAuxiliary wiAux = inBiMonitorEvent.getAuxiliaryEntity();
        if (wiAux.isVesselMove()) {
            wiAux.loadVessel();
        }
        wiAux.setShouldInsertYardChes();
        LOGGER.warn(" Post process Should insert Fetch :::" + wiAux.shouldInsertFetchYardChe());
        LOGGER.warn("Post Process Should insert carry :::" + wiAux.shouldInsertCarryYardChe());
        LOGGER.warn("Post process should insert put :::" + wiAux.shouldInsertPutYardChe());
        // The maximum EMT per QC is derived only when the EMT changed and isEMTUpdateRequiredInOM
        // agrees; otherwise only a log line is written.
        if (wiAux.isEmtModified()) {
            if (wiAux.isEMTUpdateRequiredInOM()) {
                LOGGER.warn("Setting EMT for All active Vessel in Map for OM update :: " + wiAux);
                wiAux.deriveMaxEmtByQCForVessel();
            } else {
                LOGGER.warn("EMT is already updated");
            }
        }
    }

    @Override
    public void postCreate(@NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
        // Only delegates to the base class.
        super.postCreate(inWiAux, inEvent);
    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inBiMonitorFieldChanges, @NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
        super.postUpdate(inBiMonitorFieldChanges, inWiAux, inEvent);
        // CHE crediting runs only for WIs where isNotPlannedWi is true, and never on a thread
        // whose name contains "BiMonitorEMT". Updates handled on that thread therefore skip every
        // check below.
        if (inWiAux.isNotPlannedWi() && !Thread.currentThread().getName().contains("BiMonitorEMT")) {
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION FETCH CHE ---> " + inWiAux.getWiAuxFetchCheComplete());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION CARRY CHE ---> " + inWiAux.getWiAuxCarryCheComplete());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION PUT CHE ---> " + inWiAux.getWiAuxPutCheComplete());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION TRANSIENT FETCH CHE ---> " + inWiAux.getFetchCheCompleted());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION TRANSIENT CARRY CHE ---> " + inWiAux.getCarryCheCompleted());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION TRANSIENT PUT CHE ---> " + inWiAux.getPutCheCompleted());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION HASHCODE ---> " + inWiAux.hashCode());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION FETCH CHE ID ---> " + inWiAux.getWiauxFetchCheId());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION FETCH CHE TIME COMPLETE ---> " + inWiAux.getWiauxCheFetchTime());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION CARRY CHE ID ---> " + inWiAux.getWiauxCarryCheId());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION CARRY CHE TIME COMPLETE ---> " + inWiAux.getWiauxCarryCompleteTime());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION PUT CHE ID ---> " + inWiAux.getWiauxPutCheId());
            LOGGER.debug(" POST UPDATE WORK INSTRUCTION PUT CHE TIME COMPLETE ---> " + inWiAux.getWiauxPutTime());
            checkIfCheHasCompleted(inWiAux, inEvent);
        }

        // The record is considered for deletion only when moveCompleted reports completion from
        // the field changes and a vessel visit key is set.
        if (inWiAux.moveCompleted(inBiMonitorFieldChanges) && inWiAux.getWiauxVesselVisitKey() != null) {
            updateMoveComplete(inWiAux);
        }
    }

    @Override
    public void postDelete(@NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
        super.postDelete(inWiAux, inEvent);
    }

    /**
     * Deletes the auxiliary only when no CHE id is set; null and 0 both count as unset. For
     * example, a CHE id of 0L deletes the record, while 42L keeps it.
     */
    private static void updateMoveComplete(@NotNull WorkInstructionAuxiliary inWiAux) {
        if (inWiAux.getWiauxCheId() == null || inWiAux.getWiauxCheId() == 0L)
            inWiAux.delete();
    }

    /**
     * Routes grouped events with only an EMT update to the EMT event bus and other grouped events to the group event bus.
     */
    @Override
    public boolean shouldAllow(@NotNull IBusEvent inEvent, @Nullable Map inProperties) {
        // A rejection from the base class wins, and nothing is routed in that case.
        boolean shouldAllow = super.shouldAllow(inEvent, inProperties);
        if (!shouldAllow) return false;
        // true when the estimated move time is the only field in the event.
        boolean hasOnlyEmtUpdate = hasOnlyField(inEvent, MovesField.WI_ESTIMATED_MOVE_TIME);
        Serializable groupId = (Serializable) inEvent.getFieldValue(ArgoBizMetafield.EVENT_GROUP_ID);
        // Events without a group id are allowed without routing
        if (groupId == null) return true;

        // With a null properties map nothing is routed, yet the event is still allowed. For
        // example, a grouped event carrying only WI_ESTIMATED_MOVE_TIME goes to the EMT bus, while
        // one carrying EMT plus a move stage goes to the group bus.
        if (hasOnlyEmtUpdate && inProperties != null) {
            inProperties.put("biEndpointURI", "vm://bimonitor.emtevent.bus?connector=biConnector");
        } else if (inProperties != null) {
            inProperties.put("biEndpointURI", "vm://bimonitor.groupevent.bus?connector=biConnector");
        }
        return true;

    }

    /************************************CHE Fields Processing --- Start Here ************************************/
    private static void checkIfCheHasCompleted(WorkInstructionAuxiliary inWiAux, IBusEvent inEvent) {
        // Logs the current CHE ids and times before the stage checks.
        LOGGER.info(" <--- CHECKING CHE FOR COMPLETE ---> ");
        LOGGER.debug(" <--- Work Instruction ---> " + inWiAux.toString());
        LOGGER.debug(" <--- FETCH CHE ID ---> " + inWiAux.getWiauxFetchCheId());
        LOGGER.debug(" <--- FETCH CHE TIME COMPLETE ---> " + inWiAux.getWiauxCheFetchTime());
        LOGGER.debug(" <--- CARRY CHE ID ---> " + inWiAux.getWiauxCarryCheId());
        LOGGER.debug(" <--- CARRY CHE TIME COMPLETE ---> " + inWiAux.getWiauxCarryCompleteTime());
        LOGGER.debug(" <--- PUT CHE ID ---> " + inWiAux.getWiauxPutCheId());
        LOGGER.debug(" <--- PUT CHE TIME COMPLETE ---> " + inWiAux.getWiauxPutTime());
        LOGGER.info(" <--- CHECKING CHE FOR FETCH COMPLETE ---> ");
        // The stage tests are separate ifs rather than else-ifs, so every predicate that holds
        // triggers its checks. Later stages call checkFetchChe and checkCarryChe again, which can
        // credit a leg not credited at an earlier stage. The per-leg flags stop a leg already
        // marked complete from being credited twice.
        if (MoveStageValue.isFetchComplete(WiMoveStageEnum.getEnum(inWiAux.getWiauxMoveStage()))) {
            LOGGER.debug(" <--- FETCH COMPLETE EVENT FOR WI ---> " + inWiAux.getWiauxGkey());
            // The stage string passed here is ignored on the fetch path of cheIsNotInTransferZone.
            checkFetchChe(inEvent, inWiAux, FETCH_COMPLETE);
        }
        LOGGER.info(" <--- CHECKING CHE FOR CARRY COMPLETE ---> ");
        if (MoveStageValue.isCarryComplete(WiMoveStageEnum.getEnum(inWiAux.getWiauxMoveStage()))) {
            LOGGER.debug(" <--- CARRY COMPLETE EVENT FOR WI ---> " + inWiAux.getWiauxGkey());
            checkFetchChe(inEvent, inWiAux, CARRY_COMPLETE);
            // Carry is checked after fetch; checkPutChe later depends on the carry flags this call
            // may set.
            checkCarryChe(inEvent, inWiAux);
        }
        LOGGER.info(" <--- CHECKING CHE FOR PUT COMPLETE ---> ");
        if (MoveStageValue.isPutComplete(WiMoveStageEnum.getEnum(inWiAux.getWiauxMoveStage()))) {
            LOGGER.debug(" <--- PUT COMPLETE EVENT FOR WI ---> " + inWiAux.getWiauxGkey());
            checkFetchChe(inEvent, inWiAux, PUT_COMPLETE);
            checkCarryChe(inEvent, inWiAux);
            // Put is checked last, so when carry and put share a CHE, a carry credit from the
            // previous line makes the put condition false and only carry is credited.
            checkPutChe(inEvent, inWiAux, PUT_COMPLETE);
        }
        LOGGER.info(" <--- CHECKING CHE FOR MOVE COMPLETE ---> ");
        if (MoveStageValue.isMoveComplete(WiMoveStageEnum.getEnum(inWiAux.getWiauxMoveStage()))) {
            LOGGER.debug(" <--- MOVE COMPLETE EVENT FOR WI ---> " + inWiAux.getWiauxGkey());
            checkFetchChe(inEvent, inWiAux, MOVE_COMPLETE);
            checkCarryChe(inEvent, inWiAux);
            checkPutChe(inEvent, inWiAux, MOVE_COMPLETE);


        }
    }


    /**
     * With no fetch CHE, nothing is done. A persisted flag of true means the leg is already
     * credited, so the method stops.
     */
    private static void checkFetchChe(IBusEvent inEvent, @NotNull WorkInstructionAuxiliary inWiAux, String inMoveStage) {
        if (inWiAux.isFetchCheIdNull()) {
            return;
        } else {
            if (inWiAux.getWiAuxFetchCheComplete() != null && inWiAux.getWiAuxFetchCheComplete() == true) {
                LOGGER.warn(" <--- FETCH CHE HAS BEEN CREDITED FOR ---> " + inWiAux.getWiauxGkey());
                return;
            }
            // This path is reached only when the persisted flag is not true. It clears the
            // transient flag and ends without crediting.
            if (inWiAux.isFetchCheCompleted()) {
                LOGGER.debug(" <--- FETCH CHE HAS BEEN CREDITED ALREADY FOR ---> " + inWiAux.getWiauxGkey());
                inWiAux.setFetchCheCompleted(false);
                return;
            }
            // Fetch is credited separately only when its CHE differs from the carry CHE. The
            // persisted flag must be null, so an explicit false also blocks crediting.
            if (!inWiAux.isFetchCheSameAsCarry() && inWiAux.getWiAuxFetchCheComplete() == null) {
                LOGGER.debug(" FETCH TIME ---> " + inWiAux.getWiauxCheFetchTime());
                LOGGER.debug(" FETCH CHE ID ---> " + inWiAux.getWiauxFetchCheId());
                // A fetch time and fetch CHE id are required, and the transient flag must be null;
                // a transient false left by the reset above blocks crediting.
                if (inWiAux.getWiauxCheFetchTime() != null && inWiAux.getWiauxFetchCheId() != null && inWiAux.getFetchCheCompleted() == null) {
                    // Both flags are set and persisted only if the transfer-zone rule allows it.
                    if (cheIsNotInTransferZone(inEvent, inWiAux, MOVE_TYPE_FETCH, inMoveStage)) {
                        inWiAux.setFetchCheCompleted(true);
                        inWiAux.setWiAuxFetchCheComplete(true);
                        inWiAux.update();
                        LOGGER.debug(" UPDATED AUX FETCH CHE BOOLEAN TO TRUE ---> " + inWiAux.getFetchCheCompleted() + " for WI ---> " + inWiAux.getWiauxGkey());
                    }
                }
            }
        }
    }

    /**
     * Returns true, meaning credit, unless the CHE is an ASC. For an ASC fetch on a vessel or rail
     * load, it credits when the yard API says the UFV is not in the transfer zone. For an ASC put
     * on a vessel or rail discharge, PUT_COMPLETE uses the to-position slot's block, MOVE_COMPLETE
     * uses the UFV's bin block, and any other stage falls through to true.
     */
    private static boolean cheIsNotInTransferZone(IBusEvent inEvent, WorkInstructionAuxiliary inWiAux, String inMoveType,
                                                  String inMoveStage) {
        LOGGER.info(" <--- CHECKING CHE FOR TRANSFER ZONE ---> ");
        if (inWiAux.isVesselOrRailLoad() && MOVE_TYPE_FETCH.equals(inMoveType)) {
            // The fetch CHE is looked up by its id within the WI's facility; if it is not found,
            // the method falls through to true.
            CheAuxiliary che = CheAuxiliary.findByCheIdAndFacility(inWiAux.getWiauxFetchCheId(), inWiAux.getWiauxFacilityId());
            if (che != null && che.isAscChe()) {
                LOGGER.debug(" <--- CHE KIND ---> " + che.getCheauxCheKind());
                LOGGER.debug(" <--- CHE IS ASC ---> " + che.getCheauxCheKind());
                return !getYardApi().isUfvInTransferZone(inWiAux.getWiAuxUyvGkey(), inEvent.getUserContext());
            }
        }
        if (inWiAux.isVesselOrRailDischarge() && MOVE_TYPE_PUT.equals(inMoveType)) {
            CheAuxiliary che = CheAuxiliary.findByCheIdAndFacility(inWiAux.getWiauxPutCheId(), inWiAux.getWiauxFacilityId());
            if (che != null && che.isAscChe()) {
                LOGGER.debug(" <--- DISCHARGE MOVE --->  FOR WI ---> " + inWiAux.getWiauxWiKey());
                LOGGER.debug(" <--- CHE IS ASC ---> " + che.getCheauxCheKind() + " FOR WI ---> " + inWiAux.getWiauxWiKey());
                if (PUT_COMPLETE.equals(inMoveStage)) {
                    LOGGER.warn(" <--- DISCHARGE MOVE --->  FOR WI ---> " + inWiAux.getWiauxWiKey());
                    return isAscZone(inEvent, inWiAux);
                }
                if (MOVE_COMPLETE.equals(inMoveStage)) {
                    return isUfvInAscZone(inEvent, inWiAux);
                }
            }
        }
        return true;
    }

    /**
     * Asks YardBlockAuxiliary whether the block is an ASC block.
     */
    private static boolean isASCBlk(Long inBlockGkey) {
        return YardBlockAuxiliary.getIsAscBlock(inBlockGkey);
    }

    private static boolean isUfvInAscZone(IBusEvent inEvent, WorkInstructionAuxiliary inWiAux) {
        // The yard API returns a bin gkey; only a positive value is used, and zero or a negative
        // value returns false.
        Long posbinGkey = getYardApi().isUfvInAscZone(inEvent, inWiAux);
        if (posbinGkey > 0) {
            LOGGER.warn(" <--- POS_BIN GKEY ---> " + posbinGkey);
            Long blockGkey = getBlockGkey(posbinGkey);
            LOGGER.warn(" <--- BLOCK GKEY ---> " + blockGkey);
            if (blockGkey != null) {
                // isASCBlk is evaluated twice, once for the log line and once for the result.
                LOGGER.warn(" <--- IS UFV IN ASC BLOCK ---> " + isASCBlk(blockGkey));
                return isASCBlk(blockGkey);
            }
        }
        return false;
    }

    /**
     * The WI's to-position is turned into a slot gkey and then into its block. When the slot has
     * no block, the method returns false and the put is not credited.
     */
    private static boolean isAscZone(IBusEvent inEvent, WorkInstructionAuxiliary inWiAux) {
        LOGGER.debug(" <--- WORK INSTRUCTION TO-POSITION(SLOT-GKEY) ---> " + inWiAux.getWiAuxToPosition()
                + " FOR WI ---> " + inWiAux.getWiauxWiKey());
        Long blockGkey = getBlockGkey(Long.valueOf(inWiAux.getWiAuxToPosition()));
        if (blockGkey == null) {
            LOGGER.warn(" <--- BLOCK GKEY IS NULL FOR WI ---> " + inWiAux.getWiauxWiKey());
            return false;
        }
        LOGGER.debug(" <--- WORK INSTRUCTION TO-POSITION(BLOCK-GKEY) ---> " + blockGkey);
        return isAscZone(inEvent, blockGkey);
    }

    /**
     * This overload asks the yard API, in the event's user context, whether the block is ASC.
     */
    private static boolean isAscZone(IBusEvent inEvent, Long inBlockGkey) {
        return getYardApi().isAscBlock(inEvent.getUserContext(), inBlockGkey);
    }

    /**
     * May return null, and both callers check for that before using the block.
     */
    private static Long getBlockGkey(Long inSlotPosition) {
        return YardSlotAuxiliary.getBlockGkeyFromSlot(inSlotPosition);
    }

    /**
     * Follows the same steps as checkFetchChe, but carry never goes through a transfer-zone check.
     */
    private static void checkCarryChe(IBusEvent inEvent, @NotNull WorkInstructionAuxiliary inWiAux) {
        if (inWiAux.isCarryCheIdNull()) {
            return;
        } else {
            if (inWiAux.getWiAuxCarryCheComplete() != null && inWiAux.getWiAuxCarryCheComplete().equals(true)) {
                LOGGER.warn(" <--- CARRY CHE HAS BEEN CREDITED FOR ---> " + inWiAux.getWiauxGkey());
                return;
            }
            if (inWiAux.isCarryCheCompleted()) {
                LOGGER.debug(" <--- CARRY CHE HAS BEEN CREDITED ALREADY FOR ---> " + inWiAux.getWiauxGkey());
                inWiAux.setCarryCheCompleted(false);
                return;
            }
            // Carry is credited when its CHE differs from the put CHE. When they share a CHE, it
            // is credited only while neither the carry nor the put persisted flag is set. For
            // example, with the same CHE id and put already credited, carry is skipped.
            if (!inWiAux.isCarryCheSameAsPut()
                    || (inWiAux.isCarryCheSameAsPut() && inWiAux.getWiAuxCarryCheComplete() == null && inWiAux.getWiAuxPutCheComplete() == null)) {
                LOGGER.debug(" CARRY TIME ---> " + inWiAux.getWiauxCarryCompleteTime());
                LOGGER.debug(" CARRY CHE ID ---> " + inWiAux.getWiauxCarryCheId());
                // Requires a carry-complete time, a carry CHE id and a null transient flag.
                if (inWiAux.getWiauxCarryCompleteTime() != null && inWiAux.getWiauxCarryCheId() != null
                        && inWiAux.getCarryCheCompleted() == null) {
                    inWiAux.setCarryCheCompleted(true);
                    inWiAux.setWiAuxCarryCheComplete(true);
                    inWiAux.update();
                    LOGGER.debug(" UPDATED AUX CARRY CHE BOOLEAN TO TRUE ---> " + inWiAux.getCarryCheCompleted()
                            + " for WI ---> " + inWiAux.getWiauxGkey().longValue());
                }
            }
        }
    }

    /**
     * Follows the same steps as checkCarryChe, plus the transfer-zone rule with the triggering
     * stage.
     */
    private static void checkPutChe(IBusEvent inEvent, @NotNull WorkInstructionAuxiliary inWiAux, String inMoveStage) {
        if (inWiAux.isPutCheIdNull()) {
            return;
        } else {
            if (inWiAux.getWiAuxPutCheComplete() != null && inWiAux.getWiAuxPutCheComplete().equals(true)) {
                LOGGER.warn(" <--- PUT CHE HAS BEEN CREDITED FOR ---> " + inWiAux.getWiauxGkey());
                return;
            }
            if (inWiAux.isPutCheCompleted()) {
                LOGGER.debug(" <--- CARRY CHE HAS BEEN CREDITED ALREADY FOR ---> " + inWiAux.getWiauxGkey());
                inWiAux.setPutCheCompleted(false);
                return;
            }
            // Uses the same carry-equals-put rule as checkCarryChe. Because checkCarryChe runs
            // first, a shared CHE already credited for carry makes this false, and the put leg is
            // not credited.
            if (!inWiAux.isCarryCheSameAsPut()
                    || (inWiAux.isCarryCheSameAsPut() && inWiAux.getWiAuxCarryCheComplete() == null && inWiAux.getWiAuxPutCheComplete() == null)) {
                LOGGER.debug(" PUT TIME ---> " + inWiAux.getWiauxPutTime());
                LOGGER.debug(" PUT CHE ID ---> " + inWiAux.getWiauxPutCheId());
                if (inWiAux.getWiauxPutTime() != null && inWiAux.getWiauxPutCheId() != null && inWiAux.getPutCheCompleted() == null) {
                    // Only PUT_COMPLETE and MOVE_COMPLETE change the outcome for ASC discharge
                    // puts; other stages get true.
                    if (cheIsNotInTransferZone(inEvent, inWiAux, MOVE_TYPE_PUT, inMoveStage)) {
                        inWiAux.setPutCheCompleted(true);
                        inWiAux.setWiAuxPutCheComplete(true);
                        inWiAux.update();
                        LOGGER.debug(" UPDATED AUX PUT CHE BOOLEAN TO TRUE ---> " + inWiAux.getPutCheCompleted() + " for WI ---> " + inWiAux.getWiauxGkey());
                    }
                }
            }
        }
    }

    /**
     * Looks up the "n4YardApi" bean from Roastery on every call and casts it without a type check.
     */
    private static IYardApi<N4YardBean> getYardApi() {
        return (IYardApi<N4YardBean>) Roastery.getBean("n4YardApi");
    }
    /************************************CHE Fields Processing --- End Here ************************************/
}
