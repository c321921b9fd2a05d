package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

/**
 * A property value that copies one host field to one auxiliary field.
 */
public interface ISingleAuxPropertyValue extends IAuxPropertyValue<IBiMonitorObject> {

    AuxiliaryMappedField getAuxiliaryMappedField();
}
