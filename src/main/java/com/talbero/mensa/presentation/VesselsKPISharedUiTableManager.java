/*
 * Builds the rows of the vessel KPI table gadget for one selected vessel and publishes the
 * settings needed alongside it. createCustomModel sets the refresh period and resolves the vessel
 * reference from the editable properties. It sends the reference in a "vessel-kpi" BentoNode to
 * the getVesselKPITable query and clears both chart fields in every returned row. It then stores
 * the result holder and eight threshold and bound values as request-context attributes before
 * returning the rows.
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
import com.talbero.framework.util.ValueObject;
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
public class VesselsKPISharedUiTableManager extends TableGadgetSharedUiManager {

    /**
     * Method to create the table data.
     */
    public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {
        
        FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
        IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(), "GADGET_NAME_VESSEL_KPIs", null);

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
        Object rawVesselRef = editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_KPI_VESSEL_REF);
        // For an array, the first element is the key and all elements are joined with commas, so
        // {"123","ABC"} gives key "123" and property "123,ABC". A single String is handed to
        // MensaUtils to extract the key.
        if(rawVesselRef instanceof String[]){
            String[] vesselRefs = (String[])rawVesselRef;
            vesselGkey = vesselRefs[0];
            property = StringUtils.join(vesselRefs , ',');
        } else{
            property = (String)editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_KPI_VESSEL_REF);
            vesselGkey = MensaUtils.getCarrierKeyFromGadgetProperty(property);
        }


        ITranslationContext translator = TranslationUtils.getTranslationContext(PresentationContextUtils.getRequestContext().getUserContext());
        // This uses the inherited five-argument getGadgetTitle with the vessel property, the
        // editable properties, the translated name, an empty string and 0, and the result is kept
        // for getTitle.
        _title = getGadgetTitle(property, editableProperties, translator.getMessageTranslator().getMessage(_gadgetName), "", 0);

        BentoNode node = new BentoNode("vessel-kpi");

        node.addString(BiBizMetafield.GADGET_VESSEL_KPI_VESSEL_REF.getFieldId(), vesselGkey);

        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);

        IMensaManager mgr = (IMensaManager)Roastery.getBean("mensaManager");
        BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
        BizResponse bizResp = new BizResponse();
        // The backend query receives its criteria through the BENTO_CRITERIA parameter.
        bizReq.addParameters(parameters);

        try {
            //Executing the backend query, passing the parameters.
            bizReq.setQueryTarget("mensaManager","getVesselKPITable");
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
        // This is the same list object that is returned at the end, so the clearing below changes
        // the rows the table receives.
        List<ValueObject> updatedList = (List<ValueObject>) resultHolder.getFieldValue(ArgoBizMetafield.STATISTIC);


        //Clearing the bullet and sparkline chart values of each row
        if(!updatedList.isEmpty()){
            // Every row gets both the bullet-chart field and the 36-hour sparkline field set to
            // null; an empty list skips the loop.
            int size = updatedList.size();
            for(int i=0;i<size;i++) {
                ValueObject valueObject = updatedList.get(i);
                valueObject.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VS_THRESHOLD_BULLET_CHART, null);
                valueObject.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_VALUES_LAST_36_HOUR_SPARKLINE_CHART, null);
            }
        }
        // adding result holder to request context
        getRequestContext().setAttribute("VesselKpi", resultHolder);
        // Each setting is read from its MensaGuiMetafield entry and stored under the field id of
        // the BiBizMetafield entry with the same name. The cast to Long passes an absent setting
        // through as null, while a non-Long value throws ClassCastException.
        getRequestContext().setAttribute(BiBizMetafield.GADGET_VESSEL_KPI_MOVE_MAX_THRESHOLD.getFieldId(),(Long)editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_KPI_MOVE_MAX_THRESHOLD));
        getRequestContext().setAttribute(BiBizMetafield.GADGET_VESSEL_KPI_MOVE_MIN_THRESHOLD.getFieldId(),(Long)editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_KPI_MOVE_MIN_THRESHOLD));
        getRequestContext().setAttribute(BiBizMetafield.GADGET_VESSEL_KPI_MOVES_LOWER_BOUND.getFieldId(),(Long)editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_KPI_MOVES_LOWER_BOUND));
        getRequestContext().setAttribute(BiBizMetafield.GADGET_VESSEL_KPI_MOVES_UPPER_BOUND.getFieldId(),(Long)editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_KPI_MOVES_UPPER_BOUND));
        getRequestContext().setAttribute(BiBizMetafield.GADGET_VESSEL_KPI_PLAN_MIN_THRESHOLD.getFieldId(),(Long)editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_KPI_PLAN_MIN_THRESHOLD));
        getRequestContext().setAttribute(BiBizMetafield.GADGET_VESSEL_KPI_PLAN_MAX_THRESHOLD.getFieldId(),(Long)editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_KPI_PLAN_MAX_THRESHOLD));
        getRequestContext().setAttribute(BiBizMetafield.GADGET_VESSEL_KPI_PLAN_LOWER_BOUND.getFieldId(),(Long)editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_KPI_PLAN_LOWER_BOUND));
        getRequestContext().setAttribute(BiBizMetafield.GADGET_VESSEL_KPI_PLAN_UPPER_BOUND.getFieldId(),(Long)editableProperties.get(MensaGuiMetafield.GADGET_VESSEL_KPI_PLAN_UPPER_BOUND));

        // The method returns the STATISTIC list of the first value holder, or an empty list when
        // the holder is null.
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
    @Nullable
    public String getHelpId() {
        // This help id is distinct from the table's gadget name.
        return "GADGET_EDIT_VESSEL_KPIS";
    }

    @Override
    public PropertyKey getGadgetNamePropertyKey() {
        return _gadgetName;
    }

    // The _gadgetName key is translated for the title and returned by getGadgetNamePropertyKey.
    protected PropertyKey _gadgetName = MensaPropertyKeys.GADGET_NAME_VESSEL_KPIs;
    private String _title = "Vessel KPIs";
    private IGadgetDataSource _gadgetDataSource;
}
