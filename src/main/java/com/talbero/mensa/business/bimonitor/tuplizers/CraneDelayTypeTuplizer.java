/*
 * Builds CraneDelayTypeAuxiliary records from crane delay type events and ties them to the user's
 * complexes. After the field mappings are applied, extractMore asks the N4 API for the complexes
 * returned for the event. It then adds a translated description of the SPARCS code, sets the
 * operator from the first complex and calls findOrCreate for each complex. postProcess then has
 * the record load its complexes.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.internationalization.IMessageTranslatorProvider;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.api.IN4Api;
import com.talbero.mensa.business.model.ComplexAuxiliary;
import com.talbero.mensa.business.model.CraneDelayTypeAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class CraneDelayTypeTuplizer extends AbstractAuxEntityTuplizer<CraneDelayTypeAuxiliary> {

    private static final Logger LOGGER = Logger.getLogger(CraneDelayTypeTuplizer.class);

    public CraneDelayTypeTuplizer() {
        super(CraneDelayTypeAuxiliary.class, "CraneDelayType",
                new AuxiliaryMappedField(ArgoRefField.CRNDLY_GKEY, BimonitorField.CDTAUX_DELAY_TYPE_GKEY));

        mapField(ArgoRefField.CRNDLY_GKEY, BimonitorField.CDTAUX_DELAY_TYPE_GKEY);
        mapField(ArgoRefField.CRNDLY_ID, BimonitorField.CDTAUX_DELAY_TYPE_ID);
        mapField(ArgoRefField.CRNDLY_DESCRIPTION, BimonitorField.CDTAUX_DELAY_TYPE_DESC);
        mapField(ArgoRefField.CRNDLY_DELAY_CATEGORY, BimonitorField.CDTAUX_DELAY_CATEGORY);
        mapField(ArgoRefField.CRNDLY_SPARCS_CODE, BimonitorField.CDTAUX_SPARCS_CODE);
        mapField(ArgoRefField.CRNDLY_DEFAULT_DURATION, BimonitorField.CDTAUX_DEFAULT_DURATION);
        mapField(ArgoRefField.CRNDLY_LIFE_CYCLE_STATE, BimonitorField.CDTAUX_LIFE_CYCLE_STATE);
    }

    @Override
    protected void extractMore(@NotNull final CraneDelayTypeAuxiliary inBiMonitorObject, @NotNull final IBusEvent inEvent) {
        super.extractMore(inBiMonitorObject, inEvent);

        // With no complexes the method stops early, so neither the SPARCS description nor the
        // operator key is set.
        List<Map<String, Object>> complexes = getN4Api().getComplexes(inEvent);
        if (complexes == null || complexes.isEmpty()) {
            LOGGER.error("No Complex is associated with usercontext while saving crane delay type");
            return;
        }
        if(inBiMonitorObject.getCdtauxSparcsCode() != null && !inBiMonitorObject.getCdtauxSparcsCode().isEmpty()) {
            // The description is looked up in the messages for the user's locale, using the key
            // held by the matching SPARCS enum value. An empty or null translation leaves the
            // description unchanged.
            SparcsCraneDelayCodeEnum codeEnum = SparcsCraneDelayCodeEnum.getEnum(inBiMonitorObject.getCdtauxSparcsCode());
            IMessageTranslatorProvider translatorProvider = (IMessageTranslatorProvider) PortalApplicationContext.getBean("messageTranslatorProvider");
            MessageTranslator translator = translatorProvider.getMessageTranslator(inEvent.getUserContext().getUserLocale());
            String desc = translator.getMessage(codeEnum.getDescriptionPropertyKey());
            if(desc != null && !desc.isEmpty()) {
                inBiMonitorObject.setCdtauxSparcsCodeDesc(desc);
            }
        }
        // The operator key is taken from the first complex only, even when several are returned.
        inBiMonitorObject.setCdtauxOperatorGkey((Long) complexes.get(0).get("operatorGkey"));
        // Every complex returned, not just the first, is passed to ComplexAuxiliary.findOrCreate
        // with its gkey, id, name and operator key.
        for (Map<String, Object> complex : complexes) {
            Long complexGkey = (Long) complex.get("complexGkey");
            String complexId = (String) complex.get("complexId");
            String complexName = (String) complex.get("complexName");
            Long operatorGkey = (Long) complex.get("operatorGkey");
            ComplexAuxiliary.findOrCreate(complexGkey, complexId, complexName, operatorGkey);
        }
    }

    @Override
    public void postProcess(BiMonitorEvent<CraneDelayTypeAuxiliary> inBiMonitorEvent) {
        super.postProcess(inBiMonitorEvent);
        CraneDelayTypeAuxiliary craneDelayTypeAuxiliary = inBiMonitorEvent.getAuxiliaryEntity();
        // This runs after the parent's post-processing, so the complexes are loaded on the entity
        // the parent handled.
        craneDelayTypeAuxiliary.loadComplexes();
    }

    /**
     * The API bean is fetched from Roastery on each call rather than held in a field.
     */
    private static IN4Api getN4Api() {
        return (IN4Api) Roastery.getBean("n4Api");
    }

}
