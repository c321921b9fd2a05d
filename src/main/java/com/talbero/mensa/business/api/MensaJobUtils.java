package com.talbero.mensa.business.api;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.atoms.RecordSetStatusEnum;
import com.talbero.mensa.business.gadgetdata.GadgetDSSparcs;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.MoveRecordSet;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This is a utility class for mensa to provide utility calls for loading move record sets and crane schedule data
 */
public class MensaJobUtils {
	//This is the flag used to identify whether any exception has occured while 
	//hitting statistics server, one per thread, so each job reads the flag of its own fetch
	public static final ThreadLocal<Boolean>	_hasExceptionOccured	= new ThreadLocal<Boolean>();

	/**
	 * Class logger, used only for the crane schedule persist timing lines. All other messages go
	 * to the logger passed in by the caller.
	 */
	private static final Logger	LOGGER							= Logger
																					.getLogger(MensaJobUtils.class);

	/**
	 * This method is used to generate(prepare) move record set
	 * move Record Sets are created from (current time minus 36 hours) to time now 
	 * @param inUserContext
	 * @param inFcy
	 * @param inYrd
	 * @param inLogger
	 */	
	public static void seedMoveRecordSets(UserContext inUserContext, Facility inFcy, Yard inYrd, Logger inLogger) {
			// Defining Start and End Interval values for creating Move record sets.
			int hoursBack = 36; // Move Record times going back 36 hours
			// Set length in minutes. Each move record set covers exactly one period, and interval
			// starts fall on multiples of it.
			int periodMinutes = 5;

			// 5 minutes * 60000 = 300000 ms.
			long periodInMillis = ((long) periodMinutes) * 60000L;
			Date timeNow = new Date();

			// Creating start interval from current time minus 36 hours, rounded down to the period.
			long exactStartTimeMillis = System.currentTimeMillis() - ((long) hoursBack) * 3600000L;
		  // Integer division floors the start to a 300000 ms boundary, e.g. 10:07:42 becomes
		  // 10:05:00. Every run therefore produces the same interval starts, which lets the
		  // contains() check below match sets created by earlier runs.
		  long roundedStartTimeMillis = (exactStartTimeMillis / periodInMillis) * periodInMillis;
			Date startLooking = new Date(roundedStartTimeMillis);

			// Start times of sets already stored for this facility and yard, from the rounded
			// start onward. If the lookup fails, this is null and no sets are created on this
			// run.
			Set existingMoveRecordSets = findExistingMoveRecordSets(inUserContext, inFcy, inYrd, startLooking, inLogger);
			if (existingMoveRecordSets == null) {
				return;
			}

		   // One callback is reused for all intervals. Its fields are overwritten before each
		   // invoke, so it only ever creates the interval set just before that call.
		   CreateIntervalCallBack callBack = new CreateIntervalCallBack();

			// Generating move record set from startLooking time to 5 minutes interval until the time now.
			for (Date intervalStartTime = startLooking; intervalStartTime.before(timeNow); intervalStartTime = new Date(
					intervalStartTime.getTime() + periodInMillis)) {

				// Creating end time for Move Record set
				Date intervalEndTime = new Date(intervalStartTime.getTime() + periodInMillis);

				// Date equality compares milliseconds, so only a set starting on exactly this
				// boundary counts as existing. With 36 hours of 5-minute periods, at most 433
				// intervals are checked: 432 plus one from rounding down.
				if (existingMoveRecordSets.contains(intervalStartTime)) {
					continue;
				}

				// Each missing interval is created through its own invoke call, not in one shared
				// transaction.
				PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
				callBack.setIntervalBgnTime(intervalStartTime);
				callBack.setIntervalEndTime(intervalEndTime);
				callBack.setIntervalFacility(inFcy);
				callBack.setIntervalYard(inYrd);
				pt.invoke(callBack);
			}
	}

