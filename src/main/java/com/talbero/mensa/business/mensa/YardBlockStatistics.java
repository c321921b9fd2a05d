/*
 * Records a timestamped snapshot of slot and unit counts for each yard block and saves each
 * snapshot as a row linked to its block. createYardBlockStatistics walks the child nodes of the
 * given node, looks up each block by id in the thread's facility, stamps the block and the new row
 * with the current time cut to whole minutes, and copies the counts from the node. Because blocks
 * are only looked up here, they must be found or created first, which
 * YardBlock.findOrCreateYardBlock does with the same node before calling this. Rows declare
 * themselves archivable through IArchiveable.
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
 * This represent yard block statistics.
 * This entity will stores different statistics information like used slots,
 * usable slots, total slots and related information for every yardblock.
 */
public class YardBlockStatistics extends YardBlockStatisticsHbr implements IArchiveable {

    /**
     * this method creates statistics data for yard blocks
     *
     * @param inYardBlockStatisticsNode
     * @param inCurrentDate
     */
    public static List createYardBlockStatistics(BentoNode inYardBlockStatisticsNode, Date inCurrentDate) {

        // Facility from the current thread scopes every block lookup below, so this must run in
        // the same thread context in which the blocks were created.
        Facility fc = ContextHelper.getThreadFacility();
        List yardBlockStatList = new ArrayList();
        YardBlock yardBlock = null;
        YardBlockStatistics blockStatistics = null;

        Date timeExtracted = inYardBlockStatisticsNode.getInstant(BiBizMetafield.BI_TIME_EXTRACTED.getFieldId());
        // Formatting to minutes and parsing back drops seconds and milliseconds: 10:42:37.512
        // becomes 10:42:00.000 on the same day.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateExtracted = dateFormatter.format(timeExtracted);
        Date actualTimeExtracted = null;
        try {
            actualTimeExtracted = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateExtracted);
        } catch (ParseException pe) {
            // The parsed text came from this same pattern, and a failure is only logged, leaving
            // the value null.
            LOGGER.error("YardBlockStatistics: Parse Exception " + pe.getMessage());
        }
        // The current date gets the same truncation, so every block and row touched in one call
        // shares one minute-precision timestamp.
        String currDate = dateFormatter.format(inCurrentDate);
        Date formattedCurrDate = null;
        try {
            formattedCurrDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(currDate);
        } catch (ParseException pe) {
            LOGGER.error("YardBlockStatistics: Parse Exception " + pe.getMessage());
        }

        for (Iterator it = inYardBlockStatisticsNode.getNodesIterator(); it.hasNext(); ) {
            BentoNode dataPoint = (BentoNode) it.next();
            String inBlockId = dataPoint.getString(MensaField.YB_BLOCK_ID.getFieldId());
            yardBlock = YardBlock.findYardBlock(fc, inBlockId);
            // The block's update time moves to the same truncated time that the new row receives.
            yardBlock.setYbUpdateTime(formattedCurrDate);

            blockStatistics = new YardBlockStatistics();
            // ybsTimeExtracted takes the truncated current time, while ybsTime keeps the node's
            // extraction time as HH:mm text, so the two can differ.
            blockStatistics.setYbsTimeExtracted(formattedCurrDate);
            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
            String timeExt = timeFormatter.format(actualTimeExtracted);
            blockStatistics.setYbsTime(timeExt);
            // Counts are copied as the node gives them; YardBlock later derives available as
            // usable minus used and restricted as total minus usable, so total 100, usable 90 and
            // used 60 give available 30 and restricted 10.
            blockStatistics.setYbsTotalSlots(dataPoint.getLong(MensaField.YBS_TOTAL_SLOTS.getFieldId()));
            blockStatistics.setYbsUsedSlots(dataPoint.getLong(MensaField.YBS_USED_SLOTS.getFieldId()));
            blockStatistics.setYbsUsableSlots(dataPoint.getLong(MensaField.YBS_USABLE_SLOTS.getFieldId()));
            blockStatistics.setYbsCurrentUnits(dataPoint.getLong(MensaField.YBS_CURRENT_UNITS.getFieldId()));
            blockStatistics.setYbsPlannedUnits(dataPoint.getLong(MensaField.YBS_PLANNED_UNITS.getFieldId()));
            blockStatistics.setYbsPlannedSlots(dataPoint.getLong(MensaField.YBS_PLANNED_SLOTS.getFieldId()));
            blockStatistics.setYbsTotalReeferSlots(dataPoint.getLong(MensaField.YBS_TOTAL_REEFER_SLOTS.getFieldId()));
            blockStatistics.setYbsUsableReeferSlots(dataPoint.getLong(MensaField.YBS_USABLE_REEFER_SLOTS.getFieldId()));
            blockStatistics.setYbsUsedReeferSlots(dataPoint.getLong(MensaField.YBS_USED_REEFER_SLOTS.getFieldId()));
            blockStatistics.setYbsYardBlock(yardBlock);
            YardAreaCode yac = yardBlock.getYbAreaCode();
            // Only the area code id is copied as text, so a later change of the block's area
            // leaves rows already saved unchanged.
            blockStatistics.setYbsAreaCode(yac.getYacId());
            // Each row is saved as soon as it is built, and the returned list holds these same
            // objects in node order.
            HibernateApi.getInstance().save(blockStatistics);

            yardBlockStatList.add(blockStatistics);
        }

        return yardBlockStatList;
    }


    /**
     * Available slots for yard block; not computed here, always null
     *
     * @return
     */
    @Nullable
    public Long getYbsAvailableSlots() {
        return null;
    }


    /**
     * Available plugs for reefer block; not computed here, always null
     *
     * @return
     */
    @Nullable
    public Long getYbsAvailableReeferPlugs() {
        return null;
    }


    /**
     * Block utilization for yard block; not computed here, always null
     *
     * @return
     */
    @Nullable
    public Double getYbsBlockUtilization() {
        return null;
    }


    /**
     * Percentage of block utilization for yard block; not computed here, always null
     *
     * @return
     */
    @Nullable
    public Double getYbsPercentBlockUtilization() {
        return null;
    }


    public Class getArchiveClass() {
        return ArchiveYardBlockStatistics.class;
    }


    /**
     * Every row answers true, with no condition checked per row.
     */
    public boolean doArchive() {
        return true;
    }

    private static final Logger LOGGER = Logger.getLogger(YardBlockStatistics.class.getName());
}
