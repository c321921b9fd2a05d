package com.talbero.argo.ulc;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.argo.ulc.server.application.ArgoApplication;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.model.table.QueryTableModel;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.message.OptionDialog;
import com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.ULCTable;
import com.ulcjava.base.application.ULCTextField;
import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;
import com.ulcjava.testframework.operator.AWTContainerOperator;
import com.ulcjava.testframework.operator.AWTWindowOperator;
import com.ulcjava.testframework.operator.ULCAbstractButtonOperator;
import com.ulcjava.testframework.operator.ULCComboBoxOperator;
import com.ulcjava.testframework.operator.ULCDialogOperator;
import com.ulcjava.testframework.operator.ULCFrameOperator;
import com.ulcjava.testframework.operator.ULCMenuItemOperator;
import com.ulcjava.testframework.operator.ULCTableOperator;
import com.ulcjava.testframework.operator.ULCTextFieldOperator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Stand-in for the host's desktop UI test base. Logging in builds the Spring context and loads the
 * desktop as the console does; the site chosen is the user's scope. Screens open in the main frame
 * (a toolkit container) under their navigation ids as the console opens them: a table screen is its
 * table, the standard buttons (by name) bound to its create/update/delete actions, and its other
 * actions as menu items; add, edit and delete open dialogs (the form's fields as text fields, a
 * delete confirmation) whose buttons run the actions; messages the actions show open as dialogs.
 */
public abstract class NewArgoULCTestCase extends BaseArgoTestCase {

	public static final String NAME_ADD_BUTTON = "ADD";
	public static final String NAME_EDIT_BUTTON = "EDIT";
	public static final String NAME_DELETE_BUTTON = "DELETE";
	public static final String NAME_VIEW_BUTTON = "VIEW";
	public static final String NAME_REFRESH_BUTTON = "REFRESH";
	public static final String NAME_HELP_BUTTON = "HELP";
	public static final String NAME_ACTION_DROPDOWN_BUTTON = "ACTIONS";
	public static final String NAME_DISPLAY_DROPDOWN_BUTTON = "DISPLAY";
	public static final String NAME_SAVE_BUTTON = "SAVE";
	public static final String NAME_OK_BUTTON = "OK";

	private static final ArgoApplication APPLICATION = new ArgoApplication();

	/** Dialogs a test has taken in hand (the top one is the one it works in). */
	protected Stack<ULCDialogOperator> _dialogs = new Stack<ULCDialogOperator>();
	private UserContext _user;
	private ULCContainer _frame;
	private final List<ULCContainer> _windows = new ArrayList<ULCContainer>();

	protected NewArgoULCTestCase(String inName) {
		super(inName);
	}

	/** Starts the client: the context and the desktop's screens and commands, the main frame. */
	protected void loginAsAdmin() {
		Roastery.getContext();
		APPLICATION.startDesktop();
		_user = getAdminUserContextAtYrd1111();
		_frame = window("main");
	}

	protected void chooseSite() {
		chooseSite("OPR1", "CPX11", "FCY111", "YRD1111");
	}

	/** The user's scope: the yard of that facility (only the test scope's first yard is known here). */
	protected void chooseSite(String inOperator, String inComplex, String inFacility, String inYard) {
		assertEquals("no test site " + inYard, "YRD1111", inYard);
		_user = getAdminUserContextAtYrd1111();
	}

	protected void startHibernateAtYard() {
		startHibernateWithUser(_user);
	}

	protected UlcRequestContext getContext() {
		return UlcRequestContextFactory.currentUlcRequestContext();
	}

	protected String getTranslation(PropertyKey inKey) {
		return ViewHelper.getTranslation(inKey);
	}

	protected String getMessage(PropertyKey inKey) {
		return ViewHelper.getTranslation(inKey);
	}

	protected ULCFrameOperator findMainFrame() {
		assertNotNull("not logged in", _frame);
		return new ULCFrameOperator(_frame);
	}

