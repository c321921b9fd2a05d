/*
 * Builds the row model for the ASC summary table gadget from a business-tier query instead of the
 * default data query. createCustomModel first resets the gadget's refresh period to the configured
 * value and sets the translated title. It then sends the look-back hours from the gadget's edited
 * properties to the mensaManager getAscSummary query and returns the statistic rows of the first
 * result. getTitle returns the title set by the latest createCustomModel call, or the fixed
 * default before any call.
 */
package com.talbero.mensa.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.community.bento.BentoNode;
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
import com.talbero.mensa.web.MensaGuiMetafield;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class AscSummarySharedUiTableManager extends TableGadgetSharedUiManager {

	@SuppressWarnings("unchecked")
	public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {

		FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
		//Refresh Interval
		IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(), GADGET_NAME_ASC_SUMMARY, null);
		// Replaces whatever refresh period the gadget had stored with this user's configured
		// value, on every build.
		MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.
				getValue(PresentationContextUtils.getRequestContext().getUserContext()));
		gadget.getConfigProperties().put(fldId, cProp);

		// Holds the values the user edited for this gadget, keyed by metafield id.
		Map<MetafieldId, Object> editableProperties = (Map<MetafieldId, Object>) getAttribute("gadgetTableViewProps");

		ITranslationContext translator = TranslationUtils.getTranslationContext(PresentationContextUtils.getRequestContext().getUserContext());

		// The title is set before the request, so it is already translated even when the request
		// fails or returns nothing.
		_title = translator.getMessageTranslator().getMessage(_gadgetName);

		// Passed on unchanged, possibly null; nothing here parses or range-checks it.
		String lookBackHours = (String) editableProperties.get(MensaGuiMetafield.GADGET_ASC_LOOK_BACK_HOURS);

		//call bento for data
		BentoNode node = new BentoNode("che-move-statistics");
		node.addString(BiBizMetafield.GADGET_ASC_LOOK_BACK_HOURS.getFieldId(), lookBackHours);
		Map parameters = new HashMap();
		parameters.put(BiBizMetafield.BENTO_CRITERIA, node);

		BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
		BizResponse bizResp = new BizResponse();
		bizReq.addParameters(parameters);
		// Any exception from the request, checked or unchecked, is rethrown wrapped as a
		// BizFailure.
		try {
			bizReq.setQueryTarget("mensaManager", "getAscSummary");
			bizResp = CrudDelegate.processBizRequest(bizReq);

		} catch (Throwable thrw) {
			throw BizFailure.wrap(thrw);
		}

		// A failed response is reported with its first SEVERE message as the detail.
		if (bizResp.hasRequestFailed()) {
			throw BizFailure.create(FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null,
					bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
		}

		ValueHolder vao = bizResp.getQueryResult().getValueHolder(0);

		// When there is no value holder, an empty list is returned instead of null, so the table
		// shows no rows.
		return (List<? extends ValueHolder>) (vao == null ? Collections.emptyList() : vao.getFieldValue(ArgoBizMetafield.STATISTIC));
	}

	public void setGadgetDataSource(IGadgetDataSource inGadgetDataSource) {
		_gadgetDataSource = inGadgetDataSource;
	}

	public String getTitle() {

		return _title;
	}

	public String getHelpId() {
		return HELP_ID_ASC_SUMMARY;
	}

	public PropertyKey getGadgetNamePropertyKey() {

		return _gadgetName;
	}

	//Members
	protected PropertyKey _gadgetName = MensaPropertyKeys.GADGET_NAME_ASC_SUMMARY;
	private String _title = "ASC Summary";
	private IGadgetDataSource _gadgetDataSource;

	private static final String HELP_ID_ASC_SUMMARY = "GADGET_EDIT_ASC_SUMMARY";
	private static final String GADGET_NAME_ASC_SUMMARY = "GADGET_NAME_ASC_SUMMARY";
}
