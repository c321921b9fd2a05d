package com.talbero.mensa.business.mensa;

import com.talbero.argo.ArgoField;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.atoms.CheStatusTypeEnum;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CheStatus extends CheStatusHbr implements IArchiveable{
	
	private static final Logger LOGGER = Logger.getLogger(CheStatus.class);

	/**
	 * The method is used to create che status with event start time.
	 * @param inCheId
	 * @param inEventType
	 * @param inEventStartTime
	 */
	public static void createCheStatus(Long inCheId, String inEventType,
			Date inEventStartTime) {
		// A CHE id not found in the thread's yard throws at getCheFullName.
		CheStatus cheStatus = new CheStatus();
		Che che = Che.findChe(inCheId, ContextHelper.getThreadYard());

		cheStatus.setChestatChe(che);
		// The name is copied onto the row so reports can group by it without loading the Che.
		cheStatus.setChestatCheName(che.getCheFullName());
		cheStatus.setChestatStartTime(inEventStartTime);
		// "IDLE" maps to IDLE and "OTSV"/"SUBD" map to BREAKDOWN. Any other code saves a row with
		// no status type.
		if(inEventType.equals("IDLE")){
			cheStatus.setChestatStatusType(CheStatusTypeEnum.IDLE);
		}else if(inEventType.equals("OTSV")||
				inEventType.equals("SUBD")){
			cheStatus.setChestatStatusType(CheStatusTypeEnum.BREAKDOWN);
		}
		HibernateApi.getInstance().save(cheStatus);
	}



	/**
	 * The method is used to update the status type with end time based on latest active status.
	 * @param inCheId
	 * @param inEventType
	 * @param inEventEndTime
	 * @param inStartDate
	 */
	public static void updateCheStatus(Long inCheId, String inEventType, Date inEventEndTime,
			Date inStartDate) {
		// The match is on the Che's id through the compound path, not on its gkey.
		MetafieldId che = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CHESTAT_CHE, ArgoField.CHE_ID);

		DomainQuery dq = QueryUtils.createDomainQuery("CheStatus")
				.addDqPredicate(PredicateFactory.eq(che, inCheId))
				.addDqPredicate(PredicateFactory.isNull(MensaField.CHESTAT_END_TIME))
				.addDqPredicate(PredicateFactory.gt(MensaField.CHESTAT_START_TIME, inStartDate));

		// "DSPT" closes the newest open IDLE row, and "SUTS"/"AVAL" close the newest open
		// BREAKDOWN row. Other codes add no type filter and no ordering.
		if(inEventType.equals("DSPT")){
			dq.addDqPredicate(PredicateFactory.eq(MensaField.CHESTAT_STATUS_TYPE, CheStatusTypeEnum.IDLE));
			dq.addDqOrdering(Ordering.desc(MensaField.CHESTAT_START_TIME));
		}else if(inEventType.equals("SUTS")||inEventType.equals("AVAL")){
			dq.addDqPredicate(PredicateFactory.eq(MensaField.CHESTAT_STATUS_TYPE, CheStatusTypeEnum.BREAKDOWN));
			dq.addDqOrdering(Ordering.desc(MensaField.CHESTAT_START_TIME));
		}

		List cheStatusList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if(!cheStatusList.isEmpty()){
			// Only this one row is closed. Any older open rows stay open.
			CheStatus cheStatus = (CheStatus)cheStatusList.get(0);	// Latest Pending status is at 0 index
			if(cheStatus != null){
				cheStatus.setChestatEndTime(inEventEndTime);
				cheStatus.setChestatDuration(MensaUtils.findElapsedTime(cheStatus.getChestatStartTime(), inEventEndTime));
				HibernateApi.getInstance().saveOrUpdate(cheStatus);
				// The flush writes the closed row now, so later queries in the same session see
				// it.
				HibernateApi.getInstance().flush();
			}
		}
	}
	
	/**
	 * This method will find out ASC wise total red time for today
	 * @param inParameters
	 * @return
	 */
	public static Map getASCRedTimeByYardBlockForToday(Map inParameters){
		
		LOGGER.info("Starting computation for getASCRedTimeByYardBlockForToday"+new Date());
		long startTime = System.currentTimeMillis();
		Serializable[] ascIdList = (Serializable[])inParameters.get(BiBizMetafield.GADGET_ASC_COLLECTION.getFieldId());
		
		Map<String, Long> ascRedTimeMap = new HashMap();
		
		// A missing or empty id array returns an empty map. Keys are CHE names and values are
		// minutes.
		if(ascIdList != null && ascIdList.length > 0){
			ascRedTimeMap = getCheRedTimeForToday(ascIdList);
		}
		
		long endTime = System.currentTimeMillis();
		long executionTime = (endTime - startTime);
		LOGGER.info("\nExecution time for getASCRedTimeByYardBlockForToday: "+ArgoUtils.timeSpanToString(executionTime));
		
		return ascRedTimeMap;
	}
	
	/**
	 * This method will find out per day ASC total red time for 'n' days
	 * @param inParameters
	 * @return
	 */
	public static Map getASCRedTimeForDateRange(Map inParameters){
		
		LOGGER.info("Starting computation for getASCRedTimeForDateRange"+new Date());
		Map<String, Long> ascRedTimeMap = new HashMap();
		long startTime = System.currentTimeMillis();
		
		String asc = inParameters.get(BiBizMetafield.GADGET_ASC_REF.getFieldId()).toString();
		Long lookBackDays = (Long) inParameters.get(BiBizMetafield.GADGET_LOOK_BACK_DAYS.getFieldId());
		
		// "--" yields an empty map.
		if(asc != null && !asc.equals("--")){
			ascRedTimeMap = getCheRedTimeForDateRange(asc, lookBackDays);
		} 
		
		long endTime = System.currentTimeMillis();
		long executionTime = (endTime - startTime);
		LOGGER.info("\nExecution time for getASCRedTimeForDateRange: "+ArgoUtils.timeSpanToString(executionTime));
		
		return ascRedTimeMap;
	}
	
	/**
	 * Sums today's breakdown time in minutes per CHE name.
	 * @param inCheIdList
	 * @return
	 */
	private static Map<String, Long> getCheRedTimeForToday(Serializable[] inCheIdList){

		Map<String, Long> cheRedTimeMap = new HashMap();
		if(inCheIdList != null && inCheIdList.length > 0){
			// Counts only breakdowns that have ended by now and started at or after the start of
			// today. A breakdown that began before midnight is left out entirely.
			DomainQuery dq = QueryUtils.createDomainQuery("CheStatus")
					.addDqField(MensaField.CHESTAT_DURATION)
					.addDqField(MensaField.CHESTAT_CHE_NAME)
					.addDqPredicate(PredicateFactory.in(MensaField.CHESTAT_CHE, inCheIdList))
					.addDqPredicate(PredicateFactory.eq(MensaField.CHESTAT_STATUS_TYPE, CheStatusTypeEnum.BREAKDOWN))
					.addDqPredicate(PredicateFactory.le(MensaField.CHESTAT_END_TIME, new Date()))
					.addDqPredicate(PredicateFactory.ge(MensaField.CHESTAT_START_TIME, MensaUtils.getStartOfTheDay()))
					.addDqOrdering(Ordering.asc(MensaField.CHESTAT_START_TIME));

			QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
			if(result != null && result.getTotalResultCount()>0){
				// The first and last result indices are both inclusive.
				for(int i=result.getFirstResult(); i<=result.getLastResult(); i++){
					ValueHolder vao = result.getValueHolder(i);
					String cheName = (String)vao.getFieldValue(MensaField.CHESTAT_CHE_NAME);
					Long redTime = (Long)vao.getFieldValue(MensaField.CHESTAT_DURATION);
					
					if(redTime != null){	//Converting MILLISECONDS to MINUTES
						// Integer division truncates: 119999 ms gives 1 minute. Anything under a
						// minute adds 0.
						redTime = redTime/60000;
					}
					Long duration = cheRedTimeMap.get(cheName);
					// A running total of 0 is treated as absent and replaced by this row's value.
					if(duration!=null && duration>0){
						duration = duration+redTime;
					}else{
						duration = redTime;
					}
					cheRedTimeMap.put(cheName, duration);
				}
			}
		}
		
		return cheRedTimeMap;
	}
	
	
	/**
	 * Sums breakdown time in minutes per day for one CHE over the look-back period.
	 * @param inCheGkey
	 * @param inElapsedDays
	 * @return
	 */
	private static Map<String, Long> getCheRedTimeForDateRange(String inCheGkey, Long inElapsedDays){
		
		// Insertion order keeps the prefilled days oldest first, and days with no breakdown still
		// appear with 0.
		Map<String, Long> cheRedTimeMap = new LinkedHashMap();
		
		Calendar cal = Calendar.getInstance();
		Long currentDayHour = new Long(cal.get(Calendar.HOUR_OF_DAY));
		Long elapsedMinute = new Long(cal.get(Calendar.MINUTE));
		Long elapsedHour = (Math.max(inElapsedDays-1, 0)*24)+currentDayHour;
		// Steps back whole days plus today's hours, minutes, seconds and milliseconds to the first
		// day shown. For example, at 14:25 with 3 days: 2*24+14 = 62 h and 25 min back, which is
		// 00:00 two days ago, the first of getDatesList(3)'s days; 0 days shows today, as 1 does.
		Date elapsedTime = new Date(cal.getTimeInMillis() - (elapsedHour*3600000L + elapsedMinute*60000L
				+ cal.get(Calendar.SECOND)*1000L + cal.get(Calendar.MILLISECOND)));

		List dateList = getDatesList(inElapsedDays);
		if(dateList != null && !dateList.isEmpty()){
			for(Iterator it = dateList.iterator();it.hasNext();){
				cheRedTimeMap.put((String)it.next(), 0L);
			}
		}
		
		DomainQuery dq = QueryUtils.createDomainQuery("CheStatus")
				.addDqField(MensaField.CHESTAT_DURATION)
				.addDqField(MensaField.CHESTAT_START_TIME)
				.addDqField(MensaField.CHESTAT_END_TIME)
				.addDqPredicate(PredicateFactory.eq(MensaField.CHESTAT_CHE, Long.valueOf(inCheGkey)))
				.addDqPredicate(PredicateFactory.eq(MensaField.CHESTAT_STATUS_TYPE, CheStatusTypeEnum.BREAKDOWN))
				.addDqPredicate(PredicateFactory.le(MensaField.CHESTAT_END_TIME, new Date()))
				.addDqPredicate(PredicateFactory.ge(MensaField.CHESTAT_END_TIME, elapsedTime))
				.addDqOrdering(Ordering.asc(MensaField.CHESTAT_START_TIME));

		QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		if(result != null && result.getTotalResultCount()>0){
			for(int i=result.getFirstResult(); i<=result.getLastResult(); i++){
				ValueHolder vao = result.getValueHolder(i);
				Long redTime = (Long)vao.getFieldValue(MensaField.CHESTAT_DURATION);
				if(redTime != null){	//Converting MILLISECONDS to MINUTES
					redTime = redTime/60000;
				}
				Date redStartTime = (Date)vao.getFieldValue(MensaField.CHESTAT_START_TIME);
				Date redEndTime = (Date)vao.getFieldValue(MensaField.CHESTAT_END_TIME);

				// Grouped by the day the breakdown ended, in the prefilled days' dd-MM-yyyy form,
				// so one spanning midnight counts wholly on its end day.
				String dataDay = new SimpleDateFormat("dd-MM-yyyy").format(redEndTime);
				Long totalRedTime = 0L;
				if(cheRedTimeMap.containsKey(dataDay)){
					totalRedTime = cheRedTimeMap.get(dataDay);
				}
				cheRedTimeMap.put(dataDay, totalRedTime+redTime);
			}
		}
		
		return cheRedTimeMap;
	}

	/**
	 * Builds the list of day strings (dd-MM-yyyy) for the look-back period, oldest first.
	 * @return
	 */
	private static List<String> getDatesList(Long inLookBackHours){
		Date inTimeNow = ArgoUtils.timeNow();
	
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String currentDate = sdf.format(inTimeNow);
		List<String> dateList = new ArrayList();
		dateList.add(currentDate);

		// n at or below 1 yields only today. n=3 yields the day before yesterday, yesterday and
		// today, each 24 h apart from now.
		for(long i=1; i<inLookBackHours; i++){
			Date newDate = new Date(inTimeNow.getTime() - (86400000L * i));
			dateList.add(sdf.format(newDate));
		}

		// list was built newest first; reverse to get chronological order
		Collections.reverse(dateList);
		return dateList;
	}

    public Class getArchiveClass() {
        return ArchiveCheStatus.class;
    }

    public boolean doArchive() {
        // Status rows are never archived, though an archive class is named.
        return false;
    }
}
