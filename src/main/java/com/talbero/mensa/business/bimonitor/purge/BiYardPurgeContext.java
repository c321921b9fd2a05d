/*
 * Holds the hourly and daily yard purge decisions, plus the yard block list when a block job is
 * due. The Builder sets each flag from the job config manager's hourly or daily check.
 * yardBlockAuxiliaryList loads all yard block rows only if a block purge or populate flag is
 * already set, so it must come after the flag steps it depends on. The built object only exposes
 * these values.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.framework.business.Roastery;
import com.talbero.mensa.business.bimonitor.batch.IBiMonitorJobConfigManager;
import com.talbero.mensa.business.model.YardBlockAuxiliary;

import java.util.List;

public class BiYardPurgeContext implements IBiYardPurgeContext{

    /**
     * Null unless yardBlockAuxiliaryList ran after one of the yard block flags was set to true.
     */
    private List<YardBlockAuxiliary> _yardBlockAuxiliaryList;
    private boolean _purgeYardBlockHourlyNeeded;
    private boolean _purgeYardCheNeeded;
    private boolean _purgeWINeeded;
    /**
     * Set only by populateYardBlockHourlyNeeded. It stays false when that step is skipped.
     */
    private boolean _populateYardBlockHourlyNeeded;

    private BiYardPurgeContext(Builder inBuilder){
        this._yardBlockAuxiliaryList = inBuilder._yardBlockAuxiliaryList;
        this._purgeYardBlockHourlyNeeded = inBuilder._purgeYardBlockHourlyNeeded;
        this._purgeYardCheNeeded = inBuilder._purgeYardCheNeeded;
        this._purgeWINeeded = inBuilder._purgeWINeeded;
        this._populateYardBlockHourlyNeeded = inBuilder._populateYardBlockHourlyNeeded;
    }

    public static Builder builder(){
        return new Builder();
    }


    @Override
    public List<YardBlockAuxiliary> getYardBlockAuxiliaryList() {
        return _yardBlockAuxiliaryList;
    }

    @Override
    public boolean isPurgeYardBlockHourlyNeeded() {
        return _purgeYardBlockHourlyNeeded;
    }

    @Override
    public boolean isPurgeYardCheNeeded() {
        return _purgeYardCheNeeded;
    }

    @Override
    public boolean isPurgeWINeeded() {
        return _purgeWINeeded;
    }

    @Override
    public boolean isPopulateYardBlockHourlyNeeded() {
        return _populateYardBlockHourlyNeeded;
    }

    public static final class Builder{

        private List<YardBlockAuxiliary> _yardBlockAuxiliaryList;
        private boolean _purgeYardBlockHourlyNeeded;
        private boolean _purgeYardCheNeeded;
        private boolean _purgeWINeeded;
        private boolean _populateYardBlockHourlyNeeded;

        public IBiYardPurgeContext build() {
            return new BiYardPurgeContext(this);
        }

        public Builder yardBlockAuxiliaryList() {
            // Checks the flags as they are at this moment, so a flag step called after this one
            // has no effect on the list.
            if(this._purgeYardBlockHourlyNeeded || this._populateYardBlockHourlyNeeded){
                List<YardBlockAuxiliary> yardBlockAuxiliaryList = YardBlockAuxiliary.findAll();
                this._yardBlockAuxiliaryList = yardBlockAuxiliaryList;
            }
            return this;
        }

        public Builder purgeYardBlockHourlyNeeded(){
            // "PurgeYardBlock" and "PurgeOmYardChe" are checked on the hourly schedule, while
            // "PurgeWIForYardChe" uses the daily one.
            this._purgeYardBlockHourlyNeeded = getBiMonitorJobConfigManager().isHourlyExecutionNeeded("PurgeYardBlock");
            return this;
        }

        public Builder purgeYardCheNeeded() {
            this._purgeYardCheNeeded = getBiMonitorJobConfigManager().isHourlyExecutionNeeded("PurgeOmYardChe");
            return this;
        }

        public Builder purgeWINeeded() {
            this._purgeWINeeded = getBiMonitorJobConfigManager().isDailyExecutionNeeded("PurgeWIForYardChe");
            return this;
        }

        public Builder populateYardBlockHourlyNeeded(){
            this._populateYardBlockHourlyNeeded = getBiMonitorJobConfigManager().isHourlyExecutionNeeded("omYardBlockHourly");
            return this;
        }

        private static IBiMonitorJobConfigManager getBiMonitorJobConfigManager(){
            return (IBiMonitorJobConfigManager) Roastery.getBean("biMonitorJobConfigManager");
        }

    }

}
