package com.talbero.argo.ulc;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.navigation.FrameworkNavigationNodes;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;
import com.talbero.framework.util.ValueObject;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.testframework.operator.AWTContainerOperator;
import com.ulcjava.testframework.operator.ULCComponentOperator;
import com.ulcjava.testframework.operator.ULCFrameOperator;
import com.ulcjava.testframework.operator.ULCInternalFrameOperator;
import com.ulcjava.testframework.operator.ULCTabbedPaneOperator;
import com.ulcjava.testframework.operator.ULCTableOperator;
import com.ulcjava.testframework.operator.ULCTextFieldOperator;

import java.util.Arrays;

/**
 * Stand-in for the host's desktop UI test base with a logged-in client: setUp logs in as admin and
 * chooses the test site; the main frame, the table in hand and the field helpers the host's form
 * checks use (a field is the text field named by its id in the dialog in hand).
 */
public abstract class DefaultArgoULCTestCase extends NewArgoULCTestCase {

	/** A value set on a tabbed form: the page's title, then the value. */
	public static class TabValue {
		public final String _title;
		public final Object _value;

		public TabValue(String inTitle, Object inValue) {
			_title = inTitle;
			_value = inValue;
		}
	}

	protected ULCFrameOperator _mainFrame;
	protected ULCTableOperator _table;
	protected final BaseArgoTestCase _argoHelper = this;

	protected DefaultArgoULCTestCase(String inName) {
		super(inName);
	}

	protected void setUp() throws Exception {
		super.setUp();
		loginAndChooseSite();
	}

	protected void loginAndChooseSite() {
		loginAsAdmin();
		chooseSite();
		_mainFrame = findMainFrame();
	}

	protected ULCTabbedPaneOperator findTabbedPane(AWTContainerOperator inParent, String inName) {
		ULCComponent pane = findComponent(inParent.getSource(), inName == null ? "TABBED_PANE" : inName);
		return pane == null ? null : new ULCTabbedPaneOperator(pane);
	}

	protected void selectTab(ULCTabbedPaneOperator inPane, int inIndex) {
		assertTrue("no such tab", inIndex >= 0);
		inPane.setSelectedIndex(inIndex);
	}

	protected ULCComponentOperator findDesktopPane(AWTContainerOperator inParent, String inName) {
		ULCComponent pane = findComponent(inParent.getSource(), inName);
		return pane == null ? null : new ULCComponentOperator(pane);
	}

