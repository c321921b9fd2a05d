package com.talbero.framework.ulc.server.application.controller.table;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.TableDefinition;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.UiEntityCommandRegistry;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.model.table.AbstractMetafieldTableModel;
import com.talbero.framework.ulc.server.application.model.table.QueryTableModel;
import com.talbero.framework.ulc.server.application.view.table.BorderedMetafieldTableView;
import com.talbero.framework.ulc.server.application.view.table.DefaultMetafieldTableViewConfiguration;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableViewConfiguration;
import com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's table screen controller: a table of its definition's columns over the
 * query createQuery gives (or the model createTableModel gives), and the screen's actions by name -
 * create/update/delete where the screen has a form, registered actions from the command registry,
 * and actions the controller adds. Nothing is drawn: the actions are kept for whoever runs them.
 */
public class DefaultVariformTableViewController {

	/** A screen action: its command (an entity command or a plain command) and where it is offered. */
	public static class ActionElement {
		private final UserAction _action;
		private final Object _command;
		private final List<TableLocation> _locations = new ArrayList<TableLocation>();

		ActionElement(UserAction inAction, Object inCommand, List<TableLocation> inLocations) {
			_action = inAction;
			_command = inCommand;
			if (inLocations != null) {
				_locations.addAll(inLocations);
			}
		}

		public UserAction getAction() {
			return _action;
		}

		public Object getCommand() {
			return _command;
		}

		public List<TableLocation> getLocations() {
			return _locations;
		}
	}

	private final String _tableId;
	private final String _formId;
	private IMetafieldTableView _tableView;
	private final Map<String, ActionElement> _actions = new LinkedHashMap<String, ActionElement>();

	public DefaultVariformTableViewController(String inTableVariformId) {
		this(inTableVariformId, (String) null);
	}

	public DefaultVariformTableViewController(String inTableVariformId, String inFormVariformId) {
		_tableId = inTableVariformId;
		_formId = inFormVariformId;
	}

	public TableDefinition getTableDefinition() {
		return TableDefinition.getTable(_tableId);
	}

	public TableDefinition getTable() {
		return getTableDefinition();
	}

	public String getFormId() {
		return _formId;
	}

	protected RequestContext getRequestContext() {
		return getUlcRequestContext();
	}

	protected UlcRequestContext getUlcRequestContext() {
		return UlcRequestContextFactory.currentUlcRequestContext();
	}

	public IMetafieldTableView getTableView() {
		if (_tableView == null) {
			AbstractMetafieldTableModel model = createTableModel();
			IMetafieldTableViewConfiguration configuration = createTableViewConfiguration();
			_tableView = new BorderedMetafieldTableView(new ULCMetafieldTable(model), configuration);
			_tableView.getTable().setController(this);
			configureTableView(_tableView);
		}
		return _tableView;
	}

	protected AbstractMetafieldTableModel createTableModel() {
		MetafieldIdList fields = getTableDefinition().getViewableFields(getRequestContext());
		return new QueryTableModel(getRequestContext().getUserContext(), createQuery(), fields, getTableDefinition());
	}

	protected DataQuery createQuery() {
		return new TableQueryFactory().createDomainQuery(getTable(), getTableDefinition());
	}

	protected IMetafieldTableViewConfiguration createTableViewConfiguration() {
		return new DefaultMetafieldTableViewConfiguration();
	}

	/** Offers create, update and delete where the screen has a form, and view. */
	protected void configureTableView(IMetafieldTableView inTableView) {
		if (_formId != null) {
			putAction(FrameworkUserActions.CREATE, createCreateCommand(_formId, inTableView), null);
			putAction(FrameworkUserActions.UPDATE, createUpdateCommand(_formId, inTableView), null);
			putAction(FrameworkUserActions.DELETE, createDeleteCommand(_formId, inTableView), null);
		}
	}

	protected IEntityCommand createCreateCommand(String inFormId, IMetafieldTableView inTableView) {
		return new ShowCreateFormCommand(inFormId);
	}

	protected IEntityCommand createUpdateCommand(String inFormId, IMetafieldTableView inTableView) {
		return new ShowUpdateFormCommand(inFormId);
	}

	protected IEntityCommand createDeleteCommand(String inFormId, IMetafieldTableView inTableView) {
		return new DeleteEntityCommand();
	}

	protected String getPopupMenuGroupCategory() {
		return null;
	}

	private void putAction(UserAction inAction, Object inCommand, List<TableLocation> inLocations) {
		if (inCommand != null) {
			_actions.put(inAction.getName(), new ActionElement(inAction, inCommand, inLocations));
		}
	}

	/** Offers an action whose command the command registry holds (none where nothing is registered for it). */
	protected void addRegisteredActionElement(UserAction inAction, TableLocation.TableLocationList inLocations) {
		AbstractUiEntityCommandFactory factory = UiEntityCommandRegistry.getInstance().get(inAction);
		putAction(inAction, factory == null ? null : factory.create(), inLocations);
	}

	protected void addActionElement(UserAction inGroup, UserAction inAction, TableActionDescription inDescription,
									TableLocation.TableLocationList inLocations, IEntityCommand inCommand) {
		putAction(inAction, inCommand, inLocations);
	}

	protected void addActionElement(UserAction inAction, TableActionDescription inDescription,
									TableLocation.TableLocationList inLocations, Object inCommand) {
		putAction(inAction, inCommand, inLocations);
	}

	protected void removeActionElement(UserAction inAction, TableLocation.TableLocationList inLocations) {
		ActionElement element = _actions.get(inAction.getName());
		if (element != null) {
			element.getLocations().removeAll(inLocations);
		}
	}

	protected void removeActionElement(UserAction inAction, TableLocation inLocation) {
		TableLocation.TableLocationList locations = new TableLocation.TableLocationList();
		locations.add(inLocation);
		removeActionElement(inAction, locations);
	}

	protected void addSeparator(UserAction inGroup, UserAction inBefore, TableLocation.TableLocationList inLocations) {
	}

	/** The screen's actions by name. */
	public Map<String, ActionElement> getActions() {
		getTableView();
		return _actions;
	}
}
