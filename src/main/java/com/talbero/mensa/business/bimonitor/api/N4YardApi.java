/*
 * Answers yard-layout questions (bin models, blocks, slots, stack statuses and where units sit) by
 * running domain queries inside persistence transactions. Every method follows the same pattern:
 * build a PersistenceTemplate, run a CarinaPersistenceCallback whose doInTransaction builds and
 * executes a DomainQuery and passes its outcome to setResult, then read getResult once invoke has
 * returned. The list methods run as the system user and turn query rows into N4YardBean objects
 * outside the callback. The three predicate-style methods at the end run under a caller-supplied
 * user context and reduce an entity lookup to a Boolean or Long. When the callback sets no result,
 * each method falls back to an empty list, false or 0.
 */
package com.talbero.mensa.business.bimonitor.api;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.XpsImportStateEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.mensa.business.bimonitor.api.Bean.N4YardBean;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.api.BinCompoundField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.yard.YardField;
import com.talbero.yard.business.atoms.YardBlockTypeEnum;
import com.talbero.yard.business.model.AbstractYardBlock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class N4YardApi implements IYardApi<N4YardBean> {


    /**
     * Shared by all methods and by the anonymous callbacks, which refer to it through the outer
     * class name.
     */
    private static final Logger LOGGER = Logger.getLogger(N4YardApi.class);
    /**
     * Method to find the list of yard models and the associated yards
     *
     * @return List of N4YardBean with bin model, yard and facility information
     */
    @Override
    public List<N4YardBean> getActiveYardBinModels() {
        // Result-count logging happens inside the callback, where the QueryResult is first
        // available.
        LOGGER.info("getActiveYardBinModels - Start");
        // Built with the system user context, so the query does not depend on who calls this
        // method.
        PersistenceTemplate persistenceTemplate = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        persistenceTemplate.invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                // Selects yards that meet all three conditions: XPS import state READY, a non-null
                // bin model, and lifecycle state ACTIVE. A yard that fails any one of them is left
                // out. Only the four fields added here can be read back from the result rows
                // below.
                DomainQuery subYardQuery = QueryUtils.createDomainQuery("Yard").
                        addDqField(ArgoField.YRD_BIN_MODEL).
                        addDqField(ArgoCompoundField.YRD_FACILITY_ID).
                        addDqField(ArgoField.YRD_FACILITY).
                        addDqField(ArgoField.YRD_GKEY).
                        addDqPredicate(PredicateFactory.eq(ArgoField.YRD_XPS_IMPORT_STATE, XpsImportStateEnum.READY))
                        .addDqPredicate(PredicateFactory.isNotNull(ArgoField.YRD_BIN_MODEL)).
                                addDqPredicate(PredicateFactory.eq(ArgoField.YRD_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE));

                // Scoping is switched off for this query, as it is for each of the system-context
                // list queries in this class.
                subYardQuery.setScopingEnabled(false);
                QueryResult yardResults = HibernateApi.getInstance().findValuesByDomainQuery(subYardQuery);

                N4YardApi.LOGGER.debug("getActiveYardBinModels - Results " + yardResults.getTotalResultCount());

                // Passes the rows out of the transaction. The caller reads them back with
                // getResult after invoke returns.
                setResult(yardResults);
            }
        });

        // Null here means the callback never reached setResult, so the method returns an empty
        // list instead of failing.
        QueryResult yardResults = (QueryResult) persistenceTemplate.getResult();

        if (yardResults == null) {
            return Collections.emptyList();
        }

        // Sized to the reported row count because exactly one bean is added per row.
        List<N4YardBean> n4YardBeans = new ArrayList<N4YardBean>(yardResults.getTotalResultCount());

        // Loops up to getTotalResultCount, which assumes every row counted is present in this
        // result.
        for (int count = 0; count < yardResults.getTotalResultCount(); count++) {

            Long yardBinModelGkey = (Long) yardResults.getValue(count, ArgoField.YRD_BIN_MODEL);
            Long yrdGkey = (Long) yardResults.getValue(count, ArgoField.YRD_GKEY);
            Long fcyGkey = (Long) yardResults.getValue(count, ArgoField.YRD_FACILITY);
            String fcyId = (String) yardResults.getValue(count, ArgoCompoundField.YRD_FACILITY_ID);

            // Uses the four-argument bean constructor for bin model gkey, yard gkey, facility gkey
            // and facility id, in that order.
            n4YardBeans.add(new N4YardBean(yardBinModelGkey, yrdGkey, fcyGkey, fcyId));
        }

        return n4YardBeans;
    }

    /**
     * Method to find the block details for the yard bin model passed as param
     *
     * @param inYardBinModelGkey
     * @return N4YardBean with yrd block information for the passed yardbin
     */
    @Override
    public List<N4YardBean> getYardBlockDetailsForYard(Long inYardBinModelGkey) {
        LOGGER.info("getYardBlockDetailsForYard - Start " + inYardBinModelGkey);
        // Filled inside the callback and read after it, so it must be effectively final. It maps
        // each block gkey to that block's maximum Z index. If two rows share a gkey, the later row
        // overwrites the earlier one.
        Map<Long, Long> blockTierValue = new HashMap<Long, Long>();
        PersistenceTemplate persistenceTemplate = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        persistenceTemplate.invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                // Returns the active blocks directly under the given bin model, excluding
                // buffer-parallel, straddle and wheeled transfer zones, chassis, heap,
                // wheeled-heap, building and logical blocks. A block whose type is not in that
                // list is kept.
                DomainQuery yardBlockQuery = QueryUtils.createDomainQuery("AbstractYardBlock").
                        addDqField(BinField.ABN_SUB_TYPE). //subclass
                        addDqField(BinField.ABN_NAME). //block name
                        addDqField(YardField.AYBLK_BLOCK_TYPE). //block type
                        addDqField(BinField.ABN_GKEY).
                        addDqField(BinField.ABN_Z_INDEX_MAX).
                        addDqPredicate(PredicateFactory.eq(BinField.ABN_PARENT_BIN, inYardBinModelGkey)).
                        addDqPredicate(PredicateFactory.eq(BinField.ABN_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE)).
                        addDqPredicate(PredicateFactoryBase.not(PredicateFactory.in(YardField.AYBLK_BLOCK_TYPE, new Object[]{YardBlockTypeEnum.BUFFER_PARALLEL, YardBlockTypeEnum.TRANSFER_ZONE_STRADDLE, YardBlockTypeEnum.CHASSIS, YardBlockTypeEnum.TRANSFER_ZONE_WHEELED, YardBlockTypeEnum.WHEELED_HEAP, YardBlockTypeEnum.HEAP, YardBlockTypeEnum.BUILDING, YardBlockTypeEnum.LOGICAL})));

                yardBlockQuery.setScopingEnabled(false);

                QueryResult yardBlockResults = HibernateApi.getInstance().findValuesByDomainQuery(yardBlockQuery);

                // Builds the complete gkey-to-max-tier map during the same pass over the rows. By
                // the time beans are built below, it therefore covers every returned block.
                for (int j = 0; j < yardBlockResults.getTotalResultCount(); j++) {
                    Long yrdBlockGkey = (Long) yardBlockResults.getValue(j, BinField.ABN_GKEY);
                    Long yrdBlockIndexMax = (Long) yardBlockResults.getValue(j, BinField.ABN_Z_INDEX_MAX);
                    blockTierValue.put(yrdBlockGkey, yrdBlockIndexMax);
                }

                N4YardApi.LOGGER.debug("getYardBlockDetailsForYard - Results for " + inYardBinModelGkey + "count " + yardBlockResults.getTotalResultCount());

                setResult(yardBlockResults);
            }
        });

        // If the callback never set a result, this stays null and the method returns an empty
        // list.
        QueryResult yardBlockResults = (QueryResult) persistenceTemplate.getResult();

        if (yardBlockResults == null) {
            return Collections.emptyList();
        }

        List<N4YardBean> n4YardBeans = new ArrayList<N4YardBean>(yardBlockResults.getTotalResultCount());

        for (int count = 0; count < yardBlockResults.getTotalResultCount(); count++) {

            Long yrdBlockGkey = (Long) yardBlockResults.getValue(count, BinField.ABN_GKEY);
            String yrdBlockSubclass = (String) yardBlockResults.getValue(count, BinField.ABN_SUB_TYPE);

            // The block type may be null. In that case the bean receives a null string instead of
            // a key.
            YardBlockTypeEnum yrdBlockType = (YardBlockTypeEnum) yardBlockResults.getValue(count, YardField.AYBLK_BLOCK_TYPE);
            String yrdBlockStrType = (yrdBlockType == null) ? null : yrdBlockType.getKey();

            
            String yrdBlockName = (String) yardBlockResults.getValue(count, BinField.ABN_NAME);
            Long yrdBlockIndexMax = (Long) yardBlockResults.getValue(count, BinField.ABN_Z_INDEX_MAX);

            // Every bean receives the same map instance. Each one can therefore look up the max
            // tier of any block in this bin model, not only its own. For example, blocks A (gkey
            // 10, max 5) and B (gkey 11, max 4) each get the map {10=5, 11=4}.
            n4YardBeans.add(new N4YardBean(yrdBlockGkey, yrdBlockSubclass, yrdBlockStrType, yrdBlockName, yrdBlockIndexMax, blockTierValue));
        }
        return n4YardBeans;
    }

    /**
     * Method to find the reefer/temp blocks for the yard
     *
     * @param inYrdGkey
     */
    @Override
    public List<N4YardBean> getReeferAndTempBlocks(Long inYrdGkey) {

        LOGGER.info("getReeferAndTempBlocks - Start " + inYrdGkey);
        PersistenceTemplate persistenceTemplate = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        persistenceTemplate.invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                // Reads every stack status row for the yard, with no condition on the status
                // characters themselves. The grandparent bin of each status's bin is taken as its
                // block.
                DomainQuery stackStatusReeferQuery = QueryUtils.createDomainQuery("StackStatus").
                        addDqField(ArgoField.STACKSTATUS_STATUS_CHARS).
                        addDqField(ArgoField.STACKSTATUS_BIN).
                        addDqField(ArgoCompoundField.STACKSTATUS_BIN_GRANDPARENT_BIN).
                        addDqPredicate(PredicateFactory.eq(ArgoField.STACKSTATUS_YARD, inYrdGkey));

                stackStatusReeferQuery.setScopingEnabled(false);

                // The active filter drops obsolete stack status records.
                stackStatusReeferQuery.setFilter(ObsoletableFilterFactory.createShowActiveFilter());

                QueryResult stackStatusDomainQuery = HibernateApi.getInstance().findValuesByDomainQuery(stackStatusReeferQuery);

                N4YardApi.LOGGER.debug("getReeferAndTempBlocks - QueryResult " + stackStatusDomainQuery.getTotalResultCount());

                setResult(stackStatusDomainQuery);
            }
        });

        // Null means no result was passed out of the transaction, and the method then returns an
        // empty list.
        QueryResult stackStatusDomainQuery = (QueryResult) persistenceTemplate.getResult();

        if (stackStatusDomainQuery == null) {
            return Collections.emptyList();
        }

        List<N4YardBean> n4YardBeans = new ArrayList<N4YardBean>(stackStatusDomainQuery.getTotalResultCount());

        for (int count = 0; count < stackStatusDomainQuery.getTotalResultCount(); count++) {

            Long blockGkey = (Long) stackStatusDomainQuery.getValue(count, ArgoCompoundField.STACKSTATUS_BIN_GRANDPARENT_BIN);
            Long slotGkey = (Long) stackStatusDomainQuery.getValue(count, ArgoField.STACKSTATUS_BIN);
            String stackStatusChar = (String) stackStatusDomainQuery.getValue(count, ArgoField.STACKSTATUS_STATUS_CHARS);

            // Uses the three-argument bean constructor: block gkey, slot gkey, then the raw status
            // characters.
            n4YardBeans.add(new N4YardBean(blockGkey, slotGkey, stackStatusChar));
        }
        return n4YardBeans;

    }

    /**
     * Method to find the yard position of the ufvs in the yard based on the facility
     *
     * @param inFcyGkey
     */

    @Override
    public List<N4YardBean> findUfvPositionByFcyGKey(Long inFcyGkey) {
        PersistenceTemplate persistenceTemplate = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        persistenceTemplate.invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                // Finds primary-role unit facility visits at the given facility that are ACTIVE
                // and in transit state S40_YARD. A row matches only when all four conditions hold.
                // Block, slot, tier and the primary equipment's nominal length are added as result
                // fields.
                DomainQuery ufvLocPositionQuery = QueryUtils.createDomainQuery("UnitFacilityVisit").
                        addDqField(UnitField.UFV_POS_GRANDPARENT_BIN).
                        addDqField(UnitField.UFV_POS_BIN).
                        addDqField(UnitField.UFV_POS_TIER).
                        addDqField(InventoryField.UFV_PRIMARY_EQ_NOMINAL_LENGTH).
                        addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ROLE, EqUnitRoleEnum.PRIMARY)).
                        addDqPredicate(PredicateFactory.eq(InventoryField.UFV_FACILITY, inFcyGkey)).
                        addDqPredicate(PredicateFactory.eq(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE)).
                        addDqPredicate(PredicateFactory.eq(InventoryField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S40_YARD));

                ufvLocPositionQuery.setScopingEnabled(false);

                QueryResult valuesByDomainQuery = HibernateApi.getInstance().findValuesByDomainQuery(ufvLocPositionQuery);

                N4YardApi.LOGGER.debug("updateYardUsedSlotDetailsFromUfv - QueryResult- " + valuesByDomainQuery.getTotalResultCount());

                setResult(valuesByDomainQuery);

            }
        });

        // Null means the callback did not set a result, and the method then returns an empty list.
        QueryResult valuesByDomainQuery = (QueryResult) persistenceTemplate.getResult();

        if (valuesByDomainQuery == null) {
            return Collections.emptyList();
        }

        List<N4YardBean> n4YardBeans = new ArrayList<N4YardBean>(valuesByDomainQuery.getTotalResultCount());

        for (int count = 0; count < valuesByDomainQuery.getTotalResultCount(); count++) {

            // Read with the same getValue call as the added position fields. The value comes back
            // as whatever the result holds for UFV_GKEY.
            Long ufvGkey = (Long) valuesByDomainQuery.getValue(count, UnitField.UFV_GKEY);

            Long blockGkey = (Long) valuesByDomainQuery.getValue(count, UnitField.UFV_POS_GRANDPARENT_BIN);

            Long slotGkey = (Long) valuesByDomainQuery.getValue(count, UnitField.UFV_POS_BIN);

            Long ufvTier = (Long) valuesByDomainQuery.getValue(count, UnitField.UFV_POS_TIER);

            EquipNominalLengthEnum nomLength = (EquipNominalLengthEnum) valuesByDomainQuery.getValue(count, InventoryField.UFV_PRIMARY_EQ_NOMINAL_LENGTH);

            // Stores the length as its enum key so the bean holds a plain string. A missing length
            // gives a null key.
            String key = (nomLength != null) ? nomLength.getKey() : null;

            // Counts 40-foot and 45-foot nominal lengths as long units. For example, NOM45 gives
            // true, NOM20 gives false, and a null length also gives false because equals on a
            // constant never matches null.
            boolean is40Length = EquipNominalLengthEnum.NOM40.equals(nomLength) || EquipNominalLengthEnum.NOM45.equals(nomLength);

            // Uses the six-argument bean constructor: visit gkey, block gkey, slot gkey, tier,
            // length key and the long-unit flag.
            n4YardBeans.add(new N4YardBean(ufvGkey, blockGkey, slotGkey, ufvTier, key, is40Length));

        }
        return n4YardBeans;

    }

    /**
     * Method to get the yard slots for the yard block
     *
     * @param inYBlockGkey
     */
    @Override
    public List<Long> getYardSlotsForBlock(Long inYBlockGkey) {
        LOGGER.info("getYardSlotsForBlock - Start " + inYBlockGkey);
        PersistenceTemplate persistenceTemplate = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        persistenceTemplate.invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                // Matches every bin whose grandparent is the given block, which is the same
                // block-to-slot relationship used for stack statuses and unit positions above. No
                // fields are added because only primary keys are fetched.
                DomainQuery yardSlotQuery = QueryUtils.createDomainQuery("AbstractBin")
                        .addDqPredicate(PredicateFactory.eq(BinCompoundField.ABN_GRANDPARENT_BIN_GKEY, inYBlockGkey));
                // Keeps only active bins, so retired slots are not returned.
                yardSlotQuery.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
                yardSlotQuery.setScopingEnabled(false);

                // Fetches only primary keys rather than whole entities or value rows.
                Serializable[] primaryKeysByDomainQuery = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(yardSlotQuery);

                N4YardApi.LOGGER.debug("getYardSlotsForBlock - Ends count- " + inYBlockGkey + "-" + primaryKeysByDomainQuery.length);
                setResult(primaryKeysByDomainQuery);

            }
        });

        Serializable[] slotGkeys = (Serializable[]) persistenceTemplate.getResult();

        // Returns an empty list both when no result was set and when the block has no active
        // slots.
        if (slotGkeys == null || slotGkeys.length == 0) {
            return Collections.emptyList();
        }

        List<Long> slotGkeyList = new ArrayList<Long>(slotGkeys.length);

        for (Serializable slotGkey : slotGkeys) {
            // Each key is cast to Long. This relies on bin primary keys being Long values.
            slotGkeyList.add((Long)slotGkey);
        }
        return slotGkeyList;

    }


    /**
     * Returns true only when a gkey is given, an active block with that gkey exists, and its block
     * type is ASC. A null gkey skips the query entirely. A missing or inactive block leaves the
     * result unset, which produces false. Runs under the caller's user context rather than the
     * system context.
     */
    @Override
    public boolean isAscBlock(UserContext inUserContext, final Long inBlockGkey) {
        final boolean[] isAscZone = {false};
        if (inBlockGkey != null) {
            PersistenceTemplate persistenceTemplate = new PersistenceTemplate(inUserContext);
            persistenceTemplate.invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    DomainQuery dq = QueryUtils.createDomainQuery("AbstractYardBlock").addDqPredicate(PredicateFactory.eq(BinField.ABN_GKEY, inBlockGkey));
                    dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
                    // getUniqueEntityByDomainQuery expects at most one matching block, since the
                    // predicate is on the gkey.
                    AbstractYardBlock abstractYardBlock = (AbstractYardBlock) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);

                    if (abstractYardBlock != null) {
                        LOGGER.debug(" <--- ABSTRACT YARD BLOCK---> " + abstractYardBlock.toString());
                        LOGGER.debug(" <--- ABSTRACT YARD BLOCK IN ASC ZONE ---> " + abstractYardBlock.getAyblkBlockType());
                        // Set only when the block was found, so a null result below means "no such
                        // active block".
                        setResult(YardBlockTypeEnum.ASC.equals(abstractYardBlock.getAyblkBlockType()));
                    }
                }
            });
            Boolean isAscBlockType = (Boolean) persistenceTemplate.getResult();
            if (isAscBlockType != null) {
                return isAscBlockType;
            }
        }

        return false;
    }

    /**
     * Looks up a unit yard visit by primary key and reports whether its unit facility visit's last
     * yard position is a transfer zone. If the yard visit or its facility visit is missing, no
     * result is set and the method returns false. A facility visit without a last yard position
     * also gives false.
     */
    @Override
    public boolean isUfvInTransferZone(final Long inWiAuxUyvGkey, UserContext inUserContext) {
        PersistenceTemplate persistenceTemplate = new PersistenceTemplate(inUserContext);
        persistenceTemplate.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // No active filter is applied here, unlike the block lookup in isAscBlock.
                DomainQuery dq = QueryUtils.createDomainQuery("UnitYardVisit").addDqPredicate(PredicateFactory.eq(MetafieldId.PRIMARY_KEY, inWiAuxUyvGkey));
                UnitYardVisit unitYardVisit = (UnitYardVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
                if (unitYardVisit != null && unitYardVisit.getUyvUfv() != null) {
                    LOGGER.debug(" <--- UNIT YARD VISIT ---> " + unitYardVisit.toString());
                    LOGGER.debug(" <--- UNIT FACILITY VISIT ---> " + unitYardVisit.getUyvUfv().toString());
                    if (unitYardVisit.getUyvUfv().getLastYardPosition() != null) {
                        // The answer comes from the position object's isTransferZone check.
                        setResult(unitYardVisit.getUyvUfv().getLastYardPosition().isTransferZone());
                    } else {
                        setResult(false);
                    }
                }
            }
        });
        // Null means no yard visit or facility visit was found. That case is treated the same as
        // "not in a transfer zone".
        Boolean isTransferZone = (Boolean) persistenceTemplate.getResult();
        if (isTransferZone == null) {
            return false;
        } else {
            return isTransferZone;
        }


    }


    /**
     * Despite returning a Long, this gives the gkey of the bin the unit was last known to occupy
     * in the yard, or 0 when there is none. For example, if the last known position is a yard slot
     * with gkey 5012, it returns 5012. If that position is on a vessel or truck, it returns 0.
     * Runs under the event's user context.
     */
    @Override
    public Long isUfvInAscZone(final IBusEvent inEvent, final WorkInstructionAuxiliary inWiAux) {
        PersistenceTemplate persistenceTemplate = new PersistenceTemplate(inEvent.getUserContext());
        persistenceTemplate.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The yard visit is identified by the gkey stored on the work instruction
                // auxiliary record.
                DomainQuery dq = QueryUtils.createDomainQuery("UnitYardVisit").addDqPredicate(PredicateFactory.eq(MetafieldId.PRIMARY_KEY, inWiAux.getWiAuxUyvGkey()));
                UnitYardVisit unitYardVisit = (UnitYardVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
                if (unitYardVisit != null && unitYardVisit.getUyvUfv() != null) {
                    LOGGER.warn(" <--- UNIT YARD VISIT ---> " + unitYardVisit.toString());
                    LOGGER.warn(" <--- UNIT FACILITY VISIT ---> " + unitYardVisit.getUyvUfv().toString());
                    // Uses the last known position, which may be outside the yard, whereas
                    // isUfvInTransferZone uses the last yard position.
                    if (unitYardVisit.getUyvUfv().getUfvLastKnownPosition() != null) {
                        LocPosition locPos = unitYardVisit.getUyvUfv().getUfvLastKnownPosition();
                        LOGGER.warn(" <--- UFV LAST KNOWN POSITION ---> " + locPos);
                        // Only positions with loc type YARD yield a bin. Any other location type
                        // leaves the result unset.
                        if (LocTypeEnum.YARD.equals(locPos.getPosLocType())) {
                            LOGGER.warn(" <--- LOC POSITION IS YARD ---> " + locPos);
                            AbstractBin posBin = locPos.getPosBin();
                            LOGGER.warn(" <--- AbstractBin ---> " + posBin);
                            if (posBin != null) {
                                Long posbinGkey = posBin.getAbnGkey();
                                // Set only when a yard bin is present, so every other branch falls
                                // through to the 0 return below.
                                setResult(posbinGkey);
                            }

                        }
                    }
                }
            }
        });
        // Null means one of the checks above failed. The method reports that as 0, so callers must
        // treat 0 as "no yard bin".
        Long posbinGkey = (Long) persistenceTemplate.getResult();
        if (posbinGkey == null) {
            return 0L;
        } else {
            return posbinGkey;
        }


    }

}
