package com.talbero.mensa.persistence.dao;

import com.talbero.mensa.business.model.IBiMonitorObject;
import java.util.List;

/**
 * Reads and writes the rows of one table of the older BI path, by primary key values.
 */
public interface IBiMonitorDao<T extends IBiMonitorObject> {

    T findBiMonitorRecord(List<Object> inPk);

    void insertBiMonitorRecord(T inObject);

    void updateBiMonitorRecord(List<Object> inPk, T inObject);

    void updateBiMonitorFieldByPk(List<Object> inPk, String inColumnName, Object inValue, Class inValueType);
}
