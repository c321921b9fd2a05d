/*
 * Gives the dashboard tests one shared helper, setFieldValue, which enters a value into a form
 * field by choosing a UI action from the field usage's widget type and subtype. A TabValue first
 * switches to the named tab in the top open dialog, or in the main frame when no dialog is open,
 * and then its inner value is entered. Text-like widgets are typed, checkboxes set, lists selected
 * and verified passwords typed twice. The equipment id field may also open an Action dialog, which
 * is completed from other fields of the passed value object.
 */
package com.talbero.mensa.ulc;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ulc.DefaultArgoULCTestCase;
import com.talbero.framework.metafields.GuiWidgetSubtype;
import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.value.AtomLovValue;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueObject;
import com.ulcjava.testframework.operator.AWTContainerOperator;
import com.ulcjava.testframework.operator.ULCDialogOperator;
import com.ulcjava.testframework.operator.ULCTabbedPaneOperator;

import java.awt.AWTException;

/**
 * Base class for Mensa dash board tests.
 *
 */
public class MensaDashboardBaseTestCase extends DefaultArgoULCTestCase {

	/**
	 * Constructor
	 *
	 * @param inTitle test suite name
	 * @throws AWTException on failure
	 */
	public MensaDashboardBaseTestCase(String inTitle) throws AWTException {
		super(inTitle);
	}


