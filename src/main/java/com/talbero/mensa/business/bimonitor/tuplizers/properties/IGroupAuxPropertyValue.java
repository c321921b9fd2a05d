package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

/**
 * A property value that copies several fields of another host entity to auxiliary fields.
 */
public interface IGroupAuxPropertyValue extends IAuxPropertyValue<IBiMonitorObject> {

    String getN4Entity();

    AuxiliaryMappedField[] getAuxiliaryMappedFields();
}
