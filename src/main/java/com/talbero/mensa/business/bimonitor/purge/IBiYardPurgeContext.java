package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.mensa.business.model.YardBlockAuxiliary;
import java.util.List;

/**
 * Which yard purges and populations are due in this run.
 */
public interface IBiYardPurgeContext {

    List<YardBlockAuxiliary> getYardBlockAuxiliaryList();

    boolean isPurgeYardBlockHourlyNeeded();

    boolean isPurgeYardCheNeeded();

    boolean isPurgeWINeeded();

    boolean isPopulateYardBlockHourlyNeeded();
}
