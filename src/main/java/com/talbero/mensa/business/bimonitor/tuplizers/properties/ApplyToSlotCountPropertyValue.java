/*
 * Copies a unit's yard slot and tier into its UFV auxiliary from the unit position carried by an
 * event. The position may arrive as a map keyed by unit fields or as a LocPosition object, and in
 * both cases only the location type, bin gkey and tier are read. A unit role other than primary
 * stops the position from being read. Any result that is not a yard location clears slot and tier
 * and marks the unit as out of the yard.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.UfvAuxiliary;
import com.talbero.spatial.business.model.AbstractBin;

import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A value processor for bimonitor object property, should store the value in the object field defined.
 */
public class ApplyToSlotCountPropertyValue extends AbstractAuxPropertyValue<UfvAuxiliary> {

  private static final Logger LOGGER = Logger.getLogger(ApplyToSlotCountPropertyValue.class);


  @Override
  public void apply(@NotNull final IBusEvent inEvent, @NotNull final UfvAuxiliary inUfvAux, Object inValue, @NotNull MetafieldId inFieldId) {
    // A null value leaves the auxiliary untouched, unlike a non-yard value, which clears it.
    if (inValue == null) {
      return;
    }

    LocTypeEnum locTypeEnum = null;
    Long slotGkey = null;
    Long posTier = null;
    // Only a primary (or unspecified) unit role takes the yard position; otherwise slot and tier are cleared

    if (allowBasedOnEqRole(inEvent)) {
      // A value of any other type leaves all three locals null, so it falls to the out-of-yard
      // branch.
      if (inValue instanceof Map) {
        final Map position = (Map) inValue;
        locTypeEnum = position.get(UnitField.POS_LOC_TYPE) != null ? (LocTypeEnum) position.get(UnitField.POS_LOC_TYPE) : null;
        final Object positionAttribute = getPositionAttribute(position, UnitField.POS_BIN);
        slotGkey = positionAttribute != null ? (Long) positionAttribute : null;
        posTier = position.get(UnitField.POS_TIER) != null ? (Long) position.get(UnitField.POS_TIER) : null;
      } else if (inValue instanceof LocPosition) {
        final LocPosition pos = (LocPosition) inValue;
        locTypeEnum = pos.getPosLocType();
        final AbstractBin posBin = pos.getPosBin();
        slotGkey = posBin != null ? posBin.getAbnGkey() : null;
        posTier = pos.getPosTier();
      }
    }
    // Example: a PRIMARY unit at a YARD position with bin gkey 42 and tier 3 gets slot 42 and tier
    // 3, while the same position with a non-primary role ends in the else branch.
    if (locTypeEnum != null && LocTypeEnum.YARD == locTypeEnum) {
      inUfvAux.setUfvSlotGkey(slotGkey);
      inUfvAux.setUfvPosTier(posTier);

    } else {
      LOGGER.debug("it is out of yard " + inUfvAux.getUfvGkey());
      inUfvAux.setUfvSlotGkey(null);
      inUfvAux.setUfvPosTier(null);
      inUfvAux.setUfvYardOut(true);
    }
  }

  private static Object getPositionAttribute(final Map inPosition, final MetafieldId inMetafieldId) {
    return inPosition == null ? null : inPosition.get(inMetafieldId);
  }

  @Override
  public MetafieldId[] getFields() {
    return new MetafieldId[]{BimonitorField.UFV_SLOT_GKEY, BimonitorField.UFV_POS_TIER};
  }
  
  @Nullable
  private static EqUnitRoleEnum getEqRole(@NotNull final IBusEvent inEvent) {
    if( inEvent.isFieldPresent(UnitField.UFV_UNIT_ROLE)) {
      return (EqUnitRoleEnum)inEvent.getFieldValue(UnitField.UFV_UNIT_ROLE);
    }
    return null;
  }

  /**
   * Returns true when the event carries no unit role, so events without that field are treated as
   * primary.
   */
  private static boolean allowBasedOnEqRole(@NotNull final IBusEvent inEvent) {
    //Respect UFV_UNIT_ROLE
    final EqUnitRoleEnum eqRole = getEqRole(inEvent);
    if( eqRole != null){
      return EqUnitRoleEnum.PRIMARY.equals(eqRole);
    }
    return true;
  }
}
