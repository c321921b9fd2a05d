/*
 * Controls the database setup panel. getPanel creates the MensaDbSetupFormView on first request,
 * along with maps for progress values and polling timers, and returns that same view afterwards.
 * callApi runs a finder query by API name under the current user context, shows messages from the
 * response, and returns cell (0,0) as a job name, or null when there is no query result.
 * internalDispose stops every stored polling timer, clears and drops both maps, and disposes the
 * view before handing over to the superclass.
 */
package com.talbero.mensa.ulc.server.application.controller.form;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.ulc.server.application.controller.panel.AbstractPanelController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.panel.IPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.ulcjava.base.application.ULCPollingTimer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MensaDbSetupFormViewController extends AbstractPanelController {

    private MensaDbSetupFormView _view;
    private Map _progressValueMap;
    /**
     * The values are ULCPollingTimer instances, and internalDispose casts each one when stopping
     * it.
     */
    private Map _pollingTimers;

    /**
     * Runs once from createView, while a ULC request is active, reading the current user context
     * and its scope coordinate.
     */
    private void addFunctions() {

        RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();
        UserContext uc = rc.getUserContext();

        uc.getScopeCoordinate();
    }

    /**
     * Called when the view for the panel is requested.
     *
     * @return The view.
     */
    @Override
    public IPanel getPanel() {
        initIfNeeded();
        return _view;
    }

    private void initIfNeeded() {
        // A null view marks the not-yet-created state, and internalDispose resets it to null so a
        // later getPanel rebuilds everything.
        if (_view == null) {
            createView();
        }
    }

    private void createView() {
        _view = new MensaDbSetupFormView();
        _progressValueMap = new HashMap();
        _pollingTimers = new HashMap();
        addFunctions();
    }

    private String callApi(String inApiName) {
        UlcRequestContext requestContext = UlcRequestContextFactory.currentUlcRequestContext();
        FinderQuery query = new FinderQuery();
        query.setFinderApiName(inApiName);
        BizResponse bizResponse = CrudDelegate.doFinderQuery(requestContext.getUserContext(), query);
        // Response messages are handed to displayMessagesIfNeeded with MessageLevel.INFO before
        // the result is read.
        ViewHelper.displayMessagesIfNeeded(bizResponse, MessageLevel.INFO, null, null);
        QueryResult qr = bizResponse.getQueryResult();
        // Only the first column of the first row is read and cast to String, and any other rows or
        // columns are ignored.
        String jobName = qr == null ? null : (String)qr.getValue(0, 0);
        return jobName;
    }

    @Override
    public void internalDispose() {

        // Each null guard lets dispose run before the view was ever created, or run a second time,
        // because every field is nulled after its cleanup.
        if (_pollingTimers != null) {
            Iterator it = _pollingTimers.values().iterator();
            while (it.hasNext()) {
                ULCPollingTimer timer = (ULCPollingTimer) it.next();
                timer.stop();
            }
            _pollingTimers.clear();
            _pollingTimers = null;
        }

        if (_progressValueMap != null) {
            _progressValueMap.clear();
            _progressValueMap = null;
        }

        // The view is disposed only after the timers are stopped, and then the superclass finishes
        // its own disposal.
        if (_view != null) {
            _view.dispose();
            _view = null;
        }
        super.internalDispose();
    }
}
