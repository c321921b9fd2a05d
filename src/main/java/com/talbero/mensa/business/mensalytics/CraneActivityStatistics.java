/*
 * Turns crane activity records that arrive as a Bento node tree into persistent statistics rows,
 * one per carrier visit and activity reference, and answers reporting queries over those rows.
 * populateCraneActivity resolves the carrier visit and crane, reuses or builds the row, then fills
 * in delay type, activity code, status, times and count; deleteCraneActivity removes rows by
 * activity reference. The static query methods share one pattern: a DomainQuery on
 * CraneActivityStatistics, narrowed by an activity-id set from MensaUtils.findCraneDelayIds, then
 * by crane and carrier gkeys only when those are given. Instance getters compute durations and
 * pass through vessel-level data from a VesselVisitStatistics row cached in a field.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.CraneDelayCategoryEnum;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.community.bento.BentoAttribute;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.atoms.CraneActivityStatusEnum;
import com.talbero.mensa.business.reference.ActivityCode;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Rows take part in archiving through IArchiveable, and ArchiveCraneActivityStatistics is named as
 * the target class.
 */
public class CraneActivityStatistics extends CraneActivityStatisticsHbr implements IArchiveable {

    /**
     * Cached VesselVisitStatistics for this row's carrier, filled by getVesselVisitStatistics; a
     * null lookup result leaves it null, so the query runs again on the next vessel getter call.
     */
    private VesselVisitStatistics _vesselStatistics;