	private static ULCComponent findComponent(ULCComponent inRoot, String inName) {
		if (inName.equals(inRoot.getName())) {
			return inRoot;
		}
		if (inRoot instanceof com.ulcjava.base.application.ULCContainer) {
			for (ULCComponent child : ((com.ulcjava.base.application.ULCContainer) inRoot).getChildren()) {
				ULCComponent found = findComponent(child, inName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Leaves the field: nothing listens to focus here. */
	protected void tabOut(ULCTextFieldOperator inField) {
		assertNotNull("no such text field", inField);
	}

	protected void setTextArea(String inText, MetafieldId inField) {
		setText(inText, inField);
	}

	protected void setLovText(String inText, MetafieldId inField) {
		setText(inText, inField);
	}

	protected void checkValue(MetafieldId inField) {
		setText("true", inField);
	}

	protected void uncheckValue(MetafieldId inField) {
		setText("false", inField);
	}

	protected void selectValue(Object inValue, MetafieldId inField) {
		setText(String.valueOf(inValue), inField);
	}

	protected void selectAssignmentList(Object[] inValues, MetafieldId inField) {
		String text = Arrays.toString(inValues);
		setText(text.substring(1, text.length() - 1), inField);
	}

	protected void selectAssignmentListInWrap(Object[] inValues, MetafieldId inField) {
		selectAssignmentList(inValues, inField);
	}

	/** A multi-line widget wraps its list. */
	protected Boolean isWidgetWrapped(FieldUsage inFieldUsage) {
		return inFieldUsage.getHeight() > 1;
	}

	/** The value object's field for that field id: the field itself or a path ending in it. */
	protected MetafieldId getFieldIdFromVao(ValueObject inVao, MetafieldId inField) {
		for (MetafieldId field : inVao.getFields()) {
			if (field.equals(inField) || field.getFieldId().endsWith("." + inField.getFieldId())) {
				return field;
			}
		}
		return inField;
	}

	/** Adds a row on the screen through its create form, with the value object's fields. */
	protected void checkULCCreate(NavigationId inNavId, String inTitle, ValueObject inVao) {
		quickGotoPanelWithId(_mainFrame, inNavId);
		clickOnAdd();
		_dialogs.push(findDialog(_mainFrame, "Add .*"));
		assertNotNull("no " + inTitle + " form", _dialogs.peek());
		for (MetafieldId field : inVao.getFields()) {
			setText(inVao.getFieldAsString(field), field);
		}
		save();
		clickButton(_mainFrame, NAME_REFRESH_BUTTON);
		assertTrue("no " + inTitle + " row", findTable(_mainFrame, 0).getTable().getRowCount() > 0);
	}

	/** Deletes the first row of the open screen whose table is that one. */
	protected void checkULCDelete(String inTableId) {
		ULCTableOperator table = findTable(_mainFrame, inTableId);
		assertNotNull("no table " + inTableId, table);
		int rows = table.getTable().getRowCount();
		selectRow(table, 0);
		clickButton(_mainFrame, NAME_DELETE_BUTTON);
		clickButton(findButtonWithText(findDialog(_mainFrame, "Delete"), "Yes"));
		assertEquals(rows - 1, table.getTable().getRowCount());
	}

	/** Selects the row of the table in hand whose cell in that column shows the value. */
	protected void selectFilteredTableRow(String inColumn, String inValue) {
		assertNotNull("no table in hand", _table);
		com.ulcjava.base.application.ULCTable table = _table.getTable();
		for (int column = 0; column < table.getModel().getColumnCount(); column++) {
			if (inColumn.equals(table.getModel().getColumnName(column))) {
				for (int row = 0; row < table.getRowCount(); row++) {
					if (inValue.equals(String.valueOf(table.getModel().getValueAt(row, column)))) {
						selectRow(_table, row);
						return;
					}
				}
			}
		}
		fail("no row " + inColumn + "=" + inValue);
	}

	protected void selectFilteredTableRow(String inTableId, String inColumn, String inValue) {
		_table = findTable(getWindowOperator(), inTableId);
		selectFilteredTableRow(inColumn, inValue);
	}

	// ---- dashboards: the host's dashboard screen (NODE_DASHBOARD) with its dashboards by name ----

	protected void openDashboardTable() {
		quickGotoPanelWithId(_mainFrame, FrameworkNavigationNodes.NODE_DASHBOARD);
	}

	protected void addDashboard(String inName) {
		openDashboardTable();
		clickOnAdd();
		_dialogs.push(findDialog(_mainFrame, "Add .*"));
		setText(inName, com.talbero.framework.metafields.MetafieldIdFactory.valueOf("dashName"));
		save();
	}

	protected void openDashboard(String inName) {
		openDashboardTable();
		_table = findTable(_mainFrame, 0);
		selectFilteredTableRow("Name", inName);
		clickButton(_mainFrame, NAME_VIEW_BUTTON);
	}

	protected void openAddDadgetWindow() {
		clickButton(findMenuItemByLabel(getMessage(com.talbero.framework.util.internationalization.PropertyKeyFactory.valueOf("LABEL_ADD_GADGET"))));
	}

	protected void removeGadget(ULCInternalFrameOperator inGadget) {
		clickButton(findButton(inGadget, "GADGET_CLOSE"));
	}

	protected String getGadgetTitle(String inTitleKey) {
		return getTranslation(com.talbero.framework.util.internationalization.PropertyKeyFactory.valueOf(inTitleKey));
	}
}
