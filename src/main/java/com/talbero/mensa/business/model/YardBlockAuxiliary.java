package com.talbero.mensa.business.model;

import com.talbero.framework.business.Roastery;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.batch.IBiMonitorJobConfigManager;
import com.talbero.yard.business.atoms.YardBlockTypeEnum;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class YardBlockAuxiliary extends YardBlockAuxiliaryHbr {

    /**
     * Job name looked up in the job configuration to decide on daily initialization.
     */
    private static String JOB_NAME = "initializeYardBlk";
    private static final Logger LOGGER = Logger.getLogger(YardBlockAuxiliary.class);

    public static List<YardBlockAuxiliary> findAll() {
        return findAll(YardBlockAuxiliary.class);
    }

    /**
     *  This will update aux record of SPATIAL_BIN with updated used slot count and used reefer slot count
     *
     * @param inUsedSlotCount
     * @param inUsedReeferSlotCount
     */
    public void updateUsedYardBlockAuxSlotCount(Long inUsedSlotCount, Long inUsedReeferSlotCount) {

        setYbusedSlotCount(inUsedSlotCount);
        setYbusedReeferSlotCount(inUsedReeferSlotCount);

    }

    /**
     *  This will return count of number of data present from YardBlockAuxiliary table
     *
     * @return
     */
    public static Long findCountByGKey() {
        // Counts rows by primary key, so the result is the number of yard block auxiliary records.
        return  findCount(YardBlockAuxiliary.class, BimonitorField.YBAUX_GKEY).longValue();

    }

    /**
     * This method will return boolean value for block existence from YardBlockAuxiliary table
     *
     * @return boolean
     */
    public static boolean isYardBlockExist() {
        Long dataExist = findCountByGKey();

        // Comparing a Long with 0 unboxes it, so a zero count means no block records exist.
        if (dataExist == 0) {
            return false;
        }
        return true;
    }

    /**
     * This method will check whether intialization of Yard Block is needed or not reading information from Job Configuration table
     *
     * @return boolean
     */
    public static boolean intializeYardBlockIfNeeded() {
        // The decision rests only on the job configuration manager for JOB_NAME; this class keeps
        // no state about it.
        return getBiMonitorJobConfigManager().isDailyExecutionNeeded(JOB_NAME);
    }

    /**
     * This method will get reference of BiMonitorJobConfigManager and return it
     * @return IBiMonitorJobConfigManager
     */
    private static IBiMonitorJobConfigManager getBiMonitorJobConfigManager() {
        // Fetched from the bean registry on every call rather than cached.
        return (IBiMonitorJobConfigManager)Roastery.getBean("biMonitorJobConfigManager");
    }

    /**
     * This method will be used to insert multiple records in a list together
     * @param inList
     */
    public static void batchInsert(List<YardBlockAuxiliary> inList) {
        insertMultiple(inList);
    }

    /**
     * This method will be used initialize Yard Block Auxiliary
     * calculated attributes. BIMONITOR_YARD_BLOCK will be updated with total slot count and reefer slot count.
     * The total slot count is the slot count multiplied by the maximum tier of the block.
     *
     * @param inTotalSlotCount
     * @param inYrdBlockIndexMax
     * @param inSlotReeferCount
     */
    public void updateTotalYardBlockSlotCounts(Long inTotalSlotCount, Long inYrdBlockIndexMax, Long inSlotReeferCount) {

        LOGGER.debug("slot count-" + inTotalSlotCount);
        LOGGER.debug("max tier count-" + inYrdBlockIndexMax);
         // Both arguments must be non-null, or unboxing throws NullPointerException. Example: 40
         // slots with max tier 5 gives 200.
         Long totalSlotCount = (inTotalSlotCount * inYrdBlockIndexMax);

            setYbtotalSlotCount(totalSlotCount);

        // The reefer count is stored as given and is not multiplied by the tier count.
        setYbtotalReeferSlotCount(inSlotReeferCount);

    }

    /**
     * Converts Facility Structure slot to YardSlotAuxiliary
     * sets stack limit, reefer flag, reefer limit and temporary blocked flag of the slot
     *
     * @param inEachSlotGkey, total iterating slot
     * @param inYrdBlockGkey, YardBlock of the slot
     * @param inYrdBlockIndexMax , Tier information of the Yard Block of which slot is part of
     * @param inYrdGkey , Yard information of the Yard Block of which slot is part of
     * @param inFacilityId, Yard facility ID of the Yard Block of which slot is part of
     * @param inReeferSlotLimitValue - Reefer slots from Stack Limit specification for each slot
     * @param inTempBlockedSlotList, slot list for temporary block block to populate accordingly as these are from attribute table
     * @param inStackLimitSlotValue- Slot Limit Map filled from Stack limit specification for each slot
     * @param inReeferSlots - Reeefer slot information which is not in facility structure
     * @param inIsReeferAny - It indicates, if Reefer_any is set to True or false for current slot iterating
     *
     * @return YardSlotAuxiliary
     */
    public static YardSlotAuxiliary convertToYardSlotAuxiliary(Long inEachSlotGkey, Long inYrdBlockGkey, Long inYrdBlockIndexMax,
                                                         Long inYrdGkey, String inFacilityId, Map<Long, Long> inReeferSlotLimitValue
                                                         , Set<Long> inTempBlockedSlotList, Map<Long, Long> inStackLimitSlotValue
                                                         , Set<Long> inReeferSlots, boolean inIsReeferAny) {

        YardSlotAuxiliary ysAux = new YardSlotAuxiliary();
        ysAux.setYsBlockGkey(inYrdBlockGkey);
        ysAux.setYsSlotGkey(inEachSlotGkey);
        ysAux.setYsMaxTier(inYrdBlockIndexMax);
        // stack limit falls back to the max tier of the block when no limit is specified for the slot

        Long stackLimitValue = inStackLimitSlotValue.get(inEachSlotGkey);

        if(stackLimitValue != null){
            ysAux.setYsStackLimit(stackLimitValue);
        } else {
            ysAux.setYsStackLimit(inYrdBlockIndexMax);
        }
        ysAux.setYsFacilityId(inFacilityId);
        ysAux.setYsYardGkey(inYrdGkey);

        // The reefer set and reefer limit map are read only on this branch, so they may be null
        // when inIsReeferAny is false.
        if(inIsReeferAny) {
            // Reefer flag means that Reefer is allowed to be stored at the slot
            ysAux.setYsIsReefer((inReeferSlots.contains(inEachSlotGkey)));

            Long limtValue = inReeferSlotLimitValue.get(inEachSlotGkey);
            // With no limit entry the reefer limit stays unset instead of defaulting to the max
            // tier.
            if(limtValue != null){
                ysAux.setYsReeferLimit(limtValue);
            }
        }else {
            ysAux.setYsIsReefer(false);
        }
        // A null temp-blocked set means no slot is temp blocked.
        ysAux.setYsIsTempBlocked((inTempBlockedSlotList != null)?inTempBlockedSlotList.contains(inEachSlotGkey):false);
        return ysAux;

    }

    /**
     * Creates YardBlock Auxiliary
     * @param inYrdBlockName - name of yard block
     * @param inYrdGkey - yard Gkey
     * @param inFcyId - facility Id
     * @param inYrdBlockSubclass - Yard BlockSub class
     * @param inYrdBlockStrType - Yard Block Type
     * @param inYrdBlockGkey - yard block Gkey
     * @return YardBlockAuxiliary
     */
    public static YardBlockAuxiliary createYardBlockAux(String inYrdBlockName, Long inYrdGkey,
                                                     String inFcyId, String inYrdBlockSubclass, String inYrdBlockStrType,
                                                     Long inYrdBlockGkey) {

        YardBlockAuxiliary ybAux = new YardBlockAuxiliary();

        ybAux.setYbPosName(inYrdBlockName);
        ybAux.setYbyardGkey(inYrdGkey);
        ybAux.setYbFacilityId(inFcyId);
        ybAux.setYbBinSubClass(inYrdBlockSubclass);
        ybAux.setYbTypeEnum(inYrdBlockStrType);
        ybAux.setYbSpatialBinGkey(inYrdBlockGkey);

        return ybAux;

    }

    /**
     * updates usableSlotCount as  <b>ybtotalSlotCount</b> - <b>inStackLimitCount</b> - <b>inBlkTempBlkSlotCount</b>
     * and usableReeferSlotCount as <b>ybtotalReeferSlotCount</b> - <b>inBlkRfrTempBlkSlotCount</b>,
     * so that used slot counts and used reefer slot counts can be subtracted from these values later.
     * Missing counts are treated as 0.
     *
     * @param inBlkTempBlkSlotCount
     * @param inBlkRfrTempBlkSlotCount
     * @param inStackLimitCount
     */
    public void updateUsableYardBlockSlotCounts(Long inBlkTempBlkSlotCount, Long inBlkRfrTempBlkSlotCount, Long inStackLimitCount) {

        //calculating usableSlotCount (total slots - stackLimitSlots - tempBlocked blocks slots )
        if(getYbtotalSlotCount() != null) {
            LOGGER.debug("stack limit count-" + inStackLimitCount);
            LOGGER.debug("temp Block count-"+inBlkTempBlkSlotCount);

            // Example: 200 total, 10 stack-limited and 5 temp-blocked gives 185 usable; null
            // inputs count as 0.
            Long usableCount = getYbtotalSlotCount() - nullSafeValue(inStackLimitCount) - nullSafeValue(inBlkTempBlkSlotCount);

            LOGGER.debug("usableCount -" + usableCount);

            setYbusableSlotCount(usableCount);
        }

        //calculating usabelReeferSlotCount (total Reefer slots -  temporaryReeferBlockedSlots)
        //skipped if total reefer count is null
        if(getYbtotalReeferSlotCount() != null) {
            //is null means temporary block is not there for slot
            Long reeferUsableCount = (inBlkRfrTempBlkSlotCount == null)?
                    getYbtotalReeferSlotCount() : (getYbtotalReeferSlotCount() - inBlkRfrTempBlkSlotCount);

            LOGGER.debug("reeferUsableCount -" + reeferUsableCount);
            setYbusableReeferSlotCount(reeferUsableCount);
        }

    }

    /**
     * This method will query PersistenceAuxiliaryApi and see if yard Block is ASC block
     * @param inBlockGkey
     * @return
     */
    public static boolean getIsAscBlock(Long inBlockGkey) {
        // Reads only the type column of the row whose spatial bin gkey matches.
        Object columnValue = getPersistenceAuxiliaryApi().findColumnValue(YardBlockAuxiliary.class, BimonitorField.YB_SPATIAL_BIN_GKEY.getFieldId()
                , inBlockGkey, BimonitorField.YB_TYPE_ENUM.getFieldId());

        // A null or non-String column value is treated as not ASC.
        if (columnValue instanceof String) {
            return YardBlockTypeEnum.ASC.getKey().equals((String) columnValue);
        }
        return false;
    }

    private static Long nullSafeValue(Long inValue) {
        // The int 0 is widened and boxed, so callers always get a non-null Long.
        return ((inValue) == null ) ? 0 : inValue;
    }


}
