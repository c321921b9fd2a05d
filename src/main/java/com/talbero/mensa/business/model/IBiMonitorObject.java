/*
 * Declares what every BI monitor object offers: field reads and writes by MetafieldId or property
 * name, recording changes as a name with old and new values or as a BiMonitorFieldChange, reading
 * those changes back, and deletion.
 */
package com.talbero.mensa.business.model;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.portal.BiMonitorFieldChange;
import java.util.List;

/**
 * An object of the BI monitor: an auxiliary row or a star-schema row.
 */
public interface IBiMonitorObject {

    Object getFieldValue(MetafieldId inBiMonitorField);

    Object getFieldValue(String inPropertyName);

    void setFieldValue(MetafieldId inFieldId, Object inNewValue);

    void setFieldValue(String inPropertyName, Object inNewValue);

    void addFieldChange(String inBiMonitorField, Object inOldValue, Object inNewValue);

    void addFieldChange(BiMonitorFieldChange inFieldChange);

    List<BiMonitorFieldChange> getFieldChanges();

    void delete();
}
