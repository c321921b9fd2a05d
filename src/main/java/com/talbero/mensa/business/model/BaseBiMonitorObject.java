/*
 * Gives model objects static lookup and write helpers, date and time key lookups, and per-instance
 * field access with change tracking. Every persistence call first resolves the class's mapping
 * from the biMonitorObjectMappings bean, then routes to the auxiliary or the star-schema
 * persistence API held by the biMonitorProcessor bean, depending on whether that mapping is
 * auxiliary. The date helpers read a java.util.Date in the default time zone, and the key lookups
 * query calendar and 15-minute time-of-day tables through a JdbcTemplate on the star-schema data
 * source. Instances collect field changes in a list that callers fill through addFieldChange and
 * read back through getFieldChanges.
 */
package com.talbero.mensa.business.model;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMappings;
import com.talbero.mensa.persistence.mapper.IBiMonitorObjectMapping;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Base Mensa Object
 */
public class BaseBiMonitorObject implements IBiMonitorObject {
    /**
     * Bean name looked up in the portal application context on every persistence call. The bean
     * must be a BiMonitorObjectEventBusProcessor, or the casts below fail with ClassCastException.
     */
    private static final String BI_MONITOR_PROCESSOR = "biMonitorProcessor";
    /**
     * Selects the 15-minute slot for an hour whose minute range contains the given minute. The
     * same minute is bound twice, once for each bound, and both ends are inclusive.
     */
    private static final String SELECT_TIME_DAY_SQL = "SELECT TIMEDAY_KEY FROM OM_TIMEDAY_15MIN WHERE HOUR_OF_DAY=? AND START_MINUTE<=? AND END_MINUTE>=?";
    /**
     * Date key lookup by calendar year, 1-based month and day of month.
     */
    private static final String SELECT_DATE_ID_SQL = "SELECT DATE_ID FROM OM_CALENDAR_DATE WHERE YEAR=? AND MONTH_OF_YEAR=? AND DAY_OF_MONTH=?";
    private static final Logger LOGGER = Logger.getLogger(BaseBiMonitorObject.class);

    /**
     * Pending changes for this instance, appended in call order. getFieldChanges hands out this
     * same list.
     */
    private List<BiMonitorFieldChange> _fieldChanges = new ArrayList<BiMonitorFieldChange>();

    /**
     * Routes by the class's mapping and delegates the primary-key lookup. The result may be null.
     */
    @Nullable
    public static <T extends IBiMonitorObject> T findByPk(@NotNull final Class<T> inClass, @NotNull Object inFieldValue) {
        return getPersistenceApi(inClass).findByPk(inClass, inFieldValue);
    }

    /**
     * Each find overload wraps its name/value pairs in BiMonitorFieldValue criteria and passes
     * them to the API chosen for the class. Property-name and MetafieldId overloads differ only in
     * how the criteria are built.
     */
    public static <T extends IBiMonitorObject> T find(@NotNull final Class<T> inClass, @NotNull String inPropertyName, @NotNull Object inFieldValue) {
        return getPersistenceApi(inClass).find(inClass, new BiMonitorFieldValue(inPropertyName, inFieldValue));
    }


    public static <T extends IBiMonitorObject> T find(@NotNull final Class<T> inClass, @NotNull MetafieldId inFieldId, @NotNull Object inFieldValue) {
        return getPersistenceApi(inClass).find(inClass, new BiMonitorFieldValue(inFieldId, inFieldValue));
    }

    /**
     * Same routing as find, but goes through the chosen API's findSelectForUpdate.
     */
    public static <T extends IBiMonitorObject> T findSelectForUpdate(@NotNull final Class<T> inClass, @NotNull MetafieldId inFieldId, @NotNull Object inFieldValue) {
        return getPersistenceApi(inClass).findSelectForUpdate(inClass, new BiMonitorFieldValue(inFieldId, inFieldValue));
    }

    public static <T extends IBiMonitorObject> T find(final Class<T> inClass, MetafieldId inFieldId1, Object inFieldValue1, MetafieldId inFieldId2, Object inFieldValue2) {
        return getPersistenceApi(inClass).find(inClass, new BiMonitorFieldValue(inFieldId1, inFieldValue1), new BiMonitorFieldValue(inFieldId2, inFieldValue2));
    }

