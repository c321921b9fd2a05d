/*
 * Records events that failed during processing, storing each as a row with its status and the
 * side, AUX or OM, where it failed. createBiMonitorFailedEvent inserts a new IN_PROGRESS row
 * stamped with the current time. updateBiMonitorFailedEventStatus later reloads a row by key
 * through the auxiliary API to change its status and side. purge hands the auxiliary API criteria
 * for removing SUCCESS rows by last-modified date.
 */
package com.talbero.mensa.business.model;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMapping;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMappings;

import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * This is the persistent class of all BI Entity Event Failed table records
 */
@SuppressWarnings("serial")
public class BiMonitorFailedEvent extends AuxFailedEventHbr {

    /**
     * Each constant's stored name equals its constant name; the status column holds these strings.
     */
    public enum Status {
        IN_PROGRESS("IN_PROGRESS"), SUCCESS("SUCCESS"), FAILED("FAILED"), RETRY("RETRY");
        private String _name;

        private Status(String inName) {
            _name = inName;
        }

        public String getName() {
            return _name;
        }
    }

    /**
     * Names the side that failed, written to the failed-in field.
     */
    public enum Type {
        AUX("AUX"), OM("OM");
        private String _name;

        private Type(String inName) {
            _name = inName;
        }

        public String getName() {
            return _name;
        }
    }

    public static BiMonitorFailedEvent createBiMonitorFailedEvent(@NotNull IBusEvent inEvent, boolean inIsAuxFailure) {
        BiMonitorFailedEvent biMonitorFailedEvent = new BiMonitorFailedEvent();

        // The whole event is kept as its toString text, and its primary key as a string.
        biMonitorFailedEvent.setBiFeEvent(inEvent.toString());
        if (inIsAuxFailure) {
            biMonitorFailedEvent.setBiFeFailedIn(Type.AUX.getName());
        } else {
            biMonitorFailedEvent.setBiFeFailedIn(Type.OM.getName());
        }
        Date currentDate = ArgoUtils.timeNow();

        biMonitorFailedEvent.setBiFeCreatedDate(currentDate);
        biMonitorFailedEvent.setBiFeLastModifiedDate(currentDate);

        biMonitorFailedEvent.setBiFeEntity(inEvent.getPrimaryEntityName());
        biMonitorFailedEvent.setBiFeEntityPrimaryKey(String.valueOf(inEvent.getEntityPrimaryKey()));
        biMonitorFailedEvent.setBiFeStatus(Status.IN_PROGRESS.getName());

        // Insert routes through the mapping of this class, and the row is returned after
        // insertion.
        biMonitorFailedEvent.insert();
        return biMonitorFailedEvent;
    }

    public static void updateBiMonitorFailedEventStatus(@NotNull Long inFailedEventId, String inStatus, Boolean inIsAuxFailure) {
        BiMonitorFailedEvent biMonitorFailedEvent = getPersistenceAuxiliaryApi().findByPk(BiMonitorFailedEvent.class, inFailedEventId);

        biMonitorFailedEvent.setBiFeStatus(inStatus);
        // A null inIsAuxFailure leaves the stored side unchanged. Only an explicit true or false
        // rewrites it.
        if (inIsAuxFailure != null && inIsAuxFailure) {
            biMonitorFailedEvent.setBiFeFailedIn(Type.AUX.getName());
        } else if (inIsAuxFailure != null) {
            biMonitorFailedEvent.setBiFeFailedIn(Type.OM.getName());
        }
        biMonitorFailedEvent.setBiFeLastModifiedDate(ArgoUtils.timeNow());
        biMonitorFailedEvent.update();
    }

    public static final String PURGEJOBNAME = "PurgeBiFailedEvent";

    public static void purge() {
        Date currentDate = ArgoUtils.timeNow();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // HOUR_OF_DAY is set last, so the hour ends as 0, giving midnight at the start of today in
        // the default zone.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        Date purgeDate = calendar.getTime();
        BiMonitorObjectMapping mapping = getMappings().getMapping(BiMonitorFailedEvent.class);
        String lastModifiedDate = mapping.getColumnName(BimonitorField.BI_FE_LAST_MODIFIED_DATE.getFieldId());
        String status = mapping.getColumnName(BimonitorField.BI_FE_STATUS.getFieldId());
        // Passes the last-modified column with Opr.LT and the purge date, and the status column
        // with Opr.EQ and SUCCESS, as the purge criteria.
        getPersistenceAuxiliaryApi().purge(BiMonitorFailedEvent.class, lastModifiedDate, Opr.LT, purgeDate, status, Opr.EQ, Status.SUCCESS.getName());
    }

    public static BiMonitorObjectMappings getMappings() {
        return (BiMonitorObjectMappings) Roastery.getBean("biMonitorObjectMappings");
    }
}
