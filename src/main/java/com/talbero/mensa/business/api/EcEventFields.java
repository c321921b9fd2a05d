package com.talbero.mensa.business.api;

/**
 * Marker for the CHE event importer; the importer reads the event fields by their XML names.
 */
public interface EcEventFields {
}
