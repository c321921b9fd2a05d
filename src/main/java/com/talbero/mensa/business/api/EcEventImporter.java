/*
 * Turns one XML element describing an equipment-control event into a saved EcEvent entity.
 * parseElement creates the entity, fills in its key and yard, and saves it. It then resolves the
 * CHE and operator from attributes through MensaUtils and copies the remaining attributes through
 * the inherited setOptional*Property helpers. The overridden date, long and boolean setters, and
 * the CHE setter, each wrap one parsing rule in an IPropertyResolver and hand it to
 * setOptionalProperty. Malformed values therefore surface as a BizViolation from invalidValue,
 * except unknown CHE names, which are only logged.
 */
package com.talbero.mensa.business.api;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.snx.IPropertyResolver;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcEvent;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

public class EcEventImporter extends AbstractXmlImporter implements EcEventFields {

    @Override
    public void parseElement(Element inElement) throws BizViolation {
        EcEvent ecEvent = new EcEvent();
        setRequiredPropertyValue(ecEvent, MetafieldIdFactory.valueOf("eceventPkey"), 0L);

        // The same thread yard is passed to the CHE and operator lookups below, so the event and
        // both lookups use one yard.
        setRequiredPropertyValue(ecEvent, MetafieldIdFactory.valueOf("eceventYard"), ContextHelper.getThreadYard());
        HibernateApi.getInstance().save(ecEvent);

        Che che = extractCheFromEcEvent(inElement);
        // Only the resolved CHE's short name and id are copied; a null result leaves both
        // properties unset, and likewise a null operator leaves the operator name unset.
        if (che != null) {
            setOptionalPropertyValue(ecEvent, MetafieldIdFactory.valueOf("eceventCheName"), che.getCheShortName());
            setOptionalPropertyValue(ecEvent, MetafieldIdFactory.valueOf("eceventCheId"), che.getCheId());
        }

        EcUser ecUser = extractCheOperatorFromEcEvent(inElement);
        if (ecUser != null) {
            setOptionalPropertyValue(ecEvent, MetafieldIdFactory.valueOf("eceventOperatorName"), ecUser.getEcuserName());
        }
        // Each remaining attribute is optional and empty text resolves to null. A present but
        // malformed value throws BizViolation (CHE names excepted), and the throw skips every
        // setter after it.
        setOptionalDateProperty(inElement, "ecevtEventTime", ecEvent, MetafieldIdFactory.valueOf("eceventTimestamp"));
        setOptionalStringProperty(inElement, "ecevtEventType", ecEvent, MetafieldIdFactory.valueOf("eceventTypeDescription"));
        setOptionalLongProperty(inElement, "ecevtEventTypeId", ecEvent, MetafieldIdFactory.valueOf("eceventType"));
        setOptionalLongProperty(inElement, "ecevtSubTypeId", ecEvent, MetafieldIdFactory.valueOf("eceventSubType"));
        // These attributes carry CHE short names, but the CHE setter stores the matching CHE's id.
        setOptionalCheProperty(inElement, "ecevtFromCheId", ecEvent, MetafieldIdFactory.valueOf("eceventFromCheIdName"));
        setOptionalCheProperty(inElement, "ecevtToCheId", ecEvent, MetafieldIdFactory.valueOf("eceventToCheIdName"));
        setOptionalStringProperty(inElement, "ecevtUnitId", ecEvent, MetafieldIdFactory.valueOf("eceventUnitIdName"));
        setOptionalStringProperty(inElement, "ecevtWorkQueue", ecEvent, MetafieldIdFactory.valueOf("eceventWorkQueue"));
        setOptionalStringProperty(inElement, "ecevtPowName", ecEvent, MetafieldIdFactory.valueOf("eceventPowName"));
        setOptionalStringProperty(inElement, "ecevtPoolName", ecEvent, MetafieldIdFactory.valueOf("eceventPoolName"));
        setOptionalLongProperty(inElement, "ecevtTravelDistance", ecEvent, MetafieldIdFactory.valueOf("eceventTravelDistance"));
        setOptionalStringProperty(inElement, "ecevtMoveKind", ecEvent, MetafieldIdFactory.valueOf("eceventMoveKind"));
        setOptionalBooleanProperty(inElement, "ecevtIsTwinMove", ecEvent, MetafieldIdFactory.valueOf("eceventIsTwinMove"));
    }

    /**
     * The two numeric attributes must be present and decimal. new Long throws
     * NumberFormatException on null or non-numeric text, and nothing here catches it.
     */
    private Che extractCheFromEcEvent(Element inElement) {
        String cheName = inElement.getAttributeValue("ecevtCheName");
        Long chePkey = new Long(inElement.getAttributeValue("ecevtChePkey"));
        Long cheId = new Long(inElement.getAttributeValue("ecevtCheId"));
        return MensaUtils.findOrCreateCheByShortname(cheName, cheId, chePkey, ContextHelper.getThreadYard());
    }

