/*
 * Loads reference data from operational entities into BiMonitor records through
 * IBiMonitorBizFacade. Work-finder collaborators are fetched from application bean registries in
 * the constructor, and visits, CHEs and yard blocks are read through HibernateApi domain queries.
 * loadVesselVisitRefData copies vessel and carrier visit fields into an OmVslVisit and inserts it.
 * loadCheRefData finds the QC CHEs for a visit's POW names, sums their remaining work instruction
 * counts and inserts an OmChe. Yard occupancy adds up per-block occupied fractions.
 */
package com.talbero.mensa.persistence;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.AggregateFunctionType;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.unit.LengthUnit;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.moves.IWorkFinder;
import com.talbero.inventory.portal.IWorkFinderQueryProvider;
import com.talbero.mensa.business.model.OmChe;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.portal.IBiMonitorBizFacade;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.yard.business.YardBinInventoryQueryManager;
import com.talbero.yard.business.model.StackBlock;
import com.talbero.yard.portal.IYardBizFacade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Dummy facade class to load the various source entity data
 */
public class SourceLoader implements ISourceLoader {

    private static final Logger LOGGER = Logger.getLogger(SourceLoader.class);

    private IWorkFinderQueryProvider _workFinderQueryProvider;

    private IWorkFinder _workFinder;

    private IBiMonitorBizFacade _biMonitorBizFacade;

    public SourceLoader(@NotNull IBiMonitorBizFacade inBiMonitorBizFacade) {
        // Both beans are looked up once, from two different registries, so both must exist when
        // the loader is built.
        _workFinderQueryProvider = (IWorkFinderQueryProvider) PortalApplicationContext.getBean("workFinderQueryProvider");
        _workFinder = (IWorkFinder) Roastery.getBean("workFinder");
        _biMonitorBizFacade = inBiMonitorBizFacade;
    }

