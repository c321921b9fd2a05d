/*
 * Builds the row model for the crane details table gadget for one chosen vessel. createCustomModel
 * resets the gadget's refresh period to the configured value and resolves the vessel key from the
 * gadget's edited properties. It sends that key to the mensaManager getCraneDetails query, returns
 * the statistic rows of the first result and works their count into the title through
 * getGadgetTitle. Without a vessel key it returns an empty list, sends no request and keeps the
 * plain translated title.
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

public class CraneDetailsSharedUiTableManager extends TableGadgetSharedUiManager {

	@SuppressWarnings("unchecked")
	public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {


		FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
		//Refresh Interval
		IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(), GADGET_NAME_CRANE_DETAILS, null);
		// This user's configured refresh period replaces whatever the gadget had stored, on every
		// build.
		MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.
				getValue(PresentationContextUtils.getRequestContext().getUserContext()));
		gadget.getConfigProperties().put(fldId, cProp);

		// Values the user edited for this gadget, keyed by metafield id.
		Map<MetafieldId, Object> editableProperties = (Map<MetafieldId, Object>) getAttribute("gadgetTableViewProps");
		String vesselGkey = null;
		String property = null;

		// Get the Vessel Gkey
		Object obj = editableProperties.get(MensaGuiMetafield.GADGET_CRANE_DETAIL_VESSEL_REF);
		// The vessel reference arrives either as an array or as a single string. For an array, the
		// first element is the key and all elements joined by commas form the property text, so
		// {"123","V1"} gives key "123" and property "123,V1". For a string, the key is parsed from
		// it.
		if (obj instanceof String[]) {
			String[] objPrp = (String[]) obj;
			vesselGkey = objPrp[0];
			property = StringUtils.join(objPrp, ',');
		} else {
			property = (String) editableProperties.get(MensaGuiMetafield.GADGET_CRANE_DETAIL_VESSEL_REF);
			vesselGkey = MensaUtils.getCarrierKeyFromGadgetProperty(property);
		}

		ITranslationContext translator = TranslationUtils.getTranslationContext(PresentationContextUtils.getRequestContext().getUserContext());

		// Set before the vessel check, so a gadget with no vessel still shows the translated name.
		_title = translator.getMessageTranslator().getMessage(_gadgetName);

		// A missing key means no vessel is chosen, so no request is made.
		if (vesselGkey == null) {
			return Collections.emptyList();
		}


		//call bento for data
		BentoNode node = new BentoNode("crane-details");
		node.addString(BiBizMetafield.GADGET_CRANE_DETAIL_VESSEL_REF.getFieldId(), vesselGkey);
		Map parameters = new HashMap();
		parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
		IMensaManager mgr = (IMensaManager) Roastery.getBean("mensaManager");

		BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
		BizResponse bizResp = new BizResponse();
		bizReq.addParameters(parameters);
		// Any exception from the request is rethrown wrapped as a BizFailure.
		try {
			bizReq.setQueryTarget("mensaManager", "getCraneDetails");
			bizResp = CrudDelegate.processBizRequest(bizReq);

		} catch (Throwable thrw) {
			throw BizFailure.wrap(thrw);
		}

		// The first SEVERE message of a failed response becomes the failure's detail.
		if (bizResp.hasRequestFailed()) {
			throw BizFailure.create(FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null,
					bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
		}

		ValueHolder vao = bizResp.getQueryResult().getValueHolder(0);

		// The title combines the property text, the translated cranes header and the number of
		// returned rows, so it reflects what the table shows.
		if (vao != null) {
			int count = ((List<? extends ValueHolder>) vao.getFieldValue(ArgoBizMetafield.STATISTIC)).size();

			_title = getGadgetTitle(property, editableProperties, _title,
					FrameworkPresentationUtils.getTranslation(MensaPropertyKeys.GADGET_HEADER_CRANES), count);
		}

		// When there is no value holder, an empty list is returned instead of null.
		return (List<? extends ValueHolder>) (vao == null ? Collections.emptyList() : vao.getFieldValue(ArgoBizMetafield.STATISTIC));
	}

	public void setGadgetDataSource(IGadgetDataSource inGadgetDataSource) {
		_gadgetDataSource = inGadgetDataSource;
	}

	public String getTitle() {

		return _title;
	}

	public String getHelpId() {
		return HELP_ID_CRANE_DETAILS;
	}

	public PropertyKey getGadgetNamePropertyKey() {

		return _gadgetName;
	}

	//Members
	protected PropertyKey _gadgetName = MensaPropertyKeys.GADGET_NAME_CRANE_DETAILS;
	private String _title = "Crane Metrics";
	private IGadgetDataSource _gadgetDataSource;

	private static final String GADGET_NAME_CRANE_DETAILS = "GADGET_NAME_CRANE_DETAILS";
	private static final String HELP_ID_CRANE_DETAILS = "GADGET_EDIT_CRANE_DETAILS";
}
