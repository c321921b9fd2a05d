/*
 * During bean factory post-initialization, tells the shared entity scoper which fields give each
 * mensa and mensalytics entity its facility, complex and operator. Entities without those fields
 * get compound metafield ids that walk from the entity through a parent: move record to move
 * record set, crane activity statistics to crane activity set, carrier-based statistics to the
 * carrier visit, and yard statistics to the yard block. Many entities, every archive class among
 * them, are registered with null for all three fields. Two entities also get a timestamp horizon
 * rule.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.model.N4EntityScoper;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.context.factory.AbstractBeanFactoryPostInitializer;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.mensa.ArchiveCarrierStatistics;
import com.talbero.mensa.business.mensa.ArchiveCheMoveStatistics;
import com.talbero.mensa.business.mensa.ArchiveCheOperatorStatistics;
import com.talbero.mensa.business.mensa.ArchiveCheSession;
import com.talbero.mensa.business.mensa.ArchiveCheSessionPeriod;
import com.talbero.mensa.business.mensa.ArchiveCheStatus;
import com.talbero.mensa.business.mensa.ArchiveCheTripStatistics;
import com.talbero.mensa.business.mensa.ArchiveEquipmentBlockVisit;
import com.talbero.mensa.business.mensa.ArchiveMoveRecord;
import com.talbero.mensa.business.mensa.ArchiveSecondaryStatistics;
import com.talbero.mensa.business.mensa.ArchiveVesselCraneStatistics;
import com.talbero.mensa.business.mensa.ArchiveYardBlockStatistics;
import com.talbero.mensa.business.mensa.ArchiveYardTierStatistics;
import com.talbero.mensa.business.mensa.CarrierStatistics;
import com.talbero.mensa.business.mensa.CheMoveStatistics;
import com.talbero.mensa.business.mensa.CheOperatorStatistics;
import com.talbero.mensa.business.mensa.CheSession;
import com.talbero.mensa.business.mensa.CheSessionPeriod;
import com.talbero.mensa.business.mensa.CheStatus;
import com.talbero.mensa.business.mensa.CheTripStatistics;
import com.talbero.mensa.business.mensa.EquipmentBlockVisit;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.MoveRecordSet;
import com.talbero.mensa.business.mensa.SecondaryStatistics;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;
import com.talbero.mensa.business.mensa.YardAreaCode;
import com.talbero.mensa.business.mensa.YardBlock;
import com.talbero.mensa.business.mensa.YardBlockStatistics;
import com.talbero.mensa.business.mensa.YardTierStatistics;

import org.springframework.beans.factory.ListableBeanFactory;

public class MensalyticsScopingRules extends AbstractBeanFactoryPostInitializer {
    public MensalyticsScopingRules() {
    }

    /**
     * Requires a bean named "entityScoper" that is an N4EntityScoper; Spring's getBean throws if
     * the name is absent, and the cast throws if the type differs.
     */
    public void postInitialize(ListableBeanFactory inFactory) {
        N4EntityScoper scoper = (N4EntityScoper) inFactory.getBean("entityScoper");
        MetafieldId mvrcMvrs = MensaField.MVRC_MOVE_RECORD_SET;
        // A compound id is a path: MVRC_MOVE_RECORD_SET then MVRS_FACILITY reads the facility of
        // the set a move record belongs to.
        MetafieldId mvrcFcy = MetafieldIdFactory.getCompoundMetafieldId(mvrcMvrs, MensaField.MVRS_FACILITY);
        MetafieldId mvrcCpx = MetafieldIdFactory.getCompoundMetafieldId(mvrcMvrs, MensaField.MVRS_COMPLEX);
        MetafieldId mvrcOpr = MetafieldIdFactory.getCompoundMetafieldId(mvrcMvrs, MensaField.MVRS_OPERATOR);
        // The parent set is registered with its own fields directly, and its child records with
        // the paths built above, so both resolve to the same facility, complex and operator
        // values.
        scoper.registerCriteria(MoveRecordSet.class, MensaField.MVRS_FACILITY, MensaField.MVRS_COMPLEX, MensaField.MVRS_OPERATOR);
        scoper.registerCriteria(MoveRecord.class, mvrcFcy, mvrcCpx, mvrcOpr);
        MetafieldId cactCas = MensalyticsField.CACT_CRANE_ACTIVITY_SET;
        MetafieldId cactFcy = MetafieldIdFactory.getCompoundMetafieldId(cactCas, MensalyticsField.CAS_FACILITY);
        MetafieldId cactCpx = MetafieldIdFactory.getCompoundMetafieldId(cactCas, MensalyticsField.CAS_COMPLEX);
        MetafieldId cactOpr = MetafieldIdFactory.getCompoundMetafieldId(cactCas, MensalyticsField.CAS_OPERATOR);
        scoper.registerCriteria(CraneActivitySet.class, MensalyticsField.CAS_FACILITY, MensalyticsField.CAS_COMPLEX, MensalyticsField.CAS_OPERATOR);
        scoper.registerCriteria(CraneActivityStatistics.class, cactFcy, cactCpx, cactOpr);
        // Passes null for all three criteria, the same form used below for the session, status and
        // archive classes.
        scoper.registerCriteria(SecondaryStatistics.class, null, null, null);
        MetafieldId vcsCarrier = MensaField.VCS_CARRIER;
        MetafieldId vcsFcy = MetafieldIdFactory.getCompoundMetafieldId(vcsCarrier, ArgoField.CV_FACILITY);
        MetafieldId vcsCpx = MetafieldIdFactory.getCompoundMetafieldId(vcsCarrier, ArgoField.CV_COMPLEX);
        MetafieldId vcsOpr = MetafieldIdFactory.getCompoundMetafieldId(vcsCarrier, ArgoField.CV_OPERATOR);
        // Vessel crane and vessel visit statistics both scope through the CV_ fields of the
        // carrier visit they reference, each via its own carrier field.
        scoper.registerCriteria(VesselCraneStatistics.class, vcsFcy, vcsCpx, vcsOpr);
        MetafieldId vvsCarrier = MensalyticsField.VVS_CARRIER;
        MetafieldId vvsFcy = MetafieldIdFactory.getCompoundMetafieldId(vvsCarrier, ArgoField.CV_FACILITY);
        MetafieldId vvsCpx = MetafieldIdFactory.getCompoundMetafieldId(vvsCarrier, ArgoField.CV_COMPLEX);
        MetafieldId vvsOpr = MetafieldIdFactory.getCompoundMetafieldId(vvsCarrier, ArgoField.CV_OPERATOR);
        scoper.registerCriteria(VesselVisitStatistics.class, vvsFcy, vvsCpx, vvsOpr);
        scoper.registerCriteria(YardAreaCode.class, null, null, null);
        // Yard blocks carry their own YB_ fields; block and tier statistics reuse those same YB_
        // fields behind their own yard block reference.
        scoper.registerCriteria(YardBlock.class, MensaField.YB_FACILITY, MensaField.YB_COMPLEX, MensaField.YB_OPERATOR);
        MetafieldId yBlock = MensaField.YBS_YARD_BLOCK;
        MetafieldId ybsFcy = MetafieldIdFactory.getCompoundMetafieldId(yBlock, MensaField.YB_FACILITY);
        MetafieldId ybsCpx = MetafieldIdFactory.getCompoundMetafieldId(yBlock, MensaField.YB_COMPLEX);
        MetafieldId ybsOpr = MetafieldIdFactory.getCompoundMetafieldId(yBlock, MensaField.YB_OPERATOR);
        scoper.registerCriteria(YardBlockStatistics.class, ybsFcy, ybsCpx, ybsOpr);
        MetafieldId ytBlock = MensaField.YTS_YARD_BLOCK;
        MetafieldId ytsFcy = MetafieldIdFactory.getCompoundMetafieldId(ytBlock, MensaField.YB_FACILITY);
        MetafieldId ytsCpx = MetafieldIdFactory.getCompoundMetafieldId(ytBlock, MensaField.YB_COMPLEX);
        MetafieldId ytsOpr = MetafieldIdFactory.getCompoundMetafieldId(ytBlock, MensaField.YB_OPERATOR);
        scoper.registerCriteria(YardTierStatistics.class, ytsFcy, ytsCpx, ytsOpr);
        scoper.registerCriteria(CheOperatorStatistics.class, null, null, null);
        MetafieldId cmsCheTrip = MensaField.CMS_CHE_TRIP;
        MetafieldId cmsTripYard = MetafieldIdFactory.getCompoundMetafieldId(cmsCheTrip, MensaField.CTS_YARD);
        // Two hops: move statistics go through their trip, then the trip's yard, to YRD_FACILITY;
        // only facility is given, with complex and operator null.
        MetafieldId cmsFcy = MetafieldIdFactory.getCompoundMetafieldId(cmsTripYard, ArgoField.YRD_FACILITY);
        scoper.registerCriteria(CheMoveStatistics.class, cmsFcy, null, null);
        MetafieldId ctsYard = MensaField.CTS_YARD;
        MetafieldId ctsFacility = MetafieldIdFactory.getCompoundMetafieldId(ctsYard, ArgoField.YRD_FACILITY);
        // Trip statistics use the last hop of the same path, so a trip and its move statistics
        // resolve to the same yard facility.
        scoper.registerCriteria(CheTripStatistics.class, ctsFacility, null, null);
        MetafieldId csCarrier = MensaField.CS_CARRIER;
        MetafieldId csFcy = MetafieldIdFactory.getCompoundMetafieldId(csCarrier, ArgoField.CV_FACILITY);
        MetafieldId csCpx = MetafieldIdFactory.getCompoundMetafieldId(csCarrier, ArgoField.CV_COMPLEX);
        MetafieldId csOpr = MetafieldIdFactory.getCompoundMetafieldId(csCarrier, ArgoField.CV_OPERATOR);
        scoper.registerCriteria(CarrierStatistics.class, csFcy, csCpx, csOpr);
        scoper.registerCriteria(CheSession.class, null, null, null);
        scoper.registerCriteria(CheSessionPeriod.class, null, null, null);
        scoper.registerCriteria(CheStatus.class, null, null, null);
        // Each archive class is registered with nulls, unlike the path-based criteria of its live
        // counterpart above.
        scoper.registerCriteria(ArchiveMoveRecord.class, null, null, null);
        scoper.registerCriteria(ArchiveSecondaryStatistics.class, null, null, null);
        scoper.registerCriteria(ArchiveVesselCraneStatistics.class, null, null, null);
        scoper.registerCriteria(ArchiveYardBlockStatistics.class, null, null, null);
        scoper.registerCriteria(ArchiveYardTierStatistics.class, null, null, null);
        scoper.registerCriteria(ArchiveCraneActivityStatistics.class, null, null, null);
        scoper.registerCriteria(ArchiveMensaCarrierVisit.class, null, null, null);
        scoper.registerCriteria(ArchiveVesselVisitStatistics.class, null, null, null);
        scoper.registerCriteria(ArchiveCheMoveStatistics.class, null, null, null);
        scoper.registerCriteria(ArchiveCheTripStatistics.class, null, null, null);
        scoper.registerCriteria(ArchiveCarrierStatistics.class, null, null, null);
        scoper.registerCriteria(ArchiveCheOperatorStatistics.class, null, null, null);
        scoper.registerCriteria(ArchiveCheSession.class, null, null, null);
        scoper.registerCriteria(ArchiveCheSessionPeriod.class, null, null, null);
        scoper.registerCriteria(ArchiveCheStatus.class, null, null, null);
        // Only these two entities get horizon rules here, each keyed on a timestamp field
        // (MVRC_TIME_PUT for move records, CS_A_T_D for carrier statistics), with null as the
        // second argument.
        scoper.registerHorizonRule(MoveRecord.class, MensaField.MVRC_TIME_PUT, null, N4EntityScoper.HorizonRule.HorizonType.TIMESTAMP);
        scoper.registerHorizonRule(CarrierStatistics.class, MensaField.CS_A_T_D, null, N4EntityScoper.HorizonRule.HorizonType.TIMESTAMP);

        // One hop, from the visit's yard to YRD_FACILITY. This is the same target field that trip
        // and move statistics reach, and the archive variant again gets nulls.
        MetafieldId ebvFcy = MetafieldIdFactory.getCompoundMetafieldId(MensaField.EBV_YARD, ArgoField.YRD_FACILITY);
        scoper.registerCriteria(EquipmentBlockVisit.class, ebvFcy, null, null);
        scoper.registerCriteria(ArchiveEquipmentBlockVisit.class, null, null, null);
    }
}