	/** The top window: the last dialog opened, else the main frame. */
	protected AWTWindowOperator getWindowOperator() {
		return _windows.size() > 1 ? new ULCDialogOperator(_windows.get(_windows.size() - 1)) : findMainFrame();
	}

	private ULCContainer window(String inTitle) {
		ULCContainer window = new ULCContainer();
		window.setName(inTitle);
		_windows.add(window);
		return window;
	}

	private void closeWindow(ULCComponent inWindow) {
		_windows.remove(inWindow);
	}

	protected void assertCanFindNavigationId(AWTContainerOperator inFrame, NavigationId inId) {
		assertTrue("no navigation node " + inId, APPLICATION.hasNavigationNode(inId.getId()));
	}

	protected void assertCannotFindNavigationId(AWTContainerOperator inFrame, NavigationId inId) {
		assertFalse("navigation node " + inId + " present", APPLICATION.hasNavigationNode(inId.getId()));
	}

	protected void gotoPanelWithId(AWTContainerOperator inFrame, NavigationId inId) {
		quickGotoPanelWithId(inFrame, inId);
	}

	/** Opens the screen of that navigation node in the main frame. */
	protected void quickGotoPanelWithId(AWTContainerOperator inFrame, NavigationId inId) {
		String[] line = APPLICATION.navLine(inId.getId());
		assertNotNull("no screen " + inId, line);
		startHibernateAtYard();
		Object controller;
		try {
			controller = APPLICATION.openScreen(line);
		} finally {
			endHibernate();
		}
		assertTrue("not a table screen: " + inId, controller instanceof DefaultVariformTableViewController);
		_frame.add(new Screen(inId.getId(), (DefaultVariformTableViewController) controller));
	}

	private Screen screen() {
		List<ULCComponent> panels = _frame.getChildren();
		assertFalse("no screen open", panels.isEmpty());
		return (Screen) panels.get(panels.size() - 1);
	}

	protected void closeAllPanels() {
		_frame.getChildren().clear();
	}

	/** Ends the client: its screens and windows. */
	protected void close() {
		closeAllPanels();
		_windows.clear();
		_dialogs.clear();
		_frame = null;
	}

