/*
 * Keeps per-vessel-visit and per-crane daily reporting rows in step with work instruction events
 * that belong to a vessel. Creation, update and deletion hooks each check that the move is a
 * vessel move, then pick helpers by what changed: planning, fetch, estimated move time, completion
 * or a change of crane. The helpers share one pattern: resolve a date id, find the OmVslQcMetric
 * row for vessel visit, crane and date, build it if missing where the path allows, adjust it, then
 * insert a new row or update an existing one. Visit-level remaining counts on OmVslVisit rise when
 * a move is planned and fall when it completes or is deleted.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.inventory.MovesField;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.OmQcMove15Min;
import com.talbero.mensa.business.model.OmVslQcMetric;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class VesselQcTransformer extends AbstractBiMonitorObjectTransformer<WorkInstructionAuxiliary> {

	private static final Logger LOGGER = Logger.getLogger(VesselQcTransformer.class);

	@Override
	public void postCreate(@NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
		super.postCreate(inWiAux, inEvent);
		// Only vessel moves touch these rows; a newly created planned move raises the remaining
		// counts, and an estimated time present at creation is copied at once.
		if (inWiAux.isVesselMove()) {
			if (inWiAux.isMovePlanned()) {
				updateMovePlanned(inWiAux);
			}
			if (inWiAux.getWiauxEstimatedMoveTime() != null) {
				updateEstimatedMoveTime(inWiAux);
			}
		}
	}

	@Override
	public void postUpdate(@NotNull List<BiMonitorFieldChange> inBiMonitorFieldChanges, @NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
		super.postUpdate(inBiMonitorFieldChanges, inWiAux, inEvent);
		if (inWiAux.isVesselMove()) {
			// Each check is separate, so one update can both record a first lift and complete the
			// move; the first-lift step runs before completion, which also fills the first lift
			// when it is still empty.
			if (inWiAux.fetched(inBiMonitorFieldChanges)) {
				updateFirstLiftTime(inWiAux);
			}
			if (inEvent.isFieldPresent(MovesField.WI_ESTIMATED_MOVE_TIME)) {
				updateEstimatedMoveTime(inWiAux);
			}
			if (inWiAux.moveCompleted(inBiMonitorFieldChanges)) {
				updateMoveComplete(inWiAux);
			}
			// The crane-modified flag is a Boolean, so null counts as not modified; unplanned
			// moves never moved a remaining count and so are not shifted.
			if (inWiAux.getCheIdModified() != null && inWiAux.getCheIdModified()
					&& inWiAux.isMovePlanned()) {
				updateVslQcMetricRemainingCount(inWiAux);
			}
		}
	}

	@Override
	public void postDelete(@NotNull WorkInstructionAuxiliary inWiAux, @NotNull IBusEvent inEvent) {
		super.postDelete(inWiAux, inEvent);
		if (inWiAux.isVesselMove() && inWiAux.isMovePlanned()) {
			revertPlan(inWiAux);
		}
	}

	/**
	 * The crane-level metric changes only when the visit auxiliary asks for propagation and the
	 * visit row exists, so both remaining counts rise together or not at all.
	 */
	private static void updateMovePlanned(WorkInstructionAuxiliary inWiAux) {
		VesselVisitAuxiliary vvAux = inWiAux.getVvAux();
		if (vvAux == null) {
			LOGGER.error("No vessel visit found for vvGkey " + inWiAux.getWiauxVesselVisitKey());
		} else if (vvAux.shouldPropagateChange()) {
			LOGGER.warn("propagate change to VesselVisitRef");
			OmVslVisit omVslVisit = OmVslVisit.findByVvKey(vvAux.getCvauxCvd());
			if (omVslVisit == null) {
				LOGGER.error("No vessel visit found for " + vvAux.getCvauxCvd() + ", visit " + vvAux.getCvauxCarrierVisitId());
			} else {
				omVslVisit.incrementRemainingCount();
				omVslVisit.update();
				updateOmVslQcMetric(inWiAux);
			}
		}
	}

	private static void updateOmVslQcMetric(WorkInstructionAuxiliary inWiAux) {
		// A null or zero crane id has no metric row to own the move, so only the visit-level count
		// was changed.
		if (inWiAux.getWiauxCheId() == null || inWiAux.getWiauxCheId() == 0L) {
			LOGGER.info("No Che is added to WI , So ignoring OM VSL QC Metric update");
			return;
		}
		Long dateId = BaseBiMonitorObject.findDateId();
		if (dateId == null) {
			return;
		}
		OmVslQcMetric qcMetric = OmVslQcMetric.findByVslChe(inWiAux.getWiauxVesselVisitKey(), inWiAux.getWiauxCheId(), dateId);
		// Keeps whether the row is new so the same object is inserted once or updated, never both.
		boolean create = qcMetric == null;
		if (create) {
			qcMetric = OmVslQcMetric.create(inWiAux.getWiauxFacilityId(), inWiAux.getWiauxVesselVisitKey(), inWiAux.getWiauxCheId(), dateId);
		}
		qcMetric.incrementVslQcRemainingMoveCount(inWiAux);
		if (create) {
			qcMetric.insert();
		} else {
			qcMetric.update();
		}
	}

	private static void updateEstimatedMoveTime(WorkInstructionAuxiliary inWiAux) {
		// A null or empty map means there is nothing to copy, so no date id is looked up.
		if (inWiAux.getEmtVesselQcMap() == null || inWiAux.getEmtVesselQcMap().isEmpty()) {
			LOGGER.warn("EMT is already updated in OM");
			return;
		}

		Long dateId = BaseBiMonitorObject.findDateId();
		if (dateId == null) {
			return;
		}

		// Outer key is the vessel visit key, inner map is crane id to estimated time.
		Map<Long, Map<Long, Date>> emtVesselQcMap = inWiAux.getEmtVesselQcMap();
		for (Map.Entry<Long, Map<Long, Date>> entry : emtVesselQcMap.entrySet()) {
			Map<Long, Date> qcEmtVal = entry.getValue();
			Long vesselId = entry.getKey();
			updateQcMetricEtc(dateId, qcEmtVal, vesselId);
			OmVslVisit vvRef = OmVslVisit.findByVvKey(vesselId);
			Date maxEmt = inWiAux.getMaxVesselEtc(vesselId);
			// Times are compared by milliseconds, so an equal instant held in another Date object
			// causes no write; for example ETC 10:00 and max 10:00 leave the row untouched, while
			// max 10:15 rewrites it.
			if (vvRef != null && maxEmt != null &&
					(vvRef.getEtc() == null || vvRef.getEtc().getTime() != maxEmt.getTime())) {
				vvRef.setEtc(maxEmt);
				vvRef.update();
			}
		}
	}

	private static void updateQcMetricEtc(Long inDateId, Map<Long, Date> inQcEmtVal, Long inVesselId) {
		for (Map.Entry<Long, Date> qcEntry : inQcEmtVal.entrySet()) {
			Long cheId = qcEntry.getKey();
			// Crane ETCs only update rows that already exist; no metric row is created here.
			if (cheId != null && !(cheId == 0L)) {
				OmVslQcMetric qcMetric = OmVslQcMetric.findByVslChe(inVesselId, cheId, inDateId);
				if (qcMetric != null && (qcMetric.getEtc() == null ||
						qcMetric.getEtc().getTime() != qcEntry.getValue().getTime())) {
					qcMetric.setEtc(qcEntry.getValue());
					qcMetric.update();
				}
			} else {
				LOGGER.warn("EMT update not possible at che level as che ID is null or 0L :::" + cheId);
			}
		}
	}

	private static void updateFirstLiftTime(WorkInstructionAuxiliary inWiAux) {
		if (inWiAux.getWiauxFetchTime() == null) {
			return;
		}
		if (inWiAux.getWiauxCheId() == null || inWiAux.getWiauxCheId() == 0L) {
			return;
		}
		// The date id comes from the fetch time rather than the current time, so a fetch is
		// counted on the day it happened.
		Long dateId = BaseBiMonitorObject.findDateId(inWiAux.getWiauxFetchTime());
		if (dateId == null) {
			return;
		}
		LOGGER.debug("Date Id: " + dateId);
		LOGGER.debug("Find Vvm: " + inWiAux.getWiauxFacilityId() + "/" + inWiAux.getWiauxVesselVisitKey() + "/" +
				inWiAux.getWiauxCheId() + "/" + dateId);
		OmVslQcMetric qcMetric = OmVslQcMetric.findByVslChe(inWiAux.getWiauxVesselVisitKey(), inWiAux.getWiauxCheId(), dateId);
		boolean create = qcMetric == null;
		if (create) {
			qcMetric = OmVslQcMetric.create(inWiAux.getWiauxFacilityId(), inWiAux.getWiauxVesselVisitKey(), inWiAux.getWiauxCheId(), dateId);
		}
		// A first lift already recorded is kept, so later fetches never move it.
		if (qcMetric.getFirstLift() == null) {
			qcMetric.setFirstLift(inWiAux.getWiauxFetchTime());
		}
		if (create) {
			qcMetric.insert();
		} else {
			qcMetric.update();
		}
	}

	private static void updateMoveComplete(@NotNull WorkInstructionAuxiliary inWiAux) {
		VesselVisitAuxiliary vvAux = inWiAux.getVvAux();
		if (vvAux == null) {
			LOGGER.error("No vessel visit found for vvGkey " + inWiAux.getWiauxVesselVisitKey());
		} else {
			// The visit count falls even when the crane id is missing, since that check comes
			// after.
			decrementVesselVisitRefRemainingCount(vvAux);
		}
		if (inWiAux.getWiauxCheId() == null || inWiAux.getWiauxCheId() == 0L) {
			return;
		}
		Long dateId = BaseBiMonitorObject.findDateId();
		if (dateId == null) {
			return;
		}
		OmVslQcMetric qcMetric = OmVslQcMetric.findByVslChe(inWiAux.getWiauxVesselVisitKey(), inWiAux.getWiauxCheId(), dateId);
		boolean create = qcMetric == null;
		if (create) {
			qcMetric = OmVslQcMetric.create(inWiAux.getWiauxFacilityId(), inWiAux.getWiauxVesselVisitKey(), inWiAux.getWiauxCheId(), dateId);
		}
		// The new or found row is incremented in memory before the single insert or update below.
		incrementVisitMoveCount(qcMetric, inWiAux);
		decrementRemainingVslQcMoveCount(qcMetric, inWiAux);
		updateLastLiftTime(qcMetric, inWiAux);
		if (create) {
			qcMetric.insert();
		} else {
			qcMetric.update();
		}
		// Runs after the metric row is saved and receives that row for building a missing bucket.
		incrementQcMoveCount(qcMetric, inWiAux, dateId);
	}

	/**
	 * The last lift is always the completion time; for the first completion without a fetch, first
	 * and last lift are equal and no work hours are set, otherwise work hours are recomputed from
	 * the row.
	 */
	private static void updateLastLiftTime(OmVslQcMetric inQcMetric, WorkInstructionAuxiliary inWiAux) {
		inQcMetric.setLastLift(inWiAux.getWiauxMoveCompleteTime());
		if (inQcMetric.getFirstLift() == null) {
			inQcMetric.setFirstLift(inWiAux.getWiauxMoveCompleteTime());
		} else {
			inQcMetric.setQcWorkHr(inQcMetric.calQcWorkHour());
		}
	}

	/**
	 * Undoes the planning counts for a deleted planned move; a missing metric row is left absent
	 * rather than created.
	 */
	private static void revertPlan(WorkInstructionAuxiliary inWiAux) {
		VesselVisitAuxiliary vvAux = inWiAux.getVvAux();
		if (vvAux == null) {
			LOGGER.error("No vessel visit found for vvGkey " + inWiAux.getWiauxVesselVisitKey());
		} else {
			decrementVesselVisitRefRemainingCount(vvAux);
			if (inWiAux.getWiauxCheId() == null || inWiAux.getWiauxCheId() == 0L) {
				return;
			}
			Long dateId = BaseBiMonitorObject.findDateId();
			if (dateId == null) {
				return;
			}
			OmVslQcMetric qcMetric = OmVslQcMetric.findByVslChe(inWiAux.getWiauxVesselVisitKey(), inWiAux.getWiauxCheId(), dateId);
			if (qcMetric != null) {
				decrementRemainingVslQcMoveCount(qcMetric, inWiAux);
				qcMetric.update();
			}
		}
	}

	/**
	 * Each move counts under at most one kind: load, then discharge, then shift on board; other
	 * kinds leave the counts unchanged.
	 */
	private static void incrementVisitMoveCount(@NotNull OmVslQcMetric inQcMetric, @NotNull WorkInstructionAuxiliary inWiAux) {
		if (inWiAux.isVesselLoad()) {
			inQcMetric.incrementVslLoad();
		} else if (inWiAux.isVesselDischarge()) {
			inQcMetric.incrementVslDischarge();
		} else if (inWiAux.isShiftOnBoard()) {
			inQcMetric.incrementVslShiftOnBoard();
		}
	}

	/**
	 * Only load and discharge carry remaining counts; shifts on board are not decremented.
	 */
	private static void decrementRemainingVslQcMoveCount(@NotNull OmVslQcMetric inQcMetric, @NotNull WorkInstructionAuxiliary inWiAux) {
		if (inWiAux.isVesselLoad()) {
			inQcMetric.decrementRemainingLoadCount();
		} else if (inWiAux.isVesselDischarge()) {
			inQcMetric.decrementRemainingDischargeCount();
		}
	}

	/**
	 * Increment the 15 minute QC move count for the move kind, creating the bucket if missing
	 */
	private static void incrementQcMoveCount(@NotNull OmVslQcMetric inVvm, @NotNull WorkInstructionAuxiliary inWiAux, @NotNull Long inDateId) {
		Date moveCompleteTime = inWiAux.getWiauxMoveCompleteTime();
		// A missing completion time falls back to the current time, so the move is still placed in
		// a bucket.
		if (moveCompleteTime == null) {
			moveCompleteTime = new Date();
		}
		// Buckets are keyed by vessel visit, crane, date id and the time-of-day value derived from
		// the completion time.
		Long timeDay = BaseBiMonitorObject.findTimeDay(moveCompleteTime);
		OmQcMove15Min omQcMove = OmQcMove15Min.findByVslChe(inWiAux.getWiauxVesselVisitKey(), inWiAux.getWiauxCheId(), inDateId, timeDay);
		if (omQcMove == null) {
			OmQcMove15Min qcMove15Min = OmQcMove15Min.create(inVvm, inWiAux.getWiauxMoveKind(), inDateId, timeDay);
			qcMove15Min.insert();
		} else {
			omQcMove.incrementMoveCount(inWiAux.getWiauxMoveKind());
			omQcMove.update();
		}
	}

	/**
	 * Decrement OM vessel visit ref remaining count field
	 */
	private static void decrementVesselVisitRefRemainingCount(VesselVisitAuxiliary inVvAux) {
		if (inVvAux.shouldPropagateChange()) {
			LOGGER.warn("propagate change to VesselVisitRef");
			OmVslVisit omVslVisit = OmVslVisit.findByVvKey(inVvAux.getCvauxCvd());
			if (omVslVisit == null) {
				LOGGER.error("No vessel visit found for " + inVvAux.getCvauxCvd() + ", visit " + inVvAux.getCvauxCarrierVisitId());
			} else {
				// Before the count falls, a missing PTC is filled from the ETC so the visit row
				// keeps a completion time.
				if(omVslVisit.getPtc() == null && omVslVisit.getEtc() != null){
					omVslVisit.setPtc(omVslVisit.getEtc());
				}
				omVslVisit.decrementRemainingCount();
				omVslVisit.update();
			}
		}
	}

	/**
	 * When the Che changes, increment the remaining count for the new Che and decrement it for the old one.
	 */
	private static void updateVslQcMetricRemainingCount(@NotNull WorkInstructionAuxiliary inWiAux) {
		Long dateId = BaseBiMonitorObject.findDateId();
		if (dateId == null) {
			return;
		}
		// The new crane gains a remaining move through the same path as planning, which itself
		// skips a zero crane id; the old crane loses one only if its row exists for today.
		if (inWiAux.getWiauxCheId() != null) {
			updateOmVslQcMetric(inWiAux);
		}
		if (inWiAux.getOldCheId() != null) {
			OmVslQcMetric qcMetric = OmVslQcMetric.findByVslChe(inWiAux.getWiauxVesselVisitKey(), inWiAux.getOldCheId(), dateId);
			if (qcMetric != null) {
				decrementRemainingVslQcMoveCount(qcMetric, inWiAux);
				qcMetric.update();
			}
		}
	}
}
