/*
 * Builds the row data and title for a fixed-CHE details table gadget. createCustomModel first sets
 * the gadget's refresh period. It then reads the user's editable gadget properties (CHE type,
 * working point of work and working pool) and turns them into two things: a display title, via
 * getTitleAsString, and a "move-record" criteria node. The node is sent through CrudDelegate as a
 * query to mensaManager's getFixedCheGadgetDetails, and the statistic list in the first result
 * holder becomes the model. getTitle reports the default title until createCustomModel has run and
 * replaced it.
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

/**
 * This is the gadget UI Table Manager for the Fixed CHE custom gadget.
 *
 */
public class FixCheDetailsSharedUiTableManager extends TableGadgetSharedUiManager {

    /**
     * Returns an empty list when the response has no first value holder. A failed request, or any
     * throwable raised while processing it, reaches the caller as a BizFailure instead.
     */
    public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {

        FormProvider formProvider = PresentationContextUtils.getRequestContext().getFormProvider();
        // The gadget is looked up by its fixed name in the current request context, and its config
        // property map is then changed in place.
        IGadget gadget = formProvider.findGadget(PresentationContextUtils.getRequestContext(), "GADGET_NAME_FIX_CHE_DETAILS", null);

        // Set the refresh period
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        // The refresh period is read from framework configuration for the current user, so that
        // user's setting applies each time the model is built.
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(PresentationContextUtils.getRequestContext().getUserContext()));
        gadget.getConfigProperties().put(fldId, cProp);

        //Get the Statistic Custom Model
        Map<MetafieldId, Object> editableProperties = (Map)getAttribute("gadgetTableViewProps");
        // The title is computed before the request is sent, so it reflects the selections even
        // when the query later fails.
        _title = getTitleAsString(editableProperties);

        //Set Bento Node
        BentoNode request = new BentoNode("move-record");

        //Set attributes
        String cheType =(String) editableProperties.get(MensaGuiMetafield.GADGET_FIX_CHE_TYPE);
        // Each criterion is added only when the user set it, so an unset property is left out of
        // the criteria node rather than sent as null.
        if (cheType != null)
            request.addString(BiBizMetafield.GADGET_FIX_CHE_TYPE.getFieldId(), cheType);

        String cheWorkingPow =(String) editableProperties.get(MensaGuiMetafield.GADGET_FIX_CHE_WORKING_POW);
        // The pool is held as a Long key while the point of work is a String, matching the addLong
        // and addString calls below.
        Long cheWorkingPool =(Long) editableProperties.get(MensaGuiMetafield.GADGET_FIX_CHE_WORKING_POOL);
        if (cheWorkingPool != null)
            request.addLong(BiBizMetafield.GADGET_FIX_CHE_WORKING_POOL.getFieldId(), cheWorkingPool);
        if (cheWorkingPow != null)
            request.addString(BiBizMetafield.GADGET_FIX_CHE_WORKING_POW.getFieldId(), cheWorkingPow);

        //Map of Parameters
        Map parameters = new HashMap();
        // The criteria node reaches the business side as the only parameter, under the bento
        // criteria key.
        parameters.put(BiBizMetafield.BENTO_CRITERIA, request);

        //submit request
        IMensaManager mgr = (IMensaManager)Roastery.getBean("mensaManager");
        BizRequest bizReq = new BizRequest(FrameworkPresentationUtils.getUserContext());
        BizResponse bizResp = new BizResponse();
        bizReq.addParameters(parameters);
        try {
            // The target names the bean and method run on the business side, and the response
            // replaces the empty one created above.
            bizReq.setQueryTarget("mensaManager", "getFixedCheGadgetDetails");
            bizResp = CrudDelegate.processBizRequest(bizReq);
        } catch (Throwable thrw) {
            // Wrapping every Throwable means runtime errors from the business call also reach the
            // caller as a BizFailure.
            throw BizFailure.wrap(thrw);
        }

        //Verify responce
        if (bizResp.hasRequestFailed()) {
            // Only the first severe message in the response is passed into the failure.
            throw BizFailure.create(FrameworkPropertyKeys.ERROR__GADGET_CUSTOM_DATA_METHOD_REQ_FAILED, null, bizResp.getMessageCollector().getMessages(MessageLevel.SEVERE).get(0));
        }

        //Build list of statistics
        ValueHolder vao = bizResp.getQueryResult().getValueHolder(0);
        // A missing first holder means no data, which is reported as an empty list rather than
        // null.
        if (vao == null) {
            return Collections.emptyList();
        }

        //Return the result.
        return (List) vao.getFieldValue(ArgoBizMetafield.STATISTIC);
    }

    /**
     * Builds a prefix of the form kind/pointOfWork/pool and puts it before the configured title,
     * using "-" for a missing point of work or pool. For example, kind K with no point of work and
     * pool P1 gives "K/-/P1 - " followed by the title. With no CHE type chosen, the configured
     * title is returned unchanged.
     */
    private String getTitleAsString(Map<MetafieldId, Object> inEditableProperties){
		/*
		 * Get the Fix CHE Details based on the Fix che type, pow and pool selected by the user
		 */
		Object value = inEditableProperties.get(MensaGuiMetafield.GADGET_FIX_CHE_TYPE);
		Object pow = inEditableProperties.get(MensaGuiMetafield.GADGET_FIX_CHE_WORKING_POW);
		Object poolPKey = inEditableProperties.get(MensaGuiMetafield.GADGET_FIX_CHE_WORKING_POOL);
		
		String titleName = (String) getAttribute("title");

		String criteria = "";
		if(value != null && !value.equals("")) {

            // The type value must be a numeric string; it is parsed to a Long and mapped to its
            // kind code.
            Long cheIdCode = Long.parseLong(value.toString());
			String cheKind = CheKindConsts.getCode(cheIdCode);
			criteria = cheKind;

			// An empty string counts as unset for the point of work, whereas the pool below is
			// checked for null only.
			if (pow != null && !pow.equals("")) {

				// The stored value is a PointOfWork key. It is resolved first to the entity's
				// primary key and then to its name for display.
				Long powGkey = (Long) ViewHelper.getEntityPrimaryKey("PointOfWork", String.valueOf(pow), ArgoField.POINTOFWORK_PKEY);
				String powName = (String) ViewHelper.getEntityFieldValue("PointOfWork", powGkey, ArgoField.POINTOFWORK_NAME);

				criteria = criteria + "/" + powName;
			} else {
				criteria = criteria + "/" + "-";
			}

			if(poolPKey != null) {

				// This uses the same two-step lookup as the point of work, against the ChePool
				// entity.
				Long poolGkey =(Long) ViewHelper.getEntityPrimaryKey("ChePool", String.valueOf(poolPKey), ArgoField.POOL_PKEY);
				String poolName = (String) ViewHelper.getEntityFieldValue("ChePool", poolGkey, ArgoField.POOL_NAME);

				criteria = criteria + "/" + poolName;
			} else {
				criteria = criteria + "/" + "-";
			}
		}

		// criteria stays empty only when no CHE type was chosen, because every other branch
		// appends to it.
		if (!criteria.isEmpty()) {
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

    /**
     * This is a fixed help key for this gadget's edit form.
     */
    @Nullable
    public String getHelpId() {
        return "GADGET_EDIT_FIX_CHE_DETAILS";
    }

    /**
     * Default title, shown until createCustomModel replaces it with the title attribute plus any
     * criteria prefix.
     */
    private String _title = "Fixed CHE Details";
    private IGadgetDataSource _gadgetDataSource;
    private static final Logger LOGGER = Logger.getLogger(FixCheDetailsSharedUiTableManager.class);
}
