package com.talbero.mensa.business.bimonitor.purge;


/**
 * Which purges are due in this run: gate, yard and failed events.
 */
public interface IBiPurgeContext {

    IBiGatePurgeContext getBiGatePurgeContext();

    IBiYardPurgeContext getBiYardPurgeContext();

    boolean isPurgeBiFailedEventNeeded();
}