    public static <T extends IBiMonitorObject> T find(final Class<T> inClass, String inPropertyName1, Object inPropertyValue1, String inPropertyName2, Object inPropertyValue2) {
        return getPersistenceApi(inClass).find(inClass, new BiMonitorFieldValue(inPropertyName1, inPropertyValue1), new BiMonitorFieldValue(inPropertyName2, inPropertyValue2));
    }

    public static <T extends IBiMonitorObject> T find(final Class<T> inClass, String inPropertyName1, Object inPropertyValue1, String inPropertyName2, Object inPropertyValue2, String inPropertyName3, Object inPropertyValue3) {
        return getPersistenceApi(inClass).find(inClass, new BiMonitorFieldValue(inPropertyName1, inPropertyValue1), new BiMonitorFieldValue(inPropertyName2, inPropertyValue2),new BiMonitorFieldValue(inPropertyName3, inPropertyValue3));
    }

    public static <T extends IBiMonitorObject> T find(@NotNull final Class<T> inClass, @NotNull BiMonitorFieldValue... inFieldValues) {
        return getPersistenceApi(inClass).find(inClass, inFieldValues);
    }

    public static <T extends IBiMonitorObject> List<T> findList(final Class<T> inClass, String inPropertyName, Object inPropertyValue) {
        return getPersistenceApi(inClass).findList(inClass, new BiMonitorFieldValue(inPropertyName, inPropertyValue));
    }

    public static <T extends IBiMonitorObject> List<T> findList(final Class<T> inClass, MetafieldId inFieldId, Object inFieldValue) {
        return getPersistenceApi(inClass).findList(inClass, new BiMonitorFieldValue(inFieldId, inFieldValue));
    }

    public static <T extends IBiMonitorObject> List<T> findList(final Class<T> inClass, BiMonitorFieldValue... inFieldValues) {
        return getPersistenceApi(inClass).findList(inClass, inFieldValues);
    }

    /**
     * Untyped variant that passes inQueryField alongside the criteria to the chosen API's
     * findList.
     */
    public static List<Object> findObjectList(@NotNull final Class<? extends IBiMonitorObject> inClass, @NotNull MetafieldId inQueryField, @NotNull BiMonitorFieldValue[] inFieldValues) {
        return getPersistenceApi(inClass).findList(inClass, inQueryField, inFieldValues);
    }

    public static <T extends IBiMonitorObject> List<T> findAll(final Class<T> inClass) {
        return getPersistenceApi(inClass).findAll(inClass);
    }

    public static Number findCount(final Class<? extends IBiMonitorObject> inClass, final MetafieldId inMetafieldId ) {
        return getPersistenceApi(inClass).findCount(inClass, inMetafieldId);
    }


    /**
     * Routes by the object's runtime class rather than by any declared type.
     */
    public static <T extends IBiMonitorObject> void insert(T inBiMonitorObject) {
        getPersistenceApi(inBiMonitorObject.getClass()).insert(inBiMonitorObject);
    }

    /**
     * The list must be non-empty, because get(0) on an empty list throws
     * IndexOutOfBoundsException. The API chosen for the first element's class receives every
     * element.
     */
    public static <T extends IBiMonitorObject> void insertMultiple(@NotNull List<T> inBiMonitorObject) {
        getPersistenceApi(inBiMonitorObject.get(0).getClass()).insertFields(inBiMonitorObject);
    }

    /**
     * Routes by the supplied inClass rather than the object's runtime class, and returns whatever
     * the API returns.
     */
    public static <T extends IBiMonitorObject> T update(@NotNull Class<T> inClass, @NotNull T inBiMonitorObject) {
        return getPersistenceApi(inClass).update(inBiMonitorObject);

    }

    /**
     * Find the date id.
     */
    public static Long findDateId(Date inDate) {

        // The instant is converted to a calendar date in the default zone before the table lookup,
        // so the same instant can map to different keys under different zones.
        LocalDate localDate = inDate.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDate();

        return findDateId(localDate);
    }

