/*
 * Builds the row model for the cranes-worked-last-hour table gadget. It sends a parameterless
 * query named getCranesWorkedLastHour to the mensaManager target through CrudDelegate and returns
 * the STATISTIC list of the first result holder, or an empty list when none comes back. Before
 * querying, createCustomModel resets the gadget's refresh period and sets _title to the translated
 * gadget name, which getTitle then returns.
 */
package com.talbero.mensa.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.FrameworkPropertyKeys;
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

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CranesLastHourSharedUiTableManager extends TableGadgetSharedUiManager {

    /**
     * Suppresses unchecked warnings for the untyped casts; inArgs is not read.
     */
    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {

        FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
        // The gadget must be found under this fixed name, since its config map is written next.
        IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(), "GADGET_NAME_CRANE_WORKED_LAST_HOUR", null);

        // Each rebuild replaces the gadget's refresh-period setting with the current user's
        // configured value.
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(
                fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(PresentationContextUtils.getRequestContext().getUserContext()));
        gadget.getConfigProperties().put(fldId, cProp);

        Map<MetafieldId, Object> editableProperties = (Map<MetafieldId, Object>) getAttribute("gadgetTableViewProps");

        // Title
        ITranslationContext translator = TranslationUtils.getTranslationContext(PresentationContextUtils.getRequestContext().getUserContext());
        // The title is set before the query runs, so it is updated even when the query fails.
        // Unlike the other crane gadgets, it carries no row count.
        _title = translator.getMessageTranslator().getMessage(_gadgetName);

        ValueHolder vao = null;

        BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
        BizResponse bizResp = new BizResponse();

        // No criteria are added, so the request holds only the user context and the query target.
        try {
            bizReq.setQueryTarget("mensaManager", "getCranesWorkedLastHour");
            bizResp = CrudDelegate.processBizRequest(bizReq);
        } catch (Throwable thrown) {
            // Any exception from the dispatch, checked or not, is rethrown as a BizFailure.
            throw BizFailure.wrap(thrown);
        }

        // The failure carries the first SEVERE message, which assumes the collector holds at least
        // one.
        if (bizResp.hasRequestFailed()) {
            throw BizFailure.create(
                    FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null,
                    bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
        }

        vao = bizResp.getQueryResult().getValueHolder(0);

        // Only the first holder's STATISTIC list is returned; a null holder yields an empty list.
        return (vao == null) ? Collections.emptyList() : (List<? extends ValueHolder>) vao.getFieldValue(ArgoBizMetafield.STATISTIC);

    }


    /**
     * {@inheritDoc}
     */
    public void setGadgetDataSource(IGadgetDataSource inGadgetDataSource) {
        _gadgetDataSource = inGadgetDataSource;
    }

    /**
     * Returns "Cranes Worked Last Hour" until the first model build replaces it with the
     * translated name.
     */
    public String getTitle() {
        return _title;
    }

    public PropertyKey getGadgetNamePropertyKey() {
        return _gadgetName;
    }

    /**
     * The same key drives the translated title and getGadgetNamePropertyKey; being protected, it
     * can be reassigned by subclasses.
     */
    protected PropertyKey _gadgetName = MensaPropertyKeys.GADGET_NAME_CRANE_WORKED_LAST_HOUR;
    private String _title = "Cranes Worked Last Hour";
    private IGadgetDataSource _gadgetDataSource;


}
