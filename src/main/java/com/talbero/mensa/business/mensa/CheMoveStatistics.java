/*
 * Builds, stores, reads and deletes per-unit CHE move statistics, each tied to a CheTripStatistics
 * trip record. findOrCreateCheMoveStatistics copies a MensaCheStatisticsBean into a new or
 * existing record, derives the wait and idle spans from its timestamps, resolves yard blocks for
 * both ends and saves the record. Instance getters derive the move kind, operator, wait-at-crane
 * and wait-at-yard splits, totals and display strings from the stored spans and the linked trip.
 * Static helpers count and sum moves per trip, find moves not yet linked to a session period, and
 * purge records. Twin moves share trip data, so a missing pick time can be copied from the other
 * unit's record.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.MensaCheStatisticsBean;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.block.AbstractBlock;
import com.talbero.spatial.business.model.block.BinModelHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class CheMoveStatistics
        extends CheMoveStatisticsHbr
        implements IArchiveable {

    /**
     * This method finds the CheMoveStatistics for an unitid and CheTripStatistics
     */
    public static CheMoveStatistics findOrCreateCheMoveStatistics(MensaCheStatisticsBean inCheInfo, CheTripStatistics inCts)   {
        // A record is keyed by the unit id plus the trip gkey, so the same unit on another trip
        // gets its own record.
        String unitId = inCheInfo.getUnitId();
        Long tripGkey =inCts.getCtsGkey();

        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.eq(MensaField.CMS_UNIT_ID, unitId))
                .addDqPredicate(PredicateFactory.eq(MensaField.CMS_CHE_TRIP, tripGkey));

        // When a match exists it is updated in place: every field below is overwritten from the
        // bean, and it is saved again at the end.
        CheMoveStatistics cms = (CheMoveStatistics)Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        if(cms == null) {
            cms = new CheMoveStatistics();
        }

        //set the unit and trip information
        cms.setCmsUnitId(unitId);
        // Unit attributes are copied from the bean as they are, not read from the Unit entity.
        cms.setCmsUnitCategory(inCheInfo.getUnitCategory());
        cms.setCmsUnitFreightKind(inCheInfo.getUnitFreightKind());
        cms.setCmsCtrBasicLength(inCheInfo.getUnitBasicLength());
        cms.setCmsCtrNominalLength(inCheInfo.getUnitNomLength());
        cms.setCmsEqTypIso(inCheInfo.getUnitEquipTypeIso());
        cms.setCmsIsLiveReefer(inCheInfo.isLiveRefeer());
        cms.setCmsFromPosition(inCheInfo.getFromLoc());
        cms.setCmsToPosition(inCheInfo.getToLoc());
        cms.setCmsToPosition(inCheInfo.getToLoc());

        //set the individual move times
        cms.setCmsPickDispatchTime(inCheInfo.getPickDispatchTime());
        cms.setCmsPickArriveTime(inCheInfo.getPickArriveTime());
        cms.setCmsContainerOnTime(inCheInfo.getCntrOnTime());
        cms.setCmsDropDispatchTime(inCheInfo.getDropDispatchTime());
        cms.setCmsDropArriveTime(inCheInfo.getDropArriveTime());
        cms.setCmsContainerOffTime(inCheInfo.getCntrOffTime());

        //set the idle/wait time information
        cms.setCmsPickIdleTime(inCheInfo.getPickIdleTime());
        // Spans are Date differences in milliseconds; for example, a pick arrival at 10:00:00 and
        // container-on at 10:02:30 give a pick wait of 150000.
        Date pickArriveTime = inCheInfo.getPickArriveTime();
        Date cntrOnTime = inCheInfo.getCntrOnTime();
        Date dropDispatchTime = inCheInfo.getDropDispatchTime();
        Date dropArriveTime = inCheInfo.getDropArriveTime();
        Date containerOffTime = inCheInfo.getCntrOffTime();
        // A span is written only when both of its timestamps are present, so on a reused record a
        // span whose inputs are missing keeps its earlier value.
        if (pickArriveTime != null && cntrOnTime != null) {
            cms.setCmsPickWaitTime(cntrOnTime.getTime() - pickArriveTime.getTime());
        }
        if (cntrOnTime != null && dropDispatchTime != null) {
            cms.setCmsDropIdleTime(dropDispatchTime.getTime() - cntrOnTime.getTime());
        }
        if (dropArriveTime != null && containerOffTime != null) {
            cms.setCmsDropWaitTime(containerOffTime.getTime() - dropArriveTime.getTime());
        }
        //set the move related information
        cms.setCmsRehandleCount(inCheInfo.getRehandleCount());
        cms.setCmsTwinMove(inCheInfo.getTwinMove());
        cms.setCmsPickDistance(inCheInfo.getPickDistance());
        cms.setCmsDropDistance(inCheInfo.getDropDistance());
        cms.setCmsCarrier(inCheInfo.getCarrier());
        // The trip must be set before the wait-at-QC and wait-at-block lines further down, because
        // those getters read the move kind through this trip.
        cms.setCmsCheTrip(inCts);
        cms.setCmsWorkQueue(inCheInfo.getWorkQueue());
        cms.setCmsPow(inCheInfo.getPow());
        cms.setCmsPool(inCheInfo.getPool());
        cms.setCmsMoveEvent(inCheInfo.getMoveEvent());
        cms.setCmsMove(inCheInfo.getMoveRecord());
        cms.setCmsDeclrdIbCv(inCheInfo.getDeclrdIbCv());
        cms.setCmsDeclrdObCv(inCheInfo.getDeclrdObCv());
        cms.setCmsCheQuayCrane(inCheInfo.getCheQuay());
        cms.setCmsMoveCategory(null);
        cms.setCmsMoveDirection(inCheInfo.getMoveDirection());
        cms.setCmsMovePurpose(inCheInfo.getMovePurpose());

        //get the from and to blocks for the moves
        LocPosition fromPosition = inCheInfo.getFromLoc();
        // The from and to blocks are set only when a YardBlock resolves; otherwise an existing
        // record keeps the block and block type it already had.
        YardBlock fromYb = getYardBlock(fromPosition);
        if (fromYb != null) {
            cms.setCmsFromBlock(fromYb);
            cms.setCmsFromBlockType(fromYb.getYbBlockType());
        }

        LocPosition toPosition = inCheInfo.getToLoc();
        YardBlock toYb = getYardBlock(toPosition);
        if (toYb != null) {
            cms.setCmsToBlock(toYb);
            cms.setCmsToBlockType(toYb.getYbBlockType());
        }

        //set the wait times at the quay crane and at the block
        cms.setCmsWaitTimeAtQC(cms.getCmsWaitTimeAtCrane());
        cms.setCmsWaitTimeAtBlock(cms.getCmsWaitTimeAtYard());

        //set the QC related fields
        cms.setCmsQcSpreaderId(inCheInfo.getSpreaderId());
        cms.setCmsQcCycleTime(inCheInfo.getCycleTime());
        cms.setCmsIsQuad(inCheInfo.getIsQuad());
        cms.setCmsIsTandem(inCheInfo.getIsTandem());
        cms.setCmsParallelBufferEnterTime(inCheInfo.getEnterParallelBuffer());
        cms.setCmsParallelBufferExitTime(inCheInfo.getExitParallelBuffer());
        // Saved only after every field, including the derived wait splits, has been set.
        HibernateApi.getInstance().save(cms);
        return cms;

    }

    /**
     * Get the YardBlock entity from the LocPosition
     */
    private static YardBlock getYardBlock(LocPosition inPosition)   {
        // Returns null when the position is null, it has no bin, no block is found for the bin, or
        // findYardBlock finds no match for the block name.
        YardBlock yb = null;
        if(inPosition != null) {
            // The facility comes from the position itself, so the block name is looked up within
            // that position's facility.
            AbstractBin yardBin = inPosition.getPosBin();
            Facility fcy = inPosition.resolveFacility();
            String blockName = "";

            // Only the missing-bin case is logged; a bin with no block returns null without a log
            // entry.
            if(yardBin != null)   {
                AbstractBlock block = BinModelHelper.getBlockFromModelBin(yardBin);
                if (block != null) {
                    blockName = block.getBlockName();
                    yb = YardBlock.findYardBlock(fcy, blockName);
                }
            } else {
                LOGGER.info("CheMoveStatistics: Yard block information - Unable to retrieve due to ill formatted From/ To position");
            }
        }
        return yb;
    }

    /**
     * Determine the TransactionType for the CheMoveStatistics record.
     *
     * @return the determined TransactionType
     */
    @Nullable
    public String getCmsTransactionType() {
        // The move kind comes from the linked trip, and the unit category and freight kind come
        // from the Unit reached through the move event's facility visit, not from the copies
        // stored on this record.
        WiMoveKindEnum moveKind = this.getCmsMoveKind();
        MoveEvent move = this.getCmsMoveEvent();
        UnitFacilityVisit ufv = move.getMveUfv();
        Unit unit = ufv.getUfvUnit();
        UnitCategoryEnum unitCategory = unit.getUnitCategory();
        FreightKindEnum freightKind = unit.getUnitFreightKind();

        // Any moveKind not a Receival and not a Delivery should not be processed
        if (!(moveKind.equals(WiMoveKindEnum.Receival)
                || moveKind.equals(WiMoveKindEnum.Delivery)
        )) return null;

        // THROUGH is tested first, so a through unit is "TC" for both receivals and deliveries,
        // whatever its freight kind.
        if (unitCategory.equals(UnitCategoryEnum.THROUGH)) {
            return "TC";
        }
        // Freight kind is tested before unit category, so an empty EXPORT receival returns "RM",
        // not "RE".
        if (moveKind.equals(WiMoveKindEnum.Receival)) {
            if (freightKind != null
                    && freightKind.equals(FreightKindEnum.BBK)) {
                return "RB";
            }
            if (freightKind != null
                    && freightKind.equals(FreightKindEnum.MTY)) {
                return "RM";
            }
            if (unitCategory.equals(UnitCategoryEnum.IMPORT)
                    || unitCategory.equals(UnitCategoryEnum.TRANSSHIP)) {
                return "RI";
            }
            if (unitCategory.equals(UnitCategoryEnum.EXPORT)) {
                return "RE";
            }
        } else {  //Unit Delivery
            // Deliveries have no BBK branch, so a break-bulk delivery falls through to the
            // category tests.
            if (freightKind != null
                    && freightKind.equals(FreightKindEnum.MTY)) {
                return "DM";
            }
            if (unitCategory.equals(UnitCategoryEnum.EXPORT)
                    || unitCategory.equals(UnitCategoryEnum.TRANSSHIP)) {
                return "DE";
            }
            if (unitCategory.equals(UnitCategoryEnum.IMPORT)) {
                return "DI";
            }
        }
        // Reached by a receival or delivery whose freight kind and category match no earlier
        // branch.
        return "UK";
    }

    // A twin move is represented by two CheMoveStatistics, each containing the position
    // information for one unit. A missing time is taken from the first other unit's record
    // in the trip.
    @Nullable
    public Date getPickArriveTime() {
        // A stored time always wins; the twin lookup runs only when this record has none.
        if (getCmsPickArriveTime() != null) {
            return getCmsPickArriveTime();
        }
        // Non-twin records with no stored pick arrival time return null.
        if (this.getCmsTwinMove()) {
            CheTripStatistics cts = this.getCmsCheTrip();
            List<CheMoveStatistics> cheMoves = cts.getCheMoves();
            if (cheMoves != null) {
                for (CheMoveStatistics cms : cheMoves) {
                    String unitId = cms.getCmsUnitId();
                    if (!unitId.equals(this.getCmsUnitId())) {
                        Date pickArriveTime = cms.getPickArriveTimeForTwin();
                        // The copied value is also stored on this record, so later calls return it
                        // directly; the first other record found decides it, even when that value
                        // is null.
                        setCmsPickArriveTime(pickArriveTime);
                        return pickArriveTime;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public Date getPickDispatchTime() {
        // Same lookup as getPickArriveTime, reading the other unit's pick dispatch time instead.
        if (getCmsPickDispatchTime() != null) {
            return getCmsPickDispatchTime();
        }
        if (this.getCmsTwinMove()) {
            CheTripStatistics cts = this.getCmsCheTrip();
            if (cts != null) {
                List<CheMoveStatistics> cheMoves = cts.getCheMoves();
                if (cheMoves != null) {
                    for (CheMoveStatistics cms : cheMoves) {
                        String unitId = cms.getCmsUnitId();
                        if (!unitId.equals(this.getCmsUnitId())) {
                            Date pickDispatchTime = cms.getPickDispatchTimeForTwin();
                            setCmsPickDispatchTime(pickDispatchTime);
                            return pickDispatchTime;
                        }
                    }
                }
            }
        }
        return null;
    }

    // Reads the stored value only, so twins both lacking the time do not recurse into each other
    private Date getPickDispatchTimeForTwin() {
        return getCmsPickDispatchTime();
    }

    /**
     * Like getPickDispatchTimeForTwin, reads only the stored value, so two twins that both lack
     * the time end with null instead of calling each other.
     */
    private Date getPickArriveTimeForTwin() {
        return getCmsPickArriveTime();
    }

    /**
     * This function can be used to purge an existing CheMoveStatistics for an Unit.
     */
    public static void purgeCheMoveStatistics(String inUnitId) {
        // Every record with this unit id is removed, across all trips.
        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.eq(MensaField.CMS_UNIT_ID, inUnitId));

        List<CheMoveStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        // Deletes go through the Hibernate API one entity at a time.
        for (CheMoveStatistics cms : statistics) {
            if (cms != null) {
                Roastery.getHibernateApi().delete(cms);
            }
        }
    }

    public static void purgeCheMoveStatistics() {
        // The query has no predicate, so every CheMoveStatistics it returns is deleted.
        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqField(MensaField.CMS_GKEY);

        List<CheMoveStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        for (CheMoveStatistics cms : statistics) {
            if (cms != null) {
                Roastery.getHibernateApi().delete(cms);
            }
        }

    }

    /**
     * Adds the pick and drop idle spans through addTime, so one missing span leaves the other as
     * the total.
     */
    @Nullable
    public Long getCmsTotalIdleTime() {
        return addTime(getCmsPickIdleTime(), getCmsDropIdleTime());
    }

    @Nullable
    public Long getCmsTotalWaitTime() {
        return addTime(getCmsPickWaitTime(), getCmsDropWaitTime());
    }

    /**
     * Elapsed time runs from container-on to container-off; on at 10:00:00 and off at 10:05:00
     * give 300000 milliseconds.
     */
    public Long getCmsElapsedTime() {
        return getCmsContainerOffTime().getTime() - getCmsContainerOnTime().getTime();
    }

    /**
     * For loads the crane wait is the drop wait, and for discharges it is the pick wait; every
     * other move kind gives 0.
     */
    public Long getCmsWaitTimeAtCrane() {
        WiMoveKindEnum moveKind = getCmsMoveKind();
        if (moveKind.equals(WiMoveKindEnum.VeslLoad) || moveKind.equals(WiMoveKindEnum.RailLoad)) {
            return getCmsDropWaitTime();
        } else if (moveKind.equals(WiMoveKindEnum.VeslDisch) || moveKind.equals(WiMoveKindEnum.RailDisch)) {
            return getCmsPickWaitTime();
        } else return new Long(0);
    }

    /**
     * The mirror of getCmsWaitTimeAtCrane: loads use the pick wait and discharges the drop wait;
     * yard moves, receivals, deliveries and yard shifts use the total wait; any other kind gives
     * 0.
     */
    public Long getCmsWaitTimeAtYard() {
        WiMoveKindEnum moveKind = getCmsMoveKind();
        if (moveKind.equals(WiMoveKindEnum.VeslLoad) || moveKind.equals(WiMoveKindEnum.RailLoad)) {
            return getCmsPickWaitTime();
        } else if (moveKind.equals(WiMoveKindEnum.VeslDisch) || moveKind.equals(WiMoveKindEnum.RailDisch)) {
            return getCmsDropWaitTime();
        } else if (moveKind.equals(WiMoveKindEnum.YardMove) || moveKind.equals(WiMoveKindEnum.Receival)
                || moveKind.equals(WiMoveKindEnum.Delivery) || moveKind.equals(WiMoveKindEnum.YardShift)) {
            // For these kinds both ends count as yard, so a pick wait of 3000 and a drop wait of
            // 5000 give 8000.
            return getCmsTotalWaitTime();
        } else return new Long(0);
    }

    /**
     * Reads the operator through the trip, so it reflects the trip's current operator.
     */
    public String getCmsOperatorName() {
        return getCmsCheTrip().getCtsCheOperator().getEcuserName();
    }

    /**
     * The move kind is held on the trip, not on this record, so every move in one trip reports the
     * same kind.
     */
    public WiMoveKindEnum getCmsMoveKind() {
        return getCmsCheTrip().getCtsMoveKind();
    }

    /**
     * Each String getter formats the matching millisecond span with
     * MensaUtils.getTimeSpanAsString.
     */
    public String getCmsPickIdleTimeString() {
        return MensaUtils.getTimeSpanAsString(getCmsPickIdleTime());
    }

    public String getCmsDropIdleTimeString() {
        return MensaUtils.getTimeSpanAsString(getCmsDropIdleTime());
    }

    public String getCmsPickWaitTimeString() {
        return MensaUtils.getTimeSpanAsString(getCmsPickWaitTime());
    }

    public String getCmsDropWaitTimeString() {
        return MensaUtils.getTimeSpanAsString(getCmsDropWaitTime());
    }

    public String getCmsTotalIdleTimeString() {
        return MensaUtils.getTimeSpanAsString(getCmsTotalIdleTime());
    }

    public String getCmsTotalWaitTimeString() {
        return MensaUtils.getTimeSpanAsString(getCmsTotalWaitTime());
    }

    public String getCmsElapsedTimeString() {
        return MensaUtils.getTimeSpanAsString(getCmsElapsedTime());
    }

    /**
     * Treats null as absent, not as zero: null and 5000 give 5000, 3000 and 5000 give 8000, and
     * only two nulls give null.
     */
    @Nullable
    private Long addTime(Long inT1, Long inT2) {
        if (inT1 == null && inT2 != null) return inT2;
        if (inT1 != null && inT2 == null) return inT1;
        if (inT1 != null && inT2 != null) return inT1 + inT2;
        else return null;
    }

    
    /**
     * Scoping is turned off on this query, and it returns a count without loading the entities.
     */
    protected static int getTotalMovesForTrip(Long inTripGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.eq(MensaField.CMS_CHE_TRIP, inTripGkey));
        
        dq.setScopingEnabled(false);
        return HibernateApi.getInstance().findCountByDomainQuery(dq);
    }


    /**
     * The map always holds the same three keys; a trip with no moves maps each key to 0.
     */
    protected static HashMap getDurationsForTrip(Long inTripGkey) {
        HashMap<MetafieldId, Long> durations = new HashMap<MetafieldId, Long>();
        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.eq(MensaField.CMS_CHE_TRIP, inTripGkey));

        dq.setScopingEnabled(false);
        List<CheMoveStatistics> moves = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        // Each total starts at 0 and adds each move's value in turn, so the sum over a trip's
        // moves is never null.
        Long waitAtCrane = new Long(0);
        Long waitAtYard = new Long(0);
        Long idleTime = new Long(0);

        // A crane wait, yard wait or total idle time that is null adds nothing to its total.
        for (CheMoveStatistics move : moves) {
            Long totalWaitAtCrane = move.getCmsWaitTimeAtCrane();
            if (totalWaitAtCrane != null) waitAtCrane += totalWaitAtCrane.longValue();
            Long totalWaitAtYard = move.getCmsWaitTimeAtYard();
            if (totalWaitAtYard != null) waitAtYard += totalWaitAtYard.longValue();
            Long totalIdleTime = move.getCmsTotalIdleTime();
            if (totalIdleTime != null) idleTime += totalIdleTime.longValue();
        }

        // Keys are BiBizMetafield ids, so callers read the totals by these field ids.
        durations.put(BiBizMetafield.CMS_TOTAL_WAIT_TIME_AT_CRANE, waitAtCrane);
        durations.put(BiBizMetafield.CMS_TOTAL_WAIT_TIME_AT_YARD, waitAtYard);
        durations.put(BiBizMetafield.CMS_TOTAL_IDLE_TIME, idleTime);

        return durations;
    }

    /**
     * Finds moves by one operator on one CHE whose container-off time lies in the inclusive range
     * from start to end and that have no session period yet; updateCheSessionPeriod is the
     * matching step that links them.
     */
    public static List<CheMoveStatistics> findUnidentifiedCheMovesForSessionPeriod(EcUser inCheOperator, Che inChe, Date inStartDate, Date inEndDate) {
        // The operator and CHE live on the trip, so both filters use compound paths through
        // CMS_CHE_TRIP and compare gkeys.
        MetafieldId cheOperatorField = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE_OPERATOR);
        MetafieldId cheField = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE);
        DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                .addDqPredicate(PredicateFactory.eq(cheOperatorField, inCheOperator.getEcuserGkey()))
                .addDqPredicate(PredicateFactory.eq(cheField, inChe.getCheGkey()))
                .addDqPredicate(PredicateFactory.ge(MensaField.CMS_CONTAINER_OFF_TIME, inStartDate))
                .addDqPredicate(PredicateFactory.le(MensaField.CMS_CONTAINER_OFF_TIME, inEndDate))
                .addDqPredicate(PredicateFactory.isNull(MensaField.CMS_CHE_SESSION_PERIOD));

        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * After this call the record has a session period, so findUnidentifiedCheMovesForSessionPeriod
     * no longer returns it.
     */
    public void updateCheSessionPeriod(CheSessionPeriod inCsp) {
        this.setCmsCheSessionPeriod(inCsp);
        HibernateApi.getInstance().saveOrUpdate(this);
    }

    /**
     * Names ArchiveCheMoveStatistics as the class these records are archived into.
     */
    public Class getArchiveClass()
    {
        return ArchiveCheMoveStatistics.class;
    }

    /**
     * Always true, so every record is eligible for archiving.
     */
    public boolean doArchive()
    {
        return true;
    }
    
    /**
     * Used by getYardBlock when a position has no bin.
     */
    private static final Logger LOGGER = Logger.getLogger(CheMoveStatistics.class);
    
}