    @Override
    public void loadCheRefData(@NotNull UserContext inUc, @NotNull MessageCollector inOutMc, @NotNull Serializable inVvGkey) {
        // 1. Retrieve the Vessel Visit
        VesselVisitDetails vvd = (VesselVisitDetails)HibernateApi.getInstance().get(VesselVisitDetails.class, inVvGkey);
        // 2. Get the Carrier Visit
        CarrierVisit cv = vvd.getCvdCv();
        // 3. Get the Vessel Visit ID
        String visitId = cv.getCvId();
        // 4. Find the PowNames for this carrier visit
        List<String> powNames = _workFinder.findPOWNamesForCarrierVisit(visitId);
        // Collects primary keys of CHEs whose short name matches a POW name and whose yard is the
        // facility's active yard.
        List<Long> qcList = new ArrayList<Long>();
        // 5. Find the QC CHEs for this carrier visit
        if(!powNames.isEmpty()) {
            DomainQuery dq = null;
            try {
                dq = QueryUtils.createDomainQuery("Che")
                        .addDqPredicate(PredicateFactory.in(ArgoField.CHE_SHORT_NAME, powNames))
                        .addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, cv.getCvFacility().getActiveYard().getYrdGkey()));
                // Only active CHEs are returned, and no total-count query is needed since only the
                // keys are used.
                dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
                dq.setRequireTotalCount(false);
                Serializable[] cheGkeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
                for(Serializable cheGkey: cheGkeys) {
                    qcList.add((Long)cheGkey);
                }
            }catch (BizViolation inBizViolation) {
                LOGGER.error("todo" + inBizViolation);
            }
        }
        // Running total across CHEs; for example, counts 12 and 7 give 19.
        Integer remaininMoves = 0;
        for(Long qcGkey : qcList) {
            Integer inQueueWis = getRemainingWisQueryForQc(qcGkey);
            remaininMoves = remaininMoves + inQueueWis;
        }
        OmChe omChe = new OmChe();
        _biMonitorBizFacade.insertCheRefRecord(omChe);
    }

    @Override
    public void loadCpxFcyRefData(@NotNull UserContext inUc, @NotNull MessageCollector inOutMc) {
        LOGGER.error("todo");
    }

    @Override
    public void loadVesselVisitRefData(@NotNull UserContext inUc, @NotNull MessageCollector inOutMc, @NotNull Serializable inVvGkey) {
        // 1. Retrieve the Vessel Visit
        VesselVisitDetails vvd = (VesselVisitDetails)HibernateApi.getInstance().get(VesselVisitDetails.class, inVvGkey);
        // 2. Get the Carrier Visit
        CarrierVisit cv = vvd.getCvdCv();
        OmVslVisit vvRefObject = new OmVslVisit();
        // inVvGkey must be a Long here, because the cast would fail for any other Serializable
        // key.
        vvRefObject.setVslVisitKey((Long)inVvGkey);
        vvRefObject.setEta(vvd.getCvdETA());
        vvRefObject.setEtd(vvd.getCvdETD());
        vvRefObject.setFacilityId(cv.getCvFacility().getId());
        vvRefObject.setAta(cv.getCvATA());
        vvRefObject.setAtd(cv.getCvATD());
        vvRefObject.setStartWork(vvd.getVvdTimeStartWork());
        vvRefObject.setEndWork(vvd.getVvdTimeEndWork());
        // Phase is stored as its key, or null when the carrier visit has no phase.
        vvRefObject.setPhase(cv.getCvVisitPhase() == null ? null : cv.getCvVisitPhase().getKey());
        vvRefObject.setVslName(vvd.getVvdVesselName());
        vvRefObject.setVslVisitId(cv.getCvId());
        // Service id and name are set only when a service is present; otherwise they stay unset.
        if (vvd.getCvdService() != null) {
            vvRefObject.setServiceId(vvd.getCvdService().getSrvcId());
            vvRefObject.setServiceName(vvd.getCvdService().getSrvcName());
        }
        _biMonitorBizFacade.insertVesselVisitRefRecord(vvRefObject);
    }

    @Override
    public void loadYardBlockRefData(@NotNull UserContext inUc, @NotNull MessageCollector inOutMc, @NotNull IYardBizFacade inIYardBizFacade, @NotNull Long inYardGkey) {
        // The occupancy is only logged; nothing is inserted.
        double occupancy = calculateYardOccupancy(inUc, inYardGkey, inIYardBizFacade);
        LOGGER.error("todo" + occupancy);
    }

    private double calculateYardOccupancy(@NotNull UserContext inUc, @NotNull Long inYardGkey, @NotNull IYardBizFacade inIYardBizFacade) {
        double percentage = 0d;
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        QueryResult blocks = inIYardBizFacade.getYardBlocksForYard(inUc, mc, inYardGkey);

        // Walks every result by index up to the total count, taking each block's primary key.
        for(int i = 0; i< blocks.getTotalResultCount(); i++) {
            ValueHolder block = blocks.getValueHolder(i);
            Long blockGkey = (Long)block.getEntityPrimaryKey();
            try {
                // The assert only runs when assertions are enabled with -ea.
                assert blockGkey != null;
                // Fractions are added, not averaged; for example, blocks at 0.5 and 0.25 give
                // 0.75.
                percentage = percentage + calculateBlockOccupancy(StackBlock.hydrate(blockGkey));
            }catch(BizFailure f) {
                LOGGER.error("todo" + f);
            }
        }
        return percentage;

    }

    /**
     * Slots are row count times column count times max tier, where a count is max minus min plus one.
     * For example, rows 1..11, columns 1..6 and 5 tiers give 11 * 6 * 5 = 330.
     */
    private static double calculateBlockOccupancy(@NotNull StackBlock inBlock) {
        double percentage = 0d;
        // Computed in long arithmetic from the block's row, column and tier bounds.
        long numSlots = (inBlock.getMaxRow() - inBlock.getMinRow() + 1) * (inBlock.getMaxColumn() - inBlock.getMinColumn() + 1)
                * inBlock.getMaxTier();
        Serializable blockGkey = inBlock.getAbnGkey();


        // Starts from the unit facility visit query for this block's bins, then replaces its
        // fields with a single SUM of primary equipment length in millimetres.
        DomainQuery dq = YardBinInventoryQueryManager.getUfvsInYardBinsDq(Collections.singletonList(blockGkey));
        dq.clearDqFields();
        dq.addDqAggregateField(AggregateFunctionType.SUM, UnitField.UFV_PRIMARY_EQ_LENGTH_MM);

        Long totalLengthMM = getQuerySum(dq);

        // Guards against division by zero and returns 0 for blocks with no slots or no units.
        if (numSlots > 0 && totalLengthMM > 0) {
            // Converts total length into 20-foot slot equivalents by dividing by the NOM20 length
            // in millimetres.
            double numOccupied = totalLengthMM / EquipNominalLengthEnum.NOM20.getValueInUnits(LengthUnit.MILLIMETERS);
            // For example, three NOM20 lengths in a 330-slot block give 3 / 330, about 0.0091.
            percentage = numOccupied/numSlots;
        }
        return percentage;
    }

    private static Long getQuerySum(@NotNull DomainQuery inDq) {
        Long sum = null;
        // Reads the first cell of the first row; no rows or a null sum both give 0.
        QueryResult qr = Roastery.getHibernateApi().findValuesByDomainQuery(inDq);
        if (qr.getTotalResultCount() > 0)
            sum = (Long) qr.getValue(0, 0);
        if (sum == null) {
            sum = 0L;
        }

        return sum;
    }

    private Integer getRemainingWisQueryForQc(Long inWqGkey) {
        DomainQuery dq = _workFinderQueryProvider.getRemainingWisQueryForQc();
        // Narrows the provider's remaining-work query to one work queue key, then counts its
        // matches.
        dq.addDqPredicate(PredicateFactory.eq(MovesField.WI_WORK_QUEUE, inWqGkey));
        return HibernateApi.getInstance().findCountByDomainQuery(dq);
    }
}
