package com.talbero.mensa.business.mensa;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.Facility;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.atoms.BlockTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * This represents a yard block and is defined by a block id, blocktype and areacode.
 */
public class YardBlock extends YardBlockHbr {

    /**
     * This method creates the YardBlock if it is not existing yet. If exists update the area for existing yard block
     *
     * @param inYardBlockNode
     */
    public static void findOrCreateYardBlock(BentoNode inYardBlockNode) {

        // The facility is read once from the thread context, and every block in the node is looked
        // up under it.
        Facility fc = ContextHelper.getThreadFacility();
        YardBlock ydBlock = null;
        // Each child node is one block data point. An empty node saves no blocks but still writes
        // block and tier statistics below.
        for (Iterator it = inYardBlockNode.getNodesIterator(); it.hasNext(); ) {
            BentoNode dataPoint = (BentoNode) it.next();

            String yardBlockId = dataPoint.getString(MensaField.YB_BLOCK_ID.getFieldId());
            BlockTypeEnum bType = BlockTypeEnum.getEnum(dataPoint.getString(MensaField.YB_BLOCK_TYPE.getFieldId()));
            // An existing block keeps its stored type. The type from the data point is used only
            // when the block is created.
            ydBlock = findOrCreateYardBlock(fc, yardBlockId, bType);

            if (ydBlock.getYbAreaCode() != null) {
                YardAreaCode yac = ydBlock.getYbAreaCode();
                ydBlock.setYbAreaCode(yac);
            } else {
                // Blocks without an area code fall back to the shared "UNKNOWN" code, the same one
                // createYardBlock assigns to new blocks.
                String areaCode = "UNKNOWN";
                YardAreaCode yac = YardAreaCode.findOrCreateAreaCode(areaCode);
                ydBlock.setYbAreaCode(yac);
            }
            // saveOrUpdate covers both a newly created block and one found in the database.
            HibernateApi.getInstance().saveOrUpdate(ydBlock);
        }

        // One timestamp is passed to both statistics writers, so block and tier rows from the same
        // node carry the same time.
        Date currentDate = new Date();
        // This must run after the loop. The statistics code looks blocks up with findYardBlock and
        // fails on a block that was not saved first.
        YardBlockStatistics.createYardBlockStatistics(inYardBlockNode, currentDate);
        YardTierStatistics.createYardTierStatistics(inYardBlockNode, currentDate);
    }


    /**
     * This method find yardblock for given facility and blockid.
     * If not exist then creates one with the given blocktype
     *
     * @param inFacility
     * @param inBlockId
     * @param inEnum
     * @return
     */
    public static YardBlock findOrCreateYardBlock(Facility inFacility, String inBlockId, BlockTypeEnum inEnum) {

        // The lookup uses only the facility and block id, so the same id under another facility
        // creates a separate block.
        YardBlock yb = findYardBlock(inFacility, inBlockId);
        if (yb == null) {
            yb = createYardBlock(inBlockId, inEnum);
        }

        return yb;
    }