    /**
     * Expects inNode to hold a carrier child node, a crane child node and the activity fields read
     * below; an existing row with the same carrier and reference is overwritten in place, and a
     * new row is returned unsaved by this method.
     */
    public static CraneActivityStatistics populateCraneActivity(BentoNode inNode, CraneActivitySet inActivitySet) {

        BentoNode carrierNode = inNode.findNode(MensalyticsField.CACT_CARRIER.getFieldId());

        String cvId = carrierNode.getString(ArgoField.CV_ID.getFieldId());
        // The vessel visit is found or created within the facility bound to the current thread, so
        // the thread context must be set before this runs.
        CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), cvId);


        String activityRef = inNode.getString(MensalyticsField.CACT_ACTIVITY_REF.getFieldId());
        String activityId = inNode.getString(MensalyticsField.CACT_ACTIVITY_ID.getFieldId());
        // Only carrier and activity reference pick the row; activityId is stored on it but plays
        // no part in the match, so a changed id for the same reference updates the same row.
        CraneActivityStatistics cact = findOrCreateCraneActivityStatistics(cv, activityRef, activityId);

        BentoNode cheFetchNode = inNode.findNode(MensalyticsField.CACT_CRANE.getFieldId());

        // The crane is resolved or created within the yard of the current thread, keyed by the
        // crane child node.
        cact.setCactCrane(MensaUtils.findOrCreateChe(cheFetchNode, ContextHelper.getThreadYard().getYrdGkey()));
        cact.setCactActivityRef(activityRef);
        cact.setCactActivityId(activityId);

        String activityCode = inNode.getString(MensalyticsField.CACT_ACTIVITY_CODE.getFieldId());
        String activityDesc = null;
        // The name attribute is optional; when it is absent activityDesc stays null, and that null
        // is written into the delay type description and passed on to the activity code.
        BentoAttribute activityName = inNode.findAttribute(MensaBizMetafield.CACT_ACTIVITY_NAME.getFieldId());
        if (activityName != null)
            activityDesc = inNode.getString(MensaBizMetafield.CACT_ACTIVITY_NAME.getFieldId());

        // A code that the enum does not know, or a missing code, falls back to US for the delay
        // type, while the raw string still goes to the activity code below; for example code "XY"
        // gives delay type code US but activity code "XY".
        SparcsCraneDelayCodeEnum sparcsDelayCode = SparcsCraneDelayCodeEnum.getEnum(activityCode);
        if (sparcsDelayCode == null) {
            sparcsDelayCode = SparcsCraneDelayCodeEnum.US;
        }

        // A BizViolation here is logged and dropped, so the row keeps its earlier delay type (none
        // for a new row) and the rest of the population still runs.
        try {
            CraneDelayType delayType = CraneDelayType.findOrCreateCraneDelayType(activityId, sparcsDelayCode);

            delayType.setFieldValue(ArgoRefField.CRNDLY_DESCRIPTION, activityDesc);
            cact.setCactCraneDelayType(delayType);
        } catch (BizViolation bv) {
            LOGGER.error("CraneActivity : populateCraneActivity() -> Could not create CraneDelayType for activity with Id: " + activityId);
        }
        // The activity code is looked up or created from the raw code string and its description,
        // independent of whether the delay type step succeeded.
        cact.setCactActivityCode(ActivityCode.findOrCreateActivityCode(activityCode, activityDesc));

        // The status string is turned into the enum here and is compared against STOPPED just
        // below.
        CraneActivityStatusEnum activityStatus = CraneActivityStatusEnum.getEnum(inNode.getString(MensalyticsField.CACT_ACTIVITY_STATUS.getFieldId()));
        cact.setCactActivityStatus(activityStatus);
        cact.setCactActivityStartTime(MensaUtils.convertToMensaDate(inNode.getInstant(MensalyticsField.CACT_ACTIVITY_START_TIME.getFieldId())));

        // End time is read only for STOPPED activities; for any other status the end time is not
        // touched, so a reused row keeps whatever end time it had before.
        if (activityStatus.equals(CraneActivityStatusEnum.STOPPED))
            cact.setCactActivityEndTime(MensaUtils.convertToMensaDate(inNode.getInstant(MensalyticsField.CACT_ACTIVITY_END_TIME.getFieldId())));

        // The integer count from the node is boxed into a Long for storage.
        cact.setCactActivityCount(new Long(inNode.getInteger(MensalyticsField.CACT_ACTIVITY_COUNT.getFieldId())));

        cact.setCactCarrier(cv);
        // Update time is the server clock at processing time, not a time carried in the message.
        cact.setCactUpdateTime(new Date());

        // Links the row to the activity set passed by the caller; this is the only place the set
        // is taken from outside the node.
        cact.setCactCraneActivitySet(inActivitySet);


        return cact;
    }

    /**
     * Expects at most one row per carrier and reference, as getUniqueEntityByDomainQuery returns a
     * single entity; when none exists a blank instance is returned that is neither filled nor
     * saved here.
     */
    public static CraneActivityStatistics findOrCreateCraneActivityStatistics(CarrierVisit inCv, String inActivityRef, String inActivityId) {

        DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics")
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CARRIER, inCv.getCvGkey()))
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_ACTIVITY_REF, inActivityRef));

        CraneActivityStatistics ca = (CraneActivityStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);

        if (ca == null) {
            ca = new CraneActivityStatistics();
        }

        return ca;
    }

    /**
     * Matches on all six values together; when no row matches, a new one is given those six values
     * as keys and saved at once, so a repeat call with the same arguments finds it.
     */
    public static CraneActivityStatistics findOrCreateCraneActivityStatistics(CarrierVisit inCv, Che inChe, CraneActivitySet inCraneActivitySet, ActivityCode inActivityCode, CraneActivityStatusEnum inStatus, String inActivityRef) {

        DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics")
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CARRIER, inCv.getCvGkey()))
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CRANE, inChe.getCheGkey()))
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CRANE_ACTIVITY_SET, inCraneActivitySet.getCasGkey()))
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_ACTIVITY_STATUS, inStatus))
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_ACTIVITY_REF, inActivityRef))
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_ACTIVITY_CODE, inActivityCode));


        CraneActivityStatistics ca = (CraneActivityStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        if (ca == null) {
            ca = new CraneActivityStatistics();

            // Key fields are written by gkey through setFieldValue rather than through the typed
            // entity setters used in populateCraneActivity.
            ca.setFieldValue(MensalyticsField.CACT_CARRIER, inCv.getCvGkey());
            ca.setFieldValue(MensalyticsField.CACT_CRANE, inChe.getCheGkey());
            ca.setFieldValue(MensalyticsField.CACT_CRANE_ACTIVITY_SET, inCraneActivitySet.getCasGkey());
            ca.setFieldValue(MensalyticsField.CACT_ACTIVITY_CODE, inActivityCode);
            ca.setFieldValue(MensalyticsField.CACT_ACTIVITY_STATUS, inStatus);
            ca.setFieldValue(MensalyticsField.CACT_ACTIVITY_REF, inActivityRef);
            HibernateApi.getInstance().save(ca);
        }

        return ca;
    }

    /**
     * Matches on activity reference alone across all carriers; returns null when no row has that
     * reference.
     */
    @Nullable
    public static CraneActivityStatistics findCraneActivityStatisticsByAcyivityRef(String inActivityRef) {
        DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics")
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_ACTIVITY_REF, inActivityRef));
        return (CraneActivityStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * Returns 0 when there is no start time; an activity with no end time is measured up to the
     * current time, so its value grows from call to call, while a closed one is fixed between its
     * start and end.
     */
    public long getActivityDuration() {
        long duration = 0;
        if (getCactActivityStartTime() != null) {
            if (getCactActivityEndTime() == null) {
                duration = MensaUtils.findElapsedTime(getCactActivityStartTime(), new Date());
            } else {
                duration = MensaUtils.findElapsedTime(getCactActivityStartTime(), getCactActivityEndTime());
            }
        }
        return duration;
    }

    /**
     * The same duration as getActivityDuration, rendered as text by
     * MensaUtils.getTimeSpanAsString.
     */
    public String getCactActivityDuration() {
        return MensaUtils.getTimeSpanAsString(getActivityDuration());
    }

    /**
     * Every attribute of inNode is taken as one activity reference, and its value must be a String
     * or the cast fails; references with no matching row are skipped silently.
     */
    public static void deleteCraneActivity(BentoNode inNode) {
        Iterator iterator = inNode.getAttributesIterator();
        while (iterator.hasNext()) {

            BentoAttribute activityNode = (BentoAttribute) iterator.next();
            String activityRef = (String) activityNode.getValueAsObject();

            CraneActivityStatistics ca = CraneActivityStatistics.findCraneActivityStatisticsByAcyivityRef(activityRef);
            if (ca != null) {
                HibernateApi.getInstance().delete(ca);
            }
        }

    }


    /**
     * Sums the durations of every row with the same carrier and crane, this one included, whatever
     * their status or activity id; for example rows lasting 5, 10 and one with no start time add
     * up to 15.
     */
    public String getCactCraneTotalDelays() {
        DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics")
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CARRIER, getCactCarrier().getCvGkey()))
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CRANE, getCactCrane().getCheGkey()));

        List<CraneActivityStatistics> craneActivities = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        long totalDelay = 0;
        for (CraneActivityStatistics ca : craneActivities) {
            totalDelay += ca.getActivityDuration();
        }

        return MensaUtils.getTimeSpanAsString(totalDelay);
    }


    /**
     * Returns STOPPED rows in order of ascending start time; when findCraneDelayIds yields null, a
     * warning is logged and no activity-id filter is applied, so stopped rows of every activity id
     * come back.
     */
    public static List<CraneActivityStatistics> getCraneActivityStatisticsList(Long inCheGkey, Long inCvGkey) {
        Object[] ids = MensaUtils.findCraneDelayIds(null);
        DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics")
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_ACTIVITY_STATUS, CraneActivityStatusEnum.STOPPED))
                .addDqOrdering(Ordering.asc(MensalyticsField.CACT_ACTIVITY_START_TIME));

        if (ids != null) {
            dq.addDqPredicate(PredicateFactory.in(MensalyticsField.CACT_ACTIVITY_ID, ids));
        } else {
            LOGGER.warn("CraneActivity: getCraneActivityStatisticsList() -> Categories (TERMINAL, NON-TERMINAL, FORCE MAJEURE) are not set properly for crane activities. Please set them and try again.");
        }

        if (inCheGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CRANE, inCheGkey));
        }

        if (inCvGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CARRIER, inCvGkey));
        }

        return HibernateApi.getInstance().<CraneActivityStatistics>findEntitiesByDomainQuery(dq);
    }

    /**
     * Both arguments must be non-null, as their gkeys are read directly, unlike the Long overload
     * which skips null filters.
     */
    public static List<CraneActivityStatistics> getCraneActivityStatisticsList(Che inChe, CarrierVisit inCv) {
        return CraneActivityStatistics.getCraneActivityStatisticsList(inChe.getCheGkey(), inCv.getCvGkey());
    }

    public static List<CraneActivityStatistics> getCraneDelays(Che inChe, CarrierVisit inCv, String inDelayType) {
        return getCraneDelays(inChe.getCheGkey(), inCv.getCvGkey(), inDelayType);
    }

    /**
     * The delay type string picks the category of activity ids: "Terminal", "Non-Terminal",
     * "Force-Majeur" or "Total"; no status filter or ordering is added, unlike
     * getCraneActivityStatisticsList.
     */
    public static List<CraneActivityStatistics> getCraneDelays(Long inCheGkey, Long inCvGkey, String inDelayType) {
        DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics");
        Object[] ids = null;
        switch (inDelayType) {
            case "Terminal":
                ids = MensaUtils.findCraneDelayIds(CraneDelayCategoryEnum.TERMINAL);
                break;
            case "Non-Terminal":
                ids = MensaUtils.findCraneDelayIds(CraneDelayCategoryEnum.NON_TERMINAL);
                break;
            case "Force-Majeur":
                ids = MensaUtils.findCraneDelayIds(CraneDelayCategoryEnum.FORCE_MAJEURE);
                break;
            case "Total":
                ids = MensaUtils.findCraneDelayIds(null);
                break;
            // Any other string leaves ids null, which leads to the warning and the null return
            // below.
            default:
                break;
        }

        if (ids != null) {
            dq.addDqPredicate(PredicateFactory.in(MensalyticsField.CACT_ACTIVITY_ID, ids));
            if (inCheGkey != null) {
                dq.addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CRANE, inCheGkey));
            }

            if (inCvGkey != null) {
                dq.addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CARRIER, inCvGkey));
            }
            return HibernateApi.getInstance().<CraneActivityStatistics>findEntitiesByDomainQuery(dq);
        } else {
            LOGGER.warn("CraneActivity: getCraneDelays() -> Categories (" + "TERMINAL, NON-TERMINAL, FORCE MAJEURE) are not set properly for crane activities. Please set them and try again.");
        }

        // Reached only when no id set was found; callers get null here, not an empty list.
        return null;
    }

    /**
     * The activity id comes from the ArgoConfig setting in the current user's context; an empty
     * setting is logged as an error and the query is then run with that empty value.
     */
    public static QueryResult getEgearCraneActivities(Long inCheGkey, Long inCvGkey) {

        UserContext uc = ContextHelper.getThreadUserContext();
        String egearId = ArgoConfig.EGEAR_CRANE_ACTIVITY_ID.getSetting(uc);
        if (StringUtils.isEmpty(egearId)) {
            LOGGER.error("CraneActivity:getEgearCraneActivities()-> Config Setting ArgoConfig.EGEAR_CRANE_ACTIVITY_ID is not set properly. Please set the activity id under Settings tab and try again.");
        }
        return getCraneActivitiesByActivityId(egearId, inCheGkey, inCvGkey);
    }

    /**
     * Uses a like predicate on activity id, so the id may carry a pattern, and returns value rows
     * holding only start time, end time and count rather than entities.
     */
    public static QueryResult getCraneActivitiesByActivityId(String inActivityId, Long inCheGkey, Long inCvGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics")
                .addDqField(MensalyticsField.CACT_ACTIVITY_START_TIME)
                .addDqField(MensalyticsField.CACT_ACTIVITY_END_TIME)
                .addDqField(MensalyticsField.CACT_ACTIVITY_COUNT)
                .addDqPredicate(PredicateFactory.like(MensalyticsField.CACT_ACTIVITY_ID, inActivityId));

        if (inCheGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CRANE, inCheGkey));
        }

        if (inCvGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CARRIER, inCvGkey));
        }

        return HibernateApi.getInstance().findValuesByDomainQuery(dq);
    }


    /**
     * Same filters as getCraneActivityStatisticsList, but returns start, end and status values
     * ordered by end time instead of entities ordered by start time.
     */
    public static QueryResult getCraneActivities(Long inCheGkey, Long inCvGkey) {

        Object[] ids = MensaUtils.findCraneDelayIds(null);

        DomainQuery activityQuery = QueryUtils.createDomainQuery("CraneActivityStatistics")
                .addDqField(MensalyticsField.CACT_ACTIVITY_START_TIME)
                .addDqField(MensalyticsField.CACT_ACTIVITY_END_TIME)
                .addDqField(MensalyticsField.CACT_ACTIVITY_STATUS)
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_ACTIVITY_STATUS, CraneActivityStatusEnum.STOPPED))
                .addDqOrdering(Ordering.asc(MensalyticsField.CACT_ACTIVITY_END_TIME));

        if (ids != null) {
            activityQuery.addDqPredicate(PredicateFactory.in(MensalyticsField.CACT_ACTIVITY_ID, ids));
        } else {
            LOGGER.warn("CraneActivity: getCraneActivities() -> Categories (TERMINAL, NON-TERMINAL, FORCE MAJEURE) are not set properly for crane activities. Please set them and try again.");

        }
        if (inCheGkey != null) {
            activityQuery.addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CRANE, inCheGkey));
        }

        if (inCvGkey != null) {
            activityQuery.addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CARRIER, inCvGkey));
        }

        return HibernateApi.getInstance().findValuesByDomainQuery(activityQuery);
    }

    /**
     * Finds stopped activities of one crane on other carrier visits whose start time lies within
     * inStartDate and inEndDate, both ends included; the crane filter is always applied here, with
     * no null check on inCheGkey.
     */
    public static QueryResult getCraneActivitiesForOtherVesselsDuringThisTime(Long inCheGkey, Long inCvGkey, Date inStartDate, Date inEndDate) {
        Object[] ids = MensaUtils.findCraneDelayIds(null);
        DomainQuery activityQuery = QueryUtils.createDomainQuery("CraneActivityStatistics")
                .addDqField(MensalyticsField.CACT_ACTIVITY_START_TIME)
                .addDqField(MensalyticsField.CACT_ACTIVITY_END_TIME)
                .addDqField(MensalyticsField.CACT_ACTIVITY_STATUS)
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CRANE, inCheGkey))
                .addDqPredicate(PredicateFactory.ne(MensalyticsField.CACT_CARRIER, inCvGkey))
                .addDqPredicate(PredicateFactory.ge(MensalyticsField.CACT_ACTIVITY_START_TIME, inStartDate))
                .addDqPredicate(PredicateFactory.le(MensalyticsField.CACT_ACTIVITY_START_TIME, inEndDate))
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_ACTIVITY_STATUS, CraneActivityStatusEnum.STOPPED))
                .addDqOrdering(Ordering.asc(MensalyticsField.CACT_ACTIVITY_END_TIME));

        if (ids != null) {
            activityQuery.addDqPredicate(PredicateFactory.in(MensalyticsField.CACT_ACTIVITY_ID, ids));
        } else {
            LOGGER.warn("CraneActivity: getCraneActivitiesForOtherVesselsDuringThisTime() -> Categories (TERMINAL, NON-TERMINAL, FORCE MAJEURE) are not set properly for crane activities. Please set them and try again.");

        }

        return HibernateApi.getInstance().findValuesByDomainQuery(activityQuery);
    }

    /**
     * Looks the row up once by carrier gkey and keeps it in _vesselStatistics; returns null when
     * the carrier has no vessel statistics row.
     */
    @Nullable
    private VesselVisitStatistics getVesselVisitStatistics() {
        if (_vesselStatistics != null) {
            return _vesselStatistics;
        } else {
            Long carrierGkey = getCactCarrier().getCvGkey();
            DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics")
                    .addDqPredicate(PredicateFactory.eq(MensalyticsField.VVS_CARRIER, carrierGkey));
            _vesselStatistics = (VesselVisitStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
            return _vesselStatistics;
        }
    }

    @Nullable
    public String getCactVesselClass() {
        // Each vessel getter below assigns the cached result back to the field and returns null
        // when there is no vessel statistics row.
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsClass();
        } else {
            return null;
        }
    }

    @Nullable
    public VesselClassificationEnum getCactVesselClassType() {
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsCatType();
        } else {
            return null;
        }
    }

    @Nullable
    public Date getCactVesselArrOffPort() {
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsArrOffPort();
        } else {
            return null;
        }
    }

    @Nullable
    public Date getCactVesselStartWork() {
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsStartWork();
        } else {
            return null;
        }
    }

    @Nullable
    public Date getCactVesselStopWork() {
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsStopWork();
        } else {
            return null;
        }
    }

    @Nullable
    public Date getCactVesselCutOff() {
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsCutOff();
        } else {
            return null;
        }
    }

    @Nullable
    public String getCactVesselBerth() {
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsVesselBerth();
        } else {
            return null;
        }
    }

    @Nullable
    public String getCactVesselSideToCode() {
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsSideToCode();
        } else {
            return null;
        }
    }

    @Nullable
    public String getCactVesselForeBollard() {
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsBollardFore();
        } else {
            return null;
        }
    }

    @Nullable
    public String getCactVesselAftBollard() {
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsBollardAft();
        } else {
            return null;
        }
    }

    @Nullable
    public String getCactVesselLength() {
        _vesselStatistics = getVesselVisitStatistics();
        if (_vesselStatistics != null) {
            return _vesselStatistics.getVvsVesselLenInM();
        } else {
            return null;
        }
    }

    /**
     * Names the class used when archiving this row.
     */
    @Override
    public Class getArchiveClass() {
        return ArchiveCraneActivityStatistics.class;
    }

    /**
     * Every row is marked for archiving, with no condition on its status or age.
     */
    @Override
    public boolean doArchive() {
        return true;
    }

    /**
     * Unlike the getters above, this goes through
     * VesselVisitStatistics.getVesselVisitStatisticsByCarrierGkey and skips the cached field, so
     * each call runs its own lookup.
     */
    @Nullable
    public String getCactVesselName() {
        VesselVisitStatistics vvs = VesselVisitStatistics.getVesselVisitStatisticsByCarrierGkey(getCactCarrier().getCvGkey());
        if (vvs != null) {
            return vvs.getVvsVesselName();
        } else {
            return null;
        }
    }

    /**
     * Returns the key of the carrier visit's phase, or null when the row has no carrier or the
     * visit has no phase.
     */
    @Nullable
    public String getCactVesselVisitPhaseDef() {
        CarrierVisit cv = getCactCarrier();
        if (cv != null) {
            CarrierVisitPhaseEnum phase = cv.getCvVisitPhase();
            if (phase != null) {
                return phase.getKey();
            }
        }
        return null;
    }

    /**
     * Shared by the static methods above for warnings about unset delay categories and for failed
     * delay type creation.
     */
    private static final Logger LOGGER = Logger.getLogger( CraneActivityStatistics.class );

}
