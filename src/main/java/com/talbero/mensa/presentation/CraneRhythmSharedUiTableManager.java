/*
 * Builds the row model for the crane rhythm table gadget by sending a query named
 * getCraneMovesLastHour to the mensaManager target through CrudDelegate. The query's BentoNode
 * criteria carry a visit reference and a look-back hour count. createCustomModel reads the
 * gadget's editable settings from the gadgetTableViewProps attribute, runs the query and returns
 * the STATISTIC list of the first result holder, or an empty list when no visit resolves or no
 * holder comes back. Along the way it resets the gadget's refresh period, clears the scatter-plot
 * field on each row, rewrites the _title read by getTitle and stores the look-back setting as a
 * request attribute.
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
import com.talbero.framework.portal.AttributeUtils;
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

/**
 * CraneRhythmSharedUiTableManager.java
 * <p/>
 * Table gadget listing the crane moves of a vessel visit over a look-back period in hours.
 */

public class CraneRhythmSharedUiTableManager extends TableGadgetSharedUiManager {

    /**
     * The unchecked casts cover the untyped settings map, query parameters and STATISTIC value;
     * inArgs is not read.
     */
    @SuppressWarnings("unchecked")
    public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {
        FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
        // The gadget must be found under this fixed name, because its config map is written next.
        IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(), "GADGET_NAME_CRANE_RHYTHM", null);

        // Each rebuild replaces the gadget's refresh-period setting with the current user's
        // configured value.
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(
                fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(PresentationContextUtils.getRequestContext().getUserContext()));
        gadget.getConfigProperties().put(fldId, cProp);

        Map<MetafieldId, Object> editableProperties = (Map<MetafieldId, Object>) getAttribute("gadgetTableViewProps");

        String visitRef = null;
        String property = null;

        Object obj = editableProperties.get(MensaGuiMetafield.GADGET_CRANE_MOVES_LAST_HOUR_VESSEL_REF);
        // For a multi-select array, the first entry becomes the visit sent to the query, and all
        // entries joined with commas feed the title. For example, {"V1","V2"} queries V1 and
        // titles with "V1,V2". An empty array would fail on index 0.
        if (obj instanceof String[]) {
            String[] vesselRefs = (String[]) obj;
            visitRef = vesselRefs[0];
            property = StringUtils.join(vesselRefs, ',');
        } else {
            // A single value is kept whole for the title, while MensaUtils extracts the carrier
            // key. A null result triggers the early empty return below.
            property = (String)editableProperties.get(MensaGuiMetafield.GADGET_CRANE_MOVES_LAST_HOUR_VESSEL_REF);
            visitRef = MensaUtils.getCarrierKeyFromGadgetProperty(property);
        }

        // The look-back setting is held as a String and parsed to a Long, with 1 passed as the
        // default. It is parsed before the visit check, so the parse runs even when the method
        // returns early.
        String lookBackHour = (String) editableProperties.get(MensaGuiMetafield.GADGET_CRANE_MOVES_LOOK_BACK_HOURS);
        Long lookBackHourLong = AttributeUtils.getAttributeAsLong(lookBackHour, 1L);
       
        // An early return leaves _title unchanged and sets no request attribute.
        if (visitRef == null) {
            return Collections.emptyList();
        }

        BentoNode node = new BentoNode("crane-details");
        node.addString(BiBizMetafield.GADGET_CRANE_MOVES_LAST_HOUR_VESSEL_REF.getFieldId(), visitRef);
        // The parsed Long, not the raw string, goes to the query.
        node.addLong(BiBizMetafield.GADGET_CRANE_MOVES_LOOK_BACK_HOURS.getFieldId(), lookBackHourLong);

        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);

        IMensaManager mgr = (IMensaManager) Roastery.getBean("mensaManager");
        ValueHolder vao = null;

        BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        // Any exception from the dispatch is rethrown as a BizFailure.
        try {
            bizReq.setQueryTarget("mensaManager", "getCraneMovesLastHour");
            bizResp = CrudDelegate.processBizRequest(bizReq);
        } catch (Throwable thrown) {
            throw BizFailure.wrap(thrown);
        }

        // The failure carries the first SEVERE message, which assumes the collector has one.
        if (bizResp.hasRequestFailed()) {
            throw BizFailure.create(
                    FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null,
                    bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
        }

        vao = bizResp.getQueryResult().getValueHolder(0);
       
        // Only the first holder is used, and its STATISTIC list may be null or empty; both skip
        // the loop.
        List<ValueObject> updatedList = (vao == null) ? null : (List<ValueObject> ) vao.getFieldValue(ArgoBizMetafield.STATISTIC);
        if (updatedList != null && !updatedList.isEmpty()) {
            int size = updatedList.size();
            for (int i = 0; i < size; i++) {
                ValueObject valueObject = updatedList.get(i);

                //Remove these fields form the model so that , it is just reused here in the chart properties
                valueObject.setFieldValue(BiBizMetafield.BI_CRANE_RHYTHM_SCATTER_PLOT, null);
            }
        }

        if (vao != null) {
            // Calculate row count for title
            ITranslationContext translator = TranslationUtils.getTranslationContext(PresentationContextUtils.getRequestContext().getUserContext());
            // The title count is the STATISTIC list size, so that list must be non-null whenever a
            // holder is returned.
            int count = ((List)vao.getFieldValue(ArgoBizMetafield.STATISTIC)).size();
            _title = getGadgetTitle(property, editableProperties,
                    translator.getMessageTranslator().getMessage(_gadgetName),
                    FrameworkPresentationUtils.getTranslation(MensaPropertyKeys.GADGET_HEADER_CRANES),
                    count);
        }

        // The raw string is stored here, not the parsed value, so a missing setting becomes a null
        // attribute even though the query used 1.
        getRequestContext().setAttribute(BiBizMetafield.GADGET_CRANE_MOVES_LOOK_BACK_HOURS.getFieldId(),
                ((String) editableProperties.get(MensaGuiMetafield.GADGET_CRANE_MOVES_LOOK_BACK_HOURS)));

        // The STATISTIC list is read again for the return; a null holder yields an empty list.
        return (vao == null) ? Collections.emptyList() : (List<? extends ValueHolder>) vao.getFieldValue(ArgoBizMetafield.STATISTIC);
    }

    /**
     * {@inheritDoc}
     */
    public void setGadgetDataSource(IGadgetDataSource inGadgetDataSource) {
        _gadgetDataSource = inGadgetDataSource;
    }

    public String getTitle() {
        // Holds "Crane Rhythm" until a model build with a result sets a computed title.
        return _title;
    }

    public String getHelpId() {
        return ("GADGET_EDIT_CRANE_RHYTHM");
    }

    public PropertyKey getGadgetNamePropertyKey() {
        return _gadgetName;
    }

    /**
     * Supplies both the translated title text and getGadgetNamePropertyKey; subclasses can
     * reassign it.
     */
    protected PropertyKey _gadgetName = MensaPropertyKeys.GADGET_NAME_CRANE_RHYTHM;
    private String _title = "Crane Rhythm";
    private IGadgetDataSource _gadgetDataSource;


}
