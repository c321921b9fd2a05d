/*
 * Dimension property value for crane delay types whose incoming value is a delay type id string
 * rather than a key. Lookup goes by the delay type id field of the auxiliary. When a dimension has
 * to be created, the id is first turned into a crane delay type gkey through the n4Api bean.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.api.IN4Api;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;

import org.jetbrains.annotations.NotNull;

/**
 * A value processor for bimonitor object property, should store the value in the object field defined.
 */
public class CraneDelayTypePropertyValueById extends DimensionPropertyValue {

  public CraneDelayTypePropertyValueById(final String inSourceN4Entity, Class<? extends IBiMonitorObject> inDimensionClass,
                                         MetafieldId inDimensionField, MetafieldId inAuxField) {
    super(inSourceN4Entity, inDimensionClass, inDimensionField, inAuxField);
  }

  @Override
  protected Object getGkey(Object inValue) {
    return getN4Api().getCraneDelayTypeGkeyByDelayTypeId((String) inValue);
  }


  private static IN4Api getN4Api() {
    return (IN4Api) Roastery.getBean("n4Api");
  }

  /**
   * Searches by the delay type id field instead of the parent's primary-key lookup.
   */
  @Override
  protected IBiMonitorObject findDimension(@NotNull final IBusEvent inEvent, @NotNull final Class<? extends IBiMonitorObject> inDimensionClass, Object inValue) {
    // ToDo --Fix that as it is not dynamic -by dynamic finder--
    return getPersistenceAuxiliaryApi().find(inDimensionClass, new BiMonitorFieldValue(BimonitorField.CDTAUX_DELAY_TYPE_ID, inValue));
  }

}