    /**
     * The operator name is passed for both name arguments of findOrCreateEcUser.
     * ecevtEventOperatorPkey must be numeric for the same reason as the CHE keys.
     */
    private EcUser extractCheOperatorFromEcEvent(Element inElement) {
        String oprName = inElement.getAttributeValue("ecevtEventOperatorName");
        Long oprPkey = new Long(inElement.getAttributeValue("ecevtEventOperatorPkey"));
        return MensaUtils.findOrCreateEcUser(ContextHelper.getThreadYard(), oprPkey, oprName, oprName);
    }

    @Override
    protected void setOptionalDateProperty(
        final Element inElement,
        final String inAttributeName,
        final Entity inEntity,
        final MetafieldId inProperty) throws BizViolation {
        // Parses only the compact pattern yyyyMMddHHmmss: fourteen digits for year, month, day,
        // hour, minute and second with no separators. SimpleDateFormat is lenient by default, so
        // an out-of-range field such as month 13 rolls into the next year instead of failing.
        IPropertyResolver resolver = new IPropertyResolver() {
            @Override
            @Nullable
            public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
                if (StringUtils.isEmpty(inPropertyValue)) return null;
                try {
                    TimeZone timeZone = ContextHelper.getThreadUserTimezone();
                    // A formatter is built on every call, so no SimpleDateFormat instance, which
                    // is not thread-safe, is shared between calls.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    Calendar cal;
                    // With a user time zone the digits are read as wall-clock time in that zone;
                    // without one, the JVM default zone applies.
                    if (timeZone != null) {
                        df.setTimeZone(timeZone);
                        cal = new GregorianCalendar(timeZone, Locale.ENGLISH);
                    } else {
                        cal = new GregorianCalendar();
                    }
                    cal.setTime(new Date(df.parse(inPropertyValue).getTime()));
                    return cal.getTime();
                } catch (Exception e) {
                    throw invalidValue(inPropertyName, inPropertyValue);
                }
            }
        };
        setOptionalProperty(inElement, inAttributeName, inEntity, inProperty, resolver);
    }

    @Override
    protected void setOptionalLongProperty(
        final Element inElement,
        final String inAttributeName,
        final Entity inEntity,
        final MetafieldId inProperty) throws BizViolation {
        // The whole value must be a decimal long, so "12.5", "1e3" or a number beyond
        // Long.MAX_VALUE raises BizViolation instead of NumberFormatException.
        IPropertyResolver resolver = new IPropertyResolver() {
            @Override
            @Nullable
            public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
                try {
                    if (StringUtils.isEmpty(inPropertyValue)) return null;
                    return Long.valueOf(inPropertyValue);
                } catch (NumberFormatException e) {
                    throw invalidValue(inPropertyName, inPropertyValue);
                }
            }
        };
        setOptionalProperty(inElement, inAttributeName, inEntity, inProperty, resolver);
    }

    @Override
    protected void setOptionalBooleanProperty(
        final Element inElement,
        final String inAttributeName,
        final Entity inEntity,
        final MetafieldId inProperty) throws BizViolation {
        // Matching is exact and case-sensitive: Y, true and TRUE give TRUE; N, false and FALSE
        // give FALSE. Anything else, such as "y" or "True", raises BizViolation.
        IPropertyResolver resolver = new IPropertyResolver() {
            @Override
            @Nullable
            public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
                if (StringUtils.isEmpty(inPropertyValue)) return null;
                if ("Y".equals(inPropertyValue) ||
                    "true".equals(inPropertyValue) ||
                    "TRUE".equals(inPropertyValue)) {
                    return Boolean.TRUE;
                } else if ("N".equals(inPropertyValue) ||
                           "false".equals(inPropertyValue) ||
                           "FALSE".equals(inPropertyValue)) {
                    return Boolean.FALSE;
                } else {
                    throw invalidValue(inPropertyName, inPropertyValue);
                }
            }
        };
        setOptionalProperty(inElement, inAttributeName, inEntity, inProperty, resolver);
    }

    protected void setOptionalCheProperty(
        final Element inElement,
        final String inAttributeName,
        final Entity inEntity,
        final MetafieldId inProperty) throws BizViolation {
        IPropertyResolver resolver = new IPropertyResolver() {
            @Override
            @Nullable
            public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
                if (StringUtils.isEmpty(inPropertyValue))
                    return null;
                final Che che = Che.findCheByShortNameProxy(inPropertyValue);
                // An unknown short name does not fail the import. The violation is built only for
                // its message and logged as an error, and null is returned for this property.
                if (che == null) {
                    BizViolation bv = invalidValue(inPropertyName, inPropertyValue);
                    LOGGER.error("EcEventImporter.setOptionalCheProperty() Failed : " + bv.getMessage());
                    return null;
                }
                else return che.getCheId();
            }
        };
        setOptionalProperty(inElement, inAttributeName, inEntity, inProperty, resolver);
    }

    /**
     * Used only on the CHE resolver's error path.
     */
    private final static Logger LOGGER = Logger.getLogger(EcEventImporter.class);


}