    /**
     * This method find yard block by passing given facility and blockid
     *
     * @param inFacility
     * @param inBlockId
     * @return
     */
    @Nullable
    public static YardBlock findYardBlock(Facility inFacility, String inBlockId) {
        DomainQuery dq = QueryUtils.createDomainQuery("YardBlock")
                .addDqPredicate(PredicateFactory.eq(MensaField.YB_BLOCK_ID, inBlockId));
        // Scoping is disabled so that the facility predicate below is the only facility filter
        // applied.
        dq.setScopingEnabled(false);

        // A null facility matches only blocks stored with no facility, not blocks of every
        // facility.
        if (inFacility == null) {
            dq.addDqPredicate(PredicateFactory.isNull(MensaField.YB_FACILITY));
        } else {
            dq.addDqPredicate(PredicateFactory.eq(MensaField.YB_FACILITY, inFacility.getFcyGkey()));
        }

        // Returns null when no block matches.
        return (YardBlock) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * This method updates yard block with given area code
     *
     * @param inUc
     * @param inPrimaryKeys
     * @param inAreaGkey
     */
    public static void updateAreaForYardBlocks(UserContext inUc, Serializable[] inPrimaryKeys, final Long inAreaGkey) {
        // Each key is turned into text and parsed as a Long. A key whose text is not a number
        // throws NumberFormatException before the transaction begins.
        int noOfRows = inPrimaryKeys.length;
        List yardBlocks = new ArrayList();
        for (int i = 0; i < noOfRows; i++) {
            String blocks = inPrimaryKeys[i].toString();
            yardBlocks.add(Long.parseLong(blocks));
        }
        // The anonymous callback can capture only final locals.
        final List ydBlocks = yardBlocks;
        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    // The area code is resolved from its gkey to its name, then from the name back
                    // to the entity.
                    String areaName = YardAreaCode.getAreaCodeName(inAreaGkey);
                    YardAreaCode yac = YardAreaCode.findAreaCodeByName(areaName);
                    DomainQuery dq = QueryUtils.createDomainQuery("YardBlock")
                            .addDqPredicate(PredicateFactory.in(MensaField.YB_GKEY, ydBlocks));
                    dq.setScopingEnabled(false);
                    // Only gkeys that exist are returned, so unknown keys in the input are skipped
                    // without notice.
                    Serializable[] ybList = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(dq);
                    if (ybList.length > 0) {
                        for (int i = 0; i < ybList.length; i++) {
                            YardBlock yb = (YardBlock) HibernateApi.getInstance().load(YardBlock.class, ybList[i]);
                            yb.setYbAreaCode(yac);
                            HibernateApi.getInstance().update(yb);
                        }
                    }

                } catch (Exception e) {
                    // Any exception here is logged with its details and rethrown, so the caller
                    // gets the error.
                    LOGGER.error("Unable to update yard block", e);
                    throw new RuntimeException("Unable to update yard block", e);
                }

            }
        });

    }


    /**
     * This method creates yardblock for given block id and block type
     *
     * @param inBlockId
     * @param inEnum
     * @return
     */
    private static YardBlock createYardBlock(String inBlockId, BlockTypeEnum inEnum) {

        YardBlock yb = new YardBlock();
        yb.setYbBlockId(inBlockId);
        yb.setYbBlockType(inEnum);
        // A new block takes its update time, operator, complex, facility and yard from the current
        // thread context.
        yb.setYbUpdateTime(new Date());
        yb.setYbOperator(ContextHelper.getThreadOperator());
        yb.setYbComplex(ContextHelper.getThreadComplex());
        yb.setYbFacility(ContextHelper.getThreadFacility());
        yb.setYbYard(ContextHelper.getThreadYard());
        // Every new block starts in the "UNKNOWN" area until updateAreaForYardBlocks assigns
        // another one.
        YardAreaCode yac = YardAreaCode.findOrCreateAreaCode("UNKNOWN");
        yb.setYbAreaCode(yac);
        HibernateApi.getInstance().save(yb);

        return yb;
    }


    /**
     * this method is to get yard Details
     * @return
     */
    public static List<YardBlock> getYardDetails() {
        DomainQuery dq = QueryUtils.createDomainQuery("YardBlock")
                .addDqField(MensaField.YB_BLOCK_ID)
                .addDqField(MensaField.YB_BLOCK_TYPE)
                .addDqField(MensaField.YB_AREA_CODE)
                .addDqField(MensaField.YB_YARD_BLOCK_STATISTICS)
                .addDqField(MensaField.YB_YARD_TIER_STATISTICS);
        // Scoping is off and no predicate is added, so blocks of every facility are returned.
        dq.setScopingEnabled(false);

        List<YardBlock> yardBlock = (List<YardBlock>) Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);

        return yardBlock;
    }


    /**
     * This method returns used slots for all partitions for yard block
     *
     * @return
     */
    public Long getUsedSlotsForBlock(List inList) {

        // An empty list gives 0. A statistics row with a null count throws on unboxing.
        Long usedSlotsForBlock = 0L;

        for (Iterator it = inList.iterator(); it.hasNext(); ) {
            YardBlockStatistics ybs = (YardBlockStatistics) it.next();
            usedSlotsForBlock += ybs.getYbsUsedSlots();
        }

        return usedSlotsForBlock;
    }


    /**
     * This method returns Usable slots for all partitions for yard block
     *
     * @return
     */
    public Long getUsableSlotsForBlock(List inList) {

        Long usableSlotsForBlock = 0L;

        for (Iterator it = inList.iterator(); it.hasNext(); ) {
            YardBlockStatistics ybs = (YardBlockStatistics) it.next();
            usableSlotsForBlock += ybs.getYbsUsableSlots();
        }

        return usableSlotsForBlock;
    }

    /**
     * This method returns Restricted slots for all partitions for yard block
     *
     * @return
     */
    public Long getRestrictedSlotsForBlock(List inList) {

        Long restrictedSlotsForBlock = 0L;

        for (Iterator it = inList.iterator(); it.hasNext(); ) {
            YardBlockStatistics ybs = (YardBlockStatistics) it.next();
            // Restricted is total minus usable, e.g. total 120 and usable 100 give 20.
            Long restrictedSlots = ybs.getYbsTotalSlots() - ybs.getYbsUsableSlots();
            restrictedSlotsForBlock += restrictedSlots;
        }
        return restrictedSlotsForBlock;
    }

    /**
     * This method returns Available slots for all partitions for yard block
     *
     * @return
     */
    public Long getAvailableSlotsForBlock(List inList) {

        Long availableSlotsForBlock = 0L;

        for (Iterator it = inList.iterator(); it.hasNext(); ) {
            YardBlockStatistics ybs = (YardBlockStatistics) it.next();
            // Available is usable minus used, e.g. usable 100 and used 70 give 30. It goes
            // negative when used exceeds usable.
            Long availableSlots = ybs.getYbsUsableSlots() - ybs.getYbsUsedSlots();
            availableSlotsForBlock += availableSlots;
        }

        return availableSlotsForBlock;
    }

    /**
     * This method returns Total slots for all partitions for yard block
     *
     * @return
     */
    public Long getTotalSlotsForBlock(List inList) {

        Long totalSlotsForBlock = 0L;

        for (Iterator it = inList.iterator(); it.hasNext(); ) {
            YardBlockStatistics ybs = (YardBlockStatistics) it.next();
            totalSlotsForBlock += ybs.getYbsTotalSlots();
        }

        return totalSlotsForBlock;
    }

    private static final Logger LOGGER = Logger.getLogger(YardBlock.class);
}
