/*
 * Builds and bulk-inserts auxiliary block, slot and UFV records for each active yard that has
 * blocks, but only when no yard block auxiliary exists yet and intializeYardBlockIfNeeded agrees.
 * initializeAux gates the run inside a transaction, and buildYardAuxBlocks walks the yards. For
 * each yard it fills one shared YardBlockDataCollector in a fixed order: the block tier map first,
 * then reefer, temp-blocked and stack-limit data decoded from stack status, then used slots from
 * UFV positions filtered by that data. The per-block counts from the collector feed the block
 * auxiliaries, while the small static helpers grow the collector's maps in place.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.business.xps.util.StackStatusUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.BiMonitorContext;
import com.talbero.mensa.business.bimonitor.IBiMonitorContext;
import com.talbero.mensa.business.bimonitor.YardBlockDataCollector;
import com.talbero.mensa.business.bimonitor.api.Bean.N4YardBean;
import com.talbero.mensa.business.bimonitor.api.IYardApi;
import com.talbero.mensa.business.model.UfvAuxiliary;
import com.talbero.mensa.business.model.YardBlockAuxiliary;
import com.talbero.mensa.business.model.YardSlotAuxiliary;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;
import com.talbero.spatial.BinField;
import com.talbero.yard.YardField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

public class YardBlockTuplizer extends AbstractAuxEntityTuplizer<YardBlockAuxiliary> {

    private static final Logger LOGGER = Logger.getLogger(YardBlockTuplizer.class);


    /**
     * Passes the entity class, the name "AbstractYardBlock" and the bin gkey mapping to the
     * superclass, then maps the bin sub type, bin name and block type onto their bimonitor fields.
     */
    public YardBlockTuplizer() {
        super(YardBlockAuxiliary.class, "AbstractYardBlock", new AuxiliaryMappedField(BinField.ABN_GKEY, BimonitorField.YB_SPATIAL_BIN_GKEY));
        mapField(BinField.ABN_SUB_TYPE, BimonitorField.YB_BIN_SUB_CLASS);
        mapField(BinField.ABN_NAME, BimonitorField.YB_POS_NAME);
        mapField(YardField.AYBLK_BLOCK_TYPE, BimonitorField.YB_TYPE_ENUM);
    }

    @Transactional
    @Override
    public IBiMonitorContext initializeAux() {
        LOGGER.warn("YardBlockTuplizer ::: initializeAux ");

        List<YardBlockAuxiliary> yardBlockAuxiliaryList = null;
        // The existence check runs first, so intializeYardBlockIfNeeded is only called when no
        // yard block auxiliary exists; if either check fails the list stays null.
        if (!YardBlockAuxiliary.isYardBlockExist() && YardBlockAuxiliary.intializeYardBlockIfNeeded()) {
            // Initialize Yard Block Level Auxiliary Details;
            try {
                LOGGER.info("Aux Block Level Initialization");
                YardBlockDataCollector yardBlockDataCollector = getYardBlockCollectorBean();
                yardBlockAuxiliaryList = buildYardAuxBlocks(yardBlockDataCollector);
                LOGGER.info("Aux Block Level Initialization ends");
            } catch (Exception ex) {
                LOGGER.error("Initialization happens by other!!!", ex);
                // The failure is not rethrown: the current transaction is marked rollback-only and
                // the method still returns normally, with a null list.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        } else {
            LOGGER.warn(" YardBlockTuplizer is already initialized ");
        }

        // The context carries null when the build was skipped or failed, and otherwise the built
        // list, which may be empty.
        final IBiMonitorContext iBiMonitorContext = BiMonitorContext.builder()
                                                                    .setYardBlockAuxiliaryList(yardBlockAuxiliaryList)
                                                                    .build();
        return iBiMonitorContext;
    }


    /**
     * Builds and inserts the block, slot and UFV auxiliaries for every active yard.
     *
     * @param inYardBlockDataCollector collector holding the intermediate block and slot data
     * @return all created yard block auxiliaries
     */
    private static List<YardBlockAuxiliary> buildYardAuxBlocks(final YardBlockDataCollector inYardBlockDataCollector) {

        //Get Active Yard Bin Models of all facilities
        final List<N4YardBean> n4YardBeanList = getYardApi().getActiveYardBinModels();
        LOGGER.debug("yard Result Count - " + n4YardBeanList.size());
        // With no active yards an empty list is returned, unlike the null that initializeAux
        // passes on when it skips the build.
        if (n4YardBeanList.isEmpty()) {
            return Collections.emptyList();
        }

        final List<YardBlockAuxiliary> yardAllBlockAuxLi = new LinkedList<YardBlockAuxiliary>();
        for (final N4YardBean n4YardBean : n4YardBeanList) {
            // Blocks are fetched by the yard bin model gkey, while the later steps use the yard
            // gkey and the facility gkey of the same bean.
            final List<N4YardBean> yardBlockN4BeanList = getYardApi().getYardBlockDetailsForYard(n4YardBean.getYardBinModelGkey());
            LOGGER.debug("yard Block Result Count - " + yardBlockN4BeanList.size());
            if (yardBlockN4BeanList.isEmpty()) {
                continue;
            }

            // The tier map comes from the first block bean only and must be set before the next
            // two calls, because both skip any block that is not a key of this map.
            inYardBlockDataCollector.setBlockTierMaxValue(yardBlockN4BeanList.get(0).getBlockTierMap());

            // Reefer and temp-blocked data must be collected before the UFV pass, which reads the
            // temp-blocked slots, slot stack limits and reefer limits from the collector.
            getReeferAndTempBlocks(n4YardBean.getYrdGkey(), inYardBlockDataCollector);

            //update YardUsed Blocks with UFV
            updateYardUsedSlotDetailsFromUfv(n4YardBean.getFcyGkey(), inYardBlockDataCollector);

            // Counts list entries, not distinct slots, so repeated UFVs and 40' doubling both add
            // to the block's used count.
            final Map<Long, Long> blkUsedSltCnt = blockSlotTierCounter(inYardBlockDataCollector.getUsedBlockSlots());
            final Map<Long, Long> blkUsedReeferSltCnt = blockSlotTierCounter(inYardBlockDataCollector.getUsedReeferBlockSlots());

            final List<YardBlockAuxiliary> yardBlockAuxiliaryList = new ArrayList<YardBlockAuxiliary>();
            final List<YardSlotAuxiliary> yardSlotAuxiliaryList = new ArrayList<YardSlotAuxiliary>();

            // Fills both fresh lists: one slot auxiliary per slot and one block auxiliary per
            // block that has at least one slot.
            updateYardBlockSlotCounts(
                    yardBlockN4BeanList, yardBlockAuxiliaryList, yardSlotAuxiliaryList,
                    blkUsedSltCnt, blkUsedReeferSltCnt, n4YardBean.getYrdGkey(), n4YardBean.getFcyId(), inYardBlockDataCollector);

            // Blocks, then slots, then UFVs are inserted for this yard before the next yard is
            // processed.
            batchInsertAux(yardBlockAuxiliaryList);

            yardAllBlockAuxLi.addAll(yardBlockAuxiliaryList);

            batchInsertForSlot(yardSlotAuxiliaryList);

            // The UFV maps were replaced for this yard by updateYardUsedSlotDetailsFromUfv, so
            // only the UFVs kept for this yard are inserted.
            batchInsertForUfvAux(inYardBlockDataCollector.getUfvSlotGkey(), inYardBlockDataCollector.getUfvSlotNomLength(),
                    inYardBlockDataCollector.getUfvPosTier());
        }

        return yardAllBlockAuxLi;
    }

    /**
     * Set/Update the Yard Auxiliary Block Level Details
     *
     * @param inYardBlockN4BeanList
     * @param inYardBlockAuxiliaryList
     * @param inYardSlotAuxiliaryList
     * @param inBlkUsedSltCnt
     * @param inBlkUsedReeferSltCnt
     * @param inYrdGkey
     * @param inFcyId
     * @param inYardBlockDataCollector
     */
    private static void updateYardBlockSlotCounts(final @NotNull List<N4YardBean> inYardBlockN4BeanList,
                                                  final @NotNull List<YardBlockAuxiliary> inYardBlockAuxiliaryList,
                                                  final @NotNull List<YardSlotAuxiliary> inYardSlotAuxiliaryList,
                                                  final @NotNull Map<Long, Long> inBlkUsedSltCnt,
                                                  final @NotNull Map<Long, Long> inBlkUsedReeferSltCnt,
                                                  final Long inYrdGkey,
                                                  final String inFcyId,
                                                  final YardBlockDataCollector inYardBlockDataCollector) {

        for (final N4YardBean yardBlockN4Bean : inYardBlockN4BeanList) {

            // A block with no slots is skipped entirely, so it gets neither slot auxiliaries nor a
            // block auxiliary.
            final List<Long> slotGkeys = getYardApi().getYardSlotsForBlock(yardBlockN4Bean.getYrdBlockGkey());

            if (slotGkeys.isEmpty()) {
                continue;
            }

            // The block's reefer set and temp-blocked set are null when getReeferAndTempBlocks
            // recorded none for it; collectAuxSlots treats a null reefer set as no reefer slots.
            collectAuxSlots(slotGkeys, yardBlockN4Bean.getYrdBlockGkey(), yardBlockN4Bean.getYrdBlockIndexMax(), inYrdGkey, inFcyId,
                    inYardBlockDataCollector.getBlockReeferSlots().get(yardBlockN4Bean.getYrdBlockGkey()),
                    inYardSlotAuxiliaryList, inYardBlockDataCollector.getReeferSlotLimitValue(),
                    inYardBlockDataCollector.getTempBlockedSlot().get(yardBlockN4Bean.getYrdBlockGkey()),
                    inYardBlockDataCollector.getStackLimitSlotValue());

            final YardBlockAuxiliary ybAux =
                    YardBlockAuxiliary.createYardBlockAux(yardBlockN4Bean.getYrdBlockName(), inYrdGkey, inFcyId,
                            yardBlockN4Bean.getYrdBlockSubclass(), yardBlockN4Bean.getYrdBlockStrType(), yardBlockN4Bean.getYrdBlockGkey());

            // Totals are the slot count, the block's max index and the summed reefer tier limits;
            // the reefer sum is null for a block with no reefer slot that has a digit limit.
            ybAux.updateTotalYardBlockSlotCounts(new Long(slotGkeys.size()), yardBlockN4Bean.getYrdBlockIndexMax(), inYardBlockDataCollector.getBlockSlotReeferValue().get(yardBlockN4Bean.getYrdBlockGkey()));
            // Either used count is null when no kept UFV sits in this block, or none sits in one
            // of its counted reefer slots.
            ybAux.updateUsedYardBlockAuxSlotCount(inBlkUsedSltCnt.get(yardBlockN4Bean.getYrdBlockGkey()), inBlkUsedReeferSltCnt.get(yardBlockN4Bean.getYrdBlockGkey()));
            // Usable counts come from the temp-blocked tier sum, the reefer temp-blocked sum and
            // the stack-limited tier sum, each null when the block had no such slot.
            ybAux.updateUsableYardBlockSlotCounts(inYardBlockDataCollector.getTempBlockSlotValue().get(yardBlockN4Bean.getYrdBlockGkey()), inYardBlockDataCollector.getReeferTempBlockValue().get(yardBlockN4Bean.getYrdBlockGkey()),
                    inYardBlockDataCollector.getStackLimitBlockValue().get(yardBlockN4Bean.getYrdBlockGkey()));

            // Added only after all three updates, so the caller inserts fully populated block
            // auxiliaries.
            inYardBlockAuxiliaryList.add(ybAux);
        }
    }

    /**
     * Batch insert for Yard Block Level Slots
     *
     * @param inList
     */
    private static void batchInsertAux(List<YardBlockAuxiliary> inList) {
        // An empty list skips the batch call.
        if (!inList.isEmpty()) {
            YardBlockAuxiliary.batchInsert(inList);
        }
    }

    /**
     * Batch insert for Ufv position, used to get the length of the container at this position
     *
     * @param inUfvSlotGkey
     * @param inUfvSlotNomLength
     * @param inUfvPosTier
     */
    private static void batchInsertForUfvAux(Map<Long, Long> inUfvSlotGkey, Map<Long, String> inUfvSlotNomLength, Map<Long, Long> inUfvPosTier) {

        // Iterates the nominal-length map; each kept UFV has an entry in all three maps, so each
        // yields exactly one UfvAuxiliary.
        List<UfvAuxiliary> yardUfvList = new ArrayList<UfvAuxiliary>(inUfvSlotGkey.size());
        for (Map.Entry<Long, String> pair : inUfvSlotNomLength.entrySet()) {

            final UfvAuxiliary ufvAuxiliary = UfvAuxiliary.convertToUfvAuxiliary(pair, inUfvSlotGkey, inUfvPosTier);
            yardUfvList.add(ufvAuxiliary);
        }

        if (!yardUfvList.isEmpty()) {
            UfvAuxiliary.batchInsert(yardUfvList);
        }
    }

    /**
     * Batch insert of all the slot position for the given facility
     *
     * @param inList
     */
    private static void batchInsertForSlot(List<YardSlotAuxiliary> inList) {
        if (!inList.isEmpty()) {
            YardSlotAuxiliary.batchInsert(inList);
        }
    }

    /**
     * Creates a YardSlotAuxiliary for each slot of the block and adds it to the given list.
     *
     * @param inSlotGkeys
     * @param inYrdBlockGkey
     * @param inYrdBlockIndexMax
     * @param inYrdGkey
     * @param inFacilityId
     * @param inReeferSlots
     * @param inYardSlotAuxiliaryList
     * @param inReeferSlotLimitValue
     * @param inTempBlockedSlotList
     * @param inStackLimitSlotValue
     */
    private static void collectAuxSlots(final List<Long> inSlotGkeys, final Long inYrdBlockGkey, final Long inYrdBlockIndexMax,
                                        final Long inYrdGkey, final String inFacilityId, final Set<Long> inReeferSlots,
                                        final List<YardSlotAuxiliary> inYardSlotAuxiliaryList,
                                        final Map<Long, Long> inReeferSlotLimitValue, final Set<Long> inTempBlockedSlotList,
                                        final Map<Long, Long> inStackLimitSlotValue) {

        boolean isReeferAny = false;

        // A null or empty reefer set leaves the flag false; the same block-wide flag is passed
        // with every slot of the block.
        if (inReeferSlots != null && !inReeferSlots.isEmpty()) {
            isReeferAny = true;
        }

        for (final Long eachSlotGkey : inSlotGkeys) {
            final YardSlotAuxiliary ysAux =
                    YardBlockAuxiliary.convertToYardSlotAuxiliary(eachSlotGkey,
                            inYrdBlockGkey, inYrdBlockIndexMax, inYrdGkey, inFacilityId,
                            inReeferSlotLimitValue, inTempBlockedSlotList, inStackLimitSlotValue, inReeferSlots, isReeferAny);
            inYardSlotAuxiliaryList.add(ysAux);
        }
    }


    /***
     * get Used Block & BlockType and it is used to update usedYardBlockAuxSlotCount
     * @param inFcyGkey
     * @param inYardBlockDataCollector
     **/
    private static void updateYardUsedSlotDetailsFromUfv(final Long inFcyGkey, final YardBlockDataCollector inYardBlockDataCollector) {
        LOGGER.debug("updateYardUsedSlotDetailsFromUfv - Start " + inFcyGkey);

        // UFVs are fetched for the whole facility; the block filter in addSlotsToListAndMapFromUfv
        // keeps only those in blocks of the current tier map.
        List<N4YardBean> n4YardBeanList = getYardApi().findUfvPositionByFcyGKey(inFcyGkey);

        // Fresh maps on each call, and the setters below replace the collector's values from the
        // previous yard rather than merging with them.
        Map<Long, List<Long>> usedBlockSlotList = new HashMap<Long, List<Long>>();
        Map<Long, List<Long>> usedBlockReeferSlotList = new HashMap<Long, List<Long>>();

        Map<Long, Long> ufvSlotGkey = new HashMap<Long, Long>();
        Map<Long, Long> ufvPosTier = new HashMap<Long, Long>();
        Map<Long, String> ufvNomLength = new HashMap<Long, String>();

        addSlotsToListAndMapFromUfv(n4YardBeanList, inYardBlockDataCollector, ufvSlotGkey, ufvPosTier, ufvNomLength, usedBlockSlotList, usedBlockReeferSlotList);

        inYardBlockDataCollector.setUfvSlotGkey(ufvSlotGkey);
        LOGGER.debug("updateYardUsedSlotDetailsFromUfv - ufvSlotGkey - " + ufvSlotGkey.size());

        inYardBlockDataCollector.setUfvSlotNomLength(ufvNomLength);
        LOGGER.debug("updateYardUsedSlotDetailsFromUfv - ufvNomLength - " + ufvNomLength.size());

        inYardBlockDataCollector.setUsedBlockSlots(usedBlockSlotList);
        LOGGER.debug("updateYardUsedSlotDetailsFromUfv - usedBlockSlotList - " + usedBlockSlotList.size());

        inYardBlockDataCollector.setUsedReeferBlockSlots(usedBlockReeferSlotList);
        LOGGER.debug("updateYardUsedSlotDetailsFromUfv - usedblockReeferSlotList - " + usedBlockReeferSlotList.size());

        inYardBlockDataCollector.setUfvPosTier(ufvPosTier);
        LOGGER.debug("updateYardUsedSlotDetailsFromUfv - ufvPosTier - " + ufvPosTier.size());

    }

    /**
     * Process the UFV positions to construct the Slot details.
     * * 1. If the Ufv doesn't belong to a known Block, skip it.
     * * 2. If the ufv is in a temp blocked slot, skip it.
     * * 3. If the ufv tier is above the stack limit of its slot, skip it.
     * * 4. Otherwise record the ufv slot, tier and length and add the slot to the used slot lists.
     *
     * @param inN4YardBeanList
     * @param inYardBlockDataCollector
     * @param inUfvSlotGkey
     * @param inUfvPosTier
     * @param inUfvNomLength
     * @param inUsedBlockSlotList
     * @param inUsedBlockReeferSlotList
     */
    private static void addSlotsToListAndMapFromUfv(@NotNull final List<N4YardBean> inN4YardBeanList ,
                    final YardBlockDataCollector inYardBlockDataCollector,
                    final Map<Long, Long> inUfvSlotGkey,
                    final Map<Long, Long> inUfvPosTier,
                    final Map<Long, String> inUfvNomLength,
                    final Map<Long, List<Long>> inUsedBlockSlotList,
                    final Map<Long, List<Long>> inUsedBlockReeferSlotList){


        // These collector maps are the ones getReeferAndTempBlocks filled for this yard; they are
        // only read here.
        final Map<Long, Set<Long>> inYardTotalReeferSlotSetMap = inYardBlockDataCollector.getBlockReeferSlots();
        final Map<Long, Long> inReeferSlotLimitValue =  inYardBlockDataCollector.getReeferSlotLimitValue();
        final Map<Long, Set<Long>> inTempBlockedSlot = inYardBlockDataCollector.getTempBlockedSlot();
        final Map<Long, Long> inStackLimitSlotValue = inYardBlockDataCollector.getStackLimitSlotValue();


        for (final N4YardBean n4YardBean : inN4YardBeanList ) {

           Long ufvGkey = n4YardBean.getUfvGkey();
           Long blockGkey = n4YardBean.getYrdBlockGkey();
           Long slotGkey = n4YardBean.getSlotGkey();

           // A UFV in a block outside the current yard's tier map is dropped before any map is
           // touched.
           if(!inYardBlockDataCollector.getBlockTierMaxValue().containsKey(blockGkey)){
              continue;
          }

           //skip UFVs in temp blocked Slots
           if (inTempBlockedSlot!=null && !inTempBlockedSlot.isEmpty() && slotGkey!=null){
               // The temp-blocked check is skipped when the collector has no temp data or the UFV
               // has no slot gkey.
               Set<Long> tempBlockedSlots = inTempBlockedSlot.get(blockGkey);
               if(tempBlockedSlots!=null && tempBlockedSlots.contains(slotGkey)){
                   continue;
               }
           }

           Long ufvTier = n4YardBean.getUfvTier();
           // The stack check runs only when the UFV has a tier and a stack limit is recorded for
           // its slot; otherwise the UFV is kept.
           if(ufvTier!=null && inStackLimitSlotValue!=null && !inStackLimitSlotValue.isEmpty()){
               //If UFV is above the stack Limit of its slot, it is skipped
               Long stackLimit = inStackLimitSlotValue.get(slotGkey);
               if(stackLimit!=null){
                   // Kept only while the limit is at least the tier: with a limit of 3, a UFV at
                   // tier 3 is kept and one at tier 4 is dropped.
                   if(!isValidStackLimit(stackLimit , ufvTier)){
                       continue;
                   }
               }
           }

           //Add UFV to the Slot
           addToMap(inUfvSlotGkey, ufvGkey, slotGkey);
           //Add UFV tier to the Tier
           addToMap(inUfvPosTier, ufvGkey, ufvTier);
           //Add UFV Length to UFv
           addToStringMap(inUfvNomLength, ufvGkey, n4YardBean.getUfvNomKey());

           //add the slot to the used slot lists
            addToSlotLists(n4YardBean.isNom40Length(), inUsedBlockSlotList, inYardTotalReeferSlotSetMap, inReeferSlotLimitValue, inUsedBlockReeferSlotList, slotGkey, blockGkey, ufvTier);

        }

   }

    /**
     * Records one used-slot entry per UFV, two for a 40' length, and the same count in the reefer
     * list when the slot is a reefer slot whose reefer limit covers the UFV's tier.
     */
    private static void addToSlotLists(boolean inIs40Length, Map<Long, List<Long>> inUsedBlockSlotList, Map<Long, Set<Long>> inYardTotalReeferSlotSetMap, Map<Long, Long> inReeferSlotLimitValue, Map<Long, List<Long>> inUsedBlockReeferSlotList, Long inSlotGkey, Long inBlockGkey, Long inUfvTier) {
        //Fill two lists: all used slots and used reefer slots
        // a 40' container is counted as 2 slots
        if(inIs40Length){
            // A 40' UFV in slot 100 of block 7 adds 100 twice, so blockSlotTierCounter later
            // counts 2 for it.
            addToSlotList(inUsedBlockSlotList, inSlotGkey, inBlockGkey);
        }
        addToSlotList(inUsedBlockSlotList, inSlotGkey, inBlockGkey);
        Set<Long> reeferSlotSet = inYardTotalReeferSlotSetMap.get(inBlockGkey);
        // Only slots in the block's reefer set qualify; the set is keyed by block because
        // addToSlots grouped it that way.
        if(reeferSlotSet!=null && !reeferSlotSet.isEmpty() && reeferSlotSet.contains(inSlotGkey)){
            Long reeferStackLimit  = inReeferSlotLimitValue.get(inSlotGkey);
            // The check fails on nulls, so a reefer slot whose status had no digit limit, or a UFV
            // without a tier, never counts as used reefer.
            if(isValidStackLimit(reeferStackLimit, inUfvTier)){
                if(inIs40Length){
                    addToSlotList(inUsedBlockReeferSlotList, inSlotGkey, inBlockGkey);
                }
                addToSlotList(inUsedBlockReeferSlotList, inSlotGkey, inBlockGkey);
            }
        }
    }


    /**
     * Collects reefer, temp blocked and stack limited slot details of the yard.
     *
     * @param inYrdGkey
     * @param inYardBlockDataCollector
     */
    private static void getReeferAndTempBlocks(final Long inYrdGkey, YardBlockDataCollector inYardBlockDataCollector) {
        // Decodes each slot's stack status into per-block and per-slot sums in the collector; the
        // tier map must already be set, as blocks outside it are skipped.
        LOGGER.info("getReeferAndTempBlocks - Start " + inYrdGkey);

        //Get reefer and temp blocks
        List<N4YardBean> inN4YardBeanList = getYardApi().getReeferAndTempBlocks(inYrdGkey);
        //Get the Tier value
        Map<Long, Long> blockTierMaxValue = inYardBlockDataCollector.getBlockTierMaxValue();

        for (final N4YardBean n4YardBean : inN4YardBeanList) {

            Long blockGkey = n4YardBean.getYrdBlockGkey();
            Long slotGkey = n4YardBean.getSlotGkey();
            String stackStatusChar = n4YardBean.getStackStatusChar();
            // The status string is decoded into a reefer character, temp-blocked and men-working
            // flags, and a numeric tier limit.
            char reeferSSChar = StackStatusUtils.getReeferStatus(stackStatusChar);
            boolean isTempBlocked = StackStatusUtils.isTempBlocked(stackStatusChar);
            boolean isMenWorking = StackStatusUtils.isMenWorking(stackStatusChar);
            int tierLimitStatusAsNumeric = StackStatusUtils.getTierLimitStatusAsNumeric(stackStatusChar);

            // Rows for blocks not in the current tier map are ignored.
            if(!blockTierMaxValue.containsKey(blockGkey)){
                continue;
            }

            Long maxTierValue = blockTierMaxValue.get(blockGkey);
            // Tiers lost to the tier limit, never below zero: with a max tier of 5 and a limit of
            // 3 this is 2; a null max tier counts as 0.
            Long limitedStack = Math.max(0L, nullSafeValue(maxTierValue) - new Long(tierLimitStatusAsNumeric));

            // A blank reefer character means the slot is not a reefer slot.
            if (reeferSSChar != ' ') {

                addToSlots(inYardBlockDataCollector.getBlockReeferSlots(), slotGkey, blockGkey);
                Long reeferValue = maxTierValue;
                if (Character.isDigit(reeferSSChar) && reeferValue!=null) {
                    // A digit caps the reefer tiers at the block's max: with '3' and a max of 5
                    // the value is 3, which is added to the block's reefer sum and stored as the
                    // slot's reefer limit.
                    reeferValue = Math.min(Character.getNumericValue(reeferSSChar), reeferValue);
                    addToBlockSlotCount(inYardBlockDataCollector.getBlockSlotReeferValue(), blockGkey, reeferValue);
                    addToMap(inYardBlockDataCollector.getReeferSlotLimitValue(), slotGkey, reeferValue);
                }
                // Reefer temp-blocked slots add their reefer value, which stays the block's max
                // tier when the reefer character is not a digit.
                if (isTempBlocked || isMenWorking) {
                    addToBlockSlotCount(inYardBlockDataCollector.getReeferTempBlockValue(), blockGkey, reeferValue);
                }
            }

            Long minValue = maxTierValue;
            // Only a positive tier limit records stack-limit data: with a limit of 3 and a max of
            // 5, the block's stack-limit sum gains 2 and the slot's limit becomes 3.
            if (tierLimitStatusAsNumeric > 0) {
                minValue = Math.min(tierLimitStatusAsNumeric, maxTierValue);
                addToBlockSlotCount(inYardBlockDataCollector.getStackLimitBlockValue(), blockGkey, limitedStack);
                // Keyed by slot but summed, so a slot that appears in several rows accumulates its
                // limits instead of replacing them.
                addToBlockSlotCount(inYardBlockDataCollector.getStackLimitSlotValue(), slotGkey, minValue);
            }

            // Temp-blocked or men-working slots add their usable tiers (the limited tier if any,
            // else the max tier) to the block sum and join the block's temp-blocked set.
            if (isTempBlocked || isMenWorking) {
                addToBlockSlotCount(inYardBlockDataCollector.getTempBlockSlotValue(), blockGkey, minValue);
                addToSlots(inYardBlockDataCollector.getTempBlockedSlot(), slotGkey, blockGkey);
            }
        }
    }

    /**
     * Turns each block's used-slot list into its entry count, keeping duplicates; a null list
     * counts as 0.
     */
    private static Map<Long, Long> blockSlotTierCounter(final Map<Long, List<Long>> inBlockSlotList) {
        final Map<Long, Long> inBlockSlotTotalCount = new HashMap<Long, Long>();

        for (Map.Entry<Long, List<Long>> pair : inBlockSlotList.entrySet()) {
            List<Long> slotList = pair.getValue();
            int slotSetSize = slotList == null ? 0 : slotList.size();
            inBlockSlotTotalCount.put(pair.getKey(), Long.valueOf(slotSetSize));
        }
        return inBlockSlotTotalCount;
    }


    /**
     * Groups slots into a set per block, creating the set on first use, so a repeated slot is
     * stored once.
     */
    private static Map<Long, Set<Long>> addToSlots(final Map<Long, Set<Long>> inOutBlockSlotMap, final Long inSlotGkey, final Long inBlockGkey) {

        Set<Long> slotSet = inOutBlockSlotMap.get(inBlockGkey);
        if (slotSet == null) {
            slotSet = new HashSet<Long>();
            inOutBlockSlotMap.put(inBlockGkey, slotSet);
        }
        slotSet.add(inSlotGkey);

        return inOutBlockSlotMap;
    }

    /**
     * Groups slots into a list per block, creating the list on first use; unlike addToSlots,
     * duplicates are kept, which is how 40' UFVs count twice.
     */
    private static Map<Long, List<Long>> addToSlotList(final Map<Long, List<Long>> inOutBlockSlotMap, final Long inSlotGkey, final Long inBlockGkey) {

        List<Long> slotList = inOutBlockSlotMap.get(inBlockGkey);
        if (slotList == null) {
            slotList = new ArrayList<Long>();
            inOutBlockSlotMap.put(inBlockGkey, slotList);
        }
        slotList.add(inSlotGkey);

        return inOutBlockSlotMap;
    }

    /**
     * Sums values per key: the first value is stored as is, and later ones are added to it.
     */
    private static Map<Long, Long> addToBlockSlotCount(final Map<Long, Long> inBlockSlotCount, final Long inBlockGkey, final Long inValue) {

        Long slotCount = inBlockSlotCount.get(inBlockGkey);
        if (slotCount == null) {
            inBlockSlotCount.put(inBlockGkey, inValue);
        } else {
            slotCount = slotCount + inValue;
            inBlockSlotCount.replace(inBlockGkey, slotCount);
        }
        return inBlockSlotCount;
    }

    /**
     * Plain overwrite, so a later value for the same key replaces the earlier one and null values
     * are stored as given.
     */
    private static Map<Long, Long> addToMap(final Map<Long, Long> inBlockTierValue, final Long inKey, final Long inValue) {

        inBlockTierValue.put(inKey, inValue);
        return inBlockTierValue;
    }

    private static Map<Long, String> addToStringMap(final Map<Long, String> inMap, final Long inKey, final String inValue) {

        inMap.put(inKey, inValue);
        return inMap;
    }

    /**
     * Looks up the collector bean named "yardBlockDataCollector" from Roastery.
     */
    private static YardBlockDataCollector getYardBlockCollectorBean() {
        return (YardBlockDataCollector) Roastery.getBean("yardBlockDataCollector");
    }

    /**
     * True only when both values are present and the first, the limit, is greater than or equal to
     * the second, the tier.
     */
    private static boolean isValidStackLimit(final Long inValue1, final Long inValue2) {

        if (inValue1 != null && inValue2 != null) {
            int retVal = inValue1.compareTo(inValue2);
            return (retVal >= 0) ? true : false;
        }
        return false;
    }

    /**
     * Looks up the bean named "n4YardApi" from Roastery on every call, with an unchecked cast to
     * the N4YardBean-typed API.
     */
    private static IYardApi<N4YardBean> getYardApi() {
        return (IYardApi<N4YardBean>) Roastery.getBean("n4YardApi");
    }

    /**
     * Treats a missing value as 0, as used for the max tier in the limited-stack calculation.
     */
    private static Long nullSafeValue(final Long inValue) {
        return (inValue == null) ? 0L : inValue;
    }

}
