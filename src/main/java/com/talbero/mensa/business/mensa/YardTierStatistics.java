/*
 * Builds and saves one tier statistics record for each tier node in an extracted snapshot tree,
 * and attaches each record to the yard block named by its parent node. createYardTierStatistics
 * walks two levels of nodes: outer nodes carry a block id, and inner nodes carry a tier id and
 * slot counts. Each record is stamped with the caller's current date cut to the minute, saved
 * through HibernateApi and collected in the returned list. The available-slot and utilization
 * getters return null, and the archive hooks name ArchiveYardTierStatistics and answer true.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.Facility;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.mensa.MensaField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Persisted tier statistics whose stored fields and key-based equality live in
 * YardTierStatisticsHbr; this class adds the factory, the null derived getters and the
 * IArchiveable hooks.
 */
public class YardTierStatistics
        extends YardTierStatisticsHbr
        implements IArchiveable {
    //----------------------------------------------------------------------------
    // BO methods

    public static List createYardTierStatistics(BentoNode inYardTierStatisticsNode, Date inCurrentDate) {

        // Block ids are looked up in the facility bound to the calling thread, so the same id can
        // resolve to different blocks under different thread contexts.
        Facility fc = ContextHelper.getThreadFacility();
        List yardTierStatList = new ArrayList();

        YardBlock yardBlock = null;
        YardTierStatistics tierStatistics = null;

        Date timeExtracted = inYardTierStatisticsNode.getInstant(BiBizMetafield.BI_TIME_EXTRACTED.getFieldId());
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateExtracted = dateFormatter.format(timeExtracted);
        Date actualTimeExtracted = null;
        try {
            actualTimeExtracted = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateExtracted);
        } catch (ParseException pe) {
            LOGGER.error("YardTierStatistics: Parse Exception " + pe.getMessage());
        }

        // The stored time comes from inCurrentDate, not from the node's extracted time; formatting
        // to minutes and parsing back drops seconds and milliseconds, so 14:05:37.812 becomes
        // 14:05:00.000 on the same day.
        String currDate = dateFormatter.format(inCurrentDate);
        Date formattedCurrDate = null;
        try {
            formattedCurrDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(currDate);
        } catch (ParseException pe) {
            // On a parse failure formattedCurrDate stays null, the error is only logged, and every
            // record is still saved with a null time.
            LOGGER.error("YardTierStatistics: Parse Exception " + pe.getMessage());
        }
        // Outer nodes are blocks; their children are the tiers of that block.
        Iterator it = inYardTierStatisticsNode.getNodesIterator();
        while (it.hasNext()) {
            BentoNode dataPoint = (BentoNode) it.next();
            String blockId = dataPoint.getString(MensaField.YB_BLOCK_ID.getFieldId());
            // Looked up once per block node and shared by every tier record created under it.
            yardBlock = YardBlock.findYardBlock(fc, blockId);
            Iterator it1 = dataPoint.getNodesIterator();
            while (it1.hasNext()) {
                BentoNode tierNode = (BentoNode) it1.next();
                // A fresh entity has no ytsGkey until saved, so until then equals returns false
                // for anything but itself and hashCode falls back to the identity hash.
                tierStatistics = new YardTierStatistics();
                String tierId = tierNode.getString(MensaField.YTS_TIER_ID.getFieldId());
                tierStatistics.setYtsTierId(tierId);
                tierStatistics.setYtsYardBlock(yardBlock);
                tierStatistics.setYtsTimeExtracted(formattedCurrDate);
                tierStatistics.setYtsTotalSlots(tierNode.getLong(MensaField.YTS_TOTAL_SLOTS.getFieldId()));
                tierStatistics.setYtsUsedSlots(tierNode.getLong(MensaField.YTS_USED_SLOTS.getFieldId()));
                tierStatistics.setYtsUsableSlots(tierNode.getLong(MensaField.YTS_USABLE_SLOTS.getFieldId()));
                // Each record is saved on its own as it is built, before it is added to the list.
                HibernateApi.getInstance().save(tierStatistics);
                yardTierStatList.add(tierStatistics);
            }
        }
        // A node with no children, or blocks with no tier children, gives an empty list.
        return yardTierStatList;
    }


    /**
     * Available slots are not computed for tier statistics.
     *
     * @return always null
     */
    @Nullable
    public Long getYtsAvailableSlots() {
        return null;
    }

    /**
     * Utilization is not computed for tier statistics.
     *
     * @return always null
     */
    @Nullable
    public Double getYtsUtilization() {
        return null;
    }

    /**
     * Percent utilization is not computed for tier statistics.
     *
     * @return always null
     */
    @Nullable
    public Double getYtsPercentUtilization() {
        return null;
    }


    /**
     * Get the archiver class
     * @return ArchiveYardTierStatistics.class
     */
    public Class getArchiveClass() {
        return ArchiveYardTierStatistics.class;
    }

    /**
     * Should archive this data.
     *
     * @return true (archive)
     */
    public boolean doArchive() {
        return true;
    }

    //----------------------------------------------------------------------------
    // attributes
    private static final Logger LOGGER = Logger.getLogger(YardTierStatistics.class.getName());


}
