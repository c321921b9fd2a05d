/*
 * Finds the tuplizer for an entity name. initialize scans the bean factory for every
 * IAuxEntityTuplizer bean and keys each one by its getN4Entity value, so it must run before any
 * lookup. If two beans report the same entity, the one scanned later replaces the earlier.
 * getTuplizer returns null for an unknown name.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.util.BeanFactoryUtil;
import com.talbero.mensa.business.model.IBiMonitorObject;

import java.util.HashMap;
import java.util.Map;

public class TuplizerRegistry {
  private Map<String, IAuxEntityTuplizer<? extends IBiMonitorObject>> _auxEntityTuplizerMap;

  public TuplizerRegistry() {
    _auxEntityTuplizerMap = new HashMap<>();
  }

  public void initialize() {
    String[] beanIds = BeanFactoryUtil.beanNamesIncludingAncestors(Roastery.getBeanFactory(), IAuxEntityTuplizer.class);
    for (String beanId : beanIds) {
      @SuppressWarnings("unchecked")
      IAuxEntityTuplizer<IBiMonitorObject> tuplizer = (IAuxEntityTuplizer<IBiMonitorObject>) Roastery.getBean(beanId);
      _auxEntityTuplizerMap.put(tuplizer.getN4Entity(), tuplizer);
    }
  }

  @SuppressWarnings("unchecked")
  public <T extends IBiMonitorObject> IAuxEntityTuplizer<T> getTuplizer(String inN4Entity) {
    return (IAuxEntityTuplizer<T>)_auxEntityTuplizerMap.get(inN4Entity);
  }
}
