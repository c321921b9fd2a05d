/*
 * Serves yard statistics requests: it schedules the yard block and CHE statistics jobs on the
 * cluster execution node, assigns area codes to yard blocks, and turns stored YardBlockStatistics
 * rows into chart data. getYardUtilizationStatistics finds the newest extraction batch for the
 * thread's yard. It groups non-heap blocks by area code and returns one row per area plus a
 * yard-wide row and a reefer row, sorted with AreaNameComparator.
 * calcBlockFullnessForAscYardBlocks maps each stack block ID to its used-to-usable percentage from
 * the latest extraction. getYardBlockInfo schedules the CHE job only after confirming that yard
 * blocks exist.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoConfig;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QuartzClusterUtil;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.business.api.IMensaYardManager;
import com.talbero.mensa.business.atoms.BlockTypeEnum;
import com.talbero.mensa.business.jobs.CheStatisticsJob;
import com.talbero.mensa.business.jobs.YardBlockStatisticsJob;
import com.talbero.mensa.business.mensa.YardBlock;
import com.talbero.mensa.business.mensa.YardBlockStatistics;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MensaYardManager implements IMensaYardManager {
	/**
	 * Launches the yard statistics extraction job
	 *
	 * @param inRequest
	 * @param inOutResponse
	 * @throws BizViolation
	 */
	@Override
	public void launchYardStatisticsJob(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
            // The job goes to whichever cluster node the request resolves to; nothing is written
            // to the response.
            String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
            YardBlockStatisticsJob.scheduleJob(node);
	}

	/**
	 * Assigns entered area code to selected yard blocks
	 * @param inPrimaryKeys
	 * @param inFc
	 * @throws BizViolation
	 */
	public void assignAreaCode(Serializable[] inPrimaryKeys, FieldChanges inFc) throws BizViolation {
        // The change set must carry an area code change, and its new value is cast to Long and
        // used as the area's gkey. That one gkey is applied to all selected primary keys in a
        // single call.
        FieldChange fc = inFc.getFieldChange(MensaField.YB_AREA_CODE);
        Long areaGkey = (Long) fc.getNewValue();
        UserContext userContext = ContextHelper.getThreadUserContext();
        YardBlock.updateAreaForYardBlocks(userContext, inPrimaryKeys, areaGkey);
	}

    /*
    Queries the yard blocks.  The query will check yard block for data, if none is present it will
     throw an error message.  If data exists, it will schedule the CHE statistics job.
     */
	@Override
	public void getYardBlockInfo(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Only the block ID is fetched because the result serves purely as an existence check.
		DomainQuery ybDq = QueryUtils.createDomainQuery("YardBlock").addDqField(MensaField.YB_BLOCK_ID);
		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(ybDq);
		// With no yard blocks the CHE job is never scheduled, and the violation returns
		// CHE_STATS_INFO to the caller.
		if(qr.getTotalResultCount() == 0){
			LOGGER.error("Yard Block table had no entries, please start the YardBlockStatistics job and restart CheStatisticsJob");
			throw BizViolation.create(MensaPropertyKeys.CHE_STATS_INFO, null);
		}

        // Reached only when at least one yard block row exists.
        String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
        CheStatisticsJob.scheduleJob(node);
	}

	@Override
	public void getYardUtilizationStatistics(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		long startTime = System.currentTimeMillis();
		//Create a map according the Area Names and corresponding YardBlockStatistics
		Map params = inRequest.getParameters();
		// Thresholds default to zero only when there are no parameters at all; a parameter map
		// lacking a key yields null, which is passed through unchanged to every output row.
		Long minThreshold = 0l;
		Long maxThreshold = 0l;
		if (params != null) {
			minThreshold = (Long) params.get(BiBizMetafield.GADGET_YARD_UTILIZATION_MINIMUM);
			maxThreshold = (Long) params.get(BiBizMetafield.GADGET_YARD_UTILIZATION_MAXIMUM);
		}
		LOGGER.warn("\n***** STARTING YARD UTILIZATION GADGET AT : " + new Date());
		List<ValueObject> values = new ArrayList<ValueObject>();
		try {
			HashMap<String, List<YardBlockStatistics>> ybsMap = new HashMap<String, List<YardBlockStatistics>>();
			UserContext userContext = ContextHelper.getThreadUserContext();
			Yard yard = ContextHelper.getThreadYard();

			// The statistics frequency in minutes sets both the first lookback window and the step
			// by which it widens.
			long refreshDuration = ArgoConfig.YARD_BLOCK_STATISTICS_FREQ.getValue(userContext);
			Date minutesAgo = new Date(System.currentTimeMillis() - refreshDuration * 60 * 1000);
			Date hourAgo = new Date(System.currentTimeMillis() - 60 * 60 * 1000);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String minsAgo = dateFormatter.format(minutesAgo);
			String hrsAgo = dateFormatter.format(hourAgo);

			List ybsList = new ArrayList();

			// Widens the lookback one refresh step at a time until rows are found or the window
			// passes one hour. The minute-formatted equality lets the exact one-hour window run
			// even though hourAgo was computed a few milliseconds later. Example with 15 minutes:
			// windows of 15, 30, 45 and 60 minutes are tried, then 75 stops the loop. If the
			// frequency exceeds 60 the condition fails at once, no query runs, and the result is
			// empty.
			while (ybsList.isEmpty() && (minutesAgo.after(hourAgo) || minsAgo.equals(hrsAgo))) {
				DomainQuery updateTime = QueryUtils.createDomainQuery("YardBlockStatistics")
					.addDqPredicate(PredicateFactory.ge(MensaField.YBS_TIME_EXTRACTED, minutesAgo))
						.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(
							MensaField.YBS_YARD_BLOCK, MensaField.YB_YARD), yard.getYrdGkey()))
					.addDqOrdering(Ordering.desc(MensaField.YBS_TIME_EXTRACTED));
				// Rows come back newest first, so a non-empty list ends the search.
				ybsList = (List) HibernateApi.getInstance().findEntitiesByDomainQuery(updateTime);
				minutesAgo = new Date(minutesAgo.getTime() - refreshDuration * 60 * 1000);
				minsAgo = dateFormatter.format(minutesAgo);
			}

			if (!ybsList.isEmpty()) {
				// Because of the descending order, the first row holds the most recent extraction
				// time.
				YardBlockStatistics ybsTemp = (YardBlockStatistics) ybsList.get(0);
				Date latestUpdate = ybsTemp.getYbsTimeExtracted();
				// Get yard block statistics for most recent timestamp extracted
				DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics")
					.addDqPredicate(PredicateFactory.ge(MensaField.YBS_TIME_EXTRACTED, latestUpdate))
						.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(
							MensaField.YBS_YARD_BLOCK, MensaField.YB_YARD), yard.getYrdGkey()))
					.addDqOrdering(Ordering.desc(MensaField.YBS_TIME_EXTRACTED));
				// Scoping is turned off here, unlike the window search, so the explicit yard
				// predicate is what limits the rows.
				dq.setScopingEnabled(false);
				// Fetches every row at or after the newest extraction time, i.e. the latest batch
				// for this yard.
				List yardBlockStatisticsList = (List) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

				if (!yardBlockStatisticsList.isEmpty()) {
					Iterator it = yardBlockStatisticsList.iterator();
					while (it.hasNext()) {
						YardBlockStatistics ybs = (YardBlockStatistics) it.next();
						BlockTypeEnum blockType = ybs.getYbsYardBlock().getYbBlockType();
						// Heap blocks are left out of every area, total and reefer figure.
						if (!blockType.equals(BlockTypeEnum.HEAP)) {
							String areaName = ybs.getYbsAreaCode();
							List<YardBlockStatistics> blocksBasedOnArea = ybsMap.get(areaName);
							if (blocksBasedOnArea == null) {
								//list was not retrieved for the described Area.Create new one
								List<YardBlockStatistics> ybsNewList = new ArrayList();
								ybsNewList.add(ybs);
								ybsMap.put(areaName, ybsNewList);
							} else {
								blocksBasedOnArea.add(ybs);
								ybsMap.put(areaName, blocksBasedOnArea);
							}
						}
					}
				}

				// All three summary rows are built only when at least one non-heap block was
				// grouped.
				if(!ybsMap.isEmpty()){
					Long totalYardUsedSlots = 0l;
					Long totalYardUsableSlots = 0l;
					Long totalYardRestrictedSlots = 0l;
					Long totalYardAvailableSlots = 0l;
					Long totalYardTotalSlots = 0l;
					Long totalReeferUsedSlots = 0l;
					Long totalReeferUsableSlots = 0l;
					Long totalReeferRestrictedSlots = 0l;
					Long totalReeferAvailableSlots = 0l;
					Long totalReeferTotalSlots = 0l;
					ValueObject totalYardVo = new ValueObject("YardBlock");
					// The leading space sorts before letters and digits in String.compareTo, so "
					// REEFER PLUGS" and then " TOTAL YARD" come ahead of every area row.
					totalYardVo.setFieldValue(BiBizMetafield.BI_AREA, " TOTAL YARD");
					ValueObject reeferSlotsVo = new ValueObject("YardBlock");
					reeferSlotsVo.setFieldValue(BiBizMetafield.BI_AREA, " REEFER PLUGS");
					Iterator<String> itArea = ybsMap.keySet().iterator();
					// Shared across all areas. After the loops it holds the extraction time of the
					// last block processed, which the summary rows report.
					Date timeExtracted = null;
					while(itArea.hasNext()){
						String areaName = itArea.next();
						long areaBasedUsedSlots = 0l;
						long areaBasedUsableSlots = 0l;
						long areaBasedRestrictedSlots = 0l;
						long areaBasedAvailableSlots = 0l;
						long areaBasedTotalSlots = 0l;
						List<YardBlockStatistics> ybs = ybsMap.get(areaName);
						Iterator yardBlockStatisticsIt = ybs.iterator();
						YardBlockStatistics yb = null;
						ValueObject areaBasedVo = new ValueObject("YardBlock");
						while(yardBlockStatisticsIt.hasNext()){
							yb = (YardBlockStatistics) yardBlockStatisticsIt.next();
							timeExtracted = yb.getYbsTimeExtracted();
							long usedSlots = yb.getYbsUsedSlots();
							long usableSlots = yb.getYbsUsableSlots();
							long totalSlots = yb.getYbsTotalSlots();
							// Per block, available = usable - used and restricted = total -
							// usable. Example: total 100, usable 90, used 60 gives available 30
							// and restricted 10.
							long availableSlots = usableSlots - usedSlots;
							long restrictedSlots = totalSlots - usableSlots;

                            long reeferUsedSlots = yb.getYbsUsedReeferSlots();
							long reeferUsableSlots = yb.getYbsUsableReeferSlots();
							long reeferTotalSlots = yb.getYbsTotalReeferSlots();
							long reeferAvailableSlots = reeferUsableSlots - reeferUsedSlots;
							long reeferRestrictedSlots = reeferTotalSlots - reeferUsableSlots;

							totalYardUsedSlots = totalYardUsedSlots + usedSlots;
							totalYardUsableSlots = totalYardUsableSlots + usableSlots;
							totalYardRestrictedSlots = totalYardRestrictedSlots + restrictedSlots;
							totalYardAvailableSlots = totalYardAvailableSlots + availableSlots;
							totalYardTotalSlots = totalYardTotalSlots + totalSlots;

							totalReeferUsedSlots = totalReeferUsedSlots + reeferUsedSlots;
							totalReeferUsableSlots = totalReeferUsableSlots + reeferUsableSlots;
							totalReeferTotalSlots = totalReeferTotalSlots + reeferTotalSlots;
							totalReeferRestrictedSlots = totalReeferRestrictedSlots + reeferRestrictedSlots;
							totalReeferAvailableSlots = totalReeferAvailableSlots + reeferAvailableSlots;

							areaBasedUsedSlots += usedSlots;
							areaBasedUsableSlots += usableSlots;
							areaBasedRestrictedSlots += restrictedSlots;
							areaBasedAvailableSlots += availableSlots;
							areaBasedTotalSlots += totalSlots;

							// Every block in the list has the same area code, so repeating this on
							// each pass still leaves the upper-cased code as the row label.
							areaBasedVo.setFieldValue(BiBizMetafield.BI_AREA, yb.getYbsAreaCode().toUpperCase());
						}

						areaBasedVo.setFieldValue(BiBizMetafield.BI_USED_SLOTS, areaBasedUsedSlots);
						areaBasedVo.setFieldValue(BiBizMetafield.BI_USABLE_SLOTS, areaBasedUsableSlots);
						areaBasedVo.setFieldValue(BiBizMetafield.BI_RESTRICTED_SLOTS, areaBasedRestrictedSlots);
						areaBasedVo.setFieldValue(BiBizMetafield.BI_AVAILABLE_SLOTS, areaBasedAvailableSlots);
						areaBasedVo.setFieldValue(BiBizMetafield.BI_TOTAL_SLOTS, areaBasedTotalSlots);
						Double areaBasedUtilization = 0.0;
						// Utilization is used over usable as a percentage. For example, 60 used of
						// 90 usable gives 66.67. An area with no usable slots gets -1.0 instead of
						// dividing by zero.
						if (areaBasedUsableSlots != 0) {
							areaBasedUtilization = new Double(areaBasedUsedSlots) / new Double(areaBasedUsableSlots) * 100;
						} else {
                            areaBasedUtilization = -1.0;
                        }
						areaBasedVo.setFieldValue(BiBizMetafield.BI_UTILIZATION, areaBasedUtilization);
						// longValue truncates, so 66.67 becomes 66 for the gauge and bullet chart,
						// and -1.0 stays -1.
						areaBasedVo.setFieldValue(BiBizMetafield.BI_UTILIZATION_GAUGE, areaBasedUtilization.longValue());
						areaBasedVo.setFieldValue(BiBizMetafield.BI_UTILIZATION_BULLET_CHART_VALUE, areaBasedUtilization.longValue());
						areaBasedVo.setFieldValue(BiBizMetafield.BI_UPDATE_TIME, timeExtracted);
						// The caller's thresholds are echoed on every row so the chart can draw
						// its limits.
						areaBasedVo.setFieldValue(BiBizMetafield.GADGET_YARD_UTILIZATION_MINIMUM, minThreshold);
						areaBasedVo.setFieldValue(BiBizMetafield.GADGET_YARD_UTILIZATION_MAXIMUM, maxThreshold);
						values.add(areaBasedVo);
					}

					// The yard-wide row reuses the running totals kept across all areas.
					totalYardVo.setFieldValue(BiBizMetafield.BI_USED_SLOTS, totalYardUsedSlots);
					totalYardVo.setFieldValue(BiBizMetafield.BI_USABLE_SLOTS, totalYardUsableSlots);
					totalYardVo.setFieldValue(BiBizMetafield.BI_RESTRICTED_SLOTS, totalYardRestrictedSlots);
					totalYardVo.setFieldValue(BiBizMetafield.BI_AVAILABLE_SLOTS, totalYardAvailableSlots);
					totalYardVo.setFieldValue(BiBizMetafield.BI_TOTAL_SLOTS, totalYardTotalSlots);
					totalYardVo.setFieldValue(BiBizMetafield.BI_UPDATE_TIME, timeExtracted);

					Double totalYardUtilization = 0.0;
					if (totalYardUsableSlots != 0) {
						totalYardUtilization = new Double(totalYardUsedSlots)/new Double(totalYardUsableSlots)*100;
					} else {
                        totalYardUtilization = -1.0;
                    }
					totalYardVo.setFieldValue(BiBizMetafield.BI_UTILIZATION, totalYardUtilization);
					totalYardVo.setFieldValue(BiBizMetafield.BI_UTILIZATION_GAUGE, totalYardUtilization.longValue());
					totalYardVo.setFieldValue(BiBizMetafield.BI_UTILIZATION_BULLET_CHART_VALUE, totalYardUtilization.longValue());
					totalYardVo.setFieldValue(BiBizMetafield.GADGET_YARD_UTILIZATION_MINIMUM, minThreshold);
					totalYardVo.setFieldValue(BiBizMetafield.GADGET_YARD_UTILIZATION_MAXIMUM, maxThreshold);
					values.add(totalYardVo);

					// Reefer figures are summed only yard-wide, never per area. They use the same
					// available and restricted formulas as the regular slots.
					reeferSlotsVo.setFieldValue(BiBizMetafield.BI_USED_SLOTS, totalReeferUsedSlots);
					reeferSlotsVo.setFieldValue(BiBizMetafield.BI_USABLE_SLOTS, totalReeferUsableSlots);
					reeferSlotsVo.setFieldValue(BiBizMetafield.BI_RESTRICTED_SLOTS, totalReeferRestrictedSlots);
					reeferSlotsVo.setFieldValue(BiBizMetafield.BI_AVAILABLE_SLOTS, totalReeferAvailableSlots);
					reeferSlotsVo.setFieldValue(BiBizMetafield.BI_TOTAL_SLOTS, totalReeferTotalSlots);
					reeferSlotsVo.setFieldValue(BiBizMetafield.BI_UPDATE_TIME, timeExtracted);
					Double totalReeferUtilization = 0.0;
					if (totalReeferUsableSlots != 0) {
						totalReeferUtilization = new Double(totalReeferUsedSlots)/new Double(totalReeferUsableSlots)*100;
					} else {
                        totalReeferUtilization = -1.0;
                    }
					reeferSlotsVo.setFieldValue(BiBizMetafield.BI_UTILIZATION, totalReeferUtilization);
					reeferSlotsVo.setFieldValue(BiBizMetafield.BI_UTILIZATION_GAUGE, totalReeferUtilization.longValue());
					reeferSlotsVo.setFieldValue(BiBizMetafield.BI_UTILIZATION_BULLET_CHART_VALUE, totalReeferUtilization.longValue());
					reeferSlotsVo.setFieldValue(BiBizMetafield.GADGET_YARD_UTILIZATION_MINIMUM, minThreshold);
					reeferSlotsVo.setFieldValue(BiBizMetafield.GADGET_YARD_UTILIZATION_MAXIMUM, maxThreshold);
					values.add(reeferSlotsVo);
				}
			}
		} catch (Exception ie) {
			// Any failure is only logged. Rows added before the failure are still sorted and
			// returned, so the response may be partial or empty.
			LOGGER.error("Exception while retrieving the yard details: " + ie.getMessage());
		}
		// The sort runs outside the try, so it always sees whatever rows were built.
		Collections.sort(values, new AreaNameComparator());
		ValueObject vao = new ValueObject("");
		// The list goes back under the STATISTIC field of an otherwise empty value object.
		vao.setFieldValue(ArgoBizMetafield.STATISTIC, values);
		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.warn("\n******** EXECUTION TIME FOR YARD UTILIZATION GADGET: " + ArgoUtils.timeSpanToString(executionTime));
		inOutResponse.setResult(vao);
	}

    /*
   Fills in the yard block full percentage map based on the latest record in the YardBlockStatistics class
    */
	@SuppressWarnings("rawtypes")
	public Map calcBlockFullnessForAscYardBlocks(final Map inParameters) {
		// Returns an empty map when no statistics exist or none match the latest extraction time.
		Map<String, Double> yardBlockFullness = new HashMap<String, Double>();
		DomainQuery yardBlock = QueryUtils.createDomainQuery("YardBlock").addDqPredicate(PredicateFactory.eq(MensaField.YB_BLOCK_TYPE,
			BlockTypeEnum.STACK)).addDqPredicate(PredicateFactory.eq(MensaField.YB_YARD, ContextHelper.getThreadYard().getYrdGkey()));
		// This query has no yard predicate, so the newest extraction time is taken across all
		// stored rows.
		DomainQuery yardBlockStatistics = QueryUtils.createDomainQuery("YardBlockStatistics").addDqOrdering(Ordering.desc(
			MensaField.YBS_TIME_EXTRACTED)).addDqField(MensaField.YBS_TIME_EXTRACTED);
		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(yardBlockStatistics);
		if (qr.getTotalResultCount() > 0) {
			ValueHolder vh = qr.getValueHolder(0);

			Date timeExtracted = (Date) vh.getFieldValue(MensaField.YBS_TIME_EXTRACTED);
			// Matches the newest time exactly and keeps only rows whose block is a stack block in
			// the thread's yard, through the subquery.
			DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics").addDqPredicate(PredicateFactory.eq(
				MensaField.YBS_TIME_EXTRACTED, timeExtracted)).addDqPredicate(PredicateFactory.subQueryIn(yardBlock,
				MensaField.YBS_YARD_BLOCK));
			List<YardBlockStatistics> ybsList = (List<YardBlockStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

			if (!ybsList.isEmpty()) {
				Iterator it = ybsList.iterator();
				String blockName = "";
				Double utilizationPercent = 0.0;
				while (it.hasNext()) {
					YardBlockStatistics ybs = (YardBlockStatistics) it.next();
					YardBlock yb = ybs.getYbsYardBlock();
					// A row without a block reuses the previous block's ID, which starts as an
					// empty string.
					if (yb != null) {
						blockName = yb.getYbBlockId();
					}

					Long usableSlots = ybs.getYbsUsableSlots();
					Long usedSlots = ybs.getYbsUsedSlots();
					// No usable slots maps to 0.0 here, unlike the -1.0 marker used by the
					// utilization gadget.
					if(usableSlots != 0) {
						utilizationPercent = new Double(usedSlots)/new Double(usableSlots)*100;
					} else {
						utilizationPercent = 0.0;
					}
					// If two rows share a block ID, the later one overwrites the earlier
					// percentage.
					yardBlockFullness.put(blockName, utilizationPercent);
				}
			}
		}
		return yardBlockFullness;
	}

	/**
	 * Orders result rows by their BI_AREA label using plain String.compareTo, which is
	 * case-sensitive.
	 */
	class AreaNameComparator implements Comparator {
		@Override
		public int compare(Object inCr1, Object inCr2) {
			ValueObject cr1 = (ValueObject) inCr1;
			ValueObject cr2 = (ValueObject) inCr2;
			String cr1Name = (String) cr1.getFieldValue(BiBizMetafield.BI_AREA);
			String cr2Name = (String) cr2.getFieldValue(BiBizMetafield.BI_AREA);

			// A row with no area label compares as equal to any other row.
			if (cr1Name != null) {
				return cr1Name.compareTo(cr2Name);
			} else {
				return 0;
			}
		}
	}

	/**
	 * Shared by all methods to log timings, missing yard blocks and caught exceptions.
	 */
	private static final Logger LOGGER = Logger.getLogger(MensaYardManager.class);
}
