/*
 * Supplies the rows of a moving-CHE-details table gadget by sending the gadget's edited settings
 * to a business query and returning the statistic list it answers with. createCustomModel first
 * sets the gadget's refresh period to the configured value. It then builds the title and a
 * criteria node from the same editable-properties map, dispatches the query through CrudDelegate
 * and unwraps the first result. getTitleAsString turns the selected CHE kind, point of work and
 * pool into a title prefix by looking the entities up by key. getTitle returns the default title
 * until createCustomModel has run once.
 */
package com.talbero.mensa.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.model.CheKindConsts;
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
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.mensa.business.api.IMensaManager;
import com.talbero.mensa.web.MensaGuiMetafield;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class MovingYardCheDetailsSharedUiTableManager extends TableGadgetSharedUiManager {

	@Override
	public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {
		// The gadget found by name must exist. Its refresh-period property is replaced with the
		// value configured for the current user, overwriting any earlier entry under the same
		// field id.
		FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
		IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(),"GADGET_NAME_MOVING_CHE_DETAILS",null);
		MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(PresentationContextUtils.getRequestContext().getUserContext()));
		gadget.getConfigProperties().put(fldId,cProp);
		// The editable-properties map must be present, since both the title and the criteria read
		// it without a null check.
		Map<MetafieldId,Object> editableProperties = (Map) getAttribute("gadgetTableViewProps");

		// Storing the computed title here is what changes the value getTitle returns from the
		// default.
		_title = getTitleAsString(editableProperties);

		// Only non-null settings go into the criteria node, so an unset CHE type, pool or point of
		// work leaves that filter out of the request.
		BentoNode request = new BentoNode("che-details");
		String cheType = (String) editableProperties.get(MensaGuiMetafield.GADGET_CHE_TYPE);
		if (cheType != null)
			request.addString(BiBizMetafield.GADGET_CHE_TYPE.getFieldId(), cheType);

		String cheWorkingPow = (String) editableProperties.get(MensaGuiMetafield.GADGET_CHE_WORKING_POW);
		Long cheWorkingPool = (Long) editableProperties.get(MensaGuiMetafield.GADGET_CHE_WORKING_POOL);
		if (cheWorkingPool != null)
			request.addLong(BiBizMetafield.GADGET_CHE_WORKING_POOL.getFieldId(), cheWorkingPool);

		if (cheWorkingPow != null)
			request.addString(BiBizMetafield.GADGET_CHE_WORKING_POW.getFieldId(), cheWorkingPow);

		Map<MetafieldId, Object> parameters = new HashMap<>();
		parameters.put(BiBizMetafield.BENTO_CRITERIA, request);

		IMensaManager mgr = (IMensaManager) Roastery.getBean("mensaManager");
		BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
		BizResponse bizResp = new BizResponse();
		bizReq.addParameters(parameters);

		try {
			// The query reaches its target through CrudDelegate, addressed by bean and method
			// name. Any exception from dispatch is rethrown wrapped as a BizFailure.
			bizReq.setQueryTarget("mensaManager", "getMovingCheGadgetDetails");
			bizResp = CrudDelegate.processBizRequest(bizReq);
		} catch (Throwable thrw) {
			throw BizFailure.wrap(thrw);
		}

		// A failed response is reported with its first severe message, so it must carry at least
		// one.
		if (bizResp.hasRequestFailed()) {
			throw BizFailure.create(FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null, bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
		}

		// A missing first value holder yields an empty table. Otherwise its STATISTIC field holds
		// the row list.
		ValueHolder vao = bizResp.getQueryResult().getValueHolder(0);
		if (vao == null) {
			return Collections.emptyList();
		}

		return (List<?extends ValueHolder>) vao.getFieldValue(ArgoBizMetafield.STATISTIC);
	}

	// Prefixes the title with "CHE kind/point of work/pool" when a CHE type is selected
	private String getTitleAsString(Map<MetafieldId,Object> inEditableProperties) {
		Object value = inEditableProperties.get(MensaGuiMetafield.GADGET_CHE_TYPE);
		Object pow = inEditableProperties.get(MensaGuiMetafield.GADGET_CHE_WORKING_POW);
		Object poolPKey = inEditableProperties.get(MensaGuiMetafield.GADGET_CHE_WORKING_POOL);
		String titleName = (String) getAttribute("title");
		String criteria ="";
		// The CHE type is stored as a numeric string, which is parsed to a long and mapped to its
		// kind code. Non-numeric text would throw NumberFormatException.
		if(value != null && !value.equals("")){
			Long cheIdCode = Long.parseLong(value.toString());
			String cheKind = CheKindConsts.getCode(cheIdCode);
			criteria = cheKind;
			// The point of work and pool are stored as primary-key strings. Each is resolved to an
			// entity key and then to its name, and a missing one shows as "-". With kind code K,
			// no point of work and pool name P, the title becomes "K/-/P - " followed by the
			// configured title.
			if(pow != null && !pow.equals("")){
				Long powGkey = (Long)ViewHelper.getEntityPrimaryKey("PointOfWork", String.valueOf(pow), ArgoField.POINTOFWORK_PKEY);
				String powName = (String)ViewHelper.getEntityFieldValue("PointOfWork", powGkey , ArgoField.POINTOFWORK_NAME);
				criteria += "/" + powName;
			} else {
				criteria += "/-";
			}
			if(poolPKey != null){
				Long poolGkey = (Long)ViewHelper.getEntityPrimaryKey("ChePool", String.valueOf(poolPKey), ArgoField.POOL_PKEY);
				String poolName = (String)ViewHelper.getEntityFieldValue("ChePool", poolGkey, ArgoField.POOL_NAME);
				criteria += "/" + poolName;
			}else{
				criteria += "/-";
			}
		}
		// criteria stays empty unless a CHE type is chosen, leaving the configured title
		// unchanged.
		if(criteria.length() > 0){
			titleName = criteria + " - " + titleName;
		}
		return titleName;
	}

	public void setGadgetDataSource(IGadgetDataSource inGadgetDataSource) {
		_gadgetDataSource = inGadgetDataSource;
	}

	public String getTitle() {
		return _title;
	}

	@Override
	public String getHelpId() {
		return "GADGET_EDIT_MOVING_CHE_DETAILS";
	}

	private String _title = "Moving CHE Details";
	private IGadgetDataSource _gadgetDataSource;
	private static final Logger LOGGER = Logger.getLogger(MovingYardCheDetailsSharedUiTableManager.class);
}
