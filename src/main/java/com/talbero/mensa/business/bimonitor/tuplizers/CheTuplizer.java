/*
 * Sets up the tuplizer for the host's Che entity. The constructor names the entity and its two
 * identifying fields, then registers direct field copies and two property-value handlers.
 * extractMore then fills the yard key and facility id, which no plain mapping supplies.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.CheLastUpdateTime;
import com.talbero.mensa.business.model.CheAuxiliary;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import org.jetbrains.annotations.NotNull;

/**
 * Maps the host's CHEs to CheAuxiliary, keyed by CHE id and yard as ChePropertyValue looks them up; the
 * facility id is the yard's facility.
 */
public class CheTuplizer extends AbstractAuxEntityTuplizer<CheAuxiliary> {

    public CheTuplizer() {
        super(CheAuxiliary.class, "Che",
                new AuxiliaryMappedField(ArgoField.CHE_ID, BimonitorField.CHEAUX_CHE_ID),
                new AuxiliaryMappedField(ArgoField.CHE_YARD, BimonitorField.CHEAUX_YARD_KEY));

        mapField(ArgoField.CHE_GKEY, BimonitorField.CHEAUX_CHE_KEY);
        mapField(ArgoField.CHE_ID, BimonitorField.CHEAUX_CHE_ID);
        mapField(ArgoField.CHE_SHORT_NAME, BimonitorField.CHEAUX_CHE_SHORT_NAME);
        // Status and job step state are each routed to a separate CheLastUpdateTime instance
        // instead of a target column. A change to either field therefore goes through that
        // property value rather than a direct copy.
        mapField(ArgoField.CHE_STATUS_ENUM, new CheLastUpdateTime());
        mapField(ArgoField.CHE_JOB_STEP_STATE_ENUM, new CheLastUpdateTime());
    }

    @Override
    protected void extractMore(@NotNull CheAuxiliary inCheAux, @NotNull IBusEvent inEvent) {
        Object yard = inEvent.getFieldValue(ArgoField.CHE_YARD);
        // The yard can arrive as an entity or as its key; an entity is reduced to its primary key,
        // so the cast below always sees a key.
        if (yard instanceof HibernatingEntity) {
            yard = ((HibernatingEntity) yard).getPrimaryKey();
        }
        // The (Long) casts throw ClassCastException if the key is not a Long. A null yard skips
        // both the yard key and the facility id.
        if (yard != null) {
            inCheAux.setCheauxYardKey((Long) yard);
            Yard n4Yard = (Yard) HibernateApi.getInstance().load(Yard.class, (Long) yard);
            // The facility id stays unset when the yard does not load or has no facility.
            if (n4Yard != null && n4Yard.getYrdFacility() != null) {
                inCheAux.setCheauxFacilityId(n4Yard.getYrdFacility().getFcyId());
            }
        }
    }
}
