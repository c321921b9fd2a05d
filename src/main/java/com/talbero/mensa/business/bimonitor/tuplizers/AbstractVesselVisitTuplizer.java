/*
 * Fixes the auxiliary type of AbstractAuxEntityCompositeTuplizer to VesselVisitAuxiliary and adds
 * no mappings or overrides, so all extraction behaviour comes from that parent.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * The base class for any tuplizer that <i>represents</i> VesselVisitAuxiliary objects.
 */
public abstract class AbstractVesselVisitTuplizer extends AbstractAuxEntityCompositeTuplizer<VesselVisitAuxiliary> {

    private static final Logger LOGGER = Logger.getLogger(AbstractVesselVisitTuplizer.class);


	/**
	 * Subclasses supply the N4 entity name and the field pair that identifies a record, and all
	 * three are passed straight to the parent.
	 */
	public AbstractVesselVisitTuplizer(@NotNull Class<VesselVisitAuxiliary> inBiMonitorObjectClass,
	                                   @NotNull String inN4Entity,
	                                   @NotNull AuxiliaryMappedField inRecordIdentifier) {
		super(inBiMonitorObjectClass, inN4Entity, inRecordIdentifier);
	}
}
