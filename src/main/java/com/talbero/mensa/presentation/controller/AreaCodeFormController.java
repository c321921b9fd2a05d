/*
 * Supplies the submit command for the area code form. For a CREATE action, the submit fills in the
 * yard from the user's scope coordinates and the scope from the entity set named "UN" before the
 * normal submit runs; every other form action uses the inherited command.
 */
package com.talbero.mensa.presentation.controller;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.mensa.MensaField;

import java.io.Serializable;

public class AreaCodeFormController extends FormController {

	@Override
	protected SubmitFormCommand createSubmitFormCommand() {
		// When creating a new AreaCode, set the yard and the scope (the "UN" entity set).
		if (getFormAction().equals(FormAction.CREATE)) {
			// The override changes inOutFieldChanges in place, so the yard and scope values go out
			// with the user's edits in one submit.
			return new SubmitFormCommand(this, createSubmitFormListener()) {

				@Override
				public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
					ScopeCoordinates sc = FrameworkPresentationUtils.getUserContext().getScopeCoordinate();
					// The yard value is the user's coordinate at the YARD scope level.
					inOutFieldChanges.setFieldChange(MensaField.YAC_YARD, sc.getScopeLevelCoord(ArgoScope.YARD.intValue()));
					Serializable entitySetKey = FrameworkPresentationUtils.getEntityPrimaryKey("EntitySet", "UN", ArgoField.ENSET_NAME);
					inOutFieldChanges.setFieldChange(MensaField.YAC_SCOPE, entitySetKey);

					return super.submit(inEntityName, inEntityGkey, inOutFieldChanges);
				}
			};
		} else {
			return super.createSubmitFormCommand();
		}
	}

}
