/*
 * Builds the rows of the vessels-alongside table gadget and gives each row a traffic-light status.
 * createCustomModel first sets the gadget's refresh period. It then reads the red and yellow
 * lateness limits from the gadget's editable properties and runs the getVesselsAlongsideForN4
 * query through CrudDelegate. Next it compares each row's ETC with its ETD to set the status
 * field. Along the way it stores a title carrying the row count in _title, which getTitle returns,
 * so the title reflects the most recent createCustomModel call.
 */
package com.talbero.mensa.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.IGadgetDataSource;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.presentation.view.TableGadgetSharedUiManager;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.ITranslationContext;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.atoms.VesselStatusEnum;
import com.talbero.mensa.web.MensaGuiMetafield;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"rawtypes", "unchecked"})
public class VesselAlongsideSharedUiTableManager extends TableGadgetSharedUiManager {

    /**
     * Method to create the table data.
     */
    public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {
        FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
        IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(), "GADGET_NAME_VESSELS_ALONGSIDE", null);

        //Adding refresh feature to the gadget.
        MetafieldId refreshFieldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty refreshProp =
                new ConfigProperty(refreshFieldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(PresentationContextUtils.getRequestContext().getUserContext()));
        // The refresh property is keyed by the refresh field id, so each call stores the current
        // user's configured period under that same key.
        gadget.getConfigProperties()
              .put(refreshFieldId, refreshProp);


        // The code dereferences this map without a null check, so the gadgetTableViewProps
        // attribute must be set before createCustomModel runs.
        final Map<MetafieldId, Object> editableProperties = (Map<MetafieldId, Object>) getAttribute("gadgetTableViewProps");
        // The defaults are used when the user has not set a limit: later than 60 minutes is red,
        // and later than -30 minutes (finishing less than half an hour early) is yellow.
        long lateMinutesRed = 60;
        long lateMinutesYellow = -30;

        if (editableProperties.get(MensaGuiMetafield.GADGET_VSL_ALONGSIDE_LATE_MINUTES_RED) != null) {
            // Casting an Object to long unboxes through Long, so the stored value must be a Long;
            // any other number type throws ClassCastException.
            lateMinutesRed = (long) editableProperties.get(MensaGuiMetafield.GADGET_VSL_ALONGSIDE_LATE_MINUTES_RED);
        }

        if (editableProperties.get(MensaGuiMetafield.GADGET_VSL_ALONGSIDE_LATE_MINUTES_YELLOW) != null) {
            lateMinutesYellow = (long)editableProperties.get(MensaGuiMetafield.GADGET_VSL_ALONGSIDE_LATE_MINUTES_YELLOW);
        }
        IMensaManager mgr = (IMensaManager)Roastery.getBean("mensaManager");
        BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
        BizResponse bizResp = new BizResponse();
        try {
            //Executing the backend query.
            bizReq.setQueryTarget("mensaManager","getVesselsAlongsideForN4");
            // Any Throwable from the request is wrapped by BizFailure.wrap, so callers only see
            // the framework's failure type.
            bizResp = CrudDelegate.processBizRequest(bizReq);

        } catch (Throwable failure) {
            throw BizFailure.wrap(failure);
        }

        if (bizResp.hasRequestFailed()) {
            // Only the first SEVERE message is attached to the failure.
            throw BizFailure.create(FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null,
                    bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
        }
        // Only the first value holder is read; its STATISTIC field holds the list of row value
        // objects.
        ValueHolder resultHolder = bizResp.getQueryResult().getValueHolder(0);

        //Updating gadget title with row count
        if(resultHolder != null){
            ITranslationContext translator = TranslationUtils.getTranslationContext(PresentationContextUtils.getRequestContext().getUserContext());
            int count = ((List<ValueObject>) resultHolder.getFieldValue(ArgoBizMetafield.STATISTIC)).size();
            // For example, 12 rows give a title of the form "12 - " followed by the translated
            // gadget name, while 0 rows leave the bare name.
            _title = getGadgetTitle(translator.getMessageTranslator().getMessage(_gadgetName), count);
        }

        if(resultHolder != null){
            List<ValueObject> values = (List<ValueObject>) resultHolder.getFieldValue(ArgoBizMetafield.STATISTIC);

            //Comparing ETC and ETD to set the status of each row.
            for(ValueObject value:values){
                Date predictedFinish = (Date) value.getFieldValue(BiBizMetafield.BI_VESSEL_ETC);
                Date scheduledFinish = (Date) value.getFieldValue(BiBizMetafield.BI_VESSEL_ETD);
                //Checking if ETD and ETC exists
                if(scheduledFinish!=null && predictedFinish!=null){
                    // Dividing by 60000 converts milliseconds to whole minutes, truncating toward
                    // zero. For example, ETC 10:45 and ETD 10:00 give 45. With the defaults, 45 is
                    // not above 60 but is above -30, so the row is WARN. -120 gives GOOD, and 90
                    // gives ERROR.
                    long lateMinutes = (predictedFinish.getTime() - scheduledFinish.getTime())/60000;
                    if(lateMinutes > lateMinutesRed){
                        value.setFieldValue(MensaBizMetafield.BI_VESSEL_ALONGSIDE_STATUS, VesselStatusEnum.ERROR);
                    }else if(lateMinutes > lateMinutesYellow){
                        value.setFieldValue(MensaBizMetafield.BI_VESSEL_ALONGSIDE_STATUS, VesselStatusEnum.WARN);
                    }else{
                        value.setFieldValue(MensaBizMetafield.BI_VESSEL_ALONGSIDE_STATUS, VesselStatusEnum.GOOD);
                    }
                }else{
                    // A row missing either date cannot be compared and is marked WARN.
                    value.setFieldValue(MensaBizMetafield.BI_VESSEL_ALONGSIDE_STATUS, VesselStatusEnum.WARN);
                }
            }
            // The returned list is the same list held in the result, changed in place.
            return values;
        }

        // With no result holder, the title keeps its earlier value and the table is empty.
        return Collections.emptyList();
    }

    /**
     * Method to set gadget data source.
     */
    public void setGadgetDataSource(IGadgetDataSource inGadgetDataSource) {
        _gadgetDataSource = inGadgetDataSource;
    }

    /**
     * Method to get gadget title
     * @param inGadgetName
     * @param inRowCount
     * @return the gadget name, prefixed by the row count when it is positive
     */
    private String getGadgetTitle(String inGadgetName, int inRowCount) {
        // Zero or negative counts leave the name unprefixed.
        if (inRowCount > 0) {
            inGadgetName = inRowCount + " - " + inGadgetName;
        }
        return inGadgetName;
    }

    public String getTitle() {
        return _title;
    }

    @Override
    @Nullable
    public String getHelpId() {
        return "GADGET_EDIT_VESSELS_ALONGSIDE";
    }

    @Override
    public PropertyKey getGadgetNamePropertyKey() {
        return _gadgetName;
    }

    // The _gadgetName key is translated for the title and also returned by
    // getGadgetNamePropertyKey.
    protected PropertyKey _gadgetName = MensaPropertyKeys.GADGET_NAME_VESSELS_ALONGSIDE;
    private String _title = "Vessels Alongside";
    private long _lateMinutesYellow;
    private long _lateMinutesRed;
    private IGadgetDataSource _gadgetDataSource;
    private static final Logger LOGGER = Logger.getLogger(VesselAlongsideSharedUiTableManager.class);
}
