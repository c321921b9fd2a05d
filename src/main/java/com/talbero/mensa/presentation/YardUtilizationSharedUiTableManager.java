/*
 * Builds the row model for the yard utilization table gadget. It sets the gadget's refresh period
 * from the user's configuration and reads minimum and maximum thresholds from the
 * "gadgetTableViewProps" attribute. It then runs the "getYardUtilizationStatistics" query on
 * "mensaYardManager" with those thresholds. The statistic list in the first result holder becomes
 * the table rows, with the bullet chart field cleared on each row, and the title is rebuilt from
 * the row count. getTitle returns the title from the last createCustomModel call, or the default
 * text before any call, so read it after the model is built.
 */
package com.talbero.mensa.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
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
import com.talbero.framework.util.ValueObject;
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

public class YardUtilizationSharedUiTableManager extends TableGadgetSharedUiManager {

	/**
	 * Loads the yard utilization statistics for the gadget table and updates the gadget title.
	 */
	public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {

		FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
		// The gadget is looked up by its fixed name; the refresh-period lines below dereference
		// the result without a null check.
		IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(), "GADGET_NAME_YARD_UTILIZATION", null);

		MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		// The refresh period comes from the current user's configuration, so each model build
		// re-applies it to the gadget.
		ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(PresentationContextUtils.getRequestContext().getUserContext()));
		gadget.getConfigProperties().put(fldId, cProp);

		// The "gadgetTableViewProps" attribute must be present, because the threshold reads below
		// use it without a null check.
		Map<MetafieldId, Object> editableProperties = (Map<MetafieldId, Object>) this.getAttribute("gadgetTableViewProps");

		// Missing thresholds come back as null and are passed to the query unchanged.
		Long yardMinThreshold = (Long) editableProperties.get(MensaGuiMetafield.GADGET_YARD_UTILIZATION_MINIMUM);
		Long yardMaxThreshold = (Long) editableProperties.get(MensaGuiMetafield.GADGET_YARD_UTILIZATION_MAXIMUM);

		Map parameters = new HashMap();
		parameters.put(BiBizMetafield.GADGET_YARD_UTILIZATION_MINIMUM, yardMinThreshold);
		parameters.put(BiBizMetafield.GADGET_YARD_UTILIZATION_MAXIMUM, yardMaxThreshold);

		BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
		BizResponse bizResp = new BizResponse();

		bizReq.addParameters(parameters);
		try {
			// The query target is set inside the try, so any throwable from setup or from the
			// delegate reaches the caller as a BizFailure.
			bizReq.setQueryTarget("mensaYardManager", "getYardUtilizationStatistics");
			bizResp = CrudDelegate.processBizRequest(bizReq);
		} catch (Throwable e) {
			throw BizFailure.wrap(e);
		}

		if (bizResp.hasRequestFailed()) {
			// A failed response must carry at least one SEVERE message, since the first one is
			// read by index 0.
			throw BizFailure.create(FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null, bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
		}

		// Only the first value holder of the query result is used; its STATISTIC field holds the
		// row list.
		final ValueHolder statisticsHolder = bizResp.getQueryResult().getValueHolder(0);
		if(statisticsHolder != null){
			ITranslationContext translator = TranslationUtils.getTranslationContext(PresentationContextUtils.getRequestContext().getUserContext());
			int count = ((List) statisticsHolder.getFieldValue(ArgoBizMetafield.STATISTIC)).size();
			// The count is the full list size, before getGadgetTitle subtracts the default areas.
			_title = getGadgetTitle(translator.getMessageTranslator().getMessage(_gadgetName), count);
		}

		List<ValueObject> updatedList = null;
		if(statisticsHolder != null) {
			updatedList = (List<ValueObject>) statisticsHolder.getFieldValue(ArgoBizMetafield.STATISTIC);
		}

		if(updatedList != null && !updatedList.isEmpty()) {
			int size = updatedList.size();
			for (int i = 0; i < size; i++) {
				ValueObject valueObject = updatedList.get(i);

				// Rows are changed in place, so the list returned below carries the cleared bullet
				// chart value.
				valueObject.setFieldValue(BiBizMetafield.BI_UTILIZATION_BULLET_CHART , null);
			}
		}
		// The same thresholds are also stored on the request context under the BiBizMetafield
		// field ids, so other code handling this request can read them.
		this.getRequestContext().setAttribute(BiBizMetafield.GADGET_YARD_UTILIZATION_MINIMUM.getFieldId(), (Long)editableProperties.get(MensaGuiMetafield.GADGET_YARD_UTILIZATION_MINIMUM));
		this.getRequestContext().setAttribute(BiBizMetafield.GADGET_YARD_UTILIZATION_MAXIMUM.getFieldId(), (Long)editableProperties.get(MensaGuiMetafield.GADGET_YARD_UTILIZATION_MAXIMUM));

		// This is the same list object whose rows were changed above; an empty immutable list is
		// returned when there is no holder.
		return statisticsHolder == null ? Collections.emptyList() : (List<? extends ValueHolder>) statisticsHolder.getFieldValue(ArgoBizMetafield.STATISTIC);
	}

	public void setGadgetDataSource(IGadgetDataSource inGadgetDataSource) {
		this._gadgetDataSource = inGadgetDataSource;
	}

	/**
	 * Prefixes the translated gadget name with the row count minus _defaultAreasCount and the
	 * translated area codes header; for 5 rows the result is "3 <header> - <name>", and for 0 rows
	 * the name is returned as is.
	 */
	private String getGadgetTitle(String inGadgetName, int inRowCount) {

		String inDisplayString = FrameworkPresentationUtils.getTranslation(MensaPropertyKeys.GADGET_HEADER_AREA_CODES);
		if (inRowCount > 0) {
			int actualRowCount = inRowCount - _defaultAreasCount;
			inGadgetName = actualRowCount + " " +  inDisplayString + " - " + inGadgetName;
		}

		return inGadgetName;
	}

	public String getTitle(){
		return _title;
	}

	public String getHelpId() {
		return "GADGET_EDIT_YARD_UTILIZATION";
	}

	public PropertyKey getGadgetNamePropertyKey() {
		return _gadgetName;
	}

	//Initialize gadget name property key
	protected PropertyKey _gadgetName    = MensaPropertyKeys.GADGET_NAME_YARD_UTILIZATION;


	/**
	 * Shown until createCustomModel finds a statistics holder and builds a counted title.
	 */
	private String _title = "Yard Utilization";

	/**
	 * The number of rows taken off the row count shown in the title.
	 */
	private final int _defaultAreasCount = 2;

	private IGadgetDataSource _gadgetDataSource;
}
