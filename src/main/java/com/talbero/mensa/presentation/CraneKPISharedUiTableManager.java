/*
 * Builds the row model for the crane moves table gadget by sending a query named
 * getCraneMovesMetrics to the mensaManager target through CrudDelegate. The selected vessel key
 * travels in a BentoNode criteria map. createCustomModel reads the gadget's editable settings from
 * the gadgetTableViewProps attribute, resolves the vessel, runs the query and returns the
 * STATISTIC list of the first result holder, or an empty list when no vessel resolves or no holder
 * comes back. Along the way it resets the gadget's refresh period, rewrites the _title that
 * getTitle returns, clears two chart fields on each row and copies four threshold settings into
 * request attributes. getTitle therefore reflects the last model build.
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

public class CraneKPISharedUiTableManager extends TableGadgetSharedUiManager {

    /**
     * The unchecked casts are needed because the settings map, the query parameters and the
     * STATISTIC value are all untyped; inArgs is not read.
     */
    @SuppressWarnings("unchecked")
    public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {
        FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
        // The gadget is looked up by a fixed name on every call and must be found, since its
        // config map is written right after.
        IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(), "GADGET_NAME_CRANE_MOVES_TABLE", null);

        // Each rebuild overwrites the gadget's refresh-period setting with the configured value
        // for the current user, so a config change takes effect on the next refresh.
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(PresentationContextUtils.getRequestContext().getUserContext()));
        gadget.getConfigProperties().put(fldId, cProp);

        // This map must be present, as every later read from it has no null check.
        Map<MetafieldId, Object> editableProperties = (Map<MetafieldId, Object>) getAttribute("gadgetTableViewProps");

        String vesselGkey = null;
        String property = null;

        Object obj = editableProperties.get(MensaGuiMetafield.GADGET_CRANE_MOVES_VESSEL_REF);
        // A multi-select arrives as a String array: the first entry is the vessel sent to the
        // query, and all entries joined with commas feed the title. So {"V1","V2"} queries V1 and
        // titles with "V1,V2". The array must hold at least one element.
        if (obj instanceof String[]) {
            String[] vesselRefs = (String[]) obj;
            vesselGkey = vesselRefs[0];
            property = StringUtils.join(vesselRefs, ',');
        } else {
            // A single value is kept whole for the title, and MensaUtils extracts the carrier key
            // from it; a null key means nothing usable is selected.
            property = (String)editableProperties.get(MensaGuiMetafield.GADGET_CRANE_MOVES_VESSEL_REF);
            vesselGkey = MensaUtils.getCarrierKeyFromGadgetProperty(property);
        }

        // Returning early skips the query, the title update and the request attributes, so _title
        // keeps its previous value.
        if (vesselGkey == null) {
            return Collections.emptyList();
        }

        BentoNode node = new BentoNode("crane-details");
        node.addString(BiBizMetafield.GADGET_CRANE_MOVES_VESSEL_REF.getFieldId(), vesselGkey);

        Map parameters = new HashMap();
        parameters.put(BiBizMetafield.BENTO_CRITERIA, node);

        IMensaManager mgr = (IMensaManager) Roastery.getBean("mensaManager");
        ValueHolder vao = null;

        BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);

        // Any exception from the dispatch, checked or not, is rethrown as a BizFailure, so callers
        // see one failure type.
        try {
            bizReq.setQueryTarget("mensaManager", "getCraneMovesMetrics");
            bizResp = CrudDelegate.processBizRequest(bizReq);
        } catch (Throwable thrown) {
            throw BizFailure.wrap(thrown);
        }

        // A failed response is reported with its first SEVERE message, which assumes the collector
        // holds at least one.
        if (bizResp.hasRequestFailed()) {
            throw BizFailure.create(
                    FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null,
                    bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
        }

        // Only the first value holder of the query result is used.
        vao = bizResp.getQueryResult().getValueHolder(0);

        if (vao != null) {
            // Calculate row count for title
            ITranslationContext translator = TranslationUtils.getTranslationContext(PresentationContextUtils.getRequestContext().getUserContext());
            // The row count is the size of the STATISTIC list, which must be non-null here. It
            // goes to the inherited getGadgetTitle together with the raw vessel property and two
            // translated labels.
            int count = ((List)vao.getFieldValue(ArgoBizMetafield.STATISTIC)).size();
            _title = getGadgetTitle(property, editableProperties,
                    translator.getMessageTranslator().getMessage(_gadgetName),
                    FrameworkPresentationUtils.getTranslation(MensaPropertyKeys.GADGET_HEADER_CRANES),
                    count);
        }

        List<ValueObject> updatedList = null;
        if(vao!=null){
            updatedList = (List<ValueObject>) vao.getFieldValue(ArgoBizMetafield.STATISTIC);
        }

        // Null and empty lists skip the loop.
        if (updatedList !=null && !updatedList.isEmpty()) {
            int size = updatedList.size();
            for (int i = 0; i < size; i++) {
                ValueObject valueObject = updatedList.get(i);

				//Remove these fields form the model so that , it is just reused here in the chart properties
                valueObject.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR_BULLET_CHART, null);
                valueObject.setFieldValue(BiBizMetafield.BI_MOVES_36_HOURS_SPARKLINE_CHART, null);
            }
        }

        // The four threshold and bound settings are copied into request attributes keyed by the
        // BiBizMetafield ids. A missing entry is stored as null, and a value that is not a Long
        // fails the cast.
        getRequestContext().setAttribute(BiBizMetafield.GADGET_CRANE_MOVES_MAX_THRESHOLD.getFieldId(), ((Long) editableProperties.get(MensaGuiMetafield.GADGET_CRANE_MOVES_MAX_THRESHOLD)));
        getRequestContext().setAttribute(BiBizMetafield.GADGET_CRANE_MOVES_MIN_THRESHOLD.getFieldId(), ((Long) editableProperties.get(MensaGuiMetafield.GADGET_CRANE_MOVES_MIN_THRESHOLD)));
        getRequestContext().setAttribute(BiBizMetafield.GADGET_CRANE_MOVES_LOWER_BOUND.getFieldId(), ((Long) editableProperties.get(MensaGuiMetafield.GADGET_CRANE_MOVES_LOWER_BOUND)));
        getRequestContext().setAttribute(BiBizMetafield.GADGET_CRANE_MOVES_UPPER_BOUND.getFieldId(), ((Long) editableProperties.get(MensaGuiMetafield.GADGET_CRANE_MOVES_UPPER_BOUND)));

        // The STATISTIC list is read again for the return; a null holder yields an empty list.
        return (vao == null) ? Collections.emptyList() : (List<? extends ValueHolder>) vao.getFieldValue(ArgoBizMetafield.STATISTIC);
    }

    /**
     * {@inheritDoc}
     */
    public void setGadgetDataSource(IGadgetDataSource inGadgetDataSource) {
        _gadgetDataSource = inGadgetDataSource;
    }

    /**
     * Returns the default "Crane KPIs" until a model build with a result replaces it.
     */
    public String getTitle() {
        return _title;
    }

    public PropertyKey getGadgetNamePropertyKey() {
        return _gadgetName;
    }

    public String getHelpId() {
        return ("GADGET_EDIT_CRANE_MOVES_TABLE");
    }

    /**
     * Being protected, this key can be reassigned by subclasses; it supplies both the translated
     * title text and getGadgetNamePropertyKey.
     */
    protected PropertyKey _gadgetName = MensaPropertyKeys.GADGET_NAME_CRANE_MOVES_TABLE;
    private String _title = "Crane KPIs";
    private IGadgetDataSource _gadgetDataSource;


}
