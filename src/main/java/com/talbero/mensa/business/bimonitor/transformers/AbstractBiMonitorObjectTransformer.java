package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.mensa.business.bimonitor.BiMonitorProcessPostEvent;
import com.talbero.mensa.business.bimonitor.IBiMonitorContext;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.business.model.OmDataRefreshTime;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *
 *  This is helper Abstract class to implement IBiMonitorObjectTransformer. It records the data refresh time
 *  after post-processing when the star schema has been transformed.
 *
 */
public abstract class AbstractBiMonitorObjectTransformer<T extends IBiMonitorObject> implements IBiMonitorObjectTransformer<T> {

    private BiMonitorProcessPostEvent<T> _biMonitorProcessPostEvent;

    public AbstractBiMonitorObjectTransformer() {
        _biMonitorProcessPostEvent = new BiMonitorProcessPostEvent<T>();
    }

    /**
     * Hands the old and new events to the shared post-event helper first. Then, only when the star
     * schema API reports a transform since its last reset, it stamps the current time as the
     * refresh time and clears the flag. Events that transformed nothing leave the stored time
     * unchanged.
     */
    @Override // @see IBiMonitorObjectTransformer#postProcess
    public void postProcess(BiMonitorEvent<T> inBiMonitorEvent) {
        // Post Update Old and New Events.
        _biMonitorProcessPostEvent.postProcess(inBiMonitorEvent, this);

        if (getPersistenceStarSchemaApi().hasTransformed()) {
            Date lastDataRefreshTime = ArgoUtils.timeNow();
            // create/update ops_mon_refresh_data_time
            OmDataRefreshTime.createOrUpdate(OPS_MON_REFRESH_DATA_TIME, lastDataRefreshTime);
            // Reset only after the refresh time is written, so the next transform is still
            // detected if the write throws.
            getPersistenceStarSchemaApi().resetTransformed();
        }
    }

    @Override // @see IBiMonitorObjectTransformer#postCreate
    public void postCreate(@NotNull T inBiMonitorObject, @NotNull IBusEvent inEvent) {
        // Do nothing by default
    }

    @Override // @see IBiMonitorObjectTransformer#postUpdate
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inBiMonitorFieldChanges, @NotNull T inBiMonitorObject, @NotNull IBusEvent inEvent) {
        // Do nothing by default
    }

    @Override // @see IBiMonitorObjectTransformer#postDelete
    public void postDelete(@NotNull T inBiMonitorObjectt, @NotNull IBusEvent inEvent) {
        // Do nothing by default
    }


    @Override
    public IBiMonitorPersistenceApi getPersistenceStarSchemaApi() {
        // Resolved from the "biMonitorProcessor" bean on every call, so all transformers read and
        // reset the same transformed flag.
        return ((BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor")).getPersistenceStarSchemaApi();
    }

    @Override
    public void initializeOm(IBiMonitorContext inIBiMonitorContext) {
        //Do nothing by default
    }

    /**
     * Key of the single row holding the last refresh time.
     */
    private static final String OPS_MON_REFRESH_DATA_TIME = "OMRefreshDataTime";
}
