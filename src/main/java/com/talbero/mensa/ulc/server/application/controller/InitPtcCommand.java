/*
 * Provides a UI entity command that runs MensaDelegate's PTC initialization for the selected
 * primary keys under the current user's context. It then publishes an UPDATE entity event for
 * VesselCraneStatistics with the same keys, so views listening on that entity can refresh. Both
 * steps read the current ULC request context, so execute must run inside an active ULC request.
 */
package com.talbero.mensa.ulc.server.application.controller;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.event.EntityUiEvent;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.presentation.MensaDelegate;

import java.io.Serializable;

public class InitPtcCommand extends AbstractUiEntityCommand {

	public InitPtcCommand() {
		super(MensaPropertyKeys.INITIALIZE_PTC, null, null, true);
	}
	
	@Override
	public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
        UlcRequestContext requestContext = UlcRequestContextFactory.currentUlcRequestContext();
        UserContext userContext = requestContext.getUserContext();

		MensaDelegate.initializePTC(userContext, inPrimaryKeys);
		// The event always names VesselCraneStatistics, not inEntityName, so the refresh targets
		// that entity whichever entity the command was launched from.
		updateModels("VesselCraneStatistics", inPrimaryKeys);
	}

	/**
	 * The event carries this command as its source and the keys as given, and it goes out through
	 * the request's UI event manager.
	 */
	protected void updateModels(String inEntityName, Serializable[] inUpdatedKeys) {
		UlcRequestContext ulcRequestContext = UlcRequestContextFactory.currentUlcRequestContext();
		EntityUiEvent entityEvent = new EntityUiEvent(this, FrameworkUserActions.UPDATE, inEntityName, inUpdatedKeys);
		ulcRequestContext.getUiEventManager().publishEvent(entityEvent);
	}

}
