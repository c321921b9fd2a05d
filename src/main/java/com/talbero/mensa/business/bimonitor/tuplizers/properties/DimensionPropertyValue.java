/*
 * Resolves an incoming value to a dimension auxiliary and copies one field of that dimension into
 * a field of the object being updated. The dimension is first looked up by primary key, a step
 * that subclasses can override. If it is absent, the tuplizer registered for the source entity
 * creates it from a synthetic entity-updated event whose only attribute is the key from getGkey.
 * When no dimension can be found or created, only a warning is logged and the target field keeps
 * its value.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * A value processor for bimonitor object property, should store the value in the object field defined.
 */
public class DimensionPropertyValue extends AbstractAuxPropertyValue<IBiMonitorObject> {

  /**
   * The constructor sets all four fields once: the dimension type, the field read from it, the
   * target field written on the object, and the entity name used to pick the creating tuplizer.
   */
  private Class<? extends IBiMonitorObject> _dimensionClass;
  private MetafieldId _dimensionField;
  private MetafieldId _auxField;
  private String _sourceN4Entity;

  public DimensionPropertyValue(final String inSourceN4Entity, final Class<? extends IBiMonitorObject> inDimensionClass,
                                final MetafieldId inDimensionField, final MetafieldId inAuxField) {
    _dimensionClass = inDimensionClass;
    _dimensionField = inDimensionField;
    _auxField = inAuxField;
    _sourceN4Entity = inSourceN4Entity;

  }

  @Override
  public void apply(@NotNull final IBusEvent inEvent, @NotNull final IBiMonitorObject inBiMonitorObject, Object inValue, MetafieldId inFieldId) {
    IBiMonitorObject dimension;
    dimension = findDimension(inEvent, _dimensionClass, inValue);
    if (dimension == null) {
      // A missing tuplizer leaves the dimension null, which ends in the warning below.
      final IAuxEntityTuplizer<IBiMonitorObject> tuplizer = getTuplizerRegistry().getTuplizer(_sourceN4Entity);
      if (tuplizer != null) {
        dimension = createDimension(tuplizer, inEvent, inBiMonitorObject, inValue);
      }
    }
    if (dimension == null) {
      LOGGER.warn("Dimension is null for " + _dimensionField + ", " + inValue);
    } else {
      // Example: with aux field X and dimension field Y, a found dimension whose Y is 7 sets X to
      // 7 on the object.
      inBiMonitorObject.setFieldValue(_auxField, dimension.getFieldValue(_dimensionField));
    }
  }

  @Override
  public MetafieldId[] getFields() {
    return new MetafieldId[]{_auxField};
  }

  private IBiMonitorObject createDimension(@NotNull final IAuxEntityTuplizer<IBiMonitorObject> inTuplizer, @NotNull final IBusEvent inEvent, @NotNull final IBiMonitorObject inBiMonitorObject, Object inValue) {

    final Map<MetafieldId, Serializable> attributes = getAttributes(inTuplizer, inValue);

    IBusEvent event = new BaseBusEvent(inEvent.getUserContext(), BusEventTypeEnum.DB_ENTITY_UPDATED.getKey(), inTuplizer.getN4Entity(), inTuplizer.getRecordIdentifier()[0].getN4Field(), attributes);
    BiMonitorEvent<IBiMonitorObject> biMonitorEvent = inTuplizer.process(event);
    // The entity is read from the event that process returned, before transform runs.
    IBiMonitorObject iBiMonitorObject = biMonitorEvent.getAuxiliaryEntity();
    inTuplizer.transform(biMonitorEvent);
    return iBiMonitorObject;
  }

  private Map<MetafieldId, Serializable> getAttributes(@NotNull final IAuxEntityTuplizer<IBiMonitorObject> inTuplizer, final Object inValue) {
    final Map<MetafieldId, Serializable> attributes = new HashMap<MetafieldId, Serializable>();
    // The map is keyed by the source field of the first record identifier, and getGkey's result
    // must be Serializable or the cast fails.
    attributes.put(inTuplizer.getRecordIdentifier()[0].getN4Field(), (Serializable) getGkey(inValue));
    return attributes;
  }

  /**
   * By default the value passes through unchanged as the key, and subclasses override this to map
   * the value first.
   */
  protected Object getGkey(final Object inValue) {
    return inValue;
  }

  protected IBiMonitorObject findDimension(@NotNull final IBusEvent inEvent, @NotNull final Class<? extends IBiMonitorObject> inDimensionClass, final Object inValue) {
    return getPersistenceAuxiliaryApi().findByPk(_dimensionClass, inValue);
  }

  private static final Logger LOGGER = Logger.getLogger(DimensionPropertyValue.class);

}
