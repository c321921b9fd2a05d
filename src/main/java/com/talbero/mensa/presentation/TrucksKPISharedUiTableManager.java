/*
 * Supplies the rows of a truck KPI table gadget by querying the business layer over the look-back
 * window the user chose. It also shares the result and the gadget's threshold settings with later
 * steps of the same request. createCustomModel sets the refresh period, builds a criteria node
 * holding the look-back hours, dispatches the query through CrudDelegate and reads the STATISTIC
 * row list from the first result. It blanks the two chart fields on each row and stores the whole
 * value holder under "TruckKpi", which TruckVisitKPISharedUiTableManager reads back to find the
 * selected row's truck-visit keys. It then copies each threshold and bound setting into the
 * request context.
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
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.web.MensaGuiMetafield;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class TrucksKPISharedUiTableManager extends TableGadgetSharedUiManager {

	@Override
	public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {
		// The gadget found by name must exist. Its refresh-period property is overwritten with the
		// value configured for the current user's context.
		FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
		IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(),"GADGET_NAME_TRUCKS_KPI",null);
		MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(PresentationContextUtils.getRequestContext().getUserContext()));
		gadget.getConfigProperties().put(fldId,cProp);
		// The editable-properties map must be present, as the look-back hours and every threshold
		// below are read from it.
		Map<MetafieldId,Object> editableProperties = (Map) getAttribute("gadgetTableViewProps");

		String hours = null;

		String lookBackHour = (String) editableProperties.get(BiBizMetafield.GADGET_TRUCK_KPI_LOOK_BACK_HOURS);

		if (lookBackHour != null)
			hours = lookBackHour;

		// The look-back hours arrive as a string and are parsed with Integer.valueOf, so the
		// setting must be present and numeric. A stored "24", for example, is added to the
		// criteria node as the integer 24.
		BentoNode node = new BentoNode("trucks-kpi");
		node.addInteger(BiBizMetafield.GADGET_TRUCK_KPI_LOOK_BACK_HOURS.getFieldId(), Integer.valueOf(hours));

		Map<MetafieldId, Object> parameters = new HashMap<>();
		parameters.put(BiBizMetafield.BENTO_CRITERIA, node);
		IMensaManager mgr = (IMensaManager) Roastery.getBean("mensaManager");
		BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
		BizResponse bizResp = new BizResponse();
		bizReq.addParameters(parameters);

		// The request reaches getTrucksKPITable through CrudDelegate, addressed by bean and method
		// name. Any exception from dispatch is rethrown wrapped as a BizFailure.
		try {
			bizReq.setQueryTarget("mensaManager", "getTrucksKPITable");
			bizResp = CrudDelegate.processBizRequest(bizReq);
		} catch (Throwable thrw) {
			throw BizFailure.wrap(thrw);
		}

		// Only the first severe message is attached to the failure, so a failed response must
		// carry at least one.
		if (bizResp.hasRequestFailed()) {
			throw BizFailure.create(FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null, bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
		}

		// The first value holder's STATISTIC field holds the list of KPI rows. An empty list skips
		// the blanking loop.
		ValueHolder vao = bizResp.getQueryResult().getValueHolder(0);

		// Clear the chart image data of each row
		List<ValueObject> updatedList = (List<ValueObject>) vao.getFieldValue(ArgoBizMetafield.STATISTIC);
		// Rows are changed in place, so both the value holder stored below and the list returned
		// at the end carry the nulled chart fields.
		if(!updatedList.isEmpty()) {
			int size = updatedList.size();
			for (int i=0; i < size; i++) {
				ValueObject valueObject = updatedList.get(i);
				valueObject.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND_SPARKLINE_CHART, null);
				valueObject.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD_BULLET_CHART, null);
			}
		}

		// Stored as a request attribute so that TruckVisitKPISharedUiTableManager, running later
		// in the same request, can find the selected truck row and its truck-visit keys. It must
		// be set before that manager builds its model.
		getRequestContext().setAttribute("TruckKpi", vao);

		// Each threshold and bound is copied from the gadget settings into the request context
		// under the matching BiBizMetafield field id. Values must be Long or null, and a null
		// setting is stored as null.
		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_IN_YARD_MIN_THRESHOLD.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_MIN_THRESHOLD));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_IN_YARD_MAX_THRESHOLD.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_MAX_THRESHOLD));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_IN_YARD_LOWER_BOUND.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_LOWER_BOUND));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_IN_YARD_UPPER_BOUND.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_UPPER_BOUND));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MIN_THRESHOLD.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MIN_THRESHOLD));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MAX_THRESHOLD.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MAX_THRESHOLD));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_LONG_STAY_LOWER_BOUND.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_LOWER_BOUND));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_LONG_STAY_UPPER_BOUND.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_UPPER_BOUND));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_ENTERED_MIN_THRESHOLD.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_MIN_THRESHOLD));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_ENTERED_MAX_THRESHOLD.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_MAX_THRESHOLD));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_ENTERED_UPPER_BOUND.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_UPPER_BOUND));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_ENTERED_LOWER_BOUND.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_LOWER_BOUND));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MIN_THRESHOLD.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MIN_THRESHOLD));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MAX_THRESHOLD.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MAX_THRESHOLD));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TURN_TIME_LOWER_BOUND.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_LOWER_BOUND));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TURN_TIME_UPPER_BOUND.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_UPPER_BOUND));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MIN_THRESHOLD.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MIN_THRESHOLD));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MAX_THRESHOLD.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MAX_THRESHOLD));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_UPPER_BOUND.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_UPPER_BOUND));

		getRequestContext().setAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_LOWER_BOUND.getFieldId(),
			(Long) editableProperties.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_LOWER_BOUND));

		// The returned row list is the same object held in the value holder stored under TruckKpi.
		return (List) (vao == null ? Collections.emptyList() : vao.getFieldValue(ArgoBizMetafield.STATISTIC));
	}

	public void setGadgetDataSource(IGadgetDataSource inGadgetDataSource) {
		_gadgetDataSource = inGadgetDataSource;
	}

	/**
	 * Always returns the default title, since nothing here reassigns it.
	 */
	public String getTitle() {
		return _title;
	}

	/**
	 * Fixed help id for the gadget's edit form.
	 */
	@Override
	public String getHelpId() {
		return "GADGET_EDIT_TRUCKS_KPI";
	}

	private String _title = "Truck KPIs";
	private IGadgetDataSource _gadgetDataSource;
	private static final Logger LOGGER = Logger.getLogger(TrucksKPISharedUiTableManager.class);
}
