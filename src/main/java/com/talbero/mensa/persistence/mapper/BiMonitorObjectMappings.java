/*
 * Keeps a registry from IBiMonitorObject classes to their BiMonitorObjectMapping. The registry is
 * filled by initialize and read by getMapping. Auxiliary classes register one metafield id,
 * wrapped in a MetafieldIdList. Star-schema classes register one or more property names as key
 * properties. After the registry is filled, initialize visits each IAuxEntityTuplizer bean and
 * hands the context from its auxiliary setup to its transformer. getMapping yields null for any
 * class that is not registered, so initialize must run before row mappers look up their mappings.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.util.BeanFactoryUtil;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.IBiMonitorContext;
import com.talbero.mensa.business.bimonitor.transformers.IBiMonitorObjectTransformer;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.model.AuxiliaryConfigSettings;
import com.talbero.mensa.business.model.BiMonitorFailedEvent;
import com.talbero.mensa.business.model.CarrierVisitAuxiliary;
import com.talbero.mensa.business.model.CheAuxiliary;
import com.talbero.mensa.business.model.ComplexAuxiliary;
import com.talbero.mensa.business.model.CraneActivityAuxiliary;
import com.talbero.mensa.business.model.CraneDelayTypeAuxiliary;
import com.talbero.mensa.business.model.FacilityAuxiliary;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.business.model.JobConfig;
import com.talbero.mensa.business.model.OmChe;
import com.talbero.mensa.business.model.OmDataRefreshTime;
import com.talbero.mensa.business.model.OmDelayType;
import com.talbero.mensa.business.model.OmFacility;
import com.talbero.mensa.business.model.OmQcDelay;
import com.talbero.mensa.business.model.OmQcMove15Min;
import com.talbero.mensa.business.model.OmTrkVisitDetail;
import com.talbero.mensa.business.model.OmTrkVisitProjection;
import com.talbero.mensa.business.model.OmVslQcMetric;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.business.model.OmYardBlock;
import com.talbero.mensa.business.model.OmYardBlocksHourly;
import com.talbero.mensa.business.model.OmYardCheDetail;
import com.talbero.mensa.business.model.PointOfWorkAuxiliary;
import com.talbero.mensa.business.model.TruckVisitDetailAuxiliary;
import com.talbero.mensa.business.model.TruckVisitProjectionAuxiliary;
import com.talbero.mensa.business.model.UfvAuxiliary;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.VesselVisitBerthingAuxiliary;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.business.model.WorkQueueAuxiliary;
import com.talbero.mensa.business.model.WorkShiftAuxiliary;
import com.talbero.mensa.business.model.YardBlockAuxiliary;
import com.talbero.mensa.business.model.YardSlotAuxiliary;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 *  Interface between OM object and N4 object
 *
 */
public class BiMonitorObjectMappings {

