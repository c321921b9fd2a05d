/*
 * Keeps aux rows only for unit facility visits that sit in the yard, and keeps yard block
 * used-slot counts in step with them. A create is allowed only when the event's last known
 * position is a YARD location. After a create the visit's slot is counted. After an update the
 * previous slot is released and the current one counted. After a delete the slot is released. A
 * row left with no slot is deleted. postProcess preloads the current and previous slot and block
 * aux records before the inherited processing.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.ApplyToSlotCountPropertyValue;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.UfvAuxiliary;
import com.talbero.mensa.business.model.YardBlockAuxiliary;
import com.talbero.mensa.business.model.YardSlotAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class UfvTuplizer extends AbstractAuxEntityTuplizer<UfvAuxiliary> {
  public UfvTuplizer() {
    super(UfvAuxiliary.class, "UnitFacilityVisit", new AuxiliaryMappedField(InventoryField.UFV_GKEY, BimonitorField.UFV_GKEY));
    this.mapField(InventoryField.UFV_GKEY, BimonitorField.UFV_GKEY);
    this.mapField(UnitField.UFV_PRIMARY_EQ_NOMINAL_LENGTH, BimonitorField.UFV_NOM_LENGTH);
    // The position is applied through a slot-count property value, while the unit role is only
    // added as a query field and has no column mapping.
    this.mapField(UnitField.UFV_LAST_KNOWN_POSITION, new ApplyToSlotCountPropertyValue());
    this.addQueryField(UnitField.UFV_UNIT_ROLE);
  }


  @Override
  protected boolean shouldAllowCreate(@NotNull IBusEvent inEvent) {
    // Both the inherited rule and a yard position must hold before a row is created.
    return super.shouldAllowCreate(inEvent) && isFieldAvailable(inEvent);
  }

  private static boolean isFieldAvailable(IBusEvent inEvent) {
    if (inEvent.isFieldPresent(UnitField.UFV_LAST_KNOWN_POSITION)) {
      Object locPos = inEvent.getFieldValue(UnitField.UFV_LAST_KNOWN_POSITION);
      LocTypeEnum locTypeEnum = getLocTypeEnum(locPos);
      if(locTypeEnum != null && LocTypeEnum.YARD == locTypeEnum) {
          return true;
      }
    }
    return false;
  }

  private static LocTypeEnum getLocTypeEnum(Object inLocPos) {
    LocTypeEnum locTypeEnum = null;
    // The position may arrive as a Map or as a LocPosition. Any other type, or null, yields no
    // location type, so no create is allowed.
    if (inLocPos instanceof Map) {
      Map position = (Map)inLocPos;
      locTypeEnum = (LocTypeEnum) position.get(UnitField.POS_LOC_TYPE);
    }else if(inLocPos instanceof LocPosition) {
      LocPosition pos = (LocPosition)inLocPos;
      locTypeEnum = pos.getPosLocType();
    }
    return locTypeEnum;
  }

  @Override
  public void postCreate(@NotNull UfvAuxiliary inUfvAux, @NotNull IBusEvent inEvent) {
    super.postCreate(inUfvAux, inEvent);
    // A null slot means the unit is not in the yard: the row is removed and no count changes.
    if(inUfvAux.getUfvSlotGkey() == null) {
      //outOfYard should not be present in BI Database
      inUfvAux.delete();
      return;
    }
    incrementAuxYardBlockCount(inUfvAux.getUfvSlotGkey(), inUfvAux.getUfvNomLength(), inUfvAux.getUfvPosTier());

  }

  @Override
  public void postUpdate(@NotNull List<BiMonitorFieldChange> inBiMonitorFieldChanges, @NotNull UfvAuxiliary inUfvAuxiliary, @NotNull IBusEvent inEvent) {
    super.postUpdate(inBiMonitorFieldChanges, inUfvAuxiliary, inEvent);
    Long prevSlotGkey = inUfvAuxiliary.getPreviousSlot(inBiMonitorFieldChanges);
    Long prevPosTier = inUfvAuxiliary.getPreviousTier(inBiMonitorFieldChanges);
    // When the changes record no previous tier, the current tier is used, so a slot move without a
    // tier change is checked against the same tier at both slots.
    prevPosTier =  prevPosTier == null ? inUfvAuxiliary.getUfvPosTier() : prevPosTier;
    // The release at the old slot runs before the count at the new one. Each step skips itself
    // when its slot or nominal length is null.
    updateBothYardBlockAux(prevSlotGkey, inUfvAuxiliary.getUfvSlotGkey(), inUfvAuxiliary.getUfvNomLength(), prevPosTier, inUfvAuxiliary.getUfvPosTier());

    // The counts above have already been adjusted, so deleting here drops only the row itself.
    if(inUfvAuxiliary.getUfvSlotGkey() == null) {
      //outOfYard should not be present on BI Database
      inUfvAuxiliary.delete();
    }
  }

  private static void updateBothYardBlockAux(Long inPrevSlotGkey, Long inSlotGkey, String inNomLength, Long inPrevPosTier, Long inUfvPosTier) {
    LOGGER.warn("Update 2 Blocks"+ inSlotGkey+"-prev-"+inPrevSlotGkey);
    decrementAuxYardBlockCount(inPrevSlotGkey, inNomLength, inPrevPosTier);
    incrementAuxYardBlockCount(inSlotGkey, inNomLength, inUfvPosTier);
  }

  @Override
  public void postDelete(@NotNull UfvAuxiliary inUfvAuxiliary, @NotNull IBusEvent inEvent) {
    super.postDelete(inUfvAuxiliary, inEvent);
    // The slot and tier held at delete time decide which block is decremented.
    decrementAuxYardBlockCount(inUfvAuxiliary.getUfvSlotGkey(), inUfvAuxiliary.getUfvNomLength(), inUfvAuxiliary.getUfvPosTier());
  }

  private static final String NOM40 = "NOM40";
  private static final String NOM45 = "NOM45";
  private static void incrementAuxYardBlockCount(Long inSlotGkey, String inNomLength, Long inUfvPosTier){
    if(inSlotGkey == null || inNomLength == null) {
      LOGGER.warn(" slotGkey null or nomLength null_inc "+inSlotGkey+" nom-"+inNomLength);
      return;
    }
    // NOM40 and NOM45 lengths take two slot units and every other length takes one. For example, a
    // NOM40 unit raises the used count by 2.
    Long incDec = 1L;
    if(NOM40.equals(inNomLength) || NOM45.equals(inNomLength)) {
      incDec = 2L;
    }

    YardSlotAuxiliary currentSlotAux = BaseBiMonitorObject.find(YardSlotAuxiliary.class, BimonitorField.YS_SLOT_GKEY, inSlotGkey);

    // No count moves when the slot is unknown, temporarily blocked, or the tier is above the stack
    // limit. For example, stack limit 4 and tier 5 means no change. A null limit or tier also
    // counts as invalid.
    if(currentSlotAux==null || currentSlotAux.getYsIsTempBlocked() || !isValidToUpdate(currentSlotAux.getYsStackLimit(), inUfvPosTier)){
      LOGGER.warn("Unable to find slot or temp Blocked -inc"+inSlotGkey);
      return;
    }

    YardBlockAuxiliary yardBlockAux = BaseBiMonitorObject.find(YardBlockAuxiliary.class, BimonitorField.YB_SPATIAL_BIN_GKEY, currentSlotAux.getYsBlockGkey());

    if(yardBlockAux != null) {
      yardBlockAux.setYbusedSlotCount(BaseBiMonitorObject.getNullSafeValue(yardBlockAux.getYbusedSlotCount()) + incDec);
      // The reefer count rises only for a reefer slot whose reefer limit also covers the tier.
      if(currentSlotAux.getYsIsReefer() && isValidToUpdate(currentSlotAux.getYsReeferLimit(), inUfvPosTier)) {
        yardBlockAux.setYbusedReeferSlotCount(BaseBiMonitorObject.getNullSafeValue(yardBlockAux.getYbusedReeferSlotCount()) + incDec);
      }
      yardBlockAux.update();
    }
  }

  private static void decrementAuxYardBlockCount(Long inSlotGkey, String inNomLength, Long inPrevPosTier) {
    if(inSlotGkey == null || inNomLength == null) {
      LOGGER.warn(" slotGkey null or nomLength null_dec "+inSlotGkey+" nom-"+inNomLength);
      return;
    }

    Long incDec = 1L;
    if(NOM40.equals(inNomLength) || NOM45.equals(inNomLength)) {
      incDec = 2L;
    }
    YardSlotAuxiliary slotAux = BaseBiMonitorObject.find(YardSlotAuxiliary.class, BimonitorField.YS_SLOT_GKEY, inSlotGkey);

    if(slotAux==null || slotAux.getYsIsTempBlocked() || !isValidToUpdate(slotAux.getYsStackLimit(), inPrevPosTier)){
      LOGGER.warn("Unable to find slot or temp Blocked -dec "+inSlotGkey);
      return;
    }

    YardBlockAuxiliary yardBlockAux = BaseBiMonitorObject.find(YardBlockAuxiliary.class, BimonitorField.YB_SPATIAL_BIN_GKEY, slotAux.getYsBlockGkey());
    if(yardBlockAux != null) {
      Long usedValue = BaseBiMonitorObject.getNullSafeValue(yardBlockAux.getYbusedSlotCount());
      LOGGER.warn("usedValue_dec" + usedValue);
      // A result below zero is discarded rather than clamped. For example, used 1 minus 2 gives
      // -1, so the count stays at 1.
      Long decValue = (usedValue - incDec);
      if (decValue >= 0) {
        yardBlockAux.setYbusedSlotCount(decValue);
      }
      if (slotAux.getYsIsReefer() && isValidToUpdate(slotAux.getYsReeferLimit(), inPrevPosTier)) {
        Long usedReeferValue = BaseBiMonitorObject.getNullSafeValue(yardBlockAux.getYbusedReeferSlotCount());
        LOGGER.warn("usedReeferValue_dec" + usedReeferValue);
        Long decRefValue = (usedReeferValue - incDec);
        if (decRefValue >= 0) {
          yardBlockAux.setYbusedReeferSlotCount(decRefValue);
        }
      }
      yardBlockAux.update();
    }
  }

  /**
   * Returns true when the first value is at least the second, and false if either is null. For
   * example, limit 3 and tier 3 gives true.
   */
  private static boolean isValidToUpdate(Long inValue1, Long inValue2) {
    if(inValue1 != null && inValue2 != null){
      int retVal = inValue1.compareTo(inValue2);
      return (retVal >= 0);
    }
    return false;
  }

  @Override
  public void postProcess(BiMonitorEvent<UfvAuxiliary> inBiMonitorEvent) {
    UfvAuxiliary ufvAuxiliary = inBiMonitorEvent.getAuxiliaryEntity();
    // The previous slot is read from the changes before the current slot is loaded. Both slot and
    // block records are in place before super.postProcess runs.
    Long prevGKeySlot = ufvAuxiliary.getPreviousSlot(inBiMonitorEvent.getChanges());
    ufvAuxiliary.loadCurrentSlot();
    ufvAuxiliary.loadPrevSlot(prevGKeySlot);
    ufvAuxiliary.loadPrevYardBlockAux();
    ufvAuxiliary.loadCurrentYardBlockAux();
    super.postProcess(inBiMonitorEvent);

  }

  private static final Logger LOGGER = Logger.getLogger(UfvTuplizer.class);
}