	/**
	 * Returns the start times of move record sets starting at or after inStartDate for the given
	 * facility and yard. Any query error is logged, and null is returned.
	 */
	private static Set findExistingMoveRecordSets(UserContext inUserContext, final Facility inFcy, final Yard inYrd, final Date inStartDate, final Logger inLogger) {
		final Set existingMoveRecordSets = new HashSet();
		final boolean[] lookupFailed = new boolean[1];
		PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
		 pt.invoke( new CarinaPersistenceCallback() {
			 protected void doInTransaction () {

				 try {
						DomainQuery dq =  QueryUtils.createDomainQuery("MoveRecordSet")
																	.addDqField(MensaField.MVRS_TIME_INTERVAL_START)
																	.addDqPredicate(PredicateFactory.ge(MensaField.MVRS_TIME_INTERVAL_START,inStartDate))
																	.addDqPredicate(PredicateFactory.eq(MensaField.MVRS_FACILITY, inFcy.getFcyGkey()))
																	.addDqPredicate(PredicateFactory.eq(MensaField.MVRS_YARD, inYrd.getYrdGkey()));
						QueryResult queryResult = (QueryResult)HibernateApi.getInstance().findValuesByDomainQuery(dq);
						for(Iterator iterator  = queryResult.getIterator(); iterator.hasNext();) {
							// Only one field is selected, so v[0] is the interval start.
							Object [] v = (Object [])iterator.next();
							Date intervalStart = (Date) v[0];
							existingMoveRecordSets.add(intervalStart);
						}		
				} catch (Exception e) {
					inLogger.error("doInTransaction: exception in findUnitsAndRefresh: " + e);
					lookupFailed[0] = true;
				}
			} 	
		} );
		return lookupFailed[0] ? null : existingMoveRecordSets;
	}