    /**
     * Each class is registered once here, so no put replaces another. Tuplizer setup runs last,
     * after every mapping is in place.
     */
    public void initialize() {
        // VesselVisitAuxiliary and TruckVisitDetailAuxiliary register the same metafield,
        // CVAUX_CVD.
        addAuxiliaryMapping(VesselVisitAuxiliary.class, BimonitorField.CVAUX_CVD);
        addAuxiliaryMapping(TruckVisitDetailAuxiliary.class, BimonitorField.CVAUX_CVD);
        addAuxiliaryMapping(TruckVisitProjectionAuxiliary.class, BimonitorField.TVPAUX_PROJ_GKEY);
        addAuxiliaryMapping(CarrierVisitAuxiliary.class, BimonitorField.CVAUX_CARRIER_VISIT_KEY);
        addAuxiliaryMapping(WorkInstructionAuxiliary.class, BimonitorField.WIAUX_WI_KEY);
        addAuxiliaryMapping(WorkQueueAuxiliary.class, BimonitorField.WQAUX_WQ_KEY);
        addAuxiliaryMapping(WorkShiftAuxiliary.class, BimonitorField.WSAUX_SHIFT_KEY);
        addAuxiliaryMapping(PointOfWorkAuxiliary.class, BimonitorField.POWAUX_POW_KEY);
        addAuxiliaryMapping(CheAuxiliary.class, BimonitorField.CHEAUX_CHE_KEY);
        addAuxiliaryMapping(FacilityAuxiliary.class, BimonitorField.FCYAUX_FACILITY_KEY);
        addAuxiliaryMapping(YardBlockAuxiliary.class, BimonitorField.YB_SPATIAL_BIN_GKEY);
        addAuxiliaryMapping(YardSlotAuxiliary.class, BimonitorField.YS_SLOT_GKEY);
        addAuxiliaryMapping(JobConfig.class, BimonitorField.JCAUX_GKEY);
        addAuxiliaryMapping(UfvAuxiliary.class, BimonitorField.UFV_GKEY);
        addAuxiliaryMapping(AuxiliaryConfigSettings.class, BimonitorField.AUX_CONFIG_GKEY);
        addAuxiliaryMapping(VesselVisitBerthingAuxiliary.class, BimonitorField.VVBAUX_GKEY);
        addAuxiliaryMapping(BiMonitorFailedEvent.class, BimonitorField.BI_FE_GKEY);
        addAuxiliaryMapping(CraneDelayTypeAuxiliary.class, BimonitorField.CDTAUX_DELAY_TYPE_GKEY);
        addAuxiliaryMapping(ComplexAuxiliary.class, BimonitorField.COMPLEX_GKEY);
        addAuxiliaryMapping(CraneActivityAuxiliary.class, BimonitorField.CAA_CRANE_ACTIVITY_GKEY);
        // Star-schema keys can be composite. OmFacility, for example, is keyed by facilityId
        // together with complexId.
        addStarSchemaMapping(OmFacility.class, "facilityId", "complexId");
        addStarSchemaMapping(OmChe.class, "cheId", "facilityId");
        addStarSchemaMapping(OmVslVisit.class, "vslVisitKey");
        addStarSchemaMapping(OmTrkVisitDetail.class, "trkVisitKey");
        addStarSchemaMapping(OmTrkVisitProjection.class, "facilityId", "dateId", "hourDay");
        addStarSchemaMapping(OmVslQcMetric.class, "vslVisitKey", "cheId", "dateId");
        // OmQcMove15Min uses a four-part key of vslVisitKey, cheId, dateId and timedayKey.
        addStarSchemaMapping(OmQcMove15Min.class, "vslVisitKey", "cheId", "dateId", "timedayKey");
        addStarSchemaMapping(OmDataRefreshTime.class,"scope");
        addStarSchemaMapping(OmYardBlock.class, "blockId", "facilityId");
        addStarSchemaMapping(OmYardBlocksHourly.class, "blockId", "facilityId", "hourDay", "dateId");
        addStarSchemaMapping(OmYardCheDetail.class, "cheId", "facilityId");
        addStarSchemaMapping(OmDelayType.class, "complexId", "delayTypeId");
        addStarSchemaMapping(OmQcDelay.class, "facilityId", "complexId", "craneDelayGkey", "dateId");

        tuplizerInitialization();
    }

    /**
     * The varargs property names arrive as an array. A repeated class would overwrite its earlier
     * entry in the map.
     */
    private void addStarSchemaMapping(@NotNull Class<? extends IBiMonitorObject> inBiMonitorObjectClass, @NotNull String... inPkProperties ) {
        _entityMap.put(inBiMonitorObjectClass, BiMonitorObjectMapping.createStarMapping(inBiMonitorObjectClass, inPkProperties));
    }

    /**
     * The metafield ids are wrapped in a MetafieldIdList before the mapping is built.
     */
    private void addAuxiliaryMapping(@NotNull Class<? extends IBiMonitorObject> inBiMonitorObjectClass, @NotNull MetafieldId... inMetafieldIds ) {
        _entityMap.put(inBiMonitorObjectClass, BiMonitorObjectMapping.createAuxiliaryMapping(inBiMonitorObjectClass, new MetafieldIdList(inMetafieldIds)));
    }

    private void tuplizerInitialization() {
        // Collects the names of all beans of type IAuxEntityTuplizer from the Roastery bean
        // factory, including those defined in ancestor factories.
        String[] beanIds = BeanFactoryUtil.beanNamesIncludingAncestors(Roastery.getBeanFactory(), IAuxEntityTuplizer.class);
        for (String beanId : beanIds) {
            // Each bean is fetched by name and cast from the raw interface type to the
            // IBiMonitorObject-typed tuplizer.
            IAuxEntityTuplizer<IBiMonitorObject> tuplizer = (IAuxEntityTuplizer)Roastery.getBean(beanId);
            // The context returned by the auxiliary setup is the one later handed to the
            // transformer.
            IBiMonitorContext biMonitorContext = tuplizer.initializeAux();
            IBiMonitorObjectTransformer<IBiMonitorObject> transformer = tuplizer.getTransformer(null);

            // A tuplizer whose getTransformer(null) returns null still had initializeAux run; only
            // the OM-side initialization is skipped.
            if (transformer != null) {
                transformer.initializeOm(biMonitorContext);
            }
        }
    }

    /**
     * The lookup matches the exact Class key. A subclass of a registered class gets null.
     */
    public <T extends IBiMonitorObject> BiMonitorObjectMapping getMapping(Class<T> inClass) {
        return _entityMap.get(inClass);
    }


    /**
     * A plain HashMap keyed by class. Only initialize writes to it.
     */
    private Map<Class<? extends IBiMonitorObject>,BiMonitorObjectMapping> _entityMap = new HashMap<Class<? extends IBiMonitorObject>, BiMonitorObjectMapping>();
}
