/*
 * Combines the gate and yard purge contexts with a daily flag for purging failed BI monitor
 * events, built through a fluent Builder and read afterwards. The manager builds the two
 * sub-contexts first, passes them in, and checks isPurgeBiFailedEventNeeded to decide whether to
 * clear failed events.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.framework.business.Roastery;
import com.talbero.mensa.business.bimonitor.batch.IBiMonitorJobConfigManager;

public class BiPurgeContext implements IBiPurgeContext {

    private IBiGatePurgeContext _biGatePurgeContext;
    private IBiYardPurgeContext _biYardPurgeContext;
    /**
     * Stays false unless the Builder's purgeBiFailedEventNeeded step runs.
     */
    private boolean _purgeBiFailedEventNeeded;

    private BiPurgeContext(Builder inBuilder) {
        this._biGatePurgeContext = inBuilder._biGatePurgeContext;
        this._biYardPurgeContext = inBuilder._biYardPurgeContext;
        this._purgeBiFailedEventNeeded = inBuilder._purgeBiFailedEventNeeded;
    }

    public static Builder builder() {
        return new Builder();
    }


    @Override
    public IBiGatePurgeContext getBiGatePurgeContext() {
        return _biGatePurgeContext;
    }

    @Override
    public IBiYardPurgeContext getBiYardPurgeContext() {
        return _biYardPurgeContext;
    }

    @Override
    public boolean isPurgeBiFailedEventNeeded() {
        return _purgeBiFailedEventNeeded;
    }

    public static final class Builder {

        private IBiGatePurgeContext _biGatePurgeContext;
        private IBiYardPurgeContext _biYardPurgeContext;
        private boolean _purgeBiFailedEventNeeded;


        public IBiPurgeContext build() {
            return new BiPurgeContext(this);
        }

        public Builder setBiGatePurgeContext(IBiGatePurgeContext inBiGatePurgeContext) {
            this._biGatePurgeContext = inBiGatePurgeContext;
            return this;
        }

        public Builder setBiYardPurgeContext(IBiYardPurgeContext inBiYardPurgeContext) {
            this._biYardPurgeContext = inBiYardPurgeContext;
            return this;
        }

        public Builder purgeBiFailedEventNeeded() {
            // Checks the "PurgeBiFailedEvent" job against the daily schedule of the job config
            // manager each time this is called.
            this._purgeBiFailedEventNeeded = getBiMonitorJobConfigManager().isDailyExecutionNeeded("PurgeBiFailedEvent");
            return this;
        }

        private static IBiMonitorJobConfigManager getBiMonitorJobConfigManager() {
            return (IBiMonitorJobConfigManager) Roastery.getBean("biMonitorJobConfigManager");
        }
    }
}
