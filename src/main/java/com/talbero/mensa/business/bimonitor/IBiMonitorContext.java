package com.talbero.mensa.business.bimonitor;

import com.talbero.mensa.business.model.YardBlockAuxiliary;
import java.util.List;

/**
 * What the auxiliary initialisation hands on to the star-schema initialisation.
 */
public interface IBiMonitorContext {

    List<YardBlockAuxiliary> getYardBlockAuxiliaryList();
}
