/*
 * Sets the CHE id on a point-of-work auxiliary after making sure a CHE auxiliary exists for that
 * id within the point of work's yard. A missing one is created by sending a synthetic
 * entity-updated event, holding the CHE id and yard key, through the Che tuplizer's process and
 * transform calls. The id is stored only when an auxiliary is found or created.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.BusEventTypeEnum;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.IAuxEntityTuplizer;
import com.talbero.mensa.business.model.CheAuxiliary;
import com.talbero.mensa.business.model.PointOfWorkAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * The class creates Che in DB if it doesn't exist before
 */
public class ChePropertyValue extends AbstractAuxPropertyValue<PointOfWorkAuxiliary> {

  private static final Logger LOGGER = Logger.getLogger(ChePropertyValue.class);

  @Override
  public void apply(@NotNull final IBusEvent inEvent, @NotNull final PointOfWorkAuxiliary inPowAux, Object inValue, MetafieldId inFieldId) {
    final Long yardKey = inPowAux.getPowauxYardKey();
    // The value must be a Long or null, because any other type throws ClassCastException here.
    final Long cheId = (Long) inValue;
    CheAuxiliary cheAuxiliary = CheAuxiliary.findByCheIdAndYard(cheId, yardKey);
    if (cheAuxiliary == null) {
      final IAuxEntityTuplizer<CheAuxiliary> tuplizer = getTuplizerRegistry().getTuplizer("Che");
      if (tuplizer != null) {
        Map<MetafieldId, Serializable> attributes = new HashMap<MetafieldId, Serializable>();
        attributes.put(ArgoField.CHE_ID, cheId);
        attributes.put(ArgoField.CHE_YARD, yardKey);
        // The event names the tuplizer's own entity and the source field of its first record
        // identifier, so the tuplizer must declare at least one identifier.
        IBusEvent event = new BaseBusEvent(inEvent.getUserContext(), BusEventTypeEnum.DB_ENTITY_UPDATED.getKey(), tuplizer.getN4Entity(), tuplizer.getRecordIdentifier()[0].getN4Field(), attributes);
        BiMonitorEvent<CheAuxiliary> biMonitorEvent = tuplizer.process(event);
        // The entity is read before transform runs, from the event that process returned.
        cheAuxiliary = biMonitorEvent.getAuxiliaryEntity();
        tuplizer.transform(biMonitorEvent);
      }
    }
    // Without a found or created auxiliary, the point of work keeps its previous CHE id.
    if (cheAuxiliary == null) {
      LOGGER.warn("Dimension is null for cheId " + cheId);
    } else {
      inPowAux.setPowauxCheId(cheId);
    }
  }

  @Override
  public MetafieldId[] getFields() {
    return new MetafieldId[]{BimonitorField.POWAUX_CHE_ID};
  }


}
