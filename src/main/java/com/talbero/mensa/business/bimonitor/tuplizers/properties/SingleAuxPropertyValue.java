/*
 * Copies one incoming value as is into a single target field of a monitor object, using a mapping
 * from a source field to that target field.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import org.jetbrains.annotations.NotNull;

/**
 * Implementation of the IPropertyValue. Gets data from one field and sets it into AuxEntity.
 *
 */
public class SingleAuxPropertyValue extends AbstractAuxPropertyValue<IBiMonitorObject> implements ISingleAuxPropertyValue {
    private AuxiliaryMappedField _auxiliaryMappedField;

    public SingleAuxPropertyValue(MetafieldId inN4FieldId, MetafieldId inAuxFieldId) {
        // The source field is kept only in the mapping; apply uses only the target field.
        _auxiliaryMappedField = new AuxiliaryMappedField(inN4FieldId, inAuxFieldId);
    }

    @Override
    public void apply(@NotNull IBusEvent inEvent, IBiMonitorObject inBiMonitorObject, Object inValue, MetafieldId inFieldId) {
        // No conversion or null check is done, so a null value is written as null.
        inBiMonitorObject.setFieldValue(getAuxiliaryMappedField().getAuxField(), inValue);
    }

    @Override
    public MetafieldId[] getFields() {
        // only one field
        return new MetafieldId[]{getAuxiliaryMappedField().getAuxField()};
    }

    @Override
    public AuxiliaryMappedField getAuxiliaryMappedField() {
        return _auxiliaryMappedField;
    }
}
