/*
 * Builds the rows of the vessel-metrics table gadget for one selected vessel. createCustomModel
 * sets the gadget's refresh period and reads the vessel reference from the editable properties. It
 * turns that reference into a carrier key, sends the key in a "vessels-metrics" BentoNode as the
 * criteria of the getVesselOnBerthMetrics query, and returns the resulting rows unchanged. The
 * title built on each call is kept in _title for getTitle.
 */
package com.talbero.mensa.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.community.bento.BentoNode;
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
import com.talbero.framework.util.internationalization.ITranslationContext;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.web.MensaGuiMetafield;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"rawtypes", "unchecked"})
public class VesselMetricsSharedUiTableManager extends TableGadgetSharedUiManager {

    /**
     * Method to create the table data.
     */
    public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {
        FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
        IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(), "GADGET_NAME_VESSEL_METRICS_TABLE", null);

        //Adding refresh feature to the gadget.
        MetafieldId refreshFieldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty refreshProp =
                new ConfigProperty(refreshFieldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(PresentationContextUtils.getRequestContext().getUserContext()));
        gadget.getConfigProperties()
              .put(refreshFieldId, refreshProp);

        // The code dereferences this map without a null check, so the gadgetTableViewProps
        // attribute must be set before the call.
        final Map<MetafieldId, Object> editableProperties = (Map<MetafieldId, Object>) getAttribute("gadgetTableViewProps");

        String vesselGkey = null;
        String property = null;
        Object rawVesselRef = editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_METRICS_VESSEL_REF);
        // The reference arrives either as a String[] or as a single String. For an array, the
        // first element is the key and all elements are joined with commas for the title property.
        // For example, {"123","ABC"} gives key "123" and property "123,ABC".
        if(rawVesselRef instanceof String[]){
            String[] vesselRefs = (String[])rawVesselRef;
            vesselGkey = vesselRefs[0];
            property = StringUtils.join(vesselRefs , ',');
        } else{
            property = (String)editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_METRICS_VESSEL_REF);
            // A single String is handed to MensaUtils to extract the carrier key, and the raw
            // string is kept for the title.
            vesselGkey = MensaUtils.getCarrierKeyFromGadgetProperty(property);
        }

        // With no vessel selected, the method returns before querying, and the title keeps its
        // earlier value.
        if(vesselGkey == null){
            return Collections.emptyList();
        }


        ITranslationContext translator = TranslationUtils.getTranslationContext(PresentationContextUtils.getRequestContext().getUserContext());
        // This uses the inherited five-argument getGadgetTitle, passing the vessel property, the
        // editable properties, the translated gadget name, an empty string and 0.
        _title = getGadgetTitle(property, editableProperties, translator.getMessageTranslator().getMessage(_gadgetName), "", 0);

        BentoNode node = new BentoNode("vessels-metrics");

        node.addString(BiBizMetafield.GADGET_VESSEL_METRICS_VESSEL_REF.getFieldId(), vesselGkey.toString());

        Map parameters = new HashMap();
        // The backend query receives its criteria through the BENTO_CRITERIA parameter.
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);

        IMensaManager mgr = (IMensaManager)Roastery.getBean("mensaManager");
        BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);
        try {
            //Executing the backend query, passing the parameters.
            bizReq.setQueryTarget("mensaManager","getVesselOnBerthMetrics");
            bizResp = CrudDelegate.processBizRequest(bizReq);
        } catch (Throwable failure) {
            // Any Throwable from the request is rethrown as a BizFailure.
            throw BizFailure.wrap(failure);
        }

        if (bizResp.hasRequestFailed()) {
            // Only the first SEVERE message is attached to the failure.
            throw BizFailure.create(FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null,
                    bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
        }
        ValueHolder resultHolder = bizResp.getQueryResult().getValueHolder(0);

        // The rows are the STATISTIC field of the first value holder, or an empty list when there
        // is none.
        return (List) (resultHolder == null ? Collections.emptyList() : resultHolder.getFieldValue(ArgoBizMetafield.STATISTIC));


    }

    /**
     * Method to set gadget data source.
     */
    public void setGadgetDataSource(IGadgetDataSource inGadgetDataSource) {
        // The data source is only stored here.
        _gadgetDataSource = inGadgetDataSource;
    }


    public String getTitle() {
        return _title;
    }

    @Override
    public String getHelpId() {
        return "GADGET_EDIT_VESSEL_METRICS_TABLE";
    }

    @Override
    public PropertyKey getGadgetNamePropertyKey() {
        return _gadgetName;
    }

    // The _gadgetName key is translated for the title and returned by getGadgetNamePropertyKey.
    protected PropertyKey _gadgetName = MensaPropertyKeys.GADGET_NAME_VESSEL_METRICS_TABLE;
    private String _title = "Vessel Metrics";
    private IGadgetDataSource _gadgetDataSource;
}
