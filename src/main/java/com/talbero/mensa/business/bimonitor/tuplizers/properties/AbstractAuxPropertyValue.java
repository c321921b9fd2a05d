/*
 * Base for auxiliary property value processors that gives subclasses the tuplizer registry and the
 * persistence API. Both are fetched on every call from the bean named biMonitorProcessor in the
 * portal application context, and nothing is cached, so each call repeats the bean lookup and
 * cast.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.mensa.business.bimonitor.tuplizers.TuplizerRegistry;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;

import org.apache.log4j.Logger;

public abstract class AbstractAuxPropertyValue<T extends IBiMonitorObject> implements IAuxPropertyValue<T> {

  private static final Logger LOGGER = Logger.getLogger(AbstractAuxPropertyValue.class);

  public TuplizerRegistry getTuplizerRegistry() {
    // Throws ClassCastException if that bean is not a BiMonitorObjectEventBusProcessor.
    return ((BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor")).getTuplizerRegistry();
  }

  public IBiMonitorPersistenceApi getPersistenceAuxiliaryApi() {
    return ((BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor")).getPersistenceAuxiliaryApi();
  }

}
