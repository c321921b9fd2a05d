/*
 * Supplies a carrier-visit pick list from a stored domain query. getCollection runs the query, and
 * convertValueObjectsToLovValues turns each returned value object into a LovValue by calling
 * convertMensaVoToLovValue. That method labels each entry from the object's first one or two
 * values and keys it by the configured field. applyMessageTranslator localises each label part
 * when a request context is present, and the results are gathered in a set sorted by
 * LabelValueBeanComparator.
 */
package com.talbero.mensa.presentation;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslatorUtils;
import com.talbero.framework.presentation.lovs.LabelValueBeanComparator;
import com.talbero.framework.presentation.lovs.LovSearchCriteria;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;
import com.talbero.framework.presentation.lovs.value.LocalizedLovValue;
import com.talbero.framework.util.ValueObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class MensaCarrierVisitDomainQueryLov extends DomainQueryLov {


    /**
     * The query and key field are kept here as well as handed to the superclass, because
     * getCollection runs this stored query itself.
     */
    public MensaCarrierVisitDomainQueryLov(DomainQuery inDq1, Style inStyle, final MetafieldId inField) {
        super(inDq1, inStyle);
        _dQuery = inDq1;
        _field = inField;
    }

    @Override
    public Collection getCollection(RequestContext inRequestContext, LovSearchCriteria inSearchCriteria) {
        // The query runs under the request's user context on every call, and the converted set is
        // returned directly.
        BizResponse br = CrudDelegate.doDomainQuery(inRequestContext.getUserContext(), _dQuery);
        return convertValueObjectsToLovValues(inRequestContext, br.getValueObjects(), getStyle(),_field);
    }

    /**
     * Converts a collection of instances of {@link com.talbero.framework.util.ValueObject} to a collection of
     * instances of {@link LovValue} according to the given style.  The value returned will be a Java {@link java.util.SortedSet
     * SortedSet} containing instances of {@link LovValue}. Duplicate values from the input collection will be eliminated.
     *
     */
    public static Collection convertValueObjectsToLovValues(RequestContext inRequestContext, Collection inValueObjects, Style inStyle, final MetafieldId inField) {
        // Ordering and duplicate removal both follow LabelValueBeanComparator, so entries it
        // judges equal collapse into one.
        SortedSet returnList = new TreeSet(new LabelValueBeanComparator());
        // This two-slot buffer is shared across the loop. Each conversion overwrites it with the
        // key and the translated first label, and it is read only for logging.
        String[] msgParms = new String[2];
        for (Iterator i = inValueObjects.iterator(); i.hasNext();) {
            LovValue lovValue;
            if (inRequestContext != null) {
                lovValue = convertMensaVoToLovValue(inRequestContext, (ValueObject) i.next(), inStyle, msgParms, inField);
            } else {
                lovValue = convertMensaVoToLovValue(null, (ValueObject) i.next(), inStyle, msgParms, inField);
            }
            // Value objects that could not be converted come back as null and are skipped.
            if (lovValue != null) {
                returnList.add(lovValue);
                // Logging depends on the set's size after the add. The first two distinct entries
                // are logged, the third is logged with a trailing marker, and later ones are not.
                // A duplicate that leaves the size below three is logged again.
                if (returnList.size() < 3) {
                    LOGGER.info(" add [" + msgParms[0] + "] string=" + msgParms[1]);
                } else if (returnList.size() == 3) {
                    LOGGER.info(" add [" + msgParms[0] + "] string=" + msgParms[1] + "...and so on...");
                }
            }
        }

        return returnList;
    }

    /**
     * Converts an instance of {@link com.talbero.framework.util.ValueObject} to an instance of {@link LovValue} according
     * to the given style.
     *
     * @param inRequestContext The current Request Context, can be null.
     * @param inValueObject    The source Value Object.
     * @param inStyle          Description as defined by {@link com.talbero.framework.presentation.lovs.Style}.
     * @return The resulting LovValue.
     */
    @Nullable
    public static LovValue convertMensaVoToLovValue(RequestContext inRequestContext, ValueObject inValueObject, Style inStyle, String[] inOutMsgParms, final MetafieldId inField) {

        // The key field is read as a string. Without it the object cannot be selected, so it
        // produces no entry.
        String fieldValue = inValueObject.getFieldAsString(inField);

        if(fieldValue == null) {

            LOGGER.error("convertValueObjectsToLabelValueBeanList: valueObject's Carier Visit Gkey: " + inValueObject);
            return null;
        }

        // Labels come from the value object's own value order, not from inField. The first value
        // is required and the second is optional.
        Iterator valueIterator = inValueObject.getValueIterator();
        if (!valueIterator.hasNext()) {
            LOGGER.error("convertValueObjectsToLabelValueBeanList: valueObject has no field data: " + inValueObject);
            return null;
        }
        Object value = valueIterator.next();
        if (value == null) {
            LOGGER.error("convertValueObjectsToLabelValueBeanList: valueObject's first field is null: " + inValueObject);
            return null;
        }
        String fieldOne = applyMessageTranslator(inRequestContext, value);
        String fieldTwo = null;
        if (valueIterator.hasNext()) {
            Object secondValue = valueIterator.next();
            if (secondValue != null) {
                fieldTwo = applyMessageTranslator(inRequestContext, secondValue);
            }
        }
        // The buffer is filled before styling, so the log shows the translated label without the
        // style applied.
        if (inOutMsgParms != null && inOutMsgParms.length >= 2) {
            inOutMsgParms[0] = fieldValue;
            inOutMsgParms[1] = fieldOne;
        }
        fieldOne = inStyle.stylizeLabel(fieldOne, fieldTwo, fieldValue);

        // The stored value joins the key and the styled label with a comma; for key 42 and label L
        // it is "42,L".
        String fieldValueMod = fieldValue + "," + fieldOne;

        return new LocalizedLovValue(fieldOne, fieldValueMod);
    }

    /**
     * With no request context the value is converted with toString, so callers without a request
     * still get a label. A null value is rejected in either case.
     */
    public static String applyMessageTranslator(RequestContext inRequestContext, Object inValue) {
        if (inValue == null) {
            throw new IllegalArgumentException("Trying to perform message translation on a 'null' value");
        }

        String translatedValue;
        if (inRequestContext != null) {
            translatedValue = MessageTranslatorUtils.translateParameter(inRequestContext, inValue);
        } else {
            translatedValue = inValue.toString();
        }

        return translatedValue;
    }

    /**
     * Both fields are set only by the constructor, and the query is rerun on each getCollection
     * call.
     */
    DomainQuery _dQuery;
    MetafieldId _field;

    private static final Logger LOGGER = Logger.getLogger(MensaCarrierVisitDomainQueryLov.class);
}
