/*
 * Turns carrier visit bus events into CarrierVisitAuxiliary records and splits them into truck or
 * vessel visits by carrier mode. The constructor registers the field mappings, including a grouped
 * operator lookup and a facility dimension, and marks carrier mode as a query field. The later
 * hooks read the carrier mode from the event, and some fall back to the stored auxiliary record
 * for the same visit key when the event lacks it. That mode decides whether the event is created
 * or processed, which detail entity and object class are used, and which transformer bean handles
 * it.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.transformers.IBiMonitorObjectTransformer;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.GroupAuxPropertyValue;
import com.talbero.mensa.business.model.CarrierVisitAuxiliary;
import com.talbero.mensa.business.model.FacilityAuxiliary;
import com.talbero.mensa.business.model.TruckVisitDetailAuxiliary;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CarrierVisitTuplizer extends AbstractAuxEntityCompositeTuplizer<CarrierVisitAuxiliary> {

    private static final Logger LOGGER = Logger.getLogger(CarrierVisitTuplizer.class);
    /**
     * Single-entry entity lists returned by getOtherN4Entities, chosen by carrier mode.
     */
    private static final String[] TRUCK_VISIT_DETAILS = {"TruckVisitDetails"};
    private static final String[] VESSEL_VISIT_DETAILS = {"VesselVisitDetails"};

	public CarrierVisitTuplizer() {
		super(CarrierVisitAuxiliary.class, "CarrierVisit",
				new AuxiliaryMappedField(ArgoField.CV_GKEY, BimonitorField.CVAUX_CARRIER_VISIT_KEY));

		// The key is mapped as an ordinary field as well as serving as the record identifier
		// passed to the parent constructor.
		mapField(ArgoField.CV_GKEY, BimonitorField.CVAUX_CARRIER_VISIT_KEY);
		mapField(ArgoField.CV_CVD, BimonitorField.CVAUX_CVD);
		mapField(ArgoField.CV_ID, BimonitorField.CVAUX_CARRIER_VISIT_ID);
		mapField(ArgoField.CV_CARRIER_MODE, BimonitorField.CVAUX_CARRIER_MODE);
		mapField(ArgoField.CV_VISIT_PHASE, BimonitorField.CVAUX_PHASE);
		mapField(ArgoField.CV_A_T_A, BimonitorField.CVAUX_ATA);
		mapField(ArgoField.CV_A_T_D, BimonitorField.CVAUX_ATD);
		// The operator is resolved through the ScopedBizUnit entity, which fills both the operator
		// line id and the name from one reference.
		mapField(ArgoField.CV_OPERATOR, new GroupAuxPropertyValue("ScopedBizUnit",
				new AuxiliaryMappedField(ArgoRefField.BZU_ID, BimonitorField.CVAUX_OPERATOR_LINE_ID),
				new AuxiliaryMappedField(ArgoRefField.BZU_NAME, BimonitorField.CVAUX_OPERATOR_LINE_NAME)));

		// The facility is stored as a dimension reference: CVAUX_FACILITY_ID is linked to
		// FacilityAuxiliary through its FCYAUX_FACILITY_ID.
		mapDimensionField(ArgoField.CV_FACILITY, "Facility", BimonitorField.CVAUX_FACILITY_ID,
				FacilityAuxiliary.class, BimonitorField.FCYAUX_FACILITY_ID);

		// Carrier mode is added to the query fields because the mode-based decisions below read it
		// from the event.
		addQueryField(ArgoField.CV_CARRIER_MODE);

	}

    /**
     * Reads the mode straight from the event with no presence check, so create is allowed only
     * when the event itself carries VESSEL or TRUCK. There is no fallback to the stored record
     * here.
     */
    private static boolean isCarrierLocTypeVesselOrTruck(IBusEvent inEvent) {
        LocTypeEnum carrierMode = (LocTypeEnum)inEvent.getFieldValue(ArgoField.CV_CARRIER_MODE);
        return carrierMode == LocTypeEnum.VESSEL || carrierMode == LocTypeEnum.TRUCK;
    }

    /**
     * Returns UNKNOWN when the event has no carrier mode field, which callers treat as the cue to
     * look up the stored record. A field that is present but null yields null instead.
     */
    @Nullable
    private static LocTypeEnum getLocType(@NotNull IBusEvent inEvent) {
        if (inEvent.isFieldPresent(ArgoField.CV_CARRIER_MODE)) {
            return (LocTypeEnum) inEvent.getFieldValue(ArgoField.CV_CARRIER_MODE);
        } else {
            return LocTypeEnum.UNKNOWN;
        }
    }

    @Override
    protected boolean shouldAllowCreate(@NotNull final IBusEvent inEvent) {
        return super.shouldAllowCreate(inEvent) && isCarrierLocTypeVesselOrTruck(inEvent);
    }

    @Override
    @Nullable
    public IBusEvent preProcess(IBusEvent inEvent) {
        IBusEvent event = super.preProcess(inEvent);
        LocTypeEnum locType = getLocType(event);
        // Only an event with no carrier mode, for a visit not yet stored, is rebuilt. If
        // rebuilding returns null, the original event is kept.
        if (LocTypeEnum.UNKNOWN.equals(locType)) {
            CarrierVisitAuxiliary cvAuxiliary = CarrierVisitAuxiliary.findByCvKey((Long) event.getEntityPrimaryKey());
            if (cvAuxiliary == null) {
                IBusEvent rebuilt = rebuildEventIfNeeded(event);
                if (rebuilt != null) {
                    event = rebuilt;
                }
            }
        }
        return event;
    }

    /**
     * Processes only truck and vessel carrier visits, based on the carrier mode value.
     * @param inEvent Incoming BI Monitor Business Event
     * @return true if the event should be processed and its carrier mode is truck or vessel
     */
    @Override
    public boolean shouldProcess(final IBusEvent inEvent) {
        boolean shouldProcess = super.shouldProcess(inEvent);
        if (!shouldProcess) {
            return false;
        }
        LocTypeEnum locType = getLocType(inEvent);
        // With no mode in the event, the mode saved on the existing auxiliary record is used. For
        // example, an event that lacks the field but whose stored mode resolves to TRUCK passes
        // the check.
        if (LocTypeEnum.UNKNOWN.equals(locType)) {
            CarrierVisitAuxiliary cvAuxiliary = CarrierVisitAuxiliary.findByCvKey((Long) inEvent.getEntityPrimaryKey());
            if (cvAuxiliary != null) {
                locType = LocTypeEnum.getEnum(cvAuxiliary.getCvauxCarrierMode());
            }
        }
        // A null mode, or UNKNOWN left over when no stored record exists, causes the event to be
        // skipped.
        return locType != null && (LocTypeEnum.TRUCK == locType || LocTypeEnum.VESSEL == locType);
    }

    @Override
    protected boolean shouldFetch(IBusEvent inEvent) {
        boolean shouldFetch = super.shouldFetch(inEvent);
        MetafieldIdList list = inEvent.getFields();
        // Fetching is forced whenever the event does not include CV_CVD, even if the parent
        // decided against it.
        if (!list.contains(ArgoField.CV_CVD)) {
            LOGGER.info("<--Visit Gkey not available-fetch--> " + inEvent);
            shouldFetch = true;
        }
        return shouldFetch;
    }

    /**
     * The relation is CVD_CV whatever entity name is passed.
     */
    @Override
    public MetafieldId getTuplizerRelation(@NotNull String inEntity) {
        return ArgoField.CVD_CV;
    }

    @Override
    public String[] getOtherN4Entities(@NotNull IBusEvent inEvent) {
        LocTypeEnum locType = getLocType(inEvent);
        // Any mode other than TRUCK, including UNKNOWN, selects the vessel detail entity.
        return locType == LocTypeEnum.TRUCK ? TRUCK_VISIT_DETAILS : VESSEL_VISIT_DETAILS;
    }

    @Override
    public CarrierVisitAuxiliary instantiateBiMonitorObject(@NotNull IBusEvent inEvent) {
        LocTypeEnum locType = getLocType(inEvent);
        // Unlike getBiMonitorObjectClass, this uses only the event's mode, so an event without the
        // field creates a VesselVisitAuxiliary.
        return locType == LocTypeEnum.TRUCK ? new TruckVisitDetailAuxiliary() : new VesselVisitAuxiliary();
    }

    @Override
    public Class<? extends CarrierVisitAuxiliary> getBiMonitorObjectClass(@NotNull IBusEvent inEvent) {
        LocTypeEnum locType = getLocType(inEvent);
        if (LocTypeEnum.UNKNOWN.equals(locType)) {
            CarrierVisitAuxiliary cvAuxiliary = CarrierVisitAuxiliary.findByCvKey((Long) inEvent.getEntityPrimaryKey());
            if (cvAuxiliary != null) {
                locType = LocTypeEnum.getEnum(cvAuxiliary.getCvauxCarrierMode());
            }
        }
        return locType == LocTypeEnum.TRUCK ? TruckVisitDetailAuxiliary.class : VesselVisitAuxiliary.class;
    }

    @Override
    public IBiMonitorObjectTransformer<CarrierVisitAuxiliary> getTransformer(BiMonitorEvent<CarrierVisitAuxiliary> inBiMonitorEvent) {
        if(inBiMonitorEvent == null || inBiMonitorEvent.getAuxiliaryEntity() == null) {
            return null;
        }
        CarrierVisitAuxiliary carrierVisitAuxiliary = inBiMonitorEvent.getAuxiliaryEntity();
        // The transformer follows the carrier mode held by the auxiliary entity. A missing entity,
        // or a record that is neither truck nor vessel, gets null.
        if(carrierVisitAuxiliary.isTruckCarrierMode()) {
            return (IBiMonitorObjectTransformer)Roastery.getBean("truckVisitTransformer");
        } else if(carrierVisitAuxiliary.isVesselCarrierMode()) {
            return (IBiMonitorObjectTransformer)Roastery.getBean("vesselVisitTransformer");
        } else {
            return null;
        }
    }
}