    /**
     * Returns a new Date at 00:00:00.000 of the same day in the default zone. The input is not
     * modified.
     */
    public static Date getDate(Date inDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(inDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Returns a new Date on the same day at 23:59:59.998 in the default zone.
     */
    public static Date getEndOfDay(Date inDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(inDate);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 998);

        return cal.getTime();
    }

    /**
     * Returns the hour 0–23 in the default zone; for example, 14:37 gives 14.
     */
    public static Long findHour(Date inDate) {
        LocalDateTime localDateTime = inDate.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime();
        return (long) localDateTime.getHour();
    }


    /**
     * Find the week.
     */
    public static Integer findWeek(Date inDate) {
        // WEEK_OF_YEAR follows the default locale's first-day-of-week and minimal-days rules, so
        // the same date can give different numbers under different locales.
        Calendar cal = Calendar.getInstance();
        cal.setTime(inDate);
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        return week;
    }

    /**
     * Find date id for now.
     */
    public static Long findDateId() {

        // Uses the system clock and the default zone.
        return findDateId(LocalDate.now());
    }

    private static Long findDateId(LocalDate inLocalDate) {

        int day = inLocalDate.getDayOfMonth();
        int month = inLocalDate.getMonthValue();
        int year = inLocalDate.getYear();

        Long dateKey;

        // A new JdbcTemplate is built on every call, always over the star-schema data source,
        // whatever class is involved.
        JdbcTemplate jdbcTemplate = new JdbcTemplate(getPersistenceStarSchemaApi().getBiMonitorDataSource());

        LOGGER.debug(" Day ---> " + day);
        LOGGER.debug(" month ---> " + month);
        LOGGER.debug(" year ---> " + year);

        LOGGER.debug(" Query ---> " + SELECT_DATE_ID_SQL);

        // queryForLong throws EmptyResultDataAccessException when no row matches. That case is
        // caught and turned into null, so callers must handle null; other data-access errors
        // propagate.
        try {
            dateKey = jdbcTemplate.queryForLong(SELECT_DATE_ID_SQL, new Object[]{year, month, day});
        } catch (EmptyResultDataAccessException e) {
            LOGGER.error("Following query execution failed: " + SELECT_DATE_ID_SQL + "year= " + year + "month= " + month + "day= " + day);
            return null;
        }

        return dateKey;
    }

    public static Long findTimeDay(Date inDate) {
        LocalDateTime localDateTime = inDate.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime();
        // For example, 14:37 binds 14, 37 and 37, selecting the slot where
        // START_MINUTE<=37<=END_MINUTE. Unlike findDateId, nothing is caught here, so a missing
        // slot throws.
        int hr = localDateTime.getHour();
        int min = localDateTime.getMinute();
        JdbcTemplate jdbcTemplate = new JdbcTemplate(getPersistenceStarSchemaApi().getBiMonitorDataSource());
        Long timeDayKey = jdbcTemplate.queryForLong(SELECT_TIME_DAY_SQL, new Object[]{hr, min, min});

        return timeDayKey;
    }

    /**
     * Looks up the processor bean and the mapping on every call. A mapping whose isAuxiliary is
     * true selects the auxiliary API; otherwise the star-schema API is used.
     */
    public static IBiMonitorPersistenceApi getPersistenceApi(Class<? extends IBiMonitorObject> inClass) {
        BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean(BI_MONITOR_PROCESSOR);
        return getMapping(inClass).isAuxiliary() ? processor.getPersistenceAuxiliaryApi() : processor.getPersistenceStarSchemaApi();
    }

    public static IBiMonitorPersistenceApi getPersistenceStarSchemaApi() {
        BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean(BI_MONITOR_PROCESSOR);
        return processor.getPersistenceStarSchemaApi();
    }

    public static IBiMonitorPersistenceApi getPersistenceAuxiliaryApi() {
        BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean(BI_MONITOR_PROCESSOR);
        return processor.getPersistenceAuxiliaryApi();
    }

    /**
     * The mapping bean comes from Roastery, while the processor comes from
     * PortalApplicationContext.
     */
    private static IBiMonitorObjectMapping getMapping(Class<? extends IBiMonitorObject> inClass) {
        BiMonitorObjectMappings mappings = (BiMonitorObjectMappings) Roastery.getBean("biMonitorObjectMappings");
        return mappings.getMapping(inClass);
    }

    /**
     * The instance getters and setters delegate to the mapping of this object's runtime class,
     * passing this as the target.
     */
    @Override
    @Nullable
    public Object getFieldValue(@NotNull MetafieldId inBiMonitorField) {
        return getMapping().getValue(inBiMonitorField, this);
    }

    @Override
    @Nullable
    public Object getFieldValue(@NotNull String inPropertyName) {
        return getMapping().getValue(inPropertyName, this);
    }

    @Override
    public void setFieldValue(@NotNull MetafieldId inFieldId, @Nullable Object inNewValue) {
        getMapping().setValue(this, inFieldId, inNewValue);
    }

    @Override
    public void setFieldValue(@NotNull String inPropertyName, @Nullable Object inNewValue) {
        getMapping().setValue(this, inPropertyName, inNewValue);
    }

    /**
     * Computed locally with no database access: a four-digit year followed by a zero-padded month
     * and day in the default zone, parsed as a long.
     */
    public static Long findCalDateId(Date inDate) {
        String dateFormate = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(inDate);
        return Long.parseLong(sdf.format(cal.getTime()));

    }

    private static final String SELECT_CURRENT_WEEK_DATE_ID_SQL = "SELECT DAY, DATE_ID FROM OM_CALENDAR_DATE WHERE WEEK_NUMBER = (SELECT WEEK_NUMBER FROM OM_CALENDAR_DATE WHERE DAY_NUMBER = ?)";


    /**
     * Today's yyyyMMdd number from ArgoUtils.timeNow is bound as DAY_NUMBER. The subquery finds
     * its WEEK_NUMBER, and every row sharing that week number is returned as a column-name map
     * holding DAY and DATE_ID.
     */
    public static List<Map<String, Object>> findDateIDsForCurrentWeek() {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Integer currentDay = Integer.valueOf(df.format(ArgoUtils.timeNow()));

        JdbcTemplate jdbcTemplate = new JdbcTemplate(getPersistenceStarSchemaApi().getBiMonitorDataSource());
        List<Map<String, Object>> queryResult = jdbcTemplate.queryForList(SELECT_CURRENT_WEEK_DATE_ID_SQL, new Object[]{currentDay});
        return queryResult;
    }

    /**
     * The column name is resolved from the property, then the column type from that column name.
     * The change is built with the new value before the old one, matching the constructor order.
     */
    @Override
    public void addFieldChange(String inBiMonitorField, @Nullable Object inOldValue, @Nullable Object inNewValue) {
        String columnName = getMapping().getColumnName(inBiMonitorField);

        Class<?> fieldType = getMapping().getColumnType(columnName);

        LOGGER.trace("Field: " + inBiMonitorField + ", pk?: " + getMapping().isRecordIdentifierField(inBiMonitorField) + ", old: " + inOldValue + ", type: " + fieldType + ", value: " + inNewValue);
        LOGGER.trace("Add to fieldChanges " + inBiMonitorField + "->" + inNewValue);

        addFieldChange(new BiMonitorFieldChange(inBiMonitorField, inNewValue, inOldValue, fieldType));
    }

    private IBiMonitorObjectMapping getMapping() {
        return getMapping(getClass());
    }

    /**
     * Add field change.
     */
    @Override
    public void addFieldChange(@NotNull BiMonitorFieldChange inFieldChange) {
        _fieldChanges.add(inFieldChange);
    }

    /**
     * Get field changes.
     */
    @Override
    @NotNull
    public List<BiMonitorFieldChange> getFieldChanges() {
        // Returns the live list, so anything a caller adds to it also appears here.
        return _fieldChanges;
    }

    /**
     * Null becomes 0.
     */
    public static Long getNullSafeValue(Long inValue) {
        return inValue == null ? 0L : inValue.longValue();
    }

    /**
     * Keeps only dates strictly later than 86400000 ms after the epoch. Null gives null; earlier
     * dates also give null and are logged as a warning.
     */
    public static Date getValidDate(Date inDate) {
        if(inDate != null){
            if(inDate.getTime() > 86400000L){
                return inDate;
            }
            LOGGER.warn("Skip to set invalid date:" + inDate);
        }
        return null;
    }

    /**
     * The instance write methods route by this object's runtime class.
     */
    @Override
    public void delete() {
        getPersistenceApi(getClass()).delete(this);
    }

    public void update() {
        getPersistenceApi(getClass()).update(this);
    }

    public void insert() {
        getPersistenceApi(getClass()).insert(this);
    }
}