	private static <T extends ULCComponent> T find(ULCComponent inRoot, Class<T> inType, String inName, String inText, int[] inIndex) {
		if (inType.isInstance(inRoot) && (inName == null || inName.equals(inRoot.getName()))
				&& (inText == null || inRoot instanceof ULCButton && inText.equals(((ULCButton) inRoot).getText()))
				&& (inIndex == null || inIndex[0]-- == 0)) {
			return inType.cast(inRoot);
		}
		if (inRoot instanceof ULCContainer) {
			for (ULCComponent child : ((ULCContainer) inRoot).getChildren()) {
				T found = find(child, inType, inName, inText, inIndex);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected ULCTableOperator findTable(AWTContainerOperator inParent, int inIndex) {
		ULCTable table = find(inParent.getSource(), ULCTable.class, null, null, new int[]{inIndex});
		return table == null ? null : new ULCTableOperator(table);
	}

	protected ULCTableOperator findTable(AWTContainerOperator inParent, String inTableId) {
		ULCTable table = find(inParent.getSource(), ULCTable.class, inTableId, null, null);
		return table == null ? null : new ULCTableOperator(table);
	}

	protected ULCTableOperator findTable(String inTableId) {
		return findTable(findMainFrame(), inTableId);
	}

	protected ULCAbstractButtonOperator findButton(AWTContainerOperator inParent, String inName) {
		ULCButton button = find(inParent.getSource(), ULCButton.class, inName, null, null);
		return button == null ? null : new ULCAbstractButtonOperator(button);
	}

	protected ULCAbstractButtonOperator findButtonWithText(AWTContainerOperator inParent, String inText) {
		ULCButton button = find(inParent.getSource(), ULCButton.class, null, inText, null);
		return button == null ? null : new ULCAbstractButtonOperator(button);
	}

	protected ULCMenuItemOperator findActionMenuItem(AWTContainerOperator inParent, String inLabel) {
		ULCButton item = find(inParent.getSource(), ULCButton.class, "MENU_ITEM", inLabel, null);
		return item == null ? null : new ULCMenuItemOperator(item);
	}

	protected ULCAbstractButtonOperator findMenuItemByLabel(String inLabel) {
		return findActionMenuItem(getWindowOperator(), inLabel);
	}

	protected ULCTextFieldOperator findTextField(AWTContainerOperator inParent, MetafieldId inField) {
		ULCTextField field = find(inParent.getSource(), ULCTextField.class, inField.getFieldId(), null, null);
		return field == null ? null : new ULCTextFieldOperator(field);
	}

	protected ULCTextFieldOperator findTextField(MetafieldId inField) {
		return findTextField(_dialogs.isEmpty() ? getWindowOperator() : _dialogs.peek(), inField);
	}

	protected ULCComboBoxOperator findComboBox(AWTContainerOperator inParent, String inFieldId) {
		ULCTextField field = find(inParent.getSource(), ULCTextField.class, inFieldId, null, null);
		return field == null ? null : new ULCComboBoxOperator(field);
	}

	protected void setText(ULCTextFieldOperator inField, String inText) {
		assertNotNull("no such text field", inField);
		inField.setText(inText);
	}

	protected void setText(String inText, MetafieldId inField) {
		setText(findTextField(inField), inText);
	}

	protected void selectValue(ULCComboBoxOperator inComboBox, String inValue) {
		setText(inComboBox, inValue);
	}

	/** The first open dialog whose title is this text. */
	protected ULCDialogOperator findDialog(String inTitle) {
		for (ULCContainer window : _windows) {
			if (window != _frame && window.getName().equals(inTitle)) {
				return new ULCDialogOperator(window);
			}
		}
		return null;
	}

	protected ULCDialogOperator findDialog(String inTitle, boolean inExact) {
		return findDialog(inTitle);
	}

	/** The first open dialog whose title matches the pattern. */
	protected ULCDialogOperator findDialog(AWTContainerOperator inParent, String inTitlePattern) {
		for (ULCContainer window : _windows) {
			if (window != _frame && window.getName().matches(inTitlePattern)) {
				return new ULCDialogOperator(window);
			}
		}
		return null;
	}

	protected void clickButton(ULCAbstractButtonOperator inButton) {
		assertNotNull("no such button", inButton);
		assertTrue("button disabled: " + inButton.getText(), inButton.isEnabled());
		inButton.clickMouse();
	}

	protected void clickButton(AWTContainerOperator inParent, String inName) {
		clickButton(findButton(inParent, inName));
	}

	protected void selectRow(ULCTableOperator inTable, int inRow) {
		assertTrue("no row " + inRow, inRow < inTable.getTable().getRowCount());
		inTable.getTable().setSelectedRows(new int[]{inRow});
		screen().enable();
	}

	protected void clickOnActionsMenu() {
		clickButton(findMainFrame(), NAME_ACTION_DROPDOWN_BUTTON);
	}

	protected void clickOnAdd() {
		clickButton(findMainFrame(), NAME_ADD_BUTTON);
	}

	protected void clickOkButton() {
		clickButton(getWindowOperator(), NAME_OK_BUTTON);
	}

	/** Saves the dialog in hand. */
	protected void save() {
		clickButton(_dialogs.pop(), NAME_SAVE_BUTTON);
	}

	/** Closes the dialog in hand without saving. */
	protected void closeDialog() {
		closeWindow(_dialogs.pop().getSource());
	}

	protected void clickOnClose() {
		closeDialog();
	}

	protected void sleep(int inSeconds) {
		try {
			Thread.sleep(inSeconds * 1000L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private ULCButton button(ULCContainer inParent, String inName, String inText, IActionListener inListener) {
		ULCButton button = new ULCButton(inText);
		button.setName(inName);
		if (inListener != null) {
			button.addActionListener(inListener);
		}
		inParent.add(button);
		return button;
	}

	/** Runs a screen command as the console does (in the user's unit of work), then shows its messages. */
	private void run(Object inCommand, String inEntityName, Serializable[] inKeys) {
		startHibernateAtYard();
		try {
			if (inCommand instanceof IEntityCommand) {
				((IEntityCommand) inCommand).execute(inEntityName, inKeys);
			} else {
				if (inCommand instanceof AbstractBaseCommand) {
					((AbstractBaseCommand) inCommand).setSource(inKeys);
				}
				((ICommand) inCommand).execute();
			}
		} finally {
			endHibernate();
		}
		for (String message : OptionDialog.takeShown()) {
			final ULCContainer dialog = window(message.contains(": ") ? message.substring(0, message.indexOf(": ")) : message);
			button(dialog, NAME_OK_BUTTON, "OK", new IActionListener() {
				public void actionPerformed(ActionEvent inEvent) {
					closeWindow(dialog);
				}
			});
		}
	}

	/** A table screen in the main frame: its table, buttons and action menu items. */
	private class Screen extends ULCContainer {
		private final DefaultVariformTableViewController _controller;
		private final ULCMetafieldTable _table;
		private final Map<String, ULCButton> _buttons = new LinkedHashMap<String, ULCButton>();

		Screen(String inNavId, DefaultVariformTableViewController inController) {
			setName(inNavId);
			_controller = inController;
			_table = inController.getTableView().getTable();
			_table.setName(inController.getTable().getId());
			add(_table);
			final Map<String, DefaultVariformTableViewController.ActionElement> actions = inController.getActions();
			_buttons.put(NAME_ADD_BUTTON, button(this, NAME_ADD_BUTTON, "Add", form("Add", actions.get("CREATE"), false)));
			_buttons.put(NAME_EDIT_BUTTON, button(this, NAME_EDIT_BUTTON, "Edit", form("Edit", actions.get("UPDATE"), true)));
			_buttons.put(NAME_VIEW_BUTTON, button(this, NAME_VIEW_BUTTON, "View", form("View", null, true)));
			_buttons.put(NAME_DELETE_BUTTON, button(this, NAME_DELETE_BUTTON, "Delete", new IActionListener() {
				public void actionPerformed(ActionEvent inEvent) {
					final Serializable[] keys = selectedKeys();
					final ULCContainer dialog = window("Delete");
					button(dialog, "YES", "Yes", new IActionListener() {
						public void actionPerformed(ActionEvent inEvent) {
							closeWindow(dialog);
							run(actions.get("DELETE").getCommand(), entity(), keys);
							refresh();
						}
					});
					button(dialog, "NO", "No", null);
				}
			}));
			_buttons.put(NAME_REFRESH_BUTTON, button(this, NAME_REFRESH_BUTTON, "Refresh", new IActionListener() {
				public void actionPerformed(ActionEvent inEvent) {
					refresh();
				}
			}));
			button(this, NAME_HELP_BUTTON, "Help", null);
			_buttons.put(NAME_ACTION_DROPDOWN_BUTTON, button(this, NAME_ACTION_DROPDOWN_BUTTON, "Actions", null));
			button(this, NAME_DISPLAY_DROPDOWN_BUTTON, "Display", null);
			for (final DefaultVariformTableViewController.ActionElement action : actions.values()) {
				String name = action.getAction().getName();
				if (!"CREATE".equals(name) && !"UPDATE".equals(name) && !"DELETE".equals(name)) {
					Object command = action.getCommand();
					String label = command instanceof AbstractUiEntityCommand && ((AbstractUiEntityCommand) command).getLabel() != null
							? ViewHelper.getTranslation(((AbstractUiEntityCommand) command).getLabel()) : name;
					_buttons.put("MENU_ITEM " + name, button(this, "MENU_ITEM", label, new IActionListener() {
						public void actionPerformed(ActionEvent inEvent) {
							run(action.getCommand(), entity(), selectedKeys());
						}
					}));
				}
			}
			enable();
		}

		private String entity() {
			return _controller.getTable().getEntityId().getEntityName();
		}

		private Serializable[] selectedKeys() {
			int[] rows = _table.getSelectedRows();
			Serializable[] keys = new Serializable[rows.length];
			for (int i = 0; i < rows.length; i++) {
				keys[i] = _table.getMetafieldTableModel().getPrimaryKey(rows[i]);
			}
			return keys;
		}

		/** Buttons of actions the screen lacks are disabled; row actions need a selected row. */
		void enable() {
			Map<String, DefaultVariformTableViewController.ActionElement> actions = _controller.getActions();
			boolean selected = _table.getSelectedRowCount() > 0;
			_buttons.get(NAME_ADD_BUTTON).setEnabled(actions.containsKey("CREATE"));
			_buttons.get(NAME_EDIT_BUTTON).setEnabled(selected && actions.containsKey("UPDATE"));
			_buttons.get(NAME_VIEW_BUTTON).setEnabled(selected && _controller.getFormId() != null);
			_buttons.get(NAME_DELETE_BUTTON).setEnabled(selected && actions.containsKey("DELETE"));
			_buttons.get(NAME_ACTION_DROPDOWN_BUTTON).setEnabled(_buttons.size() > 6);
			for (Map.Entry<String, ULCButton> item : _buttons.entrySet()) {
				if (item.getKey().startsWith("MENU_ITEM ")) {
					Object command = actions.get(item.getKey().substring(10)).getCommand();
					item.getValue().setEnabled(selected || command instanceof AbstractUiEntityCommand
							&& !((AbstractUiEntityCommand) command).isSelectionNeeded());
				}
			}
		}

		void refresh() {
			if (_table.getModel() instanceof QueryTableModel) {
				startHibernateAtYard();
				try {
					((QueryTableModel) _table.getModel()).reload();
				} finally {
					endHibernate();
				}
			}
			_table.setSelectedRows(null);
			enable();
		}

		/** A form dialog: the form's fields (with the selected row's values) and, for an action, a save button running it on the typed values. */
		private IActionListener form(final String inTitle, final DefaultVariformTableViewController.ActionElement inAction, final boolean inOnRow) {
			return new IActionListener() {
				public void actionPerformed(ActionEvent inEvent) {
					final Form form = Form.findDefinition(_controller.getFormId());
					final Serializable[] keys = inOnRow ? selectedKeys() : new Serializable[0];
					final ULCContainer dialog = window(inTitle + " " + form.getId());
					for (MetafieldId field : form.getFields()) {
						ULCTextField text = new ULCTextField();
						text.setName(field.getFieldId());
						if (inOnRow) {
							startHibernateAtYard();
							try {
								Object value = ViewHelper.getEntityFieldValue(entity(), keys[0], field);
								text.setText(value == null ? null : String.valueOf(value));
							} finally {
								endHibernate();
							}
						}
						dialog.add(text);
					}
					if (inAction != null) {
						button(dialog, NAME_SAVE_BUTTON, "Save", new IActionListener() {
							public void actionPerformed(ActionEvent inEvent) {
								Map<String, String> input = new LinkedHashMap<String, String>();
								for (ULCComponent field : dialog.getChildren()) {
									if (field instanceof ULCTextField && ((ULCTextField) field).getText() != null) {
										input.put(field.getName(), ((ULCTextField) field).getText());
									}
								}
								closeWindow(dialog);
								ShowCreateFormCommand.setInput(input);
								run(inAction.getCommand(), entity(), keys);
								refresh();
							}
						});
					}
				}
			};
		}
	}
}
