/*
 * Holds the keys used to purge the BI data of one vessel visit. The builder takes the visit key
 * and visit id, and build() looks up the related keys from the auxiliary tables. The visit key
 * leads to its work queue keys, and through those to work shift keys. The visit id leads to work
 * shift P-keys. The built context is immutable from the outside: its list getters return read-only
 * views.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.mensa.business.model.WorkQueueAuxiliary;
import com.talbero.mensa.business.model.WorkShiftAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VesselVisitMetricPurgeContext implements IBiVesselVisitMetricPurgeContext {
    private Long _vesselVisitKey;
    private String _vesselVisitId;
    private List<Object> _workQueueKeys;
    private List<Object> _workShiftKeys;
    private List<Object> _workShiftPKeys;

    /**
     * Takes the builder's fields as they are, including lists that build() left null.
     */
    private VesselVisitMetricPurgeContext(Builder inBuilder) {
        _vesselVisitKey = inBuilder._vesselVisitKey;
        _workQueueKeys = inBuilder._workQueueKeys;
        _workShiftKeys = inBuilder._workShiftKeys;
        _vesselVisitId = inBuilder._vesselVisitId;
        _workShiftPKeys = inBuilder._workShiftPKeys;
    }

    @Override
    public Long getVesselVisitKey() {
        return _vesselVisitKey;
    }

    /**
     * Wraps the list in a read-only view. The list is set only when the builder had a vessel visit
     * key, so call this only on contexts built with one.
     */
    @Override
    public List<Object> getWorkQueueKeys() {
        return Collections.unmodifiableList(_workQueueKeys);
    }

    @Override
    public List<Object> getWorkShiftKeys() {
        return Collections.unmodifiableList(_workShiftKeys);
    }

    @Override
    public String getVesselVisitId() {
        return _vesselVisitId;
    }

    /**
     * Set only when the builder had a non-empty vessel visit id.
     */
    @Override
    public List<Object> getWorkShiftPKeys() {
        return Collections.unmodifiableList(_workShiftPKeys);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Long _vesselVisitKey;
        private String _vesselVisitId;
        private List<Object> _workQueueKeys;
        private List<Object> _workShiftKeys;
        private List<Object> _workShiftPKeys;

        /**
         * Runs the auxiliary lookups at build time, so every call to build() queries again. The
         * lookups chain: work instructions with the visit key give work queue keys, and work queue
         * rows with those keys give shift keys.
         */
        public IBiVesselVisitMetricPurgeContext build() {
            if (_vesselVisitKey != null) {
                // Get all workQueueKeys for the vesselVisit
                _workQueueKeys = getPersistenceAuxiliaryApi().findList(WorkInstructionAuxiliary.class,
                        BimonitorField.WIAUX_WQ_KEY, BimonitorField.WIAUX_VESSEL_VISIT_KEY, Opr.EQ, _vesselVisitKey);
                // When no work queues are found, the shift lookup is skipped and an empty list is
                // used instead of querying with an empty key list.
                if (_workQueueKeys != null && !_workQueueKeys.isEmpty()) {
                    // Get all workShift values for the workQueue keys
                    _workShiftKeys = getPersistenceAuxiliaryApi()
                            .findListByFieldIn(WorkQueueAuxiliary.class, BimonitorField.WQAUX_SHIFT_KEY,
                                    BimonitorField.WQAUX_WQ_KEY, _workQueueKeys);
                } else {
                    _workShiftKeys = Collections.emptyList();
                }
            }
            // An empty id is treated like a missing one, and no shift P-key lookup runs.
            if (_vesselVisitId != null && !_vesselVisitId.isEmpty()) {
                _workShiftPKeys = getPersistenceAuxiliaryApi().findList(WorkShiftAuxiliary.class, BimonitorField.WSAUX_SHIFT_PKEY,
                        BimonitorField.WSAUXVISIT, Opr.EQ, _vesselVisitId);
            }
            return new VesselVisitMetricPurgeContext(this);
        }

        public Builder setVesselVisitKey(@NotNull Long inVesselVisitKey) {
            _vesselVisitKey = inVesselVisitKey;
            return this;
        }

        public Builder setVesselVisitId (@NotNull String inVesselVisitId) {
            _vesselVisitId = inVesselVisitId;
            return this;
        }

        private static IBiMonitorPersistenceApi getPersistenceAuxiliaryApi() {
            return ((BiMonitorObjectEventBusProcessor)
                    PortalApplicationContext.getBean("biMonitorProcessor")).getPersistenceAuxiliaryApi();
        }
    }
}