	/**
	 * This method is used to fetch move records for each move record set.
	 * @param inUserContext
	 * @param inFcy
	 * @param inYrd
	 * @param inDataSource
	 * @param inLogger
	 */
	public static void fetchMoveRecordsAsRequired(final UserContext inUserContext, final Facility inFcy, final Yard inYrd, final GadgetDSSparcs inDataSource, final Logger inLogger) {

		PersistenceTemplate pt = new PersistenceTemplate(inUserContext);

		// One transaction covers every set fetched here, including the pauses between requests.
		pt.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					// Find move records sets which have missing move records.
					Date startDate = new Date(System.currentTimeMillis() - (36 * 3600000L)); // Restrict to last 36 hours

					// Only NEW or PARTIAL sets are requested again. A set is not fetched once it
					// becomes COMPLETE.
					DomainQuery dq = QueryUtils.createDomainQuery("MoveRecordSet")
							.addDqPredicate(PredicateFactory.in(MensaField.MVRS_RECORD_SET_STATUS,
									new RecordSetStatusEnum[] { RecordSetStatusEnum.NEW, RecordSetStatusEnum.PARTIAL }))
							.addDqPredicate(PredicateFactory.ge(MensaField.MVRS_TIME_INTERVAL_START, startDate))
							.addDqPredicate(PredicateFactory.eq(MensaField.MVRS_FACILITY, inFcy.getFcyGkey()))
							.addDqPredicate(PredicateFactory.eq(MensaField.MVRS_YARD, inYrd.getYrdGkey()));

					List moveRecordSetList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

					for (Iterator iterator = moveRecordSetList.iterator(); iterator.hasNext();) {
						MoveRecordSet moveRecordSet = (MoveRecordSet) iterator.next();
						// The request names the interval by its start and end instants.
						BentoNode criteria = new BentoNode("move-record-set");
						criteria.addInstant(MensaField.MVRS_TIME_INTERVAL_START.getFieldId(), moveRecordSet.getMvrsTimeIntervalStart());
						criteria.addInstant(MensaField.MVRS_TIME_INTERVAL_END.getFieldId(), moveRecordSet.getMvrsTimeIntervalEnd());
						// A failure on one set is logged and the loop moves on to the next set.
						// The pause after the request is skipped in that case.
						try {
							inLogger.info("Move Record Set Request : " + criteria);
							Object bentoNode = inDataSource.fetchGadgetData(criteria, inUserContext, null);
							// A null response saves nothing, so the set keeps its status and is
							// requested again on a later run.
							if (bentoNode != null) {
								extractMoveDataFromBentoXML(inUserContext, (BentoNode) bentoNode, moveRecordSet, inLogger);
							}
							//Pause between requests to the statistics server
							Thread.sleep(MensaConfig.SPARCS_STATISTICS_SERVER_REQUEST_DELAY.getValue(
									ContextHelper.getThreadUserContext()));
						} catch (Exception e) {
							inLogger.error("Error while extracting data for MoveRecordSet, startTime = "
									+ moveRecordSet.getMvrsTimeIntervalStart() + e);							
						}
					}
				} catch (Exception e) {
					inLogger.error("fetchMoveRecordsAsRequired : doInTransaction: exception in findUnitsAndRefresh: " + e);
				}
			}
		});
	}
	/**
	 * Persist move record set from BENTO node.
	 * @param inUserContext
	 * @param inNode - Bento node containing move-record xml data.
	 * @param inMoveRecordSet
	 * @param inStatus record set status returned by the statistics server
	 * @param inLogger
	 * @return messages collected while persisting
	 */
	private static MessageCollector saveMoveRecordSet(UserContext inUserContext, final BentoNode inNode,
			final MoveRecordSet inMoveRecordSet, final String inStatus, final Logger inLogger) {
		PersistenceTemplate cb = new PersistenceTemplate(inUserContext);

		// The result is whatever invoke returns. The only caller ignores it.
		MessageCollector mc = (MessageCollector) cb.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// Holds every record saved so far in this call. It is attached to the set as a
				// whole.
				List moveRecords = new ArrayList();
				for (Iterator i = inNode.getNodesIterator(); i.hasNext();) {
					BentoNode dataPoint = (BentoNode) i.next();
					try {
						// A null record from a data point is skipped and not added to the set.
						MoveRecord mr = MoveRecord.populateMoveRecord(dataPoint, inMoveRecordSet);
						if (mr != null) {
							HibernateApi.getInstance().saveOrUpdate(mr);
							moveRecords.add(mr);
						}

					} catch (Exception e) {
						// Unit ID is read from the data point only for this log line.
						String unitId = dataPoint.getString(MensaField.MVRC_UNIT_ID.getFieldId());
						inLogger.error("Error while inserting move record for unit ID " + unitId + " :" + e.getMessage());
					}
					// Saving move record set
					try {
						// If no record has been saved yet, the set is left untouched.
						if (!moveRecords.isEmpty()) {
							// Set status to complete if record set end time is before system time when SPARCS server returned COMPLETE status
							if (RecordSetStatusEnum.COMPLETE.getKey().equals(inStatus) && inMoveRecordSet.getMvrsTimeIntervalEnd().before(new Date())) {
								inLogger.info("\n ***Record set status : "+ RecordSetStatusEnum.COMPLETE.getKey());
								inMoveRecordSet.setFieldValue(MensaField.MVRS_RECORD_SET_STATUS,
										RecordSetStatusEnum.COMPLETE);
							}
							inMoveRecordSet.setFieldValue(MensaField.MVRS_MOVE_RECORDS, moveRecords);
							HibernateApi.getInstance().saveOrUpdate(inMoveRecordSet);
						}
					} catch (Exception e) {
						inLogger.error("Error while inserting move record set:" + e.getMessage());
					}
				}
			}
		});
		return mc;
	}
	/**
	 * Extract data from bento xml.
	 * 
	 * @param inUserContext
	 * @param inNode
	 * @param inMoveRecordSet
	 * @param inLogger
	 */
	private static void extractMoveDataFromBentoXML(UserContext inUserContext, BentoNode inNode, MoveRecordSet inMoveRecordSet,
			Logger inLogger) {
		inLogger.info("Move Record Set Response : " + inNode);
		// A response without child nodes saves nothing and leaves the set's status unchanged.
		if (inNode != null && inNode.getNodesCount() > 0) {
			// Status comes from the response root and applies to the whole set, not to each
			// record.
			String recordSetStatus = inNode.getString(MensaField.MVRS_RECORD_SET_STATUS.getFieldId());
			saveMoveRecordSet(inUserContext, inNode, inMoveRecordSet, recordSetStatus, inLogger);
		}
	}
	/**
	 * This method is use to fetch crane schedule data from statistics server
	 * @param inUserContext
	 * @param inFcy Facility.
	 * @param inDataSource Statistics server connection.
	 * @param inLogger
	 */
	public static void fetchCraneScheduleData(final UserContext inUserContext, final Serializable inFcy,
			final GadgetDSSparcs inDataSource, final Logger inLogger, final boolean inIsCallFromXps) {
		PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
		//Fetch crane schedule from statistics server.
		pt.invoke(new CarinaPersistenceCallback() {

			protected void doInTransaction() {
				try {
					// The request carries no criteria, so the whole crane schedule is asked for.
					BentoNode node = new BentoNode("crane-schedule");
					try {
						inLogger.info("Crane Schedule Request : " + node);
						//Set the flag to false while new hit is made to statistics server
						MensaJobUtils._hasExceptionOccured.set(false);
						Object bentoNode = inDataSource.fetchGadgetData(node, inUserContext, null);
						if (bentoNode != null) {
							extractCraneScheduleDataFromBentoXML((BentoNode) bentoNode, inFcy, inLogger, inIsCallFromXps);
						}
						//Pause between requests to the statistics server
						Thread.sleep(MensaConfig.SPARCS_STATISTICS_SERVER_REQUEST_DELAY.getValue(
								ContextHelper.getThreadUserContext()));
					} catch (IOException e) {
						//Set the flag to true if any exception occurs while hitting statistics server
						MensaJobUtils._hasExceptionOccured.set(true);
						inLogger.error(" Error while connecting to Statistics server" + e.getLocalizedMessage());
					}
				} catch (Exception e) {
					inLogger.error("fetchCraneScheduleData : doInTransaction: exception in findUnitsAndRefresh: "
							+ e.getLocalizedMessage());
				}
			}
		});
	}
	/**
	 * This method is used to extrac crane schedule data from BentoNode received 
	 * from Statistics server
	 * @param inNode Response node from statistics server.
	 * @param inFcy Facility
	 * @param inLogger 
	 */
	private static void extractCraneScheduleDataFromBentoXML(BentoNode inNode, Serializable inFcy, Logger inLogger, boolean inIsCallFromXps) {
		inLogger.info("Crane Schedule Response : " + inNode);
	
		long startTime = System.currentTimeMillis();
		LOGGER.info(" Crane Schedule Persist START TIME : " + new Date(startTime));
		
		// Keyed by gkey, so several data points resolving to the same statistics record keep only
		// the last one.
		HashMap<Long, VesselCraneStatistics> craneStatisticsByGkey = new HashMap<Long, VesselCraneStatistics>();
		if (inNode != null) {
			
			for (Iterator i = inNode.getNodesIterator(); i.hasNext();) {
				BentoNode dataPoint = (BentoNode) i.next();
				try {
					// Data points that yield no statistics record, or that throw, are absent from
					// the map passed to the sync below.
					VesselCraneStatistics vcs = VesselCraneStatistics.findOrCreateVesselCraneStatistics(dataPoint, inFcy, inIsCallFromXps);
					if (vcs != null) {
						craneStatisticsByGkey.put(vcs.getVcsGkey(), vcs);
					}
				} catch (Exception e) {
					// Crane ID is looked up only to identify the failed data point in the log.
					BentoNode craneNode = dataPoint.findNode(MensaField.VCS_CRANE.getFieldId());
					Long cheId = craneNode.getLong(ArgoField.CHE_ID.getFieldId());
					inLogger.error("Error while inserting vessel crane schedule : " + cheId + e.getStackTrace());
				}
			}
			// Sync runs only when a response node was given, with every record collected from it.
			VesselCraneStatistics.syncVesselCraneStatisticsWithBentoMessage(craneStatisticsByGkey);
		}
		
		long endTime = System.currentTimeMillis();
		long persistTime = endTime-startTime;
		LOGGER.info(" Crane Schedule Persist END TIME : " + new Date(endTime)+"TOTAL TIME :"+ ArgoUtils.timeSpanToString(persistTime));
	}

	/**
	 * Creates a move record set for the configured interval, facility and yard.
	 */
	private static class CreateIntervalCallBack extends CarinaPersistenceCallback {

		/**
		 * These fields hold the values from the latest setter calls and are read as they stand
		 * when the transaction runs.
		 */
		private Date _intervalBgnTime = null;
		private Date _intervalEndTime = null;
		private Facility _fac = null;
		private Yard _yrd = null;
		
		protected void doInTransaction() {
			MoveRecordSet.createMoveRecordSet(_intervalBgnTime,  _intervalEndTime, _fac, _yrd);
		}
		
		public void setIntervalBgnTime(Date inIntervalBgnTime) {
			_intervalBgnTime = inIntervalBgnTime;
		}

		public void setIntervalEndTime(Date inIntervalEndTime) {
			_intervalEndTime = inIntervalEndTime;
		}

		public void setIntervalFacility(Facility inFac) {
			_fac = inFac;
		}

		public void setIntervalYard(Yard inYard) {
			_yrd = inYard;
		}		
	}
	
	/**
	 * inStartTime is epoch milliseconds. The elapsed time is measured up to this call.
	 */
	public static void logElapsedTime(long inStartTime, Logger inLogger) {
		long endTime = System.currentTimeMillis();
		inLogger.info("JOB END TIME : " + new Date(endTime));
		inLogger.info("ELAPSED TIME : " + MensaUtils.getTimeSpanAsString(MensaUtils.findElapsedTime(new Date(inStartTime), new Date(endTime))));
	}
}