	/**
	 * Sets the value of the given field
	 *
	 * @param inVao        value object holding related field values
	 * @param inFieldUsage metafield usage
	 * @param inFieldValue metafield value
	 */
	public void setFieldValue(ValueObject inVao, FieldUsage inFieldUsage, Object inFieldValue) {
		GuiWidgetType guiWidgetType = inFieldUsage.getWidgetType();
		MetafieldId metafieldId = inFieldUsage.getMetafieldId();

		if (inFieldValue instanceof TabValue) {
			TabValue tabValue = (TabValue) inFieldValue;

			// _dialogs is used as a stack whose top is the dialog currently being filled.
			AWTContainerOperator component = _dialogs.isEmpty() ? _mainFrame : ((ULCDialogOperator) _dialogs.peek()).getContentPane();
			ULCTabbedPaneOperator tab = findTabbedPane(component, null);
			int index = tab.findPage(tabValue._title);
			selectTab(tab, index);

			// From here on only the wrapped value is used, so the widget branches below never see
			// the TabValue itself.
			inFieldValue = tabValue._value;
		}

		// All eight text-like types are typed as the value's toString, so a date or number value
		// must print in a form the field accepts.
		if (GuiWidgetType.TEXT.equals(guiWidgetType) ||
				GuiWidgetType.TEXT_MEASUREMENT.equals(guiWidgetType) ||
				GuiWidgetType.DECIMAL.equals(guiWidgetType) ||
				GuiWidgetType.INTEGER.equals(guiWidgetType) ||
				GuiWidgetType.DATE.equals(guiWidgetType) ||
				GuiWidgetType.DATE_TIME.equals(guiWidgetType) ||
				GuiWidgetType.TIME.equals(guiWidgetType) ||
				GuiWidgetType.XML.equals(guiWidgetType)) {

			// A field usage taller than one row is filled as a text area rather than a single-line
			// text field.
			if (inFieldUsage.getHeight() > 1) {
				setTextArea(inFieldValue.toString(), metafieldId);
			} else {
				// The equipment id field is recognised by comparing field id strings, not
				// MetafieldId objects.
				if (ArgoRefField.EQ_ID_FULL.getFieldId().equals(metafieldId.getFieldId())) {
					setText(inFieldValue.toString(), metafieldId);
					// Tabbing out leaves the field, after which an Action dialog may appear; when
					// findDialog with false finds none it returns null, and nothing more is done.
					tabOut(findTextField(metafieldId));

					ULCDialogOperator dialogOperator = findDialog(getMessage(ArgoPropertyKeys.ACTION), false);
					if (dialogOperator != null) {
						_dialogs.push(dialogOperator);
						// Inside the dialog the value is cast to String, so here it must be a
						// String, not just any object with a toString.
						setText((String) inFieldValue, ArgoRefField.EQ_ID_FULL);
						if (findTextField(ArgoRefField.EQ_EQUIP_TYPE) != null) {
							// Equipment type and operator are read from inVao and then unset
							// there, so each is used up by this dialog; the operator comes from
							// the VAO's unitLineOperator field but is typed into the
							// EQUIPMENT_OPERATOR field.
							MetafieldId eqtypField = getFieldIdFromVao(inVao, ArgoRefField.EQ_EQUIP_TYPE);
							setLovText(inVao.getFieldAsString(eqtypField), ArgoRefField.EQ_EQUIP_TYPE);
							inVao.unsetFieldValue(eqtypField);
						}
						if (findTextField(ArgoBizMetafield.EQUIPMENT_OPERATOR) != null) {
							MetafieldId oprField = getFieldIdFromVao(inVao, MetafieldIdFactory.valueOf("unitLineOperator"));
							setLovText(inVao.getFieldAsString(oprField), ArgoBizMetafield.EQUIPMENT_OPERATOR);
							inVao.unsetFieldValue(oprField);
						}
						// Saves the dialog once the id and any extra fields are filled.
						save();
					}
				} else {
					setText(inFieldValue.toString(), metafieldId);
				}
			}
		} else if (GuiWidgetType.CHECKBOX.equals(guiWidgetType)) {
			// The value must be a Boolean; a null fails when it is unboxed in the test below.
			Boolean fieldValue = (Boolean) inFieldValue;
			if (fieldValue) {
				checkValue(metafieldId);
			} else {
				uncheckValue(metafieldId);
			}
		} else if (GuiWidgetType.LOV.equals(guiWidgetType)) {
			if (inFieldValue instanceof AtomizedEnum) {
				// Enum values are turned into their label text so they can be matched against what
				// the list shows.
				AtomLovValue lovValue = new AtomLovValue((AtomizedEnum) inFieldValue, Style.LABEL_ONLY);
				inFieldValue = lovValue.getLabel(getContext());
			}

			GuiWidgetSubtype guiWidgetSubtype = inFieldUsage.getWidgetSubType();
			if (guiWidgetSubtype == GuiWidgetSubtype.LOV_SEARCH_POPUP) {
				setLovText(inFieldValue.toString(), metafieldId);
			} else if (guiWidgetSubtype == GuiWidgetSubtype.LOV_MULTI_ASSIGNMENT) {
				// A null wrap flag is treated like false and gives the plain assignment list; in
				// both cases the value must be an Object array.
				Boolean wrapped = isWidgetWrapped(inFieldUsage);
				if (wrapped != null && wrapped) {
					selectAssignmentListInWrap((Object[]) inFieldValue, metafieldId);
				} else {
					selectAssignmentList((Object[]) inFieldValue, metafieldId);
				}
			} else {
				// Other LOV subtypes pass the value on unchanged.
				selectValue(inFieldValue, metafieldId);
			}
		} else if (GuiWidgetType.PASSWORD.equals(guiWidgetType)) {
			GuiWidgetSubtype guiWidgetSubtype = inFieldUsage.getWidgetSubType();
			// Only the VERIFIED subtype is handled: for a field pwd, the same text goes into
			// pwd.password and pwd.retypedPassword. Other password subtypes, and widget types that
			// match no branch, leave the form untouched.
			if (guiWidgetSubtype == GuiWidgetSubtype.VERIFIED) {
				setText((String) inFieldValue, MetafieldIdFactory.valueOf(metafieldId.getFieldId() + ".password"));
				setText((String) inFieldValue, MetafieldIdFactory.valueOf(metafieldId.getFieldId() + ".retypedPassword"));
			}
		}
	}
	
	
}
