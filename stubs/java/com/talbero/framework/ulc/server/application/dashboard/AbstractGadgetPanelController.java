package com.talbero.framework.ulc.server.application.dashboard;

import com.talbero.community.bento.BentoNode;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.IGadgetDataSource;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.panel.IPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's desktop gadget controller: a named gadget with properties (by field id)
 * and a data source; preparePanel has the gadget build its panel (internalPreparePanel), refresh
 * refreshes the panel where it can be refreshed. Nothing is drawn.
 */
public abstract class AbstractGadgetPanelController {

	protected IPanel _panel;

	private String _name;
	private String _description;
	private IGadgetDataSource _dataSource;
	private long _refreshPeriodInSeconds;
	private int _refreshEvents;
	private final Map<String, Object> _properties = new HashMap<String, Object>();

	protected abstract void internalPreparePanel();

	public void preparePanel() {
		internalPreparePanel();
	}

	public IPanel getPanel() {
		return _panel;
	}

	public void refresh() {
		if (_panel instanceof IRefreshable) {
			((IRefreshable) _panel).refresh();
		}
	}

	/** Asks the gadget's data source for the data a criteria node names (never from a cache). */
	protected Object fetchGadgetData(BentoNode inCriteria, UserContext inUserContext) throws IOException {
		if (_dataSource == null) {
			throw new IOException("gadget " + _name + " has no data source");
		}
		return _dataSource.fetchGadgetData(inCriteria, inUserContext, null);
	}

	public void setDataSource(IGadgetDataSource inDataSource) {
		_dataSource = inDataSource;
	}

	public UserContext getUserContext() {
		return getUlcRequestContext().getUserContext();
	}

	public UlcRequestContext getUlcRequestContext() {
		return UlcRequestContextFactory.currentUlcRequestContext();
	}

	public Object getProperty(MetafieldId inField) {
		return _properties.get(inField.getFieldId());
	}

	/** A property as a number (null where it is not set). */
	public Long getLongProperty(MetafieldId inField) {
		Object value = getProperty(inField);
		return value == null || value instanceof Long ? (Long) value : Long.valueOf(String.valueOf(value).trim());
	}

	public void setProperty(String inFieldId, Object inValue) {
		_properties.put(inFieldId, inValue);
	}

	public void propertyChanged(FieldChange inChange) {
		setProperty(inChange.getFieldId().getFieldId(), inChange.getNewValue());
	}

	public void setGadgetRefreshPeriodInSeconds(long inSeconds) {
		_refreshPeriodInSeconds = inSeconds;
	}

	public long getGadgetRefreshPeriodInSeconds() {
		return _refreshPeriodInSeconds;
	}

	/** Tells the dashboard the gadget has new data (counted here). */
	protected void fireRefreshEvent() {
		_refreshEvents++;
	}

	public int getRefreshEventCount() {
		return _refreshEvents;
	}

	public String getName() {
		return _name;
	}

	public void setName(String inName) {
		_name = inName;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String inDescription) {
		_description = inDescription;
	}

	public String getTitleAsString() {
		return ViewHelper.getTranslation(_name);
	}
}
