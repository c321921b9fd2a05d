package com.talbero.mensa.business.model;

/**
 * Superclass all Star Schema entities that are versionable should extend.
 *
 *
 */
@SuppressWarnings("squid:S1165")
public class StarSchemaVersionEntity extends BaseBiMonitorObject {

    /**
     * Version value inherited by every entity extending this class, so none of them declares its
     * own.
     */
    private Long _version;

    public Long getVersion() {
        return _version;
    }

    public void setVersion(Long inVersion) {
        _version = inVersion;
    }
}
